/*
 * Lets the user crop one image, or a queue of images, to a chosen aspect ratio and writes each
 * crop as a JPEG in the temp image directory. onCreate reads the source path or path list from the
 * intent, wires the ratio, accept and close buttons, and decodes a downsampled preview into the
 * crop view. On accept, a background task decodes only the selected region from the
 * full-resolution file and saves it. For camera input the output path is returned as the result.
 * For gallery input the source-to-crop mapping is recorded and the next queued path is loaded,
 * until the queue is empty. The current source path and the pending list are shared between the UI
 * code and the task callback.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ImageCacheManager;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BitmapUtils2;

public class C2CPicHandleActivity extends BaseActivity implements View.OnClickListener {
    final static String ARG_CROP_PATH = "crop";
    /**
     * Key for a list of paths; when present, its first entry is cropped now and the rest stay
     * queued in pendingPaths.
     */
    final static String ARG_CROPS_PATH = "crop_path";
    final static String ARG_FROM_GALLERY = "gallery";
    final static String ARG_BACK = "back";
    private CropImageView cropImageView;
    ImageView acceptButton;
    private ImageView[] cropButtons = new ImageView[3];
    ProgressBar loadingProgress;
    String sourcePath = null;
    /**
     * Remaining queue in multi-image mode; null when a single path came in through ARG_CROP_PATH.
     */
    List<String> pendingPaths = null;
    /**
     * Chooses how results are delivered once a crop is saved: a shared path map for gallery input,
     * or an Intent result otherwise.
     */
    boolean fromGallery;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent with ARG_BACK set closes the activity before any layout is inflated.
        if (getIntent() != null && getIntent().getBooleanExtra(ARG_BACK, false)) {
            finish();
            return;
        }
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_pic_handle);
        swipeBackEnabled = false;

        pendingPaths = getIntent().getStringArrayListExtra(ARG_CROPS_PATH);
        fromGallery = getIntent().getBooleanExtra(ARG_FROM_GALLERY, false);
        if (pendingPaths == null) {
            sourcePath = getIntent().getStringExtra(ARG_CROP_PATH);
        } else {
            sourcePath = pendingPaths.remove(0);
        }

        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);

        acceptButton = (ImageView) findViewById(R.id.camera_accept);
        acceptButton.setOnClickListener(this);

        ((ImageView) findViewById(R.id.close_btn)).setOnClickListener(this);

        cropButtons[0] = (ImageView) findViewById(R.id.iv_crop_1_1);
        cropButtons[1] = (ImageView) findViewById(R.id.iv_crop_3_4);
        cropButtons[2] = (ImageView) findViewById(R.id.iv_crop_4_3);
        // The 1:1 button starts selected; updateCropSelection keeps exactly one of the three
        // selected afterwards.
        cropButtons[0].setSelected(true);
        cropButtons[0].setOnClickListener(this);
        cropButtons[1].setOnClickListener(this);
        cropButtons[2].setOnClickListener(this);

        loadingProgress = (ProgressBar) findViewById(R.id.pb_crop_load);

        // Running out of memory while decoding closes the screen instead of crashing it.
        try {
            decodeSourceImage();
        } catch (OutOfMemoryError e) {
            finish();
        }
    }

    final void decodeSourceImage() {
        // Two-pass decode: this first pass fills only outWidth/outHeight, which the sample-size
        // calculations below depend on.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);
        options.inSampleSize = AppUtils3.calculateInSampleSize(options, DisplayUtils.getScreenWidth((Context) this),
                DisplayUtils.getScreenHeight(this));
        options.inJustDecodeBounds = false;

        // keep the decoded bitmap within two thirds of the allowed maximum size
        int max = ToastUtils.getMaxImageSize() * 2 / 3;
        // Raises the sample size until both scaled sides fit under max; e.g. a 4000-pixel side
        // with max 1365 and sample size 2 gives 2000, so it steps to 3 and 1333 fits.
        while ((float) options.outWidth / options.inSampleSize > max
                || (float) options.outHeight / options.inSampleSize > max) {
            options.inSampleSize++;
        }
        Log.d("", "options.inSampleSize : " + options.inSampleSize);
        bitmap = BitmapFactory.decodeFile(sourcePath,
                options);

        // The preview is turned by the EXIF rotation so it displays upright.
        int degree = BitmapUtils2.readExifRotation(sourcePath);
        bitmap = BitmapUtils2.rotateBitmap(bitmap, degree);
        cropImageView.setImage(bitmap);
        // Re-enables accept, which the save task disables, each time a new image is loaded.
        acceptButton.setEnabled(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Also handles ARG_BACK when the intent is delivered to an already running instance.
        if (intent != null && intent.getBooleanExtra(ARG_BACK, false)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_crop_1_1:
                updateCropSelection(R.id.iv_crop_1_1);
                cropImageView.setAspectRatio(1, 1);
                break;
            case R.id.iv_crop_3_4:
                updateCropSelection(R.id.iv_crop_3_4);
                cropImageView.setAspectRatio(3, 4);
                break;
            case R.id.iv_crop_4_3:
                updateCropSelection(R.id.iv_crop_4_3);
                cropImageView.setAspectRatio(4, 3);
                break;
            case R.id.camera_accept:
                saveCroppedImage();
                break;
            case R.id.close_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void updateCropSelection(int resId) {
        for (ImageView btn : cropButtons) {
            if (btn.getId() == resId) {
                btn.setSelected(true);
            } else {
                btn.setSelected(false);
            }
        }
    }

    private void saveCroppedImage() {
        AsyncTask task = new AsyncTask() {
            // The file name comes from the current time, fixed when the task is created.
            final File outputFile = new File(Consts.TEMP_IMAGE_DIR + System.currentTimeMillis() + ".jpg");
            final C2CPicHandleActivity activity = C2CPicHandleActivity.this;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                acceptButton.setEnabled(false);
                loadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                // Stays false if decoding or saving throws.
                Boolean result = false;
                try {
                    final Bitmap bitmap = decodeCropRegion();
                    result = activity.saveBitmap(bitmap, outputFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object o) {
                Boolean result = (Boolean) o;
                onSaveResult(result);
            }

            // Runs on the main thread, so it can touch views and load the next image.
            protected void onSaveResult(Boolean result) {
                super.onPostExecute(result);
                loadingProgress.setVisibility(View.GONE);
                if (fromGallery) {
                    // Keyed by the path just cropped; this must run before sourcePath moves to the
                    // next queued entry.
                    ImageCacheManager.getInstance().getCroppedPathMap().put(
                            sourcePath,
                            outputFile.getAbsolutePath());
                    if (pendingPaths.isEmpty()) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        // Loads the next image in place; the crop view and buttons are reused.
                        sourcePath = pendingPaths.remove(0);
                        decodeSourceImage();
                    }
                } else {
                    // Single-image mode hands the saved path back under MediaStore.EXTRA_OUTPUT.
                    activity.setResult(
                            Activity.RESULT_OK,
                            new Intent().putExtra(MediaStore.EXTRA_OUTPUT,
                                    outputFile.getAbsolutePath()));
                    activity.finish();
                }
            }
        };
        AppUtils3.executeTask(task);
    }

    /**
     * Writes JPEG at quality 100 and returns true only if compress, flush and close all finish.
     * The bitmap is recycled in finally, so the caller must not use it afterwards.
     */
    private boolean saveBitmap(Bitmap bitmap, File toFile) {
        boolean result = false;
        try {
            FileOutputStream out = new FileOutputStream(toFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return result;
    }

    /**
     * The crop rectangle is read as fractions of the image; e.g. width 4000 with left 0.25 and
     * right 0.75 selects x from 1000 to 3000.
     */
    final Bitmap decodeCropRegion() throws IOException {
        RectF cropRect = cropImageView.getCropRect();

        // Uses the full-resolution file dimensions, not the downsampled preview, so the saved crop
        // keeps full detail.
        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(sourcePath, false);
        final int width = decoder.getWidth();
        final int height = decoder.getHeight();
        Rect rect = new Rect((int) (width * cropRect.left),
                (int) (height * cropRect.top),
                (int) (width * cropRect.right),
                (int) (height * cropRect.bottom));
        return decoder.decodeRegion(rect, new BitmapFactory.Options());
    }

    @Override
    protected void onDestroy() {
        // Frees the preview bitmap held for the crop view.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        cropImageView = null;
        super.onDestroy();
    }
}
