/*
 * Shows a paged, vertical list of group-buy items loaded through GetFightListRequest, using the
 * api_url, type, cat and region_id arguments read in onCreate. When the category is empty, the
 * list gets a header of three ad holders, and the first page also broadcasts the rule and logo as
 * a TextPair. The AdsHolderManager behind that header is paused, resumed and released with the
 * fragment lifecycle. Scrolling becomes EventBus events: the direction posts DefaultParams or
 * FightShareHolder. The last visible row's item id, compared with the totalCount from page one,
 * picks a Point2, SpareParams or FightAdsHolder event. A QuantityHolder event replaces the region
 * and reloads from the top.
 */
package com.valsaro.minebex.tuan.pintuan.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.viewstrategy.RecyclerPageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.pintuan.adapter.FightGroupAdapter;
import com.valsaro.minebex.tuan.pintuan.model.FightGroupItem;
import com.valsaro.minebex.tuan.pintuan.model.FightGroupList;
import com.valsaro.minebex.tuan.pintuan.params.DefaultParams;
import com.valsaro.minebex.tuan.pintuan.params.FightAdsHolder;
import com.valsaro.minebex.tuan.pintuan.params.FightShareHolder;
import com.valsaro.minebex.tuan.pintuan.params.Point2;
import com.valsaro.minebex.tuan.pintuan.params.SpareParams;
import com.valsaro.minebex.tuan.pintuan.params.TextPair;
import com.valsaro.minebex.tuan.pintuan.model.QuantityHolder;
import com.valsaro.minebex.tuan.pintuan.request.GetFightListRequest;
import com.valsaro.minebex.tuan.pintuan.utils.AdsHolderManager;
import com.valsaro.minebex.tuan.pintuan.utils.ads.LooperAdsHolder;
import com.valsaro.minebex.tuan.pintuan.utils.ads.PtLimitAdsHolder;
import com.valsaro.minebex.tuan.pintuan.utils.ads.ShortCutAdsHolder;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack2
public class FightHomeFragment extends FrameFragment {

    private FightFrameFragment parentFragment;
    /**
     * These are filled from the fragment arguments in onCreate. A missing key turns the
     * empty-string default into null, which TextUtils.isEmpty and TextUtils.equals both accept.
     */
    String apiUrl = "";
    String category = "";
    String type = "";
    private String desc = "";
    /**
     * Multiplier applied to the item id in getItemCount; at 1 the id is used unchanged.
     */
    private int itemWeight = 1;
    /**
     * Minimum count from getItemCount at which checkLoadMore and checkScrollEnd stop posting
     * FightAdsHolder and post a range or list-end event instead.
     */
    private int loadThreshold = 5;
    /**
     * Same RecyclerView the page strategy creates, copied in createView. refresh dereferences it,
     * so createView must have run before onActivityCreated.
     */
    RecyclerView recyclerView;
    int regionId;
    /**
     * Upper bound of the Point2 range event, set on the first page from mNewCount, or from mCount
     * when mNewCount is 0.
     */
    int totalCount = 0;


