/*
 * Click listener for a BrandInfoHolderEx: with no user session it sends the holder's activity to
 * login through BrandShowRouter, otherwise it casts the holder's context to NewBrandActivity and
 * calls toggleCollect.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.view.View;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.newbrand.NewBrandActivity;

public final class BrandInfoHolderEx$4 implements View.OnClickListener {
    private BrandInfoHolderEx holder;

    public BrandInfoHolderEx$4(BrandInfoHolderEx holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (!UserSessionManager.hasSession()) {
            BrandShowRouter.requireLogin(holder.activity);
            return;
        }

        ((NewBrandActivity)holder.context).toggleCollect();
    }

}
