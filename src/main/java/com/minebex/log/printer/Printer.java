/*
 * One output target. Logger calls print for each message that passes its level filter.
 */
package com.minebex.log.printer;

/**
 * 日志输出端
 */
public interface Printer {

    void print(int level, String tag, String msg);
}
