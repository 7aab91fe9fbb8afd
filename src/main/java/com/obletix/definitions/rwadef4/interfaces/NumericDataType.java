package com.obletix.definitions.rwadef4.interfaces;

/**
 * A data type bounded by a minimum and a maximum of its own value type.
 */
public interface NumericDataType<T> {

    T getMinimum();

    T getMaximum();
}
