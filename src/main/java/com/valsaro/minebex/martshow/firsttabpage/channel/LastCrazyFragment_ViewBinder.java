/*
 * Lets ButterKnife bind LastCrazyFragment: bind casts the source to a View and returns a new
 * LastCrazyFragment_ViewBinding for the target as its Unbinder.
 */
package com.valsaro.minebex.martshow.firsttabpage.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valsaro.android.nuwa.Hack;

public final class LastCrazyFragment_ViewBinder implements ViewBinder<LastCrazyFragment> {
    public LastCrazyFragment_ViewBinder() {
        // Referencing Hack keeps this class from being pre-verified, so Nuwa can patch it.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Unbinder bind(Finder finder, LastCrazyFragment target, Object source) {
        // The source must be a View; any other object makes the cast throw ClassCastException.
        return new LastCrazyFragment_ViewBinding<>(target, (View) source);
    }
}
