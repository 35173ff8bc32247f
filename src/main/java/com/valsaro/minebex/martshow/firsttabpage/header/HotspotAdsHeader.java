/*
 * Builds a hot-activity ad block with a title, followed by full-width spot images and then rows of
 * one, two or three tiled ad images. Each public setter stores its list in a field and then
 * rebuilds the whole container through bindAds. bindAds ignores its argument and reads all four
 * fields, so sections always appear in the fixed order spot, banner, two-column, three-column,
 * whichever setter ran last. createView must run before any setter because bindAds uses the views
 * it looks up. It also hides the root, so the block stays invisible until a setter accepts a list.
 * Only the banner list drives the title and subtitle.
 */
package com.valsaro.minebex.martshow.firsttabpage.header;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsKids;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.adapter.AdsKidsAdapter;
import com.valsaro.minebex.martshow.firsttabpage.header.base.BaseHeader;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.HotspotImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 热门活动
 */

public class HotspotAdsHeader extends BaseHeader{
    private LinearLayout rootLayout;
    private RelativeLayout titleRoot;
    private TextView titleView;
    private TextView descView;
    private LinearLayout adContainer;

    private Fragment parentFragment;

    /**
     * screenWidth2 is read from ScreenSizeUtil in createView rather than taken from the
     * constructor's screenWidth. imageHeight is the default 300:750 banner height, e.g. 432 px on
     * a 1080 px screen. margin is the 3 dp gap between tiles and between rows.
     */
    private int screenWidth2;
    private int imageHeight;
    private int margin;

    /**
     * The lists are kept between calls so every rebuild redraws all four sections. A list is
     * replaced only when a setter accepts a new one, and none is ever cleared.
     */
    private List<Ads> bannerAds;
    private List<Ads> spotAds;
    private List<Ads> twoColumnAds;
    private List<Ads> threeColumnAds;

    public HotspotAdsHeader(Context context, String tag, int screenWidth, Fragment parentFragment) {
        super(context, tag, screenWidth);
        this.parentFragment = parentFragment;
    }

    @Override
    protected void onRelease() {
    }

    @Override
    protected View createView() {
        View view = View.inflate(context, R.layout.martshow_item_channel_ads_hotspot_and_hotact,null);
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        titleRoot = (RelativeLayout) view.findViewById(R.id.rl_title_root);
        titleView = (TextView) view.findViewById(R.id.tv_header_titile);
        descView = (TextView) view.findViewById(R.id.tv_header_dec);
        adContainer = (LinearLayout) view.findViewById(R.id.ll_add_main);

        screenWidth2 = ScreenSizeUtil.getScreenWidth(context);
        imageHeight = screenWidth2 * 300 / 750;
        margin = DisplayUtils.dip2px(context, 3);

        hideAds();
        return view;
    }

    @Override
    protected void bindAds(List<Ads> list) {
        if(rootLayout.getVisibility() != View.VISIBLE){
            rootLayout.setVisibility(View.VISIBLE);
        }
        // Clearing first is what lets repeated setter calls rebuild safely; without it each call
        // would append another copy of every section.
        adContainer.removeAllViews();

        // 1 行 1 个，大图
        if (spotAds != null && spotAds.size() > 0) {
            addSpotAds(adContainer,context,spotAds);

        }
        if (bannerAds != null && bannerAds.size() > 0){
            addAdRows(adContainer, bannerAds, 1);
            // The title comes only from the first banner ad; without a banner list, the title
            // views keep whatever the layout gave them.
            bindTitle(bannerAds);
        }

        // 1 行 2 个，大小图
        if (twoColumnAds != null && twoColumnAds.size() > 0) {
            addAdRows(adContainer, twoColumnAds, 2);
        }

        // 1 行 3 个，小图
        if (threeColumnAds != null && threeColumnAds.size() > 0) {
            addAdRows(adContainer, threeColumnAds, 3);
        }
    }

    public void setSpotAds(List<Ads> ads) {
        // Only a list that passes ListChecker.isValidList is stored; a rejected list leaves the
        // previous list and the current views untouched.
        if (ListChecker.isValidList(ads)) {
            this.spotAds = ads;
            bindAds(null);
        }
    }

    /*
            1 行 1 个，大图
     */
    public void setBannerAds(List<Ads> ads) {
        if (ListChecker.isValidList(ads)) {
            this.bannerAds = ads;
            bindAds(null);
        }
    }

