package com.valsaro.minebex.c2c.value;

/**
 * Declares an empty class: no fields, methods or explicit constructor.
 */
public class NoOpValue {
}
