/*
 * Shows a cart coupon row from a CartCouponCell: an optional left icon, left and right titles, an
 * arrow toggled by a flag, and a click on the whole row. onCreateView must run before bind, since
 * bind writes into the views looked up there. The factory builds the view and stores the holder in
 * the view's tag.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartCouponCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.utils.TextViewHelper;
import com.valsaro.minebex.views.CustomImageView;

public final class CartCouponViewHolder extends CellBackgroundHolder {

    /**
     * Reassigned on every bind with a coupon cell; the click listener reads this field when
     * clicked, so it acts on the most recently bound cell.
     */
    CartCouponCell cell;
    private LinearLayout container;
    private CustomImageView iconView;
    private TextView leftTitleView;
    private TextView rightTitleView;
    private ImageView arrowView;

    public CartCouponViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup root) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_ui_coupon, root, false);
        container = view.findViewById(R.id.cart_coupon_ll_container);
        iconView = view.findViewById(R.id.cart_coupon_iv_icon);
        leftTitleView = view.findViewById(R.id.cart_coupon_tv_left_title);
        rightTitleView = view.findViewById(R.id.cart_coupon_tv_right_title);
        arrowView = view.findViewById(R.id.cart_coupon_iv_arrow);
        return view;
    }

    @Override
    public boolean bind(ItemCell model) {
        ItemCell item = (ItemCell) model;
        if (item instanceof CartCouponCell) {
            cell = (CartCouponCell) item;
            TextViewHelper.loadImageOrHide(iconView, cell.mLeftIconUrl, context);
            TextViewHelper.setTextOrHide(leftTitleView, cell.mLeftTitle);
            TextViewHelper.setTextOrHide(rightTitleView, cell.mRightTitle);
            // GONE rather than INVISIBLE, so a hidden arrow takes no space in the row.
            arrowView.setVisibility(cell.mIsShowArrow?View.VISIBLE : View.GONE);
            // Clearing the listener in the else branch means that, when the same holder is bound
            // again, a cell without a click event does not keep the previous cell's listener.
            if (cell.getClickEvent() != null) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getClickEvent is called again at click time, on whatever cell the field
                        // holds then.
                        EventCenter.dispatch(context, cell.getClickEvent());
                    }
                });
            }else {
                container.setOnClickListener(null);
            }
            // false is returned whether or not the item is a coupon cell.
            return false;
        }
        return false;
    }

    public static final class CartCouponViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup root) {
            CartCouponViewHolder viewHolder = new CartCouponViewHolder(context);
            View view = viewHolder.createView(root);
            view.setTag(viewHolder);
            return view;
        }
    }
}
