/*
 * Shows a single screen-wide hot-spot image ad built from the first loaded ad. initAdsView creates
 * a HotspotImageView directly instead of inflating a layout. refreshAdsView hides that view when
 * no ads arrive. Otherwise it sizes the view by the ad's aspect ratio, loads the image and hands
 * the ad to the view for its hot areas. For two specific slot ids, every refresh also posts an
 * AdsVisibilityEvent with the new visibility on the default EventBus.
 */
package com.valsaro.minebex.discovery.util.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.HotspotImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DiscoveryHotSpotAdsHolder extends DiscoveryBaseAdsHolder{
    
    public DiscoveryHotSpotAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String xuid, String angle) {
        mAdsId = adsId;
        // The holder's view is the image itself, so the later cast to HotspotImageView relies on
        // this line.
        mView = new HotspotImageView(mContext);
        mView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> ads = event.ads;
        if (ads == null || ads.size() <= 0){
            mView.setVisibility(View.GONE);
            if (isValidHotSpotAds()) {
                EventBus.getDefault().post(new AdsVisibilityEvent(mAdsId, mView.getVisibility()));
            }
            return;
        }
        final Ads ad = ads.get(0);
        mView.setVisibility(View.VISIBLE);
        if (isValidHotSpotAds()) {
            EventBus.getDefault().post(new AdsVisibilityEvent(mAdsId, mView.getVisibility()));
        }
        // A zero width or height would divide by zero below. The view then stays visible but gets
        // no new size or image.
        if (ad.height == 0 || ad.width == 0) {
            return;
        }

        int width = AppUtils3.getScreenWidth(mContext);
        // Keeps the ad's aspect ratio at screen width: a 750x300 ad on a 1080px screen gets height
        // 300*1080/750 = 432.
        int height = ad.height * width / ad.width;
        HotspotImageView hotSpotImageView = (HotspotImageView) mView;
        hotSpotImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        hotSpotImageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        ImageRequest request = ImageLoader.with(mContext).load(ad.img);
        request.placeholderResId = R.drawable.img_loading_banner;
        request.into(hotSpotImageView);
        //设置热区热点信息
        hotSpotImageView.setData(ad);
    }

    /**
     * Only these two slot ids broadcast visibility changes.
     */
    private boolean isValidHotSpotAds() {
        return mAdsId == 478 || mAdsId == 579;
    }
}
