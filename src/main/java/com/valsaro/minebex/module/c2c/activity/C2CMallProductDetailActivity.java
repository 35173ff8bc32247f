/*
 * Shows one C2C mall product. onCreate reads the ids from the Intent, sets up the views, fills the
 * ad banner and requests the item detail. That result, the product-extra result and the SKU result
 * come back through listener objects held in fields and fill the shared state itemDetail, sku and
 * productExtra, which the bind methods turn into price, label, seller, shipping, coupon and
 * guarantee views. The SKU dialog keeps one button group per SKU kind. Each click recomputes the
 * selected values, disables out-of-stock combinations and sets selectedStock once every kind has a
 * value. addToCart needs that stock and either shows a verify-code dialog during the item's block
 * interval or sends one AddProductRequest at a time, while chat, follow, sharing and the menu read
 * productExtra.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.utils.ItemFavoriteChecker;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.adapter.AdsPagerAdapter;
import com.valsaro.minebex.event.RefreshConcernEvent;
import com.valsaro.minebex.fragment.RatingFragment;
import com.valsaro.minebex.fragment.RatingHost;
import com.valsaro.minebex.fragment.RatingHostCallback;
import com.valsaro.minebex.fragment.RatingSimpleFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.RatingInfo;
import com.valsaro.minebex.model.RatingTag;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.model.net.PreferenceData;
import com.valsaro.minebex.model.net.request.AddProductRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetItemDetailRequest;
import com.valsaro.minebex.model.net.request.GetItemSKURequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.model.net.request.TradeConfirmRequest;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.c2c.bean.C2CProductDetailExtra;
import com.valsaro.minebex.module.c2c.bean.PlatformAdvantage;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.module.c2c.listener.RatingTagListener;
import com.valsaro.minebex.module.c2c.request.C2CGetProductDetailExtraRequest;
import com.valsaro.minebex.module.c2c.request.FollowRequest;
import com.valsaro.minebex.module.c2c.request.LikeMomentRequest;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.c2c.activity.C2CReportActivity;
import com.valsaro.minebex.utils.SkuItemFactory.SkuItemView;
import com.valsaro.minebex.utils.SkuItemFactory;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.minebex.views.OverScrollableScrollView;
import com.valsaro.minebex.views.ParallaxViewPager;
import com.valsaro.minebex.views.ShareData;
import com.valsaro.minebex.views.ParentAwareScrollView;
import com.valsaro.minebex.views.SharePopup;
import com.valsaro.minebex.views.SkuPropertyViewGroup;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import de.greenrobot.event.EventBus;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.TextFormatUtils;

/**
 * C2C 商城 详情
 */
