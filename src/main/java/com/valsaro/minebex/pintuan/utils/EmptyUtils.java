/*
 * Reports whether a value is empty: null, zero-length text, an empty collection or map, or an
 * object array whose elements are all empty by the same test.
 */
package com.valsaro.minebex.pintuan.utils;

import java.util.Collection;
import java.util.Map;

public class EmptyUtils {
	/**
	 * 判断是否为空
	 */
	public static boolean isEmpty2(final Object o) {
		if (o == null) {
			return true;
		} else if (o instanceof CharSequence) {
			return ((CharSequence) o).length() == 0;
		} else if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		} else if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		} else if (o instanceof Object[]) {
			Object[] a = (Object[]) o;
			if (a.length == 0) {
				return true;
			}
			// For example {null, ""} gives true, while {null, "a"} gives false.
			for (int i = 0; i < a.length; i++) {
				if (!isEmpty2(a[i])) {
					return false;
				}
			}
			return true;
		}
		// Any other type, including numbers and primitive arrays, is never empty.
		return false;
	}

}
