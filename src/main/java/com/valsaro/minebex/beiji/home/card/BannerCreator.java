/*
 * Sizes and fills a full-width banner from the first Ads entry in the home model's banner list.
 * Each bind with a non-null list computes a height that keeps the ad's aspect ratio at screen
 * width, loads the image, then hands the entry to the hotspot view.
 */
package com.valsaro.minebex.beiji.home.card;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.HotspotImageView;

import java.util.List;

/**
 * banner
 *
 */
public final class BannerCreator extends HomeItemCreator<List<Ads>, BeiJiHomeModel> {

    private HotspotImageView bannerView;

    public BannerCreator(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    List<Ads> selectData(BeiJiHomeModel bean) {
        return bean.mBanner;
    }

    @Override
    int getLayoutId() {
        return R.layout.beiji_home_banner_holder;
    }

    @Override
    void initViews() {
        bannerView = findView(R.id.hot_spot_banner);
    }

    @Override
    void bindData() {
        Ads ads = data.get(0);

        // A zero dimension would divide by zero below, so the view keeps its previous size and
        // image.
        if (ads.height == 0 || ads.width == 0) {
            return;
        }

        int screenWidth = AppUtils3.getScreenWidth(context);
        // Integer math truncates: a 750x300 ad on a 1080-pixel screen gives 1080*300/750 = 432.
        int realHeight = screenWidth * ads.height / ads.width;

        // The cast requires the banner's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
        layoutParams.height = realHeight;
        layoutParams.width = screenWidth;

        bannerView.setLayoutParams(layoutParams);

        ImageLoader.with(context).load(ads.img).into(bannerView);
        bannerView.setData(ads);


    }
}
