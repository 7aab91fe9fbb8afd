/*
 * Models one API resource: its path and descriptive fields, its security requirements, and
 * UUID-keyed maps of path variables and operations that it owns. Fluent setters return this for
 * chaining, and the Jackson setters refill the maps built at construction instead of replacing
 * them. Parent, technical fragment and section flow through the DefinitionElementChild and
 * SectionElement interfaces, and the path serves as the functional fragment.
 */
package com.obletix.definitions.rwadef4;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.security.SecuredBy;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.SectionElement;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.rwadef4.types.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

@JsonPropertyOrder({ "name", "path", "description", "section", "securedBy", "pathVariables", "operations" })
public class Resource implements DefinitionElementChild, SectionElement {

    // Not serialized, which keeps output from pointing back up the tree; it is set only through
    // setParent.
    @JsonIgnore
    private DefinitionElement parent;

    @JsonIgnore
    private String fragment;

    public String name;
    public String path;
    public String description;

    // Left out of output when empty; the JSON setter keeps it non-null.
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<SecuredBy> securedBy = new ArrayList<>();
    public String section;

    // Each value goes through DataTypeDeserializer, which picks the DataType subclass from its
    // "type" field; an empty map is omitted on output.
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> pathVariables = new UuidMap<>(this, "pathVariables", "Path Variable");

    // Built with this resource as owner plus a property name and a label, the same way as
    // pathVariables.
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public UuidMap<Operation> operations = new UuidMap<>(this, "operations", "Operation");

    public Resource name(String name) {
        this.name = name;
        return this;
    }

    public Resource path(String path) {
        this.path = path;
        return this;
    }

    public Resource description(String description) {
        this.description = description;
        return this;
    }

    // A JSON null becomes a fresh empty list; a non-null list is stored as given, not copied.
    @JsonSetter("securedBy")
    public Resource securedBy(List<SecuredBy> securedBy) {
        this.securedBy = securedBy == null ? new ArrayList<>() : securedBy;
        return this;
    }

    // Reads the same field as getSection; this form matches the fluent setter.
    public String section() {
        return section;
    }

    public Resource section(String section) {
        this.section = section;
        return this;
    }

    @JsonSetter("pathVariables")
    public Resource pathVariables(Map<UUID, DataType<?>> pathVariables) {
        // The existing UuidMap instance is kept because it was built with this resource as owner.
        // Only its contents are replaced, not merged, and a null from JSON leaves it empty.
        this.pathVariables.clear();
        this.pathVariables.putAll(pathVariables == null ? Map.of() : pathVariables);
        return this;
    }

    public Resource attachPathVariable(DataType<?> pathVariable) {
        pathVariables.attachChild(pathVariable);
        return this;
    }

    // Clears and refills the existing map, as pathVariables does; a null leaves it empty.
    @JsonSetter("operations")
    public Resource operations(Map<UUID, Operation> operations) {
        this.operations.clear();
        this.operations.putAll(operations == null ? Map.of() : operations);
        return this;
    }

    public Resource attachOperation(Operation operation) {
        operations.attachChild(operation);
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
        this.fragment = technicalPathFragment;
    }

    // Optional.of throws NullPointerException on a null path, so path must be set before this is
    // called.
    @Override
    public Optional<String> getFunctionalPathFragment() {
        return Optional.of(path);
    }

    @Override
    public String getSection() {
        return section;
    }

    @Override
    public void setSection(String section) {
        this.section = section;
    }
}
