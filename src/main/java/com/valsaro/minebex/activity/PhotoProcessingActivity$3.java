/*
 * Click handler that rotates the activity's bitmap a quarter turn, replaces the stored bitmap and
 * redisplays it.
 */
package com.valsaro.minebex.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class PhotoProcessingActivity$3 implements View.OnClickListener {
    final PhotoProcessingActivity this$0;

    PhotoProcessingActivity$3(PhotoProcessingActivity activity) {
        this$0 = activity;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Without a loaded bitmap the click is ignored.
        if (this.this$0.bitmap != null) {
            // The shared matrix is reset to a single 90 degree rotation, so repeated clicks do not
            // compound.
            this.this$0.matrix.setRotate(90.0F);
            PhotoProcessingActivity activity = this.this$0;
            Bitmap source = this.this$0.bitmap;
            int width = this.this$0.bitmap.getWidth();
            int height = this.this$0.bitmap.getHeight();
            Matrix matrix = this.this$0.matrix;
            Bitmap rotated = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
            activity.bitmap = rotated;
            // The image view shows the new bitmap held on the activity.
            this.this$0.imageView.setImageBitmap(this.this$0.bitmap);
        }
    }
}
