package com.obletix.definitions.rwadef4.security;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.UuidMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * Settings of a security scheme.
 */
@JsonPropertyOrder({"authorizationUri", "accessTokenUri", "authorizationGrants", "openIdConnectUrl",
        "refreshUrl", "bearerFormat", "scopes"})
public class SecuritySchemeSettings implements DefinitionElementChild {
    /**
     * Parent
     */
    @JsonIgnore
    private DefinitionElement parent;
    /**
     * the URI to use for obtaining authorization.
     */
    public String authorizationUri;
    /**
     * the URI to use for obtaining an access token.
     */
    public String accessTokenUri;
    /**
     * url that can discover the token and authorization URL
     */
    public String openIdConnectUrl;
    /**
     * URI to be used to exchange a refresh token for a new token
     */
    public String refreshUrl;
    /**
     * e.g. "JWT" hint only
     */
    public String bearerFormat;
    /**
     * OAuth 2.0 grant methods supported
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<OAuth2Grant> authorizationGrants = new ArrayList<>();
    /**
     * a map of Scopes for OAuth 2.0 or its equivalent depending on type
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public UuidMap<Scope> scopes = new UuidMap<>(this, "scopes", "Scope");

    /**
     * @param authorizationUri a String
     * @return itself
     */
    public SecuritySchemeSettings authorizationUri(String authorizationUri) {
        this.authorizationUri = authorizationUri;
        return this;
    }

    /**
     * @param accessTokenUri an URL
     * @return itself
     */
    public SecuritySchemeSettings accessTokenUri(String accessTokenUri) {
        this.accessTokenUri = accessTokenUri;
        return this;
    }

    /**
     * @param openIdConnectUrl an URL
     * @return itself
     */
    public SecuritySchemeSettings openIdConnectUrl(String openIdConnectUrl) {
        this.openIdConnectUrl = openIdConnectUrl;
        return this;
    }

    /**
     * @param refreshUrl URL to be used to exchange a refresh token for a new token
     * @return itself
     */
    public SecuritySchemeSettings refreshUrl(String refreshUrl) {
        this.refreshUrl = refreshUrl;
        return this;
    }

    /**
     * Meant as a hint only.
     *
     * @param bearerFormat a String
     * @return itself
     */
    public SecuritySchemeSettings bearerFormat(String bearerFormat) {
        this.bearerFormat = bearerFormat;
        return this;
    }

    /**
     * setter for the authorization grants attribute.
     *
     * @param authorizationGrants the Oauth2 grant info for this scheme
     * @return itself
     */
    @JsonSetter("authorizationGrants")
    public SecuritySchemeSettings authorizationGrants(List<OAuth2Grant> authorizationGrants) {
        // A null argument becomes a fresh empty list, so this setter never leaves the field null.
        // A non-null list is stored as passed, not copied.
        this.authorizationGrants = authorizationGrants == null ? new ArrayList<>() : authorizationGrants;
        return this;
    }

    /**
     * Helper to add an authorization grant.
     *
     * @param authorizationGrant the value to add
     * @return itself
     */
    public SecuritySchemeSettings addAuthorizationGrant(OAuth2Grant authorizationGrant) {
        // The field is public and can be set to null directly, so the list is recreated before
        // adding.
        if (this.authorizationGrants == null) {
            this.authorizationGrants = new ArrayList<>();
        }
        // Duplicates are not checked; the same grant can appear twice.
        this.authorizationGrants.add(authorizationGrant);
        return this;
    }

    /**
     * Setter as declared for SecuritySchemeSettings
     *
     * @param scopes the OAuth2 permission scopes
     * @return itself
     */
    @JsonSetter("scopes")
    public SecuritySchemeSettings scopes(Map<UUID, Scope> scopes) {
        // Refills the existing map instead of assigning a new one, so the field keeps the UuidMap
        // built with these settings as owner under "scopes".
        this.scopes.clear();
        this.scopes.putAll(scopes);
        return this;
    }

    /**
     * Helper to attach a Scope to the Settings
     *
     * @param scope the Scope to attach
     * @return itself
     */
    public SecuritySchemeSettings attachScope(Scope scope) {
        scopes.attachChild(scope);
        return this;
    }

    @Override
    public void setParent(DefinitionElement parent) {
        this.parent = parent;
    }

    @Override
    public DefinitionElement getParent() {
        return parent;
    }

    @Override
    public String getTechnicalPathFragment() {
        // This is a fixed value that matches the settings field name in SecurityScheme.
        return "settings";
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        // This is always the literal "Settings", whatever the scheme type.
        return Optional.of("Settings");
    }
}
