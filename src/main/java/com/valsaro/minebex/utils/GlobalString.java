/*
 * A single process-wide static string field, with no synchronisation.
 */
package com.valsaro.minebex.utils;

/**
 * 全局的一个类用于传递数据
 */

public final class GlobalString {
    public static String text;
}
