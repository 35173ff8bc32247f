/*
 * Click listener that opens the top poster model's mTarget through AdTargetOpener, reaching the
 * context through the top holder it was built with.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;

import com.valsaro.minebex.martshow.common.AdTargetOpener;
import com.valsaro.minebex.martshow.home.model.MsHomePosterTopModel;

public final class MsPostTopOpenTargetListener implements View.OnClickListener {
    private MsPostTopHolder holder;
    private MsHomePosterTopModel model;

    public MsPostTopOpenTargetListener(MsPostTopHolder holder, MsHomePosterTopModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        AdTargetOpener.openAdTarget(holder.context, model.mTarget);
    }
}
