/*
 * Binds one package entry of the family-travel order detail: a rounded icon loaded from the cell's
 * image URL, a title, and an optional description line. bind delegates to bindCell, which ignores
 * cells of other types and returns false either way. The nested factory creates the holder, builds
 * its view and tags the view with the holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageItemCell;
import com.makeramen.RoundedImageView;

/**
 * 亲子游订单详情，套餐条目
 */
public final class TravelPackageItemViewHolder extends CellViewHolder {

    private OrderTravelPackageItemCell cell;
    private RoundedImageView iconImage;
    private TextView titleText;
    private TextView descText;

    public TravelPackageItemViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_travel, parent, false);
        iconImage = (RoundedImageView) view.findViewById(R.id.item_order_travel_icon);
        titleText = (TextView) view.findViewById(R.id.item_order_travel_title);
        descText = (TextView) view.findViewById(R.id.item_order_travel_desc);
        return view;
    }

    @Override
    public final boolean bind(Object data) {
        return bindCell((ItemCell) data);
    }

    private boolean bindCell(ItemCell cell) {
        if (cell instanceof OrderTravelPackageItemCell) {
            this.cell = (OrderTravelPackageItemCell) cell;
            // The image is requested without any empty-URL check. The default avatar placeholder
            // is assigned to the request before into() is called on it.
            ImageRequest request = ImageLoader.with(context).load(this.cell.getLeftImg());
            request.placeholderResId = R.drawable.avatar_default_boy;
            request.into(iconImage);
            titleText.setText(this.cell.getTitleText());
            // The description is hidden with GONE when it is empty and switched back to VISIBLE
            // otherwise, so its visibility always follows the current cell.
            if (!TextUtils.isEmpty(this.cell.getBottomText())) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(this.cell.getBottomText());
            } else {
                descText.setVisibility(View.GONE);
            }
        }
        return false;
    }

    public final static class TravelPackageItemFactory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            // Tagging the view with its holder lets the holder be read back through getTag().
            TravelPackageItemViewHolder cell = new TravelPackageItemViewHolder(context);
            final View view = cell.createView(parent);
            view.setTag(cell);
            return view;
        }
    }
}
