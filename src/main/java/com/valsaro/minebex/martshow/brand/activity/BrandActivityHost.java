/*
 * Hosts a brand sale page. It reads an event id and page id from the launching intent, sends one
 * item request, and on success fills the top bar, decides whether collect and share appear, and
 * shows one of two fragments depending on whether custom category items exist. The first non-empty
 * load also starts the coupon flow: a check request, a promotion request, or the list's own coupon
 * fills a slide-out coupon panel. Collect and share actions from the top bar, the options menu or
 * public entry points go through collectBrand and the share dialog. Collection callbacks keep
 * CollectionStore, collectState, the icons and whichever fragment is shown in step, and a
 * successful coupon share arriving on the event bus caches the coupon and collects the brand.
 */
package com.valsaro.minebex.martshow.brand.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.ShareResultEvent;
import com.valsaro.android.hbvideoplayer.utils.PlayerScreenUtils;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.AnalyseParam;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.brand.BundleUtils;
import com.valsaro.minebex.martshow.brand.MartshowSpecialBrandFragmentSec;
import com.valsaro.minebex.martshow.brand.OrdinaryBrandFragment;
import com.valsaro.minebex.martshow.brand.request.GetMartShowItemRequest;
import com.valsaro.minebex.martshow.brand.request.GetMartShowPromotionRequest;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.model.net.request.CheckCouponBrandRequest;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.CollectionManager;
import com.valsaro.minebex.martshow.util.CouponBrandCache;
import com.valsaro.minebex.martshow.util.IntentExtras;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.module.brand.BrandShareInfo;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.tracking.LegacyImageLoader;
import com.valsaro.minebex.utils.CollectionStore;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * The page is reported to tracking on both resume and pause; NAME supplies the page name used
 * here.
 */
@PageTrack(name = BrandActivityHost.NAME, trackResume = true, trackPause = true)
public class BrandActivityHost extends BaseSwipeBackActivity {

    /**
     * The remaining NAME_ constants are the event names passed to analyse for collect toggles,
     * coupon panel clicks and the two kinds of share.
     */
    static final String NAME = "";
    private static final String NAME_COLLECT_CANCEL = "";
    private static final String NAME_EXPOSE = "";
    private static final String NAME_CLOSE = "";
    private static final String NAME_SHARE_IN_CONTENT = "";
    private static final String NAME_SHARE = "";


    /**
     * The key for almost everything on this page: the item, promotion and check-coupon requests,
     * the coupon cache lookup, share links and every analytics map. The annotation also exposes it
     * to tracking under event_id.
     */
    @AnalyseParam(key = "event_id")
    protected int eventId;
    /**
     * These fields start from intent extras in parseIntentExtras and are overwritten by the item
     * response or by updateBrandInfo.
     */
    protected String eventType;
    protected String promotion;
    protected int brandId;
    protected int pageId;
    protected int sourceId;
    protected String title;
    protected String brandName;
    protected String logo;
    protected long beginTime;
    protected long endTime;

    /**
     * The share types match the literal cases 0 and 1 in onShareDialogClick. The actions record
     * whether a collect came from a plain collect click (toast shown) or from the coupon share
     * flow (toast suppressed in onAdded).
     */
    private static int SHARE_TYPE_COUPON = 1;
    private static int SHARE_TYPE_BRAND = 0;
    private static int ACTION_SHARE = 1;
    private static int ACTION_NONE = 0;

    private HBTopbar topbar;

    /**
     * Only one item request is kept. loadBrandItems and onDestroy finish an unfinished one before
     * it is replaced or dropped.
     */
    private GetMartShowItemRequest itemRequest;
    private TextView titleView;
    private ImageView collectButton, shareButton;

