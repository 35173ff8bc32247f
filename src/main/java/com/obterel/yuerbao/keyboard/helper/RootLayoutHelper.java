/*
 * Compares each measured root height with the last accepted one to tell keyboard show from hide,
 * and drives the panel through PanelView. A shrink marks the panel pending hide. Growth shows it
 * only if the keyboard was showing and the panel is active.
 */
package com.obterel.yuerbao.keyboard.helper;

import android.app.Activity;
import android.view.View;

import com.obterel.yuerbao.keyboard.PanelView;
import com.obterel.yuerbao.keyboard.util.KeyboardUtils;
import com.valsaro.minebex.utils.DisplayUtils;

/**
 * 面板根布局的测量处理: 根布局高度变小 (键盘弹起) 时隐藏面板, 高度变大 (键盘收起) 且键盘原先显示、面板处于
 * 显示状态时显示面板, 避免面板与键盘同时出现造成的跳动.
 */
public class RootLayoutHelper {

    private final View rootView;
    /** 由根布局按 panel_id 找到后设置 */
    public PanelView panelView;
    /**
     * Stays -1 until the first call, which only records the baseline. Example: 1800 then 1000
     * gives an offset of 800, which counts as keyboard up.
     */
    private int lastHeight = -1;

    public RootLayoutHelper(View rootView) {
        this.rootView = rootView;
    }

    public void onMeasured(int height) {
        if (lastHeight < 0) {
            lastHeight = height;
            return;
        }
        int offset = lastHeight - height;
        if (offset == 0) {
            return;
        }
        // 只差状态栏高度时不是键盘引起的
        if (rootView.getContext() instanceof Activity
                && Math.abs(offset) == DisplayUtils.getStatusBarHeight(rootView.getContext())) {
            return;
        }
        // The baseline moves before the null-panel and minimum-height checks, so small changes
        // still shift it. A status-bar-only change does not move it.
        lastHeight = height;
        if (panelView == null) {
            return;
        }
        if (Math.abs(offset) < KeyboardUtils.getMinKeyboardHeight(rootView.getContext())) {
            return;
        }
        if (offset > 0) {
            // 键盘弹起
            panelView.markPendingHide();
        } else if (panelView.isPanelShown() && panelView.isPanelActive()) {
            // 键盘收起
            panelView.showPanel();
        }
    }
}
