/*
 * Edits the user's pregnancy status and baby profiles: one first-baby form (status radio group,
 * nickname, birthday or due date) plus a list of extra BabyProfileView rows. onCreate wires the
 * separate listener classes and sends the presenter's GetBabyProfileRequest; onProfilesLoaded
 * fills the form, with loadingProfiles holding back list updates meanwhile. Leaving goes through
 * handleExit, which compares current and loaded profiles and either exits, asks in a dialog or
 * calls saveProfiles. saveProfiles sends an add/update/delete list as JSON, and onUserInfoLoaded
 * closes the screen when given a success response.
 */
package com.valsaro.minebex.member.setting.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.baby.model.BabyProfile;
import com.valsaro.minebex.baby.model.BabyProfileList;
import com.valsaro.minebex.baby.request.GetBabyProfileRequest;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.KeyboardVisibilityHelper;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.setting.profile.BabyProfileCallback;
import com.valsaro.minebex.member.setting.profile.BabyProfilePresenter;
import com.valsaro.minebex.member.setting.request.UpdateBabyProfileRequest;
import com.valsaro.minebex.member.setting.views.BabyProfileView;
import com.valsaro.minebex.member.setting.views.ConfirmEditText;
import com.valsaro.minebex.member.setting.views.DatePickerPopupWindow;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@PageTrack
@Router(bundleName = "Member", value = {"bb/user/baby_profile"}, login = true)
public class BabyProfileActivity extends BaseSwipeBackActivity implements View.OnClickListener, BabyProfileCallback {

    // Shown only when no profiles were loaded; hidden as soon as a status is chosen.
    View tipsView;
    private View firstBabyLayout;
    // Rows switched by the status radio group: name and birthday for prince or princess, due date
    // for pregnant.
    View firstBabyNameLayout, birthdayLayout, preperiodLayout;
    private TextView birthdayText, preperiodText;
    private DatePickerPopupWindow birthdayPicker;
    private RadioGroup genderGroup;
    private RadioButton princeButton;
    private RadioButton princessButton;
    private RadioButton pregnantButton;
    private RadioButton prepareButton;
    private Button cleanAllButton;
    private LinearLayout newBabysLayout;
    private ConfirmEditText firstBabyNameEdit;
    private HBTopbar topBar;
    private ScrollView scrollView;
    private EmptyView emptyView;
    BabyProfilePresenter presenter;
    // Last picked birthday, in the seconds value the picker listener passes; 0 means none picked.
    // Kept apart from babyProfile.birthday so switching status can restore it.
    long birthdayMillis;
    // Same as birthdayMillis, for the due date.
    long preperiodMillis;
    // Set by the clear-all button; makes handleExit treat the form as changed and makes the next
    // save send the first baby as a delete, after which it is reset.
    boolean deleteAll;
    private KeyboardVisibilityHelper keyboardHelper;
    // Working first-baby profile written by the listeners; onProfilesLoaded replaces it with
    // profile.clone() of the loaded first-baby entry.
    BabyProfile babyProfile;
    // True only while onProfilesLoaded fills the form, so the setters and the radio listener it
    // triggers do not add or remove extra rows mid-load.
    private boolean loadingProfiles = false;

    // Let the separate listener classes reach the private setters
    static void applyBirthday(BabyProfileActivity activity, long time) {
        activity.setBirthday(time);
    }

    static void applyTipsVisible(BabyProfileActivity activity, boolean show) {
        activity.setTipsVisible(show);
    }

    static void applyPreperiod(BabyProfileActivity activity, long time) {
        activity.setPreperiod(time);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.member_baby_profile);
        emptyView = findViewById(R.id.empty_view);
        scrollView = findViewById(R.id.scrollview);
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        // Scroll view height is the screen height less 96 dp; e.g. a 1920 px screen at 3x density
        // gives 1920 − 288 = 1632 px.
        layoutParams.height = DeviceInfo2.getScreenHeight(this) - DeviceInfo2.dipToPx(this, 96.0F);
        scrollView.setLayoutParams(layoutParams);

