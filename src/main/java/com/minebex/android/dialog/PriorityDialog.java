/*
 * The flags DialogManager reads to place a dialog in its queue, let it block others or drop it on
 * a page change; showDialog and dismissDialog are called under the manager's lock.
 */
package com.minebex.android.dialog;

/**
 * 由 DialogManager 按优先级排队展示的弹窗
 */
public interface PriorityDialog {

    void showDialog();

    void dismissDialog();

    /**
     * 弹窗的唯一标识
     */
    String getDialogId();

    /**
     * true：有弹窗在展示时排队等候；false：立即展示
     */
    boolean needQueue();

    /**
     * true：展示时关闭其他正在展示的弹窗，自己展示期间其他弹窗都排队
     */
    boolean isExclusive();

    /**
     * true：页面（scheme）变化时仍留在队列中
     */
    boolean isPersistent();

    /**
     * true：同一标识只展示一次
     */
    boolean isOnce();

    /**
     * 是否可以在该页面（scheme）上展示
     */
    boolean canShow(String scheme);

    /**
     * 数值越大越先展示
     */
    int getPriority();
}
