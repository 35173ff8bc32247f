/*
 * Collects a buyer's review of an order: a star rating, comment, up to five photos and tag choices
 * for each product, plus seller-service and shipment scores, all sent as one AddRatingRequest.
 * initViews reads the product list from the launching intent, and createProductItems builds one
 * row per product, filling several lists that share the product's index. Rating and image changes
 * go to the RatingMode, which can tick the share checkbox automatically, and rating changes also
 * go to mAllRatingBars, which tracks which bars are still untouched. submitRating checks every
 * field, queues the request, and mRatingListener opens a follow-up page chosen by the "c2c" event
 * type.
 */
package com.valsaro.minebex.mine.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.activity.ImageCheckActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.events.ValueHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.RateTags;
import com.valsaro.minebex.model.RatingData;
import com.valsaro.minebex.model.net.request.AddRatingRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PopupHelper;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.UploadImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 订单评价
 */
@Router(bundleName = "Base", value = {"bb/trade/order_rate_add"}, login = true, isPublic = false)
@PageTrack
public class RatingActivity extends BaseSwipeBackActivity implements SimpleTopBar.TopBarListener {
    /*保存输入状态，key-value的格式*/
    private static final String IMAGE_STATE_KEY_PREFIX = "image_";
    // Set by initMode before any view exists; setupTopBar reads its title and initViews ends with
    // its bindView, so it must be assigned before either runs.
    private RatingMode mMode;
    private PopupWindow mMorePopup;
    private View mMorePopupView;
    private ScrollView mScrollView;
    private LinearLayout mProductsContainer;//动态增加内容的layout
    // Comes from the "products" intent extra. Its index is the key for mProductRatingBars,
    // mCommentEdits, mImageUploaders and mItemRates; if it is null, initViews stops early and none
    // of those lists is built.
    private List<Product> mProducts;
    private SimpleTopBar mTopBar;
    private String mOrderId;//订单ID
    /*每个商品的评分*/
    private List<RatingBar> mProductRatingBars;
    /*尚未改动过的评分控件：商品评分 + 商家服务评分 + 商家发货评分*/
    private List<RatingBar> mAllRatingBars;
    // One comment box per product, in the same order as mProducts.
    private List<EditText> mCommentEdits;
    private RatingBar mSellerRatingBar;//商家服务
    private RatingBar mShipmentRatingBar;//商家发货
    private Button mSubmitButton;
    // Kept so a second submit while a request is pending is ignored; submitRating builds a new
    // request only when this is null or isFinished.
    private AddRatingRequest mRatingRequest;
    private CheckBox mShareCheckBox;//复选框，选中代表同步晒单
    // One group of five upload views per product; each group's index is handed to setRequestBase
    // so activity results can be routed back to it.
    private List<UploadImageView.UploadImageGroup> mImageUploaders;
    /*选项标签*/
    private List<LinearLayout> mOptionContainers;
    /*提交的评分数据*/
    private List<AddRatingRequest.ItemRate> mItemRates;
    private ImageView mAdsImage;
    // Set by collectItemRates; true only when every product has more than two stars, e.g. 5 and 3
    // give true while 5 and 2 give false.
    private boolean mAllRatingsHigh;//是否所有的商品评分都大于2颗星
    private TextView mShipmentText;
    private TextView mSellerText;
    // Starts as an empty string, then onCreate replaces it with the "event_type" extra, which may
    // be null; every comparison uses TextUtils.equals, which accepts null.
    private String mEventType = "";
    // Result handler for the submit request; onComplete closes the loading dialog that
    // submitRating opened.
    private ApiCallback<RatingData> mRatingListener = new SimpleListener<RatingData>() {

        @Override
        public void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(final RatingData data) {

            // A reply can arrive without error and still be rejected; only data.success leads to
            // the follow-up page.
            if (data.success) {
                // Tells EventBus subscribers that this order id has been rated.
                EventBus.getDefault().post(new ValueHolder(mOrderId));
                String encryptData = SecurityUtils.desDecrypt(data.shareData);
                // C2C orders go to a share page that needs only the moment id; other orders go to
                // EvlauateActivity with the full rating data.
                if (TextUtils.equals(mEventType, ALTYPE_C2C)) {
                    Intent intent = new Intent(RatingActivity.this, SuccessForShareActivity.class);
                    intent.putExtra("title", "评价成功");
                    intent.putExtra("bar_title", "评价");
                    intent.putExtra("event_type", mEventType);
                    intent.putExtra("moment_id", data.moment_id);
                    PageNavigator.startActivityWithAnim2(RatingActivity.this, intent);
                    finish();
                } else {
                    Intent intent = new Intent(RatingActivity.this, EvlauateActivity.class);
                    Bundle bundle = new Bundle();
                    // mItemRates is always the ArrayList built by the last collectItemRates call,
                    // so the Serializable cast holds.
                    bundle.putSerializable("userdata", (Serializable) mItemRates);
                    // mProducts came from getParcelableArrayListExtra, so it is an ArrayList of
                    // Parcelables and the cast holds.
                    intent.putParcelableArrayListExtra("products", (ArrayList<? extends Parcelable>) mProducts);
                    intent.putExtra("share", encryptData);
                    intent.putExtra("oid", mOrderId);
                    intent.putExtra("ratdata", data);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            } else {
                // Shows the server's own message when it refuses the rating.
                ToastUtils.showToast(data.message);
            }

        }

        @Override
        public void onError(Exception e) {
            // handleException, called here, is a method this class inherits rather than defines.
            handleException(e);
        }
    };
    private RelativeLayout mMsgLayout;
    private CircleImageView mSalerAvatarView;
    private TextView mSalerNameView;
    private String mSalerUid;
    private String mSalerAvatar;
    private String mSalerNick;
    private static final String ALTYPE_C2C = "c2c";
    // Shared by every rating bar, so any touch on a bar updates the gesture flag.
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            NBSEventTrace.onTouchEvent(v, event);
            /*
            * 记录手指是否已抬起
            * */
            int motionEvent = event.getAction() & MotionEvent.ACTION_MASK;
            // useMyOwnGesture is an inherited flag; it becomes true only when the finger lifts and
            // false for every other action, and returning false lets the RatingBar still handle
            // the touch.
            useMyOwnGesture = motionEvent == MotionEvent.ACTION_UP;
            return false;
        }
    };
    /*评分状态监听*/
    private RatingBar.OnRatingBarChangeListener mRatingChangeListener = new RatingBar.OnRatingBarChangeListener() {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // The same listener serves the product, seller and shipment bars, so the changed bar
            // is passed on to tell them apart.
            onRatingUpdated(ratingBar);
        }
    };
    private UploadImageView.CountListener mImageListener = new UploadImageView.CountListener() {

        @Override
        public void onCountChanged(int count) {
            // Any change in any group's photo count makes the mode recheck the share reward.
            mMode.onImagesChanged();
        }
    };
    /*标签button的点击事件监听*/
    private View.OnClickListener mOptionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // Both tags are set in addRateTagButtons: tag_second is the product index and
            // tag_third is the tag row's child index inside that product's container.
            int positionTitle = (Integer) v.getTag(AppResources.IdRes.tag_second);//第几个商品
            int positionButton = (Integer) v.getTag(AppResources.IdRes.tag_third);//第几行评价标签
            LinearLayout ll = mOptionContainers.get(positionTitle);
            LinearLayout b = (LinearLayout) ll.getChildAt(positionButton);
            // Clearing all three buttons in the row before selecting the tapped one allows only
            // one choice per row; buildOptionIds later reads these selected states.
            b.findViewById(AppResources.IdRes.rating_option_first).setSelected(false);
            b.findViewById(AppResources.IdRes.rating_option_second).setSelected(false);
            b.findViewById(AppResources.IdRes.rating_option_third).setSelected(false);
            ((Button) b.findViewById(AppResources.IdRes.rating_option_first)).setTextColor(getResources().getColor(AppResources.ColorRes.text_main_66));
            ((Button) b.findViewById(AppResources.IdRes.rating_option_second)).setTextColor(getResources().getColor(AppResources.ColorRes.text_main_66));
            ((Button) b.findViewById(AppResources.IdRes.rating_option_third)).setTextColor(getResources().getColor(AppResources.ColorRes.text_main_66));
            v.setSelected(true);
            ((Button) v).setTextColor(getResources().getColor(AppResources.ColorRes.white));

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, because setupTopBar and the end of initViews both use mMode.
        initMode();//初始化评价模式

        mEventType = getIntent().getStringExtra("event_type");
        // The toolbar helper is turned off for non-c2c pages before setContentView, which builds
        // the layout.
        if (!TextUtils.equals(mEventType, ALTYPE_C2C)) {
            useToolBarHelper(false);
        }
        setContentView(AppResources.LayoutRes.activity_rating);
        // Builds the whole page; if the intent has no product list this returns early and the
        // per-product lists stay null.
        initViews();
        // Registered after the views exist, because an AdsEvent reloads into mAdsImage. It
        // is unregistered in onDestroy.
        EventBus.getDefault().register(this);

    }

    /**
     * 广告数据更新时重新加载广告
     */
    public void onEventMainThread(AdsEvent event) {
        // Reloads only when the ad update succeeded; a failed update leaves the current ad as it
        // is.
        if (event.success) {
            loadAds();
        }
    }

    /**
     * 加载广告, c2c场景下不需要展示
     */
    private void loadAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.Rating);
        // The banner is hidden when there are no Rating ads or on c2c pages.
        if (ads == null || ads.isEmpty() || TextUtils.equals(mEventType, ALTYPE_C2C)) {
            mAdsImage.setVisibility(View.GONE);
        } else {
            // Only the first ad is shown; its click goes to AdsDispatcher.
            final Ads ads1 = ads.get(0);
            mAdsImage.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(ads1.img).into(mAdsImage);
            mAdsImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    AdsDispatcher.handleClick(ads1, mContext);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // Item id 1 is the same id onOptionsItemSelected checks to submit.
        menu.add(0, 1, 0, AppResources.StringRes.action_submit)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setIcon(AppResources.DrawableIds.ic_action_accept);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == 1) {
            // The menu's submit action uses the same checks as the submit button.
            submitRating();
        }
        // When the home button is pressed and unsaved input makes confirmDiscardRating show its
        // dialog, the event is consumed and the page stays open.
        if (item.getItemId() == android.R.id.home && confirmDiscardRating()) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void popMoreMenu(View v) {
        // The popup and its view are created once and reused; the steps below run on every show.
        if (mMorePopup == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMorePopupView = mLayoutInflater.inflate(AppResources.LayoutRes.c2c_product_details_menu, null, false);
            mMorePopup = new PopupWindow(mMorePopupView,
                    DisplayUtils.dpToPx(this, 120), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Share, edit, delete, report and the unread count are hidden, leaving the message and
        // home entries.
        mMorePopupView.findViewById(AppResources.IdRes.rl_menu_share).setVisibility(View.GONE);
        mMorePopupView.findViewById(AppResources.IdRes.rl_menu_edit).setVisibility(View.GONE);
        mMorePopupView.findViewById(AppResources.IdRes.rl_menu_delete).setVisibility(View.GONE);
        mMorePopupView.findViewById(AppResources.IdRes.rl_menu_report).setVisibility(View.GONE);
        mMorePopupView.findViewById(AppResources.IdRes.tv_msg_num).setVisibility(View.GONE);
        RelativeLayout itemMessage = (RelativeLayout) mMorePopupView.findViewById(AppResources.IdRes.rl_menu_message);
        RelativeLayout itemHome = (RelativeLayout) mMorePopupView.findViewById(AppResources.IdRes.rl_menu_home);
        // Opens the c2c message center and closes the popup.
        itemMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = RouteNavigator.getC2cMessageCenterIntent(RatingActivity.this);
                PageNavigator.startActivityWithAnim2(RatingActivity.this, intent);
                mMorePopup.dismiss();
            }
        });
        itemHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Opens the first tab and closes the popup.
                PageNavigator.openTab(RatingActivity.this, 0);
                mMorePopup.dismiss();
            }
        });

        // A focusable, outside-touchable popup with a background drawable closes when the user
        // taps outside it.
        mMorePopup.setFocusable(true);
        mMorePopup.setTouchable(true);
        mMorePopup.setOutsideTouchable(true);
        mMorePopup.setBackgroundDrawable(getResources().getDrawable(
                android.R.color.transparent)); //设置空白背景获取不到焦点问题

        // The 120dp-wide popup is moved 90dp to the left of the anchor.
        PopupHelper.showAsDropDownWithOffset(this, mMorePopup, v,
                -DisplayUtils.dpToPx(this, 90), 0);
        mMorePopup.update();
    }

    private void initViews() {
        // With no products nothing else is set up, so fields such as mScrollView and mSubmitButton
        // stay null.
        mProducts = getIntent().getParcelableArrayListExtra("products");
        if (mProducts == null) {
            return;
        }

        mOrderId = getIntent().getStringExtra("oid");
        // Rebuilds the options menu so the submit item from onCreateOptionsMenu is shown.
        invalidateOptionsMenu();
        mTopBar = (SimpleTopBar) findViewById(AppResources.IdRes.top_bar);
        setupTopBar(mTopBar);

        // C2C pages hide the top bar and show a seller strip built from the uid, avatar and nick
        // extras.
        if (TextUtils.equals(mEventType, ALTYPE_C2C)) {
            mTopBar.setVisibility(View.GONE);
            mSalerUid = getIntent().getStringExtra("uid");
            mSalerAvatar = getIntent().getStringExtra("avatar");
            mSalerNick = getIntent().getStringExtra("nick");
            mMsgLayout = (RelativeLayout) findViewById(AppResources.IdRes.msg_rl);
            mMsgLayout.setVisibility(View.VISIBLE);
            mSalerAvatarView = (CircleImageView) findViewById(AppResources.IdRes.saler_avatar);
            mSalerNameView = (TextView) findViewById(AppResources.IdRes.saler_name);
            mSalerNameView.setText(mSalerNick);
            ImageLoader.with(this).load(mSalerAvatar).cache().asCircle().into(mSalerAvatarView);
        }
        mScrollView = (ScrollView) findViewById(AppResources.IdRes.sv_main);
        mProductsContainer = (LinearLayout) findViewById(AppResources.IdRes.ll_products_container);
        mSellerRatingBar = (RatingBar) findViewById(AppResources.IdRes.rb_seller);
        mShipmentRatingBar = (RatingBar) findViewById(AppResources.IdRes.rb_shipment);
        mSubmitButton = (Button) findViewById(AppResources.IdRes.btn_submit);
        mSubmitButton.setBackgroundResource(AppResources.DrawableIds.selector_submit_big_rating);
        // Seller and shipment bars get the same touch and change listeners as the product bars.
        mSellerRatingBar.setOnTouchListener(mTouchListener);
        mSellerRatingBar.setOnRatingBarChangeListener(mRatingChangeListener);
        mShipmentRatingBar.setOnTouchListener(mTouchListener);
        mShipmentRatingBar.setOnRatingBarChangeListener(mRatingChangeListener);
        mAdsImage = (ImageView) findViewById(AppResources.IdRes.img_ads);
        //广告条按照640*100的尺寸
        int adImageHeight = DisplayUtils.getScreenWidth(this) * 100 / 640;
        // Keeps the 640:100 banner ratio at full screen width, e.g. a 1080px-wide screen gives
        // 108000 / 640 = 168px after integer division.
        mAdsImage.getLayoutParams().height = adImageHeight;
        mMsgLayout = (RelativeLayout) findViewById(AppResources.IdRes.msg_rl);
        // Opens a C2C chat with the seller, using the uid, nick and avatar read above.
        mMsgLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                C2CIMParams params = new C2CIMParams();
                params.setmNick(mSalerNick);
                params.setmAvater(mSalerAvatar);
                params.setmUid(mSalerUid);
                params.setmServerEntry(2);
                params.setNeedVerification(true);
                PageNavigator.openC2CChat(RatingActivity.this, params);
            }
        });
        mShipmentText = (TextView) findViewById(AppResources.IdRes.rating_shiopment_text);
        mSellerText = (TextView) findViewById(AppResources.IdRes.rating_seller_text);
        if (!TextUtils.equals(mEventType, ALTYPE_C2C)) {
            mSubmitButton.setText("发表评价");
        }
        mShareCheckBox = (CheckBox) findViewById(AppResources.IdRes.cb_share_to_c2c);

        // May hide the banner before any ad data arrives; onEventMainThread reloads it later.
        loadAds();
        mSubmitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                submitRating();
            }
        });
        // Product rows must exist before bindView, because the mode's checks read the upload
        // groups and rating bars.
        createProductItems();
        mMode.bindView();
    }

    /**
     * 用动态布局优化重复布局
     */
    private void createProductItems() {
        // With no products, mAllRatingBars and the per-product lists are not created here.
        if (mProducts == null || mProducts.isEmpty()) {
            return;
        }

        mProductRatingBars = new ArrayList<>(mProducts.size());
        mCommentEdits = new ArrayList<>(mProducts.size());
        mImageUploaders = new ArrayList<>(mProducts.size());
        mOptionContainers = new ArrayList<>(mProducts.size());
        // Each pass adds one entry to each list, so all of them share the product's index.
        for (int i = 0; i < mProducts.size(); ++i) {
            final Product p = mProducts.get(i);
            View view;
            // C2C orders and other orders use different row layouts, but each layout must contain
            // the same view ids.
            if (TextUtils.equals(mEventType, ALTYPE_C2C)) {
                view = LayoutInflater.from(this).inflate(AppResources.LayoutRes.item_rating_product, mProductsContainer, false);
            } else {
                view = LayoutInflater.from(this).inflate(AppResources.LayoutRes.item_rating_product_martshow, mProductsContainer, false);
            }
            LinearLayout ll = (LinearLayout) view.findViewById(AppResources.IdRes.rating_container);
            CustomImageView imageView = (CustomImageView) view.findViewById(AppResources.IdRes.img_product);
            ImageLoader.with(this).load(p.mImage).cache().into(imageView);
            // Tag rows are added into this row's rating_container before the row is attached.
            addRateTagButtons(i, ll);
            TextView title = (TextView) view.findViewById(AppResources.IdRes.tv_title);
            title.setText(p.mTitle);
            TextView sku = (TextView) view.findViewById(AppResources.IdRes.tv_sku_des);
            sku.setText(p.mSkUDes);
            RatingBar ratingBar = (RatingBar) view.findViewById(AppResources.IdRes.rb_rating);
            ratingBar.setOnTouchListener(mTouchListener);
            ratingBar.setOnRatingBarChangeListener(mRatingChangeListener);
            mProductRatingBars.add(ratingBar);
            EditText comment = (EditText) view.findViewById(AppResources.IdRes.et_rating);
            mCommentEdits.add(comment);
            mProductsContainer.addView(view);

            // Each product gets five upload slots, found by their fixed ids.
            UploadImageView.UploadImageGroup uploader = new UploadImageView.UploadImageGroup();
            uploader.addView((UploadImageView) view.findViewById(AppResources.IdRes.uiv_image_0));
            uploader.addView((UploadImageView) view.findViewById(AppResources.IdRes.uiv_image_1));
            uploader.addView((UploadImageView) view.findViewById(AppResources.IdRes.uiv_image_2));
            uploader.addView((UploadImageView) view.findViewById(AppResources.IdRes.uiv_image_3));
            uploader.addView((UploadImageView) view.findViewById(AppResources.IdRes.uiv_image_4));
            uploader.setCountListener(mImageListener);
            // The product index becomes the group number in its request codes, which
            // onActivityResult decodes to find this group in mImageUploaders.
            uploader.setRequestBase(i);
            // Only the first slot starts in the Ready state.
            uploader.getViewAt(0).setState(UploadImageView.State.Ready);

            mImageUploaders.add(uploader);
        }

        // Starts as every bar: products, then seller and shipment. onRatingUpdated removes bars as
        // they change, so its size shows how many are still untouched.
        mAllRatingBars = new LinkedList<>(mProductRatingBars);
        mAllRatingBars.add(mSellerRatingBar);
        mAllRatingBars.add(mShipmentRatingBar);
    }

    /**
     * 动态添加button容器
     */
    private void addRateTagButtons(int posTitle, LinearLayout ll) {
        // Products with no tags return before mOptionContainers.add.
        if (mProducts.get(posTitle).mRateTags == null) {
            return;
        }
        // Tag rows are numbered from 1, so the first row matches child index 1 of the container,
        // which the click listener uses with getChildAt.
        int j = 1;
        for (RateTags mRateTags : mProducts.get(posTitle).mRateTags) {
            View view = LayoutInflater.from(this).inflate(AppResources.LayoutRes.item_rating_button_container, mProductsContainer, false);
            TextView optionTitle = (TextView) view.findViewById(AppResources.IdRes.option_title);
            optionTitle.setText(mRateTags.mTagName);
            // Only the first three options of a tag get a button, because the row layout has
            // three; any more are ignored.
            for (int i = 0; i < mRateTags.mRateTagButton.size(); ++i) {
                if (i == 0) {
                    Button first = (Button) view.findViewById(AppResources.IdRes.rating_option_first);
                    first.setVisibility(View.VISIBLE);
                    first.setText(mRateTags.mRateTagButton.get(i).mButtonName);
                    // tag_first holds the option id that buildOptionIds joins into the request.
                    first.setTag(AppResources.IdRes.tag_first, mRateTags.mRateTagButton.get(i).mOptionId);
                    first.setTag(AppResources.IdRes.tag_second, posTitle);
                    first.setTag(AppResources.IdRes.tag_third, j);
                    first.setOnClickListener(mOptionClickListener);
                }
                if (i == 1) {
                    Button second = (Button) view.findViewById(AppResources.IdRes.rating_option_second);
                    second.setVisibility(View.VISIBLE);
                    second.setText(mRateTags.mRateTagButton.get(i).mButtonName);
                    second.setTag(AppResources.IdRes.tag_first, mRateTags.mRateTagButton.get(i).mOptionId);
                    second.setTag(AppResources.IdRes.tag_second, posTitle);
                    second.setTag(AppResources.IdRes.tag_third, j);
                    second.setOnClickListener(mOptionClickListener);
                }
                if (i == 2) {
                    Button third = (Button) view.findViewById(AppResources.IdRes.rating_option_third);
                    third.setVisibility(View.VISIBLE);
                    third.setText(mRateTags.mRateTagButton.get(i).mButtonName);
                    third.setTag(AppResources.IdRes.tag_first, mRateTags.mRateTagButton.get(i).mOptionId);
                    third.setTag(AppResources.IdRes.tag_second, posTitle);
                    third.setTag(AppResources.IdRes.tag_third, j);
                    third.setOnClickListener(mOptionClickListener);
                }
            }
            ll.addView(view);
            j++;
        }
        // The container is added once per product, after all of its tag rows.
        mOptionContainers.add(ll);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers are only logged.
        if (resultCode != Activity.RESULT_OK) {
            LogUtils.info("ray", "not ok activity result. requestCode:" + requestCode);
            return;
        }

        // Action 2 marks a picked image, which is first sent to ImageCheckActivity; its result
        // comes back with action 3 for the same group and position and is then handled below.
        if (UploadImageView.UploadImageGroup.decodeAction(requestCode) == 2) {
            //选择图片意味着要进行一次图片处理流程
            Intent cropIntent = new Intent(this, ImageCheckActivity.class);
            cropIntent.setData(Uri.parse(data.getDataString()));
            PageNavigator.startActivitySafely(this, cropIntent
                    , (UploadImageView.UploadImageGroup.encodeRequest(
                            UploadImageView.UploadImageGroup.decodeGroup(requestCode),
                            3,
                            UploadImageView.UploadImageGroup.decodePosition(requestCode))));
            return;
        }

        // A slot that does not exist for this code throws when logging is enabled and is otherwise
        // ignored.
        if (mImageUploaders.get(UploadImageView.UploadImageGroup.decodeGroup(requestCode)).getViewAt(UploadImageView.UploadImageGroup.decodePosition(requestCode)) == null) {
            //不应该发生的情况
            if (LogUtils.enabled) {
                throw new RuntimeException("invalid request code");
            }
            return;
        }

        // The group whose request base matches the code handles the image result itself.
        mImageUploaders.get(UploadImageView.UploadImageGroup.decodeGroup(requestCode)).onActivityResult(requestCode, data);
    }

    // Tells the mode first, then marks the bar as touched.
    private void onRatingUpdated(RatingBar ratingBar) {
        mMode.onRatingChanged();
        if (!mAllRatingBars.isEmpty()) {
            // Removing a bar that is already gone does nothing, so changing the same bar again
            // keeps the count, e.g. 3 products start with 5 bars and rating product 0 twice leaves
            // 4.
            mAllRatingBars.remove(ratingBar);
            if (mAllRatingBars.isEmpty()) {
                // The menu is rebuilt once, when the last untouched bar is removed.
                invalidateOptionsMenu();
            }
        }
    }

    // Scrolls only when the view is not fully inside the visible window.
    private void scrollToView(View v) {
        int minY = mScrollView.getScrollY();
        int maxY = minY + mScrollView.getHeight();
        int y = 0;
        View p = v;
        // Adds up getTop from the view up to the scroll view, so v must be inside mScrollView or
        // the loop never reaches it.
        while (p != mScrollView) {
            y += p.getTop();
            p = (View) p.getParent();
        }

        // Example: scrollY 200 and height 800 show 200 to 1000; a view at y 950 with height 100
        // ends at 1050, so it scrolls to 950.
        if (y < minY || (y + v.getHeight() > maxY)) {
            mScrollView.smoothScrollTo(0, y);
        }
    }

    /**
     * 收集评价数据
     *
     * @return null表示非法
     */
    private Map<Integer, AddRatingRequest.ItemRate> collectItemRates() {
        // Checks products in order and stops at the first bad field with a shake, toast and
        // scroll, returning null; otherwise the map is keyed by each product's mOIId.
        Map<Integer, AddRatingRequest.ItemRate> data = new HashMap<>();
        // Rebuilt on every call, so it holds only the last complete set of ratings.
        mItemRates = new ArrayList<>();
        boolean allHigh = true;
        for (int i = 0; i < mProducts.size(); ++i) {
            //验证非空性
            if ((int) mProductRatingBars.get(i).getRating() == 0) {
                mProductRatingBars.get(i).startAnimation(AnimationUtils.loadAnimation(this, AppResources.AppAnimations.shake));
                ToastUtils.showToast(AppResources.StringRes.toast_no_rating);
                scrollToView(mProductRatingBars.get(i));
                return null;
            }
            if (TextUtils.isEmpty(mCommentEdits.get(i).getText().toString())) {
                mCommentEdits.get(i).startAnimation(AnimationUtils.loadAnimation(this, AppResources.AppAnimations.shake));
                ToastUtils.showToast(AppResources.StringRes.toast_no_comment);
                scrollToView(mCommentEdits.get(i));
                return null;
            }
            // Needs at least five characters; an empty comment was already caught by the check
            // above.
            if (!(mCommentEdits.get(i).getText().length() >= 5)) {
                mCommentEdits.get(i).startAnimation(AnimationUtils.loadAnimation(this, AppResources.AppAnimations.shake));
                ToastUtils.showToast(AppResources.StringRes.toast_text_not_enough_mart);
                scrollToView(mCommentEdits.get(i));
                return null;
            }

            //合法数据，组建参数
            AddRatingRequest.ItemRate itemData = new AddRatingRequest.ItemRate();
            // The int cast drops any fraction, e.g. 3.5 stars is sent as 3.
            itemData.star = (int) mProductRatingBars.get(i).getRating();
            itemData.comment = mCommentEdits.get(i).getText().toString();
            itemData.imgs = AddRatingRequest.buildImages(mImageUploaders.get(i).getFilePaths());
            itemData.mRateOptions = buildOptionIds(i);
            // Products with the same mOIId share one key, and the later product replaces the
            // earlier.
            data.put(mProducts.get(i).mOIId, itemData);
            /*评价成功跳转分享页时使用*/
            mItemRates.add(i, itemData);

            // Two stars or fewer clears the flag; it stays true only if every product passes.
            if ((int) mProductRatingBars.get(i).getRating() <= 2) {
                allHigh = false;
            }
        }

        mAllRatingsHigh = allHigh;
        return data;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        LogUtils.debug("ray", "onSaveInstanceState");
        // Nothing is saved when no product rows were built.
        if (mImageUploaders == null) {
            return;
        }
        for (int i = 0; i < mImageUploaders.size(); ++i) {
            UploadImageView.UploadImageGroup uploader = mImageUploaders.get(i);
            // Each group's image info is stored under "image_" plus its product index.
            outState.putParcelableArrayList(IMAGE_STATE_KEY_PREFIX + i, uploader.getImageInfos());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // onRestoreInstanceState runs after onCreate, so the groups have been rebuilt in the same
        // order when the saved lists are reapplied.
        if (mImageUploaders == null) {
            return;
        }
        LogUtils.debug("ray", "onRestoreInstanceState,size=" + mImageUploaders.size());
        for (int i = 0; i < mImageUploaders.size(); ++i) {
            mImageUploaders.get(i).restoreState(savedInstanceState.getParcelableArrayList(IMAGE_STATE_KEY_PREFIX + i));
        }
    }

    private void submitRating() {
        // Product fields are checked before the seller and shipment scores, so the first fault
        // shown is always in a product row.
        Map<Integer, AddRatingRequest.ItemRate> itemRates = collectItemRates();
        if (itemRates == null || itemRates.isEmpty()) {
            return;
        }

        // Seller is checked before shipment, and only one missing score is reported per tap.
        if ((int) mSellerRatingBar.getRating() == 0) {
            mSellerRatingBar.startAnimation(AnimationUtils.loadAnimation(this, AppResources.AppAnimations.shake));
            scrollToView(mSellerRatingBar);
            ToastUtils.showToast(AppResources.StringRes.toast_no_rating_seller);
        } else if ((int) mShipmentRatingBar.getRating() == 0) {
            mShipmentRatingBar.startAnimation(AnimationUtils.loadAnimation(this, AppResources.AppAnimations.shake));
            scrollToView(mShipmentRatingBar);
            ToastUtils.showToast(AppResources.StringRes.toast_no_rating_shipment);
        } else if (mRatingRequest == null || mRatingRequest.isFinished) {
            mRatingRequest = new AddRatingRequest();
            mRatingRequest.setOId(mOrderId);
            mRatingRequest.setSellerRate((int) mSellerRatingBar.getRating());
            mRatingRequest.setShipmentRate((int) mShipmentRatingBar.getRating());
            mRatingRequest.setItemRate(itemRates);
            mRatingRequest.setRequestListener(mRatingListener);
            // The share checkbox decides whether a moment is made with the rating.
            mRatingRequest.setMakeMoment(mShareCheckBox.isChecked());
            addRequestToQueue(mRatingRequest);
            // The loading dialog stays up until mRatingListener's onComplete.
            showLoadingDialog(AppResources.StringRes.loading);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the page only when nothing has been entered.
        if (!confirmDiscardRating()) {
            super.onBackPressed();
        }
    }

    /**
     * @return true，取消跳转，继续评价
     * false，直接跳转
     */
    public boolean confirmDiscardRating() {
        // Returns true and shows a dialog when any bar was touched or any comment has text; the
        // caller must then not leave the page.
        boolean hasUnfinishedRating = false;//哪些评分填了
        // Null means no product rows were built, so there is nothing to lose.
        if (mAllRatingBars == null) {
            return false;
        }

        //如果剩下的评分条不够产品数+2，说明填了
        hasUnfinishedRating = mAllRatingBars.size() < (mProducts.size() + 2);
        // Any comment box with text also counts as unfinished input.
        for (EditText edit : mCommentEdits) {
            hasUnfinishedRating |= !TextUtils.isEmpty(edit.getText().toString());
        }

        if (hasUnfinishedRating) {
            //用dialog的样式，和用户确认
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(AppResources.StringRes.dialog_title_notice);
            builder.setMessage(AppResources.StringRes.dialog_message_no_rating);
            // This button closes the page and drops the entered rating.
            builder.setNegativeButton(AppResources.StringRes.rating_next, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RatingActivity.this.finish();
                }
            });

            // This button runs the same submit checks as the submit button.
            builder.setPositiveButton(AppResources.StringRes.go_to_rating, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submitRating();
                }
            });
            builder.show();
        }

        // True only when the dialog was shown; onBackPressed and the home button then do not
        // leave.
        return hasUnfinishedRating;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each upload group is released when the page is destroyed.
        if (mImageUploaders != null) {
            for (UploadImageView.UploadImageGroup uploader : mImageUploaders) {
                uploader.releaseUploader();
            }
        }

        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    // Joins the option ids of the selected tag buttons for one product with "_", e.g. selected ids
    // 12 and 30 give "12_30" and no selection gives an empty string.
    public String buildOptionIds(int sortDesition) {
        String build = "";
        LinearLayout ll = mOptionContainers.get(sortDesition);
        // Starts at child 1, since tag rows are numbered from 1 and child 0 is not a tag row.
        for (int i = 1; i < ll.getChildCount(); ++i) {
            if (ll.getChildAt(i) instanceof LinearLayout) {
                LinearLayout container = (LinearLayout) ll.getChildAt(i);
                Button first = (Button) container.findViewById(AppResources.IdRes.rating_option_first);
                if (first.isSelected()) {
                    build = build + first.getTag(AppResources.IdRes.tag_first) + "_";
                }
                Button second = (Button) container.findViewById(AppResources.IdRes.rating_option_second);
                if (second.isSelected()) {
                    build = build + second.getTag(AppResources.IdRes.tag_first) + "_";
                }
                Button third = (Button) container.findViewById(AppResources.IdRes.rating_option_third);
                if (third.isSelected()) {
                    build = build + third.getTag(AppResources.IdRes.tag_first) + "_";
                }
            }
        }
        // Drops the trailing "_" left by the last selected id.
        if (!TextUtils.isEmpty(build)) {
            build = build.substring(0, build.length() - 1);
        }
        return build;
    }

    public void setupTopBar(SimpleTopBar topBar) {
        topBar.clearViews();
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(AppResources.ColorRes.base_act_bg);
        topBar.setTitleColorResource(AppResources.ColorRes.text_main_33);
        topBar.setMiddleText(mMode.getTitle());
        // Left item id 1 and right item id 2 are the ids that onTopBarSelected checks.
        topBar.addLeftItem(1, AppResources.DrawableIds.ic_actbar_back,
                0, AppResources.DrawableIds.mypage_btn_pressed);
        topBar.addRightItem(2, AppResources.DrawableIds.ic_c2c_actbar_more,
                0, AppResources.DrawableIds.mypage_btn_pressed);
    }

    @Override
    public void onTopBarSelected(View v) {
        switch (v.getId()) {
            // The top-bar back item closes the page at once, without confirmDiscardRating.
            case 1: {
                finish();
                break;
            }
            // The more button toggles the popup: it hides the popup if shown, or else shows it.
            case 2:
                if (mMorePopup != null && mMorePopup.isShowing()) {
                    mMorePopup.dismiss();
                } else {
                    popMoreMenu(v);
                }
                break;
        }
    }

    public void initMode() {
        // Every page uses ShareRewardController; initMode is the only place mMode is assigned.
        mMode = new ShareRewardController();
    }

    // Receives rating and image changes for one page mode, gives the top-bar title, and wires its
    // views once in bindView after the product rows exist.
    interface RatingMode {
        /**
         * 标题
         */
        String getTitle();

        /**
         * 评价数据等级相关变动
         */
        void onRatingChanged();

        /**
         * 图片数据变化
         */
        void onImagesChanged();

        /**
         * 绑定UI相关代码
         */
        void bindView();
    }

    /**
     * 所有评分都不低于4星，且每个商品都上传了图片时，自动勾选同步晒单。
     */
    private class ShareRewardController implements RatingMode {
        /**
         * Set once the checkbox has been ticked automatically; after that it is only cleared
         * automatically, never re-ticked.
         */
        private boolean mRewardGranted = false;//是否已自动勾选过同步晒单

        @Override
        public void bindView() {
            // A tap that ticks the box while any product lacks a photo is undone with a toast; if
            // every product has a photo, the tap stands.
            mShareCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (!allImagesUploaded()) {
                        mShareCheckBox.setChecked(false);
                        ToastUtils.showToast("请先上传买家秀图片哦~");
                    }
                }
            });
        }

        @Override
        public String getTitle() {
            return "评价有奖";
        }

        @Override
        public void onRatingChanged() {
            refreshReward();
        }

        @Override
        public void onImagesChanged() {
            refreshReward();
        }

        /**
         * Before any grant, it ticks the box when every score is at least four stars and every
         * product has a photo, e.g. products at 4 and 5, seller 4, shipment 5, one photo each.
         * After a grant it unticks the box whenever a photo is missing.
         */
        private void refreshReward() {
            if (mRewardGranted) {
                if (!allImagesUploaded()) {
                    mShareCheckBox.setChecked(false);
                }
            } else if (allRatingsHigh() && allImagesUploaded()) {
                mShareCheckBox.setChecked(true);
                mRewardGranted = true;
            }
        }

        /**
         * Includes the seller and shipment bars along with the product bars, so all of them must
         * be at least 4.
         */
        private boolean allRatingsHigh() {
            List<RatingBar> ratingBars;
            // A null product list still checks the seller and shipment bars.
            if (mProductRatingBars != null) {
                ratingBars = new ArrayList<>(mProductRatingBars);
            } else {
                ratingBars = new ArrayList<>();
            }
            ratingBars.add(mSellerRatingBar);
            ratingBars.add(mShipmentRatingBar);

            boolean result = true;
            for (RatingBar bar : ratingBars) {
                result &= bar.getRating() >= 4.f;
            }

            return result;
        }

        /**
         * 每个商品是否都至少上传了一张图片
         */
        private boolean allImagesUploaded() {
            // Every group must have at least one file path; with no groups this returns true.
            boolean result = true;
            for (UploadImageView.UploadImageGroup uploadController : mImageUploaders) {
                result &= uploadController.getFilePaths().size() > 0;
            }
            return result;
        }
    }
}
