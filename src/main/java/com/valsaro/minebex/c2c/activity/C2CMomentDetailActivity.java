/*
 * Shows the detail screen for one moment. It reads the moment id from the launching intent and
 * requests the detail. On success it fills the header, text, price, shipping, coupon, activity,
 * specification, tags and related grid, adds the header, owner, comment and recommendation
 * fragments, and chooses one of two bottom bars. Which sections and actions appear depends on
 * momentType through the C2cUtils.isStatusN checks: moments passing isStatus1 or isStatus4 carry a
 * product with SKUs, a price and shop actions, and all others get the chat, like and comment bar.
 * productDetail, momentType, isLiked and totalStock are set once per load by bindProductDetail,
 * and the click handlers attached after a load read them. Like, delete, reshelf and add-to-cart
 * each pair a request object with a callback, and the Handler drives both the timed hide of the
 * go-to-cart layer and the delayed add-to-cart retry.
 */
package com.valsaro.minebex.c2c.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.valsaro.android.hbvideoplayer.utils.PlayerScreenUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotations.PageParam;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.adapter.MomentTagAdapter;
import com.valsaro.minebex.c2c.adapter.RelatedMomentAdapter;
import com.valsaro.minebex.c2c.adapter.UnReadMsgActionProvider;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.ProductDetail;
import com.valsaro.minebex.c2c.bean.RelatedMoment;
import com.valsaro.minebex.c2c.bean.ShippingTemplateResult;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.event.CommentCountEvent;
import com.valsaro.minebex.c2c.event.MomentDeletedEvent;
import com.valsaro.minebex.c2c.event.LikeEvent;
import com.valsaro.minebex.c2c.event.SkuSelectEvent;
import com.valsaro.minebex.c2c.filtershow.model.LabelInfo;
import com.valsaro.minebex.c2c.fragment.C2CMomentDetailCommentFragment;
import com.valsaro.minebex.c2c.fragment.C2CMomentDetailHeaderFragment;
import com.valsaro.minebex.c2c.fragment.C2CMomentDetailOwnerInfoFragment;
import com.valsaro.minebex.c2c.fragment.C2CMomentDetailRecFragment;
import com.valsaro.minebex.c2c.home.C2CTagActivity;
import com.valsaro.minebex.c2c.home.bean.NewTimeLineMoment;
import com.valsaro.minebex.c2c.click.ShopClickListener;
import com.valsaro.minebex.c2c.moment.LongMomentEditActivity;
import com.valsaro.minebex.c2c.request.C2CShopManagerReshelfRequest;
import com.valsaro.minebex.c2c.request.DeleteMomentRequest;
import com.valsaro.minebex.c2c.request.LikeMomentRequest;
import com.valsaro.minebex.c2c.request.ProductDetailRequest;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.c2c.widget.CanPenetrateTextView;
import com.valsaro.minebex.c2c.widget.LockableScrollView;
import com.valsaro.minebex.c2c.widget.ShareImageView;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.event.UnreadCountEvent;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.CtcSKU;
import com.valsaro.minebex.model.ItemDetail;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.net.request.AddProductRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.ListenerContracts;
import com.valsaro.minebex.recyclerview.UnLimitLinearLayoutManager;
import com.valsaro.minebex.utils.ItemFavoriteChecker;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PopupWindowUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UiUtils;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MeasuredGridView;
import com.valsaro.im.xmppsdk.db.ConversationDao;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ProductDetailHelper;

/**
 * C2C动态详情页
 */
@Router(bundleName = "C2C", value = {"bb/c2c/wego_moment_detail", "wego_moment_detail"}, transfer =
        {"data=>moment_id", "momentId=>moment_id", "position=>k_jump_image_position", "desc=>comment"})
@PageTrack(name = "圈儿Moment详情页", enable = true)
public class C2CMomentDetailActivity extends BaseActivity implements C2CMomentDetailCommentFragment.EditTextProvider {
    // Moment id string from the intent, also reported under the moment_id page parameter. onCreate
    // finishes the activity unless this is non-empty and all digits, because loadProductDetail
    // converts it with Integer.valueOf.
    @PageParam(key = "moment_id")
    private String momentId;

    // Floating shortcut to the cart. It slides in after an item is added and is hidden again
    // through handler message 1000, which is posted 3000 ms after its show animation ends.
    private RelativeLayout goToCartLayout;
    private TextView cartCountText;

    // Bottom bar for moments that pass neither isStatus1 nor isStatus4. Its EditText is handed to
    // the comment fragment through provideEditText.
    private View momentBottomBar;
    private EditText bottomEditText;
    private TextView bottomCommentCount;
    private View bottomChatView;
    private View bottomLikeView;
    private View bottomCommentView;

    // Product bottom bar with shop, message, like, cart and buy controls. bindBottomBar shows it
    // instead of momentBottomBar for isStatus1 and isStatus4 moments.
    private LinearLayout bottomBarLayout;
    private RelativeLayout shopLayout;
    private RelativeLayout bottomMsgLayout;
    private RelativeLayout bottomLikeLayout;
    private RelativeLayout cartLayout;
    private Button buyNowButton;
    private ImageView bottomLikeIcon;

    // Middle bar views. They are bound in onCreate, but hideMiddleBar hides the whole bar after
    // every successful load.
    private RelativeLayout msgLayout;
    private RelativeLayout likeLayout;
    private LinearLayout middleBarLayout;

    private CircleImageView avatarView;
    private TextView nickText;
    private LinearLayout shopInfoLayout;

    private LinearLayout iconsLayout;
    private LinearLayout originPriceLayout;

    private ImageView locationIcon;
    private ImageView likeIcon;

    private TextView publishTimeText;
    private TextView locationText;
    // Overlay that is set to fetching at each load start, hidden on success and switched to a
    // retry state on a request error.
    protected EmptyView emptyView;

    private CanPenetrateTextView productDescText;
    private TextView publishPriceText;
    private TextView originPriceText;
    private TextView shippingPriceText;
    private LinearLayout priceBuyLayout;

    private RelativeLayout couponLayout;
    private TextView couponText;

    private RelativeLayout activityLayout;
    private TextView activityText;

    private RelativeLayout specificationLayout;
    private TextView specificationText;

    private LockableScrollView scrollView;

    // Created on the first load that shows the grid and reused afterwards. It wraps
    // relatedMoments, so refilling that list and calling notifyDataSetChanged updates the grid.
    private RelatedMomentAdapter relatedAdapter;
    private UnReadMsgActionProvider messageActionProvider;
    private TextView msgCountText;
    private MeasuredGridView relatedGrid;
    private RecyclerView tagsRecycler;
    private RelativeLayout shareLayout;
    private RelativeLayout reportLayout;

    // Last request of each kind. Detail, delete and reshelf requests are finished before a
    // replacement is sent, the like and add-to-cart requests block new taps while unfinished, and
    // the add-to-cart request is resent as-is by the retry message.
    private ProductDetailRequest detailRequest;
    private LikeMomentRequest likeRequest;
    private DeleteMomentRequest deleteRequest;
    private C2CShopManagerReshelfRequest reshelfRequest;
    private AddProductRequest addProductRequest;

    // Like state shown by both like icons. It is seeded from mIsLike on each load and replaced by
    // the server's answer after each like request.
    private boolean isLiked = false;

    // Result of the last successful detail request, null before it. The menu, bottom bar clicks
    // and content row clicks that read it are only inflated or attached once a load has succeeded.
    private ProductDetail productDetail;
    // Backing list for the related grid and for the editor extras. It is cleared and refilled in
    // place so the adapter keeps the same reference.
    private List<RelatedMoment> relatedMoments = new ArrayList<>();

    // Parsed mType of the loaded moment. Every choice between the product and non-product layouts
    // and actions tests it through C2cUtils.isStatusN.
    private int momentType;
    // Created lazily on the first share and reused afterwards, so it keeps the detail it received
    // on that first share.
    private ShareImageView shareDialog;
    // Item id from the detail, sent as the id of every add-to-cart request.
    private int iid;

    // Set to true only for the load started from onCreate. Retries and login reloads pass false,
    // so those reloads don't scroll the page to the comments.
    private boolean shouldScrollToComment;

