/*
 * Shows the first loaded ad as one clickable image that opens the ad through AdRouter, and hides
 * itself when the list is null or empty. The container and the image both start hidden in
 * initAdsView, and are shown together only after an ad has been bound.
 */
package com.valsaro.minebex.pintuan.utils.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class PaySuccessAdsHolder extends AdsHolder {

    ImageView ivPaySuccessImg;

    public PaySuccessAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String entrance) {
        mAdsId = adsId;
        mSubKey = entrance;
        mView = View.inflate(mContext, R.layout.fight_pay_success_ads_layout, null);
        mView.setVisibility(View.GONE);
        ivPaySuccessImg = (ImageView) mView.findViewById(R.id.iv_pay_success_img);
        ivPaySuccessImg.setVisibility(View.GONE);
    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> list = event.ads;
        if (list == null || list.isEmpty()) {
            // Only the container is hidden here; the image keeps whatever state the last bind left
            // it in.
            mView.setVisibility(View.GONE);
            return;
        }
        final Ads ads = list.get(0);

        ImageLoader.with(mContext).load(ads.img).into(ivPaySuccessImg);
        // The click handler reads the ad back from this tag, so a later event that rebinds the
        // image also changes what a click opens.
        ivPaySuccessImg.setTag(ads);
        ivPaySuccessImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd((Ads) v.getTag(), mContext);
            }
        });
        ivPaySuccessImg.setVisibility(View.VISIBLE);
        mView.setVisibility(View.VISIBLE);
    }
}
