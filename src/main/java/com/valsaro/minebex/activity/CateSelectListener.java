/*
 * Adapts FilterCate items for FilterPickerDialog, using mCid as the id and mName as the label,
 * with the picked ids kept on DiscoverFilterActivity.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.model.FilterCate;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选页的类别选择：所选类别 id 存在页面的 selectedCateIds
 */
class CateSelectListener implements FilterPickerDialog.SelectListener<FilterCate> {

    private final DiscoverFilterActivity activity;

    CateSelectListener(DiscoverFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getId(FilterCate item) {
        return item.mCid;
    }

    @Override
    public String getName(FilterCate item) {
        return item.mName;
    }

    @Override
    public List<Integer> getSelectedIds() {
        // Returns the activity's live list, which the dialog reads to pre-check items and to build
        // the summary.
        return activity.selectedCateIds;
    }

    @Override
    public void onSelected(ArrayList<Integer> ids) {
        activity.selectedCateIds = ids;
    }
}
