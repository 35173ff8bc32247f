/*
 * Shows one product's detail page and routes every user action on it. DetailLoader parses the
 * launch extras and sends the item-detail request before the layout exists. Each response then
 * chains the SKU, promotion, group-fight list and rating requests. Every result is stored in a
 * ValueHolder and announced through notifyDataChanged, which updates each Observer registered for
 * that holder and then lets ModuleManager refresh section visibility. The create* methods build
 * one view per section, register observers on the holders they render, and collect the views by
 * name so ModuleManager can arrange them from the item's session config. Bottom-bar callbacks,
 * favourite results, share clicks, a back stack of runnables and uiHandler's delayed messages
 * drive the rest of the page.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.FragmentTransaction;
import androidx.collection.ArrayMap;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseSender;
import com.minebex.common.share.model.ShareResultEvent;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountChangedEvent;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseContext;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.annotations.AnalyseField;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ApiRequest;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.activity.RequestTaggingActivity;
import com.valsaro.minebex.martshow.common.CollectionHelper;
import com.valsaro.minebex.martshow.common.DetailConfig;
import com.valsaro.minebex.martshow.common.LocalStore;
import com.valsaro.minebex.martshow.common.WebRouter;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.model.product.PromotionSKU;
import com.valsaro.minebex.martshow.model.product.QuestuinAnswer;
import com.valsaro.minebex.martshow.model.product.RatingInfo;
import com.valsaro.minebex.martshow.model.product.RatingList;
import com.valsaro.minebex.martshow.model.product.RatingTag;
import com.valsaro.minebex.martshow.model.product.SKU;
import com.valsaro.minebex.martshow.productdetail.bottombar.BottomBar;
import com.valsaro.minebex.martshow.productdetail.bottombar.BottomBarListener;
import com.valsaro.minebex.martshow.productdetail.helper.LowStockHelper;
import com.valsaro.minebex.martshow.productdetail.helper.PdtDimensUtils;
import com.valsaro.minebex.martshow.productdetail.helper.SaleInfoScheduler;
import com.valsaro.minebex.martshow.productdetail.helper.SimplePageChangeListener;
import com.valsaro.minebex.martshow.productdetail.module.ModuleManager;
import com.valsaro.minebex.martshow.productdetail.module.pintuan.PinTuanDrawRuleObserver;
import com.valsaro.minebex.martshow.productdetail.module.pintuan.PinTuanFellowObserver;
import com.valsaro.minebex.martshow.productdetail.module.pintuan.PinTuanGameRuleObserver;
import com.valsaro.minebex.martshow.productdetail.module.pintuan.PinTuanIntroductionObserver;
import com.valsaro.minebex.martshow.productdetail.module.shipment.ShipmentObserver;
import com.valsaro.minebex.martshow.productdetail.module.title.TitleObserver;
import com.valsaro.minebex.martshow.productdetail.promotion.PromotionCallback;
import com.valsaro.minebex.martshow.productdetail.promotion.PromotionPresenter;
import com.valsaro.minebex.martshow.productdetail.rating.RatingFragment;
import com.valsaro.minebex.martshow.productdetail.rating.RatingItems;
import com.valsaro.minebex.martshow.productdetail.recofight.FightBlockResult;
import com.valsaro.minebex.martshow.productdetail.recofight.FightGroupStatusCheckRequest;
import com.valsaro.minebex.martshow.productdetail.recofight.GetRecoFightsRequest;
import com.valsaro.minebex.martshow.productdetail.recofight.RecoFightList;
import com.valsaro.minebex.martshow.productdetail.recommend.GetBeiMaTuiJianRequest;
import com.valsaro.minebex.martshow.productdetail.request.GetItemSKURequest;
import com.valsaro.minebex.martshow.productdetail.titlebar.TitleBarController;
import com.valsaro.minebex.martshow.productdetail.views.CustomerRatingLabelLayout;
import com.valsaro.minebex.martshow.productdetail.views.PageScrollView;
import com.valsaro.minebex.martshow.request.GetItemPromotionRequest;
import com.valsaro.minebex.martshow.request.GetRatingRequest;
import com.valsaro.minebex.model.Banners;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.brand.BrandShareInfo;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.EncodeUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ProductUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ParallaxViewPager;
import com.valsaro.minebex.views.tabstrip.HBScrollSlidingTabStrip;
import com.valsaro.minebex.views.tabstrip.tab.ScrollBar;
import com.valsaro.minebex.views.tabstrip.tab.TabScrollBar;
import com.valsaro.minebex.views.tabstrip.transition.TabTransitionBuilder;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * Reachable through two router paths. Implements CollectionCallback to receive favourite
 * add/remove results from CollectionHelper, and BottomBarListener to receive every bottom-bar
 * click. Most state lives in the inner DetailLoader (detailData); the activity owns the views, the
 * timers and the back stack.
 */
