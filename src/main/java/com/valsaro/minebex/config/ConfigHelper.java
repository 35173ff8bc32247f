/*
 * Declares a final class that has no fields or methods of its own.
 */
package com.valsaro.minebex.config;

public final class ConfigHelper {
}
