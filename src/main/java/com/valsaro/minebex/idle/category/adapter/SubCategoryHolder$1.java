/*
 * Click handler for a second-level category row, built anew on each bind: with children it calls
 * onCategoryClicked with the child list and level, without (null or empty mItems) it calls
 * onLeafClicked with the row's name, id and level.
 */
package com.valsaro.minebex.idle.category.adapter;

import android.view.View;

import com.valsaro.minebex.idle.category.model.Category;

final class SubCategoryHolder$1 implements View.OnClickListener{
    private SubCategoryHolder holder;
    private Category category;
    private CategoryRvAdapter.OnCategoryClickListener listener;
     SubCategoryHolder$1(SubCategoryHolder holder, Category category, CategoryRvAdapter.OnCategoryClickListener listener) {
        this.holder = holder;
        this.category = category;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        if (category.mItems == null || category.mItems.size() == 0){
                    //代表叶子节点了
                    //选中该项并回调外部
                    listener.onLeafClicked(category.mCateName, category.mCId, category.mLev);
                }else {
                    listener.onCategoryClicked(category.mCId, category.mItems, category.mLev);
                }
    }
}
