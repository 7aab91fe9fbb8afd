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

    /**
     * The clone gets its own copy of items.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        ArrayDataType clone = (ArrayDataType) super.clone();
        if (this.items != null) {
            clone.items = (DataType<?>) this.items.clone();
        }
        return clone;
    }
}
