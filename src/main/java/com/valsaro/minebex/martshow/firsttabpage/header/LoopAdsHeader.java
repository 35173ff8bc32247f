/*
 * Shows a rotating top banner made of a pager sized to a banner ratio, a circle indicator and an
 * optional mask image. bindAds refills the list the pager adapter was built with, resizes the
 * pager from the first ad and posts a Handler task that advances one page every 5 seconds. The
 * task reschedules itself until onRelease removes it. Pausing and resuming only toggle whether a
 * tick moves the page, and any page selection restarts the 5 second countdown. createView must run
 * first, since bindAds and hideAds use the views it sets up.
 */
package com.valsaro.minebex.martshow.firsttabpage.header;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.adapter.BannerPagerAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.firsttabpage.header.base.BaseHeader;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.views.AdViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 *@describe: 顶部轮播
 */

public class LoopAdsHeader extends BaseHeader{
    @ViewInject
    private AdViewPager viewPager;
    @ViewInject
    private ImageView maskImage;
    @ViewInject
    private BannerPagerAdapter adapter;
    @ViewInject
    private CirclePageIndicator indicator;
    /**
     * Handed to BannerPagerAdapter in createView; bindAds refills this same list in place instead
     * of assigning a new one.
     */
    private List<Ads> ads = new ArrayList<>();
    /**
     * Read only by autoScrollTask: while true the task keeps rescheduling itself but leaves the
     * current page alone.
     */
    private boolean paused = false;
    private Handler handler = new Handler();
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                int currentItem = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(currentItem);
            }
            try {
                // Removing pending copies before posting leaves at most one queued task after each
                // run, even if bindAds or onPageSelected posted extra copies earlier.
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public LoopAdsHeader(Context context, String tag, int screenWidth) {
        super(context, tag, screenWidth);
    }

    @Override
    protected void onRelease() {
        // Stops the self-rescheduling loop; without this the Handler would keep posting the task.
        handler.removeCallbacks(autoScrollTask);
    }

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.header_loop_ads,null);

        //-----轮播图部分
        this.viewPager = (AdViewPager) view.findViewById(R.id.user_guide_viewpager);
        //banner高度
        int mBannerHeight = screenWidth * 300 / 750;
        // This is the default height until an ad with dimensions arrives: 300/750 of the
        // constructor's screen width, e.g. 432 px for 1080 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mBannerHeight);
        this.viewPager.setLayoutParams(layoutParams);

        //indicate 指示点
        indicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
        maskImage = (ImageView)view.findViewById(R.id.iv_mask_banner);
        adapter=new BannerPagerAdapter(context,ads);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setRadius(DisplayUtils.dip2px(context, 3.5f));
        indicator.setFillColor(ContextCompat.getColor(context, R.color.bg_red));
        indicator.setPageColor(ContextCompat.getColor(context, R.color.group_buying_bg));
        indicator.setStrokeColor(ContextCompat.getColor(context, R.color.group_buying_bg));
        indicator.setStrokeWidth(0);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                //每次滑动轮播图，重置计时器
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5000);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The banner starts hidden until bindAds receives a non-empty list.
        hideAds();
        return view;
    }

    @Override
    protected void bindAds(List<Ads> list) {
        // A null or empty list only hides the views; the previous ads and any scheduled task are
        // left as they were.
        if (list == null || list.isEmpty()) {
            hideAds();
        } else {
            ads.clear();
            ads.addAll(list);
            this.indicator.setCircleCount(list.size());
            this.viewPager.setVisibility(View.VISIBLE);

            // The pager height follows the first ad's ratio at the current screen width. For
            // example, a 750x350 ad on a 1080 px screen gives 350*1080/750 = 504. Without both
            // dimensions the createView height stays.
            if (list.get(0).height != 0 && list.get(0).width != 0) {
                int mBannerHeight = list.get(0).height;
                int screenWidth = ScreenSizeUtil.getScreenWidth(context);
                 int height = mBannerHeight * screenWidth / list.get(0).width ;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
                this.viewPager.setLayoutParams(layoutParams);
            }

            // Both branches pin the indicator to bottom centre. The mask branch differs by showing
            // the mask image and giving the indicator no bottom padding.
            if(list.get(0).mShowMaskBanner){
                maskImage.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                indicator.setLayoutParams(layoutParams);
                indicator.setPadding(DisplayUtils.dip2px(context, 18), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 15), 0);
            }else{
                maskImage.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                indicator.setLayoutParams(layoutParams);
                indicator.setPadding(DisplayUtils.dip2px(context, 18), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 15), DisplayUtils.dip2px(context, 6));//给氛围进行6dp的底边距
            }
            //只有一张时隐藏
            if (list.size() == 1) {
                indicator.setVisibility(View.GONE);
            }else{
                indicator.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            // Posting here starts the rotation. Each bind posts another copy, and the first copy
            // to run clears the others.
            handler.postDelayed(autoScrollTask, 5000);
        }
    }

    @Override
    protected void hideAds() {
        viewPager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        maskImage.setVisibility(View.GONE);
    }

    @Override
    protected MineBexAdsManager.AdsType adsType() {
        return MineBexAdsManager.AdsType.MartShowCatAds;
    }

    public void resumeAutoScroll() {
        paused = false;
    }

    public void pauseAutoScroll(){
        paused = true;
    }

}
