/*
 * Lets a signed-in user set a new password by entering the current one. Tapping save validates
 * both fields in a fixed order, shaking and toasting at the first failing field. It then encrypts
 * the two passwords into a single passport parameter and sends a SecurityUpdatePasswordRequest.
 * The shared requestListener logs the user out on success, posts an account event on the event bus
 * and returns to the mine page, or toasts the server message on failure. The in-flight request is
 * kept in a field so repeated taps are ignored and the request is finished on detach.
 */
package com.valsaro.minebex.member.accountandsecurity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.AccountStub;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.accountandsecurity.request.SecurityUpdatePasswordRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

@PageTrack
public class ChangePwdByOlderFragment extends BaseFragment {

    private Button saveButton;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;

    /**
     * Non-null and unfinished means a save is in progress; the field is replaced on each accepted
     * tap.
     */
    private SecurityUpdatePasswordRequest updateRequest;

    private RequestListener requestListener = new RequestListener() {

        @Override
        public void onSuccess(Object data) {

            CommonData result = (CommonData) data;
            if (result.success) {
                // Skips logout and navigation when the fragment is no longer attached and
                // getActivity returns null.
                if (getActivity() != null) {
                    ToastUtils.showShortToast("恭喜您密码修改成功");
                    MemberUtils.logout();

                    EventBus.getDefault().post(new AccountStub());

                    Intent intent = new Intent(getActivity(), HBRouter.getActivityName("minebex://bb/user/mine"));
                    // With CLEAR_TOP, if the mine page is already on the task's stack, the
                    // activities above it are closed and it comes to the front.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                }
            } else {
                ToastUtils.showShortToast(result.message);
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
            // Dismisses the loading dialog shown when save was tapped.
            dismissLoadingDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mFragmentView = inflater.inflate(R.layout.member_fragment_change_pwd_by_older, container, false);

        saveButton = (Button) mFragmentView.findViewById(R.id.btn_save);
        newPwdEdit = (EditText) mFragmentView.findViewById(R.id.et_set_new_pwd);
        oldPwdEdit = (EditText) mFragmentView.findViewById(R.id.et_verify_older_pwd);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ignores taps while a previous request has not finished.
                if ((updateRequest != null) && (!updateRequest.isFinished)) {
                    return;
                }

                String oldPwd = oldPwdEdit.getText().toString();
                String newPwd = newPwdEdit.getText().toString();

                // Checks run in this order: new empty, old empty, old length, new length, new
                // contains a space, both equal; only the first failure is reported.
                if (newPwd.length() == 0) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    newPwdEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_error_changepwd_empty_new_pwd);
                    return;
                }

                if (oldPwd.length() == 0) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    oldPwdEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_error_changepwd_empty_old_pwd);
                    return;
                }

                // Lengths 6 to 16 inclusive pass; for example, a 5-character old password fails
                // here before the new one's length is checked.
                if (oldPwd.length() < 6 || oldPwd.length() > 16) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    oldPwdEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_error_pwd_length);
                    return;
                }

                if (newPwd.length() < 6 || newPwd.length() > 16) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    newPwdEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_error_pwd_length);
                    return;
                }

                if (newPwd.contains(" ")) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    newPwdEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_error_changepwd_contain_space);
                    return;
                }

                // Identical text in both fields is rejected, with a toast but no shake animation.
                if (TextUtils.equals(oldPwd, newPwd)) {
                    ToastUtils.showShortToast("新密码不能与旧密码相同");
                    return;
                }

                updateRequest = new SecurityUpdatePasswordRequest();
                updateRequest.setRequestListener(requestListener);
                // 旧密码与新密码加密后作为 passport 参数
                try {
                    // Old and new passwords are joined with three spaces before encryption; if
                    // encryption throws, the trace is printed and the request is still sent.
                    updateRequest.mEntityParams.put("passport", SecurityUtils.desEncrypt(oldPwd + "   " + newPwd));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RequestSender.send(updateRequest);

                showLoadingDialog(R.string.member_processing, false);
            }
        });

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setTitle("设置密码");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {

        // Ends any request still tracked when the fragment detaches.
        if (updateRequest != null) {
            updateRequest.finish();
        }

        super.onDetach();
    }

}
