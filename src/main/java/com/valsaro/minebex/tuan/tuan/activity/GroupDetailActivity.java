/*
 * Shows one group-buy item. It loads the item detail by id, then the user's group status, and uses
 * the two results to drive the product header, a live countdown, a member grid and a bottom action
 * bar. Each bottom-bar button carries its label as a tag, and one click listener dispatches on
 * that tag to start a group, join by token, share, collect or open a SKU picker. The SKU picker is
 * built once from the item's SKU kinds and cross-filters values by stock; a complete selection
 * becomes an add-to-cart request. Most request fields block a resend while the previous request of
 * that kind is still in flight. A timer ticking roughly every 99 ms redraws the remaining time and
 * reloads the group status when it runs out.
 */
package com.valsaro.minebex.tuan.tuan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.channel.ShareHandlerFactory;
import com.minebex.common.share.view.ShareDialog;
import com.minebex.log.Logger;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionRequest;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.interfaces.ProductPageView;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.model.BackToTopViewEvent;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.model.ScrollToTopEvent;
import com.valsaro.minebex.model.SizeItem;
import com.valsaro.minebex.model.net.request.AddProductRequest;
import com.valsaro.minebex.model.net.request.GetItemDetailRequest;
import com.valsaro.minebex.model.net.request.GetItemSKURequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.support.CountDownTimer2;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.utils.ClipboardUtils;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.tuan.limit.TuanBuyUserAdapter;
import com.valsaro.minebex.tuan.tuan.tuanbuy.model.TuanBuyInfo;
import com.valsaro.minebex.tuan.tuan.tuanbuy.model.TuanBuyResult;
import com.valsaro.minebex.tuan.tuan.tuanbuy.model.TuanBuyShare;
import com.valsaro.minebex.tuan.tuan.tuanbuy.request.TuanBuyCreateRequest;
import com.valsaro.minebex.tuan.tuan.tuanbuy.request.TuanBuyInfoRequest;
import com.valsaro.minebex.tuan.tuan.tuanbuy.request.TuanBuyJoinRequest;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.SkuTextStyle;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.utils.ItemFavoriteChecker;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.OverScrollableScrollView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SkuPropertyViewGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * The router annotation lists the two route names that open this screen; both must keep delivering
 * an item id under the "iid" extra that onCreate reads.
 */
@Router(value = {"group_detail", "bb/tuan/group_detail"}, transfer = "data=>iid", bundleName = "TuanLimit")
@PageTrack
public class GroupDetailActivity extends BaseSwipeBackActivity implements ActionCallback {

    // Last group-creation request. createGroup only builds a new one when this is null or
    // finished, so repeated taps while a request is pending are dropped.
    private TuanBuyCreateRequest TuanBuyCreateRequest;
    // Share payload copied from the last TuanBuyInfo passed to showShareDialog; onShareDialogClick
    // reads it later and does nothing while it is null.
    private TuanBuyShare shareInfo;
    // Current group-status request; loadTuanBuyInfo skips a new load while this one is unfinished,
    // so a call from onResume can be swallowed by one already in flight.
    private TuanBuyInfoRequest tuanBuyInfoRequest;
    // Set to "h5" in onCreate when the launching intent carries a token. updateBottomBar compares
    // against this value to open the token or share dialog automatically.
    private String tokenSource;

    // Set to 1 after a successful add-collect response and to 0 after a successful cancel in
    // onSuccess.
    protected int collectState = 0;// 记录收藏状态
    // Formatted group price kept from the item-detail response so initSkuDialog can show it in the
    // SKU picker; it stays null until loadItemDetail succeeds.
    private String groupPriceText;

    // Loaded item detail; null until loadItemDetail succeeds, and many methods below read it
    // without checking, so they must only run after that point.
    private ItemDetail itemDetail;
    // Latest group status, stored by updateTuanInfo only when itemDetail is already loaded; the
    // share buttons pass it to showShareDialog.
    private TuanBuyInfo tuanBuyInfo;
    // Group token from the launching intent, used to prefill the join dialog when the status says
    // the user has no group yet.
    private String token;
    private AddProductRequest addProductRequest;
    private GetItemSKURequest skuRequest;
    private Dialog infoDialog;
    private Dialog tokenDialog;
    private Dialog skuDialog;
    private TuanBuyJoinRequest joinRequest;
    private GridView usersGrid;
    private EmptyView emptyView;
    private ViewPager productPager;
    // Item id parsed from the "iid" extra; 0 means none was given, and both loadItemDetail and
    // onResume skip their requests in that case.
    private int itemId;
    private TextView cartCountView;
    private TextView timeTipView;
    private TextView groupTipView;
    private TextView joinCountView;
    private View backTopView;
    private TextView remainTimeView;
    private FrameLayout cartContainer;
    private TextView numberLabelView;
    private TextView groupLabelView;
    // When true, the "go to product detail" row closes this screen instead of opening a new detail
    // page, so the user returns to the page that launched it.
    private boolean fromProductDetail;

    private GetItemDetailRequest itemDetailRequest;

