/*
 * Immutable event holding a single int type, read through getType.
 */
package com.valsaro.minebex.module.c2c.activity;

/**
 * 个人主页内容类型切换，type 为 -1、0 或 1，发给帖子和喜欢两个 tab。
 */
public class ProfileTypeEvent {
    private final int type;

    public ProfileTypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
