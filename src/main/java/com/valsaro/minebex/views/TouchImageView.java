/*
 * Draws the image through three matrices. baseMatrix fits the drawable into the view, zoomMatrix
 * holds what pinch, pan and double tap have added, and drawMatrix is base followed by zoom. Each
 * gesture updates zoomMatrix through zoomBy or a translation, then applyMatrix clamps the result
 * and hands it to the view. A new drawable, a new size or a non-MATRIX scale type refits through
 * fitImage, which also resets the zoom to 1.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that zooms with two fingers and on double tap, and pans when zoomed. The zoom is
 * relative to the image fitted into the view (1 = fitted) and stays between the min and max zoom.
 * With a crop boundary set, the image always covers that rectangle.
 */
public class TouchImageView extends AppCompatImageView {

    public interface OnScaleListener {
        /** @param isOrigin true when the image is back at its fitted size */
        void onScaleChanged(boolean isOrigin);
    }

    /**
     * Maps the drawable's intrinsic rectangle to its fitted place in the view; only fitImage
     * rebuilds it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Scale and translation in view coordinates, applied after baseMatrix; applyMatrix writes its
     * clamping shift in here too, so the next gesture starts from the clamped position.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float minZoom = 1f;
    private float maxZoom = 3f;
    private float doubleTapZoom = 2f;
    /**
     * Scale of zoomMatrix relative to the fitted image; zoomBy keeps it within minZoom..maxZoom.
     */
    private float zoom = 1f;
    private RectF cropBoundary;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private OnScaleListener scaleListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distance is the old position minus the new one, so negating it moves
                // the image with the finger; applyMatrix then pulls back any pan past the edges.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (doubleTapListener != null) {
                    return doubleTapListener.onSingleTapConfirmed(e);
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A listener that consumes the double tap replaces the built-in zoom toggle.
                if (doubleTapListener != null && doubleTapListener.onDoubleTap(e)) {
                    return true;
                }
                // Zoomed in returns to minZoom, otherwise it zooms to doubleTapZoom capped at
                // maxZoom. With the defaults, a double tap at zoom 1 gives target 2 and factor 2;
                // at zoom 2.5 it gives target 1 and factor 0.4.
                float target = zoom > minZoom ? minZoom : Math.min(doubleTapZoom, maxZoom);
                zoomBy(target / zoom, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * The current zoom is not re-clamped here; the new limit applies from the next zoomBy.
     */
    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setDoubleTapZoom(float doubleTapZoom) {
        this.doubleTapZoom = doubleTapZoom;
    }

    public float getCurrentZoom() {
        return zoom;
    }

    /** Zooms to the given zoom around the view centre. */
    public void setZoom(float zoom) {
        // zoomBy takes a factor, so the target is divided by the current zoom: from zoom 2,
        // setZoom(3) passes 1.5.
        zoomBy(zoom / this.zoom, getWidth() / 2f, getHeight() / 2f);
    }

    /** The image is kept covering this rectangle, in view coordinates. */
    public void setCropBoundary(RectF cropBoundary) {
        this.cropBoundary = cropBoundary;
        applyMatrix();
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public void setOnScaleListener(OnScaleListener listener) {
        this.scaleListener = listener;
    }

    /** Scale types other than MATRIX fit the image and reset the zoom. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // The superclass always stays on MATRIX so that setImageMatrix is honoured. Other types
        // are imitated by fitImage, which treats CENTER_CROP as covering the view and everything
        // else as FIT_CENTER. A later drawable or size change refits with FIT_CENTER.
        super.setScaleType(ScaleType.MATRIX);
        if (scaleType != ScaleType.MATRIX) {
            fitImage(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage(ScaleType.FIT_CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the whole gesture coming to
        // this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void fitImage(ScaleType scaleType) {
        Drawable drawable = getDrawable();
        // With nothing to fit, the matrices and zoom keep their old values.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        baseMatrix.reset();
        if (scaleType == ScaleType.CENTER_CROP) {
            // The larger ratio makes the image cover the view. For a 1000x500 image in a 400x400
            // view the ratios are 0.4 and 0.8, so the scale is 0.8, the image becomes 800x400, and
            // it is shifted by (400-800)/2 = -200 on x and 0 on y.
            float scale = Math.max(dst.width() / src.width(), dst.height() / src.height());
            baseMatrix.setScale(scale, scale);
            baseMatrix.postTranslate((dst.width() - src.width() * scale) / 2f,
                    (dst.height() - src.height() * scale) / 2f);
        } else {
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        zoomMatrix.reset();
        zoom = 1f;
        applyMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The factor is recomputed from the clamped target so that the matrix scale matches zoom:
        // at zoom 2.5 with factor 2 and maxZoom 3, the target is 3 and the factor is 1.2.
        float target = Math.max(minZoom, Math.min(zoom * factor, maxZoom));
        factor = target / zoom;
        // Exact comparison with 1, so the listener fires only when the zoom reaches or leaves
        // exactly 1.
        boolean wasOrigin = zoom == 1f;
        zoom = target;
        // Scaling about the focus point keeps the spot under the fingers or the tap in place.
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
        boolean isOrigin = zoom == 1f;
        if (scaleListener != null && wasOrigin != isOrigin) {
            scaleListener.onScaleChanged(isOrigin);
        }
    }

    /** Keeps the image inside its bounds (or over the crop boundary), then draws it. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(image);
        RectF bounds = cropBoundary != null ? cropBoundary : new RectF(0, 0, getWidth(), getHeight());
        float dx = 0;
        float dy = 0;
        // On each axis, an image no larger than the bounds is centred; a larger one is shifted
        // just enough to close a gap on the one side that shows it. For example, a left edge at 10
        // over bounds starting at 0 gives dx = -10.
        if (image.width() <= bounds.width()) {
            dx = bounds.centerX() - image.centerX();
        } else if (image.left > bounds.left) {
            dx = bounds.left - image.left;
        } else if (image.right < bounds.right) {
            dx = bounds.right - image.right;
        }
        if (image.height() <= bounds.height()) {
            dy = bounds.centerY() - image.centerY();
        } else if (image.top > bounds.top) {
            dy = bounds.top - image.top;
        } else if (image.bottom < bounds.bottom) {
            dy = bounds.bottom - image.bottom;
        }
        // The same shift goes into zoomMatrix so that the correction persists, not just into this
        // frame.
        zoomMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }
}
