package com.minebex.log;

/**
 * 同 {@link Logger}
 */
public class LogUtil extends Logger {
}
