/*
 * Renders each shipment state as one timeline row. Every row layout holds three marker variants,
 * and bindView shows exactly one of them by position: row 0 gets the current variant and highlight
 * color, the last row gets the start variant, and the rest get the normal one. Rows are recycled
 * through a ViewHolder kept in the layout's tag.
 */
package com.valsaro.minebex.mine.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.model.ShipmentState;

import java.util.List;

public class ShipmentStateAdapter extends BaseListAdapter<ShipmentState> {

    public ShipmentStateAdapter(Activity activity, List<ShipmentState> data) {
        super(activity, data);
    }

    private class ViewHolder {
        public RelativeLayout currentLayout;
        public RelativeLayout normalLayout;
        public RelativeLayout startLayout;
        public TextView addressView;
        public TextView timeView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout convertLayout;
        ViewHolder holder;
        // A recycled convertView is cast to LinearLayout and must carry the ViewHolder tag set
        // here, which holds for views inflated by this method.
        if (convertView == null) {
            // Inflated with a null parent, so layout params declared on the item root are not
            // applied.
            convertLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(
                    AppResources.layout.item_logistics, null);
            holder = new ViewHolder();
            holder.currentLayout = (RelativeLayout) convertLayout.findViewById(AppResources.id.rl_logistics_current);
            holder.normalLayout = (RelativeLayout) convertLayout.findViewById(AppResources.id.rl_logistics_normal);
            holder.startLayout = (RelativeLayout) convertLayout.findViewById(AppResources.id.rl_logistics_start);

            holder.addressView = (TextView) convertLayout.findViewById(AppResources.id.tv_item_logistics_address);
            holder.timeView = (TextView) convertLayout.findViewById(AppResources.id.tv_item_logistics_time);

            convertLayout.setTag(holder);
        } else {
            convertLayout = (LinearLayout) convertView;
            holder = (ViewHolder) convertLayout.getTag();
        }

        bindView(convertLayout, holder, position);
        return convertLayout;
    }

    private void bindView(LinearLayout convertLayout, ViewHolder holder, int position) {
        // All three variants are hidden first, because a recycled row may still show the variant
        // from its previous position.
        holder.currentLayout.setVisibility(View.GONE);
        holder.normalLayout.setVisibility(View.GONE);
        holder.startLayout.setVisibility(View.GONE);

        // Position 0 is checked before the last position, so a one-item list shows only the
        // current variant; with five items, row 4 gets the start variant and rows 1 to 3 the
        // normal one.
        if (position == 0) {
            holder.currentLayout.setVisibility(View.VISIBLE);
            // current color
            holder.addressView.setTextColor(mActivity.getResources().getColor(AppResources.color.txt_color_current_address));
            holder.timeView.setTextColor(mActivity.getResources().getColor(AppResources.color.txt_color_current_address));
        } else if (position == (mData.size() - 1)) {
            holder.startLayout.setVisibility(View.VISIBLE);
            holder.addressView.setTextColor(mActivity.getResources().getColor(AppResources.color.text_main_99));
            holder.timeView.setTextColor(mActivity.getResources().getColor(AppResources.color.text_main_99));
        } else {
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.addressView.setTextColor(mActivity.getResources().getColor(AppResources.color.text_main_99));
            holder.timeView.setTextColor(mActivity.getResources().getColor(AppResources.color.text_main_99));
        }

        // Text is bound after the variant and color, from the item's description and display time.
        ShipmentState item = mData.get(position);

        holder.addressView.setText(item.mDesc);
        holder.timeView.setText(item.getDisplayTime());
    }
    
}
