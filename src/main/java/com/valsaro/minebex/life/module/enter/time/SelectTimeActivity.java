/*
 * Lets the user set a store's business days and hours, then returns the result to subscribers as a
 * BusinessTimeEvent. Tapping the day row opens the workday screen with the current day ids. That
 * screen answers with a DaysSelectedEvent, which is turned into a display label and a
 * comma-separated id list. The hours come either from the 24-hour checkbox or from two time picker
 * dialogs, stored as minutes since midnight. All of this state builds up in one storeTime object,
 * which submit checks, finishes and posts before the screen closes.
 */
package com.valsaro.minebex.life.module.enter.time;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.log.Logger;
import com.valsaro.minebex.analyse.annotation.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.life.LifeBaseActivity;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 选择营业时间
 */
@ClickTrack
@Router(bundleName = "Life", value = "bb/life/store_time")
public class SelectTimeActivity extends LifeBaseActivity {

    @BindView(R.id.title)
    HBTopbar mTopbar;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.tv_day)
    TextView mTvDay;
    @BindView(R.id.cb_hours)
    CheckBox mCbHours;
    @BindView(R.id.ll_start_hour)
    LinearLayout mLlStartHour;
    @BindView(R.id.ll_end_hour)
    LinearLayout mLlEndHour;
    @BindView(R.id.tv_start_hour)
    TextView mTvStartHour;
    @BindView(R.id.tv_end_hour)
    TextView mTvEndHour;
    /**
     * Object posted on save. It holds dayIds, startMinute and endMinute (minutes since midnight)
     * and timeText. When both minute fields are 0, submit treats the hours as not chosen.
     */
    private BusinessTimeEvent storeTime;
    /**
     * Start time as "HH:mm". It is set only by an accepted picker choice or by the 24-hour
     * checkbox, and is used to build timeText.
     */
    private String startTime = new String();
    private String endTime = new String();
    /**
     * Day label last shown in mTvDay. saveTimeRange puts it in front of the time range.
     */
    private StringBuilder selectedDaysText = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_enter_activity_select_bussiness_time);
        // Registration is needed so that onEventMainThread receives the DaysSelectedEvent posted
        // by the workday screen.
        EventBus.getDefault().register(this);
        bindListeners();
    }

    public void onEventMainThread(DaysSelectedEvent event) {
        showSelectedDays(event.days);
    }

    /**
     * Builds a range label when the ids form one run, and a space-separated list otherwise. An
     * empty or null list leaves the label and dayIds unchanged.
     */
    private void showSelectedDays(ArrayList<WorkDay> days) {
        if (CollectionUtils.isEmpty(days)) {
            return;
        }
        // This is the index of the last element, so 0 means exactly one day was picked.
        int daysCount = days.size() - 1; //从0开始
        if (daysCount == 0) {
            mTvDay.setText(days.get(0).dayName);
            selectedDaysText = new StringBuilder(days.get(0).dayName);
            saveDayIds(days);
            return;
        }
        //只考虑全选 和 连续选择
        int day = days.get(daysCount).dayId - days.get(0).dayId;
        StringBuilder showText = new StringBuilder();
        if (day == daysCount) {
            showText.append(days.get(0).dayName).append("至").append(days.get(daysCount).dayName);
        } else {
            for (WorkDay workDay : days) {
                // Adds a space only between names, never before the first.
                if (!TextUtils.isEmpty(showText)) {
                    showText.append(" ");
                }
                showText.append(workDay.dayName);
            }
        }
        mTvDay.setText(showText.toString());
        selectedDaysText = showText;
        saveDayIds(days);
    }

    /**
     * Writes ids joined by commas, e.g. "1,3,5". This is the format the workday screen splits back
     * in restoreSelection.
     */
    private void saveDayIds(ArrayList<WorkDay> days) {
        StringBuilder dayIds = new StringBuilder();
        for (WorkDay workDay : days) {
            if (!TextUtils.isEmpty(dayIds)) {
                dayIds.append(",");
            }
            dayIds.append(workDay.dayId);
        }
        storeTime.dayIds = dayIds.toString();
    }

    /**
     * Builds timeText as label + " " + start + "~" + end, e.g. "周一至周五 09:00~21:00". With no label,
     * the text starts with the space.
     */
    private void saveTimeRange() {
        StringBuilder time = new StringBuilder();
        if (!TextUtils.isEmpty(selectedDaysText.toString())) {
            time.append(selectedDaysText);
        }
        StringBuilder str = time.append(" ").append(startTime).append("~").append(endTime);
        storeTime.timeText = str.toString();
    }

    private void bindListeners() {
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                submit();
            }
        });
        // storeTime is created here. Every listener below, saveDayIds and submit write to it, so
        // it must exist before they run.
        storeTime = new BusinessTimeEvent();
        mTvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                Bundle bundle = new Bundle();
                // Passes the current ids so the workday screen pre-checks them. If nothing is
                // passed, that screen checks all seven days.
                bundle.putString("selected_days", storeTime.dayIds);
                HBRouter.open(getBaseContext(), "minebex://bb/life/store_workday", bundle);
            }
        });
        mCbHours.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    storeTime.startMinute = 0;
                    // 24 * 60 = 1440, so the range covers the whole day and passes submit's check.
                    storeTime.endMinute = 1440; //一天的分钟数
                    startTime = "00:00";
                    endTime = "24:00";
                    //gone picker view
                    mLlStartHour.setVisibility(View.GONE);
                    mLlEndHour.setVisibility(View.GONE);
                } else {
                    //visible picker view
                    mLlStartHour.setVisibility(View.VISIBLE);
                    mLlEndHour.setVisibility(View.VISIBLE);
                    // Resetting both minute fields to 0 makes submit ask for a time again until
                    // new picks are made.
                    storeTime.startMinute = 0;
                    storeTime.endMinute = 0;
                    mTvStartHour.setText("");
                    mTvEndHour.setText("");
                }
            }
        });
        mLlStartHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                TimePickerDialog dialog = new TimePickerDialog(SelectTimeActivity.this, "", new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(int hourOfDay, int minute, Dialog dialog) {
                        //check time
                        storeTime.startMinute = hourOfDay * 60 + minute;
                        // An endMinute of 0 means no end time is set yet, so there is nothing to
                        // compare against.
                        if (storeTime.endMinute != 0 && storeTime.endMinute <= storeTime.startMinute) {
                            ToastUtils.show("开始时间要早于结束时间哦~");
                        } else {
                            StringBuilder hour = new StringBuilder();
                            hour.append(formatHour(hourOfDay)).append(":").append(formatHour(minute));
                            mTvStartHour.setText(hour.toString());
                            startTime = hour.toString();
                            dialog.dismiss();
                        }
                    }
                });
                // The picker opens preset to 09:00.
                dialog.setTime(9, 0);
                dialog.show();
            }
        });
        mLlEndHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                TimePickerDialog dialog = new TimePickerDialog(SelectTimeActivity.this, "", new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(int hourOfDay, int minute, Dialog dialog) {
                        //check time
                        storeTime.endMinute = hourOfDay * 60 + minute;
                        // Compared even when no start is set (startMinute 0), so any end after
                        // 00:00 passes. An end of 00:00 is always rejected, because 0 <= 0.
                        if (storeTime.endMinute <= storeTime.startMinute) {
                            ToastUtils.show("结束时间要晚于开始时间哦~");
                        } else {
                            StringBuilder hour = new StringBuilder();
                            hour.append(formatHour(hourOfDay)).append(":").append(formatHour(minute));
                            mTvEndHour.setText(hour.toString());
                            endTime = hour.toString();
                            dialog.dismiss();
                        }
                    }
                });
                // The picker opens preset to 21:00.
                dialog.setTime(21, 0);
                dialog.show();
            }
        });
    }

    /**
     * Pads values 0 to 9 to two digits, for hours and minutes alike: 7 becomes "07" and 30 stays
     * "30".
     */
    private String formatHour(int hour) {
        return hour / 10 == 0 ? ("0" + hour) : String.valueOf(hour);
    }

    /**
     * Requires at least one day id and at least one non-zero minute field. It then fills in
     * timeText, posts storeTime and closes the screen.
     */
    public void submit() {
        if (TextUtils.isEmpty(storeTime.dayIds)) {
            ToastUtils.show("请选择营业日期");
        } else if (storeTime.startMinute == 0 && storeTime.endMinute == 0) {
            ToastUtils.show("请选择营业时间");
        } else {
            saveTimeRange();
            EventBus.getDefault().post(storeTime);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
