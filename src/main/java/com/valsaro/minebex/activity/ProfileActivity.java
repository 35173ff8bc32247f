/*
 * Shows and edits the signed-in user's profile. onCreate binds the rows, then loadProfile sends a
 * GetUserProfileRequest whose callback fills the text views. Each row opens an editor: a choice
 * dialog for the two gender rows, or an AlertDialog with a text field or a date picker for the
 * others. Editors change only the on-screen labels and the birthday Calendar. On done, back or
 * home, buildProfileFromForm turns the labels back into codes and compares the result with the
 * loaded profile: an unchanged form just closes, and a changed one is saved at once or after a
 * confirm dialog. The done item is hidden while either request is unfinished, and the menu is
 * rebuilt after each dispatch and each completion.
 */
package com.valsaro.minebex.activity;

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

import com.valsaro.minebex.AppResources.DrawableIds;
import com.valsaro.minebex.AppResources.IdRes;
import com.valsaro.minebex.AppResources.LayoutRes;
import com.valsaro.minebex.AppResources.StringRes;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.dialog.GenderDialog;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Profile;
import com.valsaro.minebex.model.net.request.GetUserProfileRequest;
import com.valsaro.minebex.model.net.request.UpdUserProfileRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.Calendar;

public class ProfileActivity extends BaseSwipeBackActivity {
    private RelativeLayout nickRow, genderRow, babyNameRow, babyGenderRow, birthdayRow, introductionRow;
    private TextView nickText, genderText, babyNameText, babyGenderText, birthdayText, introductionText;
    private String nick;
    private String babyName;
    /**
     * Baby birthday being edited. It is null until the profile loads or a date is confirmed, and
     * buildProfileFromForm sends 0 while it is null.
     */
    private Calendar birthday;
    private GetUserProfileRequest profileRequest;
    private UpdUserProfileRequest updateRequest;
    /**
     * originalProfile is the loaded copy that buildProfileFromForm compares against; editedProfile
     * is the last profile sent, and its nick is copied into the account info when the save
     * succeeds.
     */
    private Profile originalProfile, editedProfile;
    /**
     * Edit dialog currently showing. Its dismiss listener sets it back to null, so the text
     * watcher must check it before use.
     */
    private AlertDialog editDialog;
    private ApiCallback<Profile> profileListener = new ApiCallback<Profile>() {

        @Override
        public void onComplete() {
            // Rebuilds the menu so the visibility check sees the request's finished state;
            // View.post runs this on the UI thread.
            postRefreshOptionsMenu();
        }

        @Override
        public void onSuccess(Profile result) {
            originalProfile = result;
            birthday = Calendar.getInstance();
            // The server value is in seconds and Calendar takes milliseconds, e.g. 86400 becomes
            // 86,400,000 ms, one day after the epoch.
            birthday.setTimeInMillis(result.mBirthDayOfBaby * 1000);

			nick = result.mNick;
            nickText.setText(result.mNick);
            babyName = result.mBabyName;
            babyNameText.setText(babyName);
            // Gender codes: 0 shows an empty label, 1 and 2 show the two labels.
            // buildProfileFromForm reverses this by exact text match, so the strings in both
            // places must stay identical.
            if (result.mGender == 0) {
                genderText.setText("");
            } else if (result.mGender == 1) {
                genderText.setText("男");
            } else {
                genderText.setText("女");
            }

            // Codes 0, 1, 2 and 4 have their own label, and any other code shows the last label;
            // buildProfileFromForm maps that last label back to 3.
            if (result.mBabyGender == 0) {
                babyGenderText.setText("");
            } else if (result.mBabyGender == 1) {
                babyGenderText.setText("王子");
            } else if (result.mBabyGender == 2) {
                babyGenderText.setText("公主");
            } else if (result.mBabyGender == 4) {
                babyGenderText.setText("备孕中");
            } else {
                babyGenderText.setText("孕育中");
            }

            StringBuilder sb = new StringBuilder();
            sb.append(birthday.get(Calendar.YEAR)).append("年").append((birthday.get(Calendar.MONTH) + 1)).append("月")
                    .append(birthday.get(Calendar.DAY_OF_MONTH)).append("日");
            // A zero timestamp leaves the birthday label as laid out, while birthday still holds
            // the 1970 epoch date, which the picker later clamps to 2002.
            if (result.mBirthDayOfBaby > 0) {
                birthdayText.setText(sb.toString());
            }

            introductionText.setText(result.mIntroduce);
        }

        @Override
        public void onError(Exception e) {
            ProfileActivity.this.handleException(e);
        }
    };
    private ApiCallback<CommonData> updateListener = new ApiCallback<CommonData>() {

        @Override
        public void onComplete() {
            postRefreshOptionsMenu();
        }

        @Override
        public void onSuccess(CommonData result) {
            // On success only the nickname is copied into the cached account info, listeners are
            // notified and the screen closes; on failure the server message is shown and the form
            // stays open for another try.
            if (result.success) {
                MinebexUserInfo linfo = AccountManager.getUserInfo();
                if (linfo != null) {
                    linfo.mNick = editedProfile.mNick;
                    AccountManager.saveUserInfo(linfo);
                }
                AccountManager.notifyLoginChanged();
                finish();
            } else {
                ToastUtils.show(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            ProfileActivity.this.handleException(e);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.member_activity_profile);
        initViews();
        // Must follow initViews, because the load callback writes into the text views.
        loadProfile();
    }

    private void initViews() {
        nickRow = (RelativeLayout) findViewById(IdRes.rl_profile_nick);
        genderRow = (RelativeLayout) findViewById(IdRes.rl_profile_gender);
        babyNameRow = (RelativeLayout) findViewById(IdRes.rl_profile_baby_name);
        babyGenderRow = (RelativeLayout) findViewById(IdRes.rl_profile_baby_gender);
        birthdayRow = (RelativeLayout) findViewById(IdRes.rl_profile_birthday_baby);
        introductionRow = (RelativeLayout) findViewById(IdRes.rl_profile_introduction);

        nickText = (TextView) findViewById(IdRes.tv_profile_name);
        genderText = (TextView) findViewById(IdRes.tv_profile_gender_show);
        babyNameText = (TextView) findViewById(IdRes.tv_profile_baby_name_show);
        babyGenderText = (TextView) findViewById(IdRes.tv_profile_baby_gender_show);
        birthdayText = (TextView) findViewById(IdRes.tv_profile_birthday_baby_show);
        introductionText = (TextView) findViewById(IdRes.tv_profile_introduction_show);

        // Index i maps to DialogType.values()[i], so this array must list the rows in the enum's
        // declaration order; reordering either one opens the wrong editor for a row.
        final RelativeLayout[] layouts = {nickRow, genderRow, babyNameRow, babyGenderRow, birthdayRow, introductionRow};
        for (int i = 0; i < layouts.length; i++) {
            final DialogType type = DialogType.values()[i];
            layouts[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showEditorFor(type);
                }
            });
        }
    }