    /**
     * A value set here before onCreate is overwritten by the region_id argument (0 if that key is
     * absent). Later values are picked up by the next page request.
     */
    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    /**
     * Created only by createHeaderView when the category is empty, so it stays null otherwise; the
     * lifecycle callbacks null-check it for that reason.
     */
    AdsHolderManager adsManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts loading right after the activity exists. This dereferences recyclerView, so the
        // strategy's createView must already have assigned it.
        refresh();
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Idle runs checkScrollEnd, and settling after a fling runs checkLoadMore. Dragging
            // posts nothing.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    checkScrollEnd();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    checkLoadMore();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // scroll steps under 20px are ignored
            if (Math.abs(dy) >= 20) {
                // Positive dy posts FightShareHolder and negative dy posts DefaultParams. Each
                // accepted step also runs checkLoadMore, so dy = 35 posts FightShareHolder
                // followed by one range, list-end or FightAdsHolder event.
                if (dy > 0) {
                    postHideBarEvent();
                } else if (dy < 0) {
                    postShowBarEvent();
                }
                checkLoadMore();
                super.onScrolled(recyclerView, dx, dy);
            }
        }
    };


    /**
     * Posted on upward scroll steps and when the pull-to-refresh view reports reaching its top.
     */
    final void postShowBarEvent() {
        EventBus.getDefault().post(new DefaultParams());
    }

    private void postHideBarEvent() {
        EventBus.getDefault().post(new FightShareHolder());
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops EventBus deliveries, such as a QuantityHolder refresh,
        // from reaching a fragment whose views are being torn down. It pairs with the register
        // call in onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (adsManager != null) {
            adsManager.release();
        }
    }


    public void refresh() {
        // Throws a NullPointerException if called before createView has assigned recyclerView;
        // scrollToTop guards against that case, this method does not.
        recyclerView.scrollToPosition(0);
        pageRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the ad manager's looper while the fragment is not in the foreground; onResume
        // resumes it.
        if (adsManager != null) {
            adsManager.pauseLooper();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adsManager != null) {
            adsManager.resumeLooper();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced without a null check, so this fragment must be created
        // with an arguments Bundle. getInt returns 0 for a missing region_id.
        apiUrl = (String) getArguments().get("api_url");
        category = (String) getArguments().get("cat");
        type = (String) getArguments().get("type");
        desc = (String) getArguments().get("desc");
        regionId = getArguments().getInt("region_id");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener and the EventBus registration are undone in onDestroyView. The initial
        // FightAdsHolder post is the same event checkLoadMore sends when the count is below
        // loadThreshold.
        recyclerView.addOnScrollListener(scrollListener);
        EventBus.getDefault().register(this);
        postNeedMoreEvent();
    }

    public void setParentFragment(FightFrameFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerPageStrategy<Object, FightGroupList>() {
            @Override
            protected DataRequest<FightGroupList> createRequest(int pageIndex) {
                // Reads the fields each time a page is requested, so a region changed by a
                // QuantityHolder event applies to this and every later page.
                GetFightListRequest request = new GetFightListRequest(apiUrl, type, category, regionId);
                request.setPage(pageIndex);
                return request;
            }

            @Override
            protected BaseRecyclerAdapter<Object> createRecyclerAdapter() {
                recyclerAdapter = new FightGroupAdapter(FightHomeFragment.this);
                return recyclerAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManagerWraper layoutManager = new LinearLayoutManagerWraper(FightHomeFragment.this.getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // Returns null, meaning no header, whenever a category is set.
                LinearLayout header = null;
                if (TextUtils.isEmpty(category)) {
                    header = new LinearLayout(FightHomeFragment.this.getActivity());
                    header.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    header.setLayoutParams(lp);
                    adsManager = new AdsHolderManager(FightHomeFragment.this.getActivity(), FightHomeFragment.this);
                    // Three ad holders are stacked in this order, each created with its own
                    // numeric id, followed by a 9dp spacer.
                    header.addView(adsManager.createAds(LooperAdsHolder.class, 190));
                    header.addView(adsManager.createAds(ShortCutAdsHolder.class, 185));
                    header.addView(adsManager.createAds(PtLimitAdsHolder.class, 186));
                    View marginView = new View(FightHomeFragment.this.getActivity());
                    marginView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TextSpanUtils.dp2px(9.0F)));
                    header.addView(marginView);
                }
                return header;
            }


            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                // Copies the strategy's RecyclerView out so the scroll listener, refresh and
                // scrollToTop can reach it.
                FightHomeFragment.this.recyclerView = recyclerView;
                // Reaching the top of the pull-to-refresh view posts the same DefaultParams event
                // as an upward scroll.
                refreshView.setmOnShowTopListener(new PullToRefreshBase.OnShowTopListener() {
                    @Override
                    public void onShowTop() {
                        FightHomeFragment.this.postShowBarEvent();
                    }
                });
                return view;
            }

            @Override
            protected RequestListener<FightGroupList> createRequestListener() {
                return new RequestListener<FightGroupList>() {
                    // Allows at most one time placeholder between first-page loads: page one
                    // resets it and insertTimeSeparator sets it.
                    private boolean hasTimeSeparator;

                    @Override
                    public void onSuccess(FightGroupList result) {
                        if (result == null) {
                            return;
                        }

                        // Uses the server-reported page number for this reset, while clearing
                        // items below uses the strategy's pageIndex.
                        if (result.mPage == 1) {
                            // Stores the server time of the latest first-page load under a
                            // preference key.
                            PrefUtils.put(FightHomeFragment.this.getActivity(), "pref_key_pintuan_home_refresh", TimeUtils.getServerTimeMillis());
                            hasTimeSeparator = false;
                            backToTopButton.setVisibility(View.GONE);
                            // Example: mNewCount 0 and mCount 35 give 35; mNewCount 12 gives 12
                            // whatever mCount is.
                            totalCount = result.mNewCount == 0 ? result.mCount : result.mNewCount;
                        }

                        List<Object> dataList;
                        // A result that is neither a List nor a ListContainer returns here, and
                        // nothing is added.
                        if (result instanceof List) {
                            dataList = (List<Object>) result;
                        } else if (result instanceof ListContainer) {
                            dataList = (List) result.getList();
                        } else {
                            return;
                        }

                        // Only the uncategorized list, on its first page, broadcasts the rule text
                        // and logo.
                        if (TextUtils.isEmpty(category) && pageIndex == 1) {
                            EventBus.getDefault().post(new TextPair(result.mRule, result.mFightgroupLogo));
                        }

                        if (pageIndex == 1) {
                            items.clear();
                        }

                        // pageIndex advances only when rows arrived. An empty or null list clears
                        // hasMore and leaves items as they were.
                        if (dataList != null && !dataList.isEmpty()) {
                            pageIndex++;
                            // The placeholder applies only to type today_group outside the
                            // tomorrow category, and only while none has been inserted since page
                            // one.
                            if (!hasTimeSeparator
                                    && TextUtils.equals(type, "today_group")
                                    && !TextUtils.equals(category, "tomorrow")) {
                                insertTimeSeparator(dataList);
                            }
                            items.addAll(dataList);
                            onDataLoaded(result);
                            recyclerAdapter.notifyDataSetChanged();
                        } else {
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    // puts a placeholder before the first item whose time offset is negative
                    private void insertTimeSeparator(List<Object> dataList) {
                        // Inserts into the incoming page list itself, so the placeholder is added
                        // to items along with the page. Example: rows whose elapsedSince values
                        // are 5, 2, -3, -8 become a, b, placeholder, c, d. The break ends the loop
                        // right after the insert, so the shifted indices and the stale N are not
                        // used again. Entries that are not FightGroupItem are skipped.
                        int N = dataList.size();
                        for (int i = 0; i < N; i++) {
                            Object item = dataList.get(i);
                            if (item instanceof FightGroupItem) {
                                if (TimeUtils.elapsedSince(((FightGroupItem) item).mBeginTime) < 0) {
                                    dataList.add(i, new Object());
                                    hasTimeSeparator = true;
                                    break;
                                }
                            }
                        }
                    }
                };
            }
        };
    }

    @Override
    public Map<String, Object> emptyResources() {
        // The empty view gets only a click listener, taken from errorClickListener.
        Map<String, Object> params = new HashMap<>();
        params.put("onClickListener", errorClickListener());
        return params;
    }

    /**
     * Example with totalCount 40: a last row with id 12 posts Point2(12, 40), and id 3 posts
     * FightAdsHolder. Id 50, or id 12 in a category list, posts SpareParams.
     */
    private void checkLoadMore() {
        final int last = findLastVisiblePosition();
        int itemCount = getItemCount(last);
        if (itemCount >= loadThreshold) {
            if (TextUtils.isEmpty(category) && itemCount <= totalCount) {
                postRangeEvent(itemCount, totalCount);
            } else {
                postListEndEvent();
            }
        } else {
            postNeedMoreEvent();
        }
    }

    /**
     * Idle-state variant of checkLoadMore without the range case: at or above loadThreshold it
     * posts SpareParams, below it FightAdsHolder.
     */
    private void checkScrollEnd() {
        int itemCount = getItemCount(findLastVisiblePosition());
        if (itemCount >= loadThreshold) {
            postListEndEvent();
        } else {
            postNeedMoreEvent();
        }
    }

    private void postListEndEvent() {
        EventBus.getDefault().post(new SpareParams());
    }

    private void postNeedMoreEvent() {
        EventBus.getDefault().post(new FightAdsHolder());
    }

    private void postRangeEvent(int start, int end) {
        EventBus.getDefault().post(new Point2(start, end));
    }

    /**
     * For a LinearLayoutManager, including the LinearLayoutManagerWraper from createLayoutManager,
     * returns the last visible adapter position; any other manager gives 0.
     */
    private int findLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager)
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        else if (layoutManager instanceof GridLayoutManager)
            return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        else if (layoutManager instanceof StaggeredGridLayoutManager)
            return 0;
        return 0;
    }

    private int getItemCount(int lastPosition) {
        // Treats the adapter's item id at that position as the count, not the position itself,
        // times itemWeight; id 7 with weight 1 gives 7.
        return (int) recyclerView.getAdapter().getItemId(lastPosition) * itemWeight;
    }

    public void scrollToTop() {
        // Null-checked, unlike refresh, so it can be called before the view exists.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }


    /**
     * EventBus calls this on the main thread. The event's quantity becomes the region and the list
     * reloads from page one.
     */
    public void onEventMainThread(QuantityHolder regionId) {
        this.regionId = regionId.quantity;
        refresh();
    }

}
