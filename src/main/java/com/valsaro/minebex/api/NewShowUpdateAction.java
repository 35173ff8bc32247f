/*
 * Handles the minebex/show_update route by showing the upgrade dialog over the current activity.
 * It returns true if a dialog was shown and false when no activity is current.
 */
package com.valsaro.minebex.api;

import android.app.Activity;

import com.minebex.android.hbrouter.action.HBAbstractAction;
import com.minebex.android.hbrouter.annotations.Action;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.AppUtils2;

@Action(bundleName = "Base", value = "minebex/show_update")
public class NewShowUpdateAction extends HBAbstractAction<Void> {
    @Override
    public Object action() {
        Activity activity = AppGlobals.getCurrentActivity();
        if (activity != null) {
            AppUtils2.showUpgradeDialog(activity);
            return true;
        } else {
            return false;
        }
    }
}
