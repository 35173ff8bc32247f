package com.valsaro.minebex.c2c.value;

/**
 * Declares nothing: no fields, methods or constructors beyond the default.
 */
public class EmptyBean {
}
