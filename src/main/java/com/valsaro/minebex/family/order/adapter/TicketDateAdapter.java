/*
 * Shows bookable dates in a list that supports headers and footers. data holds the dates, and
 * getDataCount adds one extra "more dates" cell after them. getDataItemViewType decides by
 * position alone: indices below data.size() are dates, and the index one past the end is the extra
 * cell. Both kinds inflate the same layout and holder, so binding resets the style and click
 * listener each time a holder is reused. Selection is stored on each TravelTicketDate's isSelected
 * flag. A click makes that date the only selected one, redraws every cell and then notifies the
 * listener.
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
import com.valsaro.minebex.family.order.modle.TravelTicketDate;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;

import java.util.List;

/**
 * 门票出游日期横向列表：每个日期一格（描述和价格），最后一格"更多日期"。点击把该格的日期和它在列表中的位置交给
 * TicketDateListener，"更多日期"一格的日期为 null。
 */
public class TicketDateAdapter extends BaseHeaderFooterAdapter<TravelTicketDate> {

    /**
     * Both types share one layout and holder; the type only steers how bind fills it.
     */
    private static final int TYPE_DATE = 0;
    private static final int TYPE_MORE = 1;

    private TicketDateListener listener;

    public TicketDateAdapter(Context context, List<TravelTicketDate> list) {
        super(context, list);
    }

    public interface TicketDateListener {
        void onTicketDateClick(TravelTicketDate t, int position);
    }

    public void setTicketDateListener(TicketDateListener listener) {
        this.listener = listener;
    }

    /**
     * 替换全部日期并刷新
     */
    public void setDates(List<TravelTicketDate> dates) {
        // Clears and refills the list the base class already holds instead of swapping the
        // reference; dates must not be null, or addAll throws after the old dates are gone.
        data.clear();
        data.addAll(dates);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(AppResources.Layout2.family_trade_day_item, parent, false);
        return new TicketDateHolder(view);
    }

    @Override
    public int getDataItemViewType(int position) {
        // With 3 dates, positions 0 to 2 are TYPE_DATE and position 3 is TYPE_MORE.
        return position < data.size() ? TYPE_DATE : TYPE_MORE;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TicketDateHolder dateHolder = (TicketDateHolder) holder;
        if (getDataItemViewType(position) == TYPE_MORE) {
            dateHolder.weekView.setText("更多日期");
            dateHolder.dateView.setText("");
            // Resets to the unselected style, because a reused holder may still show a selected
            // date's red background.
            setSelectedStyle(dateHolder, false);
            dateHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Here position equals data.size(); the null date is what marks this as
                        // the extra cell.
                        listener.onTicketDateClick(null, position);
                    }
                }
            });
            return;
        }
        final TravelTicketDate date = data.get(position);
        dateHolder.weekView.setText(date.mTimeDesc);
        dateHolder.dateView.setText(date.getPriceText());
        // Only 0 counts as not bookable; any other mOrderEnable value is treated as bookable.
        if (date.mOrderEnable == 0) {
            // 不可预订的日期置灰，不响应点击
            dateHolder.contentView.setBackgroundResource(AppResources.DrawableRes.family_bg_date_gray_conner);
            // Clearing matters for reused holders, which may still carry another date's click
            // handler.
            dateHolder.contentView.setOnClickListener(null);
            return;
        }
        setSelectedStyle(dateHolder, date.isSelected);
        dateHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single selection by identity: every date is rewritten, so exactly the clicked
                // one ends up selected, even if it was already selected.
                for (TravelTicketDate item : data) {
                    item.isSelected = item == date;
                }
                // A full refresh is used because the previously selected cell can be anywhere in
                // the list.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onTicketDateClick(date, position);
                }
            }
        });
    }

    private void setSelectedStyle(TicketDateHolder holder, boolean selected) {
        // Selected cells get white text on the red background; the rest get grey text on white.
        int color = context.getResources().getColor(selected ? AppResources.ColorRes.white : AppResources.ColorRes.text_main_99);
        holder.contentView.setBackgroundResource(selected ? AppResources.DrawableRes.family_bg_date_red_conner
                : AppResources.DrawableRes.family_bg_date_white_conner);
        holder.weekView.setTextColor(color);
        holder.dateView.setTextColor(color);
    }

    @Override
    public int getDataCount() {
        // 日期之后固定一格"更多日期"
        return data.size() + 1;
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    private static class TicketDateHolder extends RecyclerView.ViewHolder {
        public TextView weekView;
        public TextView dateView;
        public LinearLayout contentView;

        public TicketDateHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(AppResources.Id.tv_day_date);
            weekView = (TextView) itemView.findViewById(AppResources.Id.tv_day_week);
            contentView = (LinearLayout) itemView.findViewById(AppResources.Id.ll_content);
        }
    }
}
