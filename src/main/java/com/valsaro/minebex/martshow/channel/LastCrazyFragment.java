/*
 * Shows a paged list fetched by LastCrazyRequest for a category, title and mid read from saved
 * state or arguments. refresh asks for page 1 and loadmore asks for mCurPage + 1. Each uses its
 * own request field and listener, starting either ends an unfinished request of the same kind, and
 * only a successful load-more advances mCurPage. A refresh result replaces the adapter data or
 * shows an empty or retry view, and each success sets mCanLoadMore from has_more, which the list's
 * load-more helper reads. Back-to-top and top-bar state are posted through EventBus, and exposure
 * data that arrives before getPageListener builds the tracker is held in mRecordDelay and replayed
 * there.
 */
package com.valsaro.minebex.martshow.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.annotation.TrackedSubPage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.martshow.channel.adapter.LastCrazyAdapter;
import com.valsaro.minebex.martshow.firsttabpage.FirstPageDataProcessor;
import com.valsaro.minebex.martshow.channel.model.LastCrazyModelList;
import com.valsaro.minebex.martshow.channel.request.LastCrazyRequest;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ViewUpdateCallback;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.minebex.views.SimpleTopBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TrackedSubPage
public class LastCrazyFragment extends BaseFragment implements AutoLoadMoreListView.OnExtraTouchListener, PullToRefreshBase.OnShowTopListener, ViewUpdateCallback {

    private LastCrazyAdapter mAdapter;

    public static final String EXTRA_CAT = "cat";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MID = "mid";

    /**
     * App version code sent with every request; set once in init.
     */
    private int mVersion;

    /**
     * Starts false so no load-more fires before the first refresh succeeds; each success then sets
     * it from has_more.
     */
    private boolean mCanLoadMore = false;

    private String mCat;
    private String mDesc;
    private int mid;
    /**
     * The last page loaded: refresh resets it to 1 and each load-more success adds one. After two
     * extra pages it is 3, so the next load-more asks for page 4.
     */
    private int mCurPage = 1;

    private AutoLoadMoreListView.LoadMoreListView mRefreshableView;
    /**
     * Refresh and load-more keep separate request fields, so starting one ends only an unfinished
     * request of the same kind.
     */
    private LastCrazyRequest mLoadMoreRequest;
    private LastCrazyRequest mRefreshRequest;
    private ExposureTracker mShowListener;

    @BindView(R.id.ev_empty)
    EmptyView mEmptyView;
    @BindView(R.id.listview)
    AutoLoadMoreListView mListView;

    // 曝光监听器创建前到达的数据，在 getPageListener 中补发
    private Runnable mRecordDelay;

    @BindView(R.id.back_to_top)
    BackToTopButton mBackTop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound by ButterKnife before init uses mListView, mEmptyView and mBackTop.
        mFragmentView = LayoutInflater.from(getContext()).inflate(R.layout.martshow_layout_martshow_lastcrazy, container, false);

        ButterKnife.bind(this, mFragmentView);

        // Arguments are read in onCreateView rather than onCreate, before init builds the adapter
        // from mDesc. getInt returns 0 when mid is absent.
        if (savedInstanceState != null) {
            mCat = savedInstanceState.getString(EXTRA_CAT);
            mDesc = savedInstanceState.getString(EXTRA_TITLE);
            mid = savedInstanceState.getInt(EXTRA_MID);
        } else {
            mCat = getArguments().getString(EXTRA_CAT);
            mDesc = getArguments().getString(EXTRA_TITLE);
            mid = getArguments().getInt(EXTRA_MID);
        }

