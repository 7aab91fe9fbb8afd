package com.obletix.definitions.rwadef4.technical;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;

/**
 * Any element of a definition tree. Both paths are computed, never written to JSON.
 */
public interface DefinitionElement {

    /**
     * Technical path: the fragments from the root to this element.
     */
    @JsonIgnore
    ElementPath getElementPath();

    /**
     * Readable path used in messages. The root contributes nothing, so its path is empty.
     */
    @JsonIgnore
    default ElementPath getFunctionalPath() {
        return new ElementPath();
    }
}
