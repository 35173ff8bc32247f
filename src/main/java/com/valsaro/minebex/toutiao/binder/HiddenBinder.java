/*
 * Hides the bound view with GONE on every bind, whatever the data, so it takes no layout space.
 */
package com.valsaro.minebex.toutiao.binder;

import android.view.View;

/**
 * 不显示
 */
public class HiddenBinder extends ViewBinder {
    @Override
    public void onBind(Object data) {
        getView().setVisibility(View.GONE);
    }
}
