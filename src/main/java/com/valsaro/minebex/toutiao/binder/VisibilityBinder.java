/*
 * Shows the bound view when the model is enabled, otherwise makes it INVISIBLE so it keeps its
 * layout space; other data is ignored.
 */
package com.valsaro.minebex.toutiao.binder;

import android.view.View;

import com.valsaro.minebex.toutiao.model.ToutiaoModel;

public class VisibilityBinder extends ViewBinder {
    @Override
    public void onBind(Object data) {
        if (!(data instanceof ToutiaoModel)) {
            return;
        }

        ToutiaoModel model = (ToutiaoModel) data;
        getView().setVisibility(model.enabled ? View.VISIBLE : View.INVISIBLE);
    }
}
