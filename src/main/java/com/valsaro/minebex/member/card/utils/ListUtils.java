/*
 * Null-safe check that is true for a null or zero-size list.
 */
package com.valsaro.minebex.member.card.utils;

import java.util.List;

public final class ListUtils {
	
	public static boolean isEmpty(final List<?> list) {
		return !(list != null && list.size() > 0);
	}

}
