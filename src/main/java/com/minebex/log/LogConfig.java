/*
 * Holds the fixed minimum level Logger filters by. The Builder defaults it to Logger.DEBUG, so
 * every defined level passes.
 */
package com.minebex.log;

/**
 * 日志配置：低于 minLevel 的日志不输出
 */
public class LogConfig {

    public final int minLevel;

    public LogConfig(int minLevel) {
        this.minLevel = minLevel;
    }

    public static class Builder {

        public int minLevel = Logger.DEBUG;

        public LogConfig build() {
            return new LogConfig(minLevel);
        }
    }
}