    // Reads the extras only after initViews, because loadItemDetail and its callbacks write into
    // the views. The id is turned into a string before parsing, so an Integer or a String extra
    // both work; a non-numeric value throws NumberFormatException.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.tuan_activity_group_detail);
        // The isRegistered check keeps a second register call from throwing if the activity is
        // already subscribed to the event bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle.get("iid") != null) {
            itemId = Integer.parseInt(bundle.get("iid") + "");
        }

        token = getIntent().getStringExtra("token");
        if (!TextUtils.isEmpty(token)) {
            tokenSource = "h5";
        }
        fromProductDetail = getIntent().getBooleanExtra("fromProductDetail", false);
        loadItemDetail(itemId);
    }

    // Each time the screen returns to the foreground, it reloads the group status (only when
    // logged in and an item id is known) so changes made elsewhere appear. It also refreshes the
    // cart badge from the shared badge counts.
    @Override
    protected void onResume() {
        super.onResume();
        if (AccountManager.isLoggedIn()) {
            if (itemId != 0) {
                loadTuanBuyInfo(null, itemId, false);
            }
        }
        MessageBadge messageBadge = BadgeManager.getMessageBadge();
        if (messageBadge != null) {
            if (messageBadge.mCartNumber > 0) {
                cartCountView.setText(String.valueOf(messageBadge.mCartNumber));
                cartCountView.setVisibility(View.VISIBLE);
            } else {
                cartCountView.setVisibility(View.GONE);
            }
        }
    }

    // Stops the countdown timer and closes the token dialog and size popup so none of them
    // outlives the activity. It then unsubscribes from the event bus, which mirrors the
    // registration done in onCreate.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdown();
        if (tokenDialog != null && tokenDialog.isShowing()) {
            tokenDialog.dismiss();
        }
        dismissSizePopup();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // Binds the fixed views and their listeners. The cart button opens the cart only when the
    // login check does not redirect. The single-page product pager gets its adapter here, and its
    // height is fixed once layout has run.
    private void initViews() {
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        cartCountView = (TextView) findViewById(R.id.tv_cart_count);
        FrameLayout cartLay = (FrameLayout) findViewById(R.id.fl_cart);

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                finish();
            }
        });
        cartLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                if (!TuanNavigator.redirectToLoginIfNeeded(GroupDetailActivity.this)) {
                    Intent intent = TuanNavigator.getCartIntent();
                    TuanNavigator.startActivityWithAnim(GroupDetailActivity.this, intent);
                }
            }
        });
        productPager = (ViewPager) findViewById(R.id.vp_product_container);
        productPager.setAdapter(new ProductPagerAdapter(this.getSupportFragmentManager()));
        // itemDetail is still null at this point, so this call has no effect; the load that
        // matters runs after the item detail arrives.
        refreshDescription();

        timeTipView = (TextView) findViewById(R.id.tv_time_tip);
        usersGrid = (GridView) findViewById(R.id.grid_users);
        groupTipView = (TextView) findViewById(R.id.tv_group_tip);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar_container);
        joinCountView = (TextView) findViewById(R.id.tv_join_group_count);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();

        scrollView = (OverScrollableScrollView) findViewById(R.id.scroller);
        backTopView = findViewById(R.id.img_back_top);
        backTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                scrollToTop();
            }
        });
        remainTimeView = (TextView) findViewById(R.id.tv_remain_time);
        cartContainer = (FrameLayout) findViewById(R.id.fl_cart_container);

        // 让商品详情的 ViewPager 高度与滚动容器的高度一致
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int measuredHeight = scrollView.getHeight();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        measuredHeight);
                productPager.setLayoutParams(layoutParams);
            }
        });

        numberLabelView = (TextView) findViewById(R.id.tv_number_label);
        groupLabelView = (TextView) findViewById(R.id.tv_group_label);
        numberLabelView.setTypeface(DisplayUtils.getTypeface(getResources(), 2));
        groupLabelView.setTypeface(DisplayUtils.getTypeface(getResources(), 1));
    }

    // Sends the detail request only for a nonzero id. On success it fills the header, price and
    // rule views, then runs the rest of the load chain in a fixed order: group status, countdown,
    // stock refresh and description. All of these read itemDetail, so the field must be set first.
    // On error it shows the retry page.
    private void loadItemDetail(final int iid) {
        RequestListener<ItemDetail> listener = new RequestListener<ItemDetail>() {
            @Override
            public void onComplete() {
                // Runs after success or error. When logged in and notices are enabled for this
                // item id, it posts an empty ItemDetail on the event bus for any subscriber.
                if (AccountManager.isLoggedIn()) {
                    if (TuanUtils.isNoticeEnabledFor(itemId + "")) {
                        ItemDetail itemDetail = new ItemDetail();
                        EventBus.getDefault().post(itemDetail);
                    }
                }
            }

            @Override
            public void onSuccess(final ItemDetail item) {
                // The empty view stays visible until updateTuanInfo hides it. loadTuanBuyInfo uses
                // that visibility to decide whether to show its own loading dialog.
                emptyView.setVisibility(View.VISIBLE);
                itemDetail = item;
                TextView title = (TextView) findViewById(R.id.tv_title);
                title.setText(item.mTitle);
                productImage = (ImageView) findViewById(R.id.img_product);
                if (GroupDetailActivity.this != null) {
                    ImageLoader.with(GroupDetailActivity.this).load(item.mMainImg).centerCrop().into(productImage);
                }
                TextView ruleView = (TextView) findViewById(R.id.tv_rule);
                ruleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        Intent intent = IntentHelper.getWebViewIntent(GroupDetailActivity.this);
                        intent.putExtra("url", item.item_group.rule_url);
                        intent.putExtra("display_share", false);
                        intent.putExtra("title", "规则说明");
                        IntentUtils.startActivity(GroupDetailActivity.this, intent);
                    }
                });
                PriceTextView priceTextView = (PriceTextView) findViewById(R.id.tv_price);
                // The regular price and the group price are both formatted with
                // DisplayUtils.formatPrice using the factor 100. The price views get the raw
                // value, and the labels get the formatted text.
                String text = "￥" + DisplayUtils.formatPrice(item.mPrice, 100);
                priceTextView.setPriceText(item.mPrice);
                TextView priceTextLabel = (TextView) findViewById(R.id.tv_price_label);
                priceTextLabel.setText("贝贝特卖价" + text);

                TextView shortMessage = (TextView) findViewById(R.id.tv_short_message);
                shortMessage.setText(item.item_group.mShotMessage);

                RelativeLayout goToProductDetailLay = (RelativeLayout) findViewById(R.id.rl_go_to_product_detail);
                goToProductDetailLay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        if (fromProductDetail) {
                            finish();
                        } else {
                            TuanNavigator.openItemDetail(GroupDetailActivity.this, itemId);
                        }
                    }
                });

                PriceTextView groupPriceTextView = (PriceTextView) findViewById(R.id.tv_group_price);
                groupPriceText = "￥" + DisplayUtils.formatPrice(item.item_group.group_price, 100);
                groupPriceTextView.setPriceText(item.item_group.group_price);

                // Order matters: countdown, stock refresh and description all read the itemDetail
                // just stored, and the group status needs it to build the bottom bar.
                loadTuanBuyInfo(null, itemId, false);
                refreshCountdown();
                loadStockIfOnSale();
                refreshDescription();
            }

            @Override
            public void onError(Exception e) {
                showEmptyRetry();
                handleException(e);
            }
        };

        if (iid != 0) {
            itemDetailRequest = new GetItemDetailRequest().setId(iid + "");
            itemDetailRequest.setRequestListener(listener);
            addRequestToQueue(itemDetailRequest);
        }
    }

    // Finds the pager's only fragment by the tag built from the pager id and item id 0. Once both
    // the fragment and the detail exist, it hands the fragment the detail HTML with
    // ADVANTAGE_IMAGE appended.
    public void refreshDescription() {
        String tag = DisplayUtils.makeFragmentName(R.id.vp_product_container, 0L);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (itemDetail != null && fragment != null && fragment instanceof ProductPageView) {
            ((ProductPageView) fragment).loadDetail(itemDetail.mDetail + ADVANTAGE_IMAGE);
        }
    }

    // An iid of 0 loads status by the group token (used right after creating a group); any other
    // iid loads by item. The loading dialog appears only once the empty view is gone, so the first
    // load relies on the empty view's fetching state instead. With isPostEvent true, the share
    // dialog opens as soon as the status arrives.
    private void loadTuanBuyInfo(String token, int iid, final boolean isPostEvent) {
        if (tuanBuyInfoRequest == null || tuanBuyInfoRequest.isFinished) {
            if (emptyView.getVisibility() == View.GONE) {
                showLoadingDialog(R.string.loading_message_process, true);
            }
            if (iid == 0) {
                tuanBuyInfoRequest = new TuanBuyInfoRequest(token);
            } else {
                tuanBuyInfoRequest = new TuanBuyInfoRequest(iid);
            }
            tuanBuyInfoRequest.setRequestListener(new RequestListener<TuanBuyInfo>() {
                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess(TuanBuyInfo TuanBuyInfo) {
                    updateTuanInfo(TuanBuyInfo);
                    if (isPostEvent) {
                        showShareDialog(TuanBuyInfo, 0);
                    }
                }

                @Override
                public void onError(Exception e) {
                    showEmptyRetry();
                    handleException(e);
                }
            });
            addRequestToQueue(tuanBuyInfoRequest);
        }
    }

    // Hides the empty view and sets the headline text. The rest runs only once itemDetail exists.
    // Before the sale starts it shows a fixed invite line. After the start, an empty member list
    // shows a join count with 12 dp image margins, and a non-empty list shows the member grid with
    // 26 dp top and bottom margins. min_population falls back to 0 when the item has no group
    // data.
    private void updateTuanInfo(TuanBuyInfo info) {
        emptyView.setVisibility(View.GONE);
        // 本场顶部说明布局
        groupTipView.setText(info.mTitleDetail);
        if (itemDetail != null) {
            int min = itemDetail.item_group != null ? itemDetail.item_group.min_population : 0;
            tuanBuyInfo = info;
            updateBottomBar(info);
            if (TimeUtils.elapsedSince(itemDetail.mBeginTime) < 0) {
                joinCountView.setText("新鲜特卖，等你来组");
                joinCountView.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) productImage.getLayoutParams();
                if (info.group_users.size() == 0) {
                    layoutParams.setMargins(DisplayUtils.dip2px(AppGlobals.getApplication(), 12.0F),
                            DisplayUtils.dip2px(AppGlobals.getApplication(), 12.0F), 0,
                            DisplayUtils.dip2px(AppGlobals.getApplication(), 12.0F));
                    joinCountView.setVisibility(View.VISIBLE);
                    usersGrid.setVisibility(View.GONE);
                    if (info.mAllUserCount == 0) {
                        joinCountView.setText("新鲜特卖，等你来组");
                    } else {
                        joinCountView.setText("已有" + info.mAllUserCount + "人组团");
                    }
                } else {
                    layoutParams.setMargins(DisplayUtils.dip2px(AppGlobals.getApplication(), 12.0F),
                            DisplayUtils.dip2px(AppGlobals.getApplication(), 26.0F), 0,
                            DisplayUtils.dip2px(AppGlobals.getApplication(), 26.0F));
                    joinCountView.setVisibility(View.GONE);
                    usersGrid.setVisibility(View.VISIBLE);
                    usersGrid.setAdapter(new TuanBuyUserAdapter(this, info.group_users, min));
                }
                productImage.setLayoutParams(layoutParams);
            }
        }
    }

    // Child 0 of the bar is kept, and every later button is removed before new ones are added.
    // Checks run in this order: sale not started shows collect or collected; no SKU or zero stock
    // shows sold out; otherwise the status code picks the buttons. For example, status -1 adds
    // join-by-token and start-group buttons, and status 1 adds share-again and buy-now. Any other
    // code adds nothing.
    private void updateBottomBar(TuanBuyInfo info) {
        if (bottomBar.getChildCount() > 1) {
            bottomBar.removeViews(1, bottomBar.getChildCount() - 1);
        }
        if (TimeUtils.elapsedSince(itemDetail.mBeginTime) < 0) {
            if (CollectionCache.isProductCollected(AppGlobals.getApplication(), itemDetail.pId)) {
                bottomBar.addView(createBottomButton("已收藏", AppGlobals.getApplication().getResources()
                        .getColor(R.color.color_2ccc8c), 0));
            } else {
                bottomBar.addView(createBottomButton("收藏", AppGlobals.getApplication().getResources()
                        .getColor(R.color.color_2ccc8c), 0));
            }
        } else if (itemDetail.mSKU == null || itemDetail.mSKU.getStock() == 0) {
            bottomBar.addView(createBottomButton("已抢光", AppGlobals.getApplication().getResources()
                    .getColor(R.color.bg_coupon_unavalible), 0));
        } else {
            switch (info.status) {
                case -2:
                    if (!TextUtils.isEmpty(info.message)) {
                        ToastUtils.show(info.message);
                    }
                    bottomBar.addView(createBottomButton("被挤爆，稍后再试", AppGlobals.getApplication().getResources()
                            .getColor(R.color.bg_coupon_unavalible), 0));
                    break;
                case -1:// 未创建团，或未参团
                    bottomBar.addView(createBottomButton("输口令参团", AppGlobals.getApplication().getResources()
                            .getColor(R.color.color_2ccc8c), 1));
                    bottomBar.addView(createBottomButton("我要组团", AppGlobals.getApplication().getResources()
                            .getColor(R.color.bg_red), 1));
                    // A token that came with the launching intent makes the join dialog open by
                    // itself, prefilled with that token, once the status says the user has not
                    // joined.
                    if (TextUtils.equals("h5", tokenSource)) {
                        if (!TuanNavigator.redirectToLoginIfNeeded(GroupDetailActivity.this)) {
                            showTokenDialog(token,itemDetail.item_group.rule_url);
                        }
                    }
                    break;
                case 0:// 组团活动创建成功，等待团员参团
                    bottomBar.addView(createBottomButton("喊人参团", AppGlobals.getApplication().getResources()
                            .getColor(R.color.color_2ccc8c), 0));
                    if (TextUtils.equals("h5", tokenSource)) {
                        showShareDialog(tuanBuyInfo, 0);
                    }
                    break;
                case 1://团员需要购买
                    bottomBar.addView(createBottomButton("继续分享", AppGlobals.getApplication().getResources()
                            .getColor(R.color.color_2ccc8c), 1));
                    bottomBar.addView(createBottomButton("立即购买", AppGlobals.getApplication().getResources()
                            .getColor(R.color.bg_red), 1));
                    if (TextUtils.equals("h5", tokenSource)) {
                        if (!TuanNavigator.redirectToLoginIfNeeded(GroupDetailActivity.this)) {
                            showShareDialog(tuanBuyInfo, 0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // The label doubles as the view tag that tagClickListener switches on, so a changed label must
    // be matched there. Buttons share the bar with weight 1. With gravity 0 the cart container
    // also gets weight 1, giving it an equal share of the bar when a single wide button is shown.
    private ViewGroup createBottomButton(String s, int bg, int gravity) {
        ViewGroup button = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.tuan_bottombar_group, null);
        TextView buttonTxt = (TextView) button.findViewById(R.id.tv_group_button);
        button.setBackgroundColor(bg);
        buttonTxt.setText(s);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        if (gravity == 0) {
            cartContainer.setLayoutParams(layoutParams);
        }

        // Only the two collect labels get a left icon; setBounds is needed because
        // setCompoundDrawables draws nothing for a drawable with empty bounds.
        if (TextUtils.equals("收藏", s)) {
            Drawable leftDrawable = AppGlobals.getApplication().getResources().getDrawable(R.drawable.tuan_ic_btn_none_collection);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            buttonTxt.setCompoundDrawables(leftDrawable, null, null, null);
            buttonTxt.setCompoundDrawablePadding(10);
        } else if (TextUtils.equals("已收藏", s)) {
            Drawable leftDrawable = AppGlobals.getApplication().getResources().getDrawable(R.drawable.tuan_ic_btn_collection);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            buttonTxt.setCompoundDrawables(leftDrawable, null, null, null);
            buttonTxt.setCompoundDrawablePadding(10);
        }
        button.setLayoutParams(layoutParams);
        button.setTag(s);
        button.setOnClickListener(tagClickListener);
        return button;
    }

    // Dispatches on the exact label string stored as the tag by createBottomButton. Collect,
    // cancel-collect, start-group and join-by-token first pass the login check; buy-now and the
    // two share labels do not. Unknown tags are ignored.
    View.OnClickListener tagClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.log("View onClick eventinject:" + v);
            String tag = (String) v.getTag();
            switch (tag) {
                case "收藏":
                    if (!TuanNavigator.redirectToLoginIfNeeded(GroupDetailActivity.this)) {
                        addCollect();
                    }
                    break;
                case "已收藏":
                    if (!TuanNavigator.redirectToLoginIfNeeded(GroupDetailActivity.this)) {
                        cancelCollect();
                    }
                    break;
                case "立即购买":
                    showSkuDialog();
                    break;
                case "我要组团":
                    if (!TuanNavigator.redirectToLoginIfNeeded(GroupDetailActivity.this)) {
                        createGroup(itemDetail.mId);
                    }
                    break;
                case "继续分享":
                    showShareDialog(tuanBuyInfo, 0);
                    break;
                case "喊人参团":
                    showShareDialog(tuanBuyInfo, 0);
                    break;
                case "输口令参团":
                    if (!TuanNavigator.redirectToLoginIfNeeded(GroupDetailActivity.this)) {
                        showTokenDialog("",itemDetail.item_group.rule_url);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // Shared by the token dialog's rule link, close icon and confirm button, told apart by view
    // id. The rule link's URL travels in its tag. Confirm trims the input, refuses an empty token
    // with a toast, and otherwise sends the join request and closes the dialog.
    private View.OnClickListener actionClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.log("View onClick eventinject:" + v);
            int id = v.getId();
            if (id == R.id.tv_bt_intro) {
                String url = (String) v.getTag();
                Intent intent = IntentHelper.getWebViewIntent(GroupDetailActivity.this);
                intent.putExtra("url", url);
                intent.putExtra("display_share", false);
                intent.putExtra("title", "规则说明");
                IntentUtils.startActivity(GroupDetailActivity.this, intent);
            } else if (id == R.id.iv_cancel) {
                if (tokenDialog != null && tokenDialog.isShowing()) {
                    tokenDialog.dismiss();
                }
            } else if (id == R.id.b_sure && tokenDialog != null) {
                EditText et = ((EditText) tokenDialog.findViewById(R.id.et_token));
                String str = et.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    ToastUtils.show("当前输入口令为空");
                } else {
                    joinGroupByToken(str);
                    if (tokenDialog != null && tokenDialog.isShowing()) {
                        tokenDialog.dismiss();
                    }
                }
            }
        }
    };


    /**
     * 输入团购口令参团的对话框
     */
    private void showTokenDialog(String text, final String url) {
        // A showing dialog is dismissed and rebuilt on every call, so there is never more than
        // one. The rule link is hidden when the URL is empty, and any prefill text puts the cursor
        // at its end. Width is four fifths of the screen, for example 864 px on a 1080 px screen.
        if (tokenDialog != null && tokenDialog.isShowing()) {
            tokenDialog.dismiss();
            tokenDialog = null;
        }

        tokenDialog = new Dialog(this, R.style.dialog_dim);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.tuan_dialog_join, null);
        View txtView = layout.findViewById(R.id.tv_bt_intro);
        if (TextUtils.isEmpty(url)) {
            txtView.setVisibility(View.GONE);
        } else {
            txtView.setVisibility(View.VISIBLE);
            txtView.setTag(url);
            txtView.setOnClickListener(actionClickListener);
        }

        if (!TextUtils.isEmpty(text)) {
            ((EditText) layout.findViewById(R.id.et_token)).setText(text);
            ((EditText) layout.findViewById(R.id.et_token)).setSelection(text.length());
        }
        layout.findViewById(R.id.b_sure).setOnClickListener(actionClickListener);
        layout.findViewById(R.id.iv_cancel).setOnClickListener(actionClickListener);
        int width = DisplayUtils.getScreenWidth(GroupDetailActivity.this) * 4 / 5;
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        tokenDialog.setContentView(layout, params);
        tokenDialog.setCanceledOnTouchOutside(false);

        tokenDialog.show();
    }

    /**
     * 显示加载失败的重试页
     */
    private void showEmptyRetry() {
        // Switches the empty view to its failed state; tapping it only switches the view back to
        // the fetching state.
        emptyView.resetAsFailed(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                emptyView.resetAsFetching();
            }
        });
    }

    /****
     * 发起组团
     */
    private void createGroup(int mId) {
        // On a successful create, the returned data is used as a token for loadTuanBuyInfo (iid 0,
        // isPostEvent true), so the new group's share dialog opens right away. A failed result
        // shows the server message as a toast.
        if (TuanBuyCreateRequest == null || TuanBuyCreateRequest.isFinished) {
            showLoadingDialog(R.string.loading_message_process, true);
            TuanBuyCreateRequest = new TuanBuyCreateRequest(mId);
            TuanBuyCreateRequest.setRequestListener(new RequestListener<TuanBuyResult>() {
                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess(TuanBuyResult result) {
                    if (result.success) {
                        loadTuanBuyInfo(result.data, 0, true);
                    } else {
                        ToastUtils.show(result.message);
                    }
                }

                @Override
                public void onError(Exception e) {
                    handleException(e);
                }
            });
            addRequestToQueue(TuanBuyCreateRequest);
        }
    }

    /****
     * 通过口令参团
     */
    private void joinGroupByToken(String token) {
        // On success it reloads the status by item id. On a failed result with a message, the
        // message is written into the token dialog's message view and also shown as a toast, but
        // only while a token dialog object exists.
        if (joinRequest == null || joinRequest.isFinished) {
            showLoadingDialog(R.string.loading_message_process, true);
            joinRequest = new TuanBuyJoinRequest(token);
            joinRequest.setRequestListener(new RequestListener<TuanBuyResult>() {
                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess(TuanBuyResult result) {
                    if (result.success) {
                        loadTuanBuyInfo(null, itemId, false);
                    } else {
                        if (!TextUtils.isEmpty(result.message)) {
                            if (tokenDialog != null) {
                                TextView errorMsgView = (TextView) tokenDialog.findViewById(R.id.tv_message);
                                errorMsgView.setVisibility(View.VISIBLE);
                                errorMsgView.setText(result.message);
                                ToastUtils.show(result.message);
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    handleException(e);
                }
            });
            addRequestToQueue(joinRequest);
        }
    }

    /**
     * 团购分享弹窗
     */
    private void showShareDialog(final TuanBuyInfo tuanBuy, int status) {
        // A null status does nothing. Otherwise it replaces any showing share dialog, keeps
        // share_info for onShareDialogClick, shows the token, and shows the promotion line only
        // when it is non-empty. A long press on the token row copies a non-empty token to the
        // clipboard. Returning false leaves the long click unconsumed.
        if (tuanBuy != null) {
            if (infoDialog != null && infoDialog.isShowing()) {
                infoDialog.dismiss();
                infoDialog = null;
            }
            shareInfo = tuanBuy.share_info;
            infoDialog = new Dialog(this, R.style.dialog_dim);
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.tuan_dialog_info, null);

            TextView tokenView = (TextView) layout.findViewById(R.id.tv_token);
            tokenView.setText(tuanBuy.token);
            layout.findViewById(R.id.ll_token).setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!TextUtils.isEmpty(tuanBuy.token)) {
                        ClipboardUtils.copyToClipboard(getApplicationContext(), tuanBuy.token, tuanBuy.token);
                        ToastUtils.show(R.string.tip_info_been_copied_to_clipboard);
                    }
                    return false;
                }
            });

            TextView promotionView = (TextView) layout.findViewById(R.id.tv_message);

            GridView shareGrid = (GridView) layout.findViewById(R.id.grid_share);
            String availableShareType = shareInfo.share_platform;

            if (!TextUtils.isEmpty(tuanBuy.promotion_tip)) {
                promotionView.setVisibility(View.VISIBLE);
                promotionView.setText(tuanBuy.promotion_tip);
            }

            shareGrid.setVisibility(View.VISIBLE);
            ShareDialog shareGridPresenter = new ShareDialog();
            // Chooses "weixin_timeline" when ShareHandlerFactory.isWeChatAvailable is true. Otherwise it
            // uses "qq_qzone" when isQqShareAvailable is true, and falls back to the server's
            // share_platform.
            shareGridPresenter.setup(shareGrid, ShareHandlerFactory.isWeChatAvailable(getApplicationContext()) ? "weixin_timeline"
                            : (isQqShareAvailable(this) ? "qq_qzone" : availableShareType),
                    this);

            layout.findViewById(R.id.iv_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    if (infoDialog != null && infoDialog.isShowing()) {
                        infoDialog.dismiss();
                    }
                }
            });

            // Same four-fifths-of-screen width and no outside-touch cancel as the token dialog, so
            // only the close icon or back dismisses it.
            int width = DisplayUtils.getScreenWidth(this) * 4 / 5;
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            infoDialog.setContentView(layout, params);
            infoDialog.setCanceledOnTouchOutside(false);

            infoDialog.show();
        }

    }

    // True only when the package is installed, meaning getAppVersion returns a version name, and
    // isQqVersionSupported accepts that version.
    private boolean isQqShareAvailable(Activity context) {
        String qqVersion = getAppVersion(context, "com.tencent.mobileqq");
        return !(qqVersion == null || !isQqVersionSupported(context));
    }

    /**
     * 获取指定包名的版本号
     */
    private static String getAppVersion(Context mContext, String pckName) {
        // Returns null when the package is not installed, because NameNotFoundException is caught
        // and the initial null is kept.
        PackageManager pm = mContext.getPackageManager();
        String versionName = null;
        try {
            versionName = pm.getPackageInfo(pckName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 版本号比对 "4.1.0" <= v
     */
    private static boolean isQqVersionSupported(Context context) {
        // Compares the first two dot-separated parts of the version name against 4.1. For example,
        // "4.1.0" gives major 4 and minor 1, so it passes; "4.0.9" fails; "5.0" passes on major
        // alone. A name with no minor part, or a non-numeric part, throws inside the try and
        // leaves the result false.
        boolean isSupported = false;

        PackageInfo qqPI = null;
        try {
            qqPI = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (qqPI != null) {
            String qqVersionStr = qqPI.versionName;
            int dotIndex = -1;
            int qqVersion;
            try {
                String[] qqVersionArr = qqVersionStr.split("\\.");
                dotIndex = Integer.parseInt(qqVersionArr[0]);
                qqVersion = dotIndex;
                dotIndex = Integer.parseInt(qqVersionArr[1]);
                if ((qqVersion > 4) || (qqVersion == 4 && dotIndex >= 1)) {
                    isSupported = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSupported;
    }

    // Fades the button in over 300 ms, and only when it is currently GONE, so repeated show events
    // do not restart the animation.
    public void showBackTop() {
        if (backTopView.getVisibility() == View.GONE) {
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(300);
            backTopView.setVisibility(View.VISIBLE);
            backTopView.startAnimation(animation);
        }
    }

    public void hideBackTop() {
        if (backTopView.getVisibility() == View.VISIBLE) {
            backTopView.setVisibility(View.GONE);
        }
    }

    // Hides the button, scrolls the outer view to the top and posts a ScrollToTopEvent tagged with
    // this activity's hash code, so only components tied to this instance react.
    private void scrollToTop() {
        backTopView.setVisibility(View.GONE);
        scrollView.smoothScrollTo(0, 0);
        EventBus.getDefault().post(new ScrollToTopEvent(this.hashCode()));
    }

    // Views inside the reusable SKU picker layout, assigned once by initSkuDialog and reused by
    // every later dialog.
    private CustomImageView skuImageView;
    private TextView skuTipView;
    private TextView skuSureView;
    private TextView groupPriceView;

    private View skuDialogView;
    // Header product image, assigned when the detail loads; updateTuanInfo changes its margins, so
    // the detail must load first.
    private ImageView productImage;

    // Builds a new Dialog only when none is showing, but reuses the same picker view. The cancel
    // listener detaches that view from its parent, because a view with a parent cannot be set as
    // content of the next Dialog. The dialog is pinned to the bottom, full screen width and 380 dp
    // tall.
    private void showSkuDialog() {
        if (skuDialog == null || !skuDialog.isShowing()) {
            initSkuDialog();
            skuDialog = new Dialog(this, R.style.dialog_dim);
            skuDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ((ViewGroup) skuDialogView.getParent()).removeView(skuDialogView);
                }
            });
            skuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            skuDialog.setContentView(skuDialogView, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(this),
                    DisplayUtils.dip2px(this, 380.0F)));
            skuDialog.getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
            skuDialog.getWindow().setGravity(Gravity.BOTTOM);
            if (!skuDialog.isShowing()) {
                skuDialog.show();
            }
            refreshSku();

        }
    }

    // Skipped when the item has no SKU. Views are built before refreshSelection walks
    // skuViewGroups, and values whose stock is 0 on their own are then disabled on top of the
    // cross-filtering done by the default selection.
    private void refreshSku() {
        if (itemDetail.mSKU != null) {
            initSkuDialog();
            buildSkuViews();
            refreshSelection();
            disableOutOfStockValues();
        }
    }

    // Checks each value alone against the stock table and disables it when that stock is 0. It
    // never re-enables a button.
    private void disableOutOfStockValues() {
        if (itemDetail.mSKU != null) {
            for (ArrayList<SkuTextStyle.SkuItemView> group : skuViewGroups) {
                for (SkuTextStyle.SkuItemView button : group) {
                    List<SKU.Value> selection = new ArrayList<>(1);
                    selection.add((SKU.Value) button.getTag());
                    int stock = itemDetail.mSKU.getStock(selection);
                    if (stock == 0) {
                        button.setEnabled(false);
                    }
                }
            }
        }
    }


    // Resets padding and clears every enabled button's selection. It then pre-selects the first
    // value of the first kind, and the first value of any kind with only one value, provided that
    // value alone has stock. Each pre-selection loads the thumbnail whose vid matches
    // selectedValueId.
    private void refreshSelection() {
        if (!skuViewGroups.isEmpty()) {
            for (ArrayList<SkuTextStyle.SkuItemView> group : skuViewGroups) {
                for (SkuTextStyle.SkuItemView button : group) {
                    button.setPadding(skuPadding.left, skuPadding.top, skuPadding.right, skuPadding.bottom);
                    if (button.isEnabled()) button.setSelected(false);
                }
            }
            Iterator<ArrayList<SkuTextStyle.SkuItemView>> iterator = skuViewGroups.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                ArrayList<SkuTextStyle.SkuItemView> group = iterator.next();
                Iterator<SkuTextStyle.SkuItemView> iterator1 = group.iterator();
                if (iterator1.hasNext()) {
                    SkuTextStyle.SkuItemView button = iterator1.next();
                    List<SKU.Value> selection = new ArrayList<>();
                    selection.add((SKU.Value) button.getTag());
                    if ((index == 0 || group.size() == 1) && itemDetail.mSKU.getStock(selection) > 0) {
                        onSkuValueSelected(button);
                        // 默认选择第一个颜色
                        if (this != null) {
                            int j = 0;
                            while (j < itemDetail.getThumbnails().size()) {
                                ItemDetail.Thumbnail t = (ItemDetail.Thumbnail) itemDetail.getThumbnails().get(j);
                                if (t.vid == selectedValueId && this != null) {
                                    ImageLoader.with(this).load(t.imgUrl).into(skuImageView);
                                    break;
                                }
                                j++;
                            }
                        }
                    }
                    // After the first group, index is 1, so later groups are pre-selected only
                    // when they hold a single value.
                    index = 1;
                }
            }
            List<ItemDetail.Thumbnail> thums = itemDetail.getThumbnails();
            // Each pass swaps position i with position 0, which rotates the list by one: for [a,
            // b, c] the passes give [b, a, c] and then [c, a, b].
            for (int i = 0; i < thums.size(); i++) {
                ItemDetail.Thumbnail tmp = (ItemDetail.Thumbnail) thums.get(i);
                thums.set(i, thums.get(0));
                thums.set(0, tmp);
            }
        }

    }

    // One chosen value per kind, in kind order, rebuilt by onSkuValueSelected. addToCart treats a
    // list as complete only when its size equals the number of kinds.
    private List<SKU.Value> selectedValues = new ArrayList<>();

    // Padding applied to every SKU button, recomputed in buildSkuViews as 8 dp left and right and
    // 7 dp top and bottom. It is also passed to SkuTextStyle the first time that style is
    // prepared.
    private Rect skuPadding;

    /**
     * 最近一次选中的 SKU 值 id
     */
    private long selectedValueId;

    // Parent layout that receives one inflated row per SKU kind.
    private LinearLayout skuContainer;

    // One list of buttons per SKU kind, in the order the SKU returns its kinds. An empty list is
    // the signal that buildSkuViews still has to build the rows.
    private List<ArrayList<SkuTextStyle.SkuItemView>> skuViewGroups = new ArrayList<>(3);

    // The picker layout is inflated and its views found only on the first call. The confirm
    // listener and the group price span are set on every call, so groupPriceText must already be
    // set by a loaded detail.
    private void initSkuDialog() {

        if (skuDialogView == null) {
            skuDialogView = LayoutInflater.from(this).inflate(R.layout.tuan_group_sku_dialog, null);
            skuImageView = (CustomImageView) skuDialogView.findViewById(R.id.img_product);
            groupPriceView = (TextView) skuDialogView.findViewById(R.id.tv_group_price);
            skuTipView = (TextView) skuDialogView.findViewById(R.id.tv_group_sku_tip);
            CustomImageView close = (CustomImageView) skuDialogView.findViewById(R.id.iv_close_dialog);
            skuSureView = (TextView) skuDialogView.findViewById(R.id.tv_sku_sure);
            skuContainer = (LinearLayout) skuDialogView.findViewById(R.id.ll_sku_container);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    if (skuDialog.isShowing()) {
                        skuDialog.cancel();
                    }
                }
            });
        }
        skuSureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                addToCart(true, false);
            }
        });
        groupPriceView.setText(TextSpanUtils.createPriceSpan(groupPriceText, 14.0F));
    }


    /**
     * Since sku count and each sku num are uncertain, we must build them dynamically.
     */
    private void buildSkuViews() {
        // Rows are built only while skuViewGroups is empty, so the picker is built once per
        // activity; the clear and removeAllViews calls only run on that first build.
        skuPadding = new Rect(DisplayUtils.dip2px(this, 8.0F), DisplayUtils.dip2px(this, 7.0F),
                DisplayUtils.dip2px(this, 8.0F), DisplayUtils.dip2px(this, 7.0F));
        if (itemDetail.mSKU != null && skuViewGroups.size() == 0) {
            skuViewGroups.clear();
            skuContainer.removeAllViews();
            List<SKU.Kind> kinds = itemDetail.mSKU.getKinds();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0, size = kinds.size(); i < size; i++) {
                SKU.Kind kind = (SKU.Kind) kinds.get(i);
                View skuView = inflater.inflate(R.layout.tuan_layout_sku, null);
                final TextView sizeJump = (TextView) skuView.findViewById(R.id.tv_sku_size);
                TextView kindTipTv = (TextView) skuView.findViewById(R.id.sku_property_tips);
                kindTipTv.setText(kind.mKindName);
                kindTipTv.setTextColor(getResources().getColor(R.color.text_main_33));
                kindTipTv.setTextSize(14);
                SkuPropertyViewGroup parentView = (SkuPropertyViewGroup) skuView.findViewById(R.id.sku_property);

                // SkuTextStyle is prepared once and keeps the first width it gets: screen
                // width minus this row's horizontal padding.
                if (!SkuTextStyle.isPrepared()) {
                    SkuTextStyle.prepare2(this, DisplayUtils.getScreenWidth(this)
                            - parentView.getPaddingLeft() - parentView.getPaddingRight(),
                            DisplayUtils.dip2px(this, 8.0F), skuPadding, 12f);
                }
                ArrayList<SkuTextStyle.SkuItemView> buttonGroup = new ArrayList<>();
                SkuTextStyle skuViewBuilder = SkuTextStyle.selectStyleForValues(kind.getValues());

                for (final SKU.Value value : kind.getValues()) {
                    // Compares the value id with the numeric vid of the first size entry; a vid
                    // that is not a number makes Integer.valueOf throw.
                    if (itemDetail.mProductSize != null && itemDetail.mProductSize.size() > 0
                            && Integer.valueOf(itemDetail.mProductSize.get(0).mVid) == value.mValueId) {
                        sizeJump.setVisibility(View.GONE);
                        sizeJump.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.log("View onClick eventinject:" + v);
                                Intent intent = TuanNavigator.getWebviewIntent();
                                intent.putExtra("url", itemDetail.mProductSizeUrl);
                                intent.putExtra("title", "尺码表");
                                intent.putExtra("display_share", false);
                                TuanNavigator.startActivityWithAnim(GroupDetailActivity.this, intent);

                            }
                        });
                    }
                    SkuTextStyle.SkuItemView skuButton = createSkuButton(skuViewBuilder, value);
                    skuButton.setOnClickListener(skuClickListener);
                    buttonGroup.add(skuButton);
                    parentView.addView(skuButton);
                }
                skuViewGroups.add(buttonGroup);
                skuContainer.addView(skuView);
            }
        }
    }

    // Applies the selection first, then finds the clicked button's kind. In the first kind, a
    // selected value swaps the picker image to its matching thumbnail, but only when that kind has
    // more than one value. If the value has size data, a selected value opens the size popup
    // (posted so it runs after the current click handling), and an unselected one closes it.
    private View.OnClickListener skuClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            Logger.log("View onClick eventinject:" + v);
            onSkuValueSelected(v);

            ArrayList<SkuTextStyle.SkuItemView> group = null;
            for (ArrayList<SkuTextStyle.SkuItemView> g : skuViewGroups) {
                if (g.contains(v)) {
                    group = g;
                    break;
                }
            }

            if (group == skuViewGroups.get(0)) {
                // 根据颜色换图
                SKU.Value value = (SKU.Value) v.getTag();
                List<ItemDetail.Thumbnail> thumbnails = itemDetail.getThumbnails();

                for (int i = 0; i < thumbnails.size(); i++) {
                    ItemDetail.Thumbnail thumbnail = thumbnails.get(i);
                    if (thumbnail.vid == value.mValueId && v.isSelected() && group.size() > 1
                            && GroupDetailActivity.this != null) {
                        ImageLoader.with(GroupDetailActivity.this).load(thumbnail.imgUrl).into(skuImageView);
                        break;
                    }
                }
            }

            List<SizeItem> sizeItems = itemDetail.mProductSize;
            if (sizeItems != null && sizeItems.size() > 0) {
                SKU.Value value = (SKU.Value) v.getTag();
                for (final SizeItem item : sizeItems) {
                    if (value.mValueId == Integer.valueOf(item.mVid)) {
                        if (v.isSelected() && group.size() > 0) {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (itemDetail.mProductSizeUrl != null) {
                                        showSizePopup(v, item);
                                    }
                                }
                            });
                        } else {
                            dismissSizePopup();
                        }
                    }
                }
            }
        }
    };

    // On success it releases the favorite checker, shows any server message and opens the cart; a
    // failed result only shows the message. onComplete re-enables the confirm button that
    // addToCart disabled and closes the loading dialog.
    private RequestListener<AddCartResult> addCartListener = new RequestListener<AddCartResult>() {
        @Override
        public void onSuccess(AddCartResult model) {
            if (model.success) {
                ItemFavoriteChecker.release();
                if (!TextUtils.isEmpty(model.message)) ToastUtils.show(model.message);
                Intent intent = TuanNavigator.getCartIntent();
                TuanNavigator.startActivityWithAnim(GroupDetailActivity.this, intent);
            } else {
                ToastUtils.show("" + model.message);
            }
        }

        @Override
        public void onError(Exception e) {
            ItemFavoriteChecker.release();
            handleException(e);
        }

        @Override
        public void onComplete() {
            skuSureView.setEnabled(true);
            dismissLoadingDialog();
        }
    };

    // When the stock request returns a SKU, only its raw stock table is copied into the loaded
    // SKU, so the picker's later stock checks use fresh numbers without rebuilding the kinds.
    private SimpleListener<SKU> skuStockListener = new SimpleListener<SKU>() {
        @Override
        public void onSuccess(SKU sku) {
            if (sku != null) {
                if (itemDetail == null || itemDetail.mSKU == null) {
                    disableOutOfStockValues();
                } else {
                    itemDetail.mSKU.mRawStock = sku.mRawStock;
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // Holds exactly one page, the product description fragment. refreshDescription finds it by its
    // tag for item id 0.
    public class ProductPagerAdapter extends FragmentPagerAdapter {
        public ProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 1;
        }

        /**
         * Resolves the fragment from an action URL. If it implements ProductPageView, it receives
         * the outer scroll view so the two can coordinate scrolling; any exception there is
         * printed and the fragment is still returned.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = (Fragment) ActionRouter.resolve("beibeiaction://minebex/product_web");
            try {
                if (fragment instanceof ProductPageView) {
                    ((ProductPageView) fragment).setScrollView(scrollView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    // A disabled value only shows an out-of-stock toast naming its kind. Otherwise it toggles the
    // clicked button, unselects the others in its kind and records the value id. Every button is
    // then rechecked against the other kinds' current picks. For example, with red chosen, a size
    // whose stock for [red, size] is 0 is disabled; colors are checked against the chosen size
    // only, because each kind's own pick is removed before its values are checked.
    protected void onSkuValueSelected(View v) {
        if (!v.isEnabled()) {
            for (SKU.Kind kind : itemDetail.mSKU.getKinds()) {
                if (kind.getValues().contains(v.getTag())) {
                    ToastUtils.show(AppGlobals.getApplication().getResources().getString(R.string.empty_stock, kind.mKindName));
                    return;
                }
            }
            return;
        }
        // Select/unselect.
        ArrayList<SkuTextStyle.SkuItemView> group = null;
        for (ArrayList<SkuTextStyle.SkuItemView> _group : skuViewGroups) {
            if (_group.contains(v)) {
                group = _group;
                break;
            }
        }
        if (group != null && group.size() > 0) {
            for (SkuTextStyle.SkuItemView button : group) {
                button.setPadding(skuPadding.left, skuPadding.top, skuPadding.right, skuPadding.bottom);
                if (!button.isEnabled()) continue;
                if (v != button) {
                    button.setSelected(false);
                } else {
                    SKU.Value value = (SKU.Value) v.getTag();
                    button.setSelected(!button.isSelected());
                    selectedValueId = value.mValueId;
                }
            }
        }
        // Takes the first selected button of each kind, so the list holds at most one value per
        // kind.
        List<SKU.Value> tempSelection = new ArrayList<>(3);
        Iterator<ArrayList<SkuTextStyle.SkuItemView>> iterator = skuViewGroups.iterator();
        while (iterator.hasNext()) {
            ArrayList<SkuTextStyle.SkuItemView> group1 = iterator.next();
            for (SkuTextStyle.SkuItemView button : group1) {
                if (button.isSelected()) {
                    tempSelection.add((SKU.Value) button.getTag());
                    break;
                }
            }
        }
        for (ArrayList<SkuTextStyle.SkuItemView> g1 : skuViewGroups) {
            List<SKU.Value> _tempSelection = new ArrayList<>(tempSelection);
            Iterator<SkuTextStyle.SkuItemView> iterator2 = g1.iterator();
            while (iterator2.hasNext()) {
                SkuTextStyle.SkuItemView button = iterator2.next();
                if (_tempSelection.contains(button.getTag())) {
                    _tempSelection.remove(button.getTag());
                    break;
                }
            }
            Iterator<SkuTextStyle.SkuItemView> iterator1 = g1.iterator();
            while (iterator1.hasNext()) {
                SkuTextStyle.SkuItemView tempButton = iterator1.next();
                List<SKU.Value> stock = new ArrayList<>(_tempSelection);
                stock.add((SKU.Value) tempButton.getTag());
                int valueStock = itemDetail.mSKU.getStock(stock);

                // disable其余库存为零的
                if (valueStock == 0) {
                    if (tempButton.isSelected()) tempSelection.remove(tempButton);
                    tempButton.setEnabled(false);
                } else {
                    if (!tempButton.isEnabled()) tempButton.setEnabled(true);
                }
            }
        }

        // 更新选中Sku
        selectedValues = tempSelection;

        // 全部规格都已选时提示已选，否则提示请选择
        if (selectedValues.size() == skuViewGroups.size()) {
            String selected = "";
            Iterator<SKU.Value> iterator3 = selectedValues.iterator();
            while (iterator3.hasNext()) {
                SKU.Value value = iterator3.next();
                selected += (String.format("\"%s\" ", value.mValueName));
            }
            skuTipView.setText("已选 " + selected);
        } else {
            String selected = "";
            Iterator<SKU.Kind> kinds = itemDetail.mSKU.getKinds().iterator();
            while (kinds.hasNext()) {
                selected += (kinds.next().mKindName + " ");
            }
            skuTipView.setText("请选择 " + selected);
        }
    }

    // Builds one value button with the given style, text color list and background drawable;
    // buildSkuViews attaches the click listener.
    protected SkuTextStyle.SkuItemView createSkuButton(SkuTextStyle skuViewBuilder, SKU.Value value) {
        return skuViewBuilder.createView(this, value,
                R.color.text_color_sku_button, R.drawable.bg_sku_button_new);
    }

    /**
     * 加入购物车
     */
    private void addToCart(boolean checkShipping, boolean payDirect) {
        // Needs one value per kind and a matching stock entry, otherwise it shows a toast. It
        // tracks an add_cart event for quantity 1, sends the request directly, and disables the
        // confirm button until addCartListener's onComplete. A second call while a request is
        // unfinished does nothing.
        SKU.Stock stock = itemDetail.mSKU.getSingleStock(selectedValues);
        if (selectedValues.size() == skuViewGroups.size() && stock != null) {
            TimeUtils.elapsedSince(0L);
            if (addProductRequest == null || addProductRequest.isFinished) {
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("id", itemId);
                eventParams.put("skuId", stock.mId);
                eventParams.put("num", 1);
                AnalyseManager.getInstance().trackEvent("add_cart", eventParams);
                addProductRequest = new AddProductRequest();
                addProductRequest.setSkuId(stock.mId);
                if (payDirect) addProductRequest.setPayDirect();
                addProductRequest.setCheckShipping(checkShipping);
                addProductRequest.setId(itemId);
                addProductRequest.setRetryTime(ItemFavoriteChecker.getRequestKey());
                addProductRequest.setCheckShipping(true);
                addProductRequest.setRequestListener(addCartListener);
                RequestSender.send(addProductRequest);
                skuSureView.setEnabled(false);
                showLoadingDialog(R.string.loading_message_process, true);

            }
        } else {
            ToastUtils.show(R.string.no_selected_sku);
        }
    }

    // Refreshes per-value stock only when the value from elapsedSince(0L) lies strictly between
    // the item's begin and end times and total stock, checked with an empty selection, is above 0.
    protected void loadStockIfOnSale() {
        if (TimeUtils.elapsedSince(0L) > itemDetail.mBeginTime && TimeUtils.elapsedSince(0L) < itemDetail.mEndTime
                && itemDetail.mSKU.getStock(new ArrayList<SKU.Value>()) > 0) {
            requestSku();
        }
    }

    /**
     * Load stock of each sku value.
     */
    private void requestSku() {
        // One stock request at a time; skuStockListener merges the result into the loaded SKU.
        if (skuRequest == null || skuRequest.isFinished) {
            skuRequest = new GetItemSKURequest().setId(itemId);
            skuRequest.setRequestListener(skuStockListener);
            addRequestToQueue(skuRequest);
        }
    }

    // After a collect toggle, replaces every button after the first child with a single
    // collect-state button, without waiting for a new group status.
    private void resetBottomBar(String content) {
        if (bottomBar.getChildCount() > 1) {
            bottomBar.removeViews(1, bottomBar.getChildCount() - 1);
        }
        bottomBar.addView(createBottomButton(content, AppGlobals.getApplication().getResources().getColor(R.color.color_2ccc8c), 0));
    }

    // Called by the share grid with the chosen platform index; the share title is passed for both
    // title arguments.
    @Override
    public void onShareDialogClick(int which) {
        if (shareInfo != null) {
            shareToPlatform(which, shareInfo.share_content_str, shareInfo.share_url, shareInfo.share_content_img,
                    shareInfo.share_title_str, shareInfo.share_title_str, 0);
        }
    }


    // Parses the action result as a CollectionResult; mCollect tells whether the reply is for an
    // add or a cancel. A successful add caches the item, switches the bar to collected and posts
    // the new product on the event bus. An "out_of_limit" failure offers a dialog that opens the
    // collection list. A successful cancel removes the item from the cache and posts a product
    // with only its id set.
    @Override
    public void onSuccess(ActionRequest request, Object result) {
        final CollectionResult collectResult = JsonUtils.fromJsonClass((String) result, CollectionResult.class);
        if (collectResult.mCollect) {
            if (collectResult.success) {
                CollectionProduct product = new CollectionProduct();
                product.beginTime = this.itemDetail.mBeginTime;
                product.productId = itemDetail.pId;
                product.iid = itemId;
                CollectionCache.addCollectionProduct(AppGlobals.getApplication(), product);
                ToastUtils.show("添加收藏成功");
                resetBottomBar("已收藏");
                collectState = 1;
                EventBus.getDefault().post(product);
            } else {
                if (TextUtils.equals("out_of_limit", collectResult.data)) {
                    new AlertDialog.Builder(GroupDetailActivity.this).setTitle(R.string.dialog_title_notice).setMessage(collectResult.message)
                            .setPositiveButton(R.string.dialog_btn_go_to_collection, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Logger.log("Dialog onclick eventinject:" + dialog + "; i:" + which);
                                    Intent intent = TuanNavigator.getMyCollectionIntent();
                                    intent.putExtra("type", 0);
                                    TuanNavigator.startActivityWithAnim(GroupDetailActivity.this, intent);
                                }
                            }).setNegativeButton(R.string.dialog_btn_cancel, null).show();
                } else {
                    ToastUtils.show(collectResult.message);
                }
            }
        } else {
            if (collectResult.success) {
                ToastUtils.show("取消收藏成功");
                resetBottomBar("收藏");
                collectState = 0;
                CollectionProduct obj = new CollectionProduct();
                CollectionCache.removeCollectionProduct(AppGlobals.getApplication(), itemDetail.pId);
                obj.productId = itemDetail.pId;
                EventBus.getDefault().post(obj);
            } else {
                ToastUtils.show(collectResult.message);
            }
        }
    }

    @Override
    public void onError(ActionRequest request, Throwable e) {

    }

    // Closes the loading dialog that addCollect or cancelCollect opened, once the action finishes.
    @Override
    public void onComplete() {
        dismissLoadingDialog();
    }

    // Shows the loading dialog, tracks a product_collect event with collect 0, then performs the
    // collect action with collect=false and the product id pId. The reply comes back through
    // onSuccess and onComplete.
    protected void cancelCollect() {
        showLoadingDialog(R.string.loading_message_process, true);
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("id", itemId);
        eventParams.put("collect", 0);
        AnalyseManager.getInstance().trackEvent("product_collect", eventParams);
        ActionRouter.perform(String.format("beibeiaction://minebex/product_collect?iid=%d&collect=" + false,
                itemDetail.pId), this);
    }

    // Same as cancelCollect but with collect 1 and collect=true, and the URL's iid is the item id
    // itemId.
    protected void addCollect() {
        showLoadingDialog(R.string.loading_message_process, true);
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("id", itemId);
        eventParams.put("collect", 1);
        AnalyseManager.getInstance().trackEvent("product_collect", eventParams);
        ActionRouter.perform(String.format("beibeiaction://minebex/product_collect?iid=%d&collect=" + true, itemId),
                this);
    }

    // Countdown phases chosen by refreshCountdown from the item's begin and end times.
    private static final int GROUP_NOT_STARTED = 0;
    private static final int GROUP_COUNTING = 1;
    private static final int GROUP_ENDED = 2;

    // HTML block appended after the item's description. It shows an image from the app's assets
    // whose click calls a JavaScript bridge method.
    private static final String ADVANTAGE_IMAGE = "<p style='margin-bottom:10px'><img src='file:///android_asset/img_minebex_advantage.png' id = 'my' onclick = 'show_image.aboutMineBex()'/></p>";

    // Current countdown phase; createCountdownTimer and updateCountdown both branch on it, so
    // refreshCountdown must set it first.
    private int groupState;
    private GroupCountdownTimer countdownTimer;
    // Last seconds value seen by formatRemaining; when it repeats between ticks, the tenths digit
    // counts down.
    private long lastMinute = -1;
    // Tenths digit shown after the seconds. It goes from 9 down to 0 while the seconds value stays
    // the same, and is reset to 9 when it changes.
    private long tickCount = 9;
    private LinearLayout bottomBar;
    private OverScrollableScrollView scrollView;

    // Stops the timer when the detail or SKU is missing, or the time is marked hidden. Otherwise
    // it picks the phase: before begin is not started, at or after end is ended, and anything else
    // is counting. An ended phase only draws zeros and stops; the other two start a fresh timer.
    public void refreshCountdown() {
        if (itemDetail == null || itemDetail.mSKU == null || itemDetail.mHiddenTime){
            // hide time left
            stopCountdown();
        }else{
            if (TimeUtils.elapsedSince(itemDetail.mBeginTime) < 0) {
                groupState = GROUP_NOT_STARTED;
            } else if (TimeUtils.elapsedSince(itemDetail.mEndTime) >= 0) {
                groupState = GROUP_ENDED;
            } else {
                groupState = GROUP_COUNTING;
            }
            if (groupState != GROUP_ENDED) {
                startCountdown();
            } else {
                updateCountdown();
            }
        }
    }

    public void updateCountdown() {
        if (groupState == GROUP_NOT_STARTED) {
            showStartCountdown();
        } else if (groupState == GROUP_COUNTING) {
            showEndCountdown();
        } else if (groupState == GROUP_ENDED) {
            showEndingCountdown();
        }
    }

    // Shows the end label with all zeros and stops the timer, so no further ticks redraw it.
    private void showEndingCountdown() {
        timeTipView.setText("距本场结束还有");
        setCountdownText("00时00分00秒0");
        stopCountdown();
    }

    public void showStartCountdown() {
        timeTipView.setText("距本场开始还有");
        setCountdownText(formatRemaining(TimeUtils.secondsUntil(itemDetail.mBeginTime)));
    }

    public void showEndCountdown() {
        timeTipView.setText("距本场结束还有");
        setCountdownText(formatRemaining(TimeUtils.secondsUntil(itemDetail.mEndTime)));
    }

    // Last span built for the countdown view; it is replaced on every accepted tick.
    private SpannableString countdownText;

    // Only a 10-character string is drawn, matching the "HH时MM分SS秒T" layout from formatRemaining.
    // Any other length, such as the empty string returned for non-"tuan" events, leaves the view
    // unchanged. Hours, minutes, seconds and the tenths digit are bold, and seconds and tenths are
    // also red at 14 dp.
    private void setCountdownText(String text) {
        if (text.length() == 10) {
            countdownText = null;
            countdownText = new SpannableString(text);
            countdownText.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownText.setSpan(new StyleSpan(Typeface.BOLD), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownText.setSpan(new StyleSpan(Typeface.BOLD), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownText.setSpan(new StyleSpan(Typeface.BOLD), 9, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownText.setSpan(new ForegroundColorSpan(AppGlobals.getApplication().getResources().getColor(R.color.bg_red)), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownText.setSpan(new ForegroundColorSpan(AppGlobals.getApplication().getResources().getColor(R.color.bg_red)), 9, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownText.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(AppGlobals.getApplication(), 14.0F)), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownText.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(AppGlobals.getApplication(), 14.0F)), 9, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            remainTimeView.setText(countdownText);
        }
    }

    // Uses the absolute value, drops whole days and splits the rest into hours, minutes and
    // seconds. For example, 90061 s is one day plus 3661 s, giving 1 h, 1 min and 1 s, drawn as
    // "01时01分01秒9" on the first tick of that second. Non-"tuan" event types return an empty
    // string.
    public String formatRemaining(long mRemaining) {
        if (mRemaining < 0) {
            mRemaining = -mRemaining;
        }
        long hours = mRemaining - ((mRemaining / 86400) * 24 * 3600);
        hours = hours / 3600;

        long mins = mRemaining - ((mRemaining / 86400) * 24 * 3600) - hours * 3600;
        mins = mins / 60;

        long seconds = mRemaining - ((mRemaining / 86400) * 24 * 3600) - hours * 3600 - mins * 60;
        if (lastMinute == seconds) {
            tickCount--;
            if (tickCount < 0) {
                tickCount = 0;
            }
        } else {
            lastMinute = seconds;
            tickCount = 9;
        }
        StringBuilder sb = new StringBuilder();
        if (TextUtils.equals(itemDetail.mEventType, "tuan")) {// 团团爽特需要分秒都显示
            sb.append(String.format("%02d", hours)).append("时").append(String.format("%02d", mins)).append("分")
                    .append(String.format("%02d", seconds)).append("秒").append(String.format("%d", tickCount));
        }
        return sb.toString();
    }

    // The timer length is the seconds until begin or end times 1000 ms, with a 99 ms tick, so
    // roughly ten redraws per second feed the tenths digit. The ended phase returns null. For
    // example, a sale that begins in 30 s gets a 30000 ms timer.
    public GroupCountdownTimer createCountdownTimer() {
        GroupCountdownTimer countdownTimer = null;
        if (groupState == GROUP_NOT_STARTED) {
            countdownTimer = new GroupCountdownTimer((TimeUtils.secondsUntil(itemDetail.mBeginTime)) * 1000,
                    99);
        } else if (groupState == GROUP_COUNTING) {
            countdownTimer = new GroupCountdownTimer((TimeUtils.secondsUntil(itemDetail.mEndTime)) * 1000, 99);
        }
        return countdownTimer;
    }

    /**
     * Define countdown timer that updates time in real life.
     */
    private class GroupCountdownTimer extends CountDownTimer2 {

        public GroupCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            onCountdownTick();
        }

        /**
         * At zero it recomputes the phase (not started moves to counting and starts a new timer to
         * the end) and reloads the group status so the bottom bar matches the new phase.
         */
        @Override
        public void onFinish() {
            refreshCountdown();
            loadTuanBuyInfo(null, itemId, false);
        }
    }


    // Always cancels the previous timer first, so at most one timer is ticking; a null result from
    // createCountdownTimer leaves none running.
    protected void startCountdown() {
        stopCountdown();
        countdownTimer = createCountdownTimer();
        if (countdownTimer != null) {
            countdownTimer.start();
        }
    }

    // Cancels and drops the timer; safe to call when none is running, as onDestroy and
    // refreshCountdown both do.
    protected void stopCountdown() {
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
    }

    protected void onCountdownTick() {
        updateCountdown();
    }

    // Size-chart popup shown above a SKU button; at most one exists, because showSizePopup
    // dismisses the old one first.
    private PopupWindow sizePopup;

    // Delivered on the main thread by the event bus by the onEventMainThread naming rule. Only
    // events carrying this activity's hash code toggle the back-to-top button.
    public void onEventMainThread(BackToTopViewEvent event) {
        if (event.hashcode == this.hashCode()) {
            if (event.show) {
                showBackTop();
            } else {
                hideBackTop();
            }
        }
    }


    // Adds one key/value column per size entry and sums each column's wider text plus 8 dp and 1
    // px to get the content width, capped at two thirds of the screen. The popup is centred on the
    // tapped button unless it would cross the 12 dp edge margin, in which case it is pinned near
    // that edge. It is placed one popup height above the button, and the arrow's margin points
    // back at the button's centre.
    public void showSizePopup(View v, SizeItem item) {
        dismissSizePopup();
        View sizeView = LayoutInflater.from(this).inflate(R.layout.tuan_kind_size, null);

        LinearLayout sizeLay = (LinearLayout) sizeView.findViewById(R.id.ll_size_panel);
        float sizeMeasureWidth = 0;
        for (SizeItem.SizeKV sizeKV : item.mSizes) {
            View sizeItemView = LayoutInflater.from(this).inflate(R.layout.tuan_size_item_view, null);
            sizeLay.addView(sizeItemView);

            TextView sizeItemKey = (TextView) sizeItemView.findViewById(R.id.size_key);
            TextView sizeItemValue = (TextView) sizeItemView.findViewById(R.id.size_value);

            sizeItemKey.setText(sizeKV.mKey);
            if (TextUtils.isEmpty(sizeKV.mValue)) {
                sizeItemValue.setText("-");
            } else {
                sizeItemValue.setText(sizeKV.mValue);
            }
            TextPaint paint = sizeItemKey.getPaint();
            TextPaint valuePaint = sizeItemValue.getPaint();

            float keyPaintWidth = paint.measureText(sizeKV.mKey);
            float valuePaintWidth = valuePaint.measureText(sizeKV.mValue);
            if (keyPaintWidth > valuePaintWidth) {
                sizeMeasureWidth = sizeMeasureWidth + keyPaintWidth + DisplayUtils.dip2px(getApplication(), 8.0F) + 1;
            } else {
                sizeMeasureWidth = sizeMeasureWidth + valuePaintWidth + DisplayUtils.dip2px(getApplication(), 8.0F) + 1;
            }
        }

        ImageView close = (ImageView) sizeView.findViewById(R.id.sku_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                dismissSizePopup();
            }
        });

        ImageView arrow = (ImageView) sizeView.findViewById(R.id.size_arrow);
        int x1 = 0;
        int cardWidth = DisplayUtils.getScreenWidth(this);
        if ((int) sizeMeasureWidth < cardWidth * 2 / 3) {
            x1 = (int) sizeMeasureWidth;
        } else {
            x1 = cardWidth * 2 / 3;
        }
        int height = DisplayUtils.dip2px(this, 44.0F);
        int outLocation[] = new int[2];
        v.getLocationInWindow(outLocation);
        int middleCardLocation = 0;
        int mleftToSize = (outLocation[0] + (v.getWidth() / 2));
        int mRightToSide = (cardWidth - mleftToSize);
        int boundary = DisplayUtils.dip2px(getApplication(), 12.0F);
        if (mleftToSize < mRightToSide) {// 点击区域靠近屏幕左边
            // For example, on a 1080 px screen a 400 px popup tapped at centre 300 px: 200 is
            // below 300 minus the margin, so the popup starts at 100 px and the arrow sits near
            // 200 px inside it.
            if (x1 / 2 >= (mleftToSize - boundary)) {// popwindow已经盖不住箭头
                middleCardLocation = DisplayUtils.dip2px(this, 12.0F);
            } else {
                middleCardLocation = mleftToSize - (x1 / 2);
            }
        } else {// 点击区域靠近屏幕右边
            if (x1 / 2 >= (mRightToSide - boundary)) {// popwindow已经盖不住箭头
                middleCardLocation = cardWidth - x1 - boundary;
            } else {
                middleCardLocation = mleftToSize - (x1 / 2);
            }
        }
        int x = outLocation[0] - middleCardLocation + v.getWidth() / 2 - DisplayUtils.dip2px(this.getApplication(), 4.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(x, DisplayUtils.dip2px(this, 42.0F), 0, 0);
        arrow.setLayoutParams(params);
        // The 10 dp extra width gives the columns some slack. The focus, outside-touch and empty
        // background settings let a tap outside close the popup without taking key focus from the
        // dialog.
        sizePopup = new PopupWindow(sizeView, x1 + DisplayUtils.dip2px(this.getApplication(), 10.0F), height);
        sizePopup.setFocusable(false);
        sizePopup.setOutsideTouchable(true);
        sizePopup.setBackgroundDrawable(new BitmapDrawable());

        sizePopup.showAtLocation(v, Gravity.NO_GRAVITY, middleCardLocation, outLocation[1] - height);
    }

    // Dismisses and clears the popup only while it is showing; a popup that is already hidden
    // stays referenced until the next showSizePopup replaces it.
    private void dismissSizePopup() {
        if (sizePopup != null) {
            if (sizePopup.isShowing()) {
                sizePopup.dismiss();
                sizePopup = null;
            }
        }
    }
}