    private RequestListener<MartItemList> itemListener = new RequestListener<MartItemList>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception exception) {
            // A failed load shows a toast and turns the empty view into a retry surface instead of
            // closing the page.
            handleException(exception);
            ToastUtils.showToast(R.string.martshow_item_load_failed);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry sends a fresh request through loadBrandItems, which first finishes any
                    // unfinished one, then puts the empty view back into its fetching state.
                    loadBrandItems();
                    emptyView.resetAsFetching();
                }
            });
        }

        @Override
        public void onSuccess(MartItemList result) {
            // A null result changes nothing, so the empty view stays in its fetching state.
            if (result == null) {
                return;
            }

            emptyView.setVisibility(View.GONE);

            eventType = result.mEventType;
            brandId = result.mBrandId;
            logo = result.mLogo;
            title = result.mTitle;
            brandName = result.mBrand;
            eventType = result.mEventType;
            beginTime = result.mBeginTime;
            endTime = result.mEndTime;

            // Share becomes available after any successful load. Before this point
            // onCreateOptionsMenu adds no share item.
            hasShare = true;

            // Collect is offered only for union type 0 with a non-empty hot spot list. For
            // example, union type 0 with an empty list hides collect.
            if (result.mUnionType == 0
                    && result.mMartshowHotSpotLists != null
                    && !result.mMartshowHotSpotLists.isEmpty()) {
                hasCollectEntry = true;
            } else {
                hasCollectEntry = false;
            }

            promotion = result.mPromotion;

            if (!TextUtils.isEmpty(result.mTitle)) {
                titleView.setText(result.mTitle);
            }

            // The starting collect state comes from the local CollectionStore, not from the
            // response: 1 if this brand id is stored, otherwise 0.
            if (CollectionStore.containsEvent(BrandActivityHost.this, brandId)) {
                collectState = 1;
            } else {
                collectState = 0;
            }

            // Icons are refreshed after the collect flags and state are set, because
            // updateCollectShareIcons reads hasCollectEntry, collectState and eventType.
            updateCollectShareIcons();

            // Coupon handling runs before the fragment is shown. handleItemList acts only on the
            // first non-empty load.
            handleItemList(result);

            refreshOptionsMenu();

            // The fragment receives the launch extras plus the whole response serialised under
            // result_data. Without extras the page closes.
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                finish();
                return;
            }
            bundle.putString("result_data", result.toJsonString());

            // A response with no custom category items, for example an empty list, gets
            // OrdinaryBrandFragment; any custom categories switch to
            // MartshowSpecialBrandFragmentSec.
            if (result.mCustomCatItems == null || result.mCustomCatItems.isEmpty()) {
                fragmentManager.showFragment(OrdinaryBrandFragment.class.getName(), bundle);
            } else {
                fragmentManager.showFragment(MartshowSpecialBrandFragmentSec.class.getName(), bundle);
            }
        }
    };
    private FragmentNavigator fragmentManager;
    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is recorded as an analytics event carrying the intent extras
        // as a string map, and the page closes.
        try {
            super.onCreate(savedInstanceState);
            useToolBarHelper(false);
            setContentView(R.layout.martshow_activity_normal_brand);
            // Setup stops here when there is no usable event id, before any view or request is
            // touched.
            if (!parseIntentExtras()) {
                ToastUtils.showToast("");
                finish();
                return;
            }
            // This order is required. initTopbar assigns titleView, which initViews writes to.
            // initViews computes collapsedOffset, which initCouponViews applies to the coupon
            // banner.
            initTopbar();
            initViews();
            initCouponViews();

            // The collection manager must exist before any collect click or share result reaches
            // collectBrand or onEventMainThread.
            collectPresenter = new CollectionManager(collectListener);

            // The navigator is created before the first request because itemListener, onTouchEvent
            // and the collection callbacks all look fragments up through it.
            fragmentManager = new FragmentNavigator(this);

            loadBrandItems();

            // The registration check avoids registering twice. Registration is needed so
            // onEventMainThread receives share results.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            AnalyseManager.getInstance().prepareCollectTrace();

        } catch (Exception e) {
            MobclickAgent.onEvent(this, "kMartshowBrandActivity_onCreate_Exception", IntentExtras.toStringMap(getIntent()));
            ToastUtils.showToast("");
            finish();
        }
    }

    /**
     * Wires the custom top bar. Its collect and share buttons repeat the behaviour of options menu
     * items 2 and 1.
     */
    private void initTopbar() {
        topbar = (HBTopbar) findViewById(R.id.martshow_hbtopbar);
        topbar.setOnClickListener(new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                // Only a click whose view id equals 2 is handled, and it closes the page; every
                // other id is ignored.
                switch (view.getId()) {
                    case 2:
                        finish();
                        break;
                }
            }
        });
        titleView = (TextView) topbar.findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.title_activity_brand_shop));

        collectButton = (ImageView) topbar.findViewById(R.id.iv_collect);
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the pending action makes onAdded show its success toast for this
                // manual collect.
                pendingAction = ACTION_NONE;
                if (!UserManager.isLoggedIn()) {
                    BrandNavigator.requireLogin(mContext);
                } else {
                    // The current state is passed so collectBrand adds when it is 0 and removes
                    // otherwise.
                    collectBrand(collectState);
                }

            }
        });

        shareButton = (ImageView) topbar.findViewById(R.id.iv_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top bar share always uses brand mode, even if an earlier coupon share left
                // shareMode at the coupon type.
                shareMode = SHARE_TYPE_BRAND;
                showShareDialog(BrandActivityHost.this, null);
            }
        });
        //隐藏分享和收藏按钮，等数据加载后再显示
        shareButton.setVisibility(View.GONE);
        collectButton.setVisibility(View.GONE);
    }

    /**
     * Brings the top bar icons in line with hasCollectEntry, collectState and eventType. For a
     * collected brand, the oversea event type picks its own icon and every other type uses the red
     * one.
     */
    private void updateCollectShareIcons() {
        if (hasCollectEntry) {
            if (collectButton.getVisibility() == View.GONE) {
                collectButton.setVisibility(View.VISIBLE);
            }
            if (collectState == 0) {
                collectButton.setBackgroundResource(R.drawable.martshow_ic_zhuanc_collection);
            } else {
                if (TextUtils.equals("oversea", eventType)) {
                    collectButton.setBackgroundResource(R.drawable.oversea_icon_collected);
                } else {
                    collectButton.setBackgroundResource(R.drawable.martshow_ic_zhuanc_collection_red);
                }
            }
        } else {
            // Without a collect entry the button is hidden whatever collectState holds.
            collectButton.setVisibility(View.GONE);
        }

        // Share is made visible unconditionally, so after the first successful load it stays
        // shown.
        if (shareButton.getVisibility() == View.GONE) {
            shareButton.setVisibility(View.VISIBLE);
        }
        shareButton.setBackgroundResource(R.drawable.ic_detail_share);


    }

    @Override
    protected void onDestroy() {
        // Unregistering stops share results reaching a destroyed page. Finishing an unfinished
        // item request stops its listener from touching released views.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (itemRequest != null && !itemRequest.isFinished) {
            itemRequest.finish();
            itemRequest = null;
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen utility reports orientation 0 or 8, back only rotates the page to
        // portrait; any other value leaves the page normally.
        int mode = PlayerScreenUtils.getScreenOrientation(this);
        if (mode != 0 && mode != 8) {
            super.onBackPressed();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Sets the intent title if one was passed and converts the coupon offsets from dp to pixels.
     * For example, 43dp becomes about 129px on a 3x density screen.
     */
    private void initViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        collapsedOffset = DisplayUtils.dip2px(AppHelper.getApplication(), 43);
        expandedOffset = DisplayUtils.dip2px(AppHelper.getApplication(), 79);

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The empty view shows loading until itemListener hides it or switches it to the failed
        // state.
        emptyView.resetAsFetching();
    }

    public void setTopbarVisibility(int visibility){
        topbar.setVisibility(visibility);
    }

    // Landscape video hides the status bar; portrait shows it again
    public void setStatusBarVisible(boolean visible) {
        if (visible) {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Builds the single item query: page 1, page size 0, hot sort, sold-out items kept, no
     * category filter, event id, and the intent page id sent as the item id.
     */
    private void loadBrandItems() {
        // The previous request is finished first so a late response from it cannot overwrite the
        // new one.
        if (itemRequest != null && !itemRequest.isFinished) {
            itemRequest.finish();
            itemRequest = null;
        }
        itemRequest = new GetMartShowItemRequest();
        itemRequest.withPage(1);
        itemRequest.withPageSize(0);
        itemRequest.withSort("hot");
        itemRequest.withFilterSellout(false).withDiyCateId(0);
        itemRequest.withEventId(eventId).withCatId(0).withItemId(pageId).withVids(null);
        MinebexUserInfo minebexUser = UserManager.getUser();
        // Gender and age are sent only when a user object exists.
        if (minebexUser != null) {
            itemRequest.withGenderAge(minebexUser.mGenderAgeKey);
        }
        itemRequest.setRequestListener(itemListener);
        RequestSender.send(itemRequest);
    }

    /**
     * Returns false when the page has no usable event id, which makes onCreate close the page.
     */
    private boolean parseIntentExtras() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            return false;
        }
        sourceId = BundleUtils.getInt(intent.getExtras(), "", 0);
        // A digits-only event_id wins. Otherwise the fallback id read above is used, and a zero
        // fallback fails. For example, event_id "123" gives 123, while event_id "abc" with a
        // fallback of 7 gives 7.
        Object objEventId = intent.getExtras().get("event_id");
        if (objEventId != null && TextUtils.isDigitsOnly(objEventId.toString()))
            eventId = DisplayUtils.parseInt(objEventId.toString());
        else {
            if (sourceId != 0)
                eventId = sourceId;
            else
                return false;
        }

        Object objPageId = intent.getExtras().get("");
        // The page id is set only from a digits-only value and otherwise stays 0.
        if (objPageId != null && TextUtils.isDigitsOnly(objPageId.toString()))
            pageId = DisplayUtils.parseInt(objPageId.toString());

        beginTime = intent.getLongExtra("gmt_begin", 0);
        endTime = intent.getLongExtra("gmt_end", 0);

        // Missing string extras become empty strings rather than null.
        title = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : "";
        brandName = intent.getStringExtra("brand") != null ? intent.getStringExtra("brand") : "";
        logo = intent.getStringExtra("logo") != null ? intent.getStringExtra("logo") : "";
        return true;
    }

    /**
     * Invalidation makes the framework call onCreateOptionsMenu again, rebuilding the items from
     * hasCollectEntry, hasShare and collectState.
     */
    public void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the page returns from another screen while in landscape, for example after
        // full-screen video, it is forced back to portrait.
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isLandscape() {
        // Only the landscape configuration counts; square, undefined and any other value report
        // false.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return true;
            case Configuration.ORIENTATION_PORTRAIT:
                return false;
            case Configuration.ORIENTATION_SQUARE:
            case Configuration.ORIENTATION_UNDEFINED:
            default:
                return false;
        }
    }

    /**
     * 为 ActionBar 更新最新数据
     */
    public void updateBrandInfo(int collectState, int brandId, String logo, String title, String brandName, String eventType, long startTime, long endTime, boolean hasShare, boolean hasCollect, MartItemList firstLoadBrandItem) {
        // Lets a caller replace the header data in one call. Unlike onSuccess, collectState comes
        // from the caller rather than CollectionStore, and only the options menu is refreshed, not
        // the top bar icons.
        this.brandId = brandId;
        this.logo = logo;
        this.title = title;
        this.brandName = brandName;
        this.eventType = eventType;
        this.beginTime = startTime;
        this.endTime = endTime;
        this.hasShare = hasShare;
        this.hasCollectEntry = hasCollect;
        // firstLoadBrandItem is dereferenced here and in handleItemList, so it must not be null.
        this.promotion = firstLoadBrandItem.mPromotion;

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        this.collectState = collectState;

        handleItemList(firstLoadBrandItem);

        refreshOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared first because refreshOptionsMenu rebuilds it on every load and
        // collect change.
        menu.clear();

        if (hasCollectEntry) {
            // Id 2 is the collect item and id 1 the share item; onOptionsItemSelected dispatches
            // on these same numbers. The collect icon follows the same rules as
            // updateCollectShareIcons.
            MenuItem item = menu.add(0, 2, 0, "");
            if (collectState == 0) {
                item.setIcon(R.drawable.martshow_ic_zhuanc_collection);
            } else {
                if (TextUtils.equals("oversea", eventType)) {
                    item.setIcon(R.drawable.oversea_icon_collected);
                } else {
                    item.setIcon(R.drawable.martshow_ic_zhuanc_collection_red);
                }
            }
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        if (hasShare) {
            MenuItem item = menu.add(0, 1, 0, R.string.ic_actionbar_menu_share);
            item.setIcon(R.drawable.ic_detail_share);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both cases mirror the top bar buttons. Share forces brand mode, and collect resets the
        // pending action and requires login.
        switch (item.getItemId()) {
            case 1:
                shareMode = SHARE_TYPE_BRAND;
                showShareDialog(BrandActivityHost.this, null);
                return true;

            case 2:
                pendingAction = ACTION_NONE;
                if (!UserManager.isLoggedIn()) {
                    BrandNavigator.requireLogin(mContext);
                } else {
                    collectBrand(collectState);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void pageOnResume() {
        Map<String, Object> args = new HashMap<>();
        // The event id goes into the page-start data only when it is non-zero.
        if (eventId != 0) args.put("", eventId);
        AnalyseManager.getAnalyser().pageStartWithData(this.getClass().getSimpleName(), args);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every activity started through this method gets the H5 source appended to its intent
        // first.
        appendH5Source(intent);
        super.startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity resets the ordinary fragment's filter and closes the
        // special fragment's popup, whichever of them is present.
        OrdinaryBrandFragment _fragment = (OrdinaryBrandFragment) fragmentManager.findFragment(OrdinaryBrandFragment.class.getName());
        if (_fragment != null) {
            _fragment.resetFilter();
        }
        MartshowSpecialBrandFragmentSec _sp_fragment = (MartshowSpecialBrandFragmentSec) fragmentManager.findFragment(MartshowSpecialBrandFragmentSec.class.getName());
        if (_sp_fragment != null) {
            _sp_fragment.closePopupWindow();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the shown fragment, with the ordinary fragment checked first.
        // Returning true consumes the key, so the fragment decides what back does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The navigator is null when onCreate stopped before creating it, so back falls
            // through to the default handling.
            if (fragmentManager == null) {
                return super.onKeyDown(keyCode, event);
            }
            OrdinaryBrandFragment ordinaryFragment = (OrdinaryBrandFragment) fragmentManager.findFragment(OrdinaryBrandFragment.class.getName());
            if (ordinaryFragment != null) {
                ordinaryFragment.onBackPressed();
                return true;
            }

            MartshowSpecialBrandFragmentSec customFragment = (MartshowSpecialBrandFragmentSec) fragmentManager.findFragment(MartshowSpecialBrandFragmentSec.class.getName());
            if (customFragment != null) {
                customFragment.onBackPressed();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private CollectionManager collectPresenter;

    // 收藏
    private CollectionManager.CollectionCallback collectListener = new CollectionManager.CollectionCallback() {
        @Override
        public void onFinished() {
        }

        // Handles the server answer to an add request, whether it came from a collect click or
        // from a successful coupon share.
        @Override
        public void onAdded(CollectionResult result) {
            if (result.success) {
                // On success the brand id and begin time are stored locally, so later
                // containsEvent checks report this brand as collected.
                CollectionEvent ce = new CollectionEvent();
                ce.brandId = brandId;
                ce.beginTime = beginTime;
                CollectionStore.addEvent(BrandActivityHost.this, ce);
                // The toast appears only for manual collects. After a coupon share the pending
                // action is ACTION_SHARE, so the collect happens silently.
                if (pendingAction == ACTION_NONE) {
                    ToastUtils.showToast("");
                }

                collectState = 1;
                updateCollectShareIcons();

                // Each present fragment gets the state re-read from the store, not the value just
                // set, so fragment and store agree.
                OrdinaryBrandFragment _fragment = (OrdinaryBrandFragment) fragmentManager.findFragment(OrdinaryBrandFragment.class.getName());
                if (_fragment != null) {
                    if (CollectionStore.containsEvent(BrandActivityHost.this, brandId)) {
                        collectState = 1;
                    } else {
                        collectState = 0;
                    }
                    _fragment.setJumpCount(collectState);
                }
                MartshowSpecialBrandFragmentSec _sp_fragment = (MartshowSpecialBrandFragmentSec) fragmentManager.findFragment(MartshowSpecialBrandFragmentSec.class.getName());
                if (_sp_fragment != null) {
                    if (CollectionStore.containsEvent(BrandActivityHost.this, brandId)) {
                        collectState = 1;
                    } else {
                        collectState = 0;
                    }
                    _sp_fragment.handleCollection(collectState);
                }

            } else {
                // The out_of_limit data value opens a dialog whose positive button goes to the
                // collection page with type 1. Any other failure only shows the server message.
                if (TextUtils.equals("out_of_limit", result.data)) {
                    new AlertDialog.Builder(BrandActivityHost.this)
                            .setTitle(R.string.dialog_title_notice)
                            .setMessage(result.message)
                            .setPositiveButton(R.string.dialog_btn_go_to_collection,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = BrandNavigator.getCollectionIntent();
                                            i.putExtra("type", 1);
                                            BrandNavigator.startActivityAnimFromLeft(BrandActivityHost.this, i);
                                        }
                                    })
                            .setNegativeButton(R.string.dialog_btn_cancel, null).show();
                } else {
                    ToastUtils.showToast(result.message);
                }
            }
            // Runs on success and failure alike, so the menu always reflects the final
            // collectState.
            refreshOptionsMenu();
        }

        @Override
        public void onRemoved(CollectionResult result) {
            // On success the brand leaves the store and the state drops to 0. On failure only the
            // server message is shown.
            if (result.success) {
                CollectionStore.removeEvent(BrandActivityHost.this, brandId);
                ToastUtils.showToast("");
                collectState = 0;
                updateCollectShareIcons();
            } else {
                ToastUtils.showToast(result.message);
            }
            // Fragments are re-synced from the store whether or not the removal succeeded.
            OrdinaryBrandFragment _fragment = (OrdinaryBrandFragment) fragmentManager.findFragment(OrdinaryBrandFragment.class.getName());
            if (_fragment != null) {
                if (CollectionStore.containsEvent(BrandActivityHost.this, brandId)) {
                    collectState = 1;
                } else {
                    collectState = 0;
                }
                _fragment.setJumpCount(collectState);
            }
            MartshowSpecialBrandFragmentSec _sp_fragment = (MartshowSpecialBrandFragmentSec) fragmentManager.findFragment(MartshowSpecialBrandFragmentSec.class.getName());
            if (_sp_fragment != null) {
                if (CollectionStore.containsEvent(BrandActivityHost.this, brandId)) {
                    collectState = 1;
                } else {
                    collectState = 0;
                }
                _sp_fragment.handleCollection(collectState);
            }
            refreshOptionsMenu();
        }
    };

    private boolean hasCollectEntry;
    private boolean hasShare = false;
    private int shareMode = SHARE_TYPE_BRAND;
    private int pendingAction = ACTION_NONE;

    /**
     * Starts the coupon flow once per page, only for a response with at least one item. Clearing
     * firstLoad keeps later loads or updateBrandInfo calls from repeating it.
     */
    private void handleItemList(MartItemList list) {
        if (list.mMartSHowItems != null && !list.mMartSHowItems.isEmpty()) {
            if (firstLoad) {
                firstLoad = false;
                //当前品牌拥有优惠券是提前缓存到sp这里面
                CouponBrand cachedBrand = CouponBrandCache.getValidCouponBrand(AppHelper.getApplication(), eventId);
                if (cachedBrand != null) {
                    requestCheckCoupon();
                } else if (list.mHasPromotion) { //如果没有已经领取的优惠券，再判断是否有未领取的优惠券
                    // A new promotion request is queued only when none is in flight.
                    if (promotionRequest == null || promotionRequest.isFinished) {
                        promotionRequest = new GetMartShowPromotionRequest();
                        promotionRequest.withEventId(eventId);
                        promotionRequest.setRequestListener(promotionListener);
                        addRequestToQueue(promotionRequest);
                    }
                } else if (list.mCoupon != null) {
                    showCoupon(list.mCoupon);
                }
            }
        }
    }

    @Override
    public void onShareDialogClick(int whichPlatform) {
        // shareMode selects how the link is built. Brand mode falls through to super after
        // sharing; coupon mode does so only when share info exists and otherwise returns without
        // calling super.
        switch (shareMode) {
            case 0: { // SHARE_TYPE_BRAND
                // The share text is the title, with the promotion appended when present. The title
                // template then embeds this text through its %s.
                StringBuilder sb = new StringBuilder(title);
                if (!TextUtils.isEmpty(promotion)) {
                    sb.append("").append(promotion).append("");
                }

                LegacyImageLoader.preload(this, 6104, String.valueOf(whichPlatform), "");
                String link = String.format("", eventId);
                String commonShareTitle = String.format("\u3010\u5206\u4eab%s\u3011\u8fd9\u662f\u6211\u5728\u793a\u4f8b\u5546\u57ce\u53d1\u73b0\u7684\u54c1\u724c\u7279\u5356\uff0c\u8d85\u5212\u7b97\uff0c\u800c\u4e14\u5168\u573a\u5305\u90ae\uff01", sb.toString());
                String shareTitle = commonShareTitle;
                String shareContent = sb.toString();
                String shareImageUrl = logo;
                Map<String, String> shareExtra = new HashMap<>();
                // Extras tag the share with the event id and share_type 0, and the chosen
                // platform's channel name is sent to analytics afterwards.
                shareExtra.put("", "" + eventId);
                shareExtra.put("share_type", "0");
                shareToPlatform(whichPlatform, shareTitle, link, shareImageUrl, shareContent, shareContent, 0, null, null, false, shareExtra);

                Map<String, Object> analyseArgs = new HashMap<>();
                analyseArgs.put("type", AppUtils3.getShareChannelName(whichPlatform));
                analyse(NAME_SHARE, analyseArgs);
                break;
            }
            case 1: // SHARE_TYPE_COUPON
                if (brandShareInfo != null) {
                    String commonShareTitle = brandShareInfo.mShareTitle;
                    // The share signature is the user's uid and the coupon id joined by a comma
                    // and DES-encrypted. Spaces are removed, and it is URL-encoded into the link
                    // below.
                    String share_sign = SecurityUtils.desEncrypt(UserManager.getUser().mUId + "," + coupon.mCouponId).trim().replaceAll(" ", "");
                    String author = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri="
                            + URLEncoder.encode(brandShareInfo.mShareLink);
                    // The third format argument is the event id with further query and fragment
                    // parameters appended to it, so they land after the eventId value.
                    String link = String.format("%s?share_sign=%s&eventId=%s", author, URLEncoder.encode(share_sign),
                            eventId + "&response_type=code&scope=snsapi_userinfo#wechat_redirect");
                    shareToPlatform(whichPlatform, brandShareInfo.mShareDesc, link, brandShareInfo.mShareIcon, commonShareTitle, commonShareTitle, 0);

                    Map<String, Object> analyseArgs = new HashMap<>();
                    analyseArgs.put("type", AppUtils3.getShareChannelName(whichPlatform));
                    analyse(NAME_SHARE_IN_CONTENT, analyseArgs);
                    break;
                }
                return;

        }
        super.onShareDialogClick(whichPlatform);
    }

    private View.OnClickListener couponClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The open and close tabs start the coupon share dialog and log type 0. A tap on the
            // frame logs the current panel state, then slides the panel the opposite way.
            int i = v.getId();
            if (i == R.id.ll_open || i == R.id.ll_close) {
                pendingAction = ACTION_SHARE;
                showBrandShareDialog();

                Map<String, Object> analyseArgs = new HashMap<>();
                analyseArgs.put("", eventId);
                analyseArgs.put("type", 0);
                analyse(NAME_EXPOSE, analyseArgs);
            }
            if (i == R.id.ll_coupon_frame) {
                Map<String, Object> analyseArgs = new HashMap<>();
                analyseArgs.put("", eventId);
                analyseArgs.put("type", couponState);
                analyse(NAME_CLOSE, analyseArgs);

                // While an animation runs the state is COUPON_ANIM, so a tap at that moment
                // matches neither branch and is ignored.
                if (couponState == COUPON_OPENED) {
                    animateCouponPanel(false);
                } else if (couponState == COUPON_CLOSED) {
                    animateCouponPanel(true);
                }
            }
        }
    };

    private TextView couponCountView, couponPriceView;
    protected RelativeLayout couponContainer;
    private LinearLayout openButton, closeButton;
    private RelativeLayout showCouponContainer;
    private LinearLayout couponFrame;
    private ImageView couponArrow;
    private RotateAnimation arrowAnimation;
    /**
     * These widths are measured only after layout, in the runnable posted by showCoupon. Until
     * then they are 0, and the panel animation moves nothing horizontally.
     */
    private int openButtonWidth;
    private FrameLayout mCouponRootContainer = null;
    private TextView showCouponPrice;
    private TextView showCouponTip;
    private TextView shareHintView;
    private int collapsedOffset;
    private int expandedOffset;
    private int closeButtonWidth;

    /**
     * Finds the coupon panel and the received-coupon banner and sets their starting state. The
     * panel is hidden until showCoupon runs, and the banner is pushed down by collapsedOffset.
     */
    protected void initCouponViews() {
        mCouponRootContainer = (FrameLayout) findViewById(R.id.fl_show_coupon_root_container);
        couponPriceView = (TextView) findViewById(R.id.tv_coupon_price);
        couponCountView = (TextView) findViewById(R.id.tv_coupon_count);
        couponContainer = (RelativeLayout) findViewById(R.id.rl_coupon_container);
        couponContainer.setVisibility(View.GONE);

        couponFrame = (LinearLayout) findViewById(R.id.ll_coupon_frame);
        couponFrame.setOnClickListener(couponClickListener);
        couponArrow = (ImageView) findViewById(R.id.iv_coupon_arrow);
        openButton = (LinearLayout) findViewById(R.id.ll_open);
        openButton.setOnClickListener(couponClickListener);
        // Open at full opacity and close transparent is the look of COUPON_OPENED, the initial
        // value of couponState.
        openButton.setAlpha(1);

        closeButton = (LinearLayout) findViewById(R.id.ll_close);
        closeButton.setAlpha(0);
        closeButton.setOnClickListener(couponClickListener);

        couponArrow.setOnClickListener(couponClickListener);
        shareHintView = (TextView) findViewById(R.id.tv_is_share);

        // A rotation from 0 to 10 degrees about the arrow's centre. With a 1ms duration and
        // fill-after it would jump straight to its end angle when started.
        arrowAnimation = new RotateAnimation(0, 10, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowAnimation.setFillAfter(true);
        arrowAnimation.setDuration(1);

        showCouponContainer = (RelativeLayout) findViewById(R.id.rl_show_coupon_container);

        // The banner starts translated by collapsedOffset, which is why initViews must run before
        // this method.
        showCouponContainer.setTranslationY(collapsedOffset);

        showCouponPrice = (TextView) findViewById(R.id.tv_show_coupon_price);
        showCouponTip = (TextView) findViewById(R.id.tv_show_coupon_tip);
    }

    private RequestListener<MartItemList> promotionListener = new RequestListener<MartItemList>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception exception) {
        }

        // Errors are ignored. Success only shows a coupon when the response carries one, and
        // showCoupon applies its own id checks.
        @Override
        public void onSuccess(MartItemList result) {
            if (result == null) {
                return;
            }
            if (result.mCoupon != null) {
                showCoupon(result.mCoupon);
            }
        }
    };
    private CheckCouponBrandRequest checkCouponRequest;
    private GetMartShowPromotionRequest promotionRequest;
    private CouponBrand coupon;
    private RequestListener<CommonData> checkCouponListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {

        }

        // The check result's data is parsed into a CouponBrand, and nothing happens when parsing
        // yields null.
        @Override
        public void onSuccess(CommonData result) {
            if (result == null) return;
            CouponBrand couponBrand = JsonUtil2.fromJson5(result.data, CouponBrand.class);
            if (couponBrand == null) return;
            // Success hides the coupon panel and slides the banner in from collapsedOffset to 0
            // with the coupon value and title. After 3.5 seconds it slides back out to
            // collapsedOffset.
            if (result.success) {
                couponContainer.setVisibility(View.GONE);
                animateTranslationY(showCouponContainer, true, collapsedOffset);
                String couponCount = ScreenSizeUtil.deRound(couponBrand.mDenominations, 100);
                showCouponPrice.setText(couponCount);
                showCouponTip.setText(couponBrand.mMartshowTitle);
                showCouponContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateTranslationY(showCouponContainer, false, collapsedOffset);
                    }
                }, 3500);
            } else {
                // Any other outcome shows the normal coupon panel for this coupon.
                showCoupon(couponBrand);
            }
        }

        @Override
        public void onError(Exception exception) {
        }
    };
    private int couponId;


    /**
     * Shows the coupon panel for a coupon with non-zero coupon and event ids and keeps it in
     * coupon for sharing and caching. Anything else, including null, hides the panel.
     */
    private void showCoupon(CouponBrand couponBrand) {
        if (couponBrand == null || couponBrand.mCouponId == 0 || couponBrand.mEventId == 0) {
            //有些活动没有优惠券
            couponContainer.setVisibility(View.GONE);
            return;
        }

        coupon = couponBrand;

        // The displayed value comes from the denominations via deRound with the argument 100, and
        // the same text goes into both the price and count views.
        String couponCount = ScreenSizeUtil.deRound(couponBrand.mDenominations, 100);
        couponId = couponBrand.mCouponId;
        couponContainer.setVisibility(View.VISIBLE);

        if (couponCount != null && couponCount.length() > 1) {
            couponPriceView.setText(couponCount + "");
        } else {
            couponPriceView.setText(couponCount + "");
        }
        couponCountView.setText(couponCount);
        // Widths are read in a posted runnable because they are 0 before layout. For example, a
        // 200px open tab and a 129px collapsedOffset make the frame 329px wide.
        openButton.post(new Runnable() {
            @Override
            public void run() {
                openButtonWidth = openButton.getWidth();
                closeButtonWidth = closeButton.getWidth();
                couponFrame.getLayoutParams().width = openButtonWidth + collapsedOffset;
                couponFrame.requestLayout();
                couponFrame.invalidate();
            }
        });
        shareHintView.setText("");
        // Share info is replaced only when present, so an earlier coupon's info survives a coupon
        // that has none.
        if (couponBrand.mBrandShareInfo != null) {
            brandShareInfo = couponBrand.mBrandShareInfo;
        }

    }

    /**
     * Opens the coupon share dialog for a logged-in user, or the login flow otherwise.
     */
    public void showBrandShareDialog() {
        if (!UserManager.isLoggedIn()) {
            BrandNavigator.requireLogin(this);
        } else {
            // Coupon mode and ACTION_SHARE are set before the dialog appears, so the share
            // callback and onAdded treat what follows as a coupon share.
            shareMode = SHARE_TYPE_COUPON;
            pendingAction = ACTION_SHARE;
            shareDialogView = LayoutInflater.from(AppHelper.getApplication()).inflate(R.layout.martshow_header_brand_share_dialog, null);
            ImageView shareIconView = (ImageView) shareDialogView.findViewById(R.id.iv_share_icon);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) shareIconView.getLayoutParams();
            // The icon's top margin is a fixed fraction of screen height. For example, 1920px
            // gives 428.9, which the cast truncates to 428.
            layoutParams.topMargin = (int) (0.2233883f * DisplayUtils.getScreenHeight(getApplicationContext()));
            shareIconView.setLayoutParams(layoutParams);
            TextView shareTitleView = (TextView) shareDialogView.findViewById(R.id.tv_share_title_two);
            // The dialog is shown only when share info came with a coupon; otherwise nothing
            // visible happens.
            if (brandShareInfo != null) {
                shareTitleView.setText(brandShareInfo.mShareMainText);
                showShareDialog(this, brandShareInfo.mShareChannel, shareDialogView);
            }
        }
    }

    /**
     * COUPON_ANIM marks a running panel animation and blocks any new one until the last frame sets
     * the open or closed state.
     */
    private static final int COUPON_OPENED = 1;
    private static final int COUPON_CLOSED = 2;
    private static final int COUPON_ANIM = 0;
    private BrandShareInfo brandShareInfo;
    private View shareDialogView;

    /**
     * The event bus delivers share results here on the main thread. The share only counts when the
     * activity_name preference is 0, the share was in coupon mode and the code is 0.
     */
    public void onEventMainThread(ShareResultEvent event) {
        if (PrefUtils.getInt(AppHelper.getApplication(), "activity_name", Integer.valueOf(0) /** default is 0 */) == 0) {
            if (shareMode == SHARE_TYPE_COUPON) {
                if (event.code == 0) {
                    // Caching the coupon makes the next first load take the check-coupon path. The
                    // collect that follows runs with pendingAction ACTION_SHARE, so onAdded shows
                    // no toast.
                    CouponBrandCache.saveCouponBrand(AppHelper.getApplication(), coupon);
                    collectPresenter.addEvent(eventId, brandId);//分享就收藏
                }
            }
        }
    }

    /**
     * Runs a 500ms animation on the view's vertical translation. With reverse it moves from offset
     * to 0, otherwise from 0 to offset. For example, offset 129 gives 64.5 halfway in either
     * direction.
     */
    private void animateTranslationY(final View view, final boolean reverse, final float offset) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                float value = (float) animatedValue;
                if (reverse) {
                    view.setTranslationY(offset * (1 - value));
                } else {
                    view.setTranslationY(offset * value);
                }
            }
        });
        animator.start();
    }

    /**
     * Same behaviour as the collect button and menu item, exposed for callers outside the
     * activity.
     */
    public void onCollectClick() {
        pendingAction = ACTION_NONE;
        if (!UserManager.isLoggedIn()) {
            BrandNavigator.requireLogin(this);
        } else {
            collectBrand(collectState);
        }
    }

    public void toggleCouponPanel(boolean open) {
        // isShown is true only when the panel and all its ancestors are visible, so a hidden panel
        // is never animated.
        if (couponContainer.isShown()) {
            animateCouponPanel(open);
        }
    }

    private int couponState = COUPON_OPENED;

    /**
     * Does nothing while another animation runs or when the panel is already in the requested
     * state. Otherwise it sets COUPON_ANIM and animates over 400ms.
     */
    private void animateCouponPanel(final boolean open) {
        if (couponState == COUPON_ANIM || (open && couponState == COUPON_OPENED) || (!open && couponState == COUPON_CLOSED)) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(400);
        couponState = COUPON_ANIM;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                float value = (float) animatedValue;
                if (open) {
                    // Opening moves the frame and open tab from negative offsets back to 0 and
                    // turns the arrow from -180 to 0. The open tab reaches full opacity halfway,
                    // while the close tab fades out.
                    couponFrame.setTranslationX(-(openButtonWidth - closeButtonWidth) * (1 - value));
                    openButton.setTranslationX(-openButtonWidth * (1 - value));
                    couponArrow.setRotation(180 * (value - 1));
                    float alpha = value * 2;
                    if (alpha >= 1)
                        alpha = 1;
                    openButton.setAlpha(alpha);
                    closeButton.setAlpha(1 - alpha);
                    // For ofFloat(0, 1) the final frame delivers exactly 1, so the end state is
                    // set only there.
                    if (value == 1)
                        couponState = COUPON_OPENED;
                } else {
                    // Closing reverses this. At value 0.25, for example, the open tab has alpha
                    // 0.5 and is shifted by a quarter of its width; at 0.5 it is fully
                    // transparent.
                    couponFrame.setTranslationX(-(openButtonWidth - closeButtonWidth) * value);
                    openButton.setTranslationX(-openButtonWidth * value);
                    couponArrow.setRotation(-180 * value);
                    float alpha = 1 - value * 2;
                    if (alpha < 0)
                        alpha = 0;
                    openButton.setAlpha(alpha);
                    closeButton.setAlpha(1 - alpha);
                    if (value == 1)
                        couponState = COUPON_CLOSED;
                }
            }
        });
        animator.start();
    }


    @Override
    public void onShareDialogDismiss() {
        // Every share mode currently takes the default dismiss handling.
        switch (shareMode) {
            default:
                super.onShareDialogDismiss();

        }
    }

    /**
     * Read by the icon and menu code and by collectBrand. It is rewritten by the item response, by
     * updateBrandInfo and by each collection callback.
     */
    private int collectState = 0;// 0未收藏, 1已收藏

    public void setCouponVisible(boolean visible) {
        // Toggles the whole coupon area, both the panel and the banner root, unlike showCoupon,
        // which only affects the panel.
        if (visible) {
            mCouponRootContainer.setVisibility(View.VISIBLE);
        } else {
            mCouponRootContainer.setVisibility(View.GONE);
        }
    }


    /**
     * The parameter is the state before the toggle: 0 adds the brand through the event and brand
     * ids, and any other value deletes it by brand id. The result arrives in collectListener.
     */
    public void collectBrand(int collectState) {
        if (collectState == 0) {
            collectPresenter.addEvent(eventId, brandId);
            AnalyseManager.getInstance().prepareCollectTrace();
        } else {
            collectPresenter.delEvent(brandId + "");
        }

        // umeng analyse
        MobclickAgent.onEvent(AppHelper.getApplication(), "kBrandCollection");
        // Analytics records the pre-toggle state as type, so 0 means a collect and 1 a cancel.
        Map<String, Object> analyseArgs = new HashMap<>();
        analyseArgs.put("", eventId);
        analyseArgs.put("type", collectState);
        analyse(NAME_COLLECT_CANCEL, analyseArgs);
    }

    private void requestCheckCoupon() {
        // A new check request is queued only when none is in flight.
        if (checkCouponRequest == null || checkCouponRequest.isFinished) {
            checkCouponRequest = new CheckCouponBrandRequest();
            checkCouponRequest.setEventId(eventId);
            checkCouponRequest.setRequestListener(checkCouponListener);
            addRequestToQueue(checkCouponRequest);
        }
    }

    private boolean firstLoad = true;

    /**
     * Counts above 10000 are divided by 10000 and rounded half-up to one decimal: 123456 gives
     * "12.3" and 20000 gives "2.0". Counts from 1 to 10000 are printed as they are, and zero or
     * negative gives "0".
     */
    public static String formatCountText(int count) {
        if (count > 10000) {
            double wCount = (double) count / 10000;
            BigDecimal bg = new BigDecimal(wCount);
            wCount = bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            return wCount + "";
        } else if (count > 0) {
            return String.valueOf(count);
        } else {
            return "0";
        }
    }
}
