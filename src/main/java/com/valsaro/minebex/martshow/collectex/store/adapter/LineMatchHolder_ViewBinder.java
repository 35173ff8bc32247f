/*
 * Returns a new binding for a line match holder, passing the target and the source cast to View; a
 * non-View source throws.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LineMatchHolder_ViewBinder implements ViewBinder<LineMatchHolder> {
    @Override
    public Unbinder bind(Finder finder, LineMatchHolder target, Object source) {
        return new LineMatchHolder_ViewBinding(target, (View) source);
    }
}
