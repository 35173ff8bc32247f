/*
 * Null and emptiness checks for lists and objects that log a warning under the Conditions tag
 * whenever they find a null or empty value.
 */
package com.valsaro.minebex.utils;

import java.util.List;

@Deprecated
public final class Conditions {
	
	/**
	 * 判断列表是否为空
	 * @param list
	 * @return
	 */
	public static <T> boolean isNonEmpty(List<T> list) {
		if (list == null) {
			Logger.warn("Conditions", "list is null");
			return false;
		}
		if (list.size() == 0 || list.isEmpty()) {
			Logger.warn("Conditions", "list size is zero");
			return false;
		}

		return true;
	}
	
	/**
	 * Logs the same warnings as isNonEmpty, since it only negates that call.
	 */
	public static <T> boolean isEmpty(List<T> list) {
		return !isNonEmpty(list);
	}
	
	/**
	 * @Description: 判断对象是否为空
	 * @param object
	 * @return
	 */
	public static boolean isNonNull(Object object) {
		if (object == null) {
			Logger.warn("Conditions", "object is null");
			return false;
		}
		return true;
	}
	
	public static boolean isNull(Object object) {
		return !isNonNull(object);
	}
}
