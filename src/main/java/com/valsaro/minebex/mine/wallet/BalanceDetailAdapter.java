/*
 * Binds a list of balance entries to reusable list rows, keeping each row's looked-up views in a
 * holder stored as the row's tag. Rows without a trade number or a positive trade time hide those
 * fields. Amounts are coloured and signed by whether they are positive. One adapter-wide flag
 * picks the divider style for all rows.
 */
package com.valsaro.minebex.mine.wallet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BalanceDetailAdapter extends BaseDataAdapter<BalanceItemMode>
{
    private Context context;
    /**
     * False by default, so rows show the long divider until setShortStyle(true) is called.
     */
    private boolean shortStyle;
    private int count;

    public BalanceDetailAdapter(Activity activity, List<BalanceItemMode> items) {
        super(activity, items);
        context = activity;
    }

    /**
     * Cached view lookups for one inflated row, stored as its tag so a recycled row skips
     * findViewById.
     */
    private class ViewHolder {
        TextView titleView;
        TextView tradeNumDescView;
        TextView tradeNumView;
        TextView timeView;
        TextView timeDescView;
        TextView countView;
        View shortDividerView;
        View longDividerView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false applies the parent's layout params while
            // leaving the list to attach the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_balance_detail, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tradeNumDescView = (TextView) convertView.findViewById(R.id.tv_trade_num_desc);
            holder.tradeNumView = (TextView) convertView.findViewById(R.id.tv_trade_num);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.timeDescView = (TextView) convertView.findViewById(R.id.tv_time_desc);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            holder.shortDividerView = (View) convertView.findViewById(R.id.v_short);
            holder.longDividerView = (View) convertView.findViewById(R.id.v_long);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BalanceItemMode item = mData.get(position);
        holder.titleView.setText(item.mTradeType);
        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's state.
        if (!TextUtils.isEmpty(item.mTradeNumDesc)) {
            holder.tradeNumDescView.setText(item.mTradeNumDesc);
            holder.tradeNumView.setText(item.mTradeNum);
            holder.tradeNumDescView.setVisibility(View.VISIBLE);
            holder.tradeNumView.setVisibility(View.VISIBLE);
        } else {
            holder.tradeNumDescView.setVisibility(View.GONE);
            holder.tradeNumView.setVisibility(View.GONE);
        }

        // A time of zero or below hides the time fields instead of showing the epoch date.
        if (item.mTradeTime > 0) {
            String timeText = formatTime(item.mTradeTime);
            holder.timeView.setText(timeText);
            holder.timeDescView.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeDescView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
        }

        // Only amounts above zero get the red colour and a leading "+"; zero and negative amounts
        // get the other colour and the string as returned.
        if (item.mCash > 0) {
            holder.countView.setTextColor(mActivity.getResources().getColor(R.color.favor_red));
            holder.countView.setText("+" + item.getCashString());
        } else {
            holder.countView.setTextColor(mActivity.getResources().getColor(R.color.bg_shipment_free));
            holder.countView.setText("" + item.getCashString());
        }

        // One flag decides the divider for every row, not per item.
        if (!shortStyle) {
            holder.longDividerView.setVisibility(View.VISIBLE);
            holder.shortDividerView.setVisibility(View.GONE);
        } else {
            holder.longDividerView.setVisibility(View.GONE);
            holder.shortDividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    // tradeTime is in seconds
    private String formatTime(long tradeTime) {
        // Seconds become milliseconds, so a tradeTime of 60 gives a Date of 60000 ms past the
        // epoch.
        Date date = new Date(tradeTime * 1000);
        // The formatter uses the device's default locale and time zone, and keeps the literal
        // spaces between date and time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
        return formatter.format(date);
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Rows already on screen keep their old divider until getView runs for them again.
     */
    public void setShortStyle(boolean shortStyle) {
        this.shortStyle = shortStyle;
    }
}
