package com.obletix.definitions.rwadef4.types;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.deserializer.ExampleDeserializer;
import com.obletix.definitions.rwadef4.examples.ExampleOrReference;
import com.obletix.definitions.rwadef4.technical.ComponentElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElement;
import com.obletix.definitions.rwadef4.technical.DefinitionElementChild;
import com.obletix.definitions.rwadef4.technical.SectionElement;
import com.obletix.definitions.rwadef4.technical.UuidMap;
import com.obletix.definitions.utils.utilitary.EvalUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * Base of every data type. The type field holds the Rwadef4Type name, or the target's JSON
 * reference for a ReferenceDataType.
 *
 * @param <T> type of the default value and of the enumerated values
 */
public abstract class DataType<T> implements DefinitionElementChild, SectionElement, ComponentElement, Cloneable {

    /**
     * Kind of a data type that has no name of its own, such as array items and bodies.
     */
    public enum DataTypeWithNoName {
        ITEMS("Items"),
        BODIES("Body");

        private final String label;

        DataTypeWithNoName(String label) {
            this.label = label;
        }
    }

    // Jackson ignores this field. Rwadef4Helpers.setParent writes it by reflection, looking it up
    // by the name "parent".
    @JsonIgnore
    private DefinitionElement parent;
    @JsonIgnore
    private String fragment;

    /**
     * Set when the data type has no name of its own; its functional path then uses a fixed label.
     */
    @JsonIgnore
    protected DataTypeWithNoName dataTypeWithNoName;

    public String type;
    public String name;
    public String componentName;
    public String description;
    public T defaultValue;
    public List<T> enumeration;
    public String section;
    public Restrictions restrictions;
    public Boolean required;
    public List<String> mediaTypes;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = ExampleDeserializer.class)
    public UuidMap<ExampleOrReference> examples = new UuidMap<>(this, "examples", "Example");

    protected DataType(String type) {
        this.type = type;
    }

    /**
     * A new, empty data type of the same class.
     */
    public abstract DataType<T> newInstance();

    public DataType<T> type(String type) {
        this.type = type;
        return this;
    }

    public DataType<T> name(String name) {
        this.name = name;
        return this;
    }

    public DataType<T> componentName(String componentName) {
        this.componentName = componentName;
        return this;
    }

    public DataType<T> description(String description) {
        this.description = description;
        return this;
    }

    public DataType<T> defaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public DataType<T> enumeration(List<T> enumeration) {
        this.enumeration = enumeration;
        return this;
    }

    public DataType<T> section(String section) {
        this.section = section;
        return this;
    }

    public DataType<T> restrictions(Restrictions restrictions) {
        this.restrictions = restrictions;
        return this;
    }

    public DataType<T> required(Boolean required) {
        this.required = required;
        return this;
    }

    public DataType<T> mediaTypes(List<String> mediaTypes) {
        this.mediaTypes = mediaTypes;
        return this;
    }

    /**
     * Refills the existing map, which keeps this data type as its owner.
     */
    @JsonSetter("examples")
    public DataType<T> examples(Map<UUID, ExampleOrReference> examples) {
        this.examples.clear();
        this.examples.putAll(examples);
        return this;
    }

    public void setDataTypeWithNoName(DataTypeWithNoName dataTypeWithNoName) {
        this.dataTypeWithNoName = dataTypeWithNoName;
    }

    @JsonIgnore
    public boolean isObject() {
        return this instanceof ObjectDataType;
    }

    @JsonIgnore
    public boolean isArray() {
        return this instanceof ArrayDataType;
    }

    @JsonIgnore
    public String getNameOrReferenceTargetName() {
        return name;
    }

    @Override
    public String getComponentName() {
        return componentName;
    }

    @Override
    public String getSection() {
        return section;
    }

    @Override
    public void setSection(String section) {
        this.section = section;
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

    /**
     * A data type with no name of its own gives its fixed label; otherwise the component name
     * comes first and the name is the fallback.
     */
    @Override
    public Optional<String> getFunctionalPathFragment() {
        if (dataTypeWithNoName != null) {
            return Optional.of(dataTypeWithNoName.label);
        }
        return EvalUtils.firstNonEmpty(new String[]{componentName, name});
    }

    /**
     * Gives the clone its own examples map; the examples themselves are shared.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        DataType<T> clone = (DataType<T>) super.clone();
        clone.examples = (UuidMap<ExampleOrReference>) this.examples.clone();
        return clone;
    }
}
