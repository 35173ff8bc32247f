/*
 * Backs a ViewPager of product photos, one CustomImageView per URL, each loaded at large size with
 * a large placeholder. Tapping a photo opens DisplayImageActivity with the tapped index and every
 * URL rewritten to its 640x640 variant. On API 21 and above this uses a shared-element transition,
 * otherwise a zoom-in animation. When the shared-element return ends, the pager jumps without
 * animation to the static currentIndex. URLs are set through setImageUrls, and getItemPosition
 * forces pages to be rebuilt after a data change.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Build;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.productdetail.activity.DisplayImageActivity;
import com.valsaro.minebex.martshow.util.MartNavigator;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * Static, so it is shared by every instance; it is read when the shared-element exit callback
     * fires.
     */
    public static int currentIndex;

    private ArrayList<String> imageUrls = new ArrayList<>();
    private Activity activity;
    private final ViewPager viewPager;

    public PhotoPagerAdapter(Activity activity, ViewPager viewPager) {
        this.activity = activity;
        this.viewPager = viewPager;
    }

    public PhotoPagerAdapter setImageUrls(ArrayList<String> urls) {
        // Copies into a new list, so later changes to the caller's list do not reach the pager. It
        // does not notify the pager itself, and a null argument throws from addAll.
        imageUrls = new ArrayList<>();
        this.imageUrls.addAll(urls);
        return this;
    }

    // after a data change, pages report POSITION_NONE so the pager recreates them
    @Override
    public int getItemPosition(Object object) {
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    private int pendingRefreshCount = 0;

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Set after the superclass call to the number of images, so that many later
        // getItemPosition calls report POSITION_NONE.
        pendingRefreshCount = getCount();
    }

    @Override
    public int getCount() {
        return this.imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View child = (View) object;
        container.removeView(child);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final CustomImageView image = new CustomImageView(activity);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DisplayImageActivity.class);
                intent.putExtra("index", position);
                intent.putStringArrayListExtra("images", getLargeImageUrls());
                // The same transition name is set on the tapped view on each tap and passed as an
                // extra for the target screen to match.
                if (Build.VERSION.SDK_INT >= 21) {
                    v.setTransitionName("pdtdetail_transition");
                    intent.putExtra("args_transition_item", "pdtdetail_transition");
                    // Installed on every tap, replacing any callback set on the activity earlier.
                    activity.setExitSharedElementCallback(new SharedElementCallback() {
                        @Override
                        public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                            viewPager.setCurrentItem(currentIndex, false);
                        }
                    });
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                            v, "pdtdetail_transition");
                    activity.startActivity(intent, optionsCompat.toBundle());
                } else {
                    MartNavigator.startActivityAnimZoomIn(activity, intent);
                }
            }
        });
        // An OutOfMemoryError while starting the load is caught, logged and followed by a GC
        // request; the page is still returned, without its image.
        try {
            ImageLoader.with(activity).large().placeholderLarge().load(imageUrls.get(position)).into(image);
        } catch (java.lang.OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }
        return image;
    }

    private ArrayList<String> getLargeImageUrls() {
        ArrayList<String> urls = new ArrayList<>(imageUrls.size());
        for (String url : imageUrls) {
            // Example: "a.jpg" becomes "a.jpg!640x640.jpg"; the suffix is appended as given,
            // whatever the URL already ends with.
            urls.add(new StringBuilder(url).append("!640x640.jpg").toString());
        }
        return urls;
    }
}
