/*
 * Drives the product detail page's bottom bar in its single-item VIP layout, which holds chat,
 * store and cart icons, a buy-now area and a member-card area. The constructor binds the views and
 * registers cartObserver on the holder's cart observable, so cart changes refresh the badge.
 * bind(state) first wires the icon actions and the current badge, then the two-argument bind shows
 * or hides the buy-now and member-card areas. updatePrice writes the normal and VIP prices into
 * those areas from the selected SKU option, or from the SKU's minimums when none is selected.
 * Clicks are passed on to the BottomBarListener with the item detail.
 */
package com.valsaro.minebex.pdtdetail.bottombar;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.PriceFormatter;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.pdtdetail.vip.VipCardHelper;
import com.valsaro.minebex.utils.MessageBadgeHelper;
import com.valsaro.minebex.views.BadgeTextView;

import java.util.Observable;
import java.util.Observer;

public class BottomBarVHolderSingleVip extends BottomBarVHolder {
    @BindView
    TextView mTvImEntry;
    @BindView
    TextView mTvImStore;
    @BindView
    TextView mTvImCart;
    @BindView
    TextView mTvBuyNow;                              //立即购买按钮

    /**
     * Cart count badge, set from MessageBadgeHelper when the actions are bound and again by
     * cartObserver.
     */
    BadgeTextView cartCountView;

    private ViewGroup buyNowContainer;               //立即购买区域容器
    private TextView buyNowPrice;                    //立即购买价格

    private LinearLayout vipCardContainer;          //会员卡专享区域容器
    private TextView vipPrice;                      //会员卡专享价格
    private TextView vipInfo;                       //会员卡文案


    public BottomBarVHolderSingleVip(PdtDetailActivity.DetailHolder holder, ViewGroup parent, BottomBarListener listener) {
        super(holder, parent, listener);
        // Fills the @BindView fields from rootView; the remaining views are looked up by id below.
        ButterKnife.bind(this, rootView);

        cartCountView = (BadgeTextView) rootView.findViewById(R.id.tv_cart_count);

        buyNowContainer = (ViewGroup) rootView.findViewById(R.id.ll_buy_now_container);           //立即购买区域容器
        buyNowPrice = (TextView) rootView.findViewById(R.id.tv_buy_now_price);                   //立即购买价格

        vipCardContainer = (LinearLayout) rootView.findViewById(R.id.ll_vip_card_container);           //会员卡专享区域容器
        vipPrice = (TextView) rootView.findViewById(R.id.tv_vip_price);           //会员卡专享价格
        vipInfo = (TextView) rootView.findViewById(R.id.tv_vip_info);                   //会员卡文案

        // cartObserver is already set here, because field initializers run after super returns and
        // before the rest of this constructor.
        detailHolder.addObserver(detailHolder.cartObservable, cartObserver);
    }


    @Override
    protected void updatePrice(CharSequence itemType, int vipPromotion, SKU.SkuOption skuOption) {
        ItemDetail detail = detailHolder.itemDetail.get();
        // With no option chosen, the SKU-wide minimums are shown; otherwise the option's own price
        // and vipPrice are shown, so both texts always follow the same selection.
        int normal = getNormalPrice(skuOption, detail);
        buyNowPrice.setText(PriceFormatter.format(normal, 18.0F));

        int vip = getVipPrice(skuOption, detail);
        vipPrice.setText(PriceFormatter.format(vip, 18.0F));
    }

    /**
     * Returns the option's price and falls back to the SKU minimum when skuOption is null; detail
     * is only dereferenced in that fallback.
     */
    private int getNormalPrice(SKU.SkuOption skuOption, ItemDetail detail) {
        int normal = skuOption == null ? detail.mSKU.getMinPriceForNormal() : skuOption.price;
        return normal;
    }

    /**
     * Same fallback rule as getNormalPrice, applied to the VIP price.
     */
    private int getVipPrice(SKU.SkuOption skuOption, ItemDetail detail) {
        int vip = skuOption == null ? detail.mSKU.getMinVipPrice() : skuOption.vipPrice;
        return vip;
    }

    @Override
    public void bind(PdtDetailActions.DetailState state) {
        // Each call rewires every listener, so binding again with a new state replaces the earlier
        // handlers.
        bindActions(state, detailHolder);
        bind(state, detailHolder);
    }


