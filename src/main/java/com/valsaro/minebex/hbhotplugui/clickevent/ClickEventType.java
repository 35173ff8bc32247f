/*
 * Lists the action kinds a cell can name, each with a numeric code and the text used in JSON, and
 * maps that text back to a kind. Lookup uses a map filled once when the enum class loads.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import java.util.HashMap;
import java.util.Map;

public enum ClickEventType {
    //未知类型
    UNKNOWN(0, "unknown"),

    //打开app部分页面或h5
    CT_OPEN(1, "open"),

    //post请求
    CT_POST(2, "post"),

    //get请求
    CT_GET(3, "get"),

    //弹出对话框
    CT_ALERT(4, "alert"),

    //弹出toast提示
    CT_TOAST(5, "toast");

    private int code;
    private String desc;

    /**
     * The map is keyed by desc, and every desc is distinct, so no entry overwrites another.
     */
    private static Map<String, ClickEventType> mDescClickTypeMap = new HashMap<>();

    static {
        for (ClickEventType cellType : values()) {
            mDescClickTypeMap.put(cellType.desc, cellType);
        }
    }

    ClickEventType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static ClickEventType getCellTypeByDesc(String desc) {
        ClickEventType type = mDescClickTypeMap.get(desc);
        // Unlisted text and null both fall back to UNKNOWN. The match is case sensitive, so "POST"
        // gives UNKNOWN.
        if (type == null) {
            return UNKNOWN;
        }
        return type;
    }
}
