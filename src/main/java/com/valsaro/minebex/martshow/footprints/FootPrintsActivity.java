/*
 * Shows the signed-in user's browsing footprints in a pull-to-refresh grid, with a category
 * filter, an edit mode for deleting checked items, a header ad and an overflow menu. onCreate
 * wires the views and callbacks, then starts the first load in one of two ways: it uploads locally
 * stored item ids through PostFootprintPresenter and lets the upload callback load page 1, or it
 * loads page 1 directly through FootPrintPresenter. Loaded pages arrive in loadListener, which
 * replaces or appends adapter.mData, rebuilds the category filter and leaves edit mode. Deletion
 * goes from the tv_del click through FootprintDeleter to deleteListener, which prunes checked
 * rows. adapter.mData is the shared list that refreshDeleteBar and showEmptyState also read and
 * rewrite.
 */
package com.valsaro.minebex.martshow.footprints;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.bizview.model.PromotionModel2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.ClickEventTracker;
import com.valsaro.minebex.martshow.common.HomeTabLauncher;
import com.valsaro.minebex.martshow.common.ListChecks;
import com.valsaro.minebex.martshow.footprints.adapter.FootPrintAdapter;
import com.valsaro.minebex.martshow.footprints.adapter.HeaderHolder;
import com.valsaro.minebex.martshow.footprints.adapter.ProductFindSimilarHolder;
import com.valsaro.minebex.martshow.footprints.model.Category;
import com.valsaro.minebex.martshow.footprints.requset.PostFootprintsRequset;
import com.valsaro.minebex.martshow.footprints.view.DimLayerView;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ProductDetailHelper;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@PageTrack
@Router(value = {"bb/user/mine_footer"}, login = true, isPublic = false, bundleName = "MartShow")
public class FootPrintsActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private FrameLayout backButton;
    TextView tvFinish;
    private RelativeLayout deleteBar;
    private TextView deleteButton;
    private FrameLayout moreButton;
    PullToRefreshRecyclerView refreshView;
    private RelativeLayout cancelArea;
    private TextView confirmDeleteButton;
    private BackToTopButton backToTop;
    EmptyView emptyView;
    private ImageView headerAdImage;
    /**
     * FootPrintsActivity打开页面最顶上的筛选分类view
     */
    DimLayerView dimLayerView;

    // Assigned near the end of onCreate, after the refresh and load-more listeners that use it are
    // registered; those listeners only dereference it when they fire, by which time it is set.
    FootPrintPresenter loader;
    private PostFootprintPresenter poster;
    private FootprintDeleter deleter;

    //当前详细类目item
    TextView currentCategoryText;
    //当前详细类目下拉箭头
    ImageView arrowImage;
    //footprint更多菜单
    PopupWindow moreMenu;
    private View popupView;
    //下拉、上收动画
    RotateAnimation arrowCollapseAnim;
    private RotateAnimation arrowExpandAnim;
    //展开商品详情之上的类目筛选文本区域
    LinearLayout categoryLayout;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    // This activity reads and rewrites its mData list directly; a list holding only one
    // PromotionModel2 entry is the empty-state placeholder.
    FootPrintAdapter adapter;

    // Builds the overflow popup and the arrow and slide animations, binds the views, sets up the
    // list and its adapter, and creates the three presenters before it starts the first load. The
    // EventBus registration here pairs with the unregister in onDestroy.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        this.setContentView(R.layout.footprint_activity);
        // Registered before the ad request at the end of onCreate, so the AdsLoadedEvent that
        // request produces can reach onEventMainThread.
        EventBus.getDefault().register(this);

        popupView = getLayoutInflater().inflate(R.layout.footprint_more_popwindown, null, false);
        // The menu is 120 dp wide, and its height wraps the inflated menu layout.
        moreMenu = new PopupWindow(popupView, AppUtils3.dpToPx(this, 120),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupView.findViewById(R.id.go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMenu.dismiss();
                HomeTabLauncher.launchHomeTab(FootPrintsActivity.this);
            }
        });
        popupView.findViewById(R.id.go_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMenu.dismiss();
                Intent intent;
                // Without a session the user gets a toast and is sent to the login page instead of
                // the message center.
                if (UserSessionManager.hasSession()) {
                    intent = PageNavigator.createC2CMessageCenterIntent();
                    HomeTabLauncher.startActivityWithAnim2(FootPrintsActivity.this, intent);
                } else {
                    ToastUtils.showShortToastRes(R.string.tips_login_first);
                    intent = PageNavigator.createLoginIntent((Context) FootPrintsActivity.this);
                    HomeTabLauncher.startActivityWithAnim2(FootPrintsActivity.this, intent);
                }
                moreMenu.dismiss();
            }
        });
        popupView.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMenu.dismiss();
                Ads ads = new Ads();
                ads.target = "http://m.shop.example/help/feedback.html?source=itemDetail";
                AdRouter.openAd(ads, FootPrintsActivity.this);
                moreMenu.dismiss();
            }
        });
        // A transparent background is set together with outside touchability, so a tap outside the
        // popup can dismiss it.
        moreMenu.setBackgroundDrawable(new ColorDrawable(0));
        moreMenu.setOutsideTouchable(true);

        // Rotates the arrow from -180 back to 0 degrees around its centre over 300 ms. fillAfter
        // keeps the end angle after the animation finishes, so the arrow does not snap back.
        arrowCollapseAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        arrowCollapseAnim.setFillAfter(true);
        arrowCollapseAnim.setDuration(300);

        // Mirror of the collapse rotation: it flips the arrow to -180 degrees when the filter
        // layer opens and holds it there.
        arrowExpandAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        arrowExpandAnim.setFillAfter(true);
        arrowExpandAnim.setDuration(300);

        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.collect_push_bottom_in);
        slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.collect_push_bottom_out);

        backButton = (FrameLayout) findViewById(R.id.fl_back);
        backButton.setOnClickListener(this);
        deleteBar = (RelativeLayout) findViewById(R.id.rl_del);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(this);
        moreButton = (FrameLayout) findViewById(R.id.fl_more);
        moreButton.setOnClickListener(this);

        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recyclerview);
        cancelArea = (RelativeLayout) findViewById(R.id.rl_cancel_area);
        confirmDeleteButton = (TextView) findViewById(R.id.tv_del);
        confirmDeleteButton.setOnClickListener(this);

        emptyView = (EmptyView) findViewById(R.id.empty_view);
        backToTop = (BackToTopButton) findViewById(R.id.back_top);
        // The fetching state stays until the first page either loads, which hides this view, or
        // fails.
        emptyView.resetAsFetching();

        dimLayerView = (DimLayerView) findViewById(R.id.dimlayerview);
        currentCategoryText = (TextView) findViewById(R.id.tv_cur_categroy);
        arrowImage = (ImageView) findViewById(R.id.iv_up_down_arrow);
        categoryLayout = (LinearLayout) findViewById(R.id.ll_cur_category);
        categoryLayout.setOnClickListener(this);

        // A grid with a single column, so the rows lay out like a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshView.getRefreshableView().setLayoutManager(layoutManager);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-to-refresh always restarts from page 1; onDataLoaded then treats the result
                // as a first page and replaces the list.
                loader.loadPage(1);
            }
        });

        adapter = new FootPrintAdapter(this);
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Load-more is offered only while the presenter's mHasMore flag is set.
                return loader.mHasMore;
            }

            @Override
            public void onLoadMore() {
                // Load-more calls loadPage(2) where refresh calls loadPage(1); onDataLoaded
                // appends any result that is reported with isFirstPage false.
                loader.loadPage(2);
            }
        });

        //add Header view of ads
        View headerView = LayoutInflater.from(this).inflate(R.layout.footprint_header_ads_layout, refreshView.getRefreshableView(), false);
        headerAdImage = (ImageView) headerView.findViewById(R.id.iv_header_ad);
        // The header is inflated against the RecyclerView but not attached to it, so it gets
        // layout params from that parent and enters the list only through the adapter's header
        // slot.
        adapter.setHeaderView(headerView);
        refreshView.getRefreshableView().setAdapter(adapter);
        backToTop.attachToList(refreshView, 10);
        dimLayerView.setSwitchLsn(switchListener);

        // The field initializers for loadListener, deleteListener and reloadListener ran when the
        // activity was constructed, so the callbacks passed here are already non-null.
        loader = new FootPrintPresenter(loadListener);
        deleter = new FootprintDeleter(deleteListener);
        poster = new PostFootprintPresenter(reloadListener);

        //登录状态下先上传本地足迹，上传后由回调刷新列表
        boolean postFootprint = false;
        if (UserSessionManager.hasSession()) {
            String footprints = ProductDetailHelper.joinIids();
            if (!TextUtils.isEmpty(footprints)) {
                // Any earlier upload that has not finished is finished before its request is
                // replaced.
                if (poster.mRequest != null && !poster.mRequest.isFinish()) {
                    poster.mRequest.finish();
                }
                poster.mRequest = new PostFootprintsRequset();
                poster.mRequest.mEntityParams.put("content", footprints);
                // The listener is an inner-class instance created from poster itself, so it
                // reports back to that presenter.
                poster.mRequest.setRequestListener(poster.new PostFootprintRequestListener());
                RequestSender.send(poster.mRequest);
                postFootprint = true;
            }
        }
        //没有待上传的足迹时直接加载列表
        if (!postFootprint) {
            loader.loadPage(1);
        }
        // The id 542 must match the id checked in onEventMainThread, or the loaded ad is ignored.
        AdsRequestBuilder builder = new AdsRequestBuilder().withId(542);
        AdManager.getInstance().loadAds(builder);
    }

    //恢复状态时可能抛出异常，这里捕获
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads page 1 once the upload reports done. When an upload was sent, onCreate skips its own
    // loadPage(1), so this is the only initial load in that case.
    private PostFootprintPresenter.PostFootprintCallback reloadListener = new PostFootprintPresenter.PostFootprintCallback() {
        @Override
        public void onPostDone() {
            loader.loadPage(1);
        }
    };

    // Receives page results from FootPrintPresenter. A first page replaces adapter.mData and
    // resets the filter and edit state, while a later page is appended.
    private FootPrintPresenter.FootPrintCallback loadListener = new FootPrintPresenter.FootPrintCallback() {
        @Override
        public void onLoadFinished() {
            // Stops the pull-to-refresh indicator.
            refreshView.onRefreshComplete();
        }

        @Override
        public void onDataLoaded(List<Category> categoryList, List<Object> items, boolean isFirstPage, int categoryId) {
            // Any successful load hides the full-screen empty or failed view, including a load
            // started from the retry in onLoadFailed.
            emptyView.setVisibility(View.GONE);
            adapter.onLoadFinished();
            if (isFirstPage) { // 第一页
                // 无数据的空状态处理
                if (items.size() == 0) {
                    showEmptyState();
                } else {
                    adapter.mData.clear();
                    adapter.mData.addAll(items);
                    adapter.notifyDataSetChanged();
                }
                // Must run after the list contents change, because it inspects adapter.mData.
                refreshDeleteBar();
                // The filter bar shows only when categories exist and categoryId resolves to a
                // name. For example, a non-empty category list that has no name for categoryId
                // hides the bar.
                if (ListChecks.hasItems(categoryList)) {
                    dimLayerView.setCategories(categoryList);
                    String categoryName = dimLayerView.getCategoryName(categoryId);
                    if (categoryName != null) {
                        currentCategoryText.setText(categoryName);
                        categoryLayout.setVisibility(View.VISIBLE);
                    } else {
                        categoryLayout.setVisibility(View.GONE);
                    }
                } else {
                    categoryLayout.setVisibility(View.GONE);
                }
                // Simulates a tap on the finish button so that a fresh first page always leaves
                // edit mode: checkboxes hidden, delete button shown, cancel area slid out.
                tvFinish.performClick();
                // Closes the filter layer if it is still open when the reload finishes, such as
                // after a category was chosen.
                if (dimLayerView.showing) {
                    collapseCategory();
                }
            } else { // 加载更多
                adapter.addAll(items);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoadFailed(boolean firstPage) {
            // Only a failed first page takes over the screen with the retry view; a failed append
            // is reported through the adapter instead.
            if (firstPage) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry reloads page 1 and switches back to the fetching state until
                        // loadListener reports again.
                        loader.loadPage(1);
                        emptyView.resetAsFetching();
                    }
                });
            } else {
                adapter.onLoadFailed2();
            }
        }
    };
    // Driven by FootprintDeleter, which shows a loading dialog around the request and asks for
    // list pruning when the delete succeeds.
    private FootprintDeleter.DeleteListener deleteListener = new FootprintDeleter.DeleteListener() {
        @Override
        public void showLoading() {
            showLoadingDialog();
        }

        @Override
        public void hideLoading() {
            dismissLoadingDialog();
            // Leaves edit mode once the request completes, through the tv_finish branch of
            // onClick.
            tvFinish.performClick();
        }

        @Override
        public void onItemsDeleted() {
            ClickEventTracker.trackClick("足迹_删除确认", "bb/user/mine_footer");
            List<Object> items = adapter.mData;
            Iterator<Object> iterator = items.iterator();
            while (iterator.hasNext()) {
                // Rows are removed through the iterator, which allows in-place removal while
                // looping without a ConcurrentModificationException. Product rows and header rows
                // are both dropped when their isCheck flag is set; other row types stay.
                Object itemAdapter = (Object) iterator.next();
                if (itemAdapter instanceof ProductFindSimilarHolder.ProductFindSimilar.Item) {
                    if (((ProductFindSimilarHolder.ProductFindSimilar.Item) itemAdapter).isCheck) {
                        iterator.remove();
                    }
                } else if (itemAdapter instanceof HeaderHolder.Header) {
                    if (((HeaderHolder.Header) itemAdapter).isCheck) {
                        iterator.remove();
                    }
                }
            }
            // If getItemCount2 reports nothing left, the list becomes the placeholder; otherwise
            // the adapter redraws the pruned list. refreshDeleteBar then hides the bar in the
            // placeholder case.
            if (adapter.getItemCount2() == 0) {
                showEmptyState();
            } else {
                adapter.notifyDataSetChanged();
            }
            refreshDeleteBar();
        }

        @Override
        public void showMessage(String msg) {
            ToastUtils.showShortToast(msg);
        }
    };

    // Choosing a category shows its name at once, stores index in loader.mPageSize, reloads page 1
    // and closes the layer.
    private DimLayerView.CategorySelectListener switchListener = new DimLayerView.CategorySelectListener() {
        @Override
        public void onCategorySelected(int index, String categoryName) {
            ClickEventTracker.trackClick("足迹_类目筛选", "bb/user/mine_footer");
            currentCategoryText.setText(categoryName);
            loader.mPageSize = index;
            loader.loadPage(1);
            collapseCategory();
        }

        @Override
        public void onDimClick() {
            // Only the arrow is rotated back here; this callback does not call hideLayer.
            arrowImage.startAnimation(arrowCollapseAnim);
        }
    };

    // Clears the loader's and the filter layer's callbacks, and finishes any unfinished load,
    // upload and delete requests.
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (dimLayerView != null) {
            dimLayerView.switchListener = null;
            dimLayerView.adapter.listener = null;
        }
        loader.mCallback = null;
        if (loader.mRequest != null && !loader.mRequest.isFinish()) {
            loader.mRequest.finish();
        }
        if (poster.mRequest != null && !poster.mRequest.isFinish()) {
            poster.mRequest.finish();
        }
        deleter.cancelRequest();
    }

    // 只有空状态占位时不显示删除入口
    public final void refreshDeleteBar() {
        // Examples: an empty list, or one that holds only the PromotionModel2 placeholder, gives
        // INVISIBLE; one real item or any two entries gives VISIBLE. INVISIBLE keeps the bar's
        // layout space.
        if (adapter != null && (adapter.mData.size() > 1
                || adapter.mData.size() == 1 && !(adapter.mData.get(0) instanceof PromotionModel2))) {
            deleteBar.setVisibility(View.VISIBLE);
        } else {
            deleteBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_cur_category) {
            // Does nothing until categories have been set; after that it toggles the layer and
            // rotates the arrow to match.
            if (dimLayerView.hasCategories()) {
                if (dimLayerView.showing) {
                    collapseCategory();
                } else {
                    arrowImage.startAnimation(arrowExpandAnim);
                    dimLayerView.showLayer();
                }
            }
        } else if (id == R.id.fl_back) {
            PageNavigator.finishActivityRightOut(this);
        } else if (id == R.id.tv_delete) {
            ClickEventTracker.trackClick("足迹_顶部_删除", "bb/user/mine_footer");
            // Enters edit mode: the finish button replaces the delete button, the adapter shows
            // checkboxes, and the bottom cancel area slides in.
            tvFinish.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            adapter.mShowCheck = true;
            adapter.notifyDataSetChanged();
            cancelArea.setVisibility(View.VISIBLE);
            cancelArea.startAnimation(slideInAnim);
        } else if (id == R.id.tv_finish) {
            deleteButton.setVisibility(View.VISIBLE);
            tvFinish.setVisibility(View.GONE);
            adapter.mShowCheck = false;
            adapter.notifyDataSetChanged();
            // The cancel area slides out only if it is visible, because this branch also runs from
            // performClick after each first-page load and each completed delete, when edit mode
            // may already be off.
            if (cancelArea.getVisibility() == View.VISIBLE) {
                cancelArea.setVisibility(View.INVISIBLE);
                cancelArea.startAnimation(slideOutAnim);
            }
        } else if (id == R.id.fl_more) {
            if (!moreMenu.isShowing()) {
                // Anchored below the more button and shifted 80 dp to the left; the tap is ignored
                // if the menu is already showing.
                moreMenu.showAsDropDown(moreButton, AppUtils3.dpToPx(this, -80), 0);
            }
        } else if (id == R.id.tv_del) {
            // 收集选中商品的id
            List<Integer> selects;
            // An empty list yields null, and a list with no checked products yields an empty list;
            // both cases end in the toast below. Only product rows contribute ids.
            if (adapter.mData.size() == 0) {
                selects = null;
            } else {
                selects = new ArrayList<>();
                for (Object item : adapter.mData) {
                    if (item instanceof ProductFindSimilarHolder.ProductFindSimilar.Item) {
                        ProductFindSimilarHolder.ProductFindSimilar.Item product = (ProductFindSimilarHolder.ProductFindSimilar.Item) item;
                        if (product.isCheck) {
                            selects.add(product.mIId);
                        }
                    }
                }
            }
            if (selects != null && selects.size() != 0) {
                // FootprintDeleter drives deleteListener from here: it shows the loading dialog,
                // and on success onItemsDeleted prunes the checked rows.
                deleter.deleteItems(selects);
            } else {
                ToastUtils.showShortToast("没有选中商品");
            }
        }
    }

    // Pairs the collapse rotation with hiding the layer, so the arrow and the layer stay in step.
    final void collapseCategory() {
        arrowImage.startAnimation(arrowCollapseAnim);
        dimLayerView.hideLayer();
    }

    // 列表为空时放入空状态占位
    private void showEmptyState() {
        adapter.mData.clear();
        adapter.mData.add(new PromotionModel2());
        refreshDeleteBar();
    }

    // EventBus calls this on the main thread because of its method name; ad results for ids other
    // than 542 are ignored.
    public void onEventMainThread(AdsLoadedEvent event) {
        final List<Ads> adses = event.ads;
        if (event.id == 542) {
            // When there is no ad, or the first ad has no image, the header image is hidden.
            if (adses == null || adses.isEmpty() || TextUtils.isEmpty(adses.get(0).img)) {
                headerAdImage.setVisibility(View.GONE);
            } else {
                headerAdImage.setVisibility(View.VISIBLE);
                int width = AppUtils3.getScreenWidth(this);
                int height = AppUtils3.dpToPx(90f);
                // Scales the first ad to the screen width while keeping its aspect ratio;
                // otherwise the height stays at 90 dp. For example, a 1080 px screen and a 750x300
                // ad give 1080*300/750 = 432 px; multiplying before dividing keeps integer
                // precision.
                if (adses.get(0).width > 0 && adses.get(0).height > 0) {
                    height = width * adses.get(0).height / adses.get(0).width;
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                headerAdImage.setLayoutParams(lp);
                ImageLoader.with(this)
                        .load(adses.get(0).img)
                        .into(headerAdImage);
                // The ad is stored as the view's tag, so the click listener opens whichever ad was
                // bound most recently.
                headerAdImage.setTag(adses.get(0));
                headerAdImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ads ads = (Ads) v.getTag();
                        AdRouter.openAd(ads, FootPrintsActivity.this);
                    }
                });
            }
        }
    }

}
