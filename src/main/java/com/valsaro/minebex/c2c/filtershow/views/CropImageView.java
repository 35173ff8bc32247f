/*
 * Zoomable image view that overlays a fixed crop frame of a chosen aspect ratio, centered in the
 * view, and dims everything outside it. setImage records the view and bitmap sizes, picks a scale
 * type and calls updateCropRect, which sizes the frame and derives the zoom limits; setAspectRatio
 * reruns that step with the stored sizes. onDraw paints mask and border from cropRect, and
 * getCropRect turns the same frame into fractions of the image.
 */
package com.valsaro.minebex.c2c.filtershow.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.views.TouchImageView;

public class CropImageView extends TouchImageView {
    private final Paint borderPaint;
    private final Paint maskPaint;
    /**
     * Frame as drawn, in view pixels; null until updateCropRect first runs, and onDraw skips the
     * overlay while it is null.
     */
    private RectF cropRect;
    private int viewWidth;
    private int viewHeight;
    private int imageWidth;
    private int imageHeight;
    private int aspectX;
    private int aspectY;
    private int fitHeight = 0;  // image height scaled to the view width
    private float strokeWidth;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint = new Paint();
        maskPaint = new Paint();
        cropRect = null;
        // default: 1:1
        aspectX = 1;
        aspectY = 1;
        borderPaint.setColor(getResources().getColor(R.color.bg_red));
        // onDraw replaces this color with c2c_crop_mask before every draw.
        maskPaint.setARGB(125, 50, 50, 50);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        // Border thickness of 2 dp in pixels, also the horizontal inset of cropRect.
        strokeWidth = DeviceInfo2.dipToPx(getContext(), 2.0f);
    }

    /**
     * 设置宽高比
     */
    public final void setAspectRatio(int x, int y) {
        // Takes effect at once: the frame is rebuilt and the zoom reset to the new minimum. Either
        // value 0 leaves a 0x0 frame at the view center.
        aspectX = x;
        aspectY = y;
        updateCropRect();
    }

    /**
     * 设置图片，等待绘制
     */
    public void setImage(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // 显示图片
        setImageBitmap(bitmap);

        // Both sizes are 0 before layout; the call is then reposted to the view's queue and
        // retried, setting the bitmap again, once measured. Only both being 0 triggers the retry.
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (viewWidth == 0 && viewHeight == 0) {
            final CropImageView self = this;
            post(new Runnable() {
                @Override
                public final void run() {
                    self.setImage(bitmap);
                }
            });
            return;
        }

        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();

        // An image relatively wider than the view is fitted whole, otherwise it fills the view.
        // E.g. 2000x1000 in a 1080x1920 view: 2.0 > 0.5625, so FIT_CENTER.
        if (((float) imageWidth / (float) imageHeight) > ((float) viewWidth / (float) viewHeight)) {
            setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // E.g. 1080*1000/2000 = 540.
        fitHeight = (int) ((float) (viewWidth * imageHeight) / imageWidth);
        updateCropRect();
    }

    private void updateCropRect() {
        int width = 0;
        int height = 0;
        if (0 != aspectX && 0 != aspectY) {
            // largest rect of the aspect ratio that fits the view
            if (aspectX > aspectY) {
                // E.g. 4:3 in 1080x1920: height = min(810, 1920) = 810, width = 1080; integer
                // division truncates.
                height = Math.min(viewWidth * aspectY / aspectX, viewHeight);
                width = height * aspectX / aspectY;
            } else {
                // E.g. 1:1 in 1080x1920: width = min(1080, 1920) = 1080, giving the frame (0, 420,
                // 1080, 1500).
                width = Math.min(viewWidth, viewHeight * aspectX / aspectY);
                height = width * aspectY / aspectX;
            }
        }
        //  crop rect center
        int viewCenterX = (viewWidth - width) / 2;
        int viewCenterY = (viewHeight - height) / 2;
        int left = viewCenterX;
        int top = viewCenterY;
        int right = left + width;
        int bottom = top + height;
        RectF cropBounds = new RectF(left, top, right, bottom);

        float minZoom;
        // E.g. a 2000x1000 image under a 1:1 frame 1080 tall with fitHeight 540: 1 > 2 is false,
        // so minZoom = 1080/540 = 2 and the maximum is 3.
        if ((float) aspectX / (float) aspectY > (float) (imageWidth) / (float) (imageHeight)) {
            // crop rect wider than image scaled
            minZoom = cropBounds.width() / viewWidth;
        } else {
            // image rect would stick to top and bottom
            minZoom = cropBounds.height() / fitHeight;
        }
        setCropBoundary(cropBounds);
        setMinZoom(minZoom);
        setMaxZoom(minZoom * 1.5f);
        setZoom(minZoom);
        cropRect = new RectF(cropBounds);
        // Only left and right move in, by the full stroke width, so a full-width frame keeps its
        // centered stroke inside the view; getCropRect measures this inset frame.
        cropRect.inset(strokeWidth, 0);
        invalidate();
    }

    /**
     * The crop frame over the image, as fractions (0 to 1) of the image's width and height.
     */
    public RectF getCropRect() {
        // Needs a drawable and a frame, so setImage must have run after layout. The drawable's
        // bounds are mapped through the current image matrix into view pixels, then the frame is
        // measured against them and clamped. E.g. image at (-100, 300, 1180, 1580), frame (2, 420,
        // 1078, 1500) gives about (0.08, 0.094, 0.92, 0.9375).
        Drawable drawable = getDrawable();
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(image);
        return new RectF(
                Math.max(0f, (cropRect.left - image.left) / image.width()),
                Math.max(0f, (cropRect.top - image.top) / image.height()),
                Math.min(1f, (cropRect.right - image.left) / image.width()),
                Math.min(1f, (cropRect.bottom - image.top) / image.height()));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (cropRect == null) {
            return;
        }
        Path boundPath = new Path();

        borderPaint.setStrokeWidth(strokeWidth);

        Rect drawingRect = new Rect();
        getDrawingRect(drawingRect);

        boundPath.addRect(new RectF(cropRect), Path.Direction.CW);
        maskPaint.setColor(getResources().getColor(R.color.c2c_crop_mask));


        // From API 19 the frame is cut out with a DIFFERENCE clip and the whole area is filled;
        // below that, four rectangles surround the frame.
        boolean useClip = Build.VERSION.SDK_INT >= 19;
        if (useClip) {
            canvas.clipPath(boundPath, Region.Op.DIFFERENCE);
            canvas.drawRect(drawingRect, maskPaint);
        } else {
            // mask top
            canvas.drawRect(0f, 0f, canvas.getWidth(), cropRect.top,
                    maskPaint);
            // mask bottom
            canvas.drawRect(0f, cropRect.bottom, canvas.getWidth(),
                    canvas.getHeight(), maskPaint);
            // mask left
            canvas.drawRect(0f, cropRect.top, cropRect.left, cropRect.bottom,
                    maskPaint);
            // mask right
            canvas.drawRect(cropRect.right, cropRect.top, canvas.getWidth(),
                    cropRect.bottom, maskPaint);
        }
        canvas.save();
        canvas.restore();
        canvas.drawPath(boundPath, borderPaint);
    }
}
