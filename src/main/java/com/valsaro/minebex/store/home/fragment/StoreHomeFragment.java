/*
 * Shows a store's hot-sale tab as one two-column grid: a header slot for empty states, then
 * coupons, a decoration block and up to six hot items, then the paged sale list. onActivityCreated
 * sets up the list and calls loadHome. A successful home response runs bindHome, which rebuilds
 * the adapter and only then requests the first list page; later pages come from the adapter's
 * load-more helper while hasMore is true. An account change reloads everything, and list data
 * meant for the exposure tracker waits in pendingTrackTask until getPageListener creates that
 * tracker.
 */
package com.valsaro.minebex.store.home.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.AccountChangedEvent;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.TrackDataProvider;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.common.widget.decoration.ItemDecorationHelper;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.store.home.StoreHomeActivity;
import com.valsaro.minebex.store.home.adapter.StoreHomeAdapter;
import com.valsaro.minebex.store.home.model.CouponModelList;
import com.valsaro.minebex.store.home.model.Decoration;
import com.valsaro.minebex.store.home.model.HomeBaseModel;
import com.valsaro.minebex.store.home.model.HotItemsHeader;
import com.valsaro.minebex.store.home.model.ShopInfo;
import com.valsaro.minebex.store.home.model.StoreItemListModel;
import com.valsaro.minebex.store.home.model.StoreItemTitle;
import com.valsaro.minebex.store.home.request.GetStoreItemListRequest;
import com.valsaro.minebex.store.home.request.StoreHomeGetRequest;
import com.valsaro.minebex.store.model2.DoneModel;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.tuan.support.TuanNavigator;

/**
 * 店铺详情-热销
 */
@PageTrack
public class StoreHomeFragment extends StoreBaseFragment {

    @BindView(R.id.ptr_container)
    PullToRefreshRecyclerView mPullToRefreshContainer;

    @BindView(R.id.ev_empty)
    EmptyView mEmptyView;

    /**
     * Store id read from the arguments in onCreate and sent with the home request and with every
     * list request.
     */
    private String sellerUid;
    private LinearLayout headerContainer;
    private StoreHomeAdapter adapter;
    /**
     * Page number the server returned with the last non-empty list; loadMore asks for page + 1.
     */
    private int page;
    /**
     * Set from the last non-empty list response and read by the load-more helper's canLoadMore; it
     * stays false until the first page arrives.
     */
    private boolean hasMore;
    private GridLayoutManager layoutManager;
    // 第一个区域
    private Decoration decoration;
    // 中间推荐商品，以限制为6个
    private List<ShopInfo.Item> hotItems = new ArrayList<>();
    // 全部抢购款
    private HotItemsHeader hotItemsHeader;
    // 是否店铺完全空白
    private boolean hasEmptyContent;
    // 热销内容请求
    private StoreHomeGetRequest homeRequest;
    // 热销商品列表请求
    private GetStoreItemListRequest itemListRequest;

    // 页面统计事件
    private Runnable pendingTrackTask;
    /**
     * Created in getPageListener. While it is null, items get "" as track data and first-page
     * tracking waits in pendingTrackTask.
     */
    private ExposureTracker pageTracker;

