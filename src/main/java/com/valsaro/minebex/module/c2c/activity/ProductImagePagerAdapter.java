package com.valsaro.minebex.module.c2c.activity;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.model.ItemDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the mall product image pager, one cropped image per thumbnail. A tap on a page goes to
 * the click listener given by the page.
 */
public class ProductImagePagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final View.OnClickListener clickListener;
    private List<ItemDetail.Thumbnail> thumbnails = new ArrayList<ItemDetail.Thumbnail>();

    public ProductImagePagerAdapter(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * Replaces the thumbnails; the caller refreshes the pager. null shows no page.
     */
    public void setData(List<ItemDetail.Thumbnail> thumbnails) {
        this.thumbnails = thumbnails != null ? thumbnails : new ArrayList<ItemDetail.Thumbnail>();
    }

    @Override
    public int getCount() {
        return thumbnails.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Every page is rebuilt after a refresh, since a new item brings other images at the same positions.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(clickListener);
        ImageLoader.with(activity).load(thumbnails.get(position).imgUrl).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
