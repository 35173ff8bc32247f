/*
 * Shows a cart coupon row made of an optional icon, left and right titles and an optional arrow.
 * Each part goes through a helper that sets it or hides it. The factory builds the holder,
 * inflates the layout and tags the view with the holder. bind reads a CartCouponCell and turns the
 * whole row into one tap target that sends the cell's click event to EventCenter. Cells of any
 * other type leave the views unchanged.
 */
package com.valsaro.minebex.cart.hotplugui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.cart.hotplugui.cell.CartCouponCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.TextViewHelper;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.CustomImageView;

/**
 * 优惠券, 购物车版本使用
 */
public class CouponCellView extends CellViewHolder<ItemCell> {

    /**
     * Whole-row tap target: the listener goes on this container, not on the icon or text children.
     */
    private LinearLayout containerView;
    private CustomImageView iconView;
    private TextView leftTitleView, rightTitleView;
    private ImageView arrowView;
    private CartCouponCell couponCell;

    public CouponCellView(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup root) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_ui_coupon, root, false);
        containerView = (LinearLayout) view.findViewById(R.id.cart_coupon_ll_container);
        iconView = (CustomImageView) view.findViewById(R.id.cart_coupon_iv_icon);
        leftTitleView = (TextView) view.findViewById(R.id.cart_coupon_tv_left_title);
        rightTitleView = (TextView) view.findViewById(R.id.cart_coupon_tv_right_title);
        arrowView = (ImageView) view.findViewById(R.id.cart_coupon_iv_arrow);
        return view;
    }

    @Override
    protected boolean bind(ItemCell cell) {
        // Any other ItemCell type falls through, and the views keep what was last bound.
        if (cell instanceof CartCouponCell) {
            couponCell = (CartCouponCell) cell;

            TextViewHelper.loadImageOrHide(iconView, couponCell.mLeftIconUrl, context);
            ViewUtils.setTextOrHide(leftTitleView, couponCell.mLeftTitle);
            ViewUtils.setTextOrHide(rightTitleView, couponCell.mRightTitle);
            // GONE rather than INVISIBLE, so a hidden arrow takes no space in the row.
            arrowView.setVisibility(couponCell.mIsShowArrow ? View.VISIBLE : View.GONE);

            // The listener is cleared when there is no event, so a reused view does not keep
            // sending the click event of a coupon bound earlier.
            if (couponCell.getClickEvent() != null) {
                containerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the couponCell field at click time, so a tap dispatches the event
                        // of the cell bound most recently.
                        EventCenter.dispatch(context, couponCell.getClickEvent());
                    }
                });
            } else {
                containerView.setOnClickListener(null);
            }
        }

        return false;
    }

    public static class CouponCellViewFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CouponCellView cellView = new CouponCellView(context);
            View view = cellView.createView(parent);
            view.setTag(cellView);
            return view;
        }

    }
}
