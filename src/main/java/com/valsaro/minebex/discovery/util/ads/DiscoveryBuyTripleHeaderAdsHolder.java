/*
 * Shows five recommendation ads in fixed modules. initAdsView inflates the layout hidden and
 * appends each module's image and title views to two lists in module order. refreshAdsView
 * validates the first five ads of event.ads with checkAdsValid and hides the layout if they fail.
 * Otherwise it shows the layout, sets titles, loads images and tags each module container for the
 * shared click listener.
 */
package com.valsaro.minebex.discovery.util.ads;

import android.content.Context;
import android.text.TextUtils;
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
 * 购物节的5个推荐位
 */

public class DiscoveryBuyTripleHeaderAdsHolder extends DiscoveryBaseAdsHolder{

    private static final int ADS_SIZE = 5;
    private List<ImageView> mIvImgs;
    private List<TextView> mTvTitles;

    /**
     * Shared by all five modules, it opens the Ads stored in the clicked view's tag.
     */
    private View.OnClickListener mAdsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ad = (Ads) v.getTag();
            AdRouter.openAd(ad, mContext);
        }
    };

    public DiscoveryBuyTripleHeaderAdsHolder(Context context) {
        super(context);
        mIvImgs = new ArrayList<>();
        mTvTitles = new ArrayList<>();
    }

    @Override
    public void initAdsView(int id, String subKey, String catKey) {
        mAdsId = id;
        // mSubKey is what AdsHolderManager matches against an event's tag.
        mSubKey = subKey;
        mView = View.inflate(mContext, R.layout.discovery_layout_buytriple_header_ads, null);
        mView.setVisibility(View.GONE);
        // The params are typed for a LinearLayout parent and span its full width.
        mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View header1 = mView.findViewById(R.id.header_ads_module1);
        mIvImgs.add((ImageView) header1.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) header1.findViewById(R.id.tv_title));

        View header2 = mView.findViewById(R.id.header_ads_module2);
        mIvImgs.add((ImageView) header2.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) header2.findViewById(R.id.tv_title));

        View header3 = mView.findViewById(R.id.header_ads_module3);
        mIvImgs.add((ImageView) header3.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) header3.findViewById(R.id.tv_title));

        View header4 = mView.findViewById(R.id.header_ads_module4);
        mIvImgs.add((ImageView) header4.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) header4.findViewById(R.id.tv_title));

        View header5 = mView.findViewById(R.id.header_ads_module5);
        mIvImgs.add((ImageView) header5.findViewById(R.id.iv_content));
        mTvTitles.add((TextView) header5.findViewById(R.id.tv_title));
    }

    @Override
    public void refreshAdsView(AdsLoadedEvent event) {
        List<Ads> data = event.ads;
        //处理广告数据
        if (!checkAdsValid(data)) {
            mView.setVisibility(View.GONE);
            return;
        }

        // Only the next refresh changes visibility again, hiding or showing the whole block.
        mView.setVisibility(View.VISIBLE);

        // Only indexes 0 to 4 are read, so a sixth ad and any after it never appear.
        for (int i = 0; i < ADS_SIZE; i++) {
            Ads ads = data.get(i);
            mTvTitles.get(i).setText(ads.title);
            loadImg(ads.img, mIvImgs.get(i));

            //设置跳转
            View adsView = (View) mIvImgs.get(i).getParent();
            adsView.setTag(ads);
            adsView.setOnClickListener(mAdsClickListener);
        }

    }

    private boolean checkAdsValid(List<Ads> data) {
        // Example: four ads fail here. Seven ads pass if their first five have images, even when
        // the sixth has none.
        if (data == null || data.size() < ADS_SIZE) return false;

        //任一图片为空即视为无效
        for (int i = 0; i < ADS_SIZE; i++) {
            if (TextUtils.isEmpty(data.get(i).img)) return false;
        }
        return true;
    }

    private void loadImg(String img, ImageView imageView) {
        // The suffix check is case-sensitive. GIFs set imageType 3 before load, other images are
        // requested asBitmap, and both use placeholder type 1.
        if(img.endsWith(".gif")) {
            ImageRequest gifRequest = ImageLoader.with(mContext);
            gifRequest.imageType = 3;
            ImageRequest request = gifRequest.load(img);
            request.placeholderType = 1;
            request.into(imageView);
        } else {
            ImageRequest request = ImageLoader.with(mContext).load(img);
            request.placeholderType = 1;
            request.asBitmap().into(imageView);
        }
    }
}
