/*
 * Defines the contract between the milk and diaper list screen and its presenter. The presenter
 * drives the view to navigate, show loading, errors and messages, and update the category, title,
 * tabs and sort index. It also hands the view adapters to add, remove or append. The view calls
 * back into the presenter to refresh, to load the next page, and to read the current category and
 * brand ids.
 */
package com.valsaro.minebex.oversea.module.milkdiaper;

import android.os.Bundle;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.oversea.module.milkdiaper.data.model.MilkDiaperCatItem;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

public interface MilkDiaperListContract {
    interface ListView2 {
        void openPage(String pageName);
        void openPageWithArgs(String pageName, Bundle args);
        void openUrl(String url, Bundle args);
        void openScheme(String s);
        void openSchemeWithArgs(String s, Bundle bundle);
        void showLoading();
        void hideLoading();
        void showError(Exception e);
        void showMessage(String msg);
        BaseActivity getBaseActivity();
        void setLoading(boolean isLoading);
        String getSelectedId();
        void showCategory(MilkDiaperCatItem catItem);
        /**
         * addItems, removeItems and appendItems each pass a whole HeaderFooterAdapter, so the view
         * works on the adapter rather than on raw item lists.
         */
        void addItems(HeaderFooterAdapter adapter);
        void removeItems(HeaderFooterAdapter adapter);
        void appendItems(HeaderFooterAdapter adapter);
        void scrollToTab(int pos);
        void showTitle(String title);
        void selectTab(int pos);
        void setSortIndex(int sortIndex);
    }
    interface ListPresenter{
        void refresh();
        void setRefreshing(boolean isRefreshing);
        void loadNextPage();
        String getCatId();
        String getBrandId();
    }
}
