/*
 * Declares no fields or methods, so it carries no values.
 */
package com.valsaro.minebex.c2c.im.util;

public class ImDefaults {
}
