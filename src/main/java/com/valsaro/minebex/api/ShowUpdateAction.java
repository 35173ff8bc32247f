/*
 * Shows the upgrade dialog over the current activity; the boolean result tells whether an activity
 * was there to host it.
 */
package com.valsaro.minebex.api;

import android.app.Activity;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.utils.AppUtils2;

public class ShowUpdateAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        Activity activity = AppGlobals.getCurrentActivity();
        // 更新升级逻辑
        if (activity != null) {
            AppUtils2.showUpgradeDialog(activity);
            return true;
        } else {
            return false;
        }

    }
}
