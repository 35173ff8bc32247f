/*
 * Shows the form for rating one order and sends it to the server. onCreate reads the order id from
 * the intent, wires the seller and shipment star bars, the packing question and the showcase and
 * anonymous switches, then fetches the rating detail. ratingDetailListener then builds one row per
 * product, each with a star bar, a comment box with a live length counter, a title field and five
 * image slots. Five parallel lists (ratingBars, commentEdits, titleLayouts, imageUploadHelpers,
 * uploadTipViews) are filled at the same position for each product, and the other methods index
 * them by that position. Several listeners repeat the same completeness check to toggle the submit
 * button's selected look, while submitRating validates again before posting an AddRatingRequest.
 */
package com.valsaro.minebex.order.rating;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageManager;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageView;
import com.valsaro.minebex.aftersale.uploadimage.UploadStatus;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.e.StringHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.order.model.RatingData;
import com.valsaro.minebex.order.model.RatingDetail;
import com.valsaro.minebex.order.model.RatingList;
import com.valsaro.minebex.order.model.VipCmsDetail;
import com.valsaro.minebex.order.request.AddRatingRequest;
import com.valsaro.minebex.order.request.GetRatingDetailRequest;
import com.valsaro.minebex.order.request.GetVipCmsDetailRequest;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.trade.tradeutil.TradeRouter;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PopupWindowUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.vipinfo.VipInfoManager;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SimpleTopBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routed page that needs a logged-in user. As the top bar listener it receives taps on the items
 * added in onCreate, with ids 1 (back) and 2 (more menu), through onTopBarSelected.
 */
