/*
 * Image view that hides itself when given no URL, and otherwise becomes visible and loads the URL
 * through ImageLoader.
 */
package com.valsaro.minebex.cart.view;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

@Deprecated
public class AutoGoneImageView extends AppCompatImageView {

    public void setUrl(String url) {
        // Null and empty URLs both count as empty, so the view collapses with GONE and takes no
        // layout space.
        if (TextUtils.isEmpty(url)) {
            setVisibility(View.GONE);
        } else {
            // Visibility is restored before loading, so a view hidden by an earlier empty URL
            // shows again.
            setVisibility(View.VISIBLE);
            ImageRequest request = ImageLoader.with(this.getContext());
            request.cacheMode = 2;
            request.prepare().load(url).into(this);
        }
    }

    protected AutoGoneImageView() {
        super(null);
    }
}
