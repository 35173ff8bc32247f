/*
 * Shows a bitmap and draws a centred crop frame of a fixed aspect ratio over it, with a dimmed
 * mask outside the frame. setImage waits until the view has a size, picks a scale type and works
 * out how tall the image is when scaled to the view width. updateCropRect derives the frame from
 * the view size and the aspect ratio, then passes it to the inherited setCropBoundary and zoom
 * setters. onDraw paints the mask and the border on every frame. getCropRect maps the frame back
 * through the current image matrix to give fractions of the image.
 */
package com.valsaro.minebex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.valsaro.minebex.R;

public class CropImageView extends TouchImageView {

    /**
     * borderPaint strokes the frame outline and maskPaint fills everything outside the frame.
     */
    private final Paint borderPaint, maskPaint;
    /**
     * Stays null until updateCropRect runs, and onDraw draws no overlay while it is null.
     */
    private RectF cropRect = null;
    /**
     * The aspect defaults to 1:1, a square frame; if either part is zero, updateCropRect builds a
     * zero-size frame at the centre of the view.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    /**
     * Captured in setImage; both stay zero until setImage has run on a laid-out view.
     */
    private int viewWidth, viewHeight;
    private int imageWidth, imageHeight;
    private float strokeWidth;
    /**
     * The image height when scaled to the view width; updateCropRect divides by it to get the
     * minimum zoom.
     */
    private int displayHeight = 0;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public CropImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        borderPaint = new Paint();
        maskPaint = new Paint();
        initPaints();
    }

    private void initPaints() {
        borderPaint.setColor(getResources().getColor(R.color.bg_red));
        maskPaint.setARGB(125, 50, 50, 50);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        // The border is 2 dp, converted to pixels here and applied to borderPaint in onDraw.
        strokeWidth = dpToPx(2);
    }

    private float dpToPx(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // At a density of 3, 2 dp gives 6 px.
        float px = dp * metrics.density;
        return px;
    }

    /**
     * Recomputes the frame at once from whatever view and image sizes setImage last stored.
     */
    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        updateCropRect();
    }

    public void setImage(final Bitmap bitmap) {
        setImageBitmap(bitmap);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Before the first layout both sizes are zero, so the call reposts itself and retries on a
        // later loop turn. setImageBitmap runs again on each retry.
        if (viewWidth == 0 && viewHeight == 0) {
            post(new Runnable() {

                @Override
                public void run() {
                    setImage(bitmap);
                }
            });
        } else {
            // A 2000x1000 image (ratio 2.0) in a 1080x1920 view (ratio 0.5625) is relatively
            // wider, so it gets FIT_CENTER; a relatively taller image gets CENTER_CROP.
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            // 根据图片和view的size来决定图片的scaletype
            if ((float) imageWidth / imageHeight > (float) viewWidth / viewHeight) {
                // 图片适应view的宽度，因此要fit center
                setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // With the sizes above, the displayed height is 1080 * 1000 / 2000 = 540.
            displayHeight = (int) ((float) (viewWidth * imageHeight) / imageWidth);
            // 刷新区域
            updateCropRect();
        }
    }

    /**
     * 初始化Rect,即初始化裁剪区域的大小
     */
    private void updateCropRect() {
        int width = 0;
        int height = 0;
        // In a 1080x1920 view, 4:3 gives height min(810, 1920) = 810 and width 1080. 3:4 gives
        // width min(1080, 1440) = 1080 and height 1440. Integer division truncates both results.
        if (aspectX != 0 && aspectY != 0) {
            if (aspectX > aspectY) {
                // 高要限定到最大值,宽按比例递减
                height = Math.min(viewWidth * aspectY / aspectX, viewHeight);
                width = height * aspectX / aspectY;
            } else {
                // 宽要限定到最大值,高按比例递减
                width = Math.min(viewWidth, viewHeight * aspectX / aspectY);
                height = width * aspectY / aspectX;
            }
        }

        // The 3:4 frame is centred at left (1080 - 1080) / 2 = 0 and top (1920 - 1440) / 2 = 240,
        // giving the rectangle 0,240,1080,1680.
        int cropRectLeft = (viewWidth - width) / 2;
        int cropRectTop = (viewHeight - height) / 2;
        cropRect = new RectF(cropRectLeft, cropRectTop, cropRectLeft + width, cropRectTop + height);
        float minZoom;
        // A frame relatively wider than the image takes its minimum zoom from the width ratio;
        // otherwise it uses the height ratio. A 1080x1080 frame over a 2000x1000 image fails the
        // test (1 is not greater than 2), so the minimum zoom is 1080 / 540 = 2.0.
        if ((float) aspectX / aspectY > (float) imageWidth / imageHeight) {
            minZoom = (float) cropRect.width() / viewWidth;
        } else {
            minZoom = (float) cropRect.height() / displayHeight;
        }
        setCropBoundary(cropRect);
        setMinZoom(minZoom);
        // The maximum zoom is always 1.5 times the minimum, and the view starts at the minimum
        // zoom.
        setMaxZoom(1.5f * minZoom);
        setZoom(minZoom);
        invalidate();
    }

    /**
     * The crop frame over the image, as fractions (0 to 1) of the image's width and height.
     */
    public RectF getCropRect() {
        // Needs an image to be set and a frame built by updateCropRect; before setImage the
        // drawable and cropRect are null.
        Drawable drawable = getDrawable();
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the image's intrinsic bounds through the image matrix, giving its rectangle in view
        // coordinates.
        getImageMatrix().mapRect(image);
        // Each edge is the frame's offset from the image divided by the image size, clamped to 0
        // to 1. For example, if the image spans 2160 px starting at -540, a frame left edge of 0
        // gives (0 + 540) / 2160 = 0.25.
        return new RectF(
                Math.max(0f, (cropRect.left - image.left) / image.width()),
                Math.max(0f, (cropRect.top - image.top) / image.height()),
                Math.min(1f, (cropRect.right - image.left) / image.width()),
                Math.min(1f, (cropRect.bottom - image.top) / image.height()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect != null) {
            // The same path serves as the clip region for the mask and as the border outline.
            final Path mPath = new Path();
            borderPaint.setStrokeWidth(strokeWidth);
            Rect mDrawingRect = new Rect();
            getDrawingRect(mDrawingRect);
            mPath.addRect(new RectF(cropRect), Path.Direction.CW);
            maskPaint.setColor(getResources().getColor(R.color.crop_mask));
            // From KitKat onward the frame is clipped out and the whole drawing rect is filled.
            // Earlier versions paint four bands around the frame instead.
            if (supportsClipDifference(canvas)) {
                canvas.clipPath(mPath, Region.Op.DIFFERENCE);
                canvas.drawRect(mDrawingRect, maskPaint);
            } else {
                drawOutsideMask(canvas);
            }
            canvas.restore();
            // The border is drawn after the mask, so it sits on top of it.
            canvas.drawPath(mPath, borderPaint);
        }
    }

    /**
     * Full-width bands above and below the frame, then side strips limited to the frame's height,
     * so no area is painted twice.
     */
    private void drawOutsideMask(Canvas canvas) {
        canvas.drawRect(0, 0, canvas.getWidth(), cropRect.top, maskPaint);
        canvas.drawRect(0, cropRect.bottom, canvas.getWidth(), canvas.getHeight(), maskPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect.right, cropRect.top, canvas.getWidth(), cropRect.bottom, maskPaint);
    }

    /**
     * Compares the running SDK level with API 19 (KitKat).
     */
    @SuppressLint("NewApi")
    private boolean supportsClipDifference(Canvas canvas) {
        int currentApiVersion = Build.VERSION.SDK_INT;
        return currentApiVersion >= Build.VERSION_CODES.KITKAT;
    }

}
