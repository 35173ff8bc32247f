/*
 * Builds the scrolling product page: a two-column RecyclerView whose single header is a vertical
 * LinearLayout of area views made by many sub-modules, followed by picture-text rows and paged
 * recommendation rows. Most sub-modules share the host activity's PdtDetailModel, and onCreateView
 * must build them all before setupRecyclerView asks each one for its view. itemDetailCallback is
 * handed to ItemDetailLoader; its methods regroup the header areas, refill the adapter, start
 * rating, comment and property loads, and set up the float button and video. Scroll position lives
 * in scrollOffset and drives video autoplay, the back-to-top button, title bar alpha and area
 * exposure tracking, while the FootBarListener methods turn bottom-bar taps into SKU dialogs,
 * toasts, routes and collection requests.
 */
package com.valsaro.minebex.pdtdetail.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.ShareResultEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.pdtdetail.CaptainAreaHolder;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.PdtDetailPriceDelegate;
import com.valsaro.minebex.pdtdetail.PdtRecommendHolder;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.ShopInfoHolder;
import com.valsaro.minebex.pdtdetail.SkuPanelController;
import com.valsaro.minebex.pdtdetail.SkuSelector;
import com.valsaro.minebex.pdtdetail.YiQiangGuangPopup;
import com.valsaro.minebex.pdtdetail.adapter.PdtProductAdapter;
import com.valsaro.minebex.pdtdetail.brand.BrandViewHolder;
import com.valsaro.minebex.pdtdetail.event.ObjectHolder;
import com.valsaro.minebex.pdtdetail.footbar.FootBarListener;
import com.valsaro.minebex.pdtdetail.helper.CartButtonPresenter;
import com.valsaro.minebex.pdtdetail.helper.CartTipPresenter;
import com.valsaro.minebex.pdtdetail.helper.DetailBottomCallback;
import com.valsaro.minebex.pdtdetail.helper.HideCartAnimListener;
import com.valsaro.minebex.pdtdetail.helper.ItemDetailLoader;
import com.valsaro.minebex.pdtdetail.helper.PdtGalleryHolder;
import com.valsaro.minebex.pdtdetail.helper.PdtQuestionHolder;
import com.valsaro.minebex.pdtdetail.helper.ScrollDispatcher;
import com.valsaro.minebex.pdtdetail.helper.ScrollListener;
import com.valsaro.minebex.pdtdetail.helper.ShareDialogPresenter;
import com.valsaro.minebex.pdtdetail.helper.TipCallback;
import com.valsaro.minebex.pdtdetail.helper.TrackingHelper;
import com.valsaro.minebex.pdtdetail.holder.PdtRecommendItemDecoration;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailFloatButton;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.RemindInfoModel;
import com.valsaro.minebex.pdtdetail.module.ModuleContainer;
import com.valsaro.minebex.pdtdetail.module.PromotionCouponModule;
import com.valsaro.minebex.pdtdetail.module.RewardArea;
import com.valsaro.minebex.pdtdetail.module.SceneTimeModule;
import com.valsaro.minebex.pdtdetail.module.WelfareForNewerModule;
import com.valsaro.minebex.pdtdetail.module.floatbutton.FloatButtonClickListener;
import com.valsaro.minebex.pdtdetail.module.floatbutton.FloatButtonController;
import com.valsaro.minebex.pdtdetail.module.pintuan.PinTuanDrawRuleObserver;
import com.valsaro.minebex.pdtdetail.module.pintuan.PinTuanGameRuleObserver;
import com.valsaro.minebex.pdtdetail.module.pintuan.PinTuanIntroductionObserver;
import com.valsaro.minebex.pdtdetail.module.pintuan.PinTuanRuleV2Observer;
import com.valsaro.minebex.pdtdetail.module.shipment.ShipmentObserver;
import com.valsaro.minebex.pdtdetail.module.title.TitleModule;
import com.valsaro.minebex.pdtdetail.panel.FightGroupPanel;
import com.valsaro.minebex.pdtdetail.panel.RecoFightListSource;
import com.valsaro.minebex.pdtdetail.panel.GuaranteePanel;
import com.valsaro.minebex.pdtdetail.panel.KeyPropertySection;
import com.valsaro.minebex.pdtdetail.panel.DetailEmitter;
import com.valsaro.minebex.pdtdetail.panel.RatingSection;
import com.valsaro.minebex.pdtdetail.panel.UserCommentPanel;
import com.valsaro.minebex.pdtdetail.panel.ItemDetailSource;
import com.valsaro.minebex.pdtdetail.promotion.PromotionListController;
import com.valsaro.minebex.pdtdetail.promotion.fission.FissionPromotionHolder;
import com.valsaro.minebex.pdtdetail.recommend.page.RecommendPagePresenter;
import com.valsaro.minebex.pdtdetail.recommend.page.model.RecommendPageItemModel;
import com.valsaro.minebex.pdtdetail.recommend.page.model.RecommendPageModel;
import com.valsaro.minebex.pdtdetail.remind.RemindController;
import com.valsaro.minebex.pdtdetail.request.GetRatingRequest;
import com.valsaro.minebex.pdtdetail.request.TakeCouponRequest;
import com.valsaro.minebex.pdtdetail.header.TitleBarController;
import com.valsaro.minebex.pdtdetail.utils.CallbackRegistry;
import com.valsaro.minebex.pdtdetail.utils.CollectionManager;
import com.valsaro.minebex.pdtdetail.utils.DeleteCollectionRequest;
import com.valsaro.minebex.pdtdetail.utils.PdtDetailConfig;
import com.valsaro.minebex.pdtdetail.utils.TakeCouponHolder;
import com.valsaro.minebex.pdtdetail.utils.TakeCouponCallback;
import com.valsaro.minebex.pdtdetail.utils.ViewToggler;
import com.valsaro.minebex.pdtdetail.video.VideoModule;
import com.valsaro.minebex.pdtdetail.views.SkuDialog;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.toastbugfix.ToastCompat;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

