/*
 * Runs a phone-number login screen with two ways to get a login code. In the first, the user
 * requests a code by SMS and submits it. In the second, after a configured number of seconds into
 * the resend countdown, the user taps a link that opens the SMS composer to message the server,
 * and the server is then polled until it returns the code. Queued request objects report to
 * callback fields that drive the UI: a successful code request starts a 60-second AuthCodeTimer,
 * and a successful login stores the session and closes the activity. The upstream flow shares
 * upstreamSmsSent and upstreamSmsCount with a Handler: onResume schedules message 1, which runs
 * checkUpstreamSms, and its callback reschedules that message every five seconds while the server
 * reports status -4.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.CancleDialog;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.UpstreamSMS;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.net.request.GetUpstreamSmsRequest;
import com.valsaro.minebex.model.net.request.LoginRequest;
import com.valsaro.minebex.model.net.request.UpstreamSMSCheckRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class FastLoginFragment extends BaseFragment {

	private Button fastLoginButton;
	private Button sendCodeButton;
	private EditText codeEdit;
	private AutoCompleteEditText phoneEdit;
	private String phone;
	private String authCode;
	private String sessionId;
	private LoginRequest loginRequest;
	private GetAuthCodeRequest authCodeRequest;
	private GetUpstreamSmsRequest upstreamSmsRequest;
	private UpstreamSMSCheckRequest upstreamSmsCheckRequest;
	private AuthCodeTimer authCodeTimer;
	private AlertDialog alertDialog;
	private TextView upstreamSmsView;
	/**
	 * Set true once the SMS composer has been launched, so that onResume starts polling when the
	 * user comes back; cleared when a round of polling ends.
	 */
	private boolean upstreamSmsSent = false;
	/**
	 * Number of check requests sent in the current polling round. checkUpstreamSms increments it;
	 * it is reset when the composer opens, when a code arrives or when the round gives up.
	 */
	private int upstreamSmsCount;

	/**
	 * What 1 is the only message handled and marks one polling tick; it runs on the looper of the
	 * thread that creates the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				checkUpstreamSms();
				break;
			}
		}
	};

	/**
	 * Countdown for resending a code: each tick locks the phone field and send button and shows
	 * the seconds left, and onFinish unlocks both and restores the red style and label.
	 */
	class AuthCodeTimer extends CountDownTimer {

		public AuthCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (sendCodeButton != null) {
				sendCodeButton.setEnabled(true);
				phoneEdit.setClearButtonVisible(true);
				phoneEdit.setEnabled(true);
				sendCodeButton
						.setBackgroundResource(AppResources.DrawableIds.shape_corner_login_red);
				sendCodeButton
						.setTextColor(getActivity().getResources().getColor(
								AppResources.ColorRes.login_red));
				sendCodeButton
						.setText(getString(AppResources.StringRes.pay_apply_bind_phone_get_code));
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (sendCodeButton != null) {
				sendCodeButton.setEnabled(false);
				phoneEdit.setClearButtonVisible(false);
				phoneEdit.setEnabled(false);
				sendCodeButton
						.setBackgroundResource(AppResources.DrawableIds.shape_corner_login_gray);
				sendCodeButton.setTextColor(getActivity().getResources()
						.getColor(AppResources.ColorRes.text_main_99));
				// Integer division, e.g. 59400 ms left shows "59s".
				sendCodeButton.setText((millisUntilFinished / 1000) + "s");
				// Elapsed seconds are 60000 minus the time left, using the same 60000 duration
				// that authCodeListener starts with. For example, with a configured value of 20
				// and 40000 ms left, elapsed is 20 and the upstream link appears.
				if ((60000 - millisUntilFinished) / 1000 == ConfigManager
						.getInstance().getmUpstreamSmsTime()) {
					if (!upstreamSmsView.isShown()) {
						upstreamSmsView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	private ApiCallback<CommonData> authCodeListener = new ApiCallback<CommonData>() {
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(CommonData result) {
			// Any running countdown is cancelled before a new one starts, so two timers never
			// update the same button.
			if (result.success) {
				ToastUtils.show(result.message);
				if (authCodeTimer != null) {
					authCodeTimer.cancel();
				}
				authCodeTimer = new AuthCodeTimer(60000, 1000);
				authCodeTimer.start();
			} else {
				// Only an exact match with the text that showUnregisteredDialog displays opens the
				// dialog; any other failure message is just toasted.
				if (TextUtils.equals(result.message, "该手机号未注册，请先注册")) {
					showUnregisteredDialog();
				} else {
					ToastUtils.show(result.message);
				}
			}
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
		}

	};

	private ApiCallback loginListener = new ApiCallback<CommonData>() {
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(CommonData result) {
			// On success, data carries the session id; it is saved under a preference key, and the
			// phone is stored through saveUserEmail.
			if (result.success) {
				sessionId = result.data;
				PrefUtils.putString(mApp, "minebex_pref_session", sessionId);
				AppUtils2.saveUserEmail(mApp, phone);
				MobclickAgent.onEvent(getActivity(), "kLogined");
				AccountManager.onLoginChanged(true); // 登录状态改变
				Map<String, Object> dict = new HashMap<String, Object>();
				dict.put("sesson", sessionId);
				dict.put("user", phone);
				AnalyseManager.getInstance().trackEvent("login", dict);
				// RESULT_OK tells the calling activity that login succeeded before this screen
				// closes.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			} else {
				// The server reports an unknown number with data "register"; the entered phone and
				// code are handed to the fast-register screen so they need not be typed again.
				if (TextUtils.equals("register", result.data)) {
					Bundle args = new Bundle();
					args.putString("authCode", authCode);
					args.putString("phone", phone);
					((LoginActivity) getActivity()).showFastRegisterFragment(args);
				} else {
					ToastUtils.show(result.message);
				}
			}
		};

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
		}
	};

	private ApiCallback upstreamSmsListener = new ApiCallback<UpstreamSMS>() {

		@Override
		public void onSuccess(UpstreamSMS result) {
			if (result.success) {
				// mSms supplies the target number (smsto: URI) and the prefilled body (sms_body
				// extra). Resetting the counter and setting the flag lets onResume start a fresh
				// polling round once the user returns.
				if (result.mSms != null) {
					// 拉起短信发送界面
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
					smsIntent.putExtra("sms_body", result.mSms.mContent);
					smsIntent.setType("vnd.android-dir/mms-sms");
					smsIntent.setData(Uri.parse("smsto:" + result.mSms.mNumber));
					startActivity(smsIntent);
					upstreamSmsCount = 0;
					upstreamSmsSent = true;
				}
			} else {
				ToastUtils.show(result.message);
			}
		}

		@Override
		public void onError(Exception e) {
			dismissLoadingDialog();
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
		}

		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}
	};

	private ApiCallback upstreamSmsCheckListener = new ApiCallback<UpstreamSMS>() {

		@Override
		public void onSuccess(UpstreamSMS result) {
			// 状态为 -4 时每5秒重新校验一次，超过次数后停止
			if (result.mSms != null && result.mSms.status == -4) {
				// The count rises once per check sent, so a round stops after six -4 replies. The
				// count is reset so that a later round starts from zero.
				if (upstreamSmsCount > 5) {
					upstreamSmsCount = 0;
					handler.removeMessages(1);
				} else {
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 5 * 1000);
				}
			} else if (result.success && result.mSms != null) {
				// Status 0 carries the code: it is filled into the code field, the link is hidden
				// and polling stops.
				if (result.mSms.status == 0) {
					codeEdit.setText(result.mSms.code);
					upstreamSmsView.setVisibility(View.GONE);
					upstreamSmsCount = 0;
					upstreamSmsSent = false;
					handler.removeMessages(1);
				} else if (result.mSms.status == -4) {
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 5 * 1000);

					if (upstreamSmsCount > 10) {
						upstreamSmsCount = 0;
						handler.removeMessages(1);
					}
				} else {
					// Any other status ends the round without scheduling another check.
					upstreamSmsSent = false;
					upstreamSmsCount = 0;
				}
			} else {
				// An unsuccessful reply, or one without mSms, clears the flag so that onResume
				// will not restart polling.
				upstreamSmsSent = false;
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
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Waits two seconds after returning from the composer before the first check; removing
		// pending ticks first keeps at most one scheduled.
		if (upstreamSmsSent) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 2 * 1000);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(
				AppResources.LayoutRes.fragment_fast_login, container, false);
		phoneEdit = (AutoCompleteEditText) mFragmentView
				.findViewById(AppResources.IdRes.login_edt_phone);
		sendCodeButton = (Button) mFragmentView
				.findViewById(AppResources.IdRes.btn_send_auth_code);
		fastLoginButton = (Button) mFragmentView
				.findViewById(AppResources.IdRes.login_btn_fast_login);
		codeEdit = (EditText) mFragmentView
				.findViewById(AppResources.IdRes.et_fast_login_code);
		upstreamSmsView = (TextView) mFragmentView
				.findViewById(AppResources.IdRes.tv_upstream_sms);
		// Hidden until onTick reveals it at the configured elapsed second.
		upstreamSmsView.setVisibility(View.GONE);
		upstreamSmsView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phone = phoneEdit.getText().toString();
				// Requires a non-empty, all-digit number; unlike the text watcher, the length is
				// not checked here.
				if (phone.length() == 0 || !AppUtils.isDigits(phone)) {
					Animation shake = AnimationUtils.loadAnimation(mApp,
							AppResources.AppAnimations.shake);
					phoneEdit.startAnimation(shake);
					ToastUtils.show(AppResources.StringRes.error_num_phone);
				} else {
					requestUpstreamSms(phoneEdit.getText().toString());
				}
			}
		});
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(AppResources.StringRes.login_for_sms);
		setHasOptionsMenu(true);
		phoneEdit.requestFocus();
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing a new 11-digit number that differs from the last submitted phone cancels
				// the countdown. CountDownTimer.cancel does not run onFinish, so this block
				// re-enables the button and resets its label itself.
				if (s.length() == 11
						&& !TextUtils.equals(phoneEdit.getText().toString(),
								phone)
						&& AppUtils.isDigits(phoneEdit.getText()
								.toString())) {
					if (authCodeTimer != null) {
						authCodeTimer.cancel();
					}
					if (sendCodeButton != null) {
						sendCodeButton.setEnabled(true);
						sendCodeButton
								.setText(getString(AppResources.StringRes.pay_apply_bind_phone_get_code));
					}
				}
			}
		});
		fastLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fastLogin();
			}
		});
		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = phoneEdit.getText().toString();
				if (phone.length() == 0 || !AppUtils.isDigits(phone)) {
					Animation shake = AnimationUtils.loadAnimation(mApp,
							AppResources.AppAnimations.shake);
					phoneEdit.startAnimation(shake);
					ToastUtils.show(AppResources.StringRes.error_num_phone);
				} else {
					requestAuthCode(phoneEdit.getText().toString());
				}
			}
		});
	}

	/**
	 * 显示未注册的dialog
	 */
	private void showUnregisteredDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false)
				.setMessage("该手机号未注册，请先注册")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("去注册",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								((LoginActivity) getActivity()).showRegisterFragment();
							}
						});
		alertDialog = builder.create();
		alertDialog.show();
	}

	private void requestAuthCode(String phone) {
		// Only one code request is in flight at a time: a new one is built only when none exists
		// or the last one has finished.
		if (authCodeRequest == null || authCodeRequest.isFinished) {
			authCodeRequest = new GetAuthCodeRequest().setKey("quick_login")
					.setTel(phone);
			authCodeRequest.setRequestListener(authCodeListener);
			addRequestToQueue(authCodeRequest);
			showLoadingDialog(
					AppResources.StringRes.message_auth_code_sending, false);
		}
	}

	/**
	 * 快捷登陆请求
	 */
	private void fastLogin() {
		// Taps are ignored while a login request is still running.
		if (loginRequest == null || loginRequest.isFinished) {
			phone = phoneEdit.getText().toString();
			authCode = codeEdit.getText().toString();
			// An empty phone is checked before an empty code, so only one field shakes per tap.
			if (phone.length() == 0) {
				Animation shake = AnimationUtils.loadAnimation(mApp,
						AppResources.AppAnimations.shake);
				phoneEdit.startAnimation(shake);
				ToastUtils.show(AppResources.StringRes.error_empty_phone);
			} else if (authCode.length() == 0) {
				Animation shake = AnimationUtils.loadAnimation(mApp,
						AppResources.AppAnimations.shake);
				codeEdit.startAnimation(shake);
				ToastUtils.show(AppResources.StringRes.error_code);
			} else {
				if (loginRequest != null && !loginRequest.isFinished) {
					loginRequest.finish();
				}
				loginRequest = new LoginRequest();
				loginRequest.setRequestListener(loginListener);
				loginRequest.setFastLogin(phone, authCode);
				ApiBlockFilter.dispatch(loginRequest);
				showLoadingDialog(AppResources.StringRes.loginning, false);
			}
		}
	}

	private void requestUpstreamSms(String phone) {
		// 请求上行短信的内容和号码
		if (upstreamSmsRequest == null || upstreamSmsRequest.isFinished) {
			// Uses the same "quick_login" key as the code request, and runs under the same
			// one-in-flight guard.
			upstreamSmsRequest = new GetUpstreamSmsRequest().setKey(
					"quick_login").setTel(phone);
			upstreamSmsRequest.setRequestListener(upstreamSmsListener);
			addRequestToQueue(upstreamSmsRequest);
			showLoadingDialog(AppResources.StringRes.message_get_upstream_sms,
					false);
		}
	}

	private void checkUpstreamSms() {
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();

		// A check is sent only when the code field does not already hold six characters. For
		// example, with code "123456" the second group is false, so no request is sent and the
		// count stays unchanged.
		if ((upstreamSmsCheckRequest == null || upstreamSmsCheckRequest.isFinished
				|| !TextUtils.isEmpty(phone))
				&& (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)
						|| phone.length() == 0 || code.length() != 6)) {
			upstreamSmsCount++;
			upstreamSmsCheckRequest = new UpstreamSMSCheckRequest()
					.setKey("quick_login").setTel(phone);
			upstreamSmsCheckRequest
					.setRequestListener(upstreamSmsCheckListener);
			addRequestToQueue(upstreamSmsCheckRequest);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the pending tick so that checkUpstreamSms does not read views after they are
		// gone.
		handler.removeMessages(1);
	}

	@Override
	public void onDetach() {
		// Finishes any login request and cancels the countdown so that neither touches the
		// fragment after detach. It also unregisters from EventBus, pairing with onAttach.
		if (loginRequest != null) {
			loginRequest.finish();
		}
		if (authCodeTimer != null) {
			authCodeTimer.cancel();
		}
		EventBus.getDefault().unregister(this);
		super.onDetach();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The isRegistered check prevents a second registration when the fragment is attached
		// again.
		if (!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * EventBus delivers CancleDialog events on the main thread; each one closes the loading
	 * dialog.
	 */
	public void onEventMainThread(CancleDialog e) {
		dismissLoadingDialog();
	}

}
