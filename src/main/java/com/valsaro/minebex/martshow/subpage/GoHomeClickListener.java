/*
 * Click handler for the empty view's go-home button when the selected-show section has no items;
 * it opens the main tab.
 */
package com.valsaro.minebex.martshow.subpage;

import android.view.View;

import com.valsaro.minebex.martshow.common.BrandShowRouter;

final class GoHomeClickListener implements View.OnClickListener {
    private SubPageRequestListener outer;

    GoHomeClickListener(SubPageRequestListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        BrandShowRouter.openMainTab(this.outer.owner);
    }
}
