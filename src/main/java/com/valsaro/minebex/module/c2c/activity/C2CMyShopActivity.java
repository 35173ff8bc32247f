/*
 * Shows the signed-in seller's shop page: the avatar, nickname and intro in a header, badges with
 * order and refund counts, ad banner rows under the account section, and a download banner button.
 * onCreate binds the views, starts the profile request and registers on EventBus so that ad loads
 * finishing later refill the banners. It may also simulate a tap on the menu entry named by the
 * "open_type" extra. Each onResume restyles the top bar and requests the notice counts again.
 * ProfileListener and NoticeListener write their results back into shopIntro, orderCount,
 * refundCount and the badges. Banner and menu taps leave the page through AdClickHandler or
 * IntentUtils.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import com.valsaro.minebex.c2c.activity.C2CProfileSelfActivity;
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

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.views.SimpleTopBar.TopBarListener;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.request.GetProfileRequest;
import com.valsaro.minebex.module.c2c.request.GetShopNoticeNumRequset;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.views.BadgeView;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的店铺页面
 */
public class C2CMyShopActivity extends BaseActivity implements View.OnClickListener, TopBarListener {
    private SimpleTopBar topBar;
    private CircleImageView shopAvatar;
    /**
     * Package-visible so ProfileListener can set the intro text once the profile arrives.
     */
    TextView shopIntro;// 店铺简介
    private TextView shopNick;// 店铺昵称
    private LinearLayout orderManageLayout;// 订单管理
    private LinearLayout productManageLayout;// 商品管理
    private LinearLayout aftersaleManageLayout;// 售后管理
    private CustomImageView backgroundImage;
    /** 我的账号之下的banners容器 */
    private LinearLayout bannerContainer;
    /** 处理banner点击的类 */
    AdClickHandler adClickHandler;
    /** 订单数、退款数 */
    int orderCount = 0, refundCount = 0;
    private Button downloadButton;
    private RelativeLayout downloadLayout;
    private View aftersaleIcon, orderIcon;
    private BadgeView aftersaleBadge, orderBadge;
    private View topDivider, bottomDivider;

