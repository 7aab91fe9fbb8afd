/*
 * Describes a string data type with optional minimum and maximum lengths and a pattern, all
 * nullable and set through setters that return this so calls can be chained.
 */
package com.obletix.definitions.rwadef4.types;

import java.util.List;

public class StringDataType extends DataType<String> {

    /**
     * Boxed Long, so null leaves a limit unset, separate from a limit of zero.
     */
    public Long minLength;
    public Long maxLength;
    /**
     * Stored exactly as given; nothing in this class compiles or checks it.
     */
    public String pattern;

    public StringDataType() {
        super(Rwadef4Type.STRING.name());
    }

    @Override
    public DataType<String> newInstance() {
        return new StringDataType();
    }


    @Override
    public StringDataType defaultValue(String defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    @Override
    public StringDataType enumeration(List<String> enumeration) {
        super.enumeration(enumeration);
        return this;
    }

    public StringDataType minLength(Long minLength) {
        this.minLength = minLength;
        return this;
    }

    public StringDataType maxLength(Long maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public StringDataType pattern(String pattern) {
        this.pattern = pattern;
        return this;
    }

}
