/*
 * Holds one example of an API definition element: a name, an optional component name, a
 * description and a literal value, which Jackson serializes in the listed order. The fluent
 * setters return this so calls can be chained, and the tree walk in Rwadef4Helpers fills in the
 * parent and path fragment after construction.
 */
package com.obletix.definitions.rwadef4.examples;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;

import java.util.Optional;

/**
 * Example element of OpenAPI specification.
 */
@JsonPropertyOrder({"name", "componentName", "description", "value"})
public class Example implements ExampleOrReference, Cloneable {

    // Excluded from JSON; Rwadef4Helpers.setParent writes it by reflection, looking up the field
    // by the name parent, so renaming this field breaks that lookup.
    @JsonIgnore
    private DefinitionElement parent;
    @JsonIgnore
    private String fragment;

    /**
     * Name of the example.
     */
    public String name;

    /**
     * Reference to component, if this example is defined as component, otherwise null
     */
    public String componentName;


    /**
     * Long description for the example.
     */
    public String description;

    /**
     * Embedded literal example.
     */
    public Object value;

    // helpers
    public Object value() {
        return value;
    }

    public Example value(Object value) {
        this.value = value;
        return this;
    }

    public Example name(String name) {
        this.name = name;
        return this;
    }

    public Example description(String description) {
        this.description = description;
        return this;
    }

    public Example componentName(String componentName) {
        this.componentName = componentName;
        return this;
    }

    @Override
    public String getComponentName() {
        return componentName;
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
        this.fragment = technicalPathFragment;
    }

    // Requires name to be non-null, since Optional.of throws NullPointerException on null.
    @Override
    public Optional<String> getFunctionalPathFragment() {
        return Optional.of(this.name);
    }

    // Object.clone makes a shallow copy, so the clone shares value and parent with the original
    // rather than duplicating them.
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
