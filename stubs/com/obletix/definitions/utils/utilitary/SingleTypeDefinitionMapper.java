// Stand-in for the maker's definitions utils library: a mapper of one definition type, written from its callers.
package com.obletix.definitions.utils.utilitary;

public interface SingleTypeDefinitionMapper<D> {

    String print(D definition, MediaType mediaType);
}
