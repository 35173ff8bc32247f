/*
 * Supplies ad banner pages to a ViewPager. Each page is an image view that loads its ad's picture
 * and, when tapped, logs an analytics event, notifies an optional listener and opens the ad. With
 * two or more ads the pager reports a huge page count and maps each position back onto the list by
 * modulo, so swiping appears endless. A refresh counter makes existing pages rebuild after the
 * data changes.
 */
package com.valsaro.minebex.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    protected Context context;
    protected List<Ads> ads;
    /**
     * Number of upcoming getItemPosition calls that should answer POSITION_NONE. It is set in
     * notifyDataSetChanged and counted down in getItemPosition.
     */
    private int pendingRefreshCount = 0;
    
    public BannerPagerAdapter(Context context, List<Ads> ads) {
        this.context = context;
        this.ads = ads;
    }
    
    public interface BannerClickListener {
        public void onPageSelected(int position);
    }

    public void setPageListener(BannerClickListener listener) {
        this.pageListener = listener;
    }

    @Override
    public int getCount() {
        // A single ad gives one page, so it cannot be swiped into itself. More ads give
        // Integer.MAX_VALUE pages, and instantiateItem wraps positions with modulo.
        int count;
        if (ads != null && !ads.isEmpty()) {
            count = ads.size() == 1 ? 1 : Integer.MAX_VALUE;
        } else {
            count = 0;
        }
        return count;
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
        // While the counter is positive, each page asked about is reported as gone, which makes
        // the ViewPager destroy and re-instantiate it with the current ads.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
    
    @Override
    public void notifyDataSetChanged() {
        // The counter is set to the current page count before the base class asks about each page.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // With 3 ads, position 7 maps to 7 % 3 = 1, the second ad.
        final Ads ad = ads.get(position % ads.size());
        CustomImageView iv = new CustomImageView(context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(iv);
        iv.setTag(ad);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is read back from the tag set above, so the click always matches the
                // image's own ad.
                Ads ad = (Ads) v.getTag();
                MobclickAgent.onEvent(context, "kAdsClick", ad.title);
                if(pageListener != null){
                    // The listener gets the wrapped list index, not the raw pager position.
                    pageListener.onPageSelected(position % ads.size());
                }
                onAdClicked(ad);
            }
        });
        ImageLoader.with(context).load(ad.img).placeholder(R.drawable.img_loading_banner).into(iv);
        return iv;
    }

    /**
     * 广告点击后处理，如果有特殊需要子类可以复写
     */
    protected void onAdClicked(Ads ad) {
        AdRouter.openAd(ad, context);
    }

    private BannerClickListener pageListener;

}
