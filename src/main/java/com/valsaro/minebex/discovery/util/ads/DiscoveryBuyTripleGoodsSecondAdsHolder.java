/*
 * Shows a row of four ads for the discovery page's second goods line. initAdsView must run first:
 * it inflates the layout hidden and gathers each module's title image, content image and title
 * text into three parallel lists, indexed 0 to 3. refreshAdsView then fills those slots from the
 * loaded ads, or keeps the row hidden when fewer than four arrive. It also tags each module with
 * its ad so that one shared click listener can open whichever module is tapped.
 */
package com.valsaro.minebex.discovery.util.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryBuyTripleGoodsSecondAdsHolder extends DiscoveryBaseAdsHolder {

    /**
     * The three lists are parallel: index i in each belongs to the same module, added in module
     * order 1 to 4.
     */
    private List<ImageView> mIvTitles = new ArrayList<>();
    private List<ImageView> mIvContent = new ArrayList<>();
    private List<TextView> mTvTitles = new ArrayList<>();
    /**
     * Number of modules in the layout and the fewest ads that will show the row.
     */
    private static final int ADS_SIZE = 4;

    public DiscoveryBuyTripleGoodsSecondAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String subKey, String source) {
        mAdsId = adsId;
        mSubKey = subKey;
        mView = View.inflate(mContext, R.layout.discovery_layout_buytriple_goods_secondline_ads, null);
        // Starts hidden so nothing appears until refreshAdsView has a full set of ads.
        mView.setVisibility(View.GONE);
        mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        //first
        View first = mView.findViewById(R.id.goods_second_line_ads_module1);
        mIvTitles.add((ImageView) first.findViewById(R.id.iv_title));
        mIvContent.add((ImageView) first.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) first.findViewById(R.id.tv_title));
        //second
        View second = mView.findViewById(R.id.goods_second_line_ads_module2);
        mIvTitles.add((ImageView) second.findViewById(R.id.iv_title));
        mIvContent.add((ImageView) second.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) second.findViewById(R.id.tv_title));
        //third
        View third = mView.findViewById(R.id.goods_second_line_ads_module3);
        mIvTitles.add((ImageView) third.findViewById(R.id.iv_title));
        mIvContent.add((ImageView) third.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) third.findViewById(R.id.tv_title));
        //forth
        View forth = mView.findViewById(R.id.goods_second_line_ads_module4);
        mIvTitles.add((ImageView) forth.findViewById(R.id.iv_title));
        mIvContent.add((ImageView) forth.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) forth.findViewById(R.id.tv_title));
    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> adsList = event.ads;
        // With three ads the row is hidden rather than shown partly empty, and ads past the fourth
        // are ignored.
        if (adsList == null || adsList.size() < ADS_SIZE) {
            mView.setVisibility(View.GONE);
            return;
        }
        mView.setVisibility(View.VISIBLE);
        for (int i = 0; i < ADS_SIZE; i++) {
            Ads ads = adsList.get(i);
            mTvTitles.get(i).setText(ads.title);
            // At least two image URLs are needed: the first goes to the title image and the second
            // to the content image. With fewer, only the title text changes and the images keep
            // their earlier content.
            if (ads.mC2CImgs != null && ads.mC2CImgs.size() > 1) {
                loadImg(ads.mC2CImgs.get(0), mIvTitles.get(i));
                loadImg(ads.mC2CImgs.get(1), mIvContent.get(i));
            }
            // The title text's direct parent takes the tag and the click listener, so a tap
            // anywhere in that view opens this ad.
            View parent = (View) mTvTitles.get(i).getParent();
            parent.setTag(ads);
            parent.setOnClickListener(mAdsClickListener);
        }
    }

    private void loadImg(String url, ImageView iv) {
        // The suffix test is case-sensitive, so only URLs ending in lower-case .gif load as GIFs.
        // Every other URL takes the static path, and both paths apply the ad image options.
        if (url.endsWith(".gif")) {
            ImageLoader.with(mContext)
                    .asGif()
                    .load(url)
                    .applyAdImageOptions()
                    .into(iv);
        } else {
            ImageLoader.with(mContext)
                    .load(url)
                    .applyAdImageOptions()
                    .into(iv);
        }
    }

    private View.OnClickListener mAdsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.log("View onClick eventinject:" + v);
            // The ad is read from the tag set in refreshAdsView, which lets one listener serve
            // every module.
            Ads ads = (Ads) v.getTag();
            AdRouter.openAd(ads, mContext);
        }
    };
}
