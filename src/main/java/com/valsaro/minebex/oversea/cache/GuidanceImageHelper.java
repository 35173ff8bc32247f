/*
 * Prepares images for the overseas screens in two ways: it shrinks a large local file before
 * upload, and it attaches a full-width, clickable banner as the footer of either a pull-to-refresh
 * list or a RecyclerListAdapter. Both footer methods share the static guidance field, which is
 * filled once from ConfigManager or from a fallback, so later calls reuse whichever value was
 * taken first. Each footer call sizes the view from the guidance aspect ratio, wires a click that
 * opens the guidance URL in a web view, and loads the image with a bundled drawable as fallback. A
 * list helper drops trailing items so the size becomes a multiple.
 */
package com.valsaro.minebex.oversea.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.PageViewHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.utils.BitmapUtils2;
import com.valsaro.minebex.utils.CommonUtils;

import java.io.File;
import java.util.List;

public class GuidanceImageHelper extends CommonUtils{

    /**
     * Reads only the bounds first, so no pixels are decoded for small images. Files up to 655,360
     * pixels (256*256*10) return their own path unchanged. A 1080x1920 photo (2,073,600 pixels) is
     * decoded with the sample size BitmapUtils2 computes for that limit and written to the
     * external cache dir. The original path is returned whenever decoding or saving fails.
     */
    public static String compressImageForUpload(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth * opts.outHeight > 256 * 256 * 10) {
            opts.inSampleSize = BitmapUtils2.computeSampleSize(opts.outWidth, opts.outHeight, -1, 256 * 256 * 10);
            opts.inJustDecodeBounds = false;
            Bitmap tmp = BitmapFactory.decodeFile(path, opts);
            // The file name comes from the source path's hash, so compressing the same path again
            // writes to the same cache file.
            File targetFile = new File(AppHelper.getApplication().getExternalCacheDir(), "upload_" + path.hashCode() + ".jpg");
            if (tmp != null && BitmapUtils2.saveBitmapToFile(tmp, targetFile)) {
                path = targetFile.getAbsolutePath();
            }

            // The bitmap is recycled whether or not saving succeeded, because only the written
            // file is used afterwards.
            if (tmp != null) {
                tmp.recycle();
            }
        }
        return path;
    }

    /**
     * Filled on the first footer call and never reset in this class, so both footer methods share
     * the first value either of them sees.
     */
    private static OverseaGuidance guidance;

    /**
     * context must be an Activity, because the click handler casts it.
     */
    public static void attachGuidanceFooter(AutoLoadMoreListView listView, final ImageView iv_slogan,
                                            final Context context) {
        //需要先移除iv_slogan避免重复添加
        listView.getRefreshableView().removeFooterView(iv_slogan);
        int width = GuidanceImageHelper.getScreenWidth(AppHelper.getApplication());
        // Without a config value, a placeholder is built with an empty image and a 750:300 ratio;
        // with a 1080 screen width it gets height 432.
        if (guidance == null) {
            if(ConfigManager.getInstance().getOverseaGuidances() != null){
                guidance = ConfigManager.getInstance().getOverseaGuidances();
            }else{
                guidance = new OverseaGuidance();
                guidance.mImg = "";
                guidance.mWidth = width;
                guidance.mHeight = guidance.mWidth * 300 / 750;
            }
        }
        // Height keeps the guidance aspect ratio at screen width, using integer math: 1080 * 300 /
        // 750 = 432. A zero width or height falls back to 305/750, giving 439 for a 1080 screen.
        // The view's bottom padding is added on top so the image area keeps its full height.
        int height = (guidance == null || guidance.mHeight == 0 || guidance.mWidth == 0) ? (width * 305 / 750) : (width * guidance.mHeight / guidance.mWidth);
        iv_slogan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverseaNavigator.openWebView((Activity) context, guidance.mUrl);
            }
        });
        iv_slogan.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height + iv_slogan.getPaddingBottom()));


        ImageLoader.with(context).load(guidance.mImg).listener(new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String failReason) {
                // A failed load still shows an image, the bundled slogan drawable.
                iv_slogan.setImageDrawable(AppHelper.getApplication().getResources().getDrawable(R.drawable.oversea_img_slogan));
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object object) {
                // Only a Bitmap result is shown directly; any other result type also falls back to
                // the bundled drawable.
                if (object != null && object instanceof Bitmap) {
                    iv_slogan.setImageBitmap((Bitmap) object);
                } else {
                    iv_slogan.setImageDrawable(AppHelper.getApplication().getResources().getDrawable(R.drawable.oversea_img_slogan));
                }
            }
        }).cache();
        listView.getRefreshableView().addFooterView(iv_slogan);

    }

    /**
     * RecyclerListAdapter 使用此方法
     * @param adapter
     * @param iv_slogan
     * @param context
     */
    public static void attachGuidanceCompletedFooter(RecyclerListAdapter adapter, final ImageView iv_slogan,
                                            final Context context) {
        // Same sizing, click and image logic as attachGuidanceFooter, but it uses plain ViewGroup
        // params and hands the view to the adapter; no prior removal is done here.
        int width = GuidanceImageHelper.getScreenWidth(AppHelper.getApplication());
        if(guidance == null){
            if(ConfigManager.getInstance().getOverseaGuidances() != null){
                guidance = ConfigManager.getInstance().getOverseaGuidances();
            }else{
                guidance = new OverseaGuidance();
                guidance.mImg = "";
                guidance.mWidth = width;
                guidance.mHeight = guidance.mWidth * 300 / 750;
            }
        }
        int height = (guidance == null || guidance.mHeight == 0 || guidance.mWidth == 0) ? (width * 305 / 750) : (width * guidance.mHeight / guidance.mWidth);
        iv_slogan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverseaNavigator.openWebView((Activity) context, guidance.mUrl);
            }
        });

        iv_slogan.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height + iv_slogan.getPaddingBottom()));


        ImageLoader.with(context).load(guidance.mImg).listener(new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String failReason) {
                iv_slogan.setImageDrawable(AppHelper.getApplication().getResources().getDrawable(R.drawable.oversea_img_slogan));
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object object) {
                if (object != null && object instanceof Bitmap) {
                    iv_slogan.setImageBitmap((Bitmap) object);
                } else {
                    iv_slogan.setImageDrawable(AppHelper.getApplication().getResources().getDrawable(R.drawable.oversea_img_slogan));
                }
            }
        }).cache();
        // The same view is set as the footer and is also returned by the completed-footer
        // provider, which always reports itself enabled.
        adapter.setFooterView(iv_slogan);
        adapter.setCompletedFooterListener(new PageViewHelper.ViewProvider() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return iv_slogan;
            }
        });

    }

    /**
     * Removes trailing items in place until the size is a multiple: with 10 items and multiple 3,
     * mod is 1 and only the last item is dropped, leaving 9. The list passed in is the one
     * returned, so it must be modifiable. A multiple of 0 throws ArithmeticException at the
     * modulo.
     */
    public static List trimListToMultiple(List list, int multiple) {
        int mod = list.size() % multiple;
        if (mod == 0) {
            return list;
        }
        int size = list.size();
        // Each pass removes index size-1-i, walking back from the last element, so the indices
        // still to be removed stay valid.
        for (int i = 0; i < mod; ++i) {
            list.remove(size - 1 - i);
        }
        return list;
    }
}
