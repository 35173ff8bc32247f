/*
 * Shows one inner ad as a full-width image, plus a horizontal strip of up to eight sub-items when
 * the ad has more than three. init works out the default image size from the screen width, and
 * bind sizes and loads the image, then shows or hides the strip. The strip's adapter and click
 * listener are made on the first bind that shows it; later binds refill that adapter instead of
 * making a new one. Clicks on the image and on strip items open targets through AdRouter.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.adapter.AdsKidsAdapter;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 第一个Page，运营码下的内部广告
 */
public class InnerAdsItem extends BaseItem {

    private RecyclerView productList;
    private ImageView imageView;

    private int imageWidth;
    private int imageHeight;
    private ImageView arrowView;

    @Override
    public int getLayoutId() {
        return R.layout.martshow_item_firstpage_inner_ads;
    }

    @Override
    public void initView(View root) {
        imageView = (ImageView) root.findViewById(R.id.iv_ads_img);
        arrowView = (ImageView)root.findViewById(R.id.id_arrow);
        productList = ((RecyclerView) root.findViewById(R.id.rc_horizontal_product));
    }

    @Override
    public void init(Context context, Fragment fragment) {
        super.init(context, fragment);

        // The image spans the screen width. The default height is 300/750 of it, for example
        // 1080*300/750 = 432 px.
        imageWidth = ScreenSizeUtil.getScreenWidth(this.context);
        imageHeight = imageWidth * 300 / 750;
    }

    @Override
    public void bind(Object object, int i) {
        // The object must be an Ads; anything else fails at the cast.
        final Ads ads = (Ads) object;
        if (!TextUtils.isEmpty(ads.img)) {
            ImageLoader.with(context).load(ads.img).placeholderMiddle().into(imageView);
        }
        // A zero width or height falls back to the default height, which also avoids dividing by
        // zero. Otherwise the ad's own ratio is kept: a 750x300 ad on a 1080 px screen gets
        // 300*1080/750 = 432 px.
        if(ads.height == 0 || ads.width == 0) {
            imageView.getLayoutParams().height= imageHeight;
        } else {

            imageView.getLayoutParams().height= ads.height * imageWidth / ads.width;
        }
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd(ads, context);
            }
        });

        // Three or fewer sub-items, or none, hide both the strip and its arrow and end the bind
        // early.
        if (ads.mAdsKids == null || ads.mAdsKids.size() <= 3) {
            productList.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            return;
        }
        List<AdsKids> data = new ArrayList<>();

        // Only the first eight sub-items are shown; with 12 sub-items the strip shows 8.
        int size = ads.mAdsKids.size() > 8 ? 8 : ads.mAdsKids.size();
        for (int x = 0; x < size; x++) {
            data.add(ads.mAdsKids.get(x));
        }

        productList.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.VISIBLE);
        // The layout manager, adapter and listener are set up only once, when the RecyclerView has
        // no adapter yet.
        if (productList.getAdapter() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            productList.setLayoutManager(linearLayoutManager);
            new AdsKidsAdapter(context,ads,fragment);
            AdsKidsAdapter  adsKidsAdapter = new AdsKidsAdapter(context, data);
            productList.setAdapter(adsKidsAdapter);
            adsKidsAdapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // One is subtracted when the adapter has a header view, so the child's
                    // position lines up with the index in the sub-item list.
                    int position= productList.getChildLayoutPosition(view) - (adsKidsAdapter.hasHeaderView()? 1: 0);
                    AdsKids adsKids = data.get(position);
                    Ads ads = new Ads();
                    ads.title=adsKids.mTitle;
                    ads.target = adsKids.mTarget;
                    AdRouter.openAd(ads,context);
                }
            });
        } else {
            ((AdsKidsAdapter)productList.getAdapter()).clear();
            ((AdsKidsAdapter)productList.getAdapter()).addAll(data);
            // Scrolls back to the start so a refilled strip does not keep the scroll offset from
            // the previous ad.
            productList.scrollToPosition(0);
        }
    }
}