    private void bindActions(PdtDetailActions.DetailState state, final PdtDetailActivity.DetailHolder holder) {
        // The chat icon gets a listener only when it is shown; when hidden, any earlier listener
        // stays but the view is GONE.
        if (state.showIm) {//判断是否显示 即时聊天
            mTvImEntry.setVisibility(View.VISIBLE);
            mTvImEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    listener.onImClick(v, holder.itemDetail.get());
                }
            });
        } else {
            mTvImEntry.setVisibility(View.GONE);
        }

        mTvImStore.setOnClickListener(new View.OnClickListener() {//进入店铺按钮
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // The item is read at click time, so the store link follows whichever item is
                // currently loaded.
                ItemDetail item = detailHolder.itemDetail.get();
                if (item != null) {
                    String jumpTarget = "";
                    // A shop link wins over a brand link; with neither, or with an empty link,
                    // nothing opens.
                    if (item.mShopDetail != null) {
                        jumpTarget = item.mShopDetail.jumpWpshopTarget;
                    } else if (item.mBrandDetail != null) {
                        jumpTarget = item.mBrandDetail.jumpTarget;
                    }

                    if (!TextUtils.isEmpty(jumpTarget)) {
                        HBRouter.open(v.getContext(), jumpTarget);
                    }
                }

                // Tracking fires on every click, even when no link opened, but only when the
                // listener is the activity itself.
                if (listener instanceof PdtDetailActivity) {
                    ((PdtDetailActivity) listener).trackClick("单品商品详情页_底部导航_店铺icon_点击", new String[0]);
                }
            }
        });

        mTvImCart.setOnClickListener(new View.OnClickListener() {//进入购物车按钮
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                HBRouter.open(v.getContext(), "minebex://bb/trade/cart");

                if (listener instanceof PdtDetailActivity) {
                    ((PdtDetailActivity) listener).trackClick("单品商品详情页_底部导航_购物车icon_点击", new String[0]);
                }
            }
        });
        // The badge is set once here from the cached badge, and a null badge leaves the view as it
        // was; later changes arrive through cartObserver.
        MessageBadge messageBadge = MessageBadgeHelper.getBadge();
        if (null != messageBadge) {
            cartCountView.setBadge(messageBadge.mCartNumber);
        }
    }

    public void bind(PdtDetailActions.DetailState state, final PdtDetailActivity.DetailHolder holder) {
        // Both areas read itemDetail at bind time.
        bindBuyNow(state, holder.itemDetail.get());
        bindVipCard(state, holder.itemDetail.get());
    }


    private void bindBuyNow(PdtDetailActions.DetailState state, final ItemDetail itemDetail) {
        if (!state.showBuyNow) {
            buyNowContainer.setVisibility(View.GONE);
        } else {
            buyNowContainer.setVisibility(View.VISIBLE);
            // A new left-to-right gradient is built on each bind that shows the area.
            Drawable drawable = createGradientDrawable("#2D3A4C", "#2D323D");
            // setBackground exists only from API 16, so older versions use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                buyNowContainer.setBackground(drawable);
            } else {
                buyNowContainer.setBackgroundDrawable(drawable);
            }
            // The listener keeps the itemDetail passed at bind time, so clicks report that item
            // until the next bind.
            buyNowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    listener.onBuyNowClick(v, itemDetail);
                }
            });
        }
    }

    private void bindVipCard(PdtDetailActions.DetailState state, final ItemDetail itemDetail) {
        if (VipCardHelper.isVipCardType(state.vipCardType)) {
            vipCardContainer.setVisibility(View.VISIBLE);

            vipCardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    listener.onVipCardClick(v, itemDetail);
                }
            });

            // Types 1 to 3 get their own label; any other type that isVipCardType accepts keeps
            // the text vipInfo already had.
            if (state.vipCardType == 1) {
                //会员专享
                vipInfo.setText("会员卡专享");
            } else if (state.vipCardType == 2) {
                vipInfo.setText("试用会员卡");
            } else if (state.vipCardType == 3) {
                //会员价
                vipInfo.setText("VIP会员价");
            }
        } else {
            vipCardContainer.setVisibility(View.GONE);
        }
    }

    private Drawable createGradientDrawable(String start, String end) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as
        // one without a leading #.
        int[] colors = new int[]{Color.parseColor(start), Color.parseColor(end)};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        return drawable;
    }

    // Refreshes the cart badge when the cart count changes
    private Observer cartObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            MessageBadge messageBadge;
            ItemDetail currentItem = detailHolder.itemDetail.get();
            // Refreshes only once an item is loaded; the observable and data arguments are
            // ignored, and the count is re-read from MessageBadgeHelper.
            if (null != currentItem) {
                messageBadge = MessageBadgeHelper.getBadge();
                if (null != messageBadge)
                    cartCountView.setBadge(messageBadge.mCartNumber);
            }
        }
    };


}
