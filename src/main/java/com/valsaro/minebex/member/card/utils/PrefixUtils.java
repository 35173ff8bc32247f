/*
 * Builds display text by prepending a JSON "f_prefix". withPrefix returns null when json is null
 * or the prefix is empty.
 */
package com.valsaro.minebex.member.card.utils;

import android.text.TextUtils;

import org.json.JSONObject;

public final class PrefixUtils {
	
	
	public static String withPrefix(final JSONObject json, String content) {		
		String formatted = null;
		if(json != null) {
			String prefix = json.optString("f_prefix");
			if(!TextUtils.isEmpty(prefix)) {
				formatted = prefix + content;
			}
		}
		
		return formatted;
	}
	
	public static String withPrefixFallback(final String primary, final JSONObject json, String content) {
		// primary wins whenever it is non-empty, and content is then ignored.
		return TextUtils.isEmpty(primary) ? PrefixUtils.withPrefix(json, content) : primary;
	}

}
