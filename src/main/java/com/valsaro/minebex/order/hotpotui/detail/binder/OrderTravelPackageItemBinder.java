/*
 * Renders one sub-item of a travel package in the order detail list: a rounded icon loaded from an
 * image string, a title, and a description line that appears only when it has text. Creator.create
 * builds the holder, has it inflate its row through createView and tags the row with the holder.
 * bind then fills the views found during inflation, so inflation must come first.
 */
package com.valsaro.minebex.order.hotpotui.detail.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageItemCell;
import com.makeramen.RoundedImageView;

/**
 * Shows an OrderTravelPackageItemCell: icon, title and an optional description
 */
public class OrderTravelPackageItemBinder extends CellViewHolder<ItemCell> {

    /**
     * Filled by onCreateView and null until the row is inflated; bind writes to all three.
     */
    RoundedImageView icon;
    TextView title;
    TextView desc;
    private OrderTravelPackageItemCell cell;

    public OrderTravelPackageItemBinder(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected boolean bind(ItemCell cell) {
        // Cells of any other type are ignored, so the views keep what they showed before; false is
        // returned either way.
        if (cell instanceof OrderTravelPackageItemCell) {
            this.cell = (OrderTravelPackageItemCell) cell;

            // The placeholder drawable stands in until the left_img image is loaded into the
            // rounded icon.
            ImageLoader.with(context).load(this.cell.getLeftImg())
                    .placeholder(R.drawable.avatar_default_boy)
                    .into(icon);

            title.setText(this.cell.getTitleText());

            // TextUtils.isEmpty treats null and "" alike, so a missing bottom_text hides the line,
            // and GONE also drops its space. Visibility is set in both branches so an earlier bind
            // of this holder cannot leave the line in the wrong state.
            if (!TextUtils.isEmpty(this.cell.getBottomText())) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(this.cell.getBottomText());
            } else {
                desc.setVisibility(View.GONE);
            }

        }
        return false;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_order_travel, parent, false);
        icon = (RoundedImageView) itemView.findViewById(R.id.item_order_travel_icon);
        title = (TextView) itemView.findViewById(R.id.item_order_travel_title);
        desc = (TextView) itemView.findViewById(R.id.item_order_travel_desc);

        return itemView;
    }

    public static class Creator implements ViewFactory {
        public Creator() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public View create(Context context, ViewGroup parent) {
            OrderTravelPackageItemBinder orderTravelPackageItemBinder = new OrderTravelPackageItemBinder(context);
            View view = orderTravelPackageItemBinder.createView(parent);
            // The tag ties the row to its holder, so code that has only the View can reach the
            // holder through getTag.
            view.setTag(orderTravelPackageItemBinder);
            return view;
        }
    }
}
