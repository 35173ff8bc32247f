/*
 * Holds one global mutable flag, which stays false until some code sets it.
 */
package com.valsaro.minebex.config;

public final class ConfigSwitches {
    public static boolean enabled = false;
}
