package com.obletix.definitions.rwadef4.technical;

/**
 * Marks the composed data types (oneOf, anyOf, allOf).
 */
public interface ComposedDataType {
}
