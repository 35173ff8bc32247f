package com.valsaro.minebex.imageloader;

import com.valsaro.minebex.imageloader.okhttp.OkHttpImageConfig;
import android.content.Context;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.valsaro.minebex.beibeiapp.R;

import java.io.InputStream;

public class GlideConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Bitmaps are decoded as 32-bit ARGB, four bytes per pixel, rather than a smaller format.
        builder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        // 250 MB disk cache named "glide"
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, "glide", 250 * 1024 * 1024));
        // Glide keeps its requests under a dedicated view tag id
        if(Build.VERSION.SDK_INT > 14){
            // This tag id is set only on API levels above 14. Below that, ViewTarget keeps its
            // default tagging.
            ViewTarget.setTagId(R.id.glide_view_target_id);
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, com.bumptech.glide.Registry registry) {
        // Loads for this model type that produce an InputStream go through OkHttpUrlLoader.
        if (OkHttpImageConfig.isEnabled()) {
            registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
        }
    }
}
