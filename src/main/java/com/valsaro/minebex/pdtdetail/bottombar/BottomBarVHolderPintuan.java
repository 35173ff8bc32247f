/*
 * Drives the bottom action bar of the product detail page for group-buy items. It shows, hides,
 * sizes and colors each button according to a BottomBarState.Config, and it routes every tap to
 * the BottomBarCallback, passing the current ItemDetail where needed. bind handles the
 * add-cart-group and IM entry buttons first. It then handles add-cart, buy-now, buy-alone,
 * group-buy, VIP card, pre-heat, ended, out-of-stock and draw-result. updatePrice fills the
 * buy-alone, group and VIP price texts from mPdtContext and reports the group price to the
 * callback. Widths are fixed dp values chosen by which neighbouring buttons are shown.
 */
package com.valsaro.minebex.pdtdetail.bottombar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.pdtdetail.promotion.data.PromotionTipModel;
import com.valsaro.minebex.pdtdetail.utils.PintuanPriceUtils;
import com.valsaro.minebex.utils.DisplayUtils;

public class BottomBarVHolderPintuan extends BottomBarViewHolder {

    /**
     * These fixed widths are converted to pixels once, at class load. Which one applies depends on
     * the shown buttons: 50dp for the IM entry beside the add-cart-group button, 90dp standard,
     * 125dp medium and 150dp wide.
     */
    private static final int standardWidth = DisplayUtils.dp2px(90f);
    private static final int groupImEntryWidth = DisplayUtils.dp2px(50f);
    private static final int vipWidth = DisplayUtils.dp2px(90f);
    private static final int mediumWidth = DisplayUtils.dp2px(125f);
    private static final int wideWidth = DisplayUtils.dp2px(150f);

