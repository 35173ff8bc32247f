/*
 * Has no fields or methods beyond a no-argument constructor.
 */
package com.valsaro.minebex.forum.b;

import com.valsaro.android.nuwa.Hack;

public class PlaceholderThree {

	public PlaceholderThree() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
