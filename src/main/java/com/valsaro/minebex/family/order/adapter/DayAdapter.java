/*
 * Draws one month's day cells for the calendar grid that MonthAdapter builds, and decides for each
 * cell whether it is hidden, inactive, sold out, bookable or selected. The state comes from
 * DayItem fields. mType -1 hides the cell and mType 0 greys it out. Any other value is a day whose
 * look depends on mStock and mIsSelected. Taps on bookable days go to MonthAdapter.selectDay,
 * which sets mIsSelected across every month and triggers the rebind, so this adapter holds no
 * selection of its own.
 */
package com.valsaro.minebex.family.order.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.family.order.modle.DayItem;
import com.valsaro.minebex.family.util.HolidayUtils;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;

import java.util.List;

public class DayAdapter extends BaseHeaderFooterAdapter<DayItem> {
    /**
     * Owns the selection, so picking a day here clears a pick in any other month.
     */
    private MonthAdapter monthAdapter;
    /**
     * Used only for the holiday lookup together with each item's mDayOfDate.
     */
    private int month;

    public DayAdapter(Context context, List<DayItem> list, int mMonth, MonthAdapter monthAdapter) {
        super(context, list);
        this.month = mMonth;
        this.monthAdapter = monthAdapter;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(AppResources.Layout2.family_trip_date_day_item, parent, false);
        return new DayHolder(mView);
    }

    /**
     * Shared grey for inactive and sold-out cells, parsed once when the class loads.
     */
    public static final int GRAY = Color.parseColor("#cecece");

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DayHolder dayHolder = (DayHolder) holder;
        final DayItem item = data.get(position);
        // Only the inner content is hidden, so the item still fills its grid slot and later cells
        // keep their weekday columns.
        if (item.mType == -1) {
            dayHolder.contentView.setVisibility(View.GONE);
            return;
        } else {
            // Set back to visible on every other bind, because a recycled holder may have been
            // hidden for a -1 item.
            dayHolder.contentView.setVisibility(View.VISIBLE);
        }

        dayHolder.dateText.setText(item.getDateText());
        // All-digit texts are drawn one size larger (15 against 14); the null check keeps
        // isDigitsOnly from receiving null.
        if(item.getDateText()!=null && TextUtils.isDigitsOnly(item.getDateText())){
            dayHolder.dateText.setTextSize(15);
        }else{
            dayHolder.dateText.setTextSize(14);
        }
        // Inactive days get grey text and an empty price, and no click listener is attached here.
        if (item.mType == 0) {
            dayHolder.contentView.setBackgroundResource(AppResources.DrawableRes.family_bg_date_gray_conner);
            dayHolder.dateText.setTextColor(GRAY);
            dayHolder.priceText.setText("");
        } else {
            // The date turns red if it is a weekend, a holiday in this month, or today. The stock
            // and selection steps below can still override this colour.
            if (data.get(position).mIsWeekend || HolidayUtils.getHoliday(month, data.get(position).mDayOfDate).isHoliday || item.mIsToday) {
                dayHolder.dateText.setTextColor(context.getResources().getColor(AppResources.ColorRes.bg_red_ff4965));
            } else {
                dayHolder.dateText.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_main_33));
            }
            // Zero stock replaces the red or dark date colour with grey, shows the sold-out label,
            // and attaches no click listener.
            if (data.get(position).mStock == 0) {
                dayHolder.contentView.setBackgroundResource(AppResources.DrawableRes.family_bg_date_gray_conner);
                dayHolder.dateText.setTextColor(GRAY);
                dayHolder.priceText.setText("已售罄");
                dayHolder.priceText.setTextColor(GRAY);
            } else {
                dayHolder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the item's id, not its position, because selectDay matches ids
                        // across all months.
                        monthAdapter.selectDay(item.mId);
                    }
                });
                //这里显示价格
                dayHolder.priceText.setText(item.getPriceText());
                // A selected day gets a red background with white date and price. An unselected
                // day keeps the date colour chosen above and changes only the price colour.
                if (item.mIsSelected) {
                    dayHolder.contentView.setBackgroundResource(AppResources.DrawableRes.family_bg_date_red_conner);
                    dayHolder.priceText.setTextColor(context.getResources().getColor(AppResources.ColorRes.white));
                    dayHolder.dateText.setTextColor(context.getResources().getColor(AppResources.ColorRes.white));
                } else {
                    dayHolder.contentView.setBackgroundResource(AppResources.DrawableRes.family_bg_date_white_conner);
                    dayHolder.priceText.setTextColor(context.getResources().getColor(AppResources.ColorRes.text_main_66));
                }
            }
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        return data == null ? 0 : data.size();
    }

    private static class DayHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public TextView priceText;
        public TextView tagText;
        public ViewGroup contentView;

        public DayHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(AppResources.Id.tv_date);
            priceText = (TextView) itemView.findViewById(AppResources.Id.tv_price);
            tagText = (TextView) itemView.findViewById(AppResources.Id.tv_tag);
            contentView = (ViewGroup) itemView.findViewById(AppResources.Id.ll_content);
        }
    }
}
