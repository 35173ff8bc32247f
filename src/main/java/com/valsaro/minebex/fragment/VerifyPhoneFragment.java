/*
 * Verifies the signed-in user's phone with a code. The send button queues an auth-code request
 * keyed "verify_phone", and on success starts a 60-second countdown on that button. The verify
 * button queues a VerifyPhoneRequest; on success it marks the telephone as verified in the stored
 * user info and finishes the activity. Both callbacks dismiss the loading dialog in onComplete,
 * and a CancleDialog event dismisses it too. The fragment is registered on EventBus from onAttach
 * until onDetach.
 */
package com.valsaro.minebex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.CancleDialog;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.net.request.VerifyPhoneRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.VerifyCodeTimer;

import de.greenrobot.event.EventBus;

public class VerifyPhoneFragment extends BaseFragment{
	
	private MinebexUserInfo mUserInfo;
	
	VerifyCodeTimer mCountDownTimer;
	
	TextView mTvTip;
	EditText mEtAuthCode;
	
	Button mBtnSendAuthCode;
	Button mBtnVerify;
	
	private GetAuthCodeRequest mAuthCodeRequest;
	private VerifyPhoneRequest mVerifyRequest;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once; onCreateView reads mTelephone from this object directly.
		mUserInfo = UserSessionManager.getUserInfo();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_verify_phone, null);
		mTvTip = (TextView) view.findViewById(R.id.tv_tip);
		mTvTip.setText(getString(R.string.forget_by_phone, mUserInfo.mTelephone));
		mEtAuthCode = (EditText) view.findViewById(R.id.et_fast_login_code);
		mBtnSendAuthCode = (Button) view.findViewById(R.id.btn_send_auth_code);
		mBtnVerify = (Button) view.findViewById(R.id.btn_verify);
		
		mBtnSendAuthCode.setOnClickListener(mClickListener);
		mBtnVerify.setOnClickListener(mClickListener);
		return view;
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.btn_send_auth_code){
				// Only one auth-code request is in flight at a time; taps while one is pending are
				// ignored.
				if(mAuthCodeRequest == null || mAuthCodeRequest.isFinished){
					mAuthCodeRequest = new GetAuthCodeRequest().setKey("verify_phone");
					mAuthCodeRequest.setRequestListener(mAuthCodeCallback);
					addRequestToQueue(mAuthCodeRequest);
					showLoadingDialog(R.string.message_auth_code_sending, false);
				}
			} else if(id == R.id.btn_verify){
				String code = mEtAuthCode.getText().toString();
				// An empty code is rejected with a toast before any request is built.
				if(TextUtils.isEmpty(code)){
					ToastUtils.showShortToastRes(R.string.hint_insert_auth_code);
					return;
				}
				
				// As with the auth code, a new verify request is created only when none exists or
				// the previous one has finished.
				if(mVerifyRequest == null || mVerifyRequest.isFinished){
					mVerifyRequest = new VerifyPhoneRequest(code);
					mVerifyRequest.setRequestListener(mVerifyCallback);
					addRequestToQueue(mVerifyRequest);
					showLoadingDialog(R.string.verifing, false);
				}
			}
		}
	};
	
	RequestListener<CommonData> mVerifyCallback = new RequestListener<CommonData>() {
		
		@Override
		public void onSuccess(CommonData data) {
			// When success is false, the server message is shown and the user stays on this
			// screen.
			if(data.success){
				// 标识为已验证
				if(mUserInfo != null){
					// A MultiSign object is created if it is absent so the flag can be set;
					// saveUserInfo then persists the change.
					if(mUserInfo.mMultiSign == null){
						mUserInfo.mMultiSign = new MinebexUserInfo.MultiSign();
					}
					mUserInfo.mMultiSign.mTelephoneVerified = true;
					UserSessionManager.saveUserInfo(mUserInfo);
				}

				if(getActivity() != null){
					getActivity().finish();
				}
			} else {
				ToastUtils.showShortToast(data.message);
			}
		}
		
		@Override
		public void onError(Exception e) {
			if(getActivity() != null){
				((BaseActivity) getActivity()).handleException(e);
			}
		}
		
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}
	};
	
	RequestListener<CommonData> mAuthCodeCallback = new RequestListener<CommonData>() {
		
		@Override
		public void onSuccess(CommonData data) {
			ToastUtils.showShortToast(data.message);
			if(data.success){
				// Counts down for 60000 ms in 1000 ms ticks on the send button.
				mCountDownTimer = new VerifyCodeTimer(mBtnSendAuthCode, 60000L, 1000L);
				mCountDownTimer.start();
			}
		}
		
		@Override
		public void onError(Exception e) {
			if(getActivity() != null){
				((BaseActivity) getActivity()).handleException(e);
			}
		}
		
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}
	};

	
	@Override
	public void onDetach() {
		super.onDetach();
		// Cancels the countdown so it stops updating the button once the fragment is detached.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		EventBus.getDefault().unregister(this);

	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The isRegistered check avoids registering twice if the fragment is attached again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void onEventMainThread(CancleDialog dialog){
		dismissLoadingDialog();
	}
}
