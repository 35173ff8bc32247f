package com.valsaro.minebex.forum.b;

import com.valsaro.android.nuwa.Hack;

/**
 * EventBus event posted when a group entry is opened; it has no fields.
 */
public class PlaceholderTwo {

	public PlaceholderTwo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
