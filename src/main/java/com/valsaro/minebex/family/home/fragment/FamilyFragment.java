/*
 * Builds the family-travel page as a pull-to-refresh, paged list of trips. When it is hosted by
 * FamilyHomeActivity, the list also gets a header with an ad carousel and a grid of blocks.
 * onCreateView reads the city, block and title from the arguments, and onActivityCreated then
 * calls loadData to request ads and the first trip page. The RecyclerPageStrategy builds each
 * request, the adapter, the layout and the header, and its listener writes results back into
 * cityId and the block grid. Ads arrive as an EventBus AdEvent, and a Handler runnable advances
 * the carousel, reposting itself every five seconds.
 */
package com.valsaro.minebex.family.home.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsRequests;
import com.valsaro.minebex.adapter.AdsBannerAdapter;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewPageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.annotations.FieldTag;
import com.valsaro.minebex.family.R;
import com.valsaro.minebex.family.home.FamilyHomeActivity;
import com.valsaro.minebex.family.home.adapter.BlockAdapter;
import com.valsaro.minebex.family.home.adapter.TripAdapter;
import com.valsaro.minebex.family.home.modle.TravelItem;
import com.valsaro.minebex.family.home.modle.TripListResult;
import com.valsaro.minebex.family.home.request.GetTripListRequest;
import com.valsaro.minebex.family.util.FamilyBaseFragment;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.viewstrategy.RecyclerPageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家庭游 栏目 首页
 */

@PageTrack2
public class FamilyFragment extends FamilyBaseFragment {

    /**
     * Copied from the strategy in createView; loadData scrolls recyclerView, so it relies on that
     * copy having been made.
     */
    RecyclerView recyclerView;
    PullToRefreshRecyclerView refreshView;
    NoScrollRecyclerView blockRecyclerView;
    BlockAdapter blockAdapter;
    /**
     * These header widgets are created only inside FamilyHomeActivity and stay null elsewhere,
     * which is why requestAds and showAds check the host first.
     */
    @FieldTag
    AdViewPager adViewPager;
    @FieldTag
    ImageView maskBanner;
    @FieldTag
    AdsBannerAdapter adsAdapter;
    @FieldTag
    CirclePageIndicator pageIndicator;

    /**
     * Starts from the arguments and is overwritten by each successful trip response; createRequest
     * and getPageListener read whatever value is current.
     */
    int cityId;
    int blockId;
    private String category;
    String title;

    /**
     * The same list object is handed to AdsBannerAdapter in createHeaderView, so showAds refills
     * it in place and then notifies the adapter.
     */
    List<Ads> ads = new ArrayList<>();

    private RecyclerViewPageListener pageTracker;

