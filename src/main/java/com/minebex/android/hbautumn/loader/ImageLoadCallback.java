/*
 * notifySuccess and notifyFailure wrap the matching abstract method in a Runnable and pass it to
 * deliver, which either posts it to the handler given at construction or runs it at once.
 * Subclasses only implement the two result methods.
 */
package com.minebex.android.hbautumn.loader;

import android.os.Handler;

/**
 * 图片加载结果的回调。结果通过构造时传入的Handler投递，回调方法在该Handler的线程上执行；
 * Handler为null时直接在调用线程上执行。
 */
public abstract class ImageLoadCallback {

	private final Handler handler;

	public ImageLoadCallback(Handler handler) {
		this.handler = handler;
	}

	public abstract void onLoadSuccess();

	public abstract void onLoadFailure();

	/**
	 * 在Handler的线程上回调onLoadSuccess
	 */
	public final void notifySuccess() {
		deliver(new Runnable() {
			@Override
			public void run() {
				onLoadSuccess();
			}
		});
	}

	/**
	 * 在Handler的线程上回调onLoadFailure
	 */
	public final void notifyFailure() {
		deliver(new Runnable() {
			@Override
			public void run() {
				onLoadFailure();
			}
		});
	}

	/**
	 * With a handler, the callback runs later, after notify has returned; without one, it runs
	 * before notify returns, on whatever thread called it.
	 */
	private void deliver(Runnable r) {
		if (handler == null) {
			r.run();
		} else {
			handler.post(r);
		}
	}
}
