/*
 * Shows a paged list of sale items with pull-to-refresh for the first page and auto load-more for
 * later pages, with an optional banner ad in a list header. onRefresh and onMore share one request
 * field, so a new refresh cancels whatever request is pending, and load-more starts only when none
 * is pending. mCanLoadMore gates the load-more helper, and mPage records the last page the server
 * returned. The last response is kept in results, so a recreated view is rebuilt without a new
 * fetch. Scroll position, top reach and ad loading are exchanged with the host through EventBus
 * events.
 */
package com.valsaro.minebex.martshow.tomorrow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.cache.CacheManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.util.MartShowUtils;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.martshow.model.OverseaMartList;
import com.valsaro.minebex.martshow.request.PagedRestRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.minebex.views.ShowTopHost;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MartShowTomorrowFragment extends BaseFragment implements PullToRefreshBase.OnShowTopListener {
    @ViewInject
    private AutoLoadMoreListView mListView;

    @ViewInject
    private EmptyView mEmptyView;
    @ViewInject
    private ImageView mMartShowTomorrowView;
    @ViewInject
    private LinearLayout mHeaderAdsContainer;
    private BackToTopButton mBackToTopButton;
    private OverseaMartAdapter mAdapter;
    private PagedRestRequest mMartShowRequest;
    private String mApiUrl;
    private String mTitle;
    /**
     * Survives view recreation while the fragment instance lives; onCreateView fills the list from
     * it instead of fetching again, and load-more appends new pages to it.
     */
    private OverseaMartList results;
    private boolean isDouble = false;
    protected int mTotalNum;
    /**
     * Page number taken from the latest response; onMore asks for mPage + 1, so after page 3
     * arrives the next request is page 4.
     */
    private int mPage = 1;
    private int PAGE_SIZE = 30;
    /**
     * Read by the load-more helper; it is false while a refresh is pending and after a response
     * with has_more other than 1.
     */
    private boolean mCanLoadMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.martshow_layout_martshow_display, container, false);

        AutoLoadMoreListView listView = (AutoLoadMoreListView) root.findViewById(R.id.listview);

        ((AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView()).setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Lets the list decide whether to show its load-more footer; the second check in
                // onLoadMore covers a flag change after the helper last asked.
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                if (mCanLoadMore) {
                    onMore();
                }
            }
        });

        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                MartShowTomorrowFragment.this.onRefresh();
            }
        });

        // Top-reached callbacks are wired only when the host implements ShowTopHost, so onShowTop
        // never fires in other hosts.
        if (getActivity() != null && getActivity() instanceof ShowTopHost) {
            listView.setmOnShowTopListener(this);
        }
        mEmptyView = (EmptyView) root.findViewById(R.id.ev_empty);
        listView.setEmptyView(mEmptyView);

        //header ads container
        mHeaderAdsContainer = new LinearLayout(getActivity());
        mHeaderAdsContainer.setBackgroundColor(getResources().getColor(R.color.bg_base));
        mHeaderAdsContainer.setOrientation(LinearLayout.VERTICAL);
        listView.getRefreshableView().addHeaderView(mHeaderAdsContainer);

        // A restored state already holds the processed URL, so preProcessUrl runs only on the
        // first creation from arguments.
        if (savedInstanceState != null) {
            mApiUrl = savedInstanceState.getString("api_url");
            isDouble = savedInstanceState.getBoolean("is_double", false);
            mTitle = savedInstanceState.getString("title");
        } else {
            mApiUrl = getArguments().getString("api_url");
            mApiUrl = preProcessUrl(mApiUrl);
            isDouble = getArguments().getBoolean("is_double", false);
            mTitle = getArguments().getString("title");
        }
        mAdapter = new OverseaMartAdapter(getActivity(), new ArrayList<>());
        listView.getRefreshableView().setAdapter(mAdapter);

        mListView = listView;
        mEmptyView.resetAsFetching();
        // With cached results the list is filled at once; otherwise a page-1 request starts and
        // the empty view stays in its fetching state until a reply arrives.
        if (results != null) {
            inflateHomePage(results);
        } else {
            onRefresh();
        }
        mHeaderAdsContainer.removeAllViews();
        // The banner is added only when the title matches the tomorrow tab string, so other tabs
        // using this fragment get an empty header.
        if (TextUtils.equals(getString(R.string.tomorrow_tab), mTitle)) {
            addMartShowTomorrowAds();
        }
        mAdapter.notifyDataSetChanged();
        mBackToTopButton = (BackToTopButton) root.findViewById(R.id.back_top);

        setBackToTop();

        EventBus.getDefault().register(this);
        return root;
    }

    public void setBackToTop() {
        MotionTrackListView.TouchScrollCallback mCallback = new MotionTrackListView.TouchScrollCallback() {
            @Override
            public void onTouchScrollStart() {
                // Both scroll callbacks apply the same rule: a first visible row above 5 (row 6 or
                // later) posts a show event, anything else posts a hide event.
                if (((ListView) mListView.getRefreshableView()).getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {
                    EventBus.getDefault().post(new HideBackTopEvent());
                }
            }

            @Override
            public void onTouchScrollEnd() {
                if (((ListView) mListView.getRefreshableView()).getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {
                    EventBus.getDefault().post(new HideBackTopEvent());
                }
            }
        };
        MotionTrackListView.TouchScrollListener motionTrackScrollListener = new MotionTrackListView.TouchScrollListener(mCallback);
        mListView.setOnScrollListener(motionTrackScrollListener);
    }

    /**
     * Replaces the adapter contents with one response: it clears items, applies the image size,
     * shows the empty state when there are no items, sets mCanLoadMore from has_more == 1 and ends
     * the refresh indicator.
     */
    private void inflateHomePage(OverseaMartList sMartShowRes) {
        mPage = sMartShowRes.mPage;
        mAdapter.clear();
        mAdapter.setDisplaySize(sMartShowRes.mImgWidth, sMartShowRes.mImgHeight);
        if (sMartShowRes == null || sMartShowRes.mMartShows == null || sMartShowRes.mMartShows.size() <= 0) {

            mEmptyView.reset(R.drawable.loading_failed, R.string.no_recom, -1, R.string.go_to_home, null);
        } else {
            mAdapter.appendItems(sMartShowRes.mMartShows);
        }
        mAdapter.notifyDataSetChanged();
        mCanLoadMore = sMartShowRes.has_more == 1;
        mListView.onRefreshComplete();
    }

    /**
     * Uses only the first ad of the list, and creates the image view once, hidden, until an ad is
     * present.
     */
    private void addMartShowTomorrowAds() {
        List<Ads> martshowTomorrowAds = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartshowTomorrowAds);
        if (mMartShowTomorrowView == null) {
            mMartShowTomorrowView = new CustomImageView(getActivity());
            mMartShowTomorrowView.setScaleType(ImageView.ScaleType.FIT_XY);
            mMartShowTomorrowView.setVisibility(View.GONE);
            mHeaderAdsContainer.addView(mMartShowTomorrowView);
        }
        if (martshowTomorrowAds != null && !martshowTomorrowAds.isEmpty()) {
            mMartShowTomorrowView.setVisibility(View.VISIBLE);
            Ads martshowTomorrowAd = martshowTomorrowAds.get(0);
            int screenWidth = MartShowUtils.getScreenWidth(getActivity());
            int imageHeight;
            // Height keeps the ad's aspect ratio: a 750x200 ad on a 1080-pixel screen gives 1080 *
            // 200 / 750 = 288; without both sizes the 100/640 ratio gives 1080 * 100 / 640 = 168
            // after integer division.
            if (martshowTomorrowAd.width != 0 && martshowTomorrowAd.height != 0) {
                imageHeight = screenWidth * martshowTomorrowAd.height / martshowTomorrowAd.width;
            } else {
                imageHeight = screenWidth * 100 / 640;
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
            mMartShowTomorrowView.setLayoutParams(lp);
            ImageLoader.with(this).load(martshowTomorrowAd.img).into(mMartShowTomorrowView);
            // The click listener reads the ad back from the tag, so a later call that changes the
            // tag also changes what a click opens.
            mMartShowTomorrowView.setTag(martshowTomorrowAd);
            mMartShowTomorrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log("View onClick eventinject:" + view);
                    MobclickAgent.onEvent(getActivity(), "kMartshowDisplayBanner", mTitle);
                    AdRouter.openAd((Ads) view.getTag(), getActivity());
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("api_url", mApiUrl);
        outState.putBoolean("is_double", isDouble);
        outState.putString("title", mTitle);
    }

    /**
     * For a search URL such as "a/martshow/search/x.html", every ".html" becomes "-1.html", giving
     * "a/martshow/search/x-1.html"; then each "gender_age" is replaced by the signed-in user's
     * key, or left as is when no user is present.
     */
    private String preProcessUrl(String url) {
        if (url.contains("martshow/search") && !url.endsWith("-1.html")) {
            url = url.replace(".html", "-1.html");
        }
        url = (UserManager.getUser() != null) ? url.replace("gender_age", String.valueOf(UserManager.getUser().mGenderAgeKey)) : url;

        return url;
    }

    /**
     * Cancels any unfinished request, including a pending load-more, and disables load-more until
     * the refresh listener answers; a refresh always asks for page 1.
     */
    private void onRefresh() {
        if (mMartShowRequest != null && !mMartShowRequest.isFinished)
            mMartShowRequest.finish();

        mCanLoadMore = false;

        mMartShowRequest = new PagedRestRequest(mApiUrl);

        mMartShowRequest.setPage(1);
        mMartShowRequest.setPageSize(PAGE_SIZE);
        mMartShowRequest.setRequestListener(mOnRefreshListener);
        addRequestToQueue(mMartShowRequest);


    }


    /**
     * Starts nothing while any request is pending, so load-more cannot overlap a refresh or
     * another load-more.
     */
    private void onMore() {
        if (mMartShowRequest == null || mMartShowRequest.isFinished) {
            mMartShowRequest = new PagedRestRequest(mApiUrl);
            mMartShowRequest.setPage(mPage + 1);
            mMartShowRequest.setPageSize(PAGE_SIZE);
            mMartShowRequest.setRequestListener(mOnMoreListener);
            addRequestToQueue(mMartShowRequest);
        }
    }


    /**
     * On success the response becomes the cached results and sets the total count; on error
     * load-more is enabled again and the exception goes to the host, which is cast to
     * BaseActivity.
     */
    private RequestListener<OverseaMartList> mOnRefreshListener = new RequestListener<OverseaMartList>() {

        @Override
        public void onComplete() {
            mListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(OverseaMartList oSuggestion) {
            results = oSuggestion;
            mTotalNum = oSuggestion.mCount;
            inflateHomePage(results);
        }

        @Override
        public void onError(Exception e) {
            mCanLoadMore = true;
            ((BaseActivity) getActivity()).handleException(e);
            if (mMartShowRequest != null && TextUtils.isEmpty(mMartShowRequest.getCacheKey())) {
                if (CacheManager.getModel(MineBexApplication.getAppContext(), mMartShowRequest.getCacheKey(), OverseaMartList.class) != null) {
                    // The retry action starts a new refresh and puts the empty view back into its
                    // fetching state.
                    mEmptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.log("View onClick eventinject:" + v);
                            onRefresh();
                            mEmptyView.resetAsFetching();
                        }
                    });
                }
            }

        }
    };

    /**
     * Appends one further page. A page size of 0 marks the end: load-more is turned off, then
     * turned back on after 300 ms through a runnable posted on the empty view. Otherwise the page
     * number, adapter items and has_more flag are all updated from the response.
     */
    private RequestListener<OverseaMartList> mOnMoreListener = new SimpleListener<OverseaMartList>() {

        @Override
        public void onSuccess(OverseaMartList sMartShowRes) {
            // Cached results grow with each page, so a rebuilt view shows every page loaded so
            // far.
            results.mMartShows.addAll(sMartShowRes.mMartShows);
            if (sMartShowRes.mPageSize == 0) {
                mCanLoadMore = false;
                mEmptyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCanLoadMore = true;
                    }
                }, 300);
            } else {

                mPage = sMartShowRes.mPage;
                // Keeping the page in results lets inflateHomePage restore mPage when the view is
                // rebuilt.
                results.mPage = mPage;
                mAdapter.getItems().addAll(sMartShowRes.mMartShows);
                mAdapter.notifyDataSetChanged();
                mCanLoadMore = sMartShowRes.has_more == 1;

            }
            mTotalNum = sMartShowRes.mCount;
            ((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreCompleted();

        }

        @Override
        public void onError(Exception e) {
            ((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreFailed();
        }
    };

    /**
     * EventBus calls onEventMainThread methods on the main thread; a successful load of the
     * tomorrow ads rebuilds the banner.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success && event.adsType == MineBexAdsManager.AdsType.MartshowTomorrowAds) {
            addMartShowTomorrowAds();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView, so each view lifecycle registers the fragment
        // once.
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog();
    }

    @Override
    public void onShowTop() {
        // Forwards the list's top-reached callback as an event so the host can show its top bar.
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    /**
     * Jumps to the first row and posts a hide event directly, because setSelection raises no
     * touch-scroll callback.
     */
    public void goBackTop() {
        if (mListView != null) {
            mListView.getRefreshableView().setSelection(0);
            EventBus.getDefault().post(new HideBackTopEvent());
        }
    }
}
