/*
 * Runs a seller's store home page: a two-column pull-to-refresh grid filled by StoreHomePresenter
 * through the StoreHomeView callbacks, with a top bar holding search, category and an overflow
 * menu, plus a right-side filter drawer, sticky coupon and action bars, a password countdown
 * widget and a one-time recommendation bar. onCreate builds the adapter, hooks its load-more
 * callbacks to the presenter, finds the views, and only then asks for the first page. The load
 * type passed to presenter.refresh decides which loading and error UI the callbacks show: 1 is the
 * first load, 2 is pull-to-refresh, 3 is load-more, and 4 is a tab or filter change. Scroll
 * position decides which floating views are visible. EventBus events switch sort tabs, open the
 * drawer, redraw the header and show a coupon tip.
 */
package com.valsaro.minebex.store.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.model.ShareInfo;
import com.valsaro.minebex.store.R;
import com.valsaro.minebex.store.analyse.StoreEventTracker;
import com.valsaro.minebex.store.model.StoreFlag;
import com.valsaro.minebex.store.model.StoreText;
import com.valsaro.minebex.store.utils.StoreClickTracker;
import com.valsaro.minebex.store.utils.StoreColors;
import com.valsaro.minebex.recyclerview.util.LayoutUtils;
import com.valsaro.minebex.store.utils.StoreTabLauncher;
import com.valsaro.minebex.store.utils.StoreViewBinder;
import com.valsaro.minebex.store.home.adapter.CategoryFilterAdapter;
import com.valsaro.minebex.store.home.adapter.SizeFilterAdapter;
import com.valsaro.minebex.store.home.holder.StoreActionHolder;
import com.valsaro.minebex.store.home.model.CategoryItemModel;
import com.valsaro.minebex.store.home.model.CategoryRecommendModel;
import com.valsaro.minebex.store.home.model.CouponItemList;
import com.valsaro.minebex.store.home.model.CouponModel;
import com.valsaro.minebex.store.home.model.PasswordInfoModel;
import com.valsaro.minebex.store.home.model.StoreCouponModel;
import com.valsaro.minebex.store.home.model.StoreFlagModel;
import com.valsaro.minebex.store.home.view.StoreAutoCompleteEditText;
import com.valsaro.minebex.store.home.view.StoreFilterItemView;
import com.valsaro.minebex.store.home.widget.PasswordInfoDialog;
import com.valsaro.minebex.usertask.TaskLauncher;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.MineBexPtrHouseLoadingLayout;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SquareRoundedImageView;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers this page under the "bb/store/home" route, which is also the router value sent in this
 * page's tracking maps.
 */
@Router(bundleName = "Store", value = {"bb/store/home"})
@PageTrack(name = "", trackPage = true, trackList = true)
public class StoreHomeActivityEx extends BaseSwipeBackActivity implements StoreHomePresenter.StoreHomeView {

    // Read from the intent in onCreate. It goes into every store route, every tracking map, the
    // presenter, both filter adapters and the chat target.
    @AnalyseKey("seller_uid")
    String sellerUid;

    /* package */StoreHomePresenter presenter;
    /* package */StoreRvAdapter adapter;
    /* package */PullToRefreshRecyclerView pullToRefreshView;
    // Shows fetching and failed states. The failed state carries a retry that reloads as a first
    // load.
    private EmptyView emptyView;
    /* package */LinearLayout imContainer;
    /* package */LinearLayout backTopContainer;

