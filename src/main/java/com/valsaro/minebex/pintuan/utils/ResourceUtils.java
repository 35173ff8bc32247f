/*
 * Thin wrappers that read colors and formatted strings from the application's Resources, so
 * callers need no Context.
 */
package com.valsaro.minebex.pintuan.utils;

import android.content.res.Resources;

import com.valsaro.minebex.AppHelper;

public class ResourceUtils {

	/** 获取Resources */
	public static Resources getResources2() {
		return AppHelper.getApplication().getResources();
	}

	public static int getColor2(int colorResId) {
		return getResources2().getColor(colorResId);
	}

	/** 从资源中取字符串 */
	public static String getString4(int resId, Object... formatArgs) {
		// formatArgs fill the format specifiers in the string resource.
		return getResources2().getString(resId, formatArgs);
	}

}
