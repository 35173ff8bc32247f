/*
 * Builds a toast view from the bbsdk_layout_toast layout and keeps its window settings.
 * createLayoutParams turns the stored gravity, offsets, size and animation into WindowManager
 * parameters, and getWindowManager supplies the manager that takes them. show and showLong do not
 * draw anything themselves; they hand the instance to ToastManager. copy gives a snapshot of the
 * current settings.
 */
package com.valsaro.minebex.utils.toastbugfix.inner;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.valsaro.minebex.bbsdk.R;

public class CustomToast implements ToastApi, Cloneable {
	/**
	 * Static counter shared by all instances; isCountExceeded reports true once it reaches 5.
	 */
	static long sCount = 0;
	Context context;
	View view;
	/**
	 * Display time in milliseconds. showLong raises it to 3500, and it stays at 3500 for later
	 * show calls on the same instance.
	 */
	int duration = 2000;
	private int animationStyle = android.R.style.Animation_Toast;
	int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	private int width = WindowManager.LayoutParams.WRAP_CONTENT;
	private int height = WindowManager.LayoutParams.WRAP_CONTENT;
	int xOffset;
	int yOffset;
	int extra;
	boolean shown;

	long showTime;

	public CustomToast(@NonNull Context context) {
		this.context = context;
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflate == null) {
			throw new RuntimeException("LayoutInflater is null!");
		}
		view = inflate.inflate(R.layout.bbsdk_layout_toast, null);
	}

	public WindowManager.LayoutParams createLayoutParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format = PixelFormat.TRANSLUCENT;
		// From API 26, TYPE_APPLICATION_OVERLAY is used only when the app has overlay permission;
		// otherwise the window falls back to TYPE_TOAST.
		if (Build.VERSION.SDK_INT >= 26) {
			if (Settings.canDrawOverlays(context)) {
				params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			} else {
				params.type = WindowManager.LayoutParams.TYPE_TOAST;
			}
		} else {
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
		}
		params.height = height;
		params.width = width;
		params.windowAnimations = animationStyle;
		params.gravity = gravity;
		params.x = xOffset;
		params.y = yOffset;
		return params;
	}

	public WindowManager getWindowManager() {
		if (context == null) {
			return null;
		}
		return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public final void show() {
		ToastManager.getInstance().enqueue(CustomToast.this);
	}

	@Override
	public final void showLong() {
		duration = 3500;
		ToastManager.getInstance().enqueue(CustomToast.this);
	}

	@Override
	public final View getView() {
		return view;
	}

	@Override
	public final ToastApi setPosition(int gravity, int xOffset, int yOffset) {
		// Delegates to applyPosition, which returns the concrete type so calls can be chained.
		return applyPosition(gravity, xOffset, yOffset);
	}

	public final CustomToast applyPosition(int gravity, int xOffset, int yOffset) {
		this.gravity = gravity;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		return this;
	}

	public final boolean isShowing() {
		// True only after shown has been set and the view is attached and visible along its whole
		// hierarchy.
		return shown && view != null && view.isShown();
	}

	public static boolean isCountExceeded() {
		return sCount >= 5L;
	}

	/**
	 * The fields are reassigned after super.clone, so the copy shares the same context and view
	 * object. Returns null if cloning fails.
	 */
	public final CustomToast copy() {
		CustomToast customToast = null;
		try {
			customToast = (CustomToast) super.clone();
			customToast.context = context;
			customToast.view = view;
			customToast.duration = duration;
			customToast.animationStyle = animationStyle;
			customToast.gravity = gravity;
			customToast.height = height;
			customToast.width = width;
			customToast.xOffset = xOffset;
			customToast.yOffset = yOffset;
			customToast.extra = extra;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return customToast;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}
}
