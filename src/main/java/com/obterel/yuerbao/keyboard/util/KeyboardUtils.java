/*
 * Shows and hides the soft keyboard for a view, and detects it through a global layout listener on
 * the activity's content view. The listener measures the gap between the root view's height and
 * the bottom of the visible frame. It stores each new height through saveKeyboardHeight and
 * reports height and show/hide changes to a PanelCallback and a KeyboardHeightListener.
 * getKeyboardHeight reads that height back from a static cache, filled lazily from
 * SharedPreferences. attach returns the listener, which must be handed to detach to stop it.
 */
package com.obterel.yuerbao.keyboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.obterel.yuerbao.keyboard.PanelCallback;

/**
 * 软键盘工具: 显示/隐藏键盘, 监听键盘弹起收起并记录键盘高度, 供面板按键盘高度显示.
 */
public class KeyboardUtils {

    private static final String PREFS_NAME = "keyboard_panel";
    private static final String KEY_HEIGHT = "keyboard_height";
    /** 可见区域底部少于这个高度的变化不算键盘 (如导航栏) */
    private static final int MIN_KEYBOARD_HEIGHT_DP = 80;

    /**
     * -1 means not loaded yet. The field is static, so it is shared by every attached listener and
     * every reader in the process.
     */
    private static int cachedHeight = -1;

    /**
     * 键盘显示状态回调
     */
    public interface KeyboardHeightListener {
        /** 键盘弹起或高度变化, height 为键盘高度 */
        void onKeyboardShowing(int height);

        /** 键盘收起 */
        void onKeyboardHidden();
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }

    /**
     * 记录过的键盘高度; 没有记录时取屏幕高度的三分之一.
     */
    public static int getKeyboardHeight(Context context) {
        // Example: a display 2400 px tall with no stored height gives 800.
        return getKeyboardHeight(context, context.getResources().getDisplayMetrics().heightPixels / 3);
    }

    /**
     * 记录过的键盘高度; 没有记录时返回 defaultHeight.
     */
    public static int getKeyboardHeight(Context context, int defaultHeight) {
        // Rereads preferences whenever the cache holds no positive value, so a missing key is
        // looked up again on each call.
        if (cachedHeight <= 0) {
            cachedHeight = prefs(context).getInt(KEY_HEIGHT, -1);
        }
        return cachedHeight > 0 ? cachedHeight : defaultHeight;
    }

    public static int getMinKeyboardHeight(Context context) {
        // 80 dp converted to pixels with rounding. Example: density 3 gives 240.5, truncated to
        // 240.
        return (int) (MIN_KEYBOARD_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static void saveKeyboardHeight(Context context, int height) {
        // Skips non-positive heights and repeats of the cached value, so preferences are written
        // only when the height actually changes.
        if (height <= 0 || height == cachedHeight) {
            return;
        }
        cachedHeight = height;
        prefs(context).edit().putInt(KEY_HEIGHT, height).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 监听 activity 的键盘弹起/收起. target 收到键盘高度与显示状态 (可为 null), listener 收到回调 (可为 null).
     *
     * @return 已注册的监听, 用于 {@link #detach(Activity, ViewTreeObserver.OnGlobalLayoutListener)}
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(final Activity activity, final PanelCallback target,
                                                                 final KeyboardHeightListener listener) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean lastShowing;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                content.getWindowVisibleDisplayFrame(r);
                // Example: root height 2400 with a visible bottom of 1600 gives 800. A small gap
                // with no keyboard stays at or below the minimum and counts as hidden.
                int keyboardHeight = content.getRootView().getHeight() - r.bottom;
                boolean showing = keyboardHeight > getMinKeyboardHeight(activity);
                if (showing) {
                    // A new height while showing is saved and pushed to target. The listener gets
                    // it here only if the keyboard was already showing, because the first show is
                    // reported once by the transition block below.
                    if (keyboardHeight != cachedHeight) {
                        saveKeyboardHeight(activity, keyboardHeight);
                        if (target != null) {
                            target.updatePanelHeight(keyboardHeight);
                        }
                        if (lastShowing && listener != null) {
                            listener.onKeyboardShowing(keyboardHeight);
                        }
                    }
                }
                // Each show/hide transition is reported once. lastShowing belongs to this listener
                // instance, so separate attach calls track state on their own.
                if (showing != lastShowing) {
                    lastShowing = showing;
                    if (target != null) {
                        target.setPanelShown(showing);
                    }
                    if (listener != null) {
                        if (showing) {
                            listener.onKeyboardShowing(keyboardHeight);
                        } else {
                            listener.onKeyboardHidden();
                        }
                    }
                }
            }
        };
        // Registered on the content view's observer. detach finds the same view again by id to
        // remove it, so it must get the same activity.
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void detach(Activity activity, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        if (activity == null || layoutListener == null) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
