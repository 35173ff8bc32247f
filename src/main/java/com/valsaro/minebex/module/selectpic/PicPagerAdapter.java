/*
 * Supplies a ViewPager with exactly one page: a zoomable image view that fills the pager and is
 * loaded from the local file path given at construction. instantiateItem hands back the view
 * itself as the page key. That is why isViewFromObject compares by identity and destroyItem casts
 * the key back to a View to remove it.
 */
package com.valsaro.minebex.module.selectpic;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.TouchImageView;

import java.io.File;

/**
 * The single page of PicPreviewActivity: the picked local image, zoomable.
 */
public class PicPagerAdapter extends PagerAdapter {
    private final Context context;
    private final String url;

    public PicPagerAdapter(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imageView = new TouchImageView(context);
        // Pinch zoom stops at four times the fitted size, and a double tap zooms to one and a half
        // times.
        imageView.setMaxZoom(4f);
        imageView.setDoubleTapZoom(1.5f);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(imageView);
        // The picked path is a file on the device.
        ImageLoader.with(context).load(new File(url)).into(imageView);
        return imageView;
    }
}
