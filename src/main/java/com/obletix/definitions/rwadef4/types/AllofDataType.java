/*
 * Models an allOf data type. allOf holds the composed types as reference strings, and properties
 * holds extra property types keyed by UUID. That map is owned by this instance, so its children's
 * paths pass through its properties segment.
 */
package com.obletix.definitions.rwadef4.types;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;
import com.obletix.definitions.rwadef4.technical.ComposedDataType;
import com.obletix.definitions.rwadef4.technical.UuidMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Composed type made of all the types listed in allOf, as references, plus its own properties.
 */
public class AllofDataType extends DataType<Object> implements ComposedDataType {

    /**
     * NON_EMPTY leaves an empty list out of the written JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<String> allOf = new ArrayList<>();

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonDeserialize(contentUsing = DataTypeDeserializer.class)
    public UuidMap<DataType<?>> properties = new UuidMap<>(this, "properties", "Property");

    public AllofDataType() {
        super(Rwadef4Type.ALLOF.name());
    }

    @Override
    public DataType<Object> newInstance() {
        return new AllofDataType();
    }

    /**
     * Incoming entries replace the existing ones, as in ObjectDataType.
     */
    @JsonSetter(value = "properties")
    public AllofDataType properties(Map<UUID, DataType<?>> properties) {
        // Clearing and refilling keeps the same map, with its owner and names. putAll is the
        // inherited LinkedHashMap one, so the entries get no parent or fragment here.
        this.properties.clear();
        this.properties.putAll(properties);
        return this;
    }
}
