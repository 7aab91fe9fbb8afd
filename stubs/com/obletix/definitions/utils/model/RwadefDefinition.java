// Stand-in for the maker's definitions utils library: what every definition offers, written from its callers.
package com.obletix.definitions.utils.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

public interface RwadefDefinition {

    String specVersion();

    @JsonIgnore
    int getMajorVersion();
}
