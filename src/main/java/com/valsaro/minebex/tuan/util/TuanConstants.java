package com.valsaro.minebex.tuan.util;

/**
 * 超值量贩底部 tab 的类型
 */
public final class TuanConstants {

    /**
     * 底部可展现的 tab 类型，其它类型的 tab 不展现
     */
    public static final String[] SUPPORTED_TAB_TYPES = {"mart_group", "mart_welfare", "webview", "mart_tomorrow"};

    private TuanConstants() {
    }
}
