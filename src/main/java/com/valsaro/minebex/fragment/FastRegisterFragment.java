/*
 * Collects a password for the phone number and verification code passed in as arguments, then
 * submits a registration request and handles its result. submitRegister checks the password and
 * sends a RegisterRequest. Its callback, registerListener, stores the returned session, announces
 * the login, reports an analytics event, and then either closes the activity or shows a
 * server-supplied popup through showRegisterPopup. phone and authCode are read in
 * onActivityCreated, and the register button is wired there too, so they are set before any
 * submit. The fragment registers with EventBus on attach and unregisters on detach, so a
 * CancleDialog event can hide the loading dialog.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.model.CancleDialog;
import com.valsaro.minebex.model.RegisterData;
import com.valsaro.minebex.model.RegisterPopup;
import com.valsaro.minebex.model.RegisterPopupMenu;
import com.valsaro.minebex.model.net.request.RegisterRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.push.MineBexPushManager;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.ClickableSpanMovement;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class FastRegisterFragment extends BaseFragment {
	
	private EditText passwordEdit;
	private Button registerButton;
	private TextView lawText;
	private ImageView hidePswIcon;
	private String phone;
	private String authCode;
	private String password;
	private String session;
	private RegisterRequest registerRequest;
	private ImageView selectIcon;
	private TextView phoneText;
	
	/**
	 * One callback is shared by every registration request. onComplete hides the loading dialog
	 * that submitRegister showed.
	 */
	private ApiCallback<RegisterData> registerListener = new ApiCallback<RegisterData>() {
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(RegisterData data) {
			// On success the session is saved to preferences and the phone is stored as the user
			// email before AccountManager is told about the login. A failed result only shows the
			// server message.
			if (data.success) {
				session = data.data;
				PrefUtils.putString(mApp, "minebex_pref_session", session);
				AppUtils2.saveUserEmail(mApp, phone);
				TrackingReporter.flush(getActivity());
				AccountManager.onLoginChanged(true);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("sesson", session);
				map.put("user", phone);
				AnalyseManager.getInstance().trackEvent("regist",map);
				// The response can arrive after the fragment has lost its activity. The popup and
				// the push tag both need one, so they are skipped then, although the session has
				// already been saved.
				if (getActivity() != null) {
					showRegisterPopup(data.popup);
					MineBexPushManager.addTag(getActivity(), "");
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
	
	/**
	 * With no popup, the activity finishes at once with RESULT_OK. Otherwise a dialog that can't
	 * be cancelled is built from popup.title and popup.desc. The first two menus become the
	 * positive and negative buttons. Each sends its target to AdsDispatcher and then finishes the
	 * activity. Any further menus are ignored, so three menus give two buttons.
	 */
	private void showRegisterPopup(RegisterPopup popup) {
		if (popup == null) {
			getActivity().setResult(Activity.RESULT_OK);
			PageNavigator.finishActivity(getActivity());
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(popup.title);
			builder.setCancelable(false);
			builder.setMessage(popup.desc);
			if(popup.menus != null && !popup.menus.isEmpty()){
				final int size = popup.menus.size();
				final RegisterPopupMenu firstMenu = popup.menus.get(0);
				builder.setPositiveButton(firstMenu.title, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AdsDispatcher.handleClick(firstMenu.target, getActivity());
						PageNavigator.finishActivity(getActivity());
					}
				});
				if(size > 1){
					final RegisterPopupMenu menu1 = popup.menus.get(1);
					builder.setNegativeButton(menu1.title, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							AdsDispatcher.handleClick(menu1.target, getActivity());
							PageNavigator.finishActivity(getActivity());
						}
					});
				}
			}else{
				// With no menus, a single positive button still gives the dialog a way out. It
				// sets RESULT_OK like the no-popup path, which the menu buttons do not.
				builder.setPositiveButton("", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int which) {
						getActivity().setResult(Activity.RESULT_OK);
						PageNavigator.finishActivity(getActivity());
					}
				});
			}
			builder.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(
				AppResources.LayoutRes.fragment_fast_register, container, false);
		passwordEdit = (EditText) mFragmentView
				.findViewById(AppResources.IdRes.register_edt_pwd);
		registerButton = (Button) mFragmentView
				.findViewById(AppResources.IdRes.register_btn_register);
		lawText = (TextView) mFragmentView
				.findViewById(AppResources.IdRes.register_tv_law);
		hidePswIcon = (ImageView) mFragmentView.findViewById(AppResources.IdRes.iv_hide_psw);
		phoneText = (TextView) mFragmentView.findViewById(AppResources.IdRes.tv_phone_number);
		hidePswIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The current input type decides which way to switch. A visible password becomes
				// masked text and a masked one becomes visible, and the eye icon is swapped to
				// match.
				if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
					passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					hidePswIcon.setImageResource(AppResources.DrawableIds.ico_login_eye_h);
				} else {
					passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					hidePswIcon.setImageResource(AppResources.DrawableIds.ico_login_eye);
				}
			}
		});
		selectIcon = (ImageView) mFragmentView.findViewById(AppResources.IdRes.select_register);
		selectIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The checked state lives only in whether the icon has a drawable: null means
				// unchecked. Each tap sets or clears it.
				if (selectIcon.getDrawable() == null) {
					selectIcon.setImageDrawable(getResources().getDrawable(AppResources.DrawableIds.ico_login_select));
				} else {
					selectIcon.setImageDrawable(null);
				}
			}
		});
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		setTitle(AppResources.StringRes.register);
		setHasOptionsMenu(true);
		Bundle args = getArguments();
		// Both values come from the caller's arguments and are sent unchanged with the register
		// request. The phone is also shown on screen.
		authCode = args.getString("authCode");
        phone = args.getString("phone");
        phoneText.setText(phone);
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				submitRegister();
			}
		});
		//点击服务条款跳转
        String lawStr = getActivity().getResources().getString(AppResources.StringRes.register_law);
        SpannableString spS = new SpannableString(lawStr);
     // 点击处理事件  
        spS.setSpan(agreementSpan, 2, 10,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        spS.setSpan(communitySpan, 11, 19,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		lawText.setText(spS);
		// Without a movement method, a TextView does not pass taps on to its ClickableSpans.
		lawText.setMovementMethod(ClickableSpanMovement.getInstance());
	}

	//点击用户条款要实现的事件  
    ClickableSpan agreementSpan = new ClickableSpan() {  
        
        @Override  
        public void onClick(View widget) {  
            NBSEventTrace.onClickEvent(widget);
            // Opens the agreement page in WebViewActivity, passing its address and title as the
            // url and title extras.
            if(widget instanceof TextView ){  
               Intent intent = new Intent(getActivity(), WebViewActivity.class);
			   intent.putExtra("url", "http://m.shop.example/login/agreement.html");
			   intent.putExtra("title", getString(AppResources.StringRes.deal_with_user));
			   PageNavigator.startActivityWithAnim2(getActivity(), intent);
            }  
              
        }  
  
          
        @Override  
         public void updateDrawState(TextPaint ds) {  
          // Link text is drawn in the app's blue colour without the default underline.
          ds.setColor(getActivity().getResources().getColor(AppResources.ColorRes.text_bule));
          ds.setUnderlineText(false);
        }  
  
    };  
    //点击社区自律公约实现的事件
    ClickableSpan communitySpan = new ClickableSpan() {  
        
    	@Override  
    	public void onClick(View widget) {  
    		NBSEventTrace.onClickEvent(widget);
    		// This does the same as the agreement span, but for the community rules page with its
    		// own title.
    		if(widget instanceof TextView ){  
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://m.shop.example/login/community.html");
                intent.putExtra("title", getString(AppResources.StringRes.deal_about_community));
                PageNavigator.startActivityWithAnim2(getActivity(), intent);
    		} 
    	} 
 
    @Override  
    public void updateDrawState(TextPaint ds) {  
    	ds.setColor(getActivity().getResources().getColor(AppResources.ColorRes.text_bule));
    	ds.setUnderlineText(false);
	  }  
	
    };  
    
	
	/**
	 * Taps are ignored while an earlier request has not finished. The password must be 6 to 16
	 * characters. Empty input and out-of-range input each shake the field and show their own
	 * error: 5 or 17 characters fail, while 6 and 16 pass.
	 */
	private void submitRegister(){
		if(registerRequest != null && !registerRequest.isFinished){
			return;
		}			
		password = passwordEdit.getText().toString();		
		if (password.length() == 0) {
			Animation shakeAnimation = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
			passwordEdit.startAnimation(shakeAnimation);
			ToastUtils.showToast(AppResources.StringRes.error_empty_pwd);
		} else if(password.length() < 6 || password.length() >16) {
			Animation shakeAnimation = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
			passwordEdit.startAnimation(shakeAnimation);
			ToastUtils.showToast(AppResources.StringRes.error_pwd_length);
		} else {			
			// A fresh request is built for each attempt and sent through ApiBlockFilter. The
			// loading dialog stays up until registerListener's onComplete or a CancleDialog event
			// hides it.
			registerRequest = new RegisterRequest();
			registerRequest.setRequestListener(registerListener);
			registerRequest.setPhoneAndPwdCode(phone, password, authCode, false);
			ApiBlockFilter.dispatch(registerRequest);
			showLoadingDialog(AppResources.StringRes.registering, false);
		}
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();		
	}

	@Override
	public void onDetach() {
		// Calls finish on any pending request and unregisters from EventBus, so CancleDialog
		// events no longer reach this fragment once it is detached.
		if(registerRequest != null){
			registerRequest.finish();
		}
		EventBus.getDefault().unregister(this);
		super.onDetach();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
    	// The isRegistered check keeps a repeated attach from registering the fragment twice.
    	if (!EventBus.getDefault().isRegistered(this)) {
    		EventBus.getDefault().register(this);
    	}

	}
	
	/**
	 * EventBus calls this on the main thread for each posted CancleDialog, and it hides the
	 * loading dialog.
	 */
	public void onEventMainThread(CancleDialog info){
		dismissLoadingDialog();
	}
}
