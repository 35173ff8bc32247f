/*
 * Click listener that opens the top poster model's extTarget through AdTargetOpener with the top
 * holder's context; unlike the single-cell version, it takes the top model type.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;

import com.valsaro.minebex.martshow.common.AdTargetOpener;
import com.valsaro.minebex.martshow.home.model.MsHomePosterTopModel;

public final class MsPostTopOpenExtListener implements View.OnClickListener {
    private MsPostTopHolder holder;
    private MsHomePosterTopModel model;

    public MsPostTopOpenExtListener(MsPostTopHolder holder, MsHomePosterTopModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        AdTargetOpener.openAdTarget(holder.context, model.extTarget);
    }
}
