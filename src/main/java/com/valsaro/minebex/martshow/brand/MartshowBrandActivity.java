/*
 * Runs a sale-event ("martshow") brand page: it reads the event id from the launching intent,
 * requests the event's first page of items, and uses the result to fill the top bar, the options
 * menu and one of two content fragments. Item loading then drives promotion handling, which either
 * checks a cached brand coupon with the server, fetches a promotion, or shows the coupon that came
 * with the items. The coupon strip can be folded and unfolded with an animation, and tapping it
 * opens a brand share dialog. A successful brand share, reported back through the event bus, saves
 * the coupon locally and adds the brand to the user's collection. Collect state is kept in
 * mCollected and checked against CollectionCache, and the fragments are told whenever it changes.
 */
package com.valsaro.minebex.martshow.brand;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.ShareResultEvent;
import com.valsaro.android.hbvideoplayer.utils.PlayerScreenUtils;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.AnalyseParam;
import com.valsaro.minebex.analyse.annotations.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.dialog.SingleButtonDialog;
import com.valsaro.minebex.martshow.brand.request.GetMartShowItemRequest;
import com.valsaro.minebex.martshow.brand.request.GetMartShowPromotionRequest;
import com.valsaro.minebex.martshow.util.CouponBrandCache;
import com.valsaro.minebex.martshow.util.CollectionManager;
import com.valsaro.minebex.martshow.util.IntentExtras;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.martshow.model.BrandCouponGetModel;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.model.net.request.CheckCouponBrandRequest;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.SingleButtonModel;
import com.valsaro.minebex.module.brand.BrandShareInfo;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UiUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.views.EmptyView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.utils.AppUtils3;

@PageName(name = "", autoEnter = true, autoLeave = true)
@Router(bundleName = "MartShow"
        , transfer = {"desc=>event_id", "eventId=>event_id"}
        , value = {"bb/martshow/martshow_detail","martshow"})
public class MartshowBrandActivity extends BaseActivity {
    // Top bar holding the title, collect and share views; fragments can hide or show it through
    // setTopbarVisibility.
    private HBTopbar mTopbar;
    private TextView mTitleView;
    private ImageView mCollectView;
    private ImageView mShareView;
    protected RelativeLayout mCouponContainer;

    // Share modes picked in onShareDialogClick: 0 shares the event page, 1 shares the brand coupon
    // invitation.
    private static int SHARE_TYPE_NORMAL = 0;
    private static int SHARE_TYPE_BRAND = 1;
    // Set to normal by the share icon and the share menu item, and to brand by
    // showBrandShareDialog; it also decides whether a ShareResultEvent counts as a brand share.
    private int mShareMode = SHARE_TYPE_NORMAL;
    private static int STATE_IDLE = 0;
    private static int STATE_SHARING = 1;
    // STATE_SHARING marks a collect that follows a brand share, and onAdded then skips its success
    // toast; the collect buttons reset it to STATE_IDLE.
    private int mCollectAction = STATE_IDLE;

    // In-flight network requests; each is reused while unfinished so a second copy is never
    // queued.
    private GetMartShowItemRequest mItemRequest;
    private GetMartShowPromotionRequest mPromotionRequest;
    private CheckCouponBrandRequest mCheckCouponRequest;
    private FragmentSwitcher mFragmentSwitcher;
    private EmptyView mEmptyView; //加载错误页面
    private BrandShareInfo mShareInfo;

    // Coupon strip state: 1 unfolded, 2 folded, and 0 (the value of STATE_IDLE) while
    // animateCouponPanel is running, so taps during an animation are ignored.
    private int mCouponState = 1;
    // 43dp in pixels; the coupon panel's hidden vertical offset, also added to the measured open
    // width of the coupon frame.
    private int mCouponSlideDistance;
    private int mPanelOffset;

    // Reported as the page's event_id analytics parameter; every item, promotion and coupon
    // request is keyed by it.
    @AnalyseParam(key = "event_id")
    protected int mEventId;
    protected int mBrandId;
    protected int mSourceId;
    protected String mLogo;
    protected String mTitle;
    protected String mBrand;
    protected String mEventType;
    protected long mBeginTime;
    protected long mEndTime;
    protected String mPromotion;
    // Read from the intent extras and used as the event id when "event_id" is missing or not all
    // digits.
    protected int mFallbackEventId;
    // 1 when the brand is collected, 0 when not; onCollectClick uses it to choose between add and
    // remove.
    private int mCollected = 0; //关注状态

    /**
     * mShowCollect 是否显示专场右上角收藏按钮
     */
    private boolean mShowCollect;
    private boolean mHasShare = false;      //是否展示分享按钮
    //优惠券
    private int mCouponId;
    // Inflated again on each showBrandShareDialog call and handed to the share dialog as its
    // custom header.
    private View mShareDialogView;

    private ImageView mArrowView;
    private TextView mCouponTipView;
    private TextView mCouponPriceText;
    private TextView mCouponCountText;
    private LinearLayout mCouponFrame;
    private RotateAnimation mArrowAnim;
    private int mCloseWidth;
    private int mOpenWidth;
    private TextView mShareTipView;
    private LinearLayout mOpenButton;
    private LinearLayout mCloseButton;
    private boolean mFirstLoad = true; //首次加载

    // Slide-in panel that announces an already received coupon; it rests shifted down by
    // mCouponSlideDistance.
    private RelativeLayout mCouponPanel;
    private TextView mCouponPriceView;

    // Outer coupon container, toggled as a whole by setCouponVisible.
    private FrameLayout mCouponRootContainer = null;

