/*
 * Shows a pull-to-refresh, paged list of flash-sale goods under a banner image that comes with the
 * list response itself. The strategy from createViewStrategy builds the request, adapter and
 * views; onSuccess clears rows on page 1, sets the banner from the first non-empty page and
 * appends goods. The banner uses the night or day image according to a stored theme flag. Exposure
 * tracking needs a tracker that getPageListener creates, so a response that arrives first is
 * parked in pendingRunnable and replayed there. EventBus registration lasts from onCreateView to
 * onDestroyView.
 */
package com.valsaro.minebex.tuan.tuan.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.DataTransformer;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.event.TuanTabEvent;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.tuan.adapter.LimitNineYuanBuyAdapter;
import com.valsaro.minebex.tuan.tuan.event.TuanLoadingEvent;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitNineYuanBuyList;
import com.valsaro.minebex.tuan.tuan.request.GetTuanNineYuanBuyRequest;
import com.valsaro.minebex.tuan.views.FixLinearLayoutManager;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 9块9秒杀页面
 */
@PageTrack("9块9秒杀")
public class LimitNineYuanBuyFragment extends FrameFragment {

    /**
     * Compared with each TuanTabEvent's tag, so a scroll-to-top event acts only on this page.
     */
    public static final String TAG = LimitNineYuanBuyFragment.class.getName();

    private PullToRefreshRecyclerView refreshLayout;
    private LimitNineYuanBuyAdapter adapter;
    /**
     * Assigned only in getPageListener; while it is null, tracking is deferred and the adapter's
     * transformer returns null.
     */
    private RecyclerViewExposureTracker pageTracker;
    private Map<String, Object> trackParams;
    /**
     * Holds the tracking of a response that arrived before the tracker existed; a later early
     * response replaces it.
     */
    private Runnable pendingRunnable = null;
    /**
     * Set in createHeaderView; showTopBanner shows or hides it and sizes bannerImage inside it.
     */
    private View headerView;
    private ImageView bannerImage;

