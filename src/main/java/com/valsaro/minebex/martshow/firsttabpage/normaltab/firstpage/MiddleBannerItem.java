/*
 * Binds one middle banner ad: a banner image sized by the ad's aspect, its title, a remaining-time
 * label, and either a horizontal strip of its kid products or an info area. init stores the screen
 * width used to size the banner, so it must run before bind. A tap anywhere on the item logs an
 * event and opens the ad.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage;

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
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.adapter.AdsKidsAdapter;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MiddleBannerItem extends BaseItem {

    View view;
    /**
     * Screen width in pixels, used as the banner width when scaling its height.
     */
    private int bannerHeight;
    /**
     * Fallback height at a 750:300 ratio, e.g. 1080 * 300 / 750 = 432 on a 1080 px screen.
     */
    private int defaultHeight;
    private SelectableRoundedImageView bannerImage;
    private TextView titleView;
    private TextView timeDescView;
    private ImageView timeImage;
    private RecyclerView productList;
    private ImageView arrowView;
    private LinearLayout infoContainer;

    @Override
    public int getLayoutId() {
        return R.layout.martshow_item_martshow_inner_ads;
    }

    @Override
    public void initView(View view) {
        this.view = view;
        bannerImage = (SelectableRoundedImageView) view.findViewById(R.id.iv_main_img);
        titleView = (TextView) view.findViewById(R.id.tv_tile);
        timeDescView = (TextView) view.findViewById(R.id.tv_time_desc);
        timeImage = (ImageView) view.findViewById(R.id.iv_time_image);
        arrowView = (ImageView) view.findViewById(R.id.id_arrow);
        infoContainer = (LinearLayout)view.findViewById(R.id.ll_info_container);
        productList = (RecyclerView) view.findViewById(R.id.rc_horizontal_product);
    }

    @Override
    public void init(Context context, Fragment fragment) {
        super.init(context, fragment);
        bannerHeight = ScreenSizeUtil.getScreenWidth(this.context);
        defaultHeight = bannerHeight * 300 / 750;
    }

    @Override
    public void bind(final Object o, int position) {
        final Ads ads = (Ads) o;
        // An empty image URL starts no load.
        if (!TextUtils.isEmpty(ads.img)) {
            ImageLoader.with(context)
                    .load(ads.img)
                    .placeholder(R.drawable.img_loading_banner)
                    .into(bannerImage);
        }
        // Height follows the ad's aspect only when both sizes are nonzero: 750x250 on a 1080 px
        // screen gives 250 * 1080 / 750 = 360.
        if (ads.height != 0 && ads.width != 0) {
            bannerImage.getLayoutParams().height = ads.height * bannerHeight / ads.width;
        } else {
            bannerImage.getLayoutParams().height = defaultHeight;
        }
        titleView.setText(ads.title);
        // The time icon is hidden on every bind.
        timeImage.setVisibility(View.INVISIBLE);
        // The label shows only when elapsedSince(begin) is positive, elapsedSince(end) is
        // negative, and the negated end value is under five days by getDays; every other case
        // hides it.
        if (TimeUtils.elapsedSince(ads.begin) > 0 && TimeUtils.elapsedSince(ads.end) < 0) {
            if (TimeUtils.getDays(-TimeUtils.elapsedSince(ads.end)) < 5) {
                timeDescView.setVisibility(View.VISIBLE);
                String text = "剩" + TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(ads.end));
                timeDescView.setText(text);
                // The colour is set on each bind, so the label keeps one fixed colour.
                timeDescView.setTextColor(context.getResources().getColor(R.color.text_main_99));
            } else {
                timeDescView.setVisibility(View.INVISIBLE);
            }
        } else {
            timeDescView.setVisibility(View.INVISIBLE);
        }

        // The strip replaces the info area only when the ad has more than three kids, and holds at
        // most eight, e.g. 10 kids give 8.
        if (ads.mAdsKids != null && ads.mAdsKids.size() > 3) {
            final List<AdsKids> kidsList = new ArrayList<>();
            int size = ads.mAdsKids.size() > 8 ? 8 : ads.mAdsKids.size();
            for (int i = 0; i < size; i++) {
                kidsList.add(ads.mAdsKids.get(i));
            }

            productList.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
            infoContainer.setVisibility(View.GONE);


            // Views cached by initView persist across binds, so the first bind with enough kids
            // creates the layout manager and adapter, and later binds clear and refill the
            // adapter.
            if (productList.getAdapter() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                productList.setLayoutManager(layoutManager);
                final AdsKidsAdapter headerAdapter = new AdsKidsAdapter(context, ads, fragment);

                final AdsKidsAdapter kidsAdapter = new AdsKidsAdapter(context, kidsList);
                productList.setAdapter(kidsAdapter);
                productList.setAdapter(headerAdapter);

                kidsAdapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v) {
                        // Subtracts one when the adapter has a header view, turning a layout
                        // position into an index into kidsList.
                        int position = productList.getChildLayoutPosition(v) - (kidsAdapter.hasHeaderView() ? 1 : 0);
                        AdsKids clickedKids = kidsList.get(position);
                        Ads targetAds = new Ads();
                        targetAds.title = clickedKids.mTitle;
                        targetAds.target = clickedKids.mTarget;
                        AdRouter.openAd(targetAds, context);
                    }
                });
            } else {
                ((AdsKidsAdapter) productList.getAdapter()).clear();
                ((AdsKidsAdapter) productList.getAdapter()).addAll(kidsList);
                // Returns the strip to its start after its contents are replaced.
                productList.scrollToPosition(0);
            }


        } else {
            // Without enough kids the info area returns, and the strip and arrow are hidden,
            // undoing any earlier bind that showed them.
            infoContainer.setVisibility(View.VISIBLE);
            productList.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
        }



        // Replaced on each bind so a tap opens the ad bound last.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "kMartshowBannerMiddle", ads.title);
                AdRouter.openAd(ads, context);
            }
        });
    }
}
