/*
 * Toast operations: short or long display, positioning by gravity and offsets, and access to the
 * view.
 */
package com.valsaro.minebex.utils.toastbugfix.inner;

import android.view.View;

public interface ToastApi
{
	void      show();
	void      showLong();
	ToastApi  setPosition(int gravity, int offsetX, int offsetY);
	View      getView();
}
