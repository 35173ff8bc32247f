/*
 * Click handler that saves the activity's current bitmap to an avatar file in the image directory.
 * If the save succeeds, it returns that path and the bitmap type fixed at construction to the
 * calling activity, then closes it.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.valsaro.minebex.utils.Consts;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.io.IOException;

class PhotoProcessingActivity$1 implements View.OnClickListener {
    final PhotoProcessingActivity this$0;
    final int val$bitmapType;

    PhotoProcessingActivity$1(PhotoProcessingActivity activity, int bitmapType) {
        this$0 = activity;
        val$bitmapType = bitmapType;
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Every click uses this same path, so each save goes to the one avatar file.
        String path = Consts.IMAGE_DIR + "avatar.jpg";
        File file = new File(path);
        try {
            // A failed create is only printed, and the save is still attempted.
            if (!file.isDirectory())
                file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = this.this$0.getBitmap();
        // The result is set only when saveBitmap reports success; otherwise the screen stays open.
        if (this.this$0.saveBitmap(bitmap, file)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtra("avatar_path", path);
            intent.putExtra("bitmapType", this.val$bitmapType);
            // -1 equals Activity.RESULT_OK.
            this.this$0.setResult(-1, intent);
            this.this$0.finish();
        }
    }
}
