/*
 * Shares an image of the rendered template to a fixed sharing screen of another app. It measures
 * the container within the screen's short and long sides, then lays out and draws its first child,
 * or the container if it has none, into an ARGB_8888 bitmap. The bitmap is written as a JPEG to a
 * fixed file in the external cache directory. A multiple-send intent then carries that file's uri.
 */
package com.minebex.android.hbautumn.debug;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

final class WechatShareListener implements View.OnClickListener {
    private DebugActivity activity;

    WechatShareListener(DebugActivity debugActivity) {
        activity = debugActivity;
    }

    @Override
    public final void onClick(View view) {
        if (TextUtils.isEmpty(activity.url)) {
            Toast.makeText(activity, "请先加载模版", Toast.LENGTH_SHORT).show();
            return;
        }
        // render the container's first child into a bitmap
        Bitmap bitmap = null;
        View shareView = activity.container;
        if (shareView != null) {
            DisplayMetrics metrics = shareView.getContext().getResources().getDisplayMetrics();
            // Width is capped by the shorter side and height by the longer one, so a 1080x2340
            // display gives AT_MOST 1080 wide and 2340 tall in either orientation.
            int shortSide = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
            int longSide = metrics.heightPixels > metrics.widthPixels ? metrics.heightPixels : metrics.widthPixels;
            shareView.measure(View.MeasureSpec.makeMeasureSpec(shortSide, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(longSide, View.MeasureSpec.AT_MOST));
            // The first child is drawn alone, and its measured size sets the bitmap size.
            View child = shareView;
            if (shareView instanceof ViewGroup && ((ViewGroup) shareView).getChildCount() > 0) {
                child = ((ViewGroup) shareView).getChildAt(0);
            }
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            bitmap = Bitmap.createBitmap((int) ((float) child.getMeasuredWidth()), (int) ((float) child.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(1.0F, 1.0F);
            child.draw(canvas);
        }

        File file = new File(activity.getApplication().getExternalCacheDir(), "autumn_image_cache");
        // The same file name is reused, so each share overwrites the previous image.
        if (file.exists()) {
            file.delete();
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Errors while writing or sending are printed and the share stops without a toast.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();

            ComponentName component = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            // The explicit component sends the intent to that one screen. If its app is not
            // installed, startActivity throws and the exception is printed.
            Intent it = new Intent().setComponent(component);
            it.setAction(Intent.ACTION_SEND_MULTIPLE);
            it.setType("image/*");
            it.addCategory(Intent.CATEGORY_DEFAULT);
            it.putExtra("Kdescription", "Autumn is good!");
            ArrayList<Uri> imageUris = new ArrayList<>();
            try {
                imageUris.add(Uri.fromFile(file));
            } catch (Exception e) {
                e.printStackTrace();
            }
            it.putExtra(Intent.EXTRA_STREAM, imageUris);
            shareView.getContext().startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
