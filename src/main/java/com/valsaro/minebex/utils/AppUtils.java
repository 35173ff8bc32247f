/*
 * Static helpers shared across the app: screen size, format checks, a signed trust-login address,
 * update checks with an upgrade dialog, baby age text built from dates, a saved list of emails,
 * logout cleanup, age-group codes and a floating overlay window for text messages. logout wipes
 * the stored user data and ends by calling notifyLoggedIn, which posts the logout event and resets
 * the push alias. createFloatWindowTasks returns runnables that all share one inflated overlay
 * view and one set of window params, so adding, removing and filling the window act on the same
 * window.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.android.update.UpdateListener;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.analyse.AnalyseReporter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.module.member.VerifiedStatusManager;
import com.valsaro.minebex.net.QueryParams;
import com.valsaro.minebex.push.PushManager;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmUtils;
import com.valsaro.minebex.utils.update.AutoUpdateService;
import com.valsaro.im.xmppsdk.db.DBHelper;
import com.valsaro.im.xmppsdk.util.IMPreferencesUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils extends DisplayUtils {

	/**
	 * 获取屏幕宽度
	 *
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		// A null context gives 0 instead of failing.
		return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取屏幕高度
	 *
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
	}


	/**
	 * 判断Email格式是否正确
	 *
	 * @param email
	 * @return
	 */
	public static boolean isValidEmail(String email) {
		Pattern p = Pattern.compile("^[_\\.0-9a-zA-Z+-]+@([0-9a-zA-Z]+[0-9a-zA-Z-]*\\.)+[a-zA-Z]{2,4}$");
		Matcher m = p.matcher(email);
		return m.find();
	}

	public static boolean isNumeric(String str) {
		return isDigits(str);
	}

	public static boolean isDigits(String str) {
		// matches needs the whole string to be digits, so "", "-1" and "1.5" give false; isNumeric
		// gives the same answers.
		return Pattern.compile("\\d+").matcher(str).matches();
	}


	public static String buildTrustLoginUrl(String url) {
		String trustUrl = "https://api.mall.example/login/trust.html";
		try {
			QueryParams params = new QueryParams();
			// Seconds since the epoch; the same value goes into the target and the ts parameter,
			// so both agree.
			long ts = System.currentTimeMillis() / 1000L;
			String target;
			// The timestamp joins the target with & when it already has a query, otherwise with ?.
			if(url.contains("?")){
				target = url + "&ts=" + String.valueOf(ts);
			} else{
				target = url + "?ts=" + String.valueOf(ts);
			}
			String session = PreferenceUtils.getSecureString(AppHelper.getApplication(), "minebex_pref_session");
			String udid = DeviceInfo.getDeviceId(AppHelper.getApplication());
			params.put("ts", String.valueOf(ts));
			params.put("t", target);
			params.put("udid", udid);
			params.put("session", session);
			params.put("os", "Android");
			params.put("version", DeviceInfo.getVersionName(AppHelper.getApplication()));
			// The signature is computed over the query before sign is added, so it is not part of
			// its own input.
			String sign = SecurityUtils.md5(params.buildQuery(true), true);
			params.put("sign", sign);
			trustUrl = "https://api.mall.example/login/trust.html?" + params.buildQuery(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return trustUrl;
	}

	//提示升级
	public static void showUpgradeDialog(final Activity activity) {
		// Cancel only dismisses the dialog; upgrade shows a toast and runs checkUpdate with
		// forceToast set, so "already latest" is also shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("温馨提醒");
		builder.setMessage("该功能需要升级后才能使用,是否升级?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).setPositiveButton("升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ToastUtils.showToast("正在检查更新...");
				AppUtils.checkUpdate(activity, true);
			}
		}).show();
	}

	public static void checkUpdate(final Activity activity, final boolean forceToast) {
		// When updates are disabled nothing happens; otherwise update type 0 uses the update agent
		// and any other type hands the check to AutoUpdateService with the toast flag as
		// "showtoast".
		if (!Consts.updateDisabled) {
			if (ConfigManager.getInstance().getUpdateType() == 0) {
				HBUpdateAgent updateAgent = HBUpdateAgent.getInstance();
				updateAgent.setUpdateListener(new UpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
						// Status 0 or 10 posts the response as a sticky event, so a subscriber
						// that registers later still receives it; status 1 shows a toast only for
						// a forced check.
						switch (updateStatus) {
							case 0:
							case 10:
								de.greenrobot.event.EventBus.getDefault().postSticky(updateResponse);
								break;
							case 1:
								if (forceToast) {
									ToastUtils.showToast("当前是最新版本");
								}
								break;
							default:
								break;
						}
					}
				});
				if (forceToast) {
					updateAgent.forceUpdate();
				} else {
					updateAgent.update();
				}
			} else {
				Intent serviceIntent = new Intent(activity, AutoUpdateService.class);
				serviceIntent.putExtra("showtoast", forceToast);
				activity.startService(serviceIntent);
			}
		}
	}


	/**
	 * @param str date of "yyyy-MM"
	 * @return whether the given date of "yyyy-MM" is within twelve months from the current month
	 */
	public static boolean isWithinTwelveMonths(String str) {
		String date = getCurrentDate();
		// getCurrentDate returns yyyy-MM-dd; parsing with yyyy-MM reads only the leading year and
		// month, so both sides fall on the first of their month. A parse failure only prints, and
		// that side keeps the current time.
		DateFormat df = new SimpleDateFormat("yyyy-MM");
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		try {
			start.setTime(df.parse(date));
			end.setTime(df.parse(str));
		} catch (Exception e) {
			System.out.println("wrong occured");
		}
		getDaysInMonth(start.get(Calendar.MONTH) + 1);
		int months = 0;
		// Counts month steps from the current month up to and including the given month, then
		// subtracts one. A month 12 months ahead runs 13 times and gives 12, true; an earlier
		// month never enters the loop and gives -1, also true.
		while (!start.after(end)) {
			months += 1;
			start.add(Calendar.MONTH, 1);
		}
		months -= 1;
		return months <= 12;
	}

	/**
	 * @param strIn date of "yyyy-MM-dd" or "yyyy-MM"
	 * @return a string with format of “宝宝还有xx个月xx天就诞生啦” or “宝宝已经xx个月xx天啦”
	 */
	public static String getBabyAgeText(String strIn, boolean isPregnant) {
		int months = 0;
		int days = 0;
		int d = 0;
		DateFormat df;
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		String str = strIn;
		String current = getCurrentDate();
		// For a pregnancy the arguments swap, so counting always runs forward: from today to the
		// due date, or from the birth date to today.
		if (isPregnant) {
			str = current;
			current = strIn;
		}
		df = new SimpleDateFormat("yyyy-MM");
		try {
			start.setTime(df.parse(str));
			end.setTime(df.parse(current));
		} catch (Exception e) {
			System.out.println("wrong occured");
		}
		// d is the length of the starting month from getDaysInMonth, taken before the loop moves
		// start.
		d = getDaysInMonth(start.get(Calendar.MONTH) + 1);
		while (!start.after(end)) {
			months += 1;
			start.add(Calendar.MONTH, 1);
		}
		months -= 1;
		boolean isMonth = false;
		// With at least one whole month, days are the rest of the start month (mDays1, from the
		// start date to the 1st of the next month) plus the days so far in the end month (mDays2).
		// Example: start on the 20th of a 30-day month, end on the 5th two months later: months 2,
		// mDays1 11, mDays2 4; 15 is below 30, so the result is 1 month and 15 days.
		if (months > 0) {
			int mDays1 = 0;
			try {
				start.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(str));
				end.setTime(new SimpleDateFormat("yyyy-MM").parse(str));
				end.add(Calendar.MONTH, 1);
			} catch (Exception e) {
				System.out.println("wrong occured");
			}
			while (!start.after(end)) {
				mDays1 += 1;
				start.add(Calendar.DAY_OF_MONTH, 1);
			}
			mDays1 -= 1;
			int mDays2 = 0;
			try {
				start.setTime(new SimpleDateFormat("yyyy-MM").parse(current));
				end.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(current));
			} catch (Exception e) {
				System.out.println("wrong occured");
			}
			while (!start.after(end)) {
				mDays2 += 1;
				start.add(Calendar.DAY_OF_MONTH, 1);
			}
			mDays2 -= 1;
			if (mDays1 + mDays2 >= d) {
				days = (mDays1 + mDays2) % d;
				months = months - 1 + 1;

			} else {
				days = mDays1 + mDays2;
				months = months - 1;
			}
			isMonth = true;
		}
		// With no whole month, the days between the two full dates are counted one at a time.
		if (!isMonth) {
			df = new SimpleDateFormat("yyyy-MM-dd");
			try {
				start.setTime(df.parse(str));
				end.setTime(df.parse(current));
			} catch (Exception e) {
				System.out.println("wrong occured");
			}
			while (!start.after(end)) {
				days += 1;
				start.add(Calendar.DAY_OF_MONTH, 1);
			}
			days -= 1;
		}
		String content = "";
		// Twelve or more months switch to years: a pregnancy shows years and months to go, a born
		// baby shows age in years plus any leftover months, and from 18 years a fixed grown-up
		// message.
		if (months >= 12) {
			int year = months / 12;
			months = months % 12;
			if (isPregnant) {
				//预产期
				content = "宝宝还有" + year + "年" + months + "个月就诞生啦 ~";
			} else {
				//已出生
				//大于18岁年龄过滤
				if (year < 18) {
					content = "宝宝已经" + year + "岁";
					if (months % 12 > 0) {
						content += months + "个月啦 ~";
					} else {
						content += "啦 ~";
					}
				} else {
					content = "宝宝已经长大成人啦～";
				}
			}
		} else if (months == 0) {
			if (isPregnant) {
				//预产期
				content = "宝宝还有" + days + "天就诞生啦 ~";
			} else {
				//已出生
				if (days == 0) {
					content = "宝宝即将出生啦～";
				} else {
					content = "宝宝已经" + days + "天啦 ~";
				}
			}
		} else {
			if (isPregnant) {
				//预产期
				content = "宝宝还有" + months + "个月";
				if (days > 0) {
					content += days + "天就诞生啦 ~";
				} else {
					content += "就诞生啦 ~";
				}
			} else {
				//已出生
				content = "宝宝已经" + months + "个月";
				if (days > 0) {
					content += days + "天啦 ~";
				} else {
					content += "啦 ~";
				}
			}
		}
		return content;
	}

	/**
	 * @return Current date
	 */
	public static String getCurrentDate() {
		Calendar c = Calendar.getInstance();
		// The value from TimeUtils is treated as seconds and scaled to milliseconds, then
		// formatted as yyyy-MM-dd in the default time zone.
		c.setTimeInMillis(TimeUtils.elapsedSince(0L) * 1000L);
		Date d = c.getTime();
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	/**
	 * @param month
	 * @return Days of the specified month
	 */
	public static int getDaysInMonth(int month) {
		// month is 1-based; February is always 28 days, so leap years are ignored, and any value
		// outside 1 to 12 gives 30.
		int days = 0;
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				days = 31;
				break;
			case 2:
				days = 28;
				break;
			default:
				days = 30;
		}
		return days;
	}

	public static boolean isInternalEmail(String email) {
		// True only for a non-empty address whose raw string starts or ends with one of the listed
		// values; no check for an @ is made.
		return !TextUtils.isEmpty(email)
				&& (email.startsWith("mall.inc")
				|| email.endsWith("mall.example")
				|| email.endsWith("vendor.example")
				|| email.endsWith("vendor-cn.example"));
	}

	public static String[] getUserEmails(Context context) {
		String saved = PreferenceUtils.getSecureString(context, "minebex_pref_user_email");
		// Emails are stored as one semicolon-joined string; null means nothing has been saved yet.
		return TextUtils.isEmpty(saved) ? null : saved.split(";");
	}

	public static void saveUserEmail(Context context, String email) {
		String[] savedEmails = AppUtils.getUserEmails(context);
		// save email
		if (savedEmails == null || savedEmails.length == 0) {
			PreferenceUtils.putSecureString(context, "minebex_pref_user_email", email);
		} else {
			StringBuilder sb = new StringBuilder();
			boolean exist = false;
			for (String temp : savedEmails) {
				sb.append(temp).append(";");
				if (TextUtils.equals(temp, email)) {
					exist = true;
				}
			}
			String sLog = sb.toString();
			// 如果收藏过了就不保存了
			if (exist) {
				sLog.substring(0, sLog.length() - 1);
			} else {
				sLog += email;
			}
			PreferenceUtils.putSecureString(context, "minebex_pref_user_email", sLog);
		}
	}


	public static void notifyLoggedIn() {
		MineBexApplication application = AppHelper.getApplication();

		// Posts a LogoutEvent to EventBus, then sets the fixed push alias, syncs the alias and
		// opens the clear-notice action.
		de.greenrobot.event.EventBus.getDefault().post(new LogoutEvent()); // send logout event

		PushManager.legacyAlias(application, "注册未购买");
		PushManager.syncPushAlias(application, false);
		ActionRouter.open("beibeiaction://minebex/clear_notice");
	}


	/**
	 * 退出登录时，清除用户数据库之类的
	 */
	public static void logout() {
		final Context context = AppHelper.getApplication();
		final MinebexUserInfo user = UserManager.getUser();
		// The session and user name are read for the logout event before the steps below remove
		// them, so this must stay first; with no signed-in user no event is sent.
		if (null != user) {
			Map<String, Object> properties = new HashMap<>();
			properties.put("sesson", PreferenceUtils.getSecureString(context, "minebex_pref_session"));
			properties.put("user", PreferenceUtils.getSecureString(context, "user_name"));
			AnalyseReporter.uid = user.mUId;
			AnalyseManager.getInstance().trackEvent("logout", properties);
		}

		DBHelper.delectAllIMData(context);

		// 退出登录也关闭IM客户端
		IntentHelper.stopImService(context);
		BadgeManager.resetBadges();
		AlarmUtils.cancelUnpaidAlarm(1);
		PreferenceUtils.remove2(context, "minebex_pref_user");
		PreferenceUtils.remove2(context, "minebex_pref_session");
		CollectionStore.clearProducts(context);
		CollectionStore.clearEvents(context);
		//清除用户数据
		UserManager.clearUserData();
		VerifiedStatusManager.clearVerified();
		IMPreferencesUtil.clear(context);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(10092);

		//清除WEB cookie
		CookieSyncManager.createInstance(AppHelper.getApplication());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();

		// Runs after every local store is cleared, so listeners of the event see a signed-out
		// state.
		notifyLoggedIn();
	}

	/**
	 * 计算年龄段
	 *
	 * @param sex
	 * @param birthday
	 * @return
	 */
	public static int getAgeGroupCode(int sex, long birthday) {
		int group;
		// birthday is in seconds; age is whole 365-day years, truncated. A birthday under one year
		// ago gives age 0, which matches no band and returns 0.
		long age = (TimeUtils.getServerTimeMillis() / 1000 - birthday) / 365 / 3600 / 24;
		// Bands are tested in order, so age 12 takes the 9 to 12 branch. Sex 1 and 2 get separate
		// codes and any other value gets 0: a birthday 4 years ago with sex 2 gives 8.
		if (age > 0 && age <= 1) {
			if (sex == 1) {
				group = 1;
			} else if (sex == 2) {
				group = 6;
			} else {
				group = 0;
			}
		} else if (age > 1 && age < 3) {
			if (sex == 1) {
				group = 2;
			} else if (sex == 2) {
				group = 7;
			} else {
				group = 0;
			}
		} else if (age >= 3 && age < 6) {
			if (sex == 1) {
				group = 3;
			} else if (sex == 2) {
				group = 8;
			} else {
				group = 0;
			}
		} else if (age >= 6 && age < 9) {
			if (sex == 1) {
				group = 4;
			} else if (sex == 2) {
				group = 9;
			} else {
				group = 0;
			}
		} else if (age >= 9 && age <= 12) {
			if (sex == 1) {
				group = 11;
			} else if (sex == 2) {
				group = 12;
			} else {
				group = 0;
			}
		} else if (age >= 12 && age < 30) {
			if (sex == 1) {
				group = 5;
			} else if (sex == 2) {
				group = 15;
			} else {
				group = 0;
			}
		} else if (age >= 30) {
			if (sex == 1) {
				group = 0;
			} else if (sex == 2) {
				group = 0;
			} else {
				group = 0;
			}
		} else {
			group = 0;
		}

		// Sex 3 always gives 20, whatever the age.
		if (sex == 3) {
			group = 20;
		}
		return group;
	}

	public static MapRunnable[] createFloatWindowTasks(final Application application) {
		// Index 0 adds the overlay, 1 removes it and ignores a failure such as the view not being
		// attached, and 2 appends queued messages.
		MapRunnable[] tasks = new MapRunnable[3];
		final WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
		final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 100;
		layoutParams.y = 100;
		// Integer division runs first: a 1080 by 1920 screen gives a window 864 wide and 768 high,
		// placed at (100, 100) from the top-left.
		final int height = application.getResources().getDisplayMetrics().heightPixels / 5 * 2;
		layoutParams.width = application.getResources().getDisplayMetrics().widthPixels / 5 * 4;
		layoutParams.height = height;

		final LinearLayout floatView = (LinearLayout) LayoutInflater.from(application).inflate(R.layout.layout_float_window, null);

		tasks[0] = new MapRunnable() {
			@Override
			public void run() {
				windowManager.addView(floatView, layoutParams);
			}
		};

		tasks[1] = new MapRunnable() {
			@Override
			public void run() {
				try {
					windowManager.removeView(floatView);
				} catch (Exception e) {
				}
			}
		};
		final ImageView logo = (ImageView) floatView.findViewById(R.id.img_float_window);
		final TextView messageView = (TextView) floatView.findViewById(R.id.tv);
		final ScrollView scroller = (ScrollView) floatView.findViewById(R.id.scroller);
		final View closeView = floatView.findViewById(R.id.close);
		final View minimiseView = floatView.findViewById(R.id.minimise);
		final View copyView = floatView.findViewById(R.id.copy);

		copyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardUtils.copyToClipboard(v.getContext(), messageView.getText().toString(), "message");
				ToastUtils.showToast(R.string.copy_done);
			}
		});


		minimiseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minimising hides the text and close button and shrinks the window to the logo's
				// height; restoring brings back the saved height.
				if (scroller.getVisibility() == View.VISIBLE) {
					scroller.setVisibility(View.GONE);
					closeView.setVisibility(View.GONE);
					layoutParams.height = logo.getHeight();
				} else {
					scroller.setVisibility(View.VISIBLE);
					closeView.setVisibility(View.VISIBLE);
					layoutParams.height = height;
				}
				windowManager.updateViewLayout(floatView, layoutParams);
			}
		});

		logo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dragging centres the logo under the finger, 25 pixels higher; returning false
				// lets the click listener still receive the touch.
				layoutParams.x = (int) event.getRawX() - logo.getMeasuredWidth() / 2;
				layoutParams.y = (int) event.getRawY() - logo.getMeasuredHeight() / 2 - 25;
				windowManager.updateViewLayout(floatView, layoutParams);
				return false;
			}
		});


		logo.setOnClickListener(new View.OnClickListener() {
			int mCount = 1;

			@Override
			public void onClick(View v) {
			}
		});

		tasks[2] = new MapRunnable() {
			@Override
			public void run() {
				// Posted to the message view so the text changes on its UI thread. Each entry of
				// params' "msg_list" is appended with a newline and the scroller moves down, then
				// the list is emptied so the next run shows only new entries.
				messageView.post(new Runnable() {
					@Override
					public void run() {
						synchronized (params) {
							ArrayList<String> listMessage = (ArrayList<String>) params.get("msg_list");
							for (String text : listMessage) {
								messageView.setText(messageView.getText().toString() + text + "\n");
								scroller.scrollBy(0, 1000);
							}
							listMessage.clear();
						}
					}
				});

			}
		};

		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap on close clears the text; a tap with no text removes the window
				// and detaches the analytics report listener.
				if (messageView.getText() != null && messageView.getText().length() > 0) {
					messageView.setText(null);
				} else {
					windowManager.removeView(floatView);
					AnalyseManager.getInstance().setReportListener(null);
				}

			}
		});

		return tasks;
	}

    /**
     * The suffix of a per-user cache key: the signed-in user's id (0 when nobody is signed in).
     */
    public static String getCacheSuffix(Context context) {
        return String.valueOf(UserUtils.getUid(context));
    }
}
