/*
 * Hosts the deal list for one category in a pull-to-refresh list that loads further pages on its
 * own, reusing the list machinery of ExposeTodayFragment. onCreate reads the 1-based "pos"
 * argument, maps it to a tab's cat value in sortType and installs a first-page listener that
 * replaces the adapter contents. onCreateView wires the list, empty view and back-to-top button,
 * then starts the first refresh. selectCategory switches category in place: it shows a loading
 * dialog, sets isCategorySwitching and sends a fresh page-1 request from buildRequest. The
 * listener's onComplete then dismisses the dialog and, if that load succeeded, tells the hosting
 * ExposeCategoryActivity which position is now selected.
 */
package com.valsaro.minebex.module.tuan;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.TuanAdapter;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.tuan.model.TuanList;
import com.valsaro.minebex.module.tuan.request.GetTuanListRequest;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;

import java.util.ArrayList;

public class ExposeCategoryFragment extends ExposeTodayFragment{

    /**
     * Zero-length template for toArray, which returns a new array sized to the configured tab
     * list.
     */
    private MartShowTab[] martShowTabs = new MartShowTab[0];
    /**
     * True only between selectCategory and the next onComplete of the first-page listener, so an
     * ordinary pull-to-refresh never updates the activity's selection.
     */
    boolean isCategorySwitching = false;
    LoadingDialog loadingDialog17;
    /**
     * 1-based category index: position n maps to martShowTabs[n - 1].
     */
    int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c(true);

        martShowTabs = ConfigManager.getInstance().getAvailableMartShowTabs().toArray(martShowTabs);
        if(getArguments() != null){
            position = getArguments().getInt("pos");
        }
        // With "pos" 2, sortType takes martShowTabs[1].cat, the category sent by buildRequest.
        sortType = martShowTabs[position -1].cat;
        loadingDialog17 = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme, "");
        firstPageListener = new SimpleListener<TuanList>() {
            // Lives in the listener instance across loads: handleList sets it true, onError sets
            // it false, and onComplete reads it to decide whether a category switch took effect.
            boolean success = false;
            @Override
            public void onSuccess(TuanList tuanList) {
                handleList(tuanList);
            }
            public void handleList(TuanList tuanList) {
                // A first-page result replaces the list rather than appending, so the page counter
                // and the adapter data restart here.
                page = 1;
                adapter.clearData();
                if (tuanList.mTuanItems != null && !tuanList.mTuanItems.isEmpty()) {
                    adapter.appendData(tuanList.mTuanItems);
                    // Auto-loading continues while the server total exceeds what is held: mCount
                    // 75 with 30 items loaded gives hasMore true, and canLoadMore then lets
                    // loadNextPage fetch more.
                    hasMore =  tuanList.mCount > adapter.getData().size() ? true : false;
                }else {
                    // An empty result shows the server's description and turns hasMore off so no
                    // further page is requested.
                    emptyView.resetAsEmpty(tuanList.mEmptyDesc, -1, null);
                    hasMore = false;
                }
                adapter.notifyDataSetChanged();
                // Recorded on the monotonic clock, so changes to the wall clock do not affect it.
                lastRefreshTime = SystemClock.elapsedRealtime();

                updateTimes(tuanList);
                success = true;
            }

            @Override
            public void onComplete() {
                TrackingReporter.logEvent(getActivity(), 6032, String.valueOf(page), "");
                listView.onRefreshComplete();
                if(loadingDialog17.isShowing())
                    loadingDialog17.dismiss();

                if(isCategorySwitching){
                    isCategorySwitching = false;
                    // A failed switch leaves the activity's selected category unchanged.
                    if(success){
                        // A failed cast or call, for example when the host is another activity or
                        // the fragment is detached, is caught and ignored.
                        try{
                            ((ExposeCategoryActivity) getActivity()).updateSelectedCategory(position);
                        } catch (Exception e){
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).handleException(e);
                    // -1 marks that no successful refresh is on record.
                    lastRefreshTime = -1;
                }
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry reloads the first page and puts the empty view back into its
                        // fetching state.
                        refresh();
                        emptyView.resetAsFetching();
                    }
                });
                success = false;
            }

        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_expose_today, container, false);
        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        // The inner list drives paging: canLoadMore reads hasMore kept by the page listeners, and
        // onLoadMore asks for the next page.
        refreshableListView = (LoadMoreListView) listView.getRefreshableView();
        refreshableListView
                .setOnLoadMoreHelper(new OnLoadMoreHelper() {

                    @Override
                    public boolean canLoadMore() {
                        return hasMore;
                    }

                    @Override
                    public void onLoadMore() {
                        loadNextPage();
                    }
                });
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();
        adapter = createAdapter();
        listView.setAdapter(adapter);

        backToTopButton = (BackToTopButton)findInRootView(R.id.back_top);
        backToTopButton.attachToList(listView, 10);
        // The empty view was already set to fetching, so it shows progress until the first page or
        // an error arrives.
        refresh();
        return rootView;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Also stored in the adapter field, which the first-page listener clears and fills.
        adapter = new TuanAdapter<>(getActivity(), new ArrayList<>());
        return adapter;
    }

    /**
     * Reuses this fragment for another category instead of opening a new screen; position is
     * 1-based like the "pos" argument.
     */
    public void selectCategory(int position){
        if(!loadingDialog17.isShowing()) {
            loadingDialog17.show();
        }
        isCategorySwitching = true;
        sortType = martShowTabs[position -1].cat;
        this.position = position;
        GetTuanListRequest request = buildRequest();
        // buildRequest stores its result in tuanListRequest, so the field used below is that same
        // new request.
        if(request != null){
            tuanListRequest.setPage(1).setRequestListener(firstPageListener);
            sendRequest(tuanListRequest);
            // Jumps back to the top so the new category starts from its first item.
            refreshableListView.setSelection(0);
        }
    }

    @Override
    protected GetTuanListRequest buildRequest() {
        // An earlier request still running is finished and dropped, so only one list request for
        // this fragment is pending at a time.
        if (tuanListRequest != null && !tuanListRequest.isFinished) {
            tuanListRequest.finish();
            tuanListRequest = null;
        }

        tuanListRequest = new GetTuanListRequest();
        // Each page asks for 30 items of the category held in sortType.
        tuanListRequest.setCat(sortType).setPageSize(30);
        MinebexUserInfo info = MineBexApplication.getInstance().getUserInfo();
        if(info != null){
            tuanListRequest.setGenderAge(info.mGenderAgeKey);
        }
        tuanListRequest.setFilterSellout(true);
        return tuanListRequest;
    }
    /**
     * Left empty, so the call at the end of handleList does nothing for category lists.
     */
    @Override
    protected void updateTimes(TuanList tuanList) {
    }
}
