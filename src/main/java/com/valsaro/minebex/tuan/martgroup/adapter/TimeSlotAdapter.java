/*
 * Backs a row of time-slot cells in a RecyclerView, giving every cell an equal share of the screen
 * width and highlighting the slot whose time_slot_id equals selectedSlotId. A tap on a cell stores
 * that slot's id, notifies the OnTimeSlotSelectedListener if one is set, rebinds all cells so the
 * highlight moves, and sends a click analytics event with the slot's texts and position. The list
 * and context come from the constructor. setSelectedSlotId changes the highlight only after the
 * caller refreshes the adapter.
 */
package com.valsaro.minebex.tuan.martgroup.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.martgroup.model.MartTimeSlot;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeSlotAdapter extends RecyclerView.Adapter {

    private List<MartTimeSlot> timeSlots;
    private Context context;

    /**
     * Compared with each slot's time_slot_id, not with a position; if no slot matches, every cell
     * renders unselected.
     */
    private int selectedSlotId;
    private OnTimeSlotSelectedListener listener;

    /**
     * Does not notify the adapter, so the caller must trigger a rebind for the new highlight to
     * show.
     */
    public void setSelectedSlotId(int selectedSlotId) {
        this.selectedSlotId = selectedSlotId;
    }


    public TimeSlotAdapter(List<MartTimeSlot> timeSlots, Context context, int selectedSlotId) {
        this.timeSlots = timeSlots;
        this.context = context;
        this.selectedSlotId = selectedSlotId;
        // reference to the hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TimeSlotViewHolder
        // instances.
        bindTimeSlot((TimeSlotViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTimeSlotViewHolder(parent, viewType);
    }

    public TimeSlotViewHolder createTimeSlotViewHolder(ViewGroup parent, int viewType) {
        // Each cell gets an equal integer share of the screen, for example 1080 px over 4 slots
        // gives 270 px; 1080 over 7 gives 154, leaving 2 px unused.
        int screenWidth = TextSpanUtils.getScreenWidth(MineBexApplication.getInstance());
        int itemWidth = screenWidth / timeSlots.size();
        // Inflating against the parent without attaching gives the view layout params, which the
        // width override on the next line needs.
        View view = LayoutInflater.from(context).inflate(R.layout.tuan_item_rc_time, parent, false);
        view.getLayoutParams().width = itemWidth;
        TimeSlotViewHolder holder = new TimeSlotViewHolder(view);
        return holder;
    }

    public void bindTimeSlot(TimeSlotViewHolder holder, final int position) {
        final MartTimeSlot slot = timeSlots.get(position);
        holder.tvTime.setText(slot.mShowTime);
        holder.tvDesc.setText(slot.mShowDesc);
        // The selected slot is drawn in red at 18sp with ivBottom shown; all other slots are grey
        // at 15sp with ivBottomNormal shown.
        if (slot.time_slot_id == selectedSlotId) {
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.favor_red));
            holder.tvDesc.setTextColor(context.getResources().getColor(R.color.favor_red));
            holder.tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.ivBottom.setVisibility(View.VISIBLE);
            holder.ivBottomNormal.setVisibility(View.INVISIBLE);
        } else {
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.text_main_99));
            holder.tvDesc.setTextColor(context.getResources().getColor(R.color.text_main_99));
            holder.tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.ivBottom.setVisibility(View.INVISIBLE);
            holder.ivBottomNormal.setVisibility(View.VISIBLE);
        }
        // The slot is stored as the tag so the click handler reads it back from the view it
        // receives.
        holder.llTimeBg.setTag(slot);
        holder.llTimeBg.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                MartTimeSlot selected = (MartTimeSlot) v.getTag();
                // The stored id is updated before the listener runs, so the listener sees the
                // adapter already on the new slot.
                selectedSlotId = selected.time_slot_id;
                if (listener != null) {
                    listener.onTimeSlotSelected(selected);
                }
                // Rebinding every cell both moves the highlight to the tapped cell and removes it
                // from the old one.
                notifyDataSetChanged();
                //统计
                Map<String, Object> eventMap = new HashMap<>();
                // The event uses the slot and position captured when this cell was last bound.
                eventMap.put("timetab_name", slot.mShowDesc);
                eventMap.put("timetab_status", slot.mShowTime);
                eventMap.put("position", position);
                AnalyseManager.getInstance().clickEventWithData("超值量贩_每日福利_时间tab点击", eventMap);

            }
        });
    }

    @Override
    public int getItemCount() {
        return timeSlots.size();
    }

    public class TimeSlotViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTime;
        private TextView tvDesc;
        private LinearLayout llTimeBg;
        private TextView ivBottom;
        private TextView ivBottomNormal;


        private TimeSlotViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            llTimeBg = (LinearLayout) itemView.findViewById(R.id.ll_time_bg);
            ivBottom = (TextView) itemView.findViewById(R.id.iv_bottom);
            ivBottomNormal = (TextView) itemView.findViewById(R.id.iv_bottom_normal);
            Class<Hack> hackClass = Hack.class;
        }
    }


    public interface OnTimeSlotSelectedListener {
        public void onTimeSlotSelected(MartTimeSlot slot);
    }

    public void setOnTimeSlotSelectedListener(OnTimeSlotSelectedListener listener) {
        this.listener = listener;
    }
}
