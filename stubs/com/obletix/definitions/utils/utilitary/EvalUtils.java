// Stand-in for the maker's definitions utils library: small value checks, written from their callers.
package com.obletix.definitions.utils.utilitary;

import com.obletix.common.StringUtils;

import java.util.Optional;

public final class EvalUtils {

    private EvalUtils() {
    }

    /**
     * The first value that is neither null nor empty, if any.
     */
    public static Optional<String> firstNonEmpty(String[] values) {
        if (values == null) {
            return Optional.empty();
        }
        for (String value : values) {
            if (!isNullOrEmpty(value)) {
                return Optional.of(value);
            }
        }
        return Optional.empty();
    }

    public static boolean isNullOrEmpty(String value) {
        return StringUtils.isNullOrEmpty(value);
    }
}
