/*
 * Debug overlay that lists the nezha names of tagged views. displayNeZhaView sets the static open
 * flag, registers lifecycle callbacks on the application and draws the panel on the current
 * activity. After that, each resumed activity redraws its panel. showPanel reuses or adds a tagged
 * TextView in the content frame and fills it by walking the view tree depth-first. closeNeZhaView
 * clears the flag, unregisters the callbacks and removes the panel from the current activity's
 * content.
 */
package com.valsaro.minebex.automation.tool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;

/**
 * Check view for the automation (nezha) tags: while open, every resumed page shows a panel that
 * lists the names of the views tagged by ViewBindHelper.
 */
public final class NeZhaCheckViewManager {

    /**
     * The same tag is used to find an existing panel and to mark a new one, so one content view
     * never gets two panels.
     */
    private static final String PANEL_TAG = "nezha_check_view";

    private static NeZhaCheckViewManager sInstance;
    /**
     * This static flag guards both display and close, so the callbacks are registered at most once
     * at a time.
     */
    private static boolean sOpen;

    private final Application application;
    /**
     * Only onActivityResumed acts. It redraws the panel each time a page comes to the front, so
     * the list matches that page's current views.
     */
    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            showPanel(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private NeZhaCheckViewManager(Context context) {
        // Keeps the application context, so an Activity passed in is not held by the singleton.
        application = (Application) context.getApplicationContext();
    }

    /**
     * Lazy creation under a lock. Only the first call's context is used, and contexts passed later
     * are ignored.
     */
    public static synchronized NeZhaCheckViewManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NeZhaCheckViewManager(context);
        }
        return sInstance;
    }

    public static boolean isNeZhaCheckViewOpen() {
        return sOpen;
    }

    public void displayNeZhaView() {
        if (sOpen) {
            return;
        }
        sOpen = true;
        application.registerActivityLifecycleCallbacks(callbacks);
        // The callbacks fire only on later resumes, so the page already showing is drawn here
        // directly.
        Activity current = AppGlobals.getCurrentActivity();
        if (current != null) {
            showPanel(current);
        }
    }

    public void closeNeZhaView() {
        if (!sOpen) {
            return;
        }
        sOpen = false;
        application.unregisterActivityLifecycleCallbacks(callbacks);
        Activity current = AppGlobals.getCurrentActivity();
        // A missing activity or content view leaves nothing to remove.
        ViewGroup content = current == null ? null : (ViewGroup) current.findViewById(android.R.id.content);
        View panel = content == null ? null : content.findViewWithTag(PANEL_TAG);
        if (panel != null) {
            content.removeView(panel);
        }
    }

    private void showPanel(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // Reuses the panel already in this content view, so repeated resumes only refresh its
        // text.
        TextView panel = (TextView) content.findViewWithTag(PANEL_TAG);
        if (panel == null) {
            panel = new TextView(activity);
            panel.setTag(PANEL_TAG);
            panel.setBackgroundColor(0x99000000);
            panel.setTextColor(0xffffffff);
            panel.setTextSize(10);
            panel.setPadding(10, 10, 10, 10);
            // As the content frame's last child, the panel draws over the page; START|BOTTOM
            // gravity puts it in the bottom-left corner for left-to-right layouts.
            content.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
        }
        StringBuilder names = new StringBuilder("nezha:");
        // The walk starts at the content view, so only the page's own views are listed.
        collectNames(content, panel, names);
        panel.setText(names);
    }

    private static void collectNames(View view, View panel, StringBuilder names) {
        // Skipping the panel keeps the overlay out of its own list.
        if (view == panel) {
            return;
        }
        Object name = view.getTag(R.id.nezha_view_name);
        if (name != null) {
            names.append('\n').append(name);
        }
        // The walk is depth-first with the parent first. For example, content holding A (named
        // "x"), which holds B (named "y"), gives the text "nezha:\nx\ny".
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectNames(group.getChildAt(i), panel, names);
            }
        }
    }
}
