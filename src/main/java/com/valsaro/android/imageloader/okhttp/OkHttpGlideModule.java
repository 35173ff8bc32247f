package com.valsaro.android.imageloader.okhttp;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.b.d;
import com.bumptech.glide.request.b.l;

import java.io.InputStream;

public class OkHttpGlideModule implements com.bumptech.glide.d.a_2 {

    @Override
    public void a(Context context, j glideBuilder) {
        // Apply options to the builder here.

        glideBuilder.a(DecodeFormat.PREFER_ARGB_8888);
        // 设置磁盘缓存
        glideBuilder.a(new com.bumptech.glide.load.engine.a.f(context, "glide", 250 * 1024 * 1024));
        // Runs only from API 15 on, since ICE_CREAM_SANDWICH is API 14.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            l.a(com.valsaro.minebex.beibeiapp.R.id.glide_view_target_id);
        }
    }

    @Override
    public void a(Context context, i glide) {
        // register ModelLoaders here.
        glide.a(d.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}
