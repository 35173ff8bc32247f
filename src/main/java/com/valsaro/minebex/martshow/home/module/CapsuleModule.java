/*
 * Shows one full-width capsule banner image from the first ad of the MsHomeGenuineSecurity list,
 * and hides the image when that list is empty or its first ad has no size. The constructor binds
 * whatever MineBexAdsManager holds at creation time, and lists delivered later through accept
 * rebind the same ImageView.
 */
package com.valsaro.minebex.martshow.home.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;

import java.util.List;

public final class CapsuleModule extends BaseModule {
    private ImageView capsuleImage;

    public CapsuleModule(Context context, ViewGroup parent, int resId) {
        super(context, parent, resId);

        capsuleImage = (ImageView) mRootView.findViewById(R.id.ms_home_capsule_iv);
        List<Ads> capsuleAds = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MsHomeGenuineSecurity);
        bindCapsule(capsuleAds);
    }

    @Override
    public void accept(Object ads) throws Exception {
        // Unchecked cast: the caller must pass a List<Ads> or null, and null hides the image.
        bindCapsule((List<Ads>) ads);
    }

    private void bindCapsule(List<Ads> ads) {
        if (!hasValidAd(ads)) {
            capsuleImage.setVisibility(View.GONE);
            return;
        } else {
            capsuleImage.setVisibility(View.VISIBLE);
        }


        Ads ad = ads.get(0);
        int screenWidth = AppUtils3.getScreenWidth(mContext);
        // Scales the ad's aspect ratio to the screen width with integer math; for example, a
        // 750×200 ad on a 1080-pixel screen gives 200*1080/750 = 288. hasValidAd has already ruled
        // out a zero width.
        int finalHeight = ad.height * screenWidth / ad.width;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, finalHeight);

        capsuleImage.setLayoutParams(params);
        // Only URLs ending exactly in lowercase .gif go through Glide; all others use the app
        // ImageLoader with displayMode 1.
        if (!TextUtils.isEmpty(ad.img) && ad.img.endsWith(".gif")) {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().priority(Priority.IMMEDIATE)
                    .placeholder(DefaultImageRes.loadingBannerRes).centerCrop();
            Glide.with(mContext).load(ad.img).apply(options).into(capsuleImage);
        } else {
            ImageRequest request = ImageLoader.with(mContext);
            request.placeholderRes = DefaultImageRes.loadingBannerRes;
            ImageRequest loadRequest = request.load(ad.img);
            loadRequest.displayMode = 1;
            loadRequest.into(capsuleImage);
        }
    }

    private static boolean hasValidAd(List<Ads> ads) {
        if (ads == null || ads.size() <= 0) {
            return false;
        }
        Ads ad = ads.get(0);
        // Zero sizes are rejected because bindCapsule divides by width.
        if (ad.height == 0 || ad.width == 0) {
            return false;
        }
        return true;
    }
}