    // Main-thread handler with two message codes. 1000 plays the hide animation on goToCartLayout
    // and then makes it GONE, and 1003 resends the saved add-to-cart request after the server
    // asked the client to wait. onDestroy removes both codes, and tapping the layer also removes
    // 1000.
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                final Animation goToCartAnimation = AnimationUtils.loadAnimation(C2CMomentDetailActivity.this, R.anim.hide_go_to_cart);
                goToCartAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Visibility is checked again because a tap on the layer may already have
                        // hidden it while the animation ran.
                        if (goToCartLayout.getVisibility() == View.VISIBLE) {
                            goToCartLayout.setVisibility(View.GONE);
                        }
                    }
                });
                goToCartLayout.startAnimation(goToCartAnimation);
            }
            // 加购需等待时重新提交请求
            else if (msg.what == 1003) {
                // The retry reuses the previous request object: it refreshes the retry key,
                // reattaches the callback and clears isFinished, so requestAddToCart treats it as
                // busy until this attempt ends. Without a saved request there is nothing to
                // resend, and only the loading dialog is closed.
                if (addProductRequest != null) {
                    addProductRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
                    addProductRequest.setRequestListener(addCartCallback);
                    addProductRequest.isFinished = false;
                    addRequestToQueue(addProductRequest);
                } else {
                    dismissLoadingDialog();
                }
            }
        }
    };

    // URL of the first image picked in bindProductDetail: product images for product moments,
    // moment images otherwise. The share thumbnail is built from it, and it is not updated when
    // the chosen list is null or empty.
    private String firstImageUrl;
    private View menuView;
    private PopupWindow menuPopup;

    // Views of the add-to-cart failure dialog. showAddCartFailedDialog rebinds them each time it
    // builds a new dialog.
    private TextView failedTitleText, failedMessageText, changePositionText, backCartText, goH5Text;
    private ImageView cancelIcon;
    // Set after a successful add-to-cart or a SKU change. openCart then forwards mSource as
    // h5_source.
    private boolean addedToCart;
    // Snapshot of the share view taken on each share click and recycled in onDestroy.
    private Bitmap shareBitmap;

    // The server reports the new like state in mData, where 1 means liked. The state is broadcast
    // as a LikeEvent, drawn on the icons and confirmed with a toast. A response without success
    // only shows its message and leaves isLiked unchanged.
    private RequestListener<SucessConfirm> likeCallback = new RequestListener<SucessConfirm>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(SucessConfirm sucessConfirm) {
            if (sucessConfirm.mSuccess) {
                isLiked = (sucessConfirm.mData == 1);
                EventBus.getDefault().post(new LikeEvent(isLiked));
                updateLikeIcon();
                ToastUtils.show(isLiked ? "已喜欢" : "取消喜欢");
            } else {
                ToastUtils.show(sucessConfirm.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // On success the deletion is announced twice, as a MomentDeletedEvent and through
    // notifyMomentDeleted, before the screen closes. Errors are ignored.
    private RequestListener deleteCallback = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                ToastUtils.show("删除成功");
                EventBus.getDefault().post(new MomentDeletedEvent(momentId));
                notifyMomentDeleted(momentId);
                finish();
            } else {
                ToastUtils.show("删除失败, 请稍后重试");
            }
        }

        @Override
        public void onError(Exception e) {
        }
    };

    private RequestListener reshelfCallback = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                // The local status is flipped between "1" and "-1" instead of reloading the
                // detail. For example, "1" becomes "-1", and updateBuyButton then shows the
                // disabled wait-for-sale button.
                productDetail.mProduct.mStatus = TextUtils.equals(productDetail.mProduct.mStatus, "1") ? "-1" : "1";
                if (TextUtils.equals(productDetail.mProduct.mStatus, "1")) {
                    ToastUtils.show("上架成功");
                } else {
                    ToastUtils.show("下架成功");
                }
                updateBuyButton();
            } else {
                ToastUtils.show(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // Handles the result of an add-to-cart request. Success releases ItemFavoriteChecker, shows
    // the go-to-cart layer, stores the server's cart count when data is present and refreshes the
    // badge. Failure first calls acquire, and every failure path then calls release except a
    // well-formed wait reply, which leaves it acquired until the delayed retry. onComplete closes
    // the loading dialog.
    private final RequestListener<AddCartResult> addCartCallback = new RequestListener<AddCartResult>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(AddCartResult addProductResult) {
            if (addProductResult.success) {
                ItemFavoriteChecker.release();
                showGoToCartAnimation();
                addedToCart = true;
                if (!TextUtils.isEmpty(addProductResult.data)) {
                    // data carries the new cart count as a string. For example, "4" sets
                    // mCartNumber to 4, and updateCartBadge then shows 4.
                    BadgeManager.getMessageBadge().mCartNumber = Integer.valueOf(addProductResult.data);
                }
                updateCartBadge();
                if (!TextUtils.isEmpty(addProductResult.message)) {
                    ToastUtils.show(addProductResult.message);
                }
            } else {
                ItemFavoriteChecker.acquire();
                // A shipping_deny result opens the failure dialog. That dialog links to the
                // configured shipping description and offers to add the item again.
                if (TextUtils.equals(addProductResult.data, "shipping_deny")) {
                    ItemFavoriteChecker.release();
                    showAddCartFailedDialog(addProductResult);
                    ToastUtils.show(addProductResult.message);
                } else if (!TextUtils.isEmpty(addProductResult.mWait) && addProductResult.mWait.startsWith("WAIT:")) {
                    try {
                        String timeStr = addProductResult.mWait.replace("WAIT:", "");
                        if (TextUtils.isDigitsOnly(timeStr)) {
                            int times = Integer.parseInt(timeStr);
                            handler.sendEmptyMessageDelayed(1003, times * 1000);
                        } else {
                            ItemFavoriteChecker.release();
                            ToastUtils.show(addProductResult.message);
                        }
                    } catch (Exception e) {
                        ItemFavoriteChecker.release();
                        ToastUtils.show(addProductResult.message);
                    }
                } else {
                    ItemFavoriteChecker.release();
                    ToastUtils.show(addProductResult.message);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ItemFavoriteChecker.release();
            handleException(e);
        }
    };

    // Slides the go-to-cart layer in only if it is GONE, so repeated adds while it is visible
    // don't restart it. When the show animation ends, message 1000 is posted to hide the layer
    // 3000 ms later.
    private void showGoToCartAnimation() {
        final Animation goToCartAnimation = AnimationUtils.loadAnimation(C2CMomentDetailActivity.this, R.anim.show_go_to_cart);
        goToCartAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessageDelayed(1000, 3000L);
            }
        });
        if (goToCartLayout.getVisibility() == View.GONE) {
            goToCartLayout.setVisibility(View.VISIBLE);
            goToCartLayout.setAnimation(goToCartAnimation);
        }
    }

    // Sum of all SKU stocks from the last load. A value of zero or less makes updateBuyButton show
    // the sold-out state.
    private int totalStock;

    // Success binds the detail in a fixed order, with bindProductDetail first because every later
    // step reads the productDetail and momentType it sets. A response without mSuccess is treated
    // as a deleted moment: a MomentDeletedEvent and the ads event are posted, and the screen
    // closes.
    private RequestListener<ProductDetail> detailCallback = new RequestListener<ProductDetail>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(ProductDetail data) {
            if (data.mSuccess) {
                // When the user is logged in and ProductDetailHelper.recordIid accepts the moment
                // id with "0" prepended, an empty ItemDetail event is posted.
                if (AccountManager.isLoggedIn() && ProductDetailHelper.recordIid("0" + data.mMomentId)) {
                    EventBus.getDefault().post(new ItemDetail());
                }
                bindProductDetail(data);
                bindUserInfo();
                showHeaderFragment();
                bindContent();
                bindPrice();
                bindLabels();
                bindTags();
                bindShipping();
                bindCoupon();
                bindActivity();
                bindSpecification();
                bindRelatedMoments();
                hideMiddleBar();
                showOwnerInfoFragment();
                showCommentFragment();
                showRecFragment();
                bindBottomBar();

                // Runs after showCommentFragment, so the comment container is already visible when
                // the delayed scroll reads its top.
                scrollToCommentIfRequested();

                emptyView.setVisibility(View.GONE);
            } else {
                ToastUtils.show(data.mMessage);
                EventBus.getDefault().post(new MomentDeletedEvent(momentId));
                notifyMomentDeleted(momentId);
                finish();
            }

        }

        @Override
        public void onError(Exception e) {
            // An error leaves whatever was bound before and turns the empty view into a retry
            // state. A retry reloads without scrolling to comments and sets the view back to
            // fetching.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    loadProductDetail(false);
                    emptyView.resetAsFetching();
                }
            });
            handleException(e);
        }
    };
    // Icons for the shelve menu entry: listIconRes when the product status is not "1", and
    // delistIconRes when it is.
    private static final int listIconRes = R.drawable.c2c_ic_personal_shangjia;
    private static final int delistIconRes = R.drawable.ic_c2c_personal_xiajia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window format is set before super.onCreate and before any content view is attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        // The id is read before anything is inflated. An empty or non-digit id ends the activity
        // here, before any views are bound and before EventBus registration.
        momentId = readMomentId();
        // 如果没有MomentId, 直接退出防止后面出错
        if (TextUtils.isEmpty(momentId) || !TextUtils.isDigitsOnly(momentId)) {
            finish();
            return;
        }
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_product_detail);// 商品详情
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Views are bound before loadProductDetail because its callback writes into them. EventBus
        // registration comes last, after the first request is queued.
        bindViews();// 绑定顶部View
        bindMiddleBarViews(); //绑定中间行数据
        bindBottomViews();// 绑定详情页底部按钮和购物车动画层
        loadProductDetail(true);
        updateMessageBadge(); // 更新消息提醒的未读消息数
        EventBus.getDefault().register(this);
    }

    // The older extra name momentId wins when it is non-empty. Otherwise moment_id is used, which
    // the router annotation also fills from the data and momentId parameters. The result can be
    // null, and onCreate rejects that.
    private String readMomentId() {
        String momentIdFromOldName = getIntent().getStringExtra("momentId");
        if (!TextUtils.isEmpty(momentIdFromOldName)) {
            return momentIdFromOldName;
        }
        return getIntent().getStringExtra("moment_id");
    }

    // Binds the toolbar shop views and the scroll view, and puts the empty view into its fetching
    // state before the first request.
    private void bindViews() {
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        avatarView = (CircleImageView) findViewById(R.id.toolbar_avatar);
        shopInfoLayout = (LinearLayout) findViewById(R.id.toolbar_shop_info);
        nickText = (TextView) findViewById(R.id.toolbar_nick);
        scrollView = (LockableScrollView) findViewById(R.id.scroll_view);
    }

    // Binds the content views that the bind steps fill after a load. The tags list gets a
    // horizontal UnLimitLinearLayoutManager here, before any adapter is set.
    public void bindMiddleBarViews() {
        middleBarLayout = (LinearLayout) findViewById(R.id.ll_middle_bar);
        likeLayout = (RelativeLayout) findViewById(R.id.rl_like);
        msgLayout = (RelativeLayout) findViewById(R.id.rl_msg);
        specificationLayout = (RelativeLayout) findViewById(R.id.rl_specification);
        specificationText = (TextView) findViewById(R.id.tv_specification);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        reportLayout = (RelativeLayout) findViewById(R.id.rl_report);
        publishTimeText = (TextView) findViewById(R.id.tv_publish_time);
        locationText = (TextView) findViewById(R.id.tv_publish_location);
        locationIcon = (ImageView) findViewById(R.id.img_location);
        productDescText = (CanPenetrateTextView) findViewById(R.id.tv_product_desc);
        publishPriceText = (TextView) findViewById(R.id.tv_publish_price);
        iconsLayout = (LinearLayout) findViewById(R.id.ll_icons);
        originPriceLayout = (LinearLayout) findViewById(R.id.ll_origin_price);
        originPriceText = (TextView) findViewById(R.id.tv_origin_price);
        shippingPriceText = (TextView) findViewById(R.id.tv_shipping_price);
        priceBuyLayout = (LinearLayout) findViewById(R.id.rl_price_and_buy);
        couponLayout = (RelativeLayout) findViewById(R.id.ll_get_coupon);
        couponText = (TextView) findViewById(R.id.tv_coupon);
        activityLayout = (RelativeLayout) findViewById(R.id.rl_act);
        activityText = (TextView) findViewById(R.id.tv_act);
        likeIcon = (ImageView) findViewById(R.id.ibtn_like);
        relatedGrid = (MeasuredGridView) findViewById(R.id.gv_related_products);
        tagsRecycler = (RecyclerView) findViewById(R.id.rv_product_tags);
        tagsRecycler.setLayoutManager(new UnLimitLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    }

    // Binds the views of both bottom bars. bindBottomBar decides later which one becomes visible.
    public void bindBottomViews() {
        bindBottomBarViews();
        bindBottomButtons();
    }

    private void bindBottomBarViews() {
        momentBottomBar = findViewById(R.id.ll_moment_bottom_bar);
        bottomChatView = findViewById(R.id.v_moment_bottom_chat);
        bottomLikeView = findViewById(R.id.v_moment_bottom_like);
        bottomCommentView = findViewById(R.id.v_moment_bottom_comment);
        bottomEditText = (EditText) findViewById(R.id.et_moment_bottom);
        bottomCommentCount = (TextView) findViewById(R.id.tv_bottom_comment_num);
    }

    private void bindBottomButtons() {
        bottomBarLayout = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        shopLayout = (RelativeLayout) findViewById(R.id.rl_shop);
        bottomMsgLayout = (RelativeLayout) findViewById(R.id.rl_bottom_msg);
        bottomLikeLayout = (RelativeLayout) findViewById(R.id.rl_bottom_like);
        bottomLikeIcon = (ImageView) findViewById(R.id.ibtn_bottom_like);
        cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
        cartCountText = (TextView) findViewById(R.id.cart_count);
        buyNowButton = (Button) findViewById(R.id.btn_buy_now);
        goToCartLayout = (RelativeLayout) findViewById(R.id.rl_go_to_cart);
    }

    // Refreshes the cart badge on every resume. Only for a loaded isStatus3 moment does it then
    // reapply the layout for the current orientation: landscape disables scrolling, hides the
    // toolbar and removes the scroll view's top margin, and every other mode restores them with a
    // margin equal to the toolbar height.
    @Override
    protected void onResume() {
        super.onResume();
        updateCartBadge();//更新购物车图标

        if (productDetail == null || !C2cUtils.isStatus3(DisplayUtils.parseInt(productDetail.mType))) {
            return;
        }

        int screenOrientationMode = PlayerScreenUtils.getScreenOrientation(this);
        switch (screenOrientationMode) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: // 0
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:  // 8
                scrollView.setScrollingEnabled(false);
                mToolBar.setVisibility(View.GONE);
                if (scrollView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams)scrollView.getLayoutParams()).topMargin = 0;
                }
                break;
            case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED: //-1
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: //1
            default:
                scrollView.setScrollingEnabled(true);
                mToolBar.setVisibility(View.VISIBLE);
                if (scrollView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams)scrollView.getLayoutParams()).topMargin = mToolBar.getHeight();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Before a detail loads, the menu is left as the base class builds it. Afterwards it is
    // cleared and reinflated on every prepare, so repeated invalidations don't stack duplicate
    // items. bindUserInfo triggers this through supportInvalidateOptionsMenu.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (productDetail == null) {
            return super.onPrepareOptionsMenu(menu);
        }
        menu.clear();
        getMenuInflater().inflate(R.menu.c2c_menu_product_detail, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    // More opens the popup menu and share starts shareMoment, and both consume the event. Other
    // items go to the base class.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            showMoreMenu();
        } else if (item.getItemId() == R.id.action_share) {
            shareMoment();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // Stores the detail and derives the per-load state. totalStock is reset and summed over the
    // SKUs; for example, stocks 3, 0 and 5 give 8. Page tracking starts with product_id for
    // isStatus1 and isStatus4 moments and with moment_id otherwise.
    private void bindProductDetail(ProductDetail data) {
        productDetail = data;
        iid = data.mIid;
        momentType = DisplayUtils.parseInt(productDetail.mType);
        isLiked = (productDetail.mIsLike != 0);

        totalStock = 0;
        if (data.mProduct != null) {
            for (CtcSKU sku : data.mProduct.mSkus) {
                totalStock += sku.mStock;
            }
        }

        Map<String, Object> pageParams = new HashMap<>();
        if (C2cUtils.isStatus1(momentType) || C2cUtils.isStatus4(momentType)) {
            pageParams.put("product_id", productDetail.mPid);
        } else {
            pageParams.put("moment_id", momentId);
        }
        AnalyseManager.getInstance().pageStartWithData(getClass().getSimpleName(), pageParams);

        // Product moments take their images from the product, and all other moments from the
        // moment itself.
        List<ImgItem> imgs;
        if (C2cUtils.isStatus1(momentType) || C2cUtils.isStatus4(momentType)) {
            imgs = productDetail.mProduct.mImgs;
        } else {
            imgs = productDetail.mImgs;
        }
        if (imgs != null && !imgs.isEmpty()) {
            firstImageUrl = imgs.get(0).mUrl;
        }
    }

    // Fills the toolbar with the author's avatar and nick. The uid is stored as a view tag, and a
    // tap opens the shop through ShopClickListener with the moment type and the owner uid.
    private void bindUserInfo() {
        ImageLoader.with(mContext)
                .load(productDetail.mUserInfo.mAvatar)
                .centerCrop().placeholder(R.drawable.avatar_default_mother)
                .into(avatarView);

        shopInfoLayout.setTag(R.id.tag_uid, productDetail.mUserInfo.mUid);
        shopInfoLayout.setOnClickListener(new ShopClickListener(momentType, productDetail.mUid));
        nickText.setText(productDetail.mUserInfo.mNick);

        // The menu is invalidated now that productDetail is set, which lets onPrepareOptionsMenu
        // inflate the detail menu.
        supportInvalidateOptionsMenu();
    }

    // Adds the header fragment, built from the whole detail, into moment_detail_head.
    // commitAllowingStateLoss lets the commit go through even when the response arrives after the
    // activity state was saved.
    private void showHeaderFragment() {
        final C2CMomentDetailHeaderFragment topHeaderFragment = C2CMomentDetailHeaderFragment.newInstance(productDetail);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.moment_detail_head, topHeaderFragment, C2CMomentDetailRecFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    // Shows the time and location, hiding the location icon when there is no location. The text is
    // rendered with rich-text links for every moment except isStatus5. The statistics page name
    // depends on the type and stays empty unless isStatus0, isStatus1 or isStatus3 holds.
    private void bindContent() {
        publishTimeText.setText(productDetail.mGmtCreate);

        if (TextUtils.isEmpty(productDetail.mLocation)) {
            locationIcon.setVisibility(View.GONE);
        } else {
            locationIcon.setVisibility(View.VISIBLE);
            locationText.setText(productDetail.mLocation);
        }

        if (!TextUtils.isEmpty(productDetail.mContent) && !C2cUtils.isStatus5(momentType)) {
            productDescText.setVisibility(View.VISIBLE);
            productDescText.setText(productDetail.mContent);
            String pageName = "";
            if (C2cUtils.isStatus0(momentType)) {
                pageName = "圈儿照片详情页";
            } else if (C2cUtils.isStatus1(momentType)) {
                pageName = "圈儿旧商品详情页";
            } else if (C2cUtils.isStatus3(momentType)) {
                pageName = "圈儿视频详情页";
            }

            //增加富文本支持
            C2cUtils.applyRichTextWithStats(productDescText,
                    C2CMomentDetailActivity.this,
                    productDetail.mContent,
                    productDetail.mUrls,
                    productDetail.mLiteralCircles,
                    productDetail.mLiteralAts,
                    false,
                    pageName,
                    -1,
                    momentId,
                    momentType
                    );
        } else {
            productDescText.setVisibility(View.GONE);
        }
    }

    // Only isStatus1 and isStatus4 moments show a price. Each part of mShowPrice split at "-" gets
    // a 24 dp span from its second character up to its decimal point, or up to its end when it has
    // none. For example, "¥12.50-¥18.00" has its dash at 6: the first pass spans 1 to 3 ("12"),
    // then beginIndex becomes 7 and the second pass spans 8 to 10 ("18").
    private void bindPrice() {
        if (!C2cUtils.isStatus4(momentType) && !C2cUtils.isStatus1(momentType)) { //文图Moment
            priceBuyLayout.setVisibility(View.GONE);
            return;
        }

        SpannableString spannableString = new SpannableString(productDetail.mProduct.mShowPrice);
        String[] showPriceString = productDetail.mProduct.mShowPrice.split("-");
        int dashIndex = productDetail.mProduct.mShowPrice.indexOf("-");
        int beginIndex = 0;
        for (int i = 0; i < showPriceString.length; i++) {
            int endIndex = showPriceString[i].indexOf(".");
            if ((endIndex) < 0) {
                endIndex = beginIndex + showPriceString[i].length();
            } else {
                endIndex = beginIndex + endIndex;
            }
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(AppGlobals.getApplication(), 24.0F)),
                    beginIndex + 1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            beginIndex = dashIndex + 1;
        }

        publishPriceText.setText(spannableString);

        // hidden_time hides the original price row. Otherwise mOriginPrice is shown as it arrives.
        if (productDetail.mProduct.hidden_time) {
            originPriceLayout.setVisibility(View.GONE);
        } else {
            originPriceLayout.setVisibility(View.VISIBLE);
            originPriceText.setText(productDetail.mProduct.mOriginPrice);
        }
    }

    // Rebuilds the label row from scratch for product moments that have labels. One label text is
    // special: it shows the onsale discount passed to UiUtils.formatDivision with 10 and 1, plus a
    // suffix. For example, a discount of 85 makes that call with 85, 10 and 1. That label is
    // skipped entirely when there is no onsale data or the discount is 100 or more. Every other
    // label shows its own text.
    private void bindLabels() {
        if ((C2cUtils.isStatus1(momentType) || C2cUtils.isStatus4(momentType)) && (productDetail.mProduct.labels != null && !productDetail.mProduct.labels.isEmpty())) {
            iconsLayout.setVisibility(View.VISIBLE);
            iconsLayout.removeAllViews();
            for (String pl : productDetail.mProduct.labels) {
                TextView labelPrice = (TextView)getLayoutInflater().inflate(R.layout.c2c_layout_label_price, iconsLayout, false);
                if (pl.equals("折扣")) {
                    if (productDetail.mProduct.onsale_activity_data != null
                            && productDetail.mProduct.onsale_activity_data.discount < 100) {
                        labelPrice.setText(UiUtils.formatDivision(productDetail.mProduct.onsale_activity_data.discount, 10, 1) + "折");
                    } else {
                        continue;
                    }
                } else {
                    labelPrice.setText(pl);
                }
                iconsLayout.addView(labelPrice);
            }
        } else {
            iconsLayout.setVisibility(View.GONE);
        }
    }

    // Hides the list when there are no tags. A tapped tag's child position is shifted back by one
    // when the adapter has a header, so child 3 maps to data index 2. The tap then opens
    // C2CTagActivity with that tag's tid and name.
    private void bindTags() {
        if (productDetail.mMomentTags == null || productDetail.mMomentTags.isEmpty()) {
            tagsRecycler.setVisibility(View.GONE);
            return;
        }

        tagsRecycler.setVisibility(View.VISIBLE);
        final MomentTagAdapter tagAdapter = new MomentTagAdapter(this, productDetail.mMomentTags);
        tagAdapter.setOnViewClickListener(new ListenerContracts.OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                int position = tagsRecycler.getChildLayoutPosition(v);
                if (tagAdapter.hasHeader()) {
                    position -= 1;
                }
                if (tagAdapter.getData() != null) {
                    NewTimeLineMoment.Tag tag = (NewTimeLineMoment.Tag) tagAdapter.getData().get(position);
                    Intent intent = new Intent(C2CMomentDetailActivity.this, C2CTagActivity.class);
                    intent.putExtra("tid", String.valueOf(tag.tid));
                    intent.putExtra("tagName", tag.tag_name);
                    IntentUtils.startActivity(C2CMomentDetailActivity.this, intent);
                }
            }
        });
        tagsRecycler.setAdapter(tagAdapter);
    }

    // Looks for the template whose tplId equals mShippingId. The loop does not stop early, so with
    // duplicate ids the last match is shown. No match, or a non-product moment, hides the shipping
    // text.
    private void bindShipping() {
        if (C2cUtils.isStatus4(momentType) || C2cUtils.isStatus1(momentType)) {
            String shippingDesc = null;
            if (productDetail.mProduct != null && productDetail.mProduct.shippingTemplates != null) {
                for (ShippingTemplateResult.ShippingTemplate template : productDetail.mProduct.shippingTemplates) {
                    if (template.tplId == productDetail.mProduct.mShippingId) {
                        shippingDesc = template.tplName;
                    }
                }
            }

            if (shippingDesc == null) {
                shippingPriceText.setVisibility(View.GONE);
            } else {
                // 中文逗号换成换行, "全国包邮"显示为"免运费"
                shippingDesc = shippingDesc.replaceAll("，", "\n").replaceAll("全国包邮", "免运费");
                // Full-width commas become line breaks and one phrase is replaced before sizing.
                // When a break exists after position 0, the first line gets 13 sp and the rest 11
                // sp; for example, "AB\nCD" gets 13 sp over 0..2 and 11 sp over 2..5. A break at
                // position 0, or none at all, leaves plain text.
                int indexOfSpace = shippingDesc.indexOf("\n"); // 小于等于0代表没有换行
                if (indexOfSpace > 0) {
                    SpannableString spanString = new SpannableString(shippingDesc);
                    spanString.setSpan(new AbsoluteSizeSpan(13, true), 0, indexOfSpace, // 运费和其他跳转分别使用两个文本大小
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new AbsoluteSizeSpan(11, true), indexOfSpace,
                            spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    shippingPriceText.setText(spanString);
                } else {
                    shippingPriceText.setText(shippingDesc);
                }
            }
        } else {
            shippingPriceText.setVisibility(View.GONE);
        }
    }

    // Joins all coupon strings, each followed by two spaces; for example, ["A", "B"] gives "A  B
    // ". A tap asks logged-out users to log in. For logged-in users it tracks a click and opens
    // the coupon screen for the owner's uid.
    private void bindCoupon() {
        if (C2cUtils.isStatus4(momentType) || C2cUtils.isStatus1(momentType)) {
            if (productDetail.mCouponActivityData == null || productDetail.mCouponActivityData.isEmpty()) {
                couponLayout.setVisibility(View.GONE);
                return;
            }

            StringBuilder couponDescBuilders = new StringBuilder();
            for (String coupon : productDetail.mCouponActivityData) {
                couponDescBuilders.append(coupon).append("  ");
            }

            String couponString = couponDescBuilders.toString();
            couponText.setText(couponString);
            couponLayout.setVisibility(View.VISIBLE);
            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    if (!AccountManager.isLoggedIn()) {
                        ToastUtils.show("请先登录");
                        Intent intent = IntentUtils.getLoginIntent((Context) mContext);
                        IntentUtils.startActivity(C2CMomentDetailActivity.this, intent);
                    } else {
                        AnalyseManager.getInstance().clickEventWithData("C2CDetailCoupon", buildAnalyseParams());
                        Intent intent = new Intent(C2CMomentDetailActivity.this, C2CTalentCouponActivity.class);
                        intent.putExtra("uid", productDetail.mUid);
                        IntentUtils.startActivity(C2CMomentDetailActivity.this, intent);
                    }
                }
            });
        } else {
            couponLayout.setVisibility(View.GONE);
        }
    }

    // Shows the activity title and, on tap, tracks the click with the title added, then routes the
    // link through UrlRouter. A null link makes the tap do nothing. The row is hidden when there
    // is no act or the moment is not a product.
    private void bindActivity() {
        if (C2cUtils.isStatus4(momentType) || C2cUtils.isStatus1(momentType)) {
            if (productDetail.act != null) {
                activityText.setText(productDetail.act.title);
                activityLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        if (productDetail.act.link == null) {
                            return;
                        }

                        Map<String, Object> pageParams = buildAnalyseParams();
                        pageParams.put("activity_name", productDetail.act.title);
                        AnalyseManager.getInstance().clickEventWithData("C2CDetailActivity", pageParams);

                        UrlRouter.getInstance().route(productDetail.act.link, C2CMomentDetailActivity.this);
                    }
                });
            } else {
                activityLayout.setVisibility(View.GONE);
            }
        } else {
            activityLayout.setVisibility(View.GONE);
        }
    }

    // For product moments the row opens the SKU picker and starts with placeholder text, which
    // onEventMainThread(SkuSelectEvent) replaces once a SKU is chosen. Other moments hide the row.
    private void bindSpecification() {
        if (C2cUtils.isStatus4(momentType) || C2cUtils.isStatus1(momentType)) {
            specificationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    AnalyseManager.getInstance().clickEventWithData("C2CDetailChoose", buildAnalyseParams());
                    openSkuPicker();
                }
            });
            specificationText.setText("请选择 规格");
        } else {
            specificationLayout.setVisibility(View.GONE);
        }
    }

    // Copies the related moments into the shared list; a null list keeps the previous contents.
    // The grid shows only when the moment passes none of isStatus4, isStatus1 and isStatus5 and
    // the list is not empty, and then it gets a 1 dp top margin. Otherwise the description gets a
    // 15 dp bottom margin instead.
    private void bindRelatedMoments() {
        if (productDetail.relatedMomentsList != null) {
            relatedMoments.clear();
            relatedMoments.addAll(productDetail.relatedMomentsList);
        }

        if ((!C2cUtils.isStatus4(momentType)
                && !C2cUtils.isStatus1(momentType)
                && !C2cUtils.isStatus5(momentType))
                && !relatedMoments.isEmpty()) {
            relatedGrid.setVisibility(View.VISIBLE);
            if (relatedAdapter == null) {
                relatedAdapter = new RelatedMomentAdapter(this, relatedMoments);
                relatedGrid.setAdapter(relatedAdapter);
            } else {
                relatedAdapter.notifyDataSetChanged();
            }

            RelativeLayout.LayoutParams gridParams =
                    (RelativeLayout.LayoutParams) relatedGrid.getLayoutParams();
            gridParams.topMargin = DisplayUtils.dip2px(this, 1);
        } else {
            relatedGrid.setVisibility(View.GONE);
            RelativeLayout.LayoutParams desParams =
                    (RelativeLayout.LayoutParams) productDescText.getLayoutParams();
            desParams.bottomMargin = DisplayUtils.dip2px(this, 15);
        }
    }


    // Runs after every successful load, so the middle bar views are never shown.
    private void hideMiddleBar() {
        middleBarLayout.setVisibility(View.GONE);
    }

    // Passes the owner info, the favouriting users and their count, and whether the viewer does
    // not yet follow the owner (mIsFollow == 0).
    private void showOwnerInfoFragment() {
        final C2CMomentDetailOwnerInfoFragment ownerInfoFragment =
                C2CMomentDetailOwnerInfoFragment.newInstance(
                        momentId,
                        momentType,
                        productDetail.mUserInfo,
                        productDetail.mFavUsersCount,
                        productDetail.mFavUsers,
                        productDetail.mUserInfo.mIsFollow == 0);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.moment_detail_owner, ownerInfoFragment, C2CMomentDetailRecFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    // Shows and fills the recommendation container only when there are recommendations. With none,
    // the container is left as laid out.
    private void showRecFragment() {
        if (productDetail.recommendsList == null || productDetail.recommendsList.isEmpty()) {
            return;
        }

        findViewById(R.id.moment_detail_rec).setVisibility(View.VISIBLE);
        final C2CMomentDetailRecFragment recFragment =
                C2CMomentDetailRecFragment.newInstance(productDetail.recommendsList);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.moment_detail_rec, recFragment, C2CMomentDetailRecFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    // Shows the comment container and adds the comment fragment with the parsed comment count and
    // the first comments. For non-product moments the fragment can reach bottomEditText through
    // provideEditText.
    private void showCommentFragment() {
        findViewById(R.id.moment_detail_comment).setVisibility(View.VISIBLE);
        final C2CMomentDetailCommentFragment commentFragment =
                C2CMomentDetailCommentFragment.newInstance(momentId,
                        momentType,
                        DisplayUtils.parseInt(productDetail.mCommentCount),
                        productDetail.mComments);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.moment_detail_comment, commentFragment, C2CMomentDetailRecFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    private void bindBottomBar() {
        // Product moments get the shop, cart and buy bar. Other moments get the chat, like and
        // comment bar, whose input provideEditText exposes.
        if (C2cUtils.isStatus1(momentType) || C2cUtils.isStatus4(momentType)) {
            bottomBarLayout.setVisibility(View.VISIBLE);
            bindBottomButtonClicks();
        } else {
            momentBottomBar.setVisibility(View.VISIBLE);
            bindBottomBarClicks();
        }
    }

    // Wires chat, like and more-comments on the non-product bar. Each tap runs its action first
    // and then logs a tracker event. Finally the like icon is synced with isLiked.
    private void bindBottomBarClicks() {
        bottomChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                openChat();
                EventTracker.getInstance().onClick(C2CMomentDetailActivity.this, "红人街_动态详情页_私聊点击", null);
            }
        });
        bottomLikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                likeMoment();
                EventTracker.getInstance().onClick(C2CMomentDetailActivity.this, "红人街_动态详情页_喜欢点击", null);
            }
        });
        bottomCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                openMoreComments();
                EventTracker.getInstance().onClick(C2CMomentDetailActivity.this, "红人街_动态详情页_更多评论点击", null);
            }
        });
        updateLikeIcon();
    }

    // Wires the product bar. The cart opens only when no login redirect is needed, and the buy
    // button opens the SKU picker instead of adding directly. Tapping the go-to-cart layer opens
    // the cart, hides the layer and cancels its pending hide message.
    private void bindBottomButtonClicks() {
        bottomMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                openChat();
            }
        });

        bottomLikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                likeMoment();
            }
        });

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                if (!TuanNavigator.redirectToLoginIfNeeded(C2CMomentDetailActivity.this)) {
                    logOperation("cart");
                    openCart();
                }
            }
        });

        //进入店铺
        shopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                logOperation("shop");
                PageNavigator.openShopHome(C2CMomentDetailActivity.this, productDetail.mUid);
            }
        });

        updateLikeIcon();
        updateBuyButton();

        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                AnalyseManager.getInstance().trackEvent("c2c_buy_click", null);
                openSkuPicker();
            }
        });

        goToCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                openCart();
                goToCartLayout.setVisibility(View.GONE);
                handler.removeMessages(1000);
            }
        });
    }

    // Opens the cart route. h5_source is added only after this screen has added something and
    // mSource is not empty.
    private void openCart() {
        Bundle bundle = new Bundle();
        if (addedToCart && !TextUtils.isEmpty(mSource)) {
            bundle.putString("h5_source", mSource);
        }
        HBRouter.open(mContext, "minebex://bb/trade/cart", bundle);
    }

    // Order matters here. Status "-1" wins over stock, so an off-shelf product with stock still
    // shows the wait-for-sale state. Only a status other than "-1" with totalStock above 0 enables
    // the button. Nothing changes when the detail has no product.
    private void updateBuyButton() {
        if (productDetail.mProduct != null) {
            if (TextUtils.equals(productDetail.mProduct.mStatus, "-1")) {
                buyNowButton.setText(R.string.c2c_product_wait_for_sale);
                buyNowButton.setEnabled(false);
                buyNowButton.setBackgroundResource(R.drawable.c2c_btn_radius_closed_rec);
            }
            else if (totalStock <= 0) {
                buyNowButton.setText(R.string.c2c_mart_empty);
                buyNowButton.setEnabled(false);
                buyNowButton.setBackgroundResource(R.drawable.c2c_btn_radius_closed_rec);
            } else {
                buyNowButton.setText(R.string.c2c_title_add_cart);
                buyNowButton.setEnabled(true);
                buyNowButton.setBackgroundResource(R.drawable.btn_selector_rec);
            }
        }
    }

    // Returns early when cartCountText is not bound or BadgeManager has no badge. A count above 0
    // is shown, and 0 or less hides the badge.
    private void updateCartBadge() {
        if (cartCountText == null) {
            return;
        }

        MessageBadge badge = BadgeManager.getMessageBadge();
        if (badge == null) {
            return;
        }

        if (badge.mCartNumber > 0) {
            cartCountText.setText(String.valueOf(badge.mCartNumber));
            cartCountText.setVisibility(View.VISIBLE);
        } else {
            cartCountText.setText(String.valueOf(badge.mCartNumber));
            cartCountText.setVisibility(View.GONE);
        }
    }

    // Product moments draw on bottomLikeIcon. Others cast bottomLikeView to an ImageView, so the
    // layout must provide an ImageView for that id.
    private void updateLikeIcon() {
        if (C2cUtils.isStatus1(momentType) || C2cUtils.isStatus4(momentType)) {
            bottomLikeIcon.setImageResource(!isLiked ? R.drawable.ic_c2c_like : R.drawable.ic_c2c_like_red);
        } else {
            ((ImageView) bottomLikeView).setImageResource(!isLiked ? R.drawable.ic_funline_like : R.drawable.ic_funline_like_pre);
        }
    }

    // Scrolls only when this load came from onCreate and the intent asks for it, either through a
    // comment extra equal to "comment" (the router maps desc to it) or through k_jump_to_commit.
    // By operator precedence the early return reads (no comment extra and no flag) or not
    // requested. The 100 ms delay lets the newly added comment fragment lay out before its top is
    // read.
    private void scrollToCommentIfRequested() {
        boolean shouldFlag = getIntent().getBooleanExtra("k_jump_to_commit", false);
        if (!TextUtils.equals("comment", getIntent().getStringExtra("comment"))
                && !shouldFlag
                || !shouldScrollToComment) {
            return;
        }

        final View commentView = findViewById(R.id.moment_detail_comment);
        commentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                C2CMomentDetailActivity.this.scrollView.smoothScrollTo(0, commentView.getTop());
            }
        }, 100);
    }

    // Ignored while a like request is still unfinished or when a login redirect is needed. The
    // type sent is the current state, 1 when liked and 0 when not, and the callback stores
    // whatever state the server returns.
    private void likeMoment() {
        if (likeRequest != null && !likeRequest.isFinish()
                || TuanNavigator.redirectToLoginIfNeeded(mContext)) {
            return;
        }

        logOperation("like");

        likeRequest = new LikeMomentRequest().setMomentId(productDetail.mMomentId).setType(isLiked ? 1 : 0);
        likeRequest.setRequestListener(likeCallback);
        addRequestToQueue(likeRequest);
    }

    // Requires login and refuses a chat with oneself, comparing the owner uid with the logged-in
    // uid as strings. Product moments also pass the product id, first image, price and moment id
    // so the chat can show and send the product.
    private void openChat() {

        if (!AccountManager.isLoggedIn()) {
            ToastUtils.show("请先登录");
            IntentUtils.startActivity(this, IntentUtils.getLoginIntent((Context) mContext));
            return;
        }

        if (TextUtils.equals(productDetail.mUserInfo.mUid, String.valueOf(AccountManager.getUserInfo().mUId))) {
            ToastUtils.show("不能和自己聊天哟");
            return;
        }

        logOperation("chart");

        C2CIMParams params = new C2CIMParams();
        params.setmUid(productDetail.mUserInfo.mUid);
        params.setmAvater(productDetail.mUserInfo.mAvatar);
        params.setmNick(productDetail.mUserInfo.mNick);
        if (C2cUtils.isStatus1(momentType) || C2cUtils.isStatus4(momentType)) {
            params.setmProductDesc(productDetail.mContent);
            params.setmProductId(productDetail.mPid);
            if (productDetail.mProduct.mImgs != null && productDetail.mProduct.mImgs.size() > 0) {
                params.setmProductImg(productDetail.mProduct.mImgs.get(0).mUrl);
            }

            params.setmMomentId(productDetail.mMomentId);
            params.setProductType("c2c");
            params.setmProductShowPrice(productDetail.mProduct.mShowPrice);
            params.setShowProudct(true);
            params.setSendProudct(true);
        }
        params.setmServerEntry(1);
        params.setNeedVerification(true);
        IntentHelper.jumpToIM(this, params);
    }

    // Needs login. It shows a loading dialog, makes sure the share view exists, then fetches the
    // first product or moment image with the size suffix. When a Bitmap arrives, it goes into the
    // share view, the dialog closes and the share sheet opens. A product without SKUs stops after
    // closing the dialog.
    private void shareMoment() {
        if (!AccountManager.isLoggedIn()) {
            ToastUtils.show(R.string.c2c_toast_no_login);
            IntentUtils.startActivity(this, IntentUtils.getLoginIntent((Context) mContext));
            return;
        }
        showLoadingDialog(R.string.c2c_loading);
        logOperation("share");
        initShareWidget();

        String url = null;
        if (C2cUtils.isStatus1(momentType) || C2cUtils.isStatus4(momentType)) {
            if (productDetail.mProduct.mSkus.isEmpty()) {
                dismissLoadingDialog();
                return;
            }
            url = productDetail.mProduct.mImgs.get(0).mUrl;
        } else {
            url = productDetail.mImgs.get(0).mUrl;
        }

        url += ImageSizeConfig.URL_SUFFIX;
        ImageLoader.with(mContext).load(url)
                .setImageLoadListener(new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadFailed(View view, String imageUrl, String failReason) {
                    }

                    @Override
                    public void onLoadSuccessed(View view, String imageUrl, Object result) {
                        if (result != null && result instanceof Bitmap) {
                            shareDialog.setProductImage(result);
                            dismissLoadingDialog();
                            showShareDialog(C2CMomentDetailActivity.this, "");
                        }
                    }
                })
                .fetch();
    }

    // The title depends on product versus plain moment, while both use the same message.
    // Confirming starts deleteMoment, and cancelling does nothing.
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (C2cUtils.isStatus1(momentType) || C2cUtils.isStatus4(momentType)) {
            builder.setTitle(getResources().getString(R.string.c2c_delete_product_confirm_title));
            builder.setMessage(getResources().getString(R.string.c2c_delete_product_confirm_message_new));
        } else {
            builder.setTitle(getResources().getString(R.string.c2c_delete_moment_confirm_title));
            builder.setMessage(getResources().getString(R.string.c2c_delete_product_confirm_message_new));
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Logger.log("Dialog onclick eventinject:" + dialogInterface + "; i:" + i);
                deleteMoment();
            }
        });
        builder.setNegativeButton("取消", null).show();
    }

    // Finishes any previous delete request, then queues a new one for momentId with
    // deleteCallback.
    private void deleteMoment() {
        finishRequest(deleteRequest);
        deleteRequest = new DeleteMomentRequest();
        deleteRequest.setMomentId(momentId);
        deleteRequest.setRequestListener(deleteCallback);
        addRequestToQueue(deleteRequest);
    }

    // Passes the moment id to the report screen under the uid extra.
    private void openReport() {
        Intent intent = new Intent(this, C2CReportActivity.class);
        intent.putExtra("uid", momentId);
        IntentUtils.startActivity(this, intent);
    }

    // isStatus5 moments open the long-article editor with title, circle, images and article
    // contents. All others open the regular editor with content and type, plus the shipping id and
    // name when a template matches mShippingId. is_on_activity is true only when onsale data
    // exists with a non-zero discount. isStatus0 moments add their images, related moments and
    // untagged related ids; other moments with a product add product images and SKUs.
    private void editMoment() {
        if (C2cUtils.isStatus5(momentType)) {
            Intent intent = new Intent(this, LongMomentEditActivity.class);
            intent.putExtra("is_new_moment", false);
            intent.putExtra("content", productDetail.mContent + " ");
            intent.putExtra("moment_id", momentId);
            intent.putExtra("moment_type", momentType);
            intent.putExtra("long_article_title", productDetail.mLongArticleTitle);
            intent.putExtra("long_article_circle",productDetail.mLongArticleCircle);
            intent.putParcelableArrayListExtra("img_url", (ArrayList<? extends Parcelable>) productDetail.mImgs);
            intent.putExtra("long_article_content", productDetail.mLongArticleContents);
            IntentUtils.startActivity(this, intent);
        } else {
            Intent intent = new Intent(this, C2CMomentEditActivity.class);
            intent.putExtra("is_new_moment", false);
            intent.putExtra("content", productDetail.mContent + " ");
            intent.putExtra("moment_id", momentId);
            intent.putExtra("type", momentType);
            if (productDetail.mProduct != null && productDetail.mProduct.shippingTemplates != null) {
                for (ShippingTemplateResult.ShippingTemplate template : productDetail.mProduct.shippingTemplates) {
                    if (productDetail.mProduct.mShippingId == template.tplId) {
                        intent.putExtra("shipping_id", productDetail.mProduct.mShippingId);
                        intent.putExtra("shipping_name", template.tplName);
                        break;
                    }
                }
            }
            if (productDetail.mProduct != null) {
                intent.putExtra("is_on_activity", productDetail.mProduct.onsale_activity_data == null ? false
                        : (productDetail.mProduct.onsale_activity_data.discount == 0 ? false : true));
            }
            if (productDetail != null && C2cUtils.isStatus0(momentType)) {
                intent.putParcelableArrayListExtra("img_url", (ArrayList<? extends Parcelable>) productDetail.mImgs);
                intent.putExtra("related_moments", (Serializable) relatedMoments);
                String relatedIds = buildRelatedIds(productDetail.mImgs, relatedMoments);
                intent.putExtra("related_ids", relatedIds);
            } else if (productDetail != null && productDetail.mProduct != null) {
                intent.putParcelableArrayListExtra("img_url", (ArrayList<? extends Parcelable>) productDetail.mProduct.mImgs);
                intent.putParcelableArrayListExtra("skus", (ArrayList<? extends Parcelable>) productDetail.mProduct.mSkus);
            }

            IntentUtils.startActivity(this, intent);
        }
    }


    // Returns the comma-separated ids of related moments that no image tag points to. For example,
    // related A, B and C, where one image has a tag with B's id, gives "A,C". Any null or empty
    // input gives an empty string, and related moments with empty ids are skipped.
    private String buildRelatedIds(List<ImgItem> imgs, List<RelatedMoment> relatedMoments) {
        String result = "";
        if (imgs == null || relatedMoments == null || imgs.isEmpty() || relatedMoments.isEmpty()) {
            return result;
        }
        StringBuilder builder = new StringBuilder("");
        boolean isTagged = false;
        for (RelatedMoment moment : relatedMoments) {
            for (ImgItem item : imgs) {
                if (item.mTags == null || item.mTags.isEmpty()) {
                    continue; //该图片没打点
                }
                for (LabelInfo tag : item.mTags) {
                    if (TextUtils.equals(tag.mMomentId, moment.mMomentId)) {
                        isTagged = true;
                    }
                }
            }
            // isTagged is reset here because this is the only path on which it can be true.
            if (isTagged) { //打点了的
                isTagged = false; // reset;
                continue;
            }
            if (!TextUtils.isEmpty(moment.mMomentId)) {
                builder.append(moment.mMomentId);
                builder.append(",");
            }
        }

        // 删除最后一个","
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    // 显示更多菜单
    private void showMoreMenu() {
        // The popup view is inflated once and reused. Each opening refreshes the shelve label and
        // icon, the unread badge, the entry visibilities and the click handlers. The shelve text
        // reads as delist when the status is "1" and as list otherwise.
        if (menuPopup == null) {
            menuView = ((LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.c2c_moment_details_menu, null, false);
            menuPopup = new PopupWindow(menuView, DisplayUtils.dip2px(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final RelativeLayout rlMsg = (RelativeLayout) menuView.findViewById(R.id.rl_menu_message);
        RelativeLayout rlMud = (RelativeLayout) menuView.findViewById(R.id.rl_menu_shelve);
        RelativeLayout rlEdit = (RelativeLayout) menuView.findViewById(R.id.rl_menu_edit);
        RelativeLayout rlDelete = (RelativeLayout) menuView.findViewById(R.id.rl_menu_delete);
        RelativeLayout rlReport = (RelativeLayout) menuView.findViewById(R.id.rl_menu_report);
        RelativeLayout rlHome = (RelativeLayout) menuView.findViewById(R.id.rl_menu_home);
        RelativeLayout instraction = (RelativeLayout) menuView.findViewById(R.id.rl_menu_instraction);

        final TextView shelveText = (TextView) menuView.findViewById(R.id.tv_shelve);
        if (productDetail.mProduct != null) {
            int iconDrawableId = listIconRes;
            if (TextUtils.equals(productDetail.mProduct.mStatus, "1")) {
                shelveText.setText("下架");
                iconDrawableId = delistIconRes;
            } else {
                shelveText.setText("上架");
            }
            Drawable drawable = getResources().getDrawable(iconDrawableId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            shelveText.setCompoundDrawables(drawable, null, null, null);
        }

        msgCountText = (TextView) menuView.findViewById(R.id.tv_msg_num);
        updateMessageBadge();

        rlMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                openMessageCenter();
                menuPopup.dismiss();
            }
        });

        // For product moments, the owner gets the shelve entry and loses report, and also loses
        // edit when mMallType is 4; other viewers lose edit and delete. For other moments the
        // shelve entry is hidden. There the owner loses report, and also edit for isStatus3 and
        // isStatus2 moments, while other viewers lose edit and delete.
        if (C2cUtils.isStatus1(momentType) || C2cUtils.isStatus4(momentType)) {
            if (TextUtils.equals(productDetail.mUid, String.valueOf(AccountManager.getUserInfo().mUId))) {
                if (productDetail.mMallType == 4
                        && (C2cUtils.isStatus1(Integer.valueOf(productDetail.mType)) || C2cUtils.isStatus4(Integer.valueOf(productDetail.mType)))) {
                    rlEdit.setVisibility(View.GONE);
                }
                rlReport.setVisibility(View.GONE);
                rlMud.setVisibility(View.VISIBLE);
            } else {
                rlEdit.setVisibility(View.GONE);
                rlDelete.setVisibility(View.GONE);
            }
        } else {
            rlMud.setVisibility(View.GONE);
            if (TextUtils.equals(productDetail.mUid, String.valueOf(AccountManager.getUserInfo().mUId))) {
                if (C2cUtils.isStatus3(momentType) || C2cUtils.isStatus2(momentType)) {
                    rlEdit.setVisibility(View.GONE);
                }
                rlReport.setVisibility(View.GONE);
            } else {
                rlEdit.setVisibility(View.GONE);
                rlDelete.setVisibility(View.GONE);
            }
        }


        rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                editMoment();
                menuPopup.dismiss();
            }
        });

        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                showDeleteDialog();
                menuPopup.dismiss();
            }
        });

        rlReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                openReport();
                menuPopup.dismiss();
            }
        });

        rlHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                IntentUtils.startHome(mContext);
                menuPopup.dismiss();
            }
        });

        rlMud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                reshelveProduct();
                menuPopup.dismiss();
            }
        });

        // 宝贝描述
        instraction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                HBRouter.open((Context) C2CMomentDetailActivity.this, "http://c2cm.example/product_desc.html");
                menuPopup.dismiss();
            }
        });

        // Focusable and outside-touchable with a transparent background, so a tap outside closes
        // the popup. It is placed 12 dp from the right, below the status bar plus the toolbar
        // height.
        menuPopup.setFocusable(true);
        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        PopupWindowUtils.showAtLocation(C2CMomentDetailActivity.this, menuPopup, mToolBar, Gravity.TOP | Gravity.RIGHT, DisplayUtils.dip2px(C2CMomentDetailActivity.this, 12), DisplayUtils.getStatusBarHeight(C2CMomentDetailActivity.this) + mToolBar.getHeight());
        menuPopup.update();

    }

    private void openMessageCenter() {
        C2CNavigator.openMessage((Context) C2CMomentDetailActivity.this);
    }

    private void openMoreComments() {
        Intent intent = new Intent(this, C2CMoreCommentActivity.class);
        intent.putExtra("moment_id", momentId);
        intent.putExtra("type", momentType);
        IntentUtils.startActivity(this, intent);
    }

    // Counts above 99 show an ellipsis (for example 120), counts from 1 to 99 show the number, and
    // 0 or less hides the count.
    private void updateCommentCount(int commentCount) {
        if (commentCount > 0) {
            bottomCommentCount.setVisibility(View.VISIBLE);
            bottomCommentCount.setText(commentCount > 99 ? "···" : String.valueOf(commentCount));
        } else {
            bottomCommentCount.setVisibility(View.GONE);
        }
    }

    // Operate 2 is sent when the status is "1", and 1 otherwise. On success the callback flips the
    // local status, and the buy button follows.
    private void reshelveProduct() {
        finishRequest(reshelfRequest);
        reshelfRequest = new C2CShopManagerReshelfRequest();
        reshelfRequest.setItemId(String.valueOf(productDetail.mIid));
        reshelfRequest.setOperate(TextUtils.equals(productDetail.mProduct.mStatus, "1") ? 2 : 1);
        reshelfRequest.setSellerUid(String.valueOf(AccountManager.getUserInfo().mUId));
        reshelfRequest.setRequestListener(reshelfCallback);
        addRequestToQueue(reshelfRequest);
    }

    // Updates the popup badge once the popup has been built, and the action provider when one is
    // set.
    private void updateMessageBadge() {
        updateUnreadBadge(msgCountText);
        if (messageActionProvider != null) {
            messageActionProvider.updateUnReadMsgCount();
        }
    }

    // Sums the legacy message count and the unread IM conversations. For example, 150 shows "99+",
    // 7 shows "7", and 0 hides the badge. Logged-out users never see it.
    private static void updateUnreadBadge(TextView num) {
        if (num == null) {
            return;
        }

        if (AccountManager.isLoggedIn()) {
            int unreadCount = BadgeManager.getLegacyMessageCount() + ConversationDao.getInstant(AppGlobals.getApplication()).countAllUnreadCount();

            if (unreadCount > 99) {
                num.setVisibility(View.VISIBLE);
                num.setText("99+");
            } else if (unreadCount > 0 && unreadCount < 100) {
                num.setVisibility(View.VISIBLE);
                num.setText("" + unreadCount);
            } else {
                num.setVisibility(View.GONE);
            }
        } else {
            num.setVisibility(View.GONE);
        }
    }

    // 弹出失败对话框
    private void showAddCartFailedDialog(CommonData result) {
        // Builds a new dialog each time, using the response message. The add-again button
        // dismisses the dialog and calls addToCart, the look-again button and the close icon only
        // dismiss, and the link opens a web view with the configured shipping description link.
        final Dialog failedDialog = new Dialog(this, R.style.dialog_dim);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_addfailed_view, null);
        cancelIcon = (ImageView) view.findViewById(R.id.iv_cancel);
        failedTitleText = (TextView) view.findViewById(R.id.tv_failed_title);
        failedMessageText = (TextView) view.findViewById(R.id.tv_failed_message);
        changePositionText = (TextView) view.findViewById(R.id.tv_change_position);
        backCartText = (TextView) view.findViewById(R.id.tv_back_cart);
        goH5Text = (TextView) view.findViewById(R.id.tv_goh5);

        failedTitleText.setText("添加购物车失败");
        failedMessageText.setText(result.message);

        goH5Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                Intent intent = IntentHelper.getWebViewIntent(mContext);
                intent.putExtra("url", ConfigManager.getInstance().getShippingDescLink());
                intent.putExtra("title", "关于特定地区不发货");
                IntentUtils.startActivity(C2CMomentDetailActivity.this, intent);
            }
        });

        backCartText.setText("继续添加");
        backCartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                if (failedDialog.isShowing()) {
                    failedDialog.dismiss();
                }
                addToCart();
            }
        });

        changePositionText.setText("再看看");
        changePositionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                if (failedDialog.isShowing()) {
                    failedDialog.dismiss();
                }
            }
        });

        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                if (failedDialog.isShowing()) {
                    failedDialog.dismiss();
                }
            }
        });

        failedDialog.setContentView(view);

        if (!failedDialog.isShowing()) {
            failedDialog.show();
        }
    }

    // Current SKU choice and quantity, where skuId 0 means none is chosen. They are updated by
    // SkuSelectEvent and by the picker's onSkuChanged, sent with each add-to-cart request and
    // passed back into the picker.
    private int skuId = 0;
    private int num = 1;
    /**
     * 打开sku选择
     */
    private void openSkuPicker() {
        // Routes to the SKU action with momentId, adding skuId and num only when they are
        // non-zero; for example, skuId 0 and num 1 add only num=1. Nothing happens when mMomentId
        // is empty. The picker reports changes through onSkuChanged, which this screen treats as
        // an item put into the cart: it shows the go-to-cart layer and refreshes the badge.
        if (!TextUtils.isEmpty(productDetail.mMomentId)) {
            SkuRouter addCartEvent = (SkuRouter) ActionRouter.route("beibeiaction://bb/base/sku?momentId=" + productDetail.mMomentId
                    + (this.skuId == 0 ? "" : "&skuId=" + this.skuId) + (this.num == 0 ? "" : "&num=" + this.num));
            addCartEvent.loadSku(new SkuRouter.SkuStatusListener() {
                @Override
                public void onSkuReady() {
                }

                @Override
                public void onSkuChanged(int skuId, int num) {
                    showGoToCartAnimation();
                    addedToCart = true;
                    updateCartBadge();
                    C2CMomentDetailActivity.this.skuId = skuId;
                    C2CMomentDetailActivity.this.num = num;
                }
            });
        }
    }

    /**
     * 加入购物车
     */
    public void addToCart() {
        // Public entry point, also used by the add-again button of the failure dialog.
        requestAddToCart();
    }

    // Stops when a login redirect is needed and refuses the viewer's own product. Otherwise it
    // sends a new request only when none exists or the last one finished, so rapid taps don't add
    // twice. The request carries skuId, iid, num and a fresh retry key, and the callback's
    // onComplete closes the loading dialog.
    private void requestAddToCart() {
        if (TuanNavigator.redirectToLoginIfNeeded(this)) {
            return;
        }

        if (TextUtils.equals(productDetail.mUid, String.valueOf(AccountManager.getUserInfo().mUId))) {
            ToastUtils.show("抱歉，不能购买自己的商品");
        } else if (addProductRequest == null || addProductRequest.isFinished) {
            logOperation("buy");
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("type", "集市商品");
            eventMap.put("sku_id", skuId);
            analyse("圈儿商品详情页_选规格浮层_加入购物车_点击", eventMap);
            addProductRequest = new AddProductRequest();
            addProductRequest.setSkuId(skuId);
            addProductRequest.setId(iid);
            addProductRequest.setNum(num);
            addProductRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
            addProductRequest.setCheckShipping(false);
            addProductRequest.setRequestListener(addCartCallback);
            RequestSender.send(addProductRequest);
            showLoadingDialog(R.string.c2c_loading_message_process);
        }
    }

    // Tracks C2CDetailOperation with the page params plus the name of the button that was used.
    private void logOperation(String button) {
        Map<String, Object> pageParams = buildAnalyseParams();
        pageParams.put("operation_type", button);
        AnalyseManager.getInstance().clickEventWithData("C2CDetailOperation", pageParams);
    }

    // Builds the page name plus product_id for product moments or moment_id otherwise. A fresh map
    // is returned on each call, so callers may add keys to it.
    public Map<String, Object> buildAnalyseParams() {
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("page", getClass().getSimpleName());
        if (C2cUtils.isStatus1(momentType) || C2cUtils.isStatus4(momentType)) {
            pageParams.put("product_id", productDetail.mPid);
        } else {
            pageParams.put("moment_id", momentId);
        }
        return pageParams;
    }

    /**
     * 分享给朋友
     */
    @Override
    public void onShareDialogClick(int id) {
        // Captures the share view as a bitmap and keeps it in shareBitmap so onDestroy can recycle
        // it. It then shares the content, a page address built from momentId, the first image's
        // thumbnail and that bitmap.
        shareBitmap = AppUtils3.captureViewBitmap(this, shareDialog.getView());
        shareToPlatform(id,
                productDetail.mContent,
                "http://m.example/moment-detail.html?mid=" + momentId,
                firstImageUrl + ImageSizeConfig.THUMB,
                getResources().getString(R.string.c2c_app_wego_share_title),
                "",
                0,
                shareBitmap
        );
        super.onShareDialogClick(id);
    }

    // Builds the share view only once; later shares reuse it with the detail from the first call.
    public void initShareWidget() {
        if (shareDialog == null) {
            String shareUrl = "http://m.example/moment-detail.html?mid=" + momentId;
            shareDialog = new ShareImageView(this, new ShareImageView.ShareData(productDetail, shareUrl));
        }
    }

    // EventBus calls these handlers on the main thread while the activity is registered. A change
    // in unread count refreshes both badges.
    public void onEventMainThread(UnreadCountEvent event) {
        if (event != null) {
            updateMessageBadge();
        }
    }

    // Keeps the bottom comment count in step with the comment fragment.
    public void onEventMainThread(CommentCountEvent event) {
        if (event != null) {
            updateCommentCount(event.count);
        }
    }

    // Stores the chosen SKU and quantity. A non-zero id shows its props in quotes, and zero
    // restores the placeholder.
    public void onEventMainThread(SkuSelectEvent event) {
        skuId = event.sku.mSkuId;
        num = event.num;
        if (skuId != 0) {
            specificationText.setText(String.format("已选 \"%s\"", event.sku.mProps));
        } else {
            specificationText.setText("请选择 规格");
        }
    }

    // After login the detail is reloaded without scrolling to comments, so that state such as
    // isLiked comes from the logged-in request.
    public void onEventMainThread(LoginEvent loginEvent) {
        loadProductDetail(false);
    }

    // Clears focus from whichever view holds it when the screen stops.
    @Override
    protected void onStop() {
        super.onStop();
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
        }
    }

    // Recycles the share bitmap, unregisters from EventBus, cancels toasts and removes both
    // handler messages, so neither the hide animation nor the add-to-cart retry runs after
    // destruction.
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }

        EventBus.getDefault().unregister(this);
        ToastUtils.cancelToast();
        handler.removeMessages(1000);
        handler.removeMessages(1003);
    }

    // Records whether this load may scroll to comments, finishes and drops any running detail
    // request, then queues a new one for the numeric id and sets the empty view to fetching.
    private void loadProductDetail(boolean shouldScrollToComment) {
        this.shouldScrollToComment = shouldScrollToComment;
        if (detailRequest != null) {
            detailRequest.finish();
            detailRequest = null;
        }

        detailRequest = new ProductDetailRequest().setMomentId(Integer.valueOf(momentId));
        detailRequest.setRequestListener(detailCallback);
        addRequestToQueue(detailRequest);
        emptyView.resetAsFetching();
    }

    // Wraps the id in an Ads item inside an AdsLoadedEvent named C2CDeleteMomentEvent, so
    // receivers of ad events get the deleted id in Ads.data.
    private void notifyMomentDeleted(String momentId) {
        List<Ads> ads = new ArrayList<>();
        Ads ad = new Ads();
        ad.data = momentId;
        ads.add(ad);
        EventBus.getDefault().post(new AdsLoadedEvent(0, ads, "C2CDeleteMomentEvent"));
    }

    // Applies the same layout switch as onResume, driven by the new configuration. Landscape
    // disables scrolling, hides the toolbar and zeroes the scroll view's top margin, and portrait
    // or any other value restores them.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int screenOrientationMode = newConfig.orientation;
        switch (screenOrientationMode) {
            case Configuration.ORIENTATION_LANDSCAPE:
                scrollView.setScrollingEnabled(false);
                mToolBar.setVisibility(View.GONE);
                if (scrollView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams)scrollView.getLayoutParams()).topMargin = 0;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
            default:
                scrollView.setScrollingEnabled(true);
                mToolBar.setVisibility(View.VISIBLE);
                if (scrollView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams)scrollView.getLayoutParams()).topMargin = mToolBar.getHeight();
                }
                break;
        }
    }

    // In landscape, back first requests portrait and stays on the screen. Only in portrait,
    // unspecified or any other mode does back leave through the base class.
    @Override
    public void onBackPressed() {
        int screenOrientationMode = PlayerScreenUtils.getScreenOrientation(C2CMomentDetailActivity.this);
        switch (screenOrientationMode) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: // 0
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:  // 8
                C2CMomentDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED: //-1
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: //1
            default:
                super.onBackPressed();
                return;
        }
    }

    // Gives the comment fragment the bottom input only for non-product moments; isStatus1 and
    // isStatus4 moments return null.
    @Override
    public EditText provideEditText() {
        return (C2cUtils.isStatus1(momentType) || C2cUtils.isStatus4(momentType)) ? null : bottomEditText;
    }
}
