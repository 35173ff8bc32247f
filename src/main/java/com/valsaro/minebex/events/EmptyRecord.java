package com.valsaro.minebex.events;

/**
 * empty record class
 */
public class EmptyRecord {
    public EmptyRecord() {
    }
}
