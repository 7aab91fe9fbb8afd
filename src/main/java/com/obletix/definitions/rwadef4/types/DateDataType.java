package com.obletix.definitions.rwadef4.types;

import java.util.List;

/**
 * Date type whose values, defaults and enumerations are plain strings, not parsed dates.
 */
public class DateDataType extends DataType<String> {

    public DateDataType() {
        super(Rwadef4Type.DATE.name());
    }

    @Override
    public DataType<String> newInstance() {
        return new DateDataType();
    }

    @Override
    public DateDataType defaultValue(String defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    @Override
    public DateDataType enumeration(List<String> enumeration) {
        super.enumeration(enumeration);
        return this;
    }

}