public class C2CMallProductDetailActivity extends BaseActivity implements View.OnClickListener, RatingHost,
        RatingHostCallback {

    protected String pageTitle;
    protected String pendingKeyword;
    protected PreferenceData preferenceData;
    protected View sellerInfoPanel;
    protected View shopInfoPanel;
    protected LinearLayout scorePanel;
    protected LinearLayout guaranteePanel;
    protected LinearLayout iconsLayout;
    protected EmptyView emptyView;
    protected ParallaxViewPager productViewPager;
    protected CirclePageIndicator productIndicator;
    protected ProductImagePagerAdapter productImageAdapter;
    protected TextView titleView;
    protected TextView subTitleView;
    protected TextView priceView;
    protected TextView priceTailView;
    protected TextView originPriceView;
    protected TextView discountView;
    private LinearLayout ratingPanel;
    private TextView ratingTitleView;
    protected RatingFragment ratingFragment;
    protected OverScrollableScrollView scroller;
    /**
     * Image URL of the thumbnail matching the last clicked first-kind SKU value; onSkuValueClick
     * sets it and loads it into the seller image inside the SKU dialog.
     */
    private String currentImageUrl;

    protected Button buyButton;
    protected Resources resources;
    protected ViewPager detailViewPager;
    protected PagerSlidingTabStrip detailIndicator;
    protected LinearLayout priceInfoLayout;
    /**
     * Padding for every SKU button, built in buildSkuKinds and reapplied on each reset and click;
     * it stays null until buildSkuKinds has run, so applyDefaultSelection and onSkuValueClick
     * depend on that order.
     */
    protected Rect skuButtonPadding;

    private RelativeLayout couponLayout;
    private TextView couponView;

    private RelativeLayout actLayout;
    private TextView actView;

    private TextView newProductCountView;
    private CircleImageView shopLogoView;
    private ImageView darenIcon;
    private TextView shopTitleView;
    private TextView authInfoView;
    private TextView fansCountView;
    private TextView totalScoreView;
    private TextView sendSpeedScoreView;
    private TextView logisticsScoreView;
    private TextView totalScoreLabel;
    private TextView sendSpeedScoreLabel;
    private TextView logisticsScoreLabel;
    private LinearLayout followLayout;
    private ImageView followIcon;
    private TextView followText;
    private Button visitShopButton;

    private LinearLayout shippedInfoLayout;
    private TextView shippingPriceView;
    private TextView shippingRegionView;

    private View backTopView;

    TextView kindSelectView;
    View detailContainer;

    LoadingDialog loadingDialog;
    TextView indicatorNumView;

    /**
     * Starts from the "eventType" extra; bindItemDetail replaces it with the item's own event type
     * when the extra is empty or differs.
     */
    public String eventType;
    private String momentId;
    private String h5Source;

    /**
     * 是否从品牌跳转
     */
    protected boolean fromBrand;

    /**
     * -1 when the Intent carries no "iid"; together with an empty midPid this makes
     * initProductViews give up with a toast.
     */
    protected int itemId;

    protected ItemDetail itemDetail;

    /**
     * -1 when the Intent has no "vid". bindSku replaces any value of zero or below with the first
     * id of the first SKU kind, and the value then decides which button is preselected and which
     * thumbnail moves to the front.
     */
    protected int variantId;

    protected SKU sku;

    /**
     * Last selection from onSkuValueClick, holding at most one value per kind: the first selected
     * button found in each group.
     */
    List<SKU.Value> selectedValues;

    /**
     * Non-null only while every SKU kind has a selected value; addToCart and changeQuantity refuse
     * to proceed without it, and setQuantity uses its mStock as the upper bound.
     */
    protected SKU.Stock selectedStock;
    Dialog skuDialog;
    private LinearLayout skuContainer;
    private TextView quantityMinusView;
    private TextView quantityPlusView;
    private TextView quantityView;
    private TextView ctcPriceView;
    private TextView stockView;
    TextView skuSummaryView;
    private Button buyNowButton;
    private View skuDialogView;
    private ImageView closePopView;
    private CustomImageView sellerImageView;
    /**
     * Count sent with the add-to-cart request; only setQuantity changes it, and only after the
     * stock check passes.
     */
    private int quantity;

    RelativeLayout goToCartLayout;
    private TextView cartCountView;

    private Dialog guaranteeDialog;

    C2CProductDetailExtra productExtra;

    private ImageView likeIcon;

    private LinearLayout bannerLayout;
    AdViewPager bannerPager;
    private CirclePageIndicator bannerIndicator;
    private AdsPagerAdapter bannerAdapter;

    PopupWindow menuPopup;
    private View menuView;
    private LinearLayout toolbarShopInfo;
    private CircleImageView toolbarAvatar;
    private TextView toolbarNick;
    private TextView messageCountView;

    SharePopup shareDialog;
    /**
     * Pay-direct flag of the most recent addToCart call, kept for the add-to-cart result handling.
     */
    boolean payDirect;
    /**
     * Cart ids of the last trade confirmation, handed on to the pay page.
     */
    String cateIds;
    /**
     * Set once this page has added a product to the cart.
     */
    boolean hasAddedCart;

    private Dialog verifyDialog;
    EditText verifyCodeEdit;
    private ImageView verifyCodeImage;
    String verifyCode;
    /**
     * Highest original price among the stocks matching the current partial selection, stored by
     * updateSkuPrice; updateSelectedSku divides by it to compute the discount, and zero makes it
     * fall back to the item's original price.
     */
    private int maxOriginPrice;
    protected int totalSum;
    private Bitmap shareBitmap;
    /**
     * When non-empty, requestItemDetail sends this instead of itemId as the detail id, and
     * initProductViews accepts the page even if itemId is -1.
     */
    private String midPid = null;
    boolean buyDirect = false;
    boolean showTips = true;
    protected long startTime;

    private ImageView failedCloseView;
    private TextView failedTitleView;
    private TextView failedMessageView;
    private TextView changePositionView;
    private TextView backCartView;
    private TextView goH5View;
    String pendingCartIds;

    /**
     * Running requests are kept so a newer call can finish the old one, or skip sending while one
     * is still in flight.
     */
    private FollowRequest followRequest;
    private LikeMomentRequest likeRequest;
    private C2CGetProductDetailExtraRequest productExtraRequest;
    private GetItemDetailRequest itemDetailRequest;
    private GetItemSKURequest skuRequest;
    AddProductRequest addProductRequest;
    private TradeConfirmRequest tradeConfirmRequest;

    /**
     * 判断用户是否关注
     */
    private boolean isFollowed = false;

    /**
     * 判断是否已经赞过
     */
    private boolean isLiked = false;

    /**
     * Shared with bannerAdapter; loadBanners clears and refills this same list so the adapter sees
     * the new ads after notifyDataSetChanged.
     */
    private List<Ads> adsList = new ArrayList<Ads>();
    Handler handler = new Handler();
    /**
     * Banner auto-advance tick; loadBanners posts it 5000 ms later, and only when there is more
     * than one ad.
     */
    Runnable bannerRunnable = new C2CMallProductDetailActivity$1(this);
    /**
     * True while the user drags the banner; the auto-advance skips its tick meanwhile.
     */
    boolean isUserScrolling;
    SharedPreferences preferences;
    /**
     * Whether the scroll prompt was already shown, read back from preferences on each scroll.
     */
    boolean hasPrompted;
    /**
     * The FAQ page of the item, shown by the third detail tab.
     */
    String detailUrl;
    /**
     * Appended after the item's HTML detail; empty unless set.
     */
    String contentSuffix = "";
    /**
     * When true, buildSkuKinds rebuilds the SKU buttons even if groups already exist;
     * buildSkuKinds itself never resets it.
     */
    boolean skuChanged = false;
    private boolean titleExpanded = false;

    /**
     * One list of buttons per SKU kind, in the order of sku.getKinds(); group 0 is the kind whose
     * clicks switch the product image, and the list size is how updateSelectedSku knows the
     * selection is complete.
     */
    final List<ArrayList<SkuItemView>> skuButtonGroups = new ArrayList<ArrayList<SkuItemView>>(3);

    /**
     * Rating tag listeners registered through addObserver; notifyObservers asks each of them to
     * scroll to top when the page scrolls back up.
     */
    public final List<RatingTagListener> observers = new ArrayList<RatingTagListener>(3);
    protected final Map<String, Object> extraParams = new HashMap<String, Object>();
    protected boolean loaded = false;
    boolean isSkuReloaded = false;
    protected int productId;
    protected String unusedTag;

    private final int stateNone = 0;
    private final int stateSelected = 1;

    /**
     * Each request is given one of these handler objects as its listener; results reach the page
     * through them rather than through methods of this class.
     */
    private ApiRequestListener<SucessConfirm> followListener = new C2CMallProductDetailActivity$12(this);

    private final ApiRequestListener<SucessConfirm> likeListener = new C2CMallProductDetailActivity$23(this);

    private ApiRequestListener<C2CProductDetailExtra> productExtraListener
            = new C2CMallProductDetailActivity$34(this);

    private final ApiRequestListener<ItemDetail> itemDetailListener = new C2CMallProductDetailActivity$45(this);

    private final SimpleListener<SKU> skuListener = new C2CMallProductDetailActivity$46(this);

    /**
     * onDestroy removes its pending messages with codes 1000, 1001 and 1003 so none are handled
     * after the page is gone.
     */
    final Handler uiHandler = new C2CMallProductDetailActivity$47(this);

    private final ApiRequestListener<PreferenceData> preferenceListener
            = new C2CMallProductDetailActivity$48(this);

    final ApiRequestListener<AddCartResult> addProductListener = new C2CMallProductDetailActivity$49(this);

    private final ApiRequestListener<ConfirmResult> tradeConfirmListener
            = new C2CMallProductDetailActivity$2(this);

    protected final ViewPager.OnPageChangeListener pageChangeListener = new C2CMallProductDetailActivity$32(this);

    private final View.OnClickListener verifyClickListener = new C2CMallProductDetailActivity$43(this);

    public final ParentAwareScrollView.ParentScrollProvider parentScrollProvider = new C2CMallProductDetailActivity$44(this);

    /**
     * Does nothing here; it is protected so a subclass can react to extra info.
     */
    protected void onExtraInfo(String extraInfo) {
    }

    /**
     * Remembers the cart ids in cateIds for the pay page, then finishes any unfinished earlier
     * confirmation so only one is outstanding. It sends a new TradeConfirmRequest with shipping
     * check off, quantity "1" and pay-direct set; the answer arrives in tradeConfirmListener.
     */
    public void confirmTrade(String cartIds) {
        cateIds = cartIds;
        if (tradeConfirmRequest != null && !tradeConfirmRequest.isFinished) {
            finishRequest(tradeConfirmRequest);
        }
        tradeConfirmRequest = new TradeConfirmRequest();
        tradeConfirmRequest.setCheckShipping(false);
        tradeConfirmRequest.setRequestListener(tradeConfirmListener);
        tradeConfirmRequest.setCartIds(cartIds)
                .setNums("1")
                .setPayDirect();
        addRequestToQueue(tradeConfirmRequest);
    }

    /**
     * The cart highlights the item added from this page; it reads the item id as "push_iid".
     */
    final void putCartExtra(Intent intent) {
        intent.putExtra("push_iid", String.valueOf(itemId));
    }

    /**
     * The seller's avatar and nick show in the toolbar once the product images are scrolled out of
     * view.
     */
    final void updateTitleBar() {
        // The threshold is the image pager's height: with a 972 px pager, scrollY 971 keeps the
        // shop info invisible and 972 shows it.
        toolbarShopInfo.setVisibility(scroller.getScrollY() >= productViewPager.getHeight() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 加入购物车后
     */
    final void showGoToCart() {
        // The animation and its listener are attached only when the go-to-cart bar is GONE, so
        // repeated adds while it is already showing do not restart it.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.show_go_to_cart);
        anim.setAnimationListener(new C2CMallProductDetailActivity$3(this));
        if (goToCartLayout.getVisibility() == View.GONE) {
            goToCartLayout.setVisibility(View.VISIBLE);
            goToCartLayout.setAnimation(anim);
        }
    }

    /**
     * Order matters: the layout must be set before views are looked up, intent data before
     * initViews because initProductViews checks itemId and midPid, and views before loadBanners
     * and the detail request whose results write into them. Registering with EventBus lets
     * onEventMainThread receive RefreshConcernEvent until onDestroy unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackEnabled = false;

        setContentView(R.layout.c2c_activity_mall_product_detail);
        mActionBar.setDisplayShowTitleEnabled(false);

        initIntentData();

        initViews();
        loadBanners();

        requestItemDetail();
        EventBus.getDefault().register(this);
    }

    /**
     * Missing extras fall back to -1 for "iid" and "vid", 0 for "sum" and false for "from_brand";
     * itemDetail and sku are cleared so later binds start from nothing.
     */
    private void initIntentData() {
        resources = getResources();
        itemDetail = null;
        sku = null;
        // Mode 0 is a private preferences file named "detail_dialog_tips", read later to decide
        // whether the scroll prompt was already shown.
        preferences = MineBexApplication.getApp().getSharedPreferences("detail_dialog_tips", 0);
        itemId = getIntent().getIntExtra("iid", -1);
        midPid = getIntent().getStringExtra("mid_pid");
        momentId = getIntent().getStringExtra("moment_id");
        variantId = getIntent().getIntExtra("vid", -1);
        totalSum = getIntent().getIntExtra("sum", 0);
        h5Source = getIntent().getStringExtra("h5_source");
        fromBrand = getIntent().getBooleanExtra("from_brand", false);
        eventType = getIntent().getStringExtra("eventType");
    }

    /**
     * initProductViews must run before initBannerLoop, because it assigns bannerLayout, which
     * initBannerLoop inflates the banner header into.
     */
    private void initViews() {
        initToolbar();
        initBottomBar();
        initProductViews();
        initBannerLoop();
    }

    private void initToolbar() {
        toolbarShopInfo = (LinearLayout) findViewById(R.id.toolbar_shop_info);
        toolbarAvatar = (CircleImageView) findViewById(R.id.toolbar_avatar);
        toolbarNick = (TextView) findViewById(R.id.toolbar_nick);
    }

    /**
     * Each bottom-bar area gets its own click handler object; the buy button's handler set here is
     * replaced by updateBuyButton once the item detail is known.
     */
    private void initBottomBar() {
        RelativeLayout msgLayout = (RelativeLayout) findViewById(R.id.rl_bottom_msg);
        msgLayout.setOnClickListener(new C2CMallProductDetailActivity$4(this));

        RelativeLayout shopLayout = (RelativeLayout) findViewById(R.id.rl_shop);
        shopLayout.setOnClickListener(new C2CMallProductDetailActivity$5(this));

        RelativeLayout likeLayout = (RelativeLayout) findViewById(R.id.rl_bottom_like);
        likeLayout.setOnClickListener(new C2CMallProductDetailActivity$6(this));

        RelativeLayout cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
        cartLayout.setOnClickListener(new C2CMallProductDetailActivity$7(this));

        likeIcon = (ImageView) findViewById(R.id.ibtn_bottom_like);

        cartCountView = (TextView) findViewById(R.id.cart_count);
        buyButton = (Button) findViewById(R.id.btn_buy_now);
        buyButton.setOnClickListener(new C2CMallProductDetailActivity$8(this));

        goToCartLayout = (RelativeLayout) findViewById(R.id.rl_go_to_cart);
        goToCartLayout.setOnClickListener(new C2CMallProductDetailActivity$9(this));
    }

    private void initProductViews() {
        // With neither an item id nor a midPid there is nothing to request, so only a toast is
        // shown and the product views are left unassigned.
        if (itemId == -1 && TextUtils.isEmpty(midPid)) {
            ToastUtils.showToast("获取商品详情失败，请重试");
        } else {
            scroller = (OverScrollableScrollView) findViewById(R.id.scroller);

            ratingTitleView = (TextView) findViewById(R.id.rating_title);
            ratingPanel = (LinearLayout) findViewById(R.id.rating_panel);
            scorePanel = (LinearLayout) findViewById(R.id.score_panel);

            productViewPager = (ParallaxViewPager) findViewById(R.id.product_detail_viewpager);
            productIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
            indicatorNumView = (TextView) findViewById(R.id.indicator_num);

            // 图片区域高度为屏幕宽度的9/10
            int screenWidth = DisplayUtils.getScreenWidth(getApplicationContext());
            // The image area is 9/10 of the screen width: a 1080 px wide screen gives a 972 px
            // tall pager.
            int screenHeight = screenWidth * 9 / 10;

            // -1 is MATCH_PARENT, so the pager spans the full width while its height is fixed to
            // the computed value.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, screenHeight);
            productViewPager.setLayoutParams(params);

            // 初始化product图片数据
            productImageAdapter = new ProductImagePagerAdapter(this, this);
            // The adapter starts with an empty list so the pager can be bound before the detail
            // arrives; refreshThumbnails swaps in the real thumbnails.
            productImageAdapter.setData(new ArrayList<ItemDetail.Thumbnail>());
            productViewPager.setAdapter(productImageAdapter);
            productIndicator.setViewPager(productViewPager);

            setupImageViewPager(screenHeight, screenWidth);

            titleView = (TextView) findViewById(R.id.tv_title);
            subTitleView = (TextView) findViewById(R.id.tv_sub_title);
            priceView = (TextView) findViewById(R.id.tv_price);
            priceTailView = (TextView) findViewById(R.id.tv_price_tail);
            iconsLayout = (LinearLayout) findViewById(R.id.ll_icons);
            originPriceView = (TextView) findViewById(R.id.tv_origin_price);
            // The strike-through flag marks the original price as crossed out.
            originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            findViewById(R.id.ll_guarantee_container).setOnClickListener(this);
            guaranteePanel = (LinearLayout) findViewById(R.id.ll_guarantee_panel);
            // The guarantee row stays hidden until bindGuarantees finds at least one platform
            // advantage.
            findViewById(R.id.ll_guarantee_container).setVisibility(View.GONE);

            shippedInfoLayout = (LinearLayout) findViewById(R.id.ll_shipped_info);
            shippedInfoLayout.setVisibility(View.GONE);
            shippingPriceView = (TextView) findViewById(R.id.tv_shipping_price);
            shippingRegionView = (TextView) findViewById(R.id.tv_shipping_region);

            couponLayout = (RelativeLayout) findViewById(R.id.ll_get_coupon);
            couponView = (TextView) findViewById(R.id.tv_coupon);
            couponLayout.setVisibility(View.GONE);

            actLayout = (RelativeLayout) findViewById(R.id.rl_act);
            actLayout.setVisibility(View.GONE);
            actView = (TextView) findViewById(R.id.tv_act);

            kindSelectView = (TextView) findViewById(R.id.tv_kind_select);
            kindSelectView.setOnClickListener(this);

            sellerInfoPanel = findViewById(R.id.seller_info_panel);
            sellerInfoPanel.setVisibility(View.GONE);

            shopInfoPanel = findViewById(R.id.rl_shop_info);
            shopLogoView = (CircleImageView) findViewById(R.id.iv_shop_logo);
            darenIcon = (ImageView) findViewById(R.id.iv_daren_v);
            shopTitleView = (TextView) findViewById(R.id.tv_shop_title);
            authInfoView = (TextView) findViewById(R.id.auth_info);
            newProductCountView = (TextView) findViewById(R.id.tv_num_of_new);
            fansCountView = (TextView) findViewById(R.id.tv_num_of_like);

            totalScoreView = (TextView) findViewById(R.id.tv_total_score);
            totalScoreLabel = (TextView) findViewById(R.id.tv_total_score_label);
            sendSpeedScoreView = (TextView) findViewById(R.id.tv_sendspeed_score);
            sendSpeedScoreLabel = (TextView) findViewById(R.id.tv_sendspeed_score_label);
            logisticsScoreView = (TextView) findViewById(R.id.tv_wuliu_score);
            logisticsScoreLabel = (TextView) findViewById(R.id.tv_wuliu_score_label);

            followLayout = (LinearLayout) findViewById(R.id.ll_follow);
            followIcon = (ImageView) findViewById(R.id.iv_guanzhu);
            followText = (TextView) findViewById(R.id.tv_guanzhu);
            visitShopButton = (Button) findViewById(R.id.bt_visit_shop);

            bannerLayout = (LinearLayout) findViewById(R.id.ll_looper);

            detailContainer = findViewById(R.id.ll_detail_container);
            detailViewPager = (ViewPager) findViewById(R.id.vg_detail);
            // Keeping two pages alive on each side means switching between the detail tabs does
            // not recreate their fragments.
            detailViewPager.setOffscreenPageLimit(2);
            detailIndicator = (PagerSlidingTabStrip) findViewById(R.id.vg_detail_indicator);
            priceInfoLayout = (LinearLayout) findViewById(R.id.ll_price_info_container);

            emptyView = (EmptyView) findViewById(R.id.ev_empty);
            // The empty view shows its fetching state until the detail result replaces it.
            emptyView.resetAsFetching();

            backTopView = findViewById(R.id.img_back_top);
            backTopView.setOnClickListener(new C2CMallProductDetailActivity$10(this));
        }
    }

    /**
     * Inflating with bannerLayout as root attaches the header and returns the root, so the pager
     * and indicator are found inside it. The pager is 75 dp tall and its paging stays disabled
     * until loadBanners sees more than one ad; the layout starts GONE.
     */
    private void initBannerLoop() {
        View loopView = LayoutInflater.from(this).inflate(R.layout.header_loop_ads, bannerLayout);
        bannerPager = (AdViewPager) loopView.findViewById(R.id.user_guide_viewpager);
        bannerIndicator = (CirclePageIndicator) loopView.findViewById(R.id.indicator);
        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(-1, DisplayUtils.dp2px(this, 75.0f));
        bannerPager.setLayoutParams(vlp);

        bannerAdapter = new AdsPagerAdapter(this, adsList);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setCanScroll(false);
        bannerIndicator.setViewPager(bannerPager);
        bannerIndicator.setRadius(DisplayUtils.dp2px(this, 3.5f));
        bannerIndicator.setFillColor(getResources().getColor(R.color.bg_red));
        bannerIndicator.setPageColor(getResources().getColor(R.color.alpha_white));
        bannerIndicator.setStrokeWidth(0.0f);
        bannerIndicator.setOnPageChangeListener(new C2CMallProductDetailActivity$11(this));
        bannerLayout.setVisibility(View.GONE);
    }

    private void loadBanners() {
        // No ads, or a null list, keeps the banner hidden; otherwise the shared adsList is
        // refilled and the indicator's circle count set to the new size.
        List<Ads> list = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.C2CFeedDetailBanners);
        if (list == null || list.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);

        adsList.clear();
        adsList.addAll(list);
        bannerIndicator.setCircleCount(list.size());
        bannerAdapter.notifyDataSetChanged();
        // A single ad shows no indicator, leaves paging disabled and starts no auto-advance.
        if (list.size() == 1) {
            bannerIndicator.setVisibility(View.GONE);
        } else {
            bannerPager.setCanScroll(true);
            bannerIndicator.setVisibility(View.VISIBLE);
            // Removing before posting leaves exactly one pending tick even if loadBanners runs
            // again.
            handler.removeCallbacks(bannerRunnable);
            handler.postDelayed(bannerRunnable, 5000L);
        }
    }

    /**
     * Replaces the pager data with the item's thumbnails. With at least one thumbnail the dot
     * indicator is swapped for a text counter starting at "1/N" (five images give "1/5"), a page
     * listener is attached, and the pager jumps without animation to the "product_img_position"
     * extra, default 0.
     */
    final void refreshThumbnails() {
        productImageAdapter.setData(itemDetail.getThumbnails());
        productImageAdapter.notifyDataSetChanged();
        if (itemDetail.getThumbnails() != null && itemDetail.getThumbnails().size() > 0) {
            productIndicator.setVisibility(View.GONE);
            indicatorNumView.setVisibility(View.VISIBLE);
            indicatorNumView.setText(String.format("%d/%d",
                    Integer.valueOf(1),
                    Integer.valueOf(itemDetail.getThumbnails().size())
            ));

            productViewPager.setOnPageChangeListener(new C2CMallProductDetailActivity$13(this));

            int index = getIntent().getIntExtra("product_img_position", 0);
            productViewPager.setCurrentItem(index, false);
        } else {
            productIndicator.setVisibility(View.VISIBLE);
            indicatorNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the rating block only when both ratings and tags are non-empty; otherwise the panel is
     * hidden. A fresh RatingSimpleFragment is added each call, and the panel's second child is
     * removed first so repeated calls replace the old summary instead of stacking.
     */
    @Override
    public void showRating(List<RatingInfo> ratings, List<RatingTag> tags) {
        if (ratings != null && ratings.size() > 0 && tags != null && tags.size() > 0) {
            ratingPanel.setVisibility(View.VISIBLE);

            if (ratingPanel.getChildCount() >= 2) {
                ratingPanel.removeViewAt(1);
            }
            FragmentManager fm = getSupportFragmentManager();
            RatingSimpleFragment ratingSimpleFragment = new RatingSimpleFragment(this, ratings, tags);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.rating_panel, ratingSimpleFragment);
            ft.commit();

            String ratingTitle = getResources().getString(R.string.tab_rating);
            // The count is appended only when positive: 12345 ratings give "(1.2万)" by dividing by
            // 10000 to one decimal, 999 gives "(999)", and 0 leaves the title text unchanged.
            if (itemDetail.mRateCount > 0) {
                if (itemDetail.mRateCount >= 10000) {
                    ratingTitle += String.format("(%.1f万)", Double.valueOf((itemDetail.mRateCount / 10000.0)));
                } else {
                    ratingTitle += String.format("(%d)", Integer.valueOf(itemDetail.mRateCount));
                }
                ratingTitleView.setText(ratingTitle);
            }

            ratingPanel.setOnClickListener(new C2CMallProductDetailActivity$14(this));
        } else {
            ratingPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 向监听器发出通知
     */
    private void notifyObservers() {
        // Called after scrolling back up so each rating tag listener also resets to its top.
        for (RatingTagListener listener : observers) {
            listener.scrollToTop();
        }
    }

    @Override
    public void addObserver(RatingTagListener listener) {
        observers.add(listener);
    }

    @Override
    public void onRatingFragmentCreated(RatingFragment fragment) {
        ratingFragment = fragment;
    }

    /**
     * Only 1 counts as liked; any other value shows the plain icon.
     */
    void updateLikeState(int isLike) {
        isLiked = isLike == 1 ? true : false;
        likeIcon.setImageResource(isLiked ? R.drawable.ic_c2c_like_red : R.drawable.ic_c2c_like);
    }

    /**
     * A null user info leaves the seller panel hidden as initProductViews left it. Otherwise it
     * loads the avatar, shows the verified icon when mVerifyType is above zero, shows the auth
     * line when isAuth is set, and routes follow, visit-shop and panel clicks to onClick.
     */
    protected void bindUserInfo(UserInfoItem userInfo) {
        if (userInfo != null) {

            sellerInfoPanel.setVisibility(View.VISIBLE);
            ImageLoader.with(C2CMallProductDetailActivity.this).load(userInfo.mAvatar)
                    .placeholder(R.drawable.avatar_default_mother)
                    .into(shopLogoView);

            shopTitleView.setText(userInfo.mNick);

            if (userInfo.mVerifyType > 0) {
                darenIcon.setVisibility(View.VISIBLE);
            } else {
                darenIcon.setVisibility(View.GONE);
            }
            if (userInfo.isAuth) {
                authInfoView.setVisibility(View.VISIBLE);
            } else {
                authInfoView.setVisibility(View.GONE);
            }

            String shopInfo = String.format("上新%d款", Integer.valueOf(userInfo.mProductCount));
            newProductCountView.setText(shopInfo);
            fansCountView.setText(String.format("粉丝数:%d", Integer.valueOf(userInfo.mFansCount)));

            // false keeps the fans count just shown instead of adjusting it by one.
            updateFollowState(userInfo.mIsFollow, false);
            followLayout.setOnClickListener(C2CMallProductDetailActivity.this);

            visitShopButton.setOnClickListener(C2CMallProductDetailActivity.this);
            shopInfoPanel.setOnClickListener(C2CMallProductDetailActivity.this);

        }
    }

    /**
     * 显示分数
     */
    protected void bindScores() {
        // The high/low threshold comes from ConfigManager.getRatingEdge(). The three rates are
        // strings parsed with Float.valueOf, so a non-numeric value throws NumberFormatException.
        // A rate equal to the edge counts as high: with edge 4.8, a total rate of 4.8 gets the
        // high color and the "高" label.
        final int highScoreColor = getResources().getColor(R.color.score_level_high);
        final int middleScoreColor = getResources().getColor(R.color.score_level_middle);
        float average = ConfigManager.getInstance().getRatingEdge();

        if (itemDetail.mTotalRate != null && itemDetail.mShippingRate != null && itemDetail.mShippmentRate != null) {
            // 显示综合评分
            float totalRate = Float.valueOf(itemDetail.mTotalRate);
            float shippingRate = Float.valueOf(itemDetail.mShippingRate);
            float shippmentRate = Float.valueOf(itemDetail.mShippmentRate);

            String totalScoreText = getString(R.string.total_score, Float.valueOf(totalRate));
            SpannableStringBuilder builder = new SpannableStringBuilder(totalScoreText);

            if (totalRate >= average) {
                // The color span starts at index 5, so the first five characters of the formatted
                // text keep the default color and only the remainder is colored.
                builder.setSpan(new ForegroundColorSpan(highScoreColor),
                        5, totalScoreText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                totalScoreLabel.setBackgroundResource(R.drawable.bg_score_high);
                totalScoreLabel.setText("高");
            } else {
                builder.setSpan(new ForegroundColorSpan(middleScoreColor),
                        5, totalScoreText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                totalScoreLabel.setBackgroundResource(R.drawable.bg_score_low);
                totalScoreLabel.setText("低");
            }
            totalScoreView.setText(builder);

            String sendSpeedText = getString(R.string.shipping_score, Float.valueOf(shippingRate));
            builder = new SpannableStringBuilder(sendSpeedText);
            if (totalRate >= average) {
                builder.setSpan(new ForegroundColorSpan(highScoreColor),
                        5, sendSpeedText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                sendSpeedScoreLabel.setBackgroundResource(R.drawable.bg_score_high);
                sendSpeedScoreLabel.setText("高");
            } else {
                builder.setSpan(new ForegroundColorSpan(middleScoreColor),
                        5, sendSpeedText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                sendSpeedScoreLabel.setBackgroundResource(R.drawable.bg_score_low);
                sendSpeedScoreLabel.setText("低");
            }
            sendSpeedScoreView.setText(builder);

            String shipmentText = getString(R.string.shippment_score, Float.valueOf(shippmentRate));
            builder = new SpannableStringBuilder(shipmentText);
            if (totalRate >= average) {
                builder.setSpan(new ForegroundColorSpan(highScoreColor),
                        5, shipmentText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                logisticsScoreLabel.setBackgroundResource(R.drawable.bg_score_high);
                logisticsScoreLabel.setText("高");
            } else {
                builder.setSpan(new ForegroundColorSpan(middleScoreColor),
                        5, shipmentText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                logisticsScoreLabel.setBackgroundResource(R.drawable.bg_score_low);
                logisticsScoreLabel.setText("低");
            }
            logisticsScoreView.setText(builder);
        } else {
            // If any of the three rates is null, the whole score panel is hidden rather than
            // showing a partial one.
            scorePanel.setVisibility(View.GONE);
        }
    }

    /**
     * @param isFollow        是否关注
     * @param setNewFansCount 是否设置新的关注数量
     */
    public void updateFollowState(int isFollow, boolean setNewFansCount) {
        // Codes 1 and 2 both count as following. When setNewFansCount is true the fans count in
        // productExtra.mUserInfo is changed in place, one up on follow and one down otherwise, so
        // productExtra must already be loaded.
        isFollowed = isFollow == 1 || isFollow == 2;
        KeyboardUtils.updateFollowView(isFollow, followIcon, followLayout, followText);
        if (setNewFansCount) {
            fansCountView.setText(String.format("粉丝数:%d", isFollowed
                    ? ++productExtra.mUserInfo.mFansCount : --productExtra.mUserInfo.mFansCount
            ));
        }
    }

    /**
     * bindPrice runs first because it also rebuilds the labels and discountView, which
     * updateSkuPrice then writes into. Calling updateSkuPrice with an empty selection replaces the
     * item price with the range over all stocks whenever sku is set.
     */
    protected void bindItemDetail(ItemDetail itemDetail) {
        if (TextUtils.isEmpty(eventType) || !TextUtils.equals(eventType, itemDetail.mEventType)) {
            eventType = itemDetail.mEventType;
        }

        bindPrice(itemDetail);
        updateBuyButton();
        updateSkuPrice(new ArrayList<SKU.Value>());
    }

    /**
     * Needs productExtra.mUserInfo; it fills the toolbar avatar and nick that updateTitleBar
     * reveals once the images scroll away.
     */
    final void bindSellerInfo() {
        toolbarShopInfo.setOnClickListener(new C2CMallProductDetailActivity$15(this));
        ImageLoader.with(C2CMallProductDetailActivity.this).load(productExtra.mUserInfo.mAvatar)
                .placeholder(R.drawable.avatar_default_mother)
                .into(toolbarAvatar);

        toolbarNick.setText(productExtra.mUserInfo.mNick);
    }

    /**
     * Shows the shipping row from productExtra; the template text is prefixed with "快递：".
     */
    final void bindShipping() {
        shippedInfoLayout.setVisibility(View.VISIBLE);
        shippingPriceView.setText("快递：" + productExtra.mShippingTpl);
        shippingRegionView.setText(productExtra.mShippingRegion);
    }

    final void bindGuarantees() {
        // A missing extra or an empty advantage list hides the guarantee row. Otherwise the old
        // labels are removed first, so rebinding does not duplicate them, and one icon-plus-title
        // label is added per advantage.
        if (productExtra == null
                || productExtra.mPlatformAdvantages == null
                || productExtra.mPlatformAdvantages.size() <= 0) {
            findViewById(R.id.ll_guarantee_container).setVisibility(View.GONE);
            return;
        }

        guaranteePanel.removeAllViews();
        findViewById(R.id.ll_guarantee_container).setVisibility(View.VISIBLE);
        for (PlatformAdvantage advantage : productExtra.mPlatformAdvantages) {
            View view = LayoutInflater.from(C2CMallProductDetailActivity.this)
                    .inflate(R.layout.layout_guarantee_label, null);
            ImageView iconView = (ImageView) view.findViewById(R.id.img_guarantee);
            iconView.setImageResource(R.drawable.ic_guarantee);

            TextView titleView = (TextView) view.findViewById(R.id.tv_guarantee);
            titleView.setText(advantage.title);

            guaranteePanel.addView(view);
        }
    }

    final void bindCoupons() {
        // Coupon texts are joined with two spaces after each: ["A","B"] becomes "A  B  " before
        // TextFormatUtils.formatText styles it. An empty or null list hides the row.
        if (productExtra.mCouponActivityData == null || productExtra.mCouponActivityData.isEmpty()) {
            couponLayout.setVisibility(View.GONE);
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (String coupon : productExtra.mCouponActivityData) {
            sb.append(coupon).append("  ");
        }

        couponView.setText(TextFormatUtils.formatText(sb.toString(), 0, null, null));
        couponLayout.setVisibility(View.VISIBLE);
        couponLayout.setOnClickListener(new C2CMallProductDetailActivity$16(this));
    }

    final void bindActivity() {
        // With no activity in the extra the row is hidden; otherwise its title is shown and the
        // row becomes clickable.
        if (productExtra.act == null) {
            actLayout.setVisibility(View.GONE);
            return;
        }

        actLayout.setVisibility(View.VISIBLE);
        actView.setText(productExtra.act.title);
        actLayout.setOnClickListener(new C2CMallProductDetailActivity$17(this));
    }

    /**
     * The parameter only supplies the default variant: when variantId is zero or below and the
     * first kind has ids, say [101, 102], variantId becomes 101. The build itself reads the sku
     * field, so nothing is built while it is null. The order is needed: the dialog view must exist
     * before buttons go into skuContainer, and the default selection needs the groups.
     */
    protected void bindSku(ItemDetail itemDetail) {
        if (itemDetail.mSKU != null) {
            List<Integer> vids = itemDetail.mSKU.getFirstKindIds();
            if (variantId <= 0 && vids != null) {
                variantId = vids.get(0);
            }
        }

        initSkuDialog();
        buildSkuKinds();
        applyDefaultSelection();
        updateSkuButtonsStock();
    }

    /**
     * Removes the fragments of the current tab adapter, from last page to first, in one
     * transaction, so a new adapter does not receive stale pages. A single Bundle is reused and
     * its "index" entry is overwritten with each page number before the lookup.
     */
    protected void clearTabFragments() {
        if (detailViewPager.getAdapter() != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Clear previously instantiated fragments
            Bundle args = new Bundle();
            for (int i = detailViewPager.getAdapter().getCount() - 1; i >= 0; i--) {
                args.putInt("index", i);
                Fragment fragment = fm.getFragment(args, "index");
                ft.remove(fragment);
            }
            ft.commit();
        }
    }

    /**
     * Clears the pending keyword to an empty string, not null.
     */
    public void resetKeyword() {
        pendingKeyword = "";
    }

    /**
     * Loads SKU data only while TimeUtils.elapsedSince(0L), the value the page uses as the current
     * time, is strictly between the begin and end times and the total stock for an empty selection
     * is above zero. itemDetail and its mSKU must be non-null.
     */
    protected void checkAndLoadSku() {
        if (TimeUtils.elapsedSince(0L) > itemDetail.mBeginTime && TimeUtils.elapsedSince(0L) < itemDetail.mEndTime) {
            if (itemDetail.mSKU.getStock(new ArrayList<SKU.Value>()) > 0) {
                loadSkuInfo();
            }
        }
    }

    /**
     * Builds a new dialog on every call, showing commonData.message. The "继续添加", "再看看" and close
     * handlers receive the dialog so they can dismiss it.
     */
    void showAddCartFailedDialog(CommonData commonData) {
        Dialog smallDialog = new Dialog(this, R.style.dialog_dim);
        View bigView = LayoutInflater.from(this).inflate(R.layout.dialog_addfailed_view, null);
        failedCloseView = (ImageView) bigView.findViewById(R.id.iv_cancel);
        failedTitleView = (TextView) bigView.findViewById(R.id.tv_failed_title);
        failedMessageView = (TextView) bigView.findViewById(R.id.tv_failed_message);
        changePositionView = (TextView) bigView.findViewById(R.id.tv_change_position);
        backCartView = (TextView) bigView.findViewById(R.id.tv_back_cart);
        goH5View = (TextView) bigView.findViewById(R.id.tv_goh5);

        failedTitleView.setText("添加购物车失败");
        failedMessageView.setText(commonData.message);
        goH5View.setOnClickListener(new C2CMallProductDetailActivity$18(this));
        backCartView.setText("继续添加");
        backCartView.setOnClickListener(new C2CMallProductDetailActivity$19(this, smallDialog));

        changePositionView.setText("再看看");
        changePositionView.setOnClickListener(new C2CMallProductDetailActivity$20(this, smallDialog));
        failedCloseView.setOnClickListener(new C2CMallProductDetailActivity$21(this, smallDialog));

        smallDialog.setContentView(bigView);
        if (!smallDialog.isShowing()) {
            smallDialog.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        C2CMallProductDetailActivity$WebViewFragment webViewFragment =
                (C2CMallProductDetailActivity$WebViewFragment) getSupportFragmentManager()
                        .findFragmentByTag(ToastUtils.makeFragmentName(R.id.vg_detail, 0L));
    }

    /**
     * Hide "Back Top" button and scroll back
     */
    final void backToTop() {
        backTopView.setVisibility(View.GONE);

        // 滑到详情tab标题显示的位置
        int tabBottom = productViewPager.getHeight() / 2;
        scroller.smoothScrollTo(0, tabBottom);

        // 通知监听器
        notifyObservers();
    }

    /**
     * An unfinished earlier extra request is finished and dropped so only the newest answer is
     * handled; the request is keyed by momentId alone.
     */
    final void requestProductExtra() {
        if (productExtraRequest != null && !productExtraRequest.isFinished) {
            productExtraRequest.finish();
            productExtraRequest = null;
        }

        productExtraRequest = new C2CGetProductDetailExtraRequest().setMomentId(momentId);
        productExtraRequest.setRequestListener(productExtraListener);
        addRequest(productExtraRequest);
    }

    /**
     * midPid takes precedence; otherwise itemId goes as a string, so a missing id is sent as "-1".
     * The request goes straight to the application's request manager, and an earlier detail
     * request is not finished first.
     */
    final void requestItemDetail() {
        if (!TextUtils.isEmpty(midPid)) {
            itemDetailRequest = new GetItemDetailRequest()
                    .setId(midPid);
        } else {
            itemDetailRequest = new GetItemDetailRequest()
                    .setId("" + itemId);
        }

        itemDetailRequest.setRequestListener(itemDetailListener);
        MineBexApplication.getApp().getRequestManager().add(itemDetailRequest);
    }

    /**
     * The suggested height is 9/10 of the screen width and the maximum is the full width, which
     * bounds how far the image area can stretch.
     */
    private void setupImageViewPager(int productHeight, int productWidth) {
        productViewPager.setSuggestedHeight(productHeight);
        productViewPager.setMaxHeight(productWidth);

        scroller.setOverScrollListener(new C2CMallProductDetailActivity$22(this));
    }

    /**
     * Tests each button's value on its own and disables the ones with zero stock. It never
     * re-enables a button; only onSkuValueClick does that.
     */
    final void updateSkuButtonsStock() {
        if (sku != null) {
            // 遍历所有按钮
            for (List<SkuItemView> skuButtonGroup : skuButtonGroups) {
                for (SkuItemView skuButton : skuButtonGroup) {
                    List<SKU.Value> values = new ArrayList<SKU.Value>(1);
                    values.add((SKU.Value) skuButton.getTag());

                    if (sku.getStock(values) == 0) {
                        skuButton.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Prices are integers in hundredths. A whole amount such as 13000 is formatted by
     * DisplayUtils.formatPrice with the tail hidden. 12990 splits into "129" and ".90", since
     * 12990 / 100 = 129 and 12990 % 100 = 90.
     */
    protected void bindPrice(ItemDetail item) {
        if (item.mPrice % 100 == 0) {
            priceView.setText(DisplayUtils.formatPrice(item.mPrice, 100));
            priceTailView.setText(".00");
            priceTailView.setVisibility(View.GONE);
        } else {
            String yuan = String.valueOf(item.mPrice / 100);
            String fen = String.valueOf(item.mPrice % 100);
            priceView.setText(yuan);
            priceTailView.setText("." + fen);
        }

        originPriceView.setText("￥" + DisplayUtils.formatPrice(item.mPriceOrig, 100));

        titleView.setText(item.mTitle);
        if (TextUtils.isEmpty(item.mDesc)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(item.mDesc);
            // The follow-up work is posted, so it runs on the UI thread after the text has been
            // set.
            subTitleView.post(new C2CMallProductDetailActivity$24(this));
        }

        bindLabels(item);
    }

    /**
     * Collapsed shows at most 2 lines and expanded up to 30; the arrow drawable and its 9 dp
     * padding change with the state.
     */
    final void updateTitleArrow() {
        subTitleView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, titleExpanded ? R.drawable.ic_pinpai_arrow2 : R.drawable.ic_pinpai_arrow1, 0
        );
        subTitleView.setCompoundDrawablePadding(DisplayUtils.dp2px(this, 9.0f));
        subTitleView.setMaxLines(titleExpanded ? 30 : 2);
    }

    /**
     * discountView is reset first, so only a discount label created in this pass is updated by the
     * price methods. A "折扣" label is skipped when mDiscount is 100 or more. Otherwise it shows
     * mDiscount formatted by ToastUtils.formatDecimal plus "折", and any other label shows its own
     * text. A null label list hides the row.
     */
    protected void bindLabels(ItemDetail item) {
        this.discountView = null;

        if (item.labels != null) {
            iconsLayout.setVisibility(View.VISIBLE);
            iconsLayout.removeAllViews();

            for (String labelName : item.labels) {
                TextView tv = (TextView) getLayoutInflater().inflate(
                        R.layout.c2c_layout_label_price, iconsLayout, false);

                if (labelName.equals("折扣")) {
                    if (item.mDiscount >= 100) {
                        continue;
                    }
                    this.discountView = tv;
                    tv.setText(ToastUtils.formatDecimal(item.mDiscount, 10, 1) + "折");
                } else {
                    tv.setText(labelName);
                }
                iconsLayout.addView(tv);
            }
        } else {
            iconsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves every view registered with this page as its listener; it dispatches by
     * view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_follow:
                // For a user already following, the follow area opens the seller's page instead of
                // unfollowing.
                if (isFollowed) {
                    openShopPage();

                } else {
                    followUser();
                }
                break;
            case R.id.tv_kind_select:
                toggleSkuDialog();
                MobclickAgent.onEvent(C2CMallProductDetailActivity.this, "kCtcPcProDetialSpecClick");
                break;
            case R.id.tv_sub_title:
                titleExpanded = !titleExpanded;
                updateTitleArrow();
                break;
            case R.id.ll_guarantee_container:
                showGuaranteeDialog();
                break;
            case R.id.tv_close:
                if (guaranteeDialog != null && guaranteeDialog.isShowing()) {
                    guaranteeDialog.cancel();
                }
                break;
            case R.id.rl_shop_info:
            case R.id.bt_visit_shop:
                openShopPage();
                MobclickAgent.onEvent(this, "kCtcPcProDetialPuberClick");
                break;
            case R.id.iv_close_pop:
                if (skuDialog != null && skuDialog.isShowing()) {
                    skuDialog.cancel();
                }
                break;

            // The dialog's confirm button adds to the cart with the shipping check on and without
            // paying directly.
            case R.id.buy_now:
                buyNow(true);
                break;
            // Menu ids reaching this click handler open the guarantee dialog; the toolbar menu
            // item itself is handled in onOptionsItemSelected.
            case R.id.action_more:
                showGuaranteeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Sends nothing when IntentHelper.needJumpToLogin returns true. The type is 1 when already
     * following and 0 otherwise, and the result arrives in followListener.
     */
    private void followUser() {
        if (!IntentHelper.needJumpToLogin(C2CMallProductDetailActivity.this)) {
            followRequest = new FollowRequest()
                    .setFollowingUid(productExtra.mUserInfo.mUid)
                    .setType(isFollowed ? 1 : 0);
            followRequest.setRequestListener(followListener);
            addRequest(followRequest);
        }

    }

    /**
     * Opens the seller's C2C profile for the uid in productExtra, passing "1".
     */
    final void openShopPage() {
        IntentHelper.jumpToC2CMemberProfile(this, productExtra.mUserInfo.mUid, "1");
    }

    /**
     * Finishes any earlier like request so only the newest one counts. The type follows the
     * current state, 1 when already liked and 0 otherwise, so each call toggles.
     */
    final void likeMoment() {
        if (!IntentHelper.needJumpToLogin(this)) {
            if (likeRequest != null) {
                finishRequest(likeRequest);
            }
            likeRequest = new LikeMomentRequest();
            likeRequest.setMomentId(momentId);
            likeRequest.setType(isLiked ? 1 : 0);
            likeRequest.setRequestListener(likeListener);
            addRequest(likeRequest);
        }
    }

    /**
     * Chatting with oneself is refused by comparing the seller uid with the logged-in user's id as
     * a string. The product card carries the title, id, price and the thumbnail at the pager's
     * current page.
     */
    final void openChat() {
        if (!IntentHelper.needJumpToLogin(this)) {
            if (TextUtils.equals(productExtra.mUserInfo.mUid,
                    String.valueOf(MineBexApplication.getApp().getUserInfo().mUId))) {
                ToastUtils.showToast("不能和自己聊天哟");
            } else {
                // 聊天
                C2CIMParams imParams = new C2CIMParams();
                imParams.setmUid(productExtra.mUserInfo.mUid);
                imParams.setmAvater(productExtra.mUserInfo.mAvatar);
                imParams.setmNick(productExtra.mUserInfo.mNick);
                imParams.setmProductDesc(itemDetail.mTitle);
                imParams.setmProductId(String.valueOf(itemDetail.mId));
                if (itemDetail.getThumbnails() != null && !itemDetail.getThumbnails().isEmpty()) {
                    imParams.setmProductImg(itemDetail.getThumbnails().get(productViewPager.getCurrentItem()).imgUrl);
                }
                imParams.setmMomentId(momentId);
                imParams.setmProductShowPrice(DisplayUtils.formatPrice(itemDetail.mPrice, 100));
                imParams.setShowProudct(true);
                imParams.setSendProudct(true);
                imParams.setProductType("mall");
                IntentHelper.jumpToIM(this, imParams);
            }

        }
    }

    /**
     * The dialog is built once and cached, so advantages that change afterwards are not shown. On
     * that first build productExtra.mPlatformAdvantages must be non-null. The dialog spans the
     * screen width with wrapped height (-2) and sits at the bottom.
     */
    private void showGuaranteeDialog() {
        if (guaranteeDialog == null) {
            View bigView = LayoutInflater.from(this).inflate(R.layout.guarantee_dialog, null);

            bigView.findViewById(R.id.tv_close).setOnClickListener(this);
            LinearLayout guarantees = (LinearLayout) bigView.findViewById(R.id.ll_guarantee_container);
            for (PlatformAdvantage advantage : productExtra.mPlatformAdvantages) {
                View view = LayoutInflater.from(this).inflate(R.layout.guarantee_item, null);
                TextView titleView = (TextView) view.findViewById(R.id.tv_guarantee_title);
                TextView desView = (TextView) view.findViewById(R.id.tv_guarantee_des);
                titleView.setText(advantage.title);
                desView.setText(advantage.description);
                guarantees.addView(view);
            }
            guaranteeDialog = new Dialog(this, R.style.dialog_dim);
            guaranteeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            guaranteeDialog.setContentView(bigView, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(this), -2));
            guaranteeDialog.getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
            guaranteeDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        if (!guaranteeDialog.isShowing()) {
            guaranteeDialog.show();
        }
    }

    /**
     * Protected so a subclass can give SKU buttons another text color or background.
     */
    protected SkuItemView createSkuButton(SkuItemFactory factory, SKU.Value v) {
        // 文字颜色、背景
        return factory.createView(C2CMallProductDetailActivity.this,
                v,
                R.color.text_color_sku_button,
                R.drawable.bg_sku_button_new
        );
    }

    /**
     * Rebuilds only when there are no groups yet or skuChanged is set. For kinds 颜色 and 尺码 the tip
     * becomes "请选择 颜色、尺码" on both the page and the dialog. SkuItemFactory is prepared once with
     * the row width, which is the screen width minus the row padding.
     */
    private void buildSkuKinds() {
        skuButtonPadding = new Rect(
                DisplayUtils.dp2px(this, 8.0f),
                DisplayUtils.dp2px(this, 7.0f),
                DisplayUtils.dp2px(this, 8.0f),
                DisplayUtils.dp2px(this, 7.0f)
        );

        if (sku != null && (skuButtonGroups.size() == 0 || skuChanged)) {
            skuButtonGroups.clear();
            skuContainer.removeAllViews();

            // Build sku kinds
            List<SKU.Kind> kinds = sku.getKinds();

            LayoutInflater inflater = LayoutInflater.from(this);
            StringBuilder selectTip = null;
            for (int i = 0, size = kinds.size(); i < size; i++) {
                SKU.Kind kind = kinds.get(i);

                if (selectTip == null) {
                    selectTip = new StringBuilder("请选择 ");
                }
                selectTip.append(kind.mKindName);
                if (i != kinds.size() - 1) {
                    selectTip.append("、");
                }

                View skuKindView = inflater.inflate(R.layout.sku_dialog_layout, null);
                TextView tv = (TextView) skuKindView.findViewById(R.id.tv_sku_size);
                TextView skuPropertyTips = (TextView) skuKindView.findViewById(R.id.sku_property_tips);
                skuPropertyTips.setText(kind.mKindName);
                skuPropertyTips.setTextColor(getResources().getColor(R.color.text_main_33));
                skuPropertyTips.setTextSize(14.0f);
                SkuPropertyViewGroup view = (SkuPropertyViewGroup) skuKindView.findViewById(R.id.sku_property);

                if (!SkuItemFactory.isPrepared()) {
                    int maxWidth = DisplayUtils.getScreenWidth(this) - view.getPaddingLeft() - view.getPaddingRight();
                    int hSpacing = DisplayUtils.dp2px(this, 8.0f);
                    SkuItemFactory.prepare2(this, maxWidth, hSpacing, skuButtonPadding, 12.0f);
                }

                ArrayList<SkuItemView> skuButtonsOfAKind = new ArrayList<SkuItemView>();

                // 把默认的sku选中值，放在第一位显示
                List<SKU.Value> values = moveDefaultValueFirst(kind.getValues());
                // The factory is chosen per kind from its reordered values, so each kind can get
                // its own button style.
                SkuItemFactory factory = SkuItemFactory.selectForValues(values);
                for (SKU.Value value : values) {
                    // The size-chart link is shown in the kind that contains the value whose id
                    // equals the first product size's mVid.
                    if (itemDetail.mProductSize != null && itemDetail.mProductSize.size() > 0) {
                        if (Integer.valueOf(itemDetail.mProductSize.get(0).mVid) == value.mValueId) {
                            tv.setVisibility(View.VISIBLE);
                            tv.setOnClickListener(new C2CMallProductDetailActivity$25(this));
                        }
                    }

                    SkuItemView skuItemView = createSkuButton(factory, value);
                    skuItemView.setOnClickListener(new C2CMallProductDetailActivity$26(this));
                    skuButtonsOfAKind.add(skuItemView);
                    view.addView(skuItemView);
                }

                skuButtonGroups.add(skuButtonsOfAKind);
                skuContainer.addView(skuKindView);
            }

            if (selectTip != null) {
                String tip = selectTip.toString();
                kindSelectView.setText(tip);
                skuSummaryView.setText(tip);
            }
        }
    }

    /**
     * First every enabled button is deselected and its padding restored. Then only the first
     * button of each group is examined. In group 0 that button, which moveDefaultValueFirst made
     * the default variant, is clicked when variantId is not -1. In later groups it is clicked only
     * when the group has a single button. Either way it needs stock above zero.
     */
    private void applyDefaultSelection() {
        if (!skuButtonGroups.isEmpty()) {
            // 重置所有
            for (List<SkuItemView> skuButtonGroup : skuButtonGroups) {
                for (SkuItemView skuButton : skuButtonGroup) {
                    skuButton.setPadding(
                            skuButtonPadding.left,
                            skuButtonPadding.top,
                            skuButtonPadding.right,
                            skuButtonPadding.bottom
                    );
                    if (skuButton.isEnabled()) {
                        skuButton.setSelected(false);
                    }
                }
            }

            int i = 0;
            for (List<SkuItemView> skuButtonOfAkind : skuButtonGroups) {
                for (SkuItemView skuButton : skuButtonOfAkind) {
                    List<SKU.Value> values = new ArrayList<SKU.Value>();
                    values.add((SKU.Value) skuButton.getTag());

                    if ((i == 0 && variantId != -1)
                            || skuButtonOfAkind.size() == 1) {// 该branch下的SkuItemView只有一种，直接选中
                        if (sku.getStock(values) > 0) {
                            onSkuValueClick(skuButton);
                        }
                    }

                    // Setting i to 1 after the first group confines the variantId rule to group 0,
                    // and the break confines each group to its first button.
                    i = 1;
                    break;
                }
            }

            // The thumbnail whose vid equals variantId is swapped to the front of the list: vids
            // [5, 7, 9] with variantId 9 become [9, 7, 5]. A match already at index 0 stops the
            // loop.
            List<ItemDetail.Thumbnail> thumbnails = itemDetail.getThumbnails();
            for (int idx = 0; idx < thumbnails.size(); idx++) {
                if (thumbnails.get(idx).vid == variantId) {
                    if (idx == 0) {
                        break;
                    }
                    ItemDetail.Thumbnail temp = thumbnails.get(idx);
                    thumbnails.set(idx, thumbnails.get(0));
                    thumbnails.set(0, temp);
                }
            }
        }
    }

    /**
     * Reorders the given list itself and returns it. For ids [1, 2, 3] and variantId 3 the match
     * at index 2 is replaced by the old first value, giving [1, 2, 1], and then the first slot
     * gets the match, giving [3, 2, 1]. With no match, variantId -1 or the default already first,
     * the list is unchanged. The list must not be empty.
     */
    private List<SKU.Value> moveDefaultValueFirst(List<SKU.Value> sourceValues) {
        if (variantId == -1 || variantId == sourceValues.get(0).mValueId) {
            return sourceValues;
        }
        SKU.Value temp = sourceValues.get(0);
        SKU.Value defaultVal = null;
        for (int i = 0; i < sourceValues.size(); i++) {
            if (sourceValues.get(i).mValueId == variantId) {
                defaultVal = sourceValues.get(i);
                sourceValues.remove(i);
                sourceValues.add(i, temp);
                break;
            }
        }
        if (defaultVal != null) {
            sourceValues.remove(0);
            sourceValues.add(0, defaultVal);
        }
        return sourceValues;
    }

    /**
     * The dialog view is inflated only once. Later calls keep the same views, so the SKU state
     * shown in it survives closing and reopening.
     */
    private void initSkuDialog() {
        if (skuDialogView == null) {
            skuDialogView = LayoutInflater.from(this).inflate(R.layout.sku_dialog_v, null);
            skuContainer = (LinearLayout) skuDialogView.findViewById(R.id.ll_container);

            // quantity
            quantityMinusView = (TextView) skuDialogView.findViewById(R.id.tv_num_minus);
            quantityPlusView = (TextView) skuDialogView.findViewById(R.id.tv_num_plus);
            quantityView = (TextView) skuDialogView.findViewById(R.id.tv_num);
            ctcPriceView = (TextView) skuDialogView.findViewById(R.id.tv_ctc_price);
            stockView = (TextView) skuDialogView.findViewById(R.id.tv_stock);
            skuSummaryView = (TextView) skuDialogView.findViewById(R.id.tv_sku);
            buyNowButton = (Button) skuDialogView.findViewById(R.id.buy_now);
            buyNowButton.setOnClickListener(this);
            buyNowButton.setText(R.string.title_add_cart);
            closePopView = (ImageView) skuDialogView.findViewById(R.id.iv_close_pop);
            sellerImageView = (CustomImageView) skuDialogView.findViewById(R.id.iv_seller_img);
            closePopView.setOnClickListener(new C2CMallProductDetailActivity$27(this));

            quantityMinusView.setOnClickListener(new C2CMallProductDetailActivity$28(this));
            quantityPlusView.setOnClickListener(new C2CMallProductDetailActivity$29(this));
        }
    }

    /**
     * Action 0 decreases and 1 increases. The current count is read back from the quantity text,
     * so "3" with action 0 becomes 2, and decreasing stops at 1.
     */
    final void changeQuantity(int action) {
        if (selectedStock == null) {
            ToastUtils.showToastRes(R.string.no_selected_sku);
            scrollToSku();
        } else {
            int quantity = Integer.valueOf(quantityView.getText().toString()).intValue();
            if (action == 0) {
                if (quantity > 1) {
                    setQuantity(--quantity);
                }
            } else if (action == 1) {
                setQuantity(++quantity);
            }
        }
    }

    /**
     * A count above the selected stock only shows a toast and keeps the old value: with stock 5,
     * asking for 6 leaves the quantity unchanged.
     */
    private void setQuantity(int quantity) {
        if (quantity > selectedStock.mStock) {
            ToastUtils.showToast("已经达到库存上限了哦");
        } else {
            quantityView.setText("" + quantity);
            this.quantity = quantity;
        }
    }

    /**
     * Closes the dialog if it is showing, otherwise builds it on first use and shows it. It reuses
     * skuDialogView, so bindSku must have run. Its height is the screen height minus 173 dp and it
     * sits at the bottom.
     */
    final void toggleSkuDialog() {
        if (skuDialog != null && skuDialog.isShowing()) {
            skuDialog.cancel();
        } else {
            if (skuDialog == null) {
                skuDialog = new Dialog(this, R.style.dialog_dim);
                skuDialog.setOnCancelListener(new C2CMallProductDetailActivity$30(this));
                skuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                skuDialog.setContentView(skuDialogView, new ViewGroup.LayoutParams(
                        DisplayUtils.getScreenWidth(C2CMallProductDetailActivity.this),
                        DisplayUtils.getScreenHeight(this) - DisplayUtils.dp2px(this, 173.0f)
                ));
                skuDialog.getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
                skuDialog.getWindow().setGravity(Gravity.BOTTOM);
            }

            if (!skuDialog.isShowing()) {
                skuDialog.show();
            }
        }
    }

    private void dismissSkuDialog() {
        if (skuDialog != null && skuDialog.isShowing()) {
            skuDialog.cancel();
        }
    }

    /**
     * Old tab fragments are removed before the new adapter is set, so the fragment manager does
     * not hand back pages from the previous adapter.
     */
    protected void initDetailTabs() {
        clearTabFragments();
        detailViewPager.removeAllViews();
        detailViewPager.setAdapter(new DetailTabsAdapter(this, getSupportFragmentManager()));
        detailIndicator.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        detailIndicator.setIndicatorColor(getResources().getColor(R.color.bg_red));
        detailIndicator.setTextColor(getResources().getColor(R.color.text_main_33));
        detailIndicator.setTextSize(14);
        detailIndicator.setTabTextSizeSelected(14);
        detailIndicator.setOnPageChangeListener(pageChangeListener);
        detailIndicator.setShouldExpand(true);
        detailIndicator.setTypeface(DisplayUtils.getTabTypeface(getResources()), 0);
        detailIndicator.setViewPager(detailViewPager);
        scroller.post(new C2CMallProductDetailActivity$31(this));
    }

    /**
     * Does nothing until both begin and end times are non-zero. Zero total stock shows the
     * sold-out state. Otherwise, only when TimeUtils.elapsedSince(mEndTime) is negative, status -1
     * disables the button as waiting for sale, and any other status shows add-to-cart or, with
     * buyDirect, "立即购买".
     */
    protected void updateBuyButton() {
        if (itemDetail.mBeginTime == 0L || itemDetail.mEndTime == 0L) {
            return;
        }
        // Total stock < 1
        if (sku != null && sku.getStock() == 0) {
            buyButton.setBackgroundColor(getResources().getColor(R.color.btn_closed));
            buyButton.setText(R.string.mart_empty);
            buyButton.setOnClickListener(new C2CMallProductDetailActivity$33(this));
        } else {
            if (TimeUtils.elapsedSince(itemDetail.mEndTime) < 0L) {
                // Not yet sale
                if (itemDetail.mStatus == -1) {
                    buyButton.setEnabled(false);
                    buyButton.setBackgroundColor(getResources().getColor(R.color.btn_closed));
                    buyButton.setText(R.string.product_wait_for_sale);
                    // Normal sale cycle
                } else {
                    if (!buyDirect) {
                        buyButton.setEnabled(true);
                        buyButton.setBackgroundResource(R.drawable.btn_add_cart_selector);
                        buyButton.setText(R.string.title_add_cart);
                        buyButton.setOnClickListener(new C2CMallProductDetailActivity$35(this));
                    } else {
                        buyButton.setText("立即购买");
                        buyButton.setOnClickListener(new C2CMallProductDetailActivity$36(this));
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 不保存Fragment状态
        outState.remove("android:support:fragments");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cart badge is refreshed on every return, so items added on other pages are counted.
        refreshCartBadge();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Share still falls through to the superclass result, while the more item reports the event as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            share();
        } else if (item.getItemId() == R.id.action_more) {
            showMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null badge leaves the counter as it was; zero or fewer items hide it.
     */
    final void refreshCartBadge() {
        MessageBadge msg = BadgeManager.getMessageBadge();
        if (msg != null) {
            if (msg.mCartNumber > 0) {
                cartCountView.setText(String.valueOf(msg.mCartNumber));
                cartCountView.setVisibility(View.VISIBLE);
            } else {
                cartCountView.setText(String.valueOf(msg.mCartNumber));
                cartCountView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The popup is created once, but its badge, visibility and click handlers are set again on
     * every show. The seller sees edit and delete without report, and anyone else sees report
     * without edit and delete. It appears at the top right, 12 dp from the edge and just below the
     * status bar and toolbar.
     */
    private void showMenu() {

        if (menuPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            menuView = inflater.inflate(R.layout.c2c_product_details_menu, null, false);

            menuPopup = new PopupWindow(menuView, DisplayUtils.dp2px(this, 120.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        RelativeLayout msgLayout = (RelativeLayout) menuView.findViewById(R.id.rl_menu_message);
        RelativeLayout editLayout = (RelativeLayout) menuView.findViewById(R.id.rl_menu_edit);
        RelativeLayout deleteLayout = (RelativeLayout) menuView.findViewById(R.id.rl_menu_delete);
        RelativeLayout reportLayout = (RelativeLayout) menuView.findViewById(R.id.rl_menu_report);
        RelativeLayout homeLayout = (RelativeLayout) menuView.findViewById(R.id.rl_menu_home);
        messageCountView = (TextView) menuView.findViewById(R.id.tv_msg_num);
        updateMessageBadge(messageCountView);

        msgLayout.setOnClickListener(new C2CMallProductDetailActivity$37(this));

        String uid = productExtra.mUserInfo.mUid;
        if (TextUtils.equals(uid, String.valueOf(MineBexApplication.getApp().getUserInfo().mUId))) {
            reportLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
        }

        deleteLayout.setOnClickListener(new C2CMallProductDetailActivity$38(this));

        editLayout.setOnClickListener(new C2CMallProductDetailActivity$39(this));

        reportLayout.setOnClickListener(new C2CMallProductDetailActivity$40(this));

        homeLayout.setOnClickListener(new C2CMallProductDetailActivity$41(this));

        menuPopup.setFocusable(true);
        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));

        menuPopup.showAtLocation(mToolBar, Gravity.TOP | Gravity.RIGHT,
                DisplayUtils.dp2px(this, 12.0f),
                DisplayUtils.getStatusBarHeight(C2CMallProductDetailActivity.this) + mToolBar.getHeight()
        );
        menuPopup.update();
    }

    /**
     * Adds notice, IM, system and unread conversation counts. 57 + 50 = 107 shows "99+", 1 to 99
     * shows the number, and zero, or no login, hides the badge.
     */
    private void updateMessageBadge(TextView messageCountView) {
        if (MineBexApplication.getApp().isLogin()) {
            int totalCount = BadgeManager.getMessageBadge().mNoticeCount
                    + BadgeManager.getMessageBadge().mImMessageCount
                    + BadgeManager.getMessageBadge().mSystemMessageCount
                    + ConversationDao.getInstant(MineBexApplication.getApp()).countAllUnreadCount();

            if (totalCount > 99) {
                messageCountView.setVisibility(View.VISIBLE);
                messageCountView.setText("99+");
            } else if (totalCount > 0 && totalCount < 100) {
                messageCountView.setVisibility(View.VISIBLE);
                messageCountView.setText("" + totalCount);
            } else {
                messageCountView.setVisibility(View.GONE);
            }
        } else {
            messageCountView.setVisibility(View.GONE);
        }
    }

    /**
     * A user who is not logged in is sent to login with a toast. Otherwise a loading dialog shows
     * while the first thumbnail, with the size suffix, is fetched, and the fetch listener
     * continues the share. At least one thumbnail is required.
     */
    private void share() {
        if (!MineBexApplication.getApp().isLogin()) {
            ToastUtils.showToastRes(R.string.toast_no_login);
            IntentUtils.startActivity(this, new Intent(this, LoginActivity.class));
        } else {
            showLoadingDialog(R.string.loading);
            prepareShareDialog();
            String imageUrl = itemDetail.getThumbnails().get(0).thumbUrl + ImageSizeConfig.URL_SUFFIX;
            ImageLoader.with(this).load(imageUrl)
                    .listener(new C2CMallProductDetailActivity$42(this))
                    .fetch();
        }
    }

    /**
     * Built once. The share link embeds itemId and momentId twice, once as query values and once
     * in the app-info JSON, with product type "mall".
     */
    public void prepareShareDialog() {
        if (shareDialog == null) {
            String shareUrl = String.format(
                    "http://m.shop.example/quaner/detail/detail.html?iid=%d&moment_id=%s&beibeiapp_info={\"target\":\"quaner_mall\",\"iid\":\"%d\",\"data\":\"%s\",\"product_type\":\"%s\"}",
                    Integer.valueOf(itemId),
                    momentId,
                    Integer.valueOf(itemId),
                    momentId,
                    "mall");
            shareDialog = new SharePopup(this, new ShareData(itemDetail, productExtra, shareUrl));
        }
    }

    /**
     * Passes the seller uid to the report page.
     */
    final void openReport() {
        Intent intent = new Intent(C2CMallProductDetailActivity.this, C2CReportActivity.class);
        intent.putExtra("uid", productExtra.mUserInfo.mUid);
        IntentUtils.startActivity(this, intent);
    }

    /**
     * Never pays directly; only the flag for the shipping check is passed on.
     */
    void buyNow(boolean checkShipping) {
        addToCart(checkShipping, false);
    }

    /**
     * The checks run in order: login, a complete SKU selection, then not the seller's own product.
     * Within the block window the verify dialog replaces the request: with begin 1000 and interval
     * 300, a now of 1200 shows the dialog and 1300 sends the request. Otherwise a new request is
     * sent only if none is running, and the buy button stays disabled until the answer arrives.
     */
    void addToCart(boolean checkShipping, boolean payDirect) {
        if (!IntentHelper.needJumpToLogin(C2CMallProductDetailActivity.this)) {
            if (selectedStock == null) {
                ToastUtils.showToastRes(R.string.no_selected_sku);
                scrollToSku();
            } else {
                dismissSkuDialog();
                if (TextUtils.equals(productExtra.mUserInfo.mUid,
                        String.valueOf(MineBexApplication.getApp().getUserInfo().mUId))) {
                    ToastUtils.showToast("抱歉，不能购买自己的商品");
                } else {
                    this.payDirect = payDirect;

                    long now = TimeUtils.elapsedSince(0L);
                    if (itemDetail.local_block_interval > 0L
                            && now > itemDetail.mBeginTime
                            && now < (itemDetail.mBeginTime + itemDetail.local_block_interval)) {
                        // 限时限量抢购
                        showVerifyDialog();
                    } else if (addProductRequest == null || addProductRequest.isFinished) {
                        addProductRequest = new AddProductRequest();
                        addProductRequest.setSkuId(selectedStock.mId);
                        if (payDirect) {
                            addProductRequest.setPayDirect();
                        }
                        addProductRequest.setId(itemId);
                        addProductRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
                        addProductRequest.setCheckShipping(checkShipping);
                        addProductRequest.setRequestListener(addProductListener);
                        addProductRequest.setNum(quantity);
                        MineBexApplication.getApp().getRequestManager().add(addProductRequest);
                        buyButton.setEnabled(false);
                        showLoadingDialog(R.string.loading_message_process, true);
                    }
                }
            }
        }
    }

    /**
     * The dialog is built once. Every showing clears the input and loads a new code, and one
     * shared click listener handles the code image, OK and cancel.
     */
    private void showVerifyDialog() {
        if (verifyDialog == null) {
            verifyDialog = new Dialog(this, R.style.dialog_dim);
            verifyDialog.setCancelable(false);
            verifyDialog.setCanceledOnTouchOutside(true);
            View view = getLayoutInflater().inflate(R.layout.dialog_verify, null);
            verifyCodeEdit = (EditText) view.findViewById(R.id.edt_code);
            verifyCodeImage = (ImageView) view.findViewById(R.id.iv_code);
            view.findViewById(R.id.btn_get_code).setVisibility(View.GONE);
            verifyCodeImage.setOnClickListener(verifyClickListener);
            verifyCodeImage.setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_ok).setOnClickListener(verifyClickListener);
            view.findViewById(R.id.btn_cancel).setOnClickListener(verifyClickListener);
            verifyDialog.setContentView(view);
        }
        if (!verifyDialog.isShowing()) {
            verifyCodeEdit.setText("");
            refreshVerifyCode();
            verifyDialog.show();
        }
    }

    /**
     * The dialog is nulled after dismissing, so the next showVerifyDialog builds a fresh one.
     */
    final void dismissVerifyDialog() {
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
            verifyDialog = null;
        }
    }

    /**
     * The generated code is kept in verifyCode for checking the user's input, and the image loaded
     * for it is keyed by the same code.
     */
    final void refreshVerifyCode() {
        verifyCode = generateVerifyCode();
        if (!TextUtils.isEmpty(verifyCode) && verifyCodeImage != null) {
            ImageLoader.with(C2CMallProductDetailActivity.this).load(
                    String.format("http://img.cdn.example/img/app/checkcode/%s.jpg", verifyCode)
            ).into(verifyCodeImage);
        }
    }

    /**
     * nextDouble is in [0, 1), so total × 10^4 − 0.5 rounded gives an integer from 0 to 9999. For
     * 0.04237 this is 423.2, rounded to 423. When fewer than four digits result, random digits are
     * inserted at random positions, so 423 gains one digit. The result is always exactly four
     * digits.
     */
    private static String generateVerifyCode() {
        Random rand = new SecureRandom();
        double total = rand.nextDouble();

        StringBuffer sb = new StringBuffer();
        sb.append(Math.round(total * Math.pow(10, 4) - 0.5));

        int length = sb.length();
        if (length < 4) {
            int rest = 4 - length;
            for (int i = 0; i < rest; i++) {
                int index = rand.nextInt(sb.length() + 1);
                if (index < sb.length()) {
                    sb.insert(index, rand.nextInt(10));
                } else {
                    sb.append(rand.nextInt(10));
                }
            }
        }

        return sb.toString();
    }

    /**
     * Same scroll target as backToTop, half the image height, but the back-top button keeps its
     * state.
     */
    private void scrollToSku() {
        int tabBottom = productViewPager.getHeight() / 2; // 滑到详情tab标题显示的位置
        scroller.smoothScrollTo(0, tabBottom);
        notifyObservers(); // 通知监听器
    }

    /**
     * A disabled button only shows a toast naming its kind. Otherwise, within the clicked group,
     * the clicked button toggles and the others are deselected. Then one selected value per group
     * is collected and every button is re-checked against the selections of the other groups.
     * Example: with red chosen and no stock for red plus M, button M is disabled and removed from
     * the selection if it was chosen.
     */
    protected void onSkuValueClick(View view) {
        // 若点击了不可用的按钮，提示用户
        if (!view.isEnabled()) {
            for (SKU.Kind kind : sku.getKinds()) {
                if (kind.getValues().contains(view.getTag())) {
                    ToastUtils.showToast(resources.getString(R.string.empty_stock, kind.mKindName));
                    return;
                }
            }
            return;
        }

        List<SkuItemView> skuButtonOfAKind = null;
        for (List<SkuItemView> group : skuButtonGroups) {
            if (group.contains(view)) {
                skuButtonOfAKind = group;
                break;
            }
        }

        if (skuButtonOfAKind != null) {
            for (SkuItemView skuButton : skuButtonOfAKind) {
                skuButton.setPadding(
                        skuButtonPadding.left,
                        skuButtonPadding.top,
                        skuButtonPadding.right,
                        skuButtonPadding.bottom
                );

                if (skuButton.isEnabled()) {
                    if (view == skuButton) {
                        SKU.Value v = (SKU.Value) view.getTag();

                        skuButton.setSelected(!skuButton.isSelected());

                    } else {
                        skuButton.setSelected(false);
                    }
                }
            }

            // Only a click in the first kind moves the image pager, to the first thumbnail whose
            // vid matches the clicked value, and loads that image into the dialog.
            if (skuButtonOfAKind == skuButtonGroups.get(0)) {
                SKU.Value v = (SKU.Value) view.getTag();

                // 当切换sku需要切换图片
                List<ItemDetail.Thumbnail> thumb = itemDetail.getThumbnails();
                for (int idx = 0; idx < thumb.size(); idx++) {
                    ItemDetail.Thumbnail th = thumb.get(idx);
                    if (th.vid == v.mValueId) {
                        currentImageUrl = th.imgUrl;
                        productViewPager.setCurrentItem(idx, true);
                        ImageLoader.with(C2CMallProductDetailActivity.this).withDefaults()
                                .load(currentImageUrl)
                                .into(sellerImageView);
                        break;
                    }
                }
            }

            List<SKU.Value> selectedValues = new ArrayList<SKU.Value>(3);

            // Found selected values
            for (List<SkuItemView> skuButtons : skuButtonGroups) {
                for (SkuItemView skuButton : skuButtons) {
                    if (skuButton.isSelected()) {
                        selectedValues.add((SKU.Value) skuButton.getTag());
                        break;
                    }
                }
            }

            // 根据已选值更新按钮可用状态
            for (List<SkuItemView> skuButtons : skuButtonGroups) {
                // This group's own selected value is removed from the copy, so its buttons are
                // tested against the other groups' choices only.
                List<SKU.Value> regardedValues = new ArrayList<SKU.Value>(selectedValues);
                for (SkuItemView skuButton : skuButtons) {
                    if (regardedValues.contains(skuButton.getTag())) {
                        regardedValues.remove(skuButton.getTag());
                        break;
                    }
                }

                for (SkuItemView skuButton : skuButtons) {
                    List<SKU.Value> values = new ArrayList<SKU.Value>(regardedValues);
                    values.add((SKU.Value) skuButton.getTag());

                    if (sku.getStock(values) == 0) {
                        if (skuButton.isSelected()) {
                            selectedValues.remove(skuButton.getTag());
                        }
                        skuButton.setEnabled(false);
                    } else if (!skuButton.isEnabled()) {
                        skuButton.setEnabled(true);
                    }
                }
            }

            // The final list is kept in the field and drives the price and stock display.
            this.selectedValues = selectedValues;
            updateSelectedSku(selectedValues);
        }
    }

    /**
     * A complete selection, one value per group, takes the single stock and shows its stock, price
     * and a "选择了" summary. The discount divides by maxOriginPrice, or by the item's original price
     * when that is zero: 8500 × 100 / 10000 = 85. A partial selection clears selectedStock, shows
     * the price range and shows stock only if a single stock matches.
     */
    private void updateSelectedSku(List<SKU.Value> values) {
        if (values.size() == skuButtonGroups.size()) {
            selectedStock = sku.getSingleStock(values);
            stockView.setText(String.format("库存%d件", selectedStock.mStock));
            ctcPriceView.setText(String.format("￥%s", DisplayUtils.formatPrice(selectedStock.mPrice, 100)));

            StringBuilder selTip = new StringBuilder();
            selTip.append("选择了");
            for (int i = 0; i < values.size(); i++) {
                SKU.Value val = values.get(i);
                selTip.append(val.mValueName);
                if (i != values.size() - 1) {
                    selTip.append("、");
                }
            }

            // The summary is written only while the dialog is showing, so the initial "请选择" tip
            // stays until then.
            if (skuDialog != null && skuDialog.isShowing()) {
                skuSummaryView.setText(selTip.toString());
            }

            priceTailView.setVisibility(View.VISIBLE);

            if (selectedStock.mPrice % 100 == 0) {
                priceView.setText(DisplayUtils.formatPrice(selectedStock.mPrice, 100));
                priceTailView.setText(".00");
                priceTailView.setVisibility(View.GONE);
            } else {
                String yuan = String.valueOf(selectedStock.mPrice / 100);
                String fen = String.valueOf(selectedStock.mPrice % 100);
                priceView.setText(yuan);
                priceTailView.setText("." + fen);
            }

            int discount;
            if (discountView != null) {
                if (maxOriginPrice != 0) {
                    discount = selectedStock.mPrice * 100 / maxOriginPrice;
                    discountView.setText(ToastUtils.formatDecimal(discount, 10, 1) + "折");
                } else if (itemDetail.mPriceOrig != 0) {
                    discount = selectedStock.mPrice * 100 / itemDetail.mPriceOrig;
                    discountView.setText(ToastUtils.formatDecimal(discount, 10, 1) + "折");
                }
            }
        } else {
            selectedStock = null;
            updateSkuPrice(values);

            SKU.Stock stock = sku.getSingleStock(values);
            if (stock != null) {
                stockView.setText(String.format("库存%d件", stock.mStock));
                ctcPriceView.setText(String.format("￥%s", DisplayUtils.formatPrice(stock.mPrice, 100)));
            }
        }
    }

    /**
     * Takes the minimum and maximum price and the maximum original price over the stocks matching
     * the selection. Equal bounds show one price; stocks at 9900 and 12900 show "min~max" with the
     * tail hidden. With no matching stocks the minimum stays at Integer.MAX_VALUE and the maximum
     * at 0, so the range branch runs. The discount uses the item price over the highest original
     * price: 8000 × 100 / 10000 = 80.
     */
    protected void updateSkuPrice(List<SKU.Value> values) {
        if (sku != null) {
            int maxPrice = 0;
            int minValue = Integer.MAX_VALUE;
            int maxOriginPrice = 0;
            int minOriginPrice = Integer.MAX_VALUE;
            for (SKU.Stock stock : sku.getStocks(values)) {
                maxPrice = maxPrice < stock.mPrice ? stock.mPrice : maxPrice;
                minValue = minValue > stock.mPrice ? stock.mPrice : minValue;
                maxOriginPrice = maxOriginPrice < stock.mPriceOrig ? stock.mPriceOrig : maxOriginPrice;
                minOriginPrice = minOriginPrice > stock.mPriceOrig ? stock.mPriceOrig : minOriginPrice;
            }
            if (maxPrice == minValue) {
                priceTailView.setVisibility(View.VISIBLE);
                if (maxPrice % 100 == 0) {
                    priceView.setText(DisplayUtils.formatPrice(maxPrice, 100));
                    priceTailView.setText(".00");
                    priceTailView.setVisibility(View.GONE);
                } else {
                    String yuan = String.valueOf(maxPrice / 100);
                    String fen = String.valueOf(maxPrice % 100);
                    priceView.setText(yuan);
                    priceTailView.setText("." + fen);
                }
            } else {
                priceView.setText(DisplayUtils.formatPrice(minValue, 100) + "~"
                        + DisplayUtils.formatPrice(maxPrice, 100));
                priceTailView.setVisibility(View.GONE);
            }
            originPriceView.setText("￥" + DisplayUtils.formatPrice(maxOriginPrice, 100));
            this.maxOriginPrice = maxOriginPrice;

            if (discountView != null) {
                if (this.maxOriginPrice != 0) {
                    discountView.setText(ToastUtils.formatDecimal(itemDetail.mPrice * 100
                            / this.maxOriginPrice, 10, 1) + "折");
                } else {
                    discountView.setText(ToastUtils.formatDecimal(itemDetail.mDiscount, 10, 1) + "折");
                }
            }
        }
    }

    /**
     * Any exception thrown during touch dispatch is swallowed, and the event is reported as
     * consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Selects detail tab 1 and scrolls so the tab pager's top, offset by its container's top,
     * reaches the top of the scroller.
     */
    @Override
    public void scrollToDetail() {
        detailViewPager.setCurrentItem(1, true);
        scroller.smoothScrollTo(0, detailViewPager.getTop() + detailContainer.getTop());
    }

    /**
     * Same scroll as scrollToDetail, then the rating fragment registered through
     * onRatingFragmentCreated expands and selects the tag at index; without one only the scroll
     * happens.
     */
    @Override
    public void scrollToRatingTab(int index) {
        detailViewPager.setCurrentItem(1, true);
        scroller.smoothScrollTo(0, detailViewPager.getTop() + detailContainer.getTop());
        if (ratingFragment != null) {
            ratingFragment.expandAndSelectTag(index, true);
        }
    }

    /**
     * The captured share-view bitmap is kept in a field so onDestroy can recycle it. The link
     * matches the one in prepareShareDialog and the image is the first thumbnail at the
     * small-screen size, sent before the superclass handles the click.
     */
    @Override
    public void onShareDialogClick(int media) {
        shareBitmap = AppUtils3.captureViewBitmap(this, shareDialog.getShareView());
        share(media,
                itemDetail.mTitle,
                String.format(
                        "http://m.shop.example/quaner/detail/detail.html?iid=%d&moment_id=%s&beibeiapp_info={\"target\":\"quaner_mall\",\"iid\":\"%d\",\"data\":\"%s\",\"product_type\":\"%s\"}",
                        Integer.valueOf(itemId),
                        momentId,
                        Integer.valueOf(itemId),
                        momentId,
                        "mall"),
                itemDetail.getThumbnails().get(0).thumbUrl + ImageSizeConfig.SIZE_SMALL_SCREEN,
                getResources().getString(R.string.app_wego_share_title),
                "",
                0,
                shareBitmap);
        super.onShareDialogClick(media);
    }

    /**
     * Skips sending while a SKU request is still running, and always asks by itemId, never by
     * midPid.
     */
    private void loadSkuInfo() {
        if (skuRequest == null || skuRequest.isFinished) {
            //request sku
            skuRequest = new GetItemSKURequest().setId(itemId);
            skuRequest.setRequestListener(skuListener);
            addRequestToQueue(skuRequest);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The share bitmap is recycled only if it exists and is not already recycled. Unregistering,
     * closing the dialogs and clearing the pending uiHandler messages stop any callback from
     * touching this page after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        EventBus.getDefault().unregister(this);
        dismissVerifyDialog();
        dismissLoadingDialog();

        uiHandler.removeMessages(1000);
        uiHandler.removeMessages(1001);
        uiHandler.removeMessages(1003);

        ToastUtils.cancelToast();
    }

    /**
     * EventBus delivers this on the main thread because of the method name; each concern refresh
     * reloads the SKU data.
     */
    public void onEventMainThread(final RefreshConcernEvent event) {
        loadSkuInfo();
    }

    /**
     * Show "Back Top" button
     */
    @Override
    public void showBackTopButton() {
        // Fades in over 300 ms, and only when the button is hidden, so repeated calls do not
        // restart the animation.
        if (backTopView.getVisibility() == View.GONE) {
            AlphaAnimation anim = new AlphaAnimation(0f, 1f);
            anim.setDuration(300L);
            backTopView.setVisibility(View.VISIBLE);
            backTopView.startAnimation(anim);
        }
    }

    @Override
    public ParentAwareScrollView.ParentScrollProvider getParentScrollProvider() {
        return parentScrollProvider;
    }

    @Override
    public void hideBackTopButton() {
        // Hides the button at once, without the fade used when showing it.
        if (backTopView.getVisibility() == View.VISIBLE) {
            backTopView.setVisibility(View.GONE);
        }
    }

}