    /**
     * Built by the field initializers, before onCreate runs; every profile request made later
     * reuses this one listener, as noticeListener does for notice requests.
     */
    private ApiRequestListener profileListener = new ProfileListener(this);
    private GetShopNoticeNumRequset noticeRequest;
    private ApiRequestListener noticeListener = new NoticeListener(this);
    private GetProfileRequest profileRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_my_shop);
        initViews();
        requestProfile();
        // Paired with the unregister in onDestroy; while the activity is registered, each AdsEvent
        // can rebuild the banners.
        EventBus.getDefault().register(this);
        loadAccountBanners();
        loadDownloadBanners();
        // 根据intent参数打开相应页面
        String position = getIntent().getStringExtra("open_type");
        // performClick runs onClick as a real tap would, so the matching child page opens straight
        // away, e.g. "refund" opens the after-sale page; a null or unknown value opens nothing.
        if (position != null) {
            if (position.equals("order")) {
                orderManageLayout.performClick();
            } else if (position.equals("goods")) {
                productManageLayout.performClick();
            } else if (position.equals("refund")) {
                aftersaleManageLayout.performClick();
            } else if (position.equals("income")) {
                findViewById(R.id.ll_my_earning).performClick();
            }
        }
        // Both counts are still 0 here, so this hides both badges until NoticeListener supplies
        // real numbers.
        refreshBadges(orderCount, refundCount);
    }

    /**
     * Finishes any profile request still held, then queues a new one for the current user's id
     * with profileListener, so the field holds at most one request.
     */
    public void requestProfile() {
        // 请求店铺基本信息
        if (profileRequest != null) {
            profileRequest.finish();
            profileRequest = null;
        }
        profileRequest = new GetProfileRequest().setUserId(MineBexApplication.getApp().getUserInfo().mUId);
        profileRequest.setRequestListener(profileListener);
        addRequest(profileRequest);

    }

    /**
     * Must run after setContentView because every view comes from findViewById; it fills the
     * avatar and nickname from the cached user info, while the intro waits for the profile
     * request.
     */
    public void initViews() {
        adClickHandler = AdClickHandler.getInstance();

        topDivider = findViewById(R.id.line_top);
        bottomDivider = findViewById(R.id.line_bottom);
        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        shopAvatar = (CircleImageView) findViewById(R.id.shop_avatar);
        shopIntro = (TextView) findViewById(R.id.shop_intro);
        shopNick = (TextView) findViewById(R.id.shop_nick);
        bannerContainer = (LinearLayout) findViewById(R.id.ll_container);
        backgroundImage = (CustomImageView) findViewById(R.id.background);
        orderManageLayout = (LinearLayout) findViewById(R.id.ll_order_manage);
        downloadLayout = (RelativeLayout) findViewById(R.id.my_shop_download);
        downloadButton = (Button) findViewById(R.id.btn_my_shop_download);
        productManageLayout = (LinearLayout) findViewById(R.id.ll_product_manage);
        aftersaleManageLayout = (LinearLayout) findViewById(R.id.ll_aftersale_manage);
        aftersaleIcon = findViewById(R.id.iv_aftersale_manage);
        orderIcon = findViewById(R.id.iv_order_manage);
        // Alpha 0 hides the bar's background drawable, which leaves the bar transparent over the
        // header.
        topBar.getBackground().setAlpha(0);
        ImageLoader.with(this).load(MineBexApplication.getApp().getUserInfo().mAvatar)
                .placeholder(R.drawable.avatar_default_mother).into(shopAvatar);
        shopNick.setText(MineBexApplication.getApp().getUserInfo().mNick);
        orderManageLayout.setOnClickListener(this);
        productManageLayout.setOnClickListener(this);
        aftersaleManageLayout.setOnClickListener(this);
        findViewById(R.id.ll_my_earning).setOnClickListener(this);
        // Runs last because the badges attach to aftersaleIcon and orderIcon, which are found
        // above.
        initBadges();
    }

    private void initBadges() {
        aftersaleBadge = new BadgeView(this, aftersaleIcon);
        orderBadge = new BadgeView(this, orderIcon);
        styleBadge(aftersaleBadge);
        styleBadge(orderBadge);
    }

    private void styleBadge(BadgeView badgeView) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(12);
        badgeView.setBadgePosition(2);
        badgeView.setBackgroundResource(R.drawable.textview_corner);
    }

    /**
     * 刷新订单数和退款数提示
     */
    void refreshBadges(int orderCount, int refundCount) {
        // Uses its arguments, which shadow the fields of the same names; every caller passes the
        // current field values.
        setBadgeValue(orderBadge, orderCount);
        setBadgeValue(aftersaleBadge, refundCount);
    }

    private void setBadgeValue(BadgeView badgeView, int badgeCount) {
        // Zero or negative counts hide the badge, 1 to 99 show the number, and anything above
        // shows "99+"; e.g. 7 shows "7" and 120 shows "99+".
        if (badgeCount > 0) {
            if (badgeCount > 99) {
                badgeView.setText("99+");
            } else {
                badgeView.setText(String.valueOf(badgeCount));
            }
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    /**
     * 加载账户设置banner
     */
    protected void loadAccountBanners() {
        // With a null or empty list the container is left untouched, so rows shown earlier stay.
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.C2CAccountBanners);
        if (ads != null && !ads.isEmpty()) {
            // Cleared before adding so that a reload from an AdsEvent replaces the rows instead of
            // appending to them.
            bannerContainer.removeAllViews();
            for (final Ads ad : ads) {
                // Inflated without a parent; addView below attaches it to the container.
                View view = LayoutInflater.from(this).inflate(R.layout.c2c_my_shop_banner, null, false);
                ImageView icon = (ImageView) view.findViewById(R.id.banner_icon);
                TextView text = (TextView) view.findViewById(R.id.banner_text);
                View divider = view.findViewById(R.id.divider_my_shop);
                ImageLoader.with(this).load(ad.img).into(icon);
                // 最后一个banner不显示分割线
                if (ad.equals(ads.get(ads.size() - 1))) {
                    divider.setVisibility(View.GONE);
                }
                text.setText(ad.title);
                bannerContainer.addView(view);

                // Each row gets its own listener bound to its own ad.
                view.setOnClickListener(new AccountBannerClickListener(this, ad));
            }
        }
    }

    protected void loadDownloadBanners() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.C2CDownloadBanners);
        // A null or empty list hides the whole download area.
        if (ads == null || ads.isEmpty()) {
            downloadLayout.setVisibility(View.GONE);
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
            // Each pass replaces the button's listener, so only the last ad in the list is used;
            // with three ads, a tap goes to the third.
            for (final Ads ad : ads) {
                downloadButton.setOnClickListener(new DownloadBannerClickListener(this, ad));
            }
        }
    }

    /**
     * EventBus calls this on the main thread for every AdsEvent posted while the activity is
     * registered; only successful events for the two banner types reload anything.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success && AdsType.C2CAccountBanners == event.type) {
            loadAccountBanners();
        }
        if (event.success && AdsType.C2CDownloadBanners == event.type) {
            loadDownloadBanners();
        }
    }

    @Override
    public void handleBundle(Bundle icicle) {
    }

    @Override
    public void onReady() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bar is rebuilt and the badge counts are fetched again each
        // time the user returns from a child page.
        styleTopBar(topBar);
        requestNoticeCount();
    }

    public void requestNoticeCount() {
        // Skipped when the user is not logged in or has no user info, which leaves the badges at
        // their last values.
        if (MineBexApplication.getApp().isLogin() && MineBexApplication.getApp().getUserInfo() != null) {
            // 订单数量提示
            if (noticeRequest != null) {
                noticeRequest.finish();
                noticeRequest = null;
            }
            noticeRequest = new GetShopNoticeNumRequset().setUserId(MineBexApplication.getApp().getUserInfo().mUId);
            noticeRequest.setRequestListener(noticeListener);
            addRequest(noticeRequest);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no AdsEvent is delivered to this activity
        // while it is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * initView() clears the bar, so the back button with id 2 has to be added again on every call.
     * The ARGB background "#00000000" is fully transparent.
     */
    public void styleTopBar(SimpleTopBar topBar) {
        topBar.initView();
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setMiddleTextViewVisible(true);
        topBar.setBackground("#00000000");
        // onTopBarSelected matches this id to close the page.
        topBar.addLeftItem(2, R.drawable.ic_actbar_back_hide, 0,
                R.drawable.mypage_btn_pressed);
        topBar.setTitleColorResource(R.color.white);
    }

    @Override
    public void onTopBarSelected(View topBarButton) {
        // Only the item with id 2 does anything: it closes the page.
        switch (topBarButton.getId()) {
            case 2:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_order_manage:// 订单管理
                // Each entry logs a kWegoShopMenuClicks event with its own label before opening
                // its page.
                MobclickAgent.onEvent(MineBexApplication.getApp(), "kWegoShopMenuClicks", "订单管理");
                IntentUtils.startActivity(this, new Intent(this, C2COrderManageActivity.class));
                break;
            case R.id.ll_product_manage:// 商品管理
                MobclickAgent.onEvent(MineBexApplication.getApp(), "kWegoShopMenuClicks", "我的商品");
                Intent productManageIntent = new Intent(this, C2CProfileSelfActivity.class);
                // The profile page is opened with position "1" and the user's id as a string.
                productManageIntent.putExtra("position", "1");
                productManageIntent.putExtra("uid",
                        String.valueOf(MineBexApplication.getApp().getUserInfo().mUId));
                IntentUtils.startActivity(this, productManageIntent);
                break;
            case R.id.ll_aftersale_manage:// 售后管理
                MobclickAgent.onEvent(MineBexApplication.getApp(), "kWegoShopMenuClicks", "售后管理");
                IntentUtils.startActivity(this, new Intent(this, C2CSellerRefundManagerActivity.class));
                break;
            case R.id.ll_my_earning:
                MobclickAgent.onEvent(MineBexApplication.getApp(), "kWegoShopMenuClicks", "我的收入");
                IntentUtils.startActivity(this, new Intent(this, C2CSellerMyBalanceActivity.class));
                break;
            default:
                break;
        }
    }

}
