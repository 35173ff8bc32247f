/*
 * Changes the password by checking the current one and setting a new one. onCreateView wires both
 * fields to text watchers and the save button to OlderSaveClickListener, which calls
 * clearInjectedFields. That method validates the input and queues a SecurityUpdatePasswordRequest,
 * then OlderUpdateRequestListener closes the loading dialog and reports the outcome. While a
 * submitted request is unfinished, the updateRequest guard makes further taps do nothing, and
 * onDetach finishes the pending request.
 */
package com.valsaro.minebex.module.accountandsecurity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.LoadingDialog;

public class ChangePwdByOlderFragment extends BaseMinebexFragment {

	private Button saveButton;
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private SecurityUpdatePasswordRequest updateRequest;
	/**
	 * Package-private so OlderUpdateRequestListener can dismiss it and clear it in onComplete.
	 */
	LoadingDialog loadingDialog11;

	

	/**
	 * Created once with the fragment and attached to every submission, so each request reports
	 * back to this instance.
	 */
	private ApiRequestListener requestListener = new OlderUpdateRequestListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_change_pwd_by_older, container, false);
		saveButton = (Button) rootView.findViewById(R.id.btn_save);
		newPasswordEdit = (EditText) rootView.findViewById(R.id.et_set_new_pwd);
		oldPasswordEdit=(EditText)rootView.findViewById(R.id.et_verify_older_pwd);
		oldPasswordEdit.addTextChangedListener(new PasswordTextWatcher(this, oldPasswordEdit));
		newPasswordEdit.addTextChangedListener(new PasswordTextWatcher(this, newPasswordEdit));
		saveButton.setOnClickListener(new OlderSaveClickListener(this));
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.title_security_change_password);
	}
	
	/**
	 * Despite its name, this validates both fields and submits them; the outer guard ignores taps
	 * while an earlier request is still unfinished.
	 */
	void clearInjectedFields() {
		if (updateRequest == null || updateRequest.isFinished) {

			String current_pwd = oldPasswordEdit.getText().toString();
			String new_pwd = newPasswordEdit.getText().toString();
			
			// Checks run in a fixed order and only the first failure is shown: new password empty,
			// old empty, old length, new length, then both equal. For example, an old password
			// "abc" with an empty new one reports the empty new password first.
			if (new_pwd.length() == 0) {// 检查密码是否为空
				Animation shake = AnimationUtils.loadAnimation(app, R.anim.shake);
				newPasswordEdit.startAnimation(shake);
				ToastUtils.showResToast(R.string.error_empty_pwd);
			} else if (current_pwd.length() == 0) {
				Animation shake = AnimationUtils.loadAnimation(app, R.anim.shake);
				oldPasswordEdit.startAnimation(shake);
				ToastUtils.showResToast(R.string.error_empty_pwd);
			} else if (current_pwd.length() < 6 || current_pwd.length() > 16) {
				Animation shake = AnimationUtils.loadAnimation(app, R.anim.shake);
				oldPasswordEdit.startAnimation(shake);
				ToastUtils.showResToast(R.string.error_pwd_length);
			} else if (new_pwd.length() < 6 || new_pwd.length() > 16) {
				Animation shake = AnimationUtils.loadAnimation(app, R.anim.shake);
				newPasswordEdit.startAnimation(shake);
				ToastUtils.showResToast(R.string.error_pwd_length);
			} else if(TextUtils.equals(current_pwd, new_pwd)){
				ToastUtils.showToast("新密码不能与旧密码相同");
			}else {
				updateRequest=new SecurityUpdatePasswordRequest();
				updateRequest.setRequestListener(requestListener);
				updateRequest.setEncryptedPassport( current_pwd,new_pwd);
				app.getRequestQueue().add(updateRequest);
				// Dismisses any leftover dialog before creating a new one, so no earlier dialog is
				// left showing.
				if (loadingDialog11 != null) {
					loadingDialog11.dismiss();
				}
				loadingDialog11 = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme, R.string.processing);
				// Not cancelable, so it stays until the listener's onComplete dismisses it.
				loadingDialog11.setCancelable(false);
				loadingDialog11.show();
			}
			

		}
	}	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		// Null when nothing was submitted; otherwise the pending request is finished as the
		// fragment leaves its activity.
		if (updateRequest != null) {
			updateRequest.finish();
		}
		super.onDetach();
	}
}
