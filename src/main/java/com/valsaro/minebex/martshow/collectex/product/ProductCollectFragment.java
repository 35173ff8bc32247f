/*
 * Shows the user's collected products in a two-column pull-to-refresh grid, followed by a paged
 * guess-you-like recommendation section, and lets the user sort, filter by category, bulk-remove
 * collected items and collect or uncollect recommendations. Loads go through CollectionListLoader,
 * whose callback fills adapter.mData. Single and bulk collection changes go through
 * CollectionToggleHelper and CollectionRequestHolder, whose callbacks edit mData in place and
 * redraw. loadData stores sort, category and push id on the loader before each load, so later
 * refreshes reuse them. The exposure tracker is created only in getPageListener, so a final
 * recommendation page that arrives earlier is queued in pendingTask and replayed there.
 */
package com.valsaro.minebex.martshow.collectex.product;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.bizview.model.PromotionModel2;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.ClickEventTracker;
import com.valsaro.minebex.martshow.common.CollectionRequestHolder;
import com.valsaro.minebex.martshow.collectex.CollectActivity;
import com.valsaro.minebex.martshow.collectex.product.adapter.AddOnItemHolder;
import com.valsaro.minebex.martshow.collectex.product.adapter.GuessULikeHolder;
import com.valsaro.minebex.martshow.collectex.product.adapter.ProductAdapter;
import com.valsaro.minebex.martshow.collectex.product.adapter.TitleHolder;
import com.valsaro.minebex.martshow.collectex.view.CollectBackTopBlock;
import com.valsaro.minebex.martshow.collectex.view.CollectBackTopBlock$3;
import com.valsaro.minebex.martshow.collectex.view.CollectBackTopBlock$4;
import com.valsaro.minebex.martshow.collectex.view.SortView;
import com.valsaro.minebex.martshow.footprints.adapter.HeaderHolder;
import com.valsaro.minebex.martshow.footprints.model.Category;
import com.valsaro.minebex.martshow.footprints.view.DimLayerView;
import com.valsaro.minebex.martshow.request.DeleteCollectionRequest;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Through EditableCollection, outside code can start and finish edit mode and ask whether
 * collected items exist; the fragment also handles clicks on the delete button itself.
 */
@PageTrack
public class ProductCollectFragment extends BaseFragment implements View.OnClickListener, CollectActivity.EditableCollection {

    /**
     * Holds one mixed list, mData, of collected items, headers, title rows, the empty-state model
     * and recommendations; the callbacks below change that list and then notify the adapter.
     */
    ProductAdapter adapter;
    /**
     * Stores category, sort and push tag between loads and owns the guess-you-like pager;
     * onDestroy clears its callback and finishes its unfinished requests.
     */
    CollectionListLoader listPresenter;
    private CollectionToggleHelper collectionRequester;

    private Animation pushInAnimation;
    private Animation pushOutAnimation;
    private RelativeLayout cancelArea;
    private TextView delView;
    SortView sortView;
    DimLayerView dimLayerView;
    PullToRefreshRecyclerView refreshRecyclerView;
    EmptyView emptyView;
    CollectBackTopBlock backTopBlock;
    private CartAnimationHelper flyToCartHelper;

    /**
     * Set by each loadData call and read in onStart. Only sort and category choices pass true, so
     * only they show the blocking dialog; the first load, pull-to-refresh and retry pass false.
     */
    boolean showLoading;
    /**
     * Null until getPageListener runs. Every direct use checks for null, and pendingTask only runs
     * after it has been set.
     */
    RecyclerViewExposureTracker pageTracker;
    /**
     * Holds at most one deferred final-page exposure registration; a second final page arriving
     * before the tracker exists replaces the first.
     */
    Runnable pendingTask;

    /**
     * Product ids sent in the last bulk delete, kept so the success callback can remove the same
     * ids from the local collection cache.
     */
    private List<Integer> selectedProductIds;
    private CollectionRequestHolder deleteCollectionHelper;

