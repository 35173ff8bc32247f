/*
 * Immutable event carrying one flag, fixed at construction; true asks the header to collapse,
 * false to expand.
 */
package com.valsaro.minebex.family.home.event;

/**
 * 亲子游首页列表滑动时发出：collapse 为 true 表示向上滑动，头部应收起。
 */
public class HeadCollapseEvent {
    private final boolean collapse;

    public HeadCollapseEvent(boolean collapse) {
        this.collapse = collapse;
    }

    public boolean isCollapse() {
        return collapse;
    }
}
