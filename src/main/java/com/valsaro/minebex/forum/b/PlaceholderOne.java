/*
 * Has no fields or methods beyond a no-argument constructor.
 */
package com.valsaro.minebex.forum.b;

import com.valsaro.android.nuwa.Hack;

public class PlaceholderOne {

	public PlaceholderOne() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
