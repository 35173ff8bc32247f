/*
 * Builds a banner carousel header. createView inflates a ViewPager with a circle indicator.
 * updateAds drops invalid ads, falls back to one built-in ad when none are left, hands the list to
 * the adapter and posts a 5-second timer. The adapter reports Integer.MAX_VALUE pages for two or
 * more ads and maps each page to an ad by modulo, so advancing the current item wraps around
 * without end. The autoScroll flag only decides whether the timer advances the page; the timer
 * keeps reposting itself until cancelAutoScroll removes it. Clicks, and page selections made while
 * autoScroll is on, are sent to AnalyseManager.
 */
package com.valsaro.minebex.martshow.firstpage.ads;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.model.MartShowDynamicLoopAds;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LoopAdsHeader {

    private AdViewPager viewPager;
    private CirclePageIndicator indicator;
    private Context context;
    private LoopAdapter adapter;
    private View headerView;

    /**
     * Read by the timer and by onPageSelected. None of the start, stop, pause or resume methods
     * posts or removes the timer.
     */
    private boolean autoScroll;//开启自动切换

    private Handler handler = new Handler();
    /**
     * Runs on the handler's thread. Before reposting it removes every pending copy, so at most one
     * copy stays queued afterwards.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoScroll) {
                int currentItem = viewPager.getCurrentItem();
                // With a single ad getCount is 1, so asking for page 1 is clamped by the pager and
                // the banner stays on page 0.
                viewPager.setCurrentItem(currentItem + 1);
            }
            try {
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public LoopAdsHeader(Context context) {
        this.context = context;
    }

    /**
     * A failed inflate is only printed. The caller then gets an empty LinearLayout, and headerView
     * stays null, so every later updateAds does nothing.
     */
    public View createView() {
        try {
            headerView = inflateHeader();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (headerView == null) {
            LinearLayout view = new LinearLayout(context);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        } else {
            return headerView;
        }
    }

    /**
     * Does nothing until createView has produced the header. Errors while rendering are printed
     * and not rethrown.
     */
    public void updateAds(List<MartShowDynamicLoopAds> ads) {
        if (headerView == null) {
            return;
        }

        try {
            renderAds(ads);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected View inflateHeader() {
        View view = View.inflate(context, R.layout.martshow_header_firstbage_loop, null);
        viewPager = (AdViewPager) view.findViewById(R.id.user_guide_viewpager);
        // The height keeps a 750:300 ratio to the screen width; for example, a 1080-pixel wide
        // screen gives 1080*300/750 = 432 pixels.
        int height = ScreenSizeUtil.getScreenWidth(context) * 300 / 750;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        viewPager.setLayoutParams(layoutParams);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        adapter = new LoopAdapter(context);
        viewPager.setAdapter(adapter);

        indicator.setViewPager(viewPager);
        indicator.setRadius(DisplayUtils.dip2px(context, 3.5f));
        indicator.setFillColor(ContextCompat.getColor(context, R.color.bg_red));
        indicator.setPageColor(ContextCompat.getColor(context, R.color.alpha_white));
        indicator.setStrokeColor(ContextCompat.getColor(context, R.color.alpha_white));
        indicator.setStrokeWidth(0);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                try {
                    // 重新启动（定义时间不点广告的话5秒后自动滚）
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, 5000);
                    if (autoScroll) {
                        // pos is a virtual page number and the modulo maps it to the real ad; for
                        // example, with 3 ads page 7 is index 1. A selection is reported as a show
                        // only while autoScroll is on.
                        int index = pos % adapter.getItemCount();
                        List<MartShowDynamicLoopAds> items = adapter.getItems();
                        MartShowDynamicLoopAds ad = items.get(index);
                        if (ad != null)
                            reportAdShow(ad.mTitle, ad.mRid, ad.mSid, index, ad.mImg, ad.mPageTrackData, ad.mItemTrackData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        return view;
    }

    /**
     * Keeps its own list. setItems clears it and copies the given entries in, so later structural
     * changes to the caller's list do not reach the adapter.
     */
    private class LoopAdapter extends PagerAdapter {
        protected Context context;
        protected List<MartShowDynamicLoopAds> ads;

        public LoopAdapter(Context context) {
            this.context = context;
            ads = new ArrayList<MartShowDynamicLoopAds>();
        }

        public void setItems(List<MartShowDynamicLoopAds> items) {
            ads.clear();
            ads.addAll(items);
        }

        public List<MartShowDynamicLoopAds> getItems() {
            return ads;
        }

        public int getItemCount() {
            return ads.size();
        }

        @Override
        public int getCount() {
            if (ads == null || ads.isEmpty()) {
                return 0;
            }
            // One ad gives a single page with no wrap-around. Two or more ads give
            // Integer.MAX_VALUE virtual pages, so the pager never reaches an end.
            return (ads.size() == 1) ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //这里一定要作remove操作
            container.removeView((View) object);
        }

        /**
         * Counts how many more getItemPosition calls should answer POSITION_NONE after a data
         * change.
         */
        private int pendingRefresh = 0;

        @Override
        public int getItemPosition(Object object) {
            // Forces the ViewPager to rebuild its pages after notifyDataSetChanged()
            if (pendingRefresh > 0) {
                --pendingRefresh;
                return POSITION_NONE;
            } else
                return super.getItemPosition(object);
        }

        @Override
        public void notifyDataSetChanged() {
            // Set before calling super so that each live page the pager checks answers
            // POSITION_NONE and is re-created with the new ads. With two or more ads this is
            // Integer.MAX_VALUE, so the countdown is never used up.
            pendingRefresh = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // getCount is 0 for an empty list, so this runs only when there is at least one ad;
            // for example, position 5 with 2 ads gives index 1.
            final int index = position % ads.size();
            final MartShowDynamicLoopAds item = ads.get(index);

            CustomImageView imageView = new CustomImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView);
            ImageLoader.with(context).load(item.mImg).placeholder(R.drawable.c2c_ic_message_darao).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(context, "kAdsClick", item.mTitle);
                    handleClick(item.mTarget);
                    // index is the real ad index, not the virtual page, so every lap reports the
                    // same position for the same ad.
                    reportAdClick(item.mTitle, item.mRid, item.mSid, index, item.mTarget, item.mPageTrackData, item.mItemTrackData);

                }
            });
            return imageView;
        }

        private void handleClick(String target) {
            // With a null target the click opens nothing, but it is still counted and reported.
            if (target != null) {
                Ads ads = new Ads();
                ads.target = target;
                AdRouter.openAd(ads, context);
            }
        }
    }

    /**
     * Used only when no valid ad is left. Its begin and end run from 1 to Integer.MAX_VALUE, and
     * it is never reported in ad_request.
     */
    private MartShowDynamicLoopAds defaultAd() {
        MartShowDynamicLoopAds ad = new MartShowDynamicLoopAds();
        ad.mImg = "http://cdn.shop.example/img/show/app_default_banner.png";
        ad.mTarget = "http://m.shop.example/app/about.html";
        ad.mDesc = "正品保证";
        ad.mTitle = "正品保证";
        ad.mVer = "5.2.0";
        ad.mBegin = 1;
        ad.mEnd = Integer.MAX_VALUE;
        return ad;
    }

    private void renderAds(List<MartShowDynamicLoopAds> ads) {
        if (ads == null) {
            ads = new ArrayList<>();
        }
        if (ads.size() > 0) {
            // Removes null and invalid entries directly from the list passed in, so the caller's
            // list is changed too.
            for (Iterator<MartShowDynamicLoopAds> iter = ads.iterator(); iter.hasNext(); ) {
                MartShowDynamicLoopAds ad = iter.next();
                if (ad == null || !ad.isValidity()) {
                    iter.remove();
                }
            }
        }
        if (ads.size() == 0) {
            ads.add(defaultAd());
        } else {
            // ad_request is sent only for real ads, never for the default one.
            reportAdRequest(ads);
        }
        adapter.setItems(ads);
        // A single page needs no dots.
        if (ads.size() == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
        indicator.setCircleCount(ads.size());
        viewPager.setVisibility(View.VISIBLE);
        // The notify comes after setItems and setCircleCount, so the rebuilt pages and the dots
        // match the new list.
        adapter.notifyDataSetChanged();

        // Posted without first removing an earlier copy. Any extra copy queued by a previous call
        // is removed the first time the task runs, because the task clears all pending copies
        // before it reposts.
        handler.postDelayed(autoScrollTask, 5000);
    }

    public void startAutoScroll() {
        autoScroll = true;
    }

    public void stopAutoScroll() {
        autoScroll = false;
    }

    /**
     * Has the same effect as stopAutoScroll: the timer keeps running and only the page advance is
     * suppressed.
     */
    public void pauseAutoScroll() {
        autoScroll = false;
    }

    public void resumeAutoScroll() {
        autoScroll = true;
    }

    /**
     * Turns scrolling on only for index 0 and off for every other index.
     */
    public void setAutoScrollByIndex(int index) {
        if(index == 0) {
            autoScroll = true;
        } else {
            autoScroll = false;
        }
    }

    /**
     * Only this method removes the pending task; the flag methods leave it posted. A later page
     * selection or updateAds posts it again.
     */
    public void cancelAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    private void reportAdRequest(List<MartShowDynamicLoopAds> ads) {
        String pageTrackData = null;
        // Builds entries of the form sid|itemTrackData, each ending with a comma; for example, two
        // ads give "s1|d1,s2|d2,". The page track data is taken from the first ad only, and the
        // StringBuffer itself, not a String, is put into the map.
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < ads.size(); i++) {
            MartShowDynamicLoopAds ad = ads.get(i);
            if(i == 0) {
                pageTrackData = ad.mPageTrackData;
            }
            sb.append(ad.mSid).append("|");
            sb.append(ad.mItemTrackData).append(",");
        }
        HashMap<String,Object> params = new HashMap<>();
        params.put("tab", "上新");
        params.put("router", "bb/martshow/home");
        params.put("page_track_data", pageTrackData);
        params.put("list", sb);
        AnalyseManager.getInstance().trackEvent("ad_request", params);
    }

    private void reportAdShow(String title, int rid, int sid, int position,
                              String url, String page_track_data, String item_track_data) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("tab", "上新");
        params.put("e_name", "轮播");
        params.put("router", "bb/martshow/home");
        params.put("title", title);
        params.put("rid", rid);
        params.put("sid", sid);
        params.put("position", position);
        params.put("url", url);
        // Track data keys are left out when null rather than sent empty.
        if(page_track_data != null)
            params.put("page_track_data", page_track_data);
        if(item_track_data != null)
            params.put("item_track_data", item_track_data);
        AnalyseManager.getInstance().trackEvent("ad_show", params);
    }

    private void reportAdClick(String title, int rid, int sid, int position,
                               String target, String page_track_data, String item_track_data) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("tab", "上新");
        params.put("router", "bb/martshow/home");
        params.put("title", title);
        params.put("rid", rid);
        params.put("sid", sid);
        params.put("position", position);
        params.put("target", target);
        if(page_track_data != null)
            params.put("page_track_data", page_track_data);
        if(item_track_data != null)
            params.put("item_track_data", item_track_data);
        AnalyseManager.getInstance().trackEvent("ad_click", params);
    }

    // Empty marker types.
    public static class StopEvent {
        public StopEvent() {
        }
    }

    public static class StartEvent {
        public StartEvent() {
        }
    }

}
