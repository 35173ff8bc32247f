/*
 * Draws a horizontal dashed line across its width in one colour, with dashes 4dp long and 2dp
 * apart, as thick as the view is tall. onSizeChanged supplies the width and stroke width that
 * onDraw uses.
 */
package com.valsaro.minebex.life.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.minebex.beibeiapp.R;

public class DottedLine extends View {

	private Paint paint;
	private int width;
	private int strokeWidth;
	private int dashLength;
	private int gapLength;

	public DottedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	public DottedLine(Context context) {
		super(context);
		initPaint(context);
	}

	private void initPaint(Context context) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(ContextCompat.getColor(context,R.color.color_14000000));
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: at density 3, the dash is 12 px and the gap 6
		// px, a step of 18 px.
		dashLength = (int) (4 * density + 0.5f);
		gapLength = (int) (2 * density + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Views 10 px wide or narrower draw nothing; the last dash may run past the width and is
		// clipped.
		if (width > 10) {
			for (int x = 0; x < width; x += dashLength + gapLength)
				canvas.drawLine(x, 0, x + dashLength, 0, paint);
		}

		super.onDraw(canvas);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		width = w;
		strokeWidth = h;
		paint.setStrokeWidth(strokeWidth);

		postInvalidate();
	}
}
