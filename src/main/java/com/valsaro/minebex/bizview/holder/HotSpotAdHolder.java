/*
 * Renders a BizModel's hotspotAds as a vertical stack of images. Each image is as wide as the
 * screen, and its height is scaled from that ad's own width and height. Every bind empties the
 * container and builds fresh HotspotImageView children, so nothing carries over from a recycled
 * row. Each child receives its Ads through setData and passes spot taps to AdRouter.openAd.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.HotspotImageView;

import java.util.List;

/**
 * 热区广告："type_hotspot_ad" 的每张图按原始宽高比铺满屏宽，点击图中热区打开对应广告
 */
public class HotSpotAdHolder extends BaseBizHolder {

    private final Context context;
    private final LinearLayout container;
    /**
     * Screen width in px, read once when the holder is built and used as every image's width.
     */
    private final int screenWidth;

    private HotSpotAdHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        container = (LinearLayout) itemView.findViewById(R.id.biz_hotspot_container);
        screenWidth = AppUtils3.getScreenWidth(context);
    }

    public static HotSpotAdHolder create(Context context, ViewGroup parent) {
        return new HotSpotAdHolder(context, LayoutInflater.from(context).inflate(R.layout.biz_hotspot_holder, parent, false));
    }

    /**
     * 没有数据时不显示；每次绑定都重建图片，宽或高为 0 的图片跳过
     */
    @Override
    public void bindViewHolder(BizModel2 model, int position) {
        List<Ads> spots = model instanceof BizModel ? ((BizModel) model).hotspotAds : null;
        // Cleared before the empty check, so a row that is now hidden keeps no images from an
        // earlier bind.
        container.removeAllViews();
        if (spots == null || spots.isEmpty()) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        for (Ads spot : spots) {
            // Skipping a zero width also keeps the height formula below from dividing by zero.
            if (spot.width == 0 || spot.height == 0) {
                continue;
            }
            HotspotImageView spotView = new HotspotImageView(context);
            // FIT_XY stretches the image into the computed box, which already has the ad's aspect
            // ratio.
            spotView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Example: a 750x300 ad on a 1080 px screen gets 300 * 1080 / 750 = 432 px.
            // Multiplying before dividing keeps integer precision.
            spotView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, spot.height * screenWidth / spot.width));
            ImageLoader.with(context).load(spot.img).into(spotView);
            spotView.setData(spot);
            spotView.setSpotClickListener(new HotspotImageView.OnSpotClickListener() {
                @Override
                public void onSpotClick(Ads ads) {
                    AdRouter.openAd(ads, context);
                }
            });
            container.addView(spotView);
        }
    }
}
