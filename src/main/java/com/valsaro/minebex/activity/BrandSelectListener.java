/*
 * Adapts FilterBrand items for FilterPickerDialog: mBid is the id and mName the label. The picked
 * ids are read from and written back to DiscoverFilterActivity.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.model.FilterBrand;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选页的品牌选择：所选品牌 id 存在页面的 selectedBrandIds
 */
class BrandSelectListener implements FilterPickerDialog.SelectListener<FilterBrand> {

    private final DiscoverFilterActivity activity;

    BrandSelectListener(DiscoverFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getId(FilterBrand item) {
        return item.mBid;
    }

    @Override
    public String getName(FilterBrand item) {
        return item.mName;
    }

    @Override
    public List<Integer> getSelectedIds() {
        return activity.selectedBrandIds;
    }

    @Override
    public void onSelected(ArrayList<Integer> ids) {
        // Replaces the activity's list with the dialog's new list, which holds at least one id.
        activity.selectedBrandIds = ids;
    }
}
