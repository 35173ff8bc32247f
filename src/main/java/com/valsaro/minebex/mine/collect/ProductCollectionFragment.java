/*
 * Loads the user's collected products (page 1, up to 100) and splits them into all, on-sale,
 * upcoming and ended lists by comparing each item's begin and end times with the current time. The
 * grid shows one of those lists, and the first page of recommendations is requested once the
 * collection response has been handled. A dropdown menu backed by MenuAdapter picks the list, and
 * selectTab refills the adapter, resets recommendation paging and can reload recommendations. A
 * delete gathers the checked adapter positions, sends their product ids through CollectionHelper,
 * and onUncollected then removes the items, re-partitions allItems and updates the local cache.
 * Exposure tracking is created in getPageListener, and a first recommendation page that arrives
 * before then is queued in pendingTrackTask.
 */
package com.valsaro.minebex.mine.collect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerPullAnalyser;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.analyse.superclass.ItemPageGetter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CollectFavorItemList;
import com.valsaro.minebex.model.CollectFoot;
import com.valsaro.minebex.model.CollectRecommendTitle;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionProductList;
import com.valsaro.minebex.model.CollectionProducts;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.FavorItem;
import com.valsaro.minebex.model.ProductCollectFavorItem;
import com.valsaro.minebex.model.net.request.GetCollectionListRequest;
import com.valsaro.minebex.model.net.request.ProductCollectFavorRequet;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.collection.CollectionHelper;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the user's collected products in a two-column grid, split into four tabs by sale state,
 * with a paged "guess you like" recommendation list appended below. It also receives delete
 * results from CollectionHelper.
 */
@PageTrack2
public class ProductCollectionFragment extends BaseFragment implements View.OnClickListener, CollectionHelper.CollectionCallback {

    /**
     * First-page and later-page recommendation requests are kept apart, so a pending load-more
     * never blocks a tab reload and the reverse; each field is replaced only once its previous
     * request is null or finished.
     */
    private ProductCollectFavorRequet recommendRequest;
    private ProductCollectFavorRequet recommendMoreRequest;
    /**
     * Index of the tab whose items last built iids. updateIids skips the rebuild while the tab is
     * unchanged. It starts at 0, matching the initial tab.
     */
    private int recoId;
    /**
     * Copied from UserManager in onCreateView when a user exists, otherwise left at 0; sent with
     * every recommendation request.
     */
    private int uid;

    private GetCollectionListRequest collectionRequest;
    private RecyclerPullAnalyser exposureTracker;
    /**
     * Holds the exposure refresh for a first recommendation page that came back before
     * getPageListener created exposureTracker; getPageListener runs it once and clears it.
     */
    private Runnable pendingTrackTask;

    protected RecyclerView recyclerView;
    TranslateAnimation slideDownAnimation, slideUpAnimation;
    AlphaAnimation fadeInAnimation, fadeOutAnimation;
    private PullToRefreshRecyclerView refreshLayout;
    private ProductCollectionAdapter adapter;
    private View topView;
    private View typeLayout;
    private LinearLayout switchLayout;
    private EmptyView emptyView;

    private TextView menuTitle;
    private ImageView arrowImage;
    private MenuAdapter menuAdapter;
    private CollectionHelper deleteController;
    private RotateAnimation arrowResetAnimation, arrowRotateAnimation;

    /**
     * The list handed to the adapter's constructor; refilled with allItems on each successful
     * collection load.
     */
    private List<FavorItem> displayItems = new ArrayList<FavorItem>();
    /**
     * Every collected item from the last load; the three lists below partition it by sale state
     * and share its item objects.
     */
    private List<FavorItem> allItems = new ArrayList<>();
    private List<FavorItem> onSaleItems = new ArrayList<>();
    private List<FavorItem> upcomingItems = new ArrayList<>();
    private List<FavorItem> endedItems = new ArrayList<>();
    /**
     * Four zero entries, one per menu row; the row labels read the partition list sizes, not these
     * values.
     */
    private List<Integer> menuCounts = new ArrayList<>();

    /**
     * True when edit actions should be offered; selectTab sets it from whether the shown tab has
     * items.
     */
    private boolean editing = false;

