/*
 * Shows the newest-ads block: one featured Xinde module followed by six smaller modules.
 * initAdsView inflates the hidden layout, caches the Xinde views and builds three parallel lists
 * for modules 1 to 6. refreshAdsView needs seven ads. The first goes to loadBeimaXindeAds, and a
 * false result from it hides the whole block; the next six go to loadBetterAds. Each filled module
 * is tagged with its ad and shares one click listener that opens the ad through AdRouter.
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
import com.valsaro.minebex.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 上新广告
 */
public class DiscoveryBuyTripleNewestAdsHolder extends DiscoveryBaseAdsHolder {
    /**
     * Parallel lists indexed 0 to 5, one entry per small module from new_ads_module1 to
     * new_ads_module6.
     */
    private List<ImageView> mIvTitles = new ArrayList<>();
    private List<ImageView> mIvContent = new ArrayList<>();
    private List<TextView> mTvTitles = new ArrayList<>();
    /**
     * Seven is one Xinde ad plus six module ads, and it is the fewest ads the block accepts.
     */
    private static final int ADS_SIZE = 7;
    /**
     * Holds the featured Xinde views and is itself tagged and made clickable once its ad is valid.
     */
    private View mXindeMoudle;
    private ImageView ivXindeTitle;
    private ImageView ivBigAdsImg;
    private TextView tvXindeTitle;
    private TextView tvXindeDesc;
    /**
     * Three avatar slots filled from image URLs 1 to 3 of the Xinde ad.
     */
    private CircleImageView ivAvatar1;
    private CircleImageView ivAvatar2;
    private CircleImageView ivAvatar3;

    public DiscoveryBuyTripleNewestAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String subKey, String source) {
        mAdsId = adsId;
        mSubKey = subKey;
        mView = View.inflate(mContext, R.layout.discovery_layout_buytriple_new_ads, null);
        // Kept hidden until refreshAdsView has checked both the ad count and the Xinde ad.
        mView.setVisibility(View.GONE);
        mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The Xinde views are looked up inside mXindeMoudle, so its iv_title and tv_title are
        // separate from the ones in the small modules.
        mXindeMoudle = mView.findViewById(R.id.new_ads_beima_xinde);
        ivXindeTitle = (ImageView) mXindeMoudle.findViewById(R.id.iv_title);
        ivBigAdsImg = (ImageView) mXindeMoudle.findViewById(R.id.iv_big_ads_img);
        tvXindeTitle = (TextView) mXindeMoudle.findViewById(R.id.tv_title);
        tvXindeDesc = (TextView) mXindeMoudle.findViewById(R.id.tv_desc);
        ivAvatar1 = (CircleImageView) mXindeMoudle.findViewById(R.id.iv_avatar_1);
        ivAvatar2 = (CircleImageView) mXindeMoudle.findViewById(R.id.iv_avatar_2);
        ivAvatar3 = (CircleImageView) mXindeMoudle.findViewById(R.id.iv_avatar_3);

        //first
        View first = mView.findViewById(R.id.new_ads_module1);
        // Appending in module order makes list index i match module i+1.
        mIvTitles.add((ImageView) first.findViewById(R.id.iv_title));
        mIvContent.add((ImageView) first.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) first.findViewById(R.id.tv_title));
        //second
        View second = mView.findViewById(R.id.new_ads_module2);
        mIvTitles.add((ImageView) second.findViewById(R.id.iv_title));
        mIvContent.add((ImageView) second.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) second.findViewById(R.id.tv_title));
        //third
        View third = mView.findViewById(R.id.new_ads_module3);
        mIvTitles.add((ImageView) third.findViewById(R.id.iv_title));
        mIvContent.add((ImageView) third.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) third.findViewById(R.id.tv_title));
        //forth
        View forth = mView.findViewById(R.id.new_ads_module4);
        mIvTitles.add((ImageView) forth.findViewById(R.id.iv_title));
        mIvContent.add((ImageView) forth.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) forth.findViewById(R.id.tv_title));

        //fifth
        View fifth = mView.findViewById(R.id.new_ads_module5);
        mIvTitles.add((ImageView) fifth.findViewById(R.id.iv_title));
        mIvContent.add((ImageView) fifth.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) fifth.findViewById(R.id.tv_title));
        //sixth
        View sixth = mView.findViewById(R.id.new_ads_module6);
        mIvTitles.add((ImageView) sixth.findViewById(R.id.iv_title));
        mIvContent.add((ImageView) sixth.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) sixth.findViewById(R.id.tv_title));
    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> adsList = event.ads;
        // For example, six ads hide the block even when the Xinde ad is valid.
        if (adsList == null || adsList.size() < ADS_SIZE) {
            mView.setVisibility(View.GONE);
            return;
        }

        // 第一个是心得广告
        if (!loadBeimaXindeAds(adsList.get(0))) {
            //心得广告数据不对，整个模块都不展示
            mView.setVisibility(View.GONE);
            // An invalid first ad hides the block even when the other six are usable.
            return;
        }
        // Visible only after the Xinde ad has filled its views. The six remaining ads are then
        // taken as subList(1, 7), so ad k goes to module k.
        mView.setVisibility(View.VISIBLE);

        //其余广告位，取后6个广告
        loadBetterAds(adsList.subList(1, ADS_SIZE));
    }

    /**
     * The ad must have at least five image URLs: index 0 is the title image, 1 to 3 the avatars
     * and 4 the big image. A null ad, a null list or fewer URLs returns false before any view is
     * touched. The title and desc text come straight from the ad.
     */
    private boolean loadBeimaXindeAds(Ads ads) {
        if (ads == null || ads.mC2CImgs == null || ads.mC2CImgs.isEmpty() || ads.mC2CImgs.size() < 5) {
            return false;
        }
        tvXindeTitle.setText(ads.title);
        tvXindeDesc.setText(ads.desc);
        loadImg(ads.mC2CImgs.get(0), ivXindeTitle);
        loadImg(ads.mC2CImgs.get(4), ivBigAdsImg);

        // Avatars use the avatar options with a default placeholder instead of the ad image
        // options, and they bypass the GIF check in loadImg.
        ImageLoader.with(mContext)
                .load(ads.mC2CImgs.get(1))
                .applyAvatarOptions()
                .placeholder(R.drawable.avatar_default_boy)
                .into(ivAvatar1);
        ImageLoader.with(mContext)
                .load(ads.mC2CImgs.get(2))
                .applyAvatarOptions()
                .placeholder(R.drawable.avatar_default_boy)
                .into(ivAvatar2);
        ImageLoader.with(mContext)
                .load(ads.mC2CImgs.get(3))
                .applyAvatarOptions()
                .placeholder(R.drawable.avatar_default_boy)
                .into(ivAvatar3);
        // The click target is the whole Xinde container, not a single child view.
        mXindeMoudle.setTag(ads);
        mXindeMoudle.setOnClickListener(mAdsClickListener);
        return true;
    }

    /**
     * Receives the six-ad sublist from refreshAdsView, so local index i is ad i+1 of the original
     * list. The loop count of 6 matches both the sublist size and the number of small modules.
     */
    private void loadBetterAds(List<Ads> adsList) {
        for (int i = 0; i < 6; i++) {
            Ads ads = adsList.get(i);
            mTvTitles.get(i).setText(ads.title);
            // Images need two or more URLs; otherwise only the title text is updated.
            if (ads.mC2CImgs != null && ads.mC2CImgs.size() > 1) {
                loadImg(ads.mC2CImgs.get(0), mIvTitles.get(i));
                loadImg(ads.mC2CImgs.get(1), mIvContent.get(i));
            }
            // The title text's parent carries the tag and the listener, so tapping that view opens
            // this ad.
            View parent = (View) mTvTitles.get(i).getParent();
            parent.setTag(ads);
            parent.setOnClickListener(mAdsClickListener);
        }
    }

    private void loadImg(String url, ImageView iv) {
        // Only a lower-case .gif ending selects GIF loading; every other URL loads as a static
        // image with the same ad options.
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
            // Reads the ad from the tag set on the Xinde container or a module's parent view, so
            // one listener covers all seven targets.
            Ads ads = (Ads) v.getTag();
            AdRouter.openAd(ads, mContext);
        }
    };
}
