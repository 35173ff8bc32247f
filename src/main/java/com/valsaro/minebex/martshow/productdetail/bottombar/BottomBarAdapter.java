/*
 * Drives the product-detail bottom bar. A ButtonState decides which entry buttons (chat,
 * collection, store) and which action buttons are shown, and clicks are forwarded to the
 * ButtonInfoProvider, several of them with the ItemDetail read from the DetailLoader at click
 * time. bindState is the entry point: bindEntryButtons picks the widths and stores the buy-alone
 * width that bindActionButtons then applies. It ends by pushing a price change, so the buy-alone
 * and group prices get their default text. The price listener and the observer created here later
 * refresh prices and the collection label without rebinding the whole bar.
 */
package com.valsaro.minebex.martshow.productdetail.bottombar;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.model.product.PromotionSKU;
import com.valsaro.minebex.martshow.model.product.SKU;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;
import com.valsaro.minebex.martshow.productdetail.ProductDetailSpans;
import com.valsaro.minebex.martshow.productdetail.SkuHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.Observable;
import java.util.Observer;

public class BottomBarAdapter {
    /**
     * Pixel widths converted once from dp when the class loads. Entry buttons get 50dp when the
     * chat entry is shown and 60dp otherwise; the buy-alone block gets 100dp or 115dp to match.
     */
    private static final int SMALL_BUTTON_WIDTH = DisplayUtils.dip2px(50f);
    private static final int MEDIUM_BUTTON_WIDTH = DisplayUtils.dip2px(60f);
    private static final int LARGE_BUTTON_WIDTH = DisplayUtils.dip2px(100f);
    private static final int XLARGE_BUTTON_WIDTH = DisplayUtils.dip2px(115f);

    /**
     * These colours are resolved once per process from the application context, not from the
     * hosting activity.
     */
    private static final int ADD_CART_COLOR =
            ContextCompat.getColor(MineBexApplication.getAppContext(), R.color.color_8cff4965); // 半透明红色
    private static final int BG_RED_COLOR =
            ContextCompat.getColor(MineBexApplication.getAppContext(), R.color.bg_red_ff4965); // 红色
    private static final int MASK_COLOR =
            ContextCompat.getColor(MineBexApplication.getAppContext(), R.color.color_21000000); // 透明灰
    private static final int GREEN_COLOR =
            ContextCompat.getColor(MineBexApplication.getAppContext(), R.color.color_32bc6f); // 绿色

    /**
     * Root of the bar: ButterKnife binds the annotated views below from it, and it supplies the
     * Context for the collection lookup.
     */
    private ViewGroup parentView;
    @BindView(R.id.ll_buy_alone)
    LinearLayout mLlBuyAlone;
    @BindView(R.id.ll_buy_group)
    LinearLayout mLlBuyGroup;
    @BindView(R.id.tv_im_entry)
    TextView mTvImEntry;
    @BindView(R.id.tv_collection)
    TextView mTvCollection;
    @BindView(R.id.tv_store_entry)
    TextView mTvStoreEntry;
    @BindView(R.id.tv_add_cart)
    TextView mTvAddCart;
    @BindView(R.id.tv_buy_now)
    TextView mTvBuyNow;
    @BindView(R.id.tv_pre_heat)
    TextView mTvPreHeat;
    @BindView(R.id.tv_end)
    TextView mTvEnd;
    @BindView(R.id.tv_empty_stock)
    TextView mTvEmptyStock;
    @BindView(R.id.tv_buy_alone_price)
    TextView mTvBuyAlonePrice;
    @BindView(R.id.tv_buy_group_tip)
    TextView mTvBuyGroupTip;
    @BindView(R.id.tv_buy_group_price)
    TextView mTvBuyGroupPrice;
    @BindView(R.id.tv_draw_result)
    TextView mTvDrawResult;

    /**
     * Set by bindEntryButtons and read by bindActionButtons; it stays 0 until bindEntryButtons has
     * run once.
     */
    private int buyAloneWidth;

    /**
     * callback receives the button clicks; detailHolder supplies the item detail, collection state
     * and promotion SKU that the bar reads.
     */
    private ButtonInfoProvider callback;
    private PdtDetailActivity.DetailLoader detailHolder;

