/*
 * Enumerates security scheme kinds, each mapped to the string used in JSON; getValue writes that
 * string and fromValue reads it back through a lookup map built once in the static block.
 */
package com.obletix.definitions.rwadef4.security;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * SchemeType enum
 */
public enum SchemeType {
    BASIC("basic"),
    DIGEST("digest"),
    BEARER("bearer"),
    OAUTH1("oauth1"),
    OAUTH2("oauth2"),
    OPEN_ID("openId"),
    PASS_THROUGH("passThrough"),
    CUSTOM("custom");

    public String value;
    private static final Map<String, SchemeType> TYPES = new HashMap<>();

    static {
        for (SchemeType schemeType : values()) {
            TYPES.put(schemeType.value, schemeType);
        }
    }

    SchemeType(String value) {
        this.value = value;
    }

    public SchemeType value(String value) {
        this.value = value;
        return this;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @JsonCreator
    public static SchemeType fromValue(String lowerCamelCasedName) {
        // Returns null when the string matches no constant, e.g. "Basic" with a capital letter.
        return TYPES.get(lowerCamelCasedName);
    }
}
