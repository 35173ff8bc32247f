/*
 * Shows mAdsList in an AutoLoopViewPager through AdsAdapter, one centre-cropped image page per ad.
 * refreshData is the single entry point: it replaces the list, resets the pager, and starts a
 * main-thread timer that advances one page every LOOP_INTERVAL while there are at least two ads.
 * The timer is cancelled on every refresh and on detach.
 */
package com.valsaro.minebex.views.loopview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AutoLoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of ad images that pages by itself every few seconds and loops at both ends. A tap opens
 * the ad; with no ads the view hides.
 */
public class AdsLoopView extends FrameLayout {

    /**
     * Milliseconds between automatic page changes.
     */
    private static final long LOOP_INTERVAL = 5000;

    protected final AutoLoopViewPager mViewPager;
    protected final List<Ads> mAdsList = new ArrayList<>();
    private final AdsAdapter adapter = new AdsAdapter();
    /**
     * Bound to the main looper, so the runnable moves the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int placeHolder;
    private OnItemClickListener itemClickListener;

    /**
     * It reschedules itself only while there are two or more ads, so the chain ends once the list
     * has shrunk.
     */
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdsList.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, LOOP_INTERVAL);
            }
        }
    };

    public AdsLoopView(Context context) {
        this(context, null);
    }

    public AdsLoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsLoopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mViewPager = new AutoLoopViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /** Index in the ad list of the page now showing. */
    public int getCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    /** Drawable shown while an ad image loads. */
    public void setPlaceHolder(int placeHolder) {
        this.placeHolder = placeHolder;
    }

    /** Shows these ads from the first one, or hides the view when there are none. */
    public void refreshData(List<Ads> newAds) {
        // Cancelling first means repeated refreshes never run two chains at once, which would move
        // two pages per interval.
        handler.removeCallbacks(loopRunnable);
        mAdsList.clear();
        if (newAds != null) {
            mAdsList.addAll(newAds);
        }
        if (mAdsList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Setting the adapter again rebuilds the pages from the new list; the adapter sends no
        // change notification of its own.
        mViewPager.setAdapter(adapter);
        if (mAdsList.size() > 1) {
            // A single ad stays still with no timer.
            handler.postDelayed(loopRunnable, LOOP_INTERVAL);
        }
    }

    /** Told of each tap on an ad, before the ad is opened. */
    public void setOnClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(PagerAdapter adapter, View view, int position, int realPosition);
    }

    /**
     * Same as refreshData.
     */
    public void setData(List<Ads> newAds) {
        refreshData(newAds);
    }

    /**
     * Same as refreshData.
     */
    public void setAds(List<Ads> newAds) {
        refreshData(newAds);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is not restarted on reattach; only a later refreshData starts it again.
        handler.removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    private final class AdsAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mAdsList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The pager's position indexes mAdsList directly.
            final Ads ad = mAdsList.get(position);
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The listener receives the pager's current item and the index this page
                        // was built for, which is captured in the closure.
                        itemClickListener.onItemClick(AdsAdapter.this, v, mViewPager.getCurrentItem(), position);
                    }
                    // The ad opens after the listener is called, whether or not a listener is set.
                    AdRouter.openAd(ad, v.getContext());
                }
            });
            container.addView(image);
            ImageRequest request = ImageLoader.with(container.getContext()).load(ad.img);
            // A placeholder of 0 means none was set.
            if (placeHolder != 0) {
                request.placeholder(placeHolder);
            }
            request.into(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key.
            return view == object;
        }
    }
}
