/*
 * Drives the product-detail bottom bar for the single-purchase layout. updateView takes a
 * BottomBarStates.BottomBarState and shows or hides each button from its flags. Visible buttons
 * get click listeners that forward to the BottomBarCallback or open router targets. bindImEntry
 * handles the chat, store and cart icons and the cart badge, then bindAll handles the purchase
 * buttons. Both read the shared PdtDetailContext, whose itemHolder supplies the current
 * ItemDetail, and a cart observer registered at construction refreshes the badge between updates.
 */
package com.valsaro.minebex.pdtdetail.bottombar;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.views.BadgeTextView;

import java.util.Observable;
import java.util.Observer;

/**
 * ButterKnife.bind fills the annotated fields in the constructor, while the pre-heat views and the
 * cart badge are looked up by id. Both need the rootView inflated by the superclass.
 */
public class BottomBarVHolderSingle extends BottomBarViewHolder {

    @BindView(R.id.tv_im_entry)
    TextView mTvImEntry;

    @BindView(R.id.tv_im_store)
    TextView mTvImStore;

    @BindView(R.id.tv_im_cart)
    TextView mTvImCart;

    @BindView(R.id.tv_add_cart)
    TextView mTvAddCart;

    @BindView(R.id.tv_buy_now)
    TextView mTvBuyNow;

    @BindView(R.id.tv_end)
    TextView mTvEnd;

    @BindView(R.id.tv_empty_stock)
    TextView mTvEmptyStock;

    @BindView(R.id.tv_draw_result)
    TextView mTvDrawResult;

    /**
     * The container is hidden as a whole when pre-heat is off, while the cart button inside it is
     * toggled separately.
     */
    private LinearLayout llPreHeatContainer;
    private TextView tvPreHeatTime;
    private TextView tvPreHeatCart;//预热 -- 加入购物车

