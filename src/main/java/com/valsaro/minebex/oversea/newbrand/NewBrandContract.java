/*
 * Declares the two sides of the new-brand listing screen. NewBrandView is what a screen
 * implements: issuing API requests, installing the list and filter-bar adapters, and showing
 * loading, refresh, empty, error and toast states. FilterPresenter exposes the current filter
 * criteria (category, region, brand type, keyword), share image and paging position, and lets
 * callers select or clear filters and reset state. OverseaNewBrandFilterAdapter hands a
 * NewBrandView to its filter holders so that filter clicks can reach the screen.
 */
package com.valsaro.minebex.oversea.newbrand;

import android.view.View;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.marshowlibs.recyclerview.mutiltype.MultiTypeAdapter;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.oversea.newbrand.model.FilterElement;

public interface NewBrandContract {

    interface NewBrandView {
        void startRequest(BaseApiRequest apiRequest);

        void showLoadError(Exception e);

        void showEmpty();

        void refresh();

        void setListAdapter(MultiTypeAdapter adapter);

        void addListAdapter(MultiTypeAdapter adapter);

        void setFilterAdapter(PageRecyclerViewAdapter adapter);

        /**
         * hasMore and isLoading are passed together so the list footer can be set from a single
         * call.
         */
        void setLoadingState(boolean hasMore, boolean isLoading);

        void setRefreshing(boolean refreshing);

        void showToast(String msg);

        void showError(Exception e);

        void showMessage(String msg);

        String getPageTitle();

        BaseSwipeBackActivity getActivity();

        View getRootView();

        void hideLoading();
    }

    interface FilterPresenter {

        String getCategory();

        String getRegion();

        String getBrandType();

        String getKeyword();

        String getShareImage();

        int getPage();

        int getPageSize();

        boolean hasMore();

        void setLoading(boolean loading);

        void selectFilter(FilterElement filter);

        void clearFilters();

        void reset();
    }
}
