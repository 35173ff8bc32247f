/*
 * Shows the signed-in user's profile and baby details, lets each field be edited through a dialog,
 * and sends changes back. onCreate sends a GetUserProfileRequest, whose listener fills six labels
 * and keeps the loaded Profile as the baseline. Edits only rewrite the labels; collectProfile
 * later reads them back into a new Profile, turning display words into numeric codes, and reports
 * no change when the result equals the baseline. The done item, the home button and back each
 * either finish or save, asking for confirmation first in the home and back cases. saveProfile
 * checks the nick and gender before sending an UpdUserProfileRequest, and the done item stays
 * hidden while either request is unfinished.
 */
package com.valsaro.minebex.member.setting.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.setting.dialog.GenderDialog;
import com.valsaro.minebex.member.setting.model.Profile;
import com.valsaro.minebex.member.setting.request.GetUserProfileRequest;
import com.valsaro.minebex.member.setting.request.UpdUserProfileRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.Calendar;

@PageTrack
@Router(bundleName = "Member", value = {"bb/user/profile"})
public class ProfileActivity extends BaseSwipeBackActivity {

    private RelativeLayout nickLayout;
    private RelativeLayout genderLayout;
    private RelativeLayout babyNameLayout;
    private RelativeLayout babyGenderLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout introLayout;
    TextView nickText;
    TextView genderText;
    TextView babyNameText;
    TextView babyGenderText;
    TextView birthdayText;
    TextView introText;
    private String savedNick;
    private String savedBabyName;
    // Null until the profile loads or a date is picked; collectProfile sends 0 while it is null.
    Calendar birthday;
    private Profile originalProfile;
    // Kept after an update is sent so updateListener can copy its nick into the cached user info.
    private Profile pendingProfile;
    // The edit dialog currently shown, if any; its TextWatcher toggles the positive button, and
    // its dismiss listener sets this back to null.
    AlertDialog dialog;
    private GetUserProfileRequest profileRequest;
    private UpdUserProfileRequest updateRequest;
    private final int doneMenuId = Menu.FIRST;
    private RequestListener<Profile> loadListener = new RequestListener<Profile>() {


        @Override
        public void onSuccess(Profile profile) {
            originalProfile = profile;
            birthday = Calendar.getInstance();
            // The server value is in seconds and Calendar needs milliseconds, so 1500000000
            // becomes 1500000000000; collectProfile divides by 1000 to go back.
            birthday.setTimeInMillis(profile.mBirthDayOfBaby * 1000);
            savedNick = profile.mNick;
            nickText.setText(profile.mNick);
            savedBabyName = profile.mBabyName;
            babyNameText.setText(savedBabyName);
            // Gender codes map to labels as 0 to blank, 1 to 男 and any other value to 女;
            // collectProfile turns these labels back into 0, 1 and 2.
            if (profile.mGender == 0){
                genderText.setText("");
            }
            else if (profile.mGender == 1){
                genderText.setText("男");
            }
            else {
                genderText.setText("女");
            }

            // Baby codes map 0 to blank, 1 to 王子, 2 to 公主 and 4 to 备孕中, and anything else to 孕育中,
            // which collectProfile turns into 3.
            if (profile.mBabyGender == 0){
                babyGenderText.setText("");
            }
            else if (profile.mBabyGender == 1){
                babyGenderText.setText("王子");
            }
            else if (profile.mBabyGender == 2){
                babyGenderText.setText("公主");
            }
            else if (profile.mBabyGender == 4){
                babyGenderText.setText("备孕中");
            }else {
                babyGenderText.setText("孕育中");
            }

            // Calendar.MONTH is zero-based, so a January date with MONTH 0 is shown as 1月.
            StringBuilder dateTime = new StringBuilder()
                    .append(birthday.get(Calendar.YEAR)).append("年")
                    .append((birthday.get(Calendar.MONTH) + 1)).append("月")
                    .append(birthday.get(Calendar.DAY_OF_MONTH)).append("日");

            // With a timestamp of 0 the label stays blank, yet birthday is still set to the epoch,
            // whose milliseconds divided by 1000 give back 0 on save.
            if(profile.mBirthDayOfBaby > 0){
                birthdayText.setText(dateTime.toString());
            }
            introText.setText(profile.mIntroduce);
        }

        @Override
        public void onComplete() {
            // Runs after success or error so the hidden done item is evaluated again.
            refreshMenu();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_profile);
        nickLayout = (RelativeLayout) findViewById(R.id.rl_profile_nick);
        genderLayout = (RelativeLayout) findViewById(R.id.rl_profile_gender);
        babyNameLayout = (RelativeLayout) findViewById(R.id.rl_profile_baby_name);
        babyGenderLayout = (RelativeLayout) findViewById(R.id.rl_profile_baby_gender);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rl_profile_birthday_baby);
        introLayout = (RelativeLayout) findViewById(R.id.rl_profile_introduction);
        nickText = (TextView) findViewById(R.id.tv_profile_name);
        genderText = (TextView) findViewById(R.id.tv_profile_gender_show);
        babyNameText = (TextView) findViewById(R.id.tv_profile_baby_name_show);
        babyGenderText = (TextView) findViewById(R.id.tv_profile_baby_gender_show);
        birthdayText = (TextView) findViewById(R.id.tv_profile_birthday_baby_show);
        introText = (TextView) findViewById(R.id.tv_profile_introduction_show);

