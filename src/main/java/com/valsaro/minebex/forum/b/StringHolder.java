/*
 * Carries one public, reassignable string that is set by the constructor and may be null.
 */
package com.valsaro.minebex.forum.b;

import com.valsaro.android.nuwa.Hack;

/**
 * Common wrapper for a string.
 */
public class StringHolder {

	public String value;

	public StringHolder(String s) {
		value = s;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
