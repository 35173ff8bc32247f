/*
 * Renders one inner banner ad sized to the screen width, plus an optional horizontal strip of
 * child ads with an arrow. setup must run before bind, because it stores the context, screen width
 * and default height; bindView finds the three views. Tapping the banner dispatches the ad itself.
 * Tapping a child builds a new Ads holding only that child's title and target, then dispatches it.
 */
package com.valsaro.minebex.martshow.firstpage.holder;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.adapter.AdsKidsAdapter;
import com.valsaro.minebex.martshow.util.MartShowUtils;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页内部广告banner
 * 子广告多于3个时在底部横向列表展示（最多8个）
 */
public class InnerAdsHolder extends BaseAdsHolder {
    private ImageView adImage;
    private RecyclerView kidsRecycler;
    private ImageView arrowImage;

    private int screenWidth;
    /**
     * Height for ads with no size: 300/750 of the screen width, e.g. 432 px on a 1080 px screen.
     */
    private int defaultHeight;

    @Override
    public int getLayoutId() {
        return R.layout.martshow_item_firstpage_inner_ads;
    }

    @Override
    public void bindView(View itemView) {
        adImage = (ImageView) itemView.findViewById(R.id.iv_ads_img);
        arrowImage = (ImageView) itemView.findViewById(R.id.id_arrow);
        kidsRecycler = (RecyclerView) itemView.findViewById(R.id.rc_horizontal_product);
    }

    @Override
    public void setup(Context context, Fragment fragment) {
        super.setup(context, fragment);
        screenWidth = MartShowUtils.getScreenWidth(context);
        defaultHeight = screenWidth * 300 / 750;
    }

    @Override
    public void bind(Object model, int position) {
        final Ads ads = (Ads) model;
        if (!TextUtils.isEmpty(ads.img)) {
            ImageLoader.with(context).load(ads.img).bannerStyle().into(adImage);
        }

        // A zero width or height falls back to the default. Otherwise the ad's aspect ratio is
        // scaled to full width, multiplying before dividing so integer math keeps precision: a
        // 750x375 ad on a 1080 px screen gets 375*1080/750 = 540 px.
        if (ads.height == 0 || ads.width == 0) {
            adImage.getLayoutParams().height = defaultHeight;
        } else {
            int height = ads.height * screenWidth / ads.width;
            adImage.getLayoutParams().height = height;
        }
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                AdsDispatcher.handleClick(ads, context);
            }
        });
        // The strip appears only for more than 3 children and shows at most 8, e.g. the first 8 of
        // 12. With 3 or fewer, or with a null list, the strip and the arrow are hidden.
        if(ads.mAdsKids != null && ads.mAdsKids.size() > 3){
            final List<AdsKids> kidsList = new ArrayList();
            int count = ads.mAdsKids.size() > 8 ? 8 : ads.mAdsKids.size();
            for(int i = 0; i < count; i++){
                kidsList.add(ads.mAdsKids.get(i));
            }
            kidsRecycler.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            // The layout manager and adapter are set up once per holder. Later binds clear and
            // refill the same adapter and scroll to the first item, so a recycled row does not
            // keep an old scroll offset.
            if(kidsRecycler.getAdapter() == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                kidsRecycler.setLayoutManager(linearLayoutManager);
                new AdsKidsAdapter(context, ads, fragment);
                final AdsKidsAdapter adapter = new AdsKidsAdapter(context, kidsList);
                kidsRecycler.setAdapter(adapter);
                adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        AdsKids ads = kidsList.get(position);
                        // Only title and target are copied from the tapped child into the Ads
                        // handed to the dispatcher.
                        Ads newAds = new Ads();
                        newAds.title = ads.mTitle;
                        newAds.target = ads.mTarget;
                        AdsDispatcher.handleClick(newAds, context);
                    }
                });
            }else {
                ((AdsKidsAdapter)kidsRecycler.getAdapter()).clear();
                ((AdsKidsAdapter)kidsRecycler.getAdapter()).addAll(kidsList);
                kidsRecycler.scrollToPosition(0);
            }
        }else{
            kidsRecycler.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
        }
    }
}
