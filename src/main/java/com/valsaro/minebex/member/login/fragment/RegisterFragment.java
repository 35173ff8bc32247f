/*
 * Runs phone-number registration: the user enters a number, requests a verification code, enters
 * code and password, and submits. A successful register response saves the session and logs in,
 * then either shows a server-supplied popup or finishes the activity. A code request starts a
 * 60-second AuthCodeTimer that locks the phone field and, at a configured second, reveals a
 * fallback. In that fallback the user sends an SMS to the server through the system composer, and
 * the handler's message 1 then polls for the code. The fragment registers with EventBus between
 * onAttach and onDetach to receive AuthEvent, ad and loading events, and forwards third-party
 * logins to LoginActivity.
 */
package com.valsaro.minebex.member.login.fragment;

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
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseSender;
import com.minebex.common.share.channel.ShareHandlerFactory;
import com.minebex.common.share.model.AuthEvent;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.member.card.utils.DisplayUtils;
import com.valsaro.minebex.member.login.activity.LoginActivity;
import com.valsaro.minebex.member.login.event.DismissLoadingEvent;
import com.valsaro.minebex.member.login.model.RegisterData;
import com.valsaro.minebex.member.login.model.RegisterPopup;
import com.valsaro.minebex.member.login.model.RegisterPopupMenu;
import com.valsaro.minebex.member.login.model.UpstreamSMS;
import com.valsaro.minebex.member.login.request.GetUpstreamSmsRequest;
import com.valsaro.minebex.member.login.request.RegisterRequest;
import com.valsaro.minebex.member.login.request.UpstreamSMSCheckRequest;
import com.valsaro.minebex.member.realnameauth.request.GetAuthCodeRequest;
import com.valsaro.minebex.member.utils.MemberUtils;
import com.valsaro.minebex.member.utils.NavigationUtils;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.module.member.MemberModule;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.push.PushHelper;
import com.valsaro.minebex.utils.PermissionDialog;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.minebex.views.LinkTouchMovementMethod;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(name = "")
public class RegisterFragment extends BaseFragment implements OnClickListener, OnFocusChangeListener {

	/**
	 * Each request field is kept so the matching send method can check isFinished and allow only
	 * one request of that kind in flight at a time.
	 */
	private GetUpstreamSmsRequest upstreamSmsRequest;
	private UpstreamSMSCheckRequest upstreamSmsCheckRequest;
	private RegisterRequest registerRequest; // 注册请求
	private GetAuthCodeRequest authCodeRequest; // 获取验证码请求

	private AutoCompleteEditText accountEdit; // 账户输入框
	private EditText passwordEdit; // 密码输入框
	private Button registerButton; // 注册按钮
	private Button sendCodeButton; // 发送验证码
	private EditText authCodeEdit; // 验证码
	private TextView lawText; // 法律
	private TextView emailRegisterText;
	/**
	 * Replaced on every successful SMS code send; cancelled when a new valid number is typed and
	 * in onDetach.
	 */
	private AuthCodeTimer countDownTimer;
	private View weixinLoginView, qqLoginView;
	private ImageView passwordToggleImage, codeImage;
	private ImageView agreementCheckImage; // 已阅读协议并同意
	private ImageView adImage;
	private TextView upstreamSmsText;
	/**
	 * Set when the SMS composer is launched for the fallback; onResume reads it to start polling
	 * once the user comes back from the messaging app.
	 */
	private boolean waitingUpstreamSms = false;
	private ConfigManager configManager;
	/**
	 * Last number the user acted on, written by the send-code click, the fallback click and
	 * register(); the text watcher compares against it and the polling request sends it.
	 */
	private String phone;
	private String password;
	private String authCode;
	private String session; // 注册成功之后获得的session
	/**
	 * Number of fallback polls sent in the current round; the check listener resets it and stops
	 * polling once it passes its cap.
	 */
	private int smsCheckCount;
	/**
	 * Becomes true once the server answers a code request with an image-code reply; register()
	 * then skips the empty-code check and passes the flag to the request.
	 */
	private boolean needImageCode; // 需要图形验证码
	/**
	 * Starts empty and is replaced in onCreate only when the config returns a non-empty number.
	 */
	private String serviceTel = "";

