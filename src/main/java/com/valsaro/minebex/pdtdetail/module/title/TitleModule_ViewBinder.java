/*
 * Lets ButterKnife bind a TitleModule by wrapping it and its source view in
 * TitleModule_ViewBinding.
 */
package com.valsaro.minebex.pdtdetail.module.title;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class TitleModule_ViewBinder implements butterknife.internal.ViewBinder<TitleModule> {

    @Override
    public Unbinder bind(Finder finder, TitleModule target, Object source) {
        // The finder is unused, and source must be a View or the cast throws.
        return new TitleModule_ViewBinding(target, (View) source);
    }

}
