/*
 * Lets ButterKnife bind a ViewHolderDefault by returning a new ViewHolderDefault_Unbinder built
 * from the target, finder and source.
 */
package com.valsaro.minebex.martshow.home.module.babyprofile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ViewHolderDefault_ViewBinder implements ViewBinder<ViewHolderDefault> {
    @Override
    public Unbinder bind(Finder finder, ViewHolderDefault target, Object source) {
        return new ViewHolderDefault_Unbinder<>(target, finder, source);
    }
}