	public RegisterFragment(){
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tel = ConfigManager.getInstance().getMineBexServiceTel();
		if (!TextUtils.isEmpty(tel)) {
			serviceTel = tel;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning from the SMS composer lands here. The first poll is delayed 2 seconds, and
		// removing any pending message first keeps repeated resumes from queuing several polls.
		if (waitingUpstreamSms) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 2000);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.member_fragment_register, container, false);
		accountEdit = (AutoCompleteEditText) mFragmentView.findViewById(R.id.member_register_edt_email);
		passwordEdit = (EditText) mFragmentView.findViewById(R.id.member_register_edt_pwd);
		sendCodeButton = (Button) mFragmentView.findViewById(R.id.btn_send_auth_code);
		codeImage = (ImageView) mFragmentView.findViewById(R.id.iv_code);
		registerButton = (Button) mFragmentView.findViewById(R.id.member_register_btn_register);
		lawText = (TextView) mFragmentView.findViewById(R.id.member_register_tv_law);
		authCodeEdit = (EditText) mFragmentView.findViewById(R.id.et_register_code);
		emailRegisterText = (TextView) mFragmentView.findViewById(R.id.register_mail);
		agreementCheckImage = (ImageView) mFragmentView.findViewById(R.id.select_register);
		configManager = ConfigManager.getInstance();

