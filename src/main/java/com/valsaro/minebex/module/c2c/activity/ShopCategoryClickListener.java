package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

/**
 * Click on one sort category of the shop tab: the previous category is unselected, index becomes
 * the selected one and the shop list is shown again for that sort.
 */
class ShopCategoryClickListener implements View.OnClickListener {
    private final C2CProfileSelfActivity$ShopFragment fragment;
    private final int index;

    ShopCategoryClickListener(C2CProfileSelfActivity$ShopFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        fragment.categoryLayout.getChildAt(fragment.selectedIndex).setSelected(false);
        fragment.selectedIndex = index;
        fragment.applySort();
    }
}