    /**
     * Item id from the push that opened this page, or null; when non-empty it is passed to the
     * loader as pushTag on each load.
     */
    private String pushIid;

    /**
     * Stores iid under key_push_iid, the key onCreate reads back into pushIid; a null or empty iid
     * means loads set no push tag.
     */
    public static ProductCollectFragment newInstance(String iid) {
        Bundle args = new Bundle();
        args.putString("key_push_iid", iid);
        ProductCollectFragment fragment = new ProductCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Animations, adapter and helpers are built here, before onCreateView, because view setup
        // wires the adapter and reads listPresenter.
        pushInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.collect_push_bottom_in);
        pushOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.collect_push_bottom_out);
        adapter = new ProductAdapter(getContext(), flyCallback);
        // Collect and uncollect taps on recommendation rows reach guessCallback, which sends them
        // through collectionRequester.
        adapter.guessULikeCallback = guessCallback;
        listPresenter = new CollectionListLoader(listCallback);
        deleteCollectionHelper = new CollectionRequestHolder(deleteCallback);
        collectionRequester = new CollectionToggleHelper(favoriteCallback);

        if (getArguments() != null) {
            pushIid = getArguments().getString("key_push_iid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.collect_product_fragment, container, false);
        sortView = (SortView) mFragmentView.findViewById(R.id.sortView);
        sortView.setCallbackLsn(sortCallback);
        cancelArea = (RelativeLayout) mFragmentView.findViewById(R.id.rl_cancel_area);
        delView = (TextView) mFragmentView.findViewById(R.id.tv_del);
        delView.setOnClickListener(this);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        // Stays in the fetching state until the first load either succeeds, which hides it in
        // onDataLoaded, or fails.
        emptyView.resetAsFetching();
        dimLayerView = (DimLayerView) findViewById(R.id.dimlayerview);
        dimLayerView.setSwitchLsn(categoryCallback);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        refreshRecyclerView = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.pull_to_refresh_recyclerview);
        refreshRecyclerView.getRefreshableView().setLayoutManager(layoutManager);
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-to-refresh passes -1 and null, so the loader keeps its stored category and
                // sort, and false, so no dialog appears.
                loadData(false, -1, null);
            }
        });

        adapter.dataTransformer = new AnalyseDataTransformer() {
            @Override
            public Object transform(Object data) {
                // Lets the adapter tag bound data with the tracker's exposure type; before the
                // tracker exists it returns an empty string.
                return pageTracker != null ? pageTracker.getExposedType(data) : "";
            }
        };

        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Paging past the collected items is driven only by the guess-you-like pager: more
                // is requested only while it reports hasMore, and each request calls load(2).
                return listPresenter.guessLoader.hasMore;
            }

            @Override
            public void onLoadMore() {
                listPresenter.guessLoader.load(2);
            }
        });
        adapter.setFooterListener(new ViewProviderHolder.ViewProvider() {

            @Override
            public boolean isAvailable() {
                return !adapter.hasNoMoreData();
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.brand_layout_done_item, parent, false);
            }
        });
        refreshRecyclerView.getRefreshableView().setAdapter(adapter);
        // No extra top gap on items, 2dp between columns and 4dp above headers, each converted to
        // pixels for the screen density.
        GridSpacingDecoration.SpacingConfig builder = new GridSpacingDecoration.SpacingConfig();
        builder.itemTop = 0;
        builder.columnGap = AppUtils3.dpToPx(2.0F);
        builder.headerTop = AppUtils3.dpToPx(4.0F);
        refreshRecyclerView.getRefreshableView().addItemDecoration(new GridSpacingDecoration(builder));

        backTopBlock = (CollectBackTopBlock) findViewById(R.id.back_top);
        backTopBlock.pullToRefresh = refreshRecyclerView;
        backTopBlock.backTopOffset = 10;
        // Hook the back-to-top block into the scrolling of whichever list type it watches
        if (backTopBlock.pullToRefresh instanceof AutoLoadMoreListView) {
            CollectBackTopBlock$3 scrollCallback = new CollectBackTopBlock$3(backTopBlock);
            MotionTrackListView.TouchScrollListener wrapper = new MotionTrackListView.TouchScrollListener(scrollCallback);
            // For list views an existing scroll listener is wrapped rather than replaced, so
            // earlier scroll handling keeps running next to the block's own.
            if (((AutoLoadMoreListView) backTopBlock.pullToRefresh).getOnScrollListener() != null) {
                wrapper.setWrappedListener(((AutoLoadMoreListView) backTopBlock.pullToRefresh).getOnScrollListener());
            }
            ((AutoLoadMoreListView) backTopBlock.pullToRefresh).setOnScrollListener(wrapper);
        } else if (backTopBlock.pullToRefresh instanceof PullToRefreshRecyclerView) {
            ((PullToRefreshRecyclerView) backTopBlock.pullToRefresh).getRefreshableView()
                    .addOnScrollListener(new CollectBackTopBlock$4(backTopBlock));
        }
        backTopBlock.updateCartBadge();

        // The fly-to-cart animation targets the cart icon and badge inside the back-to-top block,
        // so it can only be built after that block is found.
        flyToCartHelper = new CartAnimationHelper(getActivity());
        flyToCartHelper.imageView = backTopBlock.getCartView();
        flyToCartHelper.badgeView = backTopBlock.getBadgeTextView();

        delView.setText("取消收藏");
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load sets the default sort, keeps the loader's category and shows no dialog; the
        // empty view is already in its fetching state.
        loadData(false, -1, "default");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cart badge every time the page resumes, not only when the view is created.
        backTopBlock.updateCartBadge();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks are cleared and unfinished requests finished for both the list loader and the
        // guess-you-like pager, so neither keeps a reference to this fragment's callbacks after
        // destruction.
        listPresenter.callback = null;
        if (listPresenter.request != null && !listPresenter.request.isFinish()) {
            listPresenter.request.finish();
        }
        GuessULikePager loader = listPresenter.guessLoader;
        loader.callback = null;
        if (loader.request != null && !loader.request.isFinish()) {
            loader.request.finish();
        }
    }

    /**
     * Receives the result of the bulk delete sent from onClick. onRefresh only dismisses the
     * dialog, and onResult edits the list locally rather than reloading it.
     */
    private CollectionRequestHolder.CollectionListener deleteCallback = new CollectionRequestHolder.CollectionListener() {

        @Override
        public void onResult(CollectionResult collectionResult) {

            if (collectionResult.success) {
                ClickEventTracker.trackClick("收藏夹_商品_取消收藏确认", "bb/user/my_favor");
                ToastUtils.showShortToastRes(R.string.msg_delete_success);
                // Uses selectedProductIds saved in onClick, the same ids that were sent in the
                // request.
                CollectionCache.removeCollectionProducts(getActivity(), selectedProductIds);
                // Removes every checked item and every checked header in one pass; Iterator.remove
                // lets entries be dropped while walking mData.
                Iterator<Object> iterator = adapter.mData.iterator();
                while (iterator.hasNext()) {
                    Object obj = iterator.next();
                    if (obj instanceof AddOnItemHolder.ItemList.Item) {
                        AddOnItemHolder.ItemList.Item item = (AddOnItemHolder.ItemList.Item) obj;
                        if (item.isCheck) {
                            iterator.remove();
                        }
                    } else if (obj instanceof HeaderHolder.Header) {
                        HeaderHolder.Header header = ((HeaderHolder.Header) obj);
                        if (header.isCheck) {
                            iterator.remove();
                        }
                    }
                }

                // With no collected items left, the empty-state model replaces the list, and
                // passing false keeps the recommendation section under it when any are cached;
                // otherwise the trimmed list is redrawn.
                if (!adapter.hasAddOnItems()) {
                    showEmptyView(false);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Leaves edit mode and posts a CollectEvent on the default EventBus so subscribers
                // can react to the changed collection.
                adapter.checkMode = false;
                EventBus.getDefault().post(new CollectActivity.CollectEvent());
            } else {
                // On failure the list is left untouched and the server message is toasted.
                ToastUtils.showShortToast(collectionResult.message);
            }
        }

        @Override
        public void onRefresh() {
            dismissLoadingDialog();
        }
    };

    private DimLayerView.CategorySelectListener categoryCallback = new DimLayerView.CategorySelectListener() {

        @Override
        public void onCategorySelected(int position, String name) {
            ClickEventTracker.trackClick("收藏夹_商品_类目筛选", "bb/user/my_favor");
            loadData(true, position, null);
            resetFilters();
            refreshRecyclerView.getRefreshableView().scrollToPosition(0);
            EventBus.getDefault().post(new CollectActivity.CollectEvent());
            sortView.setCurCategroy(name);
            if (dimLayerView.getCurSelectPosition() == 0) {
                sortView.setCategoryColor(false);
            } else {
                sortView.setCategoryColor(true);
            }
        }

        @Override
        public void onDimClick() {
            // Only rotates the sort arrow back; the layer itself is not hidden here.
            sortView.rotateArrow();
        }
    };

    private CollectionListLoader.Callback listCallback = new CollectionListLoader.Callback() {

        @Override
        public void onStart() {
            if (showLoading) {
                showLoadingDialog();
            }
        }

        @Override
        public void onLoadComplete() {
            // Ends the pull-to-refresh spinner and dismisses the loading dialog.
            refreshRecyclerView.onRefreshComplete();
            dismissLoadingDialog();
        }

        @Override
        public void onGuessLoaded(final String style, final List<GuessULikeHolder.GuessULikeList.Item> items, final boolean hasMore) {
            // When the pager reports no more pages, the batch is registered as final exposure
            // data, deferred through pendingTask if the tracker does not exist yet, and the
            // adapter's loading state is ended.
            if (!hasMore) {
                if (pageTracker != null) {
                    pageTracker.addIds(true, style, items);
                } else {
                    pendingTask = new Runnable() {
                        @Override
                        public void run() {
                            pageTracker.addIds(true, style, items);
                        }
                    };
                }
                adapter.onLoadFinished();
            }
            // When the tracker exists, every batch, final or not, is also registered as non-final
            // before being appended; a final batch without a tracker gets only the deferred final
            // registration.
            if (pageTracker != null) {
                pageTracker.addIds(false, style, items);
            }
            adapter.appendItems(items, hasMore);
        }

        @Override
        public void onDataLoaded(List<Category> catetories, List<Object> res, int curCategoryId) {
            adapter.onLoadFinished();
            emptyView.setVisibility(View.GONE);

            // Categories go to the dim layer even when null or empty; the label is only set when
            // categories exist, using the name found for curCategoryId.
            if (catetories == null || catetories.size() == 0) {
                dimLayerView.setCategories(catetories);
            } else {
                dimLayerView.setCategories(catetories);
                sortView.setCurCategroy(dimLayerView.getCategoryName(curCategoryId));
            }

            // An empty result shows the empty model with recommendations hidden (true); otherwise
            // mData is replaced wholesale by the new result.
            if (res.size() == 0) {
                showEmptyView(true);
            } else {
                adapter.mData.clear();
                adapter.mData.addAll(res);
                adapter.notifyDataSetChanged();
            }

            EventBus.getDefault().post(new CollectActivity.CollectEvent());
        }

        @Override
        public void onLoadFailed(boolean isFirstPageLoadErr) {
            // A failed first page brings back the empty view with a retry that reloads using the
            // stored filters; failures on later pages go to the adapter's onLoadFailed2.
            if (isFirstPageLoadErr) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry starts the reload first, then puts the empty view back into its
                        // fetching state.
                        loadData(false, -1, null);
                        emptyView.resetAsFetching();
                    }
                });
            } else {
                adapter.onLoadFailed2();
            }
        }
    };

    private CollectionToggleHelper.Callback favoriteCallback = new CollectionToggleHelper.Callback() {

        // Messages are toasted only when isCollect is false and the text is non-empty; all others
        // are ignored.
        @Override
        public void onMessage(boolean isCollect, String msg) {
            if (isCollect) {
                return;
            }
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            ToastUtils.showShortToast(msg);
        }

        @Override
        public void onToggled(boolean isCollect, int iid) {
            // isCollect is the state before the toggle: true means the item was collected and has
            // now been removed, so the new state stored on the item is its negation.
            if (isCollect) {
                ToastUtils.showShortToast("取消收藏成功");
            } else {
                ToastUtils.showShortToast("添加收藏成功");
            }
            ProductAdapter adapter = ProductCollectFragment.this.adapter;
            boolean collected = !isCollect;
            GuessULikeHolder.GuessULikeList.Item changedItem = null;
            // Updates only the first recommendation whose mIid matches; if none matches, no row is
            // redrawn.
            for (Object obj : adapter.mData) {
                if (!(obj instanceof GuessULikeHolder.GuessULikeList.Item)) {
                    continue;
                }
                GuessULikeHolder.GuessULikeList.Item item = (GuessULikeHolder.GuessULikeList.Item) obj;
                if (item.mIid == iid) {
                    item.isCollected = collected;
                    changedItem = item;
                    break;
                }
            }
            if (changedItem != null) {
                adapter.notifyItemChanged(adapter.getPositionForItem(changedItem));
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    // 猜你喜欢分组才有
    private GuessULikeHolder.CollectListener guessCallback = new GuessULikeHolder.CollectListener() {

        // An unfinished add is finished before a new one replaces it, so this helper tracks one
        // add at a time. The add is keyed by item id with vid 0; the listener gets the pid
        // narrowed to int and the value 2 here, and 1 in onUncollect.
        @Override
        public void onCollect(int iid, long pid) {
            CollectionToggleHelper requester = collectionRequester;
            if (requester.addRequest != null && !requester.addRequest.isFinish()) {
                requester.addRequest.finish();
            }
            requester.addRequest = new AddCollectionRequest();
            requester.addRequest.setItemId(iid).setVid(0L)
                    .setRequestListener(requester.new ToggleListener(iid, (int) pid, 2));
            RequestSender.send(requester.addRequest);
        }

        @Override
        public void onUncollect(int iid, long pid) {
            CollectionToggleHelper requester = collectionRequester;
            if (requester.deleteRequest != null && !requester.deleteRequest.isFinish()) {
                requester.deleteRequest.finish();
            }
            requester.deleteRequest = new DeleteCollectionRequest();
            // Removal is keyed by pid sent as a string, while onCollect adds by item id.
            requester.deleteRequest.setPids(String.valueOf(pid))
                    .setRequestListener(requester.new ToggleListener(iid, (int) pid, 1));
            RequestSender.send(requester.deleteRequest);
        }
    };

    /**
     * 点击排序
     */
    private SortView.SortListener sortCallback = new SortView.SortListener() {
        @Override
        public void onDefaultSortClick() {
            // An open category layer is closed first; default sort keeps the current category and
            // shows the dialog.
            if (dimLayerView.showing) {
                resetFilters();
            }
            loadData(true, -1, "default");
        }

        @Override
        public void onPriceSortClick() {
            // Same as default sort but stores price_reduce as the sort value.
            if (dimLayerView.showing) {
                resetFilters();
            }
            loadData(true, -1, "price_reduce");
        }

        @Override
        public void onCategoryClick() {
            // Does nothing when there are no categories; otherwise it closes an open layer or
            // opens a closed one with the arrow animation.
            if (dimLayerView.hasCategories()) {
                if (dimLayerView.showing) {
                    resetFilters();
                } else {
                    sortView.arrowIcon.startAnimation(sortView.arrowAnim);
                    dimLayerView.showLayer();
                }
            }
        }
    };

    /**
     * Turns the arrow back and hides the layer. Sort handlers call it only when the layer is
     * showing; onCategorySelected calls it every time.
     */
    private void resetFilters() {
        sortView.rotateArrow();
        dimLayerView.hideLayer();
    }

    /**
     * Replaces mData with one empty-state model, then, unless hideGuessULike is true and if
     * recommendations are cached, adds a title row and all of them. For example, deleting the last
     * item with 6 recommendations cached leaves 8 entries: empty model, title, then the 6 items.
     */
    private void showEmptyView(boolean hideGuessULike) {
        PromotionModel2 emptyModel = new PromotionModel2(-11, "暂无收藏",
                "喜欢就收藏，万一降价了呢",
                "逛逛今日特卖");
        adapter.mData.clear();
        adapter.mData.add(emptyModel);
        if (!hideGuessULike && adapter.guessULikeItems.size() > 0) {
            adapter.mData.add(new TitleHolder.TitleItem());
            adapter.mData.addAll(adapter.guessULikeItems);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Flies a copy of the tapped product image from viewLocation to the cart icon over 400 ms at
     * constant speed, along the curve computed by BezierEvaluator from one control point. Window
     * coordinates are shifted up by the status bar height to match the content frame's origin.
     */
    private CartFlyAnimator flyCallback = new CartFlyAnimator() {
        @Override
        public void animate(int[] viewLocation, Drawable drawable) {
            CartAnimationHelper helper = flyToCartHelper;
            // Reveals the cart icon and badge first when the badge is not visible, so the flight
            // has a visible target.
            if (helper.badgeView.getVisibility() != View.VISIBLE) {
                helper.imageView.setVisibility(View.VISIBLE);
                helper.badgeView.setVisibility(View.VISIBLE);
            }
            // The copy is added to the activity's content frame at 125dp square; the update
            // listener receives that size, and the end listener receives the frame and the view.
            ImageView flyView = new ImageView(helper.activity);
            flyView.setImageDrawable(drawable);
            flyView.setScaleType(ImageView.ScaleType.FIT_XY);
            FrameLayout contentView = (FrameLayout) helper.activity.getWindow().getDecorView().findViewById(android.R.id.content);
            contentView.addView(flyView);
            int size = AppUtils3.dpToPx(125.0F);
            flyView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
            int[] cartLocation = new int[2];
            helper.imageView.getLocationInWindow(cartLocation);
            int statusBarHeight = AppUtils3.getStatusBarHeight(helper.activity);
            PointF startPoint = new PointF(viewLocation[0], viewLocation[1] - statusBarHeight);
            // Ends at the centre of the cart icon: an icon at (600, 1200) sized 80 by 80 with a
            // 60px status bar gives (640, 1180).
            PointF endPoint = new PointF(cartLocation[0] + helper.imageView.getWidth() / 2,
                    cartLocation[1] - statusBarHeight + helper.imageView.getHeight() / 2);
            // Control point of the flight curve: above the higher of both ends
            float controlX = startPoint.x + endPoint.x / 2.0F;
            float controlY = endPoint.y > startPoint.y ? startPoint.y : endPoint.y;
            PointF controlPoint = new PointF(controlX, controlY);
            ValueAnimator animator = ValueAnimator.ofObject(helper.new BezierEvaluator(controlPoint), startPoint, endPoint);
            animator.setDuration(400L);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            animator.addUpdateListener(new FlyAnimationUpdateListener(helper, flyView, size));
            animator.addListener(new FlyAnimationEndListener(helper, contentView, flyView));
            // The badge is updated right away, not when the flight ends.
            backTopBlock.updateCartBadge();
        }
    };

    @Override
    public void onEditStarted() {
        adapter.checkMode = true;
        adapter.notifyDataSetChanged();
        cancelArea.setVisibility(View.VISIBLE);
        cancelArea.startAnimation(pushInAnimation);
    }

    @Override
    public void onEditFinished() {
        adapter.checkMode = false;
        adapter.notifyDataSetChanged();
        // The slide-out runs only while the bar is visible, so repeated calls do not replay it;
        // INVISIBLE keeps the bar's layout space.
        if (cancelArea.getVisibility() == View.VISIBLE) {
            cancelArea.setVisibility(View.INVISIBLE);
            cancelArea.startAnimation(pushOutAnimation);
        }
    }

    @Override
    public boolean isEditing() {
        // Returns false before onCreate has created the adapter; hasItems below does the same.
        return adapter == null ? false : adapter.checkMode;
    }

    @Override
    public boolean hasItems() {
        return adapter == null ? false : adapter.hasAddOnItems();
    }

    @Override
    public void onClick(View v) {
        // Collects the product ids of checked items only, ignoring checked headers, and joins them
        // with commas: ids 12, 34 and 56 give "12,34,56", and a single id 12 gives "12".
        if (v.getId() == R.id.tv_del) {

            List<Integer> selectedIds = new ArrayList<>();
            if (adapter.mData.size() != 0) {
                for (Object obj : adapter.mData) {
                    if (obj instanceof AddOnItemHolder.ItemList.Item) {
                        AddOnItemHolder.ItemList.Item item = (AddOnItemHolder.ItemList.Item) obj;
                        if (item.isCheck) {
                            selectedIds.add(Integer.valueOf(item.mProductId));
                        }
                    }
                }
            }
            selectedProductIds = selectedIds;
            // With nothing checked only a toast is shown and no request is sent, although
            // selectedProductIds is still replaced by the empty list.
            if (selectedProductIds.size() == 0) {
                ToastUtils.showShortToast("没有选中商品");
                return;
            }

            String iids;

            if (selectedProductIds.size() == 1) {
                iids = selectedProductIds.get(0) + "";
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < selectedProductIds.size(); i++) {
                    stringBuffer.append(selectedProductIds.get(i));
                    if (i != selectedProductIds.size() - 1) {
                        stringBuffer.append(",");
                    }
                }
                iids = stringBuffer.toString();
            }

            // Each delete gets a new request, added to the holder's requests list and wired to its
            // publicResultListener; the holder was built with deleteCallback in onCreate.
            CollectionRequestHolder holder = deleteCollectionHelper;
            holder.deleteRequest = new DeleteCollectionRequest();
            holder.deleteRequest.setPids(iids).setRequestListener(holder.publicResultListener);
            DeleteCollectionRequest request = holder.deleteRequest;
            holder.requests.add(request);
            RequestSender.send(request);
        }
    }

    /**
     * -1 for categoryId and a null or empty sort leave the loader's stored values, so
     * pull-to-refresh and retry repeat the last filter. For example, after choosing price sort and
     * then category 3, loadData(false, -1, null) loads category 3 sorted by price_reduce.
     */
    final void loadData(boolean showLoading, int categoryId, String sort) {
        this.showLoading = showLoading;

        if (categoryId != -1) {
            listPresenter.categoryId = categoryId;
        }
        if (!TextUtils.isEmpty(sort)) {
            listPresenter.priceReduce = sort;
        }
        // The push tag is set again before every load while pushIid is non-empty.
        if (!TextUtils.isEmpty(pushIid)) {
            listPresenter.pushTag = pushIid;
        }
        listPresenter.load();
    }

    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> listeners = new ArrayList<>();
        pageTracker = new RecyclerViewExposureTracker(refreshRecyclerView);
        listeners.add(pageTracker);
        Map extraParams = new HashMap<>();
        extraParams.put("e_name", "我的收藏_猜你喜欢_推荐商品list_曝光");
        extraParams.put("tab", "商品");
        pageTracker.setExtraParams(extraParams);
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
        return listeners;
    }
}
