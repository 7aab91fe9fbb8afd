// Stand-in for the maker's definitions utils library: an element with a name, written from its callers.
package com.obletix.definitions.utils.model;

public interface NamedElement {

    String getName();
}
