/*
 * Lists the services of a trip order, with a hotel layout or a scenic-spot layout chosen from
 * serviceType. A hotel card shows a fixed used date taken from gmtUsed. A spot card embeds a grid
 * of its available times through DateAdapter, which writes the chosen time back onto the same
 * TravelServiceInfo. The listener from setAttractionTimeListener is handed to each spot grid at
 * bind time, so grids bound earlier keep the listener they were given. View types 1 and 2 must
 * stay in step between getDataItemViewType, createItemViewHolder and bindItemViewHolder.
 */
package com.valsaro.minebex.family.order.adapter;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.family.order.modle.TravelServiceInfo;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public class TradeAdapter extends BaseHeaderFooterAdapter<TravelServiceInfo> {
    /**
     * Null until set; DateAdapter checks for null before calling it.
     */
    private DateAdapter.AttractionTimeListener attractionTimeListener;

    public TradeAdapter(Context context, List<TravelServiceInfo> list) {
        super(context, list);
    }

    /**
     * Handed to the time grid of each scenic spot, which reports every tapped time to it.
     */
    public void setAttractionTimeListener(DateAdapter.AttractionTimeListener listener) {
        this.attractionTimeListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new HotelHolder(LayoutInflater.from(context).inflate(AppResources.Layout2.family_item_trade_hotel, parent, false));
            case 2:
                return new SpotHolder(LayoutInflater.from(context).inflate(AppResources.Layout2.family_item_trade_senic_spot, parent, false));
            default:
                // Not reached, since getDataItemViewType only returns 1 or 2.
                return null;
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        // Only the exact text "hotel" gives type 1. Any other value, including null, gives 2, so
        // unknown types are drawn as scenic spots.
        return TextUtils.equals(data.get(position).serviceType, "hotel") ? 1 : 2;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TravelServiceInfo item = data.get(position);
        // Must use the same mapping as createItemViewHolder, or the casts below would not match
        // the holder that was created.
        switch (getDataItemViewType(position)) {
            case 1:
                HotelHolder hotelHolder = (HotelHolder) holder;
                // An empty or null icon skips the image load.
                if (!TextUtils.isEmpty(item.icon)) {
                    ImageLoader.with(context).load(item.icon).into(hotelHolder.iconView);
                }
                hotelHolder.titleView.setText(item.title);
                hotelHolder.numView.setText(item.serviceTip);
                // gmtUsed is in seconds and is scaled to milliseconds for formatting.
                hotelHolder.dateView.setText(TimeUtils.formatDate(item.gmtUsed * 1000));
                hotelHolder.timeTextView.setText(item.useTimeText);
                hotelHolder.typeTextView.setText(item.serviceTypeText);
                break;
            case 2:
                SpotHolder spotHolder = (SpotHolder) holder;
                // A null or empty time list hides the grid rather than showing an empty one.
                if (item.availableTime != null && item.availableTime.size() > 0) {
                    spotHolder.timeList.setVisibility(View.VISIBLE);
                    // Column count equals the number of times, capped at 4; for example 3 times
                    // give 3 columns, and 6 give 4 columns over two rows.
                    spotHolder.timeList.setLayoutManager(new GridLayoutManager(context, item.availableTime.size() <= 4 ? item.availableTime.size() : 4));
                    // The grid receives this item itself, so its taps update this item's
                    // selectedPosition and gmtUsed, and a later rebind builds a new grid that
                    // reads them back.
                    spotHolder.timeList.setAdapter(new DateAdapter(context, item.availableTime, item, attractionTimeListener));
                } else {
                    spotHolder.timeList.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.icon)) {
                    ImageLoader.with(context).load(item.icon).into(spotHolder.iconView);
                }
                spotHolder.timeTextView.setText(item.useTimeText);
                spotHolder.titleView.setText(item.title);
                spotHolder.typeTextView.setText(item.serviceTypeText);
                break;
        }
    }

    @Override
    public int getDataCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Views of the hotel layout; numView shows serviceTip and dateView shows the formatted
     * gmtUsed.
     */
    private class HotelHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView numView;
        public TextView dateView;
        public TextView timeTextView;
        public TextView typeTextView;
        public HotelHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(AppResources.Id.iv_icon);
            titleView = (TextView) itemView.findViewById(AppResources.Id.tv_title);
            numView = (TextView) itemView.findViewById(AppResources.Id.tv_num);
            dateView = (TextView) itemView.findViewById(AppResources.Id.tv_date);
            timeTextView = (TextView) itemView.findViewById(AppResources.Id.tv_time_text);
            typeTextView = (TextView) itemView.findViewById(AppResources.Id.tv_type_text);
        }
    }

    /**
     * Views of the scenic-spot layout; timeList holds the nested grid of available times.
     */
    private class SpotHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView timeTextView;
        public TextView typeTextView;
        public RecyclerView timeList;
        public SpotHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(AppResources.Id.iv_icon);
            titleView = (TextView) itemView.findViewById(AppResources.Id.tv_title);
            timeTextView = (TextView) itemView.findViewById(AppResources.Id.tv_time_text);
            typeTextView = (TextView) itemView.findViewById(AppResources.Id.tv_type_text);
            timeList = (RecyclerView) itemView.findViewById(AppResources.Id.rv_time);
        }
    }
}
