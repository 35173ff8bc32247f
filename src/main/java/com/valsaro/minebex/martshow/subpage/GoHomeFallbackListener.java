/*
 * Click handler for the go-home button when the response has no selected-show section at all; it
 * opens the main tab.
 */
package com.valsaro.minebex.martshow.subpage;

import android.view.View;

import com.valsaro.minebex.martshow.common.BrandShowRouter;

final class GoHomeFallbackListener implements View.OnClickListener {
    private SubPageRequestListener outer;

    GoHomeFallbackListener(SubPageRequestListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        BrandShowRouter.openMainTab(this.outer.owner);
    }
}
