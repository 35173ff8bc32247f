/*
 * Click listener that stores navigation arguments when it is built. On each click it passes them,
 * with its activity, to C2cUtil.openTargetWithOptions.
 */
package com.valsaro.minebex.c2c.click;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.c2c.util.C2cUtil;

public class ActionClickListener implements View.OnClickListener {
    private String name;
    private String title;
    private Activity activity;
    /**
     * Nothing in this class changes it, so every click passes 0.
     */
    private int extraFlag = 0;
    private int id;
    private int type;
    private boolean selectable;

    /**
     * Leaves selectable false.
     */
    public ActionClickListener(Activity context, int type, int id, String name, String title) {
        this.activity = context;
        this.type = type;
        this.id = id;
        this.name = name;
        this.title = title;
    }

    public ActionClickListener(Activity context, int type, int id, String name, String title, boolean selectable) {
        this.activity = context;
        this.type = type;
        this.id = id;
        this.name = name;
        this.title = title;
        this.selectable = selectable;
    }

    /**
     * Uses the stored activity rather than the clicked view's context.
     */
    @Override
    public void onClick(View view) {
        C2cUtil.openTargetWithOptions(activity, type, id, name, title, selectable, extraFlag);
    }
}
