/*
 * An aspect-ratio image view that can clip its drawing to a rounded rectangle. Mode 1 uses the
 * round_radius attribute; mode 2 uses half of the shorter side. Any other mode draws the image
 * unclipped. onLayout builds the RoundRectShape and sizes it to the view. onDraw draws the image
 * and then paints the shape with a DST_IN paint, so only the pixels under the shape remain.
 */
package com.valsaro.minebex.toutiao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.minebex.beibeiapp.R;

import java.util.Arrays;

public class ToutiaoShapedImageView extends DesiredAspectImageView {

    private Shape shape;
    private int shapeMode = 0;
    private float roundRadius = 0f;
    private Paint paint;

    public ToutiaoShapedImageView(Context context) {
        super(context);
        // The base class reads its ratio first; with null attrs the mode stays 0 and the radius 0.
        initAttributes(null);
    }

    public ToutiaoShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ToutiaoShapedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The hardware layer gives the view its own buffer, so DST_IN blends only against this
            // view's pixels.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShapedImageView);
            shapeMode = a.getInt(R.styleable.ShapedImageView_shape_mode, 0);
            roundRadius = a.getDimension(R.styleable.ShapedImageView_round_radius, 0f);
            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(0xff000000);
        // DST_IN keeps existing pixels only where the drawn shape is opaque, so the black fill
        // marks the area that survives.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            switch (shapeMode) {
                case 2: {
                    // For example, a 200 x 120 view gets radius 60, which rounds the short sides
                    // into half circles.
                    roundRadius = Math.min(getWidth(), getHeight()) / 2f;
                }
            }

            // Created at the first changed layout with all eight corner values, an x and y for
            // each corner, set to one radius. Later layouts only resize it.
            if (shape == null) {
                float[] roundRadii = new float[8];
                Arrays.fill(roundRadii, roundRadius);
                shape = new RoundRectShape(roundRadii, null, null);
            }

            shape.resize(getWidth(), getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the recorded count also unwinds any saves left by super.onDraw.
        int save = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        switch (shapeMode) {
            case 1:
            case 2: {
                // The shape is null until the first changed layout, so a draw before then shows
                // the image unclipped.
                if (shape != null) {
                    shape.draw(canvas, paint);
                }
                break;
            }
        }
        canvas.restoreToCount(save);
    }
}
