/*
 * Shows the first loaded ad as a single full-width image in a HotspotImageView, and hides itself
 * when nothing is loaded. For the slot with id 384 it also posts a Point2 on the default EventBus,
 * carrying the id and the new visibility. It does this on both the empty and the filled path, so a
 * subscriber elsewhere learns when this slot appears or disappears.
 */
package com.valsaro.minebex.pintuan.utils.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.util.Point2;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.views.HotspotImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HotSpotAdsHolder extends AdsHolder {

    public HotSpotAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String entrance) {
        mAdsId = adsId;
        HotspotImageView imageView = new HotspotImageView(mContext);
        mView = imageView;
        mView.setBackgroundColor(0xffffffff);
    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> mAdsList = event.ads;
        if (mAdsList == null || mAdsList.size() <= 0) {
            mView.setVisibility(View.GONE);
            if (mAdsId == 384) {
                EventBus.getDefault().post(new Point2(mAdsId, mView.getVisibility()));
            }
            return;
        }
        Ads ads = mAdsList.get(0);
        mView.setVisibility(View.VISIBLE);
        if (mAdsId == 384) {
            EventBus.getDefault().post(new Point2(mAdsId, mView.getVisibility()));
        }

        // Without both dimensions no height can be derived, so the view stays visible but its
        // size, image and data are left unchanged.
        if (ads.height == 0 || ads.width == 0) {
            return;
        }

        int width = AppUtils3.getScreenWidth(mContext);
        // Keeps the ad's aspect ratio at full screen width; a 1080-pixel screen and a 750 by 300
        // ad give a height of 432.
        int height = (int) (width * ads.height / ads.width);
        HotspotImageView imageView = (HotspotImageView) mView;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        ImageRequest request = ImageLoader.with(mContext).load(ads.img);
        request.placeholder = DefaultImageRes.loadingBannerRes;
        request.into(imageView);
        imageView.setData(ads);
    }
}
