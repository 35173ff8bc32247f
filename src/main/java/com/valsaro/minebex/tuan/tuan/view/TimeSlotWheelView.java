/*
 * Tab bar of time slots: a fixed left entry for the hot-seller list, plus an AutoForceRecyclerView
 * of time-slot tabs, each a quarter of the screen wide, and a highlight image. Tapping the left
 * entry selects it, slides the highlight back and clears the adapter selection. A tab position
 * reported by the list deselects the left entry and slides the highlight one item width to the
 * right. Selection changes reach the owner through SelectListener. When no tab is selected, the
 * hot-seller slot is returned as the current slot.
 */
package com.valsaro.minebex.tuan.tuan.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.tuan.util.ResourceUtils;
import com.valsaro.minebex.tuan.tuan.model.TuanTimeSlot;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.List;

/**
 * 限量好货的tab时间段视图
 *
 */

public class TimeSlotWheelView extends FrameLayout {

    private TextView leftTitle, leftSubTitle;// 左侧标题区域，默认是热卖榜单，也可能是其他tab情况；
    private int unselectedColor, highlightColor, selectedColor;// 未选中

    private LinearLayout leftContainer;
    private AutoForceRecyclerView tabList; // tab列表
    private TimeSlotAdapter adapter; // tab 列表的适配器
    private ImageView centerBg; //居中的选中背景图
    private View bgView;
    private int itemWidth;
    /**
     * Synthetic slot for the left entry, built in init; its title and subtitle fill the left
     * labels.
     */
    private TuanTimeSlot hotSellerTimeSlot; //默认模拟热卖榜单的timeSlot数据

    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;

    private SelectListener listener;

    public TuanTimeSlot getHotSellerTuanTimeModel() {
        return hotSellerTimeSlot;
    }

    //获取当前选中的time slot
    public TuanTimeSlot getCurTimeSlot(){
        // With no adapter selection, the hot-seller slot is returned instead.
        TuanTimeSlot curTimeSlot = adapter.getSelectedTimeSlot();
        if (curTimeSlot == null) {
            return getHotSellerTuanTimeModel();
        }
        return curTimeSlot;
    }

    public TimeSlotWheelView(Context context) {
        this(context, null);
    }

    public TimeSlotWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TimeSlotWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        hotSellerTimeSlot = new TuanTimeSlot();
        hotSellerTimeSlot.time_slot_id = 1001;
        hotSellerTimeSlot.mShowTime = "热卖榜单";
        hotSellerTimeSlot.mShowDesc = "已开抢";

        unselectedColor = ResourceUtils.getUnselectedTextColor(getContext());
        selectedColor = ResourceUtils.getSelectedTextColor(getContext());
        highlightColor = ContextCompat.getColor(AppGlobals.getApplication(), R.color.color_fada0a);

        // Each tab and the left entry are a quarter of the screen wide (1080 px gives 270 px). The
        // highlight, the adapter, the tab list's snapping and both animators all use this width.
        itemWidth = DisplayUtils.getScreenWidth(getContext()) / 4;
        //布局
        inflate(getContext(), R.layout.limit_timeslot_view, this);
        bgView = findViewById(R.id.limit_timeslot_bg);
        setTimeSlotBg(bgView);

        //居中的item的背景
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        centerBg = (ImageView) findViewById(R.id.img_time_slot_center_bg);
        centerBg.setLayoutParams(bgParams);

        //左侧的自定义一些的item
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(itemWidth, DisplayUtils.dp2px(45.0F));
        leftContainer = (LinearLayout) findViewById(R.id.ll_force_left);
        leftContainer.setLayoutParams(leftParams);
        leftContainer.setOnClickListener(leftClickListener);
        // The view starts with the left entry selected, in the 14 sp selected style.
        leftContainer.setSelected(true);
        leftTitle = (TextView) findViewById(R.id.tv_force_left_title);
        leftTitle.setText(hotSellerTimeSlot.mShowTime);
        leftSubTitle = (TextView) findViewById(R.id.tv_force_left_subTitle);
        leftSubTitle.setText(hotSellerTimeSlot.mShowDesc);

        applyLeftStyle(selectedColor, 14);

        adapter = new TimeSlotAdapter(getContext(), itemWidth);
        adapter.setItemListener(adapterItemListener);
        tabList = (AutoForceRecyclerView) findViewById(R.id.rv_time_tab);
        tabList.setHasFixedSize(true);
        tabList.setAdapter(adapter);
        tabList.setTabWidth(itemWidth);
        // The list reports settled positions to tabSelectListener, which updates the left entry
        // and the adapter.
        tabList.setCallback(tabSelectListener);

