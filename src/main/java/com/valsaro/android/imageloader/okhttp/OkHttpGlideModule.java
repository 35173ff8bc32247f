/*
 * Configures Glide when it starts up. applyOptions sets the default decode format, the disk cache
 * and the view tag id. registerComponents replaces the loader for GlideUrl models read as
 * InputStreams with one from OkHttpUrlLoader.Factory. Glide calls both methods itself once the
 * module is registered, and the class holds no state.
 */
package com.valsaro.android.imageloader.okhttp;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.ViewTarget;
import com.valsaro.minebex.imageloader.OkHttpUrlLoader;

import java.io.InputStream;

public class OkHttpGlideModule implements com.bumptech.glide.module.GlideModule {

    /**
     * ARGB_8888 is requested by default, which decodes in full color at the cost of memory. The
     * disk cache lives in the internal "glide" cache folder and is capped at 250 * 1024 * 1024 =
     * 262,144,000 bytes.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder glideBuilder) {
        // Apply options to the builder here.

        glideBuilder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        // 设置磁盘缓存
        glideBuilder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, "glide", 250 * 1024 * 1024));
        // Only on API levels above ICE_CREAM_SANDWICH does Glide store its request under a
        // dedicated tag id, so a view's own setTag value does not clash with it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ViewTarget.setTagId(com.valsaro.minebex.beibeiapp.R.id.glide_view_target_id);
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, com.bumptech.glide.Registry registry) {
        // register ModelLoaders here.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}
