/*
 * Connects ButterKnife's ViewBinder contract to BottomBarAdapter: binding creates a
 * BottomBarAdapter_ViewBinding for the target, using the source as the root view.
 */
package com.valsaro.minebex.martshow.productdetail.bottombar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valsaro.android.nuwa.Hack;

public final class BottomBarAdapter_ViewBinder implements ViewBinder<BottomBarAdapter> {
    public BottomBarAdapter_ViewBinder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override public Unbinder bind(Finder finder, BottomBarAdapter target, Object source) {
        // The source is cast to View, so a source that is not a View throws ClassCastException.
        return new BottomBarAdapter_ViewBinding<>(target, (View) source);
    }
}
