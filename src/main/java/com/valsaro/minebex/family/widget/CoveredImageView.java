/*
 * An ImageView that, once cover has been called, paints a translucent black layer over its image.
 * Only cover sets the flag, so the layer stays for the life of the view.
 */
package com.valsaro.minebex.family.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CoveredImageView extends ImageView{
    private boolean covered = false;

    public CoveredImageView(Context context) {
        this(context, null);
    }

    public CoveredImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoveredImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (covered) {
            // Alpha 0x33 is 51 of 255, about 20% black, drawn after super.onDraw so it lies on top
            // of the image.
            canvas.drawColor(Color.argb(0x33, 0, 0, 0));
        }
    }

    public void cover() {
        covered = true;
        // invalidate makes onDraw run again, so the layer appears without waiting for another
        // redraw.
        invalidate();
    }
}