        // Animators are built last because they need centerBg and itemWidth set above.
        initAnimators();
    }

    public String getHotSellerTitle() {
        return hotSellerTimeSlot.mShowTime;
    }

    public String getHotSellerSubTitle() {
        return hotSellerTimeSlot.mShowDesc;
    }

    /**
     * Title size is in sp: the selected style uses 14 and the unselected 13, and the subtitle
     * changes only colour.
     */
    private void applyLeftStyle(int color, int size) {
        leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        leftTitle.setTextColor(color);
        leftSubTitle.setTextColor(color);
    }

    private OnClickListener leftClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.log("View onClick eventinject:" + v);
            // Style and highlight change only when switching from a tab; a repeat tap skips them
            // but still clears and resets the list.
            if (!leftContainer.isSelected()) {
                leftContainer.setSelected(true);
                applyLeftStyle(selectedColor, 14);
                slideInAnimator.start();
            }
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
            // Resetting the flag makes the list report its next settle even if the position is
            // unchanged, which then takes the selection away from the left entry.
            tabList.setYellowBgInRv(false);
            tabList.scrollToStart();
            if (null != listener) {
                listener.onLeftClick();
            }
        }
    };

    private TimeSlotAdapter.AdapterItemListener adapterItemListener = new TimeSlotAdapter.AdapterItemListener() {
        @Override
        public void onItemClick(int pos) {
            // Scrolls towards the tapped tab. The owner is told of the click at once, before the
            // scroll settles and the list reports its own selection.
            tabList.scrollToTab(pos, true);
            if (null != listener) {
                listener.onTimeSlotSelected(adapter.getItem(pos), pos);
            }
        }
    };

    private AutoForceRecyclerView.PositionCallback tabSelectListener = new AutoForceRecyclerView.PositionCallback() {
        @Override
        public void onPositionSelected(int newPos) {
            if (null != listener) {
                listener.onTabSelected(newPos);
            }
            // Deselects the left entry and slides the highlight from 0 to itemWidth, one item to
            // the right.
            if (leftContainer.isSelected()) {
                leftContainer.setSelected(false);
                applyLeftStyle(unselectedColor, 13);
                slideOutAnimator.start();
            }
            adapter.setSelectedPosition(newPos);
            adapter.notifyDataSetChanged();
            Logger.log("onSelect pos=" + newPos);
        }
    };

    private void initAnimators() {
        // Slide-in moves the highlight from itemWidth to 0 over 300 ms; slide-out does the
        // reverse.
        slideInAnimator = ObjectAnimator.ofFloat(centerBg, "translationX", new float[]{itemWidth, 0});
        slideInAnimator.setDuration(300);
        slideOutAnimator = ObjectAnimator.ofFloat(centerBg, "translationX", new float[]{0, itemWidth});
        slideOutAnimator.setDuration(300);
    }

    public int getRvTimeHeight() {
        return tabList.getHeight();
    }

    public ImageView getIvSelectBg() {
        return centerBg;
    }

    public int getRealDataSize() {
        return adapter.getRealDataSize();
    }

    public int getNowItemPositionAndSetSelected(){
        return adapter.getNowItemPositionAndSetSelected();
    }

    public int getSelectItemTimeSlotId() {
        TuanTimeSlot selectSlot = adapter.getSelectedTimeSlot();
        // Falls back to the hot-seller id when no tab is selected.
        return selectSlot == null ? hotSellerTimeSlot.time_slot_id : selectSlot.time_slot_id;
    }

    public void scrollToTab(final int tabIndex) {
        // Posted so the scroll runs later on the UI thread instead of inside the caller.
        tabList.post(new Runnable() {
            @Override
            public void run() {
                tabList.scrollToTab(tabIndex, true);
            }
        });
    }

    /**
     * 选中指定的时间点的位置
     * @param combineIndex 组合之后的index位置
     */
    public void selectTimeSlot(int combineIndex) {
        // The adapter converts the combined index into a list position before scrolling.
        int realPos = adapter.getRealPosition(combineIndex);
        scrollToTab(realPos);
    }

    public void clickLeft() {
        leftContainer.performLongClick();
    }

    public void resetScroll() {
        scrollToTab(0);
    }

    /**
     * 设置时间段列表
     * @param timeSlots
     */
    public void setTimeSlots(List<TuanTimeSlot> timeSlots) {
        // New data makes the left entry visible again if it was hidden.
        if (leftContainer.getVisibility() != VISIBLE) {
            leftContainer.setVisibility(VISIBLE);
        }
        adapter.setData(timeSlots);
        adapter.notifyDataSetChanged();
    }

    public TuanTimeSlot getTimeSlotAt(int pos) {
        return adapter.getItem(pos);
    }

    private void setTimeSlotBg(View timeSlotBg) {
        if (timeSlotBg != null) {
            // The background bitmap, chosen by ResourceUtils, is tiled in both directions;
            // setBackground needs API 16, and older levels use setBackgroundDrawable.
            int resId = ResourceUtils.getTimeSlotBgResId(getContext());
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
            bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bd.setDither(true);
            if (Build.VERSION.SDK_INT >= 16) {
                timeSlotBg.setBackground(bd);
            } else {
                timeSlotBg.setBackgroundDrawable(bd);
            }
        }
    }

    /**
     * The listener may stay null; every call site checks it before calling.
     */
    public void setCallback(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * onLeftClick follows a tap on the left entry, onTabSelected follows a position reported by
     * the list, and onTimeSlotSelected follows a tap on a tab and receives its slot.
     */
    public interface SelectListener {

        void onLeftClick();

        void onTabSelected(int pos);

        void onTimeSlotSelected(TuanTimeSlot selectItem, int pos);
    }
}
