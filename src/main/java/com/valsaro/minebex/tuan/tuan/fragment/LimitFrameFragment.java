package com.valsaro.minebex.tuan.tuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.tuan.tuan.model.TuanTimeSlot;
import com.valsaro.minebex.tuan.tuan.view.TimeSlotWheelView;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 限量秒杀首页（底部 tab "tuan_list"）：上方时间段条，下方一个 LimitPageFragment 列表。
 * <p>
 * The page loads its list and hands the time slots of the answer up through setTimeSlots, which
 * marks each slot's state and fills the wheel. Choosing a slot on the wheel posts that
 * TuanTimeSlot on the EventBus; the page reloads for it. The wheel's left block stands for the
 * hot-seller list, slot id 1001.
 */
public class LimitFrameFragment extends BaseFragment implements TimeSlotWheelView.SelectListener {

    public static final String FRAGMENT_NAME = LimitFrameFragment.class.getName();

    /**
     * 夜场：开抢时间在 20 点及以后的场次
     */
    private static final int NIGHT_START_HOUR = 20;

    private TimeSlotWheelView mTimeSlotView;
    /**
     * Slot id the page shows now; a wheel report for the same slot is not posted again.
     */
    private int mShownSlotId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        mTimeSlotView = new TimeSlotWheelView(getActivity());
        mTimeSlotView.setCallback(this);
        root.addView(mTimeSlotView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dp2px(45.0F)));

        FrameLayout pageContainer = new FrameLayout(getActivity());
        pageContainer.setId(R.id.fl_container);
        root.addView(pageContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mFragmentView = root;
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A page restored with the fragment state is kept; only a first start adds one.
        if (getChildFragmentManager().findFragmentById(R.id.fl_container) == null) {
            LimitPageFragment page = new LimitPageFragment();
            page.setArguments(buildPageArgs());
            getChildFragmentManager().beginTransaction().add(R.id.fl_container, page).commit();
        }
    }

    /**
     * The page gets this fragment's arguments (the ones LimitActivity built from its intent) and is
     * told it is the limit page, which gives it the header and the inserted ads.
     */
    private Bundle buildPageArgs() {
        Bundle args = new Bundle();
        if (getArguments() != null) {
            args.putAll(getArguments());
        }
        args.putBoolean("is_limit", true);
        return args;
    }

    /**
     * Hands the current arguments (e.g. new ones from a push click) to the page and reloads it.
     */
    public void refresh() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment instanceof LimitPageFragment) {
            if (fragment.getArguments() != null) {
                fragment.getArguments().putAll(buildPageArgs());
            }
            mShownSlotId = 0;
            ((LimitPageFragment) fragment).requestRefresh();
        }
    }

    /**
     * Marks the state of each slot, shows them on the wheel and moves the wheel to timeSlotId.
     *
     * @return whether the slot timeSlotId is the first night slot of the list
     */
    public boolean setTimeSlots(List<TuanTimeSlot> timeSlots, int timeSlotId) {
        mShownSlotId = timeSlotId;
        if (timeSlots == null || timeSlots.isEmpty() || mTimeSlotView == null) {
            return false;
        }
        assignTimeSlotStates(timeSlots);
        mTimeSlotView.setTimeSlots(timeSlots);

        int selected = -1;
        int firstNight = -1;
        for (int i = 0; i < timeSlots.size(); i++) {
            TuanTimeSlot slot = timeSlots.get(i);
            if (slot.time_slot_id == timeSlotId) {
                selected = i;
            }
            if (firstNight == -1 && slot.mIsNight) {
                firstNight = i;
            }
        }
        // The hot-seller id (and any id not in the list) keeps the left block selected.
        if (selected >= 0) {
            mTimeSlotView.scrollToTab(selected);
        }
        return selected >= 0 && selected == firstNight;
    }

    /**
     * The slot selected on the wheel, or the hot-seller slot while the left block is.
     */
    public TuanTimeSlot getCurrentTimeSlot() {
        return mTimeSlotView == null ? null : mTimeSlotView.getCurTimeSlot();
    }

    /**
     * A slot not started yet is future (today) or tomorrow's. Of the started ones, the last whose
     * next slot has not started is the one on now; the earlier ones are already started, today or
     * yesterday. For starts 10:00, 14:00 and 20:00 at 15:00: already, now, future.
     */
    private void assignTimeSlotStates(List<TuanTimeSlot> timeSlots) {
        long now = TimeUtils.elapsedSince(0L);
        int size = timeSlots.size();
        for (int i = 0; i < size; i++) {
            TuanTimeSlot slot = timeSlots.get(i);
            boolean today = TimeUtils.isSameDay(slot.start_time, now);
            if (slot.start_time > now) {
                if (today) {
                    slot.setTypeFuture();
                } else {
                    slot.setTypeFutureTomorrow();
                }
            } else if (i == size - 1 || !(timeSlots.get(i + 1).start_time > 0 && timeSlots.get(i + 1).start_time <= now)) {
                slot.setTypeNow();
            } else if (today) {
                slot.setTypeAlready();
            } else {
                slot.setTypeAlreadyYesterday();
            }
            slot.mShowTime = TimeUtils.formatHourMinute(slot.start_time);
            slot.mIsNight = TimeUtils.getHourOfDay(slot.start_time) >= NIGHT_START_HOUR;
        }
    }

    private void showSlot(TuanTimeSlot slot) {
        if (slot == null || slot.isEmptyView() || slot.time_slot_id == mShownSlotId) {
            return;
        }
        mShownSlotId = slot.time_slot_id;
        EventBus.getDefault().post(slot);
    }

    @Override
    public void onLeftClick() {
        showSlot(mTimeSlotView.getHotSellerTuanTimeModel());
    }

    @Override
    public void onTabSelected(int pos) {
        showSlot(mTimeSlotView.getTimeSlotAt(pos));
    }

    @Override
    public void onTimeSlotSelected(TuanTimeSlot selectItem, int pos) {
        showSlot(selectItem);
    }
}
