/*
 * File data type whose default and enumerated values are strings. Its overrides only narrow the
 * return type to FileDataType for chaining.
 */
package com.obletix.definitions.rwadef4.types;

import java.util.List;

/**
 * File type, whose values are plain strings.
 */
public class FileDataType extends DataType<String> {

    public FileDataType() {
        super(Rwadef4Type.FILE.name());
    }

    /**
     * Returns a fresh, empty FileDataType.
     */
    @Override
    public DataType<String> newInstance() {
        return new FileDataType();
    }

    @Override
    public FileDataType defaultValue(String defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    @Override
    public FileDataType enumeration(List<String> enumeration) {
        super.enumeration(enumeration);
        return this;
    }

}
