/*
 * Turns a NotificationModel into a system notification and chooses what tapping it opens.
 * showNotificationWithImage first loads the optional image asynchronously.
 * buildAndShowNotification then picks a path by type: chat (400) is shown only while the app is in
 * the background, type 7 only after a server check finds unpaid orders, and every other type as a
 * general notification. createContentIntent builds the tap target: a launch intent marked as
 * coming from push, with an "aactivity" extra chosen per type. Types 400, 12, 13 and some type 4
 * messages use a dedicated intent instead, with the launch intent as the fallback. The actual
 * display is delegated to com.valsaro.minebex.utils.NotificationHelper.
 */
package com.valsaro.minebex.utils.alarmmannager.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.base.AnimationResources;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageViewCallback;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.net.request.GetOrderBadgeRequest;
import com.valsaro.minebex.utils.BadgeHolder;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 构建通知并通知，分发通知。
 * 
 */
public class NotificationHelper {

	/**
	 * 构建通知.
	 */
	public static void showNotification(NotificationModel notification) {
		showNotificationWithImage(MineBexApplication.getInstance(), notification);
	}

	public static void showNotificationWithImage(final Context context, final NotificationModel notification) {
		if (notification != null) {
			// With an image link, the notification is shown only from display(), so nothing
			// appears unless the loader delivers a Bitmap.
			if (notification.mImg != null && !TextUtils.equals(notification.mImg, "")) {// Push
																						// includes
																						// icon
																						// link
				ImageLoader.with(context).load(notification.mImg).into(new ImageViewCallback() {
					@Override
					public void displayUrl(View view, String url, String param1Object) {
					}

					@Override
					public void clear(View view) {
					}

					@Override
					public void display(View view, String url, Object results) {
						// The instanceof test alone already rejects null.
						if (results != null && results instanceof Bitmap) {
							buildAndShowNotification(context, notification, (Bitmap) results);
						}
					}
				}).start();
			} else {
				// Without an image link, the notification is built at once with a null bitmap.
				showPlainNotification(context, notification);
			}
		}
	}

	public static void showPlainNotification(Context context, NotificationModel notification) {
		buildAndShowNotification(context, notification, null);
	}

