/*
 * Keeps two sort-and-filter header views showing the same state. Both views are built from the
 * same property list and enable flag. updateFilterState reads a SearchController's category,
 * welfare, price and property choices and lights or clears the filter indicator on both views
 * together. setSortHeaderListener wraps one shared listener so that a sort chosen on either view
 * is forwarded and then applied to the other view as well.
 */
package com.valsaro.minebex.search.logic;

import android.content.Context;

import com.valsaro.minebex.search.model.FilterProp;
import com.valsaro.minebex.search.view.SortHeaderView;

import java.util.List;

/**
 * 同步两个排序筛选头部视图的筛选状态
 */
public final class FilterPanel {

    public SortHeaderView firstView;
    public SortHeaderView secondView;

    public FilterPanel(Context context, List<FilterProp> propertyItems, boolean showPropertyPanel) {
        boolean searchEnable = SearchPopupHelper.isSearchInputEnabled();
        // The property area is enabled when search input is enabled or when no property panel is
        // shown; e.g. search input disabled with showPropertyPanel true gives false.
        boolean propertyEnabled = searchEnable || !showPropertyPanel;

        firstView = new SortHeaderView(context, propertyItems, propertyEnabled);
        secondView = new SortHeaderView(context, propertyItems, propertyEnabled);
    }

    public void updateFilterState(SearchController controller) {
        // Index 0 of each list acts as the catch-all entry; when it is not selected, a specific
        // choice is active and the indicator lights.
        if (controller.cateList != null
                && !controller.cateList.isEmpty()
                && !controller.cateList.get(0).mSelected) {//所有分类没有被选中
            firstView.setFilterSelected(true);
            secondView.setFilterSelected(true);

        } else if (controller.welfareList != null
                && !controller.welfareList.isEmpty()
                && !controller.welfareList.get(0).mSelected) {//所有福利没有被选中
            firstView.setFilterSelected(true);
            secondView.setFilterSelected(true);
        } else if (controller.priceMin == 0 && controller.priceMax == 0) {//没有修改价格区间
            if (controller.propList != null && !controller.propList.isEmpty()) {
                for (FilterProp filterProp : controller.propList) {
                    // One property with a positive selected id is enough; the early return skips
                    // the clearing below.
                    if (filterProp.mSelectedId > 0) {//有被选状态
                        firstView.setFilterSelected(true);
                        secondView.setFilterSelected(true);
                        return;
                    }
                }
            }

            // Reached only when no category, welfare, price or property choice is active.
            firstView.setFilterSelected(false);
            secondView.setFilterSelected(false);

        } else {
            firstView.setFilterSelected(true);
            secondView.setFilterSelected(true);
        }
    }

    /**
     * Gives both views the listener; each view's events also apply the chosen sort to the other
     * view, so the two headers stay in step.
     */
    public void setSortHeaderListener(SortHeaderView.SortHeaderListener listener) {
        firstView.setOnItemClickListener(new FilterPanelSecondCallback(this, listener));
        secondView.setOnItemClickListener(new FilterPanelFirstCallback(this, listener));
    }

}
