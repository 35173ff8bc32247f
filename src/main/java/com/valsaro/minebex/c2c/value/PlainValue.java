package com.valsaro.minebex.c2c.value;

/**
 * An empty class; instances carry no data and define no methods.
 */
public class PlainValue {
}
