/*
 * Builds the view binding for this line holder from the target and its source view; the source
 * must be a View or the cast throws.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LineMarginLeft12dpHolder_ViewBinder implements ViewBinder<LineMarginLeft12dpHolder> {
    @Override
    public Unbinder bind(Finder finder, LineMarginLeft12dpHolder target, Object source) {
        return new LineMarginLeft12dpHolder_ViewBinding(target, (View) source);
    }
}
