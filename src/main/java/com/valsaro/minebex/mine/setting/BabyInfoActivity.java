/*
 * Lets the user edit the baby's name, gender or stage, and birth or due date. The screen loads the
 * profile on creation and fills three TextViews from it. Each edit dialog writes back only into
 * those views and into birthCalendar, and nothing is sent then. On save or Up, buildProfile reads
 * the views back into a Profile and compares it with the loaded one. If they differ, the screen
 * either asks for confirmation or validates and sends an update. The save item stays hidden while
 * either request is still running, and both callbacks refresh the menu when they complete.
 */
package com.valsaro.minebex.mine.setting;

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

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.dialog.GenderDialog;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Profile;
import com.valsaro.minebex.model.net.request.GetUserProfileRequest;
import com.valsaro.minebex.model.net.request.UpdUserProfileRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@Router(bundleName = "Base", value = "baby_info")
@PageTrack
public class BabyInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener{

    /**
     * Kept so onCreateOptionsMenu can check isFinished and hide the save item until the load ends.
     */
    private GetUserProfileRequest profileRequest;
    /**
     * Last profile loaded from the server, null until the load succeeds; buildProfile compares
     * against it and copies nick, gender and introduce from it.
     */
    private Profile profile;

    /**
     * Checked the same way as profileRequest, so a second update cannot be started while one is in
     * flight.
     */
    private UpdUserProfileRequest updateRequest;
    /**
     * Profile most recently sent; on success its nick is written into the stored user info.
     */
    private Profile pendingProfile;

    // 宝宝资料编辑Dialog
    private AlertDialog dialog;
    private final int mode = 1;
    /**
     * Set from the loaded profile; the value actually saved is derived from genderView's text in
     * buildProfile.
     */
    private int babyGender = 0; // 0:未填写 1:王子 2:公主 3:孕育中 4:备孕中
    // 当前选择的宝宝生日
    private Calendar birthCalendar;
    /**
     * These views hold the edited state between dialogs and saving; buildProfile reads them back.
     */
    private TextView birthView, genderView, nameView;
    /**
     * Fills the views from the loaded profile; values outside the known codes, or a zero birthday,
     * show the hint instead of text.
     */
    private ApiCallback<Profile> profileListener = new ApiCallback<Profile>() {

        @Override
        public void onComplete() {
            // Re-evaluates the menu now that the load has finished, so the save item becomes
            // visible.
            refreshMenuOnUiThread();
        }

        @Override
        public void onSuccess(Profile result) {
            profile = result;
            if (!TextUtils.isEmpty(profile.mBabyName))
                nameView.setText(profile.mBabyName);
            else
                nameView.setHint(AppResources.StringRes.title_no_sign);

            babyGender = profile.mBabyGender;
            birthCalendar = Calendar.getInstance();
            // The birthday is stored in seconds and multiplied by 1000 for milliseconds. A zero
            // birthday gives a calendar at the epoch, so birthCalendar is non-null after any
            // successful load, and buildProfile turns it back into 0.
            birthCalendar.setTimeInMillis(profile.mBirthDayOfBaby * 1000);
            StringBuilder sb = new StringBuilder();

            if (profile.mBabyGender == 1)
                genderView.setText("王子");
            else if (profile.mBabyGender == 2)
                genderView.setText("公主");
            else if (profile.mBabyGender == 3)
                genderView.setText("孕育中");
            else if (profile.mBabyGender == 4)
                genderView.setText("备孕中");
            else
                genderView.setHint(AppResources.StringRes.title_no_sign);

            // Calendar.MONTH is zero-based, hence +1; a calendar on 5 March 2020 gives
            // "2020年3月5日", which is shown only when the stored value is positive.
            sb.append(birthCalendar.get(Calendar.YEAR)).append("年").append(birthCalendar.get(Calendar.MONTH) + 1)
                    .append("月").append(birthCalendar.get(Calendar.DAY_OF_MONTH)).append("日");
            if (profile.mBirthDayOfBaby > 0)
                birthView.setText(sb.toString());
            else
                birthView.setHint(AppResources.StringRes.title_no_sign);

        }

        @Override
        public void onError(Exception e) {
            handleException(e);

        }

    };