    // The steps must run in this order. The presenter exists before the adapter's load-more helper
    // can call it. The views are found in addTopBar and initView before requestPage starts a load
    // whose callbacks write into them.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.store_activity_home_ex);
        // Lets the onEventMainThread handlers receive StoreText, StoreFlag and StoreCouponModel
        // events. onDestroy pairs this with unregister.
        EventBus.getDefault().register(this);
        sellerUid = getIntent().getStringExtra("seller_uid");
        String brandId = getIntent().getStringExtra("brand_id");
        // The activity passes itself as the presenter's view, so each load result comes back
        // through the overridden callbacks below.
        presenter = new StoreHomePresenter(this, sellerUid, brandId);
        String filterKey = getIntent().getStringExtra("");
        // Turns a missing extra into an empty string, so the presenter's filterKey is never null.
        presenter.filterKey = TextUtils.isEmpty(filterKey) ? "" : filterKey;
        adapter = new StoreRvAdapter(this, sellerUid);
        adapter.loadMoreThreshold = 5;
        // Load-more is allowed only while the presenter reports hasMore. It requests load type 3,
        // and a failure of that type goes to the adapter's footer in onLoadError rather than to
        // the empty view.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return presenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                presenter.refresh(3);
            }
        });
        // The "done" footer is offered only while the adapter is not loading more, so it does not
        // show at the same time as a load-more in progress.
        adapter.setFooterListener(new ViewProviderHolder.ViewProvider() {
            @Override
            public boolean isAvailable() {
                return !adapter.isLoadingMore();
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.store_layout_done_item, parent, false);
            }
        });
        addTopBar();
        initView();
        TaskLauncher.show(this, getIntent());
        // The first request uses load type 1, which onLoadStart shows as the empty view's fetching
        // state. No sort tab is set yet.
        requestPage(1, "");
    }

    /* package */ void requestPage(int loadType, String tab) {
        // sortType is set before refresh so the request goes out with the chosen tab.
        presenter.sortType = tab;
        presenter.refresh(loadType);
    }

    /* package */View topPanel;
    /* package */View statusSpace;
    /* package */View backContainer;
    /* package */View categoryContainer;
    /* package */LinearLayout normalStatusContainer;
    /* package */LinearLayout searchStatusContainer;
    /* package */StoreAutoCompleteEditText searchEditText;
    // Cancel link in the search bar. It leaves search mode the same way the back key, the search
    // action and a mask tap do.
    private TextView cancelText;

    // Bar shown instead of the normal and search bars when onStoreItemsLoaded receives a non-empty
    // store title.
    private View titleStatusContainer;
    private TextView storeTitle;

    /* package */LinearLayout stickyActionView;

    /* package */View stickyCouponContainer;
    // Title of the sticky coupon bar, with its digits highlighted in the coupon's number color by
    // onCoupon.
    private TextView stickyCouponTitle;
    // Pill-shaped coupon button. Its background and click handler are rebuilt on each onCoupon
    // call.
    private TextView stickyCouponButton;

    /* package */int storeHeaderIndex = -1;

    // Found lazily the first time a StoreCouponModel event arrives, then reused.
    private View couponTipView;

    // Built on the first overflow tap and cached, so later taps only toggle it.
    private PopupWindow morePopup;

    /* package */DrawerLayout drawerLayout;
    /* package */StoreFilterItemView categoryFilterView;
    /* package */StoreFilterItemView sizeFilterView;
    // Reloads the drawer lists from the presenter's current categories.
    private Button resetButton;
    // Applies the drawer's category and size choices as a type-4 reload.
    private Button doneButton;
    /* package */CategoryFilterAdapter categoryFilterAdapter;
    /* package */SizeFilterAdapter sizeFilterAdapter;

    // Overlay shown while search mode is active. Tapping it leaves search mode.
    private View maskContainer;

    // 密码组件
    private RelativeLayout passwordContainer;
    // Shows the counting icon while the countdown runs and the password icon once it has passed.
    private ImageView passwordIcon;
    // Shows the seconds left while the countdown runs. It is hidden once the password has passed.
    private TextView countdownText;
    // Re-posts itself each second through mNLHandler until countdownSeconds reaches zero.
    private CountdownRunnable countdownTask;
    // Starts at 10 and drops by one on each CountdownRunnable tick. onPause puts it back to 10
    // when the countdown has not passed.
    private int countdownSeconds = 10;
    // 密码是否显示
    private boolean passwordVerified;
    // 密码sp key
    private String passwordKey;

    // Holds the one-time state of the recommendation bar. onCategoryRecommend sets it up, and
    // onDestroy hides the bar.
    private FloatingBarController recommendHelper = new FloatingBarController();

    /* package */ void initView() {
        // The empty view starts hidden only if the layout hides it. onListCleared hides it, and
        // onLoadStart/onLoadError reset it.
        emptyView = findViewById(R.id.ev_empty);
        // Two columns, vertical, so products sit side by side. Full-width rows depend on the
        // adapter's span handling.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        pullToRefreshView = findViewById(R.id.store_recycler_view);
        RecyclerView recyclerView = pullToRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(manager);
        // 4dp is used both as the divider spacing and as the default spacing, painted in the home
        // background color, with a top edge included.
        int margin = AppUtils3.dpToPx(4.0F);
        ColorDividerDecoration.Builder builder = new ColorDividerDecoration.Builder();
        builder.spacing = margin;
        builder.reverse = true;
        builder.defaultSpacing = margin;
        builder.colorRes = R.color.store_home_bg_color;
        builder.includeTopEdge = true;
        builder.reverse = false;
        recyclerView.addItemDecoration(new ColorDividerDecoration(builder));
        recyclerView.setAdapter(adapter);
        // Lets the adapter watch scrolling and call the load-more helper set in onCreate when the
        // end gets near.
        adapter.attachLoadMoreScrollListener(recyclerView);
        // A custom pull header with white animations and white tip text over the store's pull
        // background. It replaces the library's default header.
        MineBexPtrHouseLoadingLayout headerView = new MineBexPtrHouseLoadingLayout(pullToRefreshView.getContext(),
                PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        headerView.setBackgroundResource(R.drawable.store_pull_to_refresh_bg);
        headerView.setAnimationArray(new String[]{"refresh_white.json", "release_white.json"});
        headerView.setTipColor(R.color.white);
        pullToRefreshView.setHeaderLayout(headerView);

        // 监听滚动以控制滚动距离
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The first visible adapter position drives the back-to-top button, the sticky
                // coupon bar and the sticky action bar.
                int firstPos = LayoutUtils.findFirstVisiblePosition(recyclerView.getLayoutManager());

                // From position 10 onward the back-to-top button appears. A visible chat button is
                // moved to sit above it: addRule with 0 removes the parent-bottom rule, and ABOVE
                // anchors it to the back-to-top container.
                if (firstPos >= 10) {
                    backTopContainer.setVisibility(View.VISIBLE);
                    if (imContainer.getVisibility() == View.VISIBLE) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imContainer.getLayoutParams();
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        lp.addRule(RelativeLayout.ABOVE, R.id.store_back_top_container);
                        imContainer.setLayoutParams(lp);
                    }
                } else {
                    backTopContainer.setVisibility(View.GONE);
                    if (imContainer.getVisibility() == View.VISIBLE) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imContainer.getLayoutParams();
                        // Pins the chat button to the parent bottom again while the back-to-top
                        // button is gone.
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        imContainer.setLayoutParams(lp);
                    }
                }

                // The sticky coupon bar needs both a loaded coupon (hasCoupon, set by onCoupon)
                // and the first visible position past 2. Otherwise it stays hidden.
                if (firstPos > 2 && hasCoupon) {
                    stickyCouponContainer.setVisibility(View.VISIBLE);
                } else {
                    stickyCouponContainer.setVisibility(View.GONE);
                }

                // -1 means the current list has no StoreFlagModel, so the sticky action bar is
                // left alone.
                if (storeHeaderIndex != -1) {
                    int index = storeHeaderIndex;
                    // The header position is shifted back by one when a coupon is present. For
                    // example, a header at index 6 with a coupon makes the bar react from first
                    // position 5 onward.
                    if (hasCoupon) {
                        index -= 1;
                    }
                    if (firstPos >= index) {
                        FloatingBarState state = stickyAnimHelper;
                        View stickyView = stickyActionView;
                        // A positive dy hides the bar. It slides up by the stored height over
                        // 300ms. The animating flag stops a second animation from starting while
                        // one is running.
                        if (dy > 0) {
                            // 主动隐藏
                            if (state.visible && !state.animating && stickyView.isShown()) {
                                // Set before the animation starts. The listener passed the state
                                // is what ends the animating period.
                                state.animating = true;
                                ObjectAnimator animator = ObjectAnimator.ofFloat(stickyView, "translationY",
                                        new float[]{0.0F, -state.height});
                                animator.setDuration(300L).start();
                                animator.addListener(new HideAnimatorListener(state));
                            }
                            return;
                        } else {
                            // 主动显示
                            stickyActionView.setVisibility(View.VISIBLE);
                            // On scrolls toward the top, the bar is made visible and its holder,
                            // kept in the view's tag since addTopBar, is rebound before the
                            // slide-down starts.
                            StoreActionHolder holder = (StoreActionHolder) stickyView.getTag();
                            holder.bind((BizModel2) null, (String) null);
                            // Slides from minus the height back to 0 only if the bar is currently
                            // marked hidden and no animation is running.
                            if (!state.visible && !state.animating && stickyView.isShown()) {
                                state.animating = true;
                                ObjectAnimator animator = ObjectAnimator.ofFloat(stickyView, "translationY",
                                        new float[]{-state.height, 0.0F});
                                animator.setDuration(300L).start();
                                animator.addListener(new ShowAnimatorListener(state));
                            }
                        }
                    } else {
                        // Above the header position the bar is hidden outright, with no animation.
                        stickyActionView.setVisibility(View.GONE);
                    }
                }
            }

            // 滚动停止后定位到指定item
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state matters: the follow-up alignment waits until any fling or
                // smooth scroll has stopped.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // The flag is set by scrollToItem when the header was below the screen. Clearing
                // it first stops the repeat call from looping.
                if (pendingScroll) {
                    pendingScroll = false;
                    scrollToItem(recyclerView, storeHeaderIndex);
                }
            }
        });

        // Reports current exposures before the reload replaces the list, then requests load type 2
        // with the "hot" sort.
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (pageTracker != null) {
                    pageTracker.reportVisible();
                }
                requestPage(2, "hot");
            }
        });

        // Exposure type lookups go to pageTracker. An empty value is returned until
        // getPageListener has created the tracker.
        adapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public Object transform(Object object) {
                if (pageTracker != null) {
                    return pageTracker.getExposedType(object);
                } else {
                    return "";
                }
            }
        });

        imContainer = findViewById(R.id.store_home_im_container);
        backTopContainer = findViewById(R.id.store_back_top_container);
        // Without a session, a toast is shown and the login screen opens. A missing user record or
        // a zero uid gets an error toast. Chatting with yourself is refused with a toast.
        // Otherwise a C2C chat with the seller opens, with verification required.
        imContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uid = sellerUid;
                if (!UserSessionManager.hasSession()) {
                    ToastUtils.showShortToast("");
                    Intent intent1 = PageNavigator.createLoginIntent(StoreHomeActivityEx.this);
                    PageNavigator.startActivityWithAnim2(StoreHomeActivityEx.this, intent1);
                } else {
                    boolean isValid = false;
                    final MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
                    if (userInfo != null && userInfo.mUId != 0) {
                        isValid = true;
                    }
                    if (isValid) {
                        String bbuid = String.valueOf(userInfo.mUId);
                        // The numeric uid is turned into a string so it can be compared with the
                        // string seller uid taken from the intent.
                        if (bbuid.equals(uid)) {
                            ToastUtils.showShortToast("\u8bf7\u4e0d\u8981\u4e0e\u81ea\u5df1\u804a\u5929");
                        } else {
                            C2CIMParams imParams = new C2CIMParams();
                            imParams.setmUid(uid);
                            imParams.setmServerEntry(3);
                            imParams.setNeedVerification(true);
                            PageNavigator.openC2CChat(StoreHomeActivityEx.this, imParams);
                        }
                    } else {
                        ToastUtils.showShortToast("\u7528\u6237\u8d44\u6599\u6709\u8bef");
                    }
                }
                // The click is tracked on every branch, including the login redirect and the
                // refused cases.
                String trackUid = sellerUid;
                HashMap<String, Object> imClickMap = new HashMap<>();
                imClickMap.put("seller_uid", trackUid);
                EventTracker.getInstance().trackEventWithTarget(null, "", imClickMap);
            }
        });
        // Hides itself and puts the chat button back at the bottom right away, rather than waiting
        // for the scroll listener to see the jump to position 0.
        backTopContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backTopContainer.setVisibility(View.GONE);
                if (imContainer.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imContainer.getLayoutParams();
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    imContainer.setLayoutParams(lp);
                }
                ((RecyclerView) pullToRefreshView.getRefreshableView()).scrollToPosition(0);
            }
        });
    }

    // 滑动到指定item
    /* package */boolean pendingScroll = false;

    // There are three cases. A header above the screen gets an instant jump and the sticky bar is
    // hidden. A header on screen is scrolled by its child's top offset so it lands at the top
    // edge. A header below the screen gets a smooth scroll and pendingScroll is set, so the idle
    // callback repeats the alignment. Example: first 2, last 9, position 6 with a coupon gives
    // target 5 and child index 3.
    private void scrollToItem(RecyclerView recyclerView, int position) {
        int firstPos = LayoutUtils.findFirstVisiblePosition(recyclerView.getLayoutManager());
        int lastPos = LayoutUtils.findLastVisiblePosition(recyclerView.getLayoutManager());

        // The position is shifted back by one when a coupon row is present, the same shift the
        // scroll listener applies.
        int posWithoutCoupon = position;
        if (hasCoupon) {
            posWithoutCoupon -= 1;
        }
        if (position < firstPos) {
            recyclerView.scrollToPosition(posWithoutCoupon);
            stickyActionView.setVisibility(View.GONE);
        } else if (position <= lastPos) {
            recyclerView.scrollBy(0, recyclerView.getChildAt(posWithoutCoupon - firstPos).getTop());
        } else {
            recyclerView.smoothScrollToPosition(position);
            pendingScroll = true;
        }
    }

    /* package */FloatingBarState stickyAnimHelper = new FloatingBarState();
    /* package */boolean hasCoupon = false;

    /**
     * 添加顶部“状态条” 顶部按钮和搜索栏
     */
    private void addTopBar() {
        // The views found here are also used by initView's scroll listener and by the presenter
        // callbacks, so this method runs first in onCreate.
        topPanel = findViewById(R.id.top_panel);
        statusSpace = findViewById(R.id.status_space);
        // The status bar is made transparent, so the page draws under it.
        StatusBarUtils.setTransparentStatusBar(this, true, false);
        // On KitKat and later, this work is posted to the handler. It sets the spacer's height to
        // the status bar height and adds the same amount to the top panel. Example: a 48px panel
        // with a 24px status bar gives a 24px spacer and a 72px panel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mNLHandler.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams spaceParams = (RelativeLayout.LayoutParams) statusSpace.getLayoutParams();
                    spaceParams.height = AppUtils3.getStatusBarHeight(StoreHomeActivityEx.this);
                    statusSpace.setLayoutParams(spaceParams);
                    ViewGroup.LayoutParams params = topPanel.getLayoutParams();
                    params.height += spaceParams.height;
                    topPanel.setLayoutParams(params);
                }
            });
        }
        topPanel.setBackgroundResource(R.drawable.store_bg_topbar);
        backContainer = findViewById(R.id.store_home_top_bar_back_container);
        categoryContainer = findViewById(R.id.store_home_top_bar_category_container);
        normalStatusContainer = (LinearLayout) findViewById(R.id.store_home_top_bar_nomal_status_container);

        // Both back buttons, in the normal bar and the title bar, close through the swipe-back
        // exit rather than a plain finish.
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToFinishActivity();
            }
        });

        // Tracks the click, then opens the store category route for this seller.
        categoryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreEventTracker.trackStoreClick(sellerUid, "");
                StoreClickTracker.trackItemClick("1.13.1.0.module_toolbar.category_view", sellerUid);
                HBRouter.open(StoreHomeActivityEx.this, "minebex://bb/store/category?seller_uid=" + sellerUid);
            }
        });

        // Enters search mode. It swaps the bars, shows the clear button and cursor, focuses the
        // field, raises the keyboard and shows the mask. The cancel link, the back key, the search
        // action and a mask tap undo these steps.
        findViewById(R.id.store_home_top_bar_search_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreEventTracker.trackStoreClick(sellerUid, "");
                StoreClickTracker.trackItemClick("1.13.1.0.module_toolbar.search_view", sellerUid);
                normalStatusContainer.setVisibility(View.GONE);
                searchStatusContainer.setVisibility(View.VISIBLE);
                searchEditText.setClearButtonVisible(true);
                searchEditText.setCursorVisible(true);
                searchEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, 0);
                maskContainer.setVisibility(View.VISIBLE);
            }
        });

        // The first tap inflates the menu and builds a 120dp-wide popup with its item handlers.
        // Each handler dismisses the popup before acting and tracks the click. Later taps toggle
        // the cached popup.
        findViewById(R.id.iv_actbar_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (morePopup == null) {
                    View menu = getLayoutInflater().inflate(R.layout.store_actionbar_more_menu_layout, null, false);
                    PopupWindow popupWindow = new PopupWindow(menu, AppUtils3.dpToPx(120.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A transparent background drawable is set along with outside-touchable, so a
                    // tap outside dismisses the popup.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    popupWindow.setOutsideTouchable(true);

                    menu.findViewById(R.id.go_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            // Sharing opens only when the presenter has share info. The click is
                            // tracked either way.
                            ShareInfo shareInfo = presenter.shareInfo;
                            if (shareInfo != null) {
                                showShareDialog(StoreHomeActivityEx.this, shareInfo.mShareChannal);
                            }
                            analyse("");
                        }
                    });

                    menu.findViewById(R.id.go_home).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            StoreTabLauncher.openTab(StoreHomeActivityEx.this);
                            analyse("");
                        }
                    });

                    menu.findViewById(R.id.go_msg).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            // Messages need a session. Without one, a toast is shown and the login
                            // screen opens.
                            if (UserSessionManager.hasSession()) {
                                HBRouter.open(StoreHomeActivityEx.this, "");
                            } else {
                                ToastUtils.showShortToastRes(R.string.tips_login_first);
                                Intent loginIntent = PageNavigator.createLoginIntent(StoreHomeActivityEx.this);
                                PageNavigator.startActivityWithAnim2(StoreHomeActivityEx.this, loginIntent);
                            }
                            analyse("");
                        }
                    });

                    menu.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            // Feedback opens through AdRouter, with a fixed help page as the ad
                            // target.
                            Ads ad = new Ads();
                            ad.target = "http://m.shop.example/help/feedback.html?source=itemDetail";
                            AdRouter.openAd(ad, StoreHomeActivityEx.this);
                            analyse("");
                        }
                    });
                    menu.findViewById(R.id.ll_menu_favorite_container).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            HBRouter.open(StoreHomeActivityEx.this, "");
                            analyse("\u6536\u85cf\u4e3b\u9875\u70b9\u51fb");
                        }
                    });
                    menu.findViewById(R.id.ll_menu_footprint_container).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            HBRouter.open(StoreHomeActivityEx.this, "minebex://bb/user/mine_footer");
                            analyse("");
                        }
                    });
                    // Cached here, so each handler above is attached only once.
                    morePopup = popupWindow;
                }

                // The popup drops down from the button, shifted 98dp to the left and 10dp down. A
                // second tap closes it.
                if (!morePopup.isShowing()) {
                    morePopup.showAsDropDown(view, AppUtils3.dpToPx(-98.0F), AppUtils3.dpToPx(10.0F));
                } else {
                    morePopup.dismiss();
                }
                analyse("\u66f4\u591a\u9009\u9879\u70b9\u51fb");
            }
        });

        searchEditText = (StoreAutoCompleteEditText) findViewById(R.id.store_home_top_bar_edit_view);
        cancelText = (TextView) findViewById(R.id.store_home_top_bar_tv_cancel);
        searchStatusContainer = (LinearLayout) findViewById(R.id.store_home_top_bar_edit_status_container);

        // The back key inside the search field leaves search mode instead of closing the page.
        searchEditText.setBackListener(new StoreAutoCompleteEditText.BackPressListener() {
            @Override
            public void onBack() {
                normalStatusContainer.setVisibility(View.VISIBLE);
                searchStatusContainer.setVisibility(View.GONE);
                searchEditText.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                maskContainer.setVisibility(View.GONE);
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString();

                    normalStatusContainer.setVisibility(View.VISIBLE);
                    searchStatusContainer.setVisibility(View.GONE);
                    searchEditText.setCursorVisible(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    maskContainer.setVisibility(View.GONE);
                    // The field is cleared after leaving search mode, so the next search starts
                    // empty.
                    v.setText("");

                    // The results open as a separate store search route carrying the seller and
                    // the typed keyword. This page's list does not change.
                    HBRouter.open(StoreHomeActivityEx.this,
                            "minebex://bb/store/search_result?seller_uid=" + sellerUid + "&keyword=" + keyword);
                    return true;
                } else {
                    return false;
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalStatusContainer.setVisibility(View.VISIBLE);
                searchStatusContainer.setVisibility(View.GONE);
                searchEditText.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                maskContainer.setVisibility(View.GONE);
            }
        });

        titleStatusContainer = findViewById(R.id.store_home_top_bar_title_status_container);
        storeTitle = (TextView) findViewById(R.id.store_home_top_bar_store_title);
        findViewById(R.id.store_home_top_bar_title_back_container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollToFinishActivity();
            }
        });

        stickyCouponTitle = (TextView) findViewById(R.id.store_home_sticky_coupon_view_tv_title);
        stickyCouponButton = (TextView) findViewById(R.id.store_home_sticky_coupon_view_tv_btn);
        stickyCouponContainer = findViewById(R.id.store_home_sticky_coupon_container);
        // Setting a null listener still makes the view clickable, so taps on the coupon bar are
        // taken by it and do not reach the list below.
        stickyCouponContainer.setOnClickListener(null);
        stickyActionView = (LinearLayout) findViewById(R.id.store_home_sticky_action_view);
        // The action holder is built on the sticky view's first child and stored as its tag.
        // onScrolled and onNewItemsTab read it back from there.
        StoreActionHolder actionHolder = StoreActionHolder.createFromView(this, stickyActionView.getChildAt(0));
        stickyActionView.setTag(actionHolder);

        // The password widget stays hidden until onPasswordInfo gets a non-null model.
        passwordContainer = (RelativeLayout) findViewById(R.id.password_container);
        passwordContainer.setVisibility(View.GONE);
        passwordIcon = (ImageView) findViewById(R.id.password_icon);
        countdownText = (TextView) findViewById(R.id.count_down);
        countdownTask = new CountdownRunnable();

        categoryFilterAdapter = new CategoryFilterAdapter(sellerUid);
        // Picking a category loads the sizes of the first category with that cid. If none matches,
        // or there are no categories, the size list is given null.
        categoryFilterAdapter.listener = new CategoryFilterAdapter.OnCategorySelectedListener() {
            @Override
            public void onSelect(int cid) {
                // 根据选中的分类刷新尺码
                List<CategoryItemModel.Size> sizes = null;
                if (!StoreColors.isEmptyCollection(presenter.categoryItems)) {
                    for (CategoryItemModel item : presenter.categoryItems) {
                        if (item.mCid == cid) {
                            sizes = item.sizes;
                            break;
                        }
                    }
                }
                sizeFilterView.setData(sizes);
            }
        };
        sizeFilterAdapter = new SizeFilterAdapter(sellerUid);
        drawerLayout = (DrawerLayout) findViewById(R.id.store_home_drawer_layout);
        categoryFilterView = (StoreFilterItemView) findViewById(R.id.store_home_category_filter_view);
        sizeFilterView = (StoreFilterItemView) findViewById(R.id.store_home_size_filter_view);
        categoryFilterView.setAdapter(categoryFilterAdapter);
        sizeFilterView.setAdapter(sizeFilterAdapter);
        resetButton = (Button) findViewById(R.id.store_home_drawer_btn_reset);
        doneButton = (Button) findViewById(R.id.store_home_drawer_btn_done);
        // Swipe-back is turned off whenever the drawer is even slightly open, so a drawer swipe
        // cannot close the page. It comes back at offset 0.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (slideOffset > 0.0F) {
                    setSwipeBackEnable(false);
                    return;
                }
                setSwipeBackEnable(true);
            }
        });
        // Calls the same path as a fresh category load, refilling both lists from the presenter's
        // data. It does nothing when there are no categories.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCategoryItems(presenter.categoryItems);
            }
        });
        // Closes the drawer and joins the chosen size ids with underscores. Example: selected
        // positions 0 and 2 with vids 11 and 35 give "11_35". No sizes at all gives "0". Sizes
        // present but none chosen gives an empty string. The category and sizes go to the
        // presenter, which then reloads as type 4.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                int categoryId = categoryFilterAdapter.getSelectedCid();
                SizeFilterAdapter sizeAdapter = sizeFilterAdapter;
                String sizeIds;
                if (StoreColors.isEmptyCollection(sizeAdapter.sizes)) {
                    sizeIds = "0";
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (Integer selected : sizeAdapter.selectedPositions) {
                        int index = selected;
                        builder.append(sizeAdapter.sizes.get(index).vid);
                        builder.append("_");
                    }
                    sizeIds = builder.toString();
                    if (!sizeIds.isEmpty()) {
                        // Removes the trailing underscore that the loop adds after the last id.
                        sizeIds = sizeIds.substring(0, sizeIds.length() - 1);
                    }
                }
                presenter.sortMode = categoryId;
                presenter.filterValue = sizeIds;
                presenter.refresh(4);
                HashMap<String, Object> map = new HashMap<>();
                map.put("e_name", "");
                map.put("router", "bb/store/home");
                map.put("seller_uid", sellerUid);
                // Two click events are sent: one named event and one with the filter confirm track
                // id.
                AnalyseManager.getInstance().trackEvent("event_click", map);
                HashMap<String, Object> trackMap = new HashMap<>();
                trackMap.put("track_id", "1.13.1.0.module_filter.confirm_button");
                trackMap.put("seller_uid", sellerUid);
                AnalyseManager.getInstance().trackEvent("event_click", trackMap);
            }
        });

        maskContainer = findViewById(R.id.store_mask_container);
        // Tapping the mask leaves search mode the same way the cancel link does.
        maskContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                normalStatusContainer.setVisibility(View.VISIBLE);
                searchStatusContainer.setVisibility(View.GONE);
                searchEditText.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                maskContainer.setVisibility(View.GONE);
            }
        });
    }

    // Refreshes each of the adapter's promotion holders, drops the EventBus registration and hides
    // the recommendation bar. After super.onDestroy it clears the presenter's listener.
    @Override
    public void onDestroy() {
        if (adapter != null) {
            for (Refreshable refreshable : adapter.promotionHolders) {
                refreshable.refresh();
            }
        }
        EventBus.getDefault().unregister(this);
        recommendHelper.hide();
        super.onDestroy();
        presenter.listener = null;
    }

    // With no share info it returns before calling super. Otherwise it shares the description,
    // link and icon, with the title passed twice.
    @Override
    public void onShareDialogClick(int channel) {
        ShareInfo shareInfo = presenter.shareInfo;
        if (shareInfo == null) {
            return;
        }
        shareToPlatform(channel,
                shareInfo.mShareDesc,
                shareInfo.mShareLink,
                shareInfo.mShareIcon,
                shareInfo.mShareTitle, shareInfo.mShareTitle, 0);
        super.onShareDialogClick(channel);
    }

    /* package */String sortType = "hot";

    // "action_filter" only opens the right-hand drawer. Any other text is taken as a sort tab: it
    // is stored, copied to the adapter, and requested as type 4, which shows the loading dialog.
    public void onEventMainThread(StoreText storeText) {
        if (storeText.text.equals("action_filter")) {
            drawerLayout.openDrawer(Gravity.RIGHT);
            return;
        }
        sortType = storeText.text;
        if (adapter != null) {
            adapter.tabType = sortType;
        }
        requestPage(4, storeText.text);
    }

    // Any StoreFlag event redraws only adapter position 0.
    public void onEventMainThread(StoreFlag storeFlag) {
        adapter.notifyItemChanged(0);
    }

    // When a reload starts, the list is aligned to the store header position from the previous
    // list.
    @Override
    public final void onRefreshStart() {
        scrollToItem(pullToRefreshView.getRefreshableView(), storeHeaderIndex);
    }

    /* package */RecyclerViewExposureTracker pageTracker;
    // Holds the exposure-id registration for a first list that arrived before the tracker existed.
    // getPageListener runs it once and then clears it.
    private Runnable pendingRunnable;

    // Replaces the whole adapter list, so positions in items match adapter positions. This keeps
    // storeHeaderIndex usable by the scroll code.
    @Override
    public final void onStoreItemsLoaded(final List<BizModel2> items, boolean hasMore, String storeTitle, final String listId) {
        if (pageTracker != null) {
            pageTracker.addIds(true, listId, items);
        } else {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    pageTracker.addIds(true, listId, items);
                }
            };
        }

        // The loop keeps going after a match, so the last StoreFlagModel found sets the header
        // index. The index is not reset when no StoreFlagModel is present.
        for (BizModel2 item : items) {
            if (item instanceof StoreFlagModel) {
                storeHeaderIndex = items.indexOf(item);
            }
        }

        // A store title swaps the normal and search bars for the title bar. Without one, the
        // normal bar comes back.
        if (!TextUtils.isEmpty(storeTitle)) {
            normalStatusContainer.setVisibility(View.GONE);
            searchStatusContainer.setVisibility(View.GONE);
            titleStatusContainer.setVisibility(View.VISIBLE);
            this.storeTitle.setVisibility(View.VISIBLE);
            this.storeTitle.setText(storeTitle);
        } else {
            normalStatusContainer.setVisibility(View.VISIBLE);
            searchStatusContainer.setVisibility(View.GONE);
            titleStatusContainer.setVisibility(View.GONE);
        }

        // Any search overlay left open is cleared when fresh content arrives.
        maskContainer.setVisibility(View.GONE);
        adapter.clear();
        adapter.addAll(items);
        imContainer.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    // Appends a further page. Exposure ids are added with the replace flag false, and only if the
    // tracker already exists. A null or empty page leaves the adapter untouched.
    @Override
    public final void onItemsLoaded(List<? extends BizModel2> list, String listId) {
        if (pageTracker != null) {
            pageTracker.addIds(false, listId, list);
        }

        if (list != null && list.size() > 0) {
            adapter.addAll(list);
        }
    }

    // A null coupon sets hasCoupon to false, which also removes the one-row offset in the scroll
    // listener and in scrollToItem, and hides the sticky bar.
    @Override
    public final void onCoupon(CouponModel couponModel) {
        if (couponModel == null) {
            hasCoupon = false;
            stickyCouponContainer.setVisibility(View.GONE);
            return;
        }
        hasCoupon = true;
        // Each server color goes through parseColorOrDefault, so a bad or missing value falls back
        // instead of failing the bind.
        int btnTextColor = StoreColors.parseColorOrDefault(couponModel.btnTextColor, "");
        int btnBackgroundColor = StoreColors.parseColorOrDefault(couponModel.btnBgColor, "");
        int btnBorderColor = StoreColors.parseColorOrDefault(couponModel.btnStrokeColor, "");
        int numberColor = StoreColors.parseColorOrDefault(couponModel.numColor, "");
        StoreViewBinder.highlightDigits(stickyCouponTitle, couponModel.title, numberColor);
        stickyCouponButton.setText(couponModel.btnText);
        stickyCouponButton.setTextColor(btnTextColor);
        // A rectangle with a 1px stroke in the border color and a 30px corner radius gives the
        // button its rounded shape.
        GradientDrawable buttonBg = new GradientDrawable();
        buttonBg.setShape(GradientDrawable.RECTANGLE);
        buttonBg.setColor(btnBackgroundColor);
        buttonBg.setStroke(1, btnBorderColor);
        buttonBg.setCornerRadius(30.0F);
        stickyCouponButton.setBackgroundDrawable(buttonBg);
        // An "applied_out" status leaves the button without a click handler. Any other status gets
        // the claim flow.
        if (couponModel.status.equals("applied_out")) {
            stickyCouponButton.setOnClickListener(null);
        } else {
            stickyCouponButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uid = sellerUid;
                    // Claiming needs a session. Without one, a toast is shown and the login screen
                    // opens.
                    if (!UserSessionManager.hasSession()) {
                        ToastUtils.showShortToast("");
                        Intent intent1 = PageNavigator.createLoginIntent(StoreHomeActivityEx.this);
                        PageNavigator.startActivityWithAnim2(StoreHomeActivityEx.this, intent1);
                        return;
                    } else {
                        // An action route built from the seller id, this page's router value and
                        // the coupon scene. It is resolved by ActionRouter.
                        String route = String.format("beibeiaction://minebex/coupon_get?seller_id=%s&router=%s&coupon_scene=%s", uid, "bb/store/home", "coupon_layer_wpshop");
                        Object result = ActionRouter.route(route);
                        if (result != null) {
                            // A non-null result is cast to DialogFragment and shown with the tag
                            // "CouponDialogFragment".
                            DialogFragment fragment = (DialogFragment) result;
                            fragment.show(getSupportFragmentManager(), "CouponDialogFragment");
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void onNewItemsTab(StoreFlagModel storeFlagModel) {
        // Binds the new-items tab into the sticky action bar through the holder stored as the
        // view's tag in addTopBar.
        StoreActionHolder actionHolder = (StoreActionHolder) stickyActionView.getTag();
        if (actionHolder != null) {
            actionHolder.bind(storeFlagModel, sellerUid);
        }
    }

    // A null or empty list changes nothing. Otherwise the category list is filled and the size
    // list starts with the first category's sizes.
    @Override
    public final void onCategoryItems(List<CategoryItemModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        categoryFilterView.setData(list);
        sizeFilterView.setData(list.get(0).sizes);
    }

    // Type 1 puts the empty view into its fetching state. Type 4 shows the blocking loading
    // dialog. Other types change nothing here.
    @Override
    public final void onLoadStart(int loadType) {
        if (loadType == 1) {
            emptyView.resetAsFetching();
        } else if (loadType == 4) {
            showLoadingDialog();
        }
    }

    // Hides the empty view and tells the adapter its load has finished.
    @Override
    public final void onListCleared() {
        emptyView.setVisibility(View.GONE);
        adapter.onLoadFinished();
    }

    // Ends the pull-to-refresh animation for every type. The loading dialog is dismissed only for
    // type 4, the one type that shows it.
    @Override
    public final void onLoadSuccess(int loadType) {
        pullToRefreshView.onRefreshComplete();
        if (loadType == 4) {
            dismissLoadingDialog();
        }
    }

    // A type 3 failure marks the adapter's load-more footer as failed. Any other type shows the
    // empty view's failure state, whose retry reloads as type 1 with the "hot" sort.
    @Override
    public final void onLoadError(int loadType) {
        if (loadType == 3) {
            adapter.onLoadFailed2();
        } else {
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPage(1, "hot");
                }
            });
        }
    }

    // Copies the result into the first CouponItemList in the adapter and redraws only that row.
    // Nothing happens if the list is empty or has no such row.
    @Override
    public final void onCouponList(CouponItemList itemModel) {
        int size = adapter.mData.size();
        if (size == 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            BizModel2 item = adapter.mData.get(i);
            if (item instanceof CouponItemList) {
                CouponItemList couponItem = (CouponItemList) item;
                couponItem.mSuccess = itemModel.mSuccess;
                couponItem.mItems = itemModel.mItems;
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    // The shown flag is set before the model is checked, so a null or invalid model on the first
    // call still uses up the single chance. A valid model fills the bar, slides it up from below
    // over 300ms, tracks the start, and posts the helper's hide runnable 3000ms later.
    @Override
    public final void onCategoryRecommend(CategoryRecommendModel model) {
        FloatingBarController helper = recommendHelper;
        String uid = sellerUid;
        // 推荐浮层只展示一次
        if (!helper.shown) {
            helper.shown = true;
            // The activity is held through a SoftReference, and each use below re-reads it. The
            // helper never keeps the activity itself.
            helper.activityRef = new SoftReference<>(this);
            if (!helper.inTransition && helper.activityRef.get() != null && model != null && model.isValid()) {
                helper.bottomBar = (LinearLayout) helper.activityRef.get().findViewById(R.id.ll_recommend_product);
                SquareRoundedImageView productIcon = (SquareRoundedImageView) helper.activityRef.get()
                        .findViewById(R.id.sriv_recommend_product_icon);
                TextView productDesc = (TextView) helper.activityRef.get().findViewById(R.id.tv_recommend_product_desc);
                ImageView deleteIcon = (ImageView) helper.activityRef.get().findViewById(R.id.iv_del);
                StoreViewBinder.loadImageOrHide(productIcon, model.mProductImg, helper.activityRef.get());
                productDesc.setText(model.mTitle);
                deleteIcon.setOnClickListener(new HideOnClickListener(helper));
                helper.bottomBar.setOnClickListener(new CategoryRecommendClickListener(helper, uid, model));
                helper.bottomBar.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(helper.bottomBar, "translationY",
                        new float[]{FloatingBarController.bottomBarHeight, 0.0F});
                animator.setDuration(300L).start();
                animator.addListener(new TransitionListener(helper));
                HashMap<String, Object> map = new HashMap<>();
                map.put("e_name", "");
                map.put("router", "bb/store/home");
                map.put("seller_uid", uid);
                AnalyseManager.getInstance().trackEvent("float_start", map);
                helper.activityRef.get().getHandler().postDelayed(helper.hideRunnable, 3000L);
            }
        }
    }

    // Each tick lowers the shared countdownSeconds and shows it. At zero it switches to the
    // verified state, saves the pass under passwordKey and stops. Otherwise it posts itself again
    // one second later. Starting from 10, the first tick shows 9 and the tenth tick reaches 0,
    // about ten seconds after the first post.
    final class CountdownRunnable implements Runnable {
        private StoreHomeActivityEx activity = StoreHomeActivityEx.this;

        @Override
        public void run() {
            countdownSeconds--;
            String text = countdownSeconds + "";
            activity.countdownText.setText(text);

            if (countdownSeconds <= 0) {
                // 倒计时结束，显示查看
                activity.updatePasswordState(true, false);
                PreferenceUtils.putBoolean(StoreHomeActivityEx.this, passwordKey, true);
                activity.mNLHandler.removeCallbacks(countdownTask);
            } else {
                activity.mNLHandler.postDelayed(countdownTask, 1000);
            }
        }
    }

    // The key joins the user's uid, the seller and the model time, so a pass is remembered per
    // user, per shop and per password time. A saved pass skips the countdown. A tap opens the
    // password dialog only once verified.
    @Override
    public final void onPasswordInfo(final PasswordInfoModel model) {
        if (model == null) {
            passwordContainer.setVisibility(View.GONE);
            return;
        }

        passwordKey = UserSessionManager.getUserInfo().mUId + "_" + sellerUid + "_" + model.time;
        passwordContainer.setVisibility(View.VISIBLE);
        boolean ifPassed = PreferenceUtils.getBooleanOrDefault(this, passwordKey, false);
        updatePasswordState(ifPassed, true);
        if (!ifPassed) {
            mNLHandler.postDelayed(countdownTask, 1000);
        }

        passwordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordVerified) {
                    PasswordInfoDialog dialog = new PasswordInfoDialog();
                    dialog.model = model;
                    dialog.sellerUid = sellerUid;
                    dialog.show(StoreHomeActivityEx.this.getSupportFragmentManager(), PasswordInfoDialog.class.getName());

                    trackFloatStart("");
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("e_name","");
                    map.put("tab","");
                    map.put("router","bb/store/home");
                    map.put("shopid",sellerUid);
                    EventTracker.getInstance().trackEvent("event_click",map);
                }
            }
        });
    }

    /**
     * 统计相关
     */
    private void trackFloatStart(String name) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("e_name",name);
        map.put("tab","");
        map.put("router","bb/store/home");
        map.put("shopid",sellerUid);
        EventTracker.getInstance().trackEvent("float_start",map);
    }


    // Sets passwordVerified and swaps the icon and countdown text between the verified and
    // counting states. showIcon only controls whether a float_start event is tracked.
    private void updatePasswordState(boolean ifPassed, boolean showIcon) {
        if (ifPassed) {
            passwordVerified = true;
            passwordIcon.setBackgroundResource(R.drawable.store_password_icon);
            countdownText.setVisibility(View.GONE);
            if (showIcon) {
                trackFloatStart("");
            }
        } else {
            passwordVerified = false;
            passwordIcon.setBackgroundResource(R.drawable.store_password_counting_icon);
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText("");
            if (showIcon) {
                trackFloatStart("");
            }
        }
    }

    // An unfinished countdown is reset to the counting state at 10 and its ticks are stopped, so
    // it starts over on return. A saved and verified pass is left as it is.
    @Override
    public void onPause() {
        super.onPause();
        if (passwordContainer.getVisibility() == View.VISIBLE) {
            boolean isPassed = PreferenceUtils.getBooleanOrDefault(this, passwordKey, false);
            if (!isPassed || !passwordVerified) {
                updatePasswordState(false, false);
                countdownSeconds = 10;
                mNLHandler.removeCallbacks(countdownTask);
            }
        }
    }

    // Starts the countdown ticking again under the same condition onPause used to stop it.
    @Override
    public void onResume() {
        super.onResume();
        if (passwordContainer.getVisibility() == View.VISIBLE) {
            boolean isPassed = PreferenceUtils.getBooleanOrDefault(this, passwordKey, false);
            if (!isPassed || !passwordVerified) {
                mNLHandler.postDelayed(countdownTask, 1000);
            }
        }
    }

    // Fills the scope text and plays a 4000ms animation through 17 evenly spaced keyframes.
    // Leaving easing aside, the tip moves down by its own height in the first 250ms, holds there
    // for 14 steps (3500ms), and returns in the last 250ms. A tap opens the coupon's target
    // through AdRouter.
    public void onEventMainThread(final StoreCouponModel coupon) {
        if (couponTipView == null) {
            couponTipView = findViewById(R.id.coupon_receive_tip);
        }
        // The height is read when the event arrives. If the view has not been laid out yet, it is
        // 0 and the tip does not move.
        final int parentViewHeight = couponTipView.getHeight();
        ((TextView) couponTipView.findViewById(R.id.tv_scope_of_use)).setText(coupon.mScopeOfUse);
        ObjectAnimator animator = ObjectAnimator.ofFloat(couponTipView, "translationY", 0, parentViewHeight, parentViewHeight, parentViewHeight, parentViewHeight, parentViewHeight,
                parentViewHeight, parentViewHeight, parentViewHeight, parentViewHeight, parentViewHeight, parentViewHeight,
                parentViewHeight, parentViewHeight, parentViewHeight, parentViewHeight, 0);
        animator.setDuration(4000).start();
        couponTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ad = new Ads();
                ad.target = coupon.mTarget;
                AdRouter.openAd(ad, StoreHomeActivityEx.this);
            }
        });
    }

    @Override
    public boolean autoTrack() {
        return true;
    }

    // Each call makes a new exposure tracker over the list. It also runs any buffered first-list
    // registration, so those ids reach the tracker.
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListeners = new ArrayList<>();
        pageTracker = new RecyclerViewExposureTracker(pullToRefreshView);
        pageListeners.add(pageTracker);
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
        return pageListeners;
    }

    // The back key closes an open right-hand drawer first. It only leaves the page when the drawer
    // is already closed.
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
