/*
 * Click listener that forwards its constructor values to C2cUtils.jumpToTargetWithOptions. All
 * three constructors take the same five values and differ only in mode, which is 0 unless the
 * second constructor gives one, and enabled, which is false unless the third constructor passes
 * IsOnline.
 */
package com.valsaro.minebex.c2c.listener;

import android.app.Activity;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.c2c.util.C2cUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Stores fixed arguments and passes all of them to C2cUtils.jumpToTargetWithOptions on every click. Nothing
 * changes them after construction.
 */
public class ParamClickListener implements View.OnClickListener{
    private Activity activity;
    private int mode;
    private int sourceId;
    private int count;
    private String title;
    private String subtitle;
    /**
     * Only the third constructor changes this; the other two leave it false.
     */
    private boolean enabled = false;


    public ParamClickListener(Activity activity, int sourceId, int count, String title, String subtitle) {
        // The first and third constructors pin mode to 0; only the second takes it from the
        // caller.
        this.mode = 0;
        this.activity = activity;
        this.sourceId = sourceId;
        this.count = count;
        this.title = title;
        this.subtitle = subtitle;
        Class<Hack> hack = Hack.class;
    }
    public ParamClickListener(Activity activity, int sourceId, int count, String title, String subtitle, int mode){
        this.activity = activity;
        this.sourceId = sourceId;
        this.count = count;
        this.title = title;
        this.subtitle = subtitle;
        this.mode = mode;
        Class<Hack> hack = Hack.class;
    }
    public ParamClickListener(Activity activity, int sourceId, int count, String title, String subtitle, boolean IsOnline){
        this.mode = 0;
        this.activity = activity;
        this.sourceId = sourceId;
        this.count = count;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = IsOnline;
        Class<Hack> hack = Hack.class;
    }
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The argument order here is sourceId, count, title, subtitle, enabled, mode, with enabled
        // placed before mode.
        C2cUtils.jumpToTargetWithOptions(activity,sourceId, count, title, subtitle, enabled, mode);
    }
}