    /**
     * On success, updates the cached nick, notifies login listeners and closes the screen; on
     * failure, shows the server's message and keeps the screen open.
     */
    private ApiCallback<CommonData> updateListener = new ApiCallback<CommonData>() {
        @Override
        public void onComplete() {
            refreshMenuOnUiThread();
        }

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                MinebexUserInfo info = AccountManager.getUserInfo();
                if (info != null) {
                    info.mNick = pendingProfile.mNick;
                    AccountManager.saveUserInfo(info);
                }
                // Runs even when no user info is cached, so listeners are notified either way.
                AccountManager.notifyLoginChanged();
                finish();
            } else
                ToastUtils.show(result.message);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.layout_baby_info);
        mActionBar.setTitle(AppResources.StringRes.title_center_baby_info);
        // Only these three rows have click handlers, so onFieldClicked sees just these ids.
        findViewById(AppResources.IdRes.ll_baby_birth).setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_baby_name).setOnClickListener(this);
        findViewById(AppResources.IdRes.ll_baby_sex).setOnClickListener(this);

        birthView = (TextView) findViewById(AppResources.IdRes.tv_baby_birth);
        genderView = (TextView) findViewById(AppResources.IdRes.tv_baby_sex);
        nameView = (TextView) findViewById(AppResources.IdRes.tv_baby_name);

        loadProfile();

    }

    @Override
    public void onClick(View v) {
        // Reports the click to the tracing agent before the normal handling.
        NBSEventTrace.onClickEvent(v);
        onFieldClicked(v.getId());
    }

    /**
     * The picker writes the chosen label straight into target; buildProfile later maps that label
     * back to a gender code.
     */
    private void showGenderPicker(int currentSelection, final TextView target, boolean isBabyPicker) {
        GenderDialog dialogBuilder = new GenderDialog(this, currentSelection, isBabyPicker);
        dialogBuilder.setListener(new GenderDialog.GenderListener() {

            @Override
            public void onGenderSelected(String gender) {
                target.setText(gender);

            }
        });
        dialogBuilder.show();
    }

    private void onFieldClicked(final int fieldId) {
        // Maps the current label to the selection index GenderDialog receives: 王子 gives 1, 孕育中
        // gives 2, and 公主 or any other label gives 0.
        if (AppResources.IdRes.ll_baby_sex == fieldId) {
            // 宝宝性别
            if (TextUtils.equals(genderView.getText(), "王子"))
                showGenderPicker(1, genderView, true);
            else if (TextUtils.equals(genderView.getText(), "公主"))
                showGenderPicker(0, genderView, true);
            else if (TextUtils.equals(genderView.getText(), "孕育中"))
                showGenderPicker(2, genderView, true);
            else
                showGenderPicker(0, genderView, true);

        } else {
            // 其他字段
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog_profile layout holds both a single-line EditText and a DatePicker; each
            // branch makes only the one it needs visible.
            final LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(
                    AppResources.LayoutRes.dialog_profile, null);
            // 设置内容
            EditText editText = null;
            if (fieldId == AppResources.IdRes.ll_baby_name) {
                // Prefills the field and selects all of the existing name, so typing replaces it.
                editText = (EditText) dialogView.findViewById(AppResources.IdRes.et_dialog_profile_single_line);
                String text = nameView.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    editText.setText(text);
                    editText.setSelection(0, text.length());
                }

            } else if (fieldId == AppResources.IdRes.ll_baby_birth) {
                builder.setTitle("设定宝宝生日/预产期");
                DatePicker datePicker = (DatePicker) dialogView.findViewById(AppResources.IdRes.dp_dialog_profile);
                // When birthCalendar is null the picker is not initialised and gets no change
                // listener, so the confirm button, disabled below, stays disabled.
                if (birthCalendar != null) {
                    // 年份最早为2002
                    int year = birthCalendar.get(Calendar.YEAR);
                    // Clamps the opening year, for example a stored epoch date from 1970 opens the
                    // picker at 2002.
                    year = year < 2002 ? 2002 : year;
                    datePicker.init(year, birthCalendar.get(Calendar.MONTH), birthCalendar.get(Calendar.DAY_OF_MONTH),
                            new DatePicker.OnDateChangedListener() {

                                @Override
                                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // 选择一次生日其中一项，允许确定
                                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);

                                }
                            });
                }
                datePicker.setVisibility(View.VISIBLE);
            }
            // 编辑框监听
            if (editText != null) {
                editText.setVisibility(View.VISIBLE);
                editText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    // The null checks cover text changes before the dialog is shown and after its
                    // dismissal clears the field; confirm is enabled only for non-empty text.
                    @Override
                    public void afterTextChanged(Editable s) {
                        // 判断输入是否为空，为空则不允许点确定
                        if (dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                                    !TextUtils.equals(s.toString(), ""));

                    }
                });
            }
            builder.setView(dialogView);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            // 确定按钮
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirm only updates the on-screen value and birthCalendar; nothing is sent
                    // until the user saves.
                    if (fieldId == AppResources.IdRes.ll_baby_birth) {
                        // 生日
                        DatePicker datePicker = (DatePicker) dialogView.findViewById(AppResources.IdRes.dp_dialog_profile);
                        final StringBuilder sb = new StringBuilder();
                        sb.append(datePicker.getYear()).append("年").append(datePicker.getMonth() + 1).append("月")
                                .append(datePicker.getDayOfMonth()).append("日");
                        birthView.setText(sb.toString());

                        if (birthCalendar == null)
                            birthCalendar = Calendar.getInstance();
                        // The time is set to midnight local time. The milliseconds field is left
                        // as it was, but buildProfile divides by 1000, so it drops out.
                        birthCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0,
                                0);

                    } else if (fieldId == AppResources.IdRes.ll_baby_name) {
                        // 宝宝昵称
                        EditText editText = (EditText) dialogView.findViewById(AppResources.IdRes.et_dialog_profile_single_line);
                        nameView.setText(editText.getText().toString().trim());
                    }
                }
            });
            // getButton returns a button only after show, which is why the confirm button is
            // disabled after this call rather than on the builder.
            dialog = builder.show();

            // Name and birth dialogs start with confirm disabled until the user types or changes a
            // date.
            if ((fieldId == AppResources.IdRes.ll_baby_name || fieldId == AppResources.IdRes.ll_baby_birth)
                    && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                // 默认不可选
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field makes the text watcher skip this dialog once it is gone.
                    BabyInfoActivity.this.dialog = null;

                }
            });
        }

    }

    /**
     * Refreshes the menu right after dispatch, so the save item is hidden while the load is
     * pending.
     */
    private void loadProfile() {
        profileRequest = new GetUserProfileRequest();
        profileRequest.setRequestListener(profileListener);
        ApiBlockFilter.dispatch(profileRequest);
        refreshOptionsMenu();
    }

    private void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }

    protected void refreshMenuOnUiThread() {

        // Posting through a view's queue runs the menu refresh on the UI thread, whichever thread
        // delivers the callback.
        nameView.post(new Runnable() {

            @Override
            public void run() {
                invalidateOptionsMenu();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Item id 1 is the id onOptionsItemSelected treats as save.
        MenuItem doneItem = menu.add(Menu.NONE, 1, Menu.NONE,
                getString(AppResources.StringRes.ic_actionbar_menu_save));
        doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if ((profileRequest != null && !profileRequest.isFinished)
                || (updateRequest != null && !updateRequest.isFinished))
            doneItem.setVisible(false);
        else
            doneItem.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save and Up both build the profile first; a null result means nothing changed, so the
        // screen just closes.
        if (item.getItemId() == 1 || item.getItemId() == android.R.id.home) {
            final Profile toSave = buildProfile();
            if (toSave == null) {
                finish();
            } else {
                // Up with changes asks for confirmation and consumes the event; save validates and
                // sends directly, then falls through to the superclass.
                if (item.getItemId() != 1) {
                    confirmSaveChanges(toSave);
                    return true;
                }

                saveProfile(toSave);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stage 4 (备孕中) skips every check. Otherwise the gender must be set and the date non-zero, and
     * born babies cannot have a future date.
     */
    private void saveProfile(Profile toSave) {
        // 已出生宝宝不能选择未来时间；孕育中不能选择过去时间
        if (toSave.mBabyGender != 4) {
            // 非备孕情况下
            if (toSave.mBabyGender == 0) {
                ToastUtils.show("宝宝性别还未选择");
                return;
            }
            if (0 == toSave.mBirthDayOfBaby) {
                if (toSave.mBabyGender == 3) {
                    ToastUtils.show("请填写宝宝预产期");
                } else {
                    ToastUtils.show("请填写宝宝生日");
                }
                return;
            }
            // A negative elapsedSince is treated as a future date, which is rejected except for
            // stage 3.
            if (TimeUtils.elapsedSince(toSave.mBirthDayOfBaby) < 0 && toSave.mBabyGender != 3) {
                ToastUtils.show("宝宝生日不能设置未来时间哦，请重新选择~");
                return;
            }
            if (toSave.mBabyGender == 3) {
                // 30*24*3600 = 2,592,000, which is 30 days in seconds, so a due date may lie at
                // most that far in the past.
                if (TimeUtils.elapsedSince(toSave.mBirthDayOfBaby) > 30 * 24 * 3600) {
                    ToastUtils.show("预产期不能是过去时哦，请重新选择~");
                    return;
                }
                String formatTime = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(formatTime);
                // The due date is formatted as yyyy-MM-dd from milliseconds and must fall within
                // twelve months.
                boolean isTime = AppUtils.isWithinTwelveMonths(sdf.format(toSave.mBirthDayOfBaby * 1000));
                if (!isTime) {
                    ToastUtils.show("预产期太远啦，请填写正确的日期");
                    return;
                }
            }

        }

        // Dispatches the update and refreshes the menu to hide save, then records pendingProfile
        // for the success callback.
        updateRequest = new UpdUserProfileRequest();
        updateRequest.setRequestListener(updateListener);
        updateRequest.setProfile(toSave);
        ApiBlockFilter.dispatch(updateRequest);
        refreshOptionsMenu();
        pendingProfile = toSave;
    }

    /**
     * Cancel discards the changes and closes; confirm runs saveProfile, which may stop on a
     * validation toast and leave the screen open. Touching outside does not dismiss the dialog.
     */
    private void confirmSaveChanges(final Profile toSave) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("保存更改");
        builder.setMessage("宝宝资料已经更改，是否保存？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveProfile(toSave);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Rebuilds a profile from what the views currently show; getText excludes hints, so an unset
     * field reads as empty.
     */
    private Profile buildProfile() {
        Profile toSave = new Profile();

        // 宝宝姓名
        toSave.mBabyName = nameView.getText().toString();

        // 宝宝生日
        if (birthCalendar == null)
            toSave.mBirthDayOfBaby = 0L;
        else
            toSave.mBirthDayOfBaby = birthCalendar.getTimeInMillis() / 1000;

        // 宝宝性别
        if (TextUtils.isEmpty(genderView.getText().toString().trim()))
            toSave.mBabyGender = 0;
        else if (TextUtils.equals("王子", genderView.getText()))
            toSave.mBabyGender = 1;
        else if (TextUtils.equals("公主", genderView.getText()))
            toSave.mBabyGender = 2;
        else if (TextUtils.equals("备孕中", genderView.getText()))
            toSave.mBabyGender = 4;
        else
            toSave.mBabyGender = 3;

        // Empty nick and introduce are normalised to "" on the loaded profile itself, so both
        // sides of the comparison below hold the same values.
        if (profile != null) {
            if (TextUtils.isEmpty(profile.mNick))
                profile.mNick = "";
            if (TextUtils.isEmpty(profile.mIntroduce))
                profile.mIntroduce = "";
            // 昵称
            toSave.mNick = profile.mNick;
            // 性别
            toSave.mGender = profile.mGender;
            // 个性签名
            toSave.mIntroduce = profile.mIntroduce;

            // When both names are empty, the loaded value is taken, so "" against null does not
            // count as a change.
            if (TextUtils.isEmpty(toSave.mBabyName) && TextUtils.isEmpty(profile.mBabyName)) {

                toSave.mBabyName = profile.mBabyName;
            }
        }

        // With no loaded profile, equals(null) is false and toSave is returned; otherwise an equal
        // profile yields null, meaning no changes.
        return toSave.equals(profile) ? null : toSave;
    }

}
