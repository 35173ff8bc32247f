/*
 * List adapter that shows orders as income or expense rows, each with a title, a signed fee, a
 * status and a time. direction, fixed at construction, chooses the fee's sign. useDoneTime chooses
 * how status and time are read. Because getView reads the flag on each bind, a change through
 * setUseDoneTime shows only on rows bound afterwards.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

/**
 * 交易，支出的adapter
 *
 */
public class TradeFeeAdapter extends BaseDataAdapter<Order> {

    /**
     * 0 shows the fee with a '+' prefix, and any other value shows it with '-'.
     */
    private int direction;

    // 是否使用doneTime
    private boolean useDoneTime;

    public TradeFeeAdapter(Activity context, List<Order> datas, int direction) {
        super(context, datas);
        this.direction = direction;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TradeFeeHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_trade_fee, null);
            holder = new TradeFeeHolder();
            holder.titleText = (TextView) view.findViewById(R.id.tv_fee_title);
            holder.timeText = (TextView) view.findViewById(R.id.tv_fee_time);
            holder.feeText = (TextView) view.findViewById(R.id.tv_fee_num);
            holder.statusText = (TextView) view.findViewById(R.id.tv_fee_status);
            view.setTag(holder);
        } else {
            holder = (TradeFeeHolder) view.getTag();
        }

        Order item = mData.get(position);
        holder.titleText.setText(item.mTitle);

        if (direction == 0) {
            holder.feeText.setText("+" + item.getFee());
        } else {
            holder.feeText.setText("-" + item.getFee());
        }

        // With useDoneTime, mStatus is shown as given and the time is the completion time, falling
        // back to creation time when mGmtDone is 0 or negative. Without it, mStatus is mapped to a
        // string resource and creation time is always used.
        if (useDoneTime) {
            holder.statusText.setText(item.mStatus);
            if (item.mGmtDone > 0) {
                // Multiplying by 1000L gives milliseconds in long arithmetic.
                holder.timeText.setText(TimeUtils.formatDateMinute(item.mGmtDone * 1000L));
            } else {
                holder.timeText.setText(TimeUtils.formatDateMinute(item.mCreateTime * 1000L));
            }
        } else {
            holder.statusText.setText(mActivity.getString(Order.getTradeStatusStringResourceId(item.mStatus)));
            holder.timeText.setText(TimeUtils.formatDateMinute(item.mCreateTime * 1000L));
        }

        return view;
    }

    public void setUseDoneTime(boolean useDoneTime) {
        this.useDoneTime = useDoneTime;
    }

    /**
     * View cache stored in the row's tag.
     */
    class TradeFeeHolder {
        public TextView timeText;
        public TextView titleText;
        public TextView feeText;
        public TextView statusText;
    }
}
