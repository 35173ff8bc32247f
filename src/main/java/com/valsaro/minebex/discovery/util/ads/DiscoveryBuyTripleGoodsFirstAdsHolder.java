/*
 * Shows one line of two ad modules, each with a title image, two content images and a text title.
 * initAdsView inflates the layout hidden and appends each module's views to four parallel lists,
 * index 0 for module1 and index 1 for module2. refreshAdsView takes the first two ads of event.ads
 * and reveals the layout and title strip. It then fills each module and tags the module's
 * container for the shared click listener.
 */
package com.valsaro.minebex.discovery.util.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物节通栏第一行广告的展位
 */

public class DiscoveryBuyTripleGoodsFirstAdsHolder extends DiscoveryBaseAdsHolder {

    private LinearLayout mLlAdsTitleContainer;
    private static final int ADS_SIZE = 2;

    private List<ImageView> mIvTitles;
    private List<ImageView> mIvContent1;
    private List<ImageView> mIvContent2;
    private List<TextView> mTvTitles;

    /**
     * One listener serves both modules and opens whatever Ads the clicked view carries as its tag.
     */
    private View.OnClickListener mAdsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ad = (Ads) v.getTag();
            AdRouter.openAd(ad, mContext);
        }
    };

    public DiscoveryBuyTripleGoodsFirstAdsHolder(Context context) {
        super(context);
        mIvTitles = new ArrayList<>();
        mIvContent1 = new ArrayList<>();
        mIvContent2 = new ArrayList<>();
        mTvTitles = new ArrayList<>();
    }

    @Override
    public void initAdsView(int id, String subKey, String catKey) {
        mAdsId = id;
        // mSubKey is what AdsHolderManager compares with an event's tag to route results here.
        mSubKey = subKey;
        mView = View.inflate(mContext, R.layout.discovery_layout_buytriple_goods_firstline_ads, null);
        mView.setVisibility(View.GONE);
        mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 第一个广告
        View ads1 = mView.findViewById(R.id.goods_first_line_ads_module1);
        // The lists are only appended to, so calling initAdsView twice leaves the old views at
        // indexes 0 and 1.
        mIvTitles.add((ImageView) ads1.findViewById(R.id.iv_title));
        mIvContent1.add((ImageView) ads1.findViewById(R.id.iv_content1));
        mIvContent2.add((ImageView) ads1.findViewById(R.id.iv_content2));
        mTvTitles.add((TextView) ads1.findViewById(R.id.tv_title));

        // 第二个广告
        View ads2 = mView.findViewById(R.id.goods_first_line_ads_module2);
        mIvTitles.add((ImageView) ads2.findViewById(R.id.iv_title));
        mIvContent1.add((ImageView) ads2.findViewById(R.id.iv_content1));
        mIvContent2.add((ImageView) ads2.findViewById(R.id.iv_content2));
        mTvTitles.add((TextView) ads2.findViewById(R.id.tv_title));

        mLlAdsTitleContainer = (LinearLayout) mView.findViewById(R.id.ll_ads_title_container);
        // Stays hidden until a refresh that has enough ads.
        mLlAdsTitleContainer.setVisibility(View.GONE);

    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> data = event.ads;
        //处理广告数据
        if (data == null || data.size() < ADS_SIZE) {
            // Fewer than two ads hides the whole line. Ads after the second are ignored.
            mView.setVisibility(View.GONE);
            return;
        }

        mView.setVisibility(View.VISIBLE);
        mLlAdsTitleContainer.setVisibility(View.VISIBLE);

        for (int i = 0; i < ADS_SIZE; i++) {
            Ads ads = data.get(i);
            mTvTitles.get(i).setText(ads.title);
            // Images load only when mC2CImgs has at least three entries. With two, the title text
            // updates but the images keep what they showed before.
            if (ads.mC2CImgs != null && ads.mC2CImgs.size() > 2) {
                loadImg(ads.mC2CImgs.get(0), mIvTitles.get(i));
                loadImg(ads.mC2CImgs.get(1), mIvContent1.get(i));
                loadImg(ads.mC2CImgs.get(2), mIvContent2.get(i));
            }
            // The click target is the parent view of tv_title.
            View adsView = (View) mTvTitles.get(i).getParent();
            adsView.setTag(ads);
            adsView.setOnClickListener(mAdsClickListener);
        }
    }

    private void loadImg(String img, ImageView imageView) {
        // The suffix check is case-sensitive, so ".GIF" takes the plain path. GIFs get imageType 3
        // set before load, and both paths use placeholder type 1.
        if(img.endsWith(".gif")) {
            ImageRequest gifRequest = ImageLoader.with(mContext);
            gifRequest.imageType = 3;
            ImageRequest request = gifRequest.load(img);
            request.placeholderType = 1;
            request.into(imageView);
        } else {
            ImageRequest request = ImageLoader.with(mContext).load(img);
            request.placeholderType = 1;
            request.into(imageView);
        }
    }
}