    /**
     * Looked up by id rather than bound by ButterKnife, and written both by bindImEntry and by
     * cartObserver.
     */
    BadgeTextView mTvCartCount;
    /**
     * Runs whenever context.cartObservable notifies. It re-reads the cart badge, but only once an
     * ItemDetail is loaded and only if a badge exists, so a null badge leaves the previous count
     * showing.
     */
    private Observer cartObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            ItemDetail itemDetail = context.itemHolder.get();
            if (itemDetail != null) {
                MessageBadge messageBadge  = BadgeUtils.getCartBadge();
                if (messageBadge != null) {
                    mTvCartCount.setBadge(messageBadge.mCartNumber);
                }
            }
        }
    };

    public BottomBarVHolderSingle(final PdtDetailActivity.PdtDetailContext context,
                                  ViewGroup parentView,
                                  BottomBarCallback callback) {
        super(context, parentView, callback);
        // Must follow super so rootView exists; until this call returns, the annotated fields are
        // null.
        ButterKnife.bind(this, rootView);
        llPreHeatContainer = (LinearLayout) rootView.findViewById(R.id.ll_pre_heat_container);
        tvPreHeatTime = (TextView) rootView.findViewById(R.id.tv_pre_heat_time);
        tvPreHeatCart = (TextView) rootView.findViewById(R.id.tv_pre_heat_cart);
        mTvCartCount= (BadgeTextView) rootView.findViewById(R.id.tv_cart_count);
        // Registered after every lookup, since cartObserver writes to mTvCartCount.
        context.addObserver(context.cartObservable, cartObserver);
    }

    @Override
    public void updateView(BottomBarStates.BottomBarState state) {
        // The icons go first and the purchase buttons second. The two steps touch separate views,
        // so both run on every state change.
        bindImEntry(state, context);
        bindAll(state, context);
    }

    /**
     * The single layout shows no price on the bar, so values passed here are dropped.
     */
    @Override
    protected void bindPrice(CharSequence originPrice, int price, SKU.PriceInfo priceInfo) {
        // no-op
    }

    private void bindImEntry(final BottomBarStates.BottomBarState state, final PdtDetailActivity.PdtDetailContext pdtDetailContext) {
        // Only the chat entry depends on state. The store and cart icons below get listeners on
        // every call, whatever the flags say.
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

        mTvImStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);

                // The item is read when the click happens, not at bind time, so a detail loaded
                // after binding is still used.
                ItemDetail itemDetail = context.itemHolder.get();
                if (itemDetail != null) {
                    // The shop target wins over the brand target: with a shop detail present its
                    // jumpWpshopTarget is used, and if that is empty the brand is not tried, so
                    // nothing opens. With no shop detail and a non-empty brand jumpTarget, the
                    // brand target opens.
                    String target = "";
                    if (itemDetail.mShopDetail != null) {
                        target = itemDetail.mShopDetail.jumpWpshopTarget;
                    } else if (itemDetail.mBrandDetail != null) {
                        target = itemDetail.mBrandDetail.jumpTarget;
                    }
                    if (!TextUtils.isEmpty(target)) {
                        HBRouter.open(v.getContext(), target);
                    }
                }

                // The event is tracked only when the callback object is the activity itself; any
                // other callback type gets the navigation without tracking.
                if (callback instanceof PdtDetailActivity) {
                    ((PdtDetailActivity) callback).trackEvent("单品商品详情页_底部导航_店铺icon_点击", new String[]{});
                }
            }
        });

        mTvImCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("View onClick eventinject:" + view);
                HBRouter.open(view.getContext(), "minebex://bb/trade/cart");
                if (callback instanceof PdtDetailActivity) {
                    ((PdtDetailActivity) callback).trackEvent("单品商品详情页_底部导航_购物车icon_点击", new String[]{});
                }
            }
        });
        // Refreshes the badge on each updateView too, so a count shows even before the observer
        // first fires.
        MessageBadge messageBadge  = BadgeUtils.getCartBadge();
        if (messageBadge != null) {
            mTvCartCount.setBadge(messageBadge.mCartNumber);
        }
    }

    /**
     * Each binder receives the ItemDetail as it is at bind time, and its listener keeps that
     * instance. Add-to-cart, buy-now and pre-heat clicks therefore send the item from the last
     * update.
     */
    public void bindAll(final BottomBarStates.BottomBarState state, final PdtDetailActivity.PdtDetailContext pdtDetailContext) {
        bindAddCart(state, pdtDetailContext.itemHolder.get());
        bindBuyNow(state, pdtDetailContext.itemHolder.get());
        bindPreHeat(state, pdtDetailContext.itemHolder.get());
        if (state.showEnd) {
            mTvEnd.setVisibility(View.VISIBLE);
            mTvEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    callback.onEndClick(v);
                }

            });
        } else {
            mTvEnd.setVisibility(View.GONE);
        }

        if (state.showEmptyStock) {
            mTvEmptyStock.setVisibility(View.VISIBLE);
            mTvEmptyStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    callback.onEmptyStock(v);
                }

            });
        } else {
            mTvEmptyStock.setVisibility(View.GONE);
        }

        // Unlike the add-cart and buy-now listeners, this one reads itemHolder at click time.
        if (state.showDrawResult) {
            mTvDrawResult.setVisibility(View.VISIBLE);
            mTvDrawResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    callback.onDrawResultClick(v, pdtDetailContext.itemHolder.get());
                }

            });
        } else {
            mTvDrawResult.setVisibility(View.GONE);
        }
    }

    private void bindAddCart(BottomBarStates.BottomBarState state, final ItemDetail itemDetail) {
        if (!state.showAddCart) {
            mTvAddCart.setVisibility(View.GONE);
        } else {
            mTvAddCart.setVisibility(View.VISIBLE);
            // A new left-to-right gradient is built on every bind while the button is visible.
            Drawable bgDrawable = createGradient("#2D3A4C", "#2D323D");
            // View.setBackground exists from API 16; older releases use the deprecated
            // setBackgroundDrawable instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mTvAddCart.setBackground(bgDrawable);
            } else {
                mTvAddCart.setBackgroundDrawable(bgDrawable);
            }
            mTvAddCart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    callback.onAddCartClick(v, itemDetail);
                }

            });
        }
    }

    private void bindBuyNow(BottomBarStates.BottomBarState state, final ItemDetail itemDetail) {
        if (!state.showBuyNow) {
            mTvBuyNow.setVisibility(View.GONE);
        } else {
            mTvBuyNow.setVisibility(View.VISIBLE);
            Drawable bgDrawable = createGradient("#ff4965", "#ff0027");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mTvBuyNow.setBackground(bgDrawable);
            } else {
                mTvBuyNow.setBackgroundDrawable(bgDrawable);
            }

            mTvBuyNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    callback.onBuyNowClick(v, itemDetail);
                }

            });
        }
    }

    private void bindPreHeat(BottomBarStates.BottomBarState state, final ItemDetail itemDetail) {
        if (state.showPreHeat) {
            // With the cart button showing, the time text drops to 13sp and aligns left to share
            // the row. Without it, the time uses 15sp and centres across the container.
            if (state.preHeatCartVisible) {
                tvPreHeatCart.setVisibility(View.VISIBLE);
                tvPreHeatTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvPreHeatTime.setGravity(Gravity.LEFT);
            } else {
                tvPreHeatCart.setVisibility(View.GONE);
                tvPreHeatTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tvPreHeatTime.setGravity(Gravity.CENTER);
            }
            llPreHeatContainer.setVisibility(View.VISIBLE);

            // The time text is computed from the item only during a bind, so it changes only when
            // updateView runs again.
            String timeTip = PreHeatTimeFormatter.format(itemDetail);
            tvPreHeatTime.setText(timeTip);

            // Attached even when the cart button is GONE; a GONE view receives no clicks, so the
            // listener then stays inert.
            tvPreHeatCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    callback.onPreHeatClick(v, itemDetail);
                }
            });
        } else {
            llPreHeatContainer.setVisibility(View.GONE);
        }
    }

    private Drawable createGradient(String fromColor, String toColor) {
        // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException
        // otherwise, so the hex literals passed in must stay well formed.
        int startColor = Color.parseColor(fromColor);
        int endColor = Color.parseColor(toColor);
        int[] colors = { startColor, endColor };
        GradientDrawable gdDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        return gdDrawable;
    }
}
