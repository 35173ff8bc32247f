/*
 * Builds a first-page module in two steps: initModule creates the view and keeps it, then
 * showModule fills it. Each step catches its own exceptions and logs them, so a failing module
 * never throws to its caller.
 */
package com.valsaro.minebex.martshow.firstpage.ads;

import android.view.View;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.utils.Logger;

/**
 * 首页加载各个模块的抽象类。
 */
public abstract class FirstPageModule {

    private View view;

    /**
     * create the module's view
     */
    protected abstract View createContentView();

    /**
     * draw view content
     */
    protected abstract void bindContent();

    /**
     * called when showModule fails
     */
    public void onFallback() {

    }

    public View initModule() {
        try {
            view = createContentView();
            return view;
        } catch (Exception e) {
            Logger.logThrowable(getClass().getName() + " initModule error", e);
            // On failure an empty view is returned instead, and the field keeps its previous
            // value, which is null if this was the first call.
            return new View(AppHelper.getApplication());
        }
    }

    public void showModule() {
        try {
            bindContent();
        } catch (Exception e) {
            Logger.logThrowable(getClass().getName() + " showModule error", e);
            // The view is null if initModule never ran or its first creation failed; in that case
            // only onFallback runs.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            // onFallback runs inside its own try, so an exception from a subclass's fallback is
            // only printed and is not rethrown.
            try {
                onFallback();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
