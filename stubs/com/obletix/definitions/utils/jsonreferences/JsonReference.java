// Stand-in for the maker's definitions utils library: JSON reference checks, written from their callers.
package com.obletix.definitions.utils.jsonreferences;

public final class JsonReference {

    private static final String LOCAL_POINTER_PREFIX = "#/";

    private JsonReference() {
    }

    /**
     * True for a local JSON pointer such as {@code #/contract/types/abc}: at least one segment after
     * {@code #/} and no empty segment.
     */
    public static boolean isValidJsonReference(String reference) {
        if (reference == null || !reference.startsWith(LOCAL_POINTER_PREFIX)) {
            return false;
        }
        final String pointer = reference.substring(LOCAL_POINTER_PREFIX.length());
        if (pointer.isEmpty()) {
            return false;
        }
        // limit -1 keeps trailing empty segments, so "#/a/" is rejected.
        for (String segment : pointer.split("/", -1)) {
            if (segment.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
