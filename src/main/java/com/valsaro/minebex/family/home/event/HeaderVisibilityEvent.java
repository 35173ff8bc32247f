/*
 * Immutable event carrying one flag, fixed at construction and only read afterwards, that shows or
 * hides the back-to-top button.
 */
package com.valsaro.minebex.family.home.event;

/**
 * 亲子游首页列表滑过一定距离后发出，visible 表示回到顶部按钮是否显示。
 */
public class HeaderVisibilityEvent {
    private final boolean visible;

    public HeaderVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
