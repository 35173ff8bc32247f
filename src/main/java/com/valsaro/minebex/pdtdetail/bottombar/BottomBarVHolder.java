/*
 * Drives a product detail page's bottom action bar. The constructor binds the views and builds a
 * small price-tip popup. bindState then shows, hides, sizes and wires each button from a
 * BottomBarState, and pinTuanPriceListener refreshes the group, solo and vip price labels when the
 * SKU selection changes. Click handlers log the view and forward to the PdtActionListener, some
 * passing the ItemDetail read from the view model's live data. The popup hangs off the
 * add-to-group-cart button and is dismissed by a delayed main-thread task, by that button's click,
 * or by release, which the owner calls when the bar goes away.
 */
package com.valsaro.minebex.pdtdetail.bottombar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.MinebexActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity.DetailViewModel;
import com.valsaro.minebex.pdtdetail.PriceFormatter;
import com.valsaro.minebex.pdtdetail.SkuSelectionWatcher;
import com.valsaro.minebex.pdtdetail.bottombar.BottomBar.BottomBarState;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.pdtdetail.promotion.data.PromotionTipModel;
import com.valsaro.minebex.pdtdetail.vip.VipCardHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BottomBarVHolder {

    /**
     * Exposes the price listener so it can be registered with a SkuSelectionWatcher; bindState
     * also calls it directly after each bind.
     */
    public SkuSelectionWatcher.Listener getPinTuanPriceListener() {
        return pinTuanPriceListener;
    }

    private LinearLayout vipCardContainer;
    private TextView vipPriceText;
    private TextView vipInfoText;

    private DetailViewModel detailViewModel;
    private ViewGroup container;
    private PdtActionListener actionListener;

    /**
     * Bound to the main looper, so the delayed popup dismissal always runs on the UI thread,
     * whichever thread posts it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The one Runnable both posted in showPinTuanPricePopup and removed in release;
     * removeCallbacks matches by identity, so both sides must go through dismissTask.get().
     */
    private WeakReference<Runnable> dismissTask = new WeakReference<>(new Runnable() {
        @Override
        public void run() {
            dismissPinTuanPricePopup();
        }
    });

    public BottomBarVHolder(DetailViewModel detailViewModel,
                            ViewGroup container,
                            PdtActionListener actionListener) {
        this.detailViewModel = detailViewModel;
        this.container = container;
        this.actionListener = actionListener;
        ButterKnife.bind(this, this.container);
        vipCardContainer = this.container.findViewById(R.id.ll_vip_card_container);
        vipPriceText = this.container.findViewById(R.id.tv_vip_price);
        vipInfoText = this.container.findViewById(R.id.tv_vip_info);
        preHeatContainer = this.container.findViewById(R.id.ll_pre_heat_container);
        preHeatTimeText = this.container.findViewById(R.id.tv_pre_heat_time);
        preHeatCartText = this.container.findViewById(R.id.tv_pre_heat_cart);

        // Inflated with a null parent, so the popup size comes only from the explicit 90 by 18 dp
        // passed to the PopupWindow.
        View popLayout = LayoutInflater.from(this.container.getContext())
                .inflate(R.layout.pdtdetail_pintuan_price_pop_layout, null, false);
        pinTuanPriceTipText = popLayout.findViewById(R.id.pdt_pintuan_add_cart_price_tip_text);
        WeakReference<View> popup = new WeakReference<>(popLayout);
        pinTuanPricePopup = new PopupWindow(
                popup.get(),
                DisplayUtils.dp(90),
                DisplayUtils.dp(18)
        );
        // A config flag picks the red or the plain cart icon, placed as the top compound drawable
        // of the group-cart button.
        if (ConfigManager.getInstance().showPdtDtailNewCartIcon()) {
            Drawable drawable = ContextCompat.getDrawable(this.container.getContext(), R.drawable.pdtdetail_ic_nav_cart_red);
            mTvAddCartGroup.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(this.container.getContext(), R.drawable.pdtdetail_ic_nav_cart);
            mTvAddCartGroup.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    private LinearLayout preHeatContainer;
    private TextView preHeatTimeText;
    private TextView preHeatCartText;

    /**
     * Pixel widths computed once when the class is initialized; wideWidth and pinTuanWidth are
     * both 90 dp but are used for different buttons.
     */
    private static final int compactWidth = DisplayUtils.dp(50);
    private static final int wideWidth = DisplayUtils.dp(90);
    private static final int pinTuanWidth = DisplayUtils.dp(90);
    private static final int standardWidth = DisplayUtils.dp(125);
    private static final int fullWidth = DisplayUtils.dp(150);

    /**
     * These static colors read AppGlobals.getApplication() at class initialization, so the
     * application must be available before this class is first touched.
     */
    private static final int accentColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.color_8cff4965); // #8CFF4965
    private static final int redColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.bg_red_ff4965);
    private static final int dimColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.color_21000000);
    private static final int greenColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.color_32bc6f);

    @BindView(R.id.tv_empty_stock)
    TextView mTvEmptyStock;
    @BindView(R.id.tv_add_cart)
    TextView mTvAddCart;
    @BindView(R.id.ll_buy_group)
    LinearLayout mLlBuyGroup;
    @BindView(R.id.tv_buy_group_price)
    TextView mTvBuyGroupPrice;
    @BindView(R.id.ll_buy_alone)
    LinearLayout mLlBuyAlone;
    @BindView(R.id.tv_buy_alone_price)
    TextView mTvBuyAlonePrice;
    @BindView(R.id.tv_add_cart_group)
    TextView mTvAddCartGroup;
    @BindView(R.id.tv_im_entry)
    TextView mTvImEntry;
    @BindView(R.id.tv_buy_now)
    TextView mTvBuyNow;
    @BindView(R.id.tv_end)
    TextView mTvEnd; // 已结束
    @BindView(R.id.tv_draw_result)
    TextView mTvDrawResult;
    /**
     * Hidden by buyAloneWidth when neither the group-cart button nor the IM entry shows; nothing
     * in this class makes it visible again.
     */
    @BindView(R.id.devDeide)
    View mDivider;

    /**
     * Set to null after the first dismissal in a live activity, so later show attempts on this
     * holder do nothing.
     */
    private PopupWindow pinTuanPricePopup;
    private TextView pinTuanPriceTipText;

    /**
     * Refreshes the price labels for the chosen SKU; skuPrice may be null, in which case
     * item-level prices are used.
     */
    private final SkuSelectionWatcher.Listener pinTuanPriceListener
            = new SkuSelectionWatcher.Listener() {
        @Override
        public void onSkuChanged(CharSequence skuText, int skuId, SKU.PriceInfo skuPrice) {
            ItemDetail itemDetail = detailViewModel.itemDetailLiveData.getValue();
            // Returns without touching any label unless the item is a group-buy item with both
            // time checks passing, stock other than 0, and at least one of the buy-group or
            // buy-alone buttons not GONE.
            if (itemDetail == null
                    || !itemDetail.isPinTuan()
                    || TimeUtils.elapsedSince(itemDetail.mBeginTime) < 0
                    || TimeUtils.elapsedSince(itemDetail.mEndTime) > 0
                    || itemDetail.mSKU.getStock() == 0
                    || (mLlBuyGroup.getVisibility() == View.GONE && mLlBuyAlone.getVisibility() == View.GONE)) {
                return;
            }
            // An skuId of 0 shows the caller's text as the solo price; any other id shows the
            // item's minimum normal price, formatted with size 18.
            if (skuId == 0) {
                mTvBuyAlonePrice.setText(skuText);
            } else {
                mTvBuyAlonePrice.setText(PriceFormatter.format(detailViewModel.itemDetailLiveData.getValue().mSKU.getMinPriceForNormal(), 18));
            }
            PromotionTipModel promotionTipModel = detailViewModel.promotionTip.getValue();
            boolean hasFreeCoupon = promotionTipModel != null && promotionTipModel.hasFreeCoupon;
            // With a free coupon the group label becomes fixed text at 16 sp, and the popup tip
            // and vip price are left as they were.
            if (hasFreeCoupon) {
                mTvBuyGroupPrice.setText("0元开团");
                mTvBuyGroupPrice.setTextSize(16);
            } else {
                // The same group price feeds the button label and the popup tip, so the two always
                // agree after this call.
                int groupPrice = groupPriceOf(skuPrice, itemDetail);
                mTvBuyGroupPrice.setText(PriceFormatter.format(groupPrice, 18));
                String priceText = "拼团价￥" + DisplayUtils.centsToYuan(groupPrice, 100);
                pinTuanPriceTipText.setText(priceText);
                int vipPrice = vipPriceOf(skuPrice, itemDetail);
                vipPriceText.setText(PriceFormatter.format(vipPrice, 18));

            }
        }

        // Clearing the selection changes nothing; the labels keep the last SKU's prices.
        @Override
        public void onSkuCleared(CharSequence skuText, int skuId, SKU.PriceInfo skuPrice) {

        }
    };


    /**
     * Priority is primary, then secondary, then the item's group price; values of 0 or less are
     * skipped. Example: primary 0, secondary 1990, item 2590 gives 1990; primary 1890 gives 1890;
     * a null skuPrice gives 2590.
     */
    private int groupPriceOf(SKU.PriceInfo skuPrice, ItemDetail item) {
        int groupPrice = item.mPinTuanData.mGroupPrice;
        if (skuPrice != null) {
            if (skuPrice.secondaryGroupPrice > 0) {
                groupPrice = skuPrice.secondaryGroupPrice;
            }
            if (skuPrice.primaryGroupPrice > 0) {
                groupPrice = skuPrice.primaryGroupPrice;
            }
        }

        return groupPrice;
    }

    /**
     * A non-null skuPrice wins even if its vipPrice is 0; only a null one falls back to the item's
     * minimum vip price.
     */
    private int vipPriceOf(SKU.PriceInfo skuPrice, ItemDetail item) {
        return skuPrice != null ? skuPrice.vipPrice : item.mSKU.getMinVipPrice();
    }

    // bindState does:
    //
    // 0. bind group chip.
    // 1. bind actions.
    public void bindState(final BottomBarState state) {
        // Binding runs before the listener call because its guard reads the buy-group and
        // buy-alone visibility just set. That call passes skuId 8 and a null price, so the solo
        // label shows the item minimum normal price and the group and vip labels use item-level
        // prices.
        bindGroupButton(state, detailViewModel);
        bindActions(state, detailViewModel);
        pinTuanPriceListener.onSkuChanged("", 8, null);
    }

    /**
     * Shows or hides the group-cart button and the IM entry; the IM width depends on whether the
     * group-cart button is shown.
     */
    private void bindGroupButton(final BottomBarState state, final DetailViewModel vm) {
        if (state.showAddCartGroup) {
            mTvAddCartGroup.setVisibility(View.VISIBLE);
            mTvAddCartGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hook point.
                    Logger.log("xlog event:" + v);
                    actionListener.onAddGroupCartClick(v, vm.itemDetailLiveData.getValue());
                    // A click also dismisses the popup, so the tip never outlives the action it
                    // points at.
                    dismissPinTuanPricePopup();
                }
            });
            // The group-cart button is 90 dp wide, and the popup is offered on every bind while it
            // is shown.
            mTvAddCartGroup.getLayoutParams().width = wideWidth;
            showPinTuanPricePopup();
        } else {
            mTvAddCartGroup.setVisibility(View.GONE);
            // Hiding the button also dismisses its popup, so no tip is left without an anchor.
            dismissPinTuanPricePopup();
        }

        // The IM entry is 50 dp next to the group-cart button and 90 dp without it.
        int w = imEntryWidth(state);
        if (state.showImEntry) {
            mTvImEntry.getLayoutParams().width = w;
            mTvImEntry.setVisibility(View.VISIBLE);
            mTvImEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hook point.
                    Logger.log("xlog event:" + v);
                    actionListener.onImEntryClick(v, vm.itemDetailLiveData.getValue());
                }
            });
        } else {
            mTvImEntry.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tip only when the config flag is on, the listener is a PdtDetailActivity that
     * allows popups, and the popup still exists and is not already showing; it is shifted up 61 dp
     * from the drop-down spot and dismissed after 5000 ms.
     */
    private void showPinTuanPricePopup() {
        if (ConfigManager.getInstance().showPdtDetailPinTuanPriceTip()) {
            try {
                if (actionListener instanceof PdtDetailActivity && ((PdtDetailActivity) actionListener).canShowPopup()) {
                    if (pinTuanPricePopup != null && !pinTuanPricePopup.isShowing()) {
                        pinTuanPricePopup.showAsDropDown(mTvAddCartGroup, 0,
                                -DisplayUtils.dp(61));
                        mainHandler.postDelayed(dismissTask.get(), 5000);
                    }
                }
            } catch (IllegalArgumentException e) {
                // Only IllegalArgumentException is caught; it is logged, tracked with the
                // "showAsDropDown" tag and sent to the crash reporter, while other exceptions
                // propagate.
                e.printStackTrace();
                Map<String, Object> map = new HashMap<>();
                map.put("router", "bb/base/product");
                map.put("time", "showAsDropDown");
                map.put("msg", e.getMessage());
                AnalyseManager.getInstance().trackEvent("perf_bottom_bar_crash", map);
                CrashReport.postCatchedException(new Exception(String.format("perf_bottom_bar_crash_showAsDropDown_%s", e.getMessage())));
            }
        }
    }

    /**
     * Dismisses only when the listener is a MinebexActivity that is neither finishing nor
     * destroyed; isDestroyed exists only from API 17, so older versions skip that check.
     */
    private void dismissPinTuanPricePopup() {
        try {
            if (actionListener instanceof MinebexActivity) {
                MinebexActivity activity = (MinebexActivity) actionListener;
                if (!activity.isFinishing() && (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                    if (pinTuanPricePopup != null) {
                        pinTuanPricePopup.dismiss();
                        // Dropping the reference makes every later show or dismiss a no-op for
                        // this holder.
                        pinTuanPricePopup = null;
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Map<String, Object> map = new HashMap<>();
            map.put("router", "bb/base/product");
            // Same reporting as in showPinTuanPricePopup, tagged "dismiss" so the two failure
            // sites can be told apart.
            map.put("time", "dismiss");
            map.put("msg", e.getMessage());
            AnalyseManager.getInstance().trackEvent("perf_bottom_bar_crash", map);
            CrashReport.postCatchedException(new Exception(String.format("perf_bottom_bar_crash_dismiss_%s", e.getMessage())));
        }
    }


    /**
     * Mirrors the group-cart flag: compact when that button takes space, wide otherwise.
     */
    private int imEntryWidth(final BottomBarState state) {
        if (state.showAddCartGroup) {
            return compactWidth;
        } else {
            return wideWidth;
        }
    }

    // bindActions does:
    // 0. bind add cart button.
    // 1. bind buy now button.
    // 2. bind buy alone button.
    // 3. bind buy group button.
    // 4. bind end button.
    // 5. bind draw result button.
    public void bindActions(final BottomBarState state, final PdtDetailActivity.DetailViewModel vm) {
        // bind add cart button.
        if (state.showAddCart) {
            // A shown add-cart button always gets the accent background.
            mTvAddCart.setVisibility(View.VISIBLE);
            mTvAddCart.setBackgroundColor(accentColor);
        } else {
            mTvAddCart.setVisibility(View.GONE);
        }
        // The click listener is attached whether or not the button is visible, so it is ready if
        // it later becomes visible.
        mTvAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hook point.
                Logger.log("xlog event:" + v);
                actionListener.onAddCartClick(v);
            }
        });

        // bind buy now button.
        if (state.showBuyNow) {
            mTvBuyNow.setVisibility(View.VISIBLE);
            mTvBuyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hook point.
                    Logger.log("xlog event:" + v);
                    actionListener.onBuyNowClick(v);
                }
            });
        } else {
            mTvBuyNow.setVisibility(View.GONE);
        }

        // bind buy alone.
        int w = buyAloneWidth(state);
        // buyAloneType 1 shows a dimmed button whose click goes to onDisableBuyAloneClick; 0 shows
        // an accent button that buys; any other value hides it. The width was computed first, so
        // the divider may be hidden even when this button is.
        if (state.buyAloneType == 1) {
            mLlBuyAlone.setVisibility(View.VISIBLE);
            mLlBuyAlone.getLayoutParams().width = w;
            mLlBuyAlone.setBackgroundColor(dimColor);
            mLlBuyAlone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hook point.
                    Logger.log("xlog event:" + v);
                    actionListener.onDisableBuyAloneClick(v);
                }
            });

        } else if (state.buyAloneType == 0) {
            mLlBuyAlone.setVisibility(View.VISIBLE);
            mLlBuyAlone.setBackgroundColor(accentColor);
            mLlBuyAlone.getLayoutParams().width = w;
            mLlBuyAlone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hook point.
                    Logger.log("xlog event:" + v);
                    actionListener.onBuyAloneClick(v, vm.itemDetailLiveData.getValue());
                }
            });

        } else {
            mLlBuyAlone.setVisibility(View.GONE);
        }

        // bind buy group.
        bindBuyGroup(state, vm.itemDetailLiveData.getValue());

        // 会员卡，试用会员卡
        bindVipCard(state, vm.itemDetailLiveData.getValue());

        // Runs after the buy-group and vip-card bindings with the same ItemDetail snapshot, read
        // once at each call.
        bindPreHeat(state, vm.itemDetailLiveData.getValue());

        // bind end button.
        if (state.showEnd) {
            // The end button forwards only the view, with no item detail.
            mTvEnd.setVisibility(View.VISIBLE);
            mTvEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hook point.
                    Logger.log("xlog event:" + v);
                    actionListener.onEndClick(v);
                }
            });

        } else {
            mTvEnd.setVisibility(View.GONE);
        }

        // The empty-stock button is bound the same way as the end button, forwarding only the
        // view.
        if (state.showEmptyStock) {
            mTvEmptyStock.setVisibility(View.VISIBLE);
            mTvEmptyStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hook point.
                    Logger.log("xlog event:" + v);
                    actionListener.onEmptyStock(v);
                }
            });

        } else {
            mTvEmptyStock.setVisibility(View.GONE);
        }

        // bind draw result button.
        if (state.showDrawResult) {
            // The draw-result click reads the item detail again at click time rather than using
            // the value from bind time.
            mTvDrawResult.setVisibility(View.VISIBLE);
            mTvDrawResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hook point.
                    Logger.log("xlog event:" + v);
                    actionListener.onDrawResultClick(v, vm.itemDetailLiveData.getValue());
                }
            });

        } else {
            mTvDrawResult.setVisibility(View.GONE);
        }
    }

    /**
     * Compact mode shows the cart button with left-aligned 13 sp time text; otherwise the cart is
     * hidden and the time is centered at 15 sp. The time text comes from PreHeatFormatter for the
     * given item.
     */
    private void bindPreHeat(final BottomBarState state, final ItemDetail itemDetail) {
        if (state.showPreHeat) {
            if (state.preHeatCompact) {
                preHeatCartText.setVisibility(View.VISIBLE);
                preHeatTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                preHeatTimeText.setGravity(Gravity.LEFT);

            } else {
                preHeatCartText.setVisibility(View.GONE);
                preHeatTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                preHeatTimeText.setGravity(Gravity.CENTER);
            }

            preHeatContainer.setVisibility(View.VISIBLE);

            String text = PreHeatFormatter.format(itemDetail);
            preHeatTimeText.setText(text);
            // Attached even in the non-compact mode, where the cart text is GONE and cannot be
            // tapped.
            preHeatCartText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hook point.
                    Logger.log("xlog event:" + v);
                    actionListener.onPreHeatCartClick(v, itemDetail);
                }
            });

        } else {
            preHeatContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets width and background on each bind, so a changed state resizes and recolors a reused
     * button.
     */
    private void bindBuyGroup(final BottomBarState state, final ItemDetail itemDetail) {
        if (state.showBuyGroup) {
            mLlBuyGroup.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = mLlBuyGroup.getLayoutParams();
            lp.width = buyGroupWidth(state);
            mLlBuyGroup.setLayoutParams(lp);
            // setBackground exists from API 16; older versions use the deprecated
            // setBackgroundDrawable with the same drawable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                mLlBuyGroup.setBackground(buyGroupBackground(state));
            } else {
                mLlBuyGroup.setBackgroundDrawable(buyGroupBackground(state));
            }
            mLlBuyGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hook point.
                    Logger.log("xlog event:" + v);
                    actionListener.onBuyGroupClick(v, itemDetail);
                }
            });

        } else {
            mLlBuyGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the vip entry whenever VipCardHelper accepts the type; type 1 and type 2 set their own
     * labels, and any other accepted type keeps the previous text.
     */
    private void bindVipCard(final BottomBarState state, final ItemDetail detail) {
        if (VipCardHelper.isVipCard(state.vipCardType)) {
            vipCardContainer.setVisibility(View.VISIBLE);
            vipCardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hook point.
                    Logger.log("xlog event:" + v);
                    actionListener.onVipCardClick(v, detail);
                }
            });
            if (state.vipCardType == 1) {
                vipInfoText.setText("会员卡专享");
            } else if (state.vipCardType == 2) {
                vipInfoText.setText("试用会员卡");
            }

        } else {
            vipCardContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Both side buttons shown gives 90 dp, neither gives 150 dp and hides the divider, and exactly
     * one gives 125 dp.
     */
    private int buyAloneWidth(final BottomBarState state) {
        int res;
        if (state.showAddCartGroup && state.showImEntry) {
            res = pinTuanWidth;
        } else if (!state.showAddCartGroup && !state.showImEntry) {
            res = fullWidth;
            mDivider.setVisibility(View.GONE);
        } else {
            res = standardWidth;
        }

        return res;
    }


    /**
     * 90 dp only when both side buttons are shown and the state has a vip card; every other case
     * gets 125 dp.
     */
    private int buyGroupWidth(final BottomBarState state) {
        return (state.showAddCartGroup && state.showImEntry) && VipCardHelper.isVipCard(state.vipCardType) ?
                pinTuanWidth :
                standardWidth;
    }

    /**
     * A vip card gives a flat accent fill; otherwise a two-color left-to-right gradient is built
     * fresh on each call.
     */
    private Drawable buyGroupBackground(final BottomBarState state) {
        Drawable drawable;
        if (VipCardHelper.isVipCard(state.vipCardType)) {
            drawable = new ColorDrawable(accentColor);
        } else {
            int[] colors = new int[2];
            colors[0] = Color.parseColor("#ff4965");
            colors[1] = Color.parseColor("#ff0027");
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        }
        return drawable;
    }

    /**
     * Removes the pending timed dismissal first, then dismisses at once, so no delayed task runs
     * after release.
     */
    public void release() {
        mainHandler.removeCallbacks(dismissTask.get());
        dismissPinTuanPricePopup();
    }
}
