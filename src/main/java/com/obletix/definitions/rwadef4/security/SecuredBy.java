package com.obletix.definitions.rwadef4.security;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * SecuredBy declaration.
 */
@JsonPropertyOrder({"scheme", "scopes"})
public class SecuredBy {
    /**
     * the name of the scheme to apply to the securedBy
     */
    public String scheme;
    /**
     * the scopes to apply
     */
    public List<String> scopes;

    /**
     * @param scheme a string as declared for SecurityScheme
     * @return itself
     */
    public SecuredBy scheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    /**
     * @param scopes a list of string as declared for SecurityScheme
     * @return itself
     */
    public SecuredBy scopes(List<String> scopes) {
        // The list is stored as passed, not copied, so later changes by the caller show up here.
        this.scopes = scopes;
        return this;
    }

    // Adds nothing to SecuredBy; only its class tells it apart.
    public static class NoAuthentication extends SecuredBy {
    }
}