    int pageSize = 10;
    Handler handler = new Handler();
    /**
     * Advances the carousel by one page and queues itself again; every path that schedules it uses
     * the same handler and runnable.
     */
    Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (this != null) {
                // 执行动画
                int cur = adViewPager.getCurrentItem() + 1;
                // The next index is the current one plus one, with no bound applied here; for
                // example, item 2 moves to item 3.
                adViewPager.setCurrentItem(cur);
            }
            // Removing any pending post before reposting keeps only this one queued callback, so
            // the carousel steps once per 5000 ms.
            try {
                // 再次加入动画队列
                handler.removeCallbacks(autoScroll);
                handler.postDelayed(autoScroll, 5 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroyView; without it,
        // onEventMainThread would never receive ad results.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        // getArguments must not be null here. Missing keys fall back to an empty string or 0.
        category = args.getString("cat", "");
        title = args.getString("title", "");
        cityId = HBRouter.getInt(args, "city_id", 0);
        blockId = HBRouter.getInt(args, "block_id", 0);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 当前 Fragment 不在 {@link FamilyHomeActivity} 中
     */
    public boolean isNotInHomeActivity() {
        // Any other host runs this fragment in category mode, with no ads, no block grid, and the
        // title used as a keyword.
        return !(getActivity() instanceof FamilyHomeActivity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until the activity exists, because requestAds and the adapters call
        // getActivity.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Drops the pending carousel step so it cannot run against a view that has been torn down.
        handler.removeCallbacks(autoScroll);
    }

    public void loadData() {
        // Ads load through an event while the trip page loads through its listener, so the two can
        // finish in either order.
        requestAds();
        pageRequest(); // load trip list
        recyclerView.scrollToPosition(0);
    }

    /**
     * Changes only the field; it takes effect when the next page request is built.
     */
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    private void requestAds() {
        if (!(isNotInHomeActivity())) {
            // Ad id 179 must match the type checked in onEventMainThread, or the result is
            // ignored.
            AdsRequests.create(179).load();
        }
    }

    /**
     * EventBus delivers this on the main thread, so the views can be touched directly. Events of
     * any other type are dropped.
     */
    public void onEventMainThread(AdEvent event) {
        if (event.type == 179) {
            showAds(event.ads);
        }
    }

    private void showAds(List<Ads> adsList) {
        if (isNotInHomeActivity()) {
            return;
        }
        // An empty or null result hides the pager, the indicator and the mask, and no auto-scroll
        // is started.
        if (adsList == null || adsList.isEmpty()) {
            adViewPager.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.GONE);
            maskBanner.setVisibility(View.GONE);
            return;
        }
        ads.clear();
        ads.addAll(adsList);
        // A single ad shows no indicator dots.
        if (adsList.size() == 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }
        pageIndicator.setCircleCount(adsList.size());
        adViewPager.setVisibility(View.VISIBLE);
        // Scales the banner height to screen width using the first ad's aspect ratio. For example,
        // a 750×240 ad on a 1080 px screen gives 1080*240/750 = 345 px, with the integer division
        // truncating 345.6. A zero width or height skips this, which avoids division by zero and
        // keeps the header's default height.
        if (adsList.get(0).height != 0 && adsList.get(0).width != 0) {
            int height = adsList.get(0).height;
            int width = FamilyViewUtils.getScreenWidth(getActivity());
            height = width * height / adsList.get(0).width;
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                    ViewPager.LayoutParams.FILL_PARENT, height);
            adViewPager.setLayoutParams(lParams);
        }

        adsAdapter.notifyDataSetChanged();
        // Starts the five-second cycle; each run then reposts itself.
        handler.postDelayed(autoScroll, 5 * 1000);
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerPageStrategy<Object, TripListResult>(){
            @Override
            protected DataRequest<TripListResult> createRequest(int page) {
                GetTripListRequest request = new GetTripListRequest();
                // Reads cityId and blockId at the moment each page is requested, so a city
                // returned by an earlier page is used for later ones.
                request.setPage(page).setPageSize(pageSize).setCityId(cityId).setBlockId(blockId);
                return request;
            }

            @Override
            protected BaseRecyclerAdapter<Object> createRecyclerAdapter() {
                // Category mode shows the title as a keyword, and home mode is used inside
                // FamilyHomeActivity.
                recyclerAdapter = new TripAdapter(getActivity());
                if (isNotInHomeActivity()) {
                    ((TripAdapter) recyclerAdapter).setMode(TripAdapter.MODE_CATEGORY);
                    ((TripAdapter) recyclerAdapter).setKeyword(title);
                } else {
                    ((TripAdapter) recyclerAdapter).setMode(TripAdapter.MODE_HOME);
                }
                return recyclerAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayout.VERTICAL);
                // Adds a 9 dp gap below every trip item.
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        outRect.set(0, 0, 0, FamilyViewUtils.dpToPx(9.0F));
                    }
                });
                return layoutManager;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup vg) {
                // Stays null outside the home activity, so no header is shown there.
                View headerView = null;
                // 只在首页中显示广告和楼层
                if (!(isNotInHomeActivity())) {
                    headerView = inflater.inflate(R.layout.family_home_header, vg, false);
                    adViewPager = (AdViewPager) headerView
                            .findViewById(R.id.vp_loop_ads);
                    // The default banner height is 240/750 of the screen width, for example 345 px
                    // on a 1080 px screen; showAds replaces it when the first ad carries
                    // dimensions.
                    int height = FamilyViewUtils.getScreenWidth(getActivity()) * 240 / 750;
                    FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                            ViewPager.LayoutParams.FILL_PARENT, height);
                    adViewPager.setLayoutParams(lParams);
                    maskBanner = (ImageView) headerView.findViewById(R.id.iv_mask_banner);

                    pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
                    adsAdapter = new AdsBannerAdapter(getActivity(), ads);
                    adViewPager.setAdapter(adsAdapter);

                    pageIndicator.setViewPager(adViewPager);
                    pageIndicator.setRadius(FamilyViewUtils.dpToPx(3.5F));
                    pageIndicator.setFillColor(getResources().getColor(R.color.family_bg_price));
                    pageIndicator.setPageColor(getResources().getColor(R.color.family_black_30));
                    pageIndicator.setStrokeColor(getResources().getColor(R.color.family_black_30));
                    pageIndicator.setStrokeWidth(0);
                    // The listener is set on the indicator, which was bound to the pager just
                    // above. Any page change, including a manual swipe, restarts the five-second
                    // wait, so the carousel does not jump right after the user moves it.
                    pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            handler.removeCallbacks(autoScroll);
                            handler.postDelayed(autoScroll, 5 * 1000);
                        }
                    });
                    blockRecyclerView = (NoScrollRecyclerView) headerView.findViewById(R.id.nsr_block);

                    // setup Block UI
                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
                    // A four-column grid with 15 spacing on each side. blockAdapter starts with no
                    // data and is filled from the trip response.
                    layoutManager.setOrientation(LinearLayout.VERTICAL);
                    blockRecyclerView.setLayoutManager(layoutManager);

                    blockAdapter = new BlockAdapter(getActivity(), null, cityId);
                    blockRecyclerView.addItemDecoration(new GridSpacingDecoration(15, 15, 15, 15));
                    blockRecyclerView.setAdapter(blockAdapter);
                }
                return headerView;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);

                // Publishes the views that super.createView set up, for use by loadData and
                // getPageListener.
                FamilyFragment.this.recyclerView = recyclerView;
                FamilyFragment.this.refreshView = refreshView;
                BackToTopButton backToTopButton = (BackToTopButton) view.findViewById(R.id.back_top);
                backToTopButton.attachToList(refreshView, 5);

                return view;
            }

            @Override
            protected RequestListener<TripListResult> createRequestListener() {
                return new RequestListener<TripListResult>() {
                    @Override
                    public void onSuccess(TripListResult result) {
                        // A null result, or one that is not a ListContainer, leaves the list and
                        // the page index untouched.
                        if (result == null || !(result instanceof ListContainer)) {
                            return;
                        }
                        // The server's city replaces the value from the arguments.
                        cityId = result.mCityId;

                        List<TravelItem> list = result.getList();

                        if (!(isNotInHomeActivity())) { // 在首页中
                            // A non-empty block list replaces the grid contents. An empty one
                            // hides the grid only on the first page; on later pages the grid is
                            // left as it was.
                            if(result.mBlockLists != null && result.mBlockLists.size() > 0) {
                                blockRecyclerView.setVisibility(View.VISIBLE);
                                blockAdapter.clear2();
                                blockAdapter.setCityId(result.mCityId);
                                blockAdapter.addAll2(result.mBlockLists);
                                blockAdapter.notifyDataSetChanged();
                            } else if (pageIndex == 1 && blockRecyclerView != null) {
                                blockAdapter.clear2();
                                blockRecyclerView.setVisibility(View.GONE);
                            }
                        }

                        // Page 1 means a fresh load or refresh, so old items are cleared before
                        // new ones are appended.
                        if (pageIndex == 1) {
                            items.clear();
                        }
                        // pageIndex advances only when items arrive. For example, mHasMore 1 with
                        // 10 items gives hasMore true and moves pageIndex from 1 to 2. An empty
                        // list forces hasMore to false, which stops paging.
                        hasMore = result.mHasMore == 1;
                        if (list == null || list.isEmpty()) {
                            hasMore = false;
                        } else {
                            pageIndex++;
                            items.addAll(list);

                            onDataLoaded(result);

                            // The image size and city are pushed to TripAdapter before the notify,
                            // so rebound rows use them.
                            if (recyclerAdapter instanceof TripAdapter) {
                                ((TripAdapter) recyclerAdapter).setImageSize(result.mImageHeight, result.mImageWidth);
                                ((TripAdapter) recyclerAdapter).setCityId(result.mCityId);
                            }
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }

                    // Errors and completion get no handling here, so a failed page leaves the list
                    // as it was.
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                };
            }
        };
    }

    @Override
    public List<PageListener> getPageListener() {
        // Builds a tracker on refreshView. The city name comes from cityId as it is when this
        // method is called, and the title is added only in category mode.
        List<PageListener> list = new ArrayList();
        pageTracker = new RecyclerViewPageListener(refreshView);
        list.add(pageTracker);

        Map<String, String> ext = new HashMap<>();
        String city_name = RegionDB.getRegionNameWithoutShi(cityId);
        ext.put("city_name", city_name);
        if (isNotInHomeActivity()) {
            ext.put("title", title);
        }
        pageTracker.setExtraParams(ext);
        return list;
    }
}
