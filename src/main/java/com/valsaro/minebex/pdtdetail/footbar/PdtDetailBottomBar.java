/*
 * Builds the product detail page's bottom bar from server-described button descriptors and keeps
 * its price and earnings labels in step with the selected SKU. onStateChanged resolves the "app"
 * foot-bar area, maps the given state to a scene, and rebuilds the container with one inflated
 * view per descriptor, in list order; each button's clicks go to the FootBarListener, the router
 * or the ad router. While building, it keeps references to price and earn-cash labels plus the
 * button type that produced them, and onSkuSelected later reads those fields to fill in
 * SKU-specific amounts. A cart badge observer registered in the constructor writes the global cart
 * count into the cart button, if one is shown. getLayoutPlan chooses between flat and rounded
 * layouts for most buttons.
 */
package com.valsaro.minebex.pdtdetail.footbar;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.PdtDetailPriceDelegate;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailFootBarArea;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.pdtdetail.promotion.data.PromotionTipModel;
import com.valsaro.minebex.pdtdetail.remind.RemindController;
import com.valsaro.minebex.pdtdetail.utils.UiUtils;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.utils.remind.RemindManager;
import com.valsaro.minebex.views.BadgeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 商品详情页底部导航栏，布局采用控件拼装方式
 */

public final class PdtDetailBottomBar extends FootBarDelegate {

    /**
     * Looked up again and cleared on every successful onStateChanged; every add* helper appends to
     * it, so they only work after that lookup has run.
     */
    private ViewGroup btnContainer;
    /**
     * The "app" entry of the item's foot-bar area map, replaced on each state change; click
     * handlers that read it at click time see whichever area was loaded last.
     */
    PdtDetailFootBarArea footBarArea;

    /**
     * Button type recorded by addPinTuanButton; the value "pintuan_buy_vip" makes onSkuSelected
     * use VIP group prices.
     */
    private String groupType;
    /**
     * Group price label of the current pin-tuan button; set to null before each rebuild, so
     * onSkuSelected skips group pricing when the new scene has no such button.
     */
    private TextView groupPriceView;

    /**
     * Price label of the current buy-alone button, cleared before each rebuild like
     * groupPriceView.
     */
    private TextView buyAlonePriceView;
    /**
     * Type recorded by addPinTuanAloneButton; "pintuan_buy_alone_vip" switches onSkuSelected to
     * VIP prices.
     */
    private String buyAloneType;

    /**
     * Earn-cash label inside the buy-now double-line button, assigned by addBuyNowButton and
     * filled in by onSkuSelected.
     */
    private TextView buyNowEarnCashView;
    /**
     * Either "buy_immediately_earncash" or "buy_immediately_earncash_vip"; onSkuSelected uses it
     * to choose between the captain and the VIP earn price.
     */
    private String buyNowType;

    /**
     * Earn-cash label of the "add_cart_earncash" button, refreshed through updateEarnCashText with
     * the normal prefix.
     */
    private TextView addCartEarnCashView;

    /**
     * Earn label of a share coupon button, shown only when the matching earn price is non-empty.
     */
    private TextView shareEarnView;
    /**
     * Written by both share helpers and by the share icon branch; onSkuSelected compares it with
     * "share" and "share_vip" to choose the earn price.
     */
    private String shareType;

    /**
     * Label inside the "confirm_become_captain" button, refreshed through updateEarnCashText.
     */
    private TextView captainEarnView;

    /**
     * Badge view of the last inflated cart button; the observer below writes into it.
     */
    BadgeTextView cartBadge;
    /**
     * Registered on model.objectHolder; on each notification it copies the cart count from
     * BadgeManager into the cart badge. It does nothing while the item detail is missing or while
     * no cart button has been built, and a null badge leaves the last count shown.
     */
    private Observer cartBadgeObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            ItemDetail itemDetail = model.itemDetail.value;
            if (itemDetail == null) {
                return;
            }

            if (cartBadge == null) {
                return;
            }

