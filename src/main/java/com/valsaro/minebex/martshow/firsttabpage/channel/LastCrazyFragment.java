/*
 * Shows a paged list of sale sessions loaded through LastCrazyRequest, with pull-to-refresh and
 * automatic load-more. onCreateView reads cat, title and mid from saved state or arguments, init
 * wires the list, empty view and scroll callbacks, and onActivityCreated requests the first page.
 * A refresh resets to page 1 and replaces the adapter data, while a load-more asks for the next
 * page and appends it, advancing mCurPage only on success. mCanLoadMore, taken from has_more in
 * each reply, gates further load-more calls, and each page is fed to the exposure tracker,
 * deferred through mRecordDelay when the first page arrives before getPageListener has built it.
 */
package com.valsaro.minebex.martshow.firsttabpage.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.martshow.firsttabpage.FirstPageDataProcessor;
import com.valsaro.minebex.martshow.channel.adapter.LastCrazyAdapter;
import com.valsaro.minebex.martshow.firsttabpage.channel.request.LastCrazyRequest;
import com.valsaro.minebex.martshow.firsttabpage.model.ChannelModelList;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TabFragmentCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 今日特卖最后疯狂
 */
@PageTrack2
public class LastCrazyFragment extends BaseFragment implements AutoLoadMoreListView.OnExtraTouchListener, PullToRefreshBase.OnShowTopListener, TabFragmentCallback {

    /**
     * Argument and saved-state keys; onCreateView and onSaveInstanceState use the same literal
     * strings rather than these constants, so the values must stay in step.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CAT = "cat";
    public static final String EXTRA_MID = "mid";
    private LastCrazyAdapter mAdapter;
    /**
     * Refresh and load-more requests are kept apart so a new refresh only replaces an unfinished
     * refresh, and a new load-more only an unfinished load-more.
     */
    private LastCrazyRequest mRefreshRequest;
    private LastCrazyRequest mLoadMoreRequest;
    private String mCat;
    private String mDesc;
    private int mVersion;
    @BindView(R.id.lv_last_crazy)
    AutoLoadMoreListView mListView;

    @BindView(R.id.ev_last_crazy)
    EmptyView mEmptyView;

    @BindView(R.id.btn_back_top)
    BackToTopButton mBackTop;
    private AutoLoadMoreListView.LoadMoreListView mRefreshableView;
    /**
     * Starts false so no load-more is tried before the first page arrives; afterwards it mirrors
     * the latest reply's has_more.
     */
    private boolean mCanLoadMore = false;
    /**
     * Last page successfully shown: refresh resets it to 1 and load-more asks for mCurPage + 1, so
     * after pages 1 and 2 have loaded the next request is for page 3.
     */
    private int mCurPage = 1;
    private int mid;
    private ExposureTracker mShowListener;
    /**
     * Holds the exposure record for a first page that arrived while mShowListener was still null;
     * getPageListener runs it once and clears it.
     */
    private Runnable mRecordDelay;