    /**
     * check is passed to GenderDialog as its initial selection and baby picks which choice set it
     * shows. The chosen label is written straight into target, which buildProfileFromForm later
     * reads back.
     */
    private void showChoiceDialog(int check,final TextView target,boolean baby){
        new GenderDialog(this,check,baby).setListener(new GenderDialog.GenderListener() {
            @Override
            public void onGenderSelected(String selected) {
                target.setText(selected);
            }
        }).show();
    }

    /**
     * Both gender types use the choice dialog and return early. The other types share the
     * dialog_profile layout, where only the child that type needs is made visible.
     */
    private void showEditorFor(final DialogType type) {
        if (DialogType.Gender == type) {
            // Stays 0 when the label matches neither gender, e.g. an empty label after code 0.
            int defaultChecked = 0;
            if (TextUtils.equals(genderText.getText(), "男")) {
                defaultChecked = 1;
            } else if (TextUtils.equals(genderText.getText(), "女")) {
                defaultChecked = 2;
            }
            showChoiceDialog(defaultChecked,genderText,false);
            return;
        } else if (DialogType.Baby_Gender == type) {

            // Picks the initial choice index from the current label text; a label matching none of
            // these, such as the empty one, also passes 0.
            if (TextUtils.equals(babyGenderText.getText(), "王子")) {
                showChoiceDialog(1,babyGenderText,true);
            } else if (TextUtils.equals(babyGenderText.getText(), "公主")) {
                showChoiceDialog(0,babyGenderText,true);
            } else if (TextUtils.equals(babyGenderText.getText(), "孕育中")) {
                showChoiceDialog(2,babyGenderText,true);
            } else if (TextUtils.equals(babyGenderText.getText(), "备孕中")) {
                showChoiceDialog(0,babyGenderText,true);
            }else {
                showChoiceDialog(0,babyGenderText,true);
            }

            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(ProfileActivity.this).inflate(
                LayoutRes.dialog_profile, null);
        // Stays null for the birthday editor, so the text watcher below is attached only to text
        // editors.
        EditText v = null;
        switch (type) {
            case Nick: {
                builder.setTitle("设定昵称");
                v = (EditText) layout.findViewById(IdRes.et_dialog_profile_single_line);
                String nickName = nickText.getText().toString();
                if (!TextUtils.isEmpty(nickName)) {
                    v.setText(nickName);
                    // Selects the whole existing text so the first keystroke replaces it.
                    v.setSelection(0, nickName.length());
                }
                break;
            }
            case Baby_Name: {
                builder.setTitle("设定宝宝姓名");
                v = (EditText) layout.findViewById(IdRes.et_dialog_profile_single_line);
                String babyName = babyNameText.getText().toString();
                if (!TextUtils.isEmpty(babyName)) {
                    v.setText(babyName);
                    v.setSelection(0, babyName.length());
                }
                break;
            }
            case Birthday_Baby: {
                builder.setTitle("设定宝宝生日");
                DatePicker datePicker = (DatePicker) layout.findViewById(IdRes.dp_dialog_profile);
                if (birthday != null) {
                    int year = birthday.get(Calendar.YEAR);
                    // Years before 2002 are raised to 2002 before the picker is set, e.g. a 1970
                    // birthday from a zero timestamp opens in 2002 with its month and day kept.
                    if (year < 2002)
                        year = 2002;
                    datePicker.init(year, birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH), null);
                }
                datePicker.setVisibility(View.VISIBLE);
                break;
            }
            case Introduction: {
                builder.setTitle("设定简介");
                v = (EditText) layout.findViewById(IdRes.et_dialog_profile_multi_line);
                v.setText(introductionText.getText());
                break;
            }
        }

        // The OK button is enabled only while the text is non-empty. The button is looked up on
        // each change, because it exists only once the dialog is shown.
        if (v != null) {
            v.setVisibility(View.VISIBLE);
			v.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
                    if (editDialog != null && editDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                        editDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!TextUtils.equals(s.toString(), ""));
                    }
				}
			});
        }

        builder.setView(layout);
        // The empty listener only lets the dialog dismiss, with nothing changed.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Confirming writes only to the labels and the birthday Calendar; nothing is sent to the
        // server until saveProfile runs.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type) {
                    case Nick: {
                        EditText et = (EditText) layout.findViewById(IdRes.et_dialog_profile_single_line);
                        nickText.setText(et.getText().toString());
                        break;
                    }
                    case Baby_Name: {
                        EditText et = (EditText) layout.findViewById(IdRes.et_dialog_profile_single_line);
                        babyNameText.setText(et.getText().toString());
                        break;
                    }
                    case Birthday_Baby: {
                        DatePicker datePicker = (DatePicker) layout.findViewById(IdRes.dp_dialog_profile);
                        StringBuilder sb = new StringBuilder();
                        sb.append(datePicker.getYear()).append("年").append(datePicker.getMonth() + 1).append("月")
                                .append(datePicker.getDayOfMonth()).append("日");
                        birthdayText.setText(sb.toString());
                        if (birthday == null) {
                            birthday = Calendar.getInstance();
                        }
                        // Sets the time to midnight. set() leaves the millisecond field unchanged,
                        // but buildProfileFromForm's division by 1000 drops it.
                        birthday.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                        break;
                    }
                    case Introduction: {
                        EditText et = (EditText) layout.findViewById(IdRes.et_dialog_profile_multi_line);
                        introductionText.setText(et.getText());
                        break;
                    }
                }
            }
        });
        // Buttons exist only after show(), so the disabling below must follow this call.
        editDialog = builder.show();
        // Nick and Introduction open with OK disabled until the user types, since the watcher was
        // added after the initial setText; Baby_Name opens with OK enabled.
        if ((type == DialogType.Nick || type == DialogType.Introduction) && editDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            editDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
        editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                editDialog = null;
            }
        });
    }

    /**
     * The menu is rebuilt right after dispatch so the done item hides while this request is
     * unfinished.
     */
    private void loadProfile() {
        profileRequest = new GetUserProfileRequest();
        profileRequest.setRequestListener(profileListener);
        ApiBlockFilter.dispatch(profileRequest);
        refreshOptionsMenu();
    }

    private void saveProfile(Profile profile) {
		// Two checks run before anything is sent: the nick must pass isValidUsername, and the
		// gender must be 1 or 2. A failed check shows a toast and returns without dispatching.
		if (!MemberUtils.isValidUsername(profile.mNick)) {
			ToastUtils.show(StringRes.member_error_nick);
			return;
		}
    	
        if (profile.mGender != 1 && profile.mGender != 2) {
            ToastUtils.show("性别还未选择");
            return;
        }
        updateRequest = new UpdUserProfileRequest();
        updateRequest.setRequestListener(updateListener);
        updateRequest.setProfile(profile);
        ApiBlockFilter.dispatch(updateRequest);
        refreshOptionsMenu();
        // Stored for updateListener, which reads its nick when the save succeeds.
        editedProfile = profile;
    }

    private void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }

    /**
     * Posts through babyGenderRow, so initViews must have run before any request callback arrives.
     */
    protected void postRefreshOptionsMenu() {
        babyGenderRow.post(new Runnable() {

            @Override
            public void run() {
                invalidateOptionsMenu();
            }
        });
    }

    /**
     * Item id of the done action, checked in onOptionsItemSelected.
     */
    private final int doneMenuId = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.add(Menu.NONE, doneMenuId, Menu.NONE, getString(StringRes.ic_actionbar_menu_done));
        menuItem.setIcon(DrawableIds.ic_action_accept);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The item is hidden while the load or a save is in flight, so a second save cannot be
        // started from the menu until the first finishes.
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
        int id = item.getItemId();
        // Done and home both build the form first, and a null result means nothing changed, so the
        // screen just closes. With changes, done saves right away, while home asks first and
        // consumes the event.
        if (id == doneMenuId || id == android.R.id.home) {
            Profile profile = buildProfileFromForm();
            if (profile == null) {
                finish();
			} else {
                if (item.getItemId() == doneMenuId) {
                    saveProfile(profile);
                } else {
                    confirmDiscardOrSave(profile);
                    return true;
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancel closes without saving and OK sends the profile. Touching outside does not dismiss the
     * dialog, so the user has to pick a button.
     */
    private void confirmDiscardOrSave(final Profile profile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("保存更改");
        builder.setMessage("个人资料已经更改，是否保存？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveProfile(profile);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Turns the labels back into the server's codes using the reverse of the mappings in
     * profileListener, with the birthday in seconds. It returns null when the result equals
     * originalProfile, which callers treat as "no changes".
     */
    private Profile buildProfileFromForm() {
        Profile profile = new Profile();
        profile.mNick = nickText.getText().toString();
        profile.mBabyName = babyNameText.getText().toString();
        if (birthday == null) {
            profile.mBirthDayOfBaby = 0;
        } else {
            profile.mBirthDayOfBaby = birthday.getTimeInMillis() / 1000;
        }

        // An empty label gives 0 and the first label gives 1; any other text, including an
        // unmatched one, gives 2.
        if (TextUtils.isEmpty(genderText.getText())) {
            profile.mGender = 0;
        } else if (TextUtils.equals("男", genderText.getText())) {
            profile.mGender = 1;
        } else {
            profile.mGender = 2;
        }

        if (TextUtils.isEmpty(babyGenderText.getText())) {
            profile.mBabyGender = 0;
        } else if (TextUtils.equals("王子", babyGenderText.getText())) {
            profile.mBabyGender = 1;
        } else if (TextUtils.equals("公主", babyGenderText.getText())) {
            profile.mBabyGender = 2;
        } else if (TextUtils.equals("备孕中", babyGenderText.getText())) {
            profile.mBabyGender = 4;
        } else {
            // Any non-empty label not matched above, including the one shown for code 3, is sent
            // as 3.
            profile.mBabyGender = 3;
        }
        profile.mIntroduce = introductionText.getText().toString();
        if (profile.equals(originalProfile)) {
            return null;
        }
        return profile;
    }

    /**
     * Declaration order must match the row array built in initViews, which indexes values() by
     * position.
     */
    private enum DialogType {
        Nick,
        Gender,
        Baby_Name,
        Baby_Gender,
        Birthday_Baby,
        Introduction;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finishes both requests when the screen is destroyed and nulls them, so the
        // onCreateOptionsMenu checks treat them as absent.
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
        // Back follows the same path as home: close at once when nothing changed, otherwise ask
        // before leaving.
        Profile profile = buildProfileFromForm();
        if (profile == null) {
            super.onBackPressed();
            return;
        }
        confirmDiscardOrSave(profile);
    }

}
