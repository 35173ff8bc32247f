/*
 * Keeps one floating button for the whole app and moves it into whichever activity resumes.
 * install creates the button and registers lifecycle callbacks; a resume adds the button to that
 * activity's decor view and a pause removes it. uninstall unregisters the callbacks and removes
 * the button from the last hosting activity. The static state field holds the connection code that
 * setState writes and WsFloatView reads when redrawing.
 */
package com.valsaro.minebex.remotetest.support;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.view.ViewGroup;

import com.valsaro.minebex.remotetest.R;
import com.valsaro.minebex.remotetest.floatbutton.ActivityLifecycleAdapter;
import com.valsaro.minebex.remotetest.floatbutton.FloatButtonView;
import com.valsaro.minebex.remotetest.floatbutton.FloatViewHolder;

import java.lang.ref.WeakReference;

public final class FloatButtonManager {
    /**
     * Shared connection code, one of the FloatButtonView STATE values; it starts as disconnected.
     */
    public static int state = FloatButtonView.STATE_DISCONNECTED;
    private static FloatViewHolder floatView;

    private static ActivityLifecycleAdapter lifecycleCallbacks = new ActivityLifecycleAdapter() {
        @Override
        public final void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            FloatButtonManager.attach(activity);
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            FloatButtonManager.detach(activity);
        }
    };

    /**
     * Synchronized and guarded by the null check, so a second install does nothing until uninstall
     * clears the holder.
     */
    public static synchronized void install(Application application) {
        if (floatView == null) {
            floatView = new FloatViewHolder(application);

            // Activity lifecycle callbacks exist only from API level 14, so on older devices the
            // button is created but never attached.
            if (Build.VERSION.SDK_INT >= 14) {
                application.registerActivityLifecycleCallbacks(FloatButtonManager.lifecycleCallbacks);
            }
        }

    }

    public static void attach(Activity activity) {
        if (floatView == null) {
            return;
        }
        FloatViewHolder floatView = FloatButtonManager.floatView;
        floatView.activityRef = new WeakReference<>(activity);
        // A view can have only one parent, so the button is removed from any previous container
        // before being added here.
        if (floatView.view.getParent() != null) {
            ((ViewGroup) floatView.view.getParent()).removeView(floatView.view);
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(floatView.view);
    }

    public static void detach(Activity activity) {
        if (floatView == null) {
            return;
        }
        FloatViewHolder floatView = FloatButtonManager.floatView;
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(floatView.view);
    }

    public static synchronized void uninstall(Application application) {
        if (floatView == null) {
            return;
        }
        FloatViewHolder floatView = FloatButtonManager.floatView;
        if (Build.VERSION.SDK_INT >= 14) {
            application.unregisterActivityLifecycleCallbacks(FloatButtonManager.lifecycleCallbacks);
        }

        if (floatView.activityRef != null) {
            Activity activity = floatView.activityRef.get();
            if (activity != null) {
                ((ViewGroup) activity.getWindow().getDecorView()).removeView(floatView.view);
            }
        }
        // Clearing the holder lets a later install build a fresh button.
        FloatButtonManager.floatView = null;
    }

    /**
     * Requires a prior install, because the holder is dereferenced without a null check. The
     * background mapping matches WsFloatView.updateBackground.
     */
    public static void setState(int state) {
        FloatButtonManager.state = state;
        FloatButtonView view = FloatButtonManager.floatView.view;
        if (state == FloatButtonView.STATE_CONNECTED) {
            view.floatIcon.setBackgroundResource(R.drawable.remotetest_connected_bg);
        } else if (state == FloatButtonView.STATE_CONNECTING) {
            view.floatIcon.setBackgroundResource(R.drawable.remotetest_connecting_bg);
        } else {
            view.floatIcon.setBackgroundResource(R.drawable.remotetest_disconnected_bg);
        }
    }
}
