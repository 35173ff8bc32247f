/*
 * Event that carries one fragment name, fixed at construction, and getTag and getFragmentName both
 * return that same value.
 */
package com.valsaro.minebex.tuan.event;

/**
 * 重复点击团购 tab，带该 tab 对应的 fragment 名
 */
public final class TuanTabEvent {
    private String fragmentName;

    public TuanTabEvent(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public String getTag() {
        return fragmentName;
    }

    public String getFragmentName() {
        return fragmentName;
    }
}