        // Indexed by DialogType ordinal, so this order must match the enum's: Nick to nickLayout
        // through Introduction to introLayout; a new enum constant without a matching layout here
        // would index past the array.
        RelativeLayout[] layouts = {nickLayout, genderLayout, babyNameLayout, babyGenderLayout, birthdayLayout, introLayout};
        for (final DialogType type : DialogType.values()) {
            layouts[type.ordinal()].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProfileDialog(ProfileActivity.this, type);
                }
            });
        }
        profileRequest = new GetUserProfileRequest();
        profileRequest.setRequestListener(loadListener);
        RequestSender.send(profileRequest);
        // Rebuilding the menu now lets onCreateOptionsMenu see the unfinished profileRequest and
        // hide the done item.
        invalidateOptionsMenu();
    }

    // The picker's chosen string is written straight into the label, and collectProfile or
    // showProfileDialog later map that text back to a code.
    final void showOptionPicker(int option, final TextView textView, boolean isBaby) {
        GenderDialog dialog = new GenderDialog(this, option, isBaby);
        dialog.listener = new GenderDialog.GenderListener() {
            @Override
            public void onGenderSelected(String string) {
                textView.setText(string);
            }
        };
        dialog.show();
    }

    // An invalid nick or a gender other than 1 or 2 shows a toast and sends nothing, so a blank
    // gender label, which collects as 0, blocks any save.
    private void saveProfile(Profile profile) {
        if (!MemberUtils.isValidUsername(profile.mNick)) {
            ToastUtils.showShortToastRes(R.string.member_error_nick);
            return;
        }
        if (!(profile.mGender == 1 || profile.mGender == 2)) {
            ToastUtils.showShortToast("性别还未选择");
            return;
        }
        updateRequest = new UpdUserProfileRequest();
        updateRequest.setRequestListener(updateListener);
        updateRequest.fillFrom(profile);
        RequestSender.send(updateRequest);
        // The menu is rebuilt after updateRequest is assigned so the done item hides while the
        // update is pending.
        invalidateOptionsMenu();
        pendingProfile = profile;
    }

    // View.post queues the rebuild on the main thread to run after the current callback returns,
    // whichever thread calls this.
    protected final void refreshMenu() {
        babyGenderLayout.post(new Runnable() {
            @Override
            public void run() {
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.add(Menu.NONE, doneMenuId, Menu.NONE,
                getString(R.string.ic_actionbar_menu_done));
        menuItem.setIcon(R.drawable.member_ic_action_accept);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The done item is hidden while a request is held and not finished, and shown once both
        // are finished or cleared.
        if (profileRequest != null && !profileRequest.isFinished) {
            menuItem.setVisible(false);
        } else if (updateRequest != null && !updateRequest.isFinished) {
            menuItem.setVisible(false);
        } else {
            menuItem.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no change the screen just closes; the done item saves directly, while home asks
        // first and returns true to consume the event.
        if (item.getItemId() == doneMenuId || item.getItemId() == android.R.id.home) {
            final Profile profile = collectProfile();
            if (profile == null) {
                finish();
            } else if (item.getItemId() == doneMenuId) {
                saveProfile(profile);
            } else {
                confirmSave(profile);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    // Cancelling discards the edits and closes; confirming runs saveProfile, whose checks can
    // reject the profile and leave the screen open. Touching outside is turned off so the choice
    // cannot be skipped.
    private void confirmSave(final Profile profile) {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("保存更改");
        ad.setMessage("个人资料已经更改，是否保存？");
        ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                finish();
            }
        });
        ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                saveProfile(profile);
            }
        });
        AlertDialog alertDialog = ad.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private RequestListener<CommonData> updateListener = new RequestListener<CommonData>() {


        @Override
        public void onSuccess(CommonData commonData) {
            // When the server reports failure its message is shown and the screen stays open with
            // the edits in place.
            if (commonData.success) {
                MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
                if (userInfo != null) {
                    // Only the nick is copied into the cached user info before the session is
                    // cleared and the screen closes.
                    userInfo.mNick = pendingProfile.mNick;
                    UserSessionManager.saveUserInfo(userInfo);
                }
                UserSessionManager.clearSession();
                finish();
            } else {
                ToastUtils.showShortToast(commonData.message);
            }
        }

        @Override
        public void onComplete() {
            refreshMenu();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // Reverses loadListener's mapping from labels to codes and returns null when the rebuilt
    // profile equals originalProfile, which callers treat as nothing to save.
    private Profile collectProfile() {
        Profile profile = new Profile();
        profile.mNick = nickText.getText().toString();
        profile.mBabyName = babyNameText.getText().toString();
        if(birthday == null){
            profile.mBirthDayOfBaby = 0;
        }
        else {
            // Integer division drops leftover milliseconds, so 1500000000123 ms becomes 1500000000
            // seconds.
            profile.mBirthDayOfBaby = birthday.getTimeInMillis() / 1000;
        }
        if (TextUtils.isEmpty(genderText.getText())) {
            profile.mGender = 0;
        } else if (TextUtils.equals("男", genderText.getText())) {
            profile.mGender = 1;
        } else {
            // Any non-blank label other than 男 collects as 2.
            profile.mGender = 2;
        }
        if (TextUtils.isEmpty(babyGenderText.getText())) {
            profile.mBabyGender = 0;
        }else if (TextUtils.equals("王子", babyGenderText.getText())) {
            profile.mBabyGender = 1;
        }else if (TextUtils.equals("公主", babyGenderText.getText())) {
            profile.mBabyGender = 2;
        }else if (TextUtils.equals("备孕中", babyGenderText.getText())) {
            profile.mBabyGender = 4;
        }else {
            // Any label not matched above collects as 3, so a loaded code other than 0, 1, 2 or 4
            // is shown as 孕育中 and comes back as 3.
            profile.mBabyGender = 3;
        }
        profile.mIntroduce = introText.getText().toString();
        if (profile.equals(originalProfile)) {
            profile = null;
        }
        return profile;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (profileRequest != null) {
            profileRequest.finish();
            profileRequest = null;
        }
        if (updateRequest != null) {
            updateRequest.finish();
            updateRequest = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Unchanged data leaves normally; changed data asks whether to save first.
        Profile profile = collectProfile();
        if (profile == null) {
            super.onBackPressed();
        } else {
            confirmSave(profile);
        }
    }

    // Ordinals index the layouts array in onCreate, so constants must keep this order. Gender and
    // Baby_Gender open the option picker, and the rest open the shared text or date dialog.
    enum DialogType {
        Nick,
        Gender,
        Baby_Name,
        Baby_Gender,
        Birthday_Baby,
        Introduction
    }

    static void showProfileDialog(final ProfileActivity activity, final DialogType type) {
        if (DialogType.Gender == type) {
            int option;
            // The picker's preselection is 1 for 男, 2 for 女 and 0 otherwise.
            if (TextUtils.equals(activity.genderText.getText(), "男")) {
                option = 1;
            } else if (TextUtils.equals(activity.genderText.getText(), "女")) {
                option = 2;
            } else {
                option = 0;
            }
            activity.showOptionPicker(option, activity.genderText, false);
            return;
        } else if (DialogType.Baby_Gender == type){
            // These picker options are not the profile's baby codes: 王子 passes 1, 孕育中 passes 2,
            // and 公主 and every other label pass 0.
            if (TextUtils.equals(activity.babyGenderText.getText(), "王子")) {
                activity.showOptionPicker(1, activity.babyGenderText, true);
            } else if (TextUtils.equals(activity.babyGenderText.getText(), "公主")) {
                activity.showOptionPicker(0, activity.babyGenderText, true);
            } else if (TextUtils.equals(activity.babyGenderText.getText(), "孕育中")) {
                activity.showOptionPicker(2, activity.babyGenderText, true);
            } else {
                activity.showOptionPicker(0, activity.babyGenderText, true);
            }
            return;
        }
        // One layout holds the single-line edit, the multi-line edit and the date picker, and the
        // switch below makes only the one for this type visible.
        AlertDialog.Builder ad = new AlertDialog.Builder(activity);
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.member_dialog_profile, null);
        EditText singleLineEdit;
        EditText multiLineEdit;
        DatePicker datePicker = null;
        singleLineEdit = multiLineEdit = null;
        switch (type) {
            case Nick:
                ad.setTitle("设定昵称");
                singleLineEdit = (EditText) layout.findViewById(R.id.et_dialog_profile_single_line);
                String nickInfo = activity.nickText.getText().toString();
                if (!TextUtils.isEmpty(nickInfo)) {
                    singleLineEdit.setText(nickInfo);
                    // Selecting the whole prefilled text lets the first keystroke replace it.
                    singleLineEdit.setSelection(0, nickInfo.length());
                }
                break;
            case Baby_Name:
                ad.setTitle("设定宝宝姓名");
                singleLineEdit = (EditText) layout.findViewById(R.id.et_dialog_profile_single_line);
                String babyNameInfo = activity.babyNameText.getText().toString();
                if (!TextUtils.isEmpty(babyNameInfo)) {
                    singleLineEdit.setText(babyNameInfo);
                    singleLineEdit.setSelection(0, babyNameInfo.length());
                }
                break;

            case Birthday_Baby:
                ad.setTitle("设定宝宝生日");
                datePicker = (DatePicker) layout.findViewById(R.id.dp_dialog_profile);
                // The picker starts at the stored date with the year raised to at least 2002, so a
                // 1999 birthday opens on 2002 with the same month and day; with no birthday the
                // picker keeps its own default date.
                int minYear = 2002;

                if (activity.birthday != null) {
                    int birthdayYear = activity.birthday.get(Calendar.YEAR);
                    minYear = birthdayYear < minYear ? minYear :birthdayYear;
                    datePicker.init(minYear, activity.birthday.get(Calendar.MONTH),
                            activity.birthday.get(Calendar.DAY_OF_MONTH), null);
                }
                datePicker.setVisibility(View.VISIBLE);
                break;
            case Introduction:
                ad.setTitle("设定简介");
                multiLineEdit = (EditText) layout.findViewById(R.id.et_dialog_profile_multi_line);
                multiLineEdit.setText(activity.introText.getText());
                break;
            default:
                break;
        }
        if (singleLineEdit != null) {
            singleLineEdit.setVisibility(View.VISIBLE);
        }
        if (multiLineEdit != null) {
            multiLineEdit.setVisibility(View.VISIBLE);
        }
        // Both text fields share one watcher that disables the positive button whenever the text
        // becomes empty.
        if (singleLineEdit != null || multiLineEdit != null) {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // activity.dialog is only set once ad.show() returns, so the checks cover text
                    // changes that come before the dialog exists.
                    if (activity.dialog != null && activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                        activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!TextUtils.equals(s.toString(), ""));
                    }
                }
            };
            if (singleLineEdit != null) {
                singleLineEdit.addTextChangedListener(watcher);
            } else {
                multiLineEdit.addTextChangedListener(watcher);
            }
        }

        ad.setView(layout);
        ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
            }
        });

        // Views are looked up again in the inflated layout, and the values go only into the
        // labels; checking waits until saveProfile.
        ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                switch (type) {
                    case Nick:
                        EditText singleLineEdit = (EditText) layout.findViewById(R.id.et_dialog_profile_single_line);
                        activity.nickText.setText(singleLineEdit.getText().toString());
                        break;

                    case Baby_Name:
                        EditText babyNameEdit = (EditText) layout.findViewById(R.id.et_dialog_profile_single_line);
                        activity.babyNameText.setText(babyNameEdit.getText().toString());
                        break;
                    case Birthday_Baby:
                        DatePicker datePicker = (DatePicker) layout.findViewById(R.id.dp_dialog_profile);
                        int year = datePicker.getYear();
                        // The label needs the month from 1, while Calendar.set below takes the
                        // picker's zero-based month as it is.
                        int month = datePicker.getMonth() + 1;
                        int day = datePicker.getDayOfMonth();
                        activity.birthdayText.setText(year + "年" + month + "月" + day + "日");
                        if (activity.birthday == null) {
                            activity.birthday = Calendar.getInstance();
                        }
                        // This set leaves MILLISECOND from getInstance untouched; collectProfile's
                        // division by 1000 drops it.
                        activity.birthday.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                        break;
                    case Introduction:
                        EditText multiLineEdit = (EditText) layout.findViewById(R.id.et_dialog_profile_multi_line);
                        activity.introText.setText(multiLineEdit.getText());
                        break;
                    default:
                        break;
                }
            }
        });
        activity.dialog = ad.show();
        // Nick and Introduction start with the positive button disabled until their text changes,
        // while Baby_Name starts enabled even if its field is empty.
        if (type == DialogType.Nick || type == DialogType.Introduction) {
            if (activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }
        }
        // Clearing the field on dismiss keeps the watcher from touching a closed dialog and lets
        // the next dialog take its place.
        activity.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.dialog = null;
            }
        });
    }
}
