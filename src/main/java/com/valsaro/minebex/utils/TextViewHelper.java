/*
 * Sets a view's content and makes it visible, or hides it with GONE when the string is null or
 * empty.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;

public final class TextViewHelper {

	/**
	 * Callback run when a text view set through setClickableTextOrHide is tapped.
	 */
	public interface ClickAction {
		public void perform();
	}

	public static void setTextOrHide(TextView tv, String text) {
		if (TextUtils.isEmpty(text)) {
			tv.setVisibility(View.GONE);
			return;
		}

		tv.setVisibility(View.VISIBLE);
		tv.setText(text);
	}

	public static void setHtmlTextOrHide(TextView tv, String html) {
		if (TextUtils.isEmpty(html)) {
			tv.setVisibility(View.GONE);
			return;
		}

		tv.setVisibility(View.VISIBLE);
		// Uses the single-argument Html.fromHtml.
		tv.setText(Html.fromHtml(html));
	}

	public static void setClickableTextOrHide(TextView tv, String text,
			final ClickAction action) {
		if (TextUtils.isEmpty(text)) {
			tv.setVisibility(View.GONE);
			return;
		}

		tv.setVisibility(View.VISIBLE);
		tv.setText(text);
		// The listener is set only when text is present; hiding leaves any earlier listener in
		// place.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action.perform();
			}
		});
	}

	public static void loadImageOrHide(ImageView iv, String url, Context context) {
		if (TextUtils.isEmpty(url)) {
			iv.setVisibility(View.GONE);
			return;
		}

		// The image loads asynchronously through ImageLoader into the view.
		iv.setVisibility(View.VISIBLE);
		// 加载图
		ImageLoader.with(context).load(url).into(iv);
	}
}
