/*
 * Click handler for a third-level row that reports every click as a leaf, passing the row's name,
 * id and level to the shared listener without looking at its children.
 */
package com.valsaro.minebex.idle.category.adapter;

import android.view.View;

import com.valsaro.minebex.idle.category.model.Category;

final class SubSubCategoryHolder$1 implements View.OnClickListener{
    private SubSubCategoryHolder holder;
    private CategoryRvAdapter.OnCategoryClickListener listener;
    private Category category;

     SubSubCategoryHolder$1(SubSubCategoryHolder holder, CategoryRvAdapter.OnCategoryClickListener listener, Category category) {
        this.holder = holder;
        this.listener = listener;
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        listener.onLeafClicked(category.mCateName, category.mCId, category.mLev);
    }
}
