/*
 * Wires trigger views so a tap toggles between the soft keyboard and that trigger's panel inside
 * one SwitchPanelFrameLayout. attach gives each PanelTrigger a click listener. The listener reads
 * the container's visibility and its own panel's state to pick the direction, then uses
 * PanelTrigger's show and hide helpers so that only one panel shows at a time. Every listener
 * captures the same triggers array, so the triggers passed in one call hide each other.
 */
package com.obterel.yuerbao.keyboard.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obterel.yuerbao.keyboard.widget.SwitchPanelFrameLayout;

/**
 * 键盘与面板 (表情/图片等) 的切换: 点击某个面板的入口时收起键盘, 在面板容器里显示这个面板并隐藏其它面板;
 * 面板已显示时再次点击同一入口则切回键盘.
 */
public class KeyboardPanel {

    /**
     * 面板容器显示 (true) 或收起 (false) 时回调.
     */
    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * 一个面板与它的入口. 面板是 fragment 时, 第一次显示才加进面板容器 (tag 为类名).
     * clickListener 在切换之后收到入口的点击, 可为 null.
     */
    public static class PanelTrigger {
        /**
         * Exactly one of panelFragment and panelView is non-null, set by the constructor used.
         * Every method below branches on panelFragment.
         */
        final Fragment panelFragment;
        final View panelView;
        final View trigger;
        final View.OnClickListener clickListener;

        public PanelTrigger(Fragment panelFragment, View trigger, View.OnClickListener clickListener) {
            this.panelFragment = panelFragment;
            this.panelView = null;
            this.trigger = trigger;
            this.clickListener = clickListener;
        }

        public PanelTrigger(View panelView, View trigger, View.OnClickListener clickListener) {
            this.panelFragment = null;
            this.panelView = panelView;
            this.trigger = trigger;
            this.clickListener = clickListener;
        }

        /**
         * A fragment counts as showing when it is added and not hidden. A view counts only when
         * VISIBLE, so INVISIBLE reads as not showing.
         */
        boolean isPanelShowing() {
            if (panelFragment != null) {
                return panelFragment.isAdded() && !panelFragment.isHidden();
            }
            return panelView.getVisibility() == View.VISIBLE;
        }

        void showPanel(SwitchPanelFrameLayout panelLayout) {
            if (panelFragment != null) {
                if (panelFragment.isAdded()) {
                    panelFragment.getFragmentManager().beginTransaction().show(panelFragment).commitAllowingStateLoss();
                } else {
                    // The first show adds the fragment into the container's id through the
                    // activity's support FragmentManager. So panelLayout's context must be a
                    // FragmentActivity, and the layout needs an id.
                    FragmentManager fm = ((FragmentActivity) panelLayout.getContext()).getSupportFragmentManager();
                    fm.beginTransaction().add(panelLayout.getId(), panelFragment,
                            panelFragment.getClass().getSimpleName()).commitAllowingStateLoss();
                }
            } else {
                panelView.setVisibility(View.VISIBLE);
            }
        }

        void hidePanel() {
            if (panelFragment != null) {
                // Hides only an added, shown fragment, so a panel never shown is never added just
                // to be hidden.
                if (panelFragment.isAdded() && !panelFragment.isHidden()) {
                    panelFragment.getFragmentManager().beginTransaction().hide(panelFragment).commitAllowingStateLoss();
                }
            } else {
                panelView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 给每个入口设置点击切换. focusView 是输入框: 切到面板时只收起它的键盘 (保留焦点, 表情仍插入它), 切回时在它上面弹出键盘.
     */
    public static void attach(final SwitchPanelFrameLayout panelLayout, final View focusView,
                              final KeyboardVisibilityListener listener, final PanelTrigger... triggers) {
        for (final PanelTrigger panelTrigger : triggers) {
            panelTrigger.trigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean panelVisible = panelLayout.getVisibility() == View.VISIBLE;
                    // Both checks are needed. The container can be visible while showing another
                    // trigger's panel; then this tap switches panels instead of returning to the
                    // keyboard.
                    if (panelVisible && panelTrigger.isPanelShowing()) {
                        // 当前面板已显示: 切回键盘
                        panelLayout.setVisibility(View.GONE);
                        KeyboardUtils.showKeyboard(focusView);
                        if (listener != null) {
                            listener.onVisibilityChanged(false);
                        }
                    } else {
                        // Hides the keyboard without clearing focus, unlike
                        // KeyboardUtils.hideKeyboard, which also calls clearFocus.
                        InputMethodManager imm = (InputMethodManager) focusView.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                        }
                        for (PanelTrigger other : triggers) {
                            if (other != panelTrigger) {
                                other.hidePanel();
                            }
                        }
                        panelTrigger.showPanel(panelLayout);
                        panelLayout.showPanel();
                        // The listener hears true only when the container goes from hidden to
                        // visible. Switching panels while it is visible fires nothing.
                        if (!panelVisible && listener != null) {
                            listener.onVisibilityChanged(true);
                        }
                    }
                    // Runs after either branch, so the extra click listener sees the panel state
                    // that was just set.
                    if (panelTrigger.clickListener != null) {
                        panelTrigger.clickListener.onClick(v);
                    }
                }
            });
        }
    }
}
