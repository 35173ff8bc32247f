/*
 * Shows clickable ad images in a grid of two per row and a grid of four per row, under an optional
 * title. bindAds does nothing, so content arrives only through showTwoSquares and showFourSquares,
 * and both return early until createView has set headerView. The two-square list stays in ads and
 * decides, during showFourSquares, whether the outer container stays visible and who sets the
 * title. addSquareRows builds rows of equal-width images that open their ad through AdRouter.
 */
package com.valsaro.minebex.martshow.firsttabpage.header;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.martshow.firsttabpage.header.base.BaseHeader;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

/**
 * 六宫格头图
 */
public class SquaresAdsHeader extends BaseHeader {

    @ViewInject
    private LinearLayout sixAdsContainer;
    @ViewInject
    private LinearLayout twoAdsContainer;
    
    @ViewInject
    private RelativeLayout titleRoot;
    private TextView titleView;
    
    @ViewInject
    private LinearLayout fourAdsContainer;

    /**
     * Holds the last list passed to showTwoSquares, kept even when it is too short to show.
     */
    private List<Ads> ads;

    public SquaresAdsHeader(Context context, String tag, int screenWidth) {
        super(context, tag, screenWidth);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected View createView() {
        // Sets the inherited headerView, which both show methods check before they touch any view.
        headerView = View.inflate(context, R.layout.martshow_header_firstpage_six_squares_for_food, null);
        sixAdsContainer = (LinearLayout) headerView.findViewById(R.id.ll_six_ads);
        titleRoot = (RelativeLayout) headerView.findViewById(R.id.rl_tab_title_root);
        twoAdsContainer = (LinearLayout) headerView.findViewById(R.id.ll_two_ads);
        fourAdsContainer = (LinearLayout) headerView.findViewById(R.id.ll_four_ads);
        titleView = (TextView) titleRoot.findViewById(R.id.tv_title);
        
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llParams.setMargins(0, DisplayUtils.dip2px(context, 9f), 0, 0);
        sixAdsContainer.setLayoutParams(llParams);
        sixAdsContainer.setVisibility(View.GONE);
        hideAds();
        return headerView;
    }

    @Override
    protected void bindAds(List<Ads> data) {

    }

    @Override
    protected MineBexAdsManager.AdsType adsType() {
        return MineBexAdsManager.AdsType.MartShowCatHeaderTwoSquares;
    }

    @Override
    protected void onRelease() {

    }

    /**
     * Hides only the outer container; the title and both grids keep their own visibility.
     */
    @Override
    protected void hideAds() {
        sixAdsContainer.setVisibility(View.GONE);
    }

    public void showTwoSquares(List<Ads> data) {
        if(headerView == null) {
            return;
        }
        ads = data;

        // Any exception, such as from a null entry in the list, hides the outer container.
        try {
            if(ads == null || ads.size() < 2) {
                hideAds();
                return;
            }
            
            sixAdsContainer.setVisibility(View.VISIBLE);

            // The title comes from the first ad's mainTitle; an empty one hides the title bar.
            String mainTitle = ads.get(0).mainTitle;
            if(!TextUtils.isEmpty(mainTitle)) {
                titleRoot.setVisibility(View.VISIBLE);
                titleView.setText(mainTitle);
            } else {
                titleRoot.setVisibility(View.GONE);
            }
            
            twoAdsContainer.setVisibility(View.VISIBLE);
            // Cleared first so that a repeated call replaces the rows instead of appending to
            // them.
            twoAdsContainer.removeAllViews();
            addSquareRows(twoAdsContainer, ads, 2);

        } catch (Exception e) {
            e.printStackTrace();
            hideAds();
        }
    }

    public void showFourSquares(List<Ads> data) {
        if(headerView == null) {
            return;
        }

        try {
            // With fewer than four ads only this grid is hidden; the outer container goes too only
            // when no two-square list of at least two ads is held.
            if(data == null || data.size() < 4) {
                fourAdsContainer.setVisibility(View.GONE);
                if(ads == null || ads.size() < 2) {
                    sixAdsContainer.setVisibility(View.GONE);
                }
                return;
            }
            
            sixAdsContainer.setVisibility(View.VISIBLE);

            // A valid two-square list owns the title; otherwise the first four-square ad's
            // mainTitle is used.
            if(ads == null || ads.size() < 2) {
                if(!TextUtils.isEmpty(data.get(0).mainTitle)) {
                    titleRoot.setVisibility(View.VISIBLE);
                    String title = data.get(0).mainTitle;
                    titleView.setText(title);
                } else {
                    titleRoot.setVisibility(View.GONE);
                }
            }
            fourAdsContainer.setVisibility(View.VISIBLE);
            fourAdsContainer.removeAllViews();
            addSquareRows(fourAdsContainer, data, 4);

        } catch (Exception e) {
            e.printStackTrace();
            hideAds();
        }
    }
    
    /**
     * Groups the ads into rows of squarePerRow; each row's height comes from the first ad in it.
     */
    private void addSquareRows(ViewGroup viewGroup, List<Ads> ads, int squarePerRow) {
        int adsSize = ads.size();
        // With 5 ads and 2 per row, rows hold ads 0-1 and 2-3, and ad 4 starts a row that is
        // dropped.
        for(int i = 0; i < adsSize; i += squarePerRow) {
            Ads ad = ads.get(i);
            int imgHeight;
            // Without size data the height is a fixed fraction of the width: at 1080 px that is
            // 288 for two per row and 290 for four, and 200 px for any other count. With size data
            // the height keeps the aspect ratio at width screenWidth / squarePerRow. For example,
            // a 375 x 200 ad, two per row, gives 200 * 1080 / 750 = 288.
            if(ad.height == 0 || ad.width == 0) {
                switch(squarePerRow) {
                case 2:
                    imgHeight = screenWidth * 200 / 748;
                    break;
                case 4:
                    imgHeight = screenWidth * 200 / 744;
                    break;
                default:
                    imgHeight = 200;
                }
            }else {
                imgHeight = ad.height * screenWidth / (squarePerRow * ad.width);
            }
            
            LinearLayout twoSquare = new LinearLayout(context);
            twoSquare.setOrientation(LinearLayout.HORIZONTAL);
            for(int j = 0; j < squarePerRow; ++j) {
                // an incomplete last row is dropped
                if(i + j >= adsSize) {
                    twoSquare = null;
                    break;
                }
                ad = ads.get(i + j);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // ad is reassigned on each pass, so the listener keeps a final copy of the current
                // ad.
                final Ads finalAd = ad;
                // Zero width with weight 1 splits the row evenly. Squares after the first get a
                // 1dp left gap, and every square gets a 1dp bottom gap.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, imgHeight);
                params.weight = 1.0f;
                if(j == 0) {
                    params.setMargins(0, 0, 0, DisplayUtils.dip2px(context, 1f));
                } else {
                    params.setMargins(DisplayUtils.dip2px(context, 1f), 0, 0, DisplayUtils.dip2px(context, 1f));
                }
                imageView.setLayoutParams(params);
                
                imageView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        AdRouter.openAd(finalAd, context);
                    }
                });
                twoSquare.addView(imageView);
              
                ImageLoader.with(context)
                        .load(ad.img)
                        .placeholderMiddle()
                        .into(imageView);
            }
            if(twoSquare != null) {
                viewGroup.addView(twoSquare);
            }
        }
    }
}
