package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.minebex.android.hbautumn.support.ImageHelper;
import com.google.gson.JsonObject;

/**
 * Image element: loads the node's "data" url through the app's image loader. The loader sets
 * imageLoaded when the image has arrived; the load-complete listener is told once the loaded
 * image is shown.
 */
public class AutumnImageView extends ImageView implements JsonBindable, LoadableView {

    public boolean imageLoaded;
    private String url;
    private ItemContainer loadCompleteListener;

    public AutumnImageView(Context context) {
        super(context);
    }

    @Override
    public void bindData(JsonObject data) {
        String src = data.has("data") && !data.get("data").isJsonNull() ? data.get("data").getAsString() : null;
        if (TextUtils.isEmpty(src) || TextUtils.equals(src, url)) {
            return;
        }
        url = src;
        imageLoaded = false;
        ImageHelper.loadImage(this, src);
    }

    @Override
    public void setLoadCompleteListener(ItemContainer listener) {
        loadCompleteListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (imageLoaded && drawable != null && loadCompleteListener != null) {
            ItemContainer listener = loadCompleteListener;
            loadCompleteListener = null;
            listener.onFinished();
        }
    }
}
