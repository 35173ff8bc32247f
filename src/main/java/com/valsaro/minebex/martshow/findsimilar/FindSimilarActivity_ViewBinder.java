/*
 * Binds a FindSimilarActivity's views against its own window decor view, ignoring the given
 * source, and returns the resulting FindSimilarActivity_ViewBinding as the Unbinder.
 */
package com.valsaro.minebex.martshow.findsimilar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FindSimilarActivity_ViewBinder implements ViewBinder<FindSimilarActivity> {

    @Override
    public Unbinder bind(Finder finder, FindSimilarActivity target, Object source) {
        return new FindSimilarActivity_ViewBinding(target, target.getWindow().getDecorView());
    }
}
