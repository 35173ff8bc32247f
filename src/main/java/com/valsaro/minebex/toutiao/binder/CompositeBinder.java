/*
 * Runs several binders on one view in array order. ItemHolder uses it to stack a new binder after
 * an existing one on the same id. A null or empty array binds nothing.
 */
package com.valsaro.minebex.toutiao.binder;

import com.valsaro.android.nuwa.Hack;

public class CompositeBinder extends ViewBinder {

    private ViewBinder[] binders;

    public CompositeBinder(ViewBinder... binders) {
        this.binders = binders;
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBind(Object data) {
        if (binders == null || binders.length == 0) {
            return;
        }
        for (ViewBinder binder : binders) {
            bindTo(binder, data);
        }
    }
}
