/*
 * Shows an ad image in a cell and opens the ad on tap. toModel accepts a
 * DiscoveryNewlyProductModel and unwraps it to its mAds, which is the Ads type that onBind casts
 * its model to.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.DiscoveryNewlyProductModel;
import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.SelectableRoundedImageView;

/**
 * 新发广告组件
 */
public class DiscoveryNewlyAdsCell extends HBCell {
    @BindView(R.id.iv_ads_img)
    SelectableRoundedImageView mIvAdsImg;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.discovery_layout_newly_ads, parent, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public final void onBind(Object model) {
        final Ads ads = (Ads) model;

        // 加载图片
        ImageLoader.with(context).load(ads.img).into(mIvAdsImg);
        // A tap on an ad whose target is null or empty does nothing; only a non-empty target is
        // passed on to AdRouter.openAd.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(ads.target)) {
                    AdRouter.openAd(ads, context);
                }
            }
        });
    }

    @Override
    public final Object toModel(Object object) {
        // Any other object goes to HBCell's own toModel.
        if (object instanceof DiscoveryNewlyProductModel) {
            return ((DiscoveryNewlyProductModel) object).mAds;
        } else {
            return super.toModel(object);
        }
    }
}
