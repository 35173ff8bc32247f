package com.valsaro.minebex.utils;

/**
 * {@link DisplayUtils} under the name these callers use.
 */
public class MinebexUtils extends DisplayUtils {
}
