package com.obletix.definitions.rwadef4.technical;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;

import java.util.Optional;

/**
 * An element with a parent. Paths are built from the parent's paths plus this element's fragments.
 */
public interface DefinitionElementChild extends DefinitionElement {

    @JsonIgnore
    DefinitionElement getParent();

    void setParent(DefinitionElement parent);

    /**
     * Readable segment of this element in the functional path; empty adds no segment.
     */
    @JsonIgnore
    Optional<String> getFunctionalPathFragment();

    /**
     * By default the fragment is static: the class's simple name in lower camel case, such as
     * "contract" or "info". Elements held in a UuidMap override it with their key.
     */
    @JsonIgnore
    default String getTechnicalPathFragment() {
        String simpleName = this.getClass().getSimpleName();
        return Character.toLowerCase(simpleName.charAt(0)) + simpleName.substring(1);
    }

    default void setTechnicalPathFragment(String technicalPathFragment) {
        throw new UnsupportedOperationException(String.format("%s's fragment is static and cannot be set.", this.getClass().getCanonicalName()));
    }

    @Override
    default ElementPath getElementPath() {
        return getParent().getElementPath().resolve(getTechnicalPathFragment());
    }

    @Override
    default ElementPath getFunctionalPath() {
        ElementPath parentPath = getParent().getFunctionalPath();
        return getFunctionalPathFragment().map(parentPath::resolve).orElse(parentPath);
    }
}
