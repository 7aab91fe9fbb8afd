package com.obletix.definitions.rwadef4.utils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Formats of integer and number data types, written in JSON by their value ("int32"...).
 */
public enum NumberFormat {
    INT32("int32"),
    INT64("int64"),
    FLOAT("float"),
    DOUBLE("double");

    private final String value;

    NumberFormat(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @JsonCreator
    public static NumberFormat fromValue(String value) {
        // An unknown value gives null, like SchemeType.fromValue.
        for (NumberFormat format : values()) {
            if (format.value.equals(value)) {
                return format;
            }
        }
        return null;
    }
}
