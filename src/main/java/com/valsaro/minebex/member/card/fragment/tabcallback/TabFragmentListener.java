/*
 * Callbacks a tab fragment reports to the listener found for its page type. They cover setup, data
 * and request loading, the loading, empty and error views, selection, refresh and paging, and the
 * fragment lifecycle. Every method takes the calling CommonTabFragment as its first argument.
 */
package com.valsaro.minebex.member.card.fragment.tabcallback;

import com.valsaro.minebex.member.card.fragment.CommonTabFragment;
import com.valsaro.minebex.member.card.fragment.TabListPresenter;
import com.valsaro.minebex.member.card.requestor.CommonItemRequestor;

/**
 * tab下接口回调
 */

public interface TabFragmentListener {


    void initTab(CommonTabFragment fragment);

    /**
     * Receives the fragment's TabListPresenter along with the fragment.
     */
    void loadTabData(CommonTabFragment fragment, TabListPresenter presenter);

    /**
     * Same shape as loadTabData, but with a CommonItemRequestor in place of the presenter.
     */
    void loadTabRequest(CommonTabFragment fragment, CommonItemRequestor commonItemRequestor);

    void showEmptyView(CommonTabFragment fragment);

    void showLoading(CommonTabFragment fragment);

    void hideLoading(CommonTabFragment fragment);

    void onTabSelected(CommonTabFragment fragment);

    void onTabUnselected(CommonTabFragment fragment);

    /**
     * Kept separate from onLoadMore, so a full reload and a next-page fetch can be handled
     * differently.
     */
    void refreshTab(CommonTabFragment fragment);

    void onLoadMore(CommonTabFragment fragment);

    void onTabError(CommonTabFragment fragment);

    /**
     * The fragment's own lifecycle, reported from the matching CommonTabFragment callback.
     */
    void onViewCreated(CommonTabFragment fragment);

    void onStart(CommonTabFragment fragment);

    void onResume(CommonTabFragment fragment);

    void onPause(CommonTabFragment fragment);

    void onStop(CommonTabFragment fragment);

    void onDestroyView(CommonTabFragment fragment);

    void onDestroy(CommonTabFragment fragment);
}
