package com.valsaro.minebex.utils;

/**
 * 下载开关：打开时补丁等文件只在 WiFi 下下载
 */
public final class DownloadSwitch {

    public static boolean enabled = true;
}
