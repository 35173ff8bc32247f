/*
 * Shows a seller-service row with a title and a left icon from an OrderSellerServiceCell and makes
 * its container clickable. onCreateView inflates the layout and keeps the three views, and bind
 * sets the text and image through ViewTextUtils and attaches a SellerServiceClickListener. The
 * nested Factory creates the holder and tags its view with it.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerServiceCell;
import com.valsaro.minebex.utils.ViewTextUtils;

public final class SellerServiceViewHolder extends CellViewHolder {

    private View containerView;
    private TextView titleView;
    private ImageView iconView;
    /**
     * Package-visible so SellerServiceClickListener can read it when clicked; each matching bind
     * replaces it, so clicks follow the latest cell.
     */
    OrderSellerServiceCell cell;


    public SellerServiceViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_seller_service, parent, false);
        containerView = rootView.findViewById(R.id.ll_container);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        iconView = (ImageView) rootView.findViewById(R.id.img_left_icon);
        return rootView;
    }

    @Override
    public boolean bind(Object o) {
        // Inputs that are not OrderSellerServiceCell leave the views unchanged; returns false
        // either way.
        ItemCell cell = (ItemCell) o;
        if (cell instanceof OrderSellerServiceCell) {
            this.cell = (OrderSellerServiceCell) cell;
            ViewTextUtils.setText(titleView, this.cell.getLeftText());
            ViewTextUtils.loadImage(context, iconView, this.cell.getLeftIcon());
            containerView.setOnClickListener(new SellerServiceClickListener(this));
        }
        return false;
    }

    public static final class Factory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            SellerServiceViewHolder viewHolder = new SellerServiceViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
