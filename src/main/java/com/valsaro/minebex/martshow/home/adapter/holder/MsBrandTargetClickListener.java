/*
 * A reusable click listener that keeps the holder and brand model it was created with and opens
 * the model's target when clicked.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;

import com.valsaro.minebex.martshow.common.AdTargetOpener;
import com.valsaro.minebex.martshow.home.model.MsHomeBrandV2Model;

/**
 * Opens the brand's target using the holder's context.
 */
public final class MsBrandTargetClickListener implements View.OnClickListener {
    private MsBrandHolderV2 holder;
    private MsHomeBrandV2Model model;

    public MsBrandTargetClickListener(MsBrandHolderV2 holder, MsHomeBrandV2Model model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        // The holder's context and the model's target are read at click time, not when the
        // listener is made.
        AdTargetOpener.openAdTarget(this.holder.context, this.model.target);
    }
}
