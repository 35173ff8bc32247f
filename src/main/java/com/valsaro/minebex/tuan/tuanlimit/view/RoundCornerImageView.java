/*
 * Crops an image view's drawing to a rounded rectangle the size of the whole view. The radius
 * starts at 18 px and can be set in dp or px; each setter asks for a redraw, and onDraw rebuilds
 * the clip path from the current size and radius before drawing the image.
 */
package com.valsaro.minebex.tuan.tuanlimit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.valsaro.minebex.utils.AppUtils3;

/**
 * 自定义的圆角imageView
 */
public class RoundCornerImageView extends AppCompatImageView {
    private float radius = 18.0f;//默认圆角弧度
    /**
     * Path and rect are kept as fields and reset on each draw rather than created per frame.
     */
    private Path clipPath = new Path();
    private RectF clipRect = new RectF();

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //dp配置圆角弧度
    public void setRadiusDp(float radiusDp){
        // postInvalidate can be called from any thread; the new radius shows on the next draw.
        this.radius = AppUtils3.dpToPx(radiusDp);
        postInvalidate();
    }

    //px配置圆角弧度
    public void setRadiusPx(int radiusPx){
        this.radius = radiusPx;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //根据弧度重置要裁剪的区域与下次要裁剪的区域
        clipRect.set(0,0,getWidth(),getHeight());
        clipPath.reset();
        clipPath.addRoundRect(clipRect,radius,radius, Path.Direction.CW);
        //按照要裁剪的区域裁剪画布
        canvas.clipPath(clipPath);
        // Drawing after the clip keeps the image inside the rounded shape.
        super.onDraw(canvas);
    }
}
