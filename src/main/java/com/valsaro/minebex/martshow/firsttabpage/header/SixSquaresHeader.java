/*
 * Builds a titled section that holds a two-column ad grid and a four-column ad grid, both shown or
 * hidden through sixAdsContainer. bindTwoSquares and bindFourSquares are called separately.
 * bindTwoSquares stores its list in adList, and bindFourSquares reads adList to decide whether it
 * should set the title and whether an empty four-square list hides the whole section, so the
 * outcome depends on call order. Both methods return without action while headerView is unset, and
 * any exception during binding hides the section. bindAds ignores its input.
 */
package com.valsaro.minebex.martshow.firsttabpage.header;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.ad.MineBexAdsManager.AdsType;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firsttabpage.header.base.BaseHeader;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

/**
 * 首页header
 */
public class SixSquaresHeader extends BaseHeader {

    @ViewInject
    private RelativeLayout titleRoot;

    @ViewInject
    private LinearLayout sixAdsContainer;

    @ViewInject
    private LinearLayout twoAdsContainer;

    @ViewInject
    private LinearLayout fourAdsContainer;

    private TextView titleView;
    private List<Ads> adList;

    public SixSquaresHeader(Context context, String tag, int screenWidth) {
        super(context, tag, screenWidth);
    }

    @Override
    protected View createView() {
        // headerView is set here, and both public bind methods do nothing until it is non-null.
        headerView = View.inflate(context, R.layout.martshow_header_firstpage_six_squares_for_food, null);
        sixAdsContainer = (LinearLayout) headerView.findViewById(R.id.ll_six_ads);
        titleRoot = (RelativeLayout) headerView.findViewById(R.id.rl_tab_title_root);
        twoAdsContainer = (LinearLayout) headerView.findViewById(R.id.ll_two_ads);
        fourAdsContainer = (LinearLayout) headerView.findViewById(R.id.ll_four_ads);

        titleView = (TextView) titleRoot.findViewById(R.id.tv_title);

        // The section wraps its content and gets a 9dp top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DisplayUtils.dip2px(context, 9), 0, 0);
        sixAdsContainer.setLayoutParams(params);
        sixAdsContainer.setVisibility(View.GONE);

        hideAds();

        return headerView;
    }

    @Override
    protected void bindAds(List<Ads> adsList) {

    }

    public void bindTwoSquares(List<Ads> itemList) {
        if (headerView == null) {
            return;
        }
        // The list is stored before it is checked, so bindFourSquares sees even a null or
        // too-short list and treats it as missing two-square data.
        adList = itemList;
        try {
            if (adList == null || adList.size() < 2) {
                hideAds();
                return;
            }

            sixAdsContainer.setVisibility(View.VISIBLE);
            // The title comes from the first ad's mainTitle; if that is empty, a fixed default
            // title is shown instead. In both cases the title row is made visible.
            String showTitle = adList.get(0).mainTitle;
            if (!TextUtils.isEmpty(showTitle)) {
                titleRoot.setVisibility(View.VISIBLE);
                titleView.setText(showTitle);
            } else {
                // 用默认的
                titleRoot.setVisibility(View.VISIBLE);
                titleView.setText("特色市场");
            }

            // Only the two-column grid is rebuilt here; the four-column grid keeps its current
            // state.
            twoAdsContainer.setVisibility(View.VISIBLE);
            twoAdsContainer.removeAllViews();
            addAdRows(twoAdsContainer, adList, 2);
        } catch (Exception e) {
            // Any failure while binding hides the whole section.
            e.printStackTrace();
            hideAds();
        }

    }


    public void bindFourSquares(List<Ads> itemList) {
        if (headerView == null) {
            return;
        }
        try {
            // Needs at least four ads. Because only full rows are built, seven ads produce a
            // single row of four.
            if (itemList != null && itemList.size() >= 4) {
                sixAdsContainer.setVisibility(View.VISIBLE);
                // 两图数据不足时由四图数据设置标题
                if (adList == null || adList.size() < 2) {
                    String showTitle = itemList.get(0).mainTitle;
                    if (!TextUtils.isEmpty(showTitle)) {
                        titleRoot.setVisibility(View.VISIBLE);
                        titleView.setText(itemList.get(0).mainTitle);
                    } else {
                        // 用默认的
                        titleRoot.setVisibility(View.VISIBLE);
                        titleView.setText("特色市场");
                    }
                }

                fourAdsContainer.setVisibility(View.VISIBLE);
                fourAdsContainer.removeAllViews();
                addAdRows(fourAdsContainer, itemList, 4);
            } else {
                // Without enough four-square ads only that grid is hidden, and the whole section
                // is hidden only if the stored two-square data is also insufficient.
                fourAdsContainer.setVisibility(View.GONE);
                if (adList == null || adList.size() < 2) {
                    sixAdsContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideAds();
        }

    }

    /**
     * Adds one horizontal row per group of columns ads, with each row's height taken from the
     * group's first ad.
     */
    private void addAdRows(ViewGroup container, List<Ads> ads, int columns) {
        final int size = ads.size();
        //最后一个不一定被满
        for (int start = 0; start < size; start += columns) {
            //先计算该block的高度
            Ads height = ads.get(start);
            int adHeight;
            if (height.height != 0 && height.width != 0) {
                // This keeps the server image's aspect ratio at 1/columns of the screen width; for
                // example, 4 columns, a 1080 px screen and a 180x200 ad give 200*1080/(180*4) =
                // 300 px.
                adHeight = height.height * screenWidth / (height.width * columns);
            } else {
                // Fallback ratios: on a 1080 px screen, two columns give 1080*200/748 = 288 px and
                // four give 1080*200/744 = 290 px; any other count uses 200 px.
                switch (columns) {
                    case 2:
                        adHeight = screenWidth * 200 / 748;
                        break;
                    case 4:
                        adHeight = screenWidth * 200 / 744;
                        break;
                    default:
                        adHeight = 200;
                        break;
                }
            }

            LinearLayout adRow = new LinearLayout(context);
            adRow.setOrientation(LinearLayout.HORIZONTAL);
            for (int adIndex = 0; adIndex < columns; adIndex++) {//每个block中广告一行有效个数，最后一个不一定被占满。
                // A group that runs past the list end discards its whole row, including any images
                // already added, so only full rows appear.
                if (start + adIndex >= size) {
                    //最后一行不满columns的广告个数后，检查adRow是否为空，非空直接显示
                    adRow = null;
                    break;
                }
                final Ads item = ads.get(start + adIndex);//一个广告位

                ImageView adImageView = new ImageView(context);
                adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(0, adHeight);
                adParams.weight = 1;
                // Every image gets a 1dp bottom gap, and every image except the first also gets a
                // 1dp left gap.
                if (adIndex == 0) {//第一个不要左间隙
                    adParams.setMargins(0, 0, 0, DisplayUtils.dip2px(context, 1));
                } else {//显示广告之间的间隙1dp
                    adParams.setMargins(DisplayUtils.dip2px(context, 1), 0, 0, DisplayUtils.dip2px(context, 1));
                }
                adImageView.setLayoutParams(adParams);
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openAd(item, context);
                    }
                });
                adRow.addView(adImageView);
                ImageLoader.with(context).load(item.img).into(adImageView);
            }
            if (adRow != null) {//添加行
                container.addView(adRow);
            }
        }
    }

    @Override
    protected AdsType adsType() {
        return MineBexAdsManager.AdsType.MartShowCatHeaderTwoSquares;
    }

    @Override
    protected void hideAds() {
        // Hides only the outer section; the two grids and the title row keep their own visibility.
        sixAdsContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onRelease() {

    }
}
