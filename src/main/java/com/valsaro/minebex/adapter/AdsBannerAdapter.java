/*
 * Builds one full-size, center-cropped image page per banner position and wraps positions around
 * the ad list. Each page carries its ad as the view tag. A tap sends an optional analytics event
 * with the ad title, then hands the ad to onAdClicked, which opens it through AdRouter.
 * setEventName can be called at any time, since the click handler reads the field only when
 * tapped.
 */
package com.valsaro.minebex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 轮播广告条Adapter
 *
 */
public class AdsBannerAdapter extends BannerPagerAdapter
{
    /**
     * Analytics event id sent on each tap; while it is null or empty, no event is sent.
     */
    private String eventName;

    public AdsBannerAdapter(Context context, List<Ads> ads)
    {
        super(context, ads);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Positions wrap around the list: with 3 ads, position 7 maps to index 7 % 3 = 1.
        final Ads ad = ads.get(position % ads.size());
        CustomImageView iv = new CustomImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);

        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The page view must be attached to the pager container here, because the returned object
        // is the view itself.
        container.addView(iv);
        // The click handler reads the ad back from the tag rather than capturing it, so the tapped
        // view always reports its own ad.
        iv.setTag(ad);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ad = (Ads) v.getTag();
                if (!TextUtils.isEmpty(eventName)){
                    MobclickAgent.onEvent(context, eventName, ad.title);
                }
                onAdClicked(ad);
            }
        });

        // The image loads asynchronously, and the loading banner drawable is shown until it
        // arrives.
        ImageLoader.with(context).placeholder(R.drawable.img_loading_banner).load(ad.img).into(iv);

        return iv;
    }

	@Override
	protected void onAdClicked(Ads ad)
	{
		AdRouter.openAd(ad, context);
	}

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
