/*
 * Boolean data type. Its defaultValue and enumeration overrides only narrow the return type, so
 * chained calls keep a BooleanDataType.
 */
package com.obletix.definitions.rwadef4.types;

import java.util.List;

/**
 * Boolean type.
 */
public class BooleanDataType extends DataType<Boolean> {

    public BooleanDataType() {
        super(Rwadef4Type.BOOLEAN.name());
    }

    /**
     * Gives a new, empty boolean type.
     */
    @Override
    public DataType<Boolean> newInstance() {
        return new BooleanDataType();
    }

    @Override
    public BooleanDataType defaultValue(Boolean defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    @Override
    public BooleanDataType enumeration(List<Boolean> enumeration) {
        super.enumeration(enumeration);
        return this;
    }

}
