/*
 * Describes a oneOf composition whose alternatives are held as a list of strings, and is marked
 * through the ComposedDataType interface. The default value and enumeration setters are deprecated
 * overrides that only narrow the return type for chaining.
 */
package com.obletix.definitions.rwadef4.types;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.obletix.definitions.rwadef4.technical.ComposedDataType;

import java.util.ArrayList;
import java.util.List;

public class OneofDataType extends DataType<Object> implements ComposedDataType {

    /**
     * Starts as an empty list rather than null, and is left out of the output while it is empty.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<String> oneOf = new ArrayList<>();

    public OneofDataType() {
        super(Rwadef4Type.ONEOF.name());
    }

    @Override
    public DataType<Object> newInstance() {
        return new OneofDataType();
    }

    @Override
    @Deprecated
    public OneofDataType defaultValue(Object defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    @Override
    @Deprecated
    public OneofDataType enumeration(List<Object> enumeration) {
        super.enumeration(enumeration);
        return this;
    }

}
