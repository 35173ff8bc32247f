/*
 * Shows one banner image in the VIP home list, taken from the first entry of VipData.mAdBanners.
 * createView inflates the layout and keeps the image view and context. bind hands the list to
 * BaseVipCard.showList, which hides the card for a null or empty list and otherwise calls
 * bindData. bindData sizes the image to the ad's aspect ratio and wires the click to AdRouter.
 */
package com.valsaro.minebex.vip.home.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.vip.R;
import com.valsaro.minebex.vip.home.model.VipData;

import java.util.List;

public final class AdBannerCard extends BaseVipCard<Ads> {

    Context context;
    private ImageView adIcon;

    @Override
    public View createView(Context context, ViewGroup parent) {
        this.context = context;
        cardView = LayoutInflater.from(context).inflate(R.layout.vip_ad_layout, parent, false);
        adIcon = cardView.findViewById(R.id.iv_ad_icon);
        return cardView;
    }

    @Override
    public void bind(VipData data) {
        showList(data.mAdBanners);
    }

    @Override
    protected void bindData(@Nullable Ads obj, @Nullable List<Ads> objList) {
        // Only the first ad is used; showList only calls here with a non-empty list.
        final Ads ads = objList.get(0);
        int width = AppUtils3.getScreenWidth(context) - (AppUtils3.dpToPx(8.0F) << 1);
        // Height keeps the ad's aspect ratio against the screen width minus twice the 8 dp margin.
        // With a 1080 px screen, 24 px for 8 dp and a 750x300 ad, the width is 1032 and the height
        // is 1032*300/750 = 412, since it multiplies before the integer division.
        int height = width * ads.height / ads.width;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adIcon.getLayoutParams();
        layoutParams.height = height;
        adIcon.setLayoutParams(layoutParams);
        // Without an image URL, neither the image nor the click handler is set, yet showList has
        // already made the card visible at the computed height.
        if (!TextUtils.isEmpty(ads.img)) {
            ImageLoader.with(context).load(ads.img).into(adIcon);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AdRouter.openAd(ads, context);
                }
            });
        }

    }
}
