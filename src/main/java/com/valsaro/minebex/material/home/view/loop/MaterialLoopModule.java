/*
 * Drives the home carousel of loop ads. It reads the MaterialLoopAds list from the ads manager,
 * sizes the banner from the first ad's aspect ratio, feeds a looping pager adapter and a bar
 * indicator, and reports ad exposures. A single Handler task moves the pager forward every 3
 * seconds while autoPlaying and visible are both set, and each page selection restarts that
 * 3-second wait. Indicators are notified through OnIndexChangedListener with the index already
 * reduced modulo the ad count, so they never see the raw pager position.
 */
package com.valsaro.minebex.material.home.view.loop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minebex.common.analyse.AnalyseManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.material.R;
import com.valsaro.minebex.rtlog.EventTracker;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loop轮播模块
 */
public class MaterialLoopModule implements ViewPager.OnPageChangeListener {
    /**
     * Listeners told of each ad index change; the constructor registers the layout's
     * MsLoopIndicator here.
     */
    private List<OnIndexChangedListener> indicators;
    private Context context;
    private LoopPagerAdapter adapter;
    private AdViewPager viewPager;
    /**
     * Handler bound to the constructing thread's looper; all auto-scroll posting goes through it.
     */
    private Handler handler = new Handler();
    /**
     * Set by startAutoScroll and cleared by stopAutoScroll. The task keeps rescheduling itself
     * either way, but it only moves pages while this is true.
     */
    private boolean autoPlaying;
    private Rect tempRect;
    /**
     * Moves one page forward when allowed, then removes any pending copy of itself and reposts
     * with a 3000 ms delay. A tick therefore stays queued until stopAutoScroll or cancelAutoScroll
     * removes it.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoPlaying && visible) {
                int index = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(index);
            }
            try {
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private MsLoopIndicator indicator;
    private boolean visible;
    public View rootView;

    /**
     * Inflates the loop layout using root only for layout params, without attaching it. visible
     * starts true, so ticks can advance pages as soon as autoPlaying is set.
     */
    public MaterialLoopModule(Context hostContext, ViewGroup root) {
        context = hostContext;
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(hostContext).inflate(R.layout.material_home_loop, root, false);
        indicators = new ArrayList<>();
        adapter = new LoopPagerAdapter(hostContext);
        viewPager = (AdViewPager) contentView.findViewById(R.id.material_home_loop_vp);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        indicator = (MsLoopIndicator) contentView.findViewById(R.id.material_home_loop_indicator);
        rootView = contentView.findViewById(R.id.material_home_loop_root);
        visible = true;

        tempRect = new Rect();

        indicators.add(indicator);
    }

    /**
     * Re-reads the loop ads, shows them, and then posts a successful AdsEvent for MaterialLoopAds.
     * A null list skips both steps. An empty list hides the banner and still posts the event.
     */
    public final void refreshAds() {
        List<Ads> adList = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MaterialLoopAds);
        if (adList != null) {
            showAds(adList);
            AdsEvent event = new AdsEvent();
            event.success = true;
            event.adsType = MineBexAdsManager.AdsType.MaterialLoopAds;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Shows the loop ads only when there is at least one, and returns whether anything was shown.
     */
    public final boolean tryShowAds() {
        List<Ads> adList = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MaterialLoopAds);
        if (adList != null && adList.size() > 0) {
            showAds(adList);
            return true;
        }
        return false;
    }

