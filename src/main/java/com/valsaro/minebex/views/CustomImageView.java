/*
 * Image view that, before drawing, clears a drawable whose bitmap is missing or recycled, swallows
 * runtime errors from the parent's draw, and can stroke a light grey border around the canvas clip
 * bounds. The border flag and stroke width come from XML attributes in the two-argument
 * constructor; the one-argument constructor leaves the border off. Default images decoded by
 * resource id are cached per instance in a map of soft references, so a cleared entry is decoded
 * again on the next request.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.valsaro.minebex.beibeiapp.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class CustomImageView extends ResourceImageView {

	private Context mContext;

	/**
	 * Keys are resource ids turned into strings; soft references let the VM reclaim the bitmaps
	 * under memory pressure, so a stored entry may later read back null.
	 */
	private HashMap<String, SoftReference<Bitmap>> mResImage;

	private final int DEFAULT_RES_ID=0;

	private boolean mNeedBorder;
	private float mStrokeWidthDP = 0;

	public CustomImageView(Context context) {
		super(context);
		mResImage = new HashMap<String, SoftReference<Bitmap>>();
		init(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mResImage = new HashMap<String, SoftReference<Bitmap>>();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView);
		mNeedBorder = a.getBoolean(R.styleable.CustomImageView_need_border, false);
		// getDimension converts the attribute to pixels, so the stroke width is in pixels, 1 when
		// the attribute is unset.
		mStrokeWidthDP = a.getDimension(R.styleable.CustomImageView_stroke_width, 1f);
		a.recycle();
		init(context);
	}

	private void init(Context context) {
		// Only the application context is kept; it supplies the resources used to decode default
		// images.
		mContext = context.getApplicationContext();
	}

	/**
	 * Drawing a BitmapDrawable whose bitmap was recycled throws, so such a drawable is dropped
	 * first and the parent then draws nothing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 防止出现recycled bitmap 错误
		Drawable d = getDrawable();
		if (d != null && d instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) d;
			if (bd.getBitmap() == null || bd.getBitmap().isRecycled()) {
				setImageDrawable(null);
			}
		}

		try {
			super.onDraw(canvas);
		} catch (RuntimeException e) {
			// drawing failures are ignored
		}
		if (mNeedBorder) {
			// Half of the stroke falls outside the clip bounds, so the visible border line is
			// about half the stroke width.
			Rect rect = canvas.getClipBounds();
			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#F0F0F0"));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(mStrokeWidthDP);
			canvas.drawRect(rect, paint);
		}
	}

	/**
	 * An id of 0 means no default image, and the current image is left as it is.
	 */
	private void setDefaultImage(int resId) {
		if (resId != DEFAULT_RES_ID) {
			setImageBitmap(getDefaultBitmap(mContext, resId));
		}
	}


	private Bitmap getDefaultBitmap(Context applicationContext, int resId) {
		SoftReference<Bitmap> sb = mResImage.get(String.valueOf(resId));
		// Decodes again when there is no entry, the soft reference was cleared or the bitmap was
		// recycled, and replaces the map entry.
		if (sb == null || sb.get() == null || sb.get().isRecycled()) {
			sb = new SoftReference<Bitmap>(BitmapFactory.decodeResource(applicationContext.getResources(), resId));
			mResImage.put(String.valueOf(resId), sb);
		}
		return sb.get();
	}
}
