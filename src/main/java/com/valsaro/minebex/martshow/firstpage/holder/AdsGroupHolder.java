/*
 * Renders a home-page block of banner ads: a header title plus up to three groups of image rows.
 * The head group has one ad per row, the second two and the third three. setup must run before
 * bind, because it stores the context, screen width, default banner height and cell gap; bindView
 * finds the views that bind fills. Each bind clears the container and rebuilds every row, and
 * addAdsRow also shows or hides one shared horizontal strip of child ads.
 */
package com.valsaro.minebex.martshow.firstpage.holder;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.adapter.AdsKidsAdapter;
import com.valsaro.minebex.martshow.firstpage.modle.AdsGroup;
import com.valsaro.minebex.martshow.util.MartShowUtils;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页中显示的banner组
 */
public class AdsGroupHolder extends BaseAdsHolder {
    /**
     * Spacing in pixels between cells and below each row; setup converts it from 3dp.
     */
    private int gap;
    /**
     * Height for one-per-row ads that have no size: 300/750 of the screen width, e.g. 432 px on a
     * 1080 px screen.
     */
    private int defaultHeight;
    private TextView titleText;
    private RecyclerView kidsRecycler;
    private ImageView arrowImage;
    private LinearLayout addContainer;
    private int screenWidth;
    /**
     * Set by setTitle and used only as the prefix of the analytics label sent when a banner is
     * clicked.
     */
    private String tabName;
    private View itemView;

    /**
     * Stores only the analytics prefix; the visible header text is chosen in bind.
     */
    public void setTitle(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.martshow_item_firstpage_ads_header;
    }

    @Override
    public void bindView(View itemView) {
        this.itemView = itemView;
        titleText = (TextView) itemView.findViewById(R.id.tv_header_titile);
        addContainer = (LinearLayout) itemView.findViewById(R.id.ll_add_main);
        arrowImage = (ImageView) itemView.findViewById(R.id.id_arrow);
        kidsRecycler = (RecyclerView) itemView.findViewById(R.id.rc_horizontal_product);
    }

    @Override
    public void setup(Context context, Fragment fragment) {
        super.setup(context, fragment);
        screenWidth = MartShowUtils.getScreenWidth(context);
        defaultHeight = screenWidth * 300 / 750;
        gap = MartShowUtils.dpToPx(context, 3.0F);
    }

    @Override
    public void bind(Object model, int position) {
        AdsGroup adsGroup = (AdsGroup) model;
        // Fixed fallback header text, replaced by the first head ad's main title when that title
        // is non-empty.
        titleText.setText("热门活动");
        if (adsGroup.headAds != null && adsGroup.headAds.size() != 0) {
            String title = adsGroup.headAds.get(0).mainTitle;
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
        }
        // Clears the rows from the previous bind, so a recycled holder does not stack old rows
        // under the new ones.
        addContainer.removeAllViews();
        if (adsGroup.headAds != null && adsGroup.headAds.size() > 0) {
            addAdsRow(addContainer, adsGroup.headAds, 1);
        }
        if (adsGroup.secondAds != null && adsGroup.secondAds.size() > 0) {
            addAdsRow(addContainer, adsGroup.secondAds, 2);
        }
        if (adsGroup.thirdAds != null && adsGroup.thirdAds.size() > 0) {
            addAdsRow(addContainer, adsGroup.thirdAds, 3);
        }
    }

