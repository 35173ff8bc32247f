/*
 * Builds and fills a two-column ad row in which each column shows a title image, a content image
 * and a title text. initAdsView inflates the layout and appends each column's views to three
 * parallel lists, so index i in every list belongs to column i; refreshAdsView depends on that
 * call having run. With at least two ads, it fills column i from ad i. It loads images only when
 * the ad carries two or more image URLs. It tags each column's container with its ad, so the
 * shared click listener can open it through AdRouter.
 */
package com.valsaro.minebex.discovery.util.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页-买啥都对模块第三行(广告数据)
 */

public class DiscoveryBuyTripleModuleThirdAdsHolder extends DiscoveryBaseAdsHolder {

    /**
     * Both the minimum number of ads and the number of columns filled; extra ads are ignored.
     */
    private static final int ADS_SIZE = 2;
    /**
     * Parallel lists filled in column order by initAdsView: index 0 comes from module1, index 1
     * from module2.
     */
    private List<ImageView> mIvTitles = new ArrayList<>();
    private List<ImageView> mIvContent = new ArrayList<>();
    private List<TextView> mTvTitles = new ArrayList<>();

    private final View.OnClickListener mAdsClickListener = (view) -> AdRouter.openAd((Ads) view.getTag(),mContext);

    public DiscoveryBuyTripleModuleThirdAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String xuid, String angle) {
        mAdsId = adsId;
        mSubKey = xuid;
        mView = View.inflate(mContext, R.layout.discovery_layout_buytriple_module_thirdline_ads, null);
        mView.setVisibility(View.GONE);
        mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        View view1 = mView.findViewById(R.id.third_line_ads_module1);
        mIvTitles.add((ImageView) view1.findViewById(R.id.iv_title));
        mIvContent.add((ImageView) view1.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) view1.findViewById(R.id.tv_title));

        View view2 = mView.findViewById(R.id.third_line_ads_module2);
        mIvTitles.add((ImageView) view2.findViewById(R.id.iv_title));
        mIvContent.add((ImageView) view2.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) view2.findViewById(R.id.tv_title));
    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> ads = event.ads;
        if (ads == null || ads.size() < ADS_SIZE) {
            mView.setVisibility(View.GONE);
            return;
        }
        mView.setVisibility(View.VISIBLE);

        for (int i = 0; i < ADS_SIZE; i++) {
            Ads detailAd = ads.get(i);
            mTvTitles.get(i).setText(detailAd.title);
            // With fewer than two image URLs, both images keep whatever an earlier refresh loaded;
            // the title and click target are still updated.
            if (detailAd.mC2CImgs != null && detailAd.mC2CImgs.size() > 1){
                loadImg(detailAd.mC2CImgs.get(0),mIvTitles.get(i));
                loadImg(detailAd.mC2CImgs.get(1),mIvContent.get(i));
            }
            // The click target is the content image's parent container.
            View view1 = (View) mIvContent.get(i).getParent();
            view1.setTag(detailAd);
            view1.setOnClickListener(mAdsClickListener);
        }
    }

    /**
     * A URL ending in .gif (case-sensitive) gets loadType 3 set on the request before load(url);
     * other URLs use the default type. Both paths set scaleType 1 before into(). url must be
     * non-null.
     */
    private void loadImg(String url,ImageView imageView){
        if (url.endsWith(".gif")){
            ImageRequest request = ImageLoader.with(mContext);
            request.loadType = 3;
            ImageRequest request1 = request.load(url);
            request1.scaleType = 1;
            request1.into(imageView);
        }else {
            ImageRequest request = ImageLoader.with(mContext).load(url);
            request.scaleType = 1;
            request.into(imageView);
        }
    }
}