    /**
     * Handles page-1 replies: a null body or list is routed to onError, an empty list shows the
     * empty view with a retry, and a non-empty list replaces the adapter content.
     */
    private RequestListener<ChannelModelList> mRefreshRequestLsn = new RequestListener<ChannelModelList>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {
            // Stops the pull-to-refresh indicator when the request completes.
            mListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(final ChannelModelList result) {
            if (null == result || null == result.mMartShows) {
                onError(new Exception("null == result || null == result.mMartShows"));
                return;
            }
            FirstPageDataProcessor.process(result.mMartShows);
            if (result.mMartShows.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                // Tapping retry re-issues page 1 and puts the empty view back into its fetching
                // state.
                mEmptyView.resetAsEmpty("", -1, new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        refresh();
                        mEmptyView.resetAsFetching();
                    }
                });
            } else {
                if (mShowListener != null) {
                    // true marks a fresh first page for the tracker, unlike the false passed for
                    // appended pages.
                    mShowListener.addData(true, result.page_track_data, result.mMartShows);
                } else {
                    // The tracker is created later in getPageListener(); record once it exists.
                    mRecordDelay = new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            mShowListener.addData(true, result.page_track_data, result.mMartShows);
                        }
                    };
                }
                // Setting the adapter again makes the list rebuild from the new first page rather
                // than keep the old scroll position.
                mListView.setAdapter(null);
                mListView.setAdapter(mAdapter);
                mEmptyView.setVisibility(View.GONE);
                // Only a has_more of exactly 1 allows another load-more; 0 or any other value
                // stops further paging.
                mCanLoadMore = result.has_more == 1;
                mAdapter.setData(result.mMartShows);
                mAdapter.notifyDataSetChanged();
                mListView.onLoadMoreCompleted();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            mEmptyView.setVisibility(View.VISIBLE);
            // A failed first page shows the failure view, whose tap retries the refresh.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    refresh();
                    mEmptyView.resetAsFetching();
                }
            });
            mListView.onLoadMoreFailed();

        }
    };
    /**
     * Handles next-page replies by appending rows; a null body or list is treated as an error.
     */
    private RequestListener<ChannelModelList> mLoadMoreRequestLsn = new RequestListener<ChannelModelList>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {
            mListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(ChannelModelList result) {
            if (null == result || null == result.mMartShows) {
                onError(new Exception("null == result || null == result.mMartShows"));
                return;
            }
            FirstPageDataProcessor.process(result.mMartShows);
            if (mShowListener != null) {
                mShowListener.addData(false, result.page_track_data, result.mMartShows);
            }
            // The page counter advances only on success, so a failed load-more asks for the same
            // page again next time.
            mCurPage++;
            mCanLoadMore = result.has_more == 1;
            mAdapter.appendData(result.mMartShows);
            mAdapter.notifyDataSetChanged();
            mListView.onLoadMoreCompleted();
        }

        @Override
        public void onError(final Exception e) {
            // Only the load-more state is marked failed; rows already shown stay in place.
            mListView.onLoadMoreFailed();
        }
    };

    public LastCrazyFragment() {
        // Referencing Hack keeps this class from being pre-verified, so Nuwa can patch it.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Saved state takes priority over arguments so a recreated fragment keeps its tab; init must
     * run after these fields are read because the adapter is built with mDesc.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = LayoutInflater.from(getContext()).inflate(R.layout.martshow_layout_martshow_lastcrazy, container, false);
        ButterKnife.bind(this, mFragmentView);
        if (savedInstanceState != null) {
            mCat = savedInstanceState.getString("cat");
            mDesc = savedInstanceState.getString("title");
            mid = savedInstanceState.getInt("mid");
        } else {
            mCat = getArguments().getString("cat");
            mDesc = getArguments().getString("title");
            mid = getArguments().getInt("mid");
        }
        init();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested only here, after init has bound the views and listeners that
        // the reply uses.
        refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", mDesc);
        outState.putString("cat", mCat);
        outState.putInt("mid", mid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        // Read at setup; nothing else in this class uses it.
        mVersion = DeviceInfo.getVersionCode(getContext());
        mRefreshableView = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();
        // The list calls canLoadMore before onLoadMore, so paging stops as soon as a reply sets
        // mCanLoadMore to false.
        mRefreshableView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                loadmore();
            }
        });
        mEmptyView.resetAsFetching();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        mListView.setmOnShowTopListener(this);
        mRefreshableView.setOnExtraTouchListener(this);
        setBackToTop();
        // The adapter is attached empty, while the empty view shows its fetching state, until the
        // first reply fills it.
        mAdapter = new LastCrazyAdapter(getActivity(), mDesc);
        mRefreshableView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 回到顶部
     */
    public void setBackToTop() {
        // Both scroll directions apply one rule: with the first visible position above 5 (row
        // index 6 or more) the back-to-top button is shown, otherwise it is hidden.
        MotionTrackListView.ScrollDirectionCallback listener = new MotionTrackListView.ScrollDirectionCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollUp() {
                if (mListView.getRefreshableView().getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {
                    EventBus.getDefault().post(new HideBackTopEvent());
                }

            }

            @Override
            public void onScrollDown() {
                if (mListView.getRefreshableView().getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {
                    EventBus.getDefault().post(new HideBackTopEvent());
                }
            }
        };
        MotionTrackListView.DirectionScrollListener scrollListener =
                new MotionTrackListView.DirectionScrollListener(listener);
        mListView.setOnScrollListener(scrollListener);
    }


    /**
     * 点击回到顶部
     */
    public void goBackTop() {
        // mListView is null until onCreateView binds the views, so a double tap before then does
        // nothing.
        if (mListView != null) {
            mListView.getRefreshableView().setSelection(0);
            EventBus.getDefault().post(new HideBackTopEvent());
            onShowTopBar();
        }
    }


    /**
     * 刷新
     */
    private void refresh() {
        if (mRefreshRequest != null && !mRefreshRequest.isFinish()) {
            mRefreshRequest.finish();
        }
        // The page is reset before the request is built so that later load-mores count on from
        // page 1.
        mCurPage = 1;
        mRefreshRequest = new LastCrazyRequest(mDesc, mid);
        mRefreshRequest.setPage(mCurPage);
        mRefreshRequest.setRequestListener(mRefreshRequestLsn);
        addRequestToQueue(mRefreshRequest);
    }

    /**
     * 加载更多
     */
    private void loadmore() {
        if (mLoadMoreRequest != null && !mLoadMoreRequest.isFinish()) {
            mLoadMoreRequest.finish();
        }
        mLoadMoreRequest = new LastCrazyRequest(mDesc, mid);
        // mCurPage is not changed here; mLoadMoreRequestLsn advances it only after a successful
        // reply.
        mLoadMoreRequest.setPage(mCurPage + 1);
        mLoadMoreRequest.setRequestListener(mLoadMoreRequestLsn);
        addRequestToQueue(mLoadMoreRequest);
    }


    /**
     * The pull-to-refresh show-top callback and the tab's onShowTopBar post the same event.
     */
    @Override
    public void onShowTop() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    @Override
    public void onShowTopBar() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    @Override
    public void onHideTopBar() {
        EventBus.getDefault().post(new HideTopBarEvent());
    }

    @Override
    public void notifyDoubleClickUpdata() {
        // A double tap on the tab scrolls back to the top and shows the top bar.
        goBackTop();
    }

    @Override
    public void notifyAdapterUpdate(Bundle data) {

    }

    public void onSimpleTopBarCreate(SimpleTopBar topBar) {

    }

    @Override
    public void onTopBarSelected(View tabView) {

    }

    /**
     * Builds an exposure tracker over the list, tagged with a fixed event name and this tab's
     * title, then flushes any first-page record that arrived before it existed.
     */
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> list = new ArrayList<>();
        mShowListener = new ExposureTracker(mListView);
        list.add(mShowListener);
        Map<String, String> args = new HashMap<>();
        args.put("e_name", "今日特卖_专场列表_曝光");
        args.put("tab", mDesc);
        mShowListener.setExtraInfo(args);

        // Cleared after running so that the same first page is recorded only once.
        if (mRecordDelay != null) {
            mRecordDelay.run();
            mRecordDelay = null;
        }
        return list;
    }
}
