/*
 * Models a named grouping in a definition, holding a description and an ordered list of element
 * identifiers. Through DefinitionElementChild it stores its parent and technical fragment, and its
 * name serves as the functional path fragment.
 */
package com.obletix.definitions.rwadef4;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

@JsonPropertyOrder({ "name", "description", "elementOrder" })
public class Section implements DefinitionElementChild {
    @JsonIgnore
    private DefinitionElement parent;

    @JsonIgnore
    private String fragment;

    public String name;
    public String description;

    // Left out of output when empty; the setter below keeps it non-null.
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<String> elementOrder = new ArrayList<>();

    public Section name(String name) {
        this.name = name;
        return this;
    }

    public Section description(String description) {
        this.description = description;
        return this;
    }

    // A JSON null becomes a new empty list; a given list is stored as is, without copying.
    @JsonSetter("elementOrder")
    public Section elementOrder(List<String> elementOrder) {
        this.elementOrder = elementOrder == null ? new ArrayList<>() : elementOrder;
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
        return fragment;
    }

    @Override
    public void setTechnicalPathFragment(String technicalPathFragment) {
        this.fragment = technicalPathFragment;
    }

    // Optional.of rejects null, so name must be set before this is called.
    @Override
    public Optional<String> getFunctionalPathFragment() {
        return Optional.of(name);
    }
}
