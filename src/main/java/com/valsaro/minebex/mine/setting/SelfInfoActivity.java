/*
 * Implements the personal-profile screen. It loads the user's profile from the server into a form
 * and lets the user edit the nickname, gender, introduction, baby name, baby gender and baby birth
 * date. profileListener fills the views and keeps the server copy in loadedProfile.
 * buildProfileFromForm rebuilds a Profile from the views and returns null when nothing differs;
 * that result decides whether the done button, the options menu and the confirm dialog just finish
 * or call saveProfile. Avatar changes follow their own chain: a camera or gallery intent, then
 * PhotoProcessingActivity, then ImageUploader, then PostAvatarParamRequest, whose success redraws
 * the circular avatar through loadAvatar.
 */
package com.valsaro.minebex.mine.setting;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.activity.PhotoProcessingActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.dialog.GenderDialog;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.imageloader.ImageViewCallback;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Profile;
import com.valsaro.minebex.model.net.request.GetUserProfileRequest;
import com.valsaro.minebex.model.net.request.PostAvatarParamRequest;
import com.valsaro.minebex.model.net.request.UpdUserProfileRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 个人资料页面
 */
@Router(bundleName = "Base", value = {"bb/user/member_data_info", "member_data_info"}, login = true)
@PageTrack
public class SelfInfoActivity extends BaseSwipeBackActivity
        implements View.OnClickListener {
	// Row holding the introduction editor; setIntroEditing switches its gravity between top and
	// centered.
	private LinearLayout introLayout;

	// Inline editors that stay disabled until their row is tapped; setNickEditing, setIntroEditing
	// and setBabyNameEditing toggle them.
	private EditText introEdit, nickEdit, babyNameEdit;
	// Icons beside each editor: an arrow while idle, and a close icon that clears the text while
	// editing.
	private ImageView nickClearIcon, babyNameClearIcon, introClearIcon;

	// The profile fetch in flight; loadProfile finishes any earlier one before replacing it.
	private GetUserProfileRequest profileRequest;
	private UpdUserProfileRequest profileUpdateRequest;
	// loadedProfile is the server copy that buildProfileFromForm compares against. pendingProfile
	// is the copy last sent by saveProfile, whose nick updateListener writes into the cached
	// account info.
	private Profile loadedProfile, pendingProfile;
	// Avatar upload request; uploadAvatar starts a new one only when this is null or already
	// finished.
	private PostAvatarParamRequest avatarRequest;
	private CustomImageView myIcon;

	private TextView sexView, tipsView, babyBirthView,
			babySexView, wordsCountView;
	// Baby birth date shown in the form. It stays null until a profile arrives or the date picker
	// is first opened, and buildProfileFromForm reads it as seconds.
	private Calendar babyBirthCalendar;
	private Button doneButton;
	// Codes copied from the loaded profile; buildProfileFromForm derives the saved codes from the
	// label texts, not from these fields.
	private int gender = 0, babyGender = 0;
	private InputMethodManager inputMethodManager;
	// Path of the last processed avatar; the ImageUploader success callback sets it and
	// avatarListener reads it.
	private String avatarPath;
	// Dialog built by the generic branch of handleItemClick; it is reset to null when dismissed.
	private AlertDialog currentDialog;
	private ImageUploader photoChooser;
	// Request codes for the camera and gallery intents, matched in onActivityResult; the
	// PhotoProcessingActivity step uses code 3.
	private final int REQUEST_CAPTURE = 1001, REQUEST_PICK = 1002;

	// Fills the form from the fetched profile and keeps the profile as loadedProfile; an empty
	// value leaves the view's text alone and shows the not-filled hint instead.
	private ApiCallback<Profile> profileListener = new ApiCallback<Profile>() {
		@Override
		public void onSuccess(Profile profile) {
			loadedProfile = profile;
			if (TextUtils.isEmpty(profile.mNick)) {
				nickEdit.setHint(AppResources.StringRes.title_no_sign);
			} else {
				nickEdit.setText(profile.mNick);
			}
			gender = profile.mGender;
			// Gender code 0 shows the hint, 1 shows the male label, and any other value shows the
			// female label.
			if (profile.mGender == 0) {
				sexView.setHint(AppResources.StringRes.title_no_sign);
			} else if (profile.mGender == 1) {
				sexView.setText("男");
			} else {
				sexView.setText("女");
			}
			if (TextUtils.isEmpty(profile.mIntroduce)) {
				introEdit.setHint(AppResources.StringRes.title_no_sign);
			} else {
				introEdit.setText(profile.mIntroduce);
			}
			if (TextUtils.isEmpty(profile.mBabyName)) {
				babyNameEdit.setHint(AppResources.StringRes.title_no_sign);
			} else {
				babyNameEdit.setText(profile.mBabyName);
			}
			babyGender = profile.mBabyGender;
			// The server stores the birth date in seconds, so it is scaled to milliseconds. A
			// value of 0 puts the calendar at the epoch rather than leaving it null.
			babyBirthCalendar = Calendar.getInstance();
			babyBirthCalendar.setTimeInMillis(profile.mBirthDayOfBaby * 1000L);
			// Baby codes 1 to 4 map to the prince, princess, expecting and trying-to-conceive
			// labels, and other codes show the hint; buildProfileFromForm maps these labels back
			// to the same codes.
			if (profile.mBabyGender == 1) {
				babySexView.setText("王子");
			} else if (profile.mBabyGender == 2) {
				babySexView.setText("公主");
			} else if (profile.mBabyGender == 3) {
				babySexView.setText("孕育中");
			} else if (profile.mBabyGender == 4) {
				babySexView.setText("备孕中");
			} else {
				babySexView.setHint(AppResources.StringRes.title_no_sign);
			}

			// Calendar.MONTH is zero-based, hence the +1; a date of 5 March 2020 becomes
			// "2020年3月5日".
			StringBuilder birthBuilder = new StringBuilder();
			birthBuilder.append(babyBirthCalendar.get(Calendar.YEAR)).append
					("年")
					.append(babyBirthCalendar.get(Calendar.MONTH) + 1)
					.append("月").append
					(babyBirthCalendar.get(Calendar.DAY_OF_MONTH)).append("日");
			// Only a positive timestamp is shown as a date; 0 or below shows the hint, though the
			// calendar above still holds the epoch date.
			if (profile.mBirthDayOfBaby > 0) {
				babyBirthView.setText(birthBuilder.toString());
			} else {
				babyBirthView.setHint(AppResources.StringRes.title_no_sign);
			}

			setTipsVisible(true);
			// Redraws the avatar from cached account data now that the profile request has
			// returned.
			loadAvatar(null);
		}

		@Override
		public void onError(Exception e) {
			handleException(e);
		}

		@Override
		public void onComplete() {
			// Posted rather than run inline, so the menu is rebuilt on the main thread after this
			// callback returns.
			refreshMenuLater();
		}
	};

	// Handles the save result. On success it copies the saved nickname into the cached account
	// info, broadcasts a login change, returns RESULT_OK with the launching intent and closes the
	// screen; on failure it shows the server message and stays open.
	private ApiCallback<CommonData> updateListener = new
        ApiCallback<CommonData>() {
            @Override
            public void onSuccess(CommonData result) {
                if (result.success) {
                    MinebexUserInfo info = AccountManager.getUserInfo();
                    if (info != null) {
                        info.mNick = pendingProfile.mNick;
                        AccountManager.saveUserInfo(info);
                    }
                    // Runs even when no cached user info exists, so listeners are told to refresh
                    // either way.
                    AccountManager.notifyLoginChanged();
                    Intent data = getIntent();
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }

            @Override
            public void onComplete() {
                refreshMenuLater();
            }
        };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.layout_center_self_info);
        mActionBar.setTitle(AppResources.StringRes.personal_profile);
		// Every row routes through onClick: the nick, introduction and baby-name rows start inline
		// editing, and the other rows open pickers via handleItemClick.
		findViewById(AppResources.IdRes.ll_self_nick).setOnClickListener(this);
		findViewById(AppResources.IdRes.ll_self_sex).setOnClickListener(this);
		findViewById(AppResources.IdRes.ll_baby_sex).setOnClickListener(this);
		findViewById(
                AppResources.IdRes.ll_baby_birth).setOnClickListener(this);
		findViewById(
                AppResources.IdRes.ll_self_baby_name).setOnClickListener(this);
		introLayout = (LinearLayout) findViewById(
                AppResources.IdRes.ll_self_introduction);
		introLayout.setOnClickListener(this);
		tipsView = (TextView) findViewById(AppResources.IdRes.tv_tips);
		doneButton = (Button) findViewById(AppResources.IdRes.btn_done);
		doneButton.setOnClickListener(this);
		sexView = (TextView) findViewById(AppResources.IdRes.tv_self_sex);
		babyBirthView = (TextView) findViewById(
                AppResources.IdRes.tv_baby_birth);
		babySexView = (TextView) findViewById(AppResources.IdRes.tv_baby_sex);
		myIcon = (CustomImageView) findViewById(
                AppResources.IdRes.my_page_header_user_icon);
		myIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Stores the top of the window's visible area under "status_height" before a photo
				// is chosen; this activity never reads the value back.
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				PrefUtils.putInt(SelfInfoActivity.this, "status_height",
                        frame.top);

				// Offers the camera (item 0) or the gallery (item 1); the result comes back
				// through onActivityResult with REQUEST_CAPTURE or REQUEST_PICK.
				AlertDialog.Builder builder = new AlertDialog.Builder(
                        SelfInfoActivity.this);
				builder.setTitle("设置头像");
				builder.setNegativeButton(getString(
                        AppResources.StringRes.cancel), null);
				builder.setItems(new String[]{"拍照", "相册"},
                        new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
                                                int which) {
								switch (which) {
									case 0: {
										// The camera writes its full-size image to avatar.jpg in
										// Consts.cameraDir instead of returning it in the result
										// intent, which is why the REQUEST_CAPTURE branch of
										// onActivityResult reads no data.
										Intent imageCaptureIntent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
										imageCaptureIntent.putExtra
                                                (MediaStore.EXTRA_OUTPUT, Uri
                                                        .fromFile
                                                        (new File(Consts
                                                                .cameraDir,
                                                        "avatar.jpg")));
										PageNavigator.startActivitySafely(
                                                SelfInfoActivity.this,
                                                imageCaptureIntent,
                                                REQUEST_CAPTURE);
										break;
									}
									case 1: {
										// Gallery pick limited to image MIME types from external
										// storage; the chosen content URI arrives in the result
										// intent.
										Intent openPictureIntent = new Intent
                                                (Intent.ACTION_PICK, null);
										openPictureIntent.setDataAndType(
                                                MediaStore.Images.Media
                                                        .EXTERNAL_CONTENT_URI,
                                                "image/*");

										PageNavigator.startActivitySafely(
                                                SelfInfoActivity.this,
                                                openPictureIntent,
                                                REQUEST_PICK);
										break;
									}
									default:
										break;
								}
							}
						});
				builder.create().show();
				analyse("个人资料_头像_点击");
			}
		});

		// initViews must run before loadProfile, because profileListener writes into the editors
		// it looks up.
		initViews();
		// A logged-out user is sent to LoginActivity and this screen finishes, but the avatar and
		// profile loads below are still started.
		checkLogin();
		// Shows the cached avatar straight away, before the profile request returns.
		loadAvatar(null);
		loadProfile();
	}

	// Looks up the editors and their icons, puts all three fields into the idle state, and wires
	// the keyboard, clear and counter listeners.
	private void initViews() {
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
		inputMethodManager = (InputMethodManager) getSystemService(
                "input_method");
		introEdit = (EditText) findViewById(AppResources.IdRes.et_self_introduction);
		nickEdit = ((EditText) findViewById(AppResources.IdRes.et_self_nick));
		babyNameEdit = ((EditText) findViewById(AppResources.IdRes.et_self_baby_name));
		nickClearIcon = ((ImageView) findViewById(AppResources.IdRes.iv_self_nick));
		introClearIcon = ((ImageView) findViewById(AppResources.IdRes.iv_self_introduction));
		babyNameClearIcon = ((ImageView) findViewById(
                AppResources.IdRes.iv_self_baby_name));
		wordsCountView = ((TextView) findViewById(
                AppResources.IdRes.tv_words_number));
		setNickEditing(false);
		setIntroEditing(false);
		setBabyNameEditing(false);
		// The keyboard's Done action leaves edit mode and consumes the event; any other action
		// only logs analytics and returns false, so the editor's default handling runs.
		nickEdit.setOnEditorActionListener(new EditText
                .OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent
                    event) {
				boolean isDone = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					setNickEditing(false);
					isDone = true;
				} else {
					analyse("个人资料_昵称_点击");
				}
				return isDone;
			}
		});
		nickClearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Clears the text in place; the icon is clickable only while the field is in edit
				// mode.
				nickEdit.getEditableText().clear();
				analyse("个人资料_昵称_点击");
			}
		});
		introEdit.setOnEditorActionListener(new EditText
                .OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent
                    event) {
				boolean isDone = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					setIntroEditing(false);
					isDone = true;
				} else {
					analyse("个人资料_自我介绍_点击");
				}
				return isDone;
			}
		});
		babyNameEdit.setOnEditorActionListener(new EditText
                .OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent
                    event) {
				boolean isDone = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					setBabyNameEditing(false);
					isDone = true;
				} else {
					analyse("个人资料_宝宝小名_点击");
				}
				return isDone;
			}
		});
		introClearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				introEdit.getEditableText().clear();
				analyse("个人资料_自我介绍_点击");
			}
		});
		babyNameClearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				babyNameEdit.getEditableText().clear();
				analyse("个人资料_宝宝小名_点击");
			}
		});
		// Only afterTextChanged does any work: it shows how many of 64 characters remain, so 10
		// typed characters display "54".
		introEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int
                    count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				wordsCountView.setText(""+(64 - s.length()));
			}
		});
	}

	// With true it enables the field, swaps in the close icon, focuses the field and raises the
	// soft keyboard. With false it disables the field and turns the icon back into a non-clickable
	// arrow, without hiding the keyboard.
	private void setNickEditing(boolean edit) {
		if (edit) {
			nickEdit.setEnabled(true);
			nickClearIcon.setClickable(true);
			nickClearIcon.setEnabled(true);
			nickClearIcon.setImageResource(AppResources.DrawableIds
                    .member_mine_ic_close);
			nickEdit.requestFocus();
			inputMethodManager.showSoftInput(nickEdit, 2);
		} else {
			nickEdit.setEnabled(false);
			nickClearIcon.setImageResource(AppResources.DrawableIds
                    .ic_arrow_mid);
			nickClearIcon.setEnabled(false);
			nickClearIcon.setClickable(false);
		}
	}

	// Same toggling as setNickEditing, applied to the baby-name field.
	private void setBabyNameEditing(boolean edit) {
		if (edit) {
			babyNameEdit.setEnabled(true);
			babyNameClearIcon.setClickable(true);
			babyNameClearIcon.setEnabled(true);
			babyNameClearIcon.setImageResource(AppResources.DrawableIds
                    .member_mine_ic_close);
			babyNameEdit.requestFocus();
			inputMethodManager.showSoftInput(babyNameEdit, 2);
		} else {
			babyNameEdit.setEnabled(false);
			babyNameClearIcon.setImageResource(AppResources.DrawableIds
                    .ic_arrow_mid);
			babyNameClearIcon.setEnabled(false);
			babyNameClearIcon.setClickable(false);
		}
	}

	// On top of the nick-style toggle, edit mode top-aligns the row, makes the field multi-line,
	// shows the character counter and clears the hint. Leaving edit mode restores the centered
	// look and restores the not-filled hint only if the field is empty.
	private void setIntroEditing(boolean edit) {
		if (edit) {
			introLayout.setGravity(Gravity.TOP);
			introEdit.setEnabled(true);
			introClearIcon.setClickable(true);
			introClearIcon.setEnabled(true);
			introClearIcon.setImageResource(AppResources.DrawableIds
                    .member_mine_ic_close);
			introEdit.requestFocus();
			wordsCountView.setVisibility(View.VISIBLE);
			inputMethodManager.showSoftInput(introEdit, 2);
			introEdit.setSingleLine(false);
			introEdit.setHint("");
		} else {
			introLayout.setGravity(Gravity.CENTER_VERTICAL);
			introEdit.setEnabled(false);
			introClearIcon.setImageResource(AppResources.DrawableIds
                    .ic_arrow_mid);
			introClearIcon.setEnabled(false);
			introClearIcon.setClickable(false);
			wordsCountView.setVisibility(View.GONE);
			if (TextUtils.isEmpty(introEdit.getText().toString())) {
				introEdit.setHint("未填写");
			}
		}
	}

	// Returns whether the user is logged in; when not, it opens the login screen and finishes this
	// one.
	private boolean checkLogin() {
		boolean login = AccountManager.isLoggedIn();
		if (login) {
			AccountManager.notifyLoginChanged();
		} else {
			PageNavigator.startActivityWithAnim2(this, new Intent(this,
                    LoginActivity.class));
			finish();
		}
		return login;
	}

	// Done saves the form, or just finishes when buildProfileFromForm reports no change. The three
	// text rows enter edit mode, and every other view goes to handleItemClick.
	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == AppResources.IdRes.btn_done) {
			Profile newProfile = buildProfileFromForm();
			if (newProfile == null) {
				finish();
			} else {
				saveProfile(newProfile);
			}
            analyse("个人资料_保存_点击");
		} else if (v.getId() == AppResources.IdRes.ll_self_nick) {
			setNickEditing(true);
            analyse("个人资料_昵称_点击");
		} else if (v.getId() == AppResources.IdRes.ll_self_introduction) {
			setIntroEditing(true);
            analyse("个人资料_自我介绍_点击");
		} else if (v.getId() == AppResources.IdRes.ll_self_baby_name) {
			setBabyNameEditing(true);
            analyse("个人资料_宝宝小名_点击");
		} else {
			handleItemClick(v.getId());
		}
	}

	// Shows the gender dialog preselected with selectGender and writes the chosen label into
	// textView, which buildProfileFromForm later reads.
	private void showSexPicker(int selectGender, final TextView textView,
                               final boolean isBaby) {
		new GenderDialog(this, selectGender, isBaby).setListener(new GenderDialog.GenderListener() {
			@Override
			public void onGenderSelected(String gender) {
				textView.setText(gender);
				// For either picker, the date picker opens next if no baby birth date is shown
				// yet. The date picker's callback in turn opens the baby gender picker when that
				// label is empty, chaining the two until both are set.
				if (TextUtils.isEmpty(babyBirthView.getText())) {
					handleItemClick(AppResources.IdRes.ll_baby_birth);
				}
				if (isBaby) {
					analyse("宝宝性别_" + gender + "_点击");
				} else {
					analyse("性别_" + gender + "_点击");
				}
			}
		}).show();
	}

	// Opens the picker matching the tapped row; the current label text decides the preselected
	// value.
	private void handleItemClick(int item) {
		if (AppResources.IdRes.ll_self_sex == item) {
			// For the user's own gender, the male label maps to 1, female to 2, and an empty label
			// to 0.
			int genderInt = 0;
			if (TextUtils.equals(sexView.getText(), "男")) {
				genderInt = 1;
			} else if (TextUtils.equals(sexView.getText(), "女")) {
				genderInt = 2;
			}
			showSexPicker(genderInt, sexView, false);
			analyse("个人资料_性别_点击");
		} else if (AppResources.IdRes.ll_baby_sex == item) {
			// The value passed here is only the dialog's preselection. The code that gets saved is
			// derived from the resulting label in buildProfileFromForm.
			if (TextUtils.equals(babySexView.getText(), "王子")) {
				showSexPicker(1, babySexView, true);
			} else if (TextUtils.equals(babySexView.getText(), "公主")) {
				showSexPicker(0, babySexView, true);
			} else if (TextUtils.equals(babySexView.getText(), "孕育中")) {
				showSexPicker(2, babySexView, true);
			} else if (TextUtils.equals(babySexView.getText(), "备孕中")) {
				showSexPicker(3, babySexView, true);
			} else {
				showSexPicker(0, babySexView, true);
			}
			analyse("个人资料_宝宝性别_点击");
		} else if (AppResources.IdRes.ll_baby_birth == item) {

			// Created here when no profile has loaded yet, so the picker starts at today and the
			// listener below always has a calendar to set.
			Calendar calendar = this.babyBirthCalendar;
			if (calendar == null) {
				babyBirthCalendar = Calendar.getInstance();
				calendar = this.babyBirthCalendar;
			}

			int year = calendar.get(Calendar.YEAR);
			// Clamps only the initial year: a calendar at the epoch (birth date 0) opens the
			// picker at 2002 instead of around 1970, while month and day still come from the
			// calendar.
			if (year < 2002)
				year = 2002;
			DatePickerDialog datePickerDialog;

			// On devices DeviceInfo2 flags as Samsung on Lollipop, the dialog is wrapped in the
			// Holo light dialog theme; both branches install the same date listener.
			if (DeviceInfo2.isSamsungLollipop()) {
				datePickerDialog = new DatePickerDialog(
                        new ContextThemeWrapper(mContext,
                        android.R.style.Theme_Holo_Light_Dialog),
						new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker picker,
                                          int selectedYear, int
                                                  selectedMonth, int
                                                  selectedDay) {
						// Reads the date from the picker itself. The month is zero-based, so the
						// label adds 1 while Calendar.set takes it as is. The time is reset to
						// 00:00:00 but milliseconds keep their old value, which the division in
						// buildProfileFromForm drops.
						StringBuilder sBuilder = new StringBuilder();
						sBuilder.append(picker.getYear())
								.append("年").append
								(picker.getMonth() + 1)
								.append("月")
								.append(picker
                                        .getDayOfMonth()).append("日");
						babyBirthView.setText(sBuilder.toString());
						babyBirthCalendar.set(picker
                                .getYear(),
								picker.getMonth(),
                                picker.getDayOfMonth(),
                        0, 0, 0);
						if (TextUtils.isEmpty(babySexView.getText())) {
							handleItemClick(AppResources.IdRes.ll_baby_sex);
						}
					}
				}, year, calendar.get(Calendar.MONTH), calendar.get
                    (Calendar.DAY_OF_MONTH));
			} else {
				datePickerDialog = new DatePickerDialog(mContext, new
                        DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker picker,
                                          int selectedYear, int
                                                  selectedMonth, int
                                                  selectedDay) {
						StringBuilder sBuilder = new StringBuilder();
						sBuilder.append(picker.getYear())
								.append("年").append
								(picker.getMonth() + 1)
								.append("月")
								.append(picker
                                        .getDayOfMonth()).append("日");
						babyBirthView.setText(sBuilder.toString());
						babyBirthCalendar.set(picker
                                .getYear(),
								picker.getMonth(),
                                picker.getDayOfMonth(),
                        0, 0, 0);
						if (TextUtils.isEmpty(babySexView.getText())) {
							handleItemClick(AppResources.IdRes.ll_baby_sex);
						}
					}
				}, year, calendar.get(Calendar.MONTH), calendar.get
                    (Calendar.DAY_OF_MONTH));
			}

			datePickerDialog.setTitle("设定宝宝生日/预产期");
			datePickerDialog.show();
			analyse("个人资料_宝宝生日/预产期_点击");
		} else {

			// Generic dialog built from the dialog_profile layout; its buttons only dismiss it,
			// and for the nick and introduction ids the confirm button starts disabled.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LinearLayout root = (LinearLayout) LayoutInflater.from(this)
					.inflate(AppResources.LayoutRes.dialog_profile, null);
			builder.setView(root);

			builder.setNegativeButton("取消", new DialogInterface
                    .OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Do nothing here
				}
			});

			builder.setPositiveButton("确定", new DialogInterface
                    .OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Do nothing here
				}
			});
			// builder.show creates and shows the dialog, so its buttons exist when they are looked
			// up below.
			currentDialog = builder.show();
			if ((AppResources.IdRes.ll_self_nick == item) || (AppResources
                    .IdRes.ll_self_introduction == item)) {
				if (currentDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
					currentDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            .setEnabled(false);
				}
			}
			// Clearing the field on dismiss keeps currentDialog pointing only at a dialog still on
			// screen.
			currentDialog.setOnDismissListener(new DialogInterface
                    .OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					currentDialog = null;
				}
			});
		}
	}

	private void setTipsVisible(boolean boo) {
		tipsView.setVisibility(boo ? View.VISIBLE : View.GONE);
	}

	// Finishes any earlier fetch before replacing it, then dispatches the new one and invalidates
	// the menu.
	private void loadProfile() {
		if (profileRequest != null) {
			profileRequest.finish();
		}
		profileRequest = new GetUserProfileRequest();
		profileRequest.setRequestListener(profileListener);
		ApiBlockFilter.dispatch(profileRequest);
		invalidateMenu();
	}

	private void invalidateMenu() {
		invalidateOptionsMenu();
	}

	/**
	 * 通过 post 在主线程刷新头部 menu。
	 */
	protected void refreshMenuLater() {
		// sexView is only an attached view whose post queues the Runnable; it has no other role
		// here.
		sexView.post(new Runnable() {
			@Override
			public void run() {
				invalidateOptionsMenu();
			}
		});
	}

	// Every options item goes through the unsaved-change check. An unchanged form finishes and
	// lets the superclass handle the item; a changed one asks for confirmation and consumes the
	// event.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		Profile newProfile = buildProfileFromForm();
		if (newProfile == null) {
			finish();
			consumed = super.onOptionsItemSelected(item);
		} else {
			confirmSaveDialog(newProfile);
			consumed = true;
		}
		return consumed;
	}

	// Checks the baby date against the baby code, then sends the profile; when a check fails, only
	// a toast is shown and the screen stays open.
	private void saveProfile(Profile profile) {
		// Codes 1 and 2 are a born baby. A negative result from elapsedSince is treated as a
		// future birthday and rejected before any request is sent.
		if ((profile.mBabyGender == 1 || profile.mBabyGender == 2) && TimeUtils
                .elapsedSince(profile.mBirthDayOfBaby) < 0L) {
			ToastUtils.showToast("宝宝生日不能设置未来时间哦，请重新选择~");
			return;
		}
		if (profile.mBabyGender == 3) {
			// For code 3 (expecting), a nonzero due date beyond the threshold 30*24*3600 =
			// 2,592,000 (thirty days counted in seconds) is refused. The date, formatted as
			// yyyy-MM-dd from seconds times 1000, must then pass AppUtils.isWithinTwelveMonths.
			if (profile.mBirthDayOfBaby != 0 && TimeUtils.elapsedSince(profile.mBirthDayOfBaby) > 30 *
                    24 * 3600) {
				ToastUtils.showToast("预产期不能是过去时哦，请重新选择~");
				return;
			}
			if (!AppUtils.isWithinTwelveMonths(
					new SimpleDateFormat("yyyy-MM-dd").format(profile
                            .mBirthDayOfBaby * 1000))) {
					ToastUtils.showToast("预产期太远啦，请填写正确的日期");
					return;
			}
		}

		// A new request is built for every save, and its result reaches updateListener.
		profileUpdateRequest = new UpdUserProfileRequest();
		profileUpdateRequest.setRequestListener(updateListener);
		profileUpdateRequest.setProfile(profile);
		ApiBlockFilter.dispatch(profileUpdateRequest);
		invalidateMenu();
		// Kept so updateListener can copy the saved nickname into the cached account info.
		pendingProfile = profile;
	}

	// Asks whether to keep the edits: cancel discards them and finishes, confirm calls
	// saveProfile, which finishes only after a successful save. Tapping outside does not dismiss
	// it.
	private void confirmSaveDialog(final Profile newProfile) {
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
				saveProfile(newProfile);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	// Rebuilds a Profile from the visible views and returns null when it equals loadedProfile,
	// meaning nothing changed; callers treat null as "just finish".
	private Profile buildProfileFromForm() {
		Profile newProfile = new Profile();
		newProfile.mNick = nickEdit.getText().toString();
		// An empty gender label gives 0, and any non-empty label other than male counts as female
		// (2).
		if (TextUtils.isEmpty(sexView.getText())) {
			newProfile.mGender = 0;
		} else {
			if (TextUtils.equals("男", sexView.getText())) {
				newProfile.mGender = 1;
			} else {
				newProfile.mGender = 2;
			}
		}

		// 宝宝生日  秒为单位 1S=1000MS
		if (babyBirthCalendar == null) {
			newProfile.mBirthDayOfBaby = 0;
		} else {
			// Integer division drops the milliseconds; for example, 1,583,366,400,123 ms becomes
			// 1,583,366,400 s.
			newProfile.mBirthDayOfBaby = babyBirthCalendar.getTimeInMillis() /
                    1000;
		}

		// A view showing only its hint has empty text, so it gives 0; any non-empty label other
		// than prince, princess or trying maps to 3.
		if (TextUtils.isEmpty(babySexView.getText().toString().trim())) {
			newProfile.mBabyGender = 0;
		} else {
			if (TextUtils.equals("王子", babySexView.getText())) {
				newProfile.mBabyGender = 1;
			} else if (TextUtils.equals("公主", babySexView.getText())) {
				newProfile.mBabyGender = 2;
			} else if (TextUtils.equals("备孕中", babySexView.getText())) {
				newProfile.mBabyGender = 4;
			} else {
				newProfile.mBabyGender = 3;
			}
		}

		// Introduction and baby name are trimmed before the comparison; the nickname is taken
		// untrimmed.
		newProfile.mIntroduce = introEdit.getText().toString().trim();
		newProfile.mBabyName = babyNameEdit.getText().toString().trim();

		// Normalises values so that a null from the server and an empty field compare equal: when
		// both sides are empty, the loaded value is copied in. mBirthDay, which has no field on
		// this screen, is carried over as is.
		if (loadedProfile != null) {
			if (TextUtils.isEmpty(loadedProfile.mBabyName)) {
				// Rewrites an empty loaded baby name to "", which changes loadedProfile itself.
				loadedProfile.mBabyName = "";
			}
			newProfile.mBirthDay = loadedProfile.mBirthDay;

			if (TextUtils.isEmpty(newProfile.mIntroduce) && TextUtils.isEmpty(loadedProfile
					.mIntroduce)) {
				newProfile.mIntroduce = loadedProfile.mIntroduce;
			}
			if (TextUtils.isEmpty(newProfile.mNick) && TextUtils.isEmpty(loadedProfile
					.mNick)) {
				newProfile.mNick = loadedProfile.mNick;
			}
			if (TextUtils.isEmpty(newProfile.mBabyName) && TextUtils.isEmpty
                    (loadedProfile.mBabyName)) {
				newProfile.mBabyName = loadedProfile.mBabyName;
			}
		}
		// The comparison relies on Profile.equals.
		return newProfile.equals(loadedProfile) ? null : newProfile;
	}

	// Draws the avatar for url, or for the cached account avatar when url is empty, cropped to a
	// circle; nothing is drawn if no account info is cached.
	private void loadAvatar(String url) {
		MinebexUserInfo userInfo = AccountManager.getUserInfo();
		if (userInfo != null) {
			int residd;

			// The fallback image follows the account's baby code: 1 gives the boy image, 2 the
			// girl image, and anything else the mother image.
			switch (userInfo.mBabyGender) {
			case 1:
				residd = AppResources.DrawableIds.avatar_default_boy;
				break;
			case 2:
				residd = AppResources.DrawableIds.avatar_default_girl;
				break;
			default:
				residd = AppResources.DrawableIds.avatar_default_mother;
				break;
			}

			if (TextUtils.isEmpty(url)) {
				url = userInfo.mAvatar;
			}
			final int finalResdid = residd;
			// ImageSizeConfig.THUMB is appended to whatever URL or path is loaded.
			ImageLoader.with(this)
					.load(url + ImageSizeConfig.THUMB)
					.into(new ImageViewCallback() {
						@Override
						public void display(View view, String url, Object
                                bitmap) {
							// A missing or non-Bitmap result falls back to the default drawable,
							// so the icon always gets a circular image.
							if (bitmap == null || !(bitmap instanceof Bitmap)) {
								Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources
                                        (), finalResdid);
								Bitmap circleBitmap = DisplayUtils
                                        .toCircleBitmap(bmp);
								myIcon.setImageBitmap(circleBitmap);
							} else {
								Bitmap circleBitmap = DisplayUtils
                                        .toCircleBitmap(((Bitmap) bitmap));
								myIcon.setImageBitmap(circleBitmap);
							}
						}

						@Override
						public void displayUrl(View view, String url, String
                                loadingUrl) {
						}

						@Override
						public void clear(View view) {
						}

					}).start();
		}
	}

	// Hands the processed image to a lazily created ImageUploader that is reused across calls; its
	// success callback starts the avatar upload and records the path for avatarListener.
	private void cropAvatar(String imgPath) {
		if (photoChooser == null) {
			photoChooser = new ImageUploader(this);
			photoChooser.setCallback(new ImageUploader.ResultCallback() {

				@Override
				public void onSuccess(String originalPath, String path) {
					uploadAvatar(path);
					avatarPath = path;
				}

				@Override
				public void onError(String reason) {
					ToastUtils.showToast(reason);
				}
			});
		}
		photoChooser.uploadAvatar(imgPath, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases and drops the uploader; a later cropAvatar call would build a new one.
		if (photoChooser != null) {
			photoChooser.release();
			photoChooser = null;
		}
	}

	// Starts an upload only when no request exists or the previous one has finished; a call made
	// while one is in flight is ignored.
	private void uploadAvatar(String imgPath) {
		if (avatarRequest == null || avatarRequest.isFinished) {
			avatarRequest = new PostAvatarParamRequest();
			avatarRequest.setAvatar(imgPath);
			avatarRequest.setRequestListener(avatarListener);
			ApiBlockFilter.dispatch(avatarRequest);
		}
	}

	// On success it redraws the avatar from the new local path and shows a toast, or reloads from
	// account data when no path is known. A server-side failure shows its message, while onError
	// does nothing.
	private ApiCallback<CommonData> avatarListener = new ApiCallback<CommonData>() {

		@Override
		public void onComplete() {
		}

		@Override
		public void onSuccess(CommonData result) {
			if (result.success) {
				if (!TextUtils.isEmpty(avatarPath)) {
					loadAvatar(avatarPath);
					ToastUtils.showToast("上传头像成功");
				} else {
					loadAvatar(null);
				}
			} else {
				ToastUtils.showToast(result.message);
			}
		}

		@Override
		public void onError(Exception e) {
		}
	};

	private final int requestCodeFlag = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
		// The camera or gallery result goes to PhotoProcessingActivity with request code 3, and
		// that result carries "avatar_path" into cropAvatar.
		super.onActivityResult(requestCode, resultCode, data);
		// A non-OK result from any of the three steps is ignored.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case REQUEST_PICK: {
				// A missing URI is only reported to the analytics agent, noting whether the intent
				// itself was null.
				if (data == null || data.getData() == null) {
					MobclickAgent.onEvent(SelfInfoActivity.this,
                            "kPickPicFailed", data == null ? "data == null" :
                            "data != null");
				} else {
					Intent intent = new Intent(this, PhotoProcessingActivity
                            .class);
					// The gallery branch sends bitmapType 0 with the URI as bitmapUrl; the camera
					// branch sends 1 with no URL, since the photo was written to the file named in
					// the camera intent.
					intent.putExtra("bitmapUrl", data.getData().toString());
					intent.putExtra("bitmapType", 0);
					startActivityForResult(intent, 3);
				}
				break;
			}
			case REQUEST_CAPTURE: {
				Intent intent = new Intent(this, PhotoProcessingActivity
                        .class);
				intent.putExtra("bitmapType", 1);
				startActivityForResult(intent, 3);
				break;
			}
			case 3: {
				// This local variable shadows the avatarPath field, which the uploader callback
				// sets later.
				String avatarPath = data.getStringExtra("avatar_path");
				cropAvatar(avatarPath);
				break;
			}
			default:

		}
	}
}
