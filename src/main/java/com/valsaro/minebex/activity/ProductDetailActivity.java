/*
 * Drives the product detail screen. It loads an item by id, then fills the header, price, shop,
 * guarantee, group-buy and SKU sections, and turns the bottom button into add-to-cart,
 * add-and-buy, collect or a closed notice, depending on the sale window and stock. Data enters
 * through itemDetailListener, which stores mItemDetail and mSku and then calls the update methods
 * in a fixed order. Later SKU, promotion, coupon and pocket-money responses refresh only parts of
 * that state. SKU buttons live in skuButtonGroups, one list per kind, and each click recomputes
 * which values still have stock and which price to show. A countdown state in countdownState, a
 * ProductCountDownTimer and formatCountdown keep the clock block and the button in step with the
 * begin and end times.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.ItemFavoriteChecker;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.channel.ShareHandlerFactory;
import com.minebex.common.share.view.ShareDialog;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.event.RefreshConcernEvent;
import com.valsaro.minebex.fragment.RatingFragment;
import com.valsaro.minebex.fragment.RatingHost;
import com.valsaro.minebex.fragment.RatingHostCallback;
import com.valsaro.minebex.fragment.RatingSimpleFragment;
import com.valsaro.minebex.fragment.WebViewFragment;
import com.valsaro.minebex.frame.BaseRequest;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.PocketMoney;
import com.valsaro.minebex.model.PromotionSKU;
import com.valsaro.minebex.model.RatingInfo;
import com.valsaro.minebex.model.RatingTag;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.model.SizeItem;
import com.valsaro.minebex.model.PreferenceData;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.model.net.request.AddProductRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.CheckCouponBrandRequest;
import com.valsaro.minebex.model.net.request.DeleteCollectionRequest;
import com.valsaro.minebex.model.net.request.GetItemDetailRequest;
import com.valsaro.minebex.model.net.request.GetItemPromotionRequest;
import com.valsaro.minebex.model.net.request.GetItemSKURequest;
import com.valsaro.minebex.model.net.request.GetPrefRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.model.net.request.TradeConfirmRequest;
import com.valsaro.minebex.model.net.request.UsePocketMoneyRequest;
import com.valsaro.minebex.module.c2c.listener.RatingTagListener;
import com.valsaro.minebex.module.c2c.activity.ProductImagePagerAdapter;
import com.valsaro.minebex.tuan.tuan.tuanbuy.model.TuanBuyInfo;
import com.valsaro.minebex.module.tuanbuy.model.TuanBuyResult;
import com.valsaro.minebex.tuan.tuan.tuanbuy.model.TuanBuyShare;
import com.valsaro.minebex.tuan.tuan.limit.TuanBuyUserAdapter;
import com.valsaro.minebex.module.tuanbuy.request.TuanBuyCreateRequest;
import com.valsaro.minebex.module.tuanbuy.request.TuanBuyInfoRequest;
import com.valsaro.minebex.module.tuanbuy.request.TuanBuyJoinRequest;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.SkuTextStyle.SkuItemView;
import com.valsaro.minebex.utils.SkuTextStyle;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.OverScrollableScrollView;
import com.valsaro.minebex.views.ParallaxViewPager;
import com.valsaro.minebex.views.PromotionLabelLayout;
import com.valsaro.minebex.views.ParentAwareScrollView;
import com.valsaro.minebex.views.SkuPropertyViewGroup;
import com.makeramen.RoundedImageView;
import com.tencent.open.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.CouponStorage;

/**
 * Besides being the screen, the activity is the click listener for every SKU button. It is also
 * the host that rating fragments call back to scroll the page, toggle the back-to-top button and
 * register scroll listeners.
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, RatingHost,
        RatingHostCallback {

    protected LinearLayout collectionLayout;
    protected ImageView collectionImage;
    protected TextView collectionText;
    protected CustomImageView cartImageView;
    protected TextView cartCountView;
    protected TextView nameView;
    protected TextView descView;
    protected TextView priceView;
    protected LinearLayout iconsContainer;
    protected TextView originalPriceView;
    protected TextView addCartTextView;
    protected ImageView addCartImageView;
    protected LinearLayout addCartLayout;
    /**
     * Numeric page indicator. updateThumbnails shows it instead of the dot indicator whenever the
     * item has at least one thumbnail.
     */
    TextView indicatorNum;

    protected TextView priceTextView;
    protected TextView pricePrefixTextView;
    protected TextView promotionTextView;
    protected ParallaxViewPager productViewPager;
    protected CirclePageIndicator pageIndicator;
    protected OverScrollableScrollView scrollView;
    protected LinearLayout priceInfoContainer;

    protected View sellerInfoPanel;
    protected TextView tuanBtCreateView;
    protected TextView tuanBtIntroView;

    protected LinearLayout tuanBuyLayout;
    protected ProgressBar tuanBuyProgressBar;
    protected ImageView tuanTitleRightIcon;
    protected TextView tuanTitleView;
    protected RelativeLayout tuanBuyRelativeLayout;
    protected TextView tuanBtTimeView;
    protected TextView tuanBtMessageView;
    protected TextView tuanBtJoinView;
    protected TextView tuanBtJoinTitleView;
    protected LinearLayout tuanBtJoinLayout;

    private LinearLayout ratingPanel;
    private TextView ratingTitleList;
    protected LinearLayout guaranteePanel;
    protected LinearLayout scorePanel;
    protected TextView stockNotEnoughView;
    protected TextView timeToEndTextView;
    protected LinearLayout clockBlockLayout;
    protected TextView brand_message;
    public String eventType;
    protected String extraInfo;
    /**
     * Alternate id from the "mid_pid" extra. When it is non-empty, loadItemDetail requests by it
     * instead of productId, and initContentViews accepts it in place of a nonzero productId.
     */
    String midPid = null;
    // 0: not collected, 1: collected
    protected int collectState = 0;
    int mode;

    protected PromotionLabelLayout promotionLayout;

    protected EmptyView emptyView;
    View detailContainer;
    protected ViewPager detailViewPager;
    protected PagerSlidingTabStrip detailTabStrip;
    protected String detailContent;
    protected String guaranteeHtml;
    protected RatingFragment ratingFragment;
    protected ItemDetail mItemDetail;
    protected PreferenceData mPreferenceData;
    /**
     * SKU table in use. Both the detail response and later SKU refreshes replace it, and every
     * stock and price lookup on the screen reads it.
     */
    protected SKU mSku;
    /**
     * Stock row for a complete selection, one value per kind, or null while any kind is
     * unselected. doAddToCart refuses to add while it is null and scrolls to the SKU area instead.
     */
    protected SKU.Stock mSelectedStock;
    protected ProductImagePagerAdapter imageAdapter;
    /**
     * Padding for SKU buttons, rebuilt on each buildSkuViews call. It is reapplied whenever
     * selection changes, so buttons keep the same size selected or not.
     */
    protected Rect skuPadding;

    protected TextView discountLabel;
    // 0: before start, 1: running, 2: ended, 3: ending, 4: ends within a day, 5: sold out
    protected int countdownState;

    /**
     * Value id to preselect, from the intent, with -1 meaning none. updateSku fills it in when the
     * first kind has a single value. addCollection sends it along with the item id.
     */
    protected int selectedVid;
    protected int productId;
    protected int itemCount;
    protected int sum;
    protected long mActiveGmtBegin;
    protected long mActiveGmtEnd;
    protected Resources mResources;
    protected boolean fromBrand;
    /**
     * Stays false until the full detail response arrives. Until then updateCountdown keeps the
     * clock hidden and cancels any timer, so the item built from intent extras never starts a
     * countdown.
     */
    protected boolean showCountdown = false;

    View hideTopView;
    private View moreActionView;
    View hideDivider;
    private View cartLayout;
    private LinearLayout headerClickLayout;
    RelativeLayout goToCartLayout;
    private PopupWindow thumbnailPopup;
    private PopupWindow sizePopup;
    private RoundedImageView addCartImage;
    private String selectedImage;

    private ProgressBar sellerInfoProgressBar;
    /**
     * Set once the pocket-money request succeeds. From then on, stocks flagged as pocket-money
     * show their promotion price in updateSkuPrice.
     */
    boolean pocketMoneyUsed;
    private TextView brandSubTitleView;
    private CustomImageView shopLogoView;
    private TextView shopTitleView;
    private TextView totalScoreView;
    private TextView shippingScoreView;
    private TextView shippmentScoreView;
    private TextView totalScoreLabel;
    private TextView shippingScoreLabel;
    private TextView shippmentScoreLabel;
    RelativeLayout promotionContainer;
    TextView promotionCodeTextView;
    ImageView icon_coupon;
    private RelativeLayout pocketContainer;
    TextView pocketDesc;
    private ImageView pocketIcon;
    TextView pocketMoney;
    LinearLayout customSku;
    String verifyCode;
    EditText verifyCodeEdit;
    TextView titleView;
    private View backTopView;
    /**
     * Last selection computed by onSkuSelected, at most one value per kind. Pocket-money and
     * promotion responses reprice from it, and they skip repricing while it is null.
     */
    List<SKU.Value> mSelectedSkuValues;
    /**
     * Address from the "h5_source" extra. The link in the add-failed dialog opens it only when it
     * is non-empty.
     */
    String h5Source;
    SharedPreferences dialogTipsPrefs;
    boolean tipShown = false;
    private int dp7;
    private int dp8;
    private int screenWidth;
    private AddCollectionRequest addCollectionRequest;
    private ApiRequestListener<CollectionResult> addCollectionListener = new ApiRequestListener<CollectionResult>() {
        @Override
        public void onSuccess(CollectionResult result) {
            // Responses can arrive after the activity has started finishing. Every callback here
            // returns early in that case, so it never touches views of a closing screen.
            if (isFinishing()) {
                return;
            }
            dismissLoadingDialog();
            // collectState drives the bottom button before the sale starts, so the button is
            // redrawn right after the icon changes.
            collectState = 1;
            collectionImage.setImageResource(R.drawable.ic_collection);
            collectionText.setText("");
            updateAddCartButton();
        }

        @Override
        public void onError(Exception e) {
            if (isFinishing()) {
                return;
            }
            dismissLoadingDialog();
            ToastUtils.showToast(e.getMessage());
        }
    };
    private DeleteCollectionRequest deleteCollectionRequest;
    private ApiRequestListener<CollectionResult> deleteCollectionListener = new ApiRequestListener<CollectionResult>() {
        @Override
        public void onSuccess(CollectionResult result) {
            if (isFinishing()) {
                return;
            }
            dismissLoadingDialog();
            // Mirror of the add listener. It resets the state to not collected and redraws the
            // button, which shows the collect option before the start.
            collectState = 0;
            collectionImage.setImageResource(R.drawable.ic_no_collection);
            collectionText.setText("");
            updateAddCartButton();
        }

        @Override
        public void onError(Exception e) {
            if (isFinishing()) {
                return;
            }
            dismissLoadingDialog();
            ToastUtils.showToast(e.getMessage());
        }
    };

    private UsePocketMoneyRequest usePocketMoneyRequest;
    /**
     * Result of claiming pocket money. Success hides the claim row and reprices the current
     * selection, so a pocket-money stock switches to its promotion price.
     */
    private ApiRequestListener<CommonData> usePocketMoneyListener =
            new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            if (isFinishing()) {
                return;
            }
            pocketMoneyUsed = true;
            pocketContainer.setVisibility(View.GONE);
            // Without a prior selection there is nothing to reprice yet; the flag takes effect on
            // the next SKU click.
            if (mSelectedSkuValues != null) {
                updateSkuPrice(mSelectedSkuValues);
            }
        }

        @Override
        public void onError(Exception e) {
            if (isFinishing()) {
                return;
            }
            ToastUtils.showToast(e.getMessage());
        }
    };

    private GetItemDetailRequest itemDetailRequest;
    /**
     * Main entry for loaded data. The order of the update calls below matters because later steps
     * read views or fields that earlier steps create.
     */
    private ApiRequestListener<ItemDetail> itemDetailListener = new ApiRequestListener<ItemDetail>() {
        @Override
        public void onSuccess(ItemDetail result) {
            if (isFinishing()) {
                return;
            }
            // mItemDetail and mSku are set first because every update call below reads them.
            mItemDetail = result;
            mSku = result.mSKU;
            emptyView.setVisibility(View.GONE);
            reportPageView(result.mEventType);
            updateThumbnails();
            // updateInfo inflates the price layout that holds the collection views, so it must run
            // before initCollection binds them.
            updateInfo(result);
            updateDetail();
            updateTuanBuy();
            sellerInfoPanel.setVisibility(View.VISIBLE);
            updateShopInfo(result);
            initCollection();
            updateGuarantee();
            // The SKU rows are built before the detail tabs and countdown, which read mSku and the
            // button groups.
            updateSku(result);
            setupDetailTabs();
            // showCountdown must be true before updateCountdown runs, or the clock would be hidden
            // again.
            showCountdown = true;
            updateCountdown();
            // checkSeckill may fetch a fresher SKU table when the sale is live, and
            // requestPromotion may reprice afterwards, so both come last.
            checkSeckill();
            requestPromotion();
        }

        @Override
        public void onError(Exception e) {
            if (isFinishing()) {
                return;
            }
            ToastUtils.showToast(e.getMessage());
        }
    };
    private GetItemSKURequest itemSkuRequest;
    private SimpleListener<SKU> skuListener = new SimpleListener<SKU>() {
        @Override
        public void onSuccess(SKU result) {
            if (isFinishing()) {
                return;
            }
            // mItemDetail.mSKU is kept equal to mSku because updateSku reads the table from the
            // item. buildSkuViews keeps existing rows unless rebuildSku is set, so this pass
            // mainly reapplies the default selection and disables empty values.
            mSku = result;
            mItemDetail.mSKU = result;
            updateSku(mItemDetail);
            updateAddCartButton();
            updateCountdown();
        }

        @Override
        public void onError(Exception e) {
            if (isFinishing()) {
                return;
            }
            ToastUtils.showToast(e.getMessage());
        }
    };
    private CheckCouponBrandRequest checkCouponRequest;
    private ApiRequestListener<CommonData> checkCouponListener =
            new ApiRequestListener<CommonData>() {
                @Override
                public void onSuccess(CommonData result) {
                    if (isFinishing()) {
                        return;
                    }
                    // The coupon row shows the server message only when the check reports success.
                    // A failed check or any error hides it.
                    if (result != null && result.success) {
                        promotionContainer.setVisibility(View.VISIBLE);
                        promotionCodeTextView.setText(result.message);
                    } else {
                        promotionContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    promotionContainer.setVisibility(View.GONE);
                }
            };
    private GetItemPromotionRequest itemPromotionRequest;
    private SimpleListener<PromotionSKU> promotionListener =
            new SimpleListener<PromotionSKU>() {
        @Override
        public void onError(Exception e) {
        }

        // The response body is not read. The callback only reprices the current selection and
        // redraws the promotion tips from mItemDetail.
        @Override
        public void onSuccess(PromotionSKU result) {
            if (isFinishing()) {
                return;
            }
            if (mSelectedSkuValues != null) {
                updateSkuPrice(mSelectedSkuValues);
            }
            updatePromotionTips(mItemDetail);
        }
    };
    /**
     * Handler for delayed UI refreshes. Message 1001 is posted by updateAddCartButton with a delay
     * equal to the time left before the sale begins.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1000:
                    // Re-reads the local collection cache and redraws the collection icon and
                    // bottom button.
                    initCollection();
                    break;
                case 1001:
                    // the event has started
                    updateAddCartButton();
                    updateCountdown();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Shared by the group-buy views bound in updateTuanBuy. The title and arrow load the group
     * message inline, the join row opens the token dialog, create starts a group for this item,
     * and intro opens the rule page.
     */
    private View.OnClickListener tuanBuyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click before the detail has loaded has no item id or group data to use, so it is
            // ignored.
            if (isFinishing() || mItemDetail == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.tb_title:
                case R.id.iv_tuan_title_right:
                    tuanBuyRelativeLayout.setVisibility(View.VISIBLE);
                    loadTuanBuyInfoById(mItemDetail.mId);
                    break;
                case R.id.ll_bt_join:
                    showJoinDialog(mItemDetail.item_group.rule_url);
                    break;
                case R.id.tv_bt_create:
                    createTuanBuy(mItemDetail.mId);
                    break;
                case R.id.tv_bt_intro:
                    IntentUtils.startActivity(ProductDetailActivity.this,
                            new Intent(Intent.ACTION_VIEW, Uri.parse(mItemDetail.item_group.rule_url)));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * One list of buttons per SKU kind, in the kind order of mSku. Index 0 is the kind whose
     * values are matched against thumbnails. buildSkuViews fills it and every selection method
     * walks it.
     */
    List<ArrayList<SkuItemView>> skuButtonGroups = new ArrayList<>(3);

    /**
     * Picks the analytics page name from the event type. "oversea" and "tuan" get their own names,
     * and anything else, null included, gets the default. The product id is attached only when it
     * is nonzero.
     */
    protected void reportPageView(String kind) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (productId != 0) {
            map.put("", productId);
        }

        if ("oversea".equals(kind)) {
            AnalyseManager.getInstance().pageStartWithData("OverseasProductDetailActivity", map);
        } else if ("tuan".equals(kind)) {
            AnalyseManager.getInstance().pageStartWithData("TuanProductDetailActivity", map);
        } else {
            AnalyseManager.getInstance().pageStartWithData("ProductDetailActivity", map);
        }
    }


    private TuanBuyInfoRequest tuanBuyInfoRequest;
    /**
     * Share data from the last group info dialog. onShareDialogClick uses it instead of the item's
     * data while that dialog is open.
     */
    private TuanBuyShare tuanBuyShare;

    Dialog joinDialog;

    /**
     * Fetches group-buy info and shows it in a dialog. A zero id means the lookup is by share
     * token, as after a join or create; otherwise it is by id. It returns at once while an earlier
     * info request is unfinished, and because loadTuanBuyInfoById uses the same field, each blocks
     * the other.
     */
    private void loadTuanBuyInfo(String shareToken, int tbszId) {
        if (tuanBuyInfoRequest != null && !tuanBuyInfoRequest.isFinished) {
            return;
        }
        showLoadingDialog(R.string.loading_message_process, true);
        if (tbszId == 0) {
            tuanBuyInfoRequest = new TuanBuyInfoRequest(shareToken);
        } else {
            tuanBuyInfoRequest = new TuanBuyInfoRequest(tbszId);
        }
        tuanBuyInfoRequest.setRequestListener(new ApiRequestListener<TuanBuyInfo>() {
            @Override
            public void onSuccess(TuanBuyInfo info) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                // The item id goes to the user grid adapter; it is 0 when no detail has loaded
                // yet.
                showTuanBuyDialog(info, mItemDetail != null ? mItemDetail.mId : 0);
            }

            @Override
            public void onError(Exception e) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                ToastUtils.showToast(e.getMessage());
            }
        });
        addRequest((BaseRequest) tuanBuyInfoRequest);
    }

    /**
     * Inline variant of the info load. It swaps the arrow for a spinner, then writes the returned
     * message into the group panel instead of opening a dialog. On success or error the arrow
     * comes back and the spinner goes.
     */
    private void loadTuanBuyInfoById(int tbszId) {
        if (tuanBuyInfoRequest != null && !tuanBuyInfoRequest.isFinished) {
            return;
        }
        tuanTitleRightIcon.setVisibility(View.GONE);
        tuanBuyProgressBar.setVisibility(View.VISIBLE);
        tuanBuyInfoRequest = new TuanBuyInfoRequest(tbszId);
        tuanBuyInfoRequest.setRequestListener(new ApiRequestListener<TuanBuyInfo>() {
            @Override
            public void onSuccess(TuanBuyInfo info) {
                if (isFinishing()) {
                    return;
                }
                tuanTitleRightIcon.setVisibility(View.VISIBLE);
                tuanBuyProgressBar.setVisibility(View.GONE);
                tuanBuyRelativeLayout.setVisibility(View.VISIBLE);
                tuanBtMessageView.setText(info.message);
            }

            @Override
            public void onError(Exception e) {
                if (isFinishing()) {
                    return;
                }
                tuanTitleRightIcon.setVisibility(View.VISIBLE);
                tuanBuyProgressBar.setVisibility(View.GONE);
                ToastUtils.showToast(e.getMessage());
            }
        });
        addRequest((BaseRequest) tuanBuyInfoRequest);
    }

    Dialog tuanBuyDialog;

    /**
     * Builds the group-buy dialog from info, and does nothing for a null info. The dialog is 4/5
     * of the screen wide, e.g. 864 px on a 1080 px screen, and touches outside do not close it.
     * Status 0 and 1 both show the share grid, status 1 also adds a message row that closes the
     * dialog, and any other status shows only the users and the token.
     */
    private void showTuanBuyDialog(final TuanBuyInfo info, final int mBuId) {
        if (info != null) {
            tuanBuyShare = info.share_info;
            LayoutInflater factory = getLayoutInflater();
            View view = factory.inflate(R.layout.dialog_info, null);
            tuanBuyDialog = new Dialog(this, R.style.dialog_dim);

            int pWidth = DisplayUtils.getScreenWidth((Context) this) * 4 / 5;
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(pWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

            tuanBuyDialog.setContentView(view, layoutParams);
            tuanBuyDialog.setCanceledOnTouchOutside(false);

            if (!TextUtils.isEmpty(info.title)) {
                TextView title = (TextView) view.findViewById(R.id.title);
                title.setVisibility(View.VISIBLE);
                title.setText(info.title);
            }
            TextView tokenText = (TextView) view.findViewById(R.id.tv_token);
            tokenText.setText(info.token);
            // Long-pressing the token row copies the token to the clipboard. The join dialog later
            // reads it from there.
            view.findViewById(R.id.ll_token).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(info.token);
                    ToastUtils.showToast((CharSequence) "");
                    return true;
                }
            });

            GridView userGridView = (GridView) view.findViewById(R.id.grid_users);
            TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
            GridView shareGridView = (GridView) view.findViewById(R.id.grid_share);
            TextView tvShowInfo = (TextView) view.findViewById(R.id.show_info);
            // Share target preference for both statuses: WeChat timeline if available, else QQ
            // zone if QQ is installed, else the platform string from the server.
            String platformString = tuanBuyShare.share_platform;
            userGridView.setAdapter(new TuanBuyUserAdapter(this, info.group_users, mBuId));
            switch (info.status) {
                case 0:
                    if (!TextUtils.isEmpty(info.promotion_tip)) {
                        tvMessage.setVisibility(View.VISIBLE);
                        tvMessage.setText(info.promotion_tip);
                    }
                    shareGridView.setVisibility(View.VISIBLE);

                    new ShareDialog().setup(shareGridView,
                            ShareHandlerFactory.isWeChatAvailable(getApplicationContext()) ? "weixin_timeline"
                                    : isMobileQqInstalled(this) ? "qq_qzone" : platformString, this);
                    break;
                case 1:
                    if (!TextUtils.isEmpty(info.message)) {
                        tvShowInfo.setVisibility(View.VISIBLE);
                        tvShowInfo.setText(info.message);
                        tvShowInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tuanBuyDialog.dismiss();
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(info.promotion_tip)) {
                        tvMessage.setVisibility(View.VISIBLE);
                        tvMessage.setText(info.promotion_tip);
                    }
                    shareGridView.setVisibility(View.VISIBLE);

                    ShareDialog dialog = new ShareDialog();
                    if (ShareHandlerFactory.isWeChatAvailable(getApplicationContext())) {
                        platformString = "weixin_timeline";
                    } else if (isMobileQqInstalled(this)) {
                        platformString = "qq_qzone";
                    }
                    dialog.setup(shareGridView, platformString, this);
                    break;
                default:
                    break;
            }

            view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tuanBuyDialog.dismiss();
                }
            });

            tuanBuyDialog.show();
        }

    }

    /**
     * Reports QQ as installed only when a version name is found for its package and the library's
     * own QQ check also passes.
     */
    private boolean isMobileQqInstalled(Activity activity) {
        String versionName = SystemUtils.getAppVersionName(activity, "com.tencent.mobileqq");
        if (versionName == null) {
            return false;
        } else {
            return SystemUtils.checkMobileQQ(activity);
        }
    }

    /**
     * Join dialog, 4/5 of the screen wide. The intro link is shown only for a non-empty rule
     * address, which is stored in the view tag for the click listener to read. Confirm takes its
     * token from the clipboard.
     */
    private void showJoinDialog(String rule_url) {
        LayoutInflater factory = getLayoutInflater();
        View view = factory.inflate(R.layout.dialog_join, null);
        joinDialog = new Dialog(this, R.style.dialog_dim);

        int pWidth = DisplayUtils.getScreenWidth((Context) this) * 4 / 5;
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(pWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        joinDialog.setContentView(view, layoutParams);
        joinDialog.setCanceledOnTouchOutside(false);
        View intro = view.findViewById(R.id.tv_bt_intro);
        if (TextUtils.isEmpty(rule_url)) {
            intro.setVisibility(View.GONE);
        } else {
            intro.setVisibility(View.VISIBLE);
            intro.setTag(rule_url);
            intro.setOnClickListener(joinDialogClickListener);
        }

        view.findViewById(R.id.b_sure).setOnClickListener(joinDialogClickListener);
        view.findViewById(R.id.iv_cancel).setOnClickListener(joinDialogClickListener);

        joinDialog.show();
    }

    private View.OnClickListener joinDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFinishing()) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_bt_intro:
                    IntentUtils.startActivity(ProductDetailActivity.this,
                            new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag())));
                    break;
                case R.id.b_sure:
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    CharSequence token = clipboard.getText();
                    // Joining uses whatever text is on the clipboard as the token. An empty
                    // clipboard does nothing and leaves the dialog open.
                    if (!TextUtils.isEmpty(token)) {
                        joinTuanBuy(token.toString());
                    }
                    break;
                case R.id.iv_cancel:
                    joinDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private TuanBuyJoinRequest tuanBuyJoinRequest;

    /**
     * Sends one join request at a time. On success the returned data is used as a share token to
     * open the group info dialog; otherwise the server message is toasted. The join dialog closes
     * on any response.
     */
    private void joinTuanBuy(String token) {
        if (tuanBuyJoinRequest != null && !tuanBuyJoinRequest.isFinished) {
            return;
        }
        showLoadingDialog(R.string.loading_message_process, true);
        tuanBuyJoinRequest = new TuanBuyJoinRequest(token);
        tuanBuyJoinRequest.setRequestListener(new ApiRequestListener<TuanBuyResult>() {
            @Override
            public void onSuccess(TuanBuyResult result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                if (joinDialog != null) {
                    joinDialog.dismiss();
                }
                if (result.success) {
                    loadTuanBuyInfo(result.data, 0);
                } else {
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void onError(Exception e) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                ToastUtils.showToast(e.getMessage());
            }
        });
        addRequest((BaseRequest) tuanBuyJoinRequest);
    }

    private TuanBuyCreateRequest tuanBuyCreateRequest;

    /**
     * Starts a new group for the given item id, one request at a time. Like joining, success opens
     * the info dialog by the returned share token.
     */
    final void createTuanBuy(int tbszId) {
        if (tuanBuyCreateRequest != null && !tuanBuyCreateRequest.isFinished) {
            return;
        }
        showLoadingDialog(R.string.loading_message_process, true);
        tuanBuyCreateRequest = new TuanBuyCreateRequest(tbszId);
        tuanBuyCreateRequest.setRequestListener(new ApiRequestListener<TuanBuyResult>() {
            @Override
            public void onSuccess(TuanBuyResult result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                if (result.success) {
                    loadTuanBuyInfo(result.data, 0);
                } else {
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void onError(Exception e) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                ToastUtils.showToast(e.getMessage());
            }
        });
        addRequest((BaseRequest) tuanBuyCreateRequest);
    }

    /**
     * Cart row id from the last successful add. It is passed to buyNow and to the pay screen.
     */
    String cartId;
    private TradeConfirmRequest tradeConfirmRequest;
    /**
     * Opens the pay screen with the confirmation result and the cart id once the order is
     * confirmed.
     */
    private ApiRequestListener<ConfirmResult> tradeConfirmListener =
            new ApiRequestListener<ConfirmResult>() {

        @Override
        public void onSuccess(ConfirmResult result) {
            if (isFinishing()) {
                return;
            }
            dismissLoadingDialog();
            Intent data = new Intent(ProductDetailActivity.this, PayActivity.class);
            data.putExtra("result", result);
            data.putExtra("cate_ids", cartId);
            IntentUtils.startActivity(ProductDetailActivity.this, data);
        }

        @Override
        public void onError(Exception e) {
            if (isFinishing()) {
                return;
            }
            dismissLoadingDialog();
            ToastUtils.showToast(e.getMessage());
        }
    };

    /**
     * Confirms an order for one unit of the given cart row with direct payment and no shipping
     * check. Unlike the other requests here, an unfinished earlier confirm is finished and
     * replaced, not kept.
     */
    public void buyNow(String cartId) {
        if (tradeConfirmRequest != null && !tradeConfirmRequest.isFinished) {
            finishRequest(tradeConfirmRequest);
        }
        tradeConfirmRequest = new TradeConfirmRequest();
        tradeConfirmRequest.setCheckShipping(false);
        tradeConfirmRequest.setRequestListener(tradeConfirmListener);
        tradeConfirmRequest.setCartIds(cartId).setNums("1").setPayDirect();

        Map<String, Object> props = new HashMap<String, Object>();
        props.put("cartId", cartId);
        props.put("num", "1");
        props.put("pay_direct", true);
        AnalyseManager.getInstance().trackEvent("pre_treat", props);

        addRequestToQueue(tradeConfirmRequest);
    }

    AddProductRequest addProductRequest;
    ApiRequestListener<AddCartResult> addCartListener = new ApiRequestListener<AddCartResult>() {

        @Override
        public void onError(Exception e) {
            if (isFinishing()) {
                return;
            }
            ToastUtils.showToast(e.getMessage());
            dismissLoadingDialog();
            // The button was disabled in doAddToCart to block double taps, so both outcomes
            // re-enable it.
            addCartLayout.setEnabled(true);
        }

        @Override
        public void onSuccess(AddCartResult result) {
            if (isFinishing()) {
                return;
            }
            dismissLoadingDialog();
            addCartLayout.setEnabled(true);
            // A rejected add opens the failure dialog instead of the cart animation.
            if (!result.success) {
                showAddFailedDialog(result);
                return;
            }
            cartId = String.valueOf(result.cart_id);
            // mIsDirectBuy was recorded when the add started, so a direct buy chains straight into
            // buyNow with the new cart id.
            if (mIsDirectBuy) {
                buyNow(cartId);
            } else {
                showGoToCartAnimation();
            }
        }
    };

    /**
     * Stores preference data from requestPref and clears the loading dialog on either outcome.
     */
    private ApiRequestListener<PreferenceData> prefListener = new ApiRequestListener<PreferenceData>() {
        @Override
        public void onError(Exception e) {
            if (isFinishing()) {
                return;
            }
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(PreferenceData result) {
            if (isFinishing()) {
                return;
            }
            dismissLoadingDialog();
            mPreferenceData = result;
        }
    };
    private GetPrefRequest prefRequest;

    /**
     * Shows the go-to-cart banner with an animation and hides it 3 s after the animation ends. It
     * does nothing while the banner is already visible, so repeated adds do not restart it.
     */
    private void showGoToCartAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.show_go_to_cart);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        goToCartLayout.clearAnimation();
                        goToCartLayout.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });

        if (goToCartLayout.getVisibility() == View.GONE) {
            goToCartLayout.setVisibility(View.VISIBLE);
            goToCartLayout.setAnimation(animation);
        }
    }

    /**
     * initData reads the ids and extras that initViews and handlePromotionIntent depend on. Views
     * must exist before the detail response arrives. Registering with EventBus here pairs with the
     * unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useToolBarHelper(false);
        setContentView(R.layout.activity_product_detail);

        initData();

        initViews();
        handlePromotionIntent();

        loadItemDetail();
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the launch extras. selectedVid defaults to -1, meaning no preselected value. The tips
     * preferences are opened in private mode.
     */
    private void initData() {
        mResources = getResources();
        dp7 = DisplayUtils.dp2px(this, 7.0F);
        dp8 = DisplayUtils.dp2px(this, 8.0F);
        screenWidth = DisplayUtils.getScreenWidth((Context) this);

        mItemDetail = null;
        mSku = null;

        dialogTipsPrefs = MineBexApplication.getApp().getSharedPreferences("detail_dialog_tips", 0);

        productId = getIntent().getIntExtra("", 0);
        midPid = getIntent().getStringExtra("mid_pid");
        selectedVid = getIntent().getIntExtra("", -1);
        sum = getIntent().getIntExtra("sum", 0);
        h5Source = getIntent().getStringExtra("h5_source");
        fromBrand = getIntent().getBooleanExtra("from_brand", false);

        eventType = getIntent().getStringExtra("eventType");

        TrackingReporter.logEvent(this, 6200, String.valueOf(productId));
    }

    private void initViews() {
        initTopViews();
        initPriceViews();
        initContentViews();
    }

    /**
     * The hidden top bar starts fully transparent. Tapping the header scrolls the page back to the
     * top, and the more icon opens the options menu.
     */
    private void initTopViews() {
        hideTopView = findViewById(R.id.ll_hide_top);
        hideTopView.getBackground().setAlpha(0);
        hideDivider = findViewById(R.id.v_hide_divier);
        headerClickLayout = (LinearLayout) findViewById(R.id.ll_header_click);
        headerClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishing()) {
                    return;
                }
                scrollView.smoothScrollTo(0, 0);
            }
        });
        titleView = (TextView) findViewById(R.id.tv_product_detail_title);
        titleView.setText(getString(R.string.title_activity_product));
        moreActionView = findViewById(R.id.iv_actbar_more);
        moreActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishing()) {
                    return;
                }
                openOptionsMenu();
            }
        });
    }

    /**
     * Both the cart icon and the go-to-cart banner open the home screen on its cart tab. The add
     * button listener set here is replaced by updateAddCartButton once the item's times are known.
     */
    private void initPriceViews() {
        priceTextView = (TextView) findViewById(R.id.tv_botton_price);
        pricePrefixTextView = (TextView) findViewById(R.id.tv_product_detail_RMB_flag);
        promotionTextView = (TextView) findViewById(R.id.tv_promotion);
        cartImageView = (CustomImageView) findViewById(R.id.img_cart);
        cartCountView = (TextView) findViewById(R.id.tv_cart_count);
        addCartImage = (RoundedImageView) findViewById(R.id.product_addcart_image);
        cartLayout = findViewById(R.id.fl_cart);
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishing()) {
                    return;
                }
                Intent intent = new Intent(ProductDetailActivity.this, HomeActivity.class);
                intent.putExtra("tab", "cart");
                IntentUtils.startActivity(ProductDetailActivity.this, intent);
            }
        });

        addCartLayout = (LinearLayout) findViewById(R.id.ll_btn_add_cart);
        addCartTextView = (TextView) findViewById(R.id.btn_add_cart);
        addCartImageView = (ImageView) findViewById(R.id.btn_add_cart_img);
        addCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishing()) {
                    return;
                }
                addToCart(false);
            }
        });

        goToCartLayout = (RelativeLayout) findViewById(R.id.rl_go_to_cart);
        goToCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFinishing()) {
                    return;
                }
                Intent intent = new Intent(ProductDetailActivity.this, HomeActivity.class);
                intent.putExtra("tab", "cart");
                IntentUtils.startActivity(ProductDetailActivity.this, intent);
            }
        });
    }

    /**
     * Views are bound only when an item id or mid_pid was passed. Otherwise a toast is shown and
     * the rest of this section stays unbound.
     */
    private void initContentViews() {
        if (productId == 0 && TextUtils.isEmpty(midPid)) {
            ToastUtils.showToast((CharSequence) "");
        } else {
            scrollView = (OverScrollableScrollView) findViewById(R.id.scroller);
            timeToEndTextView = (TextView) findViewById(R.id.tv_time_block);
            clockBlockLayout = (LinearLayout) findViewById(R.id.ll_clock_block);
            sellerInfoProgressBar = (ProgressBar) findViewById(R.id.saler_info_pb);
            tuanBuyLayout = (LinearLayout) findViewById(R.id.ll_tuanbuy);
            tuanBuyProgressBar = (ProgressBar) findViewById(R.id.pb_tuanbuy);
            tuanTitleRightIcon = (ImageView) findViewById(R.id.iv_tuan_title_right);
            tuanTitleView = (TextView) findViewById(R.id.tb_title);
            tuanBuyRelativeLayout = (RelativeLayout) findViewById(R.id.rl_tuanbuy);
            tuanBtTimeView = (TextView) findViewById(R.id.tv_bt_time);
            tuanBtMessageView = (TextView) findViewById(R.id.tv_bt_message);
            tuanBtJoinTitleView = (TextView) findViewById(R.id.tv_bt_join_title);
            tuanBtJoinView = (TextView) findViewById(R.id.tv_bt_join);
            tuanBtCreateView = (TextView) findViewById(R.id.tv_bt_create);
            tuanBtJoinLayout = (LinearLayout) findViewById(R.id.ll_bt_join);
            tuanBtIntroView = (TextView) findViewById(R.id.tv_bt_intro);
            ratingTitleList = (TextView) findViewById(R.id.rating_title);
            ratingPanel = (LinearLayout) findViewById(R.id.rating_panel);
            guaranteePanel = (LinearLayout) findViewById(R.id.ll_guarantee_panel);
            scorePanel = (LinearLayout) findViewById(R.id.score_panel);

            promotionContainer = (RelativeLayout) findViewById(R.id.rl_coupon_get);
            promotionCodeTextView = (TextView) findViewById(R.id.tv_coupon);
            icon_coupon = (ImageView) findViewById(R.id.icon_coupon);

            pocketContainer = (RelativeLayout) findViewById(R.id.rl_pocket_money);
            pocketIcon = (ImageView) findViewById(R.id.icon_pocket_money);
            pocketDesc = (TextView) findViewById(R.id.tv_pocket_desc);
            pocketMoney = (TextView) findViewById(R.id.tv_get_pocket_money);

            promotionLayout = (PromotionLabelLayout) findViewById(R.id.ll_promotions);
            promotionLayout.setActivity(this);
            customSku = (LinearLayout) findViewById(R.id.ll_sku_container);
            stockNotEnoughView = (TextView) findViewById(R.id.tv_stock_not_enough);
            productViewPager = (ParallaxViewPager) findViewById(R.id.product_detail_viewpager);
            pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
            indicatorNum = (TextView) findViewById(R.id.indicator_num);

            // The picture pager is 9/10 of the screen width tall, e.g. 972 px on a 1080 px screen,
            // and may grow up to the full width through setupViewPager.
            int parallaxOffset = DisplayUtils.getScreenWidth(getApplicationContext());
            int suggestedHeight = parallaxOffset * 9 / 10;

            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams
                            (FrameLayout.LayoutParams.MATCH_PARENT, suggestedHeight);
            productViewPager.setLayoutParams(params);

            imageAdapter = new ProductImagePagerAdapter(this, this);

            // Starts with an empty list so the pager and its indicator can be attached before any
            // thumbnails arrive.
            imageAdapter.setData(new ArrayList<ItemDetail.Thumbnail>());
            productViewPager.setAdapter(imageAdapter);
            pageIndicator.setViewPager(productViewPager);
            setupViewPager(suggestedHeight, parallaxOffset);

            sellerInfoPanel = findViewById(R.id.seller_info_panel);
            brandSubTitleView = (TextView) findViewById(R.id.tv_num_of_new);
            sellerInfoPanel.setVisibility(View.GONE);

            shopLogoView = (CustomImageView) findViewById(R.id.iv_shop_logo);
            shopTitleView = (TextView) findViewById(R.id.tv_shop_title);
            totalScoreView = (TextView) findViewById(R.id.tv_total_score);
            totalScoreLabel = (TextView) findViewById(R.id.tv_total_score_label);
            shippingScoreView = (TextView) findViewById(R.id.tv_sendspeed_score);
            shippingScoreLabel = (TextView) findViewById(R.id.tv_sendspeed_score_label);
            shippmentScoreView = (TextView) findViewById(R.id.tv_wuliu_score);
            shippmentScoreLabel = (TextView) findViewById(R.id.tv_wuliu_score_label);
            brand_message = (TextView) findViewById(R.id.tv_go_to_brand);
            detailContainer = findViewById(R.id.ll_detail_container);
            detailViewPager = (ViewPager) findViewById(R.id.vg_detail);
            // Keeps two pages on each side of the current detail tab alive, so switching tabs does
            // not recreate their fragments.
            detailViewPager.setOffscreenPageLimit(2);
            detailTabStrip = (PagerSlidingTabStrip) findViewById(R.id.vg_detail_indicator);

            priceInfoContainer = (LinearLayout) findViewById(R.id.ll_price_info_container);

            TrackingReporter.logEvent(this, 6200, String.valueOf(productId));

            emptyView = (EmptyView) findViewById(R.id.ev_empty);
            // The empty view shows its fetching state until the detail response hides it.
            emptyView.resetAsFetching();
            backTopView = findViewById(R.id.img_back_top);
            backTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFinishing()) {
                        return;
                    }
                    backToSku();
                }
            });
        }
    }

    /**
     * When true, the button during a live sale adds and then buys in one step instead of only
     * adding.
     */
    boolean buyDirectMode = false;
    private boolean fromPromotion = false;

    /**
     * With an eventType extra, builds an ItemDetail from the promotion extras so the title, price
     * and single image can be drawn before the network response, which later replaces mItemDetail.
     * The detail tabs and SKU area stay hidden. Discount defaults to 100 when absent. The begin
     * and end extras go into the mActiveGmt fields, not the item, so updateAddCartButton returns
     * early for this item.
     */
    protected void handlePromotionIntent() {
        if (!TextUtils.isEmpty(eventType)) {
            Intent intent = getIntent();
            fromPromotion = true;
            if (intent != null) {
                int price = intent.getIntExtra("price", 0);
                int discount = intent.getIntExtra("discount", 100);
                int priceOri = intent.getIntExtra("priceOri", 0);
                String title = intent.getStringExtra("title");
                String img = intent.getStringExtra("img");
                mActiveGmtBegin = intent.getLongExtra("gmt_begin", 0L);
                mActiveGmtEnd = intent.getLongExtra("gmt_end", 0L);
                String manjianPromotion = intent.getStringExtra("manjianPromotion");
                if (manjianPromotion == null) {
                    manjianPromotion = "";
                }
                String brandName = intent.getStringExtra("brand");
                int saleTotalnum = intent.getIntExtra("sale_totalnum", 0);
                String countryName = intent.getStringExtra("country_name");
                String countryIcon = intent.getStringExtra("country_icon");

                ItemDetail.Thumbnail thumbnail = new ItemDetail.Thumbnail();
                thumbnail.imgUrl = img;

                List<ItemDetail.Thumbnail> thumbnails = new ArrayList<>();
                thumbnails.add(thumbnail);

                imageAdapter.setData(thumbnails);
                imageAdapter.notifyDataSetChanged();

                mItemDetail = new ItemDetail();
                mItemDetail.mTitle = title;
                mItemDetail.mPrice = price;
                mItemDetail.mDiscount = discount;
                mItemDetail.mEventType = eventType;
                mItemDetail.mPriceOrig = priceOri;
                mItemDetail.brand = brandName;
                mItemDetail.mSaleTotalNumber = saleTotalnum;
                mItemDetail.mCountryIcon = countryIcon;
                mItemDetail.mCountryName = countryName;
                mItemDetail.mManJianPromotion = manjianPromotion;
            }
            emptyView.setVisibility(View.GONE);
            detailContainer.setVisibility(View.GONE);
            customSku.setVisibility(View.GONE);
            addCartLayout.setBackgroundResource(R.drawable.btn_add_cart_selector);
            updateInfo(mItemDetail);
        }
    }

    /**
     * With at least one thumbnail, the dot indicator is replaced by a numeric one that is updated
     * on each page change. An empty or null list keeps the dots.
     */
    final void updateThumbnails() {
        imageAdapter.setData(mItemDetail.getThumbnails());
        imageAdapter.notifyDataSetChanged();

        if (mItemDetail.getThumbnails() != null && mItemDetail.getThumbnails().size() > 0) {
            pageIndicator.setVisibility(View.GONE);
            indicatorNum.setVisibility(View.VISIBLE);
            indicatorNum.setText(String.format("", 1, mItemDetail.getThumbnails().size()));
            productViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    indicatorNum.setText(String.format("", position + 1, mItemDetail.getThumbnails().size()));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            indicatorNum.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the three promotion-related rows: server tips, a stored brand coupon and pocket
     * money.
     */
    final void updateDetail() {
        updatePromotionTips(mItemDetail);
        checkCoupon();
        updatePocketMoney();
    }

    /**
     * The row shows only when the item carries pocket-money data. Icon, message and rule link are
     * each applied only when non-empty. Tapping claim sends a request whose success hides the row.
     */
    private void updatePocketMoney() {
        final PocketMoney pm = mItemDetail.mPocketMoney;
        if (pm != null) {
            pocketContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(pm.mIcon)) {
                ImageLoader.with(this).load(pm.mIcon).into(pocketIcon);
            }
            if (!TextUtils.isEmpty(pm.mMessage)) {
                pocketDesc.setText(pm.mMessage);
            }
            if (!TextUtils.isEmpty(pm.mRuleUrl)) {
                pocketDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.startActivity(ProductDetailActivity.this,
                                new Intent(Intent.ACTION_VIEW, Uri.parse(pm.mRuleUrl)));
                    }
                });
            }
            pocketMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFinishing()) {
                        return;
                    }
                    requestPocketMoney();
                }
            });
        } else {
            pocketContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the group-buy block only when the item has item_group. The intro view appears only
     * with a rule address. The "show_bt" extra opens the group info dialog right away, by item id.
     */
    final void updateTuanBuy() {
        if (mItemDetail.item_group != null) {
            tuanBuyLayout.setVisibility(View.VISIBLE);
            tuanTitleView.setText(mItemDetail.item_group.title_message);
            tuanBtTimeView.setText(mItemDetail.item_group.message);

            tuanTitleView.setOnClickListener(tuanBuyClickListener);
            tuanTitleRightIcon.setOnClickListener(tuanBuyClickListener);
            tuanBtJoinLayout.setOnClickListener(tuanBuyClickListener);

            tuanBtCreateView.setOnClickListener(tuanBuyClickListener);

            if (TextUtils.isEmpty(mItemDetail.item_group.rule_url)) {
                tuanBtIntroView.setVisibility(View.GONE);
            } else {
                tuanBtIntroView.setVisibility(View.VISIBLE);
                tuanBtIntroView.setOnClickListener(tuanBuyClickListener);
            }

            if (getIntent().hasExtra("show_bt")) {
                tuanBuyRelativeLayout.setVisibility(View.VISIBLE);
                loadTuanBuyInfo(null, mItemDetail.mId);
            }
        } else {
            tuanBuyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the rating summary only when both ratings and tags are non-empty. A second child left
     * in the panel by an earlier call is removed before a new summary fragment is added, and
     * commitAllowingStateLoss lets this run even after state was saved.
     */
    @Override
    public void showRating(List<RatingInfo> ratings, List<RatingTag> tags) {
        if (ratings != null && ratings.size() > 0 && tags != null && tags.size() > 0) {
            ratingPanel.setVisibility(View.VISIBLE);
            if (ratingPanel.getChildCount() >= 2) {
                ratingPanel.removeViewAt(1);
            }
            FragmentManager fm = getSupportFragmentManager();
            RatingSimpleFragment fs = new RatingSimpleFragment(this, ratings, tags);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.rating_panel, fs);
            ft.commitAllowingStateLoss();

            String rateTitle = getResources().getString(R.string.tab_rating);
            if (mItemDetail.mRateCount > 0) {
                // Counts of 10000 or more are passed to the format divided by 10000.0, e.g. 25000
                // becomes 2.5.
                if (mItemDetail.mRateCount >= 10000) {
                    rateTitle += String.format("", mItemDetail.mRateCount / 10000.0);
                } else {
                    rateTitle += String.format("", mItemDetail.mRateCount);
                }
                ratingTitleList.setText(rateTitle);
            }

            ratingPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFinishing()) {
                        return;
                    }
                    scrollToDetail();
                }
            });
        } else {
            ratingPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners registered by rating fragments through addObserver. notifyCallbacks tells each to
     * scroll to top whenever the page jumps back to the SKU area.
     */
    public List<RatingTagListener> scrollCallbacks = new ArrayList<>(3);

    @Override
    public void addObserver(RatingTagListener callback) {
        scrollCallbacks.add(callback);
    }

    /**
     * For "show" and "oversea" events, and for items with a recommend event id, tapping the seller
     * panel opens reco_url. brand_message shows in those cases, except for mart groups under the
     * first two types. The method then fills name, subtitle, logo, the three scores and the
     * guarantee link.
     */
    protected void updateShopInfo(final ItemDetail itemDetail) {
        if (TextUtils.equals("show", itemDetail.mEventType)) {
            sellerInfoPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.startActivity(ProductDetailActivity.this,
                            new Intent(Intent.ACTION_VIEW, Uri.parse(itemDetail.reco_url)));
                }
            });
            if (itemDetail.isMartGroup != 1) {
                brand_message.setVisibility(View.VISIBLE);
            } else {
                brand_message.setVisibility(View.GONE);
            }

        } else if (TextUtils.equals("oversea", itemDetail.mEventType)) {
            sellerInfoPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.startActivity(ProductDetailActivity.this,
                            new Intent(Intent.ACTION_VIEW, Uri.parse(itemDetail.reco_url)));
                }
            });
            if (itemDetail.isMartGroup != 1) {
                brand_message.setVisibility(View.VISIBLE);
            } else {
                brand_message.setVisibility(View.GONE);
            }
        } else if (itemDetail.recommend_event_id != 0) {
            sellerInfoPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.startActivity(ProductDetailActivity.this,
                            new Intent(Intent.ACTION_VIEW, Uri.parse(itemDetail.reco_url)));
                }
            });
            brand_message.setVisibility(View.VISIBLE);
        } else {
            brand_message.setVisibility(View.GONE);
        }
        shopLogoView = (CustomImageView) findViewById(R.id.iv_shop_logo);
        shopTitleView.setText(itemDetail.brand);
        int scoreLevelHighColor = getResources().getColor(R.color.score_level_high);
        int scoreLevelMiddleColor = getResources().getColor(R.color.score_level_middle);
        getResources().getColor(R.color.score_level_low);

        // The rating edge from config is the threshold between the high and middle colors.
        float scoreLevelHigh = ConfigManager.getInstance().getRatingEdge();

        if (TextUtils.isEmpty(mItemDetail.mBrandSubTitle)) {
            brandSubTitleView.setVisibility(View.GONE);
        } else {
            brandSubTitleView.setText(mItemDetail.mBrandSubTitle);
            brandSubTitleView.setVisibility(View.VISIBLE);
        }
        ImageLoader.with(this).load(itemDetail.logo).into(shopLogoView);

        // Scores arrive as strings, and any null one hides the whole score panel. Float.valueOf
        // throws on a non-numeric string.
        if (itemDetail.mTotalRate == null || itemDetail.mShippingRate == null || itemDetail.mShippmentRate == null) {
            scorePanel.setVisibility(View.GONE);
        } else {
            float total = Float.valueOf(itemDetail.mTotalRate);
            float shippment = Float.valueOf(itemDetail.mShippingRate);
            float shipping = Float.valueOf(itemDetail.mShippmentRate);

            String totalText = getString(R.string.total_score, total);
            SpannableStringBuilder totalSpan = new SpannableStringBuilder(totalText);

            // Coloring starts at character 5 of the formatted text, so the first five characters
            // keep the default color. All three rows are colored by whether total reaches the
            // edge.
            if (total >= scoreLevelHigh) {
                totalSpan.setSpan(new ForegroundColorSpan(scoreLevelHighColor), 5, totalText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalScoreLabel.setBackgroundResource(R.drawable.bg_score_high);
                totalScoreLabel.setText("");
            } else {
                totalSpan.setSpan(new ForegroundColorSpan(scoreLevelMiddleColor), 5, totalText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalScoreLabel.setBackgroundResource(R.drawable.bg_score_low);
                totalScoreLabel.setText("");
            }
            totalScoreView.setText(totalSpan);


            String shippingText = getString(R.string.shipping_score, shippment);
            SpannableStringBuilder shippingSpan = new SpannableStringBuilder(shippingText);

            if (total >= scoreLevelHigh) {
                shippingSpan.setSpan(new ForegroundColorSpan(scoreLevelHighColor), 5, shippingText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shippingScoreLabel.setBackgroundResource(R.drawable.bg_score_high);
                shippingScoreLabel.setText("");
            } else {
                shippingSpan.setSpan(new ForegroundColorSpan(scoreLevelMiddleColor), 5, shippingText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shippingScoreLabel.setBackgroundResource(R.drawable.bg_score_low);
                shippingScoreLabel.setText("");
            }
            shippingScoreView.setText(shippingSpan);

            String shippmentText = getString(R.string.shippment_score, shipping);
            SpannableStringBuilder shippmentSpan = new SpannableStringBuilder(shippmentText);
            if (total >= scoreLevelHigh) {
                shippmentSpan.setSpan(new ForegroundColorSpan(scoreLevelHighColor), 5, shippmentText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shippmentScoreLabel.setBackgroundResource(R.drawable.bg_score_high);
                shippmentScoreLabel.setText("");
            } else {
                shippmentSpan.setSpan(new ForegroundColorSpan(scoreLevelMiddleColor), 5, shippmentText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shippmentScoreLabel.setBackgroundResource(R.drawable.bg_score_low);
                shippmentScoreLabel.setText("");
            }

            shippmentScoreView.setText(shippmentSpan);
        }

        // The guarantee panel gets a click target only when a guarantee address is present.
        if (!TextUtils.isEmpty(mItemDetail.mGuaranteeUrl)) {
            guaranteePanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.startActivity(ProductDetailActivity.this,
                            new Intent(Intent.ACTION_VIEW, Uri.parse(mItemDetail.mGuaranteeUrl)));
                }
            });
        }
    }

    /**
     * Checks only the local cache. It sets collectState to 1 when the item is cached and leaves it
     * untouched otherwise, then redraws the button. It must run after inflatePriceLayout, because
     * the collection views come from that layout.
     */
    final void initCollection() {
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishing()) {
                    return;
                }
                toggleCollection();
            }
        });
        if (CollectionCache.isProductCollected(this, mItemDetail.pId)) {
            collectState = 1;
            collectionImage.setImageResource(R.drawable.ic_collection);
            collectionText.setText("");
        } else {
            collectionImage.setImageResource(R.drawable.ic_no_collection);
            collectionText.setText("");
        }

        updateAddCartButton();
    }

    /**
     * Re-inflates the price layout only when it is empty, no event type is known, or the type
     * changed. eventType is updated so the next call with the same type reuses the views. It ends
     * by showing the price range over all stocks, since nothing is selected yet.
     */
    protected void updateInfo(ItemDetail itemDetail) {
        if (priceInfoContainer.getChildCount() == 0 || TextUtils.isEmpty(eventType)
                || !TextUtils.equals(eventType, itemDetail.mEventType)) {
            priceInfoContainer.removeAllViews();
            eventType = itemDetail.mEventType;
            inflatePriceLayout(LayoutInflater.from(this), priceInfoContainer);
        }

        updatePriceInfo(itemDetail);

        updateAddCartButton();

        updatePriceRange(new ArrayList<SKU.Value>());
    }

    /**
     * A single value in the first kind becomes the preselection when none was requested, so an
     * item with one color gets it selected automatically. The order of the three calls matters:
     * rows must exist before selection, and selection before stock states.
     */
    protected void updateSku(ItemDetail itemDetail) {
        if (itemDetail.mSKU != null) {
            List<Integer> skuIds = itemDetail.mSKU.getFirstKindIds();
            if (selectedVid <= 0 && skuIds != null && skuIds.size() == 1) {
                selectedVid = skuIds.get(0);
            }
        }
        buildSkuViews();
        selectDefaultSku();
        updateSkuStock();
    }

    /**
     * Removes the detail fragments before a new adapter is set, looking each up from a bundle
     * under an "index" key, from last page to first. Any failure goes to handleException so
     * setupDetailTabs can continue.
     */
    protected void removeFragments() {
        try {
            if (detailViewPager.getAdapter() != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                if (fm != null && ft != null) {
                    Bundle args = new Bundle();
                    for (int i = detailViewPager.getAdapter().getCount() - 1; i >= 0; i--) {
                        args.putInt("index", i);
                        ft.remove(fm.getFragment(args, "index"));
                    }
                    ft.commitAllowingStateLoss();
                }
            }

        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Keeps the panel's last child, rebuilds one line per advantage string, and appends the kept
     * child again so it stays at the end. Without advantages the panel is left as it is.
     */
    public void updateGuarantee() {
        if (mItemDetail != null && mItemDetail.mPlatformAdvantages != null
                && mItemDetail.mPlatformAdvantages.length > 0) {
            View advance = guaranteePanel.getChildAt(guaranteePanel.getChildCount() - 1);
            guaranteePanel.removeAllViews();
            for (String ads : mItemDetail.mPlatformAdvantages) {
                View line = LayoutInflater.from(this).inflate(R.layout.layout_guarantee_label, null);
                ImageView guranteePic = (ImageView) line.findViewById(R.id.img_guarantee);
                guranteePic.setImageResource(R.drawable.ic_guarantee);
                TextView guarnteeText = ((TextView) line.findViewById(R.id.tv_guarantee));
                guarnteeText.setText(ads);
                guaranteePanel.addView(line);
            }
            guaranteePanel.addView(advance);
        }
        guaranteeHtml = "<p style='margin-bottom:10px'><img src='file:///android_asset/img_minebex_advantage.png' id = 'my' onclick = 'show_image.aboutMineBex()'/></p>";
    }

    /**
     * When now lies inside the sale window and the table has stock with no value filter, fetches a
     * fresh SKU table so the counts on screen are current.
     */
    protected void checkSeckill() {
        if (TimeUtils.elapsedSince(0L) > mItemDetail.mBeginTime && TimeUtils.elapsedSince(0L) < mItemDetail.mEndTime
                && mItemDetail.mSKU.getStock(new ArrayList<SKU.Value>()) > 0) {
            requestSku();
        }
    }

    /**
     * Views are looked up on the whole activity after inflating into the container, so their ids
     * must be unique in the screen layout. The original price gets a strike-through.
     */
    protected void inflatePriceLayout(LayoutInflater inflater, ViewGroup container) {
        MobclickAgent.onEvent(this, "kProductDetailViews", "");
        inflater.inflate(R.layout.layout_price_info_normal_product, container);
        nameView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_sub_title);
        priceView = (TextView) findViewById(R.id.tv_price);
        iconsContainer = (LinearLayout) findViewById(R.id.ll_icons);
        originalPriceView = (TextView) findViewById(R.id.tv_origin_price);
        collectionText = (TextView) findViewById(R.id.tv_collection);
        collectionImage = (ImageView) findViewById(R.id.img_collection);
        collectionLayout = (LinearLayout) findViewById(R.id.ll_collection);
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private ImageView failedCancelView;
    private TextView failedTitleView;
    private TextView failedMessageView;
    private TextView changePositionView;
    private TextView backCartView;
    private TextView goH5View;

    /**
     * Builds a new dialog on each call. Change-option scrolls to the SKU area, the cart action
     * opens the cart tab, the link opens h5Source when set, and the cross only closes.
     */
    private void showAddFailedDialog(CommonData result) {
        final Dialog dialog = new Dialog(this, R.style.dialog_dim);

        View addFailed = LayoutInflater.from(this).inflate(R.layout.dialog_addfailed_view, null);
        failedCancelView = (ImageView) addFailed.findViewById(R.id.iv_cancel);
        failedTitleView = (TextView) addFailed.findViewById(R.id.tv_failed_title);
        failedMessageView = (TextView) addFailed.findViewById(R.id.tv_failed_message);
        changePositionView = (TextView) addFailed.findViewById(R.id.tv_change_position);
        backCartView = (TextView) addFailed.findViewById(R.id.tv_back_cart);
        goH5View = (TextView) addFailed.findViewById(R.id.tv_goh5);
        failedTitleView.setText("");
        failedMessageView.setText(result.message);
        goH5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishing()) {
                    return;
                }
                if (!TextUtils.isEmpty(h5Source)) {
                    IntentUtils.startActivity(ProductDetailActivity.this,
                            new Intent(Intent.ACTION_VIEW, Uri.parse(h5Source)));
                }
            }
        });
        backCartView.setText("");
        backCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishing()) {
                    return;
                }
                dialog.dismiss();
                Intent intent = new Intent(ProductDetailActivity.this, HomeActivity.class);
                intent.putExtra("tab", "cart");
                IntentUtils.startActivity(ProductDetailActivity.this, intent);
            }
        });
        changePositionView.setText("");
        changePositionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishing()) {
                    return;
                }
                dialog.dismiss();
                scrollToSku();
            }
        });
        failedCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishing()) {
                    return;
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(addFailed);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Reports how far the user read, only while the first detail tab is current: type 1 when the
     * page never reached the detail area, 2 when it did but the web fragment was not scrolled, 3
     * when the fragment was scrolled.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The web fragment is found by the name ToastUtils.makeFragmentName builds for page 0 of
        // the detail pager, and may be null.
        WebViewFragment fragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag(
                ToastUtils.makeFragmentName(R.id.vg_detail, 0L));
        if (AnalyseManager.getInstance() != null && detailViewPager != null
                && detailViewPager.getCurrentItem() == 0) {
            if (scrollTracker.isChildScrollable()) {
                if (fragment != null && fragment.isScrolled()) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("type", 3);
                    map.put("", productId);
                    AnalyseManager.getInstance().trackEvent("product_show", map);
                } else {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("type", 2);
                    map.put("", productId);
                    AnalyseManager.getInstance().trackEvent("product_show", map);
                }
            } else {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", 1);
                map.put("", productId);
                AnalyseManager.getInstance().trackEvent("product_show", map);
            }
        }
    }

    /**
     * Hides the back-to-top button and scrolls to half the pager height, the same target as
     * scrollToSku, e.g. 486 px for a 972 px pager. Rating listeners are told to scroll to their
     * top too.
     */
    final void backToSku() {
        backTopView.setVisibility(View.GONE);
        final int height = productViewPager.getHeight();
        scrollView.smoothScrollTo(0, height / 2);
        notifyCallbacks();
    }

    private void notifyCallbacks() {
        for (RatingTagListener callback : scrollCallbacks) {
            callback.scrollToTop();
        }
    }

    /**
     * Works as a toggle: a call while a request is unfinished cancels it and sends nothing.
     * Otherwise a new request is sent, with the gender-age key when a user is known.
     */
    final void requestPref() {
        if (prefRequest != null && !prefRequest.isFinished) {
            prefRequest.finish();
            prefRequest = null;
        } else {
            prefRequest = new GetPrefRequest().setId(productId);
            MinebexUserInfo user = MineBexApplication.getApp().getUserInfo();
            if (user != null) {
                prefRequest.setGenderAge(user.mGenderAgeKey);
            }
            prefRequest.setRequestListener(prefListener);
            addRequestToQueue(prefRequest);
        }
    }

    /**
     * Prefers mid_pid over the numeric id, and puts the request straight onto the application
     * queue.
     */
    final void loadItemDetail() {
        if (!TextUtils.isEmpty(midPid)) {
            itemDetailRequest = new GetItemDetailRequest().setId(midPid);
        } else {
            itemDetailRequest = new GetItemDetailRequest().setId("" + productId);
        }
        itemDetailRequest.setRequestListener(itemDetailListener);
        MineBexApplication.getApp().getRequestQueue().add(itemDetailRequest);
    }

    /**
     * There is no in-flight check here, so each tap on claim sends a new request.
     */
    final void requestPocketMoney() {
        usePocketMoneyRequest = new UsePocketMoneyRequest().setiid("" + productId);
        usePocketMoneyRequest.setRequestListener(usePocketMoneyListener);
        MineBexApplication.getApp().getRequestQueue().add(usePocketMoneyRequest);
    }

    /**
     * Over-scrolling drags the picture pager by 1/3.5 of the delta, e.g. 70 px becomes 20 px, and
     * the pager snaps back to 0 when the pull ends.
     */
    private void setupViewPager(int height, int maxHeight) {
        productViewPager.setSuggestedHeight(height);
        productViewPager.setMaxHeight(maxHeight);
        scrollView.setOverScrollListener(new OverScrollableScrollView.OverScrollListener() {
            @Override
            public void onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                     int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
                productViewPager.setTranslationY(deltaY / 3.5f);
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // only over-scrolls move the picture pager
            }

            @Override
            public void onPullReset() {
                productViewPager.setTranslationY(0f);
            }
        });
    }

    /**
     * Disables each button whose value alone has no stock. It only disables; re-enabling is left
     * to onSkuSelected.
     */
    final void updateSkuStock() {
        if (mSku != null) {
            for (List<SkuItemView> rows : skuButtonGroups) {
                for (SkuItemView v : rows) {
                    List<SKU.Value> selectedSkuValues = new ArrayList<SKU.Value>(1);
                    selectedSkuValues.add((SKU.Value) v.getTag());
                    if (mSku.getStock(selectedSkuValues) == 0) {
                        v.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * The large span covers as many leading characters as mPrice / 100 has digits, e.g. 12990
     * gives 129, so three characters.
     */
    protected void updatePriceInfo(ItemDetail itemDetail) {
        String priceString = DisplayUtils.formatPrice(itemDetail.mPrice, 100);
        final int priecSplashIndex = String.valueOf(itemDetail.mPrice / 100).length();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(priceString);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DisplayUtils.dp2px(MineBexApplication.getApp(), 30.0F));
        spanBuilder.setSpan(ass, 0, priecSplashIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        priceView.setText(spanBuilder);
        originalPriceView.setText("" + DisplayUtils.formatPrice(itemDetail.mPriceOrig, 100));

        // Before the sale starts, the title gets a prefix colored score_level_middle. In the same
        // year but on another day, the prefix holds month and day, with 1 added because Calendar
        // months start at 0.
        if (itemDetail.mBeginTime > TimeUtils.elapsedSince(0L)) {
            String timePrefix = "";
            if (TimeUtils.isSameDay(itemDetail.mBeginTime, TimeUtils.elapsedSince(0L))) {
                timePrefix = "";
            } else if (TimeUtils.isSameYear(itemDetail.mBeginTime, TimeUtils.elapsedSince(0L))) {
                Calendar c = Calendar.getInstance();
                // mBeginTime is in seconds, while Calendar takes milliseconds.
                c.setTimeInMillis(itemDetail.mBeginTime * 1000L);
                timePrefix = c.get(Calendar.MONTH) + 1 + "" + c.get(Calendar.DAY_OF_MONTH) + "";

            }
            String allDesc = timePrefix + " " + itemDetail.mTitle;
            SpannableStringBuilder nameBuilder = new SpannableStringBuilder(allDesc);
            nameBuilder.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.score_level_middle)),
                    0, timePrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(nameBuilder);
        } else {
            // Once started, the prefix uses the top bar color instead.
            String timePrefix = "";
            if (TimeUtils.isSameDay(itemDetail.mBeginTime, TimeUtils.elapsedSince(0L))) {
                timePrefix = "";
            }
            String allDesc = timePrefix + " " + itemDetail.mTitle;
            SpannableStringBuilder nameBuilder = new SpannableStringBuilder(allDesc);
            nameBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.topbar_bg)),
                    0, timePrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(nameBuilder);
        }

        if (TextUtils.isEmpty(itemDetail.mDesc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(itemDetail.mDesc);
        }

        updateLabels(itemDetail);

    }

    /**
     * Tips show only when the item has a tip list; refresh redraws them after the list is set.
     */
    protected void updatePromotionTips(ItemDetail itemDetail) {
        if (itemDetail.promotion_tips != null) {
            promotionLayout.setVisibility(View.VISIBLE);
            promotionLayout.setItems(itemDetail.promotion_tips);
            promotionLayout.refresh();
        } else {
            promotionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the label icons. The label equal to the compared text becomes discountLabel, which
     * the price methods update later, and it is dropped when mDiscount is 100 or more.
     * discountLabel stays null if no label qualifies, and the price methods then skip it.
     */
    protected void updateLabels(ItemDetail itemDetail) {
        discountLabel = null;
        if (itemDetail.labels != null) {
            iconsContainer.setVisibility(View.VISIBLE);
            iconsContainer.removeAllViews();
            for (String mLabel : itemDetail.labels) {
                TextView label = (TextView) getLayoutInflater()
                        .inflate(R.layout.label_price, iconsContainer, false);
                label.setBackgroundResource(R.drawable.bg_discount);
                if (TextUtils.equals(mLabel, "")) {
                    if (itemDetail.mDiscount >= 100) {
                        continue;
                    }
                    discountLabel = label;
                    label.setText(ToastUtils.formatDecimal(itemDetail.mDiscount, 10, 1) + "");
                } else {
                    label.setText(mLabel);
                }

                iconsContainer.addView(label);
            }
        } else {
            iconsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler for every SKU button. After onSkuSelected updates the selection, a first-kind
     * value with a matching thumbnail gets an image popup when it ends up selected and its kind
     * has more than one value. A value listed in the size table gets the size popup. Popups are
     * posted so they appear after the click finishes, and deselecting dismisses them.
     */
    @Override
    public void onClick(final View v) {
        onSkuSelected(v);
        List<SkuItemView> clickedKindGroup = null;
        for (ArrayList<SkuItemView> group : skuButtonGroups) {
            if (group.contains(v)) {
                clickedKindGroup = group;
                break;
            }
        }
        if (clickedKindGroup == skuButtonGroups.get(0)) {
            SKU.Value clickedVal = (SKU.Value) v.getTag();
            final List<ItemDetail.Thumbnail> thumbnails = mItemDetail.getThumbnails();
            for (int i = 0; i < thumbnails.size(); i++) {
                if (thumbnails.get(i).vid == clickedVal.mValueId) {
                    if (v.isSelected() && clickedKindGroup.size() > 1) {
                        final int theImg = i;
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                showThumbnailPopup(v, theImg, thumbnails);
                            }
                        });
                        break;
                    }
                    dismissPopups();
                }
            }
        }

        List<SizeItem> sizes = mItemDetail.mProductSize;

        if (sizes != null && sizes.size() > 0) {
            SKU.Value clickedVal = (SKU.Value) v.getTag();
            for (final SizeItem size : sizes) {
                // Size vids are strings, so each is parsed for the comparison; a non-numeric vid
                // throws.
                if (clickedVal.mValueId == Integer.valueOf(size.mVid).intValue()) {
                    if (v.isSelected() && clickedKindGroup.size() > 0) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                showSizePopup(v, size);
                            }
                        });
                        continue;
                    }
                    dismissPopups();
                }
            }
        }

    }

    /**
     * A 90 by 95 dp popup placed above the button, centered on it and shifted 5 dp right. Tapping
     * it moves the pager to the matching image. popupHandler closes it after 4 s, and clearing
     * pending messages first means only the latest popup's timer counts.
     */
    public void showThumbnailPopup(View v, final int theImg, List<ItemDetail.Thumbnail> thumbnailList) {
        final View popupWindowView =
                LayoutInflater.from(this).inflate(R.layout.dialog_sku, null);
        int width = DisplayUtils.dp2px(this, 90.0F);

        int height = DisplayUtils.dp2px(this, 95.0F);
        thumbnailPopup = new PopupWindow(popupWindowView, width, height);
        thumbnailPopup.setFocusable(false);
        thumbnailPopup.setOutsideTouchable(true);
        thumbnailPopup.setBackgroundDrawable(new BitmapDrawable());
        int[] viewLocation = new int[2];
        v.getLocationOnScreen(viewLocation);
        int left;
        if (v.getWidth() <= width) {
            left = viewLocation[0] - (thumbnailPopup.getWidth() - v.getWidth()) / 2 + DisplayUtils.dp2px(this, 5.0F);
        } else {
            left = viewLocation[0] + (v.getWidth() - thumbnailPopup.getWidth()) / 2 + DisplayUtils.dp2px(this, 5.0F);
        }
        thumbnailPopup.showAtLocation(v, Gravity.NO_GRAVITY, left, viewLocation[1] - thumbnailPopup.getHeight());
        // paths serves only as a bound on theImg before the pager is moved.
        final ArrayList<String> paths = new ArrayList<>(thumbnailList.size());
        for (ItemDetail.Thumbnail th : thumbnailList) {
            paths.add(th.imgUrl + "!640x640.jpg");
        }

        ImageView skuImgView = (ImageView) popupWindowView.findViewById(R.id.sku_img);
        RelativeLayout layOut = (RelativeLayout) popupWindowView.findViewById(R.id.popup_window);
        layOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishing()) {
                    return;
                }
                if (theImg < paths.size()) {
                    productViewPager.setCurrentItem(theImg, true);
                }
                dismissPopups();
            }
        });
        ImageView skuClose = (ImageView) popupWindowView.findViewById(R.id.sku_close);
        skuClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFinishing()) {
                    return;
                }
                dismissPopups();
            }
        });

        ImageLoader.with(this).load(thumbnailList.get(theImg).imgUrl).centerCrop().into(skuImgView);

        popupHandler.removeMessages(0);
        popupHandler.sendEmptyMessageDelayed(0, 4000L);
    }

    /**
     * Closes whichever popups are open when the delayed message from showThumbnailPopup fires.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissPopups();
        }
    };

    /**
     * Each entry adds the wider of its key and value text plus 8 dp and 1 px to the width, which
     * is capped at 2/3 of the screen. The height is 44 dp. Any open popup is closed first.
     */
    public void showSizePopup(View v, SizeItem size) {
        dismissPopups();

        final View popupSizeView =
                LayoutInflater.from(this).inflate(R.layout.kind_size, null);
        LinearLayout sizePanel = (LinearLayout) popupSizeView.findViewById(R.id.ll_size_panel);
        int width;
        int screenWidth;
        float panelWidth = 0.0F;
        for (SizeItem.SizeKV kv : size.mSizes) {
            View sizeItemView =
                    LayoutInflater.from(this).inflate(R.layout.size_item_view, null);
            sizePanel.addView(sizeItemView);
            TextView keyView = ((TextView) sizeItemView.findViewById(R.id.size_key));
            TextView valueView = ((TextView) sizeItemView.findViewById(R.id.size_value));

            keyView.setText(kv.mKey);
            if (TextUtils.isEmpty(kv.mValue)) {
                valueView.setText("-");
            } else {
                valueView.setText(kv.mValue);
            }
            TextPaint keyPaint = keyView.getPaint();
            TextPaint valuePaint = valueView.getPaint();
            float keyWidth = keyPaint.measureText(kv.mKey);
            // measure the shown text, the value itself may be null
            float valueWidth = valuePaint.measureText(valueView.getText().toString());
            if (keyWidth > valueWidth) {
                panelWidth = keyWidth + DisplayUtils.dp2px(getApplication(), 8.0F) + 1.0F + panelWidth;
            } else {
                panelWidth = DisplayUtils.dp2px(getApplication(), 8.0F) + valueWidth + 1.0F + panelWidth;
            }
        }

        ImageView skuClose = (ImageView) popupSizeView.findViewById(R.id.sku_close);
        skuClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFinishing()) {
                    return;
                }
                dismissPopups();
            }
        });

        ImageView arrowImg = (ImageView) popupSizeView.findViewById(R.id.size_arrow);
        screenWidth = DisplayUtils.getScreenWidth((Context) this);
        int width2 = (int) panelWidth;
        if (width2 < screenWidth * 2 / 3) {
            width = width2;
        } else {
            width = screenWidth * 2 / 3;
        }
        int height = DisplayUtils.dp2px(this, 44.0F);

        int[] viewLocation = new int[2];

        v.getLocationOnScreen(viewLocation);

        int center = viewLocation[0] + v.getWidth() / 2;

        // Places the popup around the button center. On the side nearer an edge, if half the popup
        // would cross the 12 dp margin it is pinned to that margin, otherwise it is centered. E.g.
        // screen 1080, center 140, width 600: 300 is at least 140 minus the margin, so left
        // becomes 12 dp.
        int left;
        // distance from the center to the right screen edge
        int pos = screenWidth - center;
        int margin = DisplayUtils.dp2px(getApplication(), 12.0F);
        if (center < pos) {
            if (width / 2 >= center - margin) {
                left = DisplayUtils.dp2px(this, 12.0F);
            } else {
                left = center - width / 2;
            }
        } else {
            if (width / 2 >= pos - margin) {
                left = screenWidth - width - margin;
            } else {
                left = center - width / 2;
            }
        }

        // The arrow offset is the button center relative to the popup's left, minus 4 dp, so the
        // arrow still points at the button when the popup is pinned.
        int arrowMagrin = viewLocation[0] - left + v.getWidth() / 2 - DisplayUtils.dp2px(getApplication(), 4.0F);

        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        para.setMargins(arrowMagrin, DisplayUtils.dp2px(this, 42.0F), 0, 0);
        arrowImg.setLayoutParams(para);

        // The window is 10 dp wider than the measured content and sits directly above the button.
        sizePopup = new PopupWindow(popupSizeView, width + DisplayUtils.dp2px(getApplication(), 10.0F), height);
        sizePopup.setFocusable(false);
        sizePopup.setOutsideTouchable(true);
        sizePopup.setBackgroundDrawable(new BitmapDrawable());
        sizePopup.showAtLocation(v, Gravity.NO_GRAVITY, left, viewLocation[1] - height);

    }

    /**
     * Overridable hook for the button look; the default uses the standard SKU text color and
     * background.
     */
    protected SkuItemView createSkuButton(SkuTextStyle styler, SKU.Value val) {
        return styler.createView(this, val, R.color.text_color_sku_button, R.drawable.bg_sku_button_new);
    }


    /**
     * Uses the coupon stored locally for this event. It hides the row when there is none or its id
     * is 0, and asks the server only when the coupon is marked to show.
     */
    private void checkCoupon() {
        CouponBrand couponBrand = CouponStorage.getCoupon(this, mItemDetail.mEId);
        if (couponBrand == null || couponBrand.mMyCouponId == 0) {
            promotionContainer.setVisibility(View.GONE);
        } else {
            if (couponBrand.isShow) {
                requestCheckCoupon(couponBrand);
            }
        }
    }

    /**
     * Skips while an earlier check is unfinished; the listener decides visibility.
     */
    private void requestCheckCoupon(CouponBrand coupon) {
        if (checkCouponRequest != null && !checkCouponRequest.isFinished) {
            return;
        }
        checkCouponRequest = new CheckCouponBrandRequest();
        checkCouponRequest.setCouponBrandId(coupon.mMyCouponId);
        checkCouponRequest.setRequestListener(checkCouponListener);
        addRequestToQueue(checkCouponRequest);
    }

    /**
     * Builds one row per kind, each a label plus a wrapping group of buttons. SkuTextStyle is
     * prepared once from the group width, which is screen width minus group padding. Values are
     * reordered so the requested one comes first, and a size link appears in the row holding the
     * first size entry's vid.
     */
    private void buildSkuViews() {
        skuPadding = new Rect(DisplayUtils.dp2px(this, 8.0F), DisplayUtils.dp2px(this, 7.0F),
                DisplayUtils.dp2px(this, 8.0F), DisplayUtils.dp2px(this, 7.0F));
        // && binds tighter than ||, so this reads: no SKU, or rows already built and no rebuild
        // requested.
        if (mSku == null || skuButtonGroups.size() != 0 && !rebuildSku) {
            return;
        }
        skuButtonGroups.clear();
        customSku.removeAllViews();
        List<SKU.Kind> kinds = mSku.getKinds();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0, size = kinds.size(); i < size; i++) {
            SKU.Kind kind = kinds.get(i);
            View skuGroupView = inflater.inflate(R.layout.layout_sku, null);
            TextView sizeCheckView = (TextView) skuGroupView.findViewById(R.id.tv_sku_size);
            TextView skuTips = (TextView) skuGroupView.findViewById(R.id.sku_property_tips);
            skuTips.setText(kind.mKindName);
            skuTips.setTextColor(getResources().getColor(R.color.text_main_33));
            skuTips.setTextSize(14.0F);
            SkuPropertyViewGroup skuPropertyViewGroup =
                    (SkuPropertyViewGroup) skuGroupView.findViewById(R.id.sku_property);
            if (!SkuTextStyle.isPrepared()) {
                int groupWidth = DisplayUtils.getScreenWidth((Context) this) - skuPropertyViewGroup.getPaddingLeft()
                        - skuPropertyViewGroup.getPaddingRight();
                SkuTextStyle.prepare2(this, groupWidth, DisplayUtils.dp2px(this, 8.0F), skuPadding, 12.0F);
            }
            ArrayList<SkuItemView> btnWrappers = new ArrayList<>();
            List<SKU.Value> values = reorderSkuValues(kind.getValues());
            SkuTextStyle styler = SkuTextStyle.selectStyleForValues(values);
            for (SKU.Value val : values) {
                if (mItemDetail.mProductSize != null && mItemDetail.mProductSize.size() > 0
                        && Integer.valueOf(mItemDetail.mProductSize.get(0).mVid).intValue() == val.mValueId) {
                    sizeCheckView.setVisibility(View.VISIBLE);
                    sizeCheckView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isFinishing()) {
                                return;
                            }
                            showSizePopup(view, mItemDetail.mProductSize.get(0));
                        }
                    });
                }
                SkuItemView btn = createSkuButton(styler, val);
                btn.setOnClickListener(this);
                btnWrappers.add(btn);
                skuPropertyViewGroup.addView(btn);
            }
            skuButtonGroups.add(btnWrappers);
            customSku.addView(skuGroupView);
        }
    }

    /**
     * Clears selection on enabled buttons, then looks only at the first button of each kind. That
     * button is clicked through onSkuSelected if it has stock and either its kind has one value or
     * it is in the first kind with a requested vid. reorderSkuValues has already moved the
     * requested value to the front, so that first button is the requested one.
     */
    final void selectDefaultSku() {
        if (skuButtonGroups.isEmpty()) {
            return;
        }
        for (List<SkuItemView> skuButtonGroup : skuButtonGroups) {
            for (SkuItemView tv : skuButtonGroup) {
                tv.setPadding(skuPadding.left, skuPadding.top, skuPadding.right, skuPadding.bottom);
                if (tv.isEnabled()) {
                    tv.setSelected(false);
                }
            }
        }
        boolean isFirstKindSelected = false;
        for (List<SkuItemView> skuButtonGroup : skuButtonGroups) {
            for (SkuItemView tv : skuButtonGroup) {
                List<SKU.Value> selectedSkuValues = new ArrayList<SKU.Value>();
                selectedSkuValues.add((SKU.Value) tv.getTag());
                if ((!isFirstKindSelected && selectedVid != -1 || skuButtonGroup.size() == 1)
                        && mSku.getStock(selectedSkuValues) > 0) {
                    onSkuSelected(tv);
                }
                // Set after the first kind no matter what, so later kinds are auto-selected only
                // when they have a single value.
                isFirstKindSelected = true;
                break;
            }
        }

        // Moves the thumbnail of the requested value to the front so the pager opens on it;
        // nothing moves when it is already first.
        List<ItemDetail.Thumbnail> thumbnails = mItemDetail.getThumbnails();
        for (int i = 0; i < thumbnails.size(); i++) {
            if (thumbnails.get(i).vid == selectedVid) {
                if (i == 0) {
                    return;
                }
                ItemDetail.Thumbnail tmp = thumbnails.get(i);
                thumbnails.set(i, thumbnails.get(0));
                thumbnails.set(0, tmp);
            }
        }
    }

    /**
     * Swaps the requested value with the first one, changing the given list in place. E.g. ids
     * [1,2,3] with selectedVid 3: index 2 becomes value 1, giving [1,2,1], then the head is
     * replaced by 3, giving [3,2,1]. An unmatched vid leaves the order alone. The list must not be
     * empty.
     */
    private List<SKU.Value> reorderSkuValues(List<SKU.Value> values) {
        if (selectedVid == -1 || selectedVid == values.get(0).mValueId) {
            return values;
        }
        SKU.Value defaultVal = values.get(0);
        SKU.Value selectedVal = null;
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).mValueId == selectedVid) {
                selectedVal = values.get(i);
                values.remove(i);
                values.add(i, defaultVal);
                break;
            }
        }
        if (selectedVal != null) {
            values.remove(0);
            values.add(0, selectedVal);
        }
        return values;
    }

    /**
     * Old fragments are removed before the new adapter is set. The tab strip uses red for the
     * selected tab and its indicator. The final scroll to top is posted so it runs after the new
     * layout.
     */
    protected void setupDetailTabs() {
        removeFragments();
        detailViewPager.removeAllViews();
        detailViewPager.setAdapter(new ProductDetailPagerAdapter(this, getSupportFragmentManager()));
        detailTabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        detailTabStrip.setIndicatorColor(getResources().getColor(R.color.bg_red));
        detailTabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        detailTabStrip.setTextSize(14);
        detailTabStrip.setTabTextSizeSelected(14);
        detailTabStrip.setOnPageChangeListener(detailPageChangeListener);
        detailTabStrip.setShouldExpand(true);
        detailTabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
        detailTabStrip.setViewPager(detailViewPager);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    protected ViewPager.OnPageChangeListener detailPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (isFinishing()) {
                return;
            }
            scrollView.smoothScrollTo(scrollView.getScrollX(), scrollView.getScrollY());
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    // second value last shown by the countdown and the tenth-of-second counter for it
    private long lastSecond = -1L;
    /**
     * Starts at 9 so the first call within a new second shows 9.
     */
    private long tenthCounter = 9L;

    /**
     * The clock is hidden when the sale ends more than 30 days out. Otherwise no stock gives state
     * 5; begun and not ended gives 1, or 4 with under a day (86400 s) left; ended gives 2; not
     * begun gives 0. E.g. 3600 s before the end gives 4. Live states start a timer, while 2 and 5
     * are drawn once.
     */
    public void updateCountdown() {
        if (mSku != null && mItemDetail != null && showCountdown && !mItemDetail.mHiddenTime) {
            // As used here, elapsedSince(t) is now minus t in seconds, so a negative value means t
            // is still ahead.
            if (TimeUtils.elapsedSince(mItemDetail.mEndTime) < 0L
                    && TimeUtils.getDays(TimeUtils.secondsUntil(mItemDetail.mEndTime)) > 30) {
                clockBlockLayout.setVisibility(View.GONE);
            } else {
                clockBlockLayout.setVisibility(View.VISIBLE);
                if (mSku.getStock() == 0) {
                    countdownState = 5;
                } else if (TimeUtils.elapsedSince(mItemDetail.mBeginTime) >= 0L) {
                    if (TimeUtils.elapsedSince(mItemDetail.mEndTime) < 0L) {
                        countdownState = 1;
                        if (-TimeUtils.elapsedSince(mItemDetail.mEndTime) < 86400L) {
                            countdownState = 4;
                        }
                    } else {
                        countdownState = 2;
                    }
                } else {
                    countdownState = 0;
                }

                if (countdownState != 2 && countdownState != 5) {
                    startCountdown();
                } else {
                    dispatchCountdownState();
                }
            }
        } else {
            clockBlockLayout.setVisibility(View.GONE);
            cancelCountdown();
        }
    }

    /**
     * Maps each state to its draw method; any value outside 0 to 4, including 5, shows the
     * sold-out text.
     */
    public void dispatchCountdownState() {
        if (countdownState == 0) {
            showStateBeforeStart();
        } else if (countdownState == 1) {
            showStateToEnd();
        } else if (countdownState == 2) {
            showStateEnded();
        } else if (countdownState == 3) {
            showStateEndingSoon();
        } else if (countdownState == 4) {
            showStateEnding();
        } else {
            showStateEmpty();
        }
    }


    /**
     * Counts down to the begin time in white.
     */
    public void showStateBeforeStart() {
        clockBlockLayout.setVisibility(View.VISIBLE);
        String total = formatCountdown(TimeUtils.secondsUntil(mItemDetail.mBeginTime)) + "";
        timeToEndTextView.setText(total);
        timeToEndTextView.setTextColor(getResources().getColor(R.color.white));
    }

    public void showStateToEnd() {
        clockBlockLayout.setVisibility(View.VISIBLE);
        String total = "" + formatCountdown(TimeUtils.secondsUntil(mItemDetail.mEndTime));
        timeToEndTextView.setTextColor(getResources().getColor(R.color.white));
        timeToEndTextView.setText(total);
    }

    public void showStateEnded() {
        timeToEndTextView.setTextColor(getResources().getColor(R.color.white));
        timeToEndTextView.setText("");
        clockBlockLayout.setVisibility(View.VISIBLE);
    }

    public void showStateEndingSoon() {
        clockBlockLayout.setVisibility(View.VISIBLE);
        // The ending states pass negated seconds; formatCountdown takes the absolute value, so the
        // sign does not change the text.
        String total = "" + formatCountdown(-TimeUtils.secondsUntil(mItemDetail.mEndTime));
        timeToEndTextView.setTextColor(getResources().getColor(R.color.white));
        timeToEndTextView.setText(total);
    }

    public void showStateEnding() {
        clockBlockLayout.setVisibility(View.VISIBLE);
        String total = "" + formatCountdown(-TimeUtils.secondsUntil(mItemDetail.mEndTime));
        timeToEndTextView.setTextColor(getResources().getColor(R.color.white));
        timeToEndTextView.setText(total);
    }

    /**
     * Also redraws the bottom button so it matches the sold-out clock.
     */
    public void showStateEmpty() {
        clockBlockLayout.setVisibility(View.VISIBLE);
        timeToEndTextView.setTextColor(getResources().getColor(R.color.white));
        timeToEndTextView.setText(R.string.mart_empty);
        updateAddCartButton();
    }

    /**
     * Returns early for items without both times, such as one built from intent extras. Branches
     * in order: not begun gives the collect button, no stock and ended give a closed button, and a
     * live sale gives add-to-cart, or add-and-buy when buyDirectMode is set. Each branch replaces
     * the click listener.
     */
    protected void updateAddCartButton() {
        if (mItemDetail.mBeginTime == 0L || mItemDetail.mEndTime == 0L) {
            return;
        }
        if (TimeUtils.elapsedSince(mItemDetail.mBeginTime) < 0L) {
            // not started yet: the button collects the product
            addCartLayout.setBackgroundColor(getResources().getColor(R.color.bg_green));
            addCartImageView.setVisibility(View.VISIBLE);
            if (collectState == 0) {
                addCartImageView.setImageResource(R.drawable.ic_btn_none_collection);
                addCartTextView.setText("");
            } else {
                addCartImageView.setImageResource(R.drawable.ic_btn_collection);
                addCartTextView.setText("");
            }
            // Schedules message 1001 for the begin moment, e.g. 90 s before the start gives a
            // 90000 ms delay. The handler then reruns this method and the countdown.
            mHandler.sendEmptyMessageDelayed(1001, -TimeUtils.elapsedSince(mItemDetail.mBeginTime) * 1000L);
            addCartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFinishing()) {
                        return;
                    }
                    toggleCollection();
                }
            });

        } else if (mSku != null && mSku.getStock() == 0) {
            addCartLayout.setBackgroundColor(getResources().getColor(R.color.btn_closed));
            addCartImageView.setVisibility(View.GONE);
            addCartTextView.setText(R.string.mart_empty);
            addCartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToastById(R.string.mart_empty);
                }
            });
        } else if (TimeUtils.elapsedSince(mItemDetail.mEndTime) >= 0L) {
            addCartLayout.setBackgroundColor(getResources().getColor(R.color.btn_closed));
            addCartImageView.setVisibility(View.GONE);
            addCartTextView.setText(R.string.mart_closed);
            addCartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToastById(R.string.mart_closed);
                }
            });
        } else if (TimeUtils.elapsedSince(mItemDetail.mEndTime) < 0L) {
            addCartImageView.setVisibility(View.GONE);
            if (!buyDirectMode) {
                addCartLayout.setEnabled(true);
                addCartLayout.setBackgroundResource(R.drawable.btn_add_cart_selector);
                addCartTextView.setText(R.string.title_add_cart);
                addCartLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFinishing()) {
                            return;
                        }
                        addToCart(false);
                    }
                });
            } else {
                addCartTextView.setText("");
                addCartLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFinishing()) {
                            return;
                        }
                        doAddToCart(false, true);
                    }
                });
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.remove("android:support:fragments");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cart badge is refreshed on each resume: drawable level 1 for a non-empty cart, 0
        // otherwise. Nothing changes when no badge is cached.
        MessageBadge badge = com.valsaro.minebex.utils.BadgeManager.getMessageBadge();
        if (badge != null) {
            if (badge.mCartNumber > 0) {
                cartCountView.setText(String.valueOf(badge.mCartNumber));
                cartCountView.setVisibility(View.VISIBLE);
                cartImageView.getDrawable().setLevel(1);
            } else {
                cartCountView.setVisibility(View.GONE);
                cartImageView.getDrawable().setLevel(0);
            }
        }
    }

    /**
     * Splits the absolute seconds into days, hours, minutes and seconds, e.g. 90061 gives 1 day, 1
     * h, 1 min and 1 s. The format for "tuan" leaves out days; the other format prints days only
     * when nonzero.
     */
    public String formatCountdown(long total) {
        if (total < 0L) {
            total = -total;
        }
        long day = total / 86400L;
        long hour = total - day * 24L * 3600L;
        hour = hour / 3600L;
        long minute = total - day * 24L * 3600L - hour * 3600L;
        minute = minute / 60L;
        long second = total - day * 24L * 3600L - hour * 3600L - minute * 60L;

        // The tenth digit counts down once per call within the same second, stops at 0, and resets
        // to 9 when the second changes. The fields are shared, so every caller advances the same
        // counter.
        if (lastSecond == second) {
            tenthCounter--;
            if (tenthCounter < 0L) {
                tenthCounter = 0L;
            }
        } else {
            lastSecond = second;
            tenthCounter = 9L;
        }

        StringBuilder builder = new StringBuilder();
        String totalString;
        if (TextUtils.equals(mItemDetail.mEventType, "tuan")) {
            totalString = builder.append(" ").append(String.format("", hour))
                    .append(":").append(String.format("", minute))
                    .append(":").append(String.format("", second))
                    .append(".").append(String.format("", tenthCounter)).toString();
        } else {
            if (day != 0L) {
                builder.append(day);
                builder.append("");
            }
            totalString = builder.append(String.format("", hour))
                    .append(":").append(String.format("", minute))
                    .append(":").append(String.format("", second))
                    .append(".").append(String.format("", tenthCounter)).toString();
        }

        return totalString;
    }

    /**
     * Plain add without the direct-buy step.
     */
    private void addToCart(boolean checkShipping) {
        doAddToCart(checkShipping, false);
    }

    boolean mIsDirectBuy;

    /**
     * Checks run in order: login, a complete selection, the check-code window, then one add at a
     * time. mIsDirectBuy is recorded before the request so addCartListener can chain into buyNow.
     */
    private void doAddToCart(boolean checkShipping, boolean isDirectBuy) {
        if (IntentHelper.needJumpToLogin(this)) {
            return;
        }
        if (mSelectedStock == null) {
            ToastUtils.showToastById(R.string.no_selected_sku);
            scrollToSku();
            return;
        }
        mIsDirectBuy = isDirectBuy;
        long now = TimeUtils.elapsedSince(0L);
        // Inside the first local_block_interval seconds after the start, a tap opens the
        // check-code dialog instead of adding. E.g. begin 1000 and interval 30 block taps from
        // 1001 to 1029.
        if (mItemDetail.local_block_interval > 0L && now > mItemDetail.mBeginTime
                && now < mItemDetail.mBeginTime + mItemDetail.local_block_interval) {
            showVerifyDialog();
            return;
        }
        if (addProductRequest != null && !addProductRequest.isFinished) {
            return;
        }

        TrackingReporter.logEvent(this, 6202, "");
        Map<String, Object> props = new HashMap<String, Object>();
        props.put("", productId);
        props.put("", mSelectedStock.mId);
        props.put("num", 1);
        AnalyseManager.getInstance().trackEvent("add_cart", props);
        AnalyseManager.getInstance().trackEvent("add_cart_realtime", props);

        MobclickAgent.onEvent(this, "kAddCart");
        addProductRequest = new AddProductRequest();
        addProductRequest.setSkuId(mSelectedStock.mId);
        if (isDirectBuy) {
            addProductRequest.setPayDirect();
        }
        addProductRequest.setId(productId);
        addProductRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
        addProductRequest.setCheckShipping(checkShipping);
        addProductRequest.setRequestListener(addCartListener);
        MineBexApplication.getApp().getRequestQueue().add(addProductRequest);
        // Stays disabled until addCartListener gets a response.
        addCartLayout.setEnabled(false);
        showLoadingDialog(R.string.loading_message_process, true);

    }

    private Dialog verifyDialog;
    private ImageView verifyCodeImage;

    /**
     * Built once and reused until dismissVerifyDialog drops it. Each showing clears the input and
     * draws a new code.
     */
    private void showVerifyDialog() {
        if (verifyDialog == null) {
            verifyDialog = new Dialog(this, R.style.dialog_dim);
            verifyDialog.setCancelable(false);
            verifyDialog.setCanceledOnTouchOutside(true);

            View layout = getLayoutInflater().inflate(R.layout.dialog_verify, null);
            verifyCodeEdit = (EditText) layout.findViewById(R.id.edt_code);
            verifyCodeImage = (ImageView) layout.findViewById(R.id.iv_code);
            layout.findViewById(R.id.btn_get_code).setVisibility(View.GONE);
            verifyCodeImage.setOnClickListener(verifyClickListener);
            verifyCodeImage.setVisibility(View.VISIBLE);
            layout.findViewById(R.id.btn_ok).setOnClickListener(verifyClickListener);
            layout.findViewById(R.id.btn_cancel).setOnClickListener(verifyClickListener);
            verifyDialog.setContentView(layout);
        }

        if (!verifyDialog.isShowing()) {
            verifyCodeEdit.setText("");
            refreshVerifyCode();
            verifyDialog.show();
        }
    }

    /**
     * Nulling the dialog means the next showVerifyDialog builds a fresh one.
     */
    final void dismissVerifyDialog() {
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
            verifyDialog = null;
        }
    }

    private View.OnClickListener verifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFinishing()) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_ok:
                    // A match only closes the dialog, and the user taps the button again to add. A
                    // mismatch clears the input and shows a new code.
                    if (TextUtils.equals(verifyCode, verifyCodeEdit.getText().toString())) {
                        dismissVerifyDialog();
                    } else {
                        verifyCodeEdit.setText("");
                        refreshVerifyCode();
                    }
                    break;
                case R.id.btn_cancel:
                    dismissVerifyDialog();
                    break;
                case R.id.iv_code:
                    refreshVerifyCode();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The image for the code is loaded by its digits, and the comparison in the click listener
     * runs locally against verifyCode.
     */
    final void refreshVerifyCode() {
        verifyCode = generateVerifyCode();
        if (!TextUtils.isEmpty(verifyCode) && verifyCodeImage != null) {
            ImageLoader.with(this)
                    .load(String.format("http://cdn.example/img/app/checkcode/%s.jpg", verifyCode))
                    .into(verifyCodeImage);
        }
    }

    /**
     * Rounding nextDouble() * 10^4 - 0.5 gives 0 to 9999. A shorter result is padded to four
     * digits with random digits inserted at random positions, e.g. 42 gets two more digits placed
     * anywhere.
     */
    private static String generateVerifyCode() {
        Random random = new SecureRandom();
        StringBuffer buf = new StringBuffer();
        buf.append(Math.round(random.nextDouble() * Math.pow(10.0, 4) - 0.5));
        int gap = buf.length();
        // pad to four digits at random positions
        if (gap < 4) {
            for (int i = 0; i < 4 - gap; i++) {
                int index = random.nextInt(buf.length() + 1);
                if (index < buf.length()) {
                    buf.insert(index, random.nextInt(10));
                } else {
                    buf.append(random.nextInt(10));
                }
            }
        }
        return buf.toString();
    }

    /**
     * Scrolls to half the pager height, where the SKU rows come into view, and tells rating
     * listeners to scroll to their top.
     */
    private void scrollToSku() {
        final int height = productViewPager.getHeight();
        scrollView.smoothScrollTo(0, height / 2);
        notifyCallbacks();
    }

    /**
     * Reused map for click analytics; it is cleared before each event.
     */
    protected Map<String, Object> analyseProps = new HashMap<>();

    /**
     * Handles one button press: it toggles the button within its kind, moves the pager for the
     * first kind, rebuilds the selection, enables or disables every button by stock against the
     * other kinds' choices, then reprices.
     */
    protected void onSkuSelected(View v) {
        // A disabled button toasts which kind is out of stock and changes nothing else.
        if (!v.isEnabled()) {
            for (SKU.Kind kind : mSku.getKinds()) {
                if (kind.getValues().contains(v.getTag())) {
                    ToastUtils.showToast((CharSequence) mResources.getString(R.string.empty_stock, kind.mKindName));
                    break;
                }
            }
            return;
        }

        List<SkuItemView> skuButtonGroup = null;
        for (ArrayList<SkuItemView> btnWrappers : skuButtonGroups) {
            if (btnWrappers.contains(v)) {
                skuButtonGroup = btnWrappers;
                break;
            }
        }
        for (SkuItemView tv : skuButtonGroup) {
            tv.setPadding(skuPadding.left, skuPadding.top, skuPadding.right, skuPadding.bottom);
            if (!tv.isEnabled()) {
                continue;
            }
            if (v != tv) {
                tv.setSelected(false);
            } else {
                SKU.Value val = (SKU.Value) v.getTag();
                if (val != null) {
                    analyseProps.clear();
                    analyseProps.put("", productId);
                    analyseProps.put("value", val.mValueName);
                    AnalyseManager.getInstance().clickEventWithData("product_parameter", analyseProps);
                }
                // Clicking a selected button deselects it; only enabled buttons are touched.
                tv.setSelected(!tv.isSelected());
            }
        }

        // Choosing a value in the first kind moves the picture pager to its image and remembers
        // that image.
        if (skuButtonGroup == skuButtonGroups.get(0)) {
            SKU.Value clickedVal = (SKU.Value) v.getTag();
            List<ItemDetail.Thumbnail> thumbnails = mItemDetail.getThumbnails();
            for (int i = 0; i < thumbnails.size(); i++) {
                ItemDetail.Thumbnail tb = thumbnails.get(i);
                if (tb.vid == clickedVal.mValueId) {
                    selectedImage = tb.imgUrl;
                    productViewPager.setCurrentItem(i, true);
                    break;
                }
            }
        }

        // Takes the first selected value of each kind. A kind with no selection adds nothing, so
        // the list can be shorter than the number of kinds.
        List<SKU.Value> selectedSkuValues = new ArrayList<SKU.Value>(3);
        for (ArrayList<SkuItemView> btnWrappers : skuButtonGroups) {
            for (SkuItemView tv : btnWrappers) {
                if (tv.isSelected()) {
                    selectedSkuValues.add((SKU.Value) tv.getTag());
                    break;
                }
            }
        }
        // For each kind, leftValues is the selection minus that kind's own choice, and each button
        // is tested against it. E.g. with red selected, the sizes test [red, S] and [red, M]; if
        // red M has no stock, M is disabled and, if selected, dropped from the selection.
        for (ArrayList<SkuItemView> btnWrappers : skuButtonGroups) {
            List<SKU.Value> leftValues = new ArrayList<>(selectedSkuValues);
            for (SkuItemView tv : btnWrappers) {
                if (leftValues.contains(tv.getTag())) {
                    leftValues.remove(tv.getTag());
                    break;
                }
            }

            for (SkuItemView tv : btnWrappers) {
                List<SKU.Value> left = new ArrayList<>(leftValues);
                left.add((SKU.Value) tv.getTag());
                if (mSku.getStock(left) == 0) {
                    if (tv.isSelected()) {
                        selectedSkuValues.remove(tv.getTag());
                    }
                    tv.setEnabled(false);
                } else {
                    if (!tv.isEnabled()) {
                        tv.setEnabled(true);
                    }
                }
            }
        }
        mSelectedSkuValues = selectedSkuValues;
        updateSkuPrice(selectedSkuValues);
    }

    /**
     * The selection is complete only when every kind has a value; then the single stock row is
     * resolved and its price, discount and stock note are shown.
     */
    private void updateSkuPrice(List<SKU.Value> selectedSkuValues) {
        if (selectedSkuValues.size() == skuButtonGroups.size()) {
            mSelectedStock = mSku.getSingleStock(selectedSkuValues);
            // Pocket-money stocks show their promotion price only after pocket money was claimed.
            // Other stocks show it whenever it is nonzero.
            if (mSelectedStock.is_pocket_money) {
                if (pocketMoneyUsed) {
                    if (TextUtils.isEmpty(mSelectedStock.promotion)) {
                        promotionTextView.setVisibility(View.GONE);
                    } else {
                        promotionTextView.setVisibility(View.VISIBLE);
                        promotionTextView.setText(mSelectedStock.promotion);
                    }
                    if (mSelectedStock.promotion_price != 0) {
                        priceTextView.setText(DisplayUtils.formatPrice(mSelectedStock.promotion_price, 100));
                    } else {
                        priceTextView.setText(DisplayUtils.formatPrice(mSelectedStock.mPrice, 100));
                    }
                } else {
                    priceTextView.setText(DisplayUtils.formatPrice(mSelectedStock.mPrice, 100));
                }
            } else {
                if (mSelectedStock.promotion_price != 0) {
                    priceTextView.setText(DisplayUtils.formatPrice(mSelectedStock.promotion_price, 100));
                } else {
                    priceTextView.setText(DisplayUtils.formatPrice(mSelectedStock.mPrice, 100));
                }
                if (TextUtils.isEmpty(mSelectedStock.promotion)) {
                    promotionTextView.setVisibility(View.GONE);
                } else {
                    promotionTextView.setVisibility(View.VISIBLE);
                    promotionTextView.setText(mSelectedStock.promotion);
                }
            }

            priceTextView.setVisibility(View.VISIBLE);
            pricePrefixTextView.setVisibility(View.VISIBLE);
            final String priceString = DisplayUtils.formatPrice(mSelectedStock.mPrice, 100);
            final int priecSplashIndex = String.valueOf(mSelectedStock.mPrice / 100).length();
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(priceString);
            AbsoluteSizeSpan ass =
                    new AbsoluteSizeSpan(DisplayUtils.dp2px(MineBexApplication.getApp(), 30.0F));
            spanBuilder.setSpan(ass, 0, priecSplashIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(spanBuilder);
            // The discount is the price times 100 over the highest original price, e.g. 8000
            // against 10000 gives 80. It falls back to the item's original price when the range
            // found none.
            if (discountLabel != null) {
                if (mMaxPriceOrig != 0) {
                    discountLabel.setText(ToastUtils.formatDecimal(mSelectedStock.mPrice * 100 / mMaxPriceOrig, 10, 1) + "");
                } else if (mItemDetail.mPriceOrig != 0) {
                    discountLabel.setText(ToastUtils.formatDecimal(
                            mSelectedStock.mPrice * 100 / mItemDetail.mPriceOrig, 10, 1) + "");
                }
            }
            // Fewer than 10 in stock shows a low-stock note, with the exact count at 3 or fewer.
            if (mSelectedStock.mStock < 10) {
                stockNotEnoughView.setVisibility(View.VISIBLE);
                if (mSelectedStock.mStock <= 3) {
                    stockNotEnoughView.setText(getString(R.string.stock_low_with_number, mSelectedStock.mStock));
                } else {
                    stockNotEnoughView.setText(R.string.stock_low);
                }
            } else {
                stockNotEnoughView.setVisibility(View.GONE);
            }
        } else {
            // An incomplete selection clears mSelectedStock, which blocks adding, hides the bottom
            // price and shows the range over matching stocks.
            mSelectedStock = null;
            priceTextView.setVisibility(View.GONE);
            pricePrefixTextView.setVisibility(View.GONE);
            stockNotEnoughView.setVisibility(View.GONE);
            promotionTextView.setVisibility(View.GONE);
            updatePriceRange(selectedSkuValues);

        }
    }

    private int mMaxPriceOrig;

    /**
     * Scans the stocks matching a partial selection for the lowest and highest price and original
     * price. Equal bounds show one price; otherwise "min~max". With no matching stocks, min stays
     * Integer.MAX_VALUE and max 0, so the range branch runs with those values. mMaxPriceOrig is
     * kept for later discount math.
     */
    protected void updatePriceRange(List<SKU.Value> selectedSkuValues) {
        if (mSku != null) {
            int minPriceOrig = Integer.MAX_VALUE;
            int maxPriceOrig = 0;
            int minPrice = Integer.MAX_VALUE;
            int maxPrice = 0;
            for (SKU.Stock stk : mSku.getStocks(selectedSkuValues)) {
                if (maxPrice < stk.mPrice) {
                    maxPrice = stk.mPrice;
                }

                if (minPrice > stk.mPrice) {
                    minPrice = stk.mPrice;
                }

                if (maxPriceOrig < stk.mPriceOrig) {
                    maxPriceOrig = stk.mPriceOrig;
                }

                if (minPriceOrig > stk.mPriceOrig) {
                    minPriceOrig = stk.mPriceOrig;
                }
            }

            if (maxPrice == minPrice) {
                final String priceString = DisplayUtils.formatPrice(maxPrice, 100);
                final int priecSplashIndex = String.valueOf(maxPrice / 100).length();
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(priceString);
                AbsoluteSizeSpan ass =
                        new AbsoluteSizeSpan(DisplayUtils.dp2px(MineBexApplication.getApp(), 30.0F));
                spanBuilder.setSpan(ass, 0, priecSplashIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceView.setText(spanBuilder);
                priceTextView.setText(DisplayUtils.formatPrice(maxPrice, 100));

            } else {
                priceView.setText(
                        DisplayUtils.formatPrice(minPrice, 100) + "~" + DisplayUtils.formatPrice(maxPrice, 100));
            }
            originalPriceView.setText("" + DisplayUtils.formatPrice(maxPriceOrig, 100));
            mMaxPriceOrig = maxPriceOrig;
            if (discountLabel != null) {
                if (mMaxPriceOrig != 0) {
                    // With a range found, the discount is the item price against the highest
                    // original price; without one, the item's own mDiscount is used.
                    discountLabel.setText(ToastUtils.formatDecimal(mItemDetail.mPrice * 100 / mMaxPriceOrig, 10, 1) + "");
                } else {
                    discountLabel.setText(ToastUtils.formatDecimal(mItemDetail.mDiscount, 10, 1) + "");
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If dispatch throws, the method returns true, so the event counts as consumed.
        boolean result = true;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // touch dispatch errors are ignored
        }
        return result;
    }

    /**
     * Switches to detail tab 1 and scrolls to it. The pager's top is relative to detailContainer,
     * so both offsets are added.
     */
    @Override
    public void scrollToDetail() {
        detailViewPager.setCurrentItem(1, true);
        scrollView.smoothScrollTo(0, detailViewPager.getTop() + detailContainer.getTop());
        analyseProps.clear();
        analyseProps.put("", productId);
        AnalyseManager.getInstance().clickEventWithData("product_praise_more", analyseProps);
    }

    /**
     * Same scroll as scrollToDetail, then asks the rating fragment, if created, to expand and
     * select the given tag.
     */
    @Override
    public void scrollToRatingTab(int position) {
        detailViewPager.setCurrentItem(1, true);
        scrollView.smoothScrollTo(0, detailViewPager.getTop() + detailContainer.getTop());
        if (ratingFragment != null) {
            ratingFragment.expandAndSelectTag(position, true);
        }
    }

    private String shareUrl;

    /**
     * While the group dialog is open, the group share data is used. Without a loaded item, the tap
     * opens the home screen instead. Otherwise the item is shared with its first thumbnail as
     * image, if any. The base handler is called only outside the group dialog path.
     */
    @Override
    public void onShareDialogClick(int itemId) {
        if (tuanBuyDialog != null && tuanBuyDialog.isShowing()) {
            if (tuanBuyShare != null) {
                share(itemId, tuanBuyShare.share_content_str, tuanBuyShare.share_url, tuanBuyShare.share_content_img,
                        tuanBuyShare.share_title_str, tuanBuyShare.share_title_str, 0);
            }
        } else {
            if (mItemDetail == null) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("tab", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
            } else {
                String shareTitle = getString(R.string.share_share_product_des);
                shareUrl = String.format("", mItemDetail.mId);
                String shareImg = null;
                if (!mItemDetail.getThumbnails().isEmpty()) {
                    shareImg = mItemDetail.getThumbnails().get(0).thumbUrl;
                }
                if (itemId == 10) {
                    TrackingReporter.logEvent(this, 6208, "");
                } else {
                    TrackingReporter.logEvent(this, 6104, String.valueOf(itemId), "");
                }
                share(itemId, shareTitle, shareUrl, shareImg, shareTitle, mItemDetail.mTitle, mItemDetail.mId);
            }
            super.onShareDialogClick(itemId);
        }
    }

    /**
     * Sends guests to login; otherwise collectState picks add or remove.
     */
    protected void toggleCollection() {
        if (!MineBexApplication.getApp().isLogin()) {
            ToastUtils.showToastById(R.string.no_login);
            IntentUtils.startActivity(this, new Intent(this, LoginActivity.class));
        } else if (collectState == 0) {
            addCollection();
        } else {
            cancelCollection();
        }
    }

    /**
     * Adding uses productId and selectedVid; removing below uses mItemDetail.pId.
     */
    protected void addCollection() {
        showLoadingDialog(R.string.loading_message_process, true);
        TrackingReporter.logEvent(this, 6206, "", "");
        Map<String, Object> props = new HashMap<String, Object>();
        props.put("", productId);
        props.put("collect", 1);
        AnalyseManager.getInstance().trackEvent("product_collect", props);
        MobclickAgent.onEvent(MineBexApplication.getApp(), "kProCollection");
        addCollectionRequest = new AddCollectionRequest();
        addCollectionRequest.setItemId(productId).setVid(selectedVid).setRequestListener(addCollectionListener);
        addRequestToQueue(addCollectionRequest);
    }

    protected void cancelCollection() {
        showLoadingDialog(R.string.loading_message_process, true);
        Map<String, Object> props = new HashMap<String, Object>();
        props.put("", productId);
        props.put("collect", 0);
        AnalyseManager.getInstance().trackEvent("product_collect", props);
        TrackingReporter.logEvent(this, 6206, "", "");

        deleteCollectionRequest = new DeleteCollectionRequest();
        deleteCollectionRequest.setPids("" + mItemDetail.pId).setRequestListener(deleteCollectionListener);
        addRequestToQueue(deleteCollectionRequest);
    }

    /**
     * One SKU fetch at a time. Called when a live sale is detected and on a concern refresh event.
     */
    final void requestSku() {
        if (itemSkuRequest != null && !itemSkuRequest.isFinished) {
            return;
        }
        itemSkuRequest = new GetItemSKURequest().setId(productId);
        itemSkuRequest.setRequestListener(skuListener);
        addRequestToQueue(itemSkuRequest);
    }

    /**
     * Runs only for items flagged with a promotion and for logged-in users, one request at a time.
     */
    final void requestPromotion() {
        if (mItemDetail == null || !mItemDetail.has_promotion || !MineBexApplication.getApp().isLogin()) {
            return;
        }

        if (itemPromotionRequest != null && !itemPromotionRequest.isFinished) {
            return;
        }
        itemPromotionRequest = new GetItemPromotionRequest(productId);
        itemPromotionRequest.setRequestListener(promotionListener);
        addRequestToQueue(itemPromotionRequest);
    }

    /**
     * References are nulled after dismissing, so later calls see nothing open.
     */
    final void dismissPopups() {
        if (thumbnailPopup != null && thumbnailPopup.isShowing()) {
            thumbnailPopup.dismiss();
            thumbnailPopup = null;
        }
        if (sizePopup != null && sizePopup.isShowing()) {
            sizePopup.dismiss();
            sizePopup = null;
        }
    }

    boolean headerTipEnabled = true;
    /**
     * buildSkuViews skips existing rows unless this is true.
     */
    boolean rebuildSku = false;
    protected boolean isLoaded = false;

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Undoes the onCreate registration and clears dialogs, pending handler messages and the timer,
     * so nothing fires after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        dismissPopups();
        dismissVerifyDialog();
        dismissLoadingDialog();
        popupHandler.removeMessages(0);
        mHandler.removeMessages(1000);
        mHandler.removeMessages(1001);
        mHandler.removeMessages(1003);
        popupHandler.removeMessages(0);
        cancelCountdown();
        ToastUtils.cancelToast();
    }

    /**
     * Fades the button in over 300 ms, only when it is currently gone.
     */
    @Override
    public void showBackTopButton() {
        if (backTopView.getVisibility() == View.GONE) {
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(300L);
            backTopView.setVisibility(View.VISIBLE);
            backTopView.startAnimation(animation);
        }
    }

    @Override
    public ParentAwareScrollView.ParentScrollProvider getParentScrollProvider() {
        return scrollTracker;
    }

    @Override
    public void hideBackTopButton() {
        if (backTopView.getVisibility() == View.VISIBLE) {
            backTopView.setVisibility(View.GONE);
        }
    }

    /**
     * Child views may scroll on their own only once the outer page has scrolled to the detail
     * area's top.
     */
    public ParentAwareScrollView.ParentScrollProvider scrollTracker = new ParentAwareScrollView.ParentScrollProvider() {
        @Override
        public boolean isChildScrollable() {
            return scrollView != null && detailContainer != null
                    && scrollView.getScrollY() >= detailContainer.getTop();
        }

        @Override
        public ViewGroup getParentView() {
            return scrollView;
        }
    };

    @Override
    public void onRatingFragmentCreated(RatingFragment fragment) {
        ratingFragment = fragment;
    }

    /**
     * EventBus delivers this on the main thread; a concern refresh refetches the SKU table.
     */
    public void onEventMainThread(RefreshConcernEvent event) {
        requestSku();
    }

    private ProductCountDownTimer countDownTimer;

    /**
     * The timer length depends on the state, in ms. State 0 runs to the begin time. State 1 runs
     * until under a day remains, the point where updateCountdown picks state 4. State 4 runs to
     * the end. State 3 runs to the end for events shorter than a day, else to a day after begin.
     * Any other state gets no timer.
     */
    public ProductCountDownTimer createCountdownTimer() {
        ProductCountDownTimer timer = null;
        if (countdownState == 0) {
            timer = new ProductCountDownTimer(this, TimeUtils.secondsUntil(mItemDetail.mBeginTime) * 1000L, 99L);
        } else if (countdownState == 1) {
            timer = new ProductCountDownTimer(this,
                    TimeUtils.secondsUntil(mItemDetail.mEndTime - 86400L + 1L) * 1000L, 99L);
        } else if (countdownState == 3) {
            if (mItemDetail.mEndTime - mItemDetail.mBeginTime < 86400L) {
                timer = new ProductCountDownTimer(this, TimeUtils.secondsUntil(mItemDetail.mEndTime) * 1000L, 100L);
            } else {
                timer = new ProductCountDownTimer(this,
                        TimeUtils.secondsUntil(mItemDetail.mBeginTime + 86400L + 1L) * 1000L, 99L);
            }
        } else if (countdownState == 4) {
            timer = new ProductCountDownTimer(this, TimeUtils.secondsUntil(mItemDetail.mEndTime) * 1000L, 99L);
        }
        return timer;
    }

    /**
     * Any running timer is cancelled first, so only one runs at a time.
     */
    protected void startCountdown() {
        cancelCountdown();

        countDownTimer = createCountdownTimer();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    protected void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Redraws the current state without recomputing it.
     */
    protected void refreshCountdown() {
        dispatchCountdownState();
    }
}
