/*
 * Adds tracking data to one item of a one-row-two-items product list; onItemClick does nothing. On
 * each bind, it tags the second sub-holder's root view under getFixedCount(). Then, when a time
 * slot is selected and the holder is compact, it appends tracker fields built from the static
 * TimeSlotHolder.selectedTimeSlot. Finally it binds the item data to that root view.
 */
package com.valsaro.minebex.martshow.home.adapter.timeslot;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.cell.base.BaseItemCell;
import com.valsaro.minebex.cell.holder.BB1x2ItemHolder;
import com.valsaro.minebex.cell.model.BB1X2Item;
import com.valsaro.minebex.martshow.home.adapter.TimeSlotHolder;
import com.valsaro.minebex.martshow.home.model.TimeSlotsModel;

import java.util.HashMap;
import java.util.Map;

public final class TimeSlotItemCell extends BaseItemCell {

    public TimeSlotItemCell(BB1x2ItemHolder holder) {
        super(holder);
    }

    @Override
    public void onItemBind(int position, BB1X2Item item) {
        // A missing holder or a null getFixedCount() skips all tagging and tracking for this bind.
        if (itemHolder == null || getFixedCount() == null) {
            return;
        }
        if (getSecondSubHolder() != null) {
            ViewBindHelper.setViewTag(getFixedCount(), getSecondSubHolder().rootView, "首页一行二商品列表");
        }

        // tracker设置
        TimeSlotsModel selectedTimeSlot = TimeSlotHolder.selectedTimeSlot;
        if (selectedTimeSlot != null && itemHolder.isCompact) {
            Map<String, Object> trackerData = new HashMap<>();
            trackerData.put("timetab_name", selectedTimeSlot.mTitle);
            trackerData.put("timetab_status", selectedTimeSlot.mDesc);
            // The position is stored as text, so position 3 becomes "3".
            trackerData.put("position", String.valueOf(position));
            trackerData.put("e_name", "贝贝首页_TAB页面_精选商品区域商品_点击");
            trackerData.put("item_id", item.mIId);
            if (getSecondSubHolder() != null) {
                ViewBindHelper.appendData(getSecondSubHolder().itemView, trackerData);
            }
        }

        if (getSecondSubHolder() != null) {
            ViewBindHelper.manualBindNezhaData(getSecondSubHolder().rootView, item);
        }
    }

    @Override
    public void onItemClick(int position, BB1X2Item item) {
        //do nothing
    }
}
