/*
 * Plain object that carries one public, mutable text string.
 */
package com.valsaro.minebex.member.cashandcoupon.model;

import com.valsaro.android.nuwa.Hack;

public class BrandCouponEvent {
	public String text;

	public BrandCouponEvent() {
		// Boolean.FALSE unboxes to false, so this print never runs.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
