/*
 * Lets the user change the password by typing the old and the new one. onCreateView attaches a
 * SpecialCharWatcher to each field, which strips forbidden characters, and wires the save button
 * to submit. submit validates both fields and dispatches a SecurityUpdatePasswordRequest while a
 * loading dialog shows. requestListener reports the outcome, finishes the host activity on success
 * and dismisses the dialog in onComplete, and onDetach finishes the stored request.
 */
package com.valsaro.minebex.mine.accountandsecurity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

@PageTrack

public class ChangePwdByOlderFragment extends BaseFragment {
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private Button saveButton;
    /**
     * Non-null after the first dispatch; submit starts a new request only when this is null or
     * already finished, so taps during a pending request are ignored.
     */
    private SecurityUpdatePasswordRequest updateRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_change_pwd_by_older, container, false);
        saveButton = (Button) mFragmentView.findViewById(R.id.btn_save);
        newPwdInput = (EditText) mFragmentView.findViewById(R.id.et_set_new_pwd);
        oldPwdInput = (EditText) mFragmentView.findViewById(R.id.et_verify_older_pwd);

        oldPwdInput.addTextChangedListener(new SpecialCharWatcher(oldPwdInput));
        newPwdInput.addTextChangedListener(new SpecialCharWatcher(newPwdInput));

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                MobclickAgent.onEvent(getActivity(), "kModifyPassword", "验证旧密码的保存按钮");
                submit();
            }
        });
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(com.valsaro.minebex.R.string.title_security_change_password);
    }

    /**
     * When data.success is true, the host activity is finished only if the fragment is still
     * attached; otherwise data.message is shown. onError casts the host to BaseActivity, so this
     * fragment needs such a host.
     */
    private ApiCallback<CommonData> requestListener = new ApiCallback<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            if (data.success) {
                if (getActivity() != null) {
                    ToastUtils.showToast("恭喜您密码修改成功");
                    getActivity().finish();
                }

            } else {
                ToastUtils.showToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    /**
     * Validation stops at the first failure, in this order: new empty, old empty, old length
     * outside 6 to 16, new length outside 6 to 16, then old equal to new. For example old abc with
     * new abcdef shakes the old field with the length message, and old abc123 with new abc123
     * passes both length checks but is rejected as identical.
     */
    private void submit() {
        if (updateRequest == null || updateRequest.isFinished) {
            String oldPwd = oldPwdInput.getText().toString();
            String newPwd = newPwdInput.getText().toString();
            if (newPwd.length() == 0) {
                Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                newPwdInput.startAnimation(shake);
                ToastUtils.showToast(R.string.error_empty_pwd);
                return;
            }
            if (oldPwd.length() == 0) {
                Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                oldPwdInput.startAnimation(shake);
                ToastUtils.showToast(R.string.error_empty_pwd);
                return;
            }
            if (oldPwd.length() < 6 || oldPwd.length() > 16) {
                Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                oldPwdInput.startAnimation(shake);
                ToastUtils.showToast(R.string.error_pwd_length);
                return;
            }
            if (newPwd.length() < 6 || newPwd.length() > 16) {
                Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                newPwdInput.startAnimation(shake);
                ToastUtils.showToast(R.string.error_pwd_length);
                return;
            }
            if (TextUtils.equals(oldPwd, newPwd)) {
                ToastUtils.showToast("新密码不能与旧密码相同");
                return;
            }

            updateRequest = new SecurityUpdatePasswordRequest();
            updateRequest.setRequestListener(requestListener);
            updateRequest.setPassport(oldPwd, newPwd);
            ApiBlockFilter.dispatch(updateRequest);
            // Shown after dispatch; requestListener's onComplete dismisses it.
            showLoadingDialog(com.valsaro.minebex.R.string.processing, false);
        }
    }

    //过滤输入中的特殊字符
    private class SpecialCharWatcher implements TextWatcher {
        EditText target;
        /**
         * Holds the text before the latest change, then the last filtered result.
         */
        String previousText = "";
        /**
         * Forbidden characters are slash, backslash, colon, asterisk, question mark, the angle
         * brackets, pipe, double quote, newline, tab and space.
         */
        String forbiddenChars = "/\\:*?<>|\"\n\t ";

        public SpecialCharWatcher(EditText editText) {
            this.target = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the cursor at the end after every change, including the ones made by the
            // filtering setText below.
            target.setSelection(s.length());
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // The setText below re-enters this watcher, and this check is what ends the loop.
            // Typing * after ab: ab* differs from ab, so ab is set; the nested pass compares ab
            // with ab* and sets ab again; the next pass sees ab equal to ab and stops.
            if (!TextUtils.equals(text, previousText)) {
                StringBuffer newText = new StringBuffer();
                for (int i = 0; i < text.length(); ++i) {
                    if (forbiddenChars.indexOf(text.charAt(i)) < 0) {
                        newText.append(text.charAt(i));
                    } else {
                        // One toast for each forbidden character removed.
                        ToastUtils.showToast("不能有特殊字符");
                    }
                }
                previousText = newText.toString();
                target.setText(previousText);
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Finishes the stored request, if there is one, before the fragment leaves its activity.
        if (updateRequest != null) {
            updateRequest.finish();
        }
        super.onDetach();
    }
}
