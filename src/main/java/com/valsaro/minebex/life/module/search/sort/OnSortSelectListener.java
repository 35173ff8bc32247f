package com.valsaro.minebex.life.module.search.sort;

import android.view.View;

/**
 * Receives the choices made in the search result filter lists (sort, area/district, category,
 * tag). LifeSearchResultActivity implements it; the Select*Adapter rows report their clicks here.
 */
public interface OnSortSelectListener {
    void onSortSelected(View view, int sortId, String sortName);

    void onAreaSelected(View view, int areaId, int districtId, String areaName);

    void onCategorySelected(View view, int groupId, int cid, String categoryName);

    void onTagSelected(View view, String tag);

    void onFilterReset();

    String getRouterTarget();
}
