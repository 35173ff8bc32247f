/*
 * Shows only the first ad of a loaded list as a full-width image inside a vertical LinearLayout.
 * initAdsView creates the empty, hidden container. refreshAdsView replaces its child with an image
 * whose height keeps the ad's aspect ratio, or is 160/750 of the screen width when the ad has no
 * size. Clicking the image opens the ad.
 */
package com.valsaro.minebex.pintuan.utils.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.utils.PintuanUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

/**
 * desc: 拼团详情广告
 */

public class FightDetailBannerAdsHolder extends AdsHolder{
    public FightDetailBannerAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String subKey) {
        // subKey is not stored, so event matching uses whatever mSubKey already holds.
        mAdsId = adsId;
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        mView = linearLayout;
        mView.setVisibility(View.GONE);
    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> adsList = event.ads;
        // A null or empty list changes nothing, so an image shown earlier stays visible.
        if(adsList != null && adsList.size() > 0) {
            LinearLayout layout = (LinearLayout) mView;
            // Removing the old child first keeps repeated events from stacking images.
            layout.removeAllViews();
            mView.setVisibility(View.VISIBLE);
            //可能返回多条广告,但是最多只显示一条广告
            layout.addView(getView(adsList.get(0)));

        }
    }

    @NonNull
    private View getView(Ads ads) {
        View view = null;
        ImageView imageView = new ImageView(mContext);
        int layoutHeightPx;
        // Both sizes must be non-zero to avoid dividing by zero. A 750x200 ad on a 1080 px screen
        // gets 200*1080/750 = 288 px; the default gives 1080*160/750 = 230 px after integer
        // division.
        if(ads.height != 0 && ads.width != 0)
            layoutHeightPx = (ads.height * PintuanUtils.getScreenWidth3(mContext)) / ads.width;
        else
            //默认广告大小
            layoutHeightPx = PintuanUtils.getScreenWidth3(mContext) * 160/ 750;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, layoutHeightPx);
        // 8dp gap above the image.
        params.topMargin = AppUtils3.dpToPx(8.0f);
        imageView.setLayoutParams(params);
        //让图片拉伸填满容器
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.with(mContext)
                .applyDefaultOptions().load(ads.img)
                .into(imageView);
        // The ad is kept as the view tag, and the click listener reads it back from there.
        imageView.setTag(ads);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd((Ads) v.getTag(), mContext);
            }
        });
        view = imageView;
        return view;
    }
}
