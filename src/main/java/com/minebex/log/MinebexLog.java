package com.minebex.log;

/**
 * 同 {@link Logger}
 */
public class MinebexLog extends Logger {
}
