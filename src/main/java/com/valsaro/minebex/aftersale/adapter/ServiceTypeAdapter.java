/*
 * Lists selectable after-sale service types, each with a name, a description and an icon, and
 * reports the chosen type's id to a listener. The data is replaced as a whole through setData or
 * emptied through clear, and both refresh the list at once. Row views are recycled through a
 * ViewHolder kept in the view tag. The click handler is attached again on each bind so that it
 * carries the current item.
 */
package com.valsaro.minebex.aftersale.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.aftersale.model.ServiceTypeData;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.List;

public final class ServiceTypeAdapter extends BaseDataAdapter<ServiceTypeData> {

    private OnServiceTypeClickListener listener;

    /**
     * The listener may be null; row clicks are then ignored.
     */
    public ServiceTypeAdapter(Activity activity, OnServiceTypeClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void setData(List<ServiceTypeData> data) {
        // Keeps the caller's list by reference, so later changes the caller makes to it show up on
        // the next refresh.
        this.mData = data;
        this.notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // Refreshes after the base clear so the list redraws from the updated data.
        super.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads mData directly, so data must have been set before the list asks for its count.
        return mData.size();
    }

    @Override
    public ServiceTypeData getItem(int position) {
        return getServiceType(position);
    }

    private ServiceTypeData getServiceType(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        ViewHolder holder = null;

        final ServiceTypeData item = getServiceType(position);

        if (rowView == null) {
            // Passing parent with attachToRoot false applies the parent's layout params to the
            // row's root without adding it; the list adds the row itself.
            rowView = LayoutInflater.from(mActivity).inflate(R.layout.aftersale_item_service_type_view, parent,
                    false);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.titleView.setText(item.name);
        holder.descView.setText(item.desc);
        ImageLoader.with(mActivity).load(item.icon).into(holder.iconView);

        // Because item is final, the listener captures this position's record, and rebinding a
        // recycled row replaces the old listener.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the service type's id, not the row position, so callers don't depend
                    // on the list's order.
                    listener.onServiceTypeClick(item.id);
                }
            }
        });

        return rowView;
    }

    public interface OnServiceTypeClickListener {
        void onServiceTypeClick(int type);
    }

    /**
     * Looks up the four child views once, when the row is first inflated.
     */
    static final class ViewHolder {
        public RelativeLayout itemContainer;
        public TextView titleView;
        public TextView descView;
        public ImageView iconView;

        public ViewHolder(View rowView) {
            itemContainer = (RelativeLayout) rowView.findViewById(R.id.service_type_item_container);
            titleView = (TextView) rowView.findViewById(R.id.service_type_item_title);
            descView = (TextView) rowView.findViewById(R.id.service_type_item_title_desc);
            iconView = (ImageView) rowView.findViewById(R.id.service_type_item_icon);
        }

    }
}
