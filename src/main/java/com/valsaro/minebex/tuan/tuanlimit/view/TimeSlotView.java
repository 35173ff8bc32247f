/*
 * Shows a horizontal strip of time slots in a RecyclerView, each item one fifth of the screen
 * wide, with a selection bar image that slides under the chosen slot. While binding, the adapter
 * measures each item's text width and its centring offset. When updateSlots or scrollToTimeSlot
 * picks a slot, the bar animates translationX from the old index to the new index times the item
 * width. When the animation ends, the bar takes that text's width and offset, plus a background
 * that depends on the slot's start time. Item clicks go to the ItemClickListener set through
 * setCallback.
 */
package com.valsaro.minebex.tuan.tuanlimit.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.tuanlimit.model.TimeSlotModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的时间段播放view，可以播放动画效果切换时间段
 */
public class TimeSlotView extends FrameLayout {
    private RecyclerView recyclerView;
    TimeSlotAdapter adapter;
    private ObjectAnimator slideAnimator;
    /**
     * -1 means nothing chosen yet; the first animation then starts one item width left of the
     * strip.
     */
    private int selectedIndex = -1;
    /**
     * Set from the screen width before the constructor body runs: a 1080 px screen gives 216 px
     * per item.
     */
    private int itemWidth = AppUtils3.getScreenWidth(getContext()) / 5;
    ImageView selectedBg;

    public TimeSlotView(@NonNull Context context) {
        this(context, null);
    }

