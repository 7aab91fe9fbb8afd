/*
 * A named OAuth scope with a description, held as a child in a definition tree. Its owner sets the
 * parent and the technical path fragment, both left out of JSON, and its name serves as its
 * functional path segment.
 */
package com.obletix.definitions.rwadef4.security;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;

import java.util.Optional;

/**
 * Scope object
 */
@JsonPropertyOrder({"name", "description"})
public class Scope implements DefinitionElementChild {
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
     * the name
     */
    public String name;
    /**
     * the description
     */
    public String description;

    /**
     * @param name the name
     * @return itself
     */
    public Scope name(String name) {
        this.name = name;
        return this;
    }

    /**
     * @param description the description
     * @return itself
     */
    public Scope description(String description) {
        this.description = description;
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
        // Stored as given; unlike SecuritySchemeSettings and SecuritySchemeDescribedBy, a scope's
        // technical fragment is not fixed in code.
        fragment = technicalPathFragment;
    }

    @Override
    public Optional<String> getFunctionalPathFragment() {
        // Optional.of throws NullPointerException when name is null, so a scope needs a name
        // before its functional path is asked for.
        return Optional.of(name);
    }
}
