/*
 * Turns a FrameLayout into a keyboard-switch panel whose state (shown flag, pending hide, last
 * measure specs, height override) lives in a PanelStateHelper built in every constructor. Hiding
 * is deferred: markPendingHide only sets a flag, and the next onMeasure turns that flag into GONE
 * and measures at zero size. showPanel calls the superclass setVisibility directly, which skips
 * the guard in the overridden setVisibility. The guard ignores VISIBLE while the panel is marked
 * shown. updatePanelHeight resizes the panel to the stored keyboard height unless the helper says
 * to ignore recommended heights.
 */
package com.obterel.yuerbao.keyboard.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obterel.yuerbao.keyboard.PanelCallback;
import com.obterel.yuerbao.keyboard.PanelView;
import com.obterel.yuerbao.keyboard.helper.PanelStateHelper;
import com.obterel.yuerbao.keyboard.util.KeyboardUtils;
import com.valsaro.minebex.utils.DisplayUtils;

/**
 * 常用的 panel 包裹布局，直接把它当作 panel 使用即可
 */
public class SwitchPanelFrameLayout extends FrameLayout implements PanelView, PanelCallback {
    private PanelStateHelper panelHelper;

    public SwitchPanelFrameLayout(Context context) {
        super(context);
        initHelper(null);
    }

    public SwitchPanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(attrs);
    }

    public SwitchPanelFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper(attrs);
    }

    @TargetApi(21)
    public SwitchPanelFrameLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initHelper(attrs);
    }

    private void initHelper(AttributeSet attrs) {
        panelHelper = new PanelStateHelper(this, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        PanelStateHelper helper = panelHelper;
        if (visibility == VISIBLE) {
            // The pending hide is cleared before the early return below, so a VISIBLE request
            // cancels a deferred hide even when the call itself is ignored.
            helper.pendingHide = false;
        }
        // 可见性未变化，或 panel 已处于显示状态时忽略
        if (visibility == helper.view.getVisibility() || (helper.panelShown && visibility == VISIBLE)) {
            return;
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PanelStateHelper helper = panelHelper;
        if (helper.pendingHide) {
            // 待隐藏时直接隐藏，并按 0 尺寸测量
            helper.view.setVisibility(GONE);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        }
        // The specs go into the helper's array before being passed on. After a pending hide both
        // are EXACTLY 0. In this class only setVisibility(VISIBLE) clears pendingHide, so every
        // measure collapses the panel until then.
        helper.measuredSize[0] = widthMeasureSpec;
        helper.measuredSize[1] = heightMeasureSpec;
        super.onMeasure(panelHelper.measuredSize[0], panelHelper.measuredSize[1]);
    }

    @Override
    public final boolean isPanelShown() {
        return panelHelper.panelShown;
    }

    @Override
    public final boolean isPanelActive() {
        return panelHelper.isActive();
    }

    @Override
    final public void showPanel() {
        // Going through super skips the panelShown check in the override, so showing works even
        // while the panel is already marked shown.
        super.setVisibility(VISIBLE);
    }

    @Override
    final public void markPendingHide() {
        panelHelper.pendingHide = true;
    }


    /**
     * When true, updatePanelHeight returns without touching the layout.
     */
    public void setIgnoreRecommendHeight(boolean ignore) {
        panelHelper.ignoreRecommendHeight = ignore;
    }

    @Override
    public final void updatePanelHeight(int keyboardHeight) {
        // keyboardHeight is only compared against the current height; the height applied comes
        // from KeyboardUtils.getKeyboardHeight. For example, with a view height of 600, a
        // keyboardHeight of 672 and a 72-pixel status bar, the difference is 72 and nothing
        // changes. The view's context must be an Activity for the cast below.
        PanelStateHelper helper = panelHelper;
        if (!helper.ignoreRecommendHeight) {
            View view = helper.view;
            // 高度差仅为状态栏高度时不调整
            if (!view.isInEditMode() && view.getHeight() != keyboardHeight
                    && Math.abs(view.getHeight() - keyboardHeight) != DisplayUtils.getStatusBarHeight((Activity) view.getContext())) {
                int height = KeyboardUtils.getKeyboardHeight(view.getContext());
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // With no params yet, the view gets MATCH_PARENT width and the stored height;
                // setLayoutParams itself requests a layout, so the method returns early.
                if (layoutParams == null) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    return;
                }
                layoutParams.height = height;
                // Changing height in place does not trigger a layout, so one is requested
                // explicitly.
                view.requestLayout();
            }
        }
    }


    @Override
    final public void setPanelShown(boolean panelShown) {
        // isPanelShown reads this flag, and setVisibility checks it to drop VISIBLE requests.
        panelHelper.panelShown = panelShown;
    }
}
