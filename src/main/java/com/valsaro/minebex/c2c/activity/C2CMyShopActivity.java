/*
 * Shows the signed-in user's shop dashboard: avatar and nick come straight from the session, the
 * intro from a profile request, order and refund badge counts from a notice request sent on each
 * resume, and banner rows from ads delivered over EventBus. onCreate wires the views, starts the
 * profile load, registers for events and asks the ad manager for slot 40. The "open_type" extra
 * replays a click on one entry row, so deep links and taps share the onClick path. profileInfo,
 * set only when the profile load succeeds, decides how the product-management and add-product
 * entries behave.
 */
package com.valsaro.minebex.c2c.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.C2CNoticeCountModel;
import com.valsaro.minebex.c2c.bean.ProfileInfo;
import com.valsaro.minebex.c2c.request.GetProfileRequest;
import com.valsaro.minebex.c2c.request.GetShopNoticeNumRequset;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.views.BadgeView;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.module.member.VerifiedStatusHelper;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.ViewUpdateCallback;
import de.greenrobot.event.EventBus;

/**
 * The extra read in onCreate is named "open_type", the same name as the right side of the transfer
 * value here.
 */
@Router(bundleName = "C2C", value = {"bb/c2c/my_shop_home"}, transfer = "data=>open_type", login = true)
@PageTrack(name = "我的小店页", enabled = true)
public class C2CMyShopActivity extends BaseActivity implements ViewUpdateCallback,
        View.OnClickListener {
    private SimpleTopBar topBar;
    private CircleImageView shopAvatar;
    private TextView shopNick;
    TextView shopIntro;
    EmptyView emptyView;
    private LinearLayout shopLayout;
    private LinearLayout orderManageLayout;
    private LinearLayout productManageLayout;
    private LinearLayout aftersaleManageLayout;
    private RelativeLayout downloadLayout;
    private Button downloadButton;
    private View lineTop, lineBottom;
    private LinearLayout bannerContainer;
    private CustomImageView background;

    private LinearLayout addProductLayout;
    // Both counts start at 0, so the updateBadges call at the end of onCreate hides both badges
    // until the notice request from onResume returns.
    private int orderCount = 0;
    private int refundCount = 0;
    private BadgeView refundBadge, orderBadge;
    private View aftersaleIcon, orderIcon;
    // Stays null until the profile listener succeeds; onClick and openMomentEditor null-check it,
    // and treat a missing profile as an ordinary shop.
    ProfileInfo profileInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_my_shop);
        emptyView = (EmptyView)findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
        topBar = (SimpleTopBar)findViewById(R.id.top_bar);
        shopAvatar = (CircleImageView)findViewById(R.id.shop_avatar);
        shopIntro = (TextView)findViewById(R.id.shop_intro);
        shopNick = (TextView)findViewById(R.id.shop_nick);
        bannerContainer = (LinearLayout)findViewById(R.id.ll_container);
        background = (CustomImageView)findViewById(R.id.background);
        shopLayout = (LinearLayout)findViewById(R.id.ll_shop);
        orderManageLayout = (LinearLayout)findViewById(R.id.ll_order_manage);
        downloadLayout = (RelativeLayout)findViewById(R.id.my_shop_download);
        downloadButton = (Button)findViewById(R.id.btn_my_shop_download);
        aftersaleManageLayout = (LinearLayout)findViewById(R.id.ll_aftersale_manage);
        productManageLayout = (LinearLayout)findViewById(R.id.ll_product_manage);
        addProductLayout = (LinearLayout) findViewById(R.id.ll_add_product);
        aftersaleIcon = findViewById(R.id.iv_aftersale_manage);
        orderIcon = findViewById(R.id.iv_order_manage);
        // Zero alpha makes the bar's background fully transparent over the header image; onResume
        // also sets a transparent color.
        topBar.getBackground().setAlpha(0);
        // The avatar and nick are shown from the session at once, without waiting for the profile
        // request, which only fills in the intro.
        ImageRequest request = ImageLoader.with(this).load(UserSessionManager.getUserInfo().mAvatar);
        request.placeholderResId = R.drawable.avatar_default_mother;
        request.into(shopAvatar);
        shopNick.setText(UserSessionManager.getUserInfo().mNick);

        shopLayout.setOnClickListener(this);
        orderManageLayout.setOnClickListener(this);
        productManageLayout.setOnClickListener(this);
        aftersaleManageLayout.setOnClickListener(this);
        addProductLayout.setOnClickListener(this);
        findViewById(R.id.ll_my_earning).setOnClickListener(this);

        refundBadge = new BadgeView(this, aftersaleIcon);
        orderBadge = new BadgeView(this, orderIcon);
        initBadge(refundBadge);
        initBadge(orderBadge);
        loadProfile();
        // Registering before loadAds means an AdsLoadedEvent posted once the ads arrive is
        // received by onEventMainThread.
        EventBus.getDefault().register(this);
        AdsRequestBuilder builder = new AdsRequestBuilder().withId(40);
        AdManager.getInstance().loadAds(builder);

        // The download row stays hidden unless an event with id 41 arrives.
        downloadLayout.setVisibility(View.GONE);

        // Feeds the @AnalyseKey field declared below.
        userId = String.valueOf(UserSessionManager.getUserInfo().mUId);
        String openType = getIntent().getStringExtra("open_type");
        // A null or unrecognised value opens nothing. If the profile has not loaded yet, "goods"
        // takes the toast branch of onClick, since profileInfo is still null.
        if (openType != null) {
            if (openType.equals("order")) {
                orderManageLayout.performClick();
            } else if (openType.equals("goods")) {
                productManageLayout.performClick();
            } else if (openType.equals("refund")) {
                aftersaleManageLayout.performClick();
            } else if (openType.equals("income")) {
                findViewById(R.id.ll_my_earning).performClick();
            }
        }
        updateBadges(orderCount, refundCount);
    }

    private GetProfileRequest profileRequest;
    @AnalyseKey(value="uid")
    private String userId;
    // Finishes any in-flight profile request before queuing a new one, so a retry from the failed
    // view does not leave two requests running.
    public void loadProfile() {
        if (profileRequest != null) {
            profileRequest.finish();
            profileRequest = null;
        }
        profileRequest = new GetProfileRequest()
                .setUserId(String.valueOf(UserSessionManager.getUserInfo().mUId));
        profileRequest.setRequestListener(profileListener);
        addRequestToQueue(profileRequest);
    }

    private RequestListener<ProfileInfo> profileListener = new RequestListener<ProfileInfo>() {
        @Override
        public void onSuccess(ProfileInfo result) {
            emptyView.setVisibility(View.GONE);
            profileInfo = result;
            // A null intro leaves whatever text the layout already shows.
            if (result.mUserInfo.mIntroduce != null) {
                shopIntro.setText(result.mUserInfo.mIntroduce);
            }
        }

        @Override
        public void onError(Exception e) {
            // The retry button queues a new load and then puts the empty view back into its
            // fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadProfile();
                    emptyView.resetAsFetching();
                }
            });
            handleException(e);
        }

        @Override
        public void onComplete() {
        }
    };
    private void initBadge(BadgeView badge) {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(12f);
        badge.setBadgePosition(2);
        badge.setBackgroundResource(R.drawable.textview_corner);
    }
    private void updateBadges(int orderCount, int refundCount) {
        setBadgeCount(orderBadge, orderCount);
        setBadgeCount(refundBadge, refundCount);
    }
    // Counts above 99 are capped, counts of 0 or below hide the badge; e.g. 5 shows "5", 150 shows
    // "99+", 0 hides it.
    private static void setBadgeCount(BadgeView badge, int count) {
        if (count > 0) {
            if (count > 99) {
                badge.setText("99+");
            } else {
                badge.setText(String.valueOf(count));
            }
            badge.show(false, null);
        } else {
            badge.hide(false, null);
        }
    }
    // EventBus calls this method on the main thread. Slot 40 rebuilds one banner row per ad,
    // clearing the container first so a repeated event does not duplicate rows; an empty list
    // leaves it empty.
    public void onEventMainThread(AdsLoadedEvent event) {
        if (event.id == 40) {
            // banner
            bannerContainer.removeAllViews();
            for (final Ads a : event.ads) {
                View view = LayoutInflater.from(C2CMyShopActivity.this).inflate(R.layout.c2c_my_shop_banner, null, false);
                ImageView bannerIcon = (ImageView) view.findViewById(R.id.banner_icon);
                TextView bannerText = (TextView) view.findViewById(R.id.banner_text);
                View divider = view.findViewById(R.id.divider_my_shop);
                ImageLoader.with(C2CMyShopActivity.this).load(a.img).into(bannerIcon);
                // Drops the divider under the row whose ad equals the last one in the list.
                if (a.equals(event.ads.get(event.ads.size() - 1))) {
                    divider.setVisibility(View.GONE);
                }
                bannerText.setText(a.title);
                bannerContainer.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openAd(a, mContext);
                    }
                });
            }
        }else if(event.id == 41) {
            // Each pass replaces the button's listener, so the button opens the last ad in the
            // list.
            downloadLayout.setVisibility(View.VISIBLE);
             for (final Ads ad : event.ads) {
                 downloadButton.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         AdRouter.openAd(ad, mContext);
                     }
                 });
             }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bar is rebuilt on every resume: cleared, made transparent, and given a back item
        // with id 2, which onTopBarSelected turns into finish().
        topBar.clearViews();
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setMiddleTextViewVisible(true);
        topBar.setBackground("#00000000");
        topBar.addLeftItem(2, R.drawable.ic_actbar_back_white, 0, R.drawable.mypage_btn_pressed);
        topBar.setTitleColorResource(R.color.white);
        // Counts are refetched on each resume, so badges reflect changes made on other pages; any
        // earlier notice request is finished first so a late reply cannot override the newer one.
        if (UserSessionManager.hasSession() && UserSessionManager.getUserInfo() != null) {
            if (mNoticeRequest != null) {
                mNoticeRequest.finish();
                mNoticeRequest = null;
            }
            GetShopNoticeNumRequset request = new GetShopNoticeNumRequset();
            int userId = UserSessionManager.getUserInfo().mUId;
            request.mUrlParams.put("user_id", userId);
            mNoticeRequest = request;
            mNoticeRequest.setRequestListener(mNoticeListener);
            addRequestToQueue(mNoticeRequest);
        }
    }
    private GetShopNoticeNumRequset mNoticeRequest;
    private RequestListener mNoticeListener = new RequestListener<C2CNoticeCountModel>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(C2CNoticeCountModel result) {
            // A null result keeps the previous counts and badges.
            if (result != null) {
                orderCount = result.orderCount;
                refundCount = result.refundCount;
                updateBadges(orderCount, refundCount);
            }
        }

        @Override
        public void onError(Exception e) {
            // Failures are only logged; the badges keep their last counts.
            e.printStackTrace();
        }
    };
    @Override
    public void onDestroy() {
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onTopBarSelected(View v) {
        if (v.getId() == 2) {
            finish();
        }
    }
    @Override
    public void notifyDoubleClickUpdata() {

    }

    @Override
    public void notifyAdapterUpdate(Bundle data) {

    }

    @Override
    public void onClick(View v) {
        // Except for the shop home and product entries for some shops, each row shows the same
        // toast; every branch records its own analytics event.
        if (v.getId() == R.id.ll_shop) {
            PageNavigator.openShopHome(this, String.valueOf(UserSessionManager.getUserInfo().mUId));
            analyse("店铺主页_点击");
        } else if (v.getId() == R.id.ll_my_earning) {
            ToastUtils.showShortToast("请前往PC端商家中心查看");
            analyse("我的收入_点击");
        } else if (v.getId() == R.id.ll_order_manage) {
            ToastUtils.showShortToast("请前往PC端商家中心查看");
            analyse("我的订单_点击");
        } else if (v.getId() == R.id.ll_product_manage) {
            // Only a loaded profile with mall type 4 or 0 opens the product manager, which gets
            // the profile as JSON; e.g. mall type 2, or no profile yet, shows the toast instead.
            boolean isCPSShop = (profileInfo != null && profileInfo.mUserInfo != null && (profileInfo.mUserInfo.mMallType == 4 || profileInfo.mUserInfo.mMallType == 0));
            if (isCPSShop) {
                Intent intent = new Intent(C2CMyShopActivity.this, C2CShopProductsManagerActivity.class);
                intent.putExtra("uid", String.valueOf(UserSessionManager.getUserInfo().mUId));
                intent.putExtra("profile_info", GsonUtils.toJson3(profileInfo));
                PageNavigator.startActivityWithAnim2(this, intent);
            } else {
                ToastUtils.showShortToast("请前往PC端商家中心查看");
            }
            analyse("我的商品_点击");
        } else if (v.getId() == R.id.ll_aftersale_manage) {
            ToastUtils.showShortToast("请前往PC端商家中心查看");
            analyse("售后管理_点击");
        } else if (v.getId() == R.id.ll_add_product) {
            // A user not verified locally is checked with a request; the callback opens the editor
            // when verified and shows the real-name dialog otherwise.
            if (C2cUtil.isRealNameVerified()) {
                openMomentEditor();
            } else {
                addRequestToQueue(VerifiedStatusHelper.requestVerifiedStatus(new VerifiedStatusHelper.VerifiedCallback() {
                    @Override
                    public void onResult(boolean isVerified) {
                        if (isVerified) {
                            openMomentEditor();
                        } else {
                            C2cUtil.showRealNameDialog(C2CMyShopActivity.this);
                        }
                    }
                }));
            }
            analyse("添加商品_点击");
        }
    }

    // Passes type 4 only when the loaded profile's mall type is 4; mall type 0, other values and a
    // missing profile all pass type 1.
    private void openMomentEditor() {
        Intent intent = new Intent(C2CMyShopActivity.this, C2CMomentEditActivity.class);
        if (profileInfo != null && profileInfo.mUserInfo != null && profileInfo.mUserInfo.mMallType == 4) {
            intent.putExtra("type", 4);
        } else {
            intent.putExtra("type", 1);
        }
        intent.putExtra("is_new_moment",true);
        startActivity(intent);
    }
}
