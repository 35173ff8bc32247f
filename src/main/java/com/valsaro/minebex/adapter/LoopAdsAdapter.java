/*
 * Feeds a ViewPager with ad banners that appear to scroll endlessly. More than one ad reports
 * Integer.MAX_VALUE pages, and each page index is mapped onto the list by modulo. Each page is a
 * full-size image view tagged with its ad, whose click reports the real index to the optional
 * listener and then routes the ad. notifyDataSetChanged arms a counter so that the next
 * getItemPosition calls return POSITION_NONE, making the pager rebuild its pages even when the
 * list object is unchanged.
 */
package com.valsaro.minebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

/**
 * 循环滚动的广告Adapter
 */
public class LoopAdsAdapter extends PagerAdapter {

    protected List<Ads> ads;
    protected Context context;
    public OnAdClickListener clickListener;
    /**
     * Number of remaining getItemPosition calls that must report POSITION_NONE.
     */
    private int forceRefreshCount = 0;


    public interface OnAdClickListener {
        void onAdClick(int position);
    }

    public LoopAdsAdapter(Context context, List<Ads> list) {
        this.context = context;
        this.ads = list;
    }

    @Override
    public int getCount() {
        if (ads == null || ads.isEmpty()) {
            return 0;
        }
        // A single ad gets one page so it cannot be swiped in a loop. An empty or null list gives
        // no pages.
        return ads.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one forced refresh. Once the counter hits zero, the base class answer
        // applies again.
        if (forceRefreshCount > 0) {
            forceRefreshCount--;
            return PagerAdapter.POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    /**
     * 通知广告更新：无论数据是否变化，都重建整个viewPager的页面
     */
    @Override
    public void notifyDataSetChanged() {
        // Arming the counter with the page count before the base notify makes the pager's
        // following getItemPosition checks drop its existing pages.
        forceRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Ads ad = ads.get(position % ads.size());
        CustomImageView img = new CustomImageView(context);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(img);
        img.setTag(ad);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Ads ad = (Ads) v.getTag();
                if (clickListener != null) {
                    // The listener receives the real ad index, not the virtual page index. With 4
                    // ads, page 9 reports 1.
                    clickListener.onAdClick(position % ads.size());
                }
                handleAdClick(ad);
            }
        });
        ImageRequest imageReqeust = ImageLoader.with(context).load(ad.img);
        imageReqeust.placeholderResId = R.drawable.img_loading_banner;
        imageReqeust.into(img);
        return img;
    }

    /**
     * Subclasses override this to change click routing. The base version opens the ad through
     * AdRouter.
     */
    protected void handleAdClick(Ads ad) {
        AdRouter.openAd(ad, context);
    }

}
