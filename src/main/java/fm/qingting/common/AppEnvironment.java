/*
 * Static helpers that read Android device state: external storage space, path and mount state,
 * soft keyboard hiding, foreground check, screen state and low memory. The activity, power and
 * input method services are kept in static fields. Each is fetched only on first use by its check
 * method, and the query methods call that method first. So the first Context given supplies the
 * handle that later calls reuse.
 */
package fm.qingting.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.PowerManager;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

@SuppressWarnings("deprecation")
public class AppEnvironment {

	/**
	 * Null until the matching check method runs; after that the same handle is reused for any
	 * Context.
	 */
	private static ActivityManager mAm;
	private static PowerManager mPm;
	private static InputMethodManager mImm;

	public static void checkAm(Context c) {
		if (mAm == null) {
			mAm = (ActivityManager) c
					.getSystemService(Context.ACTIVITY_SERVICE);
		}
	}

	public static void checkPm(Context c) {
		if (mPm == null) {
			mPm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
		}
	}

	public static void checkImm(Context c) {
		if (mImm == null) {
			mImm = (InputMethodManager) c
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	}
	
	public static long getStorageDirectoryUsableSpace() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	public static String getStroageDirectoryPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * The Context must be an Activity, or the cast throws ClassCastException. If no view has
	 * focus, nothing is hidden.
	 */
	public static void hideImme(Context c) {
		checkImm(c);
		Activity a = (Activity) c;
		if (a.getCurrentFocus() != null) {
			mImm.hideSoftInputFromWindow(a.getCurrentFocus().getWindowToken(),
					0);
		}
	}

	/**
	 * Takes only the most recent task and compares its top activity's package with this app's
	 * package. An empty task list gives false.
	 */
	public static boolean isAppFront(Context context) {
		checkAm(context);
		String contextString = context.getPackageName();
		List<ActivityManager.RunningTaskInfo> rti = mAm.getRunningTasks(1);
		return rti.size() > 0
				&& rti.get(0).topActivity.getPackageName()
						.equals(contextString);
	}

	public static boolean isScreenOn(Context c) {
		checkPm(c);
		return mPm.isScreenOn();
	}

	/**
	 * Returns true only for the fully mounted state, so storage mounted read-only returns false.
	 */
	public static boolean isSdkAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static boolean lowMemory(Context c) {
		checkAm(c);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mAm.getMemoryInfo(mi);
		return mi.lowMemory;
	}

}
