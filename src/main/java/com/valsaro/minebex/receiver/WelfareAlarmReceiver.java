/*
 * Copies the title, url, desc and source extras of a broadcast into a NotificationModel, using the
 * url as its target and setting its type to 1. It then hands the model to
 * PushNotificationInvoke.showNotification for display.
 */
package com.valsaro.minebex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.alarmmannager.alarm.PushNotificationInvoke;

public class WelfareAlarmReceiver extends BroadcastReceiver {
	private final String mTag = "AlarmReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String title = intent.getStringExtra("title");
		final String url = intent.getStringExtra("url");
		final String desc = intent.getStringExtra("desc");
		final String source = intent.getStringExtra("source");
		int code = intent.getIntExtra("code", 0);
		
		NotificationModel pn = new NotificationModel();
		pn.target = url;
		pn.type = 1;
		pn.title = title;
		pn.desc = desc;
		pn.source = source;
		PushNotificationInvoke.showNotification(context, pn);
	}

}
