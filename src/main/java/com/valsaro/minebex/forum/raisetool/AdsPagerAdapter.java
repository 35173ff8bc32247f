/*
 * Pages through a list of ads as full-size images, building a new image view each time the pager
 * asks for a page. The view itself is returned as the page key, so isViewFromObject compares
 * identity and destroyItem just removes that view from the container. A click reads the ad back
 * from the view's tag and logs an analytics event with the ad's title. It then passes the index to
 * the optional listener and opens the ad through handleAdClick, which subclasses can override.
 */
package com.valsaro.minebex.forum.raisetool;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 广告轮播图
 */

public class AdsPagerAdapter extends PagerAdapter {

    protected List<Ads> ads;
    protected androidx.collection.ArrayMap<String, Object> cache;
    protected Context context;

    private OnAdClickListener listener;


    public AdsPagerAdapter(Context context, List<Ads> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setCache(androidx.collection.ArrayMap<String, Object> cache) {
        this.cache = cache;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The position is reduced modulo the list size. With three ads, position 4 maps to index
        // 1.
        final Ads ad = ads.get(position % ads.size());
        CustomImageView view = new CustomImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to fill the whole page, whatever its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(view);
        view.setTag(ad);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Ads ad = (Ads) view.getTag();
                MobclickAgent.onEvent(context, "kAdsClick", ad.title);
                if (listener != null) {
                    listener.onItemClick(position % ads.size());
                }
                handleAdClick(ad);
            }
        });

        ImageLoader.with(context).load(ad.img).placeholderMiddle().into(view);
        return view;
    }

    protected void handleAdClick(Ads ad) {
        AdRouter.openAd(ad, context);
    }


    public interface OnAdClickListener {
        void onItemClick(int position);
    }


}
