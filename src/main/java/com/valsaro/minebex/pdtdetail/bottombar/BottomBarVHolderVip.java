/*
 * Renders the group-buy bottom bar from a BottomBarState. updateView first sets the chat entry and
 * group add-to-cart, then bind sizes and colours the buy-group button and shows or hides the VIP
 * card. bindPrice fills the buy-group price and VIP price from the context's promotionHolder and
 * itemHolder, and reports the group price through callback.onPriceChanged. The button's width and
 * background depend on the same flags and on vipType, so changing those flags or VipUtils.isVip
 * shifts layout as well as visibility.
 */
package com.valsaro.minebex.pdtdetail.bottombar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.PriceFormatter;
import com.valsaro.minebex.pdtdetail.vip.VipUtils;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.pdtdetail.promotion.data.PromotionTipModel;
import com.valsaro.minebex.pdtdetail.utils.PriceUtils;
import com.valsaro.minebex.utils.DisplayUtils;

/**
 * Bottom bar for the group-buy layout: IM entry, group add-to-cart, the buy-group button with its
 * price, and a VIP card. The width and colour constants resolve once when the class loads, so
 * AppGlobals must be ready by then.
 */
public class BottomBarVHolderVip extends BottomBarViewHolder {

    // 50
    private static final int WIDTH_50 = DisplayUtils.dpToPx(50f);

    // 90
    private static final int WIDTH_SMALL_90 = DisplayUtils.dpToPx(90f);

    // 90
    private static final int WIDTH_VIP_90 = DisplayUtils.dpToPx(90f);

    // 125
    private static final int WIDTH_125 = DisplayUtils.dpToPx(125f);

    // 150
    private static final int WIDTH_150 = DisplayUtils.dpToPx(150f);

    // #8cff4965
    private static final int COLOR_RED_TRANSLUCENT = ContextCompat.getColor(AppGlobals.getApplication(), R.color.color_8cff4965);

    // #ff4965
    private static final int COLOR_RED = ContextCompat.getColor(AppGlobals.getApplication(), R.color.bg_red_ff4965);

    // #21000000
    private static final int COLOR_SHADOW_BLACK = ContextCompat.getColor(AppGlobals.getApplication(), R.color.color_21000000);

    // #32bc6f
    private static final int COLOR_GREEN = ContextCompat.getColor(AppGlobals.getApplication(), R.color.color_32bc6f);


    /**
     * Null until ButterKnife.bind runs in the constructor.
     */
    @BindView(R.id.tv_im_entry)
    TextView mTvImEntry;// 客服

    // 加入购物车
    @BindView(R.id.tv_add_cart_group)
    TextView mTvAddCartGroup;

    @BindView(R.id.ll_buy_group)
    LinearLayout mLlBuyGroup;   // 开团

    @BindView(R.id.tv_buy_group_price)
    TextView mTvBuyGroupPrice;

    @BindView(R.id.view_divider)
    View mDivider;

    /**
     * Looked up by id after binding; bindPrice writes tvVipPrice and bindVipCard writes tvVipInfo.
     */
    private LinearLayout llVipCardContainer;    // vip容器
    private TextView tvVipPrice;// 会员价格
    private TextView tvVipInfo; // 会员专享

    @Override
    protected void bindPrice(CharSequence originPrice, int price, SKU.PriceInfo priceInfo) {
        // A null promotion model counts as no coupon. With a free coupon the button shows a fixed
        // label at 16sp; onPriceChanged is not called and tvVipPrice keeps its earlier text.
        // Otherwise the computed group price and the VIP price are both written.
        boolean hasFreeCoupon = false;
        PromotionTipModel promotionTipModel = context.promotionHolder.get();
        if (promotionTipModel != null && promotionTipModel.hasFreeCoupon) {// 0 元开团
            hasFreeCoupon = true;
        }

        if (hasFreeCoupon) {
            mTvBuyGroupPrice.setText("0元开团");
            mTvBuyGroupPrice.setTextSize(16);
        } else {
            ItemDetail itemDetail = context.itemHolder.get();
            // The value shown on the button is the same one passed to the callback, so the two
            // always match after a non-coupon bind.
            int groupPrice = PriceUtils.calculateGroupPrice(priceInfo, itemDetail);
            mTvBuyGroupPrice.setText(PriceFormatter.format(groupPrice, 18));
            // 更新选择规格价格
            callback.onPriceChanged(groupPrice);

            // vip 价格
            int vipPrice = getVipPrice(priceInfo, itemDetail);
            tvVipPrice.setText(PriceFormatter.format(vipPrice, 18));
        }
    }

    public BottomBarVHolderVip(PdtDetailActivity.PdtDetailContext context, ViewGroup parentView, BottomBarCallback callback) {
        super(context, parentView, callback);
        ButterKnife.bind(this, rootView);
        llVipCardContainer = (LinearLayout) rootView.findViewById(R.id.ll_vip_card_container);
        tvVipPrice = (TextView) rootView.findViewById(R.id.tv_vip_price);
        tvVipInfo = (TextView) rootView.findViewById(R.id.tv_vip_info);
    }

