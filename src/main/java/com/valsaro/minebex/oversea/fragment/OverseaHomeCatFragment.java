/*
 * Shows one overseas home category as a two-column product grid with an ad header and paging.
 * onCreateView reads the api_url, cat and title arguments, wires the refresh, load-more and scroll
 * listeners, and then starts the first load. loadData fetches page 1 through mPageListener, while
 * the load-more helper fetches mPageIndex + 1 through mLoadMoreListener. Both share the single
 * mRequest from getOrCreateRequest and the mHasMore and mPageIndex paging state. The annotated ad
 * handlers fill sections of the header and do nothing while it is null.
 */
package com.valsaro.minebex.oversea.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.ads.annotation.AdsHandler;
import com.valsaro.android.ads.annotation.AdsField;
import com.valsaro.android.ads.annotation.AdsSchema;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.adapter.OverseaHomeCatAdapter;
import com.valsaro.minebex.oversea.adapter.OverseaPitsGridViewAdapter;
import com.valsaro.minebex.oversea.model.OverseaHomeCatPageModel;
import com.valsaro.minebex.oversea.request.GetOverseaHomeCatInfoRequest;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.oversea.view.HomeCatHeaderView;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.EmptyView;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 首页各个品类的展示的fragment
 */
@AdsSchema(value = {96, 94, 187, 188, 192})
@PageAnalyse
public class OverseaHomeCatFragment extends BaseFragment {

    public RecyclerView mRecyclerView;

    PullToRefreshRecyclerView mRefreshView;
    OverseaHomeCatAdapter mAdapter;
    HomeCatHeaderView mHeaderView;
    EmptyView mEmptyView;

    // Number of the last page merged into the list; a first-page success sets it to 1 and each
    // load-more success adds one.
    int mPageIndex;
    // Set from each response and read by the load-more helper to decide whether another page may
    // be requested.
    boolean mHasMore;
    // Shared by first-page and load-more loads; each caller sets its page and listener just before
    // queuing it.
    GetOverseaHomeCatInfoRequest mRequest;
    float mScrollOffset = 0;    //记录recyclerView最近一次纵向滑动的距离

    // Holds the cat argument and is marked as a field for the ads annotations.
    @AdsField
    private String mCategory;

    private String mTitle;

    private String mApiUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mFragmentView = inflater.inflate(R.layout.oversea_fragment_home_cat, container, false);

        // getArguments must be supplied before the view is created, since it is dereferenced here
        // without a check.
        mApiUrl = getArguments().getString("api_url");
        // 类目信息获取
        mCategory = getArguments().getString("cat");
        mTitle = getArguments().getString("title");

        String actualApi = mApiUrl;
        if(!TextUtils.isEmpty(actualApi)){
            // For a signed-in user the gender_age placeholder is replaced by their key, so with
            // key 3 a URL containing gender_age gets 3 in its place; a signed-out user keeps the
            // URL unchanged.
            mApiUrl = UserSessionManager.getUserInfo() == null ? actualApi : actualApi.replace("gender_age",String.valueOf(UserSessionManager.getUserInfo().mGenderAgeKey));
        }

