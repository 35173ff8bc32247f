/*
 * Sets up the paged list behind SearchResultActivity. It builds search requests from the
 * activity's cityId, keyword and pageSize. It creates a TripAdapter in search mode, a vertical
 * layout with item spacing, and the callback that merges each page into the list. State flows both
 * ways: the strategy stores its adapter, recyclerView and refreshView in activity fields, and the
 * callback writes cityId and resultCount back for later requests.
 */
package com.valsaro.minebex.family.search;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.family.home.adapter.TripAdapter;
import com.valsaro.minebex.family.home.modle.TripListResult;
import com.valsaro.minebex.family.search.request.GetSearchResultRequest;
import com.valsaro.minebex.frame.FrameRequest;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerPageStrategy;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.views.BackToTopButton;

class SearchResultActivity$1 extends RecyclerPageStrategy<Object, TripListResult> {

    final SearchResultActivity activity;

    SearchResultActivity$1(SearchResultActivity activity) {
        super();
        this.activity = activity;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    protected FrameRequest<TripListResult> createRequest(int pageIndex) {
        GetSearchResultRequest request = new GetSearchResultRequest();
        // ver is always 1. The cityId may have been replaced by an earlier response.
        request.setCityId(activity.cityId).setVer(1).setKeywords(activity.keyword)
                .setPage(pageIndex).setPageSize(activity.pageSize);
        return request;
    }

    @Override
    protected BaseRecyclerAdapter<Object> createRecyclerAdapter() {
        // The activity keeps the same adapter instance that the strategy uses.
        activity.adapter = new TripAdapter(activity.mContext);
        activity.adapter.setMode(TripAdapter.MODE_SEARCH);
        activity.adapter.setKeyword(activity.keyword);
        return activity.adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        // The value 1 is LinearLayoutManager.VERTICAL.
        manager.setOrientation(1);
        // This relies on recyclerView already existing when the layout manager is requested. Each
        // call adds one more decoration.
        recyclerView.addItemDecoration(new SearchResultActivity$1$1(this));
        return manager;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup root) {
        View v = super.createView(inflater, root);
        // The views are copied only after super.createView returns, so the activity gets the
        // strategy's own list views.
        activity.recyclerView = recyclerView;
        activity.refreshView = refreshView;
        BackToTopButton backTop = (BackToTopButton) v.findViewById(AppResources.Id.back_top);
        backTop.attachToList(refreshView, 5);
        return v;
    }

    @Override
    protected ApiCallback<TripListResult> createRequestListener() {
        // Each call returns a new callback bound to this strategy, so it can update items,
        // pageIndex and hasMore.
        return new SearchResultActivity$1$2(this);
    }
}
