/*
 * Click listener that checks guardType with C2cUtils.isStatus1 and isStatus4: if either holds, it
 * opens the shop home at targetUrl. Otherwise it defers to TagUidClickListener, which opens the
 * profile for the uid tagged on the view, passing the optional position given to the second
 * constructor.
 */
package com.valsaro.minebex.c2c.listener;

import android.app.Activity;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class LoginGuardClickListener extends TagUidClickListener{

    private int guardType;
    private String targetUrl;

    public LoginGuardClickListener(int guardType, String targetUrl) {
        super();
        this.guardType = guardType;
        this.targetUrl = targetUrl;
        Class<Hack> hack = Hack.class;
    }

    public LoginGuardClickListener(int guardType, String targetUrl, String position) {
        super(position);
        this.guardType = guardType;
        this.targetUrl = targetUrl;
        Class<Hack> hack = Hack.class;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if(C2cUtils.isStatus1(guardType) || C2cUtils.isStatus4(guardType)){
            // The view's context must be an Activity, or the cast throws.
            RouteNavigator.openC2cShopHome((Activity)v.getContext(), targetUrl);
        }else{
            super.onClick(v);
        }
    }
}
