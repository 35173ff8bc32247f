/*
 * Renders an inner banner ad for the mart page: a full-width rounded image, then either a strip of
 * child ads or an info area with the title and a remaining-time note. setup must run before bind,
 * because it stores the context, screen width and default height; bindView caches the views.
 * Tapping the card logs an analytics event carrying the ad title and dispatches the ad. Tapping a
 * strip child dispatches a new Ads built from that child's title and target.
 */
package com.valsaro.minebex.martshow.firstpage.holder;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.adapter.AdsKidsAdapter;
import com.valsaro.minebex.martshow.util.MartShowUtils;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 美购一级页面内部广告banner
 * 子广告多于3个时在底部横向列表展示（最多8个），否则显示信息区域
 */
public class MartshowInnerAdsHolder extends BaseAdsHolder {
    /**
     * Kept from bindView so that bind can set the card-wide click listener.
     */
    View itemView;
    private ImageView timeImage;
    private SelectableRoundedImageView bannerImage;
    private TextView titleText, timeDescText;
    private RecyclerView kidsRecycler;
    private ImageView arrowImage;
    private LinearLayout infoContainer;

    private int screenWidth;
    /**
     * Height for ads with no size: 300/750 of the screen width, e.g. 432 px on a 1080 px screen.
     */
    private int defaultHeight;

    @Override
    public int getLayoutId() {
        return R.layout.martshow_item_martshow_inner_ads;
    }

    @Override
    public void bindView(View itemView) {
        this.itemView = itemView;
        bannerImage = (SelectableRoundedImageView) itemView.findViewById(R.id.iv_main_img);
        titleText = (TextView) itemView.findViewById(R.id.tv_tile);
        timeDescText = (TextView) itemView.findViewById(R.id.tv_time_desc);
        timeImage = (ImageView) itemView.findViewById(R.id.iv_time_image);
        arrowImage = (ImageView) itemView.findViewById(R.id.id_arrow);
        infoContainer = (LinearLayout) itemView.findViewById(R.id.ll_info_container);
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
            ImageLoader.with(context).load(ads.img).bannerStyle().into(bannerImage);
        }

        // A zero width or height uses the default. Otherwise the ratio is scaled to full width,
        // e.g. a 690x300 ad on a 1080 px screen gets 300*1080/690 = 469 px.
        if (ads.height == 0 || ads.width == 0) {
            bannerImage.getLayoutParams().height = defaultHeight;
        } else {
            int height = ads.height * screenWidth / ads.width;
            bannerImage.getLayoutParams().height = height;
        }
        titleText.setText(ads.title);
        // The time icon is hidden on every bind; INVISIBLE keeps its space in the layout.
        timeImage.setVisibility(View.INVISIBLE);
        // The note is considered only when elapsedSince(begin) is positive and elapsedSince(end)
        // is negative. Negating the latter gives a positive span, and the note shows only when
        // getDays of that span is under 5. In every other case the note is hidden but keeps its
        // space.
        if ((TimeUtils.elapsedSince(ads.begin) > 0) && (TimeUtils.elapsedSince(ads.end) < 0)) {
            if (TimeUtils.getDays(-TimeUtils.elapsedSince((ads.end))) < 5) {// 5天以内展示
                timeDescText.setVisibility(View.VISIBLE);
                String time = "剩" + TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince((ads.end)));
                timeDescText.setText(time);
                timeDescText.setTextColor(context.getResources().getColor(R.color.text_main_99));
            } else {
                timeDescText.setVisibility(View.INVISIBLE);
            }
        } else {
            timeDescText.setVisibility(View.INVISIBLE);
        }

        // More than 3 children swaps the info area for the strip, capped at 8 items. With 3 or
        // fewer, or with a null list, the info area shows and the strip and arrow are hidden.
        if(ads.mAdsKids != null && ads.mAdsKids.size() > 3){
            final List<AdsKids> kidsList = new ArrayList();
            int count = ads.mAdsKids.size() > 8 ? 8 : ads.mAdsKids.size();
            for(int i = 0; i < count; i++){
                kidsList.add(ads.mAdsKids.get(i));
            }
            kidsRecycler.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            infoContainer.setVisibility(View.GONE);
            // The adapter is built once per holder. Later binds clear and refill it and scroll
            // back to the start.
            if(kidsRecycler.getAdapter() == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                kidsRecycler.setLayoutManager(linearLayoutManager);
                final AdsKidsAdapter adapter1 = new AdsKidsAdapter(context, ads, fragment);
                final AdsKidsAdapter adapter = new AdsKidsAdapter(context, kidsList);
                kidsRecycler.setAdapter(adapter);
                kidsRecycler.setAdapter(adapter1);
                adapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v) {
                        // The index is the tapped view's adapter position minus one when the
                        // adapter has a header, so a header row does not shift lookups into
                        // kidsList. With a header, adapter position 3 maps to kidsList index 2.
                        int position = kidsRecycler.getChildAdapterPosition(v) - (adapter.hasHeaderView() ? 1 : 0);
                        AdsKids ads = kidsList.get(position);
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
            infoContainer.setVisibility(View.VISIBLE);
            kidsRecycler.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
        }

        // Reset on every bind, so a tap always logs and dispatches the ad bound last.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                MobclickAgent.onEvent(context, "kMartshowBannerMiddle", ads.title);
                AdsDispatcher.handleClick(ads, context);
            }
        });
    }
}
