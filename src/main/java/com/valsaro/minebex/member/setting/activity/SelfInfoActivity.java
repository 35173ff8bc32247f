/*
 * Shows and edits the signed-in user's profile: nickname, gender, introduction, growth grade and
 * avatar. onCreate wires the views, checks the session, draws the avatar from cached user info and
 * fetches the profile; profileListener fills the fields, stores the result as the baseline and
 * sets editing, which saveProfile needs before it will look for changes. Leaving or saving runs
 * copyAndExtractChanges, then submitProfile, then saveListener, which writes savedProfile into the
 * cached user info and finishes with RESULT_OK. Picking a gender submits at once, and the clear
 * button sends a delete action handled by clearListener. An avatar goes from the camera or gallery
 * to a processing screen (request 3), then to ImageUploader, postAvatar and avatarUploadListener.
 */
package com.valsaro.minebex.member.setting.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBSimpleListDialog;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.KeyboardVisibilityHelper;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.member.setting.model.Profile;
import com.valsaro.minebex.member.setting.request.GetUserProfileRequest;
import com.valsaro.minebex.member.setting.request.UpdUserProfileRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.PostAvatarParamRequest;
import com.valsaro.minebex.module.privacysecurity.PrivacySecurity;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.EmptyView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The page is reachable under three router paths, and the route is marked as needing login;
 * onCreate still checks the session itself and sends the user to the login route when none exists.
 */
