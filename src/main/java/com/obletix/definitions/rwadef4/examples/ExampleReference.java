/*
 * Stands in for an example by pointing at it through a JSON reference string, and carries only a
 * local name and a component name beside it. The inliners read reference through
 * getReferencedElementJsonReference and replace this object with a copy of the target example,
 * which takes over name when it is non-empty.
 */
package com.obletix.definitions.rwadef4.examples;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.ReferenceElement;

import java.util.Optional;

/**
 * ExampleReference element of OpenAPI specification.
 */
@JsonPropertyOrder({"name", "reference"})
public class ExampleReference implements ExampleOrReference, ReferenceElement {

    // Hidden from JSON. Rwadef4Helpers sets it by reflection through the field named parent, and
    // sets fragment to the entry's key when this object sits in a UuidMap.
    @JsonIgnore
    private DefinitionElement parent;
    @JsonIgnore
    private String fragment;

    /**
     * Local name of the example reference in position
     */
    public String name;

    /**
     * Reference to component in components.examples section
     */
    public String componentName;

    /**
     * Reference to example.
     */
    public String reference;

    public ExampleReference name(String name) {
        this.name = name;
        return this;
    }

    public ExampleReference reference(String reference) {
        this.reference = reference;
        return this;
    }

    public ExampleReference componentName(String componentName) {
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

    @Override
    public Optional<String> getFunctionalPathFragment() {
        return Optional.of(this.name);
    }

    // Ignored by Jackson, so the reference is written once under the reference field and not again
    // as a getter-derived property.
    @JsonIgnore
    @Override
    public String getReferencedElementJsonReference() {
        return this.reference;
    }
}
