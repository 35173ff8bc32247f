/*
 * Pages through a list of image URLs, building one full-size image view per page and loading it
 * through ImageLoader. Each view is its own pager key, which is why isViewFromObject compares by
 * identity and destroyItem only removes it from the container. Tapping a page opens the image
 * display screen with the whole list and the tapped index. setImages copies the given list, and
 * the pendingResets counter makes existing pages drop after notifyDataSetChanged so they are
 * rebuilt.
 */
package com.valsaro.minebex.family.productdetail.adapter;

import android.app.Activity;
import android.content.Intent;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<String> images;
    private Activity activity;

    public ImagePagerAdapter(Activity activity) {
        this.activity = activity;
        images = new ArrayList<>();
    }

    /**
     * Copies the list and returns this for chaining; the pager only learns of the new list after
     * notifyDataSetChanged is called.
     */
    public ImagePagerAdapter setImages(List<String> images) {
        this.images = new ArrayList<>();
        this.images.addAll(images);
        return this;
    }

    /**
     * Number of upcoming getItemPosition calls that still answer POSITION_NONE.
     */
    private int pendingResets = 0;

    // After a data change, every current page is reported as gone once so the pager recreates it.
    @Override
    public int getItemPosition(Object object) {
        if (pendingResets > 0) {
            pendingResets -= 1;
            return POSITION_NONE;
        }

        // Once the counter is used up this gives the base answer, POSITION_UNCHANGED, so pages are
        // kept.
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Set to the new page count: with 4 images the next 4 getItemPosition calls return
        // POSITION_NONE and the fifth falls through to the default.
        pendingResets = getCount();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        container.removeView(v);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final CustomImageView iv = new CustomImageView(activity);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(iv);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = RouteNavigator.getDisplayImageIntent(activity);
                // The images field is read at click time, so a later setImages changes the list
                // this page sends.
                intent.putStringArrayListExtra("images", images);
                intent.putExtra("index", position);
                RouteNavigator.startActivityPushLeft(activity, intent);

            }
        });


        // On OutOfMemoryError the view is still added and returned, just without its image.
        try {
            ImageLoader.with(activity)
                    .defaultOptions()
                    .load(images.get(position))
                    .into(iv);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }
        return iv;
    }

}
