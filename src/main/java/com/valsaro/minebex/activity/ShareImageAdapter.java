/*
 * Fills the share page's image grid with square, center-cropped thumbnails. The cell count and
 * URLs are read from the activity's imageUrls on every call rather than copied, so a new selection
 * shows up after the adapter is notified.
 */
package com.valsaro.minebex.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.SquareImageView;

/**
 * 晒图分享页的图片格子：显示页面选中的那条评价的图片，每次刷新时从页面读取
 */
class ShareImageAdapter extends BaseAdapter {

    private final Context context;
    private final GuideShareActivity activity;

    ShareImageAdapter(Context context, GuideShareActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null imageUrls array gives an empty grid instead of an error.
        return activity.imageUrls == null ? 0 : activity.imageUrls.length;
    }

    @Override
    public String getItem(int position) {
        return activity.imageUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The scale type is set only when a cell is created. Reused cells keep it and just
            // load a new image.
            view = new SquareImageView(context);
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.with(context).load(getItem(position)).thumbnail().into((ImageView) view);
        return view;
    }
}
