package com.valsaro.android.uranus;

/**
 * 推送模块的配置
 */
public final class UranusConfig {

    /** 是否输出推送调试日志 **/
    public static boolean debug = false;
}
