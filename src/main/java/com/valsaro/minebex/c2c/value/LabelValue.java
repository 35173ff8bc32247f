package com.valsaro.minebex.c2c.value;

/**
 * Holds one public String label passed in through the constructor.
 */
public class LabelValue {
    public String label;
    public LabelValue(String label){
        this.label = label;
    }
}