        mRefreshView = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.oversea_home_cat_recyclerview);
        mRecyclerView = mRefreshView.getRefreshableView();

        // Two spans per row give the two-column grid.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new OverseaHomeCatAdapter(getActivity());
        mAdapter.category = mTitle;

        mEmptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        mEmptyView.setVisibility(View.GONE);
        // Listeners and the load-more scroll hook are attached before setAdapter, so the first
        // scroll already reaches them.
        mRefreshView.setOnRefreshListener(new OverseaHomeCatFragment$1(this));
        mAdapter.setLoadMoreHelper(new OverseaHomeCatFragment$2(this));
        mAdapter.attachLoadMoreScrollListener(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new OverseaHomeCatFragment$3(this));


        // headview
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.oversea_home_cat_header, mRecyclerView, false);
        mHeaderView = new HomeCatHeaderView(getActivity(), headerView);

        // The header is set before loadData runs, so the first page lands under it.
        mAdapter.setHeaderView(headerView);

        // Loading starts before the view is returned, so a result may arrive only after
        // onCreateView has finished wiring every field the listeners use.
        loadData();
        return mFragmentView;
    }

    // Fills the header's four-column ad grid for slot 187 and hides it when the list is null or
    // empty.
    @AdsHandler(id = 187)
    protected void showFourPitsView(List<Ads> adList) {
        if(mHeaderView != null){
        String title = mTitle;

        if (adList != null && !adList.isEmpty()) {
            mHeaderView.fourCatRecycler.setVisibility(View.VISIBLE);

            OverseaPitsGridViewAdapter gridViewAdapter = new OverseaPitsGridViewAdapter(mHeaderView.activity, adList, 4);
            gridViewAdapter.title = title;
            mHeaderView.fourCatRecycler.setAdapter(gridViewAdapter);

        } else {
            mHeaderView.fourCatRecycler.setVisibility(View.GONE);
        }
        }
    }

    // Fills the header's two-column ad grid for slot 192; its divider is shown or hidden together
    // with the grid.
    @AdsHandler(id = 192)
    protected void showTwoPitsView(List<Ads> adList) {
        if(mHeaderView != null){
        String title = mTitle;

        if (adList != null && !adList.isEmpty()) {
            mHeaderView.twoCatRecycler.setVisibility(View.VISIBLE);
            mHeaderView.rootView.findViewById(R.id.v_divider_cat_two).setVisibility(View.VISIBLE);
            OverseaPitsGridViewAdapter gridViewAdapter = new OverseaPitsGridViewAdapter(mHeaderView.activity, adList, 2);
            gridViewAdapter.title = title;
            mHeaderView.twoCatRecycler.setAdapter(gridViewAdapter);

        } else {
            mHeaderView.twoCatRecycler.setVisibility(View.GONE);
            mHeaderView.rootView.findViewById(R.id.v_divider_cat_two).setVisibility(View.GONE);
        }
        }
    }

    //滚动广告
    @AdsHandler(id = 96)
    private void showLoopAds(List<Ads> mAdsItems) {
        // Header ads from slot 96 feed the looping banner, which is hidden when the list is null
        // or empty.
        if(mHeaderView != null){
        if (mAdsItems == null || mAdsItems.isEmpty()) {
            mHeaderView.adsLoopView.setVisibility(View.GONE);
            return;
        }

        mHeaderView.adsLoopView.setVisibility(View.VISIBLE);
        mHeaderView.adsLoopView.setData(mAdsItems);
        }
    }

    // Fills the header's daily products panel for slot 188 and hides the panel and both of its
    // dividers when there is no ad or the first ad has no kids.
    @AdsHandler(id = 188)
    private void showDailyProducts(List<Ads> mAdsItems) {
        if(mHeaderView != null){
        FragmentManager fragmentManager = getChildFragmentManager();
        String title = mTitle;

        if (mAdsItems == null || mAdsItems.isEmpty()) {
            mHeaderView.rootView.findViewById(R.id.v_divider_daily).setVisibility(View.GONE);
            mHeaderView.rootView.findViewById(R.id.v_divider_daily_bottom).setVisibility(View.GONE);
            mHeaderView.dailyPanel.setVisibility(View.GONE);
            return;
        }

        // Only the first ad is used: its kids feed the pager, its img the background and its
        // mBgImg the label.
        List<AdsKids> adsKids = mAdsItems.get(0).mAdsKids;
        if (adsKids == null || adsKids.size() == 0) {
            mHeaderView.rootView.findViewById(R.id.v_divider_daily).setVisibility(View.GONE);
            mHeaderView.rootView.findViewById(R.id.v_divider_daily_bottom).setVisibility(View.GONE);
            mHeaderView.dailyPanel.setVisibility(View.GONE);
            return;
        } else {
            mHeaderView.rootView.findViewById(R.id.v_divider_daily).setVisibility(View.VISIBLE);
            mHeaderView.rootView.findViewById(R.id.v_divider_daily_bottom).setVisibility(View.VISIBLE);
            mHeaderView.dailyPanel.setVisibility(View.VISIBLE);
        }

        HomeCatHeaderView.DailyProductViewPageAdapter adapter = mHeaderView.new DailyProductViewPageAdapter(fragmentManager, adsKids, title);
        mHeaderView.dailyViewPager.loopEnabled = true;
        mHeaderView.dailyViewPager.setAdapter(adapter);
        ImageRequest imageRequest = ImageLoader.with(mHeaderView.activity).load(mAdsItems.get(0).img);
        imageRequest.placeholder(R.color.white);
        imageRequest.into(mHeaderView.dailyBackground);
        ImageLoader.with(mHeaderView.activity).load(mAdsItems.get(0).mBgImg).into(mHeaderView.dailyLabel);
        mHeaderView.dailyIndicator.setViewPager(mHeaderView.dailyViewPager);
        adapter.notifyDataSetChanged();
        // A single kid needs no page indicator, so the panel shrinks to 173 dp; two or more kids
        // show the indicator and use 189 dp.
        if (mAdsItems.get(0).mAdsKids.size() == 1) {
            mHeaderView.dailyIndicator.setVisibility(View.GONE);
            mHeaderView.dailyPanelLayout.getLayoutParams().height = AppUtils3.dpToPx(173.0F);
        } else {
            mHeaderView.dailyIndicator.setVisibility(View.VISIBLE);
            mHeaderView.dailyPanelLayout.getLayoutParams().height = AppUtils3.dpToPx(189.0F);
        }
        }
    }

    // Builds a new request for mApiUrl when none exists or the last one has finished; an
    // unfinished request is returned as it is, so callers overwrite its page and listener before
    // queuing it.
    final GetOverseaHomeCatInfoRequest getOrCreateRequest() {
        if (mRequest == null || mRequest.isFinish()) {
            mRequest = new GetOverseaHomeCatInfoRequest(mApiUrl);
        } else {
            return mRequest;
        }
        return mRequest;
    }

    // Starts a first-page load, whose result replaces the list through mPageListener.
    final void loadData() {
        if (getOrCreateRequest() == null) {
            return;
        }
        mRequest.page = 1;
        mRequest.setRequestListener(mPageListener);
        addRequestToQueue(mRequest);
    }

    private RequestListener<OverseaHomeCatPageModel> mPageListener = new OverseaHomeCatFragment$4(this);

    // Appends each further page to the adapter and advances the paging state; it is set on
    // mRequest only by the load-more helper.
    RequestListener<OverseaHomeCatPageModel> mLoadMoreListener = new SimpleListener<OverseaHomeCatPageModel>() {

        @Override
        public void onSuccess(OverseaHomeCatPageModel result) {
            mHasMore = result.mHasMore;
            // Advances only on success, so a failed load-more retries the same page next time.
            mPageIndex += 1;
            mAdapter.onLoadFinished();
            mAdapter.addAll(result.mOverseaHomeItems);

            //没有更多了，显示底部提示栏
            if (!mHasMore) {
                OverseaGuidance overseaGuidance = OverseaUiUtils.getOverseaGuidance();
                mAdapter.add(overseaGuidance);
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() == null)
                return;
            handleException(e);
            // On a failed load-more the adapter's loading state is ended without touching the
            // items already shown.
            mAdapter.onLoadFailed2();
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters this fragment from the default EventBus before the base class tears it down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
