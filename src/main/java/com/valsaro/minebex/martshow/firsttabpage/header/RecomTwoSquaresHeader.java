/*
 * Shows a strip of two image ads whose height is a fixed share of the screen width, filled from
 * the first two entries of an ad list. createView inflates the layout, sizes the root row and
 * starts hidden. bindAds then either hides the strip or shows both images, loads their pictures
 * and attaches click handlers that open an ad through AdRouter when it has a target. adsType
 * reports the ad slot this header is fed from.
 */
package com.valsaro.minebex.martshow.firsttabpage.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.ad.MineBexAdsManager.AdsType;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firsttabpage.header.base.BaseHeader;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

/**
 * 推荐页——底部2个正方形图片广告
 */
public class RecomTwoSquaresHeader extends BaseHeader {

    private ImageView topImage;
    private ImageView bottomImage;

    private LinearLayout root;


    public RecomTwoSquaresHeader(Context context, String tag, int screenWidth) {
        super(context, tag, screenWidth);
    }

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.martshow_header_recom_two_squares_for_recommend, null);
        // Height is 184/750 of the screen width, using integer division; for example, a 1080 px
        // screen gives 1080*184/750 = 264 px.
        int height = screenWidth * 184 / 750;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);

        root = (LinearLayout) view.findViewById(R.id.ll_root);
        root.setLayoutParams(params);

        topImage = (ImageView) view.findViewById(R.id.pic1);
        bottomImage = (ImageView) view.findViewById(R.id.pic2);

        // The strip starts hidden, so nothing shows until bindAds receives usable data.
        hideAds();

        return view;
    }

    @Override
    protected void bindAds(List<Ads> itemList) {
        // With fewer than two ads the whole strip is hidden; a single ad is never shown alone.
        if (!ListChecker.isValidList(itemList) || itemList.size() < 2) {
            hideAds();
            return;
        }
        // Only the first two entries are used, and any further ads are ignored.
        if (itemList.size() > 2) {
            itemList = itemList.subList(0, 2);
        }
        final Ads topAd = itemList.get(0);
        final Ads bottomAd = itemList.get(1);
        // A null entry in either slot hides both images rather than showing one.
        if(topAd == null || bottomAd == null){
            hideAds();
            return;
        }
        // Visibility must be restored here because createView or an earlier hideAds call left
        // these views GONE.
        root.setVisibility(View.VISIBLE);
        topImage.setVisibility(View.VISIBLE);
        bottomImage.setVisibility(View.VISIBLE);
        ImageLoader.with(context).load(topAd.img).placeholderMiddle().into(topImage);
        ImageLoader.with(context).load(bottomAd.img).placeholderMiddle().into(bottomImage);
        topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an ad with an empty target does nothing.
                if(!TextUtils.isEmpty(topAd.target)){
                    AdRouter.openAd(topAd, context);
                }
            }
        });
        bottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(bottomAd.target)){
                    AdRouter.openAd(bottomAd,context);
                }
            }
        });
    }

    @Override
    protected AdsType adsType() {
        return MineBexAdsManager.AdsType.MartShowCatHotcatTwoSquaresButtom;
    }

    @Override
    protected void hideAds() {
        // Hides the row and both images, so the next successful bindAds must make all three
        // visible again.
        root.setVisibility(View.GONE);
        topImage.setVisibility(View.GONE);
        bottomImage.setVisibility(View.GONE);
    }

    @Override
    protected void onRelease() {

    }
}
