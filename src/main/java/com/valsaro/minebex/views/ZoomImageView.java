/*
 * Draws a bitmap that one finger drags and two fingers pinch-zoom, with a fixed square outline on
 * top. onTouchEvent only updates the mode, focus point, scale and latest drag step, then
 * invalidates. onDraw rebuilds the matrix from that state and writes the resulting offsets and
 * scaled size back, so each frame builds on the last. While mode is 1, each draw refits the bitmap
 * and sets baseScale; pinching keeps scale between a quarter and four times that base. View size
 * comes from onLayout, so the fit needs a laid-out view.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valsaro.minebex.utils.AppUtils2;

public class ZoomImageView extends View {

    /**
     * Reused and reset on each draw before the current scale and offset are applied.
     */
    private Matrix matrix = new Matrix();
    private Paint borderPaint;
    private Bitmap bitmap;
    private float scale;// 图片放大缩小的比例
    /**
     * onDraw also reuses this last step to move the offset around the focus point.
     */
    private float scaleFactor;// 每次捏放的比例因子
    private float baseScale;// 基础比例
    private float focusX, focusY;// 中点的x,y值
    private int viewWidth, viewHeight;// 控件的宽高
    private float scaledWidth, scaledHeight; // 捏放后bitmap的宽高
    private float lastTouchX = -1f, lastTouchY = -1f; // 前一个触摸点的坐标
    private float deltaX, deltaY;// 第一个触摸点X，Y方向的移动偏移量
    /**
     * Written back by onDraw, so pinch and drag frames start from the previous frame's position.
     */
    private float translateX, translateY;// 最终显示图片左上角和控件左上角的偏移量
    private double lastPointerDistance;// 上一次两点间距离
    /**
     * Only the initializer sets 1. Once a touch sets 2, 3 or 4, the fit and baseScale stay as the
     * last mode-1 draw left them.
     */
    private int mode = 1;// 1: 初始显示, 2: 放大, 3: 缩小, 4: 移动

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#ffffff"));
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
    }

    /**
     * Only stores and invalidates; the fit is recomputed from the new bitmap only while mode is 1.
     */
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size is read only when bounds change; onDraw depends on it for the fit and the outline.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float curentX, currentY;
                // touch计数等于1,单点触摸，移动
                if (event.getPointerCount() == 1) {
                    // 获取当前触摸点X、Y坐标
                    curentX = event.getX();
                    // The step is measured from the previous move, not the down point. The first
                    // move after a reset sets the last point to itself, giving a step of 0.
                    currentY = event.getY();

                    // 如果是第一个触摸点，则初始化lastTouchX和lastTouchY
                    if (lastTouchX == -1f && lastTouchY == -1f) {
                        lastTouchX = curentX;
                        lastTouchY = currentY;
                    }
                    // 更新mode
                    mode = 4;
                    // 计算偏移
                    deltaX = curentX - lastTouchX;
                    deltaY = currentY - lastTouchY;
                    // 重绘
                    invalidate();

                    // 更新“前一个触摸点位置”
                    lastTouchX = curentX;
                    lastTouchY = currentY;
                    break;
                }

                // touch计数等于2，双点触摸
                if (event.getPointerCount() == 2) {
                    // 获取多点触摸的中点
                    float x0 = event.getX(0);
                    // The pinch focus is the midpoint of the first two pointers.
                    float y0 = event.getY(0);
                    float x1 = event.getX(1);
                    float y1 = event.getY(1);
                    focusX = (x0 + x1) / 2;
                    focusY = (y0 + y1) / 2;

                    // 获取当前点的spacing
                    double currentDistance = getPointerSpacing(event);
                    // 每个当前spacing一旦改变，设定是否为放大模式
                    if (currentDistance > lastPointerDistance) {
                        // Equal spacing counts as shrinking.
                        mode = 2;
                    } else {
                        mode = 3;
                    }

                    // A step runs only while scale is not yet at the limit in its direction, and
                    // the result is then clamped. For example, baseScale 0.5, scale 1.9 and factor
                    // 1.1 give 2.09, which is cut to 2.0.
                    if ((mode == 2 && scale < (4 * baseScale)) || (mode == 3 && scale > (baseScale / 4))) {
                        // 计算出当前的缩放比
                        scaleFactor = (float) (currentDistance / lastPointerDistance);
                        // 而且当前的scale应该等于scale*scaleFactor的乘积
                        scale *= scaleFactor;
                        if (scale > 4 * baseScale) {
                            scale = 4 * baseScale;
                        } else if (scale < baseScale / 4) {
                            scale = baseScale / 4;
                        }
                        invalidate();
                        // 更新spacing，即当前距离转化为“前一个距离”
                        lastPointerDistance = currentDistance;
                        break;
                    }
                }
                // When the step was blocked, lastPointerDistance is not updated, so later moves
                // compare against the last applied spacing.
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Pointer count includes the new finger, so 2 means the second finger just landed.
                // Seeding the spacing here keeps the first pinch move from comparing against a
                // stale or zero value.
                if (event.getPointerCount() == 2) {
                    // 如果这是第2个触摸点，用currentDistance初始化lastPointerDistance
                    lastPointerDistance = getPointerSpacing(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger being lifted. Clearing the last point keeps
                // the remaining finger's next move from jumping by the distance between the
                // fingers.
                if (event.getPointerCount() == 2) {
                    // 第2个触摸点抬起时，重置前一个触摸点位置
                    lastTouchX = -1;
                    lastTouchY = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                lastTouchX = -1;
                lastTouchY = -1;
                break;
        }
        // Returns true for every event so the view receives the whole gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mode == 1) {
            if (bitmap != null) {
                matrix.reset();
                // A bitmap that fits inside the view is centered at scale 1; otherwise the axis
                // with the larger pixel overflow decides the scale.
                if (bitmap.getWidth() <= viewWidth && bitmap.getHeight() <= viewHeight) {
                    float translateX = (viewWidth - bitmap.getWidth()) / 2f;
                    float translateY = (viewHeight - bitmap.getHeight()) / 2f;
                    matrix.postTranslate(translateX, translateY);
                    this.translateX = translateX;
                    this.translateY = translateY;
                    baseScale = 1;
                    scale = 1;
                    scaledWidth = bitmap.getWidth();
                    scaledHeight = bitmap.getHeight();
                } else {
                    // 比较图片长度距离和屏幕长度距离比
                    if ((bitmap.getWidth() - viewWidth) > (bitmap.getHeight() - viewHeight)) {
                        // 适应屏幕的缩放比
                        float currentScale = (float) viewWidth / bitmap.getWidth();
                        // For example, a 2000x1000 bitmap in a 1000x1500 view overflows by 1000 vs
                        // -500, so scale is 0.5 and translateY is (1500 - 500) / 2 = 500.
                        matrix.postScale(currentScale, currentScale);
                        // 移动图片
                        float translateY = (viewHeight - (currentScale * bitmap.getHeight())) / 2f;
                        matrix.postTranslate(0, translateY);
                        this.translateY = translateY;
                        baseScale = currentScale;
                        scale = baseScale;
                    } else {
                        // 适应
                        float currentScale = (float) viewHeight / bitmap.getHeight();
                        matrix.postScale(currentScale, currentScale);
                        // 移动图片
                        float translateX = (viewWidth - (currentScale * bitmap.getWidth())) / 2f;
                        matrix.postTranslate(translateX, 0);
                        this.translateX = translateX;
                        baseScale = currentScale;
                        scale = baseScale;

                    }
                    scaledWidth = baseScale * bitmap.getWidth();
                    scaledHeight = baseScale * bitmap.getHeight();
                }
                canvas.drawBitmap(bitmap, matrix, null);
            }
            // 画边框
            RectF rectF = new RectF(AppUtils2.dpToPx(getContext(), 40f), viewHeight / 2 - (viewWidth - AppUtils2.dpToPx(getContext(), 80f)) / 2,
                    viewWidth - AppUtils2.dpToPx(getContext(), 40f), viewHeight / 2 + (viewWidth - AppUtils2.dpToPx(getContext(), 80f)) / 2);
            // The outline sits 40dp in from each side, with side length viewWidth minus 80dp,
            // centered vertically; with 40dp as 120 px, a 1080 px wide view gets x 120 to 960. It
            // is drawn even without a bitmap.
            canvas.drawRect(rectF, borderPaint);
        } else if (mode == 2 || mode == 3) {
            // 双指缩放模式
            matrix.reset();
            matrix.postScale(scale, scale);
            float currentWidth = scale * bitmap.getWidth();
            float currentHeight = scale * bitmap.getHeight();

            // 双指缩放，设置偏移量使得两只手指中心点不动
            float translateXX = 0;
            float translateYY = 0;
            // 缩放时，对偏移量进行微调
            if (scaledWidth < viewWidth) {
                // Whether to center is decided by the previous frame's scaledWidth, while the
                // result uses the new width.
                translateXX = (viewWidth - currentWidth) / 2f;
            } else {
                // Keeps the focus fixed: offset -100, focus 300 and factor 1.2 give -120 - 60 =
                // -180, and the image point under x 300 stays there.
                translateXX = translateX * scaleFactor + focusX * (1f - scaleFactor);
                // Clamped so the left edge never passes 0 and the right edge never moves inside
                // the view.
                if (translateXX > 0) {
                    translateXX = 0;
                } else if ((viewWidth - translateXX) > currentWidth) {
                    translateXX = viewWidth - currentWidth;
                }
            }
            if (scaledHeight < viewHeight) {
                translateYY = (viewHeight - currentHeight) / 2f;
            } else {
                translateYY = translateY * scaleFactor + focusY * (1f - scaleFactor);
                if (translateYY > 0) {
                    translateYY = 0;
                } else if ((viewHeight - translateYY) > currentHeight) {
                    translateYY = viewHeight - currentHeight;
                }
            }

            matrix.postTranslate(translateXX, translateYY);
            // 两手指缩放时,设置偏移量和bitmap实际尺寸
            translateX = translateXX;
            translateY = translateYY;
            scaledWidth = currentWidth;
            scaledHeight = currentHeight;
            canvas.drawBitmap(bitmap, matrix, null);

            RectF rectF = new RectF(AppUtils2.dpToPx(getContext(), 40f), viewHeight / 2 - (viewWidth - AppUtils2.dpToPx(getContext(), 80f)) / 2,
                    viewWidth - AppUtils2.dpToPx(getContext(), 40f), viewHeight / 2 + (viewWidth - AppUtils2.dpToPx(getContext(), 80f)) / 2);
            canvas.drawRect(rectF, borderPaint);
        } else if(mode == 4){
            // 移动模式
            if (bitmap != null) {
                // Dragging adds the latest step with no clamping, unlike pinching.
                matrix.reset();
                // 移动时偏移量设置
                float translateXX = translateX + deltaX;
                float translateYY = translateY + deltaY;
                // 重新设置matrix
                matrix.postScale(scale, scale);
                matrix.postTranslate(translateXX, translateYY);
                translateX = translateXX;
                translateY = translateYY;
                canvas.drawBitmap(bitmap, matrix, null);
            }

            RectF rectF = new RectF(AppUtils2.dpToPx(getContext(), 40f), viewHeight / 2 - (viewWidth - AppUtils2.dpToPx(getContext(), 80f)) / 2,
                    viewWidth - AppUtils2.dpToPx(getContext(), 40f), viewHeight / 2 + (viewWidth - AppUtils2.dpToPx(getContext(), 80f)) / 2);
            canvas.drawRect(rectF, borderPaint);
        }
    }

    /**
     * 通过MotionEvent计算出两点间的距离
     */
    private static double getPointerSpacing(MotionEvent event) {
        // 对应两点x,y差距
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        // 勾股定理求得两点间的距离
        return Math.sqrt(x * x + y * y);
    }
}
