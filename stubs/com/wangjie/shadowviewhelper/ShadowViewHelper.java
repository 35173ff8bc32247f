/*
 * Stand-in for com.wangjie.shadowviewhelper.ShadowViewHelper of the ShadowViewHelper library (not
 * served by any registry): gives a view a background that draws its old background colour as a
 * rounded rectangle with a blurred shadow around it, and pads the view to make room for it.
 */
package com.wangjie.shadowviewhelper;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ShadowViewHelper {

    private final ShadowProperty shadowProperty;
    private final View view;

    private ShadowViewHelper(ShadowProperty shadowProperty, View view, float rx, float ry) {
        this.shadowProperty = shadowProperty;
        this.view = view;
        int color = 0xFFFFFFFF;
        Drawable old = view.getBackground();
        if (old instanceof ColorDrawable) {
            color = ((ColorDrawable) old).getColor();
        }
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(shadowProperty, color, rx, ry));
        int offset = shadowProperty.getShadowOffset();
        view.setPadding(view.getPaddingLeft() + offset, view.getPaddingTop() + offset,
                view.getPaddingRight() + offset, view.getPaddingBottom() + offset);
    }

    public static ShadowViewHelper bindShadowHelper(ShadowProperty shadowProperty, View view, float rx, float ry) {
        return new ShadowViewHelper(shadowProperty, view, rx, ry);
    }

    public ShadowProperty getShadowProperty() {
        return shadowProperty;
    }

    public View getView() {
        return view;
    }

    static final class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ShadowProperty property;
        private final float rx;
        private final float ry;
        private final RectF drawRect = new RectF();

        ShadowDrawable(ShadowProperty property, int color, float rx, float ry) {
            this.property = property;
            this.rx = rx;
            this.ry = ry;
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            paint.setShadowLayer(property.getShadowRadius(), property.getShadowDx(), property.getShadowDy(),
                    property.getShadowColor());
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            int offset = property.getShadowOffset();
            drawRect.set(bounds.left + offset, bounds.top + offset, bounds.right - offset, bounds.bottom - offset);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(drawRect, rx, ry, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