    /**
     * Used by the button of the header empty view. It navigates only while the fragment still has
     * an activity, since getActivity() returns null otherwise.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                TuanNavigator.openHomeTab(getActivity(), 0);
            }
        }
    };

    // 热销内容请求监听
    private RequestListener<HomeBaseModel> homeListener = new RequestListener<HomeBaseModel>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {
            mPullToRefreshContainer.onRefreshComplete();
        }

        // The full-screen mEmptyView is hidden in both branches. A response flagged unsuccessful
        // gets the smaller empty view inside the list header instead, and no list request is made.
        @Override
        public void onSuccess(HomeBaseModel homeBaseModel) {
            mEmptyView.setVisibility(View.GONE);
            if (!homeBaseModel.success) {
                showEmptyView();
            } else {
                bindHome(homeBaseModel);
                adapter.notifyDataSetChanged();
                adapter.loadMoreCompleted();
            }
        }

        // Turns mEmptyView into the failed state. Its retry shows the fetching state again and
        // repeats the whole home load, which on success rebinds and refetches the first list page.
        @Override
        public void onError(Exception e) {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    mEmptyView.resetAsFetching();
                    loadHome();
                }
            });
        }
    };

    // 热销商品列表第一页请求监听
    private RequestListener<StoreItemListModel> firstPageListener = new RequestListener<StoreItemListModel>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {
            mPullToRefreshContainer.onRefreshComplete();
        }

        // isTop true lets bindItems add the sale title cell and report the first tracking batch.
        @Override
        public void onSuccess(StoreItemListModel model) {
            bindItems(model, true);
            adapter.notifyDataSetChanged();
            adapter.loadMoreCompleted();
        }

        // The adapter's load-more state is set to failed before the shared exception handling.
        @Override
        public void onError(Exception exception) {
            adapter.loadMoreFailed();
            handleException(exception);
        }
    };
    // 热销商品列表加载更多请求监听
    private RequestListener<StoreItemListModel> nextPageListener = new RequestListener<StoreItemListModel>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {
            mPullToRefreshContainer.onRefreshComplete();
        }

        // Same as the first-page handler, but with isTop false, so items are appended without a
        // title.
        @Override
        public void onSuccess(StoreItemListModel model) {
            bindItems(model, false);
            adapter.notifyDataSetChanged();
            adapter.loadMoreCompleted();
        }

        @Override
        public void onError(Exception exception) {
            adapter.loadMoreFailed();
            handleException(exception);
        }
    };

    public StoreHomeFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The uid travels in the arguments under "seller_uid", which onCreate reads back.
     */
    public static StoreHomeFragment newInstance(String sellerUid) {
        StoreHomeFragment fragment = new StoreHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("seller_uid", sellerUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be made by newInstance; without arguments, getArguments() is
        // null here.
        sellerUid = getArguments().getString("seller_uid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard keeps a recreated view from registering the same fragment twice.
            // Registration is what delivers onEventMainThread.
            EventBus.getDefault().register(this);
        }
        mFragmentView = LayoutInflater.from(getContext()).inflate(R.layout.store_fragment_home, container, false);
        // Fills mPullToRefreshContainer and mEmptyView, which setupRecycler uses right after.
        ButterKnife.bind(this, mFragmentView);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupRecycler must come first, because loadHome's listeners use the adapter,
        // headerContainer and empty state it sets up.
        setupRecycler();
        loadHome();
    }

    /**
     * 初始化各个控件
     */
    private void setupRecycler() {
        // Pull gestures are off; the container only supplies the RecyclerView, which is stored in
        // the base class field for the scroll watcher and refresh.
        mPullToRefreshContainer.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = mPullToRefreshContainer.getRefreshableView();
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
        // A header count of 1 matches the single headerContainer added to the adapter below.
        recyclerView.addItemDecoration(new ItemDecorationHelper.ItemDecorationBuilder()
                .setDividerWidth(1)
                .setColorRes(R.color.line_item)
                .setIncludeEdge(true)
                .setHeaderCount(1)
                .build());
        // The host must be a StoreHomeActivity or this cast throws; bindHome and getPageListener
        // cast it as well.
        adapter = new StoreHomeAdapter(getContext(), new ArrayList<Object>(), (StoreHomeActivity) getActivity());
        adapter.setPreloadCount(5);
        recyclerView.setAdapter(adapter);
        headerContainer = new LinearLayout(getContext());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        // headerContainer is the adapter's only header. showEmptyView adds to it and clearHeader
        // empties it.
        adapter.addHeaderView(headerContainer);
        adapter.attachToRecyclerView(recyclerView);
        adapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean canLoadMore() {
                // Load-more stays off until a list page reports hasMore == 1.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        adapter.setTrackDataProvider(new TrackDataProvider() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object getTrackData(Object view) {
                // Before getPageListener has created the tracker, items get "" as their track
                // data.
                return pageTracker != null ? pageTracker.getItemTrackData(view) : "";
            }
        });
        // Attached here so the base class reports scroll deltas and the position threshold to the
        // host.
        recyclerView.addOnScrollListener(scrollWatcher);
        // Shows the loading state until the home response hides it or switches it to the failed
        // state.
        mEmptyView.resetAsFetching();
    }

    /**
     * 加载下一页
     */
    private void loadMore() {
        // An unfinished list request, whether first page or earlier load-more, is finished and
        // dropped before a new one is built, so at most one is held. Example: after page 1
        // arrived, page is 1 and this request asks for page 2.
        if (itemListRequest != null && !itemListRequest.isFinished) {
            itemListRequest.finish();
            itemListRequest = null;
        }
        itemListRequest = new GetStoreItemListRequest(sellerUid, "home");
        itemListRequest.setPage(page + 1);
        itemListRequest.setRequestListener(nextPageListener);
        RequestSender.send(itemListRequest);
    }

    /**
     * 页面为空时的展示
     */
    private void showEmptyView() {
        EmptyView emptyView = new EmptyView(getContext());
        // The integer division runs first: a 1004-pixel container gives 1004 / 5 = 200, then 200 *
        // 3 = 600.
        int emptyViewHeight = mPullToRefreshContainer.getHeight() / 5 * 3;
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptyViewHeight));
        emptyView.reset(R.drawable.img_order_empty_bg, R.string.store_product_empty, -1,
                R.string.store_go_home, emptyClickListener);
        // The view goes into the list header, not the full-screen mEmptyView. Each call adds one
        // more view, and clearHeader in bindHome removes them.
        headerContainer.addView(emptyView);
    }

    private void clearHeader() {
        headerContainer.removeAllViews();
    }

    /**
     * 请求热销内容
     */
    private void loadHome() {
        // Uses the same replace-the-unfinished pattern as the list requests; the response goes to
        // homeListener.
        if (homeRequest != null && !homeRequest.isFinished) {
            homeRequest.finish();
            homeRequest = null;
        }
        homeRequest = new StoreHomeGetRequest();
        homeRequest.setSellerUid(sellerUid);
        homeRequest.setRequestListener(homeListener);
        RequestSender.send(homeRequest);
    }

    /**
     * 请求热销商品列表
     */
    private void loadItems() {
        if (itemListRequest != null && !itemListRequest.isFinished) {
            itemListRequest.finish();
            itemListRequest = null;
        }

        // No page is set here, unlike loadMore; firstPageListener treats the response as the top
        // page.
        itemListRequest = new GetStoreItemListRequest(sellerUid, "home");
        itemListRequest.setRequestListener(firstPageListener);
        RequestSender.send(itemListRequest);
    }

    /**
     * 显示热销内容
     *
     * @param homeBaseModel 热销内容model
     */
    private void bindHome(HomeBaseModel homeBaseModel) {
        // A null model or null shopInfo leaves the current content untouched and requests no list
        // page.
        if (homeBaseModel == null || homeBaseModel.shopInfo == null) {
            return;
        }
        clearHeader();
        clearHotSection();
        ShopInfo shopInfo = homeBaseModel.shopInfo;
        // Assumes the host implements ScrollCallback, since only such a host sets scrollCallback;
        // shopInfo.hasIm is passed as the show flag.
        scrollCallback.onTopVisibilityChanged(shopInfo.hasIm);
        StoreHomeActivity storeHomeActivity = (StoreHomeActivity) getActivity();
        storeHomeActivity.updateShopInfo(shopInfo);
        // The adapter is emptied before the sections are added, so the order is coupons, then the
        // hot section, then the list that loadItems appends.
        adapter.clear();// 清楚之前的内容
        // 判断店铺是否是完全空白的
        if (CollectionUtils.isEmpty(shopInfo.couponActivities) && CollectionUtils.isEmpty(shopInfo.decorations)) {
            // True when the shop has neither coupons nor decorations; bindItems then shows the
            // header empty view if the item list is empty as well.
            hasEmptyContent = true;
        }
        // 优惠券
        if (CollectionUtils.isNotEmpty(shopInfo.couponActivities)) {
            CouponModelList couponModelList = new CouponModelList();
            couponModelList.couponActivityList = shopInfo.couponActivities;
            adapter.add(couponModelList);
        }
        // 第一个区域
        if (CollectionUtils.isNotEmpty(shopInfo.decorations)) {
            decoration = new Decoration();
            decoration.hotSpotLists = shopInfo.decorations;
        }
        // 中间推荐商品，取6个
        if (CollectionUtils.isNotEmpty(shopInfo.hotItems)) {
            if (shopInfo.hotItems.size() > 6) {
                // With more than six items, the first six are shown and an entry header is built,
                // titled hotItemsTitle or the default text when that is empty; 9 items give 6
                // cells plus the header. With six or fewer, hotItemsHeader stays null after
                // clearHotSection.
                hotItems = shopInfo.hotItems.subList(0, 6);
                // 全部抢购款入口
                hotItemsHeader = new HotItemsHeader();
                hotItemsHeader.title = TextUtils.isEmpty(shopInfo.hotItemsTitle) ? "全部抢购款" : shopInfo.hotItemsTitle;
                hotItemsHeader.target = shopInfo.hotItemsTarget;
            } else {
                hotItems = shopInfo.hotItems;
            }
        }
        // 热销title、商品
        bindHotSection(shopInfo);
        // 请求热销商品列表第一页
        loadItems();
    }

    /**
     * 展示第一个区域，第一个区域：区域1和与之相关联的热销标题和商品区 区域2
     *
     * @param shopInfo 热销model
     */
    private void bindHotSection(ShopInfo shopInfo) {
        // posPri 1 puts the hot block (title, items, optional entry header) above the decoration,
        // and any other value puts the decoration first. With only one of the two present, just
        // that one is added; with neither, nothing is added.
        int posPri = shopInfo.posPri;
        // 热销表题
        StoreItemTitle title = new StoreItemTitle();
        title.titleImgUrl = shopInfo.hotTitle;

        if (!CollectionUtils.isEmpty(decoration)
                && !CollectionUtils.isEmpty(hotItems)) { // 两者都不为空
            if (posPri == 1) { // 区域2在上
                adapter.add(title);
                adapter.addAll(hotItems);
                addHotHeader();
                adapter.add(decoration);
            } else { // 区域1在上
                adapter.add(decoration);
                adapter.add(title);
                adapter.addAll(hotItems);
                addHotHeader();
            }
        } else if (CollectionUtils.isNotEmpty(decoration)
                && CollectionUtils.isEmpty(hotItems)) { // 区域1不为空，区域2为空
            adapter.add(decoration);
        } else if (CollectionUtils.isEmpty(decoration)
                && CollectionUtils.isNotEmpty(hotItems)) { // 区域1为空，载入标题和商品
            adapter.add(title);
            adapter.addAll(hotItems);
            addHotHeader();
        }
    }

    /**
     * 全部抢购款
     */
    private void addHotHeader() {
        // Added only when bindHome built a header, that is, when there were more than six hot
        // items.
        if (CollectionUtils.isNotEmpty(hotItemsHeader)) {
            adapter.add(hotItemsHeader);
        }
    }

    /**
     * 清楚有关热销内容
     */
    private void clearHotSection() {
        // Resets the hot-section state so that a reload lacking decorations or hot items does not
        // show the previous ones.
        if (CollectionUtils.isNotEmpty(decoration)) {
            decoration = null;
        }
        if (CollectionUtils.isNotEmpty(hotItems)) {
            hotItems.clear();
        }
        if (CollectionUtils.isNotEmpty(hotItemsHeader)) {
            hotItemsHeader = null;
        }
    }

    /**
     * 底部商品列表
     *
     * @param model 商品列表model
     * @param isTop 是否是第一页或刷新
     */
    private void bindItems(final StoreItemListModel model, boolean isTop) {
        // A null or empty page adds nothing and leaves page and hasMore unchanged. The empty view
        // appears only when the shop is otherwise blank.
        if (model == null || CollectionUtils.isEmpty(model.itemList)) {
            if (hasEmptyContent) {
                showEmptyView();
            }
            return;
        }

        // Only a first page with a title image gets the title cell and is reported with the first
        // flag true. A first page without one falls to the else branch and is reported with false.
        if (isTop && !TextUtils.isEmpty(model.saleTitleImg)) {//判断是否要出现title头部
            //pageTracker尚未创建时，由getPageListener中的pendingTrackTask延后统计
            if (pageTracker != null) {
                pageTracker.onDataLoaded(true, model.mPageTrackData, model.itemList);
            } else {
                // The task captures this model and is run once by getPageListener, after the
                // tracker exists.
                pendingTrackTask = new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        pageTracker.onDataLoaded(true, model.mPageTrackData, model.itemList);
                    }
                };
            }
            StoreItemTitle title = new StoreItemTitle();
            title.titleImgUrl = model.saleTitleImg;
            adapter.add(title);
        } else {
            if (pageTracker != null)
                pageTracker.onDataLoaded(false, model.mPageTrackData, model.itemList);
        }
        // page follows the server's value, not a local counter.
        page = model.page;
        adapter.addAll(model.itemList);
        // 如果是最后一页，则显示已到底部case
        hasMore = model.hasMore == 1;
        // hasMore is true only when model.hasMore == 1. Any other value, such as 0, appends a
        // DoneModel end marker and stops load-more.
        if (!hasMore) {
            adapter.add(new DoneModel());
        }
    }

    /**
     * EventBus calls this on the main thread for each AccountChangedEvent, given the registration
     * in onCreateView. Reloading the home also refetches the first list page.
     */
    public void onEventMainThread(AccountChangedEvent event) {
        // 账户信息发生变化，重新请求热销内容
        loadHome();
    }

    @Override
    public List<PageListener> getPageListener() {
        // Builds a new tracker on each call, with the page name, the activity's saved tab and the
        // seller uid as extra parameters. It then runs and clears any deferred first-page report,
        // so that report runs at most once.
        List<PageListener> list = new ArrayList<>();
        pageTracker = new ExposureTracker(mPullToRefreshContainer);
        Map<String, String> map = new HashMap<>();
        map.put("e_name", "店铺热销");
        map.put("type", ((StoreHomeActivity) getActivity()).getSavedTab() + "");
        map.put("seller_uid", sellerUid);
        pageTracker.setExtraParams(map);
        list.add(pageTracker);
        //执行之前延后的统计任务
        if (pendingTrackTask != null)
            pendingTrackTask.run();
        pendingTrackTask = null;

        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is null if the view was never set up, because only setupRecycler creates it.
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void scrollToTop() {
        // Position 0 is the headerContainer header, so this shows the very top of the list.
        recyclerView.scrollToPosition(0);
    }
}
