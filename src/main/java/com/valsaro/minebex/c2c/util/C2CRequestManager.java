/*
 * Routes an API request to the right sender for the screen that issues it. C2C base screens keep
 * their own request queue, a plain BaseActivity sends at once, and any other screen type is
 * rejected with IllegalArgumentException.
 */
package com.valsaro.minebex.c2c.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.c2c.activity.C2CBaseActivty;
import com.valsaro.minebex.c2c.fragment.C2CBaseFragment;
import com.valsaro.minebex.c2c.fragment.C2CBaseFrameFragment;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.RequestSender;

public final class C2CRequestManager {

    public static void addRequest(Activity activity, BaseApiRequest request) {
        // The C2C base type is tested before BaseActivity, so an activity that matches both is
        // queued, not sent directly. A null activity falls through to the exception.
        if (activity instanceof C2CBaseActivty) {
            ((C2CBaseActivty) activity).addRequestToQueue(request);
        } else if (activity instanceof BaseActivity) {
            RequestSender.send(request);
        } else {
            throw new IllegalArgumentException("C2CRequestManager 遇到了不支持的Aciticity");
        }
    }

    public static void addRequest(Fragment fragment, BaseApiRequest request) {
        // Only the two C2C fragment bases are accepted; a null fragment or any other type throws.
        if (fragment instanceof C2CBaseFragment) {
            ((C2CBaseFragment) fragment).addRequestToQueue(request);
        } else if (fragment instanceof C2CBaseFrameFragment) {
            ((C2CBaseFrameFragment) fragment).addRequestToQueue(request);
        } else {
            throw new IllegalArgumentException("C2CRequestManager 遇到了不支持的Fragment");
        }
    }
}
