/*
 * Shows an email-verified message with a three-second countdown, then finishes the host activity.
 * The timer is created and started in onCreateView; each tick rewrites the seconds in the message,
 * and onDetach cancels it so the finish cannot fire after detach.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.R;

/**
 * 邮箱验证成功界面
 */
public class CheckEmailSuccessFragment extends BaseFragment {
	private TextView countView;
	private CountdownTimer countDownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.check_email_success,
				container, false);
		countView = (TextView) mFragmentView.findViewById(R.id.tv_count);
		countDownTimer = new CountdownTimer(3000, 1000);
		countDownTimer.start();
		// The text is set directly to 3 because the first tick only arrives after the timer
		// starts.
		countView.setText(getString(R.string.check_email_success, "3"));
		return mFragmentView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if(countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	
	final class CountdownTimer extends CountDownTimer {

		private CheckEmailSuccessFragment owner;

		public CountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			owner = CheckEmailSuccessFragment.this;
		}

		@Override
		public final void onFinish() {
			// owner.getActivity() is only reached while the timer is running, and onDetach cancels
			// it.
			owner.getActivity().finish();
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			if (owner.countView != null) {
				// Seconds are truncated; for example 1980 ms remaining shows 1.
				owner.countView.setText(getString(
						R.string.check_email_success, millisUntilFinished / 1000
								+ ""));
			}
		}
	}
}
