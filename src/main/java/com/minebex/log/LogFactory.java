package com.minebex.log;

/**
 * 同 {@link Logger}
 */
public class LogFactory extends Logger {
}
