package com.obletix.definitions.rwadef4.utils;

import java.util.Arrays;
import java.util.Optional;

/**
 * Small helpers over plain objects.
 */
public class Objects {

    /**
     * The first value that is not null, or empty when there is none.
     */
    public static <T> Optional<T> firstNonNull(T[] values) {
        return Arrays.stream(values).filter(java.util.Objects::nonNull).findFirst();
    }

    /**
     * True when the object is an instance of any of the classes; a null object is none.
     */
    public static boolean isOneOf(Object object, Class<?>... classes) {
        return Arrays.stream(classes).anyMatch(clazz -> clazz.isInstance(object));
    }
}
