/*
 * Lets the user tick the days of the week a store is open and returns them as a DaysSelectedEvent.
 * Each checkbox carries a WorkDay tag with an id from 1 (Monday) to 7 (Sunday). The initial ticks
 * come from a comma-separated "selected_days" extra, and all days are ticked when it is missing.
 * On save, the ticked days are collected in Monday-to-Sunday order, which is the ascending order
 * the time screen needs for its range label.
 */
package com.valsaro.minebex.life.module.enter.time;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.valsaro.minebex.analyse.annotation.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.life.LifeBaseActivity;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 选择营业日期
 */
@ClickTrack
@Router(bundleName = "Life", value = "bb/life/store_workday")
public class SelectWorkDayActivity extends LifeBaseActivity {

    @BindView(R.id.cb_monday)
    CheckBox mCbMonday;
    @BindView(R.id.cb_tuesday)
    CheckBox mCbTuesday;
    @BindView(R.id.cb_wednesday)
    CheckBox mCbWednesday;
    @BindView(R.id.cb_thursday)
    CheckBox mCbThursday;
    @BindView(R.id.cb_friday)
    CheckBox mCbFriday;
    @BindView(R.id.cb_saturday)
    CheckBox mCbSaturday;
    @BindView(R.id.cb_sunday)
    CheckBox mCbSunday;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    /**
     * Monday-first order here sets the order of selectedDays. It must stay ascending by dayId.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private ArrayList<WorkDay> selectedDays = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_enter_activity_select_work_days);
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // Cleared on every tap so that repeated saves do not add duplicate days.
                selectedDays.clear();
                if (CollectionUtils.isEmpty(checkBoxes)) {
                    return;
                }
                for (CheckBox checkBox : checkBoxes) {
                    if (checkBox.isChecked()) {
                        // Safe to cast because onCreate tags every box with a WorkDay before any
                        // tap can happen.
                        selectedDays.add((WorkDay) checkBox.getTag());
                    }
                }
                if (CollectionUtils.isEmpty(selectedDays)) {
                    ToastUtils.show("请至少选择一天营业日期");
                } else {
                    EventBus.getDefault().post(new DaysSelectedEvent(selectedDays));
                    finish();
                }
            }
        });
        //初始化 dayId
        mCbMonday.setTag(new WorkDay(1, "周一"));
        mCbTuesday.setTag(new WorkDay(2, "周二"));
        mCbWednesday.setTag(new WorkDay(3, "周三"));
        mCbThursday.setTag(new WorkDay(4, "周四"));
        mCbFriday.setTag(new WorkDay(5, "周五"));
        mCbSaturday.setTag(new WorkDay(6, "周六"));
        mCbSunday.setTag(new WorkDay(7, "周日"));
        checkBoxes.add(mCbMonday);
        checkBoxes.add(mCbTuesday);
        checkBoxes.add(mCbWednesday);
        checkBoxes.add(mCbThursday);
        checkBoxes.add(mCbFriday);
        checkBoxes.add(mCbSaturday);
        checkBoxes.add(mCbSunday);
        restoreSelection();
    }

    private void restoreSelection() {
        String s_days = getIntent().getStringExtra("selected_days");
        // A missing or empty extra means no earlier choice, so all seven days are ticked.
        if (TextUtils.isEmpty(s_days)) {
            //全选
            for (CheckBox checkBox : checkBoxes) {
                checkBox.setChecked(true);
            }
        } else {
            // "1,3,5" ticks Monday, Wednesday and Friday. Each id is compared with every box's
            // tag. Integer.valueOf throws NumberFormatException on a non-numeric entry.
            String[] dayArray = s_days.split(",");
            for (String day : dayArray) {
                for (CheckBox checkBox : checkBoxes) {
                    WorkDay workDay = (WorkDay) checkBox.getTag();
                    int dayId = Integer.valueOf(day);
                    if (workDay.dayId == dayId) {
                        checkBox.setChecked(true);
                    }
                }
            }

        }
    }

}