    /**
     * 获取 vip 价格
     */
    private int getVipPrice(SKU.PriceInfo priceInfo, ItemDetail itemDetail) {
        // When priceInfo is null it falls back to itemDetail.mSKU.getMinVipPrice(), so that path
        // needs a loaded item with its SKU data.
        if (priceInfo != null) {
            return priceInfo.vipPrice;
        }
        return itemDetail.mSKU.getMinVipPrice();
    }

    @Override
    public void updateView(BottomBarStates.BottomBarState state) {
        // Chat and add-cart-group are set first; bind then sizes the buy-group button, whose width
        // depends on both of those flags.
        bindAddCartGroup(state, context);
        bind(state, context);
    }

    private void bindAddCartGroup(BottomBarStates.BottomBarState state, final PdtDetailActivity.PdtDetailContext pdtDetailContext) {
        if (state.showImEntry) {
            mTvImEntry.setVisibility(View.VISIBLE);
            mTvImEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log("View onClick eventinject:" + view);
                    callback.onImEntryClick(view, pdtDetailContext.itemHolder.get());
                }
            });
        } else {
            mTvImEntry.setVisibility(View.GONE);
        }

        // The callback learns the add-cart-group visibility on every update, in step with the
        // view's own visibility.
        if (state.showAddCartGroup) {
            callback.setAddCartGroupVisible(true);
            mTvAddCartGroup.setVisibility(View.VISIBLE);
            mTvAddCartGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log("View onClick eventinject:" + view);
                    callback.onAddCartClick(view, pdtDetailContext.itemHolder.get());
                }
            });
        } else {
            callback.setAddCartGroupVisible(false);
            mTvAddCartGroup.setVisibility(View.GONE);
        }
    }

    public void bind(BottomBarStates.BottomBarState state, final PdtDetailActivity.PdtDetailContext pdtDetailContext) {
        // Each binder captures the ItemDetail present at bind time, and its listener keeps sending
        // that instance until the next updateView.
        bindBuyGroup(state, pdtDetailContext.itemHolder.get());
        bindVipCard(state, pdtDetailContext.itemHolder.get());
    }

    private void bindBuyGroup(BottomBarStates.BottomBarState state, final ItemDetail itemDetail) {
        if (state.showBuyGroup) {
            mLlBuyGroup.setVisibility(View.VISIBLE);
            // The width is written into the current layout params and re-applied with
            // setLayoutParams so it takes effect.
            ViewGroup.LayoutParams layoutParams = mLlBuyGroup.getLayoutParams();
            layoutParams.width = getBuyGroupWidth(state);
            mLlBuyGroup.setLayoutParams(layoutParams);
            Drawable groupBg = getBuyGroupBackground(state);
            // View.setBackground exists from API 16; older releases use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mLlBuyGroup.setBackground(groupBg);
            } else {
                mLlBuyGroup.setBackgroundDrawable(groupBg);
            }

            mLlBuyGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log("View onClick eventinject:" + view);
                    callback.onBuyGroupClick(view, itemDetail);
                }
            });
        } else {
            mLlBuyGroup.setVisibility(View.GONE);
        }
    }

    private void bindVipCard(final BottomBarStates.BottomBarState state, final ItemDetail itemDetail) {
        // Any vipType that VipUtils.isVip accepts shows the card. Types 1, 2 and 3 each pick a
        // label; any other accepted type leaves tvVipInfo with its previous text.
        if (VipUtils.isVip(state.vipType)) {
            llVipCardContainer.setVisibility(View.VISIBLE);
            llVipCardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log("View onClick eventinject:" + view);
                    callback.onVipCardClick(view, itemDetail);
                }
            });

            if (state.vipType == 1) {
                tvVipInfo.setText("会员卡专享");
            } else if (state.vipType == 2) {
                tvVipInfo.setText("试用会员卡");
            } else if (state.vipType == 3) {
                tvVipInfo.setText("VIP会员价");
            }
        } else {
            llVipCardContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 获取开团按钮宽度
     */
    private int getBuyGroupWidth(BottomBarStates.BottomBarState state) {
        // The narrow 90dp width applies only when add-cart-group, chat entry and VIP card all
        // share the bar; any one missing gives 125dp. Example: showImEntry true, showAddCartGroup
        // false, VIP type 1 → 125dp.
        return state.showAddCartGroup && state.showImEntry && VipUtils.isVip(state.vipType) ?
                WIDTH_VIP_90 :
                WIDTH_125;
    }

    /**
     * 根据状态和是否是会员 获取 开团 背景
     */
    private Drawable getBuyGroupBackground(BottomBarStates.BottomBarState state) {
        // VIP gets a flat red ColorDrawable and non-VIP a left-to-right red gradient. A new
        // drawable is made on each bind, so no instance is shared between views.
        Drawable drawable;
        // vip
        if (VipUtils.isVip(state.vipType)) {
            drawable = new ColorDrawable(ContextCompat.getColor(AppGlobals.getApplication(), R.color.bg_red_ff4965));
        } else {// 普通
            int startColor = Color.parseColor("#ff4965");
            int endColor = Color.parseColor("#ff0027");
            int[] colors = {startColor, endColor};
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        }
        return drawable;
    }
}