    /*
        1 行 2 个，大小图
     */
    public void setTwoColumnAds(List<Ads> ads) {
        // A list with fewer than two ads could not fill one row, so it is rejected here rather
        // than producing an empty section.
        if (ListChecker.isValidList(ads) && ads.size() >= 2) {
            this.twoColumnAds = ads;
            bindAds(null);
        }
    }

    /*
        1 行 3 个，小图
      */
    public void setThreeColumnAds(List<Ads> ads) {
        // Fewer than three ads could not fill one row, so such a list is rejected and the previous
        // three-column list stays.
        if (ListChecker.isValidList(ads) && ads.size() >= 3) {
            this.threeColumnAds = ads;
            bindAds(null);
        }
    }
    /**
     * 设置热门广告&热门活动标题
     */
    private void bindTitle(List<Ads> list) {
        if(list != null && list.size() != 0){
            String adTitle = list.get(0).mainTitle;
//          标题
            if (!StringUtils.isEmpty(adTitle)) {
                titleView.setText(adTitle);
            }else{
                titleView.setText("热门活动");
            }

            String adSubTitle = list.get(0).mainSubTitle;
            // Only the subtitle branch makes descView visible; the fallback branch sets text but
            // leaves its visibility as it was.
            if (!StringUtils.isEmpty(adSubTitle)) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(adSubTitle);
            }else{
                descView.setText("热门好货必须哄抢");
            }
        }else{
            titleView.setText("热门活动");
            descView.setText("热门好货必须哄抢");
        }

    }

    /**
     * 隐藏广告
     */
    @Override
    protected void hideAds() {
        rootLayout.setVisibility(View.GONE);
    }

    /**
     *    广告类型
     */
    @Override
    protected MineBexAdsManager.AdsType adsType() {
        return null;
    }

    /*
     * 添加1到3个平铺热门活动入口Ads
     */
    private void addAdRows(final ViewGroup adContainer, List<Ads> adsList, int columns) {
        int size = adsList.size();
        // Steps through the list in strides of columns, building one row per stride. For example,
        // five ads with two columns give rows starting at indexes 0, 2 and 4.
        for(int i = 0; i < size ; i += columns){
            final Ads ads = adsList.get(i);

            int singleImageHeight;
            // Row height is taken from the row's first ad: the screen width is split among the
            // columns and scaled by that ad's ratio. For example, on a 1080 px screen a 372x300 ad
            // in two columns gives 1080*300/(372*2) = 435. Without dimensions the fixed ratios
            // below apply, e.g. 1080*300/738 = 439 for three columns.
            if (ads.height != 0 && ads.width != 0) {
                singleImageHeight = screenWidth2 * ads.height / (ads.width * columns);
            } else {
                switch (columns) {
                    case 2:
                        singleImageHeight = screenWidth2 * 300 / 744;
                        break;
                    case 3:
                        singleImageHeight = screenWidth2 * 300 / 738;
                        break;
                    default:
                        singleImageHeight = imageHeight;
                        break;
                }
            }

            View linearLayout = LayoutInflater.from(context).inflate(R.layout.martshow_item_firstpage_ads_header_one_android_product, null);
            LinearLayout llIndividualProduct = (LinearLayout) linearLayout.findViewById(R.id.ll_item_ads_container);
            // Any row added after something is already in the container, including after spot
            // images, gets the 3 dp top margin as a separator.
            if (adContainer.getChildCount() > 0) {
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                p.setMargins(0, margin, 0, 0);
                llIndividualProduct.setLayoutParams(p);
            }

            ImageView mArrimageView =(ImageView) linearLayout.findViewById(R.id.id_arrow);
            final RecyclerView mGenderView = (RecyclerView)linearLayout.findViewById(R.id.rc_horizontal_product);

            for(int j = 0; j < columns; j ++){
                // When the list runs out mid-row, nulling llIndividualProduct marks the row so it
                // is not added at the end. Only complete rows are shown, and tiles already placed
                // in that row are discarded with it. For example, with five ads and two columns,
                // the row starting at index 4 stops here at index 5.
                if(i + j >= size){
                    llIndividualProduct = null;
                    break;
                }
                //每一个广告
                final Ads adItem = adsList.get(i + j);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // 每个元素等宽平分，除最后一个外右侧加margin
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, singleImageHeight);
                lp.weight = 1;

                // Only tiles that are not last in a multi-column row get a right margin, so the
                // row's outer edges stay flush with the container.
                if(columns == 1 || j == columns -1){
                    lp.setMargins(0, 0, 0, 0);
                }else{
                    lp.setMargins(0, 0, margin, 0);
                }

                imageView.setLayoutParams(lp);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The analytics label joins this header's tag and the ad title; the ad
                        // itself is then handed to AdRouter to open.
                        AnalyticsUtils.onEventWithLabel("kMartChannelAdsProClick", tag + "-" + adItem.title );
                        AdRouter.openAd(adItem, context);
                    }
                });
                llIndividualProduct.addView(imageView);
                ImageLoader.with(context).load(adItem.img).placeholder(R.drawable.img_loading_banner).fitlarge().into(imageView);
            }
            // 子广告横向列表
            if (ads.mAdsKids != null && ads.mAdsKids.size() > 3) {
                final List<AdsKids> kids = new ArrayList<AdsKids>();
                int size1 = ads.mAdsKids.size() > 8 ? 8 :ads.mAdsKids.size();
                for(int k = 0; k < size1; k++){
                    kids.add(ads.mAdsKids.get(k));
                }

                mGenderView.setVisibility(View.VISIBLE);
                mArrimageView.setVisibility(View.VISIBLE);
                if (mGenderView.getAdapter() == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mGenderView.setLayoutManager(layoutManager);
                    final AdsKidsAdapter adsAdapter = new AdsKidsAdapter(context,ads,parentFragment);
                    final AdsKidsAdapter  adapter=new AdsKidsAdapter(context, kids);
                    mGenderView.setAdapter(adapter);
                    mGenderView.setAdapter(adsAdapter);
                    adapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v) {
                            // The clicked view's layout position is reduced by one when the
                            // adapter has a header view, so it indexes the copied kids list. A new
                            // Ads carrying only that kid's title and target is then opened.
                            int position = mGenderView.getChildLayoutPosition(v)-(adapter.hasHeaderView() ? 1 : 0);
                            final AdsKids adsKid = kids.get(position);
                            final Ads kids = new Ads();
                            kids.title = adsKid.mTitle;
                            kids.target = adsKid.mTarget;
                            AdRouter.openAd(kids,context);
                        }
                    });
                } else {
                    ((AdsKidsAdapter) mGenderView.getAdapter()).clear();
                    ((AdsKidsAdapter) mGenderView.getAdapter()).addAll(kids);
                    mGenderView.scrollToPosition(0);
                }
            }else{
                mGenderView.setVisibility(View.GONE);
                mArrimageView.setVisibility(View.GONE);
            }

            // A row marked as incomplete above never reaches the container.
            if (llIndividualProduct != null) {
                adContainer.addView(linearLayout);
            }
        }


    }

     /*
     * 添加spot热门活动入口
     */
     private void addSpotAds(final ViewGroup adContainer, final Context context, final List<Ads> adsList) {
         for(int i = 0; i < adsList.size(); i++) {
             final Ads ads = adsList.get(i);
             // Spot ads lacking either dimension are skipped, which also keeps the height division
             // below from dividing by zero.
             if (ads.height == 0 || ads.width == 0) {
                 continue;
             }
             // Full-width height follows the ad's ratio; a 750x400 image on a 1080 px screen gives
             // 1080*400/750 = 576.
             int singleImageHeight = screenWidth2 * ads.height / ads.width;

             HotspotImageView mSpotImageView = new HotspotImageView(context);
             mSpotImageView.setScaleType(ImageView.ScaleType.FIT_XY);
             LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(screenWidth2, singleImageHeight);
             // Only the last spot image gets a bottom margin, separating the spot block from the
             // rows added after it.
             if (i == adsList.size() - 1) {
                 adParams.setMargins(0, 0, 0, margin);
             } else {
                 adParams.setMargins(0, 0, 0, 0);
             }
             mSpotImageView.setLayoutParams(adParams);
             ImageLoader.with(context).load(ads.img).into(mSpotImageView);

             // The view receives the whole ad and reports taps through the listener. This listener
             // only records a spot tap as a Umeng event labelled with the ad title, and does
             // nothing on blank taps.
             mSpotImageView.setData(ads);
             mSpotImageView.setSpotClickListener(new HotspotImageView.OnSpotClickListener() {
                 @Override
                 public void onBlankClick() {
                 }

                 @Override
                 public void onSpotClick(Ads ads) {
                     //友盟统计
                     MobclickAgent.onEvent(context, "kHotspotAdsClick", ads.title);
                 }
             });


             adContainer.addView(mSpotImageView);
         }
    }
}
