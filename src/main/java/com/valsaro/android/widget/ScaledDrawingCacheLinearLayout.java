/*
 * Draws the layout's children into a new ARGB_8888 bitmap that is 40dp wide, with the height
 * scaled to keep the view's aspect ratio. The constructors chain to the three-argument one, which
 * also sets a fixed tag string.
 */
package com.valsaro.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 放大缩小绘制缓存的LinearLayout
 *
 */
public class ScaledDrawingCacheLinearLayout extends LinearLayout {

    public ScaledDrawingCacheLinearLayout(Context context) {
        this(context, null);
    }

    public ScaledDrawingCacheLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaledDrawingCacheLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTag("ScaledDrawingCacheLinearLayout");
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * 把View画到2d的缓存Bitmap中，并按照比率输出的大小
     */
    public Bitmap getScaledDrawingCache() {
        final float SCALE_IN_DP = 40.f;//输出宽度固定为40dp，高度按比例缩放
        int maxSide = dp2px(SCALE_IN_DP);
        // Worked example: at density 2, maxSide is 80 px, so a 400x600 view gives a scale of 0.2
        // and an 80x120 bitmap.
        float scale = maxSide * 1.f / (getWidth());
        int height = (int) (getHeight() * scale);

        // If the scaled height truncates to 0, the bitmap falls back to 1.5 times the width, for
        // example 120 px for an 80 px side.
        Bitmap bitmap = Bitmap.createBitmap(maxSide, height == 0 ? (int) (maxSide * 1.5f) : height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        dispatchDraw(canvas);
        // Detaches the bitmap from the canvas once drawing is done, and the caller owns the
        // returned bitmap.
        canvas.setBitmap(null);

        return bitmap;
    }

    private int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 40dp at density
        // 1.33 gives 53.2 + 0.5, which becomes 53.
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
