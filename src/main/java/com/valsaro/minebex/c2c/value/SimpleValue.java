package com.valsaro.minebex.c2c.value;

/**
 * Declares no members, so instances differ only by object identity.
 */
public class SimpleValue {
}
