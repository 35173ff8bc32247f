// Stand-in for the PhotoView library's PhotoView (open-source zoomable ImageView, bundled in the
// app under this package but not in the tree): an ImageView that reports single taps on its photo.
package com.valsaro.minebex.c2c.im.view.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Unlike the library's PhotoView, which zooms and pans on pinch, drag and double tap, this stub
 * never scales or moves the image and only reports single taps that land on the photo.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return dispatchPhotoTap(e.getX(), e.getY());
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private boolean dispatchPhotoTap(float x, float y) {
        if (photoTapListener == null) {
            return false;
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return false;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        if (!rect.contains(x, y) || rect.width() <= 0 || rect.height() <= 0) {
            return false;
        }
        photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        return true;
    }
}
