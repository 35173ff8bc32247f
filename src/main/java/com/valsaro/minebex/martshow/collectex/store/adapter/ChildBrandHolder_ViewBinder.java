/*
 * Creates a binding for a child brand holder from the target and its source cast to View; a source
 * of any other type fails the cast.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChildBrandHolder_ViewBinder implements ViewBinder<ChildBrandHolder> {
    @Override
    public Unbinder bind(Finder finder, ChildBrandHolder target, Object source) {
        return new ChildBrandHolder_ViewBinding(target, (View) source);
    }
}
