package com.obletix.definitions.rwadef4.technical;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * An element that points at another one through a local JSON reference ("#/...").
 */
public interface ReferenceElement {

    @JsonIgnore
    String getReferencedElementJsonReference();
}
