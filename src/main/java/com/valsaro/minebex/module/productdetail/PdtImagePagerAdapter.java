/*
 * Pages through a product's thumbnails, one full-size cropped image per page, and opens a
 * full-screen image viewer when a page is tapped. Page views are created in instantiateItem and
 * act as their own page keys. setThumbnails replaces the data, and notifyDataSetChanged then marks
 * every page stale so that getItemPosition makes the ViewPager rebuild them. The static
 * currentIndex is read after the viewer's shared-element transition to re-select a page.
 */
package com.valsaro.minebex.module.productdetail;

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

import com.valsaro.minebex.activity.DisplayImageActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.CustomImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class PdtImagePagerAdapter extends PagerAdapter {

    private List<ItemDetail.Thumbnail> thumbnails;
    private Activity activity;
    private final ViewPager pager;
    // 数据刷新后还需重建的页面数
    private int staleCount = 0;
    /**
     * Shared across all adapter instances; read by the exit transition callback to choose the page
     * to show.
     */
    public static int currentIndex = 0;

    public PdtImagePagerAdapter(Activity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
        thumbnails = new ArrayList<ItemDetail.Thumbnail>();
    }

    /**
     * Copies the list without notifying the pager, so callers follow it with notifyDataSetChanged;
     * a null list makes addAll throw.
     */
    public PdtImagePagerAdapter setThumbnails(List<ItemDetail.Thumbnail> mThumbnails) {
        thumbnails = new ArrayList<ItemDetail.Thumbnail>();
        this.thumbnails.addAll(mThumbnails);
        return this;
    }

    @Override
    public int getItemPosition(Object object) {
        // Each query while pages are stale counts one down and answers POSITION_NONE, so with 3
        // thumbnails the next 3 queries each force a page to be destroyed and recreated.
        if (staleCount > 0) {
            staleCount--;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Set once the base notification returns, to the page count at that moment.
        staleCount = getCount();
    }

    @Override
    public int getCount() {
        return thumbnails.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by the view itself, since instantiateItem returns the image view it
        // adds.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final CustomImageView imageView = new CustomImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = new Intent(activity, DisplayImageActivity.class);
                // The viewer gets the tapped index and a suffixed URL list built at tap time, so
                // it reflects the thumbnails held at that moment.
                intent.putExtra("index", position);
                intent.putStringArrayListExtra("images",buildImageUrls());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On Lollipop and later, the tapped view gets one fixed transition name, and
                    // the same name goes into the args_transition_item extra and into the scene
                    // transition below.
                    v.setTransitionName("pdtdetail_transition");
                    intent.putExtra("args_transition_item", "pdtdetail_transition");
                    activity.setExitSharedElementCallback(new SharedElementCallback() {

                        @Override
                        public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                            // 过渡结束后回到当前图片的位置
                            PdtImagePagerAdapter.this.pager.setCurrentItem(currentIndex, false);
                        }
                    });
                    activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, v, "pdtdetail_transition").toBundle());
                } else {
                    PageNavigator.startActivityZoom(activity, intent);
                }
            }
        });
        // An OutOfMemoryError while loading is caught, logged and followed by a GC request; the
        // page is still returned, without its image.
        try {
            ImageLoader.with(activity).asBanner().fullSize().load(thumbnails.get(position).imgUrl).into(imageView);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            System.gc();
        }
        return imageView;
    }

    private ArrayList<String> buildImageUrls() {
        ArrayList<String> imageUrls = new ArrayList<String>(thumbnails.size());
        for(ItemDetail.Thumbnail thumbnail : thumbnails){
            // Each URL gets a fixed suffix, e.g. "a.jpg" becomes "a.jpg!640x640.jpg"; the pages
            // themselves load the unsuffixed imgUrl.
            imageUrls.add(thumbnail.imgUrl + "!640x640.jpg");
        }
        return imageUrls;
    }
}
