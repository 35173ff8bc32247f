/*
 * Builds and fills a three-slot ad block: one left module and two right modules. initAdsView
 * inflates the layout and caches each module's container and child views, so it must run before
 * refreshAdsView. refreshAdsView hides the block unless at least three ads arrive. Otherwise it
 * maps ads 0, 1 and 2 to the left module, right module 1 and right module 2, loading images from
 * each ad's mC2CImgs list. Each module container is tagged with its ad, so one shared listener can
 * open the tapped ad through AdRouter.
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

import java.util.List;

public class DiscoveryBuyTripleNewFirstAdsHolder extends DiscoveryBaseAdsHolder {

    /**
     * Minimum ads needed; ads past index 2 are ignored.
     */
    private static final int ADS_SIZE = 3;

    /**
     * Module containers double as click targets and hold their ad as the view tag.
     */
    View leftModule;
    private ImageView mLeftIvTitle, mLeftIvContent;
    private TextView mLeftTvTitle;


    /**
     * Both right modules use the same child ids, so each set of views is looked up inside its own
     * container.
     */
    View rightModule1, rightModule2;
    private ImageView mRightIvTitle1, mIvSmallAdsImg1, mIvBigAdsImg1, mRightIvTitle2, mIvSmallAdsImg2, mIvBigAdsImg2;
    private TextView mRightTvTitle1, mRightTvTitle2;

    private final View.OnClickListener mAdsClickListener = (view) -> AdRouter.openAd((Ads) view.getTag(), mContext);

    public DiscoveryBuyTripleNewFirstAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String xuid, String angle) {
        mAdsId = adsId;
        mSubKey = xuid;
        mView = View.inflate(mContext, R.layout.discovery_layout_buy_triple_new_ads, null);
        mView.setVisibility(View.GONE);
        mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        leftModule = mView.findViewById(R.id.new_ads_left_module);
        mLeftIvTitle = (ImageView) leftModule.findViewById(R.id.iv_title);
        mLeftIvContent = (ImageView) leftModule.findViewById(R.id.iv_content);
        mLeftTvTitle = (TextView) leftModule.findViewById(R.id.tv_title);

        rightModule1 = mView.findViewById(R.id.new_ads_right_module1);
        mRightIvTitle1 = (ImageView) rightModule1.findViewById(R.id.iv_title);
        mIvBigAdsImg1 = (ImageView) rightModule1.findViewById(R.id.iv_big_ads_img);
        mIvSmallAdsImg1 = (ImageView) rightModule1.findViewById(R.id.iv_small_ads_img);
        mRightTvTitle1 = (TextView) rightModule1.findViewById(R.id.tv_title);

        rightModule2 = mView.findViewById(R.id.new_ads_right_module2);
        mRightIvTitle2 = (ImageView) rightModule2.findViewById(R.id.iv_title);
        mIvBigAdsImg2 = (ImageView) rightModule2.findViewById(R.id.iv_big_ads_img);
        mIvSmallAdsImg2 = (ImageView) rightModule2.findViewById(R.id.iv_small_ads_img);
        mRightTvTitle2 = (TextView) rightModule2.findViewById(R.id.tv_title);
    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> ads = event.ads;
        // Fewer than three ads, or a null list, hides the block and leaves earlier content in
        // place.
        if (ads == null || ads.size() < ADS_SIZE) {
            mView.setVisibility(View.GONE);
            return;
        }
        mView.setVisibility(View.VISIBLE);

        //设置左边大模块广告位数据
        Ads leftAds = ads.get(0);
        // Precondition: mC2CImgs holds at least two URLs (index 0 is the title image, 1 is the
        // content image); a shorter or null list makes get throw.
        loadImg(leftAds.mC2CImgs.get(0), mLeftIvTitle);
        loadImg(leftAds.mC2CImgs.get(1), mLeftIvContent);
        mLeftTvTitle.setText(leftAds.title);
        leftModule.setTag(leftAds);
        leftModule.setOnClickListener(mAdsClickListener);

        //设置右上小广告位数据
        Ads rightAds1 = ads.get(1);
        // Right modules need three URLs. Index 1 feeds the small image and index 2 the big one,
        // which is the reverse of the order the views were looked up in.
        loadImg(rightAds1.mC2CImgs.get(0), mRightIvTitle1);
        loadImg(rightAds1.mC2CImgs.get(1), mIvSmallAdsImg1);
        loadImg(rightAds1.mC2CImgs.get(2), mIvBigAdsImg1);
        mRightTvTitle1.setText(rightAds1.title);
        rightModule1.setTag(rightAds1);
        rightModule1.setOnClickListener(mAdsClickListener);

        //设置右下小广告位数据
        Ads rightAds2 = ads.get(2);
        loadImg(rightAds2.mC2CImgs.get(0), mRightIvTitle2);
        loadImg(rightAds2.mC2CImgs.get(1), mIvSmallAdsImg2);
        loadImg(rightAds2.mC2CImgs.get(2), mIvBigAdsImg2);
        mRightTvTitle2.setText(rightAds2.title);
        rightModule2.setTag(rightAds2);
        rightModule2.setOnClickListener(mAdsClickListener);
    }

    /**
     * A URL ending in .gif gets loadType 3 before load(url); all others load with the default
     * type. Both paths set scaleType 1 before into(). url must be non-null.
     */
    private void loadImg(String url, ImageView imageView) {
        if (url.endsWith(".gif")) {
            ImageRequest request = ImageLoader.with(mContext);
            request.loadType = 3;
            ImageRequest request1 = request.load(url);
            request1.scaleType = 1;
            request1.into(imageView);
        } else {
            ImageRequest request = ImageLoader.with(mContext).load(url);
            request.scaleType = 1;
            request.into(imageView);
        }
    }
}