        init();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refreshes every time the activity is created, whether or not this page is visible.
        refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_TITLE, mDesc);
        outState.putString(EXTRA_CAT, mCat);
        outState.putInt(EXTRA_MID, mid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        mVersion = DeviceInfo.getVersionCode(getContext());
        // A version code of zero or below counts as unavailable.
        if (mVersion <= 0) {
            mVersion = 6300;// 取不到版本号时的默认值
        }
        mRefreshableView = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();
        // Load-more fires only while mCanLoadMore is true, that is, after a success whose has_more
        // was 1.
        mRefreshableView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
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
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        mListView.setmOnShowTopListener(this);
        mRefreshableView.setOnExtraTouchListener(this);
        setBackToTop();

        // Built with mDesc, which is why init must run after the arguments are read.
        mAdapter = new LastCrazyAdapter(getActivity(), mDesc);
        mRefreshableView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    public void setBackToTop() {
        // Both callbacks apply the same rule: a first visible row above 5 (row 6 onward) shows the
        // back-to-top button, otherwise it is hidden. The check runs only when a touch scroll
        // starts or ends.
        MotionTrackListView.TouchScrollCallback motionListener = new MotionTrackListView.TouchScrollCallback() {
            @Override
            public void onTouchScrollStart() {
                if (mListView.getRefreshableView().getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {
                    EventBus.getDefault().post(new HideBackTopEvent());
                }
            }

            @Override
            public void onTouchScrollEnd() {
                if (mListView.getRefreshableView().getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {
                    EventBus.getDefault().post(new HideBackTopEvent());
                }
            }
        };
        MotionTrackListView.TouchScrollListener scrollListener = new MotionTrackListView.TouchScrollListener(motionListener);
        mListView.setOnScrollListener(scrollListener);
    }


    public void goBackTop() {
        if (mListView != null) {
            // Jumps to row 0, then hides the back-to-top button and shows the top bar. Does
            // nothing if the list is not bound.
            mListView.getRefreshableView().setSelection(0);
            EventBus.getDefault().post(new HideBackTopEvent());
            onShowTopBar();
        }
    }

    private void refresh() {
        // Ending an unfinished refresh first means this field only ever tracks the newest refresh.
        if (mRefreshRequest != null && !mRefreshRequest.isFinish()) {
            mRefreshRequest.finish();
        }
        // Reset before the response arrives, so a load-more started in between asks for page 2.
        mCurPage = 1;
        mRefreshRequest = new LastCrazyRequest(mDesc, mid);
        mRefreshRequest.setPage(mCurPage).setVersion(mVersion);
        mRefreshRequest.setRequestListener(mRefreshRequestLsn);
        addRequestToQueue(mRefreshRequest);
    }

    private void loadmore() {
        if (mLoadMoreRequest != null && !mLoadMoreRequest.isFinish()) {
            mLoadMoreRequest.finish();
        }
        mLoadMoreRequest = new LastCrazyRequest(mDesc, mid);
        // mCurPage advances only in the success handler, so a failed page is asked for again. With
        // mCurPage 2, a failure leaves it at 2 and the retry again asks for page 3.
        mLoadMoreRequest.setPage(mCurPage + 1).setVersion(mVersion);
        mLoadMoreRequest.setRequestListener(mLoadMoreRequestLsn);
        addRequestToQueue(mLoadMoreRequest);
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
    public void onShowTop() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    @Override
    public void notifyDoubleClickUpdata() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public void onSimpleTopBarCreate(SimpleTopBar topBar) {
    }

    @Override
    public void onTopBarSelected(View id) {
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> list = new ArrayList<>();
        // Each call builds a new tracker on the list and a new map with e_name and tab.
        mShowListener = new ExposureTracker(mListView);
        list.add(mShowListener);
        Map<String, Object> map = new HashMap<>();
        map.put("e_name", "今日特卖_专场列表_曝光");
        map.put("tab", mDesc);
        mShowListener.setExtraParams(map);
        if (mRecordDelay != null) {
            // Runs after setExtraParams so the delayed data carries the tab params; clearing the
            // field stops a second replay.
            mRecordDelay.run();
            mRecordDelay = null;
        }
        return list;
    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {

    }

    /**
     * Handles page-1 responses. A null body or null row list is passed to onError, an empty list
     * shows the empty view with a retry, and anything else replaces the adapter contents.
     */
    private ApiRequestListener<LastCrazyModelList> mRefreshRequestLsn = new ApiRequestListener<LastCrazyModelList>() {

        @Override
        public void onComplete() {
            mListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(final LastCrazyModelList result) {
            if (null == result || null == result.mMartShows) {
                onError(new Exception("null == result || null == result.mMartShows"));
                return;
            }
            // Rows are processed before they are counted or shown.
            FirstPageDataProcessor.process(result.mMartShows);
            // An empty first page leaves the adapter rows and mCanLoadMore unchanged and only
            // shows the empty view; tapping it refreshes and puts the view back to fetching.
            if (result.mMartShows.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.resetAsEmpty("", -1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        refresh();
                        mEmptyView.resetAsFetching();
                    }
                });
            } else {
                if (mShowListener != null) {
                    mShowListener.addData(true, result.page_track_data, result.mMartShows);
                } else {
                    // Captures this result, so the replay records the last refresh that arrived
                    // before the tracker existed.
                    mRecordDelay = new Runnable() {
                        @Override
                        public void run() {
                            mShowListener.addData(true, result.page_track_data, result.mMartShows);
                        }
                    };
                }
                // Setting the adapter to null and back makes the list rebind from scratch before
                // the new rows are set.
                mListView.setAdapter(null);
                mListView.setAdapter(mAdapter);
                mEmptyView.setVisibility(View.GONE);
                // Paging continues only when has_more is exactly 1; any other value stops it.
                mCanLoadMore = (result.has_more == 1) ? true : false;
                mAdapter.setData(result.mMartShows);
                mAdapter.notifyDataSetChanged();

                mListView.onLoadMoreCompleted();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // Any refresh failure, including a null body, shows the failed state, and its retry
            // calls refresh and shows fetching again.
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    refresh();
                    mEmptyView.resetAsFetching();
                }
            });
            mListView.onLoadMoreFailed();
        }
    };

    /**
     * Handles next-page responses: rows are appended and mCurPage grows only on success, and a
     * failure only marks the footer as failed.
     */
    private ApiRequestListener<LastCrazyModelList> mLoadMoreRequestLsn = new ApiRequestListener<LastCrazyModelList>() {
        @Override
        public void onComplete() {
            // Also closes the pull-to-refresh header, as the refresh listener does.
            mListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(LastCrazyModelList result) {
            if (null == result || null == result.mMartShows) {
                onError(new Exception("null == result || null == result.mMartShows"));
                return;
            }
            FirstPageDataProcessor.process(result.mMartShows);
            // New page rows extend the current exposure batch; pages that arrive while the tracker
            // is null are not recorded.
            if (mShowListener != null) mShowListener.addData(false, result.page_track_data, result.mMartShows);
            // Advanced only after a non-null page, so loadmore's next request asks for the
            // following page.
            mCurPage++;
            mCanLoadMore = (result.has_more == 1) ? true : false;
            mAdapter.appendData(result.mMartShows);
            mAdapter.notifyDataSetChanged();
            mListView.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            mListView.onLoadMoreFailed();
        }
    };
}
