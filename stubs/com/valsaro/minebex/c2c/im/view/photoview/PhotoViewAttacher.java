// Stand-in for the PhotoView library's PhotoViewAttacher (open-source zoomable ImageView, bundled
// in the app under this package but not in the tree): only the tap callback type the app uses.
package com.valsaro.minebex.c2c.im.view.photoview;

import android.view.View;

public class PhotoViewAttacher {

    /** Told of a single tap on the photo; x and y are fractions (0..1) of the photo's width/height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
