/*
 * Shows a horizontal strip previewing upcoming sales on the first page, with a header and one
 * tappable tile per show plus a trailing "more" tile. createView inflates the layout and caches
 * the views that bindData and hide later use, so it must run before either of them. bindData
 * accepts only MartShowTomorrowData with a non-empty preview list and hides the root otherwise.
 * Each bind rebuilds the tiles from scratch. Tapping a tile either routes it as an ad or logs a
 * click and opens TomorrowActivity. setHeaderText supplies header overrides that the next bindData
 * applies.
 */
package com.valsaro.minebex.martshow.firstpage.adapter.holder;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.MartShowTomorrowData;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.martshow.tomorrow.TomorrowActivity;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MartShowTomorrowTip extends FirstPageBaseHolder {

    /**
     * Root of the inflated layout; hide and bindData toggle its visibility to collapse or show the
     * whole section.
     */
    private LinearLayout layoutRoot;

    /**
     * Header overrides set by setHeaderText; when null or empty, bindData falls back to fixed
     * default texts.
     */
    private String subtitleText;
    private String titleText;

    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout listContainer;
    /**
     * Tile width, height and left margin in pixels, each converted once from dp in the
     * constructor.
     */
    private int itemWidth;
    private int itemHeight;
    private int itemMargin;
    private Activity activity;

    public MartShowTomorrowTip(Activity activity, int adapterType) {
        super(activity, adapterType);
        // Tiles are 132 dp square with a 6 dp gap, converted to pixels for this screen's density.
        this.itemWidth = DisplayUtils.dip2px(activity, 132.0F);
        this.itemHeight = DisplayUtils.dip2px(activity, 132.0F);
        this.itemMargin = DisplayUtils.dip2px(activity, 6.0F);
        this.activity = activity;
    }

    @Override
    protected View createView(ViewGroup container) {
        // Inflating with the container but attachToRoot false lets the parent's layout params
        // apply while leaving attachment to the adapter.
        View view = inflater.inflate(R.layout.martshow_item_martshow_last_tip_view, container, false);

        layoutRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        titleView = (TextView) view.findViewById(R.id.tv_header_title);
        subtitleView = (TextView) view.findViewById(R.id.tv_header_dec);//今晚9点即将开抢
        listContainer = (LinearLayout) view.findViewById(R.id.ll_martshow_tomorrow_image);

        return view;
    }

    @Override
    protected void bindData(Object data, final int position) {
        // Any other data type, or a null or empty list, collapses the section instead of showing
        // stale tiles.
        if (!(data instanceof MartShowTomorrowData)) {
            hide();
            return;
        }

        List<OverseaMartShow> martShows = ((MartShowTomorrowData) data).mPreviewMartShows;
        if (!ListChecker.isValidList(martShows)) {
            hide();
            return;
        }

        // The holder may be rebound after an earlier hide, so visibility is restored on every
        // successful bind.
        layoutRoot.setVisibility(View.VISIBLE);
        // Clearing first stops tiles from piling up when the same holder is bound again.
        listContainer.removeAllViews();

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setText("特卖预告");
        }

        if (!TextUtils.isEmpty(subtitleText)) {
            subtitleView.setText(subtitleText);
        } else {
            subtitleView.setText("今晚21点即将开抢");
        }

        for (int i = 0; i < martShows.size(); i++) {
            OverseaMartShow martShow = martShows.get(i);
            // Inflated without a parent, so the tile gets explicit LinearLayout params just below
            // to fix its size and margin.
            View imageContainer = LayoutInflater.from(activity).inflate(R.layout.martshow_item_tomorrow, null);
            ImageView image = (ImageView) imageContainer.findViewById(R.id.iv_tomorrow_image);
            TextView brand = (TextView) imageContainer.findViewById(R.id.tv_tomorrow_brand);
            TextView time = (TextView) imageContainer.findViewById(R.id.tv_tomorrow_promotion);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            layoutParams.setMargins(itemMargin, 0, 0, 0);
            imageContainer.setLayoutParams(layoutParams);

            brand.setText(martShow.mBrand);
            time.setText(martShow.mPromotion);
            ImageLoader.with(activity).middle().placeholderMiddle().load(martShow.mImg).into(image);
            // The show is kept on the view so the listener reads it back from the tag.
            image.setTag(martShow);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null tag the tap still opens TomorrowActivity, only without a "mid"
                    // extra.
                    OverseaMartShow show = (OverseaMartShow) v.getTag();
                    if (show != null) {
                        // 如果有target，就是广告了
                        if (!TextUtils.isEmpty(show.jumpTarget)) {
                            Ads ad = new Ads();
                            ad.target = show.jumpTarget;
                            AdRouter.openAd(ad, activity);
                        } else {
                            // position is the adapter position captured at bind time, not the
                            // tile's index in the strip, and only non-ad taps are tracked.
                            trackEventClick(show.mEId, show.mTitle, position);
                            Intent intent = new Intent(activity, TomorrowActivity.class);
                            intent.putExtra("mid", show.mMId);
                            BrandNavigator.startActivityAnimFromLeft(activity,
                                    intent);
                        }
                    } else {
                        Intent intent = new Intent(activity, TomorrowActivity.class);
                        BrandNavigator.startActivityAnimFromLeft(activity,
                                intent);
                    }

                }
            });

            listContainer.addView(imageContainer);
        }

        // add more Imageview
        ImageView moreIv = new ImageView(activity);
        // The "more" tile uses the same size and margin as the show tiles and always goes last. It
        // opens TomorrowActivity with no extras.
        moreIv.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams.setMargins(itemMargin, 0, 0, 0);
        moreIv.setLayoutParams(layoutParams);
        moreIv.setImageDrawable(activity.getResources().getDrawable(R.drawable.martshow_pic_yugao_more));
        listContainer.addView(moreIv);
        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TomorrowActivity.class);
                BrandNavigator.startActivityAnimFromLeft(activity,
                        intent);
            }
        });
    }

    /**
     * Packs fixed page labels together with the show's event id, title and adapter position into a
     * map, then reports it as an "event_click" event.
     */
    private void trackEventClick(int eventId, String title, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("router", "bb/martshow/home");
        map.put("tab", "上新");
        map.put("page", "今日特卖");
        map.put("e_name", "e_name");
        map.put("event_id", eventId);
        map.put("title", title);
        map.put("event_id", eventId);
        map.put("position", position);
        AnalyseManager.getInstance().trackEvent("event_click", map);
    }

    /**
     * Stores the texts only; the header changes on the next bindData call.
     */
    public void setHeaderText(String subTitle, String title) {
        this.subtitleText = subTitle;
        this.titleText = title;
    }

    @Override
    protected void hide() {
        layoutRoot.setVisibility(View.GONE);
    }
}