@PageTrack
@Router(bundleName = "Core", isPublic = false, login = true, value = "bb/trade/order_rate_add")
public class RatingActivity extends BaseSwipeBackActivity implements SimpleTopBar.TopBarListener {
    /**
     * Wires every view and listener before any order data exists, because the product rows are
     * built later by ratingDetailListener. It then loads the ad, subscribes to EventBus and starts
     * the detail request. When entered after confirming delivery it also asks for a VIP popup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_rating);

        // The order id under "oid" is sent with both the detail request and the final submission.
        orderId = getIntent().getStringExtra("oid");
        optText = getIntent().getStringExtra("optext");
        entrySource = getIntent().getStringExtra("entry_source");
        // The title text can come under either of two extra keys, and "optext" wins when both are
        // present.
        if (optText == null) {
            optText = getIntent().getStringExtra("op_text");
        }

        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        topBar.clearViews();
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(R.color.white);
        topBar.setTitleColorResource(R.color.text_main_33);
        // An empty or missing title extra falls back to the fixed default title; the detail
        // response can still replace it later.
        if (!TextUtils.isEmpty(optText)) {
            topBar.setMiddleText(optText);
        } else {
            topBar.setMiddleText("评价有奖");
        }
        // The ids 1 and 2 given here are the cases that onTopBarSelected switches on.
        topBar.addLeftItem(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
        topBar.addRightItem(2, R.drawable.ic_c2c_actbar_more, 0, R.drawable.mypage_btn_pressed);

        emptyView = (EmptyView) findViewById(R.id.empty_view);
        // The empty view covers the form until a successful detail response hides it;
        // loadRatingDetail puts it into its fetching state.
        emptyView.setVisibility(View.VISIBLE);

        confirmSuccessLayout = (LinearLayout) findViewById(R.id.ll_confirm_success);
        confirmTitleText = (TextView) findViewById(R.id.tv_confirm_title);
        confirmMarkText = (TextView) findViewById(R.id.tv_confirm_mark);
        mainScrollView = (ScrollView) findViewById(R.id.sv_main);
        productsContainer = (LinearLayout) findViewById(R.id.ll_products_container);
        sellerRatingBar = (RatingBar) findViewById(R.id.rb_seller);
        sellerDescriptionText = (TextView) findViewById(R.id.rating_seller_description);
        shipmentRatingBar = (RatingBar) findViewById(R.id.rb_shipment);
        shipmentDescriptionText = (TextView) findViewById(R.id.rating_shipment_description);
        // Both bars share ratingBarListener, which tells them apart by view id to update the
        // matching description text.
        sellerRatingBar.setOnRatingBarChangeListener(ratingBarListener);
        shipmentRatingBar.setOnRatingBarChangeListener(ratingBarListener);
        adsImage = (ImageView) findViewById(R.id.img_ads);
        // Gives the banner a 640:100 aspect ratio against the screen width; for example, 1080 px
        // wide gives 100 * 1080 / 640 = 168 px after integer division.
        adsImage.getLayoutParams().height = 100 * CommonUtils.getScreenWidth(this) / 640;
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitRating();
            }
        });
        packLayout = (RelativeLayout) findViewById(R.id.rl_minebex_pack);
        packTipImage = (ImageView) findViewById(R.id.iv_pack_tip);
        packRadioGroup = (RadioGroup) findViewById(R.id.rg_pack_selections);
        // Recomputes the submit button's selected look with the same rules used by the star and
        // comment listeners. Every product needs at least one whole star and a comment of five or
        // more characters, the seller and shipment bars must be non-zero, and a choice is required
        // while the packing block is visible. The look is only a hint; the click always calls
        // submitRating, which checks again.
        packRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Before the detail loads ratingProducts is null, so the count is 0, the loop is
                // skipped and the per-product lists are never read.
                int productCount = ratingProducts == null ? 0 : ratingProducts.size();
                boolean enable = true;
                for (int i = 0; i < productCount; i++) {
                    // The cast truncates, so a half star such as 0.5 counts as 0 and blocks the
                    // selected look.
                    int rating = (int) ratingBars.get(i).getRating();
                    if (rating == 0) {
                        enable = false;
                        break;
                    }
                    if (TextUtils.isEmpty(commentEdits.get(i).getText().toString())
                            || commentEdits.get(i).getText().length() < 5) {
                        enable = false;
                        break;
                    }
                }
                // These checks run even after the loop breaks; they can only turn enable off,
                // never back on.
                if ((int) sellerRatingBar.getRating() == 0) {
                    enable = false;
                }
                if ((int) shipmentRatingBar.getRating() == 0) {
                    enable = false;
                }
                // A hidden packing block (showPackingRate false) never blocks the button, even
                // though nothing is checked in the group.
                if (packLayout.getVisibility() == View.VISIBLE) {
                    if (packRadioGroup.getCheckedRadioButtonId() == -1) {
                        enable = false;
                    }
                }
                if (enable) {
                    submitButton.setSelected(true);
                } else {
                    submitButton.setSelected(false);
                }
            }
        });
        // Opens the packing explanation page in the in-app web view, with a fixed url and title.
        packTipImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = TradeRouter.webViewIntent(RatingActivity.this);
                intent.putExtra("url", "http://pages.example/hms2_page_n/G20/cptz.html.rtf");
                intent.putExtra("title", "示例统一包装");
                PageNavigator.startActivityRecorded(RatingActivity.this, intent);
            }
        });
        ratingTitleTip = (TextView) findViewById(R.id.tv_activity_rating_title_tip);
        activityBarLayout = (RelativeLayout) findViewById(R.id.rl_activity_bar);
        activityOrderText = (TextView) findViewById(R.id.tv_activity_order);
        activitySwitch = (Switch) findViewById(R.id.sw_activity);
        noNameContainer = (RelativeLayout) findViewById(R.id.rl_no_name_container);
        noNameText = (TextView) findViewById(R.id.tv_no_name);
        noNameSwitch = (Switch) findViewById(R.id.sw_no_name);
        // Toggling showcase mode swaps the per-product prompts. On, comment hints take
        // activityBar.comment_placeholder and upload tips show img_upload_desc, and the title tip
        // and title rows appear. Off, the default hint returns and those views hide. Either way it
        // also locks or unlocks the anonymous switch.
        activitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, Object> eventListMap = new HashMap<>();
                // The tracked flag is inverted against the switch: 0 when turned on, 1 when turned
                // off.
                eventListMap.put("flag", isChecked ? 0 : 1);
                EventTracker.getInstance().track(null, "发布评价页面_买家秀控件点击", eventListMap);
                if (isChecked) {
                    //活动的情况下，需要改变相关的元素
                    if (commentEdits != null && !commentEdits.isEmpty() && activityBar != null && !TextUtils.isEmpty(activityBar.comment_placeholder)) {
                        for (EditText eachEditComment : commentEdits) {
                            eachEditComment.setHint(activityBar.comment_placeholder);
                        }
                    }

                    // Upload tips are touched only when the server sent an upload description, in
                    // this branch and in the off branch below, so without one they keep their
                    // layout visibility.
                    if (uploadTipViews != null && !uploadTipViews.isEmpty() && activityBar != null
                            && !TextUtils.isEmpty(activityBar.img_upload_desc)) {
                        for (TextView eachTipView : uploadTipViews) {
                            eachTipView.setVisibility(View.VISIBLE);
                            eachTipView.setText(activityBar.img_upload_desc);
                        }
                    }

                    ratingTitleTip.setVisibility(View.VISIBLE);

                    if (titleLayouts != null && titleLayouts.size() > 0) {
                        for (RelativeLayout titleLayout : titleLayouts) {
                            titleLayout.setVisibility(activityBar != null ? View.VISIBLE : View.VISIBLE);
                        }
                    }
                } else {
                    if (commentEdits != null && !commentEdits.isEmpty()) {
                        for (EditText eachEditComment : commentEdits) {
                            // Turning off restores the default hint for every comment box, whether
                            // or not activityBar exists.
                            eachEditComment.setHint(AppGlobals.getApplication().getString(R.string.praise_share));
                        }
                    }
                    if (uploadTipViews != null && !uploadTipViews.isEmpty() && activityBar != null
                            && !TextUtils.isEmpty(activityBar.img_upload_desc)) {
                        for (TextView eachTipView : uploadTipViews) {
                            eachTipView.setVisibility(View.GONE);
                        }
                    }

                    ratingTitleTip.setVisibility(View.GONE);
                    if (titleLayouts != null && titleLayouts.size() > 0) {
                        for (RelativeLayout titleLayout : titleLayouts) {
                            titleLayout.setVisibility(activityBar != null ? View.GONE : View.GONE);
                        }
                    }
                }
                //如果选择了activityType，那么匿名状态就只能是0，也就是实名状态所以这个地方需要设置保护
                if (isChecked) { // activitySwitch活动的状态开启
                    // Disabling the other switch leaves its checked state unchanged. Together with
                    // the anonymous listener, whichever switch is on locks the other, so the user
                    // cannot turn both on from the UI.
                    noNameSwitch.setEnabled(false);//要实名
                    noNameText.setTextColor(getResources().getColor(R.color.text_main_99));
                } else {
                    noNameSwitch.setEnabled(true);//可匿名
                    noNameText.setTextColor(getResources().getColor(R.color.color_3d3d3d));
                }
            }
        });
        noNameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // anonymous is sent as-is in the "anonymous" request parameter; it stays 0 until
                // this switch is first checked.
                anonymous = isChecked ? 1 : 0;
                if (isChecked) { //开启
                    activitySwitch.setEnabled(false);
                    activityOrderText.setTextColor(getResources().getColor(R.color.text_main_99));
                } else {
                    activitySwitch.setEnabled(true);
                    activityOrderText.setTextColor(getResources().getColor(R.color.color_3d3d3d));
                }
            }
        });
        // The ad list may still be empty now; a later successful AdsEvent calls loadAds again.
        loadAds();
        // The subscription is removed in onDestroy; AdsEvent arrives through
        // onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        loadRatingDetail(orderId);

        // Only the delivery-confirmation entry (entry_source equal to ORDER_SUCCESS) triggers the
        // VIP refresh and popup request.
        boolean needPopBack = TextUtils.equals(entrySource, ORDER_SUCCESS);
        if (needPopBack) {
            //刷新会员数据
            if (VipInfoManager.getInstance().loadCachedVipInfo().mVipLevel > 0 && VipInfoManager.getInstance().loadCachedVipInfo().mVipStatus == 1) {
                EventBus.getDefault().post("BBVipHomeTriggleFetchData");
            }
            // Cancels an unfinished earlier popup request so that only the newest one reaches
            // vipCmsListener.
            if (vipCmsDetailRequest != null && !vipCmsDetailRequest.isFinish()) {
                vipCmsDetailRequest.finish();
            }
            vipCmsDetailRequest = new GetVipCmsDetailRequest();
            vipCmsDetailRequest.mUrlParams.put("oid", orderId);
            vipCmsDetailRequest.setRequestListener(vipCmsListener);
            addRequestToQueue(vipCmsDetailRequest);
        }
    }

    /**
     * Called by EventBus on the main thread; only a successful ad event redraws the banner, so
     * failed events leave the current banner as it is.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success) {
            loadAds();
        }
    }

    /**
     * Shows only the first ad of the Rating type, and a tap opens it through AdRouter. With a null
     * or empty list the banner is hidden, so a reload with no ads removes an earlier banner.
     */
    private void loadAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.Rating);
        if (ads != null && !ads.isEmpty()) {
            final Ads ad = ads.get(0);
            adsImage.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(ad.img).into(adsImage);
            adsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(ad, mContext);
                }
            });
        } else {
            adsImage.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the routed popup page only when the response reports success and mShow equals 1; the
     * whole response goes along as JSON under "data". Errors and completion are ignored, so a
     * failed request simply shows no popup.
     */
    private RequestListener<VipCmsDetail> vipCmsListener = new RequestListener<VipCmsDetail>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(VipCmsDetail vipCmsDetail) {
            if (vipCmsDetail == null) {
                return;
            }
            if (vipCmsDetail.mSuccess && vipCmsDetail.mShow == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("animate", "pop");
                bundle.putString("template_name", "trade_rate_back_cash");
                bundle.putString("data", GsonUtils.toJson3(vipCmsDetail));
                bundle.putInt("dismiss_when_back_clicked", 1);
                HBRouter.open(RatingActivity.this, "minebex://bb/autumn/popview", bundle);
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };


    /**
     * Builds the popup and its view only on the first call and reuses them afterwards. Each call
     * hides the share, edit, delete and report entries and the message count, so only the message
     * and home entries stay, and it binds their click handlers again. Both entries dismiss the
     * popup after navigating.
     */
    public void popMoreMenu(View v) {
        if (moreMenuPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            moreMenuView = inflater.inflate(R.layout.c2c_product_details_menu, null, false);
            // The width is fixed at 120 dp and the height wraps its content; the -90 dp offset
            // below shifts it left from the anchor.
            moreMenuPopup = new PopupWindow(moreMenuView, CommonUtils.dpToPx(this, 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        moreMenuView.findViewById(R.id.rl_menu_share).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.rl_menu_edit).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.rl_menu_delete).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.rl_menu_report).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.tv_msg_num).setVisibility(View.GONE);
        RelativeLayout messageLayout = (RelativeLayout) moreMenuView.findViewById(R.id.rl_menu_message);
        RelativeLayout homeLayout = (RelativeLayout) moreMenuView.findViewById(R.id.rl_menu_home);
        messageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = TradeRouter.c2cMessageIntent(RatingActivity.this);
                PageNavigator.startActivityWithAnim2(RatingActivity.this, intent);
                moreMenuPopup.dismiss();
            }
        });
        homeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PageNavigator.openTab(RatingActivity.this, 0);
                moreMenuPopup.dismiss();
            }
        });
        // Focusable and outside-touchable with a background drawable set, so a tap outside or the
        // back key dismisses it.
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setTouchable(true);
        moreMenuPopup.setOutsideTouchable(true);
        moreMenuPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        PopupWindowUtils.showAsDropDownWithOffset(this, moreMenuPopup, v, -CommonUtils.dpToPx(this, 90.0F), 0);
        // Applies the focus and touch flags to the window that is now showing.
        moreMenuPopup.update();
    }

    /**
     * Kept so that a repeated load can cancel the previous unfinished detail request.
     */
    private GetRatingDetailRequest ratingDetailRequest;
    /**
     * Checked in submitRating through isFinished to ignore taps while a submission is still in
     * flight.
     */
    AddRatingRequest addRatingRequest;
    private GetVipCmsDetailRequest vipCmsDetailRequest;
    private PopupWindow moreMenuPopup;
    private View moreMenuView;
    EmptyView emptyView;
    LinearLayout productsContainer;
    LinearLayout confirmSuccessLayout;
    TextView confirmTitleText;
    TextView confirmMarkText;
    private ScrollView mainScrollView;
    /**
     * Products from the detail response. Null before it arrives; when empty the form is never
     * built and the lists below stay null.
     */
    List<RatingList.RatingProduct> ratingProducts;
    /**
     * The lists from ratingBars to uploadTipViews each hold one entry per product, in the order of
     * ratingProducts; index i in every list belongs to product i.
     */
    List<RatingBar> ratingBars;
    List<EditText> commentEdits;
    List<UploadImageManager> imageUploadHelpers;
    List<RelativeLayout> titleLayouts;
    List<TextView> uploadTipViews;
    private TextView sellerDescriptionText;
    private TextView shipmentDescriptionText;
    RatingBar sellerRatingBar;
    RatingBar shipmentRatingBar;
    Button submitButton;
    RelativeLayout packLayout;
    RadioGroup packRadioGroup;
    private ImageView adsImage;
    private ImageView packTipImage; // 点击查看链接
    /**
     * Rebuilt on every getItemRates call; on a validation failure it keeps only the products
     * before the failing one.
     */
    List<AddRatingRequest.ItemRate> itemRates;
    RatingList.ActivityBar activityBar;
    Switch activitySwitch; // 买家秀开关
    RatingList.AnonymousBar anonymousBar;
    TextView activityOrderText;
    RelativeLayout noNameContainer; // 匿名的消息容器
    RelativeLayout activityBarLayout;
    TextView noNameText;
    Switch noNameSwitch;
    String orderId;
    TextView ratingTitleTip;
    private String optText;
    private String entrySource;
    /**
     * Set from the detail response; decides whether the packing question is shown and therefore
     * required.
     */
    boolean showPackingRate;//是否显示包装是否有不合格
    int anonymous;//动态参数用于控制是否匿名
    /**
     * Holds only the last helper created in the row loop; every helper is also kept in
     * imageUploadHelpers.
     */
    UploadImageManager imageUploadHelper; //图片上传控制器
    /**
     * Set by getItemRates after a full pass: true only when every product has more than 2 stars.
     */
    boolean hasPositiveRating;//是否全是正面评论
    SimpleTopBar topBar;
    /**
     * Compared with the entry_source extra to detect the post-delivery entry.
     */
    private static final String ORDER_SUCCESS = "confirm_goods_delivery";

    /**
     * Turns the detail response into the form. An empty product list shows an empty state and
     * stops. Otherwise it stores the server flags, sets the header, builds one inflated row per
     * product and registers its views in the parallel lists. Last it shows the showcase and
     * anonymous bars and hides the empty view.
     */
    private RequestListener<RatingDetail> ratingDetailListener = new RequestListener<RatingDetail>() {

        @Override
        public void onSuccess(RatingDetail data) {
            if (data.success && data.data != null) {
                ratingProducts = data.data.order_items;
                // Returning here leaves the parallel lists null, so the listeners, hasUnsavedInput
                // and getItemRates see a product count of 0 or a null list.
                if (ratingProducts == null || ratingProducts.isEmpty()) { //待评价商品不见了
                    emptyView.reset(-2, null, "待评价商品不见了", null, null);
                    return;
                }
                activityBar = data.data.activity_bar;
                showPackingRate = data.data.show_packing_rate;
                anonymousBar = data.data.mAnonymousBar;

                //改顶部op文案
                if (!TextUtils.isEmpty(data.data.mOpText)) {
                    topBar.setMiddleText(data.data.mOpText);
                }

                final List<RatingList.RatingProduct> products = ratingProducts;
                submitButton.setText("发表评价");

                // The confirmation header shows only when the caller set confirm_order, and its
                // texts come straight from the intent.
                if (RatingActivity.this.getIntent().getBooleanExtra("confirm_order", false)) {
                    String confirmTitle = RatingActivity.this.getIntent().getStringExtra("confirm_title");
                    String confirmMark = RatingActivity.this.getIntent().getStringExtra("confirm_mark");
                    confirmTitleText.setText(confirmTitle);
                    confirmMarkText.setText(confirmMark);
                    confirmSuccessLayout.setVisibility(View.VISIBLE);
                } else {
                    confirmSuccessLayout.setVisibility(View.GONE);
                }

                if (showPackingRate) {
                    packLayout.setVisibility(View.VISIBLE);
                } else {
                    packLayout.setVisibility(View.GONE);
                }
                if (products != null && !products.isEmpty()) {
                    // Each list gets its entries in the same loop pass, so the index invariant
                    // holds as long as no step inside the loop is skipped.
                    ratingBars = new ArrayList<>(ratingProducts.size());
                    commentEdits = new ArrayList<>(ratingProducts.size());
                    titleLayouts = new ArrayList<>(ratingProducts.size());
                    imageUploadHelpers = new ArrayList<>(ratingProducts.size());
                    uploadTipViews = new ArrayList<>(ratingProducts.size());
                    for (int i = 0; i < ratingProducts.size(); i++) {
                        // Captured as the row index for the upload helper. onActivityResult
                        // indexes imageUploadHelpers by requestCode / 1000, so the helper's
                        // position must match its row.
                        final int moduleId = i;
                        RatingList.RatingProduct product = ratingProducts.get(i);
                        // Inflating with the container as parent gives the row its layout params
                        // without attaching it; the row is added at the end of the iteration.
                        View reviewView = LayoutInflater.from(RatingActivity.this).inflate(R.layout.item_rating_product_martshow, productsContainer, false);
                        CustomImageView productImg = ((CustomImageView) reviewView.findViewById(R.id.img_product));
                        ImageRequest builder = ImageLoader.with(RatingActivity.this).load(product.img);
                        builder.placeholderType = 2;
                        builder.into(productImg);
                        RatingBar ratingBar = (RatingBar) reviewView.findViewById(R.id.rb_rating);
                        final TextView ratingDescription = (TextView) reviewView.findViewById(R.id.rating_rating_description);
                        // Clamps the starting value to the last description index and truncates
                        // it; for example, a bar starting at 0 shows ratingTexts[0], the empty
                        // string.
                        int rating = (int) Math.min(ratingBar.getRating(), ratingTexts.length - 1);
                        ratingDescription.setText(ratingTexts[rating]);
                        // Per-row listener: the same completeness check as the shared listeners,
                        // then it updates only this row's description, which it captured as
                        // ratingDescription.
                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                int productCount = ratingProducts == null ? 0 : ratingProducts.size();
                                boolean enable = true;
                                for (int i = 0; i < productCount; i++) { //是否全部评星评价
                                    int rating2 = (int) ratingBars.get(i).getRating();
                                    if (rating2 == 0) {
                                        enable = false;
                                        break;
                                    }
                                    if (TextUtils.isEmpty(commentEdits.get(i).getText().toString())
                                            || commentEdits.get(i).getText().length() < 5) {
                                        enable = false;
                                        break;
                                    }
                                }
                                if ((int) sellerRatingBar.getRating() == 0) {
                                    enable = false;
                                }
                                if ((int) shipmentRatingBar.getRating() == 0) {
                                    enable = false;
                                }
                                if (packLayout.getVisibility() == View.VISIBLE) {
                                    if (packRadioGroup.getCheckedRadioButtonId() == -1) {
                                        enable = false;
                                    }
                                }
                                if (enable) {
                                    submitButton.setSelected(true);
                                } else {
                                    submitButton.setSelected(false);
                                }
                                // The float rating is truncated to pick the label, so 3.0 gives
                                // ratingTexts[3] and 3.5 gives the same.
                                String description = ratingTexts[(int) rating];
                                if (ratingBar.getId() == R.id.rb_rating) {
                                    ratingDescription.setText(description);//商品评价 描述
                                }
                            }
                        });
                        ratingBars.add(ratingBar);

                        RelativeLayout titleLayout = (RelativeLayout) reviewView.findViewById(R.id.rl_rating_title);
                        titleLayouts.add(titleLayout);
                        //如果title_placeholder不为空的话，就直接将title_placeholder赋值上
                        EditText titleEdit = getTitleEditText(i);
                        if (titleEdit != null) {
                            if (activityBar != null && !TextUtils.isEmpty(activityBar.title_placeholder)) {
                                titleEdit.setHint(activityBar.title_placeholder);
                            }
                        }

                        // 动态显示字数提示
                        final TextView tvRatingTips = (TextView) reviewView.findViewById(R.id.tv_rating_words_tip);
                        String f = RatingActivity.this.getString(R.string.rating_words_tip_at_least);
                        // Before any typing the tip shows the configured minimum, taken from
                        // ConfigManager, as the required length.
                        tvRatingTips.setText(String.format(f, ConfigManager.getInstance().getRateMinInputCount()));

                        final EditText ratingEdit = (EditText) reviewView.findViewById(R.id.et_rating);
                        // Live counter and hard length cap for one comment box. The limits are
                        // read once when the watcher is created, so a config change later does not
                        // reach existing rows.
                        ratingEdit.addTextChangedListener(new TextWatcher() {
                            private final int minCount = ConfigManager.getInstance().getRateMinInputCount();
                            private final int maxCount = ConfigManager.getInstance().getRateMaxInputCount();

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                Editable content = ratingEdit.getText();
                                int len = content.length();

                                // < minCount
                                if (len < minCount) {
                                    String rating_words_tip_still_need = RatingActivity.this.getString(R.string.rating_words_tip_still_need);
                                    tvRatingTips.setText(String.format(rating_words_tip_still_need, minCount - len));
                                    return;
                                }

                                // 合法
                                if (len <= maxCount) {
                                    String k = RatingActivity.this.getString(R.string.rating_words_tip_input_total);
                                    tvRatingTips.setText(String.format(k, len, maxCount));
                                    return;
                                }

                                // > maxCount
                                int selEndIndex = Selection.getSelectionEnd(content);
                                String str = content.toString();
                                //截取新字符串
                                String newStr = str.substring(0, len - count);
                                // setText runs this watcher again with the shorter text, which
                                // then takes one of the branches above and refreshes the tip.
                                ratingEdit.setText(newStr);
                                content = ratingEdit.getText();

                                //新字符串的长度
                                int newLen = content.length();
                                //旧光标位置超过字符串长度
                                if (selEndIndex > newLen) {
                                    selEndIndex = ratingEdit.getText().length();
                                }
                                //设置新光标所在的位置
                                Selection.setSelection(content, selEndIndex);
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                int productCount = ratingProducts == null ? 0 : ratingProducts.size();
                                boolean enable = true;
                                for (int i = 0; i < productCount; i++) {
                                    int rating = (int) ratingBars.get(i).getRating();
                                    if (rating == 0) {
                                        enable = false;
                                        break;
                                    }
                                    if (TextUtils.isEmpty(commentEdits.get(i).getText().toString())
                                            || commentEdits.get(i).getText().length() < 5) {
                                        enable = false;
                                        break;
                                    }
                                }
                                if ((int) sellerRatingBar.getRating() == 0) {
                                    enable = false;
                                }
                                if ((int) shipmentRatingBar.getRating() == 0) {
                                    enable = false;
                                }
                                if (packLayout.getVisibility() == View.VISIBLE) {
                                    if (packRadioGroup.getCheckedRadioButtonId() == -1) {
                                        enable = false;
                                    }
                                }
                                if (enable) {
                                    submitButton.setSelected(true);
                                } else {
                                    submitButton.setSelected(false);
                                }
                            }
                        });
                        // Added after the watcher is attached; the watcher reads commentEdits only
                        // on later edits, by which time every row is registered.
                        commentEdits.add(ratingEdit);

                        //添加上传提示
                        TextView uploadTipView = (TextView) reviewView.findViewById(R.id.tv_uploadimage_tip);
                        uploadTipViews.add(uploadTipView);
                        // Each product has its own helper with five image slots; only slot 0
                        // starts Ready, so picking starts from the first slot.
                        imageUploadHelper = new UploadImageManager();
                        imageUploadHelper.addImage((UploadImageView) reviewView.findViewById(R.id.uiv_image_0));
                        imageUploadHelper.addImage((UploadImageView) reviewView.findViewById(R.id.uiv_image_1));
                        imageUploadHelper.addImage((UploadImageView) reviewView.findViewById(R.id.uiv_image_2));
                        imageUploadHelper.addImage((UploadImageView) reviewView.findViewById(R.id.uiv_image_3));
                        imageUploadHelper.addImage((UploadImageView) reviewView.findViewById(R.id.uiv_image_4));
                        imageUploadHelper.getImage(0).setState(UploadStatus.Ready);
                        imageUploadHelper.moduleId = moduleId;
                        // Picks from any slot go through imageUploadListener, which asks for
                        // camera permission first.
                        imageUploadHelper.imagePicker = imageUploadListener;
                        imageUploadHelpers.add(imageUploadHelper);
                        productsContainer.addView(reviewView);
                    }
                }

                // ---------- 活动标签显示情况 ---------- //
                if (activityBar != null && activityBar.show_bar) { //显示活动标签
                    if (!TextUtils.isEmpty(activityBar.bar_desc)) { //既然显示活动标签就不能让没有内容,没内容不显示
                        activityBarLayout.setVisibility(View.VISIBLE);
                        activityOrderText.setText(activityBar.bar_desc);
                        ratingTitleTip.setText(activityBar.bar_sub_desc);
                    } else {
                        activityBarLayout.setVisibility(View.GONE);
                    }
                } else {
                    activityBarLayout.setVisibility(View.GONE);
                }

                // The anonymous row shows only when the server sends the bar with mShowBar set;
                // without it the user cannot change anonymous from 0.
                if (anonymousBar != null) {
                    if (anonymousBar.mShowBar) {
                        noNameContainer.setVisibility(View.VISIBLE);
                        noNameText.setText(anonymousBar.mBarDesc);
                    } else {
                        noNameContainer.setVisibility(View.GONE);
                    }
                } else {
                    noNameContainer.setVisibility(View.GONE);
                }

                // Hidden only once the whole form is built, so the user never sees a half-filled
                // page.
                emptyView.setVisibility(View.GONE);


            } else {
                // A failure with a server message is treated as final and shows a no-products
                // state with no retry. Without a message it shows a retry view that calls
                // loadRatingDetail again.
                if (!TextUtils.isEmpty(data.message)) {
                    ToastUtils.showShortToast(data.message);
                    emptyView.reset(-2, null, "暂无评价商品", null, null);
                } else {
                    ToastUtils.showShortToast("请求失败，请稍后再试");
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRatingDetail(orderId);
                        }
                    });
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Network or parsing errors always offer a retry, on top of the base activity's
            // exception handling.
            handleException(e);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadRatingDetail(orderId);
                }
            });
        }

        @Override
        public void onComplete() {
        }
    };
    /**
     * Handles the submission result. On success it posts the order id on EventBus, opens the
     * follow-up page with the id and the response and finishes, so back does not return to this
     * form. On failure it only shows the server message. onComplete closes the loading dialog that
     * submitRating opened.
     */
    RequestListener<RatingData> ratingListener = new SimpleListener<RatingData>() {

        @Override
        public void onSuccess(RatingData data) {
            if (data.success) {
                EventBus.getDefault().post(new StringHolder(orderId));

                Intent i = new Intent(RatingActivity.this, EvlauateActivity.class);
                i.putExtra("oid", orderId);
                i.putExtra("ratdata", data);
                startActivity(i);
                finish();
            } else {
                ToastUtils.showShortToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }

    };
    /**
     * 自定义的星星的描述
     */
    private RatingBar.OnRatingBarChangeListener ratingBarListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            int productCount = ratingProducts == null ? 0 : ratingProducts.size();
            boolean enable = true;
            for (int i = 0; i < productCount; i++) {
                int rating2 = (int) ratingBars.get(i).getRating();
                if (rating2 == 0) {
                    enable = false;
                    break;
                }
                if (TextUtils.isEmpty(commentEdits.get(i).getText().toString())
                        || commentEdits.get(i).getText().length() < 5) {
                    enable = false;
                    break;
                }
            }
            if ((int) sellerRatingBar.getRating() == 0) {
                enable = false;
            }
            if ((int) shipmentRatingBar.getRating() == 0) {
                enable = false;
            }
            if (packLayout.getVisibility() == View.VISIBLE) {
                if (packRadioGroup.getCheckedRadioButtonId() == -1) {
                    enable = false;
                }
            }
            if (enable) {
                submitButton.setSelected(true);
            } else {
                submitButton.setSelected(false);
            }
            String ratingDescription = ratingTexts[(int) rating];
            if (ratingBar.getId() == R.id.rb_seller) {
                sellerDescriptionText.setText(ratingDescription);
            } else if (ratingBar.getId() == R.id.rb_shipment) {
                shipmentDescriptionText.setText(ratingDescription);
            }
        }
    };
    /**
     * Label per whole star count: index 0 (no stars) is empty and 1 to 5 map to the five labels.
     */
    String[] ratingTexts = new String[]{"", "非常差", "差", "一般", "好", "非常好"};

    // 标题最多输入16个字
    private TextWatcher titleTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 16) {
                s.delete(16, s.length());
                ToastUtils.showShortToast("最多输入16个字");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Cancels an unfinished earlier detail request so that only one response builds the form, then
     * queues a new one and puts the empty view into its fetching state. The parameter shadows the
     * orderId field, and the retry callers pass the field.
     */
    private void loadRatingDetail(String orderId) {
        if (ratingDetailRequest != null && !ratingDetailRequest.isFinish()) {
            ratingDetailRequest.finish();
        }
        ratingDetailRequest = new GetRatingDetailRequest();
        ratingDetailRequest.setOrderId(orderId);
        ratingDetailRequest.setRequestListener(ratingDetailListener);
        addRequestToQueue(ratingDetailRequest);
        emptyView.resetAsFetching();
    }

    private final int requestCodeBase = 1001;
    /**
     * Passes each pick to RatingCameraPermission, which asks for camera permission before
     * capturing; the result comes back through onRequestPermissionsResult.
     */
    UploadImageManager.ImagePicker imageUploadListener = new UploadImageManager.ImagePicker() {
        @Override
        public void onImagePicked(Activity activity, int type, int index) {
            RatingCameraPermission.requestCameraPermission(RatingActivity.this, activity, type, index);
        }
    };

    /**
     * Starts the camera, writing to one fixed file, upload.jpg, in the temp image directory,
     * shared through a content URI. Every capture overwrites that file. The request code carries
     * the slot type, source 1 and index, which onActivityResult reads back.
     */
    static void openImageCapture(Activity activity, int type, int index) {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                CommonFileProvider.getUriForFile(activity, new File(Consts.TEMP_IMAGE_DIR, "upload" + ".jpg")));
        PageNavigator.startActivityForResultSafely(activity, imageCaptureIntent, UploadImageManager.encodeRequestCode(type, 1, index));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the permission result so RatingCameraPermission can continue the capture it
        // started.
        RatingCameraPermission.onRequestPermissionsResult(RatingActivity.this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is only logged; the slot stays as it was.
        if (resultCode != Activity.RESULT_OK) {
            Logger.info("dev", "not ok activity result. requestCode:" + requestCode);
            return;
        }
        // For source type 2 the picked data string goes to the image check screen with a new
        // request code. It keeps type requestCode / 1000 and index requestCode % 100 and sets
        // source 3; for example, a code of 1203 gives type 1 and index 3.
        if (UploadImageManager.getSourceType(requestCode) == 2) {
            Intent intent = TradeRouter.imageCheckIntent(RatingActivity.this);
            intent.putExtra("url_key_for_data", data.getDataString());
            PageNavigator.startActivitySafely(RatingActivity.this, intent, UploadImageManager.encodeRequestCode(requestCode / 1000,
                    3, requestCode % 100));
        } else {
            int type = requestCode / 1000;
            // With no helpers, for example when the rows were never built, results are dropped.
            if (imageUploadHelpers != null) {
                UploadImageView view = imageUploadHelpers.get(type).getImage(requestCode % 100);
                // An index with no slot throws only when logging is enabled; otherwise the result
                // is ignored.
                if (view == null) {
                    if (Logger.enabled) {
                        throw new RuntimeException("invalid request code");
                    }
                    return;
                }
                imageUploadHelpers.get(type).handleResult(requestCode, data, null);
            }
        }
    }

    /**
     * Decides whether leaving should ask first. It returns true as soon as any product bar is at
     * anything other than 5 stars or any comment box has text, when the seller or shipment bar is
     * above 0, or when a packing choice is checked in the visible group. Before the detail loads
     * it returns false, so back exits at once.
     */
    private boolean hasUnsavedInput() {
        if (ratingProducts == null) {
            return false;
        }
        int productCount = ratingProducts == null ? 0 : ratingProducts.size();
        for (int i = 0; i < productCount; i++) {
            if (ratingBars != null && i < ratingBars.size() && (int) ratingBars.get(i).getRating() != 5) {
                return true;
            }
            if (commentEdits != null && i < commentEdits.size()
                    && !TextUtils.isEmpty(commentEdits.get(i).getText().toString())) {
                return true;
            }
        }
        if ((int) sellerRatingBar.getRating() > 0) {
            return true;
        }
        if ((int) shipmentRatingBar.getRating() > 0) {
            return true;
        }
        if (packLayout.getVisibility() == View.VISIBLE) {
            if (packRadioGroup.getCheckedRadioButtonId() >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exit confirmation: the negative button finishes without saving; the positive one calls
     * submitRating, which may still stop on a validation error and keep the page open.
     */
    private void showExitDialog() {
        CommonDialog.Builder dialog = new CommonDialog.Builder(this);
        dialog.setTitle(R.string.dialog_title_notice);
        dialog.setTitleColor(Color.parseColor("#3d3d3d"));
        dialog.setMessage(R.string.dialog_message_no_rating);
        dialog.setMessageColor(Color.parseColor("#3d3d3d"));
        dialog.setPositiveButtonColor(Color.parseColor("#ff4965"));
        dialog.setNegativeButtonColor(Color.parseColor("#ff4965"));
        dialog.setNegativeButton(R.string.rating_next, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.setPositiveButton(R.string.go_to_rating, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitRating(); //开始提交
            }
        });
        dialog.show();
    }

    /**
     * Scrolls mainScrollView so that view comes into sight. The view must sit inside
     * mainScrollView, because the loop adds getTop() up the parent chain until it reaches it. It
     * scrolls only when part of the view lies outside the visible window; for example, scrollY
     * 400, height 1000 and a view at 1500 with height 100 give 1600 > 1400, so it scrolls to 1500.
     */
    private void scrollToView(View view) {
        int scrollY = mainScrollView.getScrollY();
        int scrollH = mainScrollView.getHeight();
        int bottom = scrollY + scrollH;
        int listTop = 0;
        View v = view;
        while (v != mainScrollView) {
            listTop += v.getTop();
            v = (View) v.getParent();
        }
        if (listTop < scrollY || listTop + view.getHeight() > bottom) {
            mainScrollView.smoothScrollTo(0, listTop);
        }
    }

    /**
     * Validates in a fixed order and stops at the first problem. Product rows come first through
     * getItemRates, then the seller bar, the shipment bar and the packing choice. Each failure
     * shakes the control, scrolls to it and shows a toast. Only then does it build and queue the
     * request, show the loading dialog and send two tracking events.
     */
    private void submitRating() {
        Map<String, AddRatingRequest.ItemRate> itemRateMap = getItemRates();
        // Null means a product row failed validation or the products never loaded; an empty map
        // means the detail returned no products. Either way nothing is sent.
        if (itemRateMap == null || itemRateMap.isEmpty()) {
            return;
        }
        if ((int) sellerRatingBar.getRating() == 0) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.aftersale_shake);
            sellerRatingBar.startAnimation(shake);
            scrollToView(sellerRatingBar);
            ToastUtils.showShortToastRes(R.string.toast_no_rating_seller);
            return;
        }
        if ((int) shipmentRatingBar.getRating() == 0) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.aftersale_shake);
            shipmentRatingBar.startAnimation(shake);
            scrollToView(shipmentRatingBar);
            ToastUtils.showShortToastRes(R.string.toast_no_rating_shipment);
            return;
        }
        if (packLayout.getVisibility() == View.VISIBLE) {
            if (packRadioGroup.getCheckedRadioButtonId() == -1) {
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.aftersale_shake);
                packRadioGroup.startAnimation(shake);
                scrollToView(packRadioGroup);
                ToastUtils.showShortToastRes(R.string.toast_no_pack_selected);
                return;
            }
        }
        // Ignores the tap while the previous submission is still running, so double taps do not
        // send twice.
        if (addRatingRequest != null && !addRatingRequest.isFinished) { //上次没完成
            return;
        }
        addRatingRequest = new AddRatingRequest();
        addRatingRequest.mEntityParams.put("oid", orderId);
        // 1 only for the yes button; the other choice and a hidden, unchecked group (id -1) both
        // send 0.
        addRatingRequest.mEntityParams.put("packing_rate", packRadioGroup.getCheckedRadioButtonId() == R.id.rb_pack_yes ? 1 : 0);
        // The seller bar is sent as "shipping_rate" and the shipment bar as "shipment_rate".
        addRatingRequest.mEntityParams.put("shipping_rate", (int) sellerRatingBar.getRating());
        addRatingRequest.mEntityParams.put("shipment_rate", (int) shipmentRatingBar.getRating());
        // Product ratings go as one JSON object keyed by each product's oiid.
        addRatingRequest.mEntityParams.put("item_rate", GsonUtils.toJson3(itemRateMap));
        addRatingRequest.mEntityParams.put("anonymous", anonymous);
        // activity_type is sent only when the showcase switch is on and the server gave a type;
        // the tracking event below uses the same condition.
        if (activitySwitch != null && activitySwitch.isChecked() && activityBar != null && !TextUtils.isEmpty(activityBar.activity_type)) {
            addRatingRequest.mEntityParams.put("activity_type", activityBar.activity_type);
        }
        addRatingRequest.setRequestListener(ratingListener);
        addRequestToQueue(addRatingRequest);
        showLoadingDialog("正在加载...");
        analyse("订单评价_发布点击");

        Map<String, Object> eventListMap = new HashMap<>();
        eventListMap.put("order_id", orderId);
        if (activitySwitch != null && activitySwitch.isChecked() && activityBar != null && !TextUtils.isEmpty(activityBar.activity_type)) {
            eventListMap.put("activity_type", activityBar.activity_type);
        }
        EventTracker.getInstance().track(null, "评价页_提交评价点击", eventListMap);
    }

    /**
     * Walks the products in order and stops at the first row with no whole star, an empty comment
     * or a comment under five characters; that row is shaken, scrolled to and toasted, and the
     * method returns null. Otherwise each row becomes an ItemRate with stars, comment, joined
     * image paths and the title when present. The result is keyed by oiid, and hasPositiveRating
     * is updated; for example, stars 5 and 2 make it false.
     */
    private Map<String, AddRatingRequest.ItemRate> getItemRates() {
        Map<String, AddRatingRequest.ItemRate> itemRates = null;
        if (ratingProducts != null) {
            itemRates = new HashMap<>();
            // Reset on every call, so it reflects only the latest attempt.
            this.itemRates = new ArrayList<>();
            boolean enable = true;
            boolean allPositive = true;
            for (int i = 0; i < ratingProducts.size(); i++) { //将每个评论的描述填到itemRates数组里面
                if ((int) ratingBars.get(i).getRating() == 0) {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.aftersale_shake);
                    ratingBars.get(i).startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.toast_no_rating);
                    scrollToView(ratingBars.get(i));
                    enable = false;
                    break;
                } else if (TextUtils.isEmpty(commentEdits.get(i).getText().toString())) {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.aftersale_shake);
                    commentEdits.get(i).startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.toast_no_comment);
                    scrollToView(commentEdits.get(i));
                    enable = false;
                    break;
                } else if (commentEdits.get(i).getText().length() < 5) {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.aftersale_shake);
                    commentEdits.get(i).startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.toast_text_not_enough_mart);
                    scrollToView(commentEdits.get(i));
                    enable = false;
                    break;
                }
                AddRatingRequest.ItemRate itemRate = new AddRatingRequest.ItemRate();
                itemRate.star = (int) ratingBars.get(i).getRating(); //0 - 5
                itemRate.comment = commentEdits.get(i).getText().toString();
                // Uses the file paths held by this row's upload helper, joined into one value.
                itemRate.imgs = AddRatingRequest.joinImages(imageUploadHelpers.get(i).getFilePaths());

                //将title塞到itemRate里,需要判断提交的数据写的title,不然可能为空
                EditText ratingTitleEdit = getTitleEditText(i);
                if (ratingTitleEdit != null) {
                    itemRate.title = ratingTitleEdit.getText().toString();
                }
                // Two products with the same oiid would leave only the later one in the map, while
                // the list keeps both.
                itemRates.put(ratingProducts.get(i).oiid, itemRate);
                // Inserting at i is the same as appending, because the list gains exactly one
                // entry per earlier index.
                this.itemRates.add(i, itemRate);
                // Two stars or fewer counts as a negative rating and clears allPositive.
                if ((int) ratingBars.get(i).getRating() <= 2) { //有差评
                    allPositive = false;
                }
            }
            if (!enable) {
                return null;
            }
            // Updated only after every row passes; a failed validation leaves the previous value.
            hasPositiveRating = allPositive;
        }
        return itemRates;
    }

    /**
     * Returns the title field from row index, or null for an index out of range. titleLayouts must
     * already be built, so callers run only after the rows exist.
     */
    private EditText getTitleEditText(int index) {
        if (index >= 0 && index < titleLayouts.size()) {
            RelativeLayout titlelayout = titleLayouts.get(index);
            EditText titleEdit = (EditText) titlelayout.findViewById(R.id.et_rating_title);
            return titleEdit;
        }
        return null;
    }

    /**
     * Saves each row's image state under the key "image_" plus its row index, matching the keys
     * read in onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug("dev", "onSaveInstanceState");
        if (imageUploadHelpers != null) {
            UploadImageManager imageHelper = null;
            for (int i = 0; i < imageUploadHelpers.size(); i++) {
                imageHelper = imageUploadHelpers.get(i);
                outState.putParcelableArrayList("image_" + String.valueOf(i), imageHelper.getImageInfos());
            }
        }
    }

    /**
     * Restores image state only into helpers that already exist, reading the same "image_" keys by
     * row index.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (imageUploadHelpers != null) {
            Logger.debug("dev", "onRestoreInstanceState,size=" + imageUploadHelpers.size());
            UploadImageManager imageHelper = null;
            for (int i = 0; i < imageUploadHelpers.size(); i++) {
                imageHelper = imageUploadHelpers.get(i);
                imageHelper.restoreImageInfos(savedInstanceState.getParcelableArrayList("image_" + String.valueOf(i)));
            }
        }
    }

    /**
     * Back asks for confirmation when hasUnsavedInput reports changes; otherwise it leaves
     * normally.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedInput()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Cancels any running image uploads for every row and ends the EventBus subscription made in
     * onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageUploadHelpers != null) {
            for (UploadImageManager imageHelper : imageUploadHelpers) {
                imageHelper.cancelUpload();
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Item 1 behaves like back and asks before leaving when there is input. Item 2 toggles the
     * more menu: a tap while it shows closes it, otherwise popMoreMenu opens it anchored to the
     * tapped item.
     */
    @Override
    public void onTopBarSelected(View v) {
        switch (v.getId()) {
            case 1: {
                if (hasUnsavedInput()) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
            break;
            case 2: {
                if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
                    moreMenuPopup.dismiss();
                    return;
                }
                popMoreMenu(v);
            }
            break;
        }
    }
}
