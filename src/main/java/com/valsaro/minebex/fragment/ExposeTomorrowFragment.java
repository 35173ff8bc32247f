/*
 * Shows a paged list of TuanItem rows fetched with GetTuanTomorrowRequest. The list refreshes on
 * pull and loads more as it scrolls, under a header strip of ad banners. loadFirstPage and
 * loadNextPage share one request slot through prepareRequest, which will not start a new request
 * while one is pending. refreshListener replaces the rows with page 1, and loadMoreListener
 * appends rows after dropping a repeated item where the pages meet. hasMore, set from the server
 * count, is what the list's load-more helper reads. Banners are rebuilt in headerLayout when the
 * view is created and when a matching AdsEvent arrives. Subclasses can supply another adapter
 * through createAdapter.
 */
package com.valsaro.minebex.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BrandAdapter;
import com.valsaro.minebex.adapter.TuanItemAdapter;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetTuanTomorrowRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.module.tuan.model.TuanList;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExposeTomorrowFragment extends BaseMinebexFragment {

    protected BrandAdapter adapter;
    /**
     * Inner list that fires the load-more callbacks and must be told when each load ends or fails.
     */
    protected com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView refreshableView;
    protected GetTuanTomorrowRequest listRequest;
    /**
     * Last page received; it starts at 1 in onCreate and goes back to 1 on every refresh.
     */
    protected int currentPage;
    /**
     * Read by the load-more helper; false stops further page requests.
     */
    protected boolean hasMore;
    protected EmptyView emptyView;
    protected AutoLoadMoreListView listView;
    /**
     * 广告位
     */
    protected LinearLayout headerLayout;
    protected BackToTopButton backToTopButton;
    /**
     * 监听上次刷新时间
     */
    protected long lastRefreshTime = -1;

    // 广告点击事件处理器
    protected AdClickHandler adClickHandler;
    protected ApiRequestListener<TuanList> refreshListener = new SimpleListener<TuanList>() {
        @Override
        public void onSuccess(TuanList result) {
            onListLoaded(result);
        }

        @Override
        public void onComplete() {
            listView.onRefreshComplete();
        }

        public void onListLoaded(TuanList result) {
            // A refresh always replaces every row with page 1.
            currentPage = 1;
            adapter.getData().clear();
            if(result.mTuanItems != null && !result.mTuanItems.isEmpty()) {
                adapter.getData().addAll(result.mTuanItems);
                // With mCount 75 and 30 rows loaded, hasMore is true; once all 75 are in, it turns
                // false.
                hasMore = result.mCount > adapter.getData().size();
            } else {
                // With no rows, the server's empty description is shown and load-more stops.
                emptyView.resetAsEmpty(result.mEmptyDesc, -1, null);
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
            lastRefreshTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                lastRefreshTime = -1;
            }
            // The failure view is set even when the fragment has left its activity; its retry
            // reloads page 1 and shows the fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }
    };
    protected ApiRequestListener<TuanList> loadMoreListener = new SimpleListener<TuanList>() {
        @Override
        public void onSuccess(TuanList result) {
            onMoreLoaded(result);
        }

        public void onMoreLoaded(TuanList result) {
            // The page number moves forward on every successful reply, even an empty one.
            currentPage++;
            // Ends the list's loading state so it can ask for more again later.
            refreshableView.onLoadMoreCompleted();
            /**
             * 1、数据为空的逻辑判断；
             * 2、判断新旧数据是否重复；
             */
            if (result.mTuanItems != null && !result.mTuanItems.isEmpty()) {
                List<TuanItem> oldItems = adapter.getData();
                // Pages can overlap by one item: if the last row held has the same mIId as the
                // first new row, for example both 88, the new copy is dropped. Reading the last
                // old row needs a non-empty list; hasMore is true only after rows were added.
                if (oldItems.get(oldItems.size() -1).mIId == result.mTuanItems.get(0).mIId) {
                    result.mTuanItems.remove(0);
                }
                adapter.getData().addAll(result.mTuanItems);
                adapter.notifyDataSetChanged();
                // hasMore is worked out again against the grown row count.
                hasMore = result.mCount > adapter.getData().size();
            } else {
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // Lets the list show that loading failed.
            refreshableView.onLoadMoreFailed();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPage = 1;
        // Handles ad banner clicks and the jumps they lead to.
        adClickHandler = AdClickHandler.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_expose_today, container, false);

        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        refreshableView = (com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        refreshableView.setOnLoadMoreHelper(new OnLoadMoreHelper() {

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

        // Inflated against refreshableView to get its layout params, but not attached to it here;
        // addHeaderView attaches it.
        headerLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_header_listview, refreshableView, false);
        refreshableView.addHeaderView(headerLayout);
        // Registers for AdsEvent delivery to onEventMainThread; the matching unregister is in
        // onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
        // createAdapter may be overridden, so the adapter type depends on the subclass.
        adapter = createAdapter();
        listView.setAdapter(adapter);

        initBackToTop();

        loadFirstPage();
        loadAds();
        return rootView;
    }

    /**
     * 返回顶部
     */
    protected void initBackToTop() {
        backToTopButton = (BackToTopButton) findInRootView(R.id.back_top);
        backToTopButton.attachToList(listView, 7);
    }


    /**
     * Sets the adapter field and also returns it; onCreateView assigns the result again.
     */
    protected BrandAdapter createAdapter() {
        adapter = new TuanItemAdapter<TuanItem>(getActivity(), new ArrayList<TuanItem>());
        return adapter;
    }

    /**
     * 加载广告
     */
    protected void loadAds() {
        // Banners for this ad slot. The header is emptied first so repeated calls do not stack
        // images.
        List<Ads> mAds = MineBexAdsManager.getInstance().getAds(AdsType.TuanTomorrow);
        headerLayout.removeAllViews();
        if (mAds != null && !mAds.isEmpty()) {
            for (final Ads ads : mAds) {
                ImageView imageView = new CustomImageView(getActivity());
                int screenWidth = DisplayUtils.getScreenWidth(getActivity());
                int mHeight = 0;
                // Integer math, multiplying before dividing: with no size given, a 1080 px screen
                // gets 1080*100/640 = 168; a 640x200 ad on the same screen gets 1080*200/640 =
                // 337.
                if (ads.width == 0 || ads.height == 0) {
                    mHeight = screenWidth * 100 / 640;
                } else {
                    mHeight = screenWidth * ads.height / ads.width;
                }
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        mHeight));

                // The image is stretched to exactly the width and height worked out above.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.with(this).load(ads.img).into(imageView);
                headerLayout.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //广告位打点
                        TrackingReporter.logEvent(getActivity(), 6005, String.valueOf(AdsType.TuanTomorrow.getId()),
                                ads.desc == null ? "" : ads.desc, "");
                        // The handler performs the jump and reports the outcome through this
                        // callback.
                        adClickHandler.handleClick(ads, new AdsJumpCallback() {
                            @Override
                            public void onUnknownTarget() {
                                // 类型未知
                                MobclickAgent.onEvent(MineBexApplication.getApp(), "",
                                        String.format("in ExposeTomorrowFragment showAd, unknow ad jump target[%s], ad content[%s]",
                                                ads.target, ads.toJsonString()));

                            }

                            @Override
                            public void onJumped() {
                            }

                            @Override
                            public void onJumpFailed() {
                                // Shows a toast when the jump could not be made.
                                ToastUtils.showJumpFailed(getActivity());
                            }
                        }, getActivity());
                    }
                });
            }
        }

    }

    /**
     * EventBus calls this on the main thread; banners are rebuilt only for a successful event
     * whose type is AdsType.TuanToday.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success && AdsType.TuanToday == event.type) {
            loadAds();
        }
    }

    /**
     * Returns null while the shared request is still pending. Otherwise it stores a fresh request
     * with page size 30 in listRequest, and the caller sets its page and listener.
     */
    private GetTuanTomorrowRequest prepareRequest() {
        if (listRequest != null && !listRequest.isFinished) {
            return null;
        }
        listRequest = new GetTuanTomorrowRequest();
        listRequest.setPageSize(30);
        return listRequest;
    }

    protected void loadFirstPage() {
        // A refresh is skipped while any list request is pending.
        if (prepareRequest() == null) {
            return;
        }
        listRequest.setPage(1).setRequestListener(refreshListener);
        sendRequest(listRequest);
    }

    protected void loadNextPage() {
        if (prepareRequest() == null) {
            // The list is told the load has ended, so it does not stay in its loading state when
            // the request is refused.
            refreshableView.onLoadMoreCompleted();
            return;
        }
        listRequest.setPage(currentPage + 1).setRequestListener(loadMoreListener);
        sendRequest(listRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onCreateView.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }
}
