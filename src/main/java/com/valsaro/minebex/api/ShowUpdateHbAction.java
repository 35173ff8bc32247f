/*
 * Router action registered as show_update in the Base bundle that shows the upgrade dialog on the
 * application's current activity.
 */
package com.valsaro.minebex.api;

import android.app.Activity;

import cn.jiajixin.nuwa.Hack;

import com.minebex.android.hbrouter.action.HBAbstractAction;
import com.minebex.android.hbrouter.annotations.Action;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.utils.AppUtils2;

/**
 * 主动显示更新
 */
@Action(bundleName="Base", value="minebex/show_update")
public class ShowUpdateHbAction extends HBAbstractAction<Void> {
    public ShowUpdateHbAction() {
        // Reference to the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public Object action() {
        Activity activity = MineBexApplication.getInstance().getCurrentActivity();
        // The result tells the caller whether a dialog was requested: true when an activity was
        // available, false when none was.
        if (activity != null) {
            AppUtils2.showUpgradeDialog(activity);
            return true;
        } else {
            return false;
        }
    }
}
