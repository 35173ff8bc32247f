/*
 * Listener base that gives onComplete an empty body, so subclasses need not override it.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.net.RequestListener;

public abstract class SimpleListener<T> implements ApiRequestListener<T> {

	public SimpleListener() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onComplete() {

	}
}
