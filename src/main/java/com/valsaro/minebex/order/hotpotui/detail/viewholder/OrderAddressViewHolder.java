/*
 * Shows an order's delivery address card: the name, phone and address texts, an optional marker
 * icon, and an optional block holding an avatar and a name. The factory builds the holder, creates
 * its view and returns it, and onCreateView fills the view fields. bind then copies the text and
 * image URLs from an OrderAddressCell into those views. Items that are not an OrderAddressCell
 * leave the views untouched.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderAddressCell;
import com.valsaro.minebex.views.CircleImageView;

public final class OrderAddressViewHolder extends CellViewHolder {
    private OrderAddressCell cell;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private ImageView defaultIcon;
    private LinearLayout wxInfoLayout;
    private CircleImageView wxAvatar;
    private TextView wxNameView;

    /**
     * The cast throws ClassCastException for an item that is not an ItemCell. An ItemCell of
     * another type passes through bindCell without changing anything.
     */
    @Override
    public final boolean bind(Object item) {
        return bindCell((ItemCell) item);
    }

    public OrderAddressViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parentView) {
        // All seven child views are looked up once here, and bindCell writes into them, so
        // onCreateView must run before any bind.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_address, parentView, false);
        this.nameView = view.findViewById(R.id.tv_custom_name);
        this.phoneView = view.findViewById(R.id.tv_custom_phone);
        this.addressView = view.findViewById(R.id.tv_custom_address);
        this.defaultIcon = view.findViewById(R.id.iv_address_is_default);
        this.wxInfoLayout = view.findViewById(R.id.ll_wx_info);
        this.wxAvatar = view.findViewById(R.id.civ_wx);
        this.wxNameView = view.findViewById(R.id.tv_wx_name);
        return view;
    }

    private boolean bindCell(ItemCell cell) {
        boolean consumed = false;
        if ((cell instanceof OrderAddressCell)) {
            this.cell = ((OrderAddressCell) cell);
            this.nameView.setText(this.cell.getLeftText());
            this.phoneView.setText(this.cell.getRightText());
            this.addressView.setText(this.cell.getBottomText());
            // The marker icon is loaded only when its URL is non-empty. An empty URL skips
            // ImageLoader entirely.
            if (!TextUtils.isEmpty(this.cell.getLeftIcon())) {
                ImageLoader.with(this.context).load(this.cell.getLeftIcon()).into(this.defaultIcon);
            }
            if (!TextUtils.isEmpty(this.cell.getUserWxUrl())) {
                ImageLoader.with(this.context).load(this.cell.getUserWxUrl()).into(this.wxAvatar);
            }
            // A missing name makes the view INVISIBLE rather than GONE, so the name still keeps
            // its space inside the block.
            if (!TextUtils.isEmpty(this.cell.getUserWxName())) {
                this.wxNameView.setText(this.cell.getUserWxName());
                this.wxNameView.setVisibility(View.VISIBLE);
            } else {
                this.wxNameView.setVisibility(View.INVISIBLE);
            }
            // The block is hidden only when both the avatar URL and the name are empty. For
            // example, an avatar URL with no name keeps the block VISIBLE, loads the avatar and
            // leaves the name invisible.
            if (TextUtils.isEmpty(this.cell.getUserWxUrl()) && TextUtils.isEmpty(this.cell.getUserWxName())) {
                this.wxInfoLayout.setVisibility(View.GONE);
            } else {
                this.wxInfoLayout.setVisibility(View.VISIBLE);
            }
        }
        // consumed is never reassigned, so this returns false for every item.
        return consumed;
    }

    /**
     * Stores the holder as the root view's tag. That tag is the only link from the returned view
     * back to the holder that binds it.
     */
    public static final class OrderAddressViewHolderFactory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            OrderAddressViewHolder orderAddressViewHolder = new OrderAddressViewHolder(context);
            View createView = orderAddressViewHolder.createView(viewGroup);
            createView.setTag(orderAddressViewHolder);
            return createView;
        }
    }
}
