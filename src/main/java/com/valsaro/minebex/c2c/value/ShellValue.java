package com.valsaro.minebex.c2c.value;

/**
 * Empty class body with only the implicit default constructor available.
 */
public class ShellValue {
}
