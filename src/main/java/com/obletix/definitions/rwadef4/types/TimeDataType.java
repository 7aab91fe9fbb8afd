/*
 * Describes a time data type whose default and enumeration values are held as strings. It adds no
 * fields, and its overrides only narrow the return types so calls can be chained.
 */
package com.obletix.definitions.rwadef4.types;

import java.util.List;

public class TimeDataType extends DataType<String> {

    public TimeDataType() {
        super(Rwadef4Type.TIME.name());
    }

    @Override
    public DataType<String> newInstance() {
        return new TimeDataType();
    }

    @Override
    public TimeDataType defaultValue(String defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    @Override
    public TimeDataType enumeration(List<String> enumeration) {
        super.enumeration(enumeration);
        return this;
    }

}
