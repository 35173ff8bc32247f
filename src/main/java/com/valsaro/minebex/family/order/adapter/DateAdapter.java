/*
 * Shows one scenic spot's selectable dates as a row of cells, each with a weekday label and a
 * month-day text. The list holds timestamps in seconds, and they are multiplied by 1000 before
 * use. The selection is kept on the shared TravelServiceInfo, not in the adapter. A tap writes
 * selectedPosition and gmtUsed onto that object, tells the listener, and redraws every cell so the
 * highlight moves. Any later DateAdapter built for the same order therefore shows the same pick.
 */
package com.valsaro.minebex.family.order.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.family.order.modle.TravelServiceInfo;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class DateAdapter extends BaseHeaderFooterAdapter<Long> {
    /**
     * Read on every bind to choose the highlight, and written on every tap, so whoever holds this
     * same object sees the chosen date.
     */
    private TravelServiceInfo order;
    /**
     * May be null; a tap then still updates the order and only the callback is skipped.
     */
    private AttractionTimeListener listener;
    public DateAdapter(Context context, List<Long> list, TravelServiceInfo order, AttractionTimeListener listener) {
        super(context, list);
        this.order = order;
        this.listener = listener;
    }

    /**
     * Told of each tapped time, with the date text and the spot's title.
     */
    public interface AttractionTimeListener {
        void onAttractionTimeClick(String time, String attractionName);
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so slot 0
     * is never read.
     */
    private static final String[] WEEK_NAMES = new String[]{"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(AppResources.Layout2.family_trade_day_item, parent, false);
        return new DateHolder(mView);
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final long timestamp = data.get(position);
        DateHolder dateHolder = (DateHolder) holder;
        Calendar c = Calendar.getInstance();
        // Converts seconds to the milliseconds Calendar expects; for example 86400 becomes
        // 86400000, one day after the epoch.
        c.setTimeInMillis(timestamp * 1000);
        int type = c.get(Calendar.DAY_OF_WEEK);
        dateHolder.weekView.setText(WEEK_NAMES[type]);
        dateHolder.dateView.setText(formatDate(timestamp * 1000));
        // Only the date whose index equals order.selectedPosition is highlighted.
        if (order.selectedPosition == position) {
            dateHolder.contentView.setBackgroundResource(AppResources.DrawableRes.family_bg_date_red_conner);
            dateHolder.weekView.setTextColor(context.getResources().getColor(AppResources.ColorRes.white));
            dateHolder.dateView.setTextColor(context.getResources().getColor(AppResources.ColorRes.white));
        } else {
            dateHolder.contentView.setBackgroundResource(AppResources.DrawableRes.family_bg_date_white_conner);
            dateHolder.weekView.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_main_99));
            dateHolder.dateView.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_main_99));
        }
        // A new listener is set on each bind, so a recycled holder reports the position and
        // timestamp of its current item.
        dateHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored before the redraw so the rebind paints this cell red and all
                // others white.
                order.selectedPosition = position;
                // gmtUsed keeps the unscaled value from the list, in seconds.
                order.gmtUsed = timestamp;
                if (listener != null) {
                    listener.onAttractionTimeClick(formatDate(timestamp * 1000), order.title);
                }
                notifyDataSetChanged();
            }
        });


    }

    /**
     * Takes milliseconds and formats month-day in fixed GMT+8, so the device zone does not matter;
     * for example 0 gives "01-01", because the epoch is 08:00 on 1 January there. A new formatter
     * is built on every call.
     */
    public String formatDate(long date) {
        SimpleDateFormat df = new SimpleDateFormat("MM-dd");
        df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return df.format(date);
    }

    @Override
    public int getDataCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * contentView is both the tap target and the view that carries the highlight background.
     */
    private static class DateHolder extends RecyclerView.ViewHolder {
        public TextView weekView;
        public TextView dateView;
        public LinearLayout contentView;

        public DateHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(AppResources.Id.tv_day_date);
            weekView = (TextView) itemView.findViewById(AppResources.Id.tv_day_week);
            contentView = (LinearLayout) itemView.findViewById(AppResources.Id.ll_content);
        }
    }
}
