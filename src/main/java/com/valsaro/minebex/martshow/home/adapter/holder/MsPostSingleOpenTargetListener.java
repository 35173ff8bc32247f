/*
 * Click listener that opens the poster model's mTarget through AdTargetOpener; the single-cell
 * holder is kept only to reach its context when the click happens.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;

import com.valsaro.minebex.martshow.common.AdTargetOpener;
import com.valsaro.minebex.martshow.home.model.MsHomePosterModel;

public final class MsPostSingleOpenTargetListener implements View.OnClickListener {
    private MsPostSingleHolder holder;
    private MsHomePosterModel model;

    public MsPostSingleOpenTargetListener(MsPostSingleHolder holder, MsHomePosterModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        AdTargetOpener.openAdTarget(holder.context, model.mTarget);
    }
}
