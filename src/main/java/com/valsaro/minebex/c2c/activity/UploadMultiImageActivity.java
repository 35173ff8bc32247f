/*
 * Picks up to maxPicCount images, runs them through the crop/filter screen, then uploads them one
 * at a time and reports their URLs to a static HybridCallback as a JSON array. The flow runs
 * onCreate → picker (REQUEST_SILENT_EDIT) → filter screen with "crop_filter" (REQUEST_FILTER_SHOW)
 * → uploadImage at index 0. From there, uploadListener advances currentIndex after each success.
 * setCallback has to be called before launch, because the callback is read only when the last
 * upload succeeds or any upload fails.
 */
package com.valsaro.minebex.c2c.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UploadMultiImageActivity extends BaseSwipeBackActivity {

    /**
     * Defaults to 9; onCreate overrides it from the "max_pic_count" extra and also falls back to 9
     * when that key is absent.
     */
    private int maxPicCount = 9;
    /**
     * Taken from the "basedir" extra. Null or empty selects ImageUploader.uploadHybrid; otherwise
     * uploadTagged is used with this folder.
     */
    private String baseDir;
    List<ImgItem> imgItems;
    /**
     * Index into imgItems of the upload in flight; uploads run strictly one after another.
     */
    private int currentIndex;
    private static final int REQUEST_SILENT_EDIT = 1001;
    private static final int REQUEST_FILTER_SHOW = 1002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_upload_multi_image);
        if (getIntent().getExtras() != null) {
            Bundle params = getIntent().getExtras();
            maxPicCount = params.getInt("max_pic_count", 9);
            baseDir = params.getString("basedir");
        }
        currentIndex = 0;
        Intent intent = C2CNavigator.createMultiPickIntent((Context) this);
        intent.putExtra("moment_type", 0);
        intent.putExtra("is_new_moment", true);
        intent.putExtra("pick_extra_check_cache", true);
        intent.putExtra("pick_extra_show_article", true);
        intent.putExtra("pick_extra_force_crop", true);
        intent.putExtra("pick_extra_max_select_count", maxPicCount);
        intent.putExtra("pick_extra_has_select_count", 0);
        PageNavigator.startActivityForResultSafely(this, intent, REQUEST_SILENT_EDIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED from either step finishes the activity, and other non-OK codes are
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SILENT_EDIT: {
                    List<String> paths = data.getStringArrayListExtra("pick_extra_out_array");
                    if (paths == null || paths.isEmpty())
                        return;
                    Intent intent = C2CNavigator.createFilterShowIntent((Context) this);
                    intent.putStringArrayListExtra("filtershow_pic_array_input", (ArrayList<String>) paths);
                    intent.putExtra("filtershow_function", "crop_filter");
                    PageNavigator.startActivitySafely(this, intent, REQUEST_FILTER_SHOW);
                    break;
                }
                case REQUEST_FILTER_SHOW: {
                    imgItems = data.getParcelableArrayListExtra("filtershow_item_out_array");
                    // Every item must be non-null with a non-empty filePath, so a single bad item
                    // rejects the whole batch before any upload starts.
                    boolean successful = imgItems != null && !imgItems.isEmpty();
                    if (successful) {
                        for (ImgItem imgItem : imgItems) {
                            if (imgItem == null || TextUtils.isEmpty(imgItem.filePath)) {
                                successful = false;
                                break;
                            }
                        }
                    }
                    if (!successful) {
                        return;
                    }
                    // Restart from the first image; the loading dialog is shown right after the
                    // first upload is started.
                    currentIndex = 0;
                    uploadImage(currentIndex);
                    showLoadingDialog("上传中");
                    break;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    private ImageUploader.ResultCallback uploadListener = new ImageUploader.ResultCallback() {
        @Override
        public void onSuccess(String key, String url) {
            // Store the URL on the finished item before advancing. With 3 items, for example,
            // successes at indexes 0 and 1 start uploads 1 and 2, and the success at index 2
            // reports all three URLs.
            imgItems.get(currentIndex).mUrl = url;
            if (currentIndex < imgItems.size() - 1) {
                currentIndex++;
                uploadImage(currentIndex);
            } else {
                // The result is reported and the dialog dismissed only when a callback is set.
                // finish runs either way, and onDestroy dismisses the dialog too.
                if (callback != null) {
                    callback.actionDidFinish(null, toJsonArray(imgItems));
                    dismissLoadingDialog();
                    Logger.debug("UploadMultiImageActivity", "url is:" + toJsonArray(imgItems).toString());
                }
                finish();
            }
        }

        @Override
        public void onError(String error) {
            // A single failure ends the batch: the callback gets a failed error plus each item's
            // current mUrl, so items uploaded before the failure carry their URLs.
            if (callback != null) {
                callback.actionDidFinish(HybridActionError.getFailedError(), toJsonArray(imgItems));
            }
            finish();
        }
    };

    private void uploadImage(int index) {
        if (TextUtils.isEmpty(baseDir)) {
            ImageUploader.uploadHybrid(imgItems.get(index).filePath, uploadListener);
        } else {
            ImageUploader.uploadTagged(imgItems.get(index).filePath, uploadListener, baseDir);
        }
    }

    /**
     * One entry per item, in list order, holding its mUrl.
     */
    public static JSONArray toJsonArray(List<ImgItem> listData) {
        JSONArray array = new JSONArray();
        for (ImgItem imgItem : listData) {
            array.put(imgItem.mUrl);
        }
        return array;
    }

    @Override
    public void onDestroy() {
        if (uploadListener != null) {
            uploadListener = null;
        }
        // Clearing the static callback means every new launch needs setCallback again.
        callback = null;
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Static, so it is shared by all instances and outlives the activity until onDestroy clears
     * it.
     */
    private static HybridCallback callback;

    public static void setCallback(HybridCallback callback) {
        UploadMultiImageActivity.callback = callback;
    }
}
