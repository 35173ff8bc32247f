/*
 * Binds a MsImageBannerHolder's views by passing the target and the source, cast to View, to
 * MsImageBannerHolder_ViewBinding, whose instance is the returned Unbinder.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsImageBannerHolder_ViewBinder implements ViewBinder<MsImageBannerHolder> {

    @Override
    public Unbinder bind(Finder finder, MsImageBannerHolder target, Object source) {
        return new MsImageBannerHolder_ViewBinding(target, (View) source);
    }
}
