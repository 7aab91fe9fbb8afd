/*
 * Describes an object data type as a map of child data types keyed by UUID, plus an
 * additionalProperties flag that may also be null. The children live in a UuidMap created with
 * this object as its owner. They are either replaced all at once through properties(...), which
 * Jackson also uses as the setter, or added one at a time with attachProperty. clone swaps the
 * shallow-copied map reference for a clone of the map.
 */
package com.obletix.definitions.rwadef4.types;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.technical.UuidMap;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ObjectDataType extends DataType<Object> {

    /**
     * Each map value is deserialized through DataTypeDeserializer, and the map is left out of the
     * output while it is empty.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> properties = new UuidMap<>(this, "properties", "Property");

    @JsonProperty
    public Boolean additionalProperties;

    public ObjectDataType() {
        super(Rwadef4Type.OBJECT.name());
    }

    @Override
    public DataType<Object> newInstance() {
        return new ObjectDataType();
    }

    @Override
    @Deprecated
    public ObjectDataType defaultValue(Object defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    @Override
    @Deprecated
    public ObjectDataType enumeration(List<Object> enumeration) {
        super.enumeration(enumeration);
        return this;
    }

    @JsonSetter(value = "properties")
    public ObjectDataType properties(Map<UUID, DataType<?>> properties) {
        this.properties.clear();
        this.properties.putAll(properties);
        return this;
    }

    /**
     * Adds one child through the map's attachChild; unlike properties(...), it removes no existing
     * entries.
     */
    public ObjectDataType attachProperty(DataType<?> property) {
        properties.attachChild(property);
        return this;
    }

    @JsonIgnore
    public boolean isAdditionalProperties() {
        // By default additionalProperties is true
        return MoreObjects.firstNonNull(additionalProperties, Boolean.TRUE);
    }

    /**
     * Folds true into null: true gives null, false stays false and null stays null, so
     * isAdditionalProperties returns true in both the null and true cases.
     */
    public ObjectDataType additionalProperties(Boolean additionalProperties) {
        this.additionalProperties = Boolean.TRUE.equals(additionalProperties) ? null : additionalProperties;
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ObjectDataType clone = (ObjectDataType) super.clone();
        // super.clone copies fields shallowly, so without this line the clone and the original
        // would share a single properties map.
        clone.properties = (UuidMap) this.properties.clone();
        return clone;
    }
}
