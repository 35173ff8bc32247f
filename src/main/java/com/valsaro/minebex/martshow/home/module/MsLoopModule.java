/*
 * Runs the home loop banner. An AdViewPager is backed by MyAdapter, a MsLoopIndicator is told the
 * real ad index, and a Handler runnable turns the page every 3000 ms while looping is true. create
 * builds the view, loads the loop ads from MineBexAdsManager and applies the theme. setAds
 * replaces the ads and jumps to a start page, and startLoop, stopLoop and destroy control the
 * runnable. With two or more ads the adapter reports Integer.MAX_VALUE pages and maps each page to
 * an ad by position modulo the ad count, so swiping does not reach an end in practice.
 */
package com.valsaro.minebex.martshow.home.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.ThemeModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.home.util.SkinDrawableHelper;
import com.valsaro.minebex.martshow.home.view.MsLoopIndicator;
import com.valsaro.minebex.theme.ThemeHelper;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播广告：每 3000 ms 翻到下一页，指示器跟随当前广告。
 */
public final class MsLoopModule implements ViewPager.OnPageChangeListener {
    public Handler handler = new Handler();
    /**
     * The runnable reposts itself every 3000 ms whether or not it turned a page, so it keeps
     * running until stopLoop removes it.
     */
    public Runnable loopRunnable = new Runnable() {
        @Override
        public final void run() {
            // A single ad gives getCount() 1, so there is no next page to move to.
            if (looping && adapter.getCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            // Removing before posting leaves at most one pending run, even if startLoop has also
            // posted one.
            handler.removeCallbacks(loopRunnable);
            handler.postDelayed(loopRunnable, 3000);
        }
    };
    /**
     * Listeners receive the real ad index, from 0 to ads.size() - 1, never the virtual pager
     * position; the indicator is the first listener.
     */
    private List<PositionListener> listeners = new ArrayList<>();
    private Context context;
    /**
     * Set only by startLoop and stopLoop here; the runnable checks it before each page turn.
     */
    public boolean looping;
    public MyAdapter adapter;
    public AdViewPager viewPager;
    public MsLoopIndicator indicator;
    public View rootView;

    private MsLoopModule(Context context, ViewGroup parent) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.ms_home_loop, parent, false);
        parent.addView(rootView);
        adapter = new MyAdapter(context);
        viewPager = rootView.findViewById(R.id.ms_home_loop_vp);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        indicator = rootView.findViewById(R.id.ms_home_loop_indicator);
        // Registering the indicator as a PositionListener makes it follow every page change.
        listeners.add(indicator);
    }

    /**
     * Builds the module into the container and shows the loop ads already held by the ads
     * manager.
     */
    public static MsLoopModule create(Context context, ViewGroup parent) {
        MsLoopModule module = new MsLoopModule(context, parent);
        module.setAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MsHomeLoopAds));
        module.applyTheme();
        return module;
    }

    /**
     * A null or empty list hides the banner. The pager starts in the middle of its virtual range so
     * that it can also be swiped backwards.
     */
    public final void setAds(List<Ads> ads) {
        // The old ads are cleared first, so a null or empty list leaves the adapter empty before
        // the banner is hidden.
        adapter.ads.clear();
        if (ads == null || ads.isEmpty()) {
            // The adapter is notified before hiding, so the pager drops its old pages.
            adapter.notifyDataSetChanged();
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        adapter.ads.addAll(ads);
        adapter.notifyDataSetChanged();
        indicator.setData(ads.size());
        int start = 0;
        if (ads.size() > 1) {
            // Starts at the multiple of ads.size() just below the middle of the range, so the
            // first page shows ad 0 and there is room to swipe either way. Example: getCount() is
            // 2147483647 and half of it is 1073741823; with 4 ads, 1073741823 % 4 = 3, so start =
            // 1073741820, which maps to ad 0.
            start = (adapter.getCount() / 2) - ((adapter.getCount() / 2) % ads.size());
        }
        viewPager.setCurrentItem(start, false);
        // The listeners are set to ad 0 directly, because the start page maps to ad 0 by
        // construction.
        dispatchPosition(0);
    }

    public final void startLoop() {
        looping = true;
        // Any pending run is removed first, so repeated startLoop calls do not stack timers; the
        // first page turn comes 3000 ms after the call.
        handler.removeCallbacks(loopRunnable);
        handler.postDelayed(loopRunnable, 3000);
    }

    public final void stopLoop() {
        looping = false;
        handler.removeCallbacks(loopRunnable);
    }

    public final void destroy() {
        stopLoop();
        // After destroy, page changes no longer reach this module, and the listener list is empty.
        viewPager.removeOnPageChangeListener(this);
        listeners.clear();
    }

    /**
     * Uses the theme's loop area colours and image when the theme is valid, else a plain white
     * background.
     */
    public final void applyTheme() {
        GradientDrawable background;
        ThemeModel theme = ConfigManager.getInstance().getTheme();
        // Same rules as the tab bar theme: colours need a valid loop area, and the image is
        // checked on its own, so a valid image can sit on the white fallback background.
        if (ThemeHelper.isThemeValid() && theme != null && theme.mLoop != null && theme.mLoop.isValidity()) {
            background = ThemeHelper.createGradientDrawable(theme.mLoop.mBgColors, "#FFFFFF", "#FFFFFF");
        } else {
            background = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});
        }
        String bgImage = null;
        if (ThemeHelper.isThemeValid() && theme != null && theme.mLoop != null && !TextUtils.isEmpty(theme.mLoop.mBgImg)) {
            bgImage = theme.mLoop.mBgImg;
        }
        SkinDrawableHelper.applyBackground(background, bgImage, rootView, context);
    }

    private void dispatchPosition(int position) {
        for (PositionListener listener : listeners) {
            listener.onPositionChanged(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Guards the modulo below: with no ads getRealCount() is 0, and position % 0 would throw
        // an ArithmeticException.
        if (adapter.getRealCount() > 0) {
            // Example: with 4 ads, virtual page 1073741821 gives 1073741821 % 4 = 1, so ad 1 is
            // reported.
            dispatchPosition(position % adapter.getRealCount());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface PositionListener {
        void onPositionChanged(int position);
    }

    /**
     * Maps virtual pages to ads and makes the pager rebuild its pages after each data change.
     */
    public static final class MyAdapter extends PagerAdapter {
        private Context context;
        private int refreshCount = 0;
        /**
         * Cleared and refilled by setAds; getCount() and instantiateItem read it directly.
         */
        public List<Ads> ads = new ArrayList<>();

        public MyAdapter(Context context) {
            this.context = context;
        }

        public final int getRealCount() {
            return ads.size();
        }

        /**
         * Two or more ads loop over Integer.MAX_VALUE pages; a single ad gives one page.
         */
        @Override
        public final int getCount() {
            if (ads.isEmpty()) return 0;
            else if (ads.size() == 1) return 1;
            else return Integer.MAX_VALUE;
        }

        @Override
        public final boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.ms_home_loop_item, container, false);
            ImageView imageView = itemView.findViewById(R.id.ms_home_loop_item_iv);
            // The virtual position is folded into an ad index, and realPosition is captured for
            // the click report.
            final int realPosition = position % ads.size();
            final Ads ad = ads.get(realPosition);
            // GIF URLs go straight to Glide with immediate priority, centre crop and the banner
            // placeholder. Every other URL, including an empty one, goes through ImageLoader with
            // the same placeholder.
            if (!TextUtils.isEmpty(ad.img) && ad.img.endsWith(".gif")) {
                RequestOptions options = new RequestOptions().priority(Priority.IMMEDIATE)
                        .placeholder(DefaultImageRes.loadingBannerRes).centerCrop();
                Glide.with(context).load(ad.img).apply(options).into(imageView);
            } else {
                ImageRequest request = ImageLoader.with(context).load(ad.img);
                request.placeholder = DefaultImageRes.loadingBannerRes;
                request.into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The real index, not the virtual page, is added to the ad's analysis info
                    // before the ad is routed.
                    ad.putExtraAnalyseInfo("position", realPosition);
                    AdRouter.openAd(ad, context);
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object o) {
            // Removes exactly the view that instantiateItem returned, which is also the object
            // isViewFromObject compares against.
            container.removeView((View) o);
        }

        @Override
        public final int getItemPosition(Object object) {
            // After notifyDataSetChanged, refreshCount makes the next calls answer POSITION_NONE,
            // so the pager destroys and recreates those pages instead of keeping old images. Each
            // call uses up one count. Example: 1 ad sets refreshCount to 1, so only the next call
            // returns POSITION_NONE.
            if (refreshCount > 0) {
                refreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public final void notifyDataSetChanged() {
            // The count is taken from the new ad list before the parent notifies the pager.
            refreshCount = getCount();
            super.notifyDataSetChanged();
        }
    }
}
