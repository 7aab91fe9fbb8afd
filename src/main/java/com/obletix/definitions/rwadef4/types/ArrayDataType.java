package com.obletix.definitions.rwadef4.types;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.obletix.definitions.rwadef4.deserializer.DataTypeDeserializer;

/**
 * Array type; items describes each element and has no name of its own.
 */
public class ArrayDataType extends DataType<Object> {

    @JsonDeserialize(using = DataTypeDeserializer.class)
    public DataType<?> items;

    public ArrayDataType() {
        super(Rwadef4Type.ARRAY.name());
    }

    @Override
    public DataType<Object> newInstance() {
        return new ArrayDataType();
    }
}