@PageAnalyse
public class PdtProductFragment extends BaseFragment implements FootBarListener {
    /**
     * Read from the launching intent in onCreateView; 0 when the plain int extra is absent.
     */
    @AnalyseKey(value = "item_id")
    private int itemId;
    /**
     * Taken from the extras bundle or from the intent, depending on whether a router target is
     * present.
     */
    @AnalyseKey(value = "pintuan_type")
    private String pinTuanType;

    /**
     * Created in setupRecyclerView and set as the adapter header; bindItem clears and refills it,
     * and the scroll listener reads its hit rect, so it is null until setupRecyclerView runs.
     */
    private LinearLayout headerLayout;
    /**
     * Holds a first-page exposure report when recommendation data arrives before getPageListener
     * has created pageTracker; getPageListener runs it once and clears it.
     */
    Runnable pendingRunnable;
    PdtDetailActivity activity;
    /**
     * The activity's viewCache map from area name to area view; addAreaViews fills it, bindItem
     * passes it to ModuleContainer.addModules, and the scroll listener walks it to record visible
     * areas.
     */
    private Map<String, View> viewsByArea;
    private ModuleContainer areaSessionModule;
    private AutumnManager autumnManager;
    /**
     * Model shared with the host activity and most sub-modules; observers registered on its fields
     * drive the page updates.
     */
    PdtDetailModel productDataModel;

    private PdtQuestionHolder askModule;
    /**
     * Collects the names of areas seen on screen while scrolling; onPause reports them as one
     * comma-joined string.
     */
    private TrackingHelper blockListTracker;
    ViewGroup bottomContainer;
    private UserCommentPanel buyWhatModule;
    private CaptainAreaHolder captainModule;
    private TipCallback cartCallback;
    @BindView(R.id.ev_empty)
    EmptyView mEmptyView;
    private DetailBottomCallback itemDetailCallback;
    ItemDetailLoader productActionController;
    /**
     * Null until getPageListener creates it, which is why onDataReceived and the adapter's
     * item-to-page getter check it before use.
     */
    RecyclerViewExposureTracker pageTracker;
    private FightGroupPanel pinTuanFellowModule;
    PdtProductAdapter adapter;
    public GuaranteePanel detailTracker;
    public CartButtonPresenter goToCartAnimator;
    private TakeCouponHolder takeCouponHelper;
    private PinTuanGameRuleObserver pinTuanGameRuleObserver;
    private PinTuanIntroductionObserver pinTuanIntroductionObserver;
    private PinTuanDrawRuleObserver pinTuanDrawRuleObserver;
    private RatingSection rateModule;
    private KeyPropertySection productPropertyModule;
    private YiQiangGuangPopup popupWindowModule;
    @BindView(R.id.pdt_recycler)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    RecyclerView recyclerView;
    @BindView(R.id.img_back_top)
    View mImgBackTop;
    private SkuSelector skuModule;
    private ShareDialogPresenter bottomNavigator;
    private CollectionManager collectionHelper;
    private SceneTimeModule sceneTimeModule;
    private RemindController remindHelper;
    private TitleModule titleModule;
    private ShopInfoHolder shopModule;
    private ShipmentObserver shipmentObserver;
    private BrandViewHolder brandModule;
    private PromotionListController promotionModule;
    private FissionPromotionHolder expandCouponModule;
    private PdtRecommendHolder otherBuyModule;
    private WelfareForNewerModule welfareModule;
    private PdtDetailPriceDelegate priceModule;
    /**
     * One ViewToggler instance shared by the tip callback, the detail loader and the gallery
     * holder, so a tip shown or hidden by one is seen by all.
     */
    private ViewToggler popupHelper;
    private RewardArea rewardAreaModule;
    private PromotionCouponModule promotionCouponModule;
    private PinTuanRuleV2Observer pinTuanGameRuleV2Module;
    private CallbackRegistry pageStateHelper;
    private RecommendPagePresenter recommendPageModule;
    private RecommendPagePresenter.RecommendPageCallback recommendListener;
    private CartTipPresenter popupListener;
    private FloatButtonController floatButtonModule;
    public PdtGalleryHolder videoModule;
    /**
     * Identity key under which this fragment's listeners are stored in the ScrollDispatcher
     * singleton; each fragment instance gets its own key, so resume and destroy only reach its own
     * listeners.
     */
    private Object pageTag = new Object();
    /**
     * Accumulated vertical scroll in pixels, reset to 0 whenever the list can no longer scroll up.
     */
    private int scrollOffset;

