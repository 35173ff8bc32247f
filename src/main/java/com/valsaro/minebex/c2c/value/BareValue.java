/*
 * An empty class with no fields, methods or constructors declared.
 */
package com.valsaro.minebex.c2c.value;

public class BareValue {
}
