/*
 * Lets ButterKnife bind a ViewHolderHadBaby by returning a new ViewHolderHadBaby_Unbinder built
 * from the target, finder and source.
 */
package com.valsaro.minebex.martshow.home.module.babyprofile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ViewHolderHadBaby_ViewBinder implements ViewBinder<ViewHolderHadBaby> {
    @Override
    public Unbinder bind(Finder finder, ViewHolderHadBaby target, Object source) {
        return new ViewHolderHadBaby_Unbinder<>(target, finder, source);
    }
}
