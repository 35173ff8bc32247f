/*
 * Butter Knife entry point that binds a SearchResultActivity's views through
 * SearchResultActivity_ViewBinding, returning it as the Unbinder.
 */
package com.valsaro.minebex.store.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchResultActivity_ViewBinder implements ViewBinder<SearchResultActivity> {

    @Override
    public Unbinder bind(Finder finder, SearchResultActivity target, Object source) {
        // Finder and source are ignored; the decor view of the target's window serves as the
        // lookup root.
        return new SearchResultActivity_ViewBinding(target, target.getWindow().getDecorView());
    }

}
