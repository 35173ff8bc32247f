/*
 * Collects a real name and an ID number, checks them locally, saves the pair encrypted in
 * preferences per user, and submits them to the server before moving the host activity to the bank
 * card step. The submit button starts disabled and only the ID field's text watcher enables it,
 * when the input matches one of two accepted formats. A click runs validateInputs, which on
 * success stores the pair and calls sendAuthRequest; requestListener then reads the reply.
 * onResume loads the current user and refills both fields from the saved pair, which also drives
 * the watcher.
 */
package com.valsaro.minebex.mine.realnameauth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.c2c.request.RealNameIdCardNumberRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.regex.Pattern;

/**
 * 实名认证证件信息填录页面 ：填写姓名和身份证号
 */
public class RealNameAuthIDCardFragment extends BaseFragment {

    private EditText idCardEdit;// 证件号
    private EditText nameEdit;// 姓名
    private Button submitButton;
    /**
     * Set in onResume from AccountManager and used to key the saved pair; while it is null,
     * validateInputs skips saving.
     */
    public MinebexUserInfo userInfo;
    /**
     * The request in flight, if any; sendAuthRequest finishes it before replacing it, so only the
     * latest submission reports back.
     */
    private RealNameIdCardNumberRequest idCardRequest;

    /**
     * Handles the reply to idCardRequest; onComplete dismisses the loading dialog shown by
     * sendAuthRequest.
     */
    private ApiCallback requestListener = new ApiCallback<CommonData>() {
        {
            // Nuwa 热修复的 Hack 类引用
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData result) {
            // A null result does nothing beyond closing the dialog; a reply with success false
            // shows the server message and stays on this step.
            if (result != null) {
                if(result.success){
                    Bundle args = new Bundle();
                    // The entered name is handed to the bank card step under "userName", where it
                    // is shown in the card holder notice.
                    args.putString("userName", nameEdit.getText().toString());
                    ((RealNameAuthenticationActivity) getActivity()).goToStep(RealNameAuthenticationActivity.STEP_BANK_CARD, args);
                }else{
                    ToastUtils.showToast(result.message);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
        }
    };

    public RealNameAuthIDCardFragment() {
        // Nuwa 热修复的 Hack 类引用
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.LayoutRes.fragment_realname_idenfy, container, false);
        idCardEdit = (EditText) rootView.findViewById(AppResources.IdRes.et_id_card);
        nameEdit = (EditText) rootView.findViewById(AppResources.IdRes.et_name);
        submitButton = (Button) rootView.findViewById(AppResources.IdRes.submit_auth);
        // Stays disabled until the ID watcher below sees a matching number; the name is checked
        // only on click.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            {
                // Nuwa 热修复的 Hack 类引用
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                validateInputs();
            }
        });
        idCardEdit.addTextChangedListener(new TextWatcher() {
            {
                // Nuwa 热修复的 Hack 类引用
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // Accepts either a 15-character all-digit form or an 18-character form whose
                    // last character is a digit or an uppercase X; both start with a non-zero
                    // digit and have two restricted two-digit fields in the middle. The check runs
                    // on the raw text, without the uppercasing done in validateInputs.
                    if (Pattern.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$", s)
                            || Pattern.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$", s)) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return rootView;
    }

    /**
     * Checks in order that the name is present, that MemberUtils.isValidChineseName accepts it,
     * that the ID is present, and that it matches one of the two formats. The first failure shows
     * its toast and returns false; only when all pass is the pair saved and the request sent,
     * returning true.
     */
    private boolean validateInputs() {
        final String name = nameEdit.getEditableText().toString();
        // Uppercased so that a trailing lowercase x satisfies the X of the 18-character pattern.
        final String idCard = idCardEdit.getEditableText().toString().toUpperCase();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(getString(AppResources.StringRes.erro_empty_name));
            return false;
        }
        if (!MemberUtils.isValidChineseName(name)) {
            ToastUtils.showToast(getString(AppResources.StringRes.toast_invalid_real_name));
            return false;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.showToast(getString(AppResources.StringRes.erro_empty_certificate));
            return false;
        }
        if (!Pattern.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$", idCard)
                && !Pattern.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$", idCard)) {
            ToastUtils.showToast(getString(AppResources.StringRes.erro_lenth_certificate));
            return false;
        }
        if (userInfo != null) {
            // Stored as "name:id" after trimming and encryption, under a key suffixed with the
            // user's id, so each account on the device has its own entry; onResume splits it back
            // on the colon.
            PrefUtils.putString(getActivity(), "auth_realname_num" + userInfo.mUId,
                    SecurityUtils.desEncrypt(nameEdit.getText().toString().trim() + ":" + idCardEdit.getText().toString().trim()));
        }
        sendAuthRequest(name, idCard);
        return true;
    }

    private void sendAuthRequest(String name, String idCard) {

        // Finishing and dropping the old request keeps repeated taps from leaving several
        // submissions live on the same listener.
        if (idCardRequest != null) {
            idCardRequest.finish();
            idCardRequest = null;
        }

        idCardRequest = new RealNameIdCardNumberRequest();
        // The name goes as typed, while the ID number is encrypted with SecurityUtils.desEncrypt
        // before it is attached.
        idCardRequest.withName(name).withNumber(SecurityUtils.desEncrypt(idCard));
        idCardRequest.setRequestListener(requestListener);
        addRequestToQueue(idCardRequest);
        // Shown after queuing and dismissed in requestListener.onComplete.
        showLoadingDialog(AppResources.StringRes.loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so a changed login is picked up before the saved pair is
        // read.
        userInfo = AccountManager.getUserInfo();
        if (userInfo != null) {
            String temp = SecurityUtils.desDecrypt(PrefUtils.getString(getActivity(), "auth_realname_num" + userInfo.mUId));
            if (!TextUtils.isEmpty(temp)) {
                String[] strings = temp.split(":");
                // Any count other than exactly two parts is ignored; a saved name containing a
                // colon, for example, splits into three parts and nothing is restored.
                if (strings != null && strings.length == 2) {
                    nameEdit.setText(strings[0]);
                    // Setting the text fires the ID watcher, so a restored number that matches
                    // enables the submit button without any typing.
                    idCardEdit.setText(strings[1]);
                }
            }
        }
    }
}
