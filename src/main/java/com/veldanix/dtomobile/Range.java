package com.veldanix.dtomobile;

import java.io.Serializable;

/**
 * A range of values; a null end is unbounded.
 */
public class Range implements Serializable {

    private Integer min;
    private Integer max;

    public Range() {
    }

    public Range(Integer min, Integer max) {
        this.min = min;
        this.max = max;
    }

    public void setValues(Integer min, Integer max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Whether either end is bounded.
     */
    public boolean hasValues() {
        return min != null || max != null;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    @Override
    public String toString() {
        return "Range{min=" + min + ", max=" + max + '}';
    }
}
