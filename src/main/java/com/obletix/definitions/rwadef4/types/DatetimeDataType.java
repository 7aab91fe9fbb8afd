package com.obletix.definitions.rwadef4.types;

import java.util.List;

/**
 * Date and time type whose values, defaults and enumerations are plain strings, not parsed objects.
 */
public class DatetimeDataType extends DataType<String> {

    public DatetimeDataType() {
        super(Rwadef4Type.DATETIME.name());
    }

    @Override
    public DataType<String> newInstance() {
        return new DatetimeDataType();
    }

    @Override
    public DatetimeDataType defaultValue(String defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    @Override
    public DatetimeDataType enumeration(List<String> enumeration) {
        super.enumeration(enumeration);
        return this;
    }

}
