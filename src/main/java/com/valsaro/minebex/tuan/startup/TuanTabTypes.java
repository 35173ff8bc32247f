/*
 * Holds only the constant list of tab_type strings; the private constructor keeps the class from
 * being instantiated.
 */
package com.valsaro.minebex.tuan.startup;

/**
 * 限量秒杀页底部 tab 支持的 tab_type，配置下发的其它类型不展示
 */
public final class TuanTabTypes {

    public static final String[] SUPPORTED_TYPES = {
            "tuan_list",
            "webview",
            "tuan_group",
            "tuan_url_list",
            "tuan_brand",
            "tuan_hotback",
            "tuan_martgroup",
            "tuan_99buy"
    };

    private TuanTabTypes() {
    }
}
