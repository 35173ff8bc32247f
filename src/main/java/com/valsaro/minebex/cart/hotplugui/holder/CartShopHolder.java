/*
 * Binds a cart shop header row: a selection checkbox, the shop name with its labels, an optional
 * right-hand action text, and an edit switch that moves the shop and its product rows between
 * normal and edit mode. The Factory inflates the layout through createView and stores the holder
 * as the view's tag. bind then reads a CartShopCell and sets up the listeners again, clearing some
 * drawables and listeners when the cell lacks the data for them. Most clicks are parsed into
 * ClickEvents and sent through EventCenter. Coupon-type actions and edit toggles are posted on the
 * default EventBus instead.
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
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartShopCell;
import com.valsaro.minebex.cart.params.CartClickParams;
import com.valsaro.minebex.cart.utils.CartUtilsHolder;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.view.SwitchTextView;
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

public final class CartShopHolder extends CellBackgroundHolder {
    private View checkBoxContainer;
    private CheckBox checkBox;
    SwitchTextView editSwitch;
    private View dividerMiddle;
    private TextView timeLeftText;
    private LabelsView shopNameLabels;

    /**
     * Last bound cell. bind both stores it here and keeps a final local copy, and the listeners
     * read from that copy.
     */
    CartShopCell shopCell;

    @Override
    public final boolean bind(final ItemCell obj) {
        final ItemCell cell = (ItemCell) obj;
        // A cell of any other type leaves every view untouched, yet bind still returns true.
        if (cell instanceof CartShopCell) {
            final CartShopCell shopCell = (CartShopCell) cell;
            this.shopCell = shopCell;

            checkBox.setChecked(shopCell.mIsSelected);
            // The checkbox action is parsed at click time, so a tap uses whatever
            // mCheckboxCtrlData holds then. The container receives the tap, not the checkbox
            // itself.
            checkBoxContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    EventCenter.dispatch(context, ClickEventParser.parse(shopCell.mCheckboxCtrlData.action));
                }
            });

            shopNameLabels.label(new LabelBitmapProvider(), shopCell.labelTags);

            // When the shop has a click event, the name gets a trailing arrow drawable with 2dp
            // padding and becomes tappable. Without one, the drawable and listener are cleared so
            // a reused row does not keep the earlier shop's arrow.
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
            // With no right-title data this whole block is skipped, so timeLeftText, its listener
            // and dividerMiddle keep whatever the previous bind left on them.
            if (mRightTitleCtrlData != null) {
                TextViewHelper.setTextOrHide(timeLeftText, mRightTitleCtrlData.text);
                // A null parse result means the text gets no listener. The action is parsed again
                // in each check below and on every click.
                if (ClickEventParser.parse(mRightTitleCtrlData.action) != null) {
                    // Only a TypeClickEvent whose type is "cart_get_coupon" recolours the text to
                    // the trade main colour. Any other action leaves the current colour as it is.
                    if (ClickEventParser.parse(mRightTitleCtrlData.action) instanceof TypeClickEvent && TextUtils.equals(((TypeClickEvent) ClickEventParser.parse(mRightTitleCtrlData.action)).type, "cart_get_coupon")) {
                        timeLeftText.setTextColor(context.getResources().getColor(R.color.trade_main_color));
                    }
                    timeLeftText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            ClickEvent clickEvent = ClickEventParser.parse(mRightTitleCtrlData.action);
                            if (clickEvent instanceof TypeClickEvent) {
                                final TypeClickEvent couponEvent = (TypeClickEvent) clickEvent;
                                // Coupon clicks are posted on the event bus instead of being dispatched
                                if (couponEvent.type.equals("cart_get_coupon")) {
                                    // Wrapping the event in CartClickParams hands the coupon
                                    // request to EventBus subscribers. The return keeps it from
                                    // also going through EventCenter.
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

                // The middle divider is hidden in EDIT_ALL mode or when the right text is empty.
                // For example, text "" in NORMAL mode gives GONE.
                if (shopCell.mEditMode == EditMode.EDIT_ALL || TextUtils.isEmpty(mRightTitleCtrlData.text)) {
                    dividerMiddle.setVisibility(View.GONE);
                } else {
                    dividerMiddle.setVisibility(View.VISIBLE);
                }
            }

            // EDIT_ALL hides this shop's switch. Otherwise the switch is shown, checked for EDIT
            // and unchecked for NORMAL. Any other mode leaves the checked state as it was.
            if (shopCell.mEditMode == EditMode.EDIT_ALL) {
                editSwitch.setVisibility(View.GONE);
            } else {
                editSwitch.setVisibility(View.VISIBLE);
                if (shopCell.mEditMode == EditMode.NORMAL) {
                    editSwitch.setChecked(false);
                } else if (shopCell.mEditMode == EditMode.EDIT) {
                    editSwitch.setChecked(true);
                }
                editSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Toggling first makes isChecked report the new state, and that state sets
                        // the mode for both the shop and its products.
                        editSwitch.toggle();
                        shopCell.mEditMode = editSwitch.isChecked() ? EditMode.EDIT : EditMode.NORMAL;
                        // Apply the shop's edit mode to all its product cells
                        for (ItemCell topCell : shopCell.getParent().getCells()) {
                            if (topCell instanceof CartProductCell) {
                                ((CartProductCell) topCell).setEditMode(editSwitch.isChecked() ? EditMode.EDIT : EditMode.NORMAL);
                            }
                        }
                        // An empty CartUtilsHolder.EmptyHolder is posted on the default EventBus
                        // after every product cell has been updated.
                        EventBus.getDefault().post(new CartUtilsHolder.EmptyHolder());
                    }
                });
            }
        }

        return true;
    }

    public CartShopHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        // Inflated with attachToRoot false, so the parent only supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.cart_ui_shop, parent, false);
        checkBoxContainer = view.findViewById(R.id.cart_shop_check_box_container);
        checkBox = (CheckBox) view.findViewById(R.id.cart_shop_check_box);
        shopNameLabels = (LabelsView) view.findViewById(R.id.cart_shop_tv_shop_name);
        timeLeftText = (TextView) view.findViewById(R.id.cart_shop_tv_time_left);
        dividerMiddle = view.findViewById(R.id.cart_shop_divider_middle);
        editSwitch = (SwitchTextView) view.findViewById(R.id.cart_shop_tv_edit);
        // The switch's two texts are set once per inflated view rather than on every bind.
        editSwitch.setTexts("\u5b8c\u6210", "\u7f16\u8f91");
        return view;
    }

    /**
     * Builds a new holder for each view and tags the view with it, linking the view to the holder
     * that binds it.
     */
    public static final class Factory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            CartShopHolder holder = new CartShopHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
