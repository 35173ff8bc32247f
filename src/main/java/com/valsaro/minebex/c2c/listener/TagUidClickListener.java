/*
 * Opens the profile page of the user whose uid is stored on the clicked view under the tag_uid
 * key, passing mPosition along. The view must carry that tag and have an Activity context, and
 * LoginGuardClickListener falls back to this onClick.
 */
package com.valsaro.minebex.c2c.listener;

import android.app.Activity;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.utils.RouteNavigator;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class TagUidClickListener implements View.OnClickListener{

    /**
     * Stays null with the no-argument constructor and is handed to openC2cProfileWithPosition
     * unchanged.
     */
    private String mPosition = null;

    public TagUidClickListener() {
        Class<Hack> hack = Hack.class;
    }

    public TagUidClickListener(String position) {
        mPosition = position;
        Class<Hack> hack = Hack.class;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The cast requires the view's context to be an Activity.
        Activity activity = (Activity) v.getContext();
        String uid = String.valueOf(v.getTag(C2CResources.C2CIds.tag_uid));
        if(uid == null)
            throw new IllegalArgumentException(this.getClass().getSimpleName() + " 需要通过setTag的方式传进来uid");
        RouteNavigator.openC2cProfileWithPosition(activity, uid, mPosition);
    }
}