    /**
     * 添加广告布局
     *
     * @param container 父布局
     * @param ads       广告
     * @param count     每一行广告个数
     */
    private void addAdsRow(ViewGroup container, List<Ads> ads, int count) {
        int size = ads.size();
        // Steps by count, so each pass builds one row starting at index i; with 5 ads and count 2,
        // rows start at 0, 2 and 4.
        for (int i = 0; i < size; i += count) {
            final Ads item = ads.get(i);
            int height;
            // The whole row takes its height from the row's first ad. With no size, fixed ratios
            // apply: on a 1080 px screen count 2 gives 1080*300/744 = 435 and count 3 gives 439.
            // Otherwise the ad's aspect ratio is applied to a cell screenWidth/count wide, e.g. a
            // 750x300 ad with count 2 gives 300*1080/1500 = 216.
            if (item.height == 0 || item.width == 0) {
                switch (count) {
                    case 2:
                        height = screenWidth * 300 / 744;
                        break;
                    case 3:
                        height = screenWidth * 300 / 738;
                        break;
                    default:
                        height = defaultHeight;
                }
            } else {
                height = item.height * screenWidth / (item.width * count);
            }
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // An incomplete last row is dropped: once i + j passes the end, linearLayout becomes
            // null and the check below skips adding it. With 5 ads and count 2 the fifth ad is not
            // shown.
            for (int j = 0; j < count; j++) {
                if (i + j >= size) {
                    linearLayout = null;
                    break;
                }
                final Ads ads1 = ads.get(i + j);

                // 广告
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                // Zero width with weight 1 splits the row evenly among its cells.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height);
                lp.weight = 1;
                // Every cell gets a bottom gap, but only the non-last cells of a multi-ad row get
                // a right gap, so no gap trails the row.
                if (count == 1 || j == count - 1) {
                    lp.setMargins(0, 0, 0, gap);
                } else {
                    lp.setMargins(0, 0, gap, gap);
                }
                image.setLayoutParams(lp);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // The label joins the tab prefix and the tapped ad's title with a dash.
                        AnalyticsUtils.onEventWithLabel("kMartChannelAdsProClick", tabName + "-" + ads1.title);
                        AdsDispatcher.handleClick(ads1, context);
                    }
                });
                linearLayout.addView(image);
                ImageLoader.with(context).load(ads1.img).applyAdImageOptions().into(image);
            }
            // The strip is one shared view tested against the first ad of each row, so the row
            // processed last decides whether it shows. It appears only for more than 3 children
            // and holds at most 8; e.g. 10 children give 8 items.
            if (ads.get(i).mAdsKids != null && ads.get(i).mAdsKids.size() > 3) {
                final List<AdsKids> kidsList = new ArrayList();
                int canAdd = ads.get(i).mAdsKids.size() > 8 ? 8 : ads.get(i).mAdsKids.size();
                for (int k = 0; k < canAdd; k++) {
                    kidsList.add(ads.get(i).mAdsKids.get(k));
                }
                kidsRecycler.setVisibility(View.VISIBLE);
                arrowImage.setVisibility(View.VISIBLE);
                // The layout manager and adapter are created once per holder. Later binds reuse
                // the adapter, replacing its items and scrolling back to the first one.
                if (kidsRecycler.getAdapter() == null) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    kidsRecycler.setLayoutManager(linearLayoutManager);
                    final AdsKidsAdapter adapter1 = new AdsKidsAdapter(context, ads.get(i), fragment);
                    final AdsKidsAdapter adapter = new AdsKidsAdapter(context, kidsList);
                    kidsRecycler.setAdapter(adapter);
                    kidsRecycler.setAdapter(adapter1);
                    adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            AdsKids kidAds = kidsList.get(position);
                            Ads newAds = new Ads();
                            newAds.title = kidAds.mTitle;
                            newAds.target = kidAds.mTarget;
                            AdsDispatcher.handleClick(newAds, context);
                        }
                    });
                } else {
                    ((AdsKidsAdapter) kidsRecycler.getAdapter()).clear();
                    ((AdsKidsAdapter) kidsRecycler.getAdapter()).addAll(kidsList);
                    kidsRecycler.scrollToPosition(0);
                }
            } else {
                kidsRecycler.setVisibility(View.GONE);
                arrowImage.setVisibility(View.GONE);
            }
            if (linearLayout != null) {
                container.addView(linearLayout);
            }
        }
    }
}
