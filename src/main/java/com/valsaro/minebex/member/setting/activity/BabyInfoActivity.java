/*
 * Lets the user view and edit a baby's name, gender and birthday or due date, and save them into
 * the user profile. onCreate sends GetUserProfileRequest, and its listener fills the three rows
 * and birthDate. Each row opens a dialog that writes back only into those TextViews and birthDate.
 * Save or the home button rebuild a Profile from the screen and compare it with the loaded one; if
 * it differs, saveProfile validates it and sends UpdUserProfileRequest. The save item stays hidden
 * while either request is running.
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
import android.widget.TextView;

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
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@PageTrack
public class BabyInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private TextView birthText;
    private TextView sexText;
    private TextView nameText;
    /**
     * The birthday or due date in local time. It stays null until the profile loads or a date is
     * confirmed, and it is saved as whole seconds.
     */
    private Calendar birthDate;
    private GetUserProfileRequest profileRequest;
    private UpdUserProfileRequest updateRequest;
    private AlertDialog dialog;
    /**
     * The profile as loaded from the server. The exit path copies its other fields into the edited
     * copy and compares the two to detect changes.
     */
    private Profile profile;
    /**
     * The profile last sent for update; on success the update listener reads its nick into the
     * cached user info.
     */
    private Profile pendingProfile;
    private int babyGender = 0; //宝宝性别
    /**
     * Lets the profile listener reach the field profile, which is shadowed by that listener's own
     * parameter of the same name.
     */
    private BabyInfoActivity activity = this;
    private final int saveMenuId = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_baby_info);
        mActionBar.setTitle(R.string.member_title_center_baby_info);
        findViewById(R.id.ll_baby_birth).setOnClickListener(this);
        findViewById(R.id.ll_baby_name).setOnClickListener(this);
        findViewById(R.id.ll_baby_sex).setOnClickListener(this);
        birthText = (TextView) findViewById(R.id.tv_baby_birth);
        sexText = (TextView) findViewById(R.id.tv_baby_sex);
        nameText = (TextView) findViewById(R.id.tv_baby_name);
        profileRequest = new GetUserProfileRequest();
        profileRequest.setRequestListener(profileListener);
        RequestSender.send(profileRequest);
        // Rebuilds the menu while profileRequest is unfinished, which hides the save item until
        // the load completes.
        invalidateOptionsMenu();
    }

    private RequestListener<Profile> profileListener = new RequestListener<Profile>() {
        @Override
        public final void onSuccess(Profile profile) {
            activity.profile = profile;
            if (TextUtils.isEmpty(profile.mBabyName)) {
                nameText.setHint(R.string.member_title_no_sign);
            } else {
                nameText.setText(profile.mBabyName);
            }
            babyGender = profile.mBabyGender;
            birthDate = Calendar.getInstance();
            // mBirthDayOfBaby is in seconds, so 1500000000 becomes 1500000000000 ms. A zero value
            // gives the epoch, which is only used to seed the date picker.
            birthDate.setTimeInMillis(profile.mBirthDayOfBaby * 1000L);
            // Gender codes are 1 王子, 2 公主, 3 孕育中 and 4 备孕中. Any other value, including 0, leaves
            // only a hint, and the save path reads an empty row back as 0.
            if (1 == profile.mBabyGender) {
                sexText.setText("王子");
            } else if (2 == profile.mBabyGender) {
                sexText.setText("公主");
            } else if (3 == profile.mBabyGender) {
                sexText.setText("孕育中");
            } else if (4 == profile.mBabyGender) {
                sexText.setText("备孕中");
                // Only this case touches birthday visibility on load. For the other labels,
                // updateBirthVisibility would open the birthday dialog, because birthText is still
                // empty at this point.
                updateBirthVisibility("备孕中");
            } else {
                sexText.setHint(R.string.member_title_no_sign);
            }
            // Calendar months are zero-based, hence the +1. The text is built even for a zero
            // timestamp but is shown only when the timestamp is positive.
            StringBuilder sb = new StringBuilder();
            sb.append(birthDate.get(Calendar.YEAR)).append("年");
            sb.append(birthDate.get(Calendar.MONTH) + 1).append("月");
            sb.append(birthDate.get(Calendar.DATE)).append("日");
            if (profile.mBirthDayOfBaby > 0) {
                birthText.setText(sb.toString());
            } else {
                birthText.setHint(R.string.member_title_no_sign);
            }
        }

        @Override
        public final void onComplete() {
            // Runs after success or error, so the save item reappears either way.
            refreshMenu();
        }

        @Override
        public final void onError(Exception e) {
            handleException(e);
        }
    };

    /**
     * Hides the birthday row for 备孕中. Any other label restores the row and, if no birthday text is
     * set yet, opens the birthday dialog straight away.
     */
    private void updateBirthVisibility(String sex) {
        //明确选定备孕中，则需要隐藏宝宝生日
        View toshowView = findViewById(R.id.ll_baby_birth);
        if (TextUtils.equals(sex, "备孕中")) {
            if (toshowView != null && View.VISIBLE == toshowView.getVisibility()) {
                toshowView.setVisibility(View.GONE);
            }
        } else {
            if (toshowView != null && View.GONE == toshowView.getVisibility()) {
                toshowView.setVisibility(View.VISIBLE);
            }

            //明确选定了除备孕中的其他性别，并且生日没填，则弹出生日选择框
            if (TextUtils.isEmpty(birthText.getText())) {
                showEditDialog(R.id.ll_baby_birth);
            }
        }
    }

    /**
     * Opens the gender list with selectedIndex checked. The chosen label is written straight into
     * textView, then the birthday row is adjusted to match it.
     */
    private void showGenderDialog(int selectedIndex, final TextView textView, boolean babyMode) {
        GenderDialog genderDialog = new GenderDialog(this, selectedIndex, babyMode);
        genderDialog.listener = new GenderDialog.GenderListener() {
            @Override
            public void onGenderSelected(String sex) {
                textView.setText(sex);
                updateBirthVisibility(sex);
            }
        };
        genderDialog.show();
    }

    @Override
    public void onClick(View v) {
        showEditDialog(v.getId());
    }

    private void showEditDialog(final int id) {
        // Indices follow GenderDialog's baby-mode order (公主, 王子, 孕育中, 备孕中), so 王子 maps to 1. An
        // unset label checks the first option.
        if (R.id.ll_baby_sex == id) {
            if (TextUtils.equals(sexText.getText(), "王子")) {
                showGenderDialog(1, sexText, true);
            } else if (TextUtils.equals(sexText.getText(), "公主")) {
                showGenderDialog(0, sexText, true);
            }else if (TextUtils.equals(sexText.getText(), "孕育中")) {
                showGenderDialog(2, sexText, true);
            }else if (TextUtils.equals(sexText.getText(), "备孕中")) {
                showGenderDialog(3, sexText, true);
            } else {
                showGenderDialog(0, sexText, true);
            }
            return;
        }
        // Name and birthday share one inflated layout, and each branch reveals only its own
        // widget.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.member_dialog_profile,
                null);
        EditText editView = null;
        if (id == R.id.ll_baby_name) {
            editView = (EditText) layout.findViewById(R.id.et_dialog_profile_single_line);
            String strName = nameText.getText().toString().trim();
            if (!TextUtils.isEmpty(strName)) {
                editView.setText(strName);
                // Selecting the whole existing name lets typing replace it at once.
                editView.setSelection(0, strName.length());
            }
        } else if (id == R.id.ll_baby_birth) {
            builder.setTitle("设定宝宝生日/预产期");
            DatePicker datePicker = (DatePicker) layout.findViewById(R.id.dp_dialog_profile);
            if (null != birthDate) {
                // A year before 2002, which includes a zero timestamp, opens the picker at 2002.
                // Month and day still come from birthDate.
                int year = birthDate.get(Calendar.YEAR) < 2002 ? 2002 : birthDate.get(Calendar.YEAR);
                datePicker.init(year, birthDate.get(Calendar.MONTH), birthDate.get(Calendar.DAY_OF_MONTH),
                        new DatePicker.OnDateChangedListener() {
                            @Override
                            public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {
                                // Any date change enables OK, which starts out disabled. dialog is
                                // assigned when the dialog is shown below, before the user can
                                // pick a date.
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                            }
                        });
            }
            datePicker.setVisibility(View.VISIBLE);
        }
        if (editView != null) {
            editView.setVisibility(View.VISIBLE);
            editView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // dialog is assigned only after show and is cleared on dismiss, so it is
                    // checked first. OK stays disabled while the field is empty, but spaces alone
                    // enable it.
                    if (dialog != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!TextUtils.equals(s.toString(),
                                ""));
                    }
                }
            });
        }
        builder.setView(layout);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both branches update only the on-screen text and birthDate; nothing is sent to
                // the server until save.
                if (id == R.id.ll_baby_birth) {
                    DatePicker datePicker = (DatePicker) layout.findViewById(R.id.dp_dialog_profile);
                    int year = datePicker.getYear();
                    int month = datePicker.getMonth() + 1;
                    int day = datePicker.getDayOfMonth();
                    birthText.setText(year + "年" + month + "月" + day + "日");
                    if (null == birthDate) {
                        birthDate = Calendar.getInstance();
                    }
                    // This call sets the time to midnight but does not reset milliseconds; the
                    // division by 1000 on save drops them.
                    birthDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                } else if (id == R.id.ll_baby_name) {
                    EditText et_nick = (EditText) layout.findViewById(R.id.et_dialog_profile_single_line);
                    // Trimmed, so a name made only of spaces is shown and saved as empty.
                    String nick = et_nick.getText().toString().trim();
                    nameText.setText(nick);
                }
            }
        });
        dialog = builder.show();
        if (((id == R.id.ll_baby_name) || (id == R.id.ll_baby_birth))&&dialog.getButton(DialogInterface.BUTTON_POSITIVE)!=null) {
            // OK starts disabled for the name and birthday dialogs, so it can confirm only after
            // an edit or a date change.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the activity's field, not the shadowing parameter, so the text watcher's
                // null check sees that the dialog is gone.
                BabyInfoActivity.this.dialog = null;
            }
        });
    }

    /**
     * invalidateOptionsMenu is queued through nameText onto the UI thread, so request callbacks
     * can call this without touching the menu themselves.
     */
    protected final void refreshMenu() {
        final BabyInfoActivity activity = this;
        nameText.post(new Runnable() {
            @Override
            public final void run() {
                activity.invalidateOptionsMenu();
            }
        });
    }

    // 保存选项
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.add(Menu.NONE, saveMenuId, Menu.NONE, getString(R.string.ic_actionbar_menu_save));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Hidden while a load or an update is in flight, so a second save cannot be started
        // meanwhile.
        if ((profileRequest != null && !profileRequest.isFinished)
                || (updateRequest != null && !updateRequest.isFinished)) {
            menuItem.setVisible(false);
        } else {
            menuItem.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button runs the same change check, so leaving with edits prompts instead of
        // silently discarding them.
        if (item.getItemId() == saveMenuId || item.getItemId() == android.R.id.home) {
            Profile n = new Profile();
            n.mBabyName = nameText.getText().toString();
            if (null == birthDate) {
                n.mBirthDayOfBaby = 0;
            } else {
                // Stored in whole seconds, the same unit the loaded profile uses.
                n.mBirthDayOfBaby = birthDate.getTimeInMillis() / 1000L;
            }
            // Reverses the load mapping. Any non-empty label not listed falls through to 3 (孕育中).
            if (TextUtils.isEmpty(sexText.getText().toString().trim())) {
                n.mBabyGender = 0;
            } else if (TextUtils.equals("王子", sexText.getText())) {
                n.mBabyGender = 1;
            } else if (TextUtils.equals("公主", sexText.getText())) {
                n.mBabyGender = 2;
            } else if (TextUtils.equals("备孕中", sexText.getText())) {
                n.mBabyGender = 4;
            } else {
                n.mBabyGender = 3;
            }
            // Fields this screen does not edit are copied from the loaded profile, with an empty
            // nick or introduction set to an empty string, so only the baby fields can make the
            // comparison differ.
            if (null != profile) {
                if (TextUtils.isEmpty(profile.mNick)) {
                    profile.mNick = "";
                }
                if (TextUtils.isEmpty(profile.mIntroduce)) {
                    profile.mIntroduce = "";
                }
                n.mNick = profile.mNick;
                n.mGender = profile.mGender;
                n.mIntroduce = profile.mIntroduce;
                // When both names are empty, the loaded value is reused, so null versus empty text
                // does not count as a change.
                if (TextUtils.isEmpty(n.mBabyName) && TextUtils.isEmpty(profile.mBabyName)) {
                    n.mBabyName = profile.mBabyName;
                }
            }
            // With nothing changed, both save and home just close the screen.
            if (n.equals(profile)) {
                n = null;
            }
            if (n == null) {
                finish();
            } else {
                // The save item saves at once. The home button asks first, and Cancel there
                // discards the edits and leaves.
                if (item.getItemId() == saveMenuId) {
                    saveProfile(n);
                } else {
                    // 提示保存
                    AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
                    confirmDialog.setTitle("保存更改");
                    confirmDialog.setMessage("宝宝资料已经更改，是否保存？");
                    confirmDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    final Profile finalN = n;
                    confirmDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveProfile(finalN);
                        }
                    });
                    AlertDialog dialog = confirmDialog.create();
                    // Outside taps cannot dismiss it, so the user must pick one of the buttons.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // Returns before the super call, so the base class does not also handle this
                    // home press.
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveProfile(Profile n) {
        // 备孕中 (4) skips every check because it carries no date. Any other gender needs a nonzero
        // gender code and a date.
        if (n.mBabyGender != 4) {
            if (n.mBabyGender == 0) {
                ToastUtils.showShortToast("宝宝性别还未选择");
                return;
            }
            if (0 == n.mBirthDayOfBaby) {
                if (n.mBabyGender == 3) {
                    ToastUtils.showShortToast("请填写宝宝预产期");
                } else {
                    ToastUtils.showShortToast("请填写宝宝生日");
                }
                return;
            }
            // TimeUtils.elapsedSince is measured from the saved seconds. A negative result means a
            // future date, and only a due date (3) may be one.
            long elapsedSinceBaby = TimeUtils.elapsedSince(n.mBirthDayOfBaby);
            if (elapsedSinceBaby < 0 && n.mBabyGender != 3) {
                ToastUtils.showShortToast("宝宝生日不能设置未来时间哦，请重新选择~");
                return;
            } else if (n.mBabyGender == 3) {
                // A due date may lie in the past only up to 2592000 as measured by elapsedSince,
                // and its yyyy-MM-dd form must also pass MemberUtils.isDateWithinYear.
                if (elapsedSinceBaby > 2592000L) {
                    ToastUtils.showShortToast("预产期不能是过去时哦，请重新选择~");
                    return;
                }
                if (!MemberUtils.isDateWithinYear(new SimpleDateFormat("yyyy-MM-dd").format(n.mBirthDayOfBaby * 1000L))) {
                    ToastUtils.showShortToast("预产期太远啦，请填写正确的日期");
                    return;
                }
            }
        }

        // Each save builds a new request. The menu is rebuilt afterwards, so save stays hidden
        // until onComplete refreshes it.
        updateRequest = new UpdUserProfileRequest();
        updateRequest.setRequestListener(updateListener);
        updateRequest.fillFrom(n);
        RequestSender.send(updateRequest);
        invalidateOptionsMenu();
        pendingProfile = n;
    }

    private RequestListener<CommonData> updateListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData commonData) {
            // A reply can arrive without an error yet report failure; in that case its message is
            // shown and the screen stays open.
            if (commonData.success) {
                MinebexUserInfo user = UserSessionManager.getUserInfo();
                if (user != null) {
                    // Only the nick, which came from the loaded profile, is copied into the cached
                    // user info. UserSessionManager.login is then called and the screen closes.
                    user.mNick = pendingProfile.mNick;
                    UserSessionManager.saveUserInfo(user);
                }
                UserSessionManager.login();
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
}
