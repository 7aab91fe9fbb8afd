package com.obletix.definitions.rwadef4.types;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.obletix.definitions.rwadef4.technical.ComposedDataType;

import java.util.ArrayList;
import java.util.List;

/**
 * Composed type whose alternatives are listed in anyOf as references. Its type name is ANYOF.
 */
public class AnyofDataType extends DataType<Object> implements ComposedDataType {

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<String> anyOf = new ArrayList<>();

    public AnyofDataType() {
        super(Rwadef4Type.ANYOF.name());
    }

    @Override
    public DataType<Object> newInstance() {
        return new AnyofDataType();
    }
}
