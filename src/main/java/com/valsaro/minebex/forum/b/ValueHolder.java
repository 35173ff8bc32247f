/*
 * Holds one int set at construction and exposes it read-only through getValue.
 */
package com.valsaro.minebex.forum.b;

import com.valsaro.android.nuwa.Hack;

public class ValueHolder {

	private int value;

	public int getValue() {
		return value;
	}

	public ValueHolder(int v) {
		value = v;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