    private void showAds(List<Ads> ads) {
        // An empty list hides the banner, empties the adapter and drops the queued tick, but
        // leaves autoPlaying as it was.
        if (ads == null || ads.size() == 0) {
            rootView.setVisibility(View.GONE);
            adapter.clearAds();
            adapter.notifyDataSetChanged();
            cancelAutoScroll();
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        Ads backdrop = ads.get(0);
        // The cast requires rootView to sit in a LinearLayout.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        // Height keeps the first ad's aspect ratio across the screen width minus the side margins,
        // multiplying before dividing. For example, width 1080, margins 30 and 30 and an ad of
        // 750x300 give (1080-60)*300/750 = 408 px. Ads with no width fall back to 120 dp.
        if (backdrop.width > 0) {
            linearLayoutParams.height = (AppUtils3.getScreenWidth(context) - linearLayoutParams.leftMargin - linearLayoutParams.rightMargin) * backdrop.height / backdrop.width;
        } else {
            linearLayoutParams.height = AppUtils3.dpToPx(120.f);
        }
        rootView.setLayoutParams(linearLayoutParams);
        //通知广告数据更新
        adapter.setAds(ads);
        // One ad gives a single page, so the indicator is hidden. Otherwise the bars are rebuilt
        // and the current ad is lit; for example, pager item 7 with 3 ads lights bar 1.
        if (ads.size() == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            //更新指示器，position用ads的位置
            int pos = viewPager.getCurrentItem();
            indicator.setData(ads.size());
            notifyIndicator(pos % adapter.getAdCount());
        }
        // Forces the pager to rebuild its existing pages through the adapter's pending refresh
        // counter.
        adapter.notifyDataSetChanged();
        handler.postDelayed(autoScrollTask, 3000);
        int pos = viewPager.getCurrentItem();
        // On the looping adapter the pager position can be past the end of the list, so it is
        // clamped to the last ad before reporting. That exposure is always reported as position 0.
        if (pos >= ads.size()) {
            pos = ads.size() - 1;
        }
        reportAdShow(ads.get(pos), 0);
    }

    /**
     * Sets autoPlaying and runs the task at once, which advances one page immediately if visible
     * and then keeps ticking every 3 s.
     */
    public final void startAutoScroll() {
        autoPlaying = true;
        handler.removeCallbacks(autoScrollTask);
        handler.post(autoScrollTask);
    }

    /**
     * Clears autoPlaying and drops the queued tick. cancelAutoScroll only drops the tick, so a
     * later showAds or page selection resumes ticking with whatever autoPlaying already holds.
     */
    public final void stopAutoScroll() {
        autoPlaying = false;
        handler.removeCallbacks(autoScrollTask);
    }

    public final void cancelAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any page change, swiped or automatic, restarts the 3 s wait, so a swipe is not followed
        // at once by an auto advance.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, 3000);
        // The modulo and the list lookup throw when the adapter holds no ads; the catch absorbs
        // that.
        try {
            // Indicator updates and exposure tracking happen only during auto play. Pages changed
            // while autoPlaying is off are neither tracked nor reflected on the indicator.
            if (autoPlaying && visible) {
                // Maps the virtual pager position to a real ad; for example, position 10 with 4
                // ads gives index 2.
                int index = position % adapter.getAdCount();
                notifyIndicator(index);
                Ads ads = adapter.ads.get(index);
                if (ads != null) {
                    // The exposure goes to two channels: the realtime EventTracker with
                    // item_track_data, and the analyser through reportAdShow.
                    EventTracker.EventTrackerHolder.getInstance().track("ad_show", ads.item_track_data);
                    reportAdShow(ads, index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void notifyIndicator(int index) {
        int size = indicators.size();
        for (int i = 0; i < size; i++) {
            indicators.get(i).onPageIndexChanged(index);
        }
    }

    //上报广告曝光
    private static void reportAdShow(Ads ad, int index) {
        // e_name is put before page info is merged, so a page parameter with the same name
        // replaces it. The fields put afterwards override page values of the same name.
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(ad.e_name)) {
            params.put("e_name", ad.e_name);
        } else {
            // Ads without their own e_name fall back to a fixed carousel label.
            params.put("e_name", "胶囊轮播广告");
        }
        AdAnalyseHelper.addPageInfo(params);
        params.put("title", ad.title);
        params.put("rid", ad.rid);
        params.put("sid", ad.sid);
        params.put("position", index);
        params.put("img", ad.img);
        params.put("target", ad.target);
        params.put("page_track_data", ad.page_track_data);
        params.put("item_track_data", ad.item_track_data);
        AnalyseManager.getAnalyser().trackEvent("ad_show", params);
    }

    public interface OnIndexChangedListener {
        void onPageIndexChanged(int index);
    }

    /**
     * Pager adapter that loops the ads. One ad gives one page; two or more give Integer.MAX_VALUE
     * virtual pages, each mapped to an ad by position modulo the ad count.
     */
    final static class LoopPagerAdapter extends PagerAdapter {
        protected Context context;
        List<Ads> ads;

        public LoopPagerAdapter(Context context) {
            this.context = context;
            ads = new ArrayList<>();
        }

        public final void clearAds() {
            ads.clear();
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not reach
         * the pager until setAds runs again.
         */
        public final void setAds(List<Ads> ads) {
            this.ads.clear();
            this.ads.addAll(ads);
        }

        public final int getAdCount() {
            return ads.size();
        }

        @Override
        public final int getCount() {
            if (ads == null || ads.isEmpty()) {
                return 0;
            } else if (ads.size() == 1) {
                return 1;
            } else {
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public final boolean isViewFromObject(View view, Object o) {
            return (view == o);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Number of upcoming getItemPosition calls that will be answered with POSITION_NONE;
         * notifyDataSetChanged sets it.
         */
        private int pendingRefreshCount = 0;

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and re-instantiate that page, so existing
            // pages show the new ads. With several ads the counter starts at Integer.MAX_VALUE and
            // in practice does not run out.
            if (pendingRefreshCount > 0) {
                pendingRefreshCount--;
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Override
        public final void notifyDataSetChanged() {
            // Set before the super call because that call is what makes ViewPager query
            // getItemPosition for each live page.
            pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, final int position) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.material_home_loop_item, container, false);
            ImageView fake = (ImageView) contentView.findViewById(R.id.home_loop_item_iv_fake);
            ImageView content = (ImageView) contentView.findViewById(R.id.home_loop_item_iv);
            final int adIndex = position % ads.size();
            final Ads ad = ads.get(adIndex);
            // GIF ads stack two images. The fake view shows mBgImg through ImageLoader with the
            // banner placeholder. When img differs, Glide loads the GIF at immediate priority,
            // centre-cropped, into the content view. Each view's click reports the image that view
            // shows.
            if (!TextUtils.isEmpty(ad.img) && ad.img.endsWith(".gif")) {
                ImageRequest imageRequest = ImageLoader.with(context).load(ad.mBgImg);
                imageRequest.placeholderRes = DefaultImageRes.loadingBannerRes;
                imageRequest.into(fake);
                fake.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.putExtraAnalyseInfo("page_track_data", ad.page_track_data);
                        ad.putExtraAnalyseInfo("position", adIndex);
                        ad.putExtraAnalyseInfo("img", ad.mBgImg);
                        AdRouter.openAd(ad, context);
                    }
                });
                if (!TextUtils.equals(ad.mBgImg, ad.img)) {
                    RequestOptions requestOptions = new RequestOptions().priority(Priority.IMMEDIATE).centerCrop();
                    Glide.with(context).load(ad.img).apply(requestOptions).into(content);
                    content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.putExtraAnalyseInfo("page_track_data", ad.page_track_data);
                            ad.putExtraAnalyseInfo("position", adIndex);
                            ad.putExtraAnalyseInfo("img", ad.img);
                            AdRouter.openAd(ad, context);
                        }
                    });
                }
            } else {
                ImageRequest imageRequest = ImageLoader.with(context).load(ad.img);
                imageRequest.placeholderRes = DefaultImageRes.loadingBannerRes;
                imageRequest.into(content);
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.putExtraAnalyseInfo("page_track_data", ad.page_track_data);
                        ad.putExtraAnalyseInfo("position", adIndex);
                        ad.putExtraAnalyseInfo("img", ad.img);
                        AdRouter.openAd(ad, context);
                    }
                });
            }
            // The view must be added and returned as the page key, because isViewFromObject
            // compares by identity and destroyItem removes this same view.
            container.addView(contentView);
            return contentView;
        }
    }
}
