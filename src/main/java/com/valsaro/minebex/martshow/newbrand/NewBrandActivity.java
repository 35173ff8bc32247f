/*
 * Shows one brand sale event as a two-column list. onCreate reads the event id from the intent and
 * queues the first page request, and brandRequestListener then rebuilds the adapter's rows in a
 * fixed order: brand info, hot items, hot spots, the item title, a StatusTag row and the items,
 * plus a jump button and recommendations once no page is left. The brandRequest field is shared by
 * full reloads and page loads: loadBrands cancels an unfinished one, while loadMore waits for it
 * to finish. The filter drawer, sort events and the scroll listener feed catId, vids, sortType and
 * the sticky bars, and a successful coupon share saves the coupon locally and follows the store.
 */
package com.valsaro.minebex.martshow.newbrand;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.ShareResultEvent;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.hbvideoplayer.utils.PlayerScreenUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.marshowlibs.recyclerview.decoration.DividerItemDecoration;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.collectex.store.StorePreferences;
import com.valsaro.minebex.martshow.common.CouponStore;
import com.valsaro.minebex.martshow.common.ViewTextUtils;
import com.valsaro.minebex.martshow.model.CouponBrandList;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.newbrand.filter.CategoryGridAdapter;
import com.valsaro.minebex.martshow.newbrand.filter.CategoryItemModel;
import com.valsaro.minebex.martshow.newbrand.filter.FilterGridView;
import com.valsaro.minebex.martshow.newbrand.filter.SizeGridAdapter;
import com.valsaro.minebex.martshow.newbrand.holder.BrandActionHolder;
import com.valsaro.minebex.martshow.newbrand.holder.BrandInfoHolderEx;
import com.valsaro.minebex.martshow.newbrand.model.ButtonInfo;
import com.valsaro.minebex.martshow.newbrand.model.CouponModel;
import com.valsaro.minebex.martshow.newbrand.model.HotItemModel;
import com.valsaro.minebex.martshow.newbrand.model.HotItemSingleModel;
import com.valsaro.minebex.martshow.newbrand.model.HotZoneGroup;
import com.valsaro.minebex.martshow.newbrand.model.LabelInfo2;
import com.valsaro.minebex.martshow.newbrand.model.MartShowBrandModel;
import com.valsaro.minebex.martshow.newbrand.model.RecommendItemModel;
import com.valsaro.minebex.martshow.newbrand.model.StatusTag;
import com.valsaro.minebex.martshow.newbrand.event.BrandName;
import com.valsaro.minebex.martshow.newbrand.request.MartShowBrandRequest;
import com.valsaro.minebex.martshow.newbrand.view.BrandPullToRefreshView;
import com.valsaro.minebex.martshow.newbrand.widget.BrandCouponController;
import com.valsaro.minebex.martshow.newbrand.widget.HotZoneVideoController;
import com.valsaro.minebex.martshow.newbrand.widget.NewBrandTopbarCountdown;
import com.valsaro.minebex.martshow.request.CheckCouponBrandRequest;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.module.brand.BrandShareInfo;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.usertask.TaskLauncher;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.EmptyView;
import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@PageTrack(name = "品牌特卖专场", trackPage = true, trackExposure = true)
@Router(value = {"bb/martshow/martshow_detail", "martshow"}, bundleName = "MartShow", transfer = {"desc=>event_id", "eventId=>event_id"})
public class NewBrandActivity extends BaseSwipeBackActivity {
    // 0 shares the brand page and 1 shares the brand coupon; see onShareDialogClick and the
    // ShareResultEvent handler.
    public int shareType = 0;
    // Starts as the intent's logo and is replaced by the brand info logo on each full load; the
    // brand-page share uses it as the thumbnail.
    String logo;
    // The one request in flight, whether a full reload or a further page. buildBrandRequest writes
    // it, loadBrands cancels an unfinished one, and loadMore checks it before starting.
    private MartShowBrandRequest brandRequest;
    // Sent as the sort parameter; the default stays until a BrandName event other than
    // "action_filter" replaces it.
    private String sortType = "hot";
    public RecyclerView recyclerView;
    // The same list object is handed to NewBrandAdapter, and findNewTabPosition searches it for
    // the StatusTag row added through the adapter, so the adapter's rows are expected to live
    // here.
    private List items = new ArrayList();
    private GridLayoutManager gridLayoutManager;
    NewBrandAdapter adapter;
    EmptyView emptyView;
    // 页数
    int page;

    // Set only to true, when the model's main color equals base_oversea_color. It selects the
    // filter theme and is passed into StatusTag.
    boolean isOversea = false;
    // Parsed from model.mMainColor on each full load; it becomes the adapter theme color and is
    // copied into every recommendation row.
    int mainColor;
    // The category chosen in the filter drawer and sent as cat_id; the done button treats 0
    // together with vids "0" as no filter.
    int catId;
    // 店铺用户id
    String sellerUid = "";

    // Sent as filter_sellout 1 or 0 on every request.
    private boolean filterSellout; // 过滤售罄的宝贝
    // Reported to analytics under the event_id key; it is also sent as event_id and used in share
    // links and tracking parameters.
    @AnalyseKey(key = "event_id")
    protected int eventId;

    // 是否有更多
    boolean hasMore;

    // The LoadType of the last loadBrands call. The retry buttons reuse it, and the success
    // handler scrolls to the tab when it equals LoadType.SORT.
    int refreshType;

    // The jump button row for the last page. Its stock field holds brandId, color holds the jump
    // URL and text holds the title.
    ButtonInfo jumpInfo;

    // 热卖单品的类型
    String hotItemType;

    // Taken from the intent extras and sent as iid on every request.
    private String iid;

    // Updated on each configuration change; while it is true, list scrolling does not hide the
    // playing video.
    boolean isLandscape;//是否横屏

    // Starts as the intent's gmt_begin and is replaced by the model's start time, which decides
    // adapter.forceShowStock.
    long gmtBegin;

    private FollowController collectHelper;
    public HBTopbar topbar;
    // Wraps the RecyclerView, reports refresh pulls and scrolls, and has to be told
    // onRefreshComplete after every request.
    BrandPullToRefreshView pullToRefreshView;
    // The coupon that a coupon share refers to, and the one the share-result handler stores
    // locally.
    CouponBrand couponBrand;
    BrandShareInfo shareInfo;
    // The intent's title. It is replaced by the model title only while it is empty, and it begins
    // the share text.
    String title;
    String promotion;
    // Duration in milliseconds of the sticky action bar's collapse and expand animations.
    private static final int ANIM_DURATION = 300;

    // The last non-empty category list from a full load; the reset button and the category
    // selection listener read it.
    List<CategoryItemModel> categoryItems;
    DrawerLayout drawerLayout;
    private FilterGridView categoryFilterView;
    FilterGridView sizeFilterView;
    CategoryGridAdapter categoryFilterAdapter;
    SizeGridAdapter sizeFilterAdapter;

    private Button resetButton;
    private Button doneButton;