    /**
     * 点击优惠券弹出分享框，或者展开、收起优惠券
     */
    private View.OnClickListener mCouponClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Open and close buttons both start a brand share and log the type 0 event; a tap on
            // the frame itself logs the current fold state and then folds or unfolds the strip.
            if (v.getId() == R.id.ll_open || v.getId() == R.id.ll_close) {
                mCollectAction = STATE_SHARING;
                showBrandShareDialog();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("", mEventId);
                map.put("type", 0);
                MartshowBrandActivity.this.analyse("", map);
            }
            if (v.getId() == R.id.ll_coupon_frame) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("", mEventId);
                map.put("type", mCouponState);
                MartshowBrandActivity.this.analyse("", map);
                // 优惠券当前处于展开状态
                if (mCouponState == 1) {
                    animateCouponPanel(false);
                }
                // 优惠券当前处于折叠 状态
                else if (mCouponState == 2) {
                    animateCouponPanel(true);
                }
            }
        }
    };

    /**
     * 优惠券模块相关内容
     */

    private Dialog mSuccessDialog;
    // Runs the add and remove collection calls and reports results through mCollectListener.
    private CollectionManager mCollectPresenter;
    // Coupon last accepted by showCoupon; a brand share puts its id into the share sign, and a
    // successful share saves it to CouponBrandCache.
    private CouponBrand mCoupon;

    /**
     * 收藏和取消收藏的统一监听器的实现
     */
    private CollectionManager.CollectionCallback mCollectListener = new CollectionManager.CollectionCallback() {
        @Override
        public void onAdded(CollectionResult result) {
            // On success the brand is stored in CollectionCache, so later cache checks, including
            // the ones below, report it as collected.
            if (result.success) {
                CollectionEvent event = new CollectionEvent();
                event.brandId = mBrandId;
                event.beginTime = mBeginTime;
                CollectionCache.addCollectionEvent(MartshowBrandActivity.this, event);
                // A collect started by a brand share stays silent; only a direct tap on the
                // collect button shows the toast.
                if (mCollectAction == STATE_IDLE) {
                    ToastUtils.showToast("");
                }
                mCollected = 1;
                updateCollectIcons();

                // Each fragment that is present gets the collect state read back from the cache,
                // so it follows the stored state rather than only the server reply.
                OrdinaryBrandFragment brandFragment = (OrdinaryBrandFragment) mFragmentSwitcher.findFragment(OrdinaryBrandFragment.class
                        .getName());
                if (brandFragment != null) {
                    if (CollectionCache.isEventCollected(MartshowBrandActivity.this, mBrandId)) {
                        mCollected = 1;
                    } else {
                        mCollected = 0;
                    }
                    brandFragment.setJumpCount(mCollected);
                }

                MartshowSpecialBrandFragmentSec specialFragment = (MartshowSpecialBrandFragmentSec) mFragmentSwitcher
                        .findFragment(MartshowSpecialBrandFragmentSec.class
                                .getName());
                if (specialFragment != null) {
                    if (CollectionCache.isEventCollected(MartshowBrandActivity.this, mBrandId)) {
                        mCollected = 1;
                    } else {
                        mCollected = 0;
                    }
                    specialFragment.handleCollection(mCollected);
                }
            } else {
                // The "out_of_limit" reply means the collection is full; the dialog offers to open
                // the collection list (type 1) instead of a plain toast.
                if (TextUtils.equals("out_of_limit", result.data)) {
                    new AlertDialog.Builder(MartshowBrandActivity.this).setTitle(R.string.dialog_title_notice)
                            .setMessage(result.message)
                            .setPositiveButton(R.string.dialog_btn_go_to_collection,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = BrandNavigator.getCollectionIntent();
                                            intent.putExtra("type", 1);
                                            BrandNavigator.startActivityAnimFromLeft(MartshowBrandActivity.this, intent);
                                        }
                                    })
                            .setNegativeButton(R.string.dialog_btn_cancel, null)
                            .show();
                } else {
                    ToastUtils.showToast(result.message);
                }
            }
            // Rebuilds the options menu so the collect icon follows mCollected.
            invalidateOptionsMenu();
        }

        @Override
        public void onRemoved(CollectionResult result) {
            if (result.success) {
                // On success the brand is dropped from the cache first, so the fragment checks
                // below read it as not collected.
                CollectionCache.removeCollectionEvent(MartshowBrandActivity.this, mBrandId);
                ToastUtils.showToast("");
                mCollected = 0;
                updateCollectIcons();
            } else {
                ToastUtils.showToast(result.message);
            }
            // Runs on failure too: the fragments are re-synced from the cache either way.
            OrdinaryBrandFragment brandFragment = (OrdinaryBrandFragment) mFragmentSwitcher.findFragment(OrdinaryBrandFragment.class
                    .getName());
            if (brandFragment != null) {
                if (CollectionCache.isEventCollected(MartshowBrandActivity.this, mBrandId)) {
                    mCollected = 1;
                } else {
                    mCollected = 0;
                }
                brandFragment.setJumpCount(mCollected);
            }

            MartshowSpecialBrandFragmentSec specialFragment = (MartshowSpecialBrandFragmentSec) mFragmentSwitcher
                    .findFragment(MartshowSpecialBrandFragmentSec.class
                            .getName());
            if (specialFragment != null) {
                if (CollectionCache.isEventCollected(MartshowBrandActivity.this, mBrandId)) {
                    mCollected = 1;
                } else {
                    mCollected = 0;
                }
                specialFragment.handleCollection(mCollected);
            }
            invalidateOptionsMenu();
        }

        @Override
        public void onFinished() {
        }
    };

    // Handles the reply to a coupon claim: the coupon parsed from result.data is cached only when
    // both its coupon id and event id are non-zero, with its end time set to the event's end time.
    private RequestListener<BrandCouponGetModel> mCouponGetListener = new RequestListener<BrandCouponGetModel>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(BrandCouponGetModel result) {
            CouponBrand coupon = new CouponBrand();
            // With empty data the blank CouponBrand is kept, so mNeedShare is read from a default
            // object instead of a parsed one.
            if (!TextUtils.isEmpty(result.data)) {
                coupon = JsonUtils.fromJsonClass(result.data, CouponBrand.class);
                if (coupon.mCouponId != 0 && coupon.mEventId != 0) {
                    coupon.mGmtEnd = mEndTime;
                    CouponBrandCache.saveCouponBrand(MineBexApplication.getAppContext(), coupon);
                }
            }

            // 判断是否需要分享
            if (coupon.mNeedShare == 1) {
                mShareTipView.setText("");
            } else {
                mShareTipView.setText("");
            }
            handleCouponGet(result, coupon);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // Handles the promotion request sent by handlePromotion; it shows the returned coupon only
    // when the result and its coupon are non-null, and errors are ignored.
    private RequestListener<MartItemList> mPromotionListener = new RequestListener<MartItemList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(MartItemList result) {
            if (result != null && result.mCoupon != null) {
                showCoupon(result.mCoupon);
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };

    /**
     * 判断是否已经领取过的回调
     */
    private RequestListener<CommonData> mCheckCouponListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData result) {
            // Handles the check for an already claimed coupon: success means it was claimed, so
            // the claim strip is hidden and the announcement panel slides in for 3.5 seconds;
            // otherwise the coupon is offered through showCoupon.
            if (result != null) {
                CouponBrand coupon = JsonUtils.fromJsonClass(result.data, CouponBrand.class);
                if (coupon != null) {
                    if (result.success == true) {
                        mCouponContainer.setVisibility(View.GONE);
                        animateTranslation(mCouponPanel, true, mCouponSlideDistance);
                        //  mCoupon已经领取
                        String str = DisplayUtils.formatPrice(coupon.mDenominations, 100);
                        mCouponPriceView.setText(str);
                        mCouponTipView.setText(coupon.mMartshowTitle);
                        // 3500ms after the slide-in starts, the panel slides back down by the same
                        // distance.
                        mCouponPanel.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animateTranslation(mCouponPanel, false, mCouponSlideDistance);
                            }
                        }, 3500);
                    } else
                        showCoupon(coupon);
                }
            }
        }

        @Override
        public void onError(Exception e) {
        }
    };
    // Handles the main item request: it copies brand details into the fields, shows or hides the
    // collect button, runs promotion handling and attaches the content fragment.
    private RequestListener<MartItemList> mItemListener = new RequestListener<MartItemList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(MartItemList result) {
            if (result != null) {
                mEmptyView.setVisibility(View.GONE);
                mEventType = result.mEventType;
                mBrandId = result.mBrandId;
                mLogo = result.mLogo;
                mTitle = result.mTitle;
                mBrand = result.mBrand;
                mEventType = result.mEventType;
                mBeginTime = result.mBeginTime;
                mEndTime = result.mEndTime;
                mHasShare = true;

                // The collect button is shown only when mUnionType is 0 and the hot-spot list has
                // entries.
                if (result.mUnionType == 0 && result.mMartshowHotSpotLists != null
                        && !result.mMartshowHotSpotLists.isEmpty()) {
                    mShowCollect = true;
                } else {
                    mShowCollect = false;
                }
                mPromotion = result.mPromotion;
                if (!TextUtils.isEmpty(result.mTitle)) {
                    mTitleView.setText(result.mTitle);
                }
                // Collect state comes from the local CollectionCache, not from the item result.
                if (CollectionCache.isEventCollected(MartshowBrandActivity.this, mBrandId)) {
                    mCollected = 1;
                } else {
                    mCollected = 0;
                }
                updateCollectIcons();
                handlePromotion(result);
                invalidateOptionsMenu();

                // The fragment reads its arguments from the launch extras plus the whole result as
                // JSON under "result_data"; with no extras the activity closes.
                Bundle bundle = getIntent().getExtras();
                if (bundle == null) {
                    finish();
                } else {
                    bundle.putString("result_data", result.toJsonString());
                    // 专场配置了定制分类栏目时使用定制详情页
                    if (result.mCustomCatItems != null && !result.mCustomCatItems.isEmpty()) {
                        mFragmentSwitcher.showFragment(MartshowSpecialBrandFragmentSec.class.getName(), bundle);
                    } else {
                        mFragmentSwitcher.showFragment(OrdinaryBrandFragment.class.getName(), bundle);

                    }
                }
            }

        }

        @Override
        public void onError(Exception e) {
            // On failure the empty view switches to its failed state, and its retry button sends
            // the item request again and returns the view to fetching.
            handleException(e);
            ToastUtils.showToast(R.string.martshow_item_load_failed);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestMartItems();
                    mEmptyView.resetAsFetching();
                }
            });
        }
    };

    // The whole setup sits in a try block: any exception is logged as an analytics event together
    // with the intent extras, and the activity closes. parseIntentExtras must succeed before any
    // view is set up, and initDimensions must run before initCouponViews because the coupon
    // panel's start offset uses mCouponSlideDistance.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            useToolBarHelper(false);
            setContentView(R.layout.martshow_activity_normal_brand);

            if (!parseIntentExtras()) {
                ToastUtils.showToast("");
                finish();
                return;
            }
            initTopbar();
            initDimensions();
            initCouponViews();
            mCollectPresenter = new CollectionManager(mCollectListener);
            mFragmentSwitcher = new FragmentSwitcher(this);
            requestMartItems();
            // Registration is guarded so a repeated onCreate never registers twice; onDestroy
            // unregisters it.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            AnalyseManager.getInstance().flushLogs();
        } catch (Exception e) {
            MobclickAgent.onEvent(this, "kMartshowBrandActivity_onCreate_Exception", IntentExtras.toStringMap(getIntent()));
            ToastUtils.showToast("");
            finish();
        }
    }

    // Finds the top bar views and wires their clicks; the collect and share views start hidden
    // until updateCollectIcons shows them after the item load.
    private void initTopbar() {
        mTopbar = (HBTopbar) findViewById(R.id.martshow_hbtopbar);
        mTopbar.setOnClickListener(new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                switch (v.getId()) {
                    // Id 2 on the top bar closes the page.
                    case 2:
                        finish();
                        break;
                }
            }
        });
        mTitleView = (TextView) mTopbar.findViewById(R.id.tv_title);
        mTitleView.setText(getString(R.string.title_activity_brand_shop));
        mCollectView = (ImageView) mTopbar.findViewById(R.id.iv_collect);
        mCollectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A direct tap counts as a user collect, so the success toast will show;
                // logged-out users go to login instead.
                mCollectAction = STATE_IDLE;
                if (!UserManager.isLoggedIn()) {
                    BrandNavigator.requireLogin(mContext);
                } else {
                    onCollectClick(mCollected);
                }
            }
        });
        mShareView = (ImageView) mTopbar.findViewById(R.id.iv_share);
        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareMode = SHARE_TYPE_NORMAL;
                showShareDialog(MartshowBrandActivity.this, null);
            }
        });
        mShareView.setVisibility(View.GONE);
        mCollectView.setVisibility(View.GONE);
    }

    // Picks the collect icon: the outline icon when not collected, and when collected the oversea
    // icon for event type "oversea" or the red icon otherwise. The share view is shown whenever
    // this runs.
    private void updateCollectIcons() {
        if (mShowCollect) {
            if (mCollectView.getVisibility() == View.GONE) {
                mCollectView.setVisibility(View.VISIBLE);
            }

            if (mCollected == 0) {
                mCollectView.setBackgroundResource(R.drawable.martshow_ic_zhuanc_collection);
            } else {
                if (TextUtils.equals("oversea", mEventType)){
                    mCollectView.setBackgroundResource(R.drawable.oversea_icon_collected);
                }else {
                    mCollectView.setBackgroundResource(R.drawable.martshow_ic_zhuanc_collection_red);
                }
            }
        } else {
            mCollectView.setVisibility(View.GONE);
        }

        if (mShareView.getVisibility() == View.GONE) {
            mShareView.setVisibility(View.VISIBLE);
        }
        mShareView.setBackgroundResource(R.drawable.ic_detail_share);

    }

    // Unregisters from the event bus and cancels an unfinished item request so its listener does
    // not fire after the page is gone.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mItemRequest != null && !mItemRequest.isFinished) {
            mItemRequest.finish();
            mItemRequest = null;
        }
    }

    /**
     * A tab's item list has loaded (or failed): a failure shows the failed page, whose retry reloads the show.
     */
    public void onItemsLoaded(boolean loaded) {
        // Called by fragments; a failure shows the failed empty view, whose retry works as in
        // mItemListener.onError.
        mEmptyView.setVisibility(loaded ? View.GONE : View.VISIBLE);
        if (!loaded) {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestMartItems();
                    mEmptyView.resetAsFetching();
                }
            });
        }
    }

    // In landscape, for example during full-screen video, back only returns to portrait; only in
    // portrait does it leave the page.
    @Override
    public void onBackPressed() {
        int currentOrientation = PlayerScreenUtils.getScreenOrientation(this);
        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    // Converts the coupon offsets from dp to pixels and starts the empty view in its fetching
    // state; a title from the intent is shown at once.
    private void initDimensions() {
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }
        mCouponSlideDistance = DisplayUtils.dip2px(MineBexApplication.getAppContext(), 43);
        mPanelOffset = DisplayUtils.dip2px(MineBexApplication.getAppContext(), 79);

        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        mEmptyView.resetAsFetching();
    }

    public void setTopbarVisibility(int visibility) {
        mTopbar.setVisibility(visibility);
    }

    // Cancels any unfinished item request before sending a new one, so only the newest reply
    // reaches mItemListener.
    private void requestMartItems() {
        if (mItemRequest != null && !mItemRequest.isFinished) {
            mItemRequest.finish();
            mItemRequest = null;
        }
        mItemRequest = new GetMartShowItemRequest();
        // Always asks for page 1, category 0, "hot" sort, sold-out items kept and no item id, with
        // mSourceId as the tag.
        mItemRequest.withPage(1);
        mItemRequest.withCatId(0);
        mItemRequest.withSort("hot");
        mItemRequest.withFilterSellout(false).withDiyCateId(0);
        mItemRequest.withEventId(mEventId).withItemId(0).withTag(mSourceId).withVids(null);
        MinebexUserInfo minebexUserInfo = UserManager.getUser();
        // The gender-age key is added only when a user object exists.
        if (minebexUserInfo != null) {
            mItemRequest.withGenderAge(minebexUserInfo.mGenderAgeKey);
        }
        mItemRequest.setRequestListener(mItemListener);
        RequestSender.send(mItemRequest);
    }

    // Returns false when there are no extras, or when "event_id" is absent or not all digits and
    // the fallback id is 0. Example: event_id "12a" with fallback 0 gives false, and onCreate then
    // toasts and closes. Missing title, brand and logo strings become empty strings.
    private boolean parseIntentExtras() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            mFallbackEventId = BundleUtils.getInt(intent.getExtras(), "", 0);
            Object obj = intent.getExtras().get("event_id");
            if (obj == null || !TextUtils.isDigitsOnly(obj.toString())) {
                if (mFallbackEventId != 0) {
                    mEventId = mFallbackEventId;
                } else {
                    return result;
                }
            } else {
                mEventId = UiUtils.parseIntSafe(obj.toString());
            }

            Object utmSource = intent.getExtras().get("");
            // The source id is used only when it is all digits; otherwise it stays 0.
            if (utmSource != null && TextUtils.isDigitsOnly(utmSource.toString())) {
                mSourceId = UiUtils.parseIntSafe(utmSource.toString());
            }

            mBeginTime = intent.getLongExtra("gmt_begin", 0);
            mEndTime = intent.getLongExtra("gmt_end", 0);
            mTitle = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : "";
            mBrand = intent.getStringExtra("brand") != null ? intent.getStringExtra("brand") : "";
            mLogo = intent.getStringExtra("logo") != null ? intent.getStringExtra("logo") : "";

            result = true;
        }
        return result;
    }

    public void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // True only for ORIENTATION_LANDSCAPE; portrait and undefined both give false.
    public boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }

    // Lets a fragment push brand details it has loaded; the collect state is taken as given rather
    // than read from the cache, and itemList must not be null because its promotion fields are
    // read.
    public void updateBrandInfo(int collected, int brandId, String logo, String title, String brand, String eventType,
                                long beginTime, long endTime, boolean hasShare, boolean showCollect, MartItemList itemList) {
        mBrandId = brandId;
        mLogo = logo;
        mTitle = title;
        mBrand = brand;
        mEventType = eventType;
        mBeginTime = beginTime;
        mEndTime = endTime;
        mHasShare = hasShare;
        mShowCollect = showCollect;
        mPromotion = itemList.mPromotion;
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
        mCollected = collected;
        handlePromotion(itemList);
        invalidateOptionsMenu();
    }

    // Rebuilt on each invalidateOptionsMenu: item 2 is collect, shown only when mShowCollect, with
    // the same icon choice as updateCollectIcons; item 1 is share, shown only when mHasShare.
    // These ids must match onOptionsItemSelected.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        if (mShowCollect) {
            MenuItem collect = menu.add(Menu.NONE, 2, Menu.NONE, "");
            if (mCollected == 0) {
                collect.setIcon(R.drawable.martshow_ic_zhuanc_collection);
            } else {
                if (TextUtils.equals("oversea",mEventType)){
                    collect.setIcon(R.drawable.oversea_icon_collected);
                }else {
                    collect.setIcon(R.drawable.martshow_ic_zhuanc_collection_red);
                }
            }
            collect.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (mHasShare) {
            MenuItem share = menu.add(Menu.NONE, 1, Menu.NONE, R.string.ic_actionbar_menu_share);
            share.setIcon(R.drawable.ic_detail_share);
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 1: {
                mShareMode = SHARE_TYPE_NORMAL;
                showShareDialog(this, null);
                break;
            }
            case 2: {
                mCollectAction = STATE_IDLE;
                if (!UserManager.isLoggedIn()) {
                    BrandNavigator.requireLogin(mContext);
                } else {
                    onCollectClick(mCollected);
                }
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }

    // Starts page analytics under the class name; the event id is added only when it is non-zero.
    @Override
    protected void pageOnResume() {
        Map<String, Object> pageExtroInfo = new HashMap<String, Object>();
        if (mEventId != 0) {
            pageExtroInfo.put("", mEventId);
        }
        AnalyseManager.getInstance().pageStartWithData(getClass().getSimpleName(), pageExtroInfo);
    }

    // Every activity started from this page gets the H5 source appended to its intent first.
    @Override
    public void startActivity(Intent intent) {
        this.appendH5Source(intent);
        super.startActivity(intent);
    }


    // A touch that no child view handles resets the ordinary fragment's filter and closes the
    // special fragment's popup before normal handling.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        OrdinaryBrandFragment brandFragment = (OrdinaryBrandFragment) mFragmentSwitcher.findFragment(OrdinaryBrandFragment.class
                .getName());
        if (brandFragment != null) {
            brandFragment.resetFilter();
        }
        MartshowSpecialBrandFragmentSec specialFragment = (MartshowSpecialBrandFragmentSec) mFragmentSwitcher
                .findFragment(MartshowSpecialBrandFragmentSec.class.getName());
        if (specialFragment != null) {
            specialFragment.closePopupWindow();
        }
        return super.onTouchEvent(event);
    }

    // The back key goes to whichever content fragment is attached, the ordinary one first, and is
    // consumed. With no FragmentSwitcher, as when onCreate failed early, the default handling
    // runs.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFragmentSwitcher == null) {
                return super.onKeyDown(keyCode, event);
            }
            OrdinaryBrandFragment brandFragment = (OrdinaryBrandFragment) mFragmentSwitcher.findFragment(OrdinaryBrandFragment.class
                    .getName());
            if (brandFragment != null) {
                brandFragment.onBackPressed();
                return true;
            }

            MartshowSpecialBrandFragmentSec specialFragment = (MartshowSpecialBrandFragmentSec) mFragmentSwitcher
                    .findFragment(MartshowSpecialBrandFragmentSec.class.getName());
            if (specialFragment != null) {
                specialFragment.onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // Runs at most once, on the first load that has items, because mFirstLoad is then cleared. A
    // valid cached coupon for this event leads to a server check; otherwise a promotion request is
    // queued when mHasPromotion is set, and if not, the coupon carried in the item list is shown.
    private void handlePromotion(MartItemList itemList) {
        if (itemList.mMartSHowItems != null && !itemList.mMartSHowItems.isEmpty() && mFirstLoad) {
            mFirstLoad = false;
            // 判断是否领过单品券
            if (CouponBrandCache.getValidCouponBrand(MineBexApplication.getAppContext(), mEventId) != null) {
                requestCheckCoupon();
            } else {
                if (itemList.mHasPromotion) {
                    if (mPromotionRequest == null || mPromotionRequest.isFinished) {
                        mPromotionRequest = new GetMartShowPromotionRequest();
                        mPromotionRequest.withEventId(mEventId);
                        mPromotionRequest.setRequestListener(mPromotionListener);
                        addRequestToQueue(mPromotionRequest);
                    }
                } else {
                    if (itemList.mCoupon != null) {
                        showCoupon(itemList.mCoupon);
                    }
                }
            }
        }
    }

    // Mode 0 shares the event page with the title plus promotion text as its description and then
    // falls through to the base handling. Mode 1 needs mShareInfo: without it the method returns
    // before the base handling.
    @Override
    public void onShareDialogClick(int channel) {
        switch (mShareMode) {
            case 0:
                StringBuilder desc = new StringBuilder(mTitle);
                if (!TextUtils.isEmpty(mPromotion)) {
                    desc.append("").append(mPromotion).append("");
                }
                TrackingReporter.logEvent(this, 6104, String.valueOf(channel),
                        "");
                String urlInfo= String.format("", mEventId);
                shareToPlatform(
                        channel,
                        String.format(
                                "\u3010\u5206\u4eab%s\u3011\u8fd9\u662f\u6211\u5728\u8d1d\u8d1d\u53d1\u73b0\u7684\u54c1\u724c\u7279\u5356\uff0c\u8d85\u5212\u7b97\uff0c\u800c\u4e14\u5168\u573a\u5305\u90ae\uff01",
                                desc.toString()), urlInfo, mLogo, desc
                                .toString(), desc.toString(), 0);

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", AppUtils3.getShareChannelName(channel));
                MartshowBrandActivity.this.analyse("", map);
                break;
            case 1:
                if (mShareInfo != null) {
                    String shareTitle = mShareInfo.mShareTitle;
                    // The share sign is the DES-encrypted "userId,couponId" with spaces removed;
                    // it needs a logged-in user and a non-null mCoupon, which
                    // showBrandShareDialog's login check and showCoupon provide.
                    String shareSign = (SecurityUtils.desEncrypt(UserManager
                            .getUser().mUId + "," + mCoupon.mCouponId)).trim().replaceAll(" ",
                            "");
                    // The brand share link and the sign are URL-encoded before they go into the
                    // invitation link; the event id is appended after them.
                    String invitationLink = String
                            .format("%s?share_sign=%s&eventId=%s",
                                    "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri="
                                            + URLEncoder.encode(mShareInfo.mShareLink),
                                    URLEncoder.encode(shareSign),
                                    mEventId + "&response_type=code&scope=snsapi_userinfo#wechat_redirect");
                    shareToPlatform(channel, mShareInfo.mShareDesc
                            , invitationLink, mShareInfo.mShareIcon,
                            shareTitle, shareTitle, 0);
                    Map<String, Object> dataInfo = new HashMap<>();
                    dataInfo.put("type", AppUtils3.getShareChannelName(channel));
                    MartshowBrandActivity.this.analyse("", dataInfo);
                    break;
                }
                return;
            default:
                break;
        }
        super.onShareDialogClick(channel);
    }

    public void setCouponVisible(boolean visible) {
        if (visible) {
            this.mCouponRootContainer.setVisibility(View.VISIBLE);
        } else {
            this.mCouponRootContainer.setVisibility(View.GONE);
        }
    }

    // Binds the coupon views in their unfolded state (open button opaque, close button
    // transparent), which matches the initial mCouponState of 1; the panel starts shifted down by
    // mCouponSlideDistance.
    protected void initCouponViews() {
        mCouponRootContainer = (FrameLayout) findViewById(R.id.fl_show_coupon_root_container);
        mCouponPriceText = (TextView) findViewById(R.id.tv_coupon_price);
        mCouponCountText = (TextView) findViewById(R.id.tv_coupon_count);
        mCouponContainer = (RelativeLayout) findViewById(R.id.rl_coupon_container);
        mCouponContainer.setVisibility(View.GONE);
        mCouponFrame = (LinearLayout) findViewById(R.id.ll_coupon_frame);
        mCouponFrame.setOnClickListener(mCouponClickListener);
        mArrowView = (ImageView) findViewById(R.id.iv_coupon_arrow);
        mOpenButton = (LinearLayout) findViewById(R.id.ll_open);
        mOpenButton.setOnClickListener(mCouponClickListener);
        mOpenButton.setAlpha(1f);
        mCloseButton = (LinearLayout) findViewById(R.id.ll_close);
        mCloseButton.setAlpha(0f);
        mCloseButton.setOnClickListener(mCouponClickListener);
        mArrowView.setOnClickListener(mCouponClickListener);
        mShareTipView = (TextView) findViewById(R.id.tv_is_share);

        // A 10 degree rotation about the arrow's centre, 1ms long and kept after it ends.
        mArrowAnim = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mArrowAnim.setFillAfter(true);
        mArrowAnim.setDuration(1);

        mCouponPanel = (RelativeLayout) findViewById(R.id.rl_show_coupon_container);
        mCouponPanel.setTranslationY(mCouponSlideDistance);
        mCouponPriceView = (TextView) findViewById(R.id.tv_show_coupon_price);
        mCouponTipView = (TextView) findViewById(R.id.tv_show_coupon_tip);
    }

    // Accepts a coupon only when both its coupon id and event id are non-zero; otherwise the
    // coupon strip is hidden. An accepted coupon becomes mCoupon, and its share info replaces
    // mShareInfo only when present.
    private void showCoupon(CouponBrand coupon) {
        if (coupon != null && coupon.mCouponId != 0 && coupon.mEventId != 0) {
            mCoupon = coupon;
            String str = DisplayUtils.formatPrice(coupon.mDenominations, 100);
            mCouponId = coupon.mCouponId;
            mCouponContainer.setVisibility(View.VISIBLE);
            if (str != null && str.length() > 1) {
                mCouponPriceText.setText(str + "");
            } else {
                mCouponPriceText.setText(str + "");
            }
            mCouponCountText.setText(str);
            // Widths are read in a post because they are 0 until layout; the frame is sized to the
            // open button's width plus mCouponSlideDistance, so animateCouponPanel can slide it by
            // the difference between the open and close widths.
            mOpenButton.post(new Runnable() {
                @Override
                public void run() {
                    mOpenWidth = mOpenButton.getWidth();
                    mCloseWidth = mCloseButton.getWidth();
                    mCouponFrame.getLayoutParams().width = mOpenWidth + mCouponSlideDistance;
                    mCouponFrame.requestLayout();
                    mCouponFrame.invalidate();
                }
            });

            mShareTipView.setText("");
            if (coupon.mBrandShareInfo != null) {
                mShareInfo = coupon.mBrandShareInfo;
            }
        } else {
            mCouponContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出分享框
     */
    public void showBrandShareDialog() {
        if (!UserManager.isLoggedIn()) {
            BrandNavigator.requireLogin(this);
        } else {
            mShareMode = SHARE_TYPE_BRAND;
            mCollectAction = STATE_SHARING;
            mShareDialogView = LayoutInflater.from(MineBexApplication.getAppContext()).inflate(
                    R.layout.martshow_header_brand_share_dialog, null);

            ImageView shareIcon = (ImageView) mShareDialogView.findViewById(R.id.iv_share_icon);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) shareIcon
                    .getLayoutParams();
            // Icon top margin as a fraction of screen height; for a 1920px screen, 0.2233883 ×
            // 1920 = 428.9, cast to 428px.
            params.topMargin = (int) (0.2233883f * DisplayUtils.getScreenHeight(this
                    .getApplicationContext()));
            shareIcon.setLayoutParams(params);
            TextView shareTip2 = (TextView) mShareDialogView.findViewById(R.id.tv_share_title_two);
            // The dialog opens only when share info has arrived with a coupon.
            if(mShareInfo != null){
                shareTip2.setText(mShareInfo.mShareMainText);

                showShareDialog(this,mShareInfo.mShareChannel,mShareDialogView);
            }
        }
    }

    // Acts only when the "activity_name" preference is 0, the share was a brand share and the
    // result code is 0: the coupon is cached and the brand is collected, and the resulting onAdded
    // stays silent because mCollectAction is STATE_SHARING.
    public void onEventMainThread(ShareResultEvent event) {
        if (PrefUtils.getInt(MineBexApplication.getAppContext(), "activity_name", 0) == 0) {
            if (mShareMode == SHARE_TYPE_BRAND) {
                if (event.code == 0) {
                    CouponBrandCache.saveCouponBrand(MineBexApplication.getAppContext(), mCoupon);
                    // 分享成功后收藏该品牌
                    mCollectPresenter.addEvent(mEventId, mBrandId);
                }
            }
        }
    }

    // Success logs an event and shows the success dialog. On failure the strip is hidden:
    // mAlreadyReceive of 1 gives a two-button dialog whose right button opens the coupon page, and
    // any other value gives a single-button message.
    private void handleCouponGet(BrandCouponGetModel result, CouponBrand coupon) {
        if (result.success == true) {
            ErrorReporter.onEvent("kMartshowCouponSuccess");
            showShareSuccessDialog(coupon);
        } else {
            mCouponContainer.setVisibility(View.GONE);
            if (result.mAlreadyReceive != 1) {
                SingleButtonModel model = new SingleButtonModel();
                model.mDialogTitle = result.message;
                model.mStrBottomButton = "";
                SingleButtonDialog singleBtDialog = new SingleButtonDialog();
                singleBtDialog.createDialog(this, model).show();
            } else {
                SingleButtonModel model = new SingleButtonModel();
                model.mDialogTitle = result.message;
                model.mIsDoubleButton = true;
                model.mStrLeftButton = "";
                model.mStrRightButton = "";
                SingleButtonDialog singleBtDialog = new SingleButtonDialog();
                final Dialog dialog = singleBtDialog.createDialog(this, model);
                singleBtDialog.leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                singleBtDialog.rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserNavigator.openCouponPage(MartshowBrandActivity.this);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    // The first entry of mShareSuccessText fills the main line and a second entry fills the extra
    // line, which becomes invisible when there is only one. The dialog closes itself after 4
    // seconds, on its button, or on a tap outside.
    private void showShareSuccessDialog(CouponBrand coupon) {
        mCouponContainer.setVisibility(View.GONE);
        mSuccessDialog = new Dialog(this, R.style.dialog_dim);
        View contentView = LayoutInflater.from(this).inflate(R.layout.martshow_dialog_brand_share_success,
                null);
        Button okButton = (Button) contentView.findViewById(R.id.btn_share_success);
        TextView textView = (TextView) contentView.findViewById(R.id.tv_share_success_content);
        TextView textViewOne = (TextView) contentView.findViewById(R.id.tv_share_success_content_one);
        TextView priceTextView = (TextView) contentView.findViewById(R.id.tv_share_success_coupon_price);
        String str = DisplayUtils.formatPrice(coupon.mDenominations, 100) + "";
        if(mShareInfo != null && mShareInfo.mShareSuccessText != null){
            List<String> shareSuccTexts = mShareInfo.mShareSuccessText;
            if(shareSuccTexts != null && shareSuccTexts.size() > 0){
               textView.setText(shareSuccTexts.get(0));
               if(shareSuccTexts.size() > 1) {
                   textViewOne.setText(shareSuccTexts.get(1));
                   textViewOne.setVisibility(View.VISIBLE);
               }else{
                   textViewOne.setVisibility(View.INVISIBLE);
               }
            }
        }
        priceTextView.setText(str);
        priceTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSuccessDialog.isShowing()) {
                    mSuccessDialog.dismiss();
                }
            }
        }, 4000);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSuccessDialog.isShowing()) {
                    mSuccessDialog.dismiss();
                }
            }
        });
        mSuccessDialog.setContentView(contentView);
        mSuccessDialog.setCanceledOnTouchOutside(true);
        mSuccessDialog.show();
    }

    // Animates translationY over 500ms: in=true moves from dist to 0, and in=false from 0 to dist.
    // Example with dist 120px: at progress 0.25 the view sits at 90px when sliding in and at 30px
    // when sliding out.
    private void animateTranslation(final View view, final boolean in, final float dist) {
        ValueAnimator translationAnim = ValueAnimator.ofFloat(0F, 1F)
                .setDuration(500);
        translationAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                if (in) {
                    view.setTranslationY(dist * (1 - progress));
                } else {
                    view.setTranslationY(dist * progress);
                }
            }
        });
        translationAnim.start();
    }


    // Entry point for fragments' collect buttons; it behaves like the top-bar collect tap,
    // including the login check.
    public void onCollectAction() {
        mCollectAction = STATE_IDLE;
        if (!UserManager.isLoggedIn()) {
            BrandNavigator.requireLogin(this);
        } else {
            onCollectClick(mCollected);
        }
    }

    // Runs only when the coupon container is actually shown on screen, which also needs its
    // ancestors to be visible.
    public void showCouponIfVisible(boolean visible) {
        if (mCouponContainer.isShown()) {
            animateCouponPanel(visible);
        }
    }

    private void animateCouponPanel(final boolean open) {
        //当open = true时，当前优惠券处于折叠态+即将展开
        if (mCouponState == STATE_IDLE || (open && mCouponState == 1) || (!open && mCouponState == 2)) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F)
                .setDuration(400);
        mCouponState = STATE_IDLE;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                if (open) {
                    // Unfolding runs the folding path backwards. Example with open width 200 and
                    // close width 80: the frame moves from -120 to 0, the open button from -200 to
                    // 0 and the arrow from -180 to 0 degrees.
                    mCouponFrame.setTranslationX((mOpenWidth - mCloseWidth) * (-1.0f + progress));
                    mOpenButton.setTranslationX(mOpenWidth * (-1.0f + progress));
                    mArrowView.setRotation(180 * (-1.0f + progress));
                    // Alpha doubles with progress and is capped at 1, so the open button is fully
                    // visible by halfway (progress 0.25 gives 0.5), while the close button fades
                    // in the opposite way.
                    float alpha = progress * 2;
                    if (alpha >= 1) {
                        alpha = 1;
                    }
                    mOpenButton.setAlpha(alpha);
                    mCloseButton.setAlpha(1 - alpha);
                    if (progress == 1) {
                        mCouponState = 1;
                    }
                } else {
                    mCouponFrame.setTranslationX(-(mOpenWidth - mCloseWidth) * progress);
                    mOpenButton.setTranslationX(-mOpenWidth * progress);
                    mArrowView.setRotation(-180 * progress);

                    // While folding, the open button fades out within the first half of the
                    // animation: progress 0.25 gives alpha 0.5, and from 0.5 on the alpha is held
                    // at 0.
                    float alpha = 1 - progress * 2;
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    mOpenButton.setAlpha(alpha);
                    mCloseButton.setAlpha(1 - alpha);
                    if (progress == 1) {
                        mCouponState = 2;
                    }
                }
            }
        });
        animator.start();
    }

    // Every mode falls through to the base dismiss handling.
    @Override
    public void onShareDialogDismiss() {
        switch (mShareMode) {
            default:
                super.onShareDialogDismiss();
                break;
        }
    }

    // A value of 0 (not collected) adds the event and brand and flushes analytics logs; any other
    // value removes the brand by its id as a string. Both paths log a collection event together
    // with the value passed in.
    public void onCollectClick(int finalResult) {
        if (finalResult == STATE_IDLE) {
            mCollectPresenter.addEvent(mEventId, mBrandId);
            AnalyseManager.getInstance().flushLogs();
        } else {
            mCollectPresenter.delEvent("" + mBrandId);
        }
        MobclickAgent.onEvent(MineBexApplication.getAppContext(), "kBrandCollection");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("", mEventId);
        map.put("type", finalResult);
        MartshowBrandActivity.this.analyse("", map);
    }

    /**
     * 判断是否已经领取过的请求
     */
    private void requestCheckCoupon() {
        if (mCheckCouponRequest == null || mCheckCouponRequest.isFinished) {
            mCheckCouponRequest = new CheckCouponBrandRequest();
            mCheckCouponRequest.setEventId(mEventId);
            mCheckCouponRequest.setRequestListener(mCheckCouponListener);
            addRequestToQueue(mCheckCouponRequest);
        }
    }

    // Counts above 10000 are shown in units of ten thousand, rounded half-up to one decimal: 12345
    // gives "1.2" and 20000 gives "2.0". Counts from 1 to 10000 are shown as they are, and 0 or
    // negatives give "0".
    public static String formatCount(int count) {
        String result = "0";
        if (count > 10000) {
            BigDecimal decimal = new BigDecimal(count / 10000.0);
            decimal = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            result = decimal.doubleValue() + "";
        } else if (count > 0) {
            result = String.valueOf(count);
        }
        return result;
    }
}
