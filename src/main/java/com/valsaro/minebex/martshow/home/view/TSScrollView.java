/*
 * A horizontal strip of time-slot items that keeps one item selected, restyles every item when the
 * selection changes, and scrolls the selected item toward the screen centre. The children of
 * container are expected to line up index by index with timeSlots, because updateSelection pairs
 * them by position. Selection can come from a ViewPager page change, through onPageSelected, or
 * from a TimeSlotClickListener. Both paths call updateSelection and then centre the item after the
 * next layout pass.
 */
package com.valsaro.minebex.martshow.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.home.adapter.TimeSlotHolder;
import com.valsaro.minebex.martshow.home.model.TimeSlotsModel;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;

public class TSScrollView extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    public LinearLayout container;//item容器
    public List<TimeSlotsModel> timeSlots;
    /**
     * Index of the selected slot. It changes only inside updateSelection, and only to a position
     * within timeSlots.
     */
    public int selectedIndex = 0;
    public int screenWidth;
    public int itemWidth;
    public int edgeItemWidth;
    private Drawable normalBackground;//item未选中背景
    private Drawable selectedBackground;//item选中背景
    OnTimeSlotSelectedListener callback;//回调

    public TSScrollView(Context context) {
        this(context, null);
    }

    public interface OnTimeSlotSelectedListener {
        void onSelected(TimeSlotsModel model);
    }

    public TSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // The strip's only direct child is container, as HorizontalScrollView allows just one
        // child.
        removeAllViews();
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(container);
        selectedBackground = ContextCompat.getDrawable(AppGlobals.getApplication(), R.drawable.ms_home_timeslot_title_bg);
        // A BitmapDrawable with no bitmap draws nothing, so titles that are not selected show no
        // background.
        normalBackground = new BitmapDrawable(getResources());
        itemWidth = AppUtils3.dpToPx(68.0F);
        edgeItemWidth = AppUtils3.dpToPx(68.0F);
        screenWidth = AppUtils3.getScreenWidth(AppGlobals.getApplication());
        timeSlots = new ArrayList<>();
    }

    public void setCallback(OnTimeSlotSelectedListener callback) {
        this.callback = callback;
    }

    /**
     * Publishes the chosen slot through TimeSlotHolder.selectedTimeSlot, ignoring null or empty
     * lists and indexes out of range.
     */
    public static void setSelectedModel(List<TimeSlotsModel> timeSlots, int selectedIndex) {
        if (timeSlots == null || timeSlots.isEmpty() || selectedIndex < 0 || selectedIndex >= timeSlots.size())
            return;
        TimeSlotsModel selectedModel = timeSlots.get(selectedIndex);
        TimeSlotHolder.selectedTimeSlot = selectedModel;
    }

    /**
     * Restyles every item, marking only the one at position as selected. If position is outside
     * timeSlots, every item is deselected and selectedIndex keeps its old value.
     */
    final void updateSelection(int position) {
        if (position == selectedIndex) return;
        int size = timeSlots.size();
        for (int index = 0; index < size; index++) {
            View item = container.getChildAt(index);
            TimeSlotsModel model = timeSlots.get(index);
            if (position == index) {
                model.mIsSelect = true;
                selectedIndex = position;
            } else {
                model.mIsSelect = false;
            }
            bindItem(item, model);
        }
    }

    /**
     * Picks the selected or normal colours and background from the model's mIsSelect flag. The
     * title image is shown only for the selected item that has an mTitleImg.
     */
    public final void bindItem(View view, TimeSlotsModel model) {
        ImageView imageView = view.findViewById(R.id.ms_home_category_time_sort_item_iv);
        TextView title = view.findViewById(R.id.ms_home_category_time_sort_item_tv_title);
        TextView desc = view.findViewById(R.id.ms_home_category_time_sort_item_tv_desc);
        int appliedTitleColor;
        int appliedDescColor;
        Drawable appliedBackground;
        if (model.mIsSelect) {
            //选中
            appliedTitleColor = model.mIntSelectedTitleColor;
            appliedDescColor = model.mIntSelectedSubTitleColor;
            appliedBackground = selectedBackground;
        } else {
            //未选中
            appliedTitleColor = model.mIntTitleColor;
            appliedDescColor = model.mIntSubTitleColor;
            appliedBackground = normalBackground;
        }

        title.setBackground(appliedBackground);
        title.setTextColor(appliedTitleColor);
        title.setText(model.mTitle);
        desc.setTextColor(appliedDescColor);
        desc.setText(model.mDesc);
        if (!TextUtils.isEmpty(model.mTitleImg) && model.mIsSelect) {
            imageView.setVisibility(VISIBLE);
            ImageRequest request = ImageLoader.with(getContext()).load(model.mTitleImg);
            request.placeholderRes = Integer.MIN_VALUE;
            request.into(imageView);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    /**
     * Posting delays centring until after the pending layout, so the child's on-screen rectangle
     * reflects the new state.
     */
    public final void postCenterChild(final int childIndex) {
        post(new Runnable() {
            @Override
            public void run() {
                centerChild(childIndex);
            }
        });
    }

    public final void centerChild(int index) {
        if (index >= container.getChildCount()) return;
        View child = container.getChildAt(index);
        int scrollX = getScrollX();
        Rect rect = new Rect();
        child.getGlobalVisibleRect(rect);
        // This lines up the child's left edge, not its centre, with the middle of the screen. For
        // example, with a width of 1080 and rect.left of 800, the offset is -260, so scrollX grows
        // by 260. Both branches amount to subtracting the offset.
        int offset = screenWidth / 2 - rect.left;
        if (offset < 0) {
            scrollX += Math.abs(offset);
        } else if (offset > 0) {
            scrollX -= Math.abs(offset);
        }
        smoothScrollTo(scrollX, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateSelection(position);
        postCenterChild(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
