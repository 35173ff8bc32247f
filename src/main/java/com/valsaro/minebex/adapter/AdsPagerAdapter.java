/*
 * Shows each ad as a full-size, center-cropped image page, picking the ad by page position modulo
 * the ad count so pages repeat through the list. Each page stores its ad as the view tag. A click
 * reads the ad back from that tag, reports an analytics event when an event id is set, and then
 * passes the ad to onAdClicked, which hands it to AdsDispatcher.
 */
package com.valsaro.minebex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.CustomImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AdsPagerAdapter extends AdsBannerAdapter {


    /**
     * Stays null until setAnalyticsEventId is called; while it is null or empty, clicks send no
     * analytics event.
     */
    private String analyticsEventId;

    public AdsPagerAdapter(Context context, List<Ads> ads) {
        super(context, ads);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 ads, position 7 maps to ad 7 % 3 = 1. The list must not be empty, because a size
        // of zero makes the modulo throw.
        Ads ad = ads.get(position % ads.size());
        CustomImageView imageView = new CustomImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(imageView);
		imageView.setTag(ad);

        imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Ads entity = (Ads) v.getTag();
                // The ad title goes with the event as its label.
                if (!TextUtils.isEmpty(analyticsEventId)) {
                    MobclickAgent.onEvent(context, analyticsEventId, entity.title);
                }
                onAdClicked(entity);
			}
		});

		ImageLoader.with(context).defaultOptions().load(ad.img).into(imageView);

        return imageView;
    }

    @Override
    protected void onAdClicked(Ads ads) {
        AdsDispatcher.handleClick(ads, context);
    }

    public void setAnalyticsEventId(String analyticsEventId) {
        this.analyticsEventId = analyticsEventId;
    }
}
