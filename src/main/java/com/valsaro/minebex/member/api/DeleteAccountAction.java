/*
 * Action that logs the user out, clears the stored user name and email, and restarts navigation
 * from the path intent on top of the current activity. When no activity is current, it does
 * nothing and never calls back.
 */
package com.valsaro.minebex.member.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;

public class DeleteAccountAction extends AbstractAction<Void> {
    @Override
    public void action(ActionCallback callback) {
        Activity mActivity = AppGlobals.getCurrentActivity();
        if (mActivity != null) {
            MemberUtils.logout();
            //清空用户基本信息
            PreferenceUtils.putSecureString(mActivity, "user_name", "");
            PreferenceUtils.putSecureString(mActivity, "minebex_pref_user_email", "");
            Intent intent = PageNavigator.createPathIntent((Context) mActivity);
            // CLEAR_TOP removes the activities above the target if the target is already in the
            // stack; NEW_TASK is added alongside it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }
}