    /**
     * Only creates the three callbacks; they read fields such as goToCartAnimator, adapter and
     * skuModule when called, so they must not run before onCreateView has assigned those fields.
     */
    public PdtProductFragment() {
        // Passed to CartTipPresenter in onCreateView.
        this.cartCallback = new TipCallback() {
            @Override
            public void onLoadStart() {
                CartButtonPresenter presenter = PdtProductFragment.this.goToCartAnimator;
                Animation animation = AnimationUtils.loadAnimation(presenter.activity, R.anim.hide_go_to_cart);
                animation.setAnimationListener(new HideCartAnimListener(presenter));
                presenter.goToCartView.startAnimation(animation);
            }

            @Override
            public void showTip(String message, int count) {
                ViewToggler toggler = PdtProductFragment.this.popupHelper;
                if (toggler.firstView != null && toggler.views.size() != 0) {
                    if (!TextUtils.isEmpty(message) && message.contains("%d") && count > 0) {
                        toggler.setViewsVisibility(View.VISIBLE);
                        toggler.firstView.setText(String.format(message, Integer.valueOf(count)));
                        toggler.handler.sendEmptyMessageDelayed(100, 3000L);
                        return;
                    }
                    toggler.setViewsVisibility(View.GONE);
                }
            }

            @Override
            public void dismiss() {
                PdtProductFragment.this.productActionController.showSaleInfo();
            }
        };
        this.recommendListener = new RecommendPagePresenter.RecommendPageCallback() {
            @Override
            public final void onDataReceived(RecommendPageModel recommendPageModel, boolean z) {
                List<Object> arrayList = new ArrayList<>();
                if (!(recommendPageModel == null || recommendPageModel.items == null || recommendPageModel.items.isEmpty())) {
                    for (int i = 0; i < recommendPageModel.items.size(); i++) {
                        RecommendPageItemModel recommendPageItemModel = recommendPageModel.items.get(i);
                        if (recommendPageItemModel.mRecommendImgTitleModel != null) {
                            arrayList.add(recommendPageItemModel.mRecommendImgTitleModel);
                        }
                        if (recommendPageItemModel.recomItems1x2 != null && recommendPageItemModel.recomItems1x2.items != null) {
                            arrayList.addAll(recommendPageItemModel.recomItems1x2.items);
                        }
                        if (recommendPageItemModel.recomPinTuanItems1x2 != null && recommendPageItemModel.recomPinTuanItems1x2.items != null) {
                            arrayList.addAll(recommendPageItemModel.recomPinTuanItems1x2.items);
                        }
                    }
                }
                adapter.addAll(arrayList);
                // When z is true the rows are reported with a true flag; if pageTracker does not
                // exist yet, the report is kept in pendingRunnable so getPageListener can replay
                // it.
                if (z) {
                    if (pageTracker != null) {
                        pageTracker.addIds(true, recommendPageModel.mPageTrackData, arrayList);
                        return;
                    }
                    // Captures the same model and row list, so the replayed report matches exactly
                    // what was added to the adapter.
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            pageTracker.addIds(true, recommendPageModel.mPageTrackData, arrayList);
                        }
                    };
                    return;
                }
                pageTracker.addIds(false, recommendPageModel.mPageTrackData, arrayList);
            }

            @Override
            public void onRequestStart(int type) {
            }

            @Override
            public void onRequestFinished() {
                // Tells the adapter that the recommendation request has ended; onRequestFailed
                // reports failure instead.
                PdtProductFragment.this.adapter.onLoadFinished();
            }

            @Override
            public void onRequestFailed(int type, Exception exception) {
                PdtProductFragment.this.adapter.onLoadFailed2();
            }

