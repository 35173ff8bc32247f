/*
 * Pairs a text with an integer kind that is fixed at construction. The two factories tag the text
 * with kind 1 or 2, and both values are read back through getters.
 */
package com.valsaro.minebex.forum.b;

import com.valsaro.android.nuwa.Hack;

public class TypedString {

	/**
	 * 1 when built by createPrimary, 2 when built by createSecondary, or any value given to the
	 * public constructor.
	 */
	private int kind;

	private String text;

	public TypedString(String txt, int kind) {
		text = txt;
		this.kind = kind;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static TypedString createPrimary(String txt) {
		return new TypedString(txt, 0x1);
	}

	public static TypedString createSecondary(String txt) {
		return new TypedString(txt, 0x2);
	}

	public int getKind() {
		return kind;
	}

	public String getText() {
		return text;
	}
}
