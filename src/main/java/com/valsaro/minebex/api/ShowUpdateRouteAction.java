package com.valsaro.minebex.api;

import android.app.Activity;

import com.minebex.android.hbrouter.action.HBAbstractAction;
import com.minebex.android.hbrouter.annotations.Action;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.utils.AppUtils;

/**
 * 在当前 Activity 显示更新提示
 */
@Action(bundleName = "Base", value = "minebex/show_update")
public class ShowUpdateRouteAction extends HBAbstractAction<Void> {

    /**
     * Same behaviour as ShowUpdateAction, but reached through the router path
     * "minebex/show_update". Returns true only if the dialog was shown.
     */
    @Override
    public Object action() {
        Activity _mActivity = AppHelper.getApplication().getCurrentActivity();
        if (_mActivity != null) {
            AppUtils.showUpgradeDialog(_mActivity);
            return true;
        } else {
            return false;
        }
    }
}
