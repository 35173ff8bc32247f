package com.valsaro.minebex.c2c.filtershow.sticker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Frosted background for a panel shown over an activity: the activity's screen is captured,
 * scaled down by the sampling factor, blurred with the given radius, tinted with the colour and
 * set as the background of the target view.
 * <pre>
 * BaseCell.with(context).radius(12).sampling(8).color(tint).capture(activity).into(view);
 * </pre>
 */
public final class BaseCell {
    private final Context context;
    private int radius = 10;
    private int sampling = 1;
    private int color;
    private Bitmap captured;

    private BaseCell(Context context) {
        this.context = context;
    }

    public static BaseCell with(Context context) {
        return new BaseCell(context);
    }

    public BaseCell radius(int radius) {
        this.radius = radius;
        return this;
    }

    /** The capture is drawn at 1/sampling of its size before blurring. */
    public BaseCell sampling(int sampling) {
        this.sampling = Math.max(1, sampling);
        return this;
    }

    /** Tint drawn over the blurred capture. */
    public BaseCell color(int color) {
        this.color = color;
        return this;
    }

    /** Draws the activity's window content, scaled down, into the bitmap to blur. */
    public BaseCell capture(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() / sampling;
        int height = decor.getHeight() / sampling;
        if (width <= 0 || height <= 0) {
            return this;
        }
        captured = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(captured);
        canvas.scale(1f / sampling, 1f / sampling);
        decor.draw(canvas);
        return this;
    }

    /** Sets the blurred, tinted capture as the view's background; the tint alone without one. */
    public void into(View view) {
        if (captured == null) {
            view.setBackgroundColor(color);
            return;
        }
        // Shrinking by the radius and scaling back with filtering spreads each pixel over about
        // radius pixels, which blurs the capture.
        int width = captured.getWidth();
        int height = captured.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(captured,
                Math.max(1, width / Math.max(1, radius)), Math.max(1, height / Math.max(1, radius)), true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(blurred).drawColor(color);
        view.setBackground(new BitmapDrawable(context.getResources(), blurred));
    }
}
