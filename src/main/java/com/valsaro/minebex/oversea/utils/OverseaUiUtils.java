/*
 * Gathers static helpers for upload image size, list scroll position, click analytics and banner
 * sizing. They read the screen or the application context from AppGlobals and keep no state of
 * their own.
 */
package com.valsaro.minebex.oversea.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.recyclerview.util.LayoutUtils;
import com.valsaro.minebex.utils.BitmapUtils2;
import com.valsaro.minebex.utils.DisplayUtils;

import java.io.File;
import java.util.Map;

public final class OverseaUiUtils extends DisplayUtils {

    /**
     * Returns the path to upload: the original file, unless its pixel count exceeds 640*1024 =
     * 655,360. A bounds-only decode reads the size first. A sampled bitmap is then written to the
     * external cache as upload_<path hash>.jpg. A 1000x800 image (800,000 pixels) is resampled,
     * while 800x600 is returned unchanged.
     */
    public static String compressImage(String filePath) {
        String upFilePath = filePath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth * options.outHeight > 640 * 1024) {
            options.inSampleSize = BitmapUtils2.calculateInSampleSize(options, -1, 640 * 1024);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            File tmpFile = new File(AppGlobals.getApplication().getExternalCacheDir(),
                    "upload_" + filePath.hashCode() + ".jpg");
            // If decoding or saving fails, upFilePath keeps the original path.
            if (bitmap != null && BitmapUtils2.saveBitmapToFile(bitmap, tmpFile)) {
                upFilePath = tmpFile.getAbsolutePath();
            }
            // The bitmap is recycled whether or not the save succeeded, so it must not be used
            // after this.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return upFilePath;
    }

    public static int getScreenWidth() {
        return getScreenWidth(AppGlobals.getApplication());
    }
    /**
     * Converts the JSON params to a map and adds a fixed router entry before sending them as an
     * event_click event.
     */
    public static void trackMilkDiaperClick(JsonObject params) {
        Map<String, Object> event = HotPlugMapper.toMap(params);
        event.put("router", "bb/oversea/milk_diaper");
        AnalyseManager.getAnalyser().trackEvent("event_click", event);
    }
    /**
     * 获取RecyclerView第一个可见item的index
     */
    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        // Stays 0 when there is no layout manager or its type matches none of the checks.
        int position = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            position = LayoutUtils.findFirstVisiblePosition(layoutManager);
        }
        return position;
    }


    public static OverseaGuidance getOverseaGuidance() {
        OverseaGuidance guidance = ConfigManager.getInstance().getOverseaGuidances();
        // With no guidance configured, an empty object with mImg set to "" is returned, still
        // sized to the screen.
        if (guidance == null) {
            guidance = new OverseaGuidance();
            guidance.mImg = "";
        }
        // 总是重新设置宽高
        int screenWidth = getScreenWidth(AppGlobals.getApplication());
        // Keeps the configured aspect ratio when both dimensions are positive, and otherwise uses
        // 305/750. On a 1080-pixel screen, a 750x300 config gives 300*1080/750 = 432. With no
        // config it gives 1080*305/750 = 439 through integer division.
        int screenHeight = (guidance.mHeight > 0 && guidance.mWidth > 0) ? (guidance.mHeight * screenWidth / guidance.mWidth) : screenWidth * 305 / 750;
        guidance.mWidth = screenWidth;
        guidance.mHeight = screenHeight;
        return guidance;
    }

}
