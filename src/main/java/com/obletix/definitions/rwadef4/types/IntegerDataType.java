/*
 * Describes an integer data type whose default, enumeration and bounds are BigInteger values. It
 * is built fluently: each setter stores its argument and returns this, so calls can be chained.
 * The constructor fixes the type name to INTEGER. newInstance returns a fresh empty instance, not
 * a copy of the current one.
 */
package com.obletix.definitions.rwadef4.types;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.obletix.definitions.rwadef4.interfaces.NumericDataType;
import com.obletix.definitions.rwadef4.utils.NumberFormat;

import java.math.BigInteger;
import java.util.List;

public class IntegerDataType extends DataType<BigInteger> implements NumericDataType<BigInteger> {

    /**
     * Jackson leaves this out of the output when it is null or empty.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public NumberFormat format;

    /**
     * Exposed through getMinimum and getMaximum for the NumericDataType contract; each stays null
     * until its setter is called.
     */
    public BigInteger minimum;
    public BigInteger maximum;

    public IntegerDataType() {
        super(Rwadef4Type.INTEGER.name());
    }

    @Override
    public DataType<BigInteger> newInstance() {
        return new IntegerDataType();
    }

    public IntegerDataType format(NumberFormat format) {
        this.format = format;
        return this;
    }

    @Override
    public IntegerDataType defaultValue(BigInteger defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    @Override
    public IntegerDataType enumeration(List<BigInteger> enumeration) {
        super.enumeration(enumeration);
        return this;
    }

    @Override
    public BigInteger getMinimum() {
        return minimum;
    }

    public IntegerDataType minimum(BigInteger minimum) {
        this.minimum = minimum;
        return this;
    }

    @Override
    public BigInteger getMaximum() {
        return maximum;
    }

    public IntegerDataType maximum(BigInteger maximum) {
        this.maximum = maximum;
        return this;
    }

}
