/*
 * Handles the minebex/show_invite_code_dialog route by showing the invite-code dialog over the
 * current activity, using the img and type parameters.
 */
package com.valsaro.minebex.api;

import android.app.Activity;

import com.minebex.android.hbrouter.action.HBAbstractAction;
import com.minebex.android.hbrouter.action.HBCallback;
import com.minebex.android.hbrouter.annotations.Action;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.dialog.GetInviteCodeDialog;

import java.util.Map;

import org.json.JSONObject;

@Action(bundleName = "Base", value = "minebex/show_invite_code_dialog")
public class ShowInviteCodeDialogAction extends HBAbstractAction<JSONObject> {
    @Override
    public Object handleParams(Map<String, String> params, HBCallback callback) {
        Activity topActivity = AppGlobals.getCurrentActivity();
        // Only a BaseActivity can host the dialog; with any other activity, or none, nothing is
        // shown.
        if (topActivity instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) topActivity;
            try {
                GetInviteCodeDialog.show(activity, params.get("img"), params.get("type"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns true even when no dialog was shown or showing it threw.
        return true;
    }
}
