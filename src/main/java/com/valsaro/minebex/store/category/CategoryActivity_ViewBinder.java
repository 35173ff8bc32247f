/*
 * Butter Knife entry point that binds a CategoryActivity's views through
 * CategoryActivity_ViewBinding, returning it as the Unbinder.
 */
package com.valsaro.minebex.store.category;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CategoryActivity_ViewBinder implements ViewBinder<CategoryActivity> {

    @Override
    public Unbinder bind(Finder finder, CategoryActivity target, Object source) {
        // The finder and source arguments go unused; view lookups start from the activity window's
        // decor view.
        return new CategoryActivity_ViewBinding(target, target.getWindow().getDecorView());
    }

}
