package com.minebex.log;

/**
 * 同 {@link Logger}
 */
public class LogCat extends Logger {
}