@PageTrack
@Router(bundleName = "Member", value = {"bb/user/member_data_info", "baby_info", "member_data_info"}, login = true)
public class SelfInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener,HBTopbar
        .OnTopbarClickListener{
    // Created on the first processed photo and reused for later uploads; onDestroy clears its
    // context and drops it.
    private ImageUploader imagePicker;
    // Stays false until a profile loads successfully; while false, saveProfile finds no changes
    // and just closes the page.
    boolean editing = false;
    // The most recent avatar post; postAvatar only replaces it when it is null or already
    // finished, so a second upload during a pending post is not sent.
    PostAvatarParamRequest avatarRequest;
    HBTopbar topBar;
    // Last profile returned by the server, used as the baseline that copyAndExtractChanges
    // compares the edited fields against.
    Profile profile;
    EmptyView emptyView;
    int mode = 0;
    private LinearLayout introLayout;
    private LinearLayout gradeLayout;
    private TextView gradeText;
    TextView sexText;
    EditText nickEdit;
    // 简介
    EditText introEdit;
    // 简介字数
    TextView wordsNumberText;
    // 昵称编辑删除键
    private ImageView nickClearIcon;
    // 简介编辑删除键
    private ImageView introClearIcon;
    // 头像路径
    String avatarPath;
    // The profile most recently handed to submitProfile; saveListener copies its fields into the
    // cached user info once the server accepts the save.
    private Profile savedProfile;
    // Request codes for the two photo sources; the photo processing screen is started with request
    // code 3 and handled by the same onActivityResult switch.
    private final int requestCameraCode = 1001, requestAlbumCode = 1002;
    private GetUserProfileRequest getProfileRequest;
    // Each submit creates a fresh update request; the clear request is finished before it is
    // replaced and again in onDestroy if still pending.
    private UpdUserProfileRequest updateProfileRequest, clearProfileRequest;
    private Button cleanAllButton;
    private CircleImageView avatarView;
    private InputMethodManager inputMethodManager;

    private RequestListener<Profile> profileListener = new RequestListener<Profile>() {
        // Runs after success or error, so the menu is refreshed and the loading dialog dismissed
        // in both cases.
        @Override
        public void onComplete() {
            refreshOptionsMenu();
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(Profile result) {
            if (result != null) {
                if (result.mSuccess) {
                    // The server sends mClearData as a string, and only the exact text "true"
                    // shows the clear-all button; any other value, null included, hides it.
                    if (TextUtils.equals(result.mClearData, "true")) {
                        cleanAllButton.setVisibility(View.VISIBLE);
                    } else {
                        cleanAllButton.setVisibility(View.GONE);
                    }

                    // Storing the result and setting editing here is what lets later saves detect
                    // changes; fields set while the edit boxes are disabled are not cut by the
                    // length watchers.
                    profile = result;
                    editing = true;
                    nickEdit.setText(profile.mNick);
                    sexText.setText(profile.getUserSex(SelfInfoActivity.this));
                    introEdit.setText(profile.mIntroduce);
                    //判断成长等级信息是否需要展示
                    if (profile.mShowUserGrade) {
                        gradeLayout.setVisibility(View.VISIBLE);
                        if (profile.mGradeDataVO != null) {
                            String userGrade = profile.mGradeDataVO.mUserGrade;

                            // Both a missing grade object and an empty grade string fall back to
                            // the same prompt text, so the row is never left blank while visible.
                            if (TextUtils.isEmpty(userGrade)) {
                                gradeText.setText("点击查看成长值");
                            } else {
                                gradeText.setText("用户等级: " + userGrade);

                            }
                        } else {
                            gradeText.setText("点击查看成长值");

                        }

                    } else {
                        gradeLayout.setVisibility(View.GONE);

                    }
                } else {
                    // A response that arrives but reports failure keeps the page as it is and only
                    // shows the server's message.
                    ToastUtils.showShortToast(result.mMessage);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    private RequestListener<CommonData> saveListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {
            refreshOptionsMenu();
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData result) {
            // On success the page closes, so the cached user info must be updated from
            // savedProfile here; the edited views are not read again.
            if (result.success) {

                // 使用当前保存前的数据更新本地的缓存
                Profile profile = savedProfile;
                MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
                if (userInfo != null) {
                    // Profile keeps the baby birthday in mBirthDayOfBaby, while the cached user
                    // info names it mBabyBirthday.
                    userInfo.mNick = profile.mNick;
                    userInfo.mGender = profile.mGender;
                    userInfo.mBirthDay = profile.mBirthDay;
                    userInfo.mBabyName = profile.mBabyName;
                    userInfo.mBabyGender = profile.mBabyGender;
                    userInfo.mBabyBirthday = profile.mBirthDayOfBaby;
                    userInfo.mIntroduce = profile.mIntroduce;
                    UserSessionManager.saveUserInfo(userInfo);
                }

                // The session is refreshed, and the original intent is returned with RESULT_OK so
                // the opening screen can tell that the profile changed.
                UserSessionManager.login();
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                ToastUtils.showShortToast("保存成功");
                IntentHelper.finishActivityAnimToRight(SelfInfoActivity.this);
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the helper toolbar; this layout supplies its own HBTopbar, whose clicks reach
        // onTopbarClick.
        useToolBarHelper(false);
        setContentView(R.layout.member_activity_self_info);
        topBar = findViewById(R.id.top_bar);
        topBar.setOnClickListener((HBTopbar.OnTopbarClickListener) this);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        // 点击昵称条目
        findViewById(R.id.ll_self_nick).setOnClickListener(this);
        // 点击性别条目
        findViewById(R.id.ll_self_sex).setOnClickListener(this);
        // 点击简介条目
        introLayout = (LinearLayout) findViewById(R.id.ll_self_introduction);
        introLayout.setOnClickListener(this);
        // 会员等级
        gradeText = (TextView) findViewById(R.id.tv_member_grade);
        gradeLayout = (LinearLayout) findViewById(R.id.ll_member_grade);
        gradeLayout.setOnClickListener(this);

        sexText = (TextView) findViewById(R.id.tv_self_sex);
        // 用户头像
        avatarView = (CircleImageView) findViewById(R.id.my_page_header_user_icon);
        avatarView.setOnClickListener(this);
        // Shows the loading state of the empty view until the profile request returns.
        emptyView.resetAsFetching();
        cleanAllButton = (Button) findViewById(R.id.btn_clean_all);
        cleanAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending clear request is finished before a new one is made, so only the newest
                // delete action can report back through clearListener.
                showLoadingDialog();
                if (clearProfileRequest != null) {
                    clearProfileRequest.finish();
                }
                clearProfileRequest = new UpdUserProfileRequest();
                clearProfileRequest.mEntityParams.put("action", "delete");
                clearProfileRequest.setRequestListener(clearListener);
                RequestSender.send(clearProfileRequest);
            }
        });

        // Attaches an analytics event name and a view tag to the clear button so its clicks are
        // reported.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("e_name", "个人资料_一键清空按钮_点击");
        ViewBindHelper.appendData(cleanAllButton, paramMap);
        ViewBindHelper.setViewTag(cleanAllButton, "一键清空按钮");

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        introEdit = (EditText) findViewById(R.id.et_self_introduction);

        nickEdit = (EditText) findViewById(R.id.et_self_nick);

        nickClearIcon = (ImageView) findViewById(R.id.iv_self_nick);
        introClearIcon = (ImageView) findViewById(R.id.iv_self_introduction);
        // 简介
        wordsNumberText = (TextView) findViewById(R.id.tv_words_number);
        // Both fields start read-only; tapping a row enables editing through onClick.
        setNickEditMode(false);
        setIntroEditMode(false);
        nickEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done ends editing and consumes the event; any other editor action is only logged
                // and passed on.
                if (actionId == EditorInfo.IME_ACTION_DONE) {// 软键盘Done被点击
                    setNickEditMode(false);
                    return true;
                }
                analyse("个人资料_昵称_点击");
                return false;
            }
        });

        nickClearIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 清空编辑框
                nickEdit.getEditableText().clear();
                analyse("个人资料_昵称_点击");
            }
        });

        introEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {// 软键盘Done被点击
                    setIntroEditMode(false);
                    return true;
                }
                analyse("个人资料_自我介绍_点击");
                return false;
            }
        });

        introClearIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 清空编辑框
                introEdit.getEditableText().clear();
                analyse("个人资料_自我介绍_点击");
            }
        });
        nickEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only user edits are cut, because the field is disabled while the profile fills
                // it; for example, pasting 16 characters keeps the first 14 and shows the toast.
                if (nickEdit.isEnabled() && s.length() > 14) {
                    s.delete(14, s.length());
                    ToastUtils.showShortToast("请输入2-14个字");
                }
            }
        });

        introEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The introduction field uses the same 14-character cut and the same toast text as
                // the nickname field.
                if (introEdit.isEnabled() && s.length() > 14) {
                    s.delete(14, s.length());
                    ToastUtils.showShortToast("请输入2-14个字");
                }
            }
        });

        //查看陌生人隐私保护开关，是否需要隐藏个人简介选项
        PrivacySecurity privacySecurity = ConfigManager.getInstance().getPrivacySecurity();
        // The introduction row is shown only when the privacy config exists and does not ask to
        // hide self info; a missing config hides it as well.
        if (privacySecurity != null) {
            if (!privacySecurity.isNeedHideSelfInfo()) {
                introLayout.setVisibility(View.VISIBLE);

            } else {
                introLayout.setVisibility(View.GONE);
            }
        } else {
            introLayout.setVisibility(View.GONE);
        }

        // A session with empty cached user info triggers login() to refresh it; with no session
        // the login route opens and finish() is called, but the loads below still run for this
        // call.
        if (UserSessionManager.hasSession()) {
            if (UserSessionManager.getUserInfo().isEmpty()) {
                UserSessionManager.login();
            }
        } else {
            HBRouter.open(this, "minebex://bb/user/login");
            finish();
        }

        // Null means the cached user info's avatar URL is used.
        loadAvatar(null);

        loadProfile();
    }

    // Switches the nickname row between read-only display, right-aligned with an arrow, and
    // editing, left-aligned with a working clear icon.
    private void setNickEditMode(boolean isEdit) {
        if (isEdit) {
            nickEdit.setEnabled(true);
            nickEdit.setGravity(Gravity.LEFT);// 设置Gravity,让EditText居左
            nickClearIcon.setClickable(true);
            nickClearIcon.setEnabled(true);
            nickClearIcon.setImageResource(R.drawable.member_mine_ic_close);// 设置显示删除图标

            // Focus must be on the field before showSoftInput, or the keyboard has no target.
            nickEdit.requestFocus();// 获取焦点
            // 显示软键盘
            inputMethodManager.showSoftInput(nickEdit, InputMethodManager.SHOW_FORCED);
        } else {
            nickEdit.setEnabled(false);
            nickEdit.setGravity(Gravity.RIGHT);
            nickClearIcon.setImageResource(R.drawable.ic_arrow_mid);// 设置不显示删除图标
            nickClearIcon.setEnabled(false);
            nickClearIcon.setClickable(false);
        }
    }

    // Edit mode turns the introduction into a 100dp multi-line box with a visible counter and
    // scrolls the page down; leaving it restores a single right-aligned line.
    private void setIntroEditMode(boolean isEdit) {
        if (isEdit) {
            introLayout.setGravity(Gravity.TOP);
            introEdit.setEnabled(true);
            introClearIcon.setClickable(true);
            introClearIcon.setEnabled(true);
            introClearIcon.setImageResource(R.drawable.member_mine_ic_close);// 设置显示删除图标
            introEdit.requestFocus();
            wordsNumberText.setVisibility(View.VISIBLE);
            // 显示软键盘
            inputMethodManager.showSoftInput(introEdit, InputMethodManager.SHOW_FORCED);
            // 滑动至最底部
            ((ScrollView) findViewById(R.id.scrollview)).fullScroll(View.FOCUS_DOWN);
            introEdit.setSingleLine(false);// 设置EditText为多行显示
            introEdit.setHint("");
            introEdit.setGravity(Gravity.LEFT);// 设置Gravity,让EditText居左
            // Width 0 with weight 1 lets the box fill whatever width the row leaves; the 12dp left
            // margin is kept in both modes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, AppUtils3.dpToPx(this, 100));
            lp.weight = 1;
            lp.leftMargin = AppUtils3.dpToPx(this, 12);
            introEdit.setLayoutParams(lp);
        } else {
            introLayout.setGravity(Gravity.CENTER_VERTICAL);
            introEdit.setEnabled(false);
            introClearIcon.setImageResource(R.drawable.ic_arrow_mid);// 设置不显示删除图标
            introClearIcon.setEnabled(false);
            introClearIcon.setClickable(false);
            wordsNumberText.setVisibility(View.GONE);
            // The "未填写" hint is set only when the text is empty; entering edit mode clears the
            // hint.
            if (TextUtils.isEmpty(introEdit.getText().toString())) {
                introEdit.setHint("未填写");
            }
            introEdit.setSingleLine(true);
            introEdit.setGravity(Gravity.RIGHT);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            lp.leftMargin = AppUtils3.dpToPx(this, 12);
            introEdit.setLayoutParams(lp);
        }
    }

    // The first three branches are chained with else and the grade branch returns; the avatar and
    // gender cases then test the same id again and each return after opening a dialog.
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_self_nick) {
            setNickEditMode(true);
            analyse("个人资料_昵称_点击");
        } else if (v.getId() == R.id.ll_self_introduction) {
            setIntroEditMode(true);
            analyse("个人资料_自我介绍_点击");
        } else if (v.getId() == R.id.ll_member_grade) {
            // The grade page URL comes from config; a fixed fallback is used when the config value
            // is empty.
            Intent intent = MemberRouterIntents.webviewIntent((Context) this);
            if (!TextUtils.isEmpty(ConfigManager.getInstance().getGradePageUrl())) {
                intent.putExtra("url", ConfigManager.getInstance().getGradePageUrl());
            } else {
                intent.putExtra("url", "http://t.shop.example/djqy");
            }
            PageNavigator.startActivityWithAnim2(this, intent);
            return;
        }
        int i2 = v.getId();

        if (R.id.my_page_header_user_icon == i2) {
            // 记录状态栏高度
            Rect rect = new Rect();
            Window window = getWindow();
            // The top of the window's visible frame is stored under "status_height" in preferences
            // before the photo flow starts.
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            PreferenceUtils.putInt(this, "status_height", rect.top);
            new HBSimpleListDialog.Builder(this).setTitle("设置头像").setCancelText("取消").setItems("拍照", "相册").setOnItemSelectedListener(new HBSimpleListDialog.OnItemSelectedListener()
                {
                @Override
                public void onItemSelected(Dialog dialog, int position, String item) {
                    // Item 0 starts the camera; item 1 opens the gallery with ACTION_PICK limited
                    // to images.
                    if (position == 0) {
                        launchCamera();
                    } else if (position == 1) {
                        // 从相册中选取照片
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        IntentHelper.startActivityForResult(SelfInfoActivity.this, intent, requestAlbumCode);
                    }
                }
                }).show();
            analyse("个人资料_头像_点击");
            return;
        }

        if (R.id.ll_self_sex == i2) {
            // The preset index is the position of the current gender text in the array, or -1 when
            // no item matches.
            final List<String> sexList = Arrays.asList(getResources().getStringArray(R.array.member_self_sex));
            // 性别选择
            new HBSimpleListDialog.Builder(this).setTitle("选择性别").setItemList(sexList).setSelection(sexList.indexOf(sexText.getText().toString()), new HBSimpleListDialog.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(Dialog dialog, int position, String item) {
                        // Only the gender is sent, as position + 1 (the second item sends 2);
                        // mNick stays null, so submitProfile skips the nickname length check, and
                        // the same saveListener handles the result.
                        Profile profile = new Profile();
                        profile.mGender = (position + 1);
                        submitProfile(profile);
                        sexText.setText(sexList.get(position));
                    }
                }).show();
            analyse("个人资料_性别_点击");
            return;
        }
    }

    // The camera writes into the fixed file avatar.jpg under Consts.cameraDir through a
    // FileProvider URI. Its result carries no image URI, so the processing step has to find the
    // photo there.
    final void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File avatarFile = new File(Consts.cameraDir, "avatar.jpg");
        // The camera cannot write into a missing folder, so the parent directory is created first.
        avatarFile.getParentFile().mkdirs();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getUriForFile(this, avatarFile));
        IntentHelper.startActivityForResult(this, intent, requestCameraCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Permission results for the camera are handed to PermissionHelper with this activity and
        // the request code.
        PermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

    // Finishes any pending profile fetch before starting a new one, so only the latest response
    // reaches profileListener.
    final void loadProfile() {
        if (getProfileRequest != null) {
            getProfileRequest.finish();
        }
        getProfileRequest = new GetUserProfileRequest();
        // The fetch carries this page's router path as routerOverride.
        getProfileRequest.routerOverride = "bb/user/member_data_info";
        getProfileRequest.setRequestListener(profileListener);
        RequestSender.send(getProfileRequest);
        invalidateOptionsMenu();
    }

    // Posting through the view's queue runs the menu refresh on the UI thread after the current
    // callback returns.
    protected final void refreshOptionsMenu() {
        sexText.post(new Runnable() {

            @Override
            public void run() {
                SelfInfoActivity.this.invalidateOptionsMenu();
            }
        });
    }

    // Hides the keyboard, then works out the changes; with nothing loaded or nothing changed the
    // page closes without asking.
    private void saveProfile(boolean confirm) {
        KeyboardVisibilityHelper.hideKeyboard(this);
        final Profile changedProfile = editing && profile != null ? copyAndExtractChanges(profile) : null;

        if (changedProfile == null) {
            IntentHelper.finishActivityAnimToRight(SelfInfoActivity.this);
            return;
        }

        // With confirm the user chooses between discarding (close) and saving (submit); outside
        // taps cannot dismiss this dialog, so one of the two buttons must be chosen.
        if (confirm) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("保存更改");
            builder.setMessage("您的个人资料有改动，是否需要保存？");
            builder.setNegativeButton("放弃保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IntentHelper.finishActivityAnimToRight(SelfInfoActivity.this);
                }
            });

            builder.setPositiveButton("立即保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submitProfile(changedProfile);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            submitProfile(changedProfile);
        }
    }

    // Builds a new Profile from the views and returns it only if the nickname, introduction or
    // gender differs from the loaded baseline; otherwise it returns null.
    private Profile copyAndExtractChanges(Profile profile) {
        Profile modifiedProfile = new Profile();
        modifiedProfile.mNick = nickEdit.getText().toString().trim();
        // Gender is read back from the displayed text: "男" is 1, "女" is 2, and any other text is
        // 0.
        if (TextUtils.equals("男", sexText.getText())) {
            modifiedProfile.mGender = 1;
        } else if (TextUtils.equals("女", sexText.getText())) {
            modifiedProfile.mGender = 2;
        } else {
            modifiedProfile.mGender = 0;
        }
        modifiedProfile.mIntroduce = introEdit.getText().toString().trim();
        boolean hasChanged = false;
        // Texts are trimmed before comparing, so a baseline "Ann" and an edited "Ann " count as
        // equal and, with the other fields equal, no save happens.
        if (!isSameText(modifiedProfile.mNick, profile.mNick)) {
            hasChanged = true;
        } else if (!isSameText(modifiedProfile.mIntroduce, profile.mIntroduce)) {
            hasChanged = true;
        } else if (modifiedProfile.mGender != profile.mGender) {
            hasChanged = true;
        }

        if (hasChanged) {
            // 未修改的
            modifiedProfile.mBirthDay = profile.mBirthDay;
            modifiedProfile.mBabyGender = profile.mBabyGender;
            modifiedProfile.mBabyName = profile.mBabyName;
            modifiedProfile.mBirthDayOfBaby = profile.mBirthDayOfBaby;
            return modifiedProfile;
        } else {
            return null;
        }
    }

    // The superclass is never called; the page closes only through saveProfile, either directly,
    // from the discard button or after a successful save.
    @Override
    public void onBackPressed() {
        saveProfile(true);
    }

    @Override
    public void onTopbarClick(View view) {
        // View id 2 goes through the confirmation dialog; view id 5 saves without asking and logs
        // the save click.
        switch (view.getId()) {
            case 2:
                saveProfile(true);
                break;
            case 5:
                saveProfile(false);
                analyse("个人资料_保存_点击");
                break;
        }
    }

    private RequestListener<CommonData> clearListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData result) {
            // A null response is reported as a server format error and the page stays open.
            if (result == null) {
                ToastUtils.showShortToast("服务端返回错误格式");
                return;
            }
            // After a successful clear the session is refreshed and RESULT_OK is returned, the
            // same way as after a save.
            if (result.success) {
                UserSessionManager.login();
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                ToastUtils.showShortToast("一键清空成功");
                IntentHelper.finishActivityAnimToRight(SelfInfoActivity.this);
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            // onError also dismisses the loading dialog; dismissing twice alongside onComplete is
            // expected by this listener.
            dismissLoadingDialog();
            handleException(e);
        }
    };

    private void submitProfile(Profile profile) {
        // 昵称长度为2-14个字
        if (profile.mNick != null) {
            if (profile.mNick.length() < 2) {
                ToastUtils.showShortToast("昵称过短，不少于2个字");
                return;
            } else if (profile.mNick.length() > 14) {
                ToastUtils.showShortToast("昵称为2-14个字");
                return;
            }
        }
        updateProfileRequest = new UpdUserProfileRequest();
        updateProfileRequest.setRequestListener(saveListener);

        // fillFrom copies the profile's fields into the request before it is sent.
        updateProfileRequest.fillFrom(profile);
        RequestSender.send(updateProfileRequest);
        // 刷新菜单
        invalidateOptionsMenu();
        showLoadingDialog();
        // Recorded so saveListener can copy exactly what was sent into the cached user info.
        savedProfile = profile;
    }

    // Null and empty strings count as the same text, so a missing server value against a cleared
    // field is not a change; other values must match exactly.
    private static boolean isSameText(String s1, String s2) {
        if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {
            return true;
        }
        return TextUtils.equals(s1, s2);
    }

    // The URL argument takes priority over the cached avatar; the placeholder is the girl image
    // when the cached mBabyGender is 2 and the boy image otherwise.
    private void loadAvatar(String avatarUrl) {
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        if (userInfo == null) {
            return;
        }
        int defaultRes = R.drawable.member_mine_avatar_boy;
        // Returns early with no cached user info, leaving the avatar view unchanged.
        if (userInfo.mBabyGender == 2) {
            defaultRes = R.drawable.member_mine_avatar_girl;
        }

        String remoteAvatarUrl;
        if (TextUtils.isEmpty(avatarUrl)) {
            remoteAvatarUrl = userInfo.mAvatar;
        } else {
            remoteAvatarUrl = avatarUrl;
        }
        ImageRequest request = ImageLoader.with(this).load(remoteAvatarUrl);
        request.cacheMode = 2;
        request.placeholderResId = defaultRes;
        request.into(avatarView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the uploader's context keeps it from holding this destroyed activity.
        if (imagePicker != null) {
            imagePicker.context = null;
            imagePicker = null;
        }
        // Only unfinished requests are finished here; the update and avatar requests are left as
        // they are.
        if (getProfileRequest != null && !getProfileRequest.isFinished) {
            getProfileRequest.finish();
            getProfileRequest = null;
        }
        if (clearProfileRequest != null && !clearProfileRequest.isFinished) {
            clearProfileRequest.finish();
            clearProfileRequest = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCameraCode: // 拍照
                    // The camera result carries no image URI, so the processing screen gets only
                    // bitmapType 1 and reads the fixed camera file.
                    Intent intent = MemberRouterIntents.photoProcessingIntent(this);
                    intent.putExtra("bitmapType", 1);
                    startActivityForResult(intent, 3);
                    break;
                case requestAlbumCode:
                    Intent intent2 = MemberRouterIntents.photoProcessingIntent(this);
                    // A gallery pick passes its content URI as a string with bitmapType 0.
                    intent2.putExtra("bitmapUrl", data.getData().toString());
                    intent2.putExtra("bitmapType", 0);
                    startActivityForResult(intent2, 3);
                    break;
                case 3:
                    // The processing screen returns the local path of the finished image, which is
                    // uploaded next.
                    String avatar_path = data.getStringExtra("avatar_path");
                    if (imagePicker == null) {
                        imagePicker = new ImageUploader<>(this);
                        imagePicker.setCallback(new ImageUploader.ResultCallback() {

                            @Override
                            public void onSuccess(String bucketName, String filepath) {
                                // The uploaded path is stored before posting so the avatar
                                // listener can show it and cache it once the server accepts it.
                                avatarPath = filepath;
                                postAvatar(filepath);
                            }

                            @Override
                            public void onError(String msg) {
                            }
                        });
                    }
                    imagePicker.uploadAvatar(avatar_path, false);
                    break;
                default:
                    break;
            }
        }
    }

    // 上一次提交未完成时不重复提交
    private void postAvatar(String avatar) {
        if (avatarRequest == null || avatarRequest.isFinished) {
            avatarRequest = new PostAvatarParamRequest();
            avatarRequest.setAvatar(avatar);
            avatarRequest.setRequestListener(avatarUploadListener);
            RequestSender.send(avatarRequest);
        }
    }

    private final int defaultCode = 1;
    // On success with a stored path, the avatar is redrawn from that path and written into the
    // cached user info; with no path it is redrawn from the cached URL.
    RequestListener<CommonData> avatarUploadListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                if (!TextUtils.isEmpty(avatarPath)) {
                    loadAvatar(avatarPath);
                    ToastUtils.showShortToast("上传头像成功");
                    MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
                    userInfo.mAvatar = avatarPath;
                    UserSessionManager.saveUserInfo(userInfo);
                } else {
                    loadAvatar(null);
                }
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };
}
