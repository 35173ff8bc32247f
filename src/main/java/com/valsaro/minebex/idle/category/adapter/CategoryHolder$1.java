/*
 * Click handler for a top-level category row: a category with no children (null or empty mItems)
 * is reported as a leaf, otherwise its id, child list and level go to onCategoryClicked.
 */
package com.valsaro.minebex.idle.category.adapter;

import android.view.View;

import com.valsaro.minebex.idle.category.model.Category;

final class CategoryHolder$1 implements View.OnClickListener{
    private CategoryHolder holder;
    private Category category;
    private CategoryRvAdapter.OnCategoryClickListener listener;
     CategoryHolder$1(CategoryHolder holder, Category category, CategoryRvAdapter.OnCategoryClickListener listener) {
        this.holder = holder;
        this.category = category;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // Null and empty child lists both count as a leaf, so the listener never receives an empty
        // cats list from here.
        if (category.mItems == null || category.mItems.size() == 0){
                    //代表叶子节点了
                    //选中该项并回调外部
                    listener.onLeafClicked(category.mCateName, category.mCId, category.mLev);
                }else {
                    listener.onCategoryClicked(category.mCId, category.mItems, category.mLev);
                }
    }
}
