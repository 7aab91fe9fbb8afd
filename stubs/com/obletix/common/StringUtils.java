// Stand-in for the maker's common library: string helpers, written from their callers.
package com.obletix.common;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
