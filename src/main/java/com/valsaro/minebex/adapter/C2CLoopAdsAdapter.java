package com.valsaro.minebex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;

/**
 * Loop pager variant built with a null context and null ad list, so both protected fields must be
 * assigned before the pager asks for pages. Images use CENTER_CROP, and clicks go straight to
 * AdRouter without notifying clickListener. handleAdClick is final, so subclasses cannot change
 * that routing.
 */
public class C2CLoopAdsAdapter extends LoopAdsAdapter {

    protected C2CLoopAdsAdapter() {
        super(null, null);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The virtual page index wraps onto the real ad list: with 3 ads, page 7 shows ad 1.
        final Ads ad = ads.get(position % ads.size());
        CustomImageView img = new CustomImageView(context);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(img);
        img.setTag(ad);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ad = (Ads) v.getTag();
                handleAdClick(ad);
            }
        });

        // The placeholder is set before load so it shows while the banner image downloads.
        ImageRequest imageReqeust = ImageLoader.with(context);
        imageReqeust.placeholderResId = R.drawable.img_loading_banner;
        imageReqeust.load(ad.img).into(img);
        return img;
    }

    @Override
    protected final void handleAdClick(Ads ad) {
        AdRouter.openAd(ad, context);
    }
}