    public BottomBarAdapter(PdtDetailActivity.DetailLoader detailHolder,
            ViewGroup parentView,
            ButtonInfoProvider viewCallback) {
        // The views are bound at once, so parentView must already contain the bound ids when the
        // adapter is built.
        this.detailHolder = detailHolder;
        this.parentView = parentView;
        this.callback = viewCallback;
        ButterKnife.bind(this, parentView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The SKU selection code pushes price changes through this listener, and bindState uses the
     * same instance.
     */
    public SkuHelper.OnPriceChangeListener getPriceListener() {
        return priceListener;
    }

    /**
     * Order matters because bindEntryButtons sets buyAloneWidth before bindActionButtons reads it.
     * The last call passes View.GONE as minPrice, so the empty formatPrice is ignored and the
     * normal minimum price is shown.
     */
    public void bindState(BottomBarConfig.ButtonState state) {
        bindEntryButtons(state, detailHolder);
        bindActionButtons(state, detailHolder);
        priceListener.onSkuPriceChanged("", View.GONE, null);
    }

    public BottomBarObserver createObserver() {
        return new BottomBarObserver();
    }

    /**
     * Sets the collection label and icon from detailHolder.collectState each time update runs,
     * ignoring both arguments. It uses the same texts and drawables as bindEntryButtons and does
     * nothing while mTvCollection is null.
     */
    public class BottomBarObserver implements Observer {
        public BottomBarObserver() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void update(Observable observable, Object o) {
            if (mTvCollection != null) {
                boolean collected = detailHolder.collectState.get();
                if (collected) {
                    mTvCollection.setText("已收藏");
                    BottomBarHelper.setDrawable(mTvCollection, R.drawable.pdtdetail_ic_detail_collection_red);
                } else {
                    mTvCollection.setText("收藏");
                    BottomBarHelper.setDrawable(mTvCollection, R.drawable.ic_nav_collect);
                }
            }
        }
    }

    /**
     * Returns false while no ItemDetail is loaded; otherwise asks CollectionHelper about the
     * product id pId.
     */
    private boolean isCollected(final ViewGroup parentView,
            PdtDetailActivity.DetailLoader detailHolder) {
        return detailHolder.itemDetail.getValue() == null ? false :
                com.valsaro.minebex.martshow.collection.CollectionHelper.isCollected(parentView.getContext(),
                        detailHolder.itemDetail.getValue().pId);
    }

    /**
     * Refreshes the buy-alone and group-buy price texts. It does so only for a pin-tuan item
     * inside its time window, with stock, and with at least one of the two buy blocks visible; in
     * every other case it leaves the texts unchanged.
     */
    private final SkuHelper.OnPriceChangeListener priceListener = new SkuHelper.OnPriceChangeListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onSkuPriceChanged(CharSequence formatPrice, int minPrice, SKU.SkuItem original) {
            ItemDetail detail = detailHolder.itemDetail.getValue();
            if (detail == null || !detail.isPinTuan()) {
                return;
            }
            // Returns when elapsedSince(mBeginTime) is negative or elapsedSince(mEndTime) is
            // positive, which is the window as TimeUtils measures it.
            if (TimeUtils.elapsedSince(detail.mBeginTime) < 0
                    || TimeUtils.elapsedSince(detail.mEndTime) > 0) {
                return;
            }
            // Only a stock of exactly 0 stops here.
            if (detail.mSKU.getStock() == 0) {
                return;
            }
            if (mLlBuyGroup.getVisibility() == View.GONE
                    && mLlBuyAlone.getVisibility() == View.GONE) {
                return;
            }
            // minPrice works as a visibility flag. View.VISIBLE shows formatPrice as given; any
            // other value, including the View.GONE from bindState, rebuilds the text from the
            // normal minimum price at size 16.
            if (minPrice == View.VISIBLE) {
                mTvBuyAlonePrice.setText(formatPrice);
            } else {
                mTvBuyAlonePrice.setText(ProductDetailSpans.buildPriceText(
                        detailHolder.itemDetail.getValue().mSKU.getMinPriceForNormal(),
                        16.0F));
            }

            // A free coupon on the promotion SKU replaces the group price with a fixed label and
            // returns early, so resolveGroupPrice is skipped.
            PromotionSKU promotionSKU = detailHolder.promotionSku.get();
            boolean hasFreeCoupon = promotionSKU != null && promotionSKU.has_free_coupon;
            if (hasFreeCoupon) {
                mTvBuyGroupPrice.setText("0元开团");
                mTvBuyGroupPrice.setTextSize(16.0F);
                return;
            }
            // With no SKU chosen (original null), the pin-tuan group price from the item detail is
            // used.
            int priceRes = resolveGroupPrice(original, detail);
            mTvBuyGroupPrice.setText(ProductDetailSpans.buildPriceText(priceRes, 16.0F));
        }

        @Override
        public void onSkuPriceSelected(CharSequence formatPrice, int minPrice, SKU.SkuItem original) {

        }
    };

    /**
     * A later positive value overrides an earlier one. Example: with mGroupPrice 3900, groupPrice
     * 3500 and promotionGroupPrice 0 the result is 3500; if promotionGroupPrice is 2900 it becomes
     * 2900. Zero or negative SKU prices are ignored.
     */
    private int resolveGroupPrice(SKU.SkuItem original, ItemDetail detail){
        int groupPriceRes = detail.mPinTuanData.mGroupPrice;
        if (original != null) {
            if (original.groupPrice > 0) {
                groupPriceRes = original.groupPrice;
            }
            if (original.promotionGroupPrice > 0) {
                groupPriceRes = original.promotionGroupPrice;
            }
        }
        return groupPriceRes;
    }

    private void bindEntryButtons(BottomBarConfig.ButtonState state,
            final PdtDetailActivity.DetailLoader detailHolder) {
        int otherButtonWidth;
        // Showing the chat entry narrows the other entry buttons and the buy-alone block, so the
        // row still fits.
        if (state.showIm) {
            otherButtonWidth = SMALL_BUTTON_WIDTH;
            buyAloneWidth = LARGE_BUTTON_WIDTH;
            // The chat entry's width is set only when it is shown.
            mTvImEntry.getLayoutParams().width = otherButtonWidth;
            mTvImEntry.setVisibility(View.VISIBLE);
            // The handlers read detailHolder.itemDetail when clicked, so they pass the latest
            // loaded detail, not the one present at binding.
            mTvImEntry.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    callback.onImClick(v, detailHolder.itemDetail.getValue());
                }
            });
        } else {
            mTvImEntry.setVisibility(View.GONE);
            otherButtonWidth = MEDIUM_BUTTON_WIDTH;
            buyAloneWidth = XLARGE_BUTTON_WIDTH;
        }

        if (state.showCollection) {
            mTvCollection.setVisibility(View.VISIBLE);
            mTvCollection.getLayoutParams().width = otherButtonWidth;
            mTvCollection.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    callback.onCollectionClick(v, detailHolder.itemDetail.getValue());
                }
            });

            // The initial label comes from CollectionHelper; later changes arrive through
            // BottomBarObserver from collectState.
            if (isCollected(parentView, this.detailHolder)) {
                mTvCollection.setText("已收藏");
                BottomBarHelper.setDrawable(mTvCollection, R.drawable.pdtdetail_ic_detail_collection_red);
            } else {
                mTvCollection.setText("收藏");
                BottomBarHelper.setDrawable(mTvCollection, R.drawable.ic_nav_collect);
            }
        } else {
            mTvCollection.setVisibility(View.GONE);
        }

        if (state.showStore) {
            mTvStoreEntry.setVisibility(View.VISIBLE);
            mTvStoreEntry.getLayoutParams().width = otherButtonWidth;
            mTvStoreEntry.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    callback.onStoreClick(v, detailHolder.itemDetail.getValue());
                }
            });
        } else {
            mTvStoreEntry.setVisibility(View.GONE);
        }
    }

    /**
     * Each button is shown or hidden on its own flag, and nothing here keeps flags apart, so
     * ButtonState alone decides which ones appear together. Because this method is public, calling
     * it before bindEntryButtons leaves the buy-alone width at 0.
     */
    public void bindActionButtons(BottomBarConfig.ButtonState state,
            final PdtDetailActivity.DetailLoader detailHolder) {

        // showAddCart wins over showAddCartGreen; the only difference is the background colour.
        if (state.showAddCart) {
            mTvAddCart.setVisibility(View.VISIBLE);
            mTvAddCart.setBackgroundColor(ADD_CART_COLOR);
        } else if (state.showAddCartGreen) {
            mTvAddCart.setVisibility(View.VISIBLE);
            mTvAddCart.setBackgroundColor(GREEN_COLOR);
        } else {
            mTvAddCart.setVisibility(View.GONE);
        }
        // The add-to-cart listener is attached whether or not the button is visible.
        mTvAddCart.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                callback.onAddCartClick(v);
            }
        });

        if (state.showBuyNow) {
            mTvBuyNow.setVisibility(View.VISIBLE);
            mTvBuyNow.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    callback.onBuyNowClick(v);
                }
            });
        } else {
            mTvBuyNow.setVisibility(View.GONE);
        }

        // disableBuyAlone takes precedence over showBuyAlone. The block keeps the same width but
        // gets the mask background and a different callback.
        if (state.disableBuyAlone) {
            mLlBuyAlone.setVisibility(View.VISIBLE);
            mLlBuyAlone.getLayoutParams().width = buyAloneWidth;
            mLlBuyAlone.setBackgroundColor(MASK_COLOR);
            mLlBuyAlone.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    callback.onDisableBuyAloneClick(v);
                }
            });
        } else if (state.showBuyAlone) {
            mLlBuyAlone.setVisibility(View.VISIBLE);
            mLlBuyAlone.setBackgroundColor(ADD_CART_COLOR);
            mLlBuyAlone.getLayoutParams().width = buyAloneWidth;
            mLlBuyAlone.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    callback.onBuyAloneClick(v, detailHolder.itemDetail.getValue());
                }
            });
        } else {
            mLlBuyAlone.setVisibility(View.GONE);
        }

        if (state.showBuyGroup) {
            // The value is read without null checks, so showBuyGroup needs a loaded ItemDetail
            // with pin-tuan data. For example, a mRequireNum of 3 gives "3人团".
            int numMembers = this.detailHolder.itemDetail.getValue().mPinTuanData.mRequireNum;
            mTvBuyGroupTip.setText(numMembers + "人团");
            mLlBuyGroup.setVisibility(View.VISIBLE);
            mLlBuyGroup.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    callback.onBuyGroupClick(v, detailHolder.itemDetail.getValue());
                }
            });
        } else {
            mLlBuyGroup.setVisibility(View.GONE);
        }


        if (state.showPreHeat) {
            StringBuilder buttonContent = new StringBuilder();
            // The label is the begin-time text followed by 开抢. The same string is captured for the
            // click callback, so the callback gets exactly what was displayed.
            final String timeStr = BottomBarHelper.getBeginTimeText(detailHolder.itemDetail.getValue());
            buttonContent.append(timeStr).append("开抢");
            mTvPreHeat.setText(buttonContent.toString());
            mTvPreHeat.setVisibility(View.VISIBLE);

            mTvPreHeat.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    callback.onPreHeatClick(v, timeStr);
                }
            });
        } else {
            mTvPreHeat.setVisibility(View.GONE);
        }

        if (state.showEnd) {
            mTvEnd.setVisibility(View.VISIBLE);
            mTvEnd.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    callback.onEndClick(v);
                }
            });
        } else {
            mTvEnd.setVisibility(View.GONE);
        }

        // The out-of-stock and ended handlers pass only the view, with no item detail.
        if (state.showEmptyStock) {
            mTvEmptyStock.setVisibility(View.VISIBLE);
            mTvEmptyStock.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    callback.onEmptyStock(v);
                }
            });
        } else {
            mTvEmptyStock.setVisibility(View.GONE);
        }

        // The draw-result handler passes the detail as it is at click time.
        if (state.showDrawResult) {
            mTvDrawResult.setVisibility(View.VISIBLE);
            mTvDrawResult.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    callback.onDrawResultClick(v, detailHolder.itemDetail.getValue());
                }
            });

        } else {
            mTvDrawResult.setVisibility(View.GONE);
        }

    }


}
