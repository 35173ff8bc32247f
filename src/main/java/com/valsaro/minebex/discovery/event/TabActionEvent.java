/*
 * Plain holder pairing a target page class with an action code; both fields stay public and
 * mutable.
 */
package com.valsaro.minebex.discovery.event;

/**
 * 发现子 tab 的操作：fragmentClass 指定接收的页面类，action 0 为回到顶部并刷新，1 为下拉刷新
 */
public final class TabActionEvent {
    public Class fragmentClass;
    public int action;

    public TabActionEvent(Class fragmentClass, int action) {
        this.fragmentClass = fragmentClass;
        this.action = action;
    }
}
