/*
 * Empty class; any JSON object parsed into it keeps nothing.
 */
package com.valsaro.minebex.model2;

public class EmptyOptions {
}
