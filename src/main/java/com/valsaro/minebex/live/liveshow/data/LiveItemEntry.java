/*
 * Holds one item of live-room content in four public, mutable fields: a type code, a title, a
 * position and a HybridCallback.
 */
package com.valsaro.minebex.live.liveshow.data;

import com.valsaro.android.hbhybrid.HybridCallback;

/**
 * 直播间内容实体类
 */

public class LiveItemEntry {
    /**
     * 类型
     */
    public int type;
    /**
     * 数据源
     */
    public String title;
    /**
     * 数据服务
     */
    public HybridCallback hybridTarget;
    /**
     * 数据源位置
     */
    public int position;

    /**
     * The arguments come as title, type, position, target, which is not the field order, so
     * callers must not swap the two ints.
     */
    public LiveItemEntry(String title, int type, int position, HybridCallback target) {
        this.title = title;
        this.type = type;
        this.position = position;
        this.hybridTarget = target;
    }
}
