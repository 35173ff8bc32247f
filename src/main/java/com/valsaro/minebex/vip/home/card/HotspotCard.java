/*
 * Renders VipData.mHotspotAds as stacked hotspot images whose sizes follow each ad's aspect ratio.
 * createView inflates the layout and records the screen width. bind passes the list through
 * showList, so bindData runs only for a non-empty list, and it rebuilds the container's children
 * from scratch each time.
 */
package com.valsaro.minebex.vip.home.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.HotspotImageView;
import com.valsaro.minebex.vip.R;
import com.valsaro.minebex.vip.home.model.VipData;

import java.util.List;

/**
 * Stacks one HotspotImageView per ad, each scaled to the screen width minus 16 dp.
 */
public final class HotspotCard extends BaseVipCard<Ads> {

    private Context context;
    /**
     * Screen width is read once in createView, and bindData reuses that value for every later
     * bind.
     */
    private int containerWidth;
    private LinearLayout hotspotContainer;

    @Override
    public View createView(Context context, ViewGroup parent) {
        this.context = context;
        cardView = LayoutInflater.from(context).inflate(R.layout.vip_home_hotspot, parent, false);
        containerWidth = AppUtils3.getScreenWidth(this.context);
        hotspotContainer = cardView.findViewById(R.id.vip_home_llhotspot);
        return cardView;
    }

    @Override
    public void bind(VipData data) {
        showList(data.mHotspotAds);
    }

    @Override
    protected void bindData(@Nullable Ads obj, @Nullable List<Ads> objList) {
        hotspotContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated binds from adding duplicate images.
        hotspotContainer.removeAllViews();
        ViewGroup container = hotspotContainer;
        Context context = this.context;
        for (int j = 0; j < objList.size(); j++) {
            Ads hotSpotData = objList.get(j);
            int imgHeight = 0;
            // An ad with a zero width or height gets no view at all, which also keeps the division
            // below from using zero.
            if (hotSpotData.height != 0 && hotSpotData.width != 0) {
                int imgWidth = containerWidth - AppUtils3.dpToPx(this.context, 16.0F);
                // Example: with a 1080 px width and 48 px for 16 dp, imgWidth is 1032. A 750x1334
                // ad then gives 1334*1032/750 = 1835 px tall after integer division.
                imgHeight = hotSpotData.height * imgWidth / hotSpotData.width;
                HotspotImageView spotImgView = new HotspotImageView(context);
                // FIT_XY stretches the bitmap to exactly these bounds, so the computed layout size
                // decides the shown aspect.
                spotImgView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth,
                        imgHeight);
                spotImgView.setLayoutParams(lp);
                ImageLoader.with(context).load(hotSpotData.img).into(spotImgView);
                spotImgView.setData(hotSpotData);
                spotImgView.setSpotClickListener(new HotspotImageView.OnSpotClickListener() {
                });
                container.addView(spotImgView);
            }
        }
    }
}
