package com.obterel.yuerbao.keyboard.helper;

import android.util.AttributeSet;
import android.view.View;

/**
 * 面板布局的状态: 待隐藏、键盘是否显示、是否忽略推荐高度, 以及最近一次测量用的尺寸.
 */
public class PanelStateHelper {

    public final View view;
    /** 待隐藏: 下一次测量时把面板设为 GONE */
    public boolean pendingHide;
    /** 键盘正在显示 */
    public boolean panelShown;
    /** 为 true 时不按键盘高度调整面板高度 */
    public boolean ignoreRecommendHeight;
    /** 最近一次交给父类测量的 width/height spec */
    public final int[] measuredSize = new int[2];

    public PanelStateHelper(View view, AttributeSet attrs) {
        this.view = view;
    }

    /** 面板没有待隐藏时处于显示状态 */
    public boolean isActive() {
        return !pendingHide;
    }
}
