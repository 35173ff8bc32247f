/*
 * Drives a horizontal bar of time slots that slides up and down at the top of a screen. The
 * constructor finds the bar and its container in the given root view, connects a RecyclerView to
 * TimeSlotAdapter and prepares two translationY animators. setTimeSlots has to run first, because
 * show, hide and showImmediately do nothing until it has received slots. The adapter marks the
 * chosen slot on the models and MyHolder styles each row from that mark. Tapping a row reports the
 * slot id and position to the OnTimeSelectListener and sends a click event to AnalyseManager.
 */
package com.valsaro.minebex.martshow.home.module;

import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.home.model.TimeSlotsModel;
import com.valsaro.minebex.martshow.util.CommonTrackParams;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TimeSlotModule {
    private RecyclerView recyclerView;
    private Context context;
    private TimeSlotAdapter adapter;
    private View container;
    /**
     * True only after setTimeSlots received a non-empty list; show, hide and showImmediately all
     * check it first.
     */
    private boolean hasTimeSlots = false;
    /**
     * Both start false, but after setTimeSlots every method keeps isShown and isHidden opposite,
     * so a repeated show or hide call does not restart its animator.
     */
    private boolean isShown;
    private boolean isHidden;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;

    public interface OnTimeSelectListener{
        void selectTime(String timeId, int position);
    }

    public TimeSlotModule(Context context, View rootView, OnTimeSelectListener listener, String tab) {
        this.context = context;
        adapter = new TimeSlotAdapter(this.context, listener, tab);
        initViews(rootView);
    }

    private void initViews(View rootView) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.ms_category_rv_time_bar);
        container = rootView.findViewById(R.id.ms_category_rl_container);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Both animators move the container between 44 dp above its resting place and 0; each
        // caller sets the duration again right before start.
        showAnimator = ObjectAnimator.ofFloat(container, "translationY", -DisplayUtils.dp2px(44.0F), 0);
        showAnimator.setDuration(400);
        hideAnimator = ObjectAnimator.ofFloat(container, "translationY", 0, -DisplayUtils.dp2px(44.0F));
        hideAnimator.setDuration(400);
    }

    /**
     * -1, which findPositionById returns for an unknown id, is ignored. The scroll is posted to
     * run later on the UI thread, after the notifyDataSetChanged issued in the same call.
     */
    public void scrollToPosition(final int position) {
        if (position != -1) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(position);
                }
            });
        }
    }

    /**
     * A non-empty list selects the slot matching selectedTimeId, scrolls to it and snaps the bar
     * into place with a zero-length show. Null or an empty list snaps it 44 dp up with a
     * zero-length hide and blocks later show and hide calls. An id that matches no slot leaves
     * every slot unselected and skips the scroll.
     */
    public void setTimeSlots(List<TimeSlotsModel> slots, String selectedTimeId) {
        if (slots != null && slots.size() != 0) {
            hasTimeSlots = true;
            isShown = true;
            isHidden = false;
            adapter.setItems(slots, selectedTimeId);
            adapter.notifyDataSetChanged();
            scrollToPosition(adapter.findPositionById(selectedTimeId));
            showAnimator.setDuration(0);
            showAnimator.start();
        } else {
            hasTimeSlots = false;
            isShown = false;
            isHidden = true;
            hideAnimator.setDuration(0);
            hideAnimator.start();
        }
    }

    /**
     * Slides the bar down over 400 ms, only when slots exist and it is not already shown; hide
     * below mirrors this upward.
     */
    public void show() {
        if (hasTimeSlots && !isShown) {
            isShown = true;
            isHidden = false;
            showAnimator.setDuration(400);
            showAnimator.start();
        }
    }

    public void hide() {
        if (hasTimeSlots && !isHidden) {
            isHidden = true;
            isShown = false;
            hideAnimator.setDuration(400);
            hideAnimator.start();
        }
    }

    /**
     * Same guard as show, but it jumps to the shown position with no animation.
     */
    public void showImmediately() {
        if (hasTimeSlots && !isShown) {
            isShown = true;
            isHidden = false;
            showAnimator.setDuration(0);
            showAnimator.start();
        }
    }

    private static class TimeSlotAdapter extends RecyclerView.Adapter<MyHolder>{
        private Context context;
        private List<TimeSlotsModel> items = new ArrayList<>();
        private OnTimeSelectListener listener;
        private String tab;

        public TimeSlotAdapter(Context context, OnTimeSelectListener listener, String tab) {
            this.context = context;
            this.listener = listener;
            this.tab = tab;
        }

        /**
         * Writes mIsSelect on the caller's own model objects, not copies. Every slot whose id
         * equals selectTimeId is marked, so duplicate ids mark several. TextUtils.equals treats
         * two nulls as equal. For example, ids A, B, C with selectTimeId B mark only the second
         * slot.
         */
        public void setItems(List<TimeSlotsModel> source, String selectTimeId) {
            items.clear();
            for (TimeSlotsModel item : source) {
                if (TextUtils.equals(item.mTimeSlotId, selectTimeId)) {
                    item.mIsSelect = true;
                } else {
                    item.mIsSelect = false;
                }
            }
            items.addAll(source);
        }

        /**
         * Linear scan that returns the first matching index, or -1 when nothing matches or the
         * list is empty.
         */
        public int findPositionById(String timeId) {
            int length = items.size();
            for (int i = 0; i < length; i++) {
                TimeSlotsModel timeSlot = items.get(i);
                if (TextUtils.equals(timeSlot.mTimeSlotId, timeId)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public TimeSlotModule.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return MyHolder.create(parent, context);
        }

        @Override
        public void onBindViewHolder(TimeSlotModule.MyHolder holder, int position) {
            holder.bind(items.get(position), position, tab, listener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * The three colors are resolved once per holder from the application context, not from the
     * context passed to the adapter.
     */
    public static class MyHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.ms_tv_title) TextView mTvTitle;
        @BindView(R.id.ms_tv_desc) TextView mTvDesc;

        private int titleColor;
        private int descColor;
        private int selectedColor;

        public static MyHolder create(ViewGroup parent, Context context) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.ms_home_category_time_sort_item, parent, false);
            return new MyHolder(itemView);
        }

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            titleColor = ContextCompat.getColor(MineBexApplication.getAppContext(), R.color.text_main_33);
            descColor = ContextCompat.getColor(MineBexApplication.getAppContext(), R.color.text_main_99);
            selectedColor = ContextCompat.getColor(MineBexApplication.getAppContext(), R.color.color_ms_minebex_color);
        }

        /**
         * The click listener captures the item and position given to this bind. Selected rows use
         * selectedColor for both texts, and other rows use the title and description colors. In
         * both cases the title is 12 dip when isYesterdayOrTomorrow is true and 14 dip otherwise.
         */
        public void bind(final TimeSlotsModel item, final int position, final String tab, final OnTimeSelectListener listener) {
            mTvTitle.setText(item.mTitle);
            mTvDesc.setText(item.mDesc);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    listener.selectTime(item.mTimeSlotId, position);
                    trackClick("时间轴", item.mTitle, item.mDesc, tab);
                }
            });

            if (item.mIsSelect) {
                int titleSize = item.isYesterdayOrTomorrow() ? 12 : 14;
                applyTextStyle(mTvTitle, item.mTitle, selectedColor, titleSize);
                applyText(mTvDesc, item.mDesc, selectedColor);
            } else {
                int titleSize = item.isYesterdayOrTomorrow() ? 12 : 14;
                applyTextStyle(mTvTitle, item.mTitle, titleColor, titleSize);
                applyText(mTvDesc, item.mDesc, descColor);
            }
        }

        private void applyTextStyle(TextView textView, String text, int color, int size) {
            textView.setText(text);
            textView.setTextColor(color);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }

        /**
         * An empty or null text sets GONE so the view takes no space. A later bind with text sets
         * it back to VISIBLE, which matters because holders are reused.
         */
        private void applyText(TextView textView, String text, int color) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            textView.setText(text);
            textView.setTextColor(color);
        }

        /**
         * Starts from the entries CommonTrackParams.fill adds, then puts this click's fields,
         * which replace any shared entry with the same key. timetab_status is left out when the
         * description is empty.
         */
        private void trackClick(String ename, String timetabName, String timetabStatus, String tab) {
            HashMap<String, Object> param = new HashMap<>();
            CommonTrackParams.fill(param);
            param.put("e_name", ename);
            param.put("timetab_name", timetabName);
            if (!TextUtils.isEmpty(timetabStatus)) {
                param.put("timetab_status", timetabStatus);
            }
            param.put("tab", tab);
            AnalyseManager.getInstance().trackEvent("event_click", param);
        }

    }

}
