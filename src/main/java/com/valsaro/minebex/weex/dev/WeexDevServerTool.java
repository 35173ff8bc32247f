/*
 * Recognizes scanned codes that point at a weex dev-server bundle and opens them in the weex dev
 * screen. It also shows a floating "Weex" label that opens the scanner route when tapped. The
 * label is one statically held TextView: showWeexDebugView builds it and registers lifecycle
 * callbacks that put it on each activity's decor view on resume and take it off on pause.
 * hideWeexDebugView detaches it and unregisters the callbacks. setQRRouter must have set a
 * non-empty route before a tap does anything.
 */
package com.valsaro.minebex.weex.dev;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;

/**
 * Weex 调试工具：扫码打开 dev server 上的 weex 页面，以及各页面上的调试入口（点击打开扫码页）。
 * A dev-server code is an http(s) url carrying the bundle in its _wx_tpl parameter, the form
 * AbstractDevActivity renders.
 */
public final class WeexDevServerTool {

    public static final String WEEX_DEV_SERVER_SP_NAME = "weex_dev_server";

    /**
     * Route opened when the label is tapped; while null or empty the tap does nothing.
     */
    private static String sQRRouter;
    /**
     * Non-null only between a show and the matching hide, so it also serves as the "already shown"
     * flag that makes repeated showWeexDebugView calls no-ops.
     */
    private static View sDebugView;

    private static final Application.ActivityLifecycleCallbacks sDebugViewCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Attaching on resume makes the single label follow whichever activity is in front.
            attachDebugView(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Removing on pause leaves the label without a parent when the next activity resumes;
            // a View can belong to only one parent.
            detachDebugView();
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

    private WeexDevServerTool() {
    }

    /**
     * The route the debug entry opens to scan a dev-server code.
     */
    public static void setQRRouter(String router) {
        sQRRouter = router;
    }

    public static boolean isWeexDevServerUrl(Result result) {
        // A null result or empty text is never a dev-server code.
        if (result == null || TextUtils.isEmpty(result.getText())) {
            return false;
        }
        Uri uri = Uri.parse(result.getText());
        if (!TextUtils.equals("http", uri.getScheme()) && !TextUtils.equals("https", uri.getScheme())) {
            return false;
        }
        // A present but empty parameter, as in "?_wx_tpl=", still yields false.
        return !TextUtils.isEmpty(uri.getQueryParameter("_wx_tpl"));
    }

    /**
     * Opens the scanned page in the weex dev screen and closes the scanner.
     */
    public static void weexDevToolStart(Result result, Activity activity) {
        Bundle bundle = new Bundle();
        // The whole scanned text goes in "url", not just the _wx_tpl value.
        bundle.putString("url", result.getText());
        HBRouter.open(activity, "minebex://bb/base/weex", bundle);
        // Finishing the scanner after opening means back from the weex screen skips the scanner.
        activity.finish();
    }

    public static synchronized void showWeexDebugView() {
        Application application = AppGlobals.getApplication();
        // Returns without change when the label already exists or there is no application to build
        // it with.
        if (sDebugView != null || application == null) {
            return;
        }
        // Built with the application context because the same view is moved between different
        // activities' windows.
        TextView debugView = new TextView(application);
        debugView.setText("Weex");
        debugView.setTextColor(0xffffffff);
        debugView.setBackgroundColor(0x99000000);
        debugView.setPadding(20, 10, 20, 10);
        debugView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is looked up at tap time rather than captured, since the label
                // moves between activities.
                Activity current = AppGlobals.getCurrentActivity();
                if (current != null && !TextUtils.isEmpty(sQRRouter)) {
                    HBRouter.open(current, sQRRouter);
                }
            }
        });
        sDebugView = debugView;
        // Registering first lets every later resume pick the label up.
        application.registerActivityLifecycleCallbacks(sDebugViewCallbacks);
        // The activity already in front will not get another onActivityResumed, so it is attached
        // directly.
        Activity current = AppGlobals.getCurrentActivity();
        if (current != null) {
            attachDebugView(current);
        }
    }

    public static synchronized void hideWeexDebugView() {
        Application application = AppGlobals.getApplication();
        if (sDebugView == null) {
            return;
        }
        // Detach before clearing sDebugView, because detachDebugView finds the view through that
        // field.
        detachDebugView();
        if (application != null) {
            // With no application the callbacks stay registered, but attachDebugView then returns
            // at once because sDebugView is null.
            application.unregisterActivityLifecycleCallbacks(sDebugViewCallbacks);
        }
        sDebugView = null;
    }

    private static void attachDebugView(Activity activity) {
        if (sDebugView == null) {
            return;
        }
        // addView throws if the view still has a parent, so any previous attachment is removed
        // first.
        detachDebugView();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // FrameLayout params with END | CENTER_VERTICAL place the label at the right edge,
        // vertically centred.
        decor.addView(sDebugView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private static void detachDebugView() {
        // Does nothing when the label is not attached anywhere.
        if (sDebugView != null && sDebugView.getParent() != null) {
            ((ViewGroup) sDebugView.getParent()).removeView(sDebugView);
        }
    }
}