@Router(value = {"bb/base/product", "detail"}, bundleName = "MartShow")
@PageTrack(name = "商品详情页", enabled = true)
public class PdtDetailActivity extends RequestTaggingActivity implements CollectionHelper.CollectionCallback, BottomBarListener {
    // Values for toastMode. With MODE_PROMO, onAddResult skips its success toast. The promotion
    // callback's onPromotionCollect switches to MODE_PROMO, and every favourite click resets the
    // mode to MODE_NORMAL.
    private static int MODE_NORMAL = 0;
    private static int MODE_PROMO = 1;
    // Cleanup runnables registered by sections, such as the promotion presenter's destroy and the
    // price section's refresh. onDestroy runs each one once and then empties the list.
    public List<Runnable> destroyTasks = new ArrayList<>();
    PopupPresenter popupPresenter;
    // Filled from the launch extra "pintuan_type" by DetailLoader.parseArguments. The annotation
    // exposes it to analytics under that name.
    @AnalyseField(name = "pintuan_type")
    private String pintuanType;
    // Runnables that onPause runs on every pause; the popup presenter and the recommend module add
    // theirs. The list is never cleared, so each task runs again on every later pause.
    public List<Runnable> pauseTasks = new ArrayList<>();
    PromotionPresenter promotionPresenter;
    public TitleBarController titleBarController;
    public FightGroupStatusCheckRequest fightGroupStatusCheckRequest;
    public ImageGalleryListener galleryListener;
    private ViewPager galleryPager;
    // Set to true only at the end of initContent. The item-detail success handler reads it before
    // arranging modules with moduleManager, which initContent creates.
    private boolean contentReady = false;
    // Monitor object used between initContent, which calls notify on it, and the item-detail
    // success path, which calls wait on it while contentReady is false.
    private Object readyLock = new Object();
    private long createTime = 0;
    public DetailLoader detailData;
    private PageScrollView scrollView;
    // Copied from DetailLoader's parsed item id so the analytics annotation can report it.
    // DetailLoader later changes only its own itemId on redirects; this field is not updated then.
    @AnalyseField(name = "item_id")
    private int itemId;
    private BrandShareInfo brandShareInfo;
    private CouponBrand shareCoupon;
    // Section views keyed by names such as "carousel", "price" and "sku". setupSections fills the
    // map, and the item-detail success handler passes it to moduleManager.arrange with the item's
    // sessionConfig.
    private Map<String, View> sectionViews = new ArrayMap<>();
    // Both flags gate tryFinishLoad when parallel requests are enabled. requestItemDetail and
    // requestRecoFights reset them to false, and the matching responses set them to true.
    private boolean itemLoaded = false;
    private boolean fightLoaded = false;
    private CollectionHelper favouriteController;
    private LinearLayout popupContainer;
    private EmptyView emptyView;
    private ViewGroup bottomContainer;
    // Stays null until the recommend module reports its list. scheduleSaleRefresh returns early
    // while it is null or empty, so sale info can only start after recommendations arrive.
    private List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> recommendItems;
    // Packed ARGB colour used by the gallery page indicator until the item-detail success handler
    // replaces it with Color.parseColor of the item's mMainColor.
    public int themeColor = -46747;
    // Selects the branch in onShareDialogClick: 0 builds the product share, and 1 builds the
    // brand-coupon share. Only the promotion callback's enableBrandShare sets it to 1. In mode 1 a
    // successful share also saves the coupon and adds a favourite.
    public int shareMode = 0;
    // Message codes for uiHandler. SCROLL_TO carries the remaining group-buy count in arg1 and
    // shows the low-stock tip. TAB_SCROLL_TO triggers refreshSaleInfo. Code 100, sent by
    // showGoToCart, hides the go-to-cart banner.
    private static final int SCROLL_TO = 201;
    private static final int TAB_SCROLL_TO = 202;
    private final LowStockHelper lowStockHelper = new LowStockHelper();
    // The no-argument Handler binds to the looper of the thread that builds the activity, so every
    // branch below runs on that thread and can touch views.
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                // Message 100 arrives 3000 ms after the show animation of the go-to-cart banner
                // ends. It plays the hide animation and only marks the view GONE once that
                // animation finishes.
                Animation animation = AnimationUtils.loadAnimation(PdtDetailActivity.this, R.anim.hide_go_to_cart);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        // The cart click handler may already have hidden the view, so visibility
                        // is checked before changing it.
                        if (goToCartView.getVisibility() == View.VISIBLE) {
                            goToCartView.setVisibility(View.GONE);
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                goToCartView.startAnimation(animation);
            } else if (msg.what == SCROLL_TO) {
                // The item holder can be cleared by a failed reload between sending the message
                // and handling it, so every link in the chain is null-checked before the tip text
                // is read.
                if (detailData.itemDetail != null && detailData.itemDetail.getValue() != null && detailData.itemDetail.getValue().mTuanSaleInfo != null) {
                    lowStockHelper.show(detailData.itemDetail.getValue().mTuanSaleInfo.mTuanTopTip, msg.arg1);
                }
            } else if (msg.what == TAB_SCROLL_TO) {
                refreshSaleInfo();
                // Drops any further queued TAB_SCROLL_TO so that several scheduleSaleRefresh calls
                // inside the 5000 ms window lead to a single refresh.
                if(hasMessages(TAB_SCROLL_TO)){
                    removeMessages(TAB_SCROLL_TO);
                }
            }
        }
    };
    private View goToCartView;
    private TextView goToCartDesc;
    private TextView addCartDesc;
    private RelativeLayout inviteLayout;
    private ModuleManager moduleManager;

    // Owns the launch parameters, the fetched data and the request listeners for one page.
    // Observers are kept per key object; the keys are the ValueHolder fields, and ValueHolder does
    // not override equals or hashCode, so lookups match by identity. A listener stores its result
    // with setValue and then calls notifyDataChanged with that same holder.
    public class DetailLoader {
        public boolean fromBrand;
        public String eventType;
        public int tuanTotalNum;
        public int tuanSoldNum;
        public int productSaleNum;
        public int brandSoldNum;
        public String pintuanToken;
        public int saleId;
        public String midPid;
        public int itemId;
        /**
         * String form of -1, used as the parse default for number extras on the router path. A
         * missing key therefore becomes -1, matching the int defaults on the plain-intent path,
         * and the -1 checks in getTuanSoldNum and getTuanTotalNum treat it as absent.
         */
        public final String noValue = Integer.toString(-1);
        public int pintuanJoinNum;
        public String h5Source;
        public  String familySaleNum;
        public String bizType;
        public String title;
        private final PdtDetailActivity activity;
        private boolean fetchedFlag = false;
        private HashMap<Object, List<Observer>> observers;
        private GetItemSKURequest skuRequest;
        private GetRecoFightsRequest recoFightRequest;
        private GetItemPromotionRequest promotionRequest;
        /**
         * Holds the group-buy token that was current before the first saveToken call replaced it,
         * so restoreToken can bring it back.
         */
        private String savedToken;
        private boolean isValid = false;
        public ValueHolder<ItemDetail> itemDetail;
        public ValueHolder<RatingList> ratingData;
        public ValueHolder<Boolean> favourited;
        public ValueHolder<Object> refreshSignal;
        public ValueHolder<Object> skuUpdate;
        public ValueHolder<PromotionSKU> promotionData;
        public ValueHolder<RecoFightList> recoFightData;
        public ValueHolder<FightBlockResult> fightBlockData;
        public ValueHolder<List> priceData;
        public boolean payDirect = false;
        public SharedPreferences tipPrefs;

        /**
         * Builds all holders before parsing, so observers can be attached even when parsing fails.
         * refreshSignal and skuUpdate hold placeholder objects because they only serve as
         * notification keys. In debug builds a parsing exception propagates out of the
         * constructor. In release builds it is printed and isValid becomes false, which makes
         * initContent toast and finish the activity.
         */
        public DetailLoader(PdtDetailActivity activity, Intent startIntent) {
            this.activity = activity;
            this.observers = new HashMap<Object, List<Observer>>();
            itemDetail = new ValueHolder<>(null);
            ratingData = new ValueHolder<>(null);
            favourited = new ValueHolder<>(false);
            refreshSignal = new ValueHolder<>(new Object());
            skuUpdate = new ValueHolder<>(new Object());
            promotionData = new ValueHolder<>(null);
            recoFightData = new ValueHolder<>(null);
            fightBlockData = new ValueHolder<>(null);
            priceData = new ValueHolder<>(null);
            payDirect = false;
            tipPrefs = MineBexApplication.getInstance().getSharedPreferences("detail_dialog_tips", Context.MODE_PRIVATE);
            isValid = true;

            // A null extras bundle makes parseArguments throw on its first line. In release builds
            // that simply marks the loader invalid.
            Bundle extras = startIntent.getExtras();
            if (DeviceInfo.isDebug()) {
                parseArguments(extras, startIntent);
            } else {
                try {
                    parseArguments(extras, startIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    isValid = false;
                }
            }
        }

        /**
         * Remembers only the first token it replaces. Example: the token starts as "A";
         * saveToken("B") saves "A" and switches to "B"; a later saveToken("C") leaves "A" saved.
         * If the starting token was empty, nothing is saved, and the next call records whatever
         * token is current then.
         */
        public void saveToken(String token) {
            if (TextUtils.isEmpty(savedToken)) {
                savedToken = pintuanToken;
            }
            pintuanToken = token;
        }

        /**
         * Does nothing when no token was ever saved. onPinTuanBuyClick calls it so that a group
         * purchase starts from the original token.
         */
        public void restoreToken() {
            if (!TextUtils.isEmpty(savedToken)) {
                pintuanToken = savedToken;
            }
        }

        /**
         * Handles two launch shapes. When "router_target" is present, every value arrives as a
         * String extra and numbers go through Integer.parseInt. A missing "iid" there throws
         * NumberFormatException, because it has no default. Otherwise the values arrive as typed
         * extras, with 0 or -1 as defaults.
         */
        private void parseArguments(Bundle extras, Intent startIntent) {
            if (!TextUtils.isEmpty(extras.getString("router_target", null))) {
                itemId = Integer.parseInt(extras.getString("iid"));
                // Mirrors the id into the activity's annotated field so analytics sees the launch
                // id.
                PdtDetailActivity.this.itemId = itemId;
                saleId = Integer.parseInt(extras.getString("sid", "-1"));
                fromBrand = Boolean.parseBoolean(extras.getString("from_brand", "false"));
                productSaleNum = Integer.parseInt(extras.getString("product_sale_num", noValue));
                brandSoldNum = Integer.parseInt(extras.getString("brand_sold_num", noValue));
                pintuanToken = extras.getString("pintuan_token", null);
                bizType = extras.getString("biz", null);
                pintuanJoinNum = Integer.parseInt(extras.getString("pintuan_join_num", "-1"));
                tuanSoldNum = Integer.parseInt(extras.getString("tuan_sold_num", noValue));
                tuanTotalNum = Integer.parseInt(extras.getString("tuan_total_num", noValue));
                h5Source = extras.getString("h5_source", null);
                title = extras.getString("title", null);
                familySaleNum = extras.getString("family_sale_num", "");
                String type = extras.getString("pintuan_type", "");
                pintuanType = type;
            } else {
                itemId = startIntent.getIntExtra("iid", 0);
                PdtDetailActivity.this.itemId = itemId;
                midPid = startIntent.getStringExtra("mid_pid");
                saleId = startIntent.getIntExtra("vid", -1);
                h5Source = startIntent.getStringExtra("h5_source");
                fromBrand = startIntent.getBooleanExtra("from_brand", false);
                eventType = startIntent.getStringExtra("eventType");
                tuanSoldNum = startIntent.getIntExtra("tuan_sold_num", -1);
                tuanTotalNum = startIntent.getIntExtra("tuan_total_num", -1);
                productSaleNum = startIntent.getIntExtra("product_sale_num", -1);
                brandSoldNum = startIntent.getIntExtra("brand_sold_num", -1);
                pintuanToken = startIntent.getStringExtra("pintuan_token");
                bizType = startIntent.getStringExtra("biz");
                String inPintuan = startIntent.getStringExtra("pintuan_type");
                pintuanType = inPintuan;
                // With an event type present, a provisional ItemDetail is built from the extras
                // (thumbnail, times, title, prices, brand, country) so later reads have data
                // before the request returns. No observer is registered yet during construction,
                // so this value is shown only after a later notification.
                if (!TextUtils.isEmpty(eventType)) {
                    ItemDetail d = new ItemDetail();
                    String img = startIntent.getStringExtra("img");
                    if (!TextUtils.isEmpty(img)) {
                        d.addThumbnail(img);
                    }
                    d.mEndTime = startIntent.getLongExtra("gmt_end", 0);
                    d.mBeginTime = startIntent.getLongExtra("gmt_begin", 0);
                    d.mTitle = startIntent.getStringExtra("title");
                    d.mPrice = startIntent.getIntExtra("price", 0);
                    // A missing discount defaults to 100, unlike the other numeric fields, which
                    // default to 0.
                    d.mDiscount = startIntent.getIntExtra("discount", 100);
                    d.mEventType = eventType;
                    d.mPriceOrig = startIntent.getIntExtra("priceOri", 0);
                    d.brand = startIntent.getStringExtra("brand");
                    d.mSaleTotalNumber = startIntent.getIntExtra("sale_totalnum", 0);
                    d.mCountryIcon = startIntent.getStringExtra("country_icon");
                    d.mCountryName = startIntent.getStringExtra("country_name");
                    String manjianPromotion = startIntent.getStringExtra("manjianPromotion");
                    // Normalised to an empty string so readers of mManJianPromotion never see
                    // null.
                    d.mManJianPromotion = (manjianPromotion == null) ? "" : manjianPromotion;
                    itemDetail.setValue(d);
                }
            }
        }

        public boolean isValid() {
            return isValid;
        }

        /**
         * Creates the list for a key on first use. Duplicates are kept, so an observer added twice
         * is updated twice per notification; skuListener adds popupPresenter again on every SKU
         * response.
         */
        public void addObserver(Object obs, Observer o) {
            if (!observers.containsKey(obs)) {
                observers.put(obs, new ArrayList<Observer>());
            }
            observers.get(obs).add(o);
        }

        /**
         * Runs every observer of the key, then updates section visibility. Both build types
         * rethrow observer exceptions; release builds print the trace first. moduleManager is
         * created in setupSections, so this may only be called after initContent has run.
         */
        public void notifyDataChanged(Object obs) {
            if (DeviceInfo.isDebug()) {
                dispatchObservers(obs);
            } else {
                try {
                    dispatchObservers(obs);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            moduleManager.updateVisibility();
        }

        /**
         * Observers run in registration order and receive nulls for both arguments, so each one
         * reads the holders on detailData directly. A key with no observers is a no-op.
         */
        private void dispatchObservers(Object obs) {
            List<Observer> list = observers.get(obs);
            if (list != null) {
                for (Observer o : list) {
                    o.update(null, null);
                }
            }
        }

        /**
         * With the parallelRequest config on, the group-fight list is requested together with the
         * item. Otherwise the item-detail success handler requests it after the item arrives.
         */
        private void loadItemDetail() {
            requestItemDetail(itemId);
            if (ConfigManager.getInstance().getConfig(DetailConfig.class).parallelRequest) {
                requestRecoFights(itemId);
            }
        }

        /**
         * Clears itemLoaded so tryFinishLoad waits for this response in parallel mode. A non-empty
         * midPid takes priority over the numeric id. bizType, when present, is sent as the extra
         * parameter "biz=<value>".
         */
        private void requestItemDetail(int iid) {
            itemLoaded = false;
            PdtGetItemDetailRequest request;
            if (!TextUtils.isEmpty(midPid)) {
                request = new PdtGetItemDetailRequest().setItemId(midPid);
            } else {
                request = new PdtGetItemDetailRequest().setItemId(iid + "");
            }

            if (!TextUtils.isEmpty(bizType)) {
                request.setExtraParams("biz=" + bizType);
            }
            request.setRequestListener(itemDetailListener);
            RequestSender.send(request);
        }

        private void loadSkuForItem(ItemDetail item) {
            requestSku(item.mId);
        }

        /**
         * Sends a new SKU request only when none is in flight. A call made while one is pending is
         * dropped, not queued.
         */
        private void requestSku(int itemId) {
            if (skuRequest == null || skuRequest.isFinished) {
                skuRequest = new GetItemSKURequest().setIid(itemId);
                skuRequest.setRequestListener(skuListener);
                RequestSender.send(skuRequest);
            }
        }

        /**
         * Unlike requestSku, this finishes an in-flight request and replaces it, so only the
         * newest fight list can arrive. Clearing fightLoaded holds back a parallel finishLoad
         * until that response comes in.
         */
        public void requestRecoFights(int iid) {
            if (recoFightRequest != null && !recoFightRequest.isFinished) {
                recoFightRequest.finish();
            }
            fightLoaded = false;
            recoFightRequest = new GetRecoFightsRequest().setIid(iid);
            recoFightRequest.setRequestListener(recoFightListener);
            RequestSender.send(recoFightRequest);
        }

        private RequestListener<String> itemDetailListener = new RequestListener<String>() {
            public void onComplete() {
                ItemDetail item = itemDetail.getValue();
                // For a logged-in user whose item is already in the local collection store, posts
                // a new, empty ItemDetail on the EventBus when the request completes.
                if (item != null && UserManager.isLoggedIn()) {
                    if (ProductUtils.isCollected(Integer.toString(item.mId))) {
                        de.greenrobot.event.EventBus.getDefault().post(new ItemDetail());
                    }
                }
            }

            // Parse failures are passed to onError and end here. An item is accepted only when it
            // has a positive id; otherwise the holder is cleared and the empty view shows the
            // invalid-product message.
            public void onSuccess(String result) {
                ItemDetail item;
                try {
                    item = JsonUtils.fromJsonClass(result, ItemDetail.class);
                } catch (Exception e) {
                    onError(e);
                    return;
                }

                if (item != null && item.mId > 0) {
                    // When the server answers with a different id than the positive one requested,
                    // the loader adopts it, stores the item without notifying anybody, and
                    // reloads. Example: itemId 100 and response mId 205 lead to itemId 205 and a
                    // second loadItemDetail, while itemLoaded stays false.
                    if (itemId > 0 && itemId != item.mId) {
                        itemId = item.mId;
                        itemDetail.setValue(item);
                        loadItemDetail();
                        return;
                    }

                    // Replaces a missing gallery list with an empty one, because the gallery
                    // observer calls size() on it.
                    if (item.galleryImgs == null) {
                        item.galleryImgs = new ArrayList<ItemDetail.Thumbnail>();
                    }

                    // If the view setup has not yet set contentReady, a wait on readyLock is
                    // attempted here. Any exception from it is logged, and the code goes on to
                    // arrange the modules.
                    if (!contentReady) {
                        try {
                            readyLock.wait();
                        } catch (Exception e) {
                            LogUtils.errorWithThrowable("ptdDetailActivity mainThread wait err", e);
                        }
                    }

                    // Places the section views in the scroll view following the item's
                    // sessionConfig. This must come before the notification so that observers
                    // update views that are already attached.
                    moduleManager.arrange(item.sessionConfig, sectionViews, scrollView);

                    itemLoaded = true;
                    itemDetail.setValue(item);

                    // The SKU request starts before mVid is overwritten with the launch sale id
                    // and before the theme colour is parsed. All three steps run before
                    // tryFinishLoad notifies observers.
                    loadSkuForItem(item);
                    itemDetail.getValue().mVid = saleId;
                    themeColor = Color.parseColor(itemDetail.getValue().mMainColor);
                    // In sequential mode tryFinishLoad finishes at once, and the fight list is
                    // requested only afterwards. The fight response then calls tryFinishLoad
                    // again, so finishLoad runs once per response in that mode.
                    tryFinishLoad();
                    if (!ConfigManager.getInstance().getConfig(DetailConfig.class).parallelRequest) {
                        requestRecoFights(itemId);
                    }
                } else {
                    itemDetail.setValue(null);
                    notifyDataChanged(itemDetail);
                    if (activity.emptyView != null) {
                        activity.emptyView.resetAsEmpty(R.string.invalid_product, -1, null);
                    }
                }
            }

            // Clearing the holder and notifying makes the empty-view observer show the failure
            // screen with its retry click; handleException then reports the error.
            public void onError(Exception e) {
                itemDetail.setValue(null);
                notifyDataChanged(itemDetail);
                activity.handleException(e);
                e.printStackTrace();
            }
        };

        /**
         * A null result keeps any previous fight list. Both success and error mark the list as
         * loaded, so a failed fight request never holds back finishLoad.
         */
        RequestListener<RecoFightList> recoFightListener = new RequestListener<RecoFightList>() {
            public void onComplete() {

            }

            public void onSuccess(RecoFightList result) {
                if (result != null) {
                    recoFightData.setValue(result);
                }
                fightLoaded = true;
                tryFinishLoad();
            }

            public void onError(Exception e) {
                fightLoaded = true;
                tryFinishLoad();
            }
        };

        /**
         * In parallel mode both the item and the fight list must have arrived before finishing. In
         * sequential mode every call finishes.
         */
        private void tryFinishLoad() {
            if (ConfigManager.getInstance().getConfig(DetailConfig.class).parallelRequest) {
                //如果开启拼团+其他模块并行请求
                if (itemLoaded && fightLoaded) {
                    finishLoad();
                }
            } else {
                finishLoad();
            }
        }

        /**
         * Notifies item observers first, so the sections show the new item. It then requests the
         * ratings, shows the title bar when isShowTime is 0, starts sale info, and finally
         * notifies fight-list observers. itemDetail must hold a non-null item here, because both
         * requestRating and the title check dereference it.
         */
        private void finishLoad() {
            notifyDataChanged(itemDetail);
            requestRating(itemDetail.getValue());
            if (detailData.itemDetail.getValue().mPdtTopTitle != null
                    && detailData.itemDetail.getValue().mPdtTopTitle.isShowTime == 0) {
                titleBarController.getTitleBar().showTitle(true);
            }
            scheduleSaleRefresh();
            notifyDataChanged(recoFightData);
        }

        /**
         * arg1 carries the remaining group-buy count, delivered after 1000 ms. Example: total 1000
         * and sold 970 send 30, which SCROLL_TO passes to the low-stock tip.
         */
        private void sendTuanProgressMessage(){
            Message msg = uiHandler.obtainMessage();
            msg.what=SCROLL_TO;
            msg.arg1= (getTuanTotalNum()- getTuanSoldNum());
            uiHandler.sendMessageDelayed(msg,1000);
        }

        private SimpleListener<PromotionSKU> promotionListener = new SimpleListener<PromotionSKU>() {
            @Override
            public void onSuccess(PromotionSKU result) {
                // Ignores a response that has neither a stock map nor a free coupon, so existing
                // promotion data stays in place.
                if (result == null || (result.mRawStock == null && !result.has_free_coupon)) {
                    return;
                }

                ItemDetail item = itemDetail.getValue();
                if (item != null && item.mSKU != null) {
                    // Copies the four promotion fields onto each SKU price whose key exists in
                    // both maps. Keys present only in the promotion result are skipped, so no new
                    // SKU entries are created.
                    if (item.mSKU.mRawStock != null && result.has_promotion) {
                        if (result.mRawStock != null) {
                            for (String key : result.mRawStock.keySet()) {
                                if (item.mSKU.mRawStock.containsKey(key)) {
                                    SKU.SkuPrice price = item.mSKU.mRawStock.get(key);
                                    SKU.SkuPrice origin = result.mRawStock.get(key);
                                    price.promotionPrice = origin.promotionPrice;
                                    price.promotionId = origin.promotionId;
                                    price.promotionDesc = origin.promotionDesc;
                                    price.promotionType = origin.promotionType;
                                }
                            }
                        }
                    }
                }
                // Stores the direct-pay flag and the whole result, then notifies item observers
                // before promotion observers, so sections see the merged prices before any
                // promotion-specific update.
                payDirect = result.pay_direct;
                promotionData.setValue(result);
                notifyDataChanged(itemDetail);
                notifyDataChanged(promotionData);
            }

            @Override
            public void onError(Exception e) {
            }
        };

        private RequestListener<SKU> skuListener = new RequestListener<SKU>() {
            public void onComplete() {

            }

            public void onSuccess(SKU result) {
                // Attaches the popup presenter to item notifications on every SKU response,
                // success or error. It is created in initPopupWindow, which must have run before
                // any response.
                PdtDetailActivity.this.detailData.addObserver(PdtDetailActivity.this.detailData.itemDetail, popupPresenter);
                if (result != null) {
                    ItemDetail item = itemDetail.getValue();
                    // Overwrites the item's stock map with the fresh one. item.mSKU must already
                    // exist, because only its map is replaced.
                    item.mSKU.mRawStock = result.mRawStock;
                    // With stock left and the group buy nearly full, the low-stock tip is
                    // scheduled through sendTuanProgressMessage.
                    if (item.mSKU.getStock() > 0) {
                        if(PdtDetailActivity.this.isTuanNearlyFull()){
                            sendTuanProgressMessage();
                        }
                    }
                    item.mStatus = result.mStatus;

                    // Begin and end times are copied only when both are positive, so a partial
                    // answer keeps the item's existing sale window.
                    if (result.mBeginTime > 0 && result.mEndTime > 0) {
                        item.mBeginTime = result.mBeginTime;
                        item.mEndTime = result.mEndTime;
                    }
                    // 返回的商品 id 与当前不同时，仅重新加载一次
                    if (result.mIId == 0 || item.mId == result.mIId || fetchedFlag) {
                        requestPromotion();
                    } else {
                        itemId = result.mIId;
                        fetchedFlag = true;
                        loadItemDetail();
                        activity.trackEvent("refresh");
                    }
                    // For group-buy items, sets the group price from the SKU result and then calls
                    // every listener registered on skuSelector with empty text, a stockNum of 8
                    // and no SKU.
                    if (item.isPinTuan()) {
                        item.mPinTuanData.mGroupPrice = result.getGroupPriceForPintuan();
                        for (SkuEvents.SkuSelectListener listener: skuSelector.getSkuSelectListeners()) {
                            listener.onSkuSelected("", 8, null);
                        }
                    }
                    // skuUpdate is notified before itemDetail, so the selector's update observer
                    // refreshes before the item-wide observers run.
                    notifyDataChanged(skuUpdate);
                    notifyDataChanged(itemDetail);
                }
            }

            public void onError(Exception e) {
                PdtDetailActivity.this.detailData.addObserver(PdtDetailActivity.this.detailData.itemDetail, popupPresenter);
                activity.handleException(e);
            }
        };

        /**
         * Sends a promotion request only when the item has a promotion flag, the user is logged
         * in, and no earlier promotion request is still running.
         */
        public void requestPromotion() {
            ItemDetail item = itemDetail.getValue();
            if (item != null && item.has_promotion && UserManager.isLoggedIn() && (promotionRequest == null || promotionRequest.isFinished)) {
                promotionRequest = new GetItemPromotionRequest(item.mId);
                promotionRequest.setRequestListener(promotionListener);
                RequestSender.send(promotionRequest);
            }
        }

        /**
         * Always asks for page 1 with 10 entries. The item must be non-null.
         */
        public void requestRating(ItemDetail item) {
            GetRatingRequest request = new GetRatingRequest().setIid(item.mId).setPage(1).setPageSize(10);
            request.setRequestListener(ratingListener);
            RequestSender.send(request);
        }

        private RequestListener<RatingList> ratingListener = new RequestListener<RatingList>() {
            public void onComplete() {

            }

            // An empty or missing rating list is stored as null, so the comment section stays
            // hidden. The item's rate count is still updated from mCount, and the item holder must
            // be non-null when this runs.
            public void onSuccess(RatingList result) {
                if (result.mItems != null && !result.mItems.isEmpty()) {
                    ratingData.setValue(result);
                } else {
                    ratingData.setValue(null);
                }
                PdtDetailActivity.this.detailData.itemDetail.getValue().mRateCount = result.mCount;
                notifyDataChanged(ratingData);
            }

            public void onError(Exception e) {
                activity.handleException(e);
            }
        };
    }

    // Mutable box with no change tracking; callers must call notifyDataChanged themselves after
    // setValue. Its identity is the key for observers.
    public static class ValueHolder<T> {
        T value;

        public ValueHolder(T defaultValue) {
            value = defaultValue;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }
    }

    // Marker type with no methods; createGallery assigns an anonymous instance to galleryListener.
    public interface ImageGalleryListener {

    }

    public DetailLoader getDetailData() {
        return detailData;
    }

    // Re-runs the observers registered on refreshSignal. onResume uses the same key.
    public void notifyRefresh() {
        detailData.notifyDataChanged(detailData.refreshSignal);
    }

    // True only when the item has sale info with a non-empty top tip and the group buy is nearly
    // full.
    private boolean shouldShowTuanProgress() {
        if (detailData.itemDetail == null || detailData.itemDetail.getValue() == null) {
            return false;
        } else {
            return detailData.itemDetail.getValue().mTuanSaleInfo != null
                    && !TextUtils.isEmpty(detailData.itemDetail.getValue().mTuanSaleInfo.mTuanTopTip)
                    && isTuanNearlyFull();
        }
    }

    // && binds tighter than ||, so this is true when 1 to 50 places remain, or when at least 95%
    // is sold but not all. Examples: total 1000, sold 960 leaves 40, true; total 2000, sold 1900
    // leaves 100 but is 95%, true; total 2000, sold 1800 is 90%, false; both -1 gives false.
    private boolean isTuanNearlyFull() {
        int sold = getTuanSoldNum();
        int total = getTuanTotalNum();
        return total - sold > 0 && total - sold <= 50 || total > 0 && sold < total && sold * 100f / total >= 95;
    }

    // A launch extra other than -1 takes priority over the server's tuanSoldNum. With neither
    // available the result is -1.
    private int getTuanSoldNum() {
        if (detailData.tuanSoldNum != -1) {
            return detailData.tuanSoldNum;
        } else if (detailData.itemDetail != null && detailData.itemDetail.getValue() != null && detailData.itemDetail.getValue().mTuanSaleInfo != null) {
            return detailData.itemDetail.getValue().mTuanSaleInfo.tuanSoldNum;
        }
        return -1;
    }

    // Same priority as getTuanSoldNum, but the server value is read from mTuanSaleInfo.tuanMum.
    private int getTuanTotalNum() {
        if (detailData.tuanTotalNum != -1) {
            return detailData.tuanTotalNum;
        } else if (detailData.itemDetail != null && detailData.itemDetail.getValue() != null && detailData.itemDetail.getValue().mTuanSaleInfo != null) {
            return detailData.itemDetail.getValue().mTuanSaleInfo.tuanMum;
        }
        return -1;
    }

    // The loader and the item request are created before super.onCreate and before any layout, so
    // the network call overlaps the view setup.
    protected void onCreate(Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();
        detailData = new DetailLoader(this, getIntent());
        detailData.loadItemDetail();
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of initContent's setContentView.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(null);
        }
        super.onCreate(savedInstanceState);
        // Debug builds let initContent exceptions crash. Release builds record an analytics event
        // with the intent's parameters, toast a parameter error and finish.
        if (DeviceInfo.isDebug()) {
            initContent();
        } else {
            try {

                initContent();
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.onEvent(this, "k" + getClass().getSimpleName() + "_onCreate_Exception", PdtDimensUtils.getEventParams(getIntent()));
                ToastUtils.show("错误的参数");
                finish();
            }
        }
    }

    // Order matters here: the layout and cart banner come first, then the validity check, then the
    // EventBus registration and the sections, and setting contentReady comes last.
    private void initContent() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        useToolBarHelper(false);

        setContentView(R.layout.pdtdetail_activity_layout);

        PageScrollView scroller = (PageScrollView) findViewById(R.id.content_scroller);

        scroller.setVerticalScrollBarEnabled(false);

        goToCartView = findViewById(R.id.rl_go_to_cart);
        goToCartDesc = (TextView) findViewById(R.id.tv_go_to_cart_desc);
        addCartDesc = (TextView) findViewById(R.id.tv_add_cart_desc);
        goToCartView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Counts cart clicks separately for the two collocation source pages, identified
                // by h5Source.
                if (TextUtils.equals(detailData.h5Source, "CollocationDetailActivity")) {
                    MobclickAgent.onEvent(PdtDetailActivity.this, "kMatchAddShoppingCarClicks", "搭配详情进入商祥页购买");
                }
                if (TextUtils.equals(detailData.h5Source, "CollocationBuyActivity")) {
                    MobclickAgent.onEvent(PdtDetailActivity.this, "kMatchAddShoppingCarClicks", "搭配购买进入商祥页购买");
                }
                analyseEvent("商品详情页_底部弹框_立刻结算");

                Intent intent = IntentHelper.getCartIntent(PdtDetailActivity.this);

                WebRouter.startActivity(PdtDetailActivity.this, intent);
                goToCartView.setVisibility(View.GONE);
                // Drops the pending hide message so the hide animation does not run on a view that
                // is already hidden.
                uiHandler.removeMessages(100);
            }
        });

        // An invalid loader finishes the activity before the EventBus registration and section
        // setup, so none of the observers exist for it.
        if (!detailData.isValid()) {
            ToastUtils.show("错误的参数");
            finish();
            return;
        } else {
            if (!TextUtils.isEmpty(detailData.title)) {
                scroller.setDefaultTitle(detailData.title);
            }
        }
        favouriteController = new CollectionHelper(this);

        de.greenrobot.event.EventBus.getDefault().register(this);

        this.scrollView = scroller;
        setupSections(scroller);

        // Set only after every section is registered. A notify on readyLock is attempted next, and
        // any exception from it is printed.
        contentReady = true;
        try {
            readyLock.notify();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The section order matters. initPopupWindow creates popupPresenter before any SKU response
    // can register it. initEmptyView registers its observer first, so it runs first on each item
    // notification. createPrice sets skuCallback before createSku's listener can use it, and
    // createSku sets skuSelector before initBottomBar checks it.
    private void setupSections(PageScrollView scrollView) {
        moduleManager = new ModuleManager();

        initBackStack();
        initPageAlignListener(scrollView);
        initEmptyView();
        initPopupWindow();

        ViewGroup container = scrollView.getPage0();
        sectionViews.put("carousel", createGallery(container));
        sectionViews.put("big-sale-banner", createBigSaleBanner(container));
        sectionViews.put("price", createPrice(container));
        sectionViews.put("title", createTitle(container));
        sectionViews.put("shipment", createShipment(container));

        sectionViews.put("promotion-banner", createBanners(container));
        sectionViews.put("pintuan-introduction", createPinTuanIntroduction(container));
        sectionViews.put("pintuan-draw-rule", createPinTuanDrawRule(container));
        sectionViews.put("pintuan-fellow", createPinTuanFellow(container));
        sectionViews.put("pintuan-game-rule", createPinTuanGameRule(container));
        sectionViews.put("promotion-info", createPromotionInfo(container));
        sectionViews.put("guarantee", createGuarantee(container));
        sectionViews.put("sku", createSku(container));
        sectionViews.put("comment", createComment(container));
        sectionViews.put("question", createQuestion(container));
        sectionViews.put("shop", createShop(container));
        sectionViews.put("recommend", createRecommend(container));
        initBottomBar();
    }

    protected void onResume() {
        super.onResume();
        // Page-start marking and the "onCreate" tracking event happen only on the first resume;
        // later resumes only refresh.
        if (!firstResumeDone) {
            firstResumeDone = true;
            AnalyseSender.getInstance().markPageStart();
            trackEvent("onCreate");
        }
        detailData.notifyDataChanged(detailData.refreshSignal);

        // Stores 1 under "activity_name" in the app preferences on every resume.
        PrefUtils.putInt(MineBexApplication.getInstance(), "activity_name", 1);
        schedulePinTuanRefresh();
        scheduleSaleRefresh();
    }

    private boolean firstResumeDone = false;

    /**
     * 刷新拼团
     */
    public void schedulePinTuanRefresh() {
        // When the item is a group buy and the progress tip applies, queues message code 203 with
        // a 5000 ms delay.
        ItemDetail detail = detailData.itemDetail.getValue();
        if (detail != null && detail.isPinTuan() && shouldShowTuanProgress()) {
            uiHandler.sendEmptyMessageDelayed(203, 5000);
        }
    }

    // Starts sale info only after recommendations have arrived and when the item has sale entries,
    // stock left and an end time not yet passed (elapsedSince(mEndTime) not positive). item.mSKU
    // must be set. While the group-buy tip is showing, the start is deferred by 5000 ms through
    // TAB_SCROLL_TO.
    private void scheduleSaleRefresh() {
        if (recommendItems == null || recommendItems.isEmpty()) {
            return;
        }
        ItemDetail detail = detailData.itemDetail.getValue();
        if (detail == null || detail.mSaleInfos == null || detail.mSaleInfos.infos == null
                || detail.mSaleInfos.infos.isEmpty() || detail.mSKU.getStock() <= 0
                || TimeUtils.elapsedSince(detail.mEndTime) > 0) {
            return;
        }
        if (shouldShowTuanProgress()) {
            uiHandler.sendEmptyMessageDelayed(TAB_SCROLL_TO, 5000);
        }else {
            refreshSaleInfo();
        }
    }

    // Re-checks the same conditions, because stock or time can change during the deferral.
    // canShowUnDispatchedOrder is true only while the begin time still lies ahead (elapsedSince
    // negative). The scheduler is a shared singleton, so any earlier run is restarted with the
    // current data.
    private void refreshSaleInfo() {
        ItemDetail detail = detailData.itemDetail.getValue();
        if (detail == null ||detail.mSaleInfos == null || detail.mSaleInfos.infos == null
                || detail.mSaleInfos.infos.isEmpty() || detail.mSKU.getStock() <= 0
                || TimeUtils.elapsedSince(detail.mEndTime) > 0) {
            return;
        }
        boolean canShowUnDispatchedOrder = TimeUtils.elapsedSince(detail.mBeginTime) < 0;
        SaleInfoScheduler.getInstance().start(detail.mSaleInfos, recommendItems, getHideTopView(), canShowUnDispatchedOrder);
    }

    private void stopSaleInfo() {
        SaleInfoScheduler.getInstance().stop();
    }

    public boolean isPromotionExpanded() {
        return promotionPresenter.isExpanded();
    }

    // Code 0 counts as success, and silent shares skip the toast. In brand-share mode a success
    // saves the coupon locally and adds the item to favourites, using the loaded item id or else
    // the launch id. actionEnabled stays false until onRequestComplete.
    public void onEventMainThread(ShareResultEvent event) {
        if (event.code == 0 && !event.isSilent()) {
            ToastUtils.show("分享成功");
        }
        if (shareMode == 1 && event.code == 0) {
            LocalStore.saveCoupon(MineBexApplication.getInstance(), shareCoupon);
            int itemId = detailData.itemDetail.getValue() == null ? detailData.itemId : detailData.itemDetail.getValue().mId;
            int saleId = detailData.saleId;
            actionEnabled = false;
            favouriteController.addCollection(itemId, saleId);
        }
    }

    // Each destroy task runs once and the list is cleared. The pending hide message is removed so
    // it cannot fire after destruction.
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (destroyTasks != null) {
            for (Runnable runnable : destroyTasks) {
                runnable.run();
            }
            destroyTasks.clear();
        }
        uiHandler.removeMessages(100);
        DisplayUtils.clearCache();
    }

    // Runs every pause task and stops the sale scheduler; onResume restarts it through
    // scheduleSaleRefresh.
    protected void onPause() {
        super.onPause();
        for (final Runnable runnable : pauseTasks) {
            runnable.run();
        }
        stopSaleInfo();
    }

    public boolean isInScrollView(View v) {
        return ((PageScrollView) findViewById(R.id.content_scroller)).isChildVisible(v);
    }

    // After a login or account switch the SKU data is fetched again. Its success path then calls
    // requestPromotion, which needs a logged-in user.
    public void onEventMainThread(AccountChangedEvent event) {
        ItemDetail detail = detailData.itemDetail.getValue();
        if (detail != null) {
            detailData.requestSku(detail.mId);
        }
    }

    public View getHideTopView() {
        return findViewById(R.id.ll_hide_top);
    }

    // Invalid banners are hidden and lose their click handler. Valid ones get a height scaled to
    // the screen width, with 750 by 200 assumed for missing sizes. Example: screen 1080 with a
    // 750x200 banner gives 1080*200/750 = 288 px. The multiplication runs before the integer
    // division.
    private void bindPromotionBanner(final ImageView bannerImage, final ItemDetail.PromotionImageBanner banner) {
        if (isBannerValid(banner)) {
            int width = banner.width > 0 ? banner.width : 750;
            int height = banner.height > 0 ? banner.height : 200;
            int screenWidth = DisplayUtils.getScreenWidth(PdtDetailActivity.this);

            int bannerHeight = screenWidth * height / width;
            bannerImage.getLayoutParams().height = bannerHeight;
            ImageLoader.with(PdtDetailActivity.this).load(banner.img).noAnimation().into(bannerImage);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ads ads = new Ads();
                    ads.target = banner.target;
                    AdsDispatcher.handleClick(ads, PdtDetailActivity.this);
                }
            });
        } else {
            bannerImage.setVisibility(View.GONE);
            bannerImage.setOnClickListener(null);
        }
    }

    private View createShipment(ViewGroup container) {
        ShipmentObserver shipmentObserver = new ShipmentObserver(container, detailData, this);
        detailData.addObserver(detailData.itemDetail, shipmentObserver);
        return shipmentObserver.a();
    }

    private View createTitle(ViewGroup container) {
        TitleObserver titleObserver = new TitleObserver(container, detailData, this);
        detailData.addObserver(detailData.itemDetail, titleObserver);
        return titleObserver.a();
    }

    private View createPinTuanGameRule(ViewGroup container) {
        PinTuanGameRuleObserver pinTuanObserver = new PinTuanGameRuleObserver(container, detailData);
        detailData.addObserver(detailData.itemDetail, pinTuanObserver);
        return pinTuanObserver.a();
    }

    private View createPinTuanDrawRule(ViewGroup container) {
        PinTuanDrawRuleObserver pinTuanObserver = new PinTuanDrawRuleObserver(container, detailData);
        detailData.addObserver(detailData.itemDetail, pinTuanObserver);
        return pinTuanObserver.a();
    }

    private View createPinTuanIntroduction(ViewGroup container) {
        PinTuanIntroductionObserver pinTuanObserver = new PinTuanIntroductionObserver(container, detailData);
        detailData.addObserver(detailData.itemDetail, pinTuanObserver);
        return pinTuanObserver.a();
    }

    // Returns early when the item has no invite info with a title, leaving inviteLayout as it was.
    // Otherwise it inflates a new layout, fills title and description from the server with
    // built-in fallbacks, and colours the first occurrence of the highlight text, if any
    // occurrence exists.
    private void buildInviteLayout() {
        if (detailData.itemDetail.getValue() == null || detailData.itemDetail.getValue().mShareInviteInfo == null || TextUtils.isEmpty(detailData.itemDetail.getValue().mShareInviteInfo.title)) {
            return;
        }
        ItemDetail.ShareInviteInfo shareInviteInfo = detailData.itemDetail.getValue().mShareInviteInfo;
        inviteLayout = (RelativeLayout) LayoutInflater.from(MineBexApplication.getInstance()).inflate(
            R.layout.pdt_share_promotion, null);
        TextView textTile = (TextView) inviteLayout.findViewById(R.id.iv_share_invite_title);
        TextView textDesc = (TextView) inviteLayout.findViewById(R.id.tv_share_invite_desc);
        String tile = (TextUtils.isEmpty(shareInviteInfo.title)) ? "分享赚5元" : shareInviteInfo.title;
        textTile.setText(tile);
        String desc = "好友通过分享页面注册成功可得70元红包（含10元无门槛红包），好友在优选完成首单后您将获得5元无门槛红包哦！";
        if (!TextUtils.isEmpty(shareInviteInfo.desc)) {
            desc = shareInviteInfo.desc;
        }
        SpannableString spannableStr = new SpannableString(desc);
        String highlightString = "70元红包";
        if (!TextUtils.isEmpty(shareInviteInfo.highlightString)) {
            highlightString = shareInviteInfo.highlightString;
        }

        String highlightColor = "#FFEE5C";
        if (!TextUtils.isEmpty(shareInviteInfo.highlightColor)) {
            highlightColor = shareInviteInfo.highlightColor;
        }
        int color = Color.parseColor(highlightColor);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        int index = desc.indexOf(highlightString);
        if (index >= 0) {
            spannableStr.setSpan(foregroundColorSpan, index, index + highlightString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textDesc.setText(spannableStr);
    }


    // A full-width image whose content changes on each item notification. When neither banner
    // applies, nothing is changed, so the view keeps its earlier state.
    private View createBigSaleBanner(final ViewGroup container) {
        final ImageView banner = new ImageView(container.getContext());
        banner.setScaleType(ImageView.ScaleType.FIT_XY);
        detailData.addObserver(detailData.itemDetail, new Observer() {
            @Override
            public void update(Observable o, Object data) {
                ItemDetail item = detailData.itemDetail.getValue();
                if (item == null) {
                    banner.setVisibility(View.GONE);
                    banner.setOnClickListener(null);
                } else {
                    // 优先级:mPromotionImageBanner>新人 mNewUserImageBanner
                    if (item.mPromotionImageBanner != null) {
                        bindPromotionBanner(banner, item.mPromotionImageBanner);
                    } else {
                        MinebexUserInfo userInfo = UserManager.getUser();
                        // Integer.MAX_VALUE is the default. A logged-in user supplies the real
                        // tag; a logged-out user who was never logged in before (history_login 0)
                        // gets MAX_VALUE-1. The new-user banner needs one of those two tags, a
                        // non-null user object and a banner on the item.
                        int userTag=Integer.MAX_VALUE;
                        int history_login = PrefUtils.getInt(MineBexApplication.getInstance(), "history_login", Integer.valueOf(0));
                        if (UserManager.isLoggedIn()) {
                             userTag = userInfo.mUserTag;
                        }else {
                             if(history_login == 0){
                                 userTag = Integer.MAX_VALUE-1;
                             }
                        }
                        boolean showBanner = userInfo != null && (userTag == Integer.MAX_VALUE||userTag == Integer.MAX_VALUE-1)
                                && item.mNewUserImageBanner != null;
                        if (showBanner) {
                            bindPromotionBanner(banner, item.mNewUserImageBanner);
                        }
                    }
                }
            }
        });
        return banner;
    }

    // A banner needs an image. With both times 0 it is always valid; otherwise the current time
    // must lie after gmtBegin and before gmtEnd.
    private boolean isBannerValid(ItemDetail.PromotionImageBanner banner) {
        boolean isValid = false;
        if (banner != null && !TextUtils.isEmpty(banner.img)) {
            if (banner.gmtBegin == 0 && banner.gmtEnd == 0) {
                isValid = true;
            } else if (TimeUtils.elapsedSince(banner.gmtBegin) > 0 && TimeUtils.elapsedSince(banner.gmtEnd) < 0) {
                // 现在处于 gmt_begin 与 gmt_end 之间
                isValid = true;
            }
        }
        return isValid;
    }

    // The presenter's pause task is queued so onPause can stop it.
    private void initPopupWindow() {
        popupContainer = (LinearLayout) findViewById(R.id.ll_popup_window);
        popupPresenter = new PopupPresenter(popupContainer, detailData, this);
        this.pauseTasks.add(popupPresenter.getPauseTask());
    }

    // The bottom bar stays hidden and the empty view shows its fetching state until the first item
    // notification. A null item shows the failure screen, whose click resets to fetching and
    // reloads the item. A non-null item scrolls to the content and reveals the bottom bar.
    private void initEmptyView() {
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        bottomContainer = (LinearLayout) findViewById(R.id.pdtdetail_bottom_container);
        bottomContainer.setVisibility(View.GONE);
        emptyView.resetAsFetching();
        detailData.addObserver(detailData.itemDetail, new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (detailData.itemDetail.getValue() == null) {
                    bottomContainer.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyView.resetAsFetching();
                            detailData.loadItemDetail();
                        }
                    });
                } else {
                    showPageContent(scrollView);
                }
            }
        });
    }

    // The offset is the configured scroll ratio times the screen width; ratio 0.5 on a 1080 px
    // screen gives 540. Posting to the scroller runs the scroll, hides the empty view and shows
    // the bottom bar after the current layout pass.
    private void showPageContent(final PageScrollView scroller) {
        if (scroller != null) {
            final Double visibleSize = ConfigManager.getInstance().getConfig(DetailConfig.class).getScrollRatio() * DisplayUtils.getScreenWidth(this);
            scroller.post(new Runnable() {
                @Override
                public void run() {
                    scroller.scrollTo(0, visibleSize.intValue());
                    emptyView.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    // Updates the SKU selector and the popup presenter 500 ms later on the calling thread's
    // looper. Each one is skipped if it has not been created.
    protected void refreshDelayed() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (skuSelector != null) {
                    skuSelector.update(null, null);
                }
                if (popupPresenter != null) {
                    popupPresenter.update(null, null);
                }
            }
        }, 500);
    }

    // The pattern is the three strings joined in order; for example "yyyy-MM-dd", " " and "HH:mm"
    // give one date-time pattern. SimpleDateFormat uses the default locale and time zone.
    protected static String formatDate(long gmtBegin, String dateFormat, String concat, String timeFormat) {
        SimpleDateFormat dateTime = new SimpleDateFormat(dateFormat + concat + timeFormat);
        Date convertedDate = new Date(gmtBegin);
        return dateTime.format(convertedDate);
    }

    @Override
    public void onPinTuanBuyClick(View v, ItemDetail item) {
        // Puts back the original group token before the selector opens, undoing any token switched
        // in by saveToken.
        detailData.restoreToken();
        if (skuSelector != null) {
            skuSelector.show(true, true, 0, "拼团购买");
            if (item != null) {
                analyseEvent("商品详情页_底部导航_拼团购买_点击",
                        "event_type", item.mEventType,
                        "item_id", Integer.toString(item.mId));
            }
        }

    }

    @Override
    public void onBuyAloneClick(View v, ItemDetail item) {
        // The analytics event is sent even when buying alone is disabled and only the item's
        // message is toasted.
        if (item != null && skuSelector != null) {
            if (item.isDisableBuyAlone()) {
                ToastUtils.show(item.mDisableBuyAloneMessage);
            } else {
                skuSelector.show(true, false, 0, "拼团单独购买");
            }

            analyseEvent("商品详情页_底部导航_单独购买_点击",
                    "event_type", item.mEventType,
                    "item_id", Integer.toString(item.mId));
        }
    }

    @Override
    public void onDisableBuyAloneClick(View v) {
        ToastUtils.show("该商品暂不支持单独购买");
        analyse("商品详情页_底部导航_单独购买不可点击_点击");
    }

    @Override
    public void onAddCartClick(View v) {
        if (skuSelector != null) {
            skuSelector.show(true, false, 0, "加入购物车按钮");
            analyse("商品详情页_底部导航_加入购物车_点击");
        }
    }

    @Override
    public void onEmptyStock(View v) {
        ToastUtils.show("被抢光啦，下次早点来哦~");
        analyse("商品详情页_底部导航_已抢完_点击");
    }

    @Override
    public void onEndClick(View v) {
        ToastUtils.show("抢购已结束，下次早点来哦~");
        analyse("商品详情页_底部导航_已结束_点击");
    }

    @Override
    public void onBuyNowClick(View v) {
        if (skuSelector != null) {
            skuSelector.show(true, false, 1, "立即购买按钮");
            analyse("商品详情页_底部导航_立即购买_点击");
        }
    }

    private boolean actionEnabled = true;
    private int toastMode = MODE_NORMAL;

    // While actionEnabled is false, a favourite request is still running and repeated taps only
    // toast. Logged-out users are sent to login. Otherwise adding uses the item id plus sale id,
    // removal uses the product id (pId), and onRequestComplete re-enables the action. The
    // analytics label comes from the current favourited value.
    @Override
    public void onFavouriteClick(View v, ItemDetail item) {
        if (item != null) {
            if (!actionEnabled) {
                ToastUtils.show("慢一点啊");
            } else {
                toastMode = MODE_NORMAL;
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.show(R.string.no_login);
                    Intent intent = IntentUtils.getLoginIntent((Context) PdtDetailActivity.this);
                    WebRouter.startActivity(PdtDetailActivity.this, intent);
                } else {
                    actionEnabled = false;
                    if (!detailData.favourited.getValue()) {
                        AnalyseSender.getInstance().markPageStart();
                        favouriteController.addCollection(item.mId, detailData.saleId);
                    } else {
                        favouriteController.removeCollection(Integer.toString(item.pId));
                    }
                }
                analyseEvent("商品详情页_底部导航_收藏_点击", "type", detailData.favourited.getValue() ? "取消收藏" : "加入收藏");
            }
        }
    }

    @Override
    public void onWinnerListClick(View v, ItemDetail item) {
        // Activity type 6 opens the winner list with type=6. Other types open it only when the
        // item reports lottery winners, and the click is tracked in every case.
        if (item.mPinTuanData.mActivityType == 6) {
            HBRouter.open(this, String.format("minebex://bb/pintuan/winner_list?iid=%d&type=6", item.mId));
        } else if (item.mPinTuanData.hasLotteryWinner()) {
            HBRouter.open(this, String.format("minebex://bb/pintuan/winner_list?iid=%d", item.mId));
        }
        analyse("商品详情页_底部导航_查看中奖名单_点击");
    }

    @Override
    public void onPreSaleClick(View v, String time) {
        final StringBuilder builder = new StringBuilder();
        builder.append("提前收藏商品， ").append(time).append("准时开抢");
        ToastUtils.show(builder.toString());
        analyse("商品详情页_底部导航_预热开抢_点击");
    }

    @Override
    public void onCustomerServiceClick(View v, ItemDetail item) {
        // Returns when the navigator has redirected to login. The item's seller uid is compared
        // with the current user id so users cannot open a chat with themselves.
        if (TuanNavigator.redirectToLoginIfNeeded(PdtDetailActivity.this)) {
            return;
        }
        if (TextUtils.equals(item.mUid, String.valueOf(UserManager.getUser().mUId))) {
            ToastUtils.show("不能和自己聊天哟");
        } else {
            HBRouter.open(mContext, item.imRouter);
            analyse("商品详情页_底部导航_客服_点击");
        }
    }

    @Override
    public void onShopClick(View v, ItemDetail item) {
        if (item != null && item.mShopDetail != null && !TextUtils.isEmpty(item.mShopDetail.jumpWpshopTarget)) {
            HBRouter.open(mContext, item.mShopDetail.jumpWpshopTarget);
            analyse("商品详情页_底部导航_店铺_点击");
        } else {
            ToastUtils.show("该店铺不存在");
        }
    }

    // Looks up the bottom container again only if initEmptyView has not set it. The bar observes
    // the item and the favourite flag. When the SKU selector exists, the bar also follows its
    // selections, and the selector observes promotion data.
    private void initBottomBar() {
        if (bottomContainer == null) {
            bottomContainer = (LinearLayout) findViewById(R.id.pdtdetail_bottom_container);
        }
        BottomBar bottom = new BottomBar(bottomContainer, detailData, this);
        detailData.addObserver(detailData.itemDetail, bottom);
        detailData.addObserver(detailData.favourited, bottom.getFavouriteObserver());
        if (skuSelector != null) {
            skuSelector.addSkuSelectListener(bottom.getSkuSelectListener());
            detailData.addObserver(detailData.promotionData, skuSelector.getUpdateObserver());
        }
    }

    private SkuSelector skuSelector;
    private SkuEvents.SkuSelectListener skuCallback;

    // Rebuilds the invite layout from the current item before showing the dialog; it may stay null
    // or keep an older instance when the item has no invite info.
    public void showShare(Context context, String mid) {
        buildInviteLayout();
        this.showShareDialog(context, mid, inviteLayout);
    }

    @Override
    public void onShareDialogClick(int type) {
        ItemDetail item = detailData.itemDetail.getValue();
        switch (shareMode) {
            // Without an item, the home tab opens instead. Server share info is used when present.
            // Otherwise the code builds a product link, adding an encoded user id parameter only
            // for logged-in users whose item has an invite title. The first thumbnail serves as
            // the logo when one exists.
            case 0:// default
                if (item == null) {
                    HBRouter.open(this, "bb/martshow/home?tab=0");
                } else if (item.mShareInfo != null) {
                    shareToPlatform(
                            type,
                            item.mShareInfo.mShareDesc,
                            item.mShareInfo.mShareLink,
                            item.mShareInfo.mShareIcon,
                            item.mShareInfo.mShareTitle, item.mShareInfo.mShareTitle, 0);
                } else {
                    String text = getString(R.string.share_share_product_des);
                    String url;
                    if (UserManager.isLoggedIn() && item.mShareInviteInfo != null && !(TextUtils.isEmpty(item.mShareInviteInfo.title))) {
                        String xid = EncodeUtils.encode(Integer.toString(UserManager.getUser().mUId).getBytes());
                        url = String.format("http://www.shop.example/detail/%d.html?xid=%s", item.mId, xid);
                    } else {
                        url = String.format("http://www.shop.example/detail/%d.html",
                                item.mId);
                    }
                    String logoPicUrl = !item.getThumbnails().isEmpty() ? ((ItemDetail.Thumbnail) item.getThumbnails().get(0)).imageUrl : null;
                    Map map = new HashMap<>();
                    map.put("id", "" + item.mId);
                    map.put("share_type", "0");
                    shareToPlatform(type, text, url, logoPicUrl,
                            item.mTitle, item.mTitle, item.mId, null, null, false, map);
                }
                break;
            // Returns before reaching super.onShareDialogClick when brand info or the coupon is
            // missing. Otherwise it builds a DES-encrypted sign from the user id and coupon id,
            // with spaces removed, and URL-encodes the share link, the sign and the event
            // parameters into an OAuth redirect link.
            case 1:// share brand
                if (brandShareInfo == null || shareCoupon == null) {
                    return;
                }
                int eventId = item == null ? 0 : item.mEId;
                String shareTitle = brandShareInfo.mShareTitle;
                String secuCode = SecurityUtils.desEncrypt(UserManager.getUser().mUId + "," + shareCoupon.mCouponId).trim().replaceAll(" ", "");
                String weixinShareLink = String.format("%s", "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=" + URLEncoder.encode(brandShareInfo.mShareLink)
                        + URLEncoder.encode("?share_sign=" + secuCode) + URLEncoder.encode("&eventId=" + eventId + "&wx_type=6")
                        + "&response_type=code&scope=snsapi_userinfo#wechat_redirect");
                shareToPlatform(type, brandShareInfo.mShareDesc, weixinShareLink,
                        brandShareInfo.mShareIcon, shareTitle, shareTitle, 0, null, null, false);
                break;
            default:
                break;
        }

        super.onShareDialogClick(type);

    }

    public void goBack() {
        onBackPressed();
    }

    // Pops and runs the top runnable. initBackStack pushes the base one, which finishes the page;
    // an open rating drawer pushes one that closes it. When the stack is empty, the default back
    // handling runs. The sale scheduler is cleared on every back press.
    public void onBackPressed() {
        if (backStack.size() > 0) {
            backStack.pop().run();
        } else {
            super.onBackPressed();
        }
        SaleInfoScheduler.getInstance().clear();
    }

    @Override
    public void onAddResult(CollectionResult result) {
        // The "out_of_limit" failure offers a dialog that opens the favourites list; other
        // failures toast the server message.
        if (!result.success) {
            if (TextUtils.equals("out_of_limit", result.data)) {
                new AlertDialog.Builder(PdtDetailActivity.this).setTitle(R.string.dialog_title_notice)
                        .setMessage(result.message).setPositiveButton(R.string.dialog_btn_go_to_collection, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HBRouter.open(PdtDetailActivity.this, "bb/user/my_favor?type=0");
                    }
                }).setNegativeButton(R.string.dialog_btn_cancel, null).show();
            } else {
                ToastUtils.show(result.message);
            }
        } else {
            // On success the product is stored locally, the success toast appears unless a
            // promotion triggered the add, and the favourite flag is set and announced. The
            // product is posted on the EventBus and the options menu is rebuilt. Nothing happens
            // if the item holder is empty.
            ItemDetail itemDetail = detailData.itemDetail.getValue();
            if (itemDetail != null) {
                CollectionProduct product = new CollectionProduct();
                product.beginTime = itemDetail.mBeginTime;
                product.productId = itemDetail.pId;
                product.iid = itemDetail.mId;
                LocalStore.addCollection(PdtDetailActivity.this, product);
                if (toastMode == MODE_NORMAL) {
                    ToastUtils.show("添加收藏成功");
                }
                detailData.favourited.setValue(true);
                detailData.notifyDataChanged(detailData.favourited);
                de.greenrobot.event.EventBus.getDefault().post(product);
                invalidateOptionsMenu();
            }
        }
    }

    // On success the local entry is removed by product id and the flag cleared and announced. The
    // EventBus receives a product object that carries only that id.
    @Override
    public void onRemoveResult(CollectionResult result) {
        if (!result.success) {
            ToastUtils.show(result.message);
        } else {
            ItemDetail itemDetail = detailData.itemDetail.getValue();
            if (itemDetail != null) {
                LocalStore.removeCollection(PdtDetailActivity.this, itemDetail.pId);
                ToastUtils.show("取消收藏成功");
                detailData.favourited.setValue(false);
                detailData.notifyDataChanged(detailData.favourited);
                invalidateOptionsMenu();
                CollectionProduct product = new CollectionProduct();
                product.productId = itemDetail.pId;
                de.greenrobot.event.EventBus.getDefault().post(product);
            }
        }
    }

    // Runs after each favourite request, whatever its result, re-enabling favourite clicks and
    // closing the loading dialog.
    @Override
    public void onRequestComplete() {
        actionEnabled = true;
        dismissLoadingDialog();
    }

    // The base back action is pushed first, so it sits at the bottom of the stack. It finishes
    // with a slide-out animation unless onPreFinish returns true. The title bar controller is also
    // created here, before the sections.
    private void initBackStack() {
        this.backStack.push(new Runnable() {
            @Override
            public void run() {
                if (!onPreFinish()) {
                    PdtDetailActivity.this.finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
                }
            }
        });
        this.titleBarController = new TitleBarController(this, this.detailData);
        this.titleBarController.init();
    }

    private Stack<Runnable> backStack = new Stack<Runnable>();

    // elapsedSince(mBeginTime) at or below 0 means the sale has not begun, and only then are the
    // texts set. If pre-add push is enabled and the start is further away than the configured lead
    // time, a reminder action is sent and the text mentions it. Exceptions, including a null item,
    // are printed and ignored.
    public void updateCartTips() {
        try {
            ItemDetail item = detailData.itemDetail.getValue();
            long now = TimeUtils.elapsedSince(item.mBeginTime);
            if (now <= 0) {
                if (ConfigManager.getInstance().isPreAddCartPush() && Math.abs(now) > ConfigManager.getInstance().getPreAddCartTime()) {
                    String url = String.format("beibeiaction://minebex/process_notice?notice=0&iid=%d&title=%s&gmt_begin=%d&count_down=%d", item.mId,
                            "您加购的商品即将开抢，赶紧去下单吧", item.mBeginTime, ConfigManager.getInstance().getPreAddCartTime());
                    ActionRouter.execute(url, new ActionCallback() {
                        @Override
                        public void onSuccess(ApiRequest request, Object result) {
                        }

                        @Override
                        public void onFailure(ApiRequest request, Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    goToCartDesc.setText("立即查看");
                    addCartDesc.setText("成功加入购物车,已设置开售提醒");
                } else {
                    goToCartDesc.setText("立即查看");
                    addCartDesc.setText("成功加入购物车");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Starts only when the banner is hidden, so repeated calls do not restart it. When the show
    // animation ends, message 100 is queued to hide the banner 3000 ms later.
    public void showGoToCart() {
        Animation animation = AnimationUtils.loadAnimation(PdtDetailActivity.this, R.anim.show_go_to_cart);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                uiHandler.sendEmptyMessageDelayed(100, 3000);//3秒后消失
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (goToCartView.getVisibility() == View.GONE) {
            goToCartView.setVisibility(View.VISIBLE);
            goToCartView.setAnimation(animation);
        }
    }

    // Static so callers without an activity can report sale status. Item fields are added only for
    // a non-null item.
    static public void reportSaleStatus(String status, int code, ItemDetail item) {
        HashMap<String, Object> loadstatus = new HashMap<>();
        loadstatus.put("name", "商品详情页_销售状态");
        loadstatus.put("state_name", status);
        loadstatus.put("status", code);
        if (item != null) {
            loadstatus.put("eventType", item.mEventType);
            loadstatus.put("mall_type", item.mMallType);
            loadstatus.put("item_id", item.mId);
            loadstatus.put("router", "bb/base/product");
        }

        AnalyseSender.getStatusSender().send("event_status", loadstatus);
    }


    public void analyseEvent(String page, String... extra) {
        analyse(page, buildAnalyseParams(extra));
    }

    // Item fields are added first, and the extras are read as key/value pairs, so they can
    // overwrite item keys. With an odd count the last key has no value and is ignored. Example:
    // ("type", "a", "x") adds only type=a.
    private Map<String, Object> buildAnalyseParams(String... extra) {
        HashMap<String, Object> params = new HashMap<>();
        params.clear();
        ItemDetail item = detailData.itemDetail.getValue();
        if (item != null) {
            params.put("eventType", item.mEventType);
            params.put("mall_type", item.mMallType);
            params.put("item_id", item.mId);
            params.put("router", "bb/base/product");
        }
        // extra 按 key, value 成对传入
        for (int i = 0; i + 1 < extra.length; i += 2) {
            params.put(extra[i], extra[i + 1]);
        }
        return params;
    }

    public void sendRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    // Sends the current analytics page's parameters with the event, or null when no page is
    // current.
    private void trackEvent(String event) {
        Map map = AnalyseContext.getInstance().getCurrentPage() != null ? AnalyseContext.getInstance().getCurrentPage().getParams() : null;
        AnalyseSender.getInstance().send(event, map);
    }

    // Reaching page 1 builds the lower tabs on first use. On both pages the title stays visible
    // when isShowTime is 0 and is hidden otherwise; with no item loaded, the title is left
    // unchanged.
    private void initPageAlignListener(PageScrollView scrollView) {
        scrollView.setPageAlignListener(new PageScrollView.PageAlignListener() {
            @Override
            public void onAlignedToPage1(int pageHeight) {
                initLoadMoreTabs(pageHeight);
                if (detailData.itemDetail != null && detailData.itemDetail.getValue() != null) {
                    if (detailData.itemDetail.getValue().mPdtTopTitle != null
                            && detailData.itemDetail.getValue().mPdtTopTitle.isShowTime == 0) {
                        titleBarController.getTitleBar().showTitle(true);
                    } else {
                        titleBarController.getTitleBar().showTitle(false);
                    }
                }
            }

            @Override
            public void onAlignedToPage0(int pageHeight) {
                if (detailData.itemDetail != null && detailData.itemDetail.getValue() != null) {
                    if (detailData.itemDetail.getValue().mPdtTopTitle != null
                            && detailData.itemDetail.getValue().mPdtTopTitle.isShowTime == 0) {
                        titleBarController.getTitleBar().showTitle(true);
                    } else {
                        titleBarController.getTitleBar().showTitle(false);
                    }
                }
            }
        });
    }

    protected void resetScrollPosition() {
        ((PageScrollView) findViewById(R.id.content_scroller)).resetPosition();
    }

    // Runs its body only once, detected by whether page 1 already contains ll_detail_container.
    // The pager height is set in a posted runnable so the indicator has been measured: pageHeight
    // 1800 with an indicator of 120 gives 1680. The new observer is also called at once when an
    // item is already loaded, because it missed earlier notifications.
    private void initLoadMoreTabs(final int scrollToPx) {
        final PageScrollView scrollView = (PageScrollView) findViewById(R.id.content_scroller);
        if (scrollView.getPage1().findViewById(R.id.ll_detail_container) == null) {
            View superContainer = scrollView.inflatePage1(getLayoutInflater(), R.layout.pdtdetail_loadmore_viewpager);
            scrollView.getPage1BackToTopView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollView.scrollToTop();
                }
            });
            final ViewPager vpLoadMore = (ViewPager) superContainer.findViewById(R.id.vg_detail);
            vpLoadMore.setOffscreenPageLimit(2);
            final HBScrollSlidingTabStrip vgDetailIndicator = (HBScrollSlidingTabStrip) findViewById(R.id.vg_detail_indicator);
            // Both size overrides return their input unchanged, so the bar keeps the width and
            // height the strip passes in.
            vgDetailIndicator.setScrollBar(new TabScrollBar(this, R.drawable.adapteritem_striptab_bg_mid, ScrollBar.Gravity.CENTENT_BACKGROUND, 3) {
                @Override
                public int getBarWidth(int i) {
                    return i;
                }

                @Override
                public int getBarHeight(int i) {
                    return i;
                }
            });
            vgDetailIndicator.setOnTransitionListener(new TabTransitionBuilder().setColor(Color.WHITE, Color.BLACK));

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrollToPx - vgDetailIndicator.getHeight());
                    vpLoadMore.setLayoutParams(lp);
                }
            });
            Observer itemDetailChangeObserver = new LoadMoreTabsObserver(PdtDetailActivity.this, vpLoadMore, vgDetailIndicator, scrollView, detailData.itemDetail);
            detailData.addObserver(detailData.itemDetail, itemDetailChangeObserver);
            if (detailData.itemDetail.getValue() != null) {
                itemDetailChangeObserver.update(null, null);
            }
        }
    }

    // The recommend callback is the only place recommendItems gets set. It immediately tries
    // scheduleSaleRefresh, which needs that list.
    private View createRecommend(ViewGroup container) {
        View recommendView = getLayoutInflater().inflate(R.layout.pdtdetail_recommend_layout, container, false);
        RecommendModule recommendModule = new RecommendModule(recommendView, this);
        recommendModule.setRecommendListener(new RecommendModule.RecommendListener() {
            @Override
            public void onRecommendLoaded(List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> tuiJianList) {
                recommendItems = tuiJianList;
                scheduleSaleRefresh();
            }
        });
        detailData.addObserver(detailData.itemDetail, recommendModule);
        pauseTasks.add(recommendModule.getPauseTask());
        return recommendView;
    }

    // The shop observer renders from each item notification into the inflated view.
    private View createShop(ViewGroup container) {
        final View shopView = getLayoutInflater().inflate(ShopObserver.LAYOUT_ID, container, false);
        ShopObserver shopObserver = new ShopObserver(shopView, this);
        detailData.addObserver(detailData.itemDetail, shopObserver);
        return shopView;
    }

    // The question block shows only for a loaded item whose question has mAskSwitch 1 and while
    // the global ask switch from ConfigManager is also 1. Every other case hides the root view.
    private View createQuestion(ViewGroup container) {
        final View questionView = getLayoutInflater().inflate(R.layout.pdtdetail_question, container, false);
        detailData.addObserver(detailData.itemDetail, new Observer() {
            private RelativeLayout root = (RelativeLayout) questionView.findViewById(R.id.rl_root);
            private TextView title = (TextView) questionView.findViewById(R.id.tv_title);
            private ImageView icon = (ImageView) questionView.findViewById(R.id.iv_question_icon);
            private TextView desc = (TextView) questionView.findViewById(R.id.tv_desc);
            private RelativeLayout answer1Layout = (RelativeLayout) questionView.findViewById(R.id.rl_answer1);
            private ImageView answer1Icon = (ImageView) questionView.findViewById(R.id.iv_answer_icon1);
            private TextView answer1Desc = (TextView) questionView.findViewById(R.id.tv_answer_desc1);
            private TextView answer1Count = (TextView) questionView.findViewById(R.id.tv_answer1);
            private RelativeLayout answer2Layout = (RelativeLayout) questionView.findViewById(R.id.rl_answer2);
            private ImageView answer2Icon = (ImageView) questionView.findViewById(R.id.iv_answer_icon2);
            private TextView answer2Desc = (TextView) questionView.findViewById(R.id.tv_answer_desc2);
            private TextView answer2Count = (TextView) questionView.findViewById(R.id.tv_answer2);

            @Override
            public void update(Observable observable, Object data) {
                final ItemDetail detail = detailData.itemDetail.getValue();
                if (detail == null) {
                    root.setVisibility(View.GONE);
                    return;
                }

                final QuestuinAnswer mQuestion = detail.mQuestion;

                if (mQuestion == null || mQuestion.mAskSwitch != 1) {
                    root.setVisibility(View.GONE);
                    return;
                }

                if (ConfigManager.getInstance().getDetailAskSwitch() != 1) {
                    root.setVisibility(View.GONE);
                    return;
                }

                root.setVisibility(View.VISIBLE);
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mQuestion.mTarget)) {
                            try {
                                Map eventMap = new HashMap<>();
                                eventMap.put("e_name", "商详页_问大家入口点击");
                                eventMap.put("router", "minebex://bb/base/product");
                                eventMap.put("product_id", String.valueOf(detail.pId));
                                AnalyseManager.getInstance().onClick(mContext, "event_click", eventMap);
                                Ads ads = new Ads();
                                ads.target = mQuestion.mTarget;
                                AdsDispatcher.handleClick(ads, PdtDetailActivity.this);
                            } catch (Exception e) {
                                LogUtils.errorWithThrowable("商详页_问大家入口点击 error", e);
                            }
                        }
                    }
                });

                // With no questions, the answers and title are hidden, only the description shows,
                // and there is an optional icon. The icon's width scales to a 17 dp height: a
                // 60x20 icon with a height of 51 px gives 60*51/20 = 153 px, and a zero size falls
                // back to a square.
                if (mQuestion.mQuestionCount == 0) {
                    answer1Layout.setVisibility(View.GONE);
                    answer2Layout.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    desc.setText(mQuestion.mDesc);
                    icon.setVisibility(View.VISIBLE);
                    if (mQuestion.mNewAskIcon == null) {
                        icon.setVisibility(View.GONE);
                        return;
                    }
                    icon.setVisibility(View.VISIBLE);

                    int tHeight = DisplayUtils.dp2px(17.0F);

                    int tWidth = mQuestion.mNewAskIcon.width == 0 || mQuestion.mNewAskIcon.height == 0 ? tHeight : mQuestion.mNewAskIcon.width * tHeight / mQuestion.mNewAskIcon.height;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tWidth, tHeight);
                    icon.setLayoutParams(params);

                    ImageLoader imageLoader = ImageLoader.with(PdtDetailActivity.this);
                    imageLoader.load(mQuestion.mNewAskIcon.url).noAnimation().into(icon);

                    return;
                }
                // With questions, the title shows the count and up to two answers are bound; a
                // single entry hides the second row.
                icon.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                desc.setText("");
                String titleStr = String.format("问大家(%d)", mQuestion.mQuestionCount);
                title.setText(titleStr);
                if (!mQuestion.hasQuestion()) {
                    answer1Layout.setVisibility(View.GONE);
                    answer2Layout.setVisibility(View.GONE);
                    return;
                }
                bindAnswer(mQuestion.mQuestionList.get(0), answer1Layout, answer1Icon, answer1Desc, answer1Count);
                if (mQuestion.mQuestionList.size() >= 2) {
                    bindAnswer(mQuestion.mQuestionList.get(1), answer2Layout, answer2Icon, answer2Desc, answer2Count);
                } else {
                    answer2Layout.setVisibility(View.GONE);
                }
            }

            // A null answer hides its row. The text is replaced only when non-empty, so an empty
            // answer keeps the previous text, and a zero answer count hides the count label.
            private void bindAnswer(QuestuinAnswer.AnswerItem answer, RelativeLayout answerLayout, ImageView answerIcon, TextView answerDesc,
                                    TextView answerCount) {
                if (answer == null) {
                    answerLayout.setVisibility(View.GONE);
                    return;
                }
                answerLayout.setVisibility(View.VISIBLE);
                ImageLoader imageLoader = ImageLoader.with(PdtDetailActivity.this);
                imageLoader.load(answer.avatar).noAnimation().into(answerIcon);
                if (!TextUtils.isEmpty(answer.content)) {
                    answerDesc.setText(answer.content);
                }
                if (answer.answerCount == 0) {
                    answerCount.setVisibility(View.GONE);
                    return;
                }
                answerCount.setVisibility(View.VISIBLE);
                answerCount.setText(String.format("%d个回答", answer.answerCount));

            }
        });
        return questionView;
    }

    // The drawer stays locked closed except while open, so it only opens through openRatings.
    // Opening disables swipe-back, shows a title with the rate count, and pushes a back action
    // that closes the drawer. Closing relocks it, restores the title text and visibility, and pops
    // the back stack when it is not empty.
    private View createComment(ViewGroup container) {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.content_drawer);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            // 抽屉打开
            @Override
            public void onDrawerOpened(View drawerView) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                setSwipeBackEnable(false);
                titleBarController.getTitleBar().showTitle(true);
                String title = "";
                if (detailData == null || detailData.itemDetail == null || detailData.itemDetail.getValue() == null || detailData.itemDetail.getValue().mRateCount <= 0) {
                    title = "优选口碑";
                } else if (detailData.itemDetail.getValue().mRateCount >= 10000) {
                    // Counts of 10000 or more are shown in units of ten thousand with one decimal
                    // place; for example 12345 gives "(1.2万)", while 523 gives "(523)".
                    title = "优选口碑" + String.format("(%.1f万)", detailData.itemDetail.getValue().mRateCount / 10000.0);
                } else {
                    title = "优选口碑" + String.format("(%d)", detailData.itemDetail.getValue().mRateCount);
                }
                titleBarController.getTitleBar().setTitle(title);

                backStack.push(new Runnable() {
                    @Override
                    public void run() {
                        drawer.closeDrawers();
                    }
                });
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            // 抽屉关闭
            @Override
            public void onDrawerClosed(View drawerView) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                setSwipeBackEnable(true);
                if (detailData.itemDetail.getValue().mPdtTopTitle != null && detailData.itemDetail.getValue().mPdtTopTitle.isShowTime == 0) {
                    titleBarController.getTitleBar().showTitle(true);
                } else {
                    titleBarController.getTitleBar().showTitle(false);
                }

                if (detailData != null && detailData.itemDetail != null && detailData.itemDetail.getValue() != null
                        && detailData.itemDetail.getValue().mPdtTopTitle != null && !TextUtils.isEmpty(detailData.itemDetail.getValue().mPdtTopTitle.title)) {
                    titleBarController.getTitleBar().setTitle(detailData.itemDetail.getValue().mPdtTopTitle.title);
                } else {
                    titleBarController.getTitleBar().setTitle("商品详情");
                }

                if (backStack.size() > 0) backStack.pop();
            }

        });
        final ViewGroup rightDrawer = (ViewGroup) findViewById(R.id.right_drawer);

        final View rate = getLayoutInflater().inflate(R.layout.pdtdetail_customrate_layout, container, false);
        rate.setVisibility(View.GONE);

        final LayoutInflater inflater = getLayoutInflater();
        final TextView ratingTitle = (TextView) rate.findViewById(R.id.rating_title);
        final CustomerRatingLabelLayout tagsLayout = (CustomerRatingLabelLayout) rate.findViewById(R.id.custom_tags_layout);
        tagsLayout.setLayoutInflator(inflater);
        tagsLayout.setMaxLine(2);
        final LinearLayout ratingContainer = (LinearLayout) rate.findViewById(R.id.rating_container);
        final View jumpAll = rate.findViewById(R.id.rating_jump_all);
        final TextView commentText = (TextView) rate.findViewById(R.id.tv_comment_text);
        final TextView commentRate = (TextView) rate.findViewById(R.id.tv_commment_rate);
        final PdtDetailActivity activity = this;
        // The rating observer hides the section unless the list has ratings and at least one tag
        // survives RatingFragment.filterTags. Each tag view opens the ratings with itself
        // selected, and up to two ratings are listed, with the divider hidden on the last one
        // shown.
        detailData.addObserver(detailData.ratingData, new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                final ItemDetail detail = detailData.itemDetail.getValue();
                RatingList ratingList = detailData.ratingData.getValue();
                if (ratingList == null || detail == null) {
                    return;
                }
                List<RatingInfo> rates = ratingList.mItems;
                List<RatingTag> tags = ratingList.mTags;
                if (tags != null) {
                    tags = RatingFragment.filterTags(tags);
                }

                if (rates == null || rates.size() <= 0 || tags == null || tags.size() <= 0) {
                    rate.setVisibility(View.GONE);
                    return;
                }

                rate.setVisibility(View.VISIBLE);

                if (CollectionUtils.isNotEmpty(detail.favourableComment)) {
                    commentText.setText(detail.favourableComment.text);
                    commentRate.setText(detail.favourableComment.rate);
                }

                String title = getResources().getString(R.string.tab_rating);
                if (detail.mRateCount > 0) {
                    if (detail.mRateCount >= 10000) {
                        title += String.format("(%.1f万)", detail.mRateCount / 10000.0);
                    } else {
                        title += String.format("(%d)", detail.mRateCount);
                    }
                    ratingTitle.setText(title);
                }

                tagsLayout.setItems(tags);
                tagsLayout.refreshViews();
                for (int i = 0; i < tagsLayout.getChildCount(); i++) {
                    int key = (Integer) tagsLayout.getChildAt(i).getTag();
                    tagsLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRatings(detail, v);
                        }

                    });
                }

                ratingContainer.removeAllViews();
                for (int i = 0; i < 2 && i < rates.size(); i++) {
                    View child = inflater.inflate(RatingItems.RatingItemHolder.LAYOUT_ID, ratingContainer, false);
                    RatingItems.RatingItemHolder holder = new RatingItems.RatingItemHolder(activity, child);
                    holder.bind(rates.get(i), true);
                    View divider = child.findViewById(R.id.divider);
                    if (i == 1 || i == rates.size() - 1) {
                        divider.setVisibility(View.GONE);
                    }
                    ratingContainer.addView(child);
                }

                jumpAll.setVisibility(detail.mRateCount < 1 ? View.GONE : View.VISIBLE);

                rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRatings(detail, null);
                    }
                });
            }

            // Ignored while the activity is paused. The fragment is added to the right drawer only
            // once, under the tag "ratingFragment", and is then reused. commitAllowingStateLoss
            // lets the commit go through even after the state is saved. The selected tag view, or
            // null for all ratings, is passed before the drawer opens.
            private void openRatings(ItemDetail detail, View selectView) {
                if (!activity.isPause) {
                    setSwipeBackEnable(false);
                    analyseEvent("买家口碑_点击", "title", "全部评价的入口");
                    RatingFragment fragment = (RatingFragment) getSupportFragmentManager().findFragmentByTag("ratingFragment");
                    if (fragment == null) {
                        fragment = new RatingFragment();
                        fragment.setArguments(RatingFragment.newArguments(detail.mId));
                        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                        trans.add(rightDrawer.getId(), fragment, "ratingFragment");
                        trans.commitAllowingStateLoss();
                    }
                    fragment.selectView(selectView);
                    drawer.openDrawer(Gravity.RIGHT);
                }
            }

        });
        return rate;
    }

    // Every selection is forwarded to skuCallback, which createPrice sets, so the price section
    // has to be created first. The selector observes both the item and skuUpdate.
    private View createSku(final ViewGroup container) {
        final View skuView = getLayoutInflater().inflate(R.layout.pdtdetail_sku_selector, container, false);

        skuSelector = new SkuSelector(this, skuView);
        detailData.addObserver(detailData.itemDetail, skuSelector);
        detailData.addObserver(detailData.skuUpdate, skuSelector.getUpdateObserver());

        skuSelector.addSkuSelectListener(new SkuEvents.SkuSelectListener() {
            @Override
            public void onSkuSelected(CharSequence skuText, int stockNum, SKU.SkuPrice selectSku) {
                skuCallback.onSkuSelected(skuText, stockNum, selectSku);
            }

            @Override
            public void onSkuUnselected(CharSequence skuText, int stockNum, SKU.SkuPrice selectSku) {
            }
        });
        return skuView;
    }

    // Observes recoFightData instead of the item, so it updates on the second notification in
    // finishLoad.
    private View createPinTuanFellow(final ViewGroup container) {
        PinTuanFellowObserver pinTuanFellowObserver = new PinTuanFellowObserver(detailData, container, this);
        detailData.addObserver(detailData.recoFightData, pinTuanFellowObserver);
        return pinTuanFellowObserver.a();
    }

    // The guarantee observer renders from each item notification.
    private View createGuarantee(ViewGroup container) {
        LinearLayout guaranteeLayout = (LinearLayout) getLayoutInflater().inflate(GuaranteeObserver.LAYOUT_ID, container, false);
        detailData.addObserver(detailData.itemDetail, new GuaranteeObserver(this, guaranteeLayout));
        return guaranteeLayout;
    }

    // Shows only the first entry of mBanners, at a height of screen width * 88 / 750; a 1080 px
    // screen gives 126 px after integer division. A missing item, a missing promotion banner or a
    // null first entry hides the block. Clicks are dispatched only when the banner has a target.
    private View createBanners(ViewGroup container) {
        final View bannersView = getLayoutInflater().inflate(R.layout.pdtdetail_banners, container, false);
        detailData.addObserver(detailData.itemDetail, new Observer() {
            LinearLayout bannerLayout = (LinearLayout) bannersView.findViewById(R.id.ll_banner);
            ImageView bannerImage = (ImageView) bannersView.findViewById(R.id.iv_banner);
            int bannerHeight = DisplayUtils.getScreenWidth(PdtDetailActivity.this) * 88 / 750;

            private void hideBanners() {
                bannerLayout.setVisibility(View.GONE);
                bannerImage.setVisibility(View.GONE);
            }

            @Override
            public void update(Observable observable, Object data) {
                final ItemDetail d = detailData.itemDetail.getValue();
                if (d == null) {
                    hideBanners();
                } else if (!d.hasPromotionBanner()) {
                    hideBanners();
                } else {
                    final Banners banner = d.mBanners.get(0);
                    if (banner == null) {
                        hideBanners();
                    } else {
                        bannerLayout.setVisibility(View.VISIBLE);
                        bannerImage.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
                        bannerLayout.setLayoutParams(lp);
                        bannerLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(banner.target)) {
                                    Ads ads = new Ads();
                                    ads.target = banner.target;
                                    AdsDispatcher.handleClick(ads, PdtDetailActivity.this);
                                }
                            }
                        });
                        ImageLoader.with(PdtDetailActivity.this).load(banner.img).into(bannerImage);
                    }
                }
            }
        });
        return bannersView;
    }

    // The callback adapts the presenter to this activity's analytics, requests, share state and
    // toast mode. The presenter is created on the first non-null item and its destroy is
    // registered once. Later item notifications update it only when promotion data has arrived.
    private View createPromotionInfo(ViewGroup container) {
        final View promotionView = getLayoutInflater().inflate(R.layout.layout_product_detail_promotion, container, false);
        final PromotionCallback callback = new PromotionCallback() {

            @Override
            public BaseActivity getActivity() {
                return PdtDetailActivity.this;
            }

            @Override
            public void analyse(String name, String... analyseParams) {
                analyseEvent(name, analyseParams);
            }

            @Override
            public void addRequest(BaseApiRequest request) {
                sendRequest(request);
            }

            @Override
            public void dismissLoading() {
                dismissLoadingDialog();
            }

            @Override
            public void handleException(Exception e) {
                PdtDetailActivity.this.handleException(e);
            }

            @Override
            public void onPromotionCollect() {
                toastMode = MODE_PROMO;
            }

            @Override
            public void setShareInfo(BrandShareInfo shareInfo, CouponBrand shareCoupon) {
                PdtDetailActivity.this.brandShareInfo = shareInfo;
                PdtDetailActivity.this.shareCoupon = shareCoupon;
            }

            @Override
            public void enableBrandShare() {
                shareMode = 1;
            }

            @Override
            public void onShareDialogClosed() {

            }

            @Override
            public void showShareDialog(Context context, String mid, View contentView) {
                PdtDetailActivity.this.showShareDialog(context, mid, contentView);
            }

        };

        detailData.addObserver(detailData.itemDetail, new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                final ItemDetail detail = detailData.itemDetail.getValue();
                if (detail == null) {
                    return;
                }

                if (promotionPresenter == null) {
                    promotionPresenter = new PromotionPresenter(callback, promotionView);
                    promotionPresenter.bindData(detail);
                    destroyTasks.add(new Runnable() {
                        @Override
                        public void run() {
                            promotionPresenter.destroy();
                        }
                    });
                } else {
                    if (detailData.promotionData.getValue() != null) {
                        promotionPresenter.updatePromotion(detailData.promotionData.getValue(), detail);
                    }
                }
            }
        });
        return promotionView;
    }

    // Opens the selector in the same way as the group-buy button, but without restoring the token
    // first.
    public void showSkuSelector() {
        if (skuSelector != null) {
            skuSelector.show(true, true, 0, "拼团购买");
        }
    }

    private ProductDetailSpans priceSection;

    // skuCallback passes selections on to the price section's listener when that listener is set.
    // The price section observes both item and price data, and its refresh is queued to run on
    // destroy.
    private View createPrice(ViewGroup container) {
        View priceView = getLayoutInflater().inflate(ProductDetailSpans.LAYOUT_ID, container, false);
        priceSection = new ProductDetailSpans(this, priceView);
        skuCallback = new SkuEvents.SkuSelectAdapter() {
            @Override
            public void onSkuSelected(CharSequence skuText, int stockNum, SKU.SkuPrice selectSku) {
                if (priceSection.skuChangeListener != null) {
                    priceSection.skuChangeListener.onSkuSelected(skuText, stockNum, selectSku);
                }
            }
        };
        destroyTasks.add(new Runnable() {
            @Override
            public void run() {
                priceSection.refresh();
            }

        });
        detailData.addObserver(detailData.itemDetail, priceSection);

        detailData.addObserver(detailData.priceData, priceSection);
        return priceView;
    }

    // Ignored until createGallery has stored the pager.
    public void selectGalleryItem(int index) {
        if (galleryPager != null) {
            galleryPager.setCurrentItem(index, true);
        }
    }

    // A square pager sized to the screen width. The indicator's fill and stroke colours follow
    // themeColor on every item notification. One image shows no indicator, two to five show dots,
    // and six or more show a text index. On the first non-null item, the thumbnail whose vid
    // matches the sale id is selected, but only when the sale id is not 0.
    private View createGallery(ViewGroup container) {
        final PageScrollView pageScroll = (PageScrollView) findViewById(R.id.content_scroller);
        View galleryView = getLayoutInflater().inflate(R.layout.pdtdetail_adimages_gallery, container, false);

        View lowStockLayout = galleryView.findViewById(R.id.ll_low_stock_info);
        TextView lowStockInfoTv = (TextView) galleryView.findViewById(R.id.tv_low_stock);
        lowStockHelper.setContainer(lowStockLayout);
        lowStockHelper.setTipView(lowStockInfoTv);
        final ParallaxViewPager pager = (ParallaxViewPager) galleryView.findViewById(R.id.product_detail_viewpager);
        galleryPager = pager;
        int screenWidth = DisplayUtils.getScreenWidth(getApplicationContext());
        pager.getLayoutParams().height = screenWidth;
        pager.setSuggestedHeight(screenWidth);
        pager.setMaxHeight(screenWidth);
        galleryListener = new ImageGalleryListener() {
        };
        final GalleryAdapter adapter = new GalleryAdapter(this, pager);

        pager.setAdapter(adapter);

        final CirclePageIndicator indicator = (CirclePageIndicator) galleryView.findViewById(R.id.indicator);
        detailData.addObserver(detailData.itemDetail, new Observer() {
            @Override
            public void update(Observable arg0, Object arg1) {
                indicator.setFillColor(themeColor);
                indicator.setStrokeColor(themeColor);
            }
        });
        indicator.setFillColor(themeColor);
        indicator.setStrokeColor(themeColor);
        indicator.setPageColor(0xFFE6E6E6);

        final TextView tuwenIndex = (TextView) galleryView.findViewById(R.id.tuwen_index);
        final ViewPager.OnPageChangeListener pageListener = new SimplePageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Shows the 1-based page over the total; the third of eight pages reads "3/8".
                tuwenIndex.setText(String.format("%d/%d", position + 1, pager.getAdapter().getCount()));
            }
        };

        final TextView jumpButton = (TextView) DisplayUtils.findView(galleryView, R.id.tuwen_jump_btn);
        jumpButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean laidOut = false;

            @Override
            public void onGlobalLayout() {
                if (!laidOut) {
                    laidOut = true;
                    // After the first layout the jump button becomes a square of its larger side
                    // (40x56 becomes 56x56), and the listener removes itself so this happens only
                    // once.
                    int size = Math.max(jumpButton.getWidth(), jumpButton.getHeight());
                    jumpButton.setWidth(size);
                    jumpButton.setHeight(size);
                    jumpButton.requestLayout();

                    // removeOnGlobalLayoutListener exists from API 16; older devices use the
                    // earlier method name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        jumpButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        jumpButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });

        final PdtDetailActivity activity = this;
        detailData.addObserver(detailData.itemDetail, new Observer() {
            boolean loaded = false;

            @Override
            public void update(Observable observable, Object data) {
                ItemDetail detail = detailData.itemDetail.getValue();
                if (detail == null) {
                    return;
                } else {
                    adapter.setItems(detail.galleryImgs);
                    adapter.notifyDataSetChanged();
                    int count = detail.galleryImgs.size();
                    if (count <= 1) {
                        indicator.setVisibility(View.GONE);
                        tuwenIndex.setVisibility(View.GONE);
                    } else if (count >= 6) {
                        indicator.setVisibility(View.GONE);
                        tuwenIndex.setVisibility(View.VISIBLE);
                        pager.setOnPageChangeListener(pageListener);
                        pageListener.onPageSelected(0);
                    } else {
                        indicator.setVisibility(View.VISIBLE);
                        tuwenIndex.setVisibility(View.GONE);
                        indicator.setViewPager(pager);
                    }

                    jumpButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.analyseEvent("图片区域_图文详情_点击", "title", "图文详情");
                            pageScroll.scrollToDetail();
                        }
                    });

                    if (!loaded) {
                        if (detailData.saleId != 0) {
                            List<ItemDetail.Thumbnail> thmb = detail.getThumbnails();
                            for (int i = 0; i < thmb.size(); i++) {
                                ItemDetail.Thumbnail t = thmb.get(i);
                                if (detailData.saleId == t.vid) {
                                    activity.selectGalleryItem(i);
                                    break;
                                }
                            }
                        }
                        loaded = true;
                    }
                }
            }
        });
        return galleryView;
    }
}
