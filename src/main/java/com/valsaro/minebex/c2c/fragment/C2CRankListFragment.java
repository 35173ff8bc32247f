/*
 * Shows a paged, pull-to-refresh ranking list of users for the tag id passed in the arguments,
 * together with ads from slot 130. FrameFragment drives loading through the RecyclerViewTemplate
 * from createViewStrategy, which builds one C2CGetRankListRequest per page. onRequestSuccess is
 * bound to that request's success and decides whether the adapter shows a footer. Between onCreate
 * and onDestroy the fragment listens on the EventBus: follow requests raised elsewhere are queued
 * through it, and slot-130 ad events replace the cached ads. The adapter field is filled when the
 * template creates its adapter.
 */
package com.valsaro.minebex.c2c.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.adapter.C2CRankListAdapter;
import com.valsaro.minebex.c2c.bean.C2CRankList;
import com.valsaro.minebex.c2c.request.C2CGetRankListRequest;
import com.valsaro.minebex.c2c.value.FollowRequestHolder;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageAnalyse
public class C2CRankListFragment extends FrameFragment{
    private C2CRankListAdapter adapter;
    private int tagId;

    /**
     * Kept across view recreation; when it is non-empty, onActivityCreated reuses it instead of
     * loading again.
     */
    private List<Ads> ads = new ArrayList<>();

    private RecyclerViewTemplate viewStrategy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagId = getArguments().getInt("tag_id");
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageRequest();
        if(ads.isEmpty()){
            // Ads for slot 130 are requested, and the result arrives through
            // onEventMainThread(AdEvent).
            AdsLoader.create(130).load();
        }else{
            adapter.setAds(ads);
        }
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        viewStrategy = new RecyclerViewTemplate<C2CRankList.UserItem, C2CRankList>(){
            // The paging framework calls this for each page, and it delegates to
            // createPageRequest.
            protected DataRequest generateRequest(int page) {
                return createPageRequest(page);
            }

            @Override
            protected RecyclerListAdapter<C2CRankList.UserItem> createRecyclerListAdapter() {
                // Stored on the fragment so the success handler, event handlers and onDestroy can
                // reach the adapter.
                C2CRankListFragment.this.adapter = new C2CRankListAdapter(C2CRankListFragment.this);
                return C2CRankListFragment.this.adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(C2CRankListFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            protected PageRequest<C2CRankList> createPageRequest(int page){
                C2CGetRankListRequest request = new C2CGetRankListRequest();
                request.setPage(page);
                // The tag id from the arguments becomes the request's type.
                request.setType(C2CRankListFragment.this.tagId);
                return request;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View rootView = super.createView(inflater, container);
                // Replaces the default pull header with a custom from-start, vertical loading
                // layout.
                MineBexPtrLoadingLayout headerLoadingLayout = new MineBexPtrLoadingLayout(C2CRankListFragment.this.getActivity(), PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
                headerLoadingLayout.setPtrDrawable(R.drawable.img_c2c_refresh_down);
                mPullRecycler.setHeaderLayout(headerLoadingLayout);
                return rootView;
            }
        };
        return viewStrategy;
    }

    @OnSuccess("C2CGetRankListRequest")
    public void onRequestSuccess(C2CRankList rankList){
        final RecyclerView recyclerView = (RecyclerView) viewStrategy.getPullToRefresh().getRefreshableView();

        // Posted so visible positions reflect the newly laid-out items. Example: with 5 items that
        // all fit on screen, first is 0 and last is 4 = 5 - 1, so isAllVisible is true.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                boolean isAllVisible = layoutManager.findFirstVisibleItemPosition() == 0 && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1;

                adapter.showFooterIfNeeded(isAllVisible);
            }
        });
    }

    public void onEventMainThread(FollowRequestHolder event){
        // FollowRequestHolder carries a request built elsewhere, and the fragment adds it to its
        // own request queue.
        addRequestToQueue(event.getRequest());
    }

    public void onEventMainThread(AdEvent event) {
        // Events for other slots are ignored, as are slot-130 events that arrive before the
        // adapter exists.
        if(event.type == 130 && adapter != null){
            ads.clear();
            ads.addAll(event.ads);
            adapter.setAds(ads);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A pending follow request is finished and released when the fragment is destroyed.
        if(adapter.followRequest != null){
            adapter.followRequest.finish();
            adapter.followRequest = null;
        }
    }
}
