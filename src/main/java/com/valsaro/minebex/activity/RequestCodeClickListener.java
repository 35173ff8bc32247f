/*
 * Click handler that requests a code of the kind in smsType: 1 queues a voice-code request keyed
 * exception_check with exceptionType, 3 queues an auth-code request for telephone, and any other
 * value does nothing.
 */
package com.valsaro.minebex.activity;

import android.view.View;

import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.net.request.GetVoiceCodeRequest;

class RequestCodeClickListener implements View.OnClickListener {
	final PayActivity activity;
	RequestCodeClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (activity.smsType) {
			case 1:
				// A new request is queued only when none exists or the last one has finished, so
				// repeated taps while one is in flight are ignored.
				if (activity.voiceCodeRequest == null || activity.voiceCodeRequest.isFinished) {
					activity.voiceCodeRequest = new GetVoiceCodeRequest().setKey("exception_check").setExceptionType(activity.exceptionType);
					activity.voiceCodeRequest.setRequestListener(activity.voiceCodeListener);
					activity.addRequestToQueue(activity.voiceCodeRequest);
				}
				break;

			case 3:
				if (activity.authCodeRequest == null || activity.authCodeRequest.isFinished) {
					activity.authCodeRequest = new GetAuthCodeRequest().setKey("exception_check").setTel(activity.telephone);
					activity.authCodeRequest.setRequestListener(activity.authCodeListener);
					activity.addRequestToQueue(activity.authCodeRequest);
				}
				break;
		}
	}
}