        tipsView = findViewById(R.id.tv_tips);
        firstBabyLayout = findViewById(R.id.ll_first_baby);
        firstBabyNameLayout = findViewById(R.id.rl_firstbaby_name);
        birthdayLayout = findViewById(R.id.rl_firstbaby_birthday);
        preperiodLayout = findViewById(R.id.rl_firstbaby_preperiod);
        firstBabyNameEdit = (ConfirmEditText) findViewById(R.id.et_firstbaby_name);
        birthdayText = (TextView) findViewById(R.id.tv_firstbaby_birthday_choose);
        birthdayText.setOnClickListener(this);
        preperiodText = (TextView) findViewById(R.id.tv_firstbaby_preperiod_choose);
        preperiodText.setOnClickListener(this);
        // $1 keeps babyProfile.nick in step with the text; $7 logs focus gains.
        firstBabyNameEdit.setTextWatcher(new BabyProfileActivity$1(this));
        firstBabyNameEdit.setOnStatusChangeListener(new BabyProfileActivity$7(this));

        newBabysLayout = (LinearLayout) findViewById(R.id.ll_new_babys);

        genderGroup = (RadioGroup) findViewById(R.id.rg_status);
        princeButton = (RadioButton) findViewById(R.id.rb_prince);
        princessButton = (RadioButton) findViewById(R.id.rb_princess);
        pregnantButton = (RadioButton) findViewById(R.id.rb_pregnant);
        prepareButton = (RadioButton) findViewById(R.id.rb_prepare);
        genderGroup.setOnCheckedChangeListener(new BabyProfileActivity$8(this));
        cleanAllButton = (Button) findViewById(R.id.btn_clean_all);
        cleanAllButton.setOnClickListener(new BabyProfileActivity$9(this));
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("e_name", "孕育状态_一键清空按钮_点击");
        ViewBindHelper.appendData(cleanAllButton, properties);
        ViewBindHelper.setViewTag(cleanAllButton, "一键清空按钮");

        // One picker serves both date rows; the tag passed to show() tells the $10 listener which
        // field to set.
        birthdayPicker = new DatePickerPopupWindow(this);
        birthdayPicker.listener = new BabyProfileActivity$10(this);

        topBar = (HBTopbar) findViewById(R.id.top_bar);
        topBar.getItemView(Layout.LEFT, 2).setOnClickListener(new BabyProfileActivity$11(this));

        // Whole-bar listener; $12 reacts only to item id 5 and calls handleExit(false).
        topBar.setOnClickListener(new BabyProfileActivity$12(this));

        keyboardHelper = new KeyboardVisibilityHelper(this);
        keyboardHelper.callback = new BabyProfileActivity$13(this);
        // Empty profile until loading finishes, so listeners firing earlier have an object to
        // write into.
        babyProfile = new BabyProfile();