            MessageBadge messageBadge = BadgeManager.getMessageBadge();
            if (messageBadge != null) {
                cartBadge.setBadge(messageBadge.mCartNumber);
            }
        }
    };

    /**
     * Descriptors of the last scene that was rendered; getButtons hands out copies.
     */
    private List<PdtDetailFootBarArea.FootBarBtnInfo> btnInfos;
    PdtDetailActivity activity;
    /**
     * The activity's detailHelper; its busy flag is set false at the start of each rebuild and set
     * true only while a coupon pre-heat button is added.
     */
    private RemindController preHeatHolder;

    /**
     * super stores the model, container and listener first, which the observer registration below
     * depends on.
     */
    public PdtDetailBottomBar(PdtDetailActivity activity, PdtDetailModel model, ViewGroup container, FootBarListener listener) {
        super(model, container, listener);
        this.activity = activity;
        this.model.addObserver(this.model.objectHolder, cartBadgeObserver);
        preHeatHolder = activity.detailHelper;
    }

    /**
     * Resolves buttons through a chain: "app" area, then mStatusList maps the state to a scene
     * name, then mSceneList maps the scene to descriptors. For example, state "s1" mapped to scene
     * "presale" renders the list stored under "presale". A missing detail, area, scene name or an
     * empty list returns early and leaves the previous buttons on screen. Otherwise each
     * descriptor type is matched against fixed strings; unmatched types add nothing.
     */
    @Override
    public void onStateChanged(String state) {
        ItemDetail itemDetail = model.itemDetail.value;
        if (itemDetail == null) {
            return;
        }
        // Only the "app" key is read; other entries of mFootBarAreaMap are not used here.
        footBarArea = itemDetail.mFootBarAreaMap.get("app");
        if (footBarArea == null) {
            return;
        }
        String scene = footBarArea.mStatusList.get(state);
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        List<PdtDetailFootBarArea.FootBarBtnInfo> btnInfoList = footBarArea.mSceneList.get(scene);
        if (Conditions.isListEmpty(btnInfoList)) {
            return;
        }

        // Clearing these first keeps onSkuSelected from writing prices into views that
        // removeAllViews is about to detach.
        buyAlonePriceView = null;
        groupPriceView = null;
        btnInfos = btnInfoList;

        // Views are added in list order, so the order of btnInfoList is the order of the buttons
        // in the bar.
        btnContainer = (ViewGroup) container.findViewById(R.id.pdtdetail_bottom_bar_btn_container);
        btnContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Reset before the loop so a coupon pre-heat branch later in the same loop is the only
        // thing that can leave busy true.
        preHeatHolder.busy = false;
        for (int i = 0; i < btnInfoList.size(); i++) {
            final PdtDetailFootBarArea.FootBarBtnInfo info = btnInfoList.get(i);
            if (info.type.equals("store")) {
                View view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_im_store, btnContainer, false);
                // A null or empty configured text falls back to the fixed default label; the same
                // pattern recurs in the branches below.
                String btnText = footBarArea.getBtnText(info);
                if (btnText == null || btnText.isEmpty()) {
                    btnText = "店铺";
                }
                TextView textView = (TextView) view.findViewById(R.id.tv_im_store);
                textView.setText(btnText);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemDetail itemDetail = model.itemDetail.value;
                        if (itemDetail != null) {
                            // The store route carries the seller uid and the item id; brand_id is
                            // appended only when non-empty.
                            String url = "minebex://bb/store/home?seller_uid=" + itemDetail.mSellerUid + "&iid=" + itemDetail.mId;
                            if (!TextUtils.isEmpty(itemDetail.brand_id)) {
                                url += "&brand_id=" + itemDetail.brand_id;
                            }
                            if (!TextUtils.isEmpty(url)) {
                                HBRouter.open(v.getContext(), url);
                            }
                        }
                        // The tracking event is sent on every click, whether or not the item
                        // detail was available.
                        activity.trackEvent("单品商品详情页_底部导航_店铺icon_点击");
                    }
                });
                // Tags the view with a fixed label through ViewBindHelper; each branch that tags
                // uses its own label.
                ViewBindHelper.setViewTag(view, "店铺");
                btnContainer.addView(view);
            } else if (info.type.equals("customer_service")) {
                View view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_im_entry, btnContainer, false);
                String btnText = footBarArea.getBtnText(info);
                if (btnText == null || btnText.isEmpty()) {
                    btnText = "客服";
                }
                TextView textView = (TextView) view.findViewById(R.id.tv_im_entry);
                textView.setText(btnText);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time rather than captured, so the click uses whatever
                        // detail the model holds then; null makes the click a no-op.
                        ItemDetail itemDetail = model.itemDetail.value;
                        if (itemDetail != null) {
                            listener.onAddToCart(itemDetail);
                        }
                    }
                });
                ViewBindHelper.setViewTag(view, "客服");
                btnContainer.addView(view);
            } else if (info.type.equals("cart")) {
                View view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_im_cart, btnContainer, false);
                String btnText = footBarArea.getBtnText(info);
                if (btnText == null || btnText.isEmpty()) {
                    btnText = "购物车";
                }
                TextView textView = (TextView) view.findViewById(R.id.tv_im_cart);
                textView.setText(btnText);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HBRouter.open(v.getContext(), "minebex://bb/trade/cart");
                        activity.trackEvent("单品商品详情页_底部导航_购物车icon_点击");
                    }
                });
                ViewBindHelper.setViewTag(view, "购物车");
                // The badge is bound and filled immediately, so the count appears without waiting
                // for the next observer notification.
                cartBadge = (BadgeTextView) view.findViewById(R.id.tv_cart_count);
                MessageBadge messageBadge = BadgeManager.getMessageBadge();
                if (messageBadge != null) {
                    cartBadge.setBadge(messageBadge.mCartNumber);
                }
                btnContainer.addView(view);
            } else if ("add_cart_icon".equals(info.type)) {
                View view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_add_cart_icon, btnContainer, false);
                String btnText = footBarArea.getBtnText(info);
                if (TextUtils.isEmpty(btnText)) {
                    btnText = "加购物车";
                }
                TextView textView = (TextView) view.findViewById(R.id.tv_add_cart_icon);
                textView.setText(btnText);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemDetail itemDetail = model.itemDetail.value;
                        if (itemDetail != null) {
                            listener.onShowGuarantee(itemDetail);
                        }
                    }
                });
                ViewBindHelper.setViewTag(view, "加入购物车小按钮");
                btnContainer.addView(view);
            } else if (info.type.equals("add_cart")) {
                View view = null;
                // uiPlan 1 selects the rounded layout; any other value, including the 0 returned
                // when no detail is loaded, selects the flat one.
                if (getLayoutPlan() != 1) {
                    view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_add_cart, btnContainer, false);
                } else {
                    view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_add_cart_round, btnContainer, false);
                }
                String btnText = footBarArea.getBtnText(info);
                if (btnText == null || btnText.isEmpty()) {
                    btnText = "加入购物车";
                }
                TextView textView = (TextView) view.findViewById(R.id.tv_add_cart);
                textView.setText(btnText);
                // The configured ratio becomes the LinearLayout weight; for example ratios 1 and 2
                // split the remaining width one third to two thirds.
                setButtonWeight(view, footBarArea.getBtnRatio(info));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemDetail itemDetail = model.itemDetail.value;
                        if (itemDetail != null) {
                            listener.onShowGuarantee(itemDetail);
                        }
                    }
                });
                ViewBindHelper.setViewTag(view, "加入购物车");
                btnContainer.addView(view);
            } else if (info.type.equals("buy_immediately")) {
                // Default background colour only; addDoubleLineButton replaces it with the
                // configured colours when that list is non-empty.
                List<String> bgColors = new ArrayList(1);
                bgColors.add("#FF1A1A");
                String defaultText = "立即购买";
                String defaultTag = "立即购买";
                addDoubleLineButton(inflater, info, 0, defaultText, bgColors, defaultTag, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemDetail itemDetail = model.itemDetail.value;
                        if (itemDetail != null) {
                            // Pin-tuan items go to listener.onCollect, all others pass the detail
                            // to listener.onShowReview.
                            if(itemDetail.isPinTuan()){
                                listener.onCollect();
                            }else{
                                listener.onShowReview(itemDetail);
                            }
                        }
                    }
                });
            } else if ("buy_immediately_earncash".equals(info.type)) {
                // Both earn-cash variants share one builder; the type string stored in buyNowType
                // decides which earn price onSkuSelected shows.
                addBuyNowButton(inflater, info, "buy_immediately_earncash");
            } else if ("buy_immediately_earncash_vip".equals(info.type)) {
                addBuyNowButton(inflater, info, "buy_immediately_earncash_vip");
            } else if ("pintuan_buy_alone".equals(info.type)) {
                // The boolean argument decides whether the button starts a purchase or only shows
                // a message.
                addPinTuanAloneButton(inflater, info, true, "pintuan_buy_alone");
            } else if ("pintuan_buy_alone_vip".equals(info.type)) {
                addPinTuanAloneButton(inflater, info, true, "pintuan_buy_alone_vip");
            } else if ("pintuan_could_not_buy_alone".equals(info.type)) {
                addPinTuanAloneButton(inflater, info, false, "pintuan_could_not_buy_alone");
            } else if ("pintuan_buy".equals(info.type)) {
                addPinTuanButton(inflater, info, "pintuan_buy");
            } else if ("pintuan_buy_vip".equals(info.type)) {
                addPinTuanButton(inflater, info, "pintuan_buy_vip");
            } else if (info.type.equals("preheat")) {
                // Each pre-heat branch writes mCanPreAddCart onto the shared detail before
                // building, so other readers of the detail see whether adding to cart early is
                // allowed.
                itemDetail.mCanPreAddCart = false;
                addPreHeatButton(inflater, info, false);
            } else if (info.type.equals("preheat_add_cart")) {
                itemDetail.mCanPreAddCart = true;
                addPreHeatButton(inflater, info, true);
            }else if(info.type.equals("preheat_coupon")){
                itemDetail.mCanPreAddCart = false;
                addPreHeatCouponButton(inflater, info, false);
            }else if(info.type.equals("preheat_add_cart_coupon")){
                itemDetail.mCanPreAddCart = true;
                addPreHeatCouponButton(inflater, info, true);
            } else if (info.type.equals("overtime")) {
                View view = null;
                if (getLayoutPlan() != 1) {
                    view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_over_time, btnContainer, false);
                } else {
                    view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_over_time_round, btnContainer, false);
                }
                String btnText = footBarArea.getBtnText(info);
                if (btnText == null || btnText.isEmpty()) {
                    btnText = "已结束";
                }
                TextView textView = (TextView) view.findViewById(R.id.tv_end);
                textView.setText(btnText);
                setButtonWeight(view, footBarArea.getBtnRatio(info));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on the ended-state button only calls listener.onHideLoading.
                        listener.onHideLoading();
                    }
                });
                btnContainer.addView(view);
            } else if (info.type.equals("stock_empty")) {
                View view = null;
                if (getLayoutPlan() != 1) {
                    view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_stock_empty, btnContainer, false);
                } else {
                    view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_stock_empty_round, btnContainer, false);
                }
                String btnText = footBarArea.getBtnText(info);
                if (btnText == null || btnText.isEmpty()) {
                    btnText = "已抢光";
                }
                TextView textView = (TextView) view.findViewById(R.id.tv_empty_stock);
                textView.setText(btnText);
                setButtonWeight(view, footBarArea.getBtnRatio(info));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on the sold-out button asks the listener to refresh.
                        listener.onRefresh();
                    }
                });
                btnContainer.addView(view);
            } else if (info.type.equals("winner_list")) {
                View view = null;
                if (getLayoutPlan() != 1) {
                    view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_winner_list, btnContainer, false);
                } else {
                    view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_winner_list_round, btnContainer, false);
                }
                String btnText = footBarArea.getBtnText(info);
                if (btnText == null || btnText.isEmpty()) {
                    btnText = "查看中奖名单";
                }
                TextView textView = (TextView) view.findViewById(R.id.tv_draw_result);
                textView.setText(btnText);
                setButtonWeight(view, footBarArea.getBtnRatio(info));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemDetail itemDetail = model.itemDetail.value;
                        if (itemDetail != null) {
                            listener.onShowPromotion(itemDetail);
                        }
                    }
                });
                btnContainer.addView(view);
            } else if ("buy_original_price".equals(info.type)) {
                List<String> bgColors = new ArrayList(1);
                bgColors.add("#1D2228");
                String defaultText = "原价购买";
                String defaultTag = "原价购买";
                addDoubleLineButton(inflater, info, 0, defaultText, bgColors, defaultTag, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The target is read from footBarArea at click time; an empty target makes
                        // the click do nothing.
                        String target = footBarArea.getBtnTarget(info);
                        if (!TextUtils.isEmpty(target)) {
                            HBRouter.open(v.getContext(), target);
                        }
                    }
                });
            } else if ("share".equals(info.type)) {
                addShareCouponButton(inflater, info, "share");
            } else if ("share_icon".equals(info.type)) {
                // Plain icon button: unlike most branches there is no default text, and it records
                // shareType without capturing an earn label.
                View.OnClickListener shareListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemDetail itemDetail = model.itemDetail.value;
                        if (itemDetail != null) {
                            listener.onShare();
                        }
                    }
                };
                View shareView = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_share_icon, btnContainer, false);
                shareView.setOnClickListener(shareListener);
                String btnText = footBarArea.getBtnText(info);
                TextView tvHint = shareView.findViewById(R.id.tv_share_icon);
                tvHint.setText(btnText);
                shareType = "share_icon";
                btnContainer.addView(shareView);
            } else if ("share_vip".equals(info.type)) {
                addShareCouponButton(inflater, info, "share_vip");
            } else if ("add_cart_earncash".equals(info.type)) {
                List<String> bgColors = new ArrayList(1);
                bgColors.add("#1D2228");
                String defaultText = "加入购物车";
                String defaultTag = "加入购物车";
                View parentView = addDoubleLineButton(inflater, info, 0, defaultText, bgColors, defaultTag, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemDetail itemDetail = model.itemDetail.value;
                        if (itemDetail != null) {
                            listener.onShowGuarantee(itemDetail);
                        }
                    }
                });
                // The label is found inside the returned double-line view so onSkuSelected can
                // show the earn amount on it.
                addCartEarnCashView = (TextView) parentView.findViewById(R.id.btn_label);
            } else if ("share_new_commer".equals(info.type)) {
                List<String> bgColors = new ArrayList(1);
                bgColors.add("#FF1A1A");
                String defaultText = "一键分享";
                String defaultTag = "一键分享";
                addDoubleLineButton(inflater, info, 0, defaultText, bgColors, defaultTag, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemDetail itemDetail = model.itemDetail.value;
                        if (itemDetail != null) {
                            listener.onShare();
                        }
                    }
                });
            } else if ("confirm_become_captain".equals(info.type)) {
                List<String> bgColors = new ArrayList(1);
                bgColors.add("#FF1A1A");
                String defaultText = "分享赚钱";
                // Empty tag text is passed to setViewTag for this button.
                String defaultTag = "";
                View parentView = addDoubleLineButton(inflater, info, 0, defaultText, bgColors, defaultTag, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pop-up is opened with a fixed template name, an empty JSON data
                        // object, a pop animation and back-key dismissal set to 0.
                        Bundle bundle = new Bundle();
                        bundle.putString("animate", "pop");
                        bundle.putString("template_name", "confirm_become_captain");
                        bundle.putString("data", "{}");
                        bundle.putInt("dismiss_when_back_clicked", 0);
                        HBRouter.open(v.getContext(), "minebex://bb/autumn/popview", bundle);
                    }
                });
                captainEarnView = (TextView) parentView.findViewById(R.id.btn_label);
            } else if ("buy_vip".equals(info.type)) {
                List<String> bgColors = new ArrayList(1);
                bgColors.add("#FF1A1A");
                String defaultText = "升级VIP 一元领此商品";
                String defaultTag = "升级VIP1元领";
                addDoubleLineButton(inflater, info, 0, defaultText, bgColors, defaultTag, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String target = footBarArea.getBtnTarget(info);
                        if (TextUtils.isEmpty(target)) {
                            return;
                        }
                        // This target is opened through AdRouter by wrapping it in an Ads object,
                        // not through HBRouter; an empty target returns first.
                        Ads ad = new Ads();
                        ad.target = target;
                        AdRouter.openAd(ad, v.getContext());
                    }
                });
            } else if ("buy_one_price_item".equals(info.type)) {
                List<String> bgColors = new ArrayList(1);
                bgColors.add("#FF1A1A");
                String defaultText = "立即一元购买";
                String defaultTag = "一元购买";
                addDoubleLineButton(inflater, info, 0, defaultText, bgColors, defaultTag, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same routing as the buy-now button: pin-tuan items call onCollect,
                        // others onShowReview.
                        ItemDetail itemDetail = model.itemDetail.value;
                        if (itemDetail != null) {
                            if(itemDetail.isPinTuan()){
                                listener.onCollect();
                            }else{
                                listener.onShowReview(itemDetail);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds a red double-line buy button and records its earn label and type, which onSkuSelected
     * reads to show captain or VIP earnings.
     */
    private void addBuyNowButton(LayoutInflater inflater, PdtDetailFootBarArea.FootBarBtnInfo info, String type) {
        List<String> bgColors = new ArrayList(1);
        bgColors.add("#FF1A1A");
        String defaultText = "立即购买";
        String defaultTag = "立即购买赚钱";
        View parentView = addDoubleLineButton(inflater, info, 0, defaultText, bgColors, defaultTag, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemDetail itemDetail = model.itemDetail.value;
                if (itemDetail != null) {
                    if(itemDetail.isPinTuan()){
                        listener.onCollect();
                    }else{
                        listener.onShowReview(itemDetail);
                    }
                }
            }
        });
        buyNowEarnCashView = (TextView) parentView.findViewById(R.id.btn_label);
        buyNowType = type;
    }

    /**
     * Shows the activity start time returned by DateFormatHelper.formatBeginTime; with
     * pre-add-to-cart the text gains a suffix and drops from 15sp to 13sp to fit. A click listener
     * is attached only when canPreAddCart is true, and it passes the detail to
     * listener.onShowBrand.
     */
    private void addPreHeatButton(LayoutInflater inflater, PdtDetailFootBarArea.FootBarBtnInfo info, boolean canPreAddCart) {
        // Repeats the reset from onStateChanged, so this kind of pre-heat button leaves busy
        // false.
        preHeatHolder.busy = false;
        View view;
        if (getLayoutPlan() != 1) {
            view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_pre_heat, btnContainer, false);
        } else {
            view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_pre_heat_round, btnContainer, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_pre_heat_tip);
        String activityStartDate = DateFormatHelper.formatBeginTime(model.itemDetail.value);
        if (canPreAddCart) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setText(activityStartDate + "，加入购物车");
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setText(activityStartDate);
        }
        setButtonWeight(view, footBarArea.getBtnRatio(info));
        if(canPreAddCart) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemDetail itemDetail = model.itemDetail.value;
                    if (itemDetail != null) {
                        listener.onShowBrand(itemDetail);
                    }
                }
            });
        }
        ViewBindHelper.setViewTag(view, "预热加购");
        btnContainer.addView(view);
    }


    /**
     * Builds the coupon pre-heat button, which has three children: an already-reminded tip, a
     * wrapper for the main action, and a coupon icon. Sets busy to true for the holder.
     */
    private void addPreHeatCouponButton(LayoutInflater inflater, PdtDetailFootBarArea.FootBarBtnInfo info, final boolean canPreAddCart) {
        preHeatHolder.busy = true;
        View view;
        if (getLayoutPlan() != 1) {
            view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_pre_heat_with_add_cart, btnContainer, false);
        } else {
            view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_pre_heat_with_add_cart_round, btnContainer, false);
        }
        ImageView preHeatCouper = (ImageView) view.findViewById(R.id.iv_pre_heat_coupon);
        View kaiqiangWrapper = (View)view.findViewById(R.id.view_kaiqiang_wrapper);
        TextView preHeatTipAlready = (TextView)view.findViewById(R.id.tv_pre_heat_tip_alread);

        // When a reminder push can be offered: if one already exists, only the already-reminded
        // tip shows; otherwise the wrapper shows and the coupon icon appears only for a valid
        // promotion coupon. When no push can be offered, only the wrapper shows.
        if(model.canShowPreAddCartPush()){
            // Reminders are looked up by the notify class id and the item id; this dereferences
            // the detail and its mNotifyInfo without null checks.
            boolean hasAddedPush = RemindManager.isRemindAdded(model.itemDetail.value.mNotifyInfo.mClassId, model.itemDetail.value.mId);//是否已经添加推送

            if (hasAddedPush) {
                preHeatTipAlready.setVisibility(View.VISIBLE);
                kaiqiangWrapper.setVisibility(View.GONE);
                preHeatCouper.setVisibility(View.GONE);
            } else {
                preHeatTipAlready.setVisibility(View.GONE);
                kaiqiangWrapper.setVisibility(View.VISIBLE);
                if (model.promotionTip.value != null && model.promotionTip.value.mCouponInfoModel != null && model.promotionTip.value.mCouponInfoModel.isVailidity()) {
                    preHeatCouper.setVisibility(View.VISIBLE);
                } else {
                    preHeatCouper.setVisibility(View.GONE);
                }
            }
        } else {
            preHeatTipAlready.setVisibility(View.GONE);
            preHeatCouper.setVisibility(View.GONE);
            kaiqiangWrapper.setVisibility(View.VISIBLE);
        }

        setButtonWeight(view, footBarArea.getBtnRatio(info));

        // With pre-add-to-cart the wrapper opens SKU selection through onShowSku, otherwise it
        // calls onShowCoupon; both need a loaded detail.
        kaiqiangWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemDetail itemDetail = model.itemDetail.value;
                if (itemDetail == null) {
                    return;
                }
                if (canPreAddCart) {//预加购
                    listener.onShowSku(itemDetail);
                } else {//领券
                    listener.onShowCoupon(itemDetail);
                }
            }
        });

        // The already-reminded tip passes the detail to listener.onShowShop.
        preHeatTipAlready.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemDetail itemDetail = model.itemDetail.value;
                if (itemDetail == null) {
                    return;
                }
                listener.onShowShop(itemDetail);
            }
        });
        // Making the root clickable lets it consume taps on its blank area instead of passing them
        // to views beneath the bar.
        view.setClickable(true);

        if (canPreAddCart) {
            ViewBindHelper.setViewTag(view, "红包预热加购");
        } else {
            ViewBindHelper.setViewTag(view, "红包预热");
        }

        btnContainer.addView(view);
    }

    /**
     * Flat layout: the root background is the dark button colour when buying alone is allowed, or
     * a translucent colour when it is not. Rounded layout: the root is white and an inner layout
     * gets a rounded gradient with radius 20.5 in the matching colour. The price label is captured
     * after adding so onSkuSelected can fill it.
     */
    private void addPinTuanAloneButton(LayoutInflater inflater, PdtDetailFootBarArea.FootBarBtnInfo info, boolean canBuyAlone, String type) {
        View view;
        if (getLayoutPlan() != 1) {
            view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_pintuan_buy_alone, btnContainer, false);
            if (canBuyAlone) {
                view.setBackgroundResource(R.color.pdt_bottombar_btn_color_dark);
            } else {
                view.setBackgroundResource(R.color.color_21000000);
            }
        } else {
            view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_pintuan_buy_alone_round, btnContainer, false);
            view.setBackgroundResource(R.color.white);
            ViewGroup bgLayout = (ViewGroup) view.findViewById(R.id.ll_buy_alone_bg);
            List<String> bgColors = new ArrayList();
            if (canBuyAlone) {
                bgColors.add("#FF1D2228");
            } else {
                bgColors.add("#21000000");
            }
            GradientDrawable bgDrawable = UiUtils.createRoundedGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, bgColors, 20.5f);
            if (bgDrawable != null) {
                bgLayout.setBackground(bgDrawable);
            }
        }
        String btnText = footBarArea.getBtnText(info);
        if (btnText == null || btnText.isEmpty()) {
            btnText = "单独购买";
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_buy_alone_tip);
        textView.setText(btnText);
        setButtonWeight(view, footBarArea.getBtnRatio(info));
        if (canBuyAlone) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the model's current detail straight to listener.onBuyNow, without a
                    // null check.
                    listener.onBuyNow(model.itemDetail.value);
                }
            });
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The configured click message takes precedence; an empty one falls back to
                    // the fixed default text.
                    String msg = footBarArea.getBtnClickMsg(info);
                    if (TextUtils.isEmpty(msg)) {
                        msg = "该商品暂不支持单独购买";
                    }
                    listener.onMessage(msg);

                }
            });
        }
        ViewBindHelper.setViewTag(view, "拼团单独购买");
        btnContainer.addView(view);

        buyAlonePriceView = view.findViewById(R.id.tv_buy_alone_price);
        buyAloneType = type;
    }

    /**
     * Adds the group-buy button, whose click passes the detail to listener.onItemLoaded, and
     * records its price label and type for onSkuSelected.
     */
    private void addPinTuanButton(LayoutInflater inflater, PdtDetailFootBarArea.FootBarBtnInfo info, String type) {
        View view;
        if (getLayoutPlan() != 1) {
            view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_pintuan_buy, btnContainer, false);
        } else {
            view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_pintuan_buy_round, btnContainer, false);
        }
        String btnText = footBarArea.getBtnText(info);
        if (btnText == null || btnText.isEmpty()) {
            btnText = "一键拼团";
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_buy_group_tip);
        textView.setText(btnText);
        setButtonWeight(view, footBarArea.getBtnRatio(info));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemDetail itemDetail = model.itemDetail.value;
                if (itemDetail != null) {
                    listener.onItemLoaded(itemDetail);
                }
            }
        });
        ViewBindHelper.setViewTag(view, "拼团购买");
        btnContainer.addView(view);

        groupPriceView = view.findViewById(R.id.tv_buy_group_price);
        groupType = type;
    }

    /**
     * Adds a red double-line share button whose click calls listener.onShare, and records its earn
     * label and type for onSkuSelected.
     */
    private void addShareCouponButton(LayoutInflater inflater, PdtDetailFootBarArea.FootBarBtnInfo info, String type) {
        List<String> bgColors = new ArrayList(1);
        bgColors.add("#FF1A1A");
        String defaultText = "分享领券";
        String defaultTag = "分享领券";
        View parentView = addDoubleLineButton(inflater, info, 0, defaultText, bgColors, defaultTag, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemDetail itemDetail = model.itemDetail.value;
                if (itemDetail != null) {
                    listener.onShare();
                }
            }
        });
        shareEarnView = (TextView) parentView.findViewById(R.id.btn_label);
        shareType = type;
    }

    /**
     * Shared builder for the double-line buttons. Configured colours replace the defaults when
     * non-empty; both a flat and a rounded drawable are built, and the layout plan picks which one
     * is used and where: the root for flat, the inner btn_bg for rounded. A resource id of 0 hides
     * the icon. The view is tagged and enriched with the configured key-value map, added to the
     * container, and returned so callers can look up its btn_label.
     */
    private View addDoubleLineButton(LayoutInflater inflater, PdtDetailFootBarArea.FootBarBtnInfo info, int defaultIconResId, String defaultText, List<String> defaultBgColors, String defaultTagText, View.OnClickListener listener) {
        List<String> btnBgColors = footBarArea.getBtnBgColors(info);
        if (!Conditions.isListEmpty(btnBgColors)) {
            defaultBgColors = btnBgColors;
        }
        // A null drawable leaves the background from the inflated layout in place, for both
        // variants.
        GradientDrawable bgDraweable = UiUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, defaultBgColors);
        GradientDrawable bgRoundDraweable = UiUtils.createRoundedGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, defaultBgColors, 20.5f);
        View view;
        if (getLayoutPlan() != 1) {
            view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_doubleline, btnContainer, false);
            if (bgDraweable != null) {
                view.setBackground(bgDraweable);
            }
        } else {
            view = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_doubleline_round, btnContainer, false);
            ViewGroup contentLayout = (ViewGroup) view.findViewById(R.id.btn_bg);
            if (bgRoundDraweable != null) {
                contentLayout.setBackground(bgRoundDraweable);
            }
        }

        ImageView iconImageView = (ImageView) view.findViewById(R.id.btn_icon);
        if (defaultIconResId != 0) {
            iconImageView.setImageResource(defaultIconResId);
            iconImageView.setVisibility(View.VISIBLE);
        } else {
            iconImageView.setVisibility(View.GONE);
        }
        String btnText = footBarArea.getBtnText(info);
        if (btnText == null || btnText.isEmpty()) {
            btnText = defaultText;
        }
        TextView textView = (TextView) view.findViewById(R.id.btn_text);
        textView.setText(btnText);
        // Unlike the other default lookups, the ratio is not defaulted here; getBtnRatio's value
        // is used as given.
        setButtonWeight(view, footBarArea.getBtnRatio(info));
        view.setOnClickListener(listener);
        ViewBindHelper.setViewTag(view, defaultTagText);
        Map<String, Object> kvMap = footBarArea.getKvMap(info);
        if (kvMap != null) {
            ViewBindHelper.appendData(view, kvMap);
        }
        btnContainer.addView(view);
        return view;
    }

    /**
     * 设置按钮的占比，比例乘以父控件LinearLayout的高度/宽度，子控件的宽度/高度一般为0
     */
    private static void setButtonWeight(View v, float weight) {
        // The LinearLayout.LayoutParams constructor chosen for a ViewGroup.LayoutParams argument
        // copies width and height; the weight then splits the remaining space along the bar.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v.getLayoutParams());
        lp.weight = weight;
        v.setLayoutParams(lp);
    }

    /**
     * Refreshes the labels captured by the last rebuild. With no SKU selected, the minimum prices
     * from the SKU model are used; for example a VIP buy-alone button then shows getMinPriceForVip
     * formatted at size 18. Each label is updated only when its view field is non-null.
     */
    @Override
    protected void onSkuSelected(SKU.SKUStock selectSKUStock) {
        // From here on the detail is dereferenced without a null check, so this relies on a loaded
        // detail.
        ItemDetail itemDetail = model.itemDetail.value;
        if (buyAlonePriceView != null) {
            int buyFee;
            if ("pintuan_buy_alone_vip".equals(buyAloneType)) {
                buyFee = selectSKUStock != null ? selectSKUStock.vipPrice : itemDetail.mSKU.getMinPriceForVip();
            } else {
                buyFee = selectSKUStock != null ? selectSKUStock.price : model.itemDetail.value.mSKU.getMinPriceForNormal();
            }
            buyAlonePriceView.setText(PdtDetailPriceDelegate.formatPriceWithSize(buyFee, 18));
        }

        if (groupPriceView != null) {
            PromotionTipModel promotionTip = model.promotionTip.value;
            // A free coupon replaces the group price with a fixed label at 16sp.
            boolean isFreeCoupon = promotionTip != null && promotionTip.hasFreeCoupon;
            if(isFreeCoupon){
                groupPriceView.setText("0元开团");
                groupPriceView.setTextSize(16);
            }else{
                int groupFee = 0;
                if ("pintuan_buy_vip".equals(groupType)) {
                    groupFee = selectSKUStock != null ? selectSKUStock.vipPintuanPrice : itemDetail.mSKU.getMinPintuanPriceForVip();
                } else {
                    ItemDetail detail = model.itemDetail.value;
                    if (detail != null && detail.mPinTuanData != null) {
                        // Priority for the normal group price: the selected SKU's pin-tuan price
                        // when above 0, then the item-level group price when there is no SKU
                        // model, then the SKU model's value with the item-level price as its
                        // argument. Without pin-tuan data the fee stays 0 and a formatted 0 is
                        // shown.
                        if (selectSKUStock != null && selectSKUStock.pintuanPrice > 0) {
                            groupFee = selectSKUStock.pintuanPrice;//sku的拼团价
                        } else if (detail.mSKU == null) {
                            groupFee = detail.mPinTuanData.mGroupPrice;//商品级别的拼团价
                        } else {
                            groupFee = detail.mSKU.getGroupPriceForPintuan(detail.mPinTuanData.mGroupPrice);
                        }
                    }
                }
                groupPriceView.setText(PdtDetailPriceDelegate.formatPriceWithSize(groupFee, 18));
            }
        }

        // The VIP type uses the VIP earn price and the VIP prefix only if the item is a VIP
        // earn-cash item; the normal type uses the captain earn price only for earn-cash items;
        // otherwise the price stays null and the label is hidden.
        String earnNowPrice = null;
        String earnCashPrefix = itemDetail.mEarnCashPrefix;
        String earnCashVipPrefix = itemDetail.mEarnCashVipPrefix;
        if (buyNowEarnCashView != null) {
            if ("buy_immediately_earncash_vip".equals(buyNowType) && itemDetail.mIsEarnCashVipItem) {
                earnNowPrice = itemDetail.getVipEarnPrice();
                earnCashPrefix = earnCashVipPrefix;
            } else if ("buy_immediately_earncash".equals(buyNowType) && itemDetail.mIsEarnCashItem) {
                earnNowPrice = itemDetail.getCaptainEarnPrice();
            } else {
                earnCashPrefix = "";
            }
            if (!TextUtils.isEmpty(earnNowPrice)) {
                buyNowEarnCashView.setText(earnCashPrefix + earnNowPrice);
                buyNowEarnCashView.setVisibility(View.VISIBLE);
            } else {
                buyNowEarnCashView.setVisibility(View.GONE);
            }
        }
        // The add-to-cart earn label always uses the normal prefix, whatever the buy-now branch
        // chose.
        updateEarnCashText(addCartEarnCashView, itemDetail.mEarnCashPrefix);

        // Reloaded because the buy-now branch may have swapped in the VIP prefix or cleared it.
        earnCashPrefix = itemDetail.mEarnCashPrefix;
        if (shareEarnView != null) {
            String earnSharePrice = null;
            // "share_vip" uses the VIP earn price and "share" uses the selected SKU's earn price,
            // each gated by its own earn-cash flag; the share label always uses the normal prefix.
            if ("share_vip".equals(shareType) && itemDetail.mIsEarnCashVipItem) {
                earnSharePrice = itemDetail.getVipEarnPrice();
            } else if ("share".equals(shareType) && itemDetail.mIsEarnCashItem) {
                earnSharePrice = itemDetail.getSelectSKUEarnPrice();
            }
            if (!TextUtils.isEmpty(earnSharePrice)) {
                shareEarnView.setText(earnCashPrefix + earnSharePrice);
                shareEarnView.setVisibility(View.VISIBLE);
            } else {
                shareEarnView.setVisibility(View.GONE);
            }
        }
        earnCashPrefix = itemDetail.mEarnCashPrefix;
        updateEarnCashText(captainEarnView, earnCashPrefix);
    }

    /**
     * Shows prefix plus the selected SKU's earn price, e.g. a prefix "P" and a price "1.5" give
     * "P1.5"; a non earn-cash item or an empty price hides the view, and a null view is skipped.
     */
    private void updateEarnCashText(TextView earnCashView, String earnCashPrefix) {
        ItemDetail itemDetail = model.itemDetail.value;
        if (earnCashView != null) {
            if (!itemDetail.mIsEarnCashItem) {
                earnCashView.setVisibility(View.GONE);
                return;
            }
            String captainEarn = itemDetail.getSelectSKUEarnPrice();
            if (!TextUtils.isEmpty(captainEarn)) {
                earnCashView.setText(earnCashPrefix + captainEarn);
                earnCashView.setVisibility(View.VISIBLE);
            } else {
                earnCashView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null before any scene has been rendered, otherwise a copy, so callers cannot change
     * the stored list.
     */
    @Override
    public List<PdtDetailFootBarArea.FootBarBtnInfo> getButtons() {
        if (btnInfos == null) {
            return null;
        }
        return new ArrayList(btnInfos);
    }

    /**
     * Falls back to 0 without a detail, which selects the flat layouts.
     */
    private int getLayoutPlan() {
        ItemDetail itemDetail = model.itemDetail.value;
        if (itemDetail == null) {
            return 0;
        }
        return itemDetail.uiPlan;
    }
}
