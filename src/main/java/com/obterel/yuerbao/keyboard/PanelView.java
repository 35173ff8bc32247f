package com.obterel.yuerbao.keyboard;

/**
 * 面板 (表情/图片等) 一侧: 根布局在键盘弹起或收起时通过它隐藏或显示面板.
 */
public interface PanelView {

    /** 键盘是否正在显示 (由 {@link PanelCallback#setPanelShown(boolean)} 记录) */
    boolean isPanelShown();

    /** 面板当前是否处于显示状态 (没有待隐藏) */
    boolean isPanelActive();

    /** 键盘收起后把面板显示出来 */
    void showPanel();

    /** 键盘弹起时标记面板待隐藏, 在下一次测量时隐藏 */
    void markPendingHide();
}
