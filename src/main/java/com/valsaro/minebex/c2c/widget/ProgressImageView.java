/*
 * An image view that, once setProgress is called, shades the part of the image not yet done and
 * prints the percentage at its centre. Until then it draws like a plain ImageView.
 */
package com.valsaro.minebex.c2c.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProgressImageView extends ImageView {
	private Paint paint;
	private int progress;
	private boolean showProgress;

	public ProgressImageView(Context context) {
		super(context);
	}

	public ProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showProgress) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor("#70000000"));
			// The shade runs from the top down to the unfinished height. For example, height 200
			// and progress 30 shade 140px and leave the bottom 60px clear.
			canvas.drawRect(0, 0, getWidth(), getHeight() - getHeight() * progress / 100, paint);

			paint.setColor(Color.parseColor("#00000000"));
			canvas.drawRect(0, getHeight() - getHeight() * progress / 100, getWidth(), getHeight(), paint);

			paint.setTextSize(30.0f);
			paint.setColor(Color.parseColor("#FFFFFF"));
			paint.setStrokeWidth(2.0f);
			Rect step = new Rect();
			// The label is centred by the width of "100%" rather than the actual text, so it
			// starts at the same x for every value.
			String progressDisplay = "100%";
			paint.getTextBounds(progressDisplay, 0, progressDisplay.length(), step);
			canvas.drawText(progress + "%", getWidth() / 2 - step.width() / 2, getHeight() / 2, paint);
		}
	}

	public void setProgress(int progress) {
		// postInvalidate lets progress be set from a thread other than the UI thread.
		showProgress = true;
		this.progress = progress;
		postInvalidate();
	}
}