    /**
     * These colors are read from AppGlobals at class load, so AppGlobals must already be set
     * before this class is first used.
     */
    private static final int translucentRedColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.color_8cff4965);
    private static final int redColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.bg_red_ff4965);
    private static final int translucentBlackColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.color_21000000);
    private static final int greenColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.color_32bc6f);

    @BindView
    LinearLayout mLlBuyGroup;
    @BindView
    LinearLayout mLlBuyAlone;
    @BindView
    TextView mTvAddCartGroup;
    @BindView
    TextView mTvImEntry;
    @BindView
    TextView mTvAddCart;
    @BindView
    TextView mTvBuyNow;
    @BindView
    TextView mTvEnd;
    @BindView
    TextView mTvEmptyStock;
    @BindView
    TextView mTvDrawResult;
    @BindView
    View mDivider;
    @BindView
    TextView mTvBuyGroupPrice;
    @BindView
    TextView mTvBuyAlonePrice;

    /**
     * The VIP card and pre-heat views are looked up by id in the constructor rather than through
     * annotations, and are then reused on every bind.
     */
    private LinearLayout vipCardContainer;
    private TextView vipPriceText;
    private TextView vipInfoText;

    private LinearLayout preHeatContainer;
    private TextView preHeatTimeText;
    private TextView preHeatCartText;

    public BottomBarVHolderPintuan(PdtDetailActivity.PdtDetailContext context, ViewGroup root, BottomBarCallback callback) {
        super(context, root, callback);
        // mRootView is set by the base class constructor, so binding has to follow the super call.
        ButterKnife.bind(this, mRootView);

        vipCardContainer = (LinearLayout) mRootView.findViewById(R.id.ll_vip_card_container);
        vipPriceText = (TextView) mRootView.findViewById(R.id.tv_vip_price);
        vipInfoText = (TextView) mRootView.findViewById(R.id.tv_vip_info);

        preHeatContainer = (LinearLayout) mRootView.findViewById(R.id.ll_pre_heat_container);
        preHeatTimeText = (TextView) mRootView.findViewById(R.id.tv_pre_heat_time);
        preHeatCartText = (TextView) mRootView.findViewById(R.id.tv_pre_heat_cart);
    }

    @Override
    protected void updatePrice(CharSequence sellText, int price, SKU.Stock sku) {
        ItemDetail itemDetail = mPdtContext.itemDetailData.get();
        // Prices are written only while the buy-group or buy-alone button is not GONE. When both
        // are GONE nothing changes, including the VIP price text.
        if (mLlBuyGroup.getVisibility() != View.GONE || mLlBuyAlone.getVisibility() != View.GONE) {
            // A price of 0 shows sellText as given. Any other value shows the item's minimum
            // normal price, so price only selects the branch.
            if (price == 0) {
                mTvBuyAlonePrice.setText(sellText);
            } else {
                mTvBuyAlonePrice.setText(PriceFormatter.format(mPdtContext.itemDetailData.get().mSKU.getMinPriceForNormal(), 18));
            }

            PromotionTipModel model = mPdtContext.promotionTipData.get();
            // A missing promotion tip model counts as having no free coupon.
            boolean freeGroup = model != null ? model.hasFreeCoupon : false;
            // With a free coupon, the group price text becomes a fixed label at 16sp, and neither
            // onGroupPriceUpdated nor the VIP price text is updated.
            if (freeGroup) {
                mTvBuyGroupPrice.setText("0元开团");
                mTvBuyGroupPrice.setTextSize(16);
            } else {
                // The same groupPrice is shown and passed to onGroupPriceUpdated, so the callback
                // sees exactly the value on screen.
                int groupPrice = PintuanPriceUtils.getGroupPrice(sku, itemDetail);

                mTvBuyGroupPrice.setText(PriceFormatter.format(groupPrice, 18));
                mCallback.onGroupPriceUpdated(groupPrice);

                int vipPrice = resolvePrice(sku, itemDetail);

                vipPriceText.setText(PriceFormatter.format(vipPrice, 18));
            }
        }
    }

    /**
     * A selected sku supplies its own vipPrice; with a null sku the item's getMinVipPrice is used
     * instead.
     */
    private int resolvePrice(SKU.Stock sku, ItemDetail itemDetail) {
        return sku != null ? sku.vipPrice : itemDetail.mSKU.getMinVipPrice();
    }

    @Override
    public void bind(BottomBarState.Config config) {
        // Both steps read the same config and mPdtContext: the add-cart-group and IM entry buttons
        // first, then every other button.
        bindGroupButtons(config, mPdtContext);
        bindButtons(config, mPdtContext);
    }

    private void bindGroupButtons(BottomBarState.Config config, final PdtDetailActivity.PdtDetailContext context) {
        // When shown, the add-cart-group button gets the standard 90dp width and the callback is
        // told true. When hidden, the callback is told false.
        if (config.showAddCartGroup) {
            mCallback.setAddCartGroupShown(true);
            mTvAddCartGroup.setVisibility(View.VISIBLE);
            mTvAddCartGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    mCallback.onAddCartGroupClick(v, context.itemDetailData.get());
                }
            });
            mTvAddCartGroup.getLayoutParams().width = standardWidth;
        } else {
            mCallback.setAddCartGroupShown(false);
            mTvAddCartGroup.setVisibility(View.GONE);
        }
        // The width is computed up front but applied only when the IM entry is shown.
        int entryWidth = imEntryWidth(config);
        if (config.showImEntry) {
            mTvImEntry.getLayoutParams().width = entryWidth;
            mTvImEntry.setVisibility(View.VISIBLE);
            mTvImEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    mCallback.onImEntryClick(v, context.itemDetailData.get());
                }
            });
        } else {
            mTvImEntry.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 50dp when the add-cart-group button shares the row, otherwise 90dp.
     */
    private int imEntryWidth(BottomBarState.Config config) {
        if (config.showAddCartGroup) return groupImEntryWidth;
        return standardWidth;
    }

    public void bindButtons(BottomBarState.Config config, final PdtDetailActivity.PdtDetailContext context) {
        // 加入购物车
        if (config.showAddCart) {
            mTvAddCart.setVisibility(View.VISIBLE);
            mTvAddCart.setBackgroundColor(translucentRedColor);
        } else {
            mTvAddCart.setVisibility(View.GONE);
        }
        // This listener is attached even when the add-cart button is hidden; a GONE view receives
        // no taps, so it only fires when the button is visible.
        mTvAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                mCallback.onAddCartClick(v);
            }
        });
        // 立即购买
        if (config.showBuyNow) {
            mTvBuyNow.setVisibility(View.VISIBLE);
            mTvBuyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    mCallback.onBuyNowClick(v);
                }
            });
        } else {
            mTvBuyNow.setVisibility(View.GONE);
        }

        // 单独购买
        int aloneWidth = buyAloneWidth(config);
        // Status 1 shows a translucent black button whose tap goes to onDisableBuyAloneClick.
        // Status 0 shows the translucent red button, routed to onBuyAloneClick with the item. Any
        // other value hides it. Both visible cases use the width from buyAloneWidth.
        if (config.buyAloneStatus == 1) {
            mLlBuyAlone.setVisibility(View.VISIBLE);
            mLlBuyAlone.getLayoutParams().width = aloneWidth;
            mLlBuyAlone.setBackgroundColor(translucentBlackColor);
            mLlBuyAlone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    mCallback.onDisableBuyAloneClick(v);
                }
            });
        } else if (config.buyAloneStatus == 0) {
            mLlBuyAlone.setVisibility(View.VISIBLE);
            mLlBuyAlone.setBackgroundColor(translucentRedColor);
            mLlBuyAlone.getLayoutParams().width = aloneWidth;
            mLlBuyAlone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    mCallback.onBuyAloneClick(v, context.itemDetailData.get());
                }
            });
        } else {
            mLlBuyAlone.setVisibility(View.GONE);
        }

        // 拼团
        bindGroupBuy(config, context.itemDetailData.get());

        // 会员卡
        bindVip(config, context.itemDetailData.get());

        // 预热
        bindPreHeat(config, context.itemDetailData.get());

        // 已结束
        if (config.showEnd) {
            mTvEnd.setVisibility(View.VISIBLE);
            mTvEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    mCallback.onEndClick(v);
                }
            });
        } else {
            mTvEnd.setVisibility(View.GONE);
        }

        // 缺货
        if (config.showEmptyStock) {
            mTvEmptyStock.setVisibility(View.VISIBLE);
            mTvEmptyStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    mCallback.onEmptyStock(v);
                }
            });
        } else {
            mTvEmptyStock.setVisibility(View.GONE);
        }
        // 查看开奖结果
        if (config.showDrawResult) {
            mTvDrawResult.setVisibility(View.VISIBLE);
            mTvDrawResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    mCallback.onDrawResultClick(v, context.itemDetailData.get());
                }
            });
        } else {
            mTvDrawResult.setVisibility(View.GONE);
        }
    }

    /**
     * With the pre-heat cart button, the time text is 13sp and left-aligned; without it, the time
     * text is 15sp and centered. The cart listener is attached either way but is only reachable
     * while the cart text is visible.
     */
    private void bindPreHeat(BottomBarState.Config config, final ItemDetail itemDetail) {
        if (config.showPreHeat) {
            if (config.showPreHeatCart) {
                preHeatCartText.setVisibility(View.VISIBLE);
                preHeatTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                preHeatTimeText.setGravity(Gravity.LEFT);
            } else {
                preHeatCartText.setVisibility(View.GONE);
                preHeatTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                preHeatTimeText.setGravity(Gravity.CENTER);
            }
            preHeatContainer.setVisibility(View.VISIBLE);

            String text = PreHeatTextHelper.getPreHeatText(itemDetail);
            preHeatTimeText.setText(text);

            preHeatCartText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    mCallback.onPreHeatCartClick(v, itemDetail);
                }
            });
        } else {
            preHeatContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The width and background both depend on the VIP card status, so with a VIP card the group
     * button turns solid red and may narrow to 90dp.
     */
    private void bindGroupBuy(BottomBarState.Config config, final ItemDetail itemDetail) {
        if (config.showBuyGroup) {
            mLlBuyGroup.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = mLlBuyGroup.getLayoutParams();
            params.width = groupBuyWidth(config);
            mLlBuyGroup.setLayoutParams(params);

            // setBackground is available from API 16 (JELLY_BEAN); older devices use
            // setBackgroundDrawable, which sets the same drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mLlBuyGroup.setBackground(groupBuyBackground(config));
            } else {
                mLlBuyGroup.setBackgroundDrawable(groupBuyBackground(config));
            }

            mLlBuyGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    mCallback.onBuyGroupClick(v, itemDetail);
                }
            });
        } else {
            mLlBuyGroup.setVisibility(View.GONE);
        }
    }

    /**
     * The container shows whenever VipCardHelper accepts the status. Statuses 1, 2 and 3 each get
     * their own label, and any other accepted status keeps the label that was set before.
     */
    private void bindVip(BottomBarState.Config config, final ItemDetail itemDetail) {
        if (com.valsaro.minebex.pdtdetail.vip.VipCardHelper.isVipCardStatus(config.vipCardStatus)) {
            vipCardContainer.setVisibility(View.VISIBLE);
            vipCardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    mCallback.onVipCardClick(v, itemDetail);
                }
            });

            if (config.vipCardStatus == 1) {
                vipInfoText.setText("会员卡专享");
            } else if (config.vipCardStatus == 2) {
                vipInfoText.setText("试用会员卡");
            } else if (config.vipCardStatus == 3) {
                vipInfoText.setText("VIP会员价");
            }
        } else {
            vipCardContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Example: with both add-cart-group and IM entry shown the width is 90dp; with neither shown
     * it is 150dp and mDivider is hidden; with exactly one shown it is 125dp.
     */
    private int buyAloneWidth(BottomBarState.Config config) {
        int aloneWidth;
        if (config.showAddCartGroup && config.showImEntry) {
            aloneWidth = vipWidth;
        } else if (!config.showAddCartGroup && !config.showImEntry) {
            aloneWidth = wideWidth;
            mDivider.setVisibility(View.GONE);
        } else {
            aloneWidth = mediumWidth;
        }
        return aloneWidth;
    }

    /**
     * The width is 90dp only when add-cart-group, the IM entry and an accepted VIP card status all
     * hold; otherwise it is 125dp.
     */
    private int groupBuyWidth(BottomBarState.Config config) {
        int groupWidth;
        if (config.showAddCartGroup && config.showImEntry
                && com.valsaro.minebex.pdtdetail.vip.VipCardHelper.isVipCardStatus(config.vipCardStatus)) {
            groupWidth = vipWidth;
        } else {
            groupWidth = mediumWidth;
        }
        return groupWidth;
    }

    /**
     * An accepted VIP card status gives a solid red ColorDrawable; otherwise the background is a
     * left-to-right gradient between the two listed colors.
     */
    private Drawable groupBuyBackground(BottomBarState.Config config) {
        Drawable background;
        if (com.valsaro.minebex.pdtdetail.vip.VipCardHelper.isVipCardStatus(config.vipCardStatus)) {
            background = new ColorDrawable(ContextCompat.getColor(AppGlobals.getApplication(), R.color.bg_red_ff4965));
        } else {
            int[] colors = new int[]{Color.parseColor("#ff4965"), Color.parseColor("#ff0027")};//分别为开始颜色，结束颜色
            background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        }
        return background;
    }

}
