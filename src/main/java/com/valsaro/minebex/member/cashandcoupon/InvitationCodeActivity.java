/*
 * Lets the user enter an invitation code and claim a coupon. On create it binds views with
 * ButterKnife, creates an ObtainCouponPresenter and asks it for VIP info. onVipInfoLoaded fills in
 * the coupon picture, the texts and any pending code, and onObtained closes the screen and posts
 * an ObtainCouponSuccessEvent. The code field is kept alphanumeric, and the obtain button is
 * enabled only while the field has text. Leaving by the back arrow, the skip button or the back
 * key records per user, in secure preferences, whether a pending code existed.
 */
package com.valsaro.minebex.member.cashandcoupon;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.event.ObtainCouponSuccessEvent;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.cashandcoupon.model.ObtainCouponSuccessInfo;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.vipinfo.model.VipInfoModel;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@Router(bundleName = "member", value = {"bb/user/invitation_code"})
@PageTrack
public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener,
        ObtainCouponPresenter.ObtainCouponListener {
    // Created in onCreate as an ObtainCouponPresenter that is given this activity.
    private CouponObtainer presenter;

    @BindView(R.id.iv_coupon)
    ImageView mIvCoupon;
    @BindView(R.id.tv_coupon_title)
    TextView mTvCouponTitle;
    @BindView(R.id.tv_coupon_desc)
    TextView mTvCouponDesc;
    @BindView(R.id.et_invitation_code)
    EditText mEtInvitationCode;
    @BindView(R.id.tv_obtain)
    TextView mTvObtain;
    @BindView(R.id.tv_jump)
    TextView mTvJump;
    @BindView(R.id.top_bar)
    HBTopbar mTopBar;
    private Unbinder unbinder;
    // Stays null until onVipInfoLoaded receives a response; while it is null, saveInvitationState
    // stores nothing.
    private VipInfoModel inviteInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.member_activity_invitation_code);
        unbinder = ButterKnife.bind(this, this);
        presenter = new ObtainCouponPresenter(this);
        mTopBar.setLeftButton(R.drawable.ic_actbar_back, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                saveInvitationState();
                finish();
            }
        });
        mTvJump.setOnClickListener(this);
        mTvObtain.setOnClickListener(this);

        mEtInvitationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Setting the stripped text triggers this watcher again; the second pass finds the
                // input already clean, so the loop stops after one rewrite. Example: typing 'ab-1'
                // becomes 'ab1', with the cursor moved to the end.
                String input = s.toString();
                String formatted = stripNonAlphanumeric(s.toString());
                if (!input.equals(formatted)) {
                    mEtInvitationCode.setText(formatted);
                    mEtInvitationCode.setSelection(formatted.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mTvObtain.setEnabled(true);
                } else {
                    mTvObtain.setEnabled(false);
                }
            }
        });

        presenter.loadVipInfo();
    }

    // Removes every character outside a to z, A to Z and 0 to 9, so spaces and punctuation
    // disappear: 'AB 12-c' gives 'AB12c'. The pattern is compiled on each call.
    public static String stripNonAlphanumeric(String s) throws PatternSyntaxException {
        String pattern = "[^a-zA-Z0-9]";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(s);
        return m.replaceAll("").trim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveInvitationState();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_jump) {
            saveInvitationState();
            finish();
        } else if (v.getId() == R.id.tv_obtain) {
            // Only a non-blank trimmed code is sent, and the click is tracked only when a request
            // is made.
            if (!TextUtils.isEmpty(mEtInvitationCode.getText().toString().trim())) {
                presenter.obtainCoupon(mEtInvitationCode.getText().toString().trim());
                HashMap<String, String> data = new HashMap<>();
                data.put("block_name", "APP登录后填写邀请码页面_立即领取_点击");
                EventTracker.getInstance().recordClick(null, "event_click", data);
            }
        }
    }

    // Reads a JSON map from user id string to a two-entry Boolean list, marks one entry, and
    // writes the map back. Index 0 is set when the loaded info has no pending code and index 1
    // when it has one; entries are only ever set to true. A null parse result gives a fresh map,
    // and a user with no list starts at [false, false].
    void saveInvitationState() {
        if (inviteInfo == null) {
            return;
        }
        Gson gson = new Gson();
        String spStr = PreferenceUtils.getSecureString(this, "sp_key_inivitation_code");
        Type type = new TypeToken<HashMap<String, List<Boolean>>>() {
        }.getType();
        Map<String, List<Boolean>> invitationMap = gson.fromJson(spStr, type);
        if (invitationMap == null) {
            invitationMap = new HashMap<>();
        }
        // Keys are the user id turned into a string, so the same user always maps to one entry.
        List<Boolean> list = invitationMap.get("" + UserSessionManager.getUserInfo().mUId);
        if (list == null) {
            list = new ArrayList<>(2);
            list.add(false);
            list.add(false);
        }

        if (TextUtils.isEmpty(inviteInfo.mWaitConfirmInvitedCode)) {
            list.set(0, true);
        } else {
            list.set(1, true);
        }
        invitationMap.put("" + UserSessionManager.getUserInfo().mUId, list);
        PreferenceUtils.putSecureString(this, "sp_key_inivitation_code", new Gson().toJson(invitationMap));
    }

    @Override
    public void onVipInfoLoaded(VipInfoModel response) {
        // A null response is ignored and leaves inviteInfo unchanged.
        if (response == null) {
            return;
        }
        inviteInfo = response;
        Glide.with(this).load(response.mFanInviteCouponImage).into(mIvCoupon);
        // Prefills any pending code; the text watcher then strips it to alphanumerics and updates
        // the button.
        mEtInvitationCode.setText(response.mWaitConfirmInvitedCode);
        mTvCouponTitle.setText(response.mFanInviteCouponText);
        mTvCouponDesc.setText(response.mFanInviteCouponDesc);
    }

    @Override
    public void onObtained(ObtainCouponSuccessInfo obtainCouponSuccessInfo) {
        if (obtainCouponSuccessInfo == null) {
            return;
        }
        // The event is posted after finish is called; a null result triggers neither.
        finish();
        EventBus.getDefault().post(new ObtainCouponSuccessEvent(obtainCouponSuccessInfo.avatar, obtainCouponSuccessInfo.nick,
                obtainCouponSuccessInfo.coupon_denomination, obtainCouponSuccessInfo.target_url));
    }
}
