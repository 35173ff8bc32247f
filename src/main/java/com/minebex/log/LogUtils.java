package com.minebex.log;

/**
 * 同 {@link Logger}
 */
public class LogUtils extends Logger {
}
