/*
 * When push is enabled in the application, re-registers with the XG push service and starts
 * XGPushService; otherwise the broadcast is ignored. With Logger.enabled, a debug toast confirms
 * that registration ran.
 */
package com.valsaro.minebex.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

/**
 * 重新注册信鸽推送
 */
public class RegisterXgReceiver extends BroadcastReceiver {
	private final String mTag = "AlarmReceiver";

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onReceive(Context context, Intent intent) {
		if (MineBexApplication.getInstance().isPushEnabled()) {
			XGPushManager.registerPush(MineBexApplication.getInstance());
			Intent service = new Intent(context, XGPushService.class);
			context.startService(service);
			if (Logger.enabled)
				ToastUtils.showToast((CharSequence) "xg testing");
		}
	}

}
