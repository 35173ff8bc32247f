/*
 * Binds a MsAdsScrollHolder's views by passing the target and the source, cast to View, to
 * MsAdsScrollHolder_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsAdsScrollHolder_ViewBinder implements ViewBinder<MsAdsScrollHolder> {

    @Override
    public Unbinder bind(Finder finder, MsAdsScrollHolder target, Object source) {
        return new MsAdsScrollHolder_ViewBinding(target, (View) source);
    }
}
