package com.obterel.yuerbao.keyboard;

/**
 * 键盘监听的回调目标: 键盘高度变化与键盘显示状态.
 */
public interface PanelCallback {

    /** 键盘高度变化时, 面板按键盘高度调整 */
    void updatePanelHeight(int keyboardHeight);

    /** 键盘显示/隐藏 */
    void setPanelShown(boolean panelShown);
}
