/*
 * Collects a first-launch profile: the parent's gender, a baby status, and a birth or due date,
 * then stores it in preferences and moves on to the home screen. Tapping an avatar layout updates
 * gender or babyStatus and pushes the new value to every layout in that group. The picker button
 * first opens a date dialog, and once a date is chosen, or status 4 is selected (which needs no
 * date), the same button saves and leaves. The skip button also leaves, saving only when the data
 * is complete.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.SplashActivity;
import com.valsaro.minebex.dialog.DateSelectDialog;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.ProfileAvatarLayout;

import java.util.Calendar;
import java.util.Locale;

/**
 * 启动信息填写页
 */
public class SplashProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Gender code: 1 for male and 2 for female, as mapped in onClick.
     */
    private int gender;
    /**
     * Baby status code: 1 boy, 2 girl, 3 yunyu, 4 beiyun, matching the setStatus values given to
     * each layout.
     */
    private int babyStatus;
    /**
     * Holds seconds, not milliseconds (see onDateSelected); 0 means no date has been picked.
     */
    private long birthdayMillis;
    private ProfileAvatarLayout femaleLayout;
    private ProfileAvatarLayout maleLayout;
    private ProfileAvatarLayout boyLayout;
    private ProfileAvatarLayout girlLayout;
    private ProfileAvatarLayout yunyuLayout;
    private ProfileAvatarLayout beiyunLayout;
    private ImageView pickerButton;
    /**
     * When true, the picker button acts as "done" instead of opening the date dialog.
     */
    private boolean dateSelected;
    private DateSelectDialog birthdayDialog;

    /**
     * Starting both codes at 0 keeps the equality guards in selectGender and selectBabyStatus from
     * skipping the default selections made in onCreateView.
     */
    public SplashProfileFragment() {

        gender = 0;
        babyStatus = 0;

        birthdayMillis = 0;
        dateSelected = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentLayout = inflater.inflate(R.layout.fragment_splash_profile, container, false);

        femaleLayout = contentLayout.findViewById(R.id.profile_gender_female);
        maleLayout = contentLayout.findViewById(R.id.profile_gender_male);
        boyLayout = contentLayout.findViewById(R.id.profile_baby_status_boy);
        girlLayout = contentLayout.findViewById(R.id.profile_baby_status_girl);
        yunyuLayout = contentLayout.findViewById(R.id.profile_baby_status_yunyu);
        beiyunLayout = contentLayout.findViewById(R.id.profile_baby_status_beiyun);
        pickerButton = contentLayout.findViewById(R.id.profile_picker_btn);

        // Each layout's status value equals the code that onClick passes to selectGender or
        // selectBabyStatus for that avatar.
        femaleLayout.setGifFileName("profile_female.gif");
        femaleLayout.setStatus(2);
        maleLayout.setGifFileName("profile_male.gif");
        maleLayout.setStatus(1);

        boyLayout.setGifFileName("profile_boy.gif");
        boyLayout.setStatus(1);
        girlLayout.setGifFileName("profile_girl.gif");
        girlLayout.setStatus(2);
        yunyuLayout.setGifFileName("profile_huaiyun.gif");
        yunyuLayout.setStatus(3);
        beiyunLayout.setGifFileName("profile_beiyun.gif");
        beiyunLayout.setStatus(4);

        femaleLayout.setOnClickListener(this);
        maleLayout.setOnClickListener(this);
        boyLayout.setOnClickListener(this);
        girlLayout.setOnClickListener(this);
        yunyuLayout.setOnClickListener(this);
        beiyunLayout.setOnClickListener(this);
        pickerButton.setOnClickListener(this);

        contentLayout.findViewById(R.id.profile_skip_btn).setOnClickListener(this);

        // 切换默认选中状态
        selectGender(2);
        // The defaults are female and status 1. They are applied only after every layout has been
        // found, because the select methods update those views.
        selectBabyStatus(1);
        // 打印启动渠道信息
        logChannelInfo();
        return contentLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.profile_gender_male:
            selectGender(1);
            AnalyseManager.getAnalyser().clickEvent("开机引导屏-性别男-点击");
            break;
        case R.id.profile_gender_female:
            selectGender(2);
            AnalyseManager.getAnalyser().clickEvent("开机引导屏-性别女-点击");
            break;
        case R.id.profile_baby_status_boy:
            selectBabyStatus(1);
            AnalyseManager.getAnalyser().clickEvent("开机引导屏-小王子-点击");
            break;
        case R.id.profile_baby_status_girl:
            selectBabyStatus(2);
            AnalyseManager.getAnalyser().clickEvent("开机引导屏-小公主-点击");
            break;
        case R.id.profile_baby_status_yunyu:
            selectBabyStatus(3);
            AnalyseManager.getAnalyser().clickEvent("开机引导屏-孕育中-点击");
            break;
        case R.id.profile_baby_status_beiyun:
            selectBabyStatus(4);
            AnalyseManager.getAnalyser().clickEvent("开机引导屏-备孕中-点击");
            break;
        case R.id.profile_picker_btn:
            // A tap once a date is set, or once status is 4, saves if ready and leaves; the return
            // skips the date-dialog logic below.
            if (dateSelected) {
                saveIfReady();
                enterMain();
                AnalyseManager.getAnalyser().clickEvent("开机引导屏-完成-点击");
                return;
            }
            // Statuses 1 and 2 ask for a birthday; any other status asks for a due date.
            if (babyStatus == 1 || babyStatus == 2) {
                showDatePicker("宝宝生日");
                AnalyseManager.getAnalyser().clickEvent("开机引导屏-选择宝宝生日-点击");
            } else {
                showDatePicker("宝宝预产期");
                AnalyseManager.getAnalyser().clickEvent("开机引导屏-选择预产期-点击");
            }
            break;
        case R.id.profile_skip_btn:
            saveIfReady();
            enterMain();
            AnalyseManager.getAnalyser().clickEvent("开机引导屏-进入-点击");
            break;
        }
    }

    /**
     * Repeated taps on the selected gender do nothing. Both layouts receive the new code so each
     * can update its own display.
     */
    private void selectGender(int gender) {
        if (this.gender == gender) {
            return;
        }
        this.gender = gender;
        femaleLayout.updateStatus(gender);
        maleLayout.updateStatus(gender);
    }

    private void selectBabyStatus(int status) {
        if (this.babyStatus == status) {
            return;
        }
        this.babyStatus = status;
        boyLayout.updateStatus(status);
        girlLayout.updateStatus(status);
        yunyuLayout.updateStatus(status);
        beiyunLayout.updateStatus(status);

        // Changing status discards any picked date, so a date chosen under one status is never
        // saved under another. Status 4 marks the date as selected at once while birthdayMillis
        // stays 0.
        birthdayMillis = 0;
        switch (status) {
            case 1:
            case 2:
                pickerButton.setImageResource(R.drawable.compat_ic_profile_picker_btn_birth);
                dateSelected = false;
                break;
            case 3:
                pickerButton.setImageResource(R.drawable.compat_ic_profile_picker_btn_yuchan);
                dateSelected = false;
                break;
            case 4:
                pickerButton.setImageResource(R.drawable.compat_ic_profile_picker_btn_ok);
                dateSelected = true;
                break;
        }

    }

    private void showDatePicker(String tips) {
        // Prevents a second dialog from opening while one is already showing.
        if (birthdayDialog != null && birthdayDialog.isShowing()) {
            return;
        }
        birthdayDialog = new DateSelectDialog(getActivity(), tips);
        birthdayDialog.listener = new DateSelectDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                // 秒级时间戳
                birthdayMillis = calendar.getTimeInMillis() / 1000;
                pickerButton.setImageResource(R.drawable.compat_ic_profile_picker_btn_ok);
                dateSelected = true;
            }
        };
        try {
            // If show throws, the error is only printed and the button keeps its current state.
            birthdayDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enterMain() {
        if (getActivity() != null) {
            // Any host other than SplashActivity is simply finished.
            if (getActivity() instanceof SplashActivity) {
                ((SplashActivity) getActivity()).gotoHome();
            } else {
                getActivity().finish();
            }
        }
    }

    private void saveIfReady() {
        boolean ready;
        // Example: status 3 with no date chosen is not ready, so nothing is saved, but enterMain
        // still runs. With status 4, birthdayMillis is 0 and the profile is still saved.
        if (babyStatus == 1 || babyStatus == 2) {
            // 已出生状态
            ready = birthdayMillis != 0;
        } else if (babyStatus == 3) {
            // 怀孕
            ready = birthdayMillis != 0;
        } else {
            // 备孕
            ready = babyStatus == 4;
        }
        if (ready) {
            saveProfile();
        }
    }

    private void saveProfile() {
        // 储存性别与模式
        PreferenceUtils.putInt(AppGlobals.getApplication(), "guide_gender", gender);
        PreferenceUtils.putInt(AppGlobals.getApplication(), "guide_babygender", babyStatus);
        PreferenceUtils.putLong(AppGlobals.getApplication(), "guide_birthday", birthdayMillis);
        int ageBonus = AppUtils2.getAgeBonus(babyStatus, birthdayMillis);
        PreferenceUtils.putInt(AppGlobals.getApplication(), "guide_agent_age", ageBonus);
    }

    private static int logChannelInfo() {
        try {
            // Logs the channel name, version name and version code; Locale.CHINA fixes how %d is
            // formatted. Any exception is printed and 0 is returned; callers ignore the return
            // value.
            return Log.i("minebex_channel_info", String.format(Locale.CHINA,
                    "minebex_channel_QA:%s, minebex_ta_QA:%s, minebex_version_QA:%s, minebex_code_QA:%d",
                    DeviceInfo2.getChannelName(AppGlobals.getApplication()), DeviceInfo2.getChannelName(AppGlobals.getApplication()),
                    DeviceInfo2.getVersionName(AppGlobals.getApplication()), DeviceInfo2.getVersionCode(AppGlobals.getApplication())));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}
