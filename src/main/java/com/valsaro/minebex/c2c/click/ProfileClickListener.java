/*
 * Opens a C2C member profile when a view is clicked. The target uid is read from the view's
 * R.id.tag_uid tag, and the view's context is cast to Activity.
 */
package com.valsaro.minebex.c2c.click;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * 点击跳转到用户详情，uid 通过 setTag(R.id.tag_uid) 传入
 */
public class ProfileClickListener implements View.OnClickListener {
    private String uid = null;

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) v.getContext();
        String uid = String.valueOf(v.getTag(R.id.tag_uid));
        if (uid == null) {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + " 需要通过setTag的方式传进来uid");
        }
        // The uid given to the constructor, if any, is passed as the extra third argument. The
        // no-arg constructor leaves it null.
        if (this.uid == null) {
            IntentHelper.jumpToC2CMemberProfile(activity, uid, null);
        } else {
            IntentHelper.jumpToC2CMemberProfile(activity, uid, this.uid);
        }
    }

    public ProfileClickListener() {

    }

    public ProfileClickListener(String uid) {
        this.uid = uid;
    }
}
