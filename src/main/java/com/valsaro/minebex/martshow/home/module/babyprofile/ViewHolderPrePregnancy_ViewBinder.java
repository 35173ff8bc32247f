/*
 * ButterKnife binder for ViewHolderPrePregnancy that hands the target, finder and source to its
 * generated ViewBinding and returns it as the Unbinder.
 */
package com.valsaro.minebex.martshow.home.module.babyprofile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ViewHolderPrePregnancy_ViewBinder implements ViewBinder<ViewHolderPrePregnancy> {
    @Override
    public Unbinder bind(Finder finder, ViewHolderPrePregnancy target,
                      Object source) {
        return new ViewHolderPrePregnancy_ViewBinding<>(target, finder, source);
    }
}
