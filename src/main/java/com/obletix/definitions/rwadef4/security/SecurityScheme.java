package com.obletix.definitions.rwadef4.security;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;

import java.util.Optional;

/**
 * Description of a security mechanism used in APIs.
 * Extra headers and query parameters can be defined using describedBy.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonPropertyOrder({"name", "type", "description", "settings", "describedBy"})
public class SecurityScheme implements DefinitionElementChild {
    /**
     * Parent
     */
    @JsonIgnore
    private DefinitionElement parent;
    /**
     * Technical path fragment
     */
    @JsonIgnore
    private String fragment;
    /**
     * the security scheme name
     */
    public String name;
    /**
     * the type of the security scheme
     */
    public SchemeType type;
    /**
     * Helpful description for developers.
     */
    public String description;
    /**
     * Additional headers and query parameters required to use the security
     * scheme.
     */
    public SecuritySchemeDescribedBy describedBy;
    /**
     * Configuration details for a scheme.
     */
    public SecuritySchemeSettings settings;

    /**
     * Setter for the name attribute
     *
     * @param name the name
     * @return itself
     */
    public SecurityScheme name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Setter for the type attribute
     *
     * @param type a SchemeType
     * @return itself
     */
    public SecurityScheme type(SchemeType type) {
        this.type = type;
        return this;
    }

    /**
     * Setter for the description attribute
     *
     * @param description a String
     * @return itself
     */
    public SecurityScheme description(String description) {
        // With the class-level NON_EMPTY rule, a null or empty description is left out of the JSON
        // output.
        this.description = description;
        return this;
    }

    /**
     * Setter for the describedBy attribute
     *
     * @param describedBy a SecuritySchemeDescribedBy to attach
     * @return itself
     */
    public SecurityScheme attachDescribedBy(SecuritySchemeDescribedBy describedBy) {
        // Calls setParent before assigning, so a null argument throws NullPointerException and
        // leaves the current describedBy in place. settings, by contrast, ignores null.
        describedBy.setParent(this);
        this.describedBy = describedBy;
        return this;
    }

    /**
     * Setter for the settings attribute
     *
     * @param settings a SecuritySchemeSettings to attach
     * @return itself
     */
    public SecurityScheme settings(SecuritySchemeSettings settings) {
        // A null argument is ignored, so the current settings stay; this method cannot clear them.
        if (settings == null) return this;
        // Links the settings back to this scheme as their parent before storing them.
        settings.setParent(this);
        this.settings = settings;
        return this;
    }

    @Override
    public DefinitionElement getParent() {
        return parent;
    }

    @Override
    public void setParent(DefinitionElement parent) {
        this.parent = parent;
    }

    @Override
    public String getTechnicalPathFragment() {
        return fragment;
    }

    @Override
    public void setTechnicalPathFragment(String technicalPathFragment) {
        fragment = technicalPathFragment;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        // Optional.of throws NullPointerException while name is null.
        return Optional.of(name);
    }
}
