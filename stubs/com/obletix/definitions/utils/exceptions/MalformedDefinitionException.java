// Stand-in for the maker's definitions utils library: thrown when a definition cannot be read, written from its callers.
package com.obletix.definitions.utils.exceptions;

public class MalformedDefinitionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public MalformedDefinitionException(String message, Throwable cause) {
        super(message, cause);
    }
}