	/**
	 * A null title or description is shown as an empty string. When createContentIntent returns
	 * null, nothing is shown; this happens when a type 5 or 8 target cannot be parsed as an
	 * integer.
	 */
	public static void buildAndShowNotification(Context context, NotificationModel notification, Bitmap bm) {
		if (notification == null) {
			return;
		}
		int type = notification.type;
		String title = notification.title;
		String desc = notification.desc;
		String color = notification.color;
		String data = notification.data;
		String source = notification.source;
		String mImg = notification.mImg;
		if (title == null) {
			title = "";
		}
		if (desc == null) {
			desc = "";
		}
		PendingIntent intent = createContentIntent(notification);
		if (intent != null) {
			// Chat notifications go through helper id 10092 instead of 1, carry the formatted
			// server time, and fall back to the bundled default avatar when no bitmap was loaded.
			if (type == 400) {// 聊天消息
				// 应用在前台时不弹出通知
				if (!MineBexApplication.getInstance().isAppForeground()) {
					if (bm != null) {
						new com.valsaro.minebex.utils.NotificationHelper(context, 10092).showRemoteNotification(intent, title, desc,
								DisplayUtils.getNotificationIcon(), bm, TimeUtils.formatServerDateTime());
					} else {
						new com.valsaro.minebex.utils.NotificationHelper(context, 10092).showRemoteNotification(intent, title, desc,
								DisplayUtils.getNotificationIcon(),
								NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), AnimationResources.drawable.avatar_default_mother),  TimeUtils.formatServerDateTime());
					}
				}
			} else if (type == 7) {

				// Type 7 is displayed asynchronously, and only if the order badge request reports
				// waiting payments.
				notifyIfOrderPending(context, intent, title, desc, DisplayUtils.getNotificationIcon(), bm);
			}
			else {
				// Other types get the accent colour and pass null where chat passes a timestamp.
				Integer iconColor = Integer.valueOf(context.getResources().getColor(AnimationResources.color.colorAccent));
				new com.valsaro.minebex.utils.NotificationHelper(context, 1).showNotification(intent, title, iconColor, desc,
						DisplayUtils.getNotificationIcon(), bm, null);
			}
		}
	}

	public static PendingIntent createContentIntent(NotificationModel notification) {
		PendingIntent resultPendingIntent = null;
		Context context = MineBexApplication.getInstance();
		int type = notification.type;
		String ver = notification.ver;
		Intent resultIntent = RouteNavigator.getLaunchIntent(context);
		resultIntent.putExtra("from_push", true);// 标记来自push
		resultIntent.putExtra("source", notification.source);
		// The data Uri carries source=push and, when a target exists, detail set to the
		// URL-encoded target. appendQueryParameter encodes again, so a target of "a b" becomes
		// "a+b" and is then stored as "a%2Bb".
		Uri.Builder builder = new Uri.Builder();
		builder.appendQueryParameter("source", "push");
		try {
			if (!TextUtils.isEmpty(notification.target)) {
				builder.appendQueryParameter("detail", URLEncoder.encode(notification.target, "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		resultIntent.setData(builder.build());
		// Types without a case, such as 4, 6, 12, 13 and 400, get home tab 0 here. For 400, 12 and
		// 13 this intent is then replaced below.
		switch (type) {
		// notification.type, 1: 跳转到webview 2:跳转到首页 3:
		// 跳转到我的贝贝 4: 跳转到手机的web 5: 品牌页面
		// 7: 跳转到待付款 8: 跳转到商品详情页
		// 9: 商品分类 10: 首页指定的tab 11:直接跳转到收藏页
		case 1:
			resultIntent.putExtra("aactivity", "webview");
			resultIntent.putExtra("url", notification.target);
			resultIntent.putExtra("title", notification.title);
			break;
		case 2:
			// 首页的精选
			resultIntent.putExtra("aactivity", "home");
			break;
		case 3:
			// 我的贝贝
			resultIntent.putExtra("aactivity", "mine");
			break;
		case 5:
			// 品牌
			resultIntent.putExtra("aactivity", "brand");
			try {
				// A target of "123#456" yields event_id 123, mid 123 and iid 456. A target of
				// "123" with data "789" yields the same ids, with iid taken from data only when
				// data is all digits.
				if (notification.target.contains("#")) {
					String ids[] = notification.target.split("#");
					resultIntent.putExtra("event_id", Integer.parseInt(ids[0]));
					resultIntent.putExtra("mid", Integer.parseInt(ids[0]));
					resultIntent.putExtra("iid", Integer.parseInt(ids[1]));
				} else {
					resultIntent.putExtra("event_id", Integer.parseInt(notification.target));
					resultIntent.putExtra("mid", Integer.parseInt(notification.target));
					if (!TextUtils.isEmpty(notification.data) && Pattern.compile("[0-9]+").matcher(notification.data).matches()) {
						resultIntent.putExtra("iid", Integer.parseInt(notification.data));
					}
				}
			} catch (NumberFormatException e) {
				MobclickAgent.reportError(context, "PushNotificationInvoke.createPendingIntent:can not parse into integer:" + notification.target);
				// Returning null here makes buildAndShowNotification show nothing.
				return resultPendingIntent;
			}

			break;
		case 7:
			resultIntent.putExtra("aactivity", "unpay_order");
			break;
		case 8:
			// 跳到详情页
			resultIntent.putExtra("aactivity", "detail");
			try {
				resultIntent.putExtra("iid", Integer.valueOf(notification.target));
			} catch (NumberFormatException e) {
				MobclickAgent.reportError(context, "PushNotificationInvoke.createPendingIntent:can not parse into integer:" + notification.target);
				return resultPendingIntent;
			}
			break;
		case 9:
			// 跳到商品的分类
			resultIntent.putExtra("aactivity", "category");
			resultIntent.putExtra("title", notification.title);
			resultIntent.putExtra("cat_params", notification.data);
			break;
		case 10:
			// 跳到首页的指定tab
			resultIntent.putExtra("aactivity", "home");
			String target = notification.target;
			// The target is used as a key into Consts.tabIndexMap to get the tab index.
			resultIntent.putExtra("tab", Consts.tabIndexMap.get(target).intValue());
			break;
		case 11:
			// 跳到收藏页
			resultIntent.putExtra("aactivity", "favor");
			// 默认是product，留个口子。
			resultIntent.putExtra("type", "product");
			// Only a data value of exactly "martshow" overrides the default "product".
			if (TextUtils.equals("martshow", notification.data)) {
				resultIntent.putExtra("type", "martshow");
			}
			break;
		case 200:
			// Type 200 carries only the ads payload and sets no "aactivity" extra.
			resultIntent.putExtra("ads", notification.ads);
			break;
		default:
			// 跳首页
			resultIntent.putExtra("aactivity", "home");
			resultIntent.putExtra("tab", 0);
			break;
		}
		// Chat opens ChatActivity by class name. Its parameters are taken from the title as
		// nickname, mImg as avatar and data as user id.
		if (type == 400) {// 聊天消息跳聊天页
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), "com.valsaro.minebex.message.im.activity.ChatActivity");
			C2CIMParams params = new C2CIMParams();
			params.setmNick(notification.title);
			params.setmAvater(notification.mImg);
			params.setmUid(notification.data);
			intent.putExtra("param", params);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else if (type == 4) {
			resultPendingIntent = null;
			// ver is compared as a string against the installed version name. For example, "5.2"
			// against "5.1" is greater, so the target URL is opened with ACTION_VIEW. Otherwise
			// resultPendingIntent stays null and the fallback below uses the launch intent.
			if (!TextUtils.isEmpty(ver) && ver.compareTo(DeviceInfo2.getVersionName(context)) > 0) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.putExtra("from_push", true);// 标记来自push
				i.setData(Uri.parse(notification.target));
				try {
					resultPendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
				} catch (Exception e) {
					Intent intent = RouteNavigator.getHomeIntent(context);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				}
			}
		} else if (type == 12) {
			resultPendingIntent = null;
			Intent intent = RouteNavigator.getOverseaHotIntent();
			intent.putExtra("title", "环球闪购");
			intent.putExtra("tabIndex", 2);
			// Types 12 and 13 use fixed request codes 1111111 and 1111112, so their PendingIntents
			// are kept apart from the ones created with request code 0.
			resultPendingIntent = PendingIntent.getActivity(context, 1111111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else if (type == 13) {
			resultPendingIntent = null;
			Intent intent = RouteNavigator.getTuanRemindIntent(context);
			resultPendingIntent = PendingIntent.getActivity(context, 1111112, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		// This is the shared fallback for every case that did not set a dedicated PendingIntent.
		if (resultPendingIntent == null && resultIntent != null) {
			resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return resultPendingIntent;
	}

	/**
	 * The network request runs on the application executor. The badge is stored in BadgeHolder
	 * whatever its count. The notification is posted to the main looper only when mWaitForPay is
	 * above zero. Any failure is printed and shows nothing.
	 */
	public static void notifyIfOrderPending(final Context context, final PendingIntent intent, final String title,
			final String desc, final int defaultIcon, final Bitmap bm) {
		MineBexApplication.getInstance().getExecutorService().execute(new Runnable() {

			@Override
			public void run() {

				try {
					GetOrderBadgeRequest request = new GetOrderBadgeRequest();
					OrderBadge orderBadge = request.execute();
					BadgeHolder.setOrderBadge(orderBadge);
					// Only if waitForPay. we show the alarm.
					if (orderBadge.mWaitForPay > 0) {
						Handler mainHander = new Handler(Looper.getMainLooper());
						mainHander.post(new Runnable() {

							@Override
							public void run() {
								try {
									new com.valsaro.minebex.utils.NotificationHelper(context, 1).showRemoteNotification(intent, title, desc,
											defaultIcon, bm, null);
								} catch (Exception e) {
									MobclickAgent.reportError(MineBexApplication.getInstance(),
											"NotifactionManager.notify is failed : " + e.toString());
								}
							}
						});
					} else {
						// With no payments waiting, the alarm registered under request code 1 is
						// cancelled.
						AlarmScheduler.cancelUnpaidAlarm(1);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
