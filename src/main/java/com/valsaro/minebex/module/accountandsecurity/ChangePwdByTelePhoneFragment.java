/*
 * Resets the password with a verification code requested for the phone number stored in the user
 * info. onCreate loads that number, or finishes the activity when no user info is available.
 * onCreateView shows the number masked and wires the send-code and save buttons to listeners that
 * call requestAuthCode and submitByCode. Both requests share loadingDialog12, which
 * CodeRequestListener and UpdateRequestListener dismiss on completion, and a successful code
 * request starts countDownTimer. onDetach finishes the update request and cancels the timer.
 */
package com.valsaro.minebex.module.accountandsecurity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.LoadingDialog;

public class ChangePwdByTelePhoneFragment extends BaseMinebexFragment {

	private EditText authCodeEdit;
	/**
	 * Package-private, like phoneNumber and countDownTimer, so the listener classes in this
	 * package can reach it.
	 */
	EditText newPasswordEdit;
	Button sendCodeButton;
	private Button saveButton;
	private SecurityUpdatePasswordRequest updateRequest;
	LoadingDialog loadingDialog12;
	private TextView phoneLabel;
	/**
	 * Set only in onCreate from the user info; it stays null when no telephone is stored, a case
	 * SendCodeClickListener reports with a toast.
	 */
	String phoneNumber;
	AuthCodeCountDownTimer countDownTimer;
	private GetAuthCodeRequest authCodeRequest;

	private ApiRequestListener<CommonData> codeRequestListener = new CodeRequestListener(this);

	/**
	 * Strips forbidden characters from the new password field as the user types.
	 */
	private TextWatcher passwordWatcher = new IllegalCharTextWatcher(this);

	private ApiRequestListener updateRequestListener = new UpdateRequestListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the view exists, so phoneNumber is ready when onCreateView masks it.
		clearInjectedFields();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_change_pwd_by_tele_phone, container, false);
		phoneLabel = (TextView) findInRootView(R.id.tv_current_phone);
		sendCodeButton = (Button) findInRootView(R.id.btn_send_auth_code);
		saveButton = (Button) findInRootView(R.id.btn_save);
		authCodeEdit = (EditText) findInRootView(R.id.et_register_code);
		newPasswordEdit = (EditText) findInRootView(R.id.register_edt_pwd);

		if (!TextUtils.isEmpty(phoneNumber)) {
			try {
				// Keeps characters 0 to 2 and 7 to 10 with four asterisks between them, so an
				// 11-digit number shows its first three and last four digits. Anything past index
				// 10 is dropped, and a number shorter than 11 characters throws, so the catch
				// shows it unmasked.
				phoneLabel.setText("当前手机号码： " + phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11));
			} catch (Exception e) {
				phoneLabel.setText("当前手机号码： " + phoneNumber);
				e.printStackTrace();
			}
		}
		sendCodeButton.setOnClickListener(new SendCodeClickListener(this));

		newPasswordEdit.addTextChangedListener(passwordWatcher);
		saveButton.setOnClickListener(new SaveClickListener(this));
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.title_security_change_password);
	}	

	/**
	 * Despite its name, this loads the phone number. Without user info it finishes the activity,
	 * after refreshing the user info when logged in or after opening the login screen when not.
	 */
	private void clearInjectedFields() {
		MinebexUserInfo userInfo = MineBexApplication.getInstance().getUserInfo();
		if (userInfo != null) {
			if (!TextUtils.isEmpty(userInfo.mTelephone)) {
				phoneNumber = userInfo.mTelephone;
			}
		} else {
			if (MineBexApplication.getInstance().isLogin()) {
				MineBexApplication.getInstance().refreshUserInfo();
			} else {
				ToastUtils.showResToast(R.string.toast_no_login);
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				IntentUtils.startActivity(getActivity(), intent);
			}
			getActivity().finish();
		}

	}

	void requestAuthCode(String phone) {
		// Ignores taps while an earlier code request is unfinished, so repeated taps send only one
		// request.
		if ((authCodeRequest == null || authCodeRequest.isFinished)) {
			authCodeRequest = new GetAuthCodeRequest().setKey("find_password").setTel(phone);
			authCodeRequest.setRequestListener(codeRequestListener);
			addRequestToQueue(authCodeRequest);

			if (loadingDialog12 != null) {
				loadingDialog12.dismiss();
			}

			// Replaces any earlier dialog; CodeRequestListener.onComplete dismisses this one.
			loadingDialog12 = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme, R.string.message_auth_code_sending);
			loadingDialog12.setCancelable(false);
			loadingDialog12.show();
		}
	}

	/**
	 * 提交密码修改
	 */
	final void submitByCode() {
		// Same guard against duplicate submissions as requestAuthCode, applied to updateRequest.
		if (updateRequest == null || updateRequest.isFinished) {

			String pwd = newPasswordEdit.getText().toString();
			String code = authCodeEdit.getText().toString();
			
			// Only the first failing check is shown, in the order: code empty, password empty,
			// password length outside 6 to 16 inclusive.
			if (code.length() == 0) {// 检查验证码是否为空
				Animation shake = AnimationUtils.loadAnimation(app, R.anim.shake);
				authCodeEdit.startAnimation(shake);
				ToastUtils.showResToast(R.string.error_empty_code);
			} else if (pwd.length() == 0) {
				Animation shake = AnimationUtils.loadAnimation(app, R.anim.shake);
				newPasswordEdit.startAnimation(shake);
				ToastUtils.showResToast(R.string.error_empty_pwd);
			} else if (pwd.length() < 6 || pwd.length() > 16) {
				Animation shake = AnimationUtils.loadAnimation(app, R.anim.shake);
				newPasswordEdit.startAnimation(shake);
				ToastUtils.showResToast(R.string.error_pwd_length);
			} else {
				updateRequest=new SecurityUpdatePasswordRequest();
				updateRequest.setRequestListener(updateRequestListener);
				// Uses the stored phone number rather than any typed value, together with the new
				// password and the code.
				updateRequest.setEncryptedPassportByCode(phoneNumber, pwd, code);
				app.getRequestQueue().add(updateRequest);
				if (loadingDialog12 != null) {
					loadingDialog12.dismiss();
				}
				loadingDialog12 = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme, R.string.processing);
				loadingDialog12.setCancelable(false);
				loadingDialog12.show();
			}
			

		}
	}
	@Override
	public void onDetach() {
		// Calls finish on a pending update and cancels the countdown when the fragment leaves its
		// activity.
		if (updateRequest != null) {
			updateRequest.finish();
		}

		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDetach();
	}
}
