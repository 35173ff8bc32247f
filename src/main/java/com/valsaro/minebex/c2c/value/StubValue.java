package com.valsaro.minebex.c2c.value;

/**
 * An empty class, with no fields and no methods declared.
 */
public class StubValue {
}
