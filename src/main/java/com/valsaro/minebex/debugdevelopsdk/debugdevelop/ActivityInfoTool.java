/*
 * Debug aid: once installed, its lifecycle callback adds a small translucent label with the
 * activity's full class name at the top centre of each resumed page's content frame. install and
 * uninstall are synchronized on the class and share the single callback field, so a second install
 * is ignored, while uninstall followed by install registers afresh. The label is found again by
 * its tag, so resuming the same page twice adds only one label.
 */
package com.valsaro.minebex.debugdevelopsdk.debugdevelop;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Debug tool: once installed, every page shown afterwards carries a label with its activity class
 * name.
 */
public final class ActivityInfoTool {

    /**
     * Used both to mark the label and to look it up, which keeps each content view to a single
     * label.
     */
    private static final String LABEL_TAG = "activity_info_label";

    private static Application.ActivityLifecycleCallbacks sCallbacks;

    public static synchronized void install(Application application) {
        // Already installed; registering again would add a second callback and double the work on
        // every resume.
        if (sCallbacks != null) {
            return;
        }
        sCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                showLabel(activity);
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
        application.registerActivityLifecycleCallbacks(sCallbacks);
    }

    public static synchronized void uninstall(Application application) {
        if (sCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(sCallbacks);
            // Cleared so that a later install can register a new callback.
            sCallbacks = null;
        }
    }

    private static void showLabel(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Returns when there is no content frame or when this page already shows a label from an
        // earlier resume.
        if (content == null || content.findViewWithTag(LABEL_TAG) != null) {
            return;
        }
        TextView label = new TextView(activity);
        label.setTag(LABEL_TAG);
        label.setText(activity.getClass().getName());
        // Black at about 60% alpha (0x99 of 0xff) so the page shows through underneath; the text
        // is opaque white.
        label.setBackgroundColor(0x99000000);
        label.setTextColor(0xffffffff);
        label.setTextSize(10);
        label.setPadding(10, 5, 10, 5);
        // Added as the last child, so it draws above the page's own layout; the FrameLayout params
        // carry the top-centre gravity.
        content.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }
}
