/*
 * Helpers for a navigation bar over Weex pages: finding the page's list view, and turning Weex
 * title settings into colors and pixel sizes. The methods are static and independent of each
 * other. getStatusBarHeight reads AppGlobals.application, which must be set before it is called.
 */
package com.valsaro.minebex.weex.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.AppUtils3;
import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.utils.WXViewUtils;

import java.util.ArrayDeque;
import java.util.Queue;

public final class NavBarUtils {

    private static final int DEFAULT_TEXT_SIZE = 16;

    private NavBarUtils() {
    }

    public static WXRecyclerView getListView(ViewGroup wxRootView) {
        return recursion(wxRootView);
    }


    /**
     * Breadth-first search: the WXRecyclerView nearest the root wins, ties going to the earlier
     * child. The root itself is never tested, and a match is returned without searching inside it.
     * Returns null when none is found.
     */
    private static WXRecyclerView recursion(ViewGroup parentView) {
        if (null == parentView) {
            return null;
        }
        Queue<ViewGroup> queue = new ArrayDeque<>();
        queue.offer(parentView);
        while (!queue.isEmpty()) {
            ViewGroup vg = queue.poll();
            if (vg.getChildCount() > 0) {
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View v = vg.getChildAt(i);
                    if (v instanceof ViewGroup) {
                        if (v instanceof WXRecyclerView) {
                            return (WXRecyclerView) v;
                        }
                        queue.offer((ViewGroup) v);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Parses the given string as a color and returns that color; empty or unparsable input yields
     * the default gray, e.g. "red" gives Color.RED while "xyz" gives #3d3d3d.
     */
    public static int getTitleTextColor(String bgColor) {
        // 如果传过来是空
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = "#3d3d3d";
        }
        int titleTextColor = 0;
        try {
            titleTextColor = Color.parseColor(bgColor);
        } catch (Exception e) {
            e.printStackTrace();
            titleTextColor = Color.parseColor("#3d3d3d");
        }

        return titleTextColor;
    }

    public static int getNavBarRealPx(final int navBarTitleSize) {
        // A size of 0 stays 0 without going through the Weex conversion.
        if (navBarTitleSize == 0) {
            return 0;
        }
        return (int) WXViewUtils.getRealPxByWidth(navBarTitleSize);
    }

    public static int getTitleTextSize(int navBarTitleSize) {
        // Values arrive at twice the dp size, and integer halving rounds down: 36 gives 18dp, 35
        // gives 17dp, and 0 falls back to 16dp.
        if (navBarTitleSize == 0) {
            navBarTitleSize = DEFAULT_TEXT_SIZE;
        } else {
            // 直接除以2处理,textSize统一用dp单位
            navBarTitleSize = navBarTitleSize / 2;
        }

        return AppUtils3.dpToPx(navBarTitleSize);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        Context context = AppGlobals.application;
        int result = 0;
        // Looks up the platform's status bar height dimension by name; if the platform defines no
        // such resource, 0 is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
