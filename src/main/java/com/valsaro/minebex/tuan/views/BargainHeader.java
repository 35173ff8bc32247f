/*
 * Builds the header of a bargain list page by inflating one layout into this LinearLayout and
 * exposing setters that each fill or hide one section: three labels, a looping ad carousel, a
 * horizontal top-show list, a hot-ads list, a pair of side-by-side banners, a one-yuan items block
 * and two text lines. Most setters look up their views by id on every call and take their data as
 * an argument. The two ad binders instead read whatever MineBexAdsManager currently holds.
 * Sections with their own checks hide themselves when their data is missing or too short.
 */
package com.valsaro.minebex.tuan.views;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.text.TextUtils;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.tuan.bargain.adapter.TopShowAdapter;
import com.valsaro.minebex.tuan.bargain.model.BargainList;
import com.valsaro.minebex.tuan.bargain.model.TopShowItem;
import com.valsaro.minebex.tuan.support.ItemSpacingDecoration;
import com.valsaro.minebex.tuan.support.TuanAdBinder;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.loopview.AdsLoopView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BargainHeader extends LinearLayout{


    public BargainHeader(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's views directly to the header, and
        // every findViewById below depends on this having run.
        LayoutInflater.from(getContext()).inflate(R.layout.bargain_page_header, this);
    }

    /**
     * Looked up lazily by setTopShowImages and kept, so later calls reuse the same list instead of
     * searching for it again.
     */
    private RecyclerView topShowList;

    /**
     * Both ad sections are bound from whatever the ads manager holds at this moment, and only then
     * is AdsLoader.create(404).load() run. This method does not rebind after that load.
     */
    public void refresh(){
        bindHotAds();
        bindTwoAds();
        AdsLoader.create(404).load();
    }

    public void setTopLabels(List<String> lables) {
        LinearLayout labelsView = (LinearLayout) findViewById(R.id.bargain_header_labels);
        // Fewer than three labels, or null, hides the whole row. A longer list shows only its
        // first three entries.
        if (lables != null && lables.size() >= 3) {
            labelsView.setVisibility(View.VISIBLE);
            ((TextView)labelsView.findViewById(R.id.labels_1)).setText(lables.get(0));
            ((TextView)labelsView.findViewById(R.id.labels_2)).setText(lables.get(1));
            ((TextView)labelsView.findViewById(R.id.labels_3)).setText(lables.get(2));
        } else {
            labelsView.setVisibility(View.GONE);
        }

    }


    public void setLoopAds(AdEvent adEvent) {
        AdsLoopView loopView = (AdsLoopView) findViewById(R.id.ads_loop_view);

        // A null event, a null ad list or an empty ad list hides the carousel. Otherwise the
        // carousel is given the full list.
        if (adEvent == null || adEvent.ads == null || adEvent.ads.isEmpty()) {
            loopView.setVisibility(GONE);
        } else {
            loopView.setVisibility(VISIBLE);
            loopView.refreshData(adEvent.ads);
            // A click only records an analytics event carrying the page router, the event name and
            // the clicked position. No navigation happens here.
            loopView.setOnClickListener(new AdsLoopView.OnItemClickListener() {
                @Override
                public void onItemClick(PagerAdapter parent, View view, int position, int realPosition) {
                    Map<String, Object> eventMapAD = new HashMap<>();
                    eventMapAD.put("router", "bb/tuan/bargain_home");
                    eventMapAD.put("e_name", "轮播");
                    eventMapAD.put("position", position);
                    PageAnalyseManager.getInstance().onClick(null, null, eventMapAD);
                }
            });
        }

    }

    public void setTopShowImages(List<TopShowItem> list) {
        if (topShowList == null) {
            topShowList = (RecyclerView) findViewById(R.id.bargain_header_top_show);
            // Null or fewer than three items hides the list and returns before any adapter is set.
            if (list == null || list.size() < 3) {
                topShowList.setVisibility(View.GONE);
                return;
            } else {
                topShowList.setVisibility(VISIBLE);
            }
            // Configured inside the first-lookup branch so repeated calls do not stack another
            // ItemSpacingDecoration. RecyclerView adds up the offsets of every decoration it
            // holds.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topShowList.setLayoutManager(layoutManager);
            int gap = getResources().getDimensionPixelSize(R.dimen.bargain_top_show_item_gap);
            int marginHor = getResources().getDimensionPixelSize(R.dimen.bargain_top_show_item_margin);
            topShowList.addItemDecoration(new ItemSpacingDecoration(gap, marginHor));
        } else {
            if (list == null || list.size() < 3) {
                topShowList.setVisibility(View.GONE);
                return;
            } else {
                topShowList.setVisibility(VISIBLE);
            }
        }
        // A fresh adapter is built on each accepted call, replacing the previous one.
        TopShowAdapter adapter = new TopShowAdapter(getContext(), list);
        topShowList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void bindHotAds() {
        LinearLayout hotAdsLayout = (LinearLayout) findViewById(R.id.bargain_header_hot_ads);
        // TuanAdBinder fetches the ads for this type itself and fills or hides the layout.
        TuanAdBinder.fillAdsList(getContext(), hotAdsLayout, MineBexAdsManager
                .AdsType.martgoodsBargainHotAds);
    }

    public void bindTwoAds() {
        List<Ads> topAds = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType
                .martgoodsBargainBannerMiddle);
        final LinearLayout twoAdsView = (LinearLayout) findViewById(R.id.bargain_header_two_ads);
        // Exactly two banners are required. None, one or three hides the row.
        if (topAds == null || topAds.size() != 2) {
            twoAdsView.setVisibility(View.GONE);
            return;
        }

        twoAdsView.setVisibility(View.VISIBLE);

        final Ads ad1 = topAds.get(0);
        final Ads ad2 = topAds.get(1);

        ImageView ivAdOne = (ImageView) twoAdsView.findViewById(R.id.iv_ad_one);
        ImageView ivAdTwo = (ImageView) twoAdsView.findViewById(R.id.iv_ad_two);

        // Each banner gets half of the screen width left after 18dp of spacing. For example, on a
        // 1080 px screen where 18dp is 54 px, the width is (1080 - 54) / 2 = 513 px.
        int width = (TuanUtils.getScreenWidth() - DisplayUtils.dip2px(18.0F)) / 2;
        // Both images take the height derived from the first ad's size, so the second banner is
        // shown at the first one's proportions.
        int height = CommonUtils.resizeHeight(ad1.width, ad1.height, width);
        ivAdOne.getLayoutParams().height = height;
        ivAdTwo.getLayoutParams().height = height;


        ImageLoader.with(getContext()).load(ad1.img).placeholderMiddle().into(ivAdOne);
        ImageLoader.with(getContext()).load(ad2.img).placeholderMiddle().into(ivAdTwo);

        // ad1 and ad2 are final copies, so each listener opens its own banner through AdRouter.
        ivAdOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd(ad1, getContext());
            }
        });
        ivAdTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd(ad2, getContext());
            }
        });
    }

    public void setOneYuanBuy(BargainList list) {
        LinearLayout oneYuanView = (LinearLayout) findViewById(R.id.bargain_header_one_yuan);
        // list itself must not be null because its fields are read directly. Only a null or empty
        // item list hides the block.
        if (list.mOneYuanBuyItems == null || list.mOneYuanBuyItems.isEmpty()) {
            oneYuanView.setVisibility(View.GONE);
            return;
        }
        oneYuanView.setVisibility(View.VISIBLE);
        ((TextView) oneYuanView.findViewById(R.id.bargain_header_one_yuan_title)).setText(list.mOneYuanTitle);
        LinearLayout itemsView = (LinearLayout) oneYuanView.findViewById(R.id.bargain_header_one_yuan_items);
        // Clearing first keeps repeated calls from appending a second set of rows. Each item then
        // becomes one plain TextView showing its title.
        itemsView.removeAllViews();
        for (TuanItem item : list.mOneYuanBuyItems) {
            TextView itemView = new TextView(getContext());
            itemView.setText(item.mTitle);
            itemsView.addView(itemView);
        }
    }

    public void setTodaySellTitle(String title) {
        setText(R.id.bargain_header_today_sell, title);
    }

    public void showAdMessage(String message) {
        setText(R.id.bargain_header_ad_message, message);
    }

    private void setText(int id, String text) {
        TextView textView = (TextView) findViewById(id);
        // Null or empty text hides the line, and the text is set either way.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }
}
