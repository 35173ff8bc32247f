package com.minebex.log;

/**
 * 同 {@link Logger}
 */
public class LogManager extends Logger {
}
