/*
 * Horizontal LinearLayout that shows a row of images, one inflated ImageView per URL, each loaded
 * through ImageLoader.
 */
package com.valsaro.minebex.beiji.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.List;

public class AppendImageView extends LinearLayout {
    /**
     * The one- and two-argument constructors call the superclass directly, so setOrientation runs
     * only in the three-argument one. LinearLayout already defaults to horizontal.
     */
    public AppendImageView(Context context) {
        super(context, null);
    }

    public AppendImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public AppendImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Old children are cleared first, so each call replaces the row, and an empty list leaves it
     * empty; urls must not be null. Each view is inflated with attachToRoot false so it gets this
     * layout's params, then added in list order.
     */
    public final void setImageUrls(List<String> urls) {
        removeAllViews();
        for (String url : urls) {
            ImageView imageView =
                    (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.beiji_boder_image_view,
                            this, false);
            ImageLoader.with(getContext()).load(url).into(imageView);
            addView(imageView);
        }
    }
}