    /**
     * pageNum is the last recommendation page received and each request asks for pageNum + 1, so
     * after selectTab resets it to 0 the next request is for page 1.
     */
    private int pageSize = 20;
    private int pageNum = 0;
    /**
     * Server flag from the last recommendation page; it is what canLoadMore returns, so false
     * stops further load-more calls.
     */
    private boolean hasMore = false;
    /**
     * Comma-joined iid values of the shown tab's items, sent with recommendation requests; for
     * items with iids 11, 12 and 13 it is "11,12,13".
     */
    private String iids = "";

    /**
     * Handles the first recommendation page: stores the page number and more-flag, tags the items,
     * inserts the recommendation title and appends the items. An empty page only clears hasMore
     * and adds no footer.
     */
    RequestListener<CollectFavorItemList> recommendListener = new RequestListener<CollectFavorItemList>() {
        @Override
        public void onComplete() {
            refreshLayout.onRefreshComplete();
        }

        @Override
        public void onSuccess(final CollectFavorItemList list) {
            if (list.mRecomItems != null && list.mRecomItems.size() > 0) {
                pageNum = list.mPageNum;
                hasMore = list.mHasMore;
                assignRecommendId(list.mRecomItems, list.mRecoId);
                adapter.setRecommendTitle(new CollectRecommendTitle());
                adapter.addItems(list.mRecomItems);

                // exposureTracker is still null if this response beats getPageListener, so the
                // refresh is wrapped in a Runnable that captures the final list.
                if (exposureTracker!=null){
                    exposureTracker.refreshIds(true, list.page_track_data, list.mRecomItems);
                }else{
                    pendingTrackTask = new Runnable() {
                        @Override
                        public void run() {
                            exposureTracker.refreshIds(true, list.page_track_data, list.mRecomItems);
                        }
                    };
                }

                // A footer is added when no further page exists, which also tells the user the
                // list has ended.
                if (!hasMore) {
                    adapter.setFoot(new CollectFoot());
                    adapter.notifyDataSetChanged();
                }
                adapter.notifyDataSetChanged();
            } else {
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity)getActivity()).handleException(e);
        }
    };

    /**
     * Appends later recommendation pages. An empty or final page adds the footer, and
     * onLoadMoreCompleted is called on both success and error to end the adapter's load-more
     * state.
     */
    RequestListener<CollectFavorItemList> loadMoreListener = new RequestListener<CollectFavorItemList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CollectFavorItemList list) {
            if (list.mRecomItems != null && list.mRecomItems.size() > 0) {
                hasMore = list.mHasMore;
                pageNum = list.mPageNum;
                assignRecommendId(list.mRecomItems, list.mRecoId);
                adapter.addItems(list.mRecomItems);
                exposureTracker.refreshIds(false, list.page_track_data, list.mRecomItems);
            } else {
                hasMore = false;
            }

            if (!hasMore) {
                adapter.setFoot(new CollectFoot());
            }
            adapter.notifyDataSetChanged();
            adapter.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity)getActivity()).handleException(e);
            adapter.onLoadMoreCompleted();
        }
    };

    /**
     * Handles the collection list: fills the partitions, shows the selected tab, caches the
     * fetched products, then asks for recommendations.
     */
    private RequestListener<CollectionProductList> collectionListener = new RequestListener<CollectionProductList>() {
        @Override
        public void onComplete() {
            refreshLayout.onRefreshComplete();
        }

        @Override
        public void onSuccess(CollectionProductList list) {
            emptyView.setVisibility(View.GONE);
            if (list.mFavorItems != null && list.mFavorItems.size() > 0) {
                adapter.removeEmptyView();

                // Rebuilds iids from every fetched item. With iids 11 and 12 the loop gives
                // "11,12," and the substring drops the trailing comma, giving "11,12".
                if (!TextUtils.isEmpty(iids)) {
                    iids = "";
                }
                for (int i = 0; i < list.mFavorItems.size(); i++) {
                    iids = iids + list.mFavorItems.get(i).iid + ",";
                }

                if (!TextUtils.isEmpty(iids)) {
                    iids = iids.substring(0, iids.length() - 1);
                }

                refreshLayout.setVisibility(View.VISIBLE);

                displayItems.clear();

                // classifyItems must run before selectTab, because selectTab reads the partition
                // lists it fills.
                classifyItems(list.mFavorItems);

                displayItems.addAll(allItems);
                adapter.clear();
                adapter.addItems((Collection) allItems);
                // reload is false here because loadRecommend is called once at the end of
                // onSuccess.
                selectTab(selectedTab, false);
                // Runs after selectTab, so editing is true here even if the selected tab itself is
                // empty.
                setEditing(true);
                ((MyCollectionActivity) getActivity()).updateEditButtons();

                // 同步线上和本地的
                CollectionProducts products = new CollectionProducts();
                // Each cached entry keeps productId, iid and begin time; the JSON replaces the
                // stored product list with the server's.
                List<CollectionProduct> list1 = new ArrayList<CollectionProduct>();
                for (FavorItem item : list.mFavorItems) {
                    CollectionProduct product = new CollectionProduct();
                    product.productId = item.productId;
                    product.iid = item.iid;
                    product.beginTime = item.gmtBegin;
                    list1.add(product);
                }
                products.products = list1;
                CollectionCache.savePidsJson(getActivity(), products.toJsonString());
            } else {
                // No collected items: edit actions are turned off and an empty view is placed
                // inside the adapter, while the cache is left as it was.
                setEditing(false);
                ((MyCollectionActivity) getActivity()).updateEditButtons();
                adapter.setEmptyView(new EmptyView(getContext()));
            }

            // Runs on both branches, so recommendations are requested even when the user has no
            // collections.
            loadRecommend();
        }

        // The getActivity check skips error handling once the fragment is detached. Otherwise it
        // shows a toast and switches the empty view to a failed state whose retry reloads
        // collections.
        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity)getActivity()).handleException(e);
                ToastUtils.showToast(R.string.get_collection_failed);
                emptyView.resetAsFailed(retryListener);
            }
        }
    };

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadCollections();
        }
    };

    /**
     * False while the menu's show or hide animation runs; toggleMenu ignores taps until it is true
     * again.
     */
    private boolean animationIdle = true;
    /**
     * Tab index: 0 all, 1 on sale, 2 upcoming, 3 ended; the same order is used by MenuAdapter,
     * selectTab and removeItems.
     */
    private int selectedTab = 0;
    /**
     * Filled by collectSelection at delete time and read later by onUncollected, so they must not
     * change between the delete request and its callback.
     */
    private List<Integer> selectedProductIds = new ArrayList<>();
    private List<Integer> selectedPositions = new ArrayList<>();
    private String selectedIdsText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.layout_product_collection_fragment, container, false);
        refreshLayout = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.rv_collection);
        recyclerView = refreshLayout.getRefreshableView();
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_name_empty);
        emptyView.setVisibility(View.VISIBLE);
        // Two-column grid; orientation 1 is vertical. The decoration gets 2dp top, 2dp side and
        // 0dp item-top spacing.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, 2, 0));

        // The helper reports back through this fragment's onCollected, onUncollected and
        // onFinished.
        deleteController = new CollectionHelper(this);

        // Matches the initial tab 0, so the first selectTab keeps the iids built from the
        // collection response.
        recoId = 0;

        menuTitle = (TextView) mFragmentView.findViewById(R.id.tv_menu_title);
        menuTitle.setText("全部商品 (0)");
        arrowImage = (ImageView) mFragmentView.findViewById(R.id.iv_up_down_arrow);
        // A 0-to-0 rotation with fillAfter puts the arrow back at rest; started now so the arrow
        // begins unrotated. The -180 rotation flips it while the menu is open.
        arrowResetAnimation = new RotateAnimation(0, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowResetAnimation.setFillAfter(true);
        arrowResetAnimation.setDuration(100);
        arrowImage.startAnimation(arrowResetAnimation);
        arrowRotateAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowRotateAnimation.setFillAfter(true);
        arrowRotateAnimation.setDuration(300);

        adapter = new ProductCollectionAdapter(getActivity(), displayItems, this);

        adapter.setItem2PageGetter(new ItemPageGetter() {
            @Override
            public Object getPage(Object data) {
                // Returns null until getPageListener has created the tracker.
                return exposureTracker != null ? exposureTracker.getPagedId(data) : null;
            }
        });

        topView = mFragmentView.findViewById(R.id.top_view);
        typeLayout = mFragmentView.findViewById(R.id.type_layout);
        // The menu panel and its dimmed background start hidden; tapping either the switch bar or
        // the background toggles the menu.
        topView.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);
        typeLayout.setOnClickListener(this);

        switchLayout = (LinearLayout) mFragmentView.findViewById(R.id.ll_switch_layout);
        switchLayout.setOnClickListener(this);

        // Pull-to-refresh reloads only collections; recommendations follow from the collection
        // success handler.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadCollections();
            }
        });

        // Load-more drives only the recommendation pages, gated by hasMore.
        adapter.enableLoadMore(recyclerView);
        adapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMoreRecommend();
            }
        });

        recyclerView.setAdapter(adapter);


        // Shows a fetching state until the collection response; the success handler hides it.
        emptyView.resetAsFetching();

        // Four rows, one per tab.
        menuCounts.clear();
        for (int i = 0; i < 4; i++) {
            menuCounts.add(0);
        }

        ListView menuList = (ListView) topView.findViewById(R.id.lv_menu);
        menuAdapter = new MenuAdapter(getActivity(), menuCounts);
        menuList.setAdapter(menuAdapter);

        if (UserManager.getUser() != null) {
            uid = UserManager.getUser().mUId;
        }

        // The first collection load starts as soon as the view is built.
        loadCollections();

        return mFragmentView;
    }

    /**
     * Lists the four tabs with live item counts; the selected row is red with its arrow shown.
     * Tapping a row sets selectedTab, redraws the rows, reloads the grid and recommendations for
     * that tab, and hides the menu.
     */
    public class MenuAdapter extends BaseListAdapter<Integer> {
        /**
         * One holder field reused across calls and reassigned on each getView.
         */
        ViewHolder holder;

        MenuAdapter(Activity activity, List data) {
            super(activity, data);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_product_collection_menu, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_menu);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Unselected rows keep their arrow INVISIBLE rather than GONE, so the layout width
            // stays the same.
            if (position == selectedTab) {
                holder.titleView.setTextColor(mActivity.getResources().getColor(R.color.bg_red_ff4965));
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setTextColor(mActivity.getResources().getColor(R.color.text_main_66));
                holder.arrowView.setVisibility(View.INVISIBLE);
            }

            switch (position) {
                case 0:
                    // Counts come from the partition lists, so they change whenever classifyItems
                    // or removeItems runs and notifies this adapter.
                    holder.titleView.setText("全部商品 (" + allItems.size() + ")");
                    break;
                case 1:
                    holder.titleView.setText("正在特卖 (" + onSaleItems.size() + ")");
                    break;
                case 2:
                    holder.titleView.setText("即将开始 (" + upcomingItems.size() + ")");
                    break;
                case 3:
                    holder.titleView.setText("已结束 (" + endedItems.size() + ")");
                    break;
                default:
                    break;
            }
            // The listener is set again on each bind so it captures the row's current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedTab = position;
                    menuAdapter.notifyDataSetChanged();
                    selectTab(position, true);
                    hideMenu();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView titleView;
            ImageView arrowView;
        }
    }

    /**
     * Rebuilds iids only when tabIndex differs from recoId. For example, with recoId 0 and a
     * switch to tab 1 whose items have iids 5 and 7, iids becomes "5,7" and recoId 1. An empty
     * list gives an empty string.
     */
    private void updateIids(List<FavorItem> items, int tabIndex) {
        if (recoId != tabIndex) {
            if (!TextUtils.isEmpty(iids)) {
                iids = "";
            }
            for (int i = 0; i < items.size(); i++) {
                iids = iids + items.get(i).iid + ",";
            }
            if (!TextUtils.isEmpty(iids)) {
                iids = iids.substring(0, iids.length() - 1);
            }
            recoId = tabIndex;
        }
    }

    /**
     * Requests page pageNum + 1 of recommendations for the current iids; a call made while the
     * previous first-page request is still running does nothing.
     */
    private void loadRecommend() {
        if (recommendRequest == null || recommendRequest.isFinished) {
            recommendRequest = new ProductCollectFavorRequet();
            recommendRequest.setPage(pageNum + 1).setPageSize(pageSize).setIids(iids).setUid(uid).setSceneId("app_my_collect_guess_you_like");
            recommendRequest.setRequestListener(recommendListener);
            addRequestToQueue(recommendRequest);
        }
    }

    /**
     * Same request shape as loadRecommend but with its own field and listener, so later pages
     * append instead of adding a title.
     */
    private void loadMoreRecommend() {
        if (recommendMoreRequest == null || recommendMoreRequest.isFinished) {
            recommendMoreRequest = new ProductCollectFavorRequet();
            recommendMoreRequest.setPage(pageNum + 1).setPageSize(pageSize).setIids(iids).setUid(uid).setSceneId("app_my_collect_guess_you_like");
            recommendMoreRequest.setRequestListener(loadMoreListener);
            addRequestToQueue(recommendMoreRequest);
        }
    }

    /**
     * Copies the response's recommendation id onto every item of that page.
     */
    private void assignRecommendId(List<ProductCollectFavorItem> productCollectFavorItemList,
                                   String recommendId) {
        for (ProductCollectFavorItem item : productCollectFavorItemList) {
            item.mRecommendId = recommendId;
        }
    }

    /**
     * Asks for page 1 with a page size of 100; a call made while the previous collection request
     * is running does nothing.
     */
    private void loadCollections() {
        if (collectionRequest == null || collectionRequest.isFinished) {
            collectionRequest = new GetCollectionListRequest();
            collectionRequest.setPage(1);
            collectionRequest.setPageSize(100);
            collectionRequest.setRequestListener(collectionListener);
            addRequestToQueue(collectionRequest);
        }
    }

    /**
     * 按特卖状态分类收藏列表
     */
    public void classifyItems(List<FavorItem> items) {
        if (allItems != null && allItems.size() > 0) {
            allItems.clear();
        }
        if (items != null && items.size() > 0) {
            allItems.addAll(items);

            upcomingItems.clear();
            onSaleItems.clear();
            endedItems.clear();
            for (FavorItem item : items) {
                if (TimeUtils.elapsedSince(item.gmtBegin) >= 0) { // 已开始的商品
                    if (TimeUtils.elapsedSince(item.gmtEnd) >= 0) { // 已结束的商品
                        endedItems.add(item);
                    } else { // 正在特卖的商品
                        onSaleItems.add(item);
                    }
                } else { // 即将开始的商品
                    upcomingItems.add(item);
                }
            }

            // Headers are marked list by list, but the lists share item objects, so an item's
            // mTimeDesc ends up set by the last list that contains it; selectTab re-marks the
            // shown list before displaying it.
            markTimeDesc(allItems);
            markTimeDesc(upcomingItems);
            markTimeDesc(onSaleItems);
            markTimeDesc(endedItems);
        }
        menuAdapter.notifyDataSetChanged();
    }

    public void enterEditMode() {
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Check states are cleared after the redraw has been requested.
     */
    public void exitEditMode() {
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        adapter.clearCheckedStates();
    }

    public boolean isAllSelected() {
        return adapter != null && adapter.isAllSelected();
    }

    public boolean isEditMode() {
        return adapter != null && adapter.isEditMode();
    }

    /**
     * Taps during a running show or hide animation are dropped.
     */
    public void toggleMenu() {
        if (animationIdle) {
            if (topView.getVisibility() == View.VISIBLE) {
                hideMenu();
            } else {
                showMenu();
            }
        }
    }

    /**
     * Flips the arrow and fades in the background. The fade's start launches the panel's slide
     * down from one screen height above and blocks taps, and the fade's end (300ms, the same as
     * the slide) allows them again.
     */
    private void showMenu() {
        arrowImage.startAnimation(arrowRotateAnimation);
        typeLayout.setVisibility(View.VISIBLE);
        slideDownAnimation = new TranslateAnimation(0, 0, -AppUtils3.getScreenHeight((Context) getActivity()), 0);
        slideDownAnimation.setDuration(300);

        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(300);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topView.startAnimation(slideDownAnimation);

                // 动画开始时不允许点击事件
                animationIdle = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束时允许点击事件
                animationIdle = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        typeLayout.startAnimation(fadeInAnimation);
    }

    private void hideMenu() {
        animateHideMenu(-1);
    }

    /**
     * Restores the arrow and slides the panel up by one screen height. The slide's start fades out
     * the background and blocks taps, and its end hides both views and allows taps again.
     */
    private void animateHideMenu(final int selectedIndex) {
        arrowImage.startAnimation(arrowResetAnimation);
        slideUpAnimation = new TranslateAnimation(0, 0, 0, -AppUtils3.getScreenHeight((Context) getActivity()));
        slideUpAnimation.setDuration(300);

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(300);
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                typeLayout.startAnimation(fadeOutAnimation);

                // 动画开始时不允许点击事件
                animationIdle = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topView.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);

                // 动画结束时允许点击事件
                animationIdle = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topView.startAnimation(slideUpAnimation);
    }

    /**
     * Constructor arguments are in dp and converted to pixels, in the order top, side, item-top.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int topSpacing = 0, itemTopSpacing = 0, sideSpacing = 0;

        public SpacingItemDecoration(int topSpacing, int sideSpacing, int itemTopSpacing) {
            this.sideSpacing = AppUtils3.dpToPx(sideSpacing);
            this.topSpacing = AppUtils3.dpToPx(topSpacing);
            this.itemTopSpacing = AppUtils3.dpToPx(itemTopSpacing);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A view not yet laid out has a negative position and gets no offsets.
            int position = parent.getChildLayoutPosition(view);
            if (position < 0) {
                return;
            }
            int type = parent.getAdapter().getItemViewType(position);
            //商品绘制偏移
            if (type == 2) {
                // The variable named spanSize actually holds the span index (column) of the view.
                // With the values used here (2, 2), a left-column cell gets 2px-equivalent left
                // and right offsets and a right-column cell only a right one, so outer edges and
                // the middle gap are each 2dp.
                int spanSize = getSpanSize(parent, parent.getChildLayoutPosition(view), getSpanCount(parent));
                if (spanSize == 0) {
                    outRect.top = topSpacing;
                    outRect.left = sideSpacing;
                    outRect.right = topSpacing;
                    outRect.bottom = 0;
                } else {
                    outRect.left = 0;
                    outRect.top = topSpacing;
                    outRect.right = sideSpacing;
                    outRect.bottom = 0;
                }
            } else {
                // Non-product rows get only itemTopSpacing, which is 0 here.
                outRect.top = itemTopSpacing;
            }
        }

        /**
         * 获取当前Grid瀑布流的列数
         */
        protected int getSpanCount(RecyclerView parent) {
            // Returns -1 for layout managers that are neither grid nor staggered grid.
            int spanCount = -1;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            }
            return spanCount;
        }

        /**
         * 获取当前view所在的列数
         */
        private int getSpanSize(RecyclerView parent, int position, int spanCount) {
            // Returns -1 for non-grid managers, which getItemOffsets treats like the right column.
            int spanSize = -1;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                spanSize = ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanIndex(position, spanCount);
            }
            return spanSize;
        }
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public void onCollected(CollectionResult result) {
    }

    /**
     * The positions and ids used here are the ones collectSelection stored when the delete was
     * started. removeItems indexes the current tab's list with those positions, so it must run
     * before selectTab rebuilds the adapter; selectTab then redisplays the tab and reloads
     * recommendations.
     */
    @Override
    public void onUncollected(CollectionResult result) {
        if (result.success) {
            exitEditMode();

            ToastUtils.showToast(R.string.msg_delete_success);

            removeItems(selectedPositions);
            selectTab(selectedTab, true);

            // 删除后进行同步
            CollectionCache.removeCollectionProducts(getActivity(), selectedProductIds);
        } else {
            ToastUtils.showToast(result.message);
        }
    }

    /**
     * Ends the loading dialog after each helper operation, whatever the result.
     */
    @Override
    public void onFinished() {
        dismissLoadingDialog();
    }

    /**
     * Resets recommendation paging, re-marks time headers on the tab's list and puts it in the
     * adapter, and sets the title with the count. An empty list gets an empty view and turns
     * editing off; otherwise the grid scrolls to the top. The method always ends by leaving edit
     * mode and refreshing the activity's edit buttons.
     */
    public void selectTab(int index, boolean reload) {
        pageNum = 0;
        switch (index) {
            case 0:
                updateIids(allItems, 0);
                adapter.clear();
                adapter.addItems((Collection) markTimeDesc(allItems));
                menuTitle.setText("全部商品 (" + allItems.size() + ")");
                break;
            case 1:
                updateIids(onSaleItems, 1);
                adapter.clear();
                adapter.addItems((Collection) markTimeDesc(onSaleItems));
                menuTitle.setText("正在特卖 (" + onSaleItems.size() + ")");
                break;
            case 2:
                updateIids(upcomingItems, 2);
                adapter.clear();
                adapter.addItems((Collection) markTimeDesc(upcomingItems));
                menuTitle.setText("即将开始 (" + upcomingItems.size() + ")");
                break;
            case 3:
                updateIids(endedItems, 3);
                adapter.clear();
                adapter.addItems((Collection) markTimeDesc(endedItems));
                menuTitle.setText("已结束 (" + endedItems.size() + ")");
                break;
            default:
                break;
        }

        refreshLayout.setVisibility(View.VISIBLE);

        if (adapter.getDataCount() == 0) {
            adapter.setEmptyView(new EmptyView(getContext()));
            setEditing(false);
        } else {
            adapter.removeEmptyView();
            setEditing(true);
            recyclerView.scrollToPosition(0);
        }

        if (reload) {
            loadRecommend();
        }

        adapter.notifyDataSetChanged();
        exitEditMode();
        ((MyCollectionActivity) getActivity()).updateEditButtons();
    }

    /**
     * The ids go to the helper as one comma-joined string, and the collection list is reloaded
     * from the server at once, independently of the helper's callback.
     */
    public void deleteSelected() {
        collectSelection();
        if (selectedProductIds.size() > 0) {
            deleteController.removeItems(selectedIdsText);

            pageNum = 0;
            loadCollections();
        } else {
            ToastUtils.showToast("请选择您要删除的收藏!");
        }
    }

    /**
     * 统计选中的项
     */
    private void collectSelection() {

        selectedProductIds.clear();
        selectedPositions.clear();

        List<Object> items = adapter.getData();

        for (Map.Entry<Integer, Boolean> entry : adapter.getCheckedStates().entrySet()) {
            if (entry.getValue()) {
                // Assumes each checked position holds a FavorItem.
                selectedProductIds.add(((FavorItem) items.get(entry.getKey())).productId);
                selectedPositions.add(entry.getKey());

            }
        }

        if (selectedProductIds.size() > 0) {
            if (selectedProductIds.size() == 1) {
                selectedIdsText = "" + String.valueOf(selectedProductIds.get(0));
            } else if (selectedProductIds.size() > 1) {
                selectedIdsText = "" + String.valueOf(selectedProductIds.get(0));
                for (int i = 1; i < selectedProductIds.size(); i++) {
                    selectedIdsText = selectedIdsText + "," + String.valueOf(selectedProductIds.get(i));
                }
            }
        }
    }

    /**
     * Labels each item with its favorite-time period, but only the first item of a run of equal
     * labels keeps the text and the following ones get an empty string. For periods A, A, B, A the
     * result is A, empty, B, A. A period outside the four keys leaves mTimeDesc unchanged. Null or
     * empty input is returned as is, and the same list object is returned.
     */
    public List<FavorItem> markTimeDesc(final List<FavorItem> data) {
        if (data == null || data.size() == 0) {
            return data;
        }
        String[] keys = new String[]{"最近一个月", "一个月前", "二个月前", "三个月前"};
        String temp = "";
        for (int i = 0; i < data.size(); i++) {
            String s = TimeUtils.getFavorPeriodDesc(data.get(i).mGmtFavor);
            FavorItem item = data.get(i);
            for (int k = 0; k < keys.length; k++) {
                if (TextUtils.equals(s, keys[k]) && !TextUtils.equals(temp, s)) {
                    item.mTimeDesc = keys[k];
                    temp = keys[k];
                    break;
                } else if (TextUtils.equals(s, keys[k]) && TextUtils.equals(temp, s)) {
                    item.mTimeDesc = "";
                    break;
                }
            }
        }
        return data;
    }

    /**
     * Looks up the objects at the given positions in the current tab's list first, then removes
     * them from allItems by object. Taking the objects first avoids index shifts during removal.
     * Finally the three partitions are rebuilt from what remains, with the same time rules as
     * classifyItems.
     */
    public void removeItems(List<Integer> itemPositions) {

        List list = new ArrayList();

        switch (selectedTab) {
            case 0:
                for (int i = 0; i < itemPositions.size(); i++) {
                    list.add(allItems.get(itemPositions.get(i)));
                }
                break;
            case 1:
                for (int i = 0; i<itemPositions.size(); i++) {
                    list.add(onSaleItems.get(itemPositions.get(i)));
                }
                break;
            case 2:
                for (int i = 0; i<itemPositions.size(); i++) {
                    list.add(upcomingItems.get(itemPositions.get(i)));
                }
                break;
            case 3:
                for (int i = 0; i<itemPositions.size(); i++) {
                    list.add(endedItems.get(itemPositions.get(i)));
                }
                break;
            default:
                break;
        }

        for (int i = 0; i < list.size(); i++) {
            allItems.remove(list.get(i));
        }

        upcomingItems.clear();
        onSaleItems.clear();
        endedItems.clear();

        for (FavorItem item : allItems) {
            if (TimeUtils.elapsedSince(item.gmtBegin) >= 0) { // 已开始的商品
                if (TimeUtils.elapsedSince(item.gmtEnd) >= 0) { // 已结束的商品
                    endedItems.add(item);
                } else { // 正在特卖的商品
                    onSaleItems.add(item);
                }
            } else { // 即将开始的商品
                upcomingItems.add(item);
            }

        }

        menuAdapter.notifyDataSetChanged();
    }


    /**
     * Each live request is handed to finishRequest and its field is cleared, so the null checks in
     * the load methods let a new view queue fresh requests.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (collectionRequest != null) {
            finishRequest(collectionRequest);
            collectionRequest = null;
        }
        if (recommendRequest !=null){
            finishRequest(recommendRequest);
            recommendRequest = null;
        }
        if (recommendMoreRequest != null){
            finishRequest(recommendMoreRequest);
            recommendMoreRequest = null;
        }
    }

    /**
     * Both the switch bar and the dimmed background toggle the menu.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_switch_layout:
            case R.id.type_layout:
                toggleMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Gathers the product ids currently in the adapter and reloads collections only when
     * CollectionCache reports them as out of sync; every adapter item is cast to FavorItem.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Integer> list = new ArrayList<>();
        for (Object obj : adapter.getData()) {
            FavorItem item = (FavorItem) obj;
            list.add(item.productId);
        }
        if (!CollectionCache.isCollectionSynced(getActivity(), list)) {
            loadCollections();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates a new exposure tracker on the refresh view with fixed event parameters on each call.
     * It then runs any refresh deferred from an early first recommendation page, exactly once.
     */
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListeners = new ArrayList<>();
        exposureTracker = new RecyclerPullAnalyser(refreshLayout);
        Map<String, String> exposureTrackInfo = new HashMap<>();
        exposureTrackInfo.put("e_name", "我的收藏_猜你喜欢_推荐商品list_曝光");
        exposureTrackInfo.put("router", "bb/user/my_favor");
        exposureTrackInfo.put("tab", "商品");
        exposureTracker.setExtraParams(exposureTrackInfo);
        pageListeners.add(exposureTracker);
        if (pendingTrackTask != null) {
            pendingTrackTask.run();
            pendingTrackTask = null;
        }

        return pageListeners;
    }
}
