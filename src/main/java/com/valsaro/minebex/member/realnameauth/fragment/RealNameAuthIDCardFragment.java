/*
 * Collects a person's name and ID card number, checks them locally, and sends them in a
 * verification request. On a successful reply it moves the hosting RealNameAuthenticationActivity
 * to step 3 with the entered name. A text watcher on the ID field enables the submit button only
 * while the number fits one of two patterns. Before sending, submit stores the trimmed name and
 * number, encrypted, under a key built from the current user's id, and onResume reads that entry
 * back to refill both fields.
 */
package com.valsaro.minebex.member.realnameauth.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.realnameauth.activity.RealNameAuthenticationActivity;
import com.valsaro.minebex.member.realnameauth.request.RealNameIdCardNumberRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.regex.Pattern;

public class RealNameAuthIDCardFragment extends BaseFragment {

    /**
     * Refreshed from UserManager in every onResume; when null, submit skips storing the entered
     * values and onResume restores nothing.
     */
    public MinebexUserInfo userInfo;

    // 请求
    private RealNameIdCardNumberRequest idCardRequest;

    // UI
    /**
     * 身份证输入框
     */
    private EditText idCardEditText;
    /**
     * 姓名输入框
     */
    private EditText nameEditText;
    /**
     * 下一步
     */
    private Button submitButton;

    /**
     * Shared by every request built in sendAuthRequest; onComplete closes the loading dialog that
     * sendAuthRequest opens.
     */
    private RequestListener requestListener = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData result) {
            // A null result produces no toast and no step change.
            if (result != null) {
                if (result.success) {
                    // 成功，进入下一步
                    Bundle data = new Bundle();
                    // The name is read from the field when the reply arrives, so it reflects the
                    // field's text at that moment.
                    data.putString("userName", nameEditText.getText().toString());
                    ((RealNameAuthenticationActivity) getActivity()).goToStep(3, data);
                } else {
                    // 失败
                    ToastUtils.showToast(result.message);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
        }
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.member_fragment_realname_idenfy, container, false);
        idCardEditText = (EditText) v.findViewById(R.id.et_id_card);
        nameEditText = (EditText) v.findViewById(R.id.et_name);
        submitButton = (Button) v.findViewById(R.id.submit_auth);
        // Starts disabled; only the ID field's watcher turns it on, and the name field never
        // affects it.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // 输入监控
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field returns before either branch, so the button keeps whatever
                // state it had.
                if (TextUtils.isEmpty(s)) {
                    return;
                } else {
                    // Accepts either a 15-character all-digit number or an 18-character number
                    // whose last character is a digit or X; the middle groups limit the month and
                    // day digits. Submit checks the same two patterns again after uppercasing the
                    // number.
                    if (Pattern.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$", s)
                            || Pattern.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$", s)) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        idCardEditText.addTextChangedListener(textWatcher);
        return v;
    }

    /**
     * 提交数据
     */
    private boolean submit() {
        // 姓名
        String name = nameEditText.getEditableText().toString();
        // 身份证号
        String number = idCardEditText.getEditableText().toString().toUpperCase();
        // Checks run in order: empty name, name rejected by MemberUtils.isValidChineseName, empty
        // number, then the two patterns; the first failure shows its toast and submit returns
        // false.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(getString(R.string.member_erro_empty_name));
        } else if (!MemberUtils.isValidChineseName(name)) {
            ToastUtils.showToast(getString(R.string.member_toast_invalid_real_name));
        } else if (TextUtils.isEmpty(number)) {
            ToastUtils.showToast(getString(R.string.member_erro_empty_certificate));
        } else if (!Pattern.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$", number)
                && !Pattern.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$", number)) {
            ToastUtils.showToast(getString(R.string.member_erro_lenth_certificate));
        } else {
            // The stored text is the name and number joined by a colon, e.g. "A:B", which onResume
            // splits apart again.
            if (userInfo != null) {
                PrefUtils.setString(getActivity(), "auth_realname_num" + userInfo.mUId, SecurityUtils.desEncrypt(nameEditText.getText().toString().trim()
                        + ":" + idCardEditText.getText().toString().trim()));
            }
            sendAuthRequest(name, number);
            return true;
        }
        return false;
    }

    /**
     * 发送实名认证请求
     */
    private void sendAuthRequest(String name, String number) {
        // Finishing any earlier request first means only the newest request is tied to the
        // listener.
        if (idCardRequest != null) {
            idCardRequest.finish();
            idCardRequest = null;
        }
        idCardRequest = new RealNameIdCardNumberRequest();
        // The name is sent as entered, while the uppercased number is encrypted first.
        idCardRequest.setName(name).setNumber(SecurityUtils.desEncrypt(number));
        idCardRequest.setRequestListener(requestListener);
        addRequestToQueue(idCardRequest);
        showLoadingDialog(R.string.member_loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        userInfo = UserManager.getUser();
        if (userInfo != null) {
            String str = SecurityUtils.desDecrypt(PrefUtils.getString(getActivity(), "auth_realname_num" + userInfo.mUId));
            if (!TextUtils.isEmpty(str)) {
                String[] temp = str.split(":");
                // Restores only when the split gives exactly two parts, so a stored name
                // containing a colon leaves both fields untouched.
                if (temp != null && temp.length == 2) {
                    nameEditText.setText(temp[0]);
                    idCardEditText.setText(temp[1]);
                }
            }
        }
    }
}
