/*
 * Runs an image ad carousel on a ViewPager. MyAdapter turns a list of Ads into pages and fakes an
 * endless strip: it reports a huge page count and maps each page back to an ad with a modulo. A
 * Handler-posted task moves the pager one page forward every three seconds while autoPlay and
 * visible are both true. Each page selection restarts that timer, passes the real ad index to
 * registered PositionListeners such as MsLoopIndicator, and records an ad_show event with two
 * trackers. A click on a page adds tracking fields to the ad and hands it to AdRouter.
 */
package com.valsaro.minebex.captain.views.loop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minebex.common.analyse.AnalyseManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.rtlog.EventTracker;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaptainLoopModule implements ViewPager.OnPageChangeListener {
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this module, so the
     * module must be built on a looper thread such as the main thread.
     */
    public Handler handler = new Handler();
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public final void run() {

            // autoPlay starts false, so the task only reschedules itself until a caller turns auto
            // play on; while visible is false it keeps ticking without moving.
            if (autoPlay && visible) {
                int position = viewPager.getCurrentItem();
                position++;
                viewPager.setCurrentItem(position);
            }

            try {
                // setCurrentItem above may already have fired onPageSelected, which also posts
                // this task; removing it first leaves a single pending run three seconds out.
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private List<PositionListener> listeners = new ArrayList<>();
    public boolean autoPlay;
    public MyAdapter adapter;
    public AdViewPager viewPager;
    public MsLoopIndicator indicator;
    public View rootView;
    public boolean visible;
    public Rect visibleRect;

    /**
     * The given view must contain the pager, indicator and root ids. The pager gets this adapter
     * and this module as its page listener before any ad is added.
     */
    public CaptainLoopModule(Context context, ViewGroup view) {
        adapter = new MyAdapter(context);
        viewPager = view.findViewById(R.id.captain_home_loop_vp);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        indicator = view.findViewById(R.id.captain_home_loop_indicator);
        rootView = view.findViewById(R.id.captain_home_loop_root);
        visible = true;
        visibleRect = new Rect();

        listeners.add(indicator);
    }

    public static void reportAdShow(Ads ads, int i) {
        HashMap<String, Object> hashMap = new HashMap<>();

        // Falls back to a fixed event name when the ad carries none.
        if (!TextUtils.isEmpty(ads.e_name)) {
            hashMap.put("e_name", ads.e_name);
        } else {
            hashMap.put("e_name", "胶囊轮播广告");
        }
        // Page parameters are merged after e_name is set, so a page key of the same name replaces
        // it. The ad fields put afterwards override any page keys with the same names.
        PageInfo currentPageInfo = PageInfoManager.getInstance().currentPageInfo;
        if (currentPageInfo != null) {
            hashMap.putAll(currentPageInfo.collectParams());
        }

        hashMap.put("title", ads.title);
        hashMap.put("rid", ads.rid);
        hashMap.put("sid", ads.sid);
        hashMap.put("position", i);
        hashMap.put("img", ads.img);
        hashMap.put("target", ads.target);
        hashMap.put("page_track_data", ads.page_track_data);
        hashMap.put("item_track_data", ads.item_track_data);

        AnalyseManager.getInstance().trackEvent("ad_show", hashMap);
    }

    public final void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    public final void dispatchPosition(int i) {
        int n = listeners.size();
        for (int j = 0; j < n; j++) {
            listeners.get(j).onPositionChanged(i);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Any selection, manual or automatic, restarts the three second countdown, so the next
        // automatic step comes a full interval after it.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, 3000);

        try {
            // Position dispatch and show tracking happen only during auto play while visible; in
            // other cases this path does not update the indicator.
            if (autoPlay && visible) {
                // Maps the virtual page back to an ad: with 3 ads, page 7 gives 7 % 3 = 1. With an
                // empty list the modulo throws ArithmeticException, which is caught and printed
                // below.
                int realPosition = i % adapter.getRealCount();
                dispatchPosition(realPosition);
                Ads ad = adapter.ads.get(realPosition);
                if (ad != null) {
                    // The same show goes to the realtime tracker with the ad's item track data,
                    // and to AnalyseManager through reportAdShow.
                    EventTracker.EventTrackerHolder.getInstance().track("ad_show", ad.item_track_data);
                    reportAdShow(ad, realPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public interface PositionListener {
        void onPositionChanged(int i);
    }

    public static final class MyAdapter extends PagerAdapter {
        protected Context context;
        private int refreshCount = 0;
        public List<Ads> ads;

        public MyAdapter(Context context) {
            this.context = context;
            ads = new ArrayList<>();
        }

        public final int getRealCount() {
            return ads.size();
        }

        /**
         * Zero ads give no pages and one ad gives a single static page. Two or more ads give
         * Integer.MAX_VALUE pages, so the pager can keep scrolling forward.
         */
        public final int getCount() {
            if (ads == null || ads.isEmpty()) return 0;
            else if (ads.size() == 1) return 1;
            else return Integer.MAX_VALUE;
        }

        public final boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        public final Object instantiateItem(ViewGroup container, int i) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.captain_home_loop_item, container, false);
            ImageView gifView = itemView.findViewById(R.id.ms_home_loop_item_iv_fake);
            ImageView imageView = itemView.findViewById(R.id.ms_home_loop_item_iv);
            // Only positions below getCount reach here, so the list is not empty; for example,
            // page 5 of 2 ads shows ad 1.
            final int realPosition = i % this.ads.size();

            final Ads ad = this.ads.get(realPosition);

            // A GIF ad is drawn in two layers: mBgImg goes through ImageLoader into the _iv_fake
            // view, and the GIF itself goes through Glide at immediate priority into the main
            // view.
            if (!TextUtils.isEmpty(ad.img) && ad.img.endsWith(".gif")) {
                ImageRequest gifLoadRequest = ImageLoader.with(context).load(ad.mBgImg);
                gifLoadRequest.placeholder = (DefaultImageRes.loadingBannerRes);
                gifLoadRequest.into(gifView);

                gifView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ad.putExtraAnalyseInfo("page_track_data", ad.page_track_data);
                        ad.putExtraAnalyseInfo("position", realPosition);
                        ad.putExtraAnalyseInfo("img", ad.mBgImg);
                        AdRouter.openAd(ad, context);
                    }
                });

                //设计背景图和gif相同，则不重复下载显示
                if (!TextUtils.equals(ad.mBgImg, ad.img)) {

                    // When the two URLs match, the main view gets neither an image nor a click
                    // handler, and only the background layer responds to clicks.
                    RequestOptions requestOptions = new RequestOptions()
                            .priority(Priority.IMMEDIATE)
                            .centerCrop();
                    Glide.with(context).load(ad.img).apply(requestOptions).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            ad.putExtraAnalyseInfo("page_track_data", ad.page_track_data);
                            ad.putExtraAnalyseInfo("position", realPosition);
                            ad.putExtraAnalyseInfo("img", ad.img);
                            AdRouter.openAd(ad, context);
                        }
                    });
                }

            } else {
                ImageRequest imageLoadRequest = ImageLoader.with(context).load(ad.img);
                imageLoadRequest.placeholder = (DefaultImageRes.loadingBannerRes);
                imageLoadRequest.into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ad.putExtraAnalyseInfo("page_track_data", ad.page_track_data);
                        ad.putExtraAnalyseInfo("position", realPosition);
                        ad.putExtraAnalyseInfo("img", ad.img);
                        AdRouter.openAd(ad, context);
                    }
                });
            }

            container.addView(itemView);
            return itemView;
        }

        public final void destroyItem(ViewGroup container, int i, Object o) {
            container.removeView((View) o);
        }

        public final int getItemPosition(Object object) {
            // notifyDataSetChanged sets refreshCount to the new page count. Each later lookup uses
            // up one unit and returns POSITION_NONE, so ViewPager drops that page and builds it
            // again from the new ads; once the count reaches zero the default answer applies. With
            // two or more ads the count starts at Integer.MAX_VALUE.
            if (this.refreshCount > 0) {
                --this.refreshCount;
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        public final void notifyDataSetChanged() {
            this.refreshCount = this.getCount();
            super.notifyDataSetChanged();
        }
    }
}