    // True when the model carried mTopStickInfo. The scroll code then shifts the tab position up
    // by one row.
    boolean hasStickyCoupon;
    View stickyCouponContainer;
    TextView stickyCouponTitle;
    TextView stickyCouponButton;
    LinearLayout stickyActionView;
    // Selected size vids joined with "_", or "0" when the size grid is empty; it stays null until
    // the done button is first pressed.
    String vids;

    private View couponRootContainer;
    private View videoContainer;

    // Shared by the expand and collapse animations. collapsed records which end the bar rests at,
    // and animating blocks a second animation from starting while one runs.
    private AnimState stickyAnimState = new AnimState();

    public NewBrandActivity() {
        final NewBrandActivity activity = this;

        // Shows the sticky coupon bar and collapses or expands the sticky action bar on each
        // scroll. It also completes a deferred tab scroll once scrolling stops.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, final int dx, final int dy) {
                int firstVisible = ViewTextUtils.getFirstVisiblePosition(recyclerView);
                // The sticky coupon bar appears only after the first row has scrolled out of view,
                // and only when the model had a sticky coupon.
                if (firstVisible > 0 && hasStickyCoupon) {
                    activity.stickyCouponContainer.setVisibility(View.VISIBLE);
                } else {
                    activity.stickyCouponContainer.setVisibility(View.GONE);
                }

                final int tabPosition = activity.newTabPosition;
                // newTabPosition stays -1 until a full load has added a StatusTag row, so until
                // then only the coupon bar is handled.
                if (tabPosition == -1) {
                    return;
                }
                // Example: the StatusTag at position 5 with a sticky coupon gives tabbarPos 4, so
                // the action bar is hidden while the first visible row is 0 to 3.
                int tabbarPos = hasStickyCoupon ? tabPosition - 1 : tabPosition;
                if (firstVisible < tabbarPos) {
                    activity.stickyActionView.setVisibility(View.GONE);
                    return;
                }

                // Positive dy means the content moves up. The bar then slides up by its own offset
                // and is left collapsed.
                if (dy > 0) {
                    // 向上滑动时收起悬浮操作栏
                    final AnimState animState = activity.stickyAnimState;
                    final View view = activity.stickyActionView;
                    // isShown makes this skip a bar that is hidden. The animating flag stops a
                    // second collapse from starting on every scroll event while one already runs.
                    if (!animState.collapsed && !animState.animating && view.isShown()) {
                        animState.animating = true;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                                        "translationY",
                                        0.0F, -animState.offset);
                        // The listener is added after start(). The end and cancel callbacks still
                        // arrive, because they fire on later frames; only the empty start callback
                        // can be missed.
                        animator.setDuration(ANIM_DURATION).start();
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animState.collapsed = true;
                                animState.animating = false;
                                // Pins the final translation so the collapsed state no longer
                                // depends on the animator.
                                view.setTranslationY(-animState.offset);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                // Cancelling leaves collapsed unchanged, so the next scroll in the
                                // same direction starts the animation again.
                                animState.animating = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                    }
                } else {
                    // A dy of 0 lands here as well, so the bar is made visible and rebound even
                    // when nothing moved.
                    activity.stickyActionView.setVisibility(View.VISIBLE);
                    final AnimState animState = activity.stickyAnimState;
                    final View view = activity.stickyActionView;
                    // The holder was stored as the view's tag in onCreate. bind(null, 0) refreshes
                    // the bar on each downward scroll, for example to show filterActive.
                    BrandActionHolder holder = (BrandActionHolder) view.getTag();
                    holder.bind(null, 0);
                    // 向下滑动时展开悬浮操作栏
                    if (animState.collapsed && !animState.animating && view.isShown()) {
                        animState.animating = true;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                                        "translationY",
                                        -animState.offset, 0.0F);
                        animator.setDuration(ANIM_DURATION).start();
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animState.collapsed = false;
                                animState.animating = false;
                                view.setTranslationY(0);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                animState.animating = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // scrollToItem sets scrollToPending when it needs a smooth scroll. Once the list
                // settles, it is called again with the current newTabPosition so the tab lines up
                // exactly.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && activity.scrollToPending) {
                    activity.scrollToPending = false;
                    activity.scrollToItem(recyclerView, newTabPosition);
                }
            }
        };

        brandRequestListener = new RequestListener<MartShowBrandModel>() {

            @Override
            public void onSuccess(final MartShowBrandModel model) {
                // On a failed model the empty view offers a retry with the same refreshType, any
                // message is toasted, and a non-empty target opens that page and closes this one.
                if (!model.success) {
                    emptyView.resetAsFailed(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyView.resetAsFetching();
                            loadBrands(refreshType, false);
                        }
                    });
                    if (!TextUtils.isEmpty(model.message)) {
                        Toast.makeText(activity, model.message, Toast.LENGTH_LONG).show();
                    }
                    if (!TextUtils.isEmpty(model.target)) {
                        HBRouter.open(mContext, model.target);
                        finish();
                    }
                    return;
                }
                emptyView.setVisibility(View.GONE);

                // pageTracker only exists after getPageListener has run. Until then the id
                // registration is saved in pendingTask, which getPageListener runs and clears.
                if (pageTracker != null) {
                    pageTracker.addIds(true, model.mPageTrackData, model.mMartSHowItems);
                } else {
                    pendingTask = new Runnable() {
                        @Override
                        public void run() {
                            pageTracker.addIds(true, model.mPageTrackData, model.mMartSHowItems);
                        }
                    };
                }
                // A full load rebuilds every row, so the adapter is emptied before the header rows
                // are added again.
                adapter.clear();

                NewBrandTopbarCountdown countdown = countdownHolder;
                if (model == null) {
                    countdown.showTitle();
                } else {
                    countdown.startTime = model.mGmtBegin;
                    countdown.endTime = model.mGmtEnd;
                    countdown.timerView.setVisibility(View.VISIBLE);
                    countdown.tipsView.setVisibility(View.VISIBLE);
                    countdown.titleView.setVisibility(View.GONE);
                    // The countdown is stopped before the fields are read again. A new
                    // CountdownTimer ticks each second for 1000 ms times the seconds left; an end
                    // 90 seconds away gives 90000 ms.
                    countdown.stopCountdown();
                    if (countdown.timer == null) {
                        countdown.timer = countdown.new CountdownTimer(
                                        1000L * TimeUtils.secondsUntil(countdown.endTime), 1000L);
                        countdown.timer.start();
                    }
                }

                if (model == null) {
                    hasMore = false;
                    return;
                }

                hotItemType = model.mHotItemType;

                // The page number the server returned; loadMore asks for page + 1.
                page = model.mPage;
                if (TextUtils.isEmpty(title)) {
                    title = model.title;
                }

                gmtBegin = model.mGmtBegin;
                adapter.sourceIndex = -1;
                // forceShowStock compares the event start with TimeUtils.elapsedSince(0L);
                // limitBegin and limitEnd give the adapter the event window.
                adapter.forceShowStock = gmtBegin > TimeUtils.elapsedSince(0L);
                adapter.limitBegin = model.mGmtBegin;
                adapter.limitEnd = model.mGmtEnd;

                couponBrand = model.mCouponBrand;
                if (couponBrand != null) {
                    shareInfo = couponBrand.mBrandShareInfo;
                }

                // The brand coupon logic runs only when the page was not opened with a gameUrl
                // extra and the response has items.
                if (isGame == 0) {
                    BrandCouponController coupon = couponHolder;
                    if (model.mMartSHowItems != null && !model.mMartSHowItems.isEmpty()
                                    && coupon.visible) {
                        // Clearing visible makes this block run only once per controller, so later
                        // reloads do not check the coupon again.
                        coupon.visible = false;
                        Application app = AppGlobals.getApplication();
                        int couponEventId = coupon.eventId;
                        // 查找本地保存的未过期的本专场品牌券
                        CouponBrand savedBrand = null;
                        if (UserSessionManager.hasSession()) {
                            // Saved coupons live under "coupon_infos_" plus the user id. An entry
                            // matches when its mEventId equals this event and its mGmtEnd is 0 or
                            // TimeUtils.elapsedSince(mGmtEnd) is not above 0; the first match ends
                            // the search.
                            String jsonString = CouponStore.getCouponPrefs(app)
                                            .getString("coupon_infos_" + UserSessionManager.getUserInfo().mUId, "");
                            if (!TextUtils.isEmpty(jsonString)) {
                                CouponBrandList couponBrandList =
                                                GsonUtils.fromJsonSafely(jsonString, CouponBrandList.class);
                                int size = couponBrandList.mCouponBrands.size();
                                for (int i = 0; i < size; i++) {
                                    CouponBrand item = couponBrandList.mCouponBrands.get(i);
                                    if (item.mEventId == couponEventId
                                                    && (item.mGmtEnd == 0L || TimeUtils.elapsedSince(item.mGmtEnd) <= 0L)) {
                                        savedBrand = item;
                                        break;
                                    }
                                }
                            }
                        }
                        // A saved coupon is rechecked with a CheckCouponBrandRequest, which is
                        // started only when no earlier check is still running. Without a saved
                        // coupon, the model's coupon is shown directly.
                        if (savedBrand != null) {
                            coupon.shareInfo = savedBrand.mBrandShareInfo;
                            if (coupon.couponRequest == null || coupon.couponRequest.isFinished) {
                                coupon.couponRequest = new CheckCouponBrandRequest();
                                coupon.couponRequest.mEntityParams.put("event_id", coupon.eventId);
                                coupon.couponRequest.setRequestListener(coupon.couponCallback);
                                coupon.activity.addRequestToQueue(coupon.couponRequest);
                            }
                        } else {
                            coupon.showCoupon(model.mCouponBrand);
                        }
                    }
                }

                promotion = model.mPromotion;
                // Color.parseColor has no fallback and throws IllegalArgumentException on a color
                // string it cannot read, unlike the ColorUtils.parseColor calls below.
                mainColor = Color.parseColor(model.mMainColor);

                adapter.themeColor = mainColor;
                // The ongoing price color follows the oversea color when the theme uses it, and
                // the default steal-price color otherwise.
                if (adapter.themeColor == adapter.mContext.getResources().getColor(R.color.base_oversea_color)) {
                    adapter.ongoingColor = adapter.mContext.getResources().getColor(R.color.base_oversea_color);
                } else {
                    adapter.ongoingColor = adapter.mContext.getResources().getColor(R.color.new_brand_steal_in_today_price);
                }

                // Kept as a string because toggleCollect and the share-result handler pass it to
                // FollowController and StorePreferences.
                sellerUid = model.mSellerUid + "";
                if (model.mBrandInfoModel != null) {
                    model.mBrandInfoModel.mShopCouponInfo = model.mShopCouponInfo;
                    logo = model.mBrandInfoModel.mBrandLogo;
                    // Remembered so the jump button can carry it in its stock field.
                    brandId = model.mBrandInfoModel.mBrandId;
                    // 如果服务器不给 则客户端默认给个
                    if (TextUtils.isEmpty(model.mBrandInfoModel.mPromotionInfo)) {
                        // Fills in a client-side promotion text when the server sends none.
                        model.mBrandInfoModel.mPromotionInfo = "全场包邮，限时优惠！";
                    }
                    // The brand info row is always the first row of a full load. It gets the
                    // seller uid and pintuan avatars after being added.
                    adapter.add(model.mBrandInfoModel);
                    model.mBrandInfoModel.mSellerUid = model.mSellerUid;
                    model.mBrandInfoModel.setPintuanAvatars(model.mPintuanAvata);
                }

                if (model.mCoupons != null) {
                    model.mCoupons.mSellerUid = model.mSellerUid;
                }
                adapter.coupon = model.mCoupons;

                // The sticky coupon bar is filled only from mTopStickInfo; without it the bar
                // stays hidden and the tab offset is not shifted.
                if (model.mTopStickInfo == null) {
                    hasStickyCoupon = false;
                    stickyCouponContainer.setVisibility(View.GONE);
                } else {
                    final CouponModel couponModel = model.mTopStickInfo;
                    hasStickyCoupon = true;
                    // Each color falls back to the given hex string when the model's value cannot
                    // be used.
                    int textColor = ColorUtils.parseColor(couponModel.btnTextColor, "#FF4965");
                    int strokeColor = ColorUtils.parseColor(couponModel.btnStrokeColor, "#FF4965");
                    int bgColor = ColorUtils.parseColor(couponModel.btnBgColor, "#F2F4F6");
                    int numColor = ColorUtils.parseColor(couponModel.numColor, "#001F29");

                    ViewTextUtils.colorizeNumbers(stickyCouponTitle, couponModel.title, numColor);
                    stickyCouponButton.setText(couponModel.btnText);
                    stickyCouponButton.setTextColor(textColor);

                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setColor(bgColor);
                    drawable.setStroke(1, strokeColor);
                    drawable.setCornerRadius(40f);
                    stickyCouponButton.setBackgroundDrawable(drawable);

                    // Once the coupon has the applied_out status, the button keeps its look but
                    // has no click listener.
                    if (couponModel.status.equals("applied_out")) {
                        stickyCouponButton.setOnClickListener(null);
                    } else {
                        stickyCouponButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the coupon dialog for this seller and brand, or the login
                                // page when there is no session.
                                showCouponDialog(activity,
                                                String.valueOf(couponModel.sellerID),
                                                "bb/martshow/martshow_detail",
                                                couponModel.mBrandId,
                                                "coupon_layer_martshow");
                            }
                        });
                    }
                }

                // The hot item title is added only when it exists and isValidity() is true;
                // showHotItems then decides which hot item rows appear.
                if (model.mHotItemInfoModel != null
                                && model.mHotItemInfoModel.mHotItemModels != null
                                && model.mHotItemInfoModel.mHotItemModels.size() > 0) {
                    // 添加热卖单品标题
                    if (model.mHotItemInfoModel.mHotTitle != null
                                    && model.mHotItemInfoModel.mHotTitle.isValidity()) {
                        model.mHotItemInfoModel.mHotTitle.isShowViewGap = true;
                        adapter.add(model.mHotItemInfoModel.mHotTitle);
                    }
                    showHotItems(model);

                }

                // Hot spots add a label row followed by one HotZoneGroup row; the group's count
                // field is set to the event id.
                if (model.mMartshowHotSpotLists != null
                        && model.mMartshowHotSpotLists.size() > 0) {
                    LabelInfo2 label = new LabelInfo2();
                    label.color = model.mHotSpotIcon;
                    label.text = model.mHotSpotTitle;
                    label.count = 1;
                    adapter.add(label);

                    HotZoneGroup hotZoneGroup = new HotZoneGroup();
                    hotZoneGroup.hotZones = model.mMartshowHotSpotLists;
                    hotZoneGroup.count = eventId;
                    adapter.add(hotZoneGroup);
                }

                // 添加商品列表标题
                LabelInfo2 label = new LabelInfo2();
                label.color = model.mItemIcon;
                label.text = model.mItemTitle;
                label.count = 1;
                adapter.add(label);

                Resources resources = mContext.getResources();
                // The oversea check parses mMainColor again with a fallback and compares the
                // result with the oversea resource color.
                if (ColorUtils.parseColor(model.mMainColor, "#FFFF4965")
                                == resources.getColor(R.color.base_oversea_color)) {
                    isOversea = true;
                }

                // The StatusTag row is the tab that findNewTabPosition locates and that sorting
                // and filtering scroll to.
                StatusTag statusTag =
                                new StatusTag(model.mHasNewItem != 0, model.mNewTabIcon, isOversea);
                adapter.add(statusTag);

                // An empty category list keeps the previous one, and updateFilters returns without
                // changes for it.
                if (model.categoryItems != null && !model.categoryItems.isEmpty()) {
                    categoryItems = model.categoryItems;
                }
                updateFilters(model.categoryItems, isOversea);

                adapter.addAll(model.mMartSHowItems);

                // With mHasMore 1, further pages load on scroll. Otherwise the jump button, the
                // recommendation title and the recommendation rows are appended after the items.
                if (model.mHasMore == 1) {
                    hasMore = true;
                } else {
                    if (!TextUtils.isEmpty(model.mJumpTitle)
                                    && !TextUtils.isEmpty(model.mJumpUrl)) {
                        jumpInfo = null;
                        jumpInfo = new ButtonInfo();
                        jumpInfo.stock = brandId;
                        jumpInfo.color = model.mJumpUrl;
                        jumpInfo.text = model.mJumpTitle;
                    }

                    // Without recommendations in this model, showRecommendTitle and
                    // showRecommendList below still add whatever an earlier load stored.
                    if (model.mRecommendShows != null && model.mRecommendShows.size() > 0) {
                        setRecommendTitle(model);
                        buildRecommendList(model);
                    }

                    hasMore = false;
                    if (jumpInfo != null) {
                        adapter.add(jumpInfo);
                    }
                    showRecommendTitle();

                    showRecommendList();
                }
                // Run after all rows are added, so newTabPosition indexes the final list.
                findNewTabPosition();

                adapter.notifyDataSetChanged();
                adapter.onLoadFinished();

                // LoadType.FILTER has the same value, 4, as SORT, so a filter reload also scrolls
                // to the tab.
                if (refreshType == LoadType.SORT) {
                    scrollToItem(recyclerView, newTabPosition);
                }
            }

            // A network error shows the failed state with a retry that repeats the last load type.
            @Override
            public void onError(Exception e) {
                handleException(e);
                emptyView.resetAsFailed(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.resetAsFetching();
                        loadBrands(refreshType, false);
                    }
                });
            }

            @Override
            public void onComplete() {
                // setLoading(false) becomes toggleLoading(false, true) and dismisses any loading
                // dialog that loadBrands showed.
                setLoading(false);
                pullToRefreshView.onRefreshComplete();
            }
        };

        // Appends a further page to the existing rows. Unlike a full load, it does not clear the
        // adapter or rebuild the header rows.
        loadMoreListener = new RequestListener<MartShowBrandModel>() {

            @Override
            public void onSuccess(MartShowBrandModel model) {
                if (model == null) {
                    hasMore = false;
                    return;
                }
                // A page that arrives before pageTracker exists is not registered for exposure,
                // because no pendingTask is set here.
                if (pageTracker != null) {
                    pageTracker.addIds(false, model.mPageTrackData, model.mMartSHowItems);
                }

                page = model.mPage;
                adapter.addAll(model.mMartSHowItems);
                if (model.mHasMore == 1) {
                    hasMore = true;
                } else {
                    if (!TextUtils.isEmpty(model.mJumpTitle)
                                    && !TextUtils.isEmpty(model.mJumpUrl)) {
                        jumpInfo = null;
                        jumpInfo = new ButtonInfo();
                        jumpInfo.stock = brandId;
                        jumpInfo.color = model.mJumpUrl;
                        jumpInfo.text = model.mJumpTitle;
                    }

                    if (model.mRecommendShows != null && model.mRecommendShows.size() > 0) {
                        setRecommendTitle(model);
                        buildRecommendList(model);
                    }

                    hasMore = false;
                    if (jumpInfo != null) {
                        adapter.add(jumpInfo);
                    }
                    showRecommendTitle();

                    showRecommendList();
                }

                // Tells the adapter the page load ended, so scrolling near the end can request the
                // next page.
                adapter.onLoadFinished();
            }

            @Override
            public void onError(Exception e) {
                // Tells the adapter the page load failed before the error is handled.
                adapter.onLoadFailed2();
                handleException(e);
            }

            @Override
            public void onComplete() {
                pullToRefreshView.onRefreshComplete();
            }
        };

        // Refreshes the brand info row after a follow or unfollow. autoCollected picks the toast
        // that says the follow came from a share.
        collectListener = new FollowController.FollowListener() {
            @Override
            public void onFollowed() {
                if (adapter != null) {
                    adapter.refreshBrandInfo();
                }

                if (autoCollected) {
                    ToastUtils.showShortToast("分享成功，并自动为你收藏");
                } else {
                    ToastUtils.showShortToast("添加收藏成功");
                }
            }

            @Override
            public void onFailure(String message) {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShortToast(message);
                }
            }

            @Override
            public void onUnfollowed() {
                if (adapter != null) {
                    adapter.refreshBrandInfo();
                }
                ToastUtils.showShortToast("取消收藏成功");
            }

        };
    }

    protected int brandId;
    private int mid;
    private String gameUrl;
    @AnalyseKey(key = "is_game")
    int isGame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_new_brand);
        // Registration gives this activity the onEventMainThread handlers for ShareResultEvent and
        // BrandName.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        boolean mIsRequestAvaliable = false;
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            gameUrl = intent.getStringExtra("gameUrl");
            if (TextUtils.isEmpty(gameUrl)) {
                isGame = 0;
            } else {
                isGame = 1;
            }
            mid = BundleUtils.getInt(intent.getExtras(), "mid", 0);

            Object eid = intent.getExtras().get("event_id");
            // event_id counts only when it is all digits, for example "123" gives 123. Otherwise a
            // non-zero mid is used; with neither, the page closes.
            if (eid != null && (TextUtils.isDigitsOnly(eid.toString()))) {
                eventId = AppUtils3.parseIntSafe(eid.toString());
                mIsRequestAvaliable = true;
            } else if (mid != 0) {
                eventId = mid;
                mIsRequestAvaliable = true;
            }
            // The remaining extras are read only once an event id is known; title and logo become
            // "" when missing.
            if (mIsRequestAvaliable) {
                iid = intent.getExtras().getString("iid");
                gmtBegin = intent.getLongExtra("gmt_begin", 0);
                title = intent.getStringExtra("title") == null ? "" : intent.getStringExtra("title");
                logo = intent.getStringExtra("logo") == null ? "" : intent.getStringExtra("logo");
            }
        }

        // 参数不对，直接finish
        if (!mIsRequestAvaliable) {
            ToastUtils.showShortToast("参数异常");
            finish();
            return;
        }
        collectHelper = new FollowController(collectListener);
        categoryFilterAdapter = new CategoryGridAdapter(eventId);
        // Picking a category fills the size grid with that category's sizes, or clears it when the
        // id is not in categoryItems.
        categoryFilterAdapter.listener = new CategoryGridAdapter.SelectionListener() {
            @Override
            public void onSelected(int catId) {
                if (!ColorUtils.isEmpty(categoryItems)) {
                    for (CategoryItemModel model : categoryItems) {
                        if (model.mCid == catId) {
                            sizeFilterView.setData(model.sizes);
                            return;
                        }
                    }
                }
                sizeFilterView.setData(null);
            }
        };
        sizeFilterAdapter = new SizeGridAdapter(eventId);

        drawerLayout = (DrawerLayout) findViewById(R.id.store_home_drawer_layout);
        categoryFilterView = (FilterGridView) findViewById(R.id.store_home_category_filter_view);
        sizeFilterView = (FilterGridView) findViewById(R.id.store_home_size_filter_view);
        categoryFilterView.setAdapter(categoryFilterAdapter);
        sizeFilterView.setAdapter(sizeFilterAdapter);

        resetButton = (Button) findViewById(R.id.store_home_drawer_btn_reset);
        doneButton = (Button) findViewById(R.id.store_home_drawer_btn_done);

        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset feeds both grids again from the stored categories, with the size grid
                // showing the first category's sizes.
                updateFilters(categoryItems, isOversea);
            }
        });

        // 筛选抽屉打开时禁用侧滑返回
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Any slide offset above 0 disables swipe-back, so dragging the drawer cannot
                // close the activity.
                if (slideOffset > 0) {
                    NewBrandActivity.this.setSwipeBackEnable(false);
                } else {
                    NewBrandActivity.this.setSwipeBackEnable(true);
                }
            }
        });

        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                // Builds the request filters from the drawer. Example: selected size positions 0
                // and 2 with vids 11 and 13 give "11_13". With sizes shown but none selected, the
                // result is an empty string rather than "0".
                catId = categoryFilterAdapter.getSelectedCategoryId();

                // 选中尺码的 vid 用 "_" 连接，未选择时为 "0"
                SizeGridAdapter sizeAdapter = sizeFilterAdapter;
                String selectedVids;
                if (ColorUtils.isEmpty(sizeAdapter.sizes)) {
                    selectedVids = "0";
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (Integer position : sizeAdapter.selectedVids) {
                        int index = position;
                        builder.append(sizeAdapter.sizes.get(index).vid);
                        builder.append("_");
                    }
                    selectedVids = builder.toString();
                    if (!selectedVids.isEmpty()) {
                        selectedVids = selectedVids.substring(0, selectedVids.length() - 1);
                    }
                }
                vids = selectedVids;
                if (catId == 0 && vids.equals("0")) {
                    // filterActive is static on BrandActionHolder; it marks whether any category
                    // or size filter is applied.
                    BrandActionHolder.filterActive = false;
                } else {
                    BrandActionHolder.filterActive = true;
                }

                // Rebinds the sticky action bar so it shows the new filter state at once.
                BrandActionHolder holder = (BrandActionHolder) stickyActionView.getTag();
                if (holder != null) {
                    holder.bind(null, 0);
                }

                // Reloads page 1 with the new cat_id and vids, showing the loading dialog.
                loadBrands(LoadType.FILTER, true);

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("e_name", "筛选确认_点击");
                params.put("router", "bb/martshow/martshow_detail");
                params.put("event_id", eventId);
                params.put("filter", vids);
                AnalyseManager.getAnalyser().trackEvent("event_click", params);
            }
        });

        stickyCouponTitle = (TextView) findViewById(R.id.store_home_sticky_coupon_view_tv_title);
        stickyCouponButton = (TextView) findViewById(R.id.store_home_sticky_coupon_view_tv_btn);
        stickyCouponContainer = findViewById(R.id.store_home_sticky_coupon_container);
        // Setting even a null click listener makes the container clickable, so taps on the coupon
        // bar do not reach the list beneath it.
        stickyCouponContainer.setOnClickListener(null);

        stickyActionView = (LinearLayout) findViewById(R.id.store_home_sticky_action_view);
        // The holder is kept as the view's tag; the scroll listener and the done button read it
        // from there.
        BrandActionHolder holder = BrandActionHolder.createFromView(this, stickyActionView.getChildAt(0));
        stickyActionView.setTag(holder);

        topbar = (HBTopbar) findViewById(R.id.martshow_hbtopbar);
        topbar.setLeftButton(R.drawable.ic_navibar_backarrow, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                scrollToFinishActivity();
            }
        });
        pullToRefreshView = (BrandPullToRefreshView) findViewById(R.id.listview);
        recyclerView = pullToRefreshView.getRefreshableView();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // A two-column grid; HeaderFooterSpanSizeLookup sets the span of each header and footer
        // row.
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
        DividerItemDecoration.ResourceDividerBuilder dividerBuilder =
                        new DividerItemDecoration.ResourceDividerBuilder().setInset(1);
        dividerBuilder.color = R.color.line_item;
        dividerBuilder.orientation = 1;
        dividerBuilder.drawFirst = true;
        dividerBuilder.drawLast = true;
        recyclerView.addItemDecoration(dividerBuilder.build());

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        couponRootContainer = findViewById(R.id.fl_show_coupon_root_container);
        videoContainer = findViewById(R.id.fl_video);
        adapter = new NewBrandAdapter(this, items, this, eventId);
        // The adapter asks for more when the list gets within this many rows of its end.
        adapter.loadMoreThreshold = 5;
        recyclerView.setAdapter(adapter);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadBrands(LoadType.REFRESH, false);
            }
        });
        pullToRefreshView.setOnScrollListener(new BrandPullToRefreshView.ScrollListener() {
            @Override
            public void onScroll() {
                // A playing video is hidden when the list scrolls, except in landscape.
                if (videoHolder != null && videoHolder.playing && !isLandscape) {
                    videoHolder.hide();
                }
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
        adapter.attachLoadMoreScrollListener(recyclerView);
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                // Load-more runs only while the last response reported mHasMore 1.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        adapter.setFooterListener(new ViewProviderHolder.ViewProvider() {

            @Override
            public boolean isAvailable() {
                // The done footer is provided only while adapter.isEmpty() returns true.
                return adapter.isEmpty();
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.brand_layout_done_item,
                                parent, false);
            }
        });

        findViewById(R.id.back_top).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        // The empty view shows its fetching state until the first response hides it or resets it
        // as failed.
        emptyView.resetAsFetching();
        adapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public Object transform(Object data) {
                // Returns an empty string until getPageListener has created the tracker.
                if (pageTracker != null) {
                    return pageTracker.getExposedType(data);
                }
                return "";
            }
        });
        // The first request is queued before the holders below exist. The success handler reads
        // countdownHolder and couponHolder, so they must be set before it runs.
        loadBrands(LoadType.FIRST_LOADING, false);

        // 初始化倒计时，券，视频的Holder
        countdownHolder = new NewBrandTopbarCountdown(topbar, this);
        couponHolder = new BrandCouponController(couponRootContainer, this);
        couponHolder.eventId = eventId;
        videoHolder = new HotZoneVideoController(videoContainer, eventId, this);
        adapter.videoController = videoHolder;

        TaskLauncher.show(this, getIntent());
    }

    private RecyclerView.OnScrollListener scrollListener;

    // How far the brand list has scrolled, in pixels from its top.
    public int getRecyclerScrollY() {
        return recyclerView.computeVerticalScrollOffset();
    }

    private boolean scrollToPending = false;


    NewBrandTopbarCountdown countdownHolder;
    BrandCouponController couponHolder;
    HotZoneVideoController videoHolder;

    // Assigns the new request to brandRequest as well as returning it. cat_id, iid and vids come
    // from fields, and gender_age is added only for a logged-in user.
    private MartShowBrandRequest buildBrandRequest(int page, String sort, boolean filterSellout,
                    int eventId) {
        brandRequest = new MartShowBrandRequest();
        brandRequest.mUrlParams.put("page", page);
        brandRequest.mUrlParams.put("sort", sort);
        brandRequest.mUrlParams.put("filter_sellout", filterSellout ? 1 : 0);
        brandRequest.mUrlParams.put("event_id", eventId);
        brandRequest.mUrlParams.put("cat_id", catId);
        brandRequest.mUrlParams.put("iid", iid);
        brandRequest.mUrlParams.put("vids", vids);

        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        if (userInfo != null) {
            brandRequest.mUrlParams.put("gender_age", userInfo.mGenderAgeKey);
        }
        return brandRequest;
    }

    // Acts only when isShowLoadingDialog is true. setLoading(true) passes false there and does
    // nothing, while setLoading(false) dismisses the dialog.
    private void toggleLoading(boolean isShowMask, boolean isShowLoadingDialog) {
        if (isShowLoadingDialog) {
            if (isShowMask) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
            }
        }
    }

    private void setLoading(boolean isLoading) {
        toggleLoading(isLoading, !isLoading);
    }

    private boolean autoCollected;

    private RequestListener<MartShowBrandModel> brandRequestListener;

    // Always asks for page 1. Any unfinished request, even a page load, is cancelled first, so its
    // listener is not left writing rows into the rebuilt list.
    public final void loadBrands(int type, boolean isShowMask) {
        refreshType = type;
        if (brandRequest != null && !brandRequest.isFinished) {
            brandRequest.finish();
            brandRequest = null;
        }
        toggleLoading(true, isShowMask);

        brandRequest = buildBrandRequest(1, sortType, filterSellout, eventId);
        brandRequest.setRequestListener(brandRequestListener);

        addRequestToQueue(brandRequest);
    }

    // The load types. FILTER has the same value as SORT, so the two are handled alike.
    private static class LoadType {
        private static final int FIRST_LOADING = 1; // 第一次获取数据
        private static final int REFRESH = 2; // 获取数据刷新
        private static final int SORT = 4; // 排序
        private static final int FILTER = 4; // 筛选
    }

    private RequestListener<MartShowBrandModel> loadMoreListener;

    // Three cases for the tab. Above the screen it jumps there and hides the sticky bar. On screen
    // it scrolls by the tab view's top. Below the screen it smooth-scrolls and lets the scroll
    // listener finish the alignment.
    private void scrollToItem(RecyclerView recyclerView, int position) {
        int firstPos = ViewTextUtils.getFirstVisiblePosition(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastPos = layoutManager instanceof GridLayoutManager
                ? ((GridLayoutManager) layoutManager).findLastVisibleItemPosition() : 0;

        int tabPosition = hasStickyCoupon ? position - 1 : position;

        if (position < firstPos) {
            pullToRefreshView.getRefreshableView().scrollToPosition(tabPosition);
            stickyActionView.setVisibility(View.GONE);
        } else if (position <= lastPos) {
            // Example: tab row 6, no sticky coupon and first visible row 4 give child index 2;
            // scrolling by that child's top puts it at the top edge.
            View firstVisibleView = recyclerView.getChildAt(tabPosition - firstPos);
            recyclerView.scrollBy(0, firstVisibleView.getTop());
        } else {
            recyclerView.smoothScrollToPosition(position);
            scrollToPending = true;
        }
    }

    // The last StatusTag found wins. When no StatusTag is present, newTabPosition keeps its
    // earlier value.
    final void findNewTabPosition() {
        for (Object item : items) {
            if (item instanceof StatusTag) {
                newTabPosition = items.indexOf(item);
            }
        }
    }

    int newTabPosition = -1;
    private List<RecommendItemModel> recommendList;
    private LabelInfo2 recommendTitle;

    // Rebuilds the recommendation rows; shows with fewer than 3 recommended items are skipped, and
    // each kept show is copied into a RecommendItemModel.
    private void buildRecommendList(MartShowBrandModel model) {
        if (recommendList == null) {
            recommendList = new ArrayList<>();
        } else {
            recommendList.clear();
        }

        if (model.mRecommendShows == null || model.mRecommendShows.size() == 0) {
            return;
        }
        for (MartShow show : model.mRecommendShows) {
            if (show.mRecomItems == null || show.mRecomItems.size() < 3) {
                continue;
            }

            RecommendItemModel item = new RecommendItemModel();
            item.mainColor = mainColor;
            item.recomId = show.mRecomId;
            item.title = show.mTitle;
            item.items = show.mRecomItems;
            item.countryName = show.mCountryName;
            item.countryCircleIcon = show.mCountryCircleIcon;
            item.logo = show.mLogo;
            item.squareLogo = show.logoSquare;
            item.eId = show.mEId;
            item.promotionFull = show.mMjPromotionFull;
            item.clickNum = show.mClickNum;
            item.mId = show.mMId;
            item.iId = show.mIId;
            item.sourceEId = item.eId;
            item.eventType = show.mEventType;

            recommendList.add(item);
        }
    }

    // Builds a fresh label each time from the model's recommendation icon and title.
    final void setRecommendTitle(MartShowBrandModel model) {
        if (recommendTitle != null) {
            recommendTitle = null;
        }
        recommendTitle = new LabelInfo2();
        recommendTitle.color = model.mRecomIcon;
        recommendTitle.text = model.mRecomTitle;
        recommendTitle.count = 1;
    }

    // Appends the recommendation rows, if any were built.
    final void showRecommendList() {
        if (recommendList == null || recommendList.size() == 0) {
            return;
        }
        adapter.addAll(recommendList);
    }

    // Appends the recommendation label, if one was built.
    final void showRecommendTitle() {
        if (recommendTitle == null) {
            return;
        }
        adapter.add(recommendTitle);
    }

    // The type is upper-cased so "single" also matches. The single type turns each hot item into
    // its own HotItemSingleModel row. Any other type shows items in pairs: fewer than 2 shows
    // none, and an odd count drops the last one from the model's list, so 5 becomes 4.
    final void showHotItems(MartShowBrandModel model) {
        String type = hotItemType;
        StringBuffer newName = new StringBuffer("");
        if (!TextUtils.isEmpty(type)) {
            for (int i = 0; i < type.length(); i++) {
                newName.append(Character.toUpperCase(type.charAt(i)));
            }
        }
        List<HotItemSingleModel> singleds = new ArrayList<HotItemSingleModel>();
        if (TextUtils.equals(newName.toString(), "SINGLE")) {
            for (HotItemModel hotItemModel : model.mHotItemInfoModel.mHotItemModels) {
                HotItemSingleModel hotItemSingleModel = new HotItemSingleModel();
                hotItemSingleModel.copyAttributes(hotItemModel);
                singleds.add(hotItemSingleModel);
            }
            adapter.addAll(singleds);
        } else {
            // 热卖单品如果少于两个，就不显示
            if (model.mHotItemInfoModel.mHotItemModels.size() < 2) {
                return;
            }

            // 热卖单品如果是奇数，就把最后一个删除
            if (model.mHotItemInfoModel.mHotItemModels.size() % 2 != 0) {
                model.mHotItemInfoModel.mHotItemModels
                                .remove(model.mHotItemInfoModel.mHotItemModels.size() - 1);
            }
            adapter.addAll(model.mHotItemInfoModel.mHotItemModels);
        }
    }

    // Skipped while any request, a full reload or a page, is still unfinished. This keeps page
    // from being advanced twice; the adapter is told no page is loading, so a later scroll asks again.
    public final void loadMore() {
        if (brandRequest != null && !brandRequest.isFinished) {
            adapter.onLoadFinished();
            return;
        }
        // setLoading(true) shows no dialog, so page loads happen without a loading mask.
        setLoading(true);
        brandRequest = buildBrandRequest(page + 1, sortType, filterSellout, eventId);
        brandRequest.setRequestListener(loadMoreListener);
        addRequestToQueue(brandRequest);
    }

    // The caller sets shareType before this, and that value picks the branch in
    // onShareDialogClick.
    public final void share(String activePrice, View view) {
        showShareDialog(this, activePrice, view);
    }

    @Override
    public void onShareDialogClick(int appId) {
        if (shareType == 0) {
            // Type 0 shares the brand page. Example: title "A" with promotion "B" gives
            // "A，B，全场包邮", which serves as the title, the summary and part of the content.
            StringBuilder builder = new StringBuilder(title);
            if (!TextUtils.isEmpty(promotion)) {
                builder.append("，");
                builder.append(promotion);
                builder.append("，全场包邮");
            }
            String shareUrl = String.format("http://www.shop.example/martshow/%d.html", eventId);
            String shareContent =
                            String.format("【分享%s】这是我在好物商城发现的品牌特卖，超划算，而且全场包邮！",
                                            builder.toString());

            Map<String, String> shareCallback = new HashMap<>();
            // The callback map carries the event id and share_type "0" for the share result.
            shareCallback.put("id", eventId + "");
            shareCallback.put("share_type", "0");

            String shareTitle = builder.toString();
            shareToPlatform(appId, shareContent, shareUrl,
                            logo, shareTitle, builder.toString(), 0,
                            null, null, false, shareCallback);
            Map<String, Object> params1 = new HashMap<>();
            params1.put("router", "bb/martshow/martshow_detail");
            params1.put("title", AppUtils3.getShareChannelName(appId));
            params1.put("event_id", eventId);
            analyse("专场详情_分享渠道_点击", params1);
        } else if (shareType == 1) {
            // Type 1 shares the brand coupon and does nothing without shareInfo. The sign is
            // "uid,couponId" after SecurityUtils.desEncrypt, with every space removed.
            if (shareInfo == null) {
                return;
            }
            String wid = shareInfo.mShareTitle;
            String uid = UserSessionManager.getUserInfo().mUId + "";
            String userInfo = uid + "," + couponBrand.mCouponId;
            final String sign = SecurityUtils.desEncrypt(userInfo).trim().replaceAll(" ", "");
            String redirectUri = shareInfo.mShareLink;
            // The share link is an OAuth authorize link. Its redirect target is
            // shareInfo.mShareLink, with share_sign, eventId and wx_type appended as URL-encoded
            // pieces.
            String targetUrl = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&"
                            + "redirect_uri="
                            + URLEncoder.encode(redirectUri)
                            + URLEncoder.encode("?" + "share_sign=" + sign)
                            + URLEncoder.encode("&eventId=" + eventId + "&wx_type=6")
                            + "&response_type=code&"
                            + "scope=snsapi_userinfo" + "#" + "wechat_redirect";
            targetUrl = String.format("%s", targetUrl);
            String shareText = shareInfo.mShareDesc;
            String thumb = shareInfo.mShareIcon;
            shareToPlatform(appId, shareText, targetUrl, thumb, wid, wid, 0);

            Map<String, Object> params1 = new HashMap<>();
            params1.put("type", AppUtils3.getShareChannelName(appId));
            analyse("品牌红包_分享", params1);
        }
        // The base class handling runs after the share has been sent for either type.
        super.onShareDialogClick(appId);
    }

    // The video controls' position and the container scroll, saved when rotating to landscape and
    // restored in portrait.
    private float savedX;
    private float savedY;
    private int statusBarColor;
    private int savedScrollY;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // isLandscape is always updated, even though the layout changes below apply only while a
        // video is playing.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (videoHolder == null || !videoHolder.playing) {
            return;
        }

        // Landscape hides the topbar and moves the video controls to 0,0 with the container
        // scrolled to 0; portrait puts back the saved values.
        if (isLandscape) {
            topbar.setVisibility(View.GONE);

            savedX = videoHolder.mediaController.getX();
            savedY = videoHolder.mediaController.getY();
            savedScrollY = videoHolder.container.getScrollY();

            videoHolder.scrollContainerTo(0);
            videoHolder.setMediaX(0);
            videoHolder.setMediaY(0);
        } else {
            topbar.setVisibility(View.VISIBLE);
            videoHolder.scrollContainerTo(savedScrollY);
            videoHolder.setMediaX(savedX);
            videoHolder.setMediaY(savedY);
        }

        Window window = getWindow();
        // From Lollipop the bars are made transparent in landscape and given their colors in
        // portrait; on KitKat the translucent flags are toggled instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(isLandscape ? Color.TRANSPARENT : statusBarColor);
            window.setNavigationBarColor(isLandscape ? Color.TRANSPARENT : Color.BLACK);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isLandscape) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter drawer, then leaves landscape, and only then finishes
        // the page.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawers();
            return;
        }

        int o = PlayerScreenUtils.getScreenOrientation(NewBrandActivity.this);
        if (o == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            scrollToFinishActivity();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        boolean isLandscape = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        // Coming back to the page in landscape switches it to portrait.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A playing video is hidden whenever the page pauses.
        if (videoHolder != null && videoHolder.playing) {
            videoHolder.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each resource this page set up is released: the event bus registration, a playing video,
        // the adapter's timers and its brand info holder's registration, the scroll listener and
        // the countdown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (videoHolder != null && videoHolder.playing) {
            videoHolder.videoView.stopPlayback();
            videoHolder.videoView.release(true);
        }

        if (adapter != null) {
            if (adapter.refreshTimerTask != null) {
                adapter.refreshTimerTask.cancel();
                adapter.refreshTimerTask = null;
            }
            if (adapter.refreshTimer != null) {
                adapter.refreshTimer.cancel();
                adapter.refreshTimer = null;
            }
            if (adapter.brandInfoHolder != null) {
                BrandInfoHolderEx brandInfoHolder = adapter.brandInfoHolder;
                EventBus.getDefault().unregister(brandInfoHolder);
            }
        }

        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }

        if (countdownHolder != null) {
            countdownHolder.stopCountdown();
        }
    }

    /**
     * 切换店铺的收藏状态
     */
    public final void toggleCollect() {
        // autoCollected is cleared so the follow toast shows the manual message.
        autoCollected = false;
        collectHelper.toggleFollow(sellerUid);

        // The stored flag decides the type sent: 1 when the flag is set, 0 otherwise. Logs are
        // flushed when it is not set.
        boolean isCollected = StorePreferences.getFlag(sellerUid, false);
        if (!isCollected) {
            AnalyseManager.getInstance().flushLogs();
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("e_name", "品牌特卖专场_收藏点击");
        params.put("router", "bb/martshow/martshow_detail");
        params.put("event_id", eventId);
        params.put("type", isCollected ? 1 : 0);
        AnalyseManager.getAnalyser().trackEvent("event_click", params);
    }

    private FollowController.FollowListener collectListener;


    // With a session, the coupon_get action is resolved to a DialogFragment, so context must be a
    // FragmentActivity. Without one, the login page opens, so context must be an Activity.
    public static void showCouponDialog(Context context, String sellerId, String router, String brandId, String couponScene) {
        if (UserSessionManager.hasSession()) {
            String uriString = String.format("beibeiaction://minebex/coupon_get?seller_id=%s" +
                            "&router=%s" +
                            "&brand_id=%s" +
                            "&coupon_scene=%s",
                    sellerId,
                    router,
                    brandId,
                    couponScene);
            DialogFragment fragment = (DialogFragment) ActionRouter.resolveAction(uriString);
            if (fragment != null) {
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "CouponDialogFragment");
            }
        } else {
            ToastUtils.showShortToast("请先登录");
            Intent loginIntent = PageNavigator.createLoginIntent(context);
            PageNavigator.startActivityWithAnim2((Activity) context, loginIntent);
        }
    }

    public void onEventMainThread(ShareResultEvent event) {
        // Only a coupon share whose result code is 0 is handled here.
        if (shareType == 1 && event.code == 0) {
            Application app = AppGlobals.getApplication();
            CouponBrand brand = this.couponBrand;
            SharedPreferences prefs = CouponStore.getCouponPrefs(app);
            SharedPreferences.Editor editor = prefs.edit();

            // 删除已过期的品牌券
            String jsonString = prefs.getString("coupon_infos_" + UserSessionManager.getUserInfo().mUId, "");
            // Drops saved coupons whose TimeUtils.elapsedSince(mGmtEnd) is above 0 and writes the
            // rest back under the same key.
            if (!TextUtils.isEmpty(jsonString)) {
                CouponBrandList couponBrandList = GsonUtils.fromJsonSafely(jsonString, CouponBrandList.class);
                Iterator<CouponBrand> iterator = couponBrandList.mCouponBrands.iterator();
                while (iterator.hasNext()) {
                    CouponBrand couponBrand = iterator.next();
                    if (TimeUtils.elapsedSince(couponBrand.mGmtEnd) > 0) {
                        iterator.remove();
                    }
                }
                editor.putString("coupon_infos_" + UserSessionManager.getUserInfo().mUId, couponBrandList.toJsonString());
                editor.apply();
            }

            // The current coupon is saved only when it has an end time that has not passed and
            // CouponStore.hasCoupon does not already list its id; the first-load lookup later
            // finds it there.
            if (brand != null && brand.mGmtEnd != 0 && TimeUtils.elapsedSince(brand.mGmtEnd) <= 0) {
                prefs = CouponStore.getCouponPrefs(app);
                editor = prefs.edit();
                jsonString = prefs.getString("coupon_infos_" + UserSessionManager.getUserInfo().mUId, "");
                CouponBrandList couponBrandList;
                if (TextUtils.isEmpty(jsonString)) {
                    couponBrandList = new CouponBrandList();
                    couponBrandList.mCouponBrands = new ArrayList<>();
                } else {
                    couponBrandList = GsonUtils.fromJsonSafely(jsonString, CouponBrandList.class);
                }

                if (!CouponStore.hasCoupon(app, brand.mCouponId)) {
                    couponBrandList.mCouponBrands.add(brand);
                    editor.putString("coupon_infos_" + UserSessionManager.getUserInfo().mUId, couponBrandList.toJsonString());
                    editor.apply();
                }
            }
            // Marks the follow as coming from a share, so onFollowed shows the share message, then
            // toggles the follow state.
            autoCollected = true;
            collectHelper.toggleFollow(sellerUid);
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> result = new ArrayList<>();

        // Creates a new tracker on each call and runs any registration that the first load
        // deferred in pendingTask.
        pageTracker = new RecyclerViewExposureTracker(pullToRefreshView);
        result.add(pageTracker);
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("e_name", "专场页面_商品列表_曝光");
        pageTracker.setExtraParams(extraParams);

        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }

        return result;
    }

    RecyclerViewExposureTracker pageTracker;
    Runnable pendingTask;

    public void onEventMainThread(BrandName brand) {
        // "action_filter" opens the filter drawer. Any other name becomes the sort key and reloads
        // page 1 with the loading dialog.
        if (brand.name.equals("action_filter")) {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }else {
            sortType = brand.name;
            loadBrands(LoadType.SORT, true);
        }
    }

    public final void updateFilters(List<CategoryItemModel> items, boolean isOversea) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Returns early for a missing or empty list. Otherwise it applies the oversea or default
        // theme to the done button and both grids and shows the first category's sizes.
        int color = Color.parseColor(isOversea ? "#6633DD" : "#ff4965");
        doneButton.setBackgroundColor(color);
        categoryFilterAdapter.setGreenTheme(isOversea);
        sizeFilterAdapter.setGreenTheme(isOversea);
        categoryFilterView.setData(items);
        sizeFilterView.setData(items.get(0).sizes);
    }
}
