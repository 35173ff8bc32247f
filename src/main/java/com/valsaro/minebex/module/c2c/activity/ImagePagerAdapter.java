package com.valsaro.minebex.module.c2c.activity;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.c2c.bean.ImgsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the product detail's image pager, one cropped image per ImgsItem. A tap on a page goes
 * to the click listener given by the page.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final View.OnClickListener clickListener;
    private List<ImgsItem> images = new ArrayList<ImgsItem>();

    public ImagePagerAdapter(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * Replaces the images and refreshes the pager; null shows no page.
     */
    public void setData(List<ImgsItem> images) {
        this.images = images != null ? images : new ArrayList<ImgsItem>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Every page is rebuilt after setData, since the list may hold other images at the same positions.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(clickListener);
        ImageLoader.with(activity).load(images.get(position).getBitmapUrl()).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
