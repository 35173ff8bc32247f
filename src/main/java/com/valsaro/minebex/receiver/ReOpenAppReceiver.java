/*
 * Posts a fixed reminder notification that opens HomeActivity. Its title is the reopen_app_title
 * string formatted with a random number and colored red through a span. Its body is the
 * reopen_app_content string. All steps run inside one try block, so any exception is logged with
 * Logger.logThrowable instead of escaping onReceive.
 */
package com.valsaro.minebex.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.Logger;

import java.text.MessageFormat;
import java.util.Random;

public class ReOpenAppReceiver extends BroadcastReceiver {
	private final String mTag = "AlarmReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// nextInt(100) yields 0 to 99, so the number inserted into the title ranges from 900
			// to 999.
			int code = new Random().nextInt(100) + 900;
			final String reopenTitle = MessageFormat.format
					(context.getString(R.string.reopen_app_title), code);
			final String reopenContent = context.getString
					(R.string.reopen_app_content);

        	// 标题文字设为红色
			SpannableString msp = new SpannableString(reopenTitle);
        	// The span covers the whole title from index 0 to its length. EXCLUSIVE_EXCLUSIVE
        	// keeps it from growing if text is inserted at either end.
        	msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_red)),0,reopenTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
					context).setContentTitle(msp)
					.setContentText(reopenContent).setDefaults(3).setAutoCancel(true)
					.setSmallIcon(AppUtils3.getIconResId(context))
					.setLargeIcon(BitmapFactory.decodeResource(
							context.getResources(),
							AppUtils3.getIconResId(context)));
			int flag = 2;
			PendingIntent pIntent;
			switch (flag) {
			case 2: {
				// 接收默认跳页的通知
				Intent i = new Intent(context, HomeActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing HomeActivity in
				// its task, so a tap returns there instead of stacking another copy on top.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				pIntent = PendingIntent.getActivity(context, 0, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
				break;
			}
			default: {
				Intent i = new Intent(context, HomeActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				pIntent = PendingIntent.getActivity(context, 0, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
				break;
			}

			}
			notificationBuilder.setContentIntent(pIntent);
			// Every notification from this receiver is posted with id 1, so a new one replaces the
			// previous one rather than adding another.
			Notification notification = notificationBuilder.build();
			// 2:从系统服务中获得通知管理器
			NotificationManager mNotifyMgr = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// 3:把Notification传递给NotificationManager
			mNotifyMgr.notify(1, notification);

		} catch (Exception e) {
			Logger.logThrowable(mTag, e);
		}

	}

}