    public TimeSlotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.tuanlimit_include_timeslot, this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_timeslot);
        selectedBg = (ImageView) findViewById(R.id.iv_time_selected_bg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter gets the same item width the bar moves by, so bar steps line up with item
        // columns.
        adapter = new TimeSlotAdapter(getContext(), itemWidth);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public interface ItemClickListener {
        void onItemClick(int position, TimeSlotModel model);
    }


    /**
     * Holds the slot list plus per-position text widths and centring offsets; bind fills them
     * later and the bar reads them when its animation ends.
     */
    static final class TimeSlotAdapter extends RecyclerView.Adapter {
        List<TimeSlotModel> items = new ArrayList<>();
        int itemWidth;
        int[] itemWidths;
        int[] itemOffsets;
        ItemClickListener callback;
        private Context context;

        public TimeSlotAdapter(Context context, int itemWidth) {
            this.context = context;
            this.itemWidth = itemWidth;
        }

        /**
         * Both measure arrays are reallocated at the new size and stay 0 until the matching row is
         * bound and laid out.
         */
        public final void setItems(List<TimeSlotModel> slices) {
            items.clear();
            items.addAll(slices);
            itemWidths = new int[items.size()];
            itemOffsets = new int[items.size()];
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder is given the shared item width so every row is the same width.
            return new TimeSlotHolder(LayoutInflater.from(context)
                    .inflate(R.layout.tuanlimit_timeslot_recyle_item_time,
                            parent, false), itemWidth);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TimeSlotHolder timeViewHolder = (TimeSlotHolder) holder;
            final TimeSlotModel model = items.get(position);
            // The listener and arrays are captured at bind time, so a later setCallback or
            // setItems reaches this row only after it is bound again.
            final ItemClickListener listener = this.callback;
            final int[] widths = this.itemWidths;
            final int[] offsets = this.itemOffsets;
            timeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, model);
                    }
                }
            });
            timeViewHolder.titleView.setText(model.mTitle);
            // With a subtitle, the title gets one line and the subtitle is measured; without one,
            // the title gets two lines and is measured itself.
            if (!TextUtils.isEmpty(model.mSubTitle)) {
                timeViewHolder.titleView.setLines(1);
                timeViewHolder.subtitleView.setVisibility(VISIBLE);
                timeViewHolder.subtitleView.setText(model.mSubTitle);
                // Width is read in a posted runnable, after the text view has been laid out; the
                // offset centres the text in the item, e.g. (216 - 100) / 2 = 58.
                timeViewHolder.subtitleView.post(new Runnable() {
                    @Override
                    public final void run() {
                        widths[position] = timeViewHolder.subtitleView.getWidth();
                        offsets[position] = (timeViewHolder.itemWidth - timeViewHolder.subtitleView.getWidth()) / 2;
                    }
                });

            } else {
                timeViewHolder.titleView.setLines(2);
                timeViewHolder.subtitleView.setVisibility(View.GONE);
                timeViewHolder.titleView.post(new Runnable() {
                    @Override
                    public final void run() {
                        widths[position] = timeViewHolder.titleView.getWidth();
                        offsets[position] = (timeViewHolder.itemWidth - timeViewHolder.titleView.getWidth()) / 2;
                    }
                });
            }
        }

        @Override
        public final int getItemCount() {
            return items.size();

        }

        /**
         * Linear search returning the first slot with a matching id, or -1.
         */
        public final int findPosition(String timeSlotId) {
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.equals(items.get(i).mTimeSlotId, timeSlotId)) {
                    return i;
                }
            }
            return -1;
        }
    }


    static final class TimeSlotHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        int itemWidth;

        /**
         * Overrides the inflated row's width; the layout params exist because the row was inflated
         * against its parent.
         */
        private TimeSlotHolder(View itemView, int itemWidth) {
            super(itemView);
            this.itemWidth = itemWidth;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }

    }

    /**
     * Needs a slot selected by updateSlots or scrollToTimeSlot first; with selectedIndex still -1,
     * the get throws.
     */
    public String getCurTimeSlotId() {
        return adapter.items.get(selectedIndex).mTimeSlotId;
    }

    public void setCallback(ItemClickListener callback) {
        // Stored on the adapter and picked up by each row the next time it is bound.
        this.adapter.callback = callback;
    }

    /**
     * 更新时间段数据，然后带动画滑动到指定时间段
     */
    public final void updateSlots(final List<TimeSlotModel> slices, final String timeSlotId) {
        setVisibility(VISIBLE);
        // The adapter is reset only when the new list differs by element equality, so identical
        // data is not rebound.
        if (!slices.equals(adapter.items)) {
            adapter.setItems(slices);
            adapter.notifyDataSetChanged();
        }
        // Posted to the view's queue so the selection runs after this call has returned.
        post(new Runnable() {
            @Override
            public final void run() {
                int newIndex = adapter.findPosition(timeSlotId);
                // An unknown id, or the slot already selected, leaves the bar where it is.
                if (newIndex == selectedIndex || newIndex == -1) {
                    return;
                }
                int itemWidth = TimeSlotView.this.itemWidth;
                int oldIndex = selectedIndex;
                selectedIndex = newIndex;
                // Moves by whole item widths: going from index 1 to 3 with 216 px items animates
                // from 216 to 648.
                slideAnimator = ObjectAnimator.ofFloat(selectedBg, "translationX", oldIndex * itemWidth, selectedIndex * itemWidth);
                slideAnimator.setDuration(300);
                slideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        //重置位置和长度
                        long startTime = -1;
                        for (int i = 0; i < adapter.items.size(); i++) {
                            if (TextUtils.equals(adapter.items.get(i).mTimeSlotId, timeSlotId)) {
                                startTime = adapter.items.get(i).mStartTime;
                                break;
                            }
                        }
                        // If TimeUtils.elapsedSince(0) is past the slot's start time, the normal
                        // bar is used; otherwise the preview bar.
                        if (TimeUtils.elapsedSince(0) > startTime) {
                            selectedBg.setBackgroundResource(R.drawable.tuanlimit_time_bottom_bar_normal);
                        } else {
                            selectedBg.setBackgroundResource(R.drawable.tuanlimit_time_bottom_bar_preivew);
                        }
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectedBg.getLayoutParams();
                        // Measured width and offset are used only when the arrays match the list
                        // size; otherwise the bar spans a full item with no margin. A row not yet
                        // measured reads 0.
                        layoutParams.width = adapter.itemWidths.length == adapter.items.size()
                                ? adapter.itemWidths[adapter.findPosition(timeSlotId)] : adapter.itemWidth;
                        layoutParams.leftMargin = adapter.itemOffsets.length == adapter.items.size()
                                ? adapter.itemOffsets[adapter.findPosition(timeSlotId)] : 0;
                        selectedBg.setLayoutParams(layoutParams);
                    }
                });
                slideAnimator.start();
            }
        });
    }

    /**
     * 只滑动到时间槽位置，并且带动画
     */
    public final void scrollToTimeSlot(final String timeSlotId) {
        // Same selection and bar animation as updateSlots, but it leaves the data and visibility
        // alone and only moves within the current list.
        post(new Runnable() {
            @Override
            public final void run() {
                int newIndex = adapter.findPosition(timeSlotId);
                if (newIndex == selectedIndex || newIndex == -1) {
                    return;
                }
                int itemWidth = TimeSlotView.this.itemWidth;
                int oldIndex = selectedIndex;
                selectedIndex = newIndex;
                slideAnimator = ObjectAnimator.ofFloat(selectedBg, "translationX", oldIndex * itemWidth, selectedIndex * itemWidth);
                slideAnimator.setDuration(300);
                slideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        long startTime = -1;
                        for (int i = 0; i < adapter.items.size(); i++) {
                            if (TextUtils.equals(adapter.items.get(i).mTimeSlotId, timeSlotId)) {
                                startTime = adapter.items.get(i).mStartTime;
                                break;
                            }
                        }
                        if (TimeUtils.elapsedSince(0) > startTime) {
                            selectedBg.setBackgroundResource(R.drawable.tuanlimit_time_bottom_bar_normal);
                        } else {
                            selectedBg.setBackgroundResource(R.drawable.tuanlimit_time_bottom_bar_preivew);
                        }
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectedBg.getLayoutParams();
                        layoutParams.width = adapter.itemWidths.length == adapter.items.size()
                                ? adapter.itemWidths[adapter.findPosition(timeSlotId)] : adapter.itemWidth;
                        layoutParams.leftMargin = adapter.itemOffsets.length == adapter.items.size()
                                ? adapter.itemOffsets[adapter.findPosition(timeSlotId)] : 0;
                        selectedBg.setLayoutParams(layoutParams);
                    }
                });
                slideAnimator.start();
            }
        });
    }
}
