/*
 * Lists months, each with a title and a seven-column grid of its days drawn by a fresh DayAdapter.
 * The selection is the mIsSelected flag on DayItems across all months. selectDay sets it, and the
 * two getters return the first flagged item, scanning months in list order. Each DayAdapter calls
 * back into this adapter, so a tap in any month redraws every month.
 */
package com.valsaro.minebex.family.order.adapter;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.family.order.modle.DayItem;
import com.valsaro.minebex.family.order.modle.MonthItem;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class MonthAdapter extends BaseRecyclerViewAdapter<MonthItem> {

    public MonthAdapter(Context context, List<MonthItem> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(AppResources.Layout2.family_trip_date_item, parent, false);
        return new MonthHolder(mView);
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        MonthHolder monthHolder = (MonthHolder) holder;
        monthHolder.titleView.setText(mData.get(position).getTitle());
        // Seven columns, one per weekday. The layout manager and DayAdapter are rebuilt on every
        // bind, which is how changed selection flags reach the day cells after
        // notifyDataSetChanged.
        monthHolder.dayList.setLayoutManager(new GridLayoutManager(mContext, 7));
        monthHolder.dayList.setAdapter(new DayAdapter(mContext, mData.get(position).dayItemList, mData.get(position).mMonth, this));
    }

    @Override
    public int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    private class MonthHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RecyclerView dayList;

        public MonthHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(AppResources.Id.tv_title);
            dayList = (RecyclerView) itemView.findViewById(AppResources.Id.rv_day);
        }
    }

    /**
     * Flags every item whose mId equals id and clears all others. For ids 4, 5 and 6, selectDay(5)
     * leaves only 5 flagged. An unknown id clears every flag, and a repeated id flags each match.
     */
    public void selectDay(int id) {
        for (int i = 0; i < mData.size(); i++) {
            for (DayItem item : mData.get(i).dayItemList) {
                item.mIsSelected = (item.mId == id);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first flagged item's id as text, or null when no day is selected.
     */
    public String getSelectedId() {
        for (int i = 0; i < mData.size(); i++) {
            for (DayItem item : mData.get(i).dayItemList) {
                if (item.mIsSelected) {
                    return String.valueOf(item.mId);
                }
            }
        }
        return null;
    }
    /**
     * Uses the same scan as getSelectedId but returns the item's time string, typed as Object, or
     * null when nothing is selected.
     */
    public Object getSelectedTimeString() {
        for (int i = 0; i < mData.size(); i++) {
            for (DayItem item : mData.get(i).dayItemList) {
                if (item.mIsSelected) {
                    return String.valueOf(item.getTimeString());
                }
            }
        }
        return null;
    }

}