        // Fetching state; onProfilesLoaded hides the view, and a failure turns it into a retry
        // view.
        emptyView.resetAsFetching();
        presenter = new BabyProfilePresenter(this);
        // An unfinished earlier fetch is finished before a new request replaces it.
        if (presenter.getProfileRequest != null && !presenter.getProfileRequest.isFinished) {
            presenter.getProfileRequest.finish();
        }
        presenter.getProfileRequest = new GetBabyProfileRequest();
        presenter.getProfileRequest.pageRouter = "bb/user/baby_profile";
        presenter.getProfileRequest.setRequestListener(presenter.getProfileListener);
        RequestSender.send(presenter.getProfileRequest);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            int h = scrollView.getHeight();
            // Lets the extra list fill the scroll view below the first-baby block less two 8 dp
            // margins (the shift doubles); e.g. height 1600, block bottom 700, 8 dp = 24 px gives
            // 1600 − 700 − 48 = 852. Measured here because sizes exist only after layout.
            int newBabysMinHeight = h - firstBabyLayout.getBottom() - (AppUtils.dpToPx(this, 8.0F) << 1);
            newBabysLayout.setMinimumHeight(newBabysMinHeight);
        }
    }

    private void setTipsVisible(boolean show) {
        if (show) {
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_firstbaby_birthday_choose) {
            analyse("孕育状态页面_宝宝生日_点击");
            // An empty label means no date was picked, so the picker opens with 0 instead of the
            // stored value.
            if (!TextUtils.isEmpty(birthdayText.getText().toString())) {
                birthdayPicker.show("宝宝生日", birthdayMillis);
            } else {
                birthdayPicker.show("宝宝生日", 0L);
            }
        } else if (v.getId() == R.id.tv_firstbaby_preperiod_choose) {
            analyse("孕育状态页面_宝宝预产期_点击");
            if (!TextUtils.isEmpty(preperiodText.getText().toString())) {
                birthdayPicker.show("宝宝预产期", preperiodMillis);
            } else {
                birthdayPicker.show("宝宝预产期", 0L);
            }
        }
        // Runs for every click this listener receives, closing the keyboard the nickname field may
        // have opened.
        MemberUtils.hideKeyboard(this);
    }

    // Maps the checked button to the same 1–4 codes the radio listener writes into
    // babyProfile.gender; 0 when nothing is checked, as after clearCheck.
    private int getGenderCode() {
        if (genderGroup.getCheckedRadioButtonId() == R.id.rb_prince) {
            return 1;
        } else if (genderGroup.getCheckedRadioButtonId() == R.id.rb_princess) {
            return 2;
        } else if (genderGroup.getCheckedRadioButtonId() == R.id.rb_pregnant) {
            return 3;
        } else if (genderGroup.getCheckedRadioButtonId() == R.id.rb_prepare) {
            return 4;
        }
        return 0;
    }

    // Updates label, remembered value and working profile together, then rechecks the extra list,
    // since a birthday can make the form valid.
    private void setBirthday(long timestamp) {
        birthdayText.setText(BabyProfilePresenter.formatBirthday(timestamp));
        birthdayMillis = timestamp;
        babyProfile.birthday = timestamp;
        updateNewBabysVisibility();
    }

    // Due-date counterpart; it shares babyProfile.birthday, which holds whichever of the two dates
    // was set last.
    private void setPreperiod(long timestamp) {
        preperiodText.setText(BabyProfilePresenter.formatBirthday(timestamp));
        preperiodMillis = timestamp;
        babyProfile.birthday = timestamp;
        updateNewBabysVisibility();
    }

    // Appends one BabyProfileView row. Only the first row gets a listener, which keeps at most two
    // rows: turning valid adds a blank second row, turning invalid removes a second row whose
    // status is 0.
    private void addBabyView(BabyProfile profile) {
        newBabysLayout.setVisibility(View.VISIBLE);
        BabyProfileView babyView = new BabyProfileView(this);
        if (newBabysLayout.getChildCount() == 0) {
            babyView.setOnCompleteListener(new BabyProfileView.OnCompleteListener() {

                @Override
                public final void onValidityChanged(boolean valid) {
                    if (valid) {
                        // A second row already exists, so nothing is added.
                        if (newBabysLayout.getChildCount() >= 2) {
                            return;
                        }
                        addBabyView(new BabyProfile());
                    } else {
                        // A second row with a non-zero status is kept.
                        if (newBabysLayout.getChildCount() == 2 && ((BabyProfileView) newBabysLayout.getChildAt(1)).getStatus() == 0) {
                            newBabysLayout.removeViewAt(1);
                        }
                    }
                }
            });
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        babyView.setLayoutParams(params);
        babyView.setProfile(profile);
        newBabysLayout.addView(babyView);
    }

    // Shows the extra list with one blank row once the first-baby form is valid, and hides it
    // again if the form turns invalid while the list holds a single row with status 0. Skipped
    // during loading, when rows come from the server.
    final void updateNewBabysVisibility() {
        if (loadingProfiles) {
            return;
        }
        if (validateForm(false)) {
            if (newBabysLayout.getVisibility() == View.GONE) {
                addBabyView(new BabyProfile());
            }
        } else if (newBabysLayout.getVisibility() == View.VISIBLE && newBabysLayout.getChildCount() == 1) {
            if (((BabyProfileView) newBabysLayout.getChildAt(0)).getStatus() == 0) {
                newBabysLayout.removeAllViews();
                newBabysLayout.setVisibility(View.GONE);
            }
        }
    }

    // Returns whether the first-baby form is complete for the chosen status: prince or princess
    // need a birthday label, pregnant needs a due date, preparing needs nothing, no choice fails.
    // With showError the missing part shakes and a toast names it; with false it is a silent
    // check.
    private boolean validateForm(boolean showError) {
        if (getGenderCode() == 1 || getGenderCode() == 2) {
            if (TextUtils.isEmpty(birthdayText.getText().toString())) {
                if (showError && TextUtils.isEmpty(birthdayText.getText().toString())) {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.member_anim_shake);
                    birthdayLayout.startAnimation(shake);//开始动画 
                    ToastUtils.showShortToast("请选择宝宝生日");
                }
                return false;
            }
        } else if (getGenderCode() == 3) {
            boolean valid = !TextUtils.isEmpty(preperiodText.getText().toString());
            if (showError && !valid && TextUtils.isEmpty(preperiodText.getText().toString())) {
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.member_anim_shake);
                preperiodLayout.startAnimation(shake);//开始动画 
                ToastUtils.showShortToast("请选择宝宝预产期");
            }
            return valid;
        } else if (getGenderCode() == 4) {
            return true;
        } else {
            if (showError) {
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.member_anim_shake);
                genderGroup.startAnimation(shake);//开始动画 
                ToastUtils.showShortToast("请选择一种孕育状态");
            }
            return false;
        }
        // Reached only by prince or princess with a birthday shown.
        return true;
    }

    // Drops an entry only when it is an update of a loaded baby with the same id and equals that
    // loaded profile, so unchanged babies are not resent; null is dropped, anything else kept.
    private boolean shouldSave(BabyProfile bp) {
        if (bp == null) {
            return false;
        }
        if (bp.baby_id > 0 && presenter.babyProfiles != null) {
            for (BabyProfile babyProfile : presenter.babyProfiles) {
                if ("update" == bp.action && bp.baby_id == babyProfile.baby_id) {
                    if (bp.equals(babyProfile)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // Builds the request list in passes: the validated first baby marked add, update or delete;
    // each extra row with non-zero status; a delete for every loaded baby whose id is missing;
    // then removal of unchanged updates.
    private void saveProfiles() {
        List<BabyProfile> list = new ArrayList<>();
        if (validateForm(true)) {
            BabyProfile babyProfile = this.babyProfile;
            // Pregnant and preparing carry no nickname, so any typed one is blanked.
            if (babyProfile.gender == 3 || babyProfile.gender == 4) {
                babyProfile.nick = "";
            }
            // The form's profile is sent as the first baby.
            babyProfile.is_first_baby = 1;
            if (babyProfile.baby_id > 0) {
                babyProfile.action = "update";
            } else {
                babyProfile.action = "add";
            }
            // A pending clear-all turns the first baby into a delete and consumes the flag.
            if (deleteAll) {
                babyProfile.action = "delete";
                deleteAll = false;
            }
            list.add(babyProfile);

            if (newBabysLayout.getChildCount() > 0) {
                for (int i = 0; i < newBabysLayout.getChildCount(); i++) {
                    BabyProfileView childView = (BabyProfileView) newBabysLayout.getChildAt(i);
                    if (childView.getStatus() != 0) {
                        if (childView.validate(true)) {
                            list.add(childView.getBabyProfile());
                        } else {
                            // One invalid extra row stops the save with no request sent.
                            return;
                        }
                    }
                }
            }

            // E.g. loaded ids 5 and 7 against a list holding 5 and a new baby with id 0: 7 is
            // missing, so loaded profile 7 is appended with action delete.
            if (presenter.babyProfiles != null) {
                for (int j = 0; j < presenter.babyProfiles.size(); j++) {
                    int baby_id = presenter.babyProfiles.get(j).baby_id;
                    boolean flag = true;
                    for (int k = 0; k < list.size(); k++) {
                        if (list.get(k).baby_id == baby_id) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        BabyProfile delBP = presenter.babyProfiles.get(j);
                        delBP.action = "delete";
                        list.add(delBP);
                    }
                }
            }

            for (Iterator<BabyProfile> it = list.iterator(); it.hasNext(); ) {
                BabyProfile bp = it.next();
                if (!shouldSave(bp)) {
                    it.remove();
                }
            }

            // If a first baby was loaded, a first-baby add becomes an update carrying that loaded
            // baby's id.
            BabyProfile firstBaby = presenter.firstBabyProfile;
            for (BabyProfile bp : list) {
                if (firstBaby != null && bp.is_first_baby == 1 && "add" == bp.action) {
                    bp.action = "update";
                    bp.baby_id = firstBaby.baby_id;
                }
            }

            presenter.savingProfiles = list;
            if (presenter.updateRequest != null && !presenter.updateRequest.isFinished) {
                presenter.updateRequest.finish();
            }
            presenter.updateRequest = new UpdateBabyProfileRequest();
            presenter.updateRequest.setRequestListener(presenter.updateListener);
            presenter.updateRequest.mEntityParams.put("baby_list", GsonUtils.toJson(list));
            RequestSender.send(presenter.updateRequest);
            // Notifies the callback, whose implementation here shows the loading dialog while the
            // request runs.
            presenter.callback.onProfilesComplete();
        }
    }

    @Override
    public void onBackPressed() {
        handleExit(true);
    }

    // Collects the first baby (if a status was chosen) and each extra row with non-zero status,
    // and asks the presenter whether they differ from the loaded data. With changes or a pending
    // clear-all, goMain=true asks in a dialog and false saves at once; otherwise the screen
    // closes.
    public final void handleExit(boolean goMain) {
        List<BabyProfile> list = new ArrayList<>();
        if (babyProfile.gender != 0) {
            list.add(babyProfile);
        }
        if (newBabysLayout.getChildCount() > 0) {
            for (int i = 0; i < newBabysLayout.getChildCount(); i++) {
                BabyProfileView childView = (BabyProfileView) newBabysLayout.getChildAt(i);
                if (childView.getStatus() != 0) {
                    list.add(childView.profile);
                }
            }
        }

        boolean shouldExit = presenter.hasProfileChanged(list);
        if (deleteAll ? true : shouldExit) {
            if (goMain) {
                showSaveDialog();
            } else {
                saveProfiles();
            }
        } else {
            // Calls super because this class's onBackPressed would lead back here.
            super.onBackPressed();
        }
    }

    private void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("你的孕育状态有改动，是否需要保存？");
        builder.setNegativeButton("放弃保存", new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                IntentHelper.finishActivityAnimToRight(BabyProfileActivity.this);
            }
        });
        builder.setPositiveButton("立即保存", new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                saveProfiles();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // Touching outside does not dismiss it, so the user picks discard or save.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the keyboard helper created in onCreate.
        keyboardHelper.detach();
        // Finishes the fetch and save requests still running and clears the presenter's fields.
        if (presenter.getProfileRequest != null) {
            if (!presenter.getProfileRequest.isFinished) {
                presenter.getProfileRequest.finish();
            }
            presenter.getProfileRequest = null;
        }
        if (presenter.updateRequest != null) {
            if (!presenter.updateRequest.isFinished) {
                presenter.updateRequest.finish();
            }
            presenter.updateRequest = null;
        }
    }

    @Override
    public final void onProfilesLoaded(BabyProfileList profileList) {
        // On failure the empty view offers a retry that asks the presenter to fetch again.
        if (profileList == null || !profileList.mSuccess) {
            ToastUtils.showShortToast(profileList.mMessage);
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    presenter.refreshBabyProfiles();
                }
            });
            return;
        }
        List<BabyProfile> babyProfiles = profileList.mBabyProfiles;
        // Set while filling the form, so the radio listener and date setters triggered below skip
        // updateNewBabysVisibility.
        loadingProfiles = true;
        if (babyProfiles == null || babyProfiles.isEmpty()) {
            setTipsVisible(true);
        } else {
            for (BabyProfile profile : babyProfiles) {
                // The profile flagged is_first_baby fills the top form; every other profile
                // becomes an extra row.
                if (profile.is_first_baby == 1) {
                    this.babyProfile = profile.clone();
                    switch (babyProfile.gender) {
                        case 0:
                            // Checking a button fires the $8 listener, which writes the gender and
                            // logs a click event.
                            genderGroup.clearCheck();
                            break;
                        case 1:
                            princeButton.setChecked(true);
                            break;
                        case 2:
                            princessButton.setChecked(true);
                            break;
                        case 3:
                            pregnantButton.setChecked(true);
                            break;
                        case 4:
                            prepareButton.setChecked(true);
                            break;
                    }
                    if (babyProfile.gender == 1 || babyProfile.gender == 2) {
                        if (babyProfile.nick != null) {
                            firstBabyNameEdit.setText(babyProfile.nick);
                        }
                        // Prince or princess restore nickname and birthday; pregnant restores the
                        // due date from the same birthday field.
                        setBirthday(babyProfile.birthday);
                    } else if (babyProfile.gender == 3) {
                        setPreperiod(babyProfile.birthday);
                    }
                    continue;
                }
                addBabyView(profile);
            }
        }
        loadingProfiles = false;

        // Runs once after loading so the extra list matches the loaded state.
        updateNewBabysVisibility();


        topBar.setRightText("保存", null);

        emptyView.setVisibility(View.GONE);
        int guidleId = R.layout.member_baby_profile_guide;
        // The guide overlay appears only the first time; the preference is written at once, so it
        // does not return even if never tapped.
        if (!PreferenceUtils.getBooleanOrDefault(this, "pref_baby_profile_guide", false)) {
            if (getWindow() != null && getWindow().getDecorView() != null) {
                FrameLayout userContent = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
                if (userContent != null) {
                    View view = LayoutInflater.from(BabyProfileActivity.this).inflate(guidleId, null);
                    view.setTag("pref_baby_profile_guide");
                    // Tapping the overlay removes it through $14, which finds it by the same tag.
                    view.setOnClickListener(new BabyProfileActivity$14(this, userContent, "pref_baby_profile_guide"));
                    userContent.addView(view);
                }
            }
            PreferenceUtils.putBoolean(this, "pref_baby_profile_guide", true);
        }
    }

    @Override
    public final void onProfilesFailed() {
        // Same retry view as a failed response.
        emptyView.resetAsFailed(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                presenter.refreshBabyProfiles();
            }
        });
    }

    // Shows the loading dialog during the save; onUserInfoComplete dismisses it.
    @Override
    public final void onProfilesComplete() {
        showLoadingDialog();
    }

    @Override
    public final void onUserInfoComplete() {
        dismissLoadingDialog();
    }

    @Override
    public final void onUserInfoLoaded(CommonData commonData) {
        // On success the screen returns RESULT_OK and closes; on failure it stays open with the
        // server's message.
        if (commonData.success) {
            ToastUtils.showShortToast("保存成功");
            setResult(RESULT_OK);
            IntentHelper.finishActivityAnimToRight(this);
        } else {
            ToastUtils.showShortToast(commonData.message);
        }
    }
}