    private int nextPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so the subscription lasts as long as the view.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageRequest();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<Object, TuanLimitNineYuanBuyList>() {
            private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // 0 is RecyclerView's idle state: the adapter hears when scrolling stops and
                    // is flagged as scrolling in any other state.
                    if (newState == 0) {
                        LimitNineYuanBuyFragment.this.adapter.setScrolling(false);
                        LimitNineYuanBuyFragment.this.adapter.onScrollIdle();
                    } else {
                        LimitNineYuanBuyFragment.this.adapter.setScrolling(true);
                    }
                }
            };

            @Override
            protected DataRequest<TuanLimitNineYuanBuyList> createRequest(int page) {
                GetTuanNineYuanBuyRequest getPromotionRequest = new GetTuanNineYuanBuyRequest();
                // Every page asks for 30 items; the page number comes from the strategy's own
                // counter.
                getPromotionRequest.setPage(page).setPageSize(30);
                return getPromotionRequest;
            }

            @Override
            protected PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                LimitNineYuanBuyFragment.this.adapter = new LimitNineYuanBuyAdapter(LimitNineYuanBuyFragment.this, new ArrayList<Object>());
                LimitNineYuanBuyFragment.this.adapter.setPageName("9.9秒杀");
                LimitNineYuanBuyFragment.this.adapter.setDataTransformer(new DataTransformer() {
                    @Override
                    public Object transform(Object o) {
                        // Exposure data is looked up through the current tracker, so this returns
                        // null until getPageListener has made one.
                        return pageTracker != null ? pageTracker.getExposedType(o) : null;
                    }
                });
                return LimitNineYuanBuyFragment.this.adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new FixLinearLayoutManager(getActivity(), 1, false);
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
                View view = super.createView(inflater, viewGroup);
                // The right side is the strategy's own field, filled by super.createView, so the
                // copy must come after that call.
                LimitNineYuanBuyFragment.this.refreshLayout = refreshLayout;
                LimitNineYuanBuyFragment.this.adapter.bindRecyclerView(refreshLayout.getRefreshableView());

                // Removing before adding means the listener is registered at most once if
                // createView runs again on this strategy.
                refreshLayout.getRefreshableView().removeOnScrollListener(scrollListener);

                BackToTopButton backTop = (BackToTopButton) view.findViewById(R.id.back_top);
                backTop.attachToList(refreshLayout, 10);
                refreshLayout.getRefreshableView().addOnScrollListener(scrollListener);
                return view;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup viewGroup) {
                // Inflated with attachToRoot false; the strategy decides where the returned header
                // goes.
                View view = inflater.inflate(R.layout.limit_nine_yuan_buy_header, viewGroup, false);
                bannerImage = (ImageView) view.findViewById(R.id.img_banner);
                headerView = view;
                return headerView;
            }

            @Override
            protected RequestListener<TuanLimitNineYuanBuyList> createRequestListener() {
                return new RequestListener<TuanLimitNineYuanBuyList>() {

                    @Override
                    public void onComplete() {
                        // Page 1 was a pull-to-refresh, so the pull indicator is closed; later
                        // pages end the load-more state instead.
                        if (page == 1) {
                            refreshLayout.onRefreshComplete();
                        } else {
                            adapter.onLoadFinished();
                        }
                        // The check uses the adapter's whole list, so an empty later page still
                        // leaves earlier rows shown; the dialog is dismissed only when rows exist.
                        if (LimitNineYuanBuyFragment.this.adapter.getData().isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.resetAsEmpty("暂无商品", -1, null);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            dismissLoadingDialog();
                        }

                    }

                    @Override
                    public void onSuccess(final TuanLimitNineYuanBuyList list) {
                        // A null list leaves the rows, the paging state and nextPage as they were.
                        if (list == null) {
                            return;
                        }
                        if (page == 1) {
                            // Only rows are cleared here; this list has no section state to reset.
                            LimitNineYuanBuyFragment.this.adapter.clear();
                        }
                        // An empty page ends paging without advancing page.
                        if (list.mTuanItems != null && !list.mTuanItems.isEmpty()) {
                            if (page == 1) {
                                // The banner is set only from a non-empty first page; if page 1
                                // comes back empty, the header keeps its earlier state.
                                showTopBanner(list);
                            }
                            LimitNineYuanBuyFragment.this.adapter.append(list.mTuanItems);
                            hasMore = list.mHasMore;
                            // Example: page 1 returns 30 goods with mHasMore true, so page becomes
                            // 2 and nextPage is 2.
                            page++;
                            LimitNineYuanBuyFragment.this.adapter.notifyDataSetChanged();
                        } else {
                            hasMore = false;
                        }
                        nextPage = page;

                        // the tracker is created later in getPageListener(), so defer tracking until then
                        if (pageTracker == null) {
                            pendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    trackItems(list);
                                }
                            };
                        } else {
                            trackItems(list);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).handleException(e);
                        }
                        // After reporting the error, the empty view shows a failed state whose
                        // click logs the view and reloads through refresh().
                        emptyView.resetAsFailed(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.info("View onClick eventinject:" + v);
                                refresh();
                            }
                        });
                    }
                };
            }

        };
    }

    private void showTopBanner(TuanLimitNineYuanBuyList response) {
        if (response == null) {
            return;
        }
        // The theme flag is read from preferences under a key taken from a string resource, and it
        // picks the night or day image.
        boolean isNightTheme = PrefUtils.getBoolean(getContext(), getResources().getString(R.string.isNightTheme));
        float bannerWidth = TuanUtils.getScreenWidth();
        if (isNightTheme) {
            if (response.mTopNightImg != null && response.mTopNightImg.isVailable()) {
                headerView.setVisibility(View.VISIBLE);
                bannerImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Heights are scaled from a 750-wide design to the screen: an mHeight of 200 on a
                // 1080-wide screen gives 200 × 1.44 = 288.
                bannerImage.getLayoutParams().height = (int) (response.mTopNightImg.mHeight * (bannerWidth / 750f));
                ImageLoader.with(this).load(response.mTopNightImg.mUrl).fitCenter().into(bannerImage);
            } else {
                // A missing or unavailable image hides the whole header for this theme.
                headerView.setVisibility(View.GONE);
            }
        } else {
            if (response.mTopDayImg != null && response.mTopDayImg.isVailable()) {
                headerView.setVisibility(View.VISIBLE);
                bannerImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                bannerImage.getLayoutParams().height = (int) (response.mTopDayImg.mHeight * (bannerWidth / 750f));
                ImageLoader.with(this).load(response.mTopDayImg.mUrl).fitCenter().into(bannerImage);
            } else {
                headerView.setVisibility(View.GONE);
            }
        }
    }


    public void onEventMainThread(TuanLoadingEvent event) {
        if (event != null) {
            // Type 1 shows the loading dialog and type 2 dismisses it; any other type is ignored.
            if (event.getType() == 1) {
                showLoadingDialog();
            } else if (event.getType() == 2) {
                dismissLoadingDialog();
            }
        }
    }

    public void onEventMainThread(TuanTabEvent event) {
        // Acts only on events tagged with this class's TAG, and only after createView has stored
        // refreshLayout.
        if (TAG.equals(event.getTag()) && refreshLayout != null) {
            View refreshView = refreshLayout.getRefreshableView();
            if (refreshView instanceof ListView) {
                ((ListView) refreshView).setSelection(0);
            } else if (refreshView instanceof RecyclerView) {
                ((RecyclerView) refreshView).scrollToPosition(0);
            }
        }
    }


    private void trackItems(TuanLimitNineYuanBuyList list) {
        if (pageTracker != null) {
            if (list != null && list.mTuanItems != null) {
                // Null or empty page-track data is sent as ""; a list with null mTuanItems is not
                // tracked.
                pageTracker.addIds(nextPage == 1, TextUtils.isEmpty(list.mPageTrackData) ? "" : list.mPageTrackData, list.mTuanItems);
            }
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        // Each call creates a new tracker, which replaces the one used by the adapter's
        // transformer and by trackItems.
        List<PageListener> listeners = new ArrayList<>();
        pageTracker = new RecyclerViewExposureTracker(refreshLayout);
        if (trackParams == null) {
            trackParams = new HashMap<>();
            // The router is read from the tracker's current page on the first call only; later
            // calls reuse the same map.
            trackParams.put("router", com.valsaro.minebex.analyse.PageTracker.getInstance().getCurrentPage().router);
            trackParams.put("e_name", "限量购_9.9秒杀_商品曝光");
        }
        pageTracker.setExtraParams(trackParams);
        listeners.add(pageTracker);
        // Replayed only after the tracker exists and has its params, then cleared so that response
        // is tracked once.
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
        return listeners;
    }
}
