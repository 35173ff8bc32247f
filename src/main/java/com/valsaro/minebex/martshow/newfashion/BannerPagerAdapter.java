/*
 * Backs an endlessly scrolling ViewPager of ad banners. For a non-empty list getCount reports
 * Integer.MAX_VALUE, and instantiateItem maps each pager position back onto the list by modulo,
 * building one ImageView per page from the ad's img. Each page view is itself the pager's key
 * object, so isViewFromObject compares identity and destroyItem just removes the view. A tap
 * records an analytics event and passes the ad to openAd, which subclasses can override.
 */
package com.valsaro.minebex.martshow.newfashion;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    protected Context context;
    protected List<Ads> ads;

    public BannerPagerAdapter(Context context, List<Ads> ads) {
        this.context = context;
        this.ads = ads;
    }

    // endless carousel: positions are mapped onto the ads by modulo
    @Override
    public int getCount() {
        // Returning 0 for a null or empty list means instantiateItem never runs its modulo by
        // zero.
        if (ads == null || ads.isEmpty()) {
            return 0;
        }
        return Integer.MAX_VALUE;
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

    /**
     * Counts how many upcoming getItemPosition calls should answer POSITION_NONE.
     * notifyDataSetChanged loads it with getCount(), which is Integer.MAX_VALUE for any non-empty
     * list, so in practice every later call answers POSITION_NONE.
     */
    private int forceRefreshCount = 0;

    // after a data change, pages report POSITION_NONE so the pager recreates them
    @Override
    public int getItemPosition(Object object) {
        if (forceRefreshCount > 0) {
            forceRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        forceRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 ads, position 7 gives 7 % 3 = 1, which is the second ad.
        final Ads ad = ads.get(position % ads.size());
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(image);
        image.setTag(ad);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is read back from the view's tag when the click happens, not captured
                // from this bind.
                Ads ad = (Ads) v.getTag();
                AnalyticsUtils.onEventWithLabel("kNewArrivalAdsClick", "轮播");
                openAd(ad);
            }
        });
        ImageLoader.with(context).load(ad.img).into(image);
        return image;
    }

    protected void openAd(Ads ad) {
        AdRouter.openAd(ad, context);
    }
}
