package com.valsaro.minebex.tuan.tuan.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.tuan.tuan.model.TimeSlot;
import com.valsaro.minebex.tuan.tuan.model.TuanTimeSlot;
import com.valsaro.minebex.tuan.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 限量秒杀时间段 tab 列表的适配器（TimeSlotWheelView 内的横向列表）。
 * <p>
 * The list holds the real slots followed by empty padding tabs, so that AutoForceRecyclerView can
 * bring even the last real slot to the first visible place, where the selected tab sits (the
 * wheel shows four tabs: the left block and three list tabs). Positions are adapter positions;
 * the "combined" index used by the wheel counts the left block as 0 and the first slot as 1.
 */
class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.TimeSlotHolder> {

    /**
     * Empty tabs appended after the real slots: with three visible list tabs, two are needed for
     * the last real slot to reach the first place.
     */
    private static final int PADDING_COUNT = 2;

    private final Context context;
    private final int itemWidth;
    private final List<TuanTimeSlot> items = new ArrayList<>();
    private int realSize;
    /**
     * -1 while no list tab is selected, which means the wheel's left block is.
     */
    private int selectedPosition = -1;
    private AdapterItemListener itemListener;

    TimeSlotAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    void setItemListener(AdapterItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Replaces the slots; the selection is cleared. A null list leaves only the padding tabs.
     */
    void setData(List<TuanTimeSlot> timeSlots) {
        items.clear();
        if (timeSlots != null) {
            items.addAll(timeSlots);
        }
        realSize = items.size();
        for (int i = 0; i < PADDING_COUNT; i++) {
            TuanTimeSlot empty = new TuanTimeSlot();
            empty.setEmptyView(true);
            items.add(empty);
        }
        selectedPosition = -1;
    }

    int getRealDataSize() {
        return realSize;
    }

    /**
     * The combined index counts the left block as 0, so slot i of the list has combined index
     * i + 1. The result is kept within the real slots.
     */
    int getRealPosition(int combineIndex) {
        int pos = combineIndex - 1;
        if (pos < 0) {
            return 0;
        }
        return realSize > 0 && pos >= realSize ? realSize - 1 : pos;
    }

    TuanTimeSlot getItem(int pos) {
        if (pos < 0 || pos >= items.size()) {
            return null;
        }
        return items.get(pos);
    }

    /**
     * Null while nothing is selected or the selected place holds a padding tab.
     */
    TuanTimeSlot getSelectedTimeSlot() {
        if (selectedPosition < 0 || selectedPosition >= realSize) {
            return null;
        }
        return items.get(selectedPosition);
    }

    void setSelectedPosition(int position) {
        selectedPosition = position;
        for (int i = 0; i < realSize; i++) {
            items.get(i).setSelect(i == position);
        }
    }

    void clearSelection() {
        setSelectedPosition(-1);
    }

    /**
     * Selects the slot that is on now (type 2) and returns its position, or -1 when none is.
     */
    int getNowItemPositionAndSetSelected() {
        for (int i = 0; i < realSize; i++) {
            if (items.get(i).mType == TimeSlot.TYPE_NOW) {
                setSelectedPosition(i);
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TimeSlotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tuan_item_rc_time, parent, false);
        view.getLayoutParams().width = itemWidth;
        return new TimeSlotHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeSlotHolder holder, final int position) {
        TuanTimeSlot slot = items.get(position);
        // Padding tabs keep their width but show nothing and take no clicks.
        if (slot.isEmptyView()) {
            holder.tvTime.setText("");
            holder.tvDesc.setText("");
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
            return;
        }
        holder.tvTime.setText(slot.mShowTime);
        holder.tvDesc.setText(slot.mShowDesc);
        boolean selected = position == selectedPosition;
        int color = selected ? ResourceUtils.getSelectedTextColor(context)
                : ResourceUtils.getUnselectedTextColor(context);
        holder.tvTime.setTextColor(color);
        holder.tvDesc.setTextColor(color);
        // Same sizes as the wheel's left block: 14sp selected, 13sp otherwise.
        holder.tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 14 : 13);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });
    }

    static class TimeSlotHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        private final TextView tvDesc;

        TimeSlotHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }

    interface AdapterItemListener {
        void onItemClick(int pos);
    }
}
