/*
 * Describes a decimal number data type whose default, enumeration and bounds are BigDecimal
 * values. It is built fluently: each setter stores its argument and returns this, so calls can be
 * chained. The constructor fixes the type name to NUMBER. newInstance returns a fresh empty
 * instance, not a copy of the current one.
 */
package com.obletix.definitions.rwadef4.types;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.obletix.definitions.rwadef4.interfaces.NumericDataType;
import com.obletix.definitions.rwadef4.utils.NumberFormat;

import java.math.BigDecimal;
import java.util.List;

public class NumberDataType extends DataType<BigDecimal> implements NumericDataType<BigDecimal> {

    /**
     * Jackson leaves this out of the output when it is null or empty.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public NumberFormat format;

    /**
     * Exposed through getMinimum and getMaximum for the NumericDataType contract; each stays null
     * until its setter is called.
     */
    public BigDecimal minimum;
    public BigDecimal maximum;

    public NumberDataType() {
        super(Rwadef4Type.NUMBER.name());
    }

    @Override
    public DataType<BigDecimal> newInstance() {
        return new NumberDataType();
    }

    public NumberDataType format(NumberFormat format) {
        this.format = format;
        return this;
    }

    @Override
    public NumberDataType defaultValue(BigDecimal defaultValue) {
        super.defaultValue(defaultValue);
        return this;
    }

    @Override
    public NumberDataType enumeration(List<BigDecimal> enumeration) {
        super.enumeration(enumeration);
        return this;
    }

    @Override
    public BigDecimal getMinimum() {
        return minimum;
    }

    public NumberDataType minimum(BigDecimal minimum) {
        this.minimum = minimum;
        return this;
    }

    @Override
    public BigDecimal getMaximum() {
        return maximum;
    }

    public NumberDataType maximum(BigDecimal maximum) {
        this.maximum = maximum;
        return this;
    }

}