		// Hidden until AuthCodeTimer reaches the configured elapsed second.
		upstreamSmsText = (TextView) findViewById(R.id.tv_upstream_sms);
		upstreamSmsText.setVisibility(View.GONE);
		upstreamSmsText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = accountEdit.getText().toString();
				// Same number checks as the send-code button, but both failures show a single
				// message.
				if (phone.length() == 0 || !MemberUtils.isPhoneNumber(phone)) {
					Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
					accountEdit.startAnimation(shake);
					ToastUtils.show(R.string.member_error_num_phone);
					return;
				}
				analyse("注册示例_没收到_点击");
				requestUpstreamSms(accountEdit.getText().toString());
			}
		});

		agreementCheckImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checkbox has no separate boolean: "checked" means the image holds a
				// drawable, and register() tests the same condition.
				if (agreementCheckImage.getDrawable() == null) {
					agreementCheckImage.setImageDrawable(getResources()
							.getDrawable(R.drawable.member_ico_login_select));
				} else {
					agreementCheckImage.setImageDrawable(null);
				}
			}
		});

		passwordToggleImage = (ImageView) mFragmentView.findViewById(R.id.iv_hide_psw);
		passwordToggleImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching back sets the class and variation flags together; they are distinct
				// bits, so the addition equals a bitwise OR.
				if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
					passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
					passwordToggleImage.setImageResource(R.drawable.member_ico_login_eye_h);
				} else {
					passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					passwordToggleImage.setImageResource(R.drawable.member_ico_login_eye);
				}
			}
		});

		// The fragment's own onClick and onFocusChange only send analytics for these three fields.
		accountEdit.setOnClickListener(this);
		accountEdit.setOnFocusChangeListener(this);
		authCodeEdit.setOnClickListener(this);
		authCodeEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnClickListener(this);
		passwordEdit.setOnFocusChangeListener(this);

		authLoginLayout = (LinearLayout) mFragmentView.findViewById(R.id.ll_auth_login);
		weixinLoginView = (View) mFragmentView.findViewById(R.id.register_login_with_weixin);
		qqLoginView = (View) mFragmentView.findViewById(R.id.register_login_with_qq);

		// 乐视 屏蔽微信、qq登录
		if (TextUtils.equals("letv", DeviceInfo.getChannel(getContext()))){
			authLoginLayout.setVisibility(View.GONE);
		}

		serviceTelLayout = (LinearLayout) findViewById(R.id.ll_service_tel);
		// The dialog's button goes through RegisterFragmentPermissionsDispatcher instead of
		// calling dialServiceTel directly, so the call permission is checked first; the denied and
		// never-ask callbacks below show a permission explanation instead.
		serviceTelLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(getActivity())
						.setTitle("")
						.setMessage(serviceTel)
						.setPositiveButton("", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								RegisterFragmentPermissionsDispatcher.dialServiceTelWithCheck(RegisterFragment.this);
							}
						})
						.create()
						.show();
			}
		});

		adImage = (ImageView) mFragmentView.findViewById(R.id.iv_register_ad);
		dividersLayout = (LinearLayout) mFragmentView.findViewById(R.id.ll_dividers);
		// Must run after the ad image, divider layout and auth login layout are found, since
		// loadAds and the margin adjustment use all three.
		loadAds();
		return mFragmentView;
	}

	/**
	 * ACTION_CALL places the call without a dialer confirmation step, which is why a phone
	 * permission is required before this runs.
	 */
	void dialServiceTel() {
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("" + serviceTel)));
	}

	void onCallPermissionDenied() {
		if (getActivity() != null) {
			PermissionDialog.showPermissionDialog(getActivity(), R.string.string_permission_phone);
		}
	}

	void onCallPermissionNeverAsk() {
		if (getActivity() != null) {
			PermissionDialog.showPermissionDialog(getActivity(), R.string.string_permission_phone);
		}
	}

	/**
	 * requestPermission
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwards the raw result so the dispatcher can route it to dialServiceTel or one of the
		// denial callbacks.
		RegisterFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * Each button logs analytics and starts a login through ShareHandlerFactory; the outcome comes
	 * back later as an AuthEvent handled in onEventMainThread.
	 */
	private void bindThirdPartyLogin() {
		weixinLoginView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "kThirdPartyRegister", "");
				analyse("");
				ShareHandlerFactory.create(2).login(getActivity());
			}
		});

		qqLoginView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "kThirdPartyRegister", "QQ");
				analyse("");
				ShareHandlerFactory.create(5).login(getActivity());
			}
		});
	}

	/**
	 * Type 0 hands the token and openId to loginWithSocialAccount and type 1 to
	 * loginWithAuthResult; other types are ignored. Both paths require the host to be a
	 * LoginActivity and skip the call when the fragment is detached.
	 */
	public void onEventMainThread(AuthEvent event){
		switch (event.type){
			case 0:
				// 微博登录成功后
				if (getActivity() != null){
					((LoginActivity) getActivity()).loginWithSocialAccount(event.accessToken, event.openId, "weibo", "");
				}
				break;
			case 1:
				if (getActivity() != null){
					((LoginActivity) getActivity()).loginWithAuthResult(event.accessToken, event.openId);
				}
				break;
		}
	}

	/**
	 * Shown when a code request fails with data equal to "auth". The dialog is not cancelable; its
	 * positive button stores the trimmed phone under "user_name" in the activity intent before
	 * switching to the login view.
	 */
	private void showAlreadyRegisteredDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false).setMessage("该手机号已注册，可直接登录")
		.setNegativeButton("", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				getActivity().getIntent().putExtra("user_name", accountEdit.getText().toString().trim());
				((LoginActivity) getActivity()).showLogin();
			}
		});
		// Kept in the dialog field so the instance outlives this method.
		dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.member_register);
		setHasOptionsMenu(true);
		// The email registration entry is shown only when the config flag is non-zero.
		if (configManager.getEmailRegster() == 0) {
			emailRegisterText.setVisibility(View.GONE);
		} else {
			emailRegisterText.setVisibility(View.VISIBLE);
		}
		accountEdit.requestFocus();
		accountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A full 11-character valid number that differs from the last used phone stops the
				// countdown and re-enables the send button. Example: after sending to one number,
				// typing a different valid number resets the button to its "get code" text.
				if (s.length() == 11 && !TextUtils.equals(accountEdit.getText().toString(), phone) && MemberUtils.isPhoneNumber(accountEdit.getText().toString())) {
					if (null != countDownTimer) {
						countDownTimer.cancel();
					}
					if (null != sendCodeButton) {
						sendCodeButton.setEnabled(true);
						sendCodeButton.setText(getString(R.string.pay_apply_bind_phone_get_code));
					}
				}
			}
		});
		registerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				analyse("");
				register();
			}
		});

		String lawStr = getActivity().getResources().getString(R.string.member_register_law);
		SpannableString spanStr = new SpannableString(lawStr);
		// The offsets are character positions in the law string: 2 to 10 and 11 to 19. Editing
		// that string resource requires updating these ranges, or the links will cover the wrong
		// text or throw if the string becomes shorter.
		spanStr.setSpan(userAgreementSpan, 2, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(communitySpan, 11, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		lawText.setText(spanStr);
		// A transparent highlight avoids a colored box on tap, and LinkTouchMovementMethod makes
		// the spans respond to touches.
		lawText.setHighlightColor(getResources().getColor(android.R.color.transparent));
		lawText.setMovementMethod(LinkTouchMovementMethod.getInstance());
		emailRegisterText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((LoginActivity) getActivity()).showEmailRegister();
			}
		});
		sendCodeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Empty is checked before format so each case gets its own message; analytics
				// fires whatever the outcome.
				phone = accountEdit.getText().toString();
				if (phone.length() == 0) {
					Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
					accountEdit.startAnimation(shake);
					ToastUtils.show(R.string.member_register_empty_phone);
				} else if (!MemberUtils.isPhoneNumber(phone)) {
					Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
					accountEdit.startAnimation(shake);
					ToastUtils.show(R.string.member_register_invalid_phone);
				} else
					requestAuthCode(accountEdit.getText().toString());
				analyse("");
			}
		});
		bindThirdPartyLogin();
	}

	private void loadAds() {
		// Only the first ad in the list is displayed and used for clicks.
		final List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.RegisterAds);
		if (ads != null && !ads.isEmpty()) {
			dividersLayout.setVisibility(View.GONE);
			adImage.setVisibility(View.VISIBLE);
			Ads adsData = ads.get(0);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adImage.getLayoutParams();
			// Scales the height to keep the ad's aspect ratio at full screen width; for example, a
			// 1080-pixel screen and a 750x200 ad give 1080*200/750 = 288 with integer division.
			layoutParams.height = com.valsaro.minebex.utils.DisplayUtils.getScreenWidth(getActivity()) * adsData.height / adsData.width;
			adImage.setLayoutParams(layoutParams);
			// The margin is computed against whichever view is visible, so the auth area sits
			// correctly in both layouts.
			adjustAuthLoginMargin(adImage);
			ImageLoader.with(getActivity()).load(adsData.img).into(adImage);
			adImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AdsDispatcher.handleClick(ads.get(0), getActivity());
				}
			});
		} else {
			dividersLayout.setVisibility(View.VISIBLE);
			adImage.setVisibility(View.GONE);
			adjustAuthLoginMargin(dividersLayout);
		}
	}

	/**
	 * 调整登录按钮布局，兼容短视屏的EditText
	 */
	private void adjustAuthLoginMargin(View imageView) {
		// Posted so it runs after layout, when getBottom returns real values; it returns early if
		// the fragment has been detached by then.
		imageView.post(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null) {
					return;
				}
				if (authLoginLayout.getVisibility() == View.VISIBLE) {
					int screenHeight = DeviceInfo.getHeight(getActivity());
					int actionbarHeight = DisplayUtils.getActionBarHeight((Context) getActivity());
					int statusHeight = DisplayUtils.getStatusBarHeight(getActivity());
					// Example: a 1920 screen, a 144 action bar and a 72 status bar leave 1704. If
					// the auth area's bottom without its margin is 1400, the top margin becomes
					// 304, pushing the area to the bottom; otherwise the margin is zeroed.
					int contentHeight = screenHeight - actionbarHeight - statusHeight;// 可用高度
					int margin = ((LinearLayout.LayoutParams) authLoginLayout.getLayoutParams()).topMargin;
					int authContentHeight = authLoginLayout.getBottom() - margin;
					if (authContentHeight < contentHeight) {
						LinearLayout.LayoutParams authLoginLayoutParams = (LinearLayout.LayoutParams) authLoginLayout.getLayoutParams();
						authLoginLayoutParams.setMargins(0, contentHeight - authContentHeight,0,0);
						authLoginLayout.setLayoutParams(authLoginLayoutParams);
					} else {
						LinearLayout.LayoutParams authLoginLayoutParams = (LinearLayout.LayoutParams) authLoginLayout.getLayoutParams();
						authLoginLayoutParams.setMargins(0, 0, 0, 0);
						authLoginLayout.setLayoutParams(authLoginLayoutParams);
					}
				}
			}
		});
	}

	/**
	 * 获取短信参数
	 */
	private void requestUpstreamSms(String phone) {
		// The non-cancelable loading dialog stays until the listener's onComplete dismisses it.
		if (upstreamSmsRequest == null || upstreamSmsRequest.isFinished) {
			upstreamSmsRequest = new GetUpstreamSmsRequest().setType("register").setPhone(phone);
			upstreamSmsRequest.setRequestListener(upstreamSmsListener);
			addRequestToQueue(upstreamSmsRequest);
			showLoadingDialog(R.string.member_message_get_upstream_sms, false);
		}
	}

	private RequestListener upstreamSmsListener = new RequestListener<UpstreamSMS>() {
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(UpstreamSMS data) {
			// Opens the system SMS composer prefilled with the server's content and destination
			// number, then resets the poll count and marks the fragment as waiting, so onResume
			// starts polling when the user returns.
			if (data.success) {
				if (data.mSms != null) {
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.putExtra("sms_body", data.mSms.mContent);
					intent.setType("vnd.android-dir/mms-sms");
					intent.setData(Uri.parse("smsto:" + data.mSms.mNumber));
					startActivity(intent);
					smsCheckCount = 0;
					waitingUpstreamSms = true;
				}
			} else {
				// A failed response shows the server message and does not start the composer or
				// the waiting state.
				ToastUtils.show(data.message);
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
		}
	};

	/**
	 * Sends one poll for the fallback result, building a new request each time and counting it in
	 * smsCheckCount. It is driven only by handler message 1, from onResume and from the check
	 * listener's reschedules.
	 */
	private void checkUpstreamSmsCode() {
		String account = accountEdit.getText().toString();
		String authCode = authCodeEdit.getText().toString();
		// 验证码尚未填好时才查询上行短信结果
		if ((upstreamSmsCheckRequest == null || upstreamSmsCheckRequest.isFinished || !TextUtils.isEmpty(phone))
				&& (TextUtils.isEmpty(account) || TextUtils.isEmpty(authCode) || account.length() == 0 || authCode
				.length() != 6)) {
			smsCheckCount++;
			upstreamSmsCheckRequest = new UpstreamSMSCheckRequest().setType("register").setPhone(phone);
			upstreamSmsCheckRequest.setRequestListener(upstreamSmsCheckListener);
			addRequestToQueue(upstreamSmsCheckRequest);
		}
	}

	private RequestListener upstreamSmsCheckListener = new RequestListener<UpstreamSMS>() {
		@Override
		public void onComplete() {
		}

		@Override
		public void onSuccess(UpstreamSMS data) {
			// Result:-4未收到上行信息
			if (data.mSms != null && data.mSms.status == -4) {
				if (smsCheckCount > 5) {
					smsCheckCount = 0;
					handler.removeMessages(1);
				} else {
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 5000);
				}
			} else if (data.success && data.mSms != null) {
				// Status 0 carries the code: it fills the code field, hides the fallback link and
				// ends polling.
				if (data.mSms.status == 0) {
					authCodeEdit.setText(data.mSms.code);
					smsCheckCount = 0;
					upstreamSmsText.setVisibility(View.GONE);
					waitingUpstreamSms = false;
					handler.removeMessages(1);
				} else if (data.mSms.status == -4) {
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 5000);
					if (smsCheckCount > 10) {
						smsCheckCount = 0;
						handler.removeMessages(1);
					}
				} else {
					// Any other status ends the waiting state; no further message is scheduled
					// here, so polling stops.
					waitingUpstreamSms = false;
					smsCheckCount = 0;
				}
			} else {
				// An unsuccessful response or a missing SMS payload also ends the waiting state
				// without rescheduling.
				waitingUpstreamSms = false;
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
		}
	};

	/**
	 * 向后台请求验证码
	 */
	private void requestAuthCode(String phone) {
		// Uses the "register" key; while a request is running, further taps are ignored.
		if (authCodeRequest == null || authCodeRequest.isFinished) {
			authCodeRequest = new GetAuthCodeRequest().withKey("register").withTel(phone);
			authCodeRequest.setRequestListener(authCodeListener);
			this.addRequestToQueue(authCodeRequest);
			showLoadingDialog(R.string.member_message_auth_code_sending, false);
		}
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the thread that builds the
	 * fragment; message 1 is the only one handled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					checkUpstreamSmsCode();
					break;
			}
		}
	};

	private RequestListener<CommonData> authCodeListener = new RequestListener<CommonData>() {
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(final CommonData data) {
			if (data.success) {
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// An image-code reply holds "img_checkcode" and splits on "|" into exactly two
				// parts with a non-empty URL second. Anything else that still contains the marker
				// leaves the screen unchanged, with no timer started.
				if (!TextUtils.isEmpty(data.data) && data.data.contains("img_checkcode")) {
					final String[] parts = data.data.split("\\|");
					if (parts.length == 2 && !TextUtils.isEmpty(parts[1])) {
						needImageCode = true;
						codeImage.setVisibility(View.VISIBLE);
						codeImage.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The current time is appended so each load uses a different
								// address and fetches a fresh image instead of a cached one.
								ImageLoader.with(RegisterFragment.this).load(parts[1] + "" + System.currentTimeMillis())
										.into(codeImage);

							}
						});
						// Image mode hides the SMS button and allows plain text input, since image
						// codes are not limited to digits.
						sendCodeButton.setVisibility(View.GONE);
						authCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
						ImageLoader.with(RegisterFragment.this).load(parts[1] + "" + System.currentTimeMillis())
								.into(codeImage);
					}
				} else {
					// A 60-second countdown ticking each second; AuthCodeTimer.onTick assumes this
					// same 60000 total.
					countDownTimer = new AuthCodeTimer(60000, 1000);
					countDownTimer.start();
				}
				ToastUtils.show(data.message);

			} else {
				// "auth" in the data field means the number is already registered, so the dialog
				// offers a switch to login instead of a toast.
				if (TextUtils.equals(data.data, "auth"))
					showAlreadyRegisteredDialog();
				else
					ToastUtils.show(data.message);
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
		}
	};

	/**
	 * Inner class so its callbacks can reach the fragment's views and getActivity.
	 */
	class AuthCodeTimer extends CountDownTimer {

		public AuthCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (null != sendCodeButton) {
				sendCodeButton.setEnabled(true);
				accountEdit.setClearButtonVisible(true);
				accountEdit.setEnabled(true);
				sendCodeButton.setBackgroundResource(R.drawable.member_shape_corner_login_red);
				sendCodeButton.setTextColor(getActivity().getResources()
						.getColor(R.color.member_login_red));
				sendCodeButton.setText(getString(R.string.member_register_resend_authcode));
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// While counting, the phone field is locked so the code stays tied to the number it
			// was sent to.
			if (null != sendCodeButton) {
				sendCodeButton.setEnabled(false);
				accountEdit.setClearButtonVisible(false);
				accountEdit.setEnabled(false);
				sendCodeButton.setBackgroundResource(R.drawable.member_shape_corner_login_gray);
				if (getActivity() != null && getActivity().getResources() != null)
					sendCodeButton.setTextColor(getActivity().getResources()
							.getColor(R.color.text_main_99));
				// Shows whole seconds left; for example, 42500 ms remaining displays 42.
				sendCodeButton.setText(millisUntilFinished / 1000 + "");
				// Elapsed seconds are 60000 minus the remaining time, divided by 1000 and floored.
				// With a configured 30, the tick at about 30000 ms remaining gives 30 and reveals
				// the fallback link; each value covers a full second, so a regular tick normally
				// matches it.
				if ((60000 - millisUntilFinished) / 1000 == ConfigManager.getInstance().getmUpstreamSmsTime()) {
					if (!upstreamSmsText.isShown()) {
						upstreamSmsText.setVisibility(View.VISIBLE);
					}
				}
			}
		}

	}

	/**
	 * 向后台请求注册
	 */
	private void register() {
		// Only one register request can run at a time. The agreement check comes first, then the
		// fields are checked in screen order; the password must be 6 to 16 characters with no
		// spaces.
		if (registerRequest == null || registerRequest.isFinished) {
			if (agreementCheckImage.getDrawable() == null) {
				ToastUtils.show(R.string.member_register_deal_notice);
				return;
			}
			phone = accountEdit.getText().toString();
			password = passwordEdit.getText().toString();
			authCode = authCodeEdit.getText().toString();
			Animation shake;
			if (phone.length() == 0) {
				shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
				accountEdit.startAnimation(shake);
				ToastUtils.show(R.string.member_register_empty_phone);
			} else if (!needImageCode && authCode.length() == 0) {
				shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
				authCodeEdit.startAnimation(shake);
				ToastUtils.show(R.string.member_register_empty_authcode);
			} else if (password.length() == 0) {
				shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
				passwordEdit.startAnimation(shake);
				ToastUtils.show(R.string.member_register_empty_pwd);
			} else if (password.length() < 6 || password.length() > 16) {
				shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
				passwordEdit.startAnimation(shake);
				ToastUtils.show(R.string.member_register_invalid_pwd);
			} else if (password.contains(" ")) {
				shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
				passwordEdit.startAnimation(shake);
				ToastUtils.show(R.string.member_register_invalid_pwd);
			} else {
				registerRequest = new RegisterRequest();
				registerRequest.setRequestListener(registerListener);
				registerRequest.setParams(phone, password, authCode, needImageCode);
				// Sent through RequestSender directly instead of addRequestToQueue like the other
				// requests.
				RequestSender.send(registerRequest);
				showLoadingDialog(R.string.member_registering, false);
			}
		}
	}

	/**
	 * 注册后回调，如果服务器返回注册成功，马上向本地保存用户id和session
	 */
	private RequestListener registerListener = new RequestListener<RegisterData>() {
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(RegisterData data) {
			// On success the session is stored under "minebex_pref_session" and the phone is saved
			// as the account before UserManager.login runs, and the popup or finish step follows
			// only if the fragment is still attached.
			if (data.success) {
				ToastUtils.show(R.string.member_register_success);
				session = data.data;
				PrefUtils.putString(mApp, "minebex_pref_session", session);
				MemberUtils.saveAccount(mApp, phone);
				Map<String, Object> properties = new HashMap<String, Object>();
				properties.put("sesson", session);
				properties.put("user", phone);
				AnalyseSender.getInstance().send("regist", properties);
				// Analytics runs inside a try block so a failure there cannot stop the login steps
				// that follow.
				try {
					MobclickAgent.onEvent(mApp, "kNewRegister", MineBexApplication.getInstance().getPushSource());
					long firstActiveTime = PrefUtils.getLong(mApp, "first_active_time", 0L);
					String cunrrentTime = TimeUtils.formatDay(0L);
					boolean isDateEqual = TimeUtils.isSameDay(firstActiveTime, cunrrentTime);
					// The activation event fires only when TimeUtils.isSameDay reports that the
					// stored first-active time and the current day match.
					if (isDateEqual) {
						MobclickAgent.onEvent(mApp, "kActivateRegister", DeviceInfo.getDeviceLabel());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				UserManager.login();
				if (getActivity() != null) {
					showRegisterPopup(data.popup, data.risk_score);
					PushHelper.bind(getActivity(), "");
				}
				MemberModule.refresh(false);
			} else {
				ToastUtils.show(data.message);
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}


		}
	};

	/**
	 * Only records analytics for taps on the three input fields.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.member_register_edt_email) {
			analyse("");
		} else if (id == R.id.et_register_code) {
			analyse("");
		} else if (id == R.id.member_register_edt_pwd) {
			analyse("");
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		// Only gaining focus is recorded; losing focus is ignored.
		if (hasFocus) {
			if (id == R.id.member_register_edt_email) {
				analyse("");
			} else if (id == R.id.et_register_code) {
				analyse("");
			} else if (id == R.id.member_register_edt_pwd) {
				analyse("");
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		menu.clear();
		// The item uses id 1, which onOptionsItemSelected matches to switch to the login view.
		menu.add(0, 1, 0, R.string.member_login).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT
				| MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			analyse("");
			((LoginActivity) getActivity()).showLogin();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes pending polls because checkUpstreamSmsCode reads views that no longer exist
		// after this point.
		handler.removeMessages(1);

	}

	@Override
	public void onDetach() {
		// The timer is cancelled here because its ticks touch views and getActivity, which is null
		// after detach.
		if (null != countDownTimer) {
			countDownTimer.cancel();
		}
		EventBus.getDefault().unregister(this);
		super.onDetach();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The guard avoids registering twice, which EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Lets other components close this fragment's loading dialog by posting an event.
	 */
	public void onEventMainThread(DismissLoadingEvent event){
		dismissLoadingDialog();
	}

	/**
	 * Ads that finish loading after the view is built trigger loadAds again, switching from the
	 * dividers to the ad image.
	 */
	public void onEventMainThread(AdsEvent event) {
		if (event.success) {
			if (event.adsType == MineBexAdsManager.AdsType.RegisterAds) {
				loadAds();
			}
		}
	}

	/**
	 * A risk score that is not numeric stays 0. A missing popup or a score of 90 or more finishes
	 * with RESULT_OK at once; for example, "95" finishes and "abc" shows the popup.
	 */
	private void showRegisterPopup(RegisterPopup popup, String riskScore) {
		float score = 0;
		try {
			score = Float.parseFloat(riskScore);
		} catch (NumberFormatException e) {
		}
		if (popup == null || score >= 90) {
			getActivity().setResult(Activity.RESULT_OK);
			NavigationUtils.finishActivity(getActivity());
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(popup.title);
		builder.setCancelable(false);
		builder.setMessage(popup.desc);
		// With no menus, a single button sets RESULT_OK and finishes; the menu buttons below
		// dispatch their target and finish without setting a result here.
		if (popup.menus == null || popup.menus.isEmpty()) {
			MobclickAgent.onEvent(getActivity(), "kNewUserCoupon", "");
			builder.setPositiveButton("", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getActivity().setResult(Activity.RESULT_OK);
					NavigationUtils.finishActivity(getActivity());
				}
			});
		} else {
			// Only the first two menus are used, as the positive and the negative buttons; any
			// further entries are ignored.
			int count = popup.menus.size();
			final RegisterPopupMenu menu0 = popup.menus.get(0);
			builder.setPositiveButton(menu0.title, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MobclickAgent.onEvent(getActivity(), "kNewUserCoupon", "");
					AdsDispatcher.handleClick(menu0.target, getActivity());
					NavigationUtils.finishActivity(getActivity());
				}
			});
			if (count > 1) {
				final RegisterPopupMenu menu1 = popup.menus.get(1);
				builder.setNegativeButton(menu1.title, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MobclickAgent.onEvent(getActivity(), "kNewUserCoupon", "");
						AdsDispatcher.handleClick(menu1.target, getActivity());
						NavigationUtils.finishActivity(getActivity());
					}
				});
			}
		}
		builder.show();
	}

	/**
	 * Opens the user agreement page through HBRouter and draws the linked text in the link color
	 * without an underline.
	 */
	ClickableSpan userAgreementSpan = new ClickableSpan() {
		@Override
		public void onClick(View widget) {
			if (widget instanceof TextView) {
				HBRouter.open(getActivity(), String.format(
						"",
						"http://m.shop.example/login/agreement.html",
						getString(R.string.member_deal_with_user)));
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// 设置文字颜色
			ds.setColor(getActivity().getResources().getColor(R.color.member_text_bule));
			// 去掉下划线
			ds.setUnderlineText(false);
		}
	};

	/**
	 * Same pattern as userAgreementSpan, opening the community page.
	 */
	ClickableSpan communitySpan = new ClickableSpan() {
		@Override
		public void onClick(View widget) {
			if (widget instanceof TextView) {
				HBRouter.open(getActivity(), String.format(
						"",
						"http://m.shop.example/login/community.html",
						getString(R.string.member_deal_about_community)));
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// 设置文字颜色
			ds.setColor(getActivity().getResources().getColor(R.color.member_text_bule));
			// 去掉下划线
			ds.setUnderlineText(false);
		}
	};

	/**
	 * Assigned in onCreateView and used by loadAds to switch between dividers and the ad.
	 */
	private LinearLayout dividersLayout;

	private LinearLayout serviceTelLayout;
	private LinearLayout authLoginLayout;

	/**
	 * Holds the already-registered dialog created in showAlreadyRegisteredDialog.
	 */
	private AlertDialog dialog;  //已注册提醒框

}