            @Override
            public void clearItems() {
            }
        };
        // Given to ItemDetailLoader together with the presenters built in onCreateView.
        this.itemDetailCallback = new DetailBottomCallback() {
            @Override
            public void bindItem(ItemDetail itemDetail) {
                ModuleContainer container = areaSessionModule;
                Map<String, View> viewMap = viewsByArea;
                ViewGroup group = headerLayout;
                container.itemDetail = itemDetail;
                List<List<String>> sessionConfig = itemDetail.sessionConfig;
                // 未下发区块配置时使用默认的区块分组
                if (!CollectionUtils.isNotEmpty(sessionConfig)) {
                    // With these default groups the scene, welfare-for-newer, expand-coupon,
                    // reward and promotion-coupon areas built in addAreaViews are not placed in
                    // the header.
                    sessionConfig = new ArrayList<>();
                    sessionConfig.add(ModuleContainer.listOf("carousel_area", "price_area", "title_area",
                            "buy_what_area", "oversea_ship_tax_area"));
                    sessionConfig.add(ModuleContainer.listOf("pintuan_introduction", "pintuan_draw_rule",
                            "pintuan_fellow", "pintuan_game_rule"));
                    sessionConfig.add(ModuleContainer.listOf("pintuan_game_rule_v2", "promotion_area",
                            "platform_promises_area"));
                    sessionConfig.add(ModuleContainer.listOf("captain_area"));
                    sessionConfig.add(ModuleContainer.listOf("sku_area"));
                    sessionConfig.add(ModuleContainer.listOf("product_property_area"));
                    sessionConfig.add(ModuleContainer.listOf("rate_area", "ask_area"));
                    sessionConfig.add(ModuleContainer.listOf("shop_area"));
                    sessionConfig.add(ModuleContainer.listOf("brand_area"));
                    sessionConfig.add(ModuleContainer.listOf("recommend-best-selling"));
                    sessionConfig.add(ModuleContainer.listOf("other_buy_area"));
                }
                // Clearing both the header and the module list first keeps a second bind from
                // adding the same area views twice.
                group.removeAllViews();
                container.modules.clear();
                for (List<String> session : sessionConfig) {
                    container.addModules(session, group, viewMap);
                }
            }

            @Override
            public void updateCart(ItemDetail itemDetail) {
                PdtProductAdapter productAdapter = PdtProductFragment.this.adapter;
                List<Object> pictureTextDatas = itemDetail.getPictureTextDatas();
                if (pictureTextDatas != null) {
                    productAdapter.mData.clear();
                    productAdapter.mData.addAll(pictureTextDatas);
                    productAdapter.notifyDataSetChanged();
                }
                recommendPageModule.loadPage(1, "product_tab");
                if (PdtDetailActivity.becomeCaptainNotified) {
                    bottomNavigator.onShareResult(0, "");
                }
            }

            @Override
            public void showPrice(ItemDetail itemDetail) {
                if (itemDetail != null) {
                    RatingSection ratingSection = rateModule;
                    int mId = itemDetail.mId;
                    GetRatingRequest request = new GetRatingRequest().setIid(String.valueOf(mId)).setPage(1).setPageSize(10);
                    request.setRequestListener(ratingSection.callback);
                    RequestSender.send(request);
                    detailTracker.loadPromises(itemDetail);
                    UserCommentPanel commentPanel = buyWhatModule;
                    io.reactivex.Single.create(new ItemDetailSource(commentPanel, itemDetail)).subscribe(commentPanel);
                    FightGroupPanel fightGroupPanel = pinTuanFellowModule;
                    PdtDetailModel detailModel = productDataModel;
                    // groupTip is set before the pipeline is created so the source already sees
                    // the detail's main color.
                    fightGroupPanel.groupTip = itemDetail.mMainColor;
                    io.reactivex.Single.create(new RecoFightListSource(fightGroupPanel, detailModel)).subscribe(fightGroupPanel);
                    KeyPropertySection propertySection = productPropertyModule;
                    if (itemDetail != null) {
                        io.reactivex.Single.create(new DetailEmitter(propertySection, itemDetail)).subscribe(propertySection);
                    }
                }
            }

            @Override
            public void bindShare(ItemDetail itemDetail) {
                FloatButtonController floatButton = floatButtonModule;
                ShareDialogPresenter sharePresenter = bottomNavigator;
                PdtDetailFloatButton mPdtDetailFloatButton = itemDetail.mPdtDetailFloatButton;
                floatButton.itemId = itemDetail.mId;
                if (mPdtDetailFloatButton != null && !TextUtils.isEmpty(mPdtDetailFloatButton.mFloatImg)) {
                    if (mPdtDetailFloatButton.mFloatImg.endsWith(".gif")) {
                        RequestOptions options = new RequestOptions().priority(Priority.IMMEDIATE).centerCrop();
                        Glide.with(floatButton.activity).load(mPdtDetailFloatButton.mFloatImg).apply(options).into(floatButton.floatButton);
                    } else {
                        ImageLoader.with(floatButton.activity).load(mPdtDetailFloatButton.mFloatImg).into(floatButton.floatButton);
                    }
                    floatButton.floatButton.setVisibility(View.VISIBLE);
                    floatButton.floatButton.setOnClickListener(new FloatButtonClickListener(floatButton, mPdtDetailFloatButton, sharePresenter));
                    ViewBindHelper.setViewTag(floatButton.floatButton, "悬浮图片");
                    return;
                }
                floatButton.floatButton.setVisibility(View.GONE);
            }

            @Override
            public void onRefresh() {
                productDataModel.addObserver(productDataModel.itemDetail, popupWindowModule);
                productDataModel.addObserver(productDataModel.lock, popupWindowModule);
            }

            @Override
            public void showButton(int typeId, int resId, View.OnClickListener listener) {
                mEmptyView.resetAsEmpty(typeId, resId, listener);
            }

            @Override
            public void hide() {
                if (videoModule.hasVideo()) {
                    ItemDetail itemDetail = productDataModel.itemDetail.value;
                    if (itemDetail.mCarouselArea.galleryImgs != null && itemDetail.mCarouselArea.galleryImgs.size() > 0) {
                        String img = itemDetail.mCarouselArea.galleryImgs.get(0).img;
                        VideoModule video = videoModule.videoModule;
                        video.firstFrameView.setVisibility(View.VISIBLE);
                        ImageRequest imageRequest = ImageLoader.with(video.activityRef.get()).centerCrop();
                        imageRequest.placeholderType = 5;
                        imageRequest.load(img).into(video.firstFrameView);
                    }
                    Context context = activity;
                    VideoModule video = videoModule.videoModule;
                    // Unregistering the old receiver before creating a new one keeps a single
                    // connectivity receiver registered per VideoModule.
                    video.unregisterNetworkReceiver();
                    video.receiver = video.new MyBroadcastReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    context.registerReceiver(video.receiver, filter);
                }
            }

            @Override
            public void clear() {
                for (SkuPanelController.SkuTextListener onSkuText : skuModule.options) {
                    onSkuText.onSkuText("", 8, null);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.pdt_product_fragment, container, false);
        ButterKnife.bind(this, mFragmentView);
        activity = (PdtDetailActivity) getActivity();
        viewsByArea = activity.viewCache;
        blockListTracker = new TrackingHelper();
        // Resets the static report time shared by TrackingHelper.
        TrackingHelper.lastReportTime = System.currentTimeMillis();
        // Makes this fragment the current owner in the ScrollDispatcher singleton.
        ScrollDispatcher.getInstance().owner = pageTag;
        Intent intent = activity.getIntent();
        Bundle extras = intent.getExtras();
        // A router launch carries iid as a string parsed with parseIntSafe; a direct launch
        // carries it as an int extra, defaulting to 0.
        String redirectUri = extras.getString("router_target", null);
        if (!TextUtils.isEmpty(redirectUri)) {
            pinTuanType = extras.getString("pintuan_type", "");
            itemId = AppUtils3.parseIntSafe(extras.getString("iid"));
        } else {
            pinTuanType = intent.getStringExtra("pintuan_type");
            itemId = intent.getIntExtra("iid", 0);
        }
        areaSessionModule = activity.pdtModule;
        autumnManager = activity.autumnHelper;
        productDataModel = activity.detailModel;
        takeCouponHelper = activity.utilsHelper;
        collectionHelper = new CollectionManager(activity, productDataModel);
        pageStateHelper = activity.permissionListeners;
        popupHelper = new ViewToggler();
        remindHelper = activity.detailHelper;
        bottomNavigator = activity.requestManager;
        popupListener = new CartTipPresenter(activity, productDataModel, cartCallback);
        // popupListener, bottomNavigator, popupHelper and blockListTracker must already exist
        // because the loader keeps them.
        productActionController = new ItemDetailLoader(activity, productDataModel, itemDetailCallback, popupListener, bottomNavigator, popupHelper, blockListTracker);
        floatButtonModule = new FloatButtonController(activity, productDataModel, mFragmentView);
        videoModule = new PdtGalleryHolder(activity, productDataModel, popupHelper, pageStateHelper);
        sceneTimeModule = new SceneTimeModule(activity, productDataModel);
        priceModule = new PdtDetailPriceDelegate(activity, productDataModel);
        titleModule = new TitleModule(productDataModel, activity, bottomNavigator, this);
        promotionModule = new PromotionListController(activity, productDataModel);
        pinTuanIntroductionObserver = new PinTuanIntroductionObserver(productDataModel);
        pinTuanDrawRuleObserver = new PinTuanDrawRuleObserver(activity, productDataModel);
        expandCouponModule = new FissionPromotionHolder(productDataModel, activity, promotionModule, activity.shareCallback);
        pinTuanGameRuleObserver = new PinTuanGameRuleObserver(activity, productDataModel);
        pinTuanGameRuleV2Module = new PinTuanRuleV2Observer(activity, productDataModel);
        askModule = new PdtQuestionHolder(activity, productDataModel);
        shipmentObserver = new ShipmentObserver(productDataModel, activity);
        // priceModule must be built first since its priceSkuListener is passed in; skuModule in
        // turn must exist before pinTuanFellowModule.
        skuModule = new SkuSelector(activity, productDataModel, priceModule.priceSkuListener);
        shopModule = new ShopInfoHolder(activity, productDataModel);
        brandModule = new BrandViewHolder(activity, productDataModel);
        otherBuyModule = new PdtRecommendHolder(activity, productDataModel, productActionController);
        captainModule = new CaptainAreaHolder(activity, productDataModel);
        buyWhatModule = new UserCommentPanel(activity);
        detailTracker = new GuaranteePanel(activity);
        pinTuanFellowModule = new FightGroupPanel(activity, productDataModel, skuModule);
        rateModule = new RatingSection(activity, productDataModel);
        productPropertyModule = new KeyPropertySection(activity);
        goToCartAnimator = new CartButtonPresenter(activity, productDataModel, popupListener, remindHelper);
        welfareModule = new WelfareForNewerModule(activity, productDataModel, bottomNavigator);
        recommendPageModule = new RecommendPagePresenter(activity, recommendListener);
        rewardAreaModule = new RewardArea(activity, productDataModel);
        promotionCouponModule = new PromotionCouponModule(activity, productDataModel);
        // The check avoids a second registration if the view is created again; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // finish only asks the activity to close, so the detail reload and list setup below still
        // run.
        if (!productDataModel.initSucceeded) {
            ToastUtils.showShortToast("错误的参数");
            activity.finish();
        }
        productActionController.reload();
        // Debuggable builds let setup exceptions propagate; other builds print them, show the
        // error toast and close the activity.
        if (DeviceInfo2.isDebuggable()) {
            setupRecyclerView();
        } else {
            try {
                setupRecyclerView();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShortToast("错误的参数");
                activity.finish();
            }
        }
        return mFragmentView;
    }

    /**
     * Pull-to-refresh is disabled, so only the inner RecyclerView is used, laid out as a
     * two-column grid with the recommendation item decoration.
     */
    private void setupRecyclerView() {
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new PdtRecommendItemDecoration(activity));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                if (!recyclerView.canScrollVertically(-1)) {
                    scrollOffset = 0;
                }
                // The rect starts as the header's hit rect but getLocalVisibleRect overwrites it
                // for each area view; any area view with a visible part has its name recorded.
                Rect dummyRect = new Rect();
                headerLayout.getHitRect(dummyRect);
                for (Map.Entry<String, View> entry : viewsByArea.entrySet()) {
                    if (entry.getValue().getLocalVisibleRect(dummyRect)) {
                        blockListTracker.sentEvents.add(entry.getKey());
                    }
                }
                //滑动超过一屏宽度，控制视频自动播放
                int screenWidth = AppUtils3.getScreenWidth(activity);
                int screenHeight = AppUtils3.getScreenHeight(activity);
                // With a 1080 px wide screen, an offset of 1000 keeps autoplay enabled and an
                // offset of 1200 turns it off.
                videoModule.autoPlayEnabled = scrollOffset <= screenWidth;
                //滑动超过一屏高度，显示返回顶部按钮
                if (scrollOffset > screenHeight) {
                    mImgBackTop.setVisibility(View.VISIBLE);
                } else {
                    mImgBackTop.setVisibility(View.GONE);
                }
                TitleBarController titleBarController = PdtProductFragment.this.activity.titleBarController;
                // The offset is divided by screen width before updateAlpha; e.g. 540 px on a 1080
                // px screen passes 0.5.
                titleBarController.alpha = titleBarController.updateAlpha((float) scrollOffset / AppUtils3.getScreenWidth(titleBarController.activity));
                int recommendStartPos = 0;
                // The start position is always 0 here, and the last argument is the offset before
                // this step's dy was added.
                ScrollDispatcher.getInstance().notifyScrolled(pageTag, recyclerView, 0, scrollOffset, recommendStartPos, scrollOffset - dy);
            }
        });
        // Full-width, wrap-content, white vertical container that holds every area view as the
        // adapter header.
        headerLayout = new LinearLayout(activity);
        headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setBackgroundColor(Color.WHITE);
        adapter = new PdtProductAdapter(activity);
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // More pages can load only while the recommendation presenter reports hasMore.
                return recommendPageModule.hasMore;
            }

            @Override
            public void onLoadMore() {
                PdtProductFragment.this.recommendPageModule.reload();
            }
        });
        adapter.setFooterListener(new ViewProviderHolder.ViewProvider() {
            @Override
            public final boolean isAvailable() {
                // The completed footer appears only once the presenter has no more pages.
                return !recommendPageModule.hasMore;
            }

            @Override
            public final View createView(final Context context, ViewGroup viewGroup) {
                return LayoutInflater.from(context).inflate(R.layout.pdt_recycle_item_completed_foot, viewGroup, false);
            }
        });
        adapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public Object transform(Object obj) {
                // Before getPageListener has created the tracker, items map to an empty string.
                if (PdtProductFragment.this.pageTracker != null) {
                    return PdtProductFragment.this.pageTracker.getExposedType(obj);
                }
                return "";
            }
        });
        // The header is set before the adapter is attached so the first layout already includes
        // it.
        adapter.mHeaderView = headerLayout;
        recyclerView.setAdapter(adapter);
        // Area views must exist before the cart views are bound, and the bottom container must be
        // assigned before observeItemDetail toggles its visibility.
        addAreaViews(headerLayout);
        initPopupWindow();
        goToCartAnimator.bindViews();
        initBottomContainer();
        loadItemData();
        initBackTop();
        observeItemDetail();
    }

    /**
     * Asks each sub-module for its view, parented for the header layout, and stores it under the
     * area name that session configs use; bindItem later picks and orders views from this map.
     */
    private void addAreaViews(ViewGroup headerLayout) {
        viewsByArea.put("carousel_area", videoModule.createView(headerLayout));
        viewsByArea.put("scene_area", sceneTimeModule.createView(headerLayout));
        viewsByArea.put("price_area", priceModule.createView(headerLayout));
        viewsByArea.put("welfare_for_newer_area", welfareModule.createView(headerLayout));
        viewsByArea.put("title_area", titleModule.createView(headerLayout));
        viewsByArea.put("buy_what_area", buyWhatModule.createView(headerLayout));
        viewsByArea.put("oversea_ship_tax_area", shipmentObserver.createView(headerLayout));
        viewsByArea.put("pintuan_introduction", pinTuanIntroductionObserver.createView(headerLayout));
        viewsByArea.put("pintuan_draw_rule", pinTuanDrawRuleObserver.createView(headerLayout));
        viewsByArea.put("pintuan_fellow", pinTuanFellowModule.createView(headerLayout));
        viewsByArea.put("pintuan_game_rule", pinTuanGameRuleObserver.createView(headerLayout));
        viewsByArea.put("pintuan_game_rule_v2", pinTuanGameRuleV2Module.createView(headerLayout));
        viewsByArea.put("promotion_area", promotionModule.createView(headerLayout));
        viewsByArea.put("expand_coupon_area", expandCouponModule.createView(headerLayout));
        viewsByArea.put("platform_promises_area", detailTracker.createView(headerLayout));
        viewsByArea.put("sku_area", skuModule.createView(headerLayout));
        viewsByArea.put("product_property_area", productPropertyModule.getView(headerLayout));
        viewsByArea.put("rate_area", rateModule.getView(headerLayout));
        viewsByArea.put("ask_area", askModule.createView(headerLayout));
        viewsByArea.put("shop_area", shopModule.createView(headerLayout));
        viewsByArea.put("brand_area", brandModule.inflateView(headerLayout));
        viewsByArea.put("captain_area", captainModule.createView(headerLayout));
        viewsByArea.put("other_buy_area", otherBuyModule.createView(headerLayout));
        viewsByArea.put("reward_area", rewardAreaModule.createView(headerLayout));
        viewsByArea.put("promotion_coupon_area", promotionCouponModule.createView(headerLayout));
    }

    private void initPopupWindow() {
        // The popup container comes from the activity layout; popupWindowModule must exist before
        // the onRefresh callback registers it as an observer.
        LinearLayout viewGroup = (LinearLayout) activity.findViewById(R.id.ll_popup_window);
        popupWindowModule = new YiQiangGuangPopup(viewGroup, productDataModel, activity);
    }

    private void initBottomContainer() {
        // The bottom bar belongs to the activity; the cart presenter binds it together with the
        // SKU selector, the loader and this fragment as the bottom-bar listener.
        bottomContainer = activity.mBottomContainer;
        goToCartAnimator.bind(skuModule, bottomContainer, productActionController, this);
    }

    private void loadItemData() {
        // Starts the gallery video with the item id parsed in onCreateView.
        videoModule.initVideo(itemId, autumnManager);
    }

    private void initBackTop() {
        mImgBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    private void observeItemDetail() {
        // The bottom bar stays hidden and the empty view shows loading until the first detail
        // result arrives.
        bottomContainer.setVisibility(View.GONE);
        mEmptyView.resetAsFetching();
        productDataModel.addObserver(productDataModel.itemDetail, new Observer() {
            @Override
            public final void update(Observable observable, Object obj) {
                // A null detail means the load failed: the bottom bar is hidden and the empty view
                // offers a retry that shows loading again and reloads.
                if (productDataModel.itemDetail.value == null) {
                    bottomContainer.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            mEmptyView.resetAsFetching();
                            productActionController.reload();
                        }
                    });
                    return;
                }
                bottomContainer.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                if (recyclerView != null) {
                    PdtDetailConfig config = ConfigManager.getInstance().getConfig(PdtDetailConfig.class);
                    // pageOffset is a fraction of screen width in ten-thousandths, with 2350 used
                    // when it is 0.
                    if (config.pageOffset == 0) {
                        config.pageOffset = 2350;
                    }
                    NumberFormat formater = NumberFormat.getInstance();
                    formater.setMaximumFractionDigits(3);
                    // 2350 / 10000 gives 0.235, formatted to at most three decimals and parsed
                    // back; on a 1080 px screen this is 253.8, and intValue passes 253.
                    double offset2 = Double.valueOf(formater.format(((float) config.pageOffset) / 10000.0f)).doubleValue();
                    double screenWidth = (double) AppUtils3.getScreenWidth(activity);
                    Double.isNaN(screenWidth);
                    Double offset3 = offset2 * screenWidth;
                    // The initial offset is applied only when the gallery has no video.
                    if (!videoModule.hasVideo()) {
                        recyclerView.scrollTo(0, offset3.intValue());
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        TrackingHelper tracker = this.blockListTracker;
        StringBuilder buffer = new StringBuilder();
        for (String entity : tracker.sentEvents) {
            buffer.append(entity);
            buffer.append(",");
        }
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("e_name", "区块名称");
        eventMap.put("router", "bb/base/product");
        eventMap.put("block_list", buffer.toString());
        AnalyseManager.getAnalyser().trackEvent("list_show", eventMap);
        super.onPause();
        // Called after super.onPause so this fragment's scroll listeners are marked idle under its
        // own tag.
        ScrollDispatcher.getInstance().notifyIdle(pageTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScrollDispatcher dispatcher = ScrollDispatcher.getInstance();
        Object tag = dispatcher.owner = pageTag;
        List listeners = dispatcher.listeners.get(tag);
        if (listeners != null) {
            for (ScrollListener listener : (List<ScrollListener>) listeners) {
                listener.onResume();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ScrollDispatcher dispatcher = ScrollDispatcher.getInstance();
        Object tag = pageTag;
        List listeners = dispatcher.listeners.get(tag);
        if (listeners != null) {
            for (ScrollListener listener : (List<ScrollListener>) listeners) {
                listener.onDestroy();
            }
        }
        dispatcher.listeners.remove(tag);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Acts only on events whose value equals the model's lock: a full reload unless the closeTimer
     * config is set, otherwise the model's observers are notified with that value.
     */
    public void onEventMainThread(ObjectHolder event) {
        if (productDataModel.lock.equals(event.value)) {
            if (!PdtDetailConfig.getConfig().closeTimer) {
                productActionController.reload();
            } else {
                productDataModel.notifyObservers(event.value);
            }
        }
    }

    /**
     * Only code 0 is handled; non-silent events show a copy or share toast, using ToastCompat for
     * the share toast on API 24 and 25.
     */
    public void onEventMainThread(ShareResultEvent event) {
        if (event.code == 0) {
            if (!event.isSilent()) {
                if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
                    if ("COPY".equals(event.channel)) {
                        ToastUtils.showShortToast("复制成功");
                    } else {
                        ToastCompat.showToast(getContext(), "分享成功");
                    }
                } else if ("COPY".equals(event.channel)) {
                    ToastUtils.showShortToast("复制成功");
                } else {
                    ToastUtils.showShortToast("分享成功");
                }
            }
            TakeCouponHolder couponHolder = this.takeCouponHelper;
            // A pending coupon id is claimed after a share only when no coupon request exists or
            // the last one has finished, so two requests are never in flight at once.
            if (!TextUtils.isEmpty(couponHolder.pendingCouponId) && (couponHolder.couponRequest == null || couponHolder.couponRequest.isFinish())) {
                TakeCouponRequest request = new TakeCouponRequest();
                String activityId = couponHolder.pendingCouponId;
                request.mEntityParams.put("activity_id", activityId);
                couponHolder.couponRequest = request;
                couponHolder.couponRequest.setRequestListener(new TakeCouponCallback(couponHolder));
                RequestSender.send(couponHolder.couponRequest);
            }
        }
    }

    @Override
    public final void onItemLoaded(ItemDetail itemDetail) {
        productDataModel.restorePintuanToken();
        if (skuModule != null) {
            skuModule.showDialog(true, true, 1, "拼团购买");
            if (itemDetail != null) {
                trackEvent("商品详情页_底部导航_拼团购买_点击", new String[]{"event_type", itemDetail.mEventType, "item_id", Integer.toString(itemDetail.mId)});
            }
        }
    }

    @Override
    public final void onBuyNow(ItemDetail item) {
        if (!(item == null || skuModule == null)) {
            skuModule.showDialog(true, false, 1, "单独购买");
            trackEvent("商品详情页_底部导航_单独购买_点击", new String[]{"event_type", item.mEventType, "item_id", Integer.toString(item.mId)});
        }
    }

    @Override
    public final void onMessage(String message) {
        boolean isEmpty = TextUtils.isEmpty(message);
        String str = "该商品暂不支持单独购买";
        if (isEmpty) {
            message = str;
        }
        ToastUtils.showShortToast(message);
        analyse("商品详情页_底部导航_单独购买不可点击_点击", new HashMap());
    }

    @Override
    public final void onRefresh() {
        ToastUtils.showShortToast("被抢光啦，下次早点来哦~");
        analyse("商品详情页_底部导航_已抢完_点击", new HashMap());
    }

    @Override
    public final void onHideLoading() {
        ToastUtils.showShortToast("抢购已结束，下次早点来哦~");
        analyse("商品详情页_底部导航_已结束_点击", new HashMap());
    }

    @Override
    public final void onCollect() {
        if (skuModule != null) {
            skuModule.showDialog(true, false, 1, "立即购买按钮");
            analyse("单品商品详情页_底部导航_立即购买_点击", new HashMap());
        }
    }

    @Override
    public final void onAddToCart(ItemDetail item) {
        if (PageNavigator.redirectIfNotLoggedIn(activity)) {
            return;
        }
        if (TextUtils.equals(item.mSellerUid, String.valueOf(UserSessionManager.getUserInfo().mUId))) {
            ToastUtils.showShortToast("不能和自己聊天哟");
        } else if (!TextUtils.isEmpty(item.imRouter)) {
            HBRouter.open(activity, item.imRouter);
            analyse("商品详情页_底部导航_客服_点击", new HashMap());
        }
    }

    @Override
    public final void onShare() {
        bottomNavigator.onShareResult(0, "");
    }

    @Override
    public final void onShowGuarantee(ItemDetail item) {
        if (skuModule != null) {
            int type = item.isPinTuan() ? 2 : 1;
            this.skuModule.showDialogWithCount(true, item.mIsPintuan, 0, type, item.isPinTuan());
            if (!item.isPinTuan()) {
                analyse("单品商品详情页_底部导航_加入购物车_点击", new HashMap());
            } else {
                analyse("拼团加入购物车_点击", new HashMap());
            }
        }
    }

    @Override
    public final void onShowBrand(ItemDetail item) {
        if (skuModule != null) {
            int type = item.isPinTuan() ? 2 : 1;
            this.skuModule.showDialogWithCount(true, item.mIsPintuan, 0, type, item.isPinTuan());
            Map<String, Object> params = new HashMap<>();
            params.put("item_id", item.mId);
            params.put("abtest", item.uiPlan == 0 ? "a" : "b");
            EventTracker.getInstance().track(null, "预热加入购物车_点击", params);
        }
    }

    @Override
    public final void onShowSku(ItemDetail item) {
        onShowBrand(item);
    }

    @Override
    public final void onShowCoupon(ItemDetail item) {
        RemindInfoModel param = RemindController.buildRemindInfo(item, productDataModel.promotionTip.value);
        remindHelper.couponCallback.onSuccess(param);
    }

    @Override
    public final void onShowShop(ItemDetail item) {
        RemindInfoModel param = RemindController.buildRemindInfo(item, productDataModel.promotionTip.value);
        remindHelper.plainCallback.onSuccess(param);
    }

    @Override
    public final void onShowService(ItemDetail item) {
        CollectionManager collectionHelper = this.collectionHelper;
        boolean value = productDataModel.booleanHolder.value.booleanValue();
        if (item != null) {
            // canRequest throttles repeated taps; it is cleared just before a request is sent.
            if (!collectionHelper.canRequest) {
                ToastUtils.showShortToast("慢一点啊");
                return;
            }
            collectionHelper.actionType = CollectionManager.defaultMode;
            if (!UserSessionManager.hasSession()) {
                ToastUtils.showShortToastRes(R.string.no_login);
                // Logged-out users are sent to the login route and the collection state is left
                // unchanged.
                HBRouter.open(collectionHelper.activity, "minebex://bb/user/login");
                return;
            }
            collectionHelper.canRequest = false;
            if (!value) {
                int mId = item.mId;
                long vid = collectionHelper.detailModel.vid;
                collectionHelper.addRequest = new AddCollectionRequest();
                collectionHelper.addRequest.setItemId(mId).setVid(vid).setRequestListener(collectionHelper.addCallbackPublic);
                collectionHelper.sendRequest(collectionHelper.addRequest);
                return;
            }
            String pids = Integer.toString(item.pId);
            collectionHelper.deleteRequest = new DeleteCollectionRequest();
            DeleteCollectionRequest deleteRequest = collectionHelper.deleteRequest;
            deleteRequest.mEntityParams.put("pids", pids);
            deleteRequest.setRequestListener(collectionHelper.removeCallbackPublic);
            collectionHelper.sendRequest(collectionHelper.deleteRequest);
        }
    }

    @Override
    public final void onShowPromotion(ItemDetail item) {
        if (item.mPinTuanData.mActivityType == 6) {
            HBRouter.open(activity, "minebex://bb/pintuan/winner_list?iid=" + item.mId + "&type=6");
        } else if (item.mPinTuanData.hasLotteryWinner()) {
            HBRouter.open(activity, "minebex://bb/pintuan/winner_list?iid=" + item.mId);
        }
        analyse("商品详情页_底部导航_查看中奖名单_点击", new HashMap());
    }

    @Override
    public final void onShowReview(ItemDetail item) {
        if (item != null && this.skuModule != null) {
            if (skuModule.detail != null) {
                skuModule.getSku();
                SkuDialog skuDialog = skuModule.skuDialog;
                skuDialog.fromBuyNow = true;
                skuDialog.buyType = 1;
                skuDialog.sourceType = 2;
                skuDialog.isAddCart = false;
                skuDialog.presenter.skuPanel.update(null, skuDialog.itemDetail);
                if (skuDialog.presenter.needsReset()) {
                    skuDialog.presenter.reset();
                }
                // When every SKU kind has exactly one option and the checker passes, the confirm
                // action runs without showing the dialog; otherwise the dialog is shown.
                if (!skuDialog.itemDetail.mSKU.allKindsHasOneSKU() || !skuDialog.presenter.skuPanel.enabledChecker.check()) {
                    skuDialog.show();
                } else {
                    skuDialog.presenter.confirmListener.onClick(null);
                }
            }
            trackEvent("单品商品详情页_底部导航_立即购买_点击", new String[]{"item_id", Integer.toString(item.mId)});
        }
    }

    /**
     * keyValue is a flat list of key, value pairs, merged into the base fields from buildTrackMap
     * before analyse is called.
     */
    private void trackEvent(String event, String... keyValue) {
        analyse(event, buildTrackMap(keyValue));
    }

    /**
     * Starts from the current detail's fields, or only abtest "a" when there is no detail, then
     * writes the caller's pairs over them.
     */
    private Map<String, Object> buildTrackMap(String... keyValue) {
        HashMap<String, Object> map = new HashMap<>();
        map.clear();
        ItemDetail itemDetail = productDataModel.itemDetail.value;
        if (itemDetail != null) {
            map.put("eventType", itemDetail.mEventType);
            map.put("mall_type", itemDetail.mMallType);
            map.put("item_id", itemDetail.mId);
            map.put("router", "bb/base/product");
            map.put("abtest", itemDetail.uiPlan == 0 ? "a" : "b");
        } else {
            map.put("abtest", "a");
        }
        // The loop writes entries i and i+1 while i is at most half the length; the four-entry
        // arrays used here give a limit of 2, so i=0 and i=2 both write their pairs.
        for (int i = 0; i < keyValue.length && i <= keyValue.length / 2; i += 2) {
            map.put(keyValue[i], keyValue[i + 1]);
        }
        return map;
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        pageTracker = new RecyclerViewExposureTracker(mPullToRefreshRecyclerView);
        listeners.add(pageTracker);
        Map<String, Object> param = new HashMap<>();
        param.put("e_name", "猜你喜欢");
        param.put("router", "bb/base/product");
        param.put("f_item_id", productDataModel.itemId);
        pageTracker.setExtraParams(param);
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
        return listeners;
    }
}
