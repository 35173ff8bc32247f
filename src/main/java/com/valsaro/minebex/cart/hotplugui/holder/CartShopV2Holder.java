/*
 * Binds the second-version cart shop header: a selection checkbox, the shop name with its labels,
 * and an optional right-hand action text. It binds these parts the same way CartShopHolder does,
 * but it reads CartShopCellV2, inflates trade_cart_ui_shop_v2, and has no edit switch or middle
 * divider. Clicks are parsed into ClickEvents and dispatched through EventCenter. The exception is
 * a "cart_get_coupon" type event, which is posted on the default EventBus as CartClickParams.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valsaro.android.labels.LabelsView;
import com.valsaro.minebex.cart.hotplugui.cell.CartShopCellV2;
import com.valsaro.minebex.cart.params.CartClickParams;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.model.ClickableText;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.LabelBitmapProvider;
import com.valsaro.minebex.utils.TextViewHelper;

import de.greenrobot.event.EventBus;

public final class CartShopV2Holder extends CellBackgroundHolder {
    private View checkBoxContainer;
    private CheckBox checkBox;
    private TextView timeLeftText;
    private LabelsView shopNameLabels;

    /**
     * Last bound cell. The listeners capture the final local copy made in bind rather than reading
     * this field.
     */
    CartShopCellV2 shopCell;

    @Override
    public final boolean bind(final ItemCell obj) {
        final ItemCell cell = (ItemCell) obj;
        // Any other cell type leaves the views as they were, and bind still returns true.
        if (cell instanceof CartShopCellV2) {
            final CartShopCellV2 shopCell = (CartShopCellV2) cell;
            this.shopCell = shopCell;

            checkBox.setChecked(shopCell.mIsSelected);
            // Taps on the container parse the checkbox action when they happen and dispatch it
            // through EventCenter.
            checkBoxContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    EventCenter.dispatch(context, ClickEventParser.parse(shopCell.mCheckboxCtrlData.action));
                }
            });

            shopNameLabels.label(new LabelBitmapProvider(), shopCell.labelTags);

            // A shop click event adds a trailing arrow with 2dp padding and a listener. Without
            // one, both are removed so a reused row does not show a stale arrow.
            if (shopCell.getClickEvent() != null) {
                shopNameLabels.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cart_more, 0);
                shopNameLabels.setCompoundDrawablePadding(AppUtils3.dpToPx(context, 2f));
                shopNameLabels.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        EventCenter.dispatch(context, shopCell.getClickEvent());
                    }
                });
            } else {
                shopNameLabels.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                shopNameLabels.setOnClickListener(null);
            }

            final ClickableText mRightTitleCtrlData = shopCell.mRightTitleCtrlData;
            // Without right-title data, timeLeftText keeps the text, colour and listener from its
            // previous bind.
            if (mRightTitleCtrlData != null) {
                TextViewHelper.setTextOrHide(timeLeftText, mRightTitleCtrlData.text);
                // A null parse result leaves the text without a listener.
                if (ClickEventParser.parse(mRightTitleCtrlData.action) != null) {
                    // Only the "cart_get_coupon" type changes the colour, and nothing resets it
                    // for other actions.
                    if (ClickEventParser.parse(mRightTitleCtrlData.action) instanceof TypeClickEvent && TextUtils.equals(((TypeClickEvent) ClickEventParser.parse(mRightTitleCtrlData.action)).type, "cart_get_coupon")) {
                        timeLeftText.setTextColor(context.getResources().getColor(R.color.trade_main_color));
                    }
                    timeLeftText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // The event is parsed at click time. Events that are not
                            // TypeClickEvents, and other actions, fall through to EventCenter.
                            ClickEvent clickEvent = ClickEventParser.parse(mRightTitleCtrlData.action);
                            if (clickEvent instanceof TypeClickEvent) {
                                final TypeClickEvent couponEvent = (TypeClickEvent) clickEvent;
                                // Coupon clicks are posted on the event bus instead of being dispatched
                                if (couponEvent.type.equals("cart_get_coupon")) {
                                    EventBus.getDefault().post(new CartClickParams(couponEvent));
                                    return;
                                }
                            }
                            EventCenter.dispatch(context, clickEvent);
                        }
                    });
                } else {
                    timeLeftText.setOnClickListener(null);
                }

            }
        }

        // Returns true for matching and non-matching cells alike.
        return true;
    }

    public CartShopV2Holder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        // The V2 layout is inflated without attaching it to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.trade_cart_ui_shop_v2, parent, false);
        checkBoxContainer = view.findViewById(R.id.cart_shop_check_box_container);
        checkBox = (CheckBox) view.findViewById(R.id.cart_shop_check_box);
        shopNameLabels = (LabelsView) view.findViewById(R.id.cart_shop_tv_shop_name);
        timeLeftText = (TextView) view.findViewById(R.id.cart_shop_tv_time_left);
        return view;
    }

    /**
     * Creates one holder per view and tags the view with it.
     */
    public static final class Factory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            CartShopV2Holder holder = new CartShopV2Holder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
