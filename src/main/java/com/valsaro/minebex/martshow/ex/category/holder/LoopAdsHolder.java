/*
 * Shows a carousel of ads from an MsLoopAdsModel that advances every five seconds while the model
 * allows looping. bindData installs a fresh LoopAdsAdapter2, configures the circle indicator,
 * copies the ads in and restores the last remembered page. A WeakHandler delivers message 1001 to
 * handleMessage, which steps the pager forward and re-arms itself through scheduleNext.
 * onPageSelected also re-arms the timer and reports ad_show for the newly shown ad. For two or
 * more ads the adapter reports a huge page count and maps each page to an ad by modulo, so paging
 * forward wraps round.
 */
package com.valsaro.minebex.martshow.ex.category.holder;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.PageInfoUtils;
import com.valsaro.minebex.martshow.ex.category.model.MsItemModelWrapper;
import com.valsaro.minebex.martshow.ex.category.model.MsLoopAdsModel;
import com.valsaro.minebex.rtlog.EventTracker;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.utils.WeakHandler;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoopAdsHolder extends BaseBizHolder implements WeakHandler.MessageListener {

    @BindView(R.id.ms_home_navigation_ad_viewpager)
    AdViewPager mAdsViewPager;
    @BindView(R.id.ms_home_ind_banner_indicator)
    CirclePageIndicator mIndicator;
    /**
     * 1001 is the only message this class sends or handles.
     */
    public WeakHandler handler = new WeakHandler(this);
    private Context context;
    /**
     * Read by handleMessage and the page listener to decide whether auto-advance and page tracking
     * happen.
     */
    public MsLoopAdsModel loopAdsModel;
    /**
     * A raw pager position, not an ad index. It survives rebinds of this holder, so the carousel
     * resumes where it was.
     */
    private int currentPosition;

    public static LoopAdsHolder create(Context context, ViewGroup parent) {
        return new LoopAdsHolder(LayoutInflater.from(context).inflate(R.layout.ms_home_category_item_loopads, parent, false), context);
    }

    private LoopAdsHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    @Override
    public final void bindData(BizModel2 bizModel2, int pos) {
        if (!(bizModel2 instanceof MsItemModelWrapper)) {
            return;
        }

        loopAdsModel = ((MsItemModelWrapper) bizModel2).mLoopAdsModel;

        // A new adapter per bind, so pages from a previous model are not reused.
        LoopAdsAdapter2 adapter = new LoopAdsAdapter2(context);
        mAdsViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mAdsViewPager);
        mIndicator.setRadius(AppUtils3.dpToPx(context, 3.5f));
        mIndicator.setFillColor(ContextCompat.getColor(context, R.color.bg_red));
        mIndicator.setPageColor(ContextCompat.getColor(context, R.color.alpha_white));
        mIndicator.setStrokeColor(ContextCompat.getColor(context, R.color.alpha_white));
        mIndicator.setStrokeWidth(0);
        mIndicator.setSnap(false);
        // Registered on the indicator after setViewPager, which attached it to the pager.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Re-armed first and whether or not looping is on, so any selection, including
                    // a manual swipe, restarts the five-second wait.
                    scheduleNext();
                    if (loopAdsModel != null && loopAdsModel.isBeginLoop()) {
                        // Maps the raw page to an ad. With 3 ads, page 7 gives index 7 % 3 = 1.
                        int index = position % adapter.adsList.size();
                        Ads ads = adapter.adsList.get(index);
                        if (ads != null) {
                            // Each selection is reported twice: once through the rtlog
                            // EventTracker with the item track data, and once through trackAdShow
                            // with the full parameter set.
                            EventTracker.EventTrackerHolder.getInstance().track("ad_show", ads.item_track_data);
                            trackAdShow(ads, index);
                        }
                        // Stored only when looping is on. With looping off, a rebind returns to
                        // the last page recorded while it was on.
                        currentPosition = position;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        List<Ads> items = loopAdsModel.mAds;
        // A single ad needs no indicator; the adapter also reports one page then, so nothing
        // scrolls.
        if (items.size() == 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
        // The indicator gets the real ad count, not the adapter's count, so it draws one circle
        // per ad.
        mIndicator.setCircleCount(items.size());
        adapter.adsList.clear();
        adapter.adsList.addAll(items);
        adapter.notifyDataSetChanged();
        // With 3 ads and currentPosition 7, position is 1. The pager is set to the raw value 7 so
        // it lands on the same page it left, and ad 1 is reported.
        int position = currentPosition % items.size();
        if (position >= items.size()) {
            mAdsViewPager.setCurrentItem(0);
            trackAdShow(items.get(0), 0);
        } else {
            mAdsViewPager.setCurrentItem(currentPosition);
            trackAdShow(items.get(position), position);
        }
    }

    /**
     * Removing any pending 1001 first keeps at most one tick queued, however often this is called.
     */
    public void scheduleNext() {
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, 5 * 1000);
    }

    /**
     * Builds the ad_show payload from page info and the ad's fields, with position being the ad
     * index rather than the raw pager position.
     */
    private static void trackAdShow(Ads ads, int position) {
        HashMap<String, Object> params = new HashMap<>();
        PageInfoUtils.putPageInfo(params);
        params.put("e_name", ads.e_name);
        params.put("title", ads.title);
        params.put("rid", ads.rid);
        params.put("sid", ads.sid);
        params.put("position", position);
        params.put("img", ads.img);
        params.put("target", ads.target);
        params.put("page_track_data", ads.page_track_data);
        params.put("item_track_data", ads.item_track_data);
        AnalyseManager.getAnalyser().trackEvent("ad_show", params);
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        if (what == 1001) {
            if (loopAdsModel != null && loopAdsModel.isBeginLoop()) {
                int position = mAdsViewPager.getCurrentItem();
                position += 1;
                // Moves to the next raw page. Since the adapter count is Integer.MAX_VALUE for
                // multiple ads, this keeps going forward, and the modulo mapping wraps it back to
                // ad 0 after the last ad.
                mAdsViewPager.setCurrentItem(position);
            }
            scheduleNext();
        }
    }

    /**
     * The pager adapter. adsList is filled by bindData, and every page index is reduced modulo its
     * size.
     */
    static final class LoopAdsAdapter2 extends PagerAdapter {
        List<Ads> adsList;
        private Context context;
        private int lastCount = 0;

        public LoopAdsAdapter2(Context context) {
            this.context = context;
            adsList = new ArrayList<>();
        }

        /**
         * Returns 0 for no ads, 1 for a single ad, and Integer.MAX_VALUE otherwise.
         */
        @Override
        public int getCount() {
            if (adsList == null || adsList.isEmpty()) {
                return 0;
            } else {
                if (adsList.size() == 1) {
                    return 1;
                }
                // practically endless count so the pager can loop
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return (view == o);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        /**
         * After notifyDataSetChanged, lastCount counts down the POSITION_NONE answers. Each answer
         * makes the pager drop that page and build it again through instantiateItem, so existing
         * pages pick up the new list.
         */
        @Override
        public int getItemPosition(Object object) {
            // after a data change, make the pager rebuild its pages
            if (lastCount > 0) {
                lastCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void notifyDataSetChanged() {
            // Must be set before super.notifyDataSetChanged, because the position checks triggered
            // by that call read lastCount.
            lastCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View viewContainer = LayoutInflater.from(context).inflate(R.layout.ms_home_loop_item, container, false);

            // ivFake gets an image only for gif ads; it is loaded with the background image and
            // placeholder.
            final ImageView ivFake = (ImageView) viewContainer.findViewById(R.id.ms_home_loop_item_iv_fake);

            final ImageView ivFront = (ImageView) viewContainer.findViewById(R.id.ms_home_loop_item_iv);

            // index is final so the click listeners report the ad index, not the raw page number.
            final int index = position % adsList.size();
            final Ads ads = adsList.get(index);
            // A gif ad shows mBgImg underneath and loads the gif itself on top with Glide only if
            // it differs from the background. When the two URLs are equal, only the background
            // view is loaded and clickable.
            if (!TextUtils.isEmpty(ads.img) && ads.img.endsWith(".gif")) {
                ImageRequest fakeRequest = ImageLoader.with(context).load(ads.mBgImg);
                fakeRequest.placeholderRes = DefaultImageRes.loadingBannerRes;
                fakeRequest.into(ivFake);
                ivFake.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Extras are attached at click time, just before AdRouter opens the ad, so
                        // the router sees this page's track data, index and image.
                        ads.putExtraAnalyseInfo("page_track_data", ads.page_track_data);
                        ads.putExtraAnalyseInfo("position", index);
                        ads.putExtraAnalyseInfo("img", ads.img);
                        AdRouter.openAd(ads, context);
                    }
                });
                if (!TextUtils.equals(ads.mBgImg, ads.img)) {
                    RequestOptions requestOptions = new RequestOptions().priority(Priority.IMMEDIATE).centerCrop();
                    Glide.with(context).load(ads.img).apply(requestOptions).into(ivFront);
                    ivFront.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ads.putExtraAnalyseInfo("page_track_data", ads.page_track_data);
                            ads.putExtraAnalyseInfo("position", index);
                            ads.putExtraAnalyseInfo("img", ads.img);
                            AdRouter.openAd(ads, context);
                        }
                    });
                }
            } else {
                // Non-gif ads use a single image in ivFront with the banner loading placeholder.
                ImageRequest frontRequest = ImageLoader.with(context).load(ads.img);
                frontRequest.placeholderRes = DefaultImageRes.loadingBannerRes;
                frontRequest.into(ivFront);
                ivFront.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ads.putExtraAnalyseInfo("page_track_data", ads.page_track_data);
                        ads.putExtraAnalyseInfo("position", index);
                        ads.putExtraAnalyseInfo("img", ads.img);
                        AdRouter.openAd(ads, context);
                    }
                });
            }
            // The returned key is the page view itself, which is what isViewFromObject compares
            // against and what destroyItem removes.
            container.addView(viewContainer);
            return viewContainer;
        }

    }
}
