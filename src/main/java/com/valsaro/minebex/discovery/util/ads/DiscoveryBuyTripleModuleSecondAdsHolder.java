/*
 * Builds and fills a discovery-page ad row with two tiles: a detail tile with an image, title and
 * subtitle, and a second tile with only text. initAdsView must run first, because it inflates the
 * layout and caches the child views that refreshAdsView writes into. refreshAdsView hides the
 * whole row unless at least two ads arrive. Otherwise it puts ads 0 and 1 in the two tiles. It
 * stores each ad as the tag of its tile's parent view, so one shared click listener can route it
 * through AdRouter.
 */
package com.valsaro.minebex.discovery.util.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

/**
 * 发现页-买啥都对模块第二行(广告数据)
 */

public class DiscoveryBuyTripleModuleSecondAdsHolder extends DiscoveryBaseAdsHolder {

    /**
     * Minimum ad count; ads after the first two are ignored.
     */
    private static final int ADS_SIZE = 2;

    private TextView mTvMoreTitle;
    private TextView mTvMoreDesc;
    private ImageView mIvDetail;
    private TextView mTvDetailTitle;
    private TextView mTvDetailDesc;

    /**
     * One listener serves both tiles by reading the Ads stored as the clicked view's tag.
     */
    private final View.OnClickListener mAdsClickListener = (view) -> AdRouter.openAd((Ads) view.getTag(),mContext);

    public DiscoveryBuyTripleModuleSecondAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String xuid, String angle) {
        mAdsId = adsId;
        mSubKey = xuid;
        mView = View.inflate(mContext, R.layout.discovery_layout_buytriple_module_secondline_ads, null);
        // Starts hidden, so an empty row takes no space until refreshAdsView gets enough ads.
        mView.setVisibility(View.GONE);
        mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mIvDetail = (ImageView) mView.findViewById(R.id.iv_detail);
        mTvDetailTitle = (TextView) mView.findViewById(R.id.tv_live_detail_title);
        mTvDetailDesc = (TextView) mView.findViewById(R.id.tv_live_detail_desc);

        mTvMoreTitle = (TextView) mView.findViewById(R.id.tv_live_more_title);
        mTvMoreDesc = (TextView) mView.findViewById(R.id.tv_live_more_desc);
    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> ads = event.ads;
        if (ads == null || ads.size() < ADS_SIZE){
            mView.setVisibility(View.GONE);
            return;
        }
        mView.setVisibility(View.VISIBLE);

        //详情模块,图片高度按宽度 273:110 缩放
        Ads detailAd = ads.get(0);
        // Posted so the width is read after layout, when getWidth() no longer returns 0. With
        // integer math, a width of 546 gives a height of 546*110/273 = 220.
        mIvDetail.post(()->{
            int bigWidth = mIvDetail.getWidth();
            int detailHeight = bigWidth * 110 / 273;
            RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(bigWidth, detailHeight);
            mIvDetail.setLayoutParams(detailParams);
        });
        ImageRequest request = ImageLoader.with(mContext).load(detailAd.img);
        request.scaleType = 1;
        request.into(mIvDetail);
        mTvDetailTitle.setText(detailAd.title);
        mTvDetailDesc.setText(detailAd.subTitle);
        // The click target is the image's parent container, not the image itself.
        View view1 = (View) mIvDetail.getParent();
        view1.setTag(detailAd);
        view1.setOnClickListener(mAdsClickListener);

        //查看全部模块
        Ads moreAd = ads.get(1);
        mTvMoreTitle.setText(moreAd.title);
        mTvMoreDesc.setText(moreAd.subTitle);
        // The text tile is clickable through the title's parent, tagged with the second ad.
        View view2 = (View) mTvMoreTitle.getParent();
        view2.setTag(moreAd);
        view2.setOnClickListener(mAdsClickListener);
    }
}
