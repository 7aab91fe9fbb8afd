/*
 * Lists the OAuth 2.0 grant kinds, each with its JSON string and flags for whether it needs an
 * authorization URL and a token URL. Each constant fills its own fields in its instance
 * initializer through the chained setters. A static block then indexes the constants by JSON
 * string, and Jackson uses that index through fromValue when reading, while getValue supplies the
 * string when writing.
 */
package com.obletix.definitions.rwadef4.security;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * OAuth 2.0 Grant methods
 */
public enum OAuth2Grant {
    AUTHORIZATION_CODE {
        {
            value("authorizationCode").requiresAuthorizationUrl(true).requiresTokenUrl(true);
        }
    },
    CLIENT_CREDENTIALS {
        {
            value("clientCredentials").requiresAuthorizationUrl(false).requiresTokenUrl(true);
        }
    },
    IMPLICIT {
        {
            value("implicit").requiresAuthorizationUrl(true).requiresTokenUrl(false);
        }
    },
    PASSWORD {
        {
            value("password").requiresAuthorizationUrl(false).requiresTokenUrl(true);
        }
    };

    /**
     * Filled in the static block below; enum constants are built before that block runs, so their
     * value fields are already set.
     */
    private static final Map<String, OAuth2Grant> GRANTS = new HashMap<>();

    static {
        for (OAuth2Grant grant : values()) {
            GRANTS.put(grant.value, grant);
        }
    }

    /**
     * JSON value of the grant
     */
    public String value;
    /**
     * whether the grant requires an authorization URL
     */
    public boolean requiresAuthorizationUrl;
    /**
     * whether the grant requires a token URL
     */
    public boolean requiresTokenUrl;

    public OAuth2Grant value(String value) {
        this.value = value;
        return this;
    }

    public OAuth2Grant requiresAuthorizationUrl(boolean requiresAuthorizationUrl) {
        this.requiresAuthorizationUrl = requiresAuthorizationUrl;
        return this;
    }

    public OAuth2Grant requiresTokenUrl(boolean requiresTokenUrl) {
        this.requiresTokenUrl = requiresTokenUrl;
        return this;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @JsonCreator
    public static OAuth2Grant fromValue(String lowerCamelCasedName) {
        // Returns null for an unknown or differently spelled string, e.g. "client_credentials"
        // instead of "clientCredentials".
        return GRANTS.get(lowerCamelCasedName);
    }
}
