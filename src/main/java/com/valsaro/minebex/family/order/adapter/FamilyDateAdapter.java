/*
 * Adapts a list of MonthItem to RecyclerListAdapter by handing item types, view creation and
 * binding to an inner MonthAdapter, which is built over the same list. Selection is stored on
 * DayItem.mIsSelected inside that shared list. The getters therefore read it either through
 * MonthAdapter or by scanning the months. When MonthAdapter reports a full change, this adapter
 * repeats notifyDataSetChanged so the visible list redraws. itemId, packageId and itemType are
 * only stored here.
 */
package com.valsaro.minebex.family.order.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.family.order.modle.DayItem;
import com.valsaro.minebex.family.order.modle.MonthItem;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;

import java.util.List;

/**
 * 选择出行日期页的月份列表，用于 RecyclerViewTemplate。每个月的标题和日期格子由共用同一数据列表的
 * MonthAdapter 生成；点某天时 MonthAdapter 改选中状态并通知，这里随之刷新。
 */
public class FamilyDateAdapter extends RecyclerListAdapter<MonthItem> {

    private final MonthAdapter monthAdapter;

    private String itemId;
    private String packageId;
    private String itemType;

    public FamilyDateAdapter(Context context, List<MonthItem> data, String itemId) {
        super(context, data);
        this.itemId = itemId;
        // Both adapters wrap the same list object, so a change made through one is seen by the
        // other.
        monthAdapter = new MonthAdapter(context, data);
        // Only onChanged is overridden; range notifications from MonthAdapter fall through to the
        // observer's default methods, which do nothing.
        monthAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * The id of the selected day, or null when none is selected.
     */
    public String getSelectedDate() {
        return monthAdapter.getSelectedId();
    }

    /**
     * The selected day as yyyyMMdd (GMT+8), or null when none is selected.
     */
    public String getSelectedTime() {
        // MonthAdapter returns an Object, which is turned into a string here; null means no day is
        // selected.
        Object time = monthAdapter.getSelectedTimeString();
        return time == null ? null : time.toString();
    }

    /**
     * The index of the month holding the selected day, or -1 when none is selected.
     */
    public int getSelectedPosition() {
        // Scans the months in order and returns the first month that holds a selected day; for
        // example, a selected day in the third month gives 2. Each dayItemList must be non-null.
        for (int i = 0; i < mData.size(); i++) {
            for (DayItem item : mData.get(i).dayItemList) {
                if (item.mIsSelected) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getBasicItemCount() {
        // Null data counts as zero rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Positions are passed through unchanged, so MonthAdapter's positions must match this
        // adapter's basic item positions one to one.
        return monthAdapter.getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return monthAdapter.onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        monthAdapter.onBindItemViewHolder(holder, position);
    }
}
