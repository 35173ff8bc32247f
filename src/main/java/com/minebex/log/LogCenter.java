package com.minebex.log;

/**
 * 同 {@link Logger}
 */
public class LogCenter extends Logger {
}
