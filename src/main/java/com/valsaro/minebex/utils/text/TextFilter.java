package com.valsaro.minebex.utils.text;

import android.text.TextUtils;

import com.valsaro.minebex.utils.ShellExecutor;

public final class TextFilter {

	/**
	 * 通过 {@link ShellExecutor#getSystemProperty(String)} 读取属性
	 * 
	 * @param command
	 *            要读取的属性
	 * @return 如获取的属性为空，返回null，否则返回该属性
	 */
	public static String filterEmpty(final String command) {
		final String value = ShellExecutor.getSystemProperty(command);
		return TextUtils.isEmpty(value) ? null : value;
	}
}
