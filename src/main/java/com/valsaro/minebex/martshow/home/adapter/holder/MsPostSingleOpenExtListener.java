/*
 * Click listener that opens the poster model's extTarget through AdTargetOpener, using the context
 * held by the single-cell holder; it differs from the target listener only in which model field it
 * opens.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;

import com.valsaro.minebex.martshow.common.AdTargetOpener;
import com.valsaro.minebex.martshow.home.model.MsHomePosterModel;

public final class MsPostSingleOpenExtListener implements View.OnClickListener {
    private MsPostSingleHolder holder;
    private MsHomePosterModel model;

    public MsPostSingleOpenExtListener(MsPostSingleHolder holder, MsHomePosterModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        AdTargetOpener.openAdTarget(holder.context, model.extTarget);
    }
}
