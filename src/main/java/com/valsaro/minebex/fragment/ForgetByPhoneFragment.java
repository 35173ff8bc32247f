/*
 * Resets the password for the phone number passed in as an argument, using a verification code
 * sent to that phone. The send button calls requestAuthCode. A successful send starts a 60-second
 * AuthCodeCountDownTimer, which disables that button and shows the seconds left. The submit button
 * calls submitPasswordReset, which checks the code and password and dispatches an
 * UpdatePasswordRequest. On success resetListener casts the host to LoginActivity to return to
 * login, so the fragment needs that activity. onDetach stops the pending reset and the timer.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.net.request.UpdatePasswordRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

@PageTrack
public class ForgetByPhoneFragment extends BaseFragment{
	private EditText codeEdit;
	private AutoCompleteEditText passwordEdit;
	private Button sendCodeButton;
	private Button submitButton;
	private TextView descText;
	private UpdatePasswordRequest updatePwdRequest;
	private GetAuthCodeRequest authCodeRequest;
	/**
	 * Only one timer runs at a time, because each successful code request cancels the previous
	 * timer before starting a new one.
	 */
	private AuthCodeCountDownTimer countDownTimer;
	private String phone;
	private String password;
	private String authCode;

	private ApiCallback<CommonData> authCodeListener = new ApiCallback<CommonData>() {
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(CommonData data) {
			ToastUtils.showToast(data.message);
			// The server message is shown whether or not sending worked. Only success starts the
			// countdown: 60000 ms in total with a tick every 1000 ms.
			if (data.success) { // 请求发送成功，开始倒计时
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new AuthCodeCountDownTimer(60000, 1000);
				countDownTimer.start();
			}
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
		}

	};

	private ApiCallback resetListener = new ApiCallback<CommonData>() {
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(CommonData data) {
			if (data.success) {
				// The cast needs LoginActivity as host, which provides the return to the login
				// screen after a reset.
				if(getActivity() != null){
					ToastUtils.showToast("");
					((LoginActivity)getActivity()).returnToLoginFromPhoneReset();
				}
			} else {
				ToastUtils.showToast(data.message);
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null)
				((BaseActivity) getActivity()).handleException(e);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// The phone is read in onCreate because the description text and both requests use it.
		phone = args.getString("phone");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(
				AppResources.LayoutRes.fragment_forget_by_phone, container, false);
		passwordEdit = (AutoCompleteEditText) mFragmentView
				.findViewById(AppResources.IdRes.register_edt_pwd);
		sendCodeButton = (Button) mFragmentView
				.findViewById(AppResources.IdRes.btn_send_auth_code);
		submitButton = (Button) mFragmentView
				.findViewById(AppResources.IdRes.register_btn_register);
		codeEdit = (EditText) mFragmentView
				.findViewById(AppResources.IdRes.et_register_code);
		descText = (TextView) mFragmentView
				.findViewById(AppResources.IdRes.tv_forget_phone_desc);
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		setTitle("");
		setHasOptionsMenu(true);
		// The phone is inserted into the forget_by_phone format string.
		descText.setText(getString(AppResources.StringRes.forget_by_phone, phone));
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				submitPasswordReset();
			}
		});
		
		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				requestAuthCode(phone);
			}
		});
	}

	/**
	 * Runs the send-code button's cooldown. Each tick disables the button, turns it grey and shows
	 * the whole seconds left. onFinish restores the enabled red style and the get-code label. Both
	 * check that the button exists before touching it.
	 */
	class AuthCodeCountDownTimer extends CountDownTimer {
		public AuthCodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (sendCodeButton != null) {
				sendCodeButton.setEnabled(true);
				sendCodeButton.setBackgroundResource(AppResources.DrawableIds.shape_corner_login_red);
				sendCodeButton.setTextColor(getActivity().getResources().getColor(AppResources.ColorRes.login_red));
				sendCodeButton.setText(getString(AppResources.StringRes.pay_apply_bind_phone_get_code));
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (sendCodeButton != null) {
				sendCodeButton.setEnabled(false);
				sendCodeButton.setBackgroundResource(AppResources.DrawableIds.shape_corner_login_gray);
				sendCodeButton.setTextColor(getActivity().getResources().getColor(AppResources.ColorRes.text_main_99));
				// Integer division truncates, so 59999 ms remaining shows as 59.
				sendCodeButton.setText(millisUntilFinished / 1000 + "");
			}
		}
	}

	private void requestAuthCode(String phone) {
		// A new code request goes out only when there is none yet or the last one has finished, so
		// taps while one is in flight do nothing. The request carries the find_password key and
		// the phone, and it is queued through addRequestToQueue.
		if (authCodeRequest == null || authCodeRequest.isFinished) {
	        authCodeRequest = new GetAuthCodeRequest().setKey("find_password").setTel(phone);
            authCodeRequest.setRequestListener(authCodeListener);
            addRequestToQueue(authCodeRequest);
			showLoadingDialog(AppResources.StringRes.message_auth_code_sending, false);
		}
	}

	/**
	 * Returns early while a reset is pending. The checks run in order: empty code, empty password,
	 * then length 6 to 16. So a blank code is reported even when the password is also invalid.
	 */
	private void submitPasswordReset() {
		if (updatePwdRequest != null && !updatePwdRequest.isFinished) {
			return;
		}	
		password = passwordEdit.getText().toString();
		authCode = codeEdit.getText().toString();
		if (authCode.length() == 0) {
			Animation shakeAnimation = AnimationUtils.loadAnimation(mApp,
					AppResources.AppAnimations.shake);
			codeEdit.startAnimation(shakeAnimation);
			ToastUtils.showToast(AppResources.StringRes.error_empty_code);
		} else if (password.length() == 0) {
			Animation shakeAnimation = AnimationUtils.loadAnimation(mApp,
					AppResources.AppAnimations.shake);
			passwordEdit.startAnimation(shakeAnimation);
			ToastUtils.showToast(AppResources.StringRes.error_empty_pwd);
		} else if(password.length() < 6 || password.length() >16) {
			Animation shakeAnimation = AnimationUtils.loadAnimation(mApp,
					AppResources.AppAnimations.shake);
			passwordEdit.startAnimation(shakeAnimation);
			ToastUtils.showToast(AppResources.StringRes.error_pwd_length);
		} else {			
			// The phone, new password and code travel together. resetListener's onComplete hides
			// the loading dialog shown below.
			updatePwdRequest = new UpdatePasswordRequest();
			updatePwdRequest.setRequestListener(resetListener);
			updatePwdRequest.setTelPwdCode(phone, password, authCode);
			ApiBlockFilter.dispatch(updatePwdRequest);
			showLoadingDialog(AppResources.StringRes.processing, false);
		}
	}

	@Override
	public void onDetach() {
		// Calls finish on any pending reset request and cancels the countdown, so its ticks stop
		// updating the button after detach.
		if(updatePwdRequest != null){
			updatePwdRequest.finish();
		}
		if(countDownTimer != null){
			countDownTimer.cancel();
		}
		super.onDetach();
	}
}
