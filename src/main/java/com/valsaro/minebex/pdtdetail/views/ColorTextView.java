/*
 * An AppCompatTextView subclass exposing only a protected no-argument constructor.
 */
package com.valsaro.minebex.pdtdetail.views;

import androidx.appcompat.widget.AppCompatTextView;

public class ColorTextView extends AppCompatTextView {

	protected ColorTextView() {
		super(null);
	}
}
