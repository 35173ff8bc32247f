/*
 * Builds the rows of a home list that mixes brand show posters with several kinds of ads, section
 * dividers and a tomorrow-preview strip. Callers push shows through appendMartShows and ads
 * through the setters. rebuildMainData, rebuildSimpleData and appendMartShows splice everything by
 * index into the inherited mData list, while martShows keeps only the shows so a later rebuild can
 * start over. When any header content exists, position 0 is a generated header view and every
 * other position reads mData one index lower. getItemViewType picks a bind method for each row,
 * and the click handlers report analytics before routing through AdRouter or BrandNavigator.
 */
package com.valsaro.minebex.martshow.firstpage.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.model.MartShowDynamicAds;
import com.valsaro.minebex.martshow.firstpage.model.MartShowDynamicRoomAds;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageRoomAd;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.MartShowTomorrowData;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.martshow.tomorrow.TomorrowActivity;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.martshow.view.decoration.EdgeSpacingDecoration;
import com.valsaro.minebex.tracking.LegacyImageLoader;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ViewHolder;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.HotspotImageView;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds two parallel views of the content: martShows with only the shows appended so far, and
 * mData with the merged rows that getItem reads. Each ad list is this adapter's own list, so the
 * setters clear and refill it instead of keeping the caller's list.
 */
public class PosterListAdapter extends BaseDataAdapter<Object> {

    /**
     * Ads spliced between shows by setBannerAds or setBannerAdsLight; each ad's position is an
     * index into the merged row list as it is being built.
     */
    private List<Ads> middleAds = new ArrayList<>();
    /**
     * Filled by setMiddleAds and drawn only inside the header view, as one-column banner rows; its
     * first entry also supplies the header title and description.
     */
    private List<Ads> headerAds = new ArrayList<>();
    /**
     * Prepended ahead of the first show when the first batch or a rebuild is made; getDataCount
     * subtracts its size in the non-header mode.
     */
    private List<Ads> topBannerAds = new ArrayList<>();
    /**
     * Shows only, in arrival order, kept apart from mData so a rebuild can splice every ad in
     * again from scratch.
     */
    private List<Object> martShows = new ArrayList<>();
    /**
     * Spliced like middleAds, but only by the header-mode paths.
     */
    private List<Ads> bottomAds = new ArrayList<>();
    /**
     * Header banners that addBannerRows lays out two per row; the next list is laid out three per
     * row.
     */
    private List<Ads> twoColumnAds = new ArrayList<>();
    private List<Ads> threeColumnAds = new ArrayList<>();
    /**
     * Hotspot images drawn full width at the top of the header block.
     */
    private List<Ads> spotAds = new ArrayList<>();
    /**
     * Product slide ads; setSideAds forces their type to 4, so getItemViewType routes them to
     * bindProductSlide.
     */
    private List<Ads> sideAds = new ArrayList<>();
    /**
     * Built by setDynamicAds; each block holds an optional top image entry followed by rows of
     * exactly four kid items.
     */
    private List<MartShowFirstPageRoomAd> dynamicBlocks = new ArrayList<>();
    /**
     * Screen width in pixels from ScreenSizeUtil; bannerHeight is the fallback height for ads that
     * carry no size.
     */
    private int screenWidth, bannerHeight;
    /**
     * Width and height pair from setRatio, passed to jumpToShow and used as ratioValue / ratioBase
     * when opening oversea shows; both stay 0 until setRatio accepts values.
     */
    private int ratioBase;
    private int ratioValue;
    /**
     * Index in martShows ahead of which the tomorrow preview and DIVIDER2 are inserted; 0 or less
     * disables both.
     */
    private int tomorrowPosition;
    private int dividerMargin;
    private int favorRedColor;
    private int overseaColor;
    private int subTextColor;
    private int previewTimeColor;
    /**
     * One shared row object for the preview strip; setTomorrowPreviews refills its list in place,
     * so a row already in mData sees the new previews at its next bind.
     */
    private MartShowTomorrowData tomorrowData;
    /**
     * Poster image height: 350/750 of the screen width until setRatio replaces it.
     */
    private int posterHeight;

    /**
     * Show whose event id gets the gray mask and tomorrow time label; set from the first show
     * passed to setPageInfo.
     */
    private MartShow currentMartShow;

    /**
     * Chooses the full layout (dividers, tomorrow row, bottom and side ads, header row in
     * getCount) over the simple one.
     */
    private boolean headerEnabled;

    private String tabName = "";
    private String pageSource;
    private String pageName;
    /**
     * Payload for one list_show event, built by setDynamicAds and sent then cleared by
     * reportListShow.
     */
    private HashMap<String, Object> pendingAnalyseMap = new HashMap<>();

    /**
     * Fallback colors for dynamic blocks, loaded in setDynamicAds; a block's own hex strings
     * override them when they parse.
     */
    private int dynamicBgColor;
    private int dynamicTitleColor;
    private int dynamicSubBgColor;
    private int dynamicSubTextColor;
    /**
     * Pixel sizes scaled from a 750-wide design draft, computed in setDynamicAds and read by
     * bindDynamicAds.
     */
    private int smallGap;
    private int titlePaddingHorizontal;
    private int titlePaddingBottom;
    private int hotRowPaddingBottom;
    private int hotItemMargin;
    private int hotImageSize;
    private int hotRowHeight;

    /**
     * Divider and section texts, all set together by setDividerTexts.
     */
    private String topTitle;
    private String divider1Title;

    private String divider1Desc;
    private String topDesc;

    private String secondTitle;

    private String thirdTitle;

    private String fourthTitle;

    private String fifthTitle;

    private String divider2Title;

    private String divider2Desc;

    /**
     * Text color and coupon icon size, read once in initResources.
     */
    private int mainText66Color;
    private int couponIconHeight, couponIconWidth;
    private String tomorrowTitle;
    private String tomorrowDesc;

    /**
     * pageName stays null when the argument is empty, and it is put into click analytics as it is.
     */
    public PosterListAdapter(Activity activity, String tabName, String pageName) {
        super(activity, new LinkedList<Object>());
        initResources(activity, tabName);
        tomorrowData = new MartShowTomorrowData();
        if (!TextUtils.isEmpty(pageName)) {
            this.pageName = pageName;
        }
    }

    /**
     * Same setup as the three-argument constructor, leaving pageName null.
     */
    public PosterListAdapter(Activity activity, String tabName) {
        super(activity, new LinkedList<Object>());
        initResources(activity, tabName);
        tomorrowData = new MartShowTomorrowData();
    }

    /**
     * Sizes derive from a 750-wide design: on a 1080 px screen bannerHeight = 1080*300/750 = 432
     * and posterHeight = 1080*350/750 = 504. The activity parameter supplies the screen width and
     * the divider margin; colors and icon sizes are read through the inherited mActivity.
     */
    private void initResources(Activity activity, String tabName) {
        screenWidth = ScreenSizeUtil.getScreenWidth(activity);
        bannerHeight = screenWidth * 300 / 750;
        posterHeight = screenWidth * 350 / 750;
        dividerMargin = DisplayUtils.dip2px(activity, 3);

        favorRedColor = mActivity.getResources().getColor(R.color.favor_red);
        overseaColor = mActivity.getResources().getColor(R.color.base_oversea_color);
        subTextColor = mActivity.getResources().getColor(R.color.text_main_99);
        previewTimeColor = mActivity.getResources().getColor(R.color.color_preview_time);
        mainText66Color = mActivity.getResources().getColor(R.color.text_main_66);
        couponIconHeight = DisplayUtils.dip2px(mActivity, 12);
        couponIconWidth = DisplayUtils.dip2px(mActivity, 12);
        // A null tabName keeps the empty default, so analytics and the click event get an empty
        // string instead.
        if (tabName != null) {
            this.tabName = tabName;
        }
    }

    /**
     * 开启头部
     */
    public void enableHeader() {
        // Call it before the first appendMartShows: that batch decides whether dividers, the
        // tomorrow row, bottom and side ads are spliced in, and setTopBannerAds picks its rebuild
        // from this flag.
        headerEnabled = true;
    }

    /**
     * 设置头部广告
     */
    public void setMiddleAds(List<Ads> ads) {
        // No rebuild happens here because header content is redrawn each time position 0 is bound;
        // a non-empty list does make hasAnyAds true, which adds the header row.
        headerAds.clear();
        if (ads != null) {
            headerAds.addAll(ads);
        }
    }

    /**
     * 设置联动中的入口图标
     */
    public void setSpotAds(List<Ads> spotAds) {
        // Like setMiddleAds, this only feeds the header and hasAnyAds; mData is left alone.
        this.spotAds.clear();
        if (spotAds != null) {
            this.spotAds.addAll(spotAds);
        }
    }

    /**
     * Two-column header ads; stored only, drawn at the next header bind.
     */
    public void setTwoColumnAds(List<Ads> ads) {
        twoColumnAds.clear();
        if (ads != null) {
            twoColumnAds.addAll(ads);
        }
    }

    /**
     * Three-column header ads; stored only, drawn at the next header bind.
     */
    public void setThreeColumnAds(List<Ads> ads) {
        threeColumnAds.clear();
        if (ads != null) {
            threeColumnAds.addAll(ads);
        }
    }


    public void setTopBannerAds(List<Ads> ads) {
        topBannerAds.clear();
        // A null or empty list clears the banners but triggers no rebuild, so rows already in
        // mData keep the old banners until another rebuild.
        if (ads != null && !ads.isEmpty()) {
            topBannerAds.addAll(ads);
            if (headerEnabled) {
                // The rebuild matches the current mode; both rebuilds do nothing while no shows
                // exist, and appendMartShows then adds the banners with the first batch.
                rebuildMainData();
            } else {
                rebuildSimpleData();
            }
        }
    }

    /**
     * Tags each ad with typeBanner so getItemViewType can choose its binding: 1 binds as an inner
     * ad, 4 as a product slide, any other value as a square ad. Null or empty input keeps the
     * previous ads, and the rebuild always uses the full layout whatever headerEnabled says.
     */
    public void setBannerAds(List<Ads> ads, int typeBanner) {
        if (ads != null && !ads.isEmpty()) {
            middleAds.clear();
            for (Ads ad : ads) {
                ad.mAdsTYpe = typeBanner;
            }
            middleAds.addAll(ads);
            rebuildMainData();
        }
    }

    /**
     * Rebuilds mData from martShows in a fixed order, each insert indexing the list as it stands
     * after the earlier ones. With 10 shows, tomorrowPosition 4 and previews present: shows 0–3,
     * tomorrowData, DIVIDER2, shows 4–9; a middle ad at position 2 then lands between shows 1 and
     * 2. Top banners go to the front before side ads are placed, so side ad positions count the
     * banners, and DIVIDER1 is added last at index 0.
     */
    private void rebuildMainData() {
        int martShowSize = martShows.size();
        // Without shows nothing is rebuilt, so ads set earlier wait for appendMartShows to place
        // them.
        if (martShowSize != 0) {
            mData.clear();
            LinkedList<Object> viewObjs = new LinkedList<>(martShows);
            // Both bounds are exclusive: position 0 and positions at or beyond the show count get
            // no divider or preview.
            if (tomorrowPosition > 0 && tomorrowPosition < martShowSize) {
                viewObjs.add(tomorrowPosition, TYPE.DIVIDER2);
                if (null != tomorrowData.mPreviewMartShows && tomorrowData.mPreviewMartShows.size() > 0) {
                    // Inserted at the same index after DIVIDER2, which pushes the divider down, so
                    // the preview row sits just above it.
                    viewObjs.add(tomorrowPosition, tomorrowData);
                }
            }
            for (Ads ad : middleAds) {
                // The bound is the show count, not the growing list size, so each ad is inserted
                // before an existing row and is never appended after the last one.
                if (ad.position >= 0 && ad.position < martShowSize)
                viewObjs.add(ad.position, ad);
            }
            for (Ads ad : bottomAds) {
                if (ad.position >= 0 && ad.position < martShowSize) {
                    viewObjs.add(ad.position, ad);
                }
            }
            if (!topBannerAds.isEmpty()) {
                viewObjs.addAll(0, topBannerAds);
            }

            for (Ads ad :sideAds) {
                if (ad.position >= 0 && ad.position < martShowSize) {
                    viewObjs.add(ad.position, ad);
                }
            }
            viewObjs.add(0, TYPE.DIVIDER1);
            mData.addAll(viewObjs);
        }

    }

    /**
     * 根据position获取dataPosition
     */
    public int toDataIndex(int position){
        // Counts the rows before position that are not OverseaMartShow and subtracts that from
        // position, so the result is the number of OverseaMartShow rows before it; rows [oversea,
        // ad, oversea] with position 3 give 3 − 1 = 2. Returns -1 when position is at or past the
        // end of mData.
        if(position < mData.size()){
            int oversaeSize = 0;
            for(int i = 0; i < position; i++){
                if(!(mData.get(i) instanceof OverseaMartShow)){
                    oversaeSize ++;
                }
            }

            return position - oversaeSize;

        }

        return -1;
    }

    /**
     * Unlike setBannerAds, an empty list is accepted and clears the middle ads, and the rebuild
     * uses the simple layout.
     */
    public void setBannerAdsLight(List<Ads> ads, int typeBanner) {
        if (ads != null) {
            middleAds.clear();
            for (Ads ad : ads) {
                ad.mAdsTYpe = typeBanner;
            }
            middleAds.addAll(ads);
            rebuildSimpleData();
        }
    }


    /**
     * Same tagging and rules as setBannerAds; only the full-layout rebuild and header-mode appends
     * place bottom ads.
     */
    public void setBottomAds(List<Ads> ads, int typeBanner) {
        if (ads != null && !ads.isEmpty()) {
            bottomAds.clear();
            for (Ads ad : ads) {
                ad.mAdsTYpe = typeBanner;
            }
            bottomAds.addAll(ads);
            rebuildMainData();
        }
    }

    /**
     * ListChecker.isValidList gates the update, so input it rejects keeps the old side ads; type 4
     * makes every side ad bind as a product slide.
     */
    public void setSideAds(List<Ads> ads) {
        if(ListChecker.isValidList(ads)){
            sideAds.clear();
            for (Ads ad : ads) {
                ad.mAdsTYpe = 4;
            }
            sideAds.addAll(ads);
            rebuildMainData();
        }
    }

    /**
     * Simple layout: shows with middle ads inserted at their positions, then top banners in front;
     * no dividers, tomorrow row, bottom or side ads.
     */
    private void rebuildSimpleData() {
        int martShowSize = martShows.size();
        if (martShowSize != 0) {
            mData.clear();
            LinkedList<Object> viewObjs = new LinkedList<>(martShows);
            for (Ads ad : middleAds) {
                if (ad.position >= 0 && ad.position < martShowSize) {
                    viewObjs.add(ad.position, ad);
                }
            }
            if (!topBannerAds.isEmpty()) {
                viewObjs.addAll(0, topBannerAds);
            }
            mData.addAll(viewObjs);
        }

    }

    /**
     * Converts server room data into dynamicBlocks and prepares the list_show payload that the
     * next header bind sends. Colors and design sizes are refreshed on every call; on a 1080 px
     * screen hotImageSize = 1080*148/750 = 213 and hotRowHeight = 1080*240/750 = 345.
     */
    public void setDynamicAds(MartShowDynamicAds dynamicAds) {
        // 清空dynamicBlocks
        dynamicBlocks.clear();
        // 色值
        dynamicBgColor = ContextCompat.getColor(mActivity, R.color.martshow_dynamic_bg);
        dynamicSubBgColor = ContextCompat.getColor(mActivity, R.color.martshow_dynamic_subtext_bg);
        dynamicSubTextColor = ContextCompat.getColor(mActivity, R.color.martshow_dynamic_subtext_color);
        dynamicTitleColor = ContextCompat.getColor(mActivity, R.color.martshow_dynamic_title_color);

        // 设计稿常量初始化
        titlePaddingHorizontal = screenWidth * 2 / 750;
        titlePaddingBottom = screenWidth * 4 / 750;
        smallGap = screenWidth * 6 / 750;
        hotRowPaddingBottom = screenWidth * 11 / 750;
        hotItemMargin = screenWidth * 12 / 750;
        hotImageSize = screenWidth * 148 / 750;
        hotRowHeight = screenWidth * 240 / 750;

        // 装入
        List<MartShowDynamicRoomAds> roomAdses = dynamicAds.mRoomAdsList;
        // Returning here happens after dynamicBlocks was cleared, so an empty room list removes
        // the dynamic section but leaves any earlier pending analytics in the map.
        if (!ListChecker.isValidList(roomAdses))
            return;
        pendingAnalyseMap.clear();
        StringBuilder idBuilder = new StringBuilder();
        // Ends up holding the track data of the last valid room, the only one sent in the
        // list_show payload.
        String page_track_data = null;
        for (int i = 0; i < roomAdses.size(); i++) {
            MartShowDynamicRoomAds dynamicRoomAds = roomAdses.get(i);
            // Null or invalid rooms produce no block at all.
            if (null == dynamicRoomAds || !dynamicRoomAds.isValidity())
                continue;
            page_track_data = dynamicRoomAds.mPageTrackData;
            MartShowFirstPageRoomAd firstPageRoomAd = new MartShowFirstPageRoomAd();
            // A top image entry is added only with a non-empty image and a positive size. The
            // entry's width field receives the room's height and its height field the room's
            // width; bindDynamicAds divides them in that same order.
            if (!StringUtils.isEmpty(dynamicRoomAds.mImg) && dynamicRoomAds.mHeight > 0 && dynamicRoomAds.mWidth > 0) {
                MartShowFirstPageRoomAd.RoomAdEntry roomAdEntry = new MartShowFirstPageRoomAd.RoomAdEntry();
                roomAdEntry.title = dynamicRoomAds.mImg;
                roomAdEntry.width = dynamicRoomAds.mHeight;
                roomAdEntry.height = dynamicRoomAds.mWidth;
                roomAdEntry.url = dynamicRoomAds.mTarget;
                firstPageRoomAd.addItem(roomAdEntry);
            }
            // The block's generic fields carry colors and tracking: labels holds the
            // sub-background gradient strings, imgUrls the sub-text colors, desc the title color,
            // title the background color, sort and displayCount the room ids, and link the page
            // track data.
            firstPageRoomAd.labels = dynamicRoomAds.mSubBgList;
            firstPageRoomAd.imgUrls = dynamicRoomAds.mSubTextColorList;
            firstPageRoomAd.desc = dynamicRoomAds.mTitleColor;
            // 包含了背景色
            firstPageRoomAd.title = dynamicRoomAds.mBg;
            firstPageRoomAd.sort = dynamicRoomAds.mRid;
            firstPageRoomAd.displayCount = dynamicRoomAds.mSid;
            firstPageRoomAd.link = dynamicRoomAds.mPageTrackData;

            // Kids are taken four at a time and a short tail is dropped: 10 kids give rows 0–3 and
            // 4–7, and kids 8 and 9 are not shown. Only the first kid's key of each row is added
            // to the id list.
            int kidLen = dynamicRoomAds.mAdKids.size();
            for (int j = 0; j < kidLen; j+= 4) {
                if (j+4 >kidLen) {
                    break;
                }
                MartShowFirstPageRoomAd.RoomAdList roomAdList = new MartShowFirstPageRoomAd.RoomAdList();

                // subList returns a view backed by mAdKids, so each row shares its items with the
                // room data rather than holding a copy.
                roomAdList.setAds(dynamicRoomAds.mAdKids.subList(j, j+4));
                firstPageRoomAd.addItem(roomAdList);
                idBuilder.append(dynamicRoomAds.mAdKids.get(j).getKey());
                idBuilder.append(",");
            }

            dynamicBlocks.add(firstPageRoomAd);
        }

        // The ids string keeps its trailing comma; the list pairs it with the last valid room's
        // track data.
        if (idBuilder.toString().trim().length() > 0) {
            List<String> paramList = new ArrayList<>();
            paramList.add("ids:" + idBuilder.toString());
            paramList.add("track_data:" + page_track_data);
            pendingAnalyseMap.put("list", paramList);
        }

        // Routing keys are added only when there is something to report, so an empty map still
        // means nothing pending.
        if (pendingAnalyseMap.size() != 0) {
            pendingAnalyseMap.put("e_name","");
            pendingAnalyseMap.put("router", "bb/martshow/home");
        }

    }

    /**
     * Stores pageSource, applies the poster ratio and tomorrow position, and marks the first show
     * as current. It does not rebuild mData, so the tomorrow position only applies to rows built
     * by a later rebuild or append.
     */
    public void setPageInfo(int first, int second, int positionTomorrow, List<MartShow> martShows, String pageSource) {
        this.pageSource = pageSource;
        setRatio(first, second);
        setDividerPosition(positionTomorrow);
        if (null != martShows && !martShows.isEmpty()) {
            setCurrentShow(martShows.get(0));
        }
    }

    /**
     * Refills the shared preview list in place. Null previews leave it empty, which makes the next
     * rebuild skip the preview row and bindTomorrowView return its view unchanged;
     * positionTomorrow is only stored on the data object.
     */
    public void setTomorrowPreviews(List<? extends OverseaMartShow> previews, int positionTomorrow) {
        if (null == tomorrowData.mPreviewMartShows) {
            tomorrowData.mPreviewMartShows = new ArrayList<>();
        } else {
            tomorrowData.mPreviewMartShows.clear();
        }
        if (previews != null) {
            tomorrowData.mPreviewMartShows.addAll(previews);
            tomorrowData.positionTomorrow = positionTomorrow;
        }

    }

    /**
     * Reuses convertView but removes and re-creates every image tile on each bind: one 132 dp
     * square tile with a 6 dp left margin per preview, then a trailing tile that opens
     * TomorrowActivity.
     */
    public View bindTomorrowView(MartShowTomorrowData tomorrowShows,View convertView, final int position){
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_martshow_last_tip_view, null);

        }


        TextView titleTV = (TextView)ViewHolder.getView(v, R.id.tv_header_title);
        TextView descTv = (TextView)ViewHolder.getView(v, R.id.tv_header_dec);

        LinearLayout LLayoutimage = (LinearLayout)ViewHolder.getView(v,R.id.ll_martshow_tomorrow_image);


        final List<OverseaMartShow> lists = tomorrowShows.mPreviewMartShows;
        // With no previews the view comes back as freshly inflated or as last bound, texts
        // included.
        if(lists == null || lists.isEmpty())
            return v;

        LLayoutimage.removeAllViews();

        // A missing title shows empty text; a missing description falls back to a fixed default
        // text.
        if(!TextUtils.isEmpty(tomorrowTitle)){
            titleTV.setText(tomorrowTitle);
        }else{
            titleTV.setText("");
        }

        if(!TextUtils.isEmpty(tomorrowDesc)){
            descTv.setText(tomorrowDesc);
        }else{
            descTv.setText("今晚21点即将开抢");
        }

        // Tile size and gap are converted from dp once per bind and shared by every tile,
        // including the trailing one.
        final int singleImageWidth = DisplayUtils.dip2px(mActivity,132);
        final int singleImageHeigh = DisplayUtils.dip2px(mActivity, 132);
        final int constage = DisplayUtils.dip2px(mActivity, 6);


        for(int i = 0; i < lists.size(); i++){

            final OverseaMartShow item = lists.get(i);

            View view = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_tomorrow_more_image, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_tomorrow_image);
            TextView tv_brand = (TextView) view.findViewById(R.id.tv_tomorrow_brand);
            TextView tv_promotion = (TextView) view.findViewById(R.id.tv_tomorrow_promotion);
            LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(singleImageWidth, singleImageHeigh);
            lp.setMargins(constage, 0, 0, 0);
            view.setLayoutParams(lp);
            tv_brand.setText(item.mBrand);
            tv_promotion.setText(item.mPromotion);
            // A fixed size suffix is appended to every preview image URL before loading.
            ImageLoader.with(mActivity).load(item.mImg + "!640x640.jpg").placeholderMiddle().into(iv);
            // The tag carries the show to the click handler, which reads it back from the clicked
            // view.
            iv.setTag(item);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OverseaMartShow tag = (OverseaMartShow)v.getTag();
                    if(tag != null){
                        // A jump target wins and is opened as an ad; otherwise the click is
                        // reported with the show's event id and title, then TomorrowActivity opens
                        // with the show's mid. A missing tag still opens TomorrowActivity, without
                        // a mid.
                        if(!TextUtils.isEmpty(tag.jumpTarget)){
                            Ads ads = new Ads();
                            ads.target = tag.jumpTarget;
                            AdRouter.openAd(ads,mActivity);
                        }else{
                            Map<String,Object> map = new HashMap<>();
                            map.put("event_id", item.mEId);
                            map.put("title", item.mTitle);
                            analyse(position,"中部下期预告_点击",map);

                            Intent intent = new Intent(mActivity,TomorrowActivity.class);
                            intent.putExtra("mid",tag.mMId);
                            BrandNavigator.startActivityAnimFromLeft(mActivity, intent);
                        }
                    }else{
                        Intent intent = new Intent(mActivity,TomorrowActivity.class);
                        BrandNavigator.startActivityAnimFromLeft(mActivity, intent);
                    }
                }
            });
            LLayoutimage.addView(view);
        }


        //更多图标
        ImageView mMore = new ImageView(mActivity);
        // The trailing tile has the same size and left margin as the preview tiles and fills its
        // bounds with a fixed drawable.
        mMore.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(singleImageWidth,singleImageHeigh);
        lp.setMargins(constage,0, 0, 0);
        mMore.setLayoutParams(lp);
        Drawable more = mActivity.getResources().getDrawable(R.drawable.martshow_pic_yugao_more);
        mMore.setImageDrawable(more);
        LLayoutimage.addView(mMore);
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,TomorrowActivity.class);
                BrandNavigator.startActivityAnimFromLeft(mActivity, intent);
            }
        });


        return v;
    }

    /**
     * Only stores the texts; the views read them the next time a divider or the tomorrow row is
     * created.
     */
    public void setDividerTexts(String top, String topDesc, String second, String third, String fourth, String fifth,
                                String divider1Title, String divider1Desc,String tomorrowTitle ,String tomorrowDesc,
                                String divider2Title, String divider2Desc) {
        // divider1
        topTitle = top;
        this.divider1Title = divider1Title;
        this.divider1Desc = divider1Desc;
        // top
        this.topDesc = topDesc;
        secondTitle = second;

        this.tomorrowTitle = tomorrowTitle;
        this.tomorrowDesc = tomorrowDesc;
        thirdTitle = third;
        fourthTitle = fourth;

        // divider2
        this.divider2Title = divider2Title;
        this.divider2Desc = divider2Desc;
        fifthTitle = fifth;
    }

    /**
     * The call is ignored if either value or the screen width is 0, which keeps the division
     * valid. With first 750 and second 400 on a 1080 px screen, posterHeight = 1080*400/750 = 576.
     */
    public void setRatio(int first, int second) {
        if (first != 0 && second != 0 && screenWidth != 0) {
            ratioBase = first;
            ratioValue = second;
            posterHeight = screenWidth * second / first;
        }
    }

    /**
     * Package-private; the value only takes effect at the next rebuild or append.
     */
    void setDividerPosition(int dividerPosition) {
        tomorrowPosition = dividerPosition;
    }

    void setCurrentShow(MartShow currentShow) {
        currentMartShow = currentShow;
    }

    /**
     * 头部区块可见 + 底部List
     *
     * @return Count of View types
     */
    @Override
    public int getViewTypeCount() {
        // Counts the types 0 to 4 that getItemViewType returns for poster, inner ad, square ad,
        // tomorrow row and product slide.
        return 5;
    }

    /**
     * True when the header view has something to show; middle, bottom, top and side ads are list
     * rows and do not count here.
     */
    private boolean hasAnyAds() {
        return !headerAds.isEmpty()
                || !twoColumnAds.isEmpty()
                || !threeColumnAds.isEmpty()
                || !spotAds.isEmpty()
                || !dynamicBlocks.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        // With header content, position 0 is the header (-1) and every other position reads mData
        // at position − 1. Ads map by mAdsTYpe: 1 gives 1 (inner ad), 4 gives 4 (product slide),
        // any other value gives 2 (square ad); dividers give -2, the tomorrow data 3, and anything
        // else binds as a poster (0).
        boolean hasHeader = hasAnyAds();
        int offset = hasHeader ? 1 : 0;
        if (hasHeader && position == 0) {
            return -1;
        }
        Object obj = getItem(position - offset);
        if (obj instanceof Ads) {
            Ads ads = (Ads)obj;
            return ads.mAdsTYpe == 1 ?
                    1 : ads.mAdsTYpe == 4 ?
                    4 : 2;
        } else if (obj instanceof TYPE) {
            return -2;
        }else if(obj instanceof MartShowTomorrowData){
            return 3;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header and dividers are inflated fresh each time and ignore convertView; the other types
        // reuse it through their holder tags. offset is computed from hasAnyAds exactly as in
        // getItemViewType, so both read the same mData index.
        Object obj = null;
        int type = getItemViewType(position);
        int offset = hasAnyAds() ? 1 : 0;
        switch (type) {

            case -1:
                convertView = createHeaderView();
                break;
            case -2:
                obj = getItem(position - offset);
                convertView = createDividerView((TYPE) obj);
                break;
            case 0:
                obj = getItem(position - offset);
                convertView = bindPosterItem((MartShow) obj, convertView,position - offset);
                break;
            case 1:
                obj = getItem(position - offset);
                convertView = bindInnerAds((Ads) obj, convertView,position - offset);
                break;
            case 2:
                obj = getItem(position - offset);
                convertView = bindSquareAds((Ads) obj, convertView,position - offset);
                break;
            case 3:
                obj = getItem(position - offset);
                convertView = bindTomorrowView((MartShowTomorrowData) obj, convertView,position - offset);
                break;
            case 4:
                obj = getItem(position - offset);
                convertView = bindProductSlide((Ads) obj, convertView,position - offset);
                break;
        }
        return convertView;
    }

    @Override
    public void clear() {
        // Also empties martShows, so the next appendMartShows counts as the first batch and adds
        // DIVIDER1 and the top banners again.
        super.clear();
        martShows.clear();
    }

    @Override
    public int getDataCount() {
        // Header mode counts martShows; the other mode counts mData minus the top banners, which
        // still includes any middle ads.
        return headerEnabled ? martShows.size() : mData.size() - topBannerAds.size();
    }

    @Override
    public int getCount() {
        // The extra header row is added only in header mode and only when hasAnyAds is true.
        return headerEnabled ? (hasAnyAds() ? 1 : 0) + mData.size() : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * Splices a new batch into mData without touching earlier rows. Ad positions are global, so
     * each is shifted by the old show count: with 20 old shows and 10 new ones, an ad at 23 goes
     * to index 3 of the batch. Each ad loop stops at the first ad beyond the batch, so the ad
     * lists need ascending positions for later ads to be placed.
     */
    public void appendMartShows(List<? extends MartShow> martShows) {
        int oldTotalSize = this.martShows.size();
        int newCount = martShows.size();
        LinkedList<Object> newObjs = new LinkedList<Object>(martShows);
        // Only header mode places the tomorrow row, dividers, bottom and side ads; the simple mode
        // adds top banners on the first batch and nothing else.
        if (headerEnabled) {
            int tomorrowCount = newCount + oldTotalSize;
            // The tomorrow row goes in only when tomorrowPosition falls inside this batch, and, as
            // in rebuildMainData, the preview sits just above DIVIDER2.
            if (tomorrowPosition > 0 && tomorrowPosition >= oldTotalSize && tomorrowPosition < tomorrowCount) {
                newObjs.add(tomorrowPosition - oldTotalSize, TYPE.DIVIDER2);
                if (null != tomorrowData.mPreviewMartShows && tomorrowData.mPreviewMartShows.size() > 0) {
                    newObjs.add(tomorrowPosition - oldTotalSize, tomorrowData);
                }
            }
            for (Ads ad : middleAds) {
                // Ads positioned before this batch were placed by an earlier call and are skipped.
                if (ad.position >= oldTotalSize) {
                    int position = ad.position - oldTotalSize;
                    if (position >= newCount) {
                        break;
                    }
                    newObjs.add(position, ad);
                }
            }

            for (Ads ad : bottomAds) {
                if (ad.position >= oldTotalSize) {
                    int position = ad.position - oldTotalSize;
                    if (position >= newCount) {
                        break;
                    }
                    newObjs.add(position, ad);
                }
            }

            for (Ads ad : sideAds) {
                if (ad.position >= oldTotalSize) {
                    int position = ad.position - oldTotalSize;
                    if (position >= newCount) {
                        break;
                    }
                    newObjs.add(position, ad);
                }
            }

            // First batch only: banners go to the front and DIVIDER1 above them, matching the
            // order rebuildMainData produces.
            if (oldTotalSize == 0) {
                if (!topBannerAds.isEmpty()) {
                    newObjs.addAll(0, topBannerAds);
                }
                newObjs.add(0, TYPE.DIVIDER1);
            }
        }
        else if(!topBannerAds.isEmpty() && oldTotalSize == 0) {
            newObjs.addAll(0, topBannerAds);
        }
        // martShows gets only the shows while mData gets the merged rows, so the next call
        // measures positions by show count alone.
        this.martShows.addAll(martShows);
        this.mData.addAll(newObjs);
    }


    /**
     * Marker rows stored in mData; getItemViewType maps both to -2 and createDividerView chooses
     * the texts for each.
     */
    private static enum TYPE {
        DIVIDER1, DIVIDER2
    }

    /**
     * Builds a new header each time position 0 is bound: a title bar with hotspot images and
     * banner rows when any of the four static ad lists has items, followed by the dynamic blocks.
     * The holder is not stored on the view because getView does not reuse header views.
     */
    private View createHeaderView() {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_home_header_ads, null);
        HeaderHolder holder = new HeaderHolder();
        holder.titleRoot = (RelativeLayout) v.findViewById(R.id.rl_title_root);
        holder.titleText = (TextView)v.findViewById(R.id.tv_header_titile);
        holder.descText = (TextView)v.findViewById(R.id.tv_header_dec);
        holder.adContainer = (LinearLayout)v.findViewById(R.id.ll_add_main);
        // 移除所有的view
        holder.adContainer.removeAllViews();

        // Without static ads the title bar is hidden; the dynamic section further down is shown or
        // hidden on its own.
        if (headerAds.isEmpty() && twoColumnAds.isEmpty() && threeColumnAds.isEmpty() && spotAds.isEmpty()) {
            holder.titleRoot.setVisibility(View.GONE);
        } else {
            //头部区块 标题可见
            holder.titleRoot.setVisibility(View.VISIBLE);

            //填充中部单图广告的标题文字
            if(headerAds.size() != 0){
                // The first header ad supplies the title and subtitle; with no header ads the
                // title is empty and a fixed description is used.
                String titleTxt = headerAds.get(0).mainTitle;
                holder. titleText.setText(titleTxt);
                holder.descText.setText(headerAds.get(0).mainSubTitle);
            }else{
                holder. titleText.setText("");
                holder.descText.setText("热门好货必须哄抢");

            }

            //添加联动热点中的入口图像
            addHotspotBanners(holder.adContainer);
            // 添加广告banner
            addBannerRows(holder.adContainer, headerAds, 1);
            addBannerRows(holder.adContainer, twoColumnAds, 2);
            addBannerRows(holder.adContainer, threeColumnAds, 3);
        }

        // 尝新计划异形装修
        holder.hotDynamicLayout = (LinearLayout) v.findViewById(R.id.ll_hot_dynamic_ads);
        // The dynamic section is rebuilt from dynamicBlocks on each header bind, which also fires
        // the pending list_show report.
        if(dynamicBlocks.size()>0){
            holder.hotDynamicLayout.setVisibility(View.VISIBLE);
            bindDynamicAds(holder.hotDynamicLayout);
        }else{
            holder.hotDynamicLayout.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Renders each block as a vertical panel colored from its stored strings. Image entries span
     * the screen width, and each RoomAdList becomes one inflated row of four equal-weight cells.
     * Ends by sending the pending list_show event, which clears the payload, so only the first
     * header bind after setDynamicAds reports it.
     */
    private void bindDynamicAds(LinearLayout container) {
        int size = dynamicBlocks.size();
        // Setting a listener makes the container clickable, so taps that land between cells stop
        // here instead of reaching the list row.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        container.removeAllViews();
        for (int i = 0; i < size; i++) {
            final MartShowFirstPageRoomAd firstPageRoomAd = dynamicBlocks.get(i);
            LinearLayout dBg = new LinearLayout(mActivity);
            dBg.setOrientation(LinearLayout.VERTICAL);
            // Each color falls back to its resource default when the stored string is missing or
            // does not parse.
            int bgColor = parseColor(firstPageRoomAd.title, dynamicBgColor);
            dBg.setBackgroundColor(bgColor);
            dBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            int titleColor = parseColor(firstPageRoomAd.desc, dynamicTitleColor);
            int[] gradientColors = getGradientColors(firstPageRoomAd.labels, dynamicSubBgColor);
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
            // One drawable is shared by all four description cells of every row in this block.
            gd.setCornerRadius(46f);
            int subTextColor = getFirstColor(firstPageRoomAd.imgUrls, dynamicSubTextColor);


            // 开始渲染block
            for (int j = 0; j < firstPageRoomAd.items.size(); j++) {
                Object obj = firstPageRoomAd.items.get(j);
                if (obj instanceof MartShowFirstPageRoomAd.RoomAdEntry) {
                    final MartShowFirstPageRoomAd.RoomAdEntry item = (MartShowFirstPageRoomAd.RoomAdEntry) obj;
                    // width holds the room's height and height the room's width, so this is
                    // roomHeight × screenWidth / roomWidth; a 750×200 room image on a 1080 px
                    // screen is 200*1080/750 = 288 px tall.
                    int height = item.width * screenWidth / item.height;
                    ImageView imageView = new ImageView(mActivity);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.with(mActivity).placeholderSmall().load(item.title).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openTarget(item.url);
                        }
                    });
                    dBg.addView(imageView);

                } else if (obj instanceof MartShowFirstPageRoomAd.RoomAdList) {
                    // The panel's bottom padding is set once any row is added.
                    dBg.setPadding(0, 0, 0, smallGap);
                    final MartShowFirstPageRoomAd.RoomAdList roomAdList = (MartShowFirstPageRoomAd.RoomAdList) obj;

                    LinearLayout rowView = (LinearLayout) View.inflate(mActivity, R.layout.martshow_layout_hot_item1x4, null);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hotRowHeight);
                    rowParams.setMargins(hotItemMargin, 0, hotItemMargin, smallGap);
                    rowView.setLayoutParams(rowParams);

                    final RelativeLayout[] itemLayouts = new RelativeLayout[]{(RelativeLayout) rowView.findViewById(R.id.rl_item1),
                            (RelativeLayout) rowView.findViewById(R.id.rl_item2), (RelativeLayout) rowView.findViewById(R.id.rl_item3),
                            (RelativeLayout) rowView.findViewById(R.id.rl_item4)};
                    TextView[] mTitleTV = new TextView[]{(TextView) rowView.findViewById(R.id.tv_title1), (TextView) rowView.findViewById(R.id.tv_title2),
                            (TextView) rowView.findViewById(R.id.tv_title3), (TextView) rowView.findViewById(R.id.tv_title4)};
                    ImageView[] mImageIV = new ImageView[]{(ImageView) rowView.findViewById(R.id.iv_product_img1), (ImageView) rowView.findViewById(R.id.iv_product_img2),
                            (ImageView) rowView.findViewById(R.id.iv_product_img3), (ImageView) rowView.findViewById(R.id.iv_product_img4)};
                    TextView[] mDescTV = new TextView[]{(TextView) rowView.findViewById(R.id.tv_desc1), (TextView) rowView.findViewById(R.id.tv_desc2),
                            (TextView) rowView.findViewById(R.id.tv_desc3), (TextView) rowView.findViewById(R.id.tv_desc4)};
                    // 填入item
                    for (int k = 0; k < 4; k++) {
                        // Rows built by setDynamicAds always hold four items, which the fixed loop
                        // of four relies on.
                        final MartShowDynamicRoomAds.AdKidItem item = roomAdList.ads.get(k);
                        // title
                        mTitleTV[k].setPadding(titlePaddingHorizontal, 0, titlePaddingHorizontal, titlePaddingBottom);
                        mTitleTV[k].setText(item.mTitle);
                        mTitleTV[k].setTextColor(titleColor);
                        // desc
                        mDescTV[k].setBackgroundDrawable(gd);
                        mDescTV[k].setTextColor(subTextColor);
                        if (ListChecker.isValidList(item.mSubTexts))
                            mDescTV[k].setText(item.mSubTexts.get(0));
                        else
                            mDescTV[k].setText("");

                        // 图片
                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(hotImageSize, hotImageSize);
                        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        imageParams.addRule(RelativeLayout.BELOW, mTitleTV[k].getId());
                        mImageIV[k].setLayoutParams(imageParams);
                        ImageLoader.with(mActivity).placeholderMiddle().load(item.mImg).into(mImageIV[k]);

                        LinearLayout.LayoutParams lineItemParams = new LinearLayout.LayoutParams(0, hotRowHeight);
                        lineItemParams.weight = 1;
                        // Cells after the first get a small left gap; all four share the row width
                        // equally through weight 1.
                        if (k != 0) {
                            lineItemParams.setMargins(smallGap, 0, 0, 0);
                        } else {
                            lineItemParams.setMargins(0, 0, 0, 0);
                        }
                        itemLayouts[k].setLayoutParams(lineItemParams);
                        itemLayouts[k].setPadding(0, hotItemMargin, 0, hotRowPaddingBottom);
                        itemLayouts[k].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each click reports the block ids, page track data and item data,
                                // then opens the item's target.
                                reportEventClick(firstPageRoomAd.sort, firstPageRoomAd.displayCount,
                                        firstPageRoomAd.link, item.mIid, item.mItemTrackData);
                                openTarget(item.mTarget);
                            }
                        });
                    }
                    dBg.addView(rowView);
                }
            }
            container.addView(dBg);
        }
        reportListShow();

    }

    /**
     * Prefixes '#' to the stored hex string; 'ff3300' parses to that opaque color, while null,
     * empty or malformed strings throw and return def.
     */
    private int parseColor(String colorString, int def) {
        int result = def;
        try {
            result = Color.parseColor("#" + colorString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null or empty list gives opaque white instead of def; def is returned only when the first
     * string fails to parse.
     */
    private int getFirstColor(List<String> list, int def) {
        if (!ListChecker.isValidList(list)) {
            return 0xffffffff;
        }
        return parseColor(list.get(0), def);
    }

    /**
     * Reads only the first string as 'start,end', such as 'ff0000,0000ff'. Fewer than two parts or
     * an empty part keeps both defaults; a part that fails to parse falls back on its own.
     */
    private int[] getGradientColors(List<String > list, int defColor) {
        int[] gradientColors = new int[]{defColor, defColor};

        if (ListChecker.isValidList(list)) {
            String gradientColorRGBs = list.get(0);
            String colors[] = gradientColorRGBs.split(",");
            if (colors.length >= 2) {
                if (!StringUtils.isEmpty(colors[0]) && !StringUtils.isEmpty(colors[1])) {
                    gradientColors = new int[]{parseColor(colors[0], defColor), parseColor(colors[1], defColor)};
                }
            }
        }
        return gradientColors;
    }

    /**
     * Sends a copy, so clearing the map afterwards does not touch the tracked payload. If tracking
     * throws, the error is printed and the map stays filled for the next header bind.
     */
    private void reportListShow() {
        if (null == pendingAnalyseMap || pendingAnalyseMap.size() == 0)
            return;
        try {
            AnalyseManager.getInstance().trackEvent("list_show", new HashMap<String, Object>(pendingAnalyseMap));
            pendingAnalyseMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh event_click map per click; errors are printed and swallowed so the caller
     * still opens the target.
     */
    private void reportEventClick(int sort, int rid, String page_track_data, int iid, String item_track_data) {
        try {
            HashMap<String, Object> param = new HashMap<>();
            param.put("e_name","");
            param.put("router", "bb/martshow/home");
            param.put("", rid);
            param.put("", sort);
            param.put("", iid);
            param.put("page_track_data", page_track_data);
            param.put("item_track_data", item_track_data);
            AnalyseManager.getInstance().trackEvent("event_click", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Empty targets do nothing; others are wrapped in a bare Ads with only its target set, so
     * AdRouter routes by target alone.
     */
    private void openTarget(String target){
        if (StringUtils.isEmpty(target)) {
            return;
        }
        Ads ads = new Ads();
        ads.target = target;
        AdRouter.openAd(ads, mActivity);
    }

    /**
     * Each spot ad with a size becomes a full-width HotspotImageView scaled by its ratio, so a
     * 750×300 ad on a 1080 px screen is 432 px tall; sizeless ads are skipped. Spot clicks here
     * only log an event.
     */
    private void addHotspotBanners(ViewGroup container) {
        for (int i = 0; i < spotAds.size(); i++) {
            final Ads ads = spotAds.get(i);
            if (ads.height == 0 || ads.width == 0) {
                continue;
            }
            int imgHeight = ads.height * screenWidth / ads.width;
            HotspotImageView image = new HotspotImageView(mActivity);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, imgHeight));
            ImageLoader.with(mActivity).load(ads.img).placeholder(R.drawable.img_loading_banner).into(image);
            image.setData(ads);
            image.setSpotClickListener(new HotspotImageView.OnSpotClickListener() {
                @Override
                public void onBlankClick() {

                }

                @Override
                public void onSpotClick(Ads ads) {
                    MobclickAgent.onEvent(mActivity, "kHotspotAdsClick", ads.title);
                }
            });
            container.addView(image);
        }
    }

    /**
     * Lays ads out in rows of columnCount equal cells, with a 3 dp gap to the right of every cell
     * but the last and below each row. The first ad of a row sets the row height; sizeless ads use
     * fixed ratios, such as 1080*300/744 = 435 for two columns and 1080*300/738 = 439 for three.
     */
    private void addBannerRows(ViewGroup container, List<Ads> bannerAds, int columnCount) {
        int bannerSize = bannerAds.size();
        String eventId = "kMartshowBannerTop";
        for (int i = 0; i < bannerSize; i += columnCount) {
            final Ads item = bannerAds.get(i);
            int itemHeight;
            if (item.height == 0 || item.width == 0) {
                switch (columnCount) {
                    case 1:
                        itemHeight = bannerHeight;
                        break;
                    case 2:
                        itemHeight = screenWidth * 300 / 744;
                        break;
                    case 3:
                        itemHeight = screenWidth * 300 / 738;
                        break;
                    default:
                        itemHeight = bannerHeight;
                }
            } else {
                switch (columnCount) {
                    case 1:
                        // A sized single-column ad switches the click event id for its row and
                        // every later row in the same call.
                        itemHeight = item.height * screenWidth / item.width;
                        eventId = "kMartshowBannerHead";
                        break;
                    case 2:
                        // The ad's ratio is applied to one cell's width: a 750×300 ad in two
                        // columns on a 1080 px screen gives 300*1080/1500 = 216.
                        itemHeight = item.height * screenWidth / (item.width * 2);
                        break;
                    case 3:
                        itemHeight = item.height * screenWidth / (item.width * 3);
                        break;
                    default:
                        itemHeight = item.height * screenWidth / item.width;
                        eventId = "kMartshowBannerHead";
                }
            }
            LinearLayout bannerRow = new LinearLayout(mActivity);
            bannerRow.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < columnCount; j++) {
                // A trailing row with fewer than columnCount ads is dropped whole: with 5 ads in
                // two columns the fifth is not shown.
                if (i + j >= bannerSize) {
                    bannerRow = null;
                    break;
                }
                final Ads ads = bannerAds.get(i + j);
                ImageView item2 = new ImageView(mActivity);
                item2.setScaleType(ImageView.ScaleType.FIT_XY);
                // Width 0 with weight 1 splits the row evenly between its cells.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, itemHeight);
                params.weight = 1;
                if (columnCount == 1 || j == columnCount - 1) {
                    params.setMargins(0, 0, 0, dividerMargin);
                } else {
                    params.setMargins(0, 0, dividerMargin, dividerMargin);
                }
                item2.setLayoutParams(params);
                final String clickEventId = eventId;
                item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mActivity, clickEventId, ads.title);
                        AdRouter.openAd(ads, mActivity);
                    }
                });
                bannerRow.addView(item2);
                ImageLoader.with(mActivity).load(ads.img).into(item2);
            }
            if (bannerRow != null) {
                container.addView(bannerRow);
            }
        }

    }

    /**
     * Holders cached in the view tag by the bind methods so a recycled row skips its findViewById
     * calls.
     */
    private static class SquareHolder {
        ImageView squareImage;
    }

    private static class InnerAdsHolder{
        SelectableRoundedImageView mainImage;
        TextView titleText;
        TextView timeDescText;
        ImageView timeImage;
    }

    private static class HeaderHolder {
        RelativeLayout titleRoot;
        TextView titleText;
        LinearLayout adContainer;
        TextView descText;
        LinearLayout hotDynamicLayout;
    }

    private static class PosterHolder {
        ImageView mainImage;
        TextView discountInfo;
        TextView titleText;
        TextView timeDesc;
        TextView couponDesc;
        View grayMask;
        View contentLayout;
        ImageView soldOutImage;
        ImageView nightImage;
        TextView saleText;
        ImageView saleFlagImage;
        ImageView couponImage;
        LinearLayout describeLayout;
        TextView tomorrowTime;
        IconPromotionView promotionView;
    }

    private static class ProductSlideHolder {
        LinearLayout rootLayout;
        LinearLayout headerLayout;
        RecyclerView productList;
        ImageView brandTag;
        TextView titleText;
        TextView descText;
    }

    /**
     * Binds a full-width single-image ad with a title and an end countdown; the image height
     * follows the ad's ratio, or bannerHeight when the ad has no size.
     */
    private View bindInnerAds(final Ads ad,View convertView, final int position){
        View v = convertView;
        InnerAdsHolder holder;
        if (v == null) {
            v = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_martshow_inner_ads, null);
            holder = new InnerAdsHolder();
            holder.mainImage = (SelectableRoundedImageView) v.findViewById(R.id.iv_main_img);
            holder.titleText = (TextView)v.findViewById(R.id.tv_tile);
            holder.timeDescText = (TextView)v.findViewById(R.id.tv_time_desc);
            holder.timeImage = (ImageView) v.findViewById(R.id.iv_time_image);
            v.setTag(holder);
        } else {
            holder = (InnerAdsHolder) v.getTag();
        }

        if(!TextUtils.isEmpty(ad.img)){
            ImageLoader.with(mActivity).load(ad.img).placeholder(R.drawable.img_loading_banner).into(holder.mainImage);
        }

        //宽高适配
        if(ad.height == 0 || ad.width == 0){
            holder.mainImage.getLayoutParams().height = bannerHeight;
        }else{
            holder.mainImage.getLayoutParams().height = ad.height * screenWidth / ad.width;
        }

        //填充中部单图广告的标题文字
        holder.titleText.setText(ad.title);

        // The time icon is hidden on every bind, whatever the ad's dates.
        holder.timeImage.setVisibility(View.INVISIBLE);

        //填充中部单图广告的时间
        if (TimeUtils.elapsedSince(ad.begin) > 0 && TimeUtils.elapsedSince(ad.end) < 0) {
            //活动距离结束时间小于五天，显示倒计时
            if (TimeUtils.getDays(-TimeUtils.elapsedSince(ad.end)) < 5) {
                // The countdown shows only while the ad has begun, has not ended and ends in fewer
                // than 5 days; the text is the approximate time left.
                holder.timeDescText.setVisibility(View.VISIBLE);
                String endTimeStr = "" + TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(ad.end));
                holder.timeDescText.setText(endTimeStr);
                holder.timeDescText.setTextColor(subTextColor);
            } else {
                holder.timeDescText.setVisibility(View.INVISIBLE);
            }

        } else {
            holder.timeDescText.setVisibility(View.INVISIBLE);
        }


        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the row's index in mData. In header mode DIVIDER1 takes index 0, so
                // one is subtracted before checking whether the row is one of the top banners at
                // the front. Top banner clicks log a head or top event; other rows preload
                // tracking and log a middle event; all then open the ad.
                int topPosition = position;
                if(!topBannerAds.isEmpty()){
                    if(headerEnabled){
                        //因为占位了
                        topPosition --;
                    }
                    if(topPosition >= 0 && topPosition < topBannerAds.size()){
                        if(headerEnabled){
                            MobclickAgent.onEvent(mActivity, "kMartshowBannerHead", ad.title);
                        }else{
                            MobclickAgent.onEvent(mActivity, "kMartshowLastBannerTop", ad.title);
                        }
                    }else{
                        LegacyImageLoader.preload(mActivity, 6005, MineBexAdsManager.AdsType.MartShowPrimary.getId()+"",null==ad.desc?"":ad.desc);
                        MobclickAgent.onEvent(mActivity, "kMartshowBannerMiddle", ad.title);
                    }
                }else{
                    LegacyImageLoader.preload(mActivity, 6005, MineBexAdsManager.AdsType.MartShowPrimary.getId()+"",null==ad.desc?"":ad.desc);
                    MobclickAgent.onEvent(mActivity, "kMartshowBannerMiddle", ad.title);
                }
                AdRouter.openAd(ad, mActivity);
            }
        });
        return v;

    }


    /**
     * 绑定尝新首页的图片广告
     */
    private View bindSquareAds(final Ads ad,View convertView, final int position){
        // Sizeless ads get a square image as tall as the screen width; others follow their ratio.
        // Clicks log the ad's position and open it.
        View v = convertView;
        SquareHolder holder;
        if (v == null) {
            v = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_martshow_square_ads, null);
            holder = new SquareHolder();
            holder.squareImage = (ImageView)v.findViewById(R.id.iv_square_ads);
            v.setTag(holder);
        } else {
            holder = (SquareHolder) v.getTag();
        }

        if(!TextUtils.isEmpty(ad.img)){
            ImageLoader.with(mActivity).placeholderMiddle().load(ad.img).into(holder.squareImage);
        }

        //宽高适配
        if(ad.height == 0 || ad.width == 0){
            holder.squareImage.getLayoutParams().height =  screenWidth;
        }else{
            holder.squareImage.getLayoutParams().height = ad.height * screenWidth / ad.width;
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null) {
                    MobclickAgent.onEvent(mActivity, "kHomeSquareAds", String.valueOf(ad.position));
                }
                AdRouter.openAd(ad, mActivity);
            }
        });
        return v;
    }

    /**
     * Builds the horizontal product strip once per view, then rebinds header size, brand tag,
     * texts and a new ProductSlideAdapter on every bind. The row is visible only when the ad has
     * at least six kid items.
     */
    private View bindProductSlide(final Ads ad,View convertView, final int position){
        View v = convertView;
        ProductSlideHolder holder;
        if (v == null) {
            v = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_martshow_product_slide, null);
            holder = new ProductSlideHolder();
            holder.rootLayout = (LinearLayout)v.findViewById(R.id.ll_root);
            holder.headerLayout = (LinearLayout)v.findViewById(R.id.ll_header_root);
            holder.brandTag = (ImageView)v.findViewById(R.id.iv_brand_tag);
            holder.titleText = (TextView)v.findViewById(R.id.tv_title);
            holder.descText = (TextView)v.findViewById(R.id.tv_desc);
            holder.productList = (RecyclerView)v.findViewById(R.id.rv_product_slide);
            LinearLayoutManager llm = new LinearLayoutManager(mActivity);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.productList.setLayoutManager(llm);
            // The decoration is added only on first inflate, so recycled views do not stack
            // spacing.
            int itemMarginHor_20px = DisplayUtils.dip2px(11);
            int itemMarginHor_12px = DisplayUtils.dip2px(6);
            holder.productList.addItemDecoration(new EdgeSpacingDecoration(itemMarginHor_12px, itemMarginHor_20px));
            v.setTag(holder);
        } else {
            holder = (ProductSlideHolder) v.getTag();
        }
        if(ad == null){
            holder.rootLayout.setVisibility(View.GONE);
        }else{
            // The header is 84/750 of the screen width, 120 px on a 1080 px screen.
            int headerHeight_84px = screenWidth * 84 / 750;
            LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight_84px);
            headerParams.setMargins(0, DisplayUtils.dip2px(5), 0, 0);
            holder.headerLayout.setLayoutParams(headerParams);

            holder.headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ad != null) {
                        AdRouter.openAd(ad, mActivity);
                    }
                }
            });

            if(!TextUtils.isEmpty(ad.img)){
                // The brand tag is 136×68 on the 750 draft, 195×97 px on a 1080 px screen.
                int brandTagHeight_68px = screenWidth * 68 / 750;
                int brandTagWidth_136px = screenWidth * 136 / 750;
                LinearLayout.LayoutParams bLP = new LinearLayout.LayoutParams(brandTagWidth_136px, brandTagHeight_68px);
                bLP.setMargins(0, 0, DisplayUtils.dip2px(6), 0);
                holder.brandTag.setLayoutParams(bLP);
                holder.brandTag.setVisibility(View.VISIBLE);
                ImageLoader.with(mActivity).placeholderSmall().load(ad.img).into(holder.brandTag);
            }else{
                holder.brandTag.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(ad.title)){
                holder.titleText.setText(ad.title);
            }else{
                holder.titleText.setText("");
            }
            if(!TextUtils.isEmpty(ad.subTitle)){
                holder.descText.setText(ad.subTitle);
            }else{
                holder.descText.setText("");
            }
            // The strip is 316/750 of the screen width, 455 px on a 1080 px screen.
            int pListHeight_316px = screenWidth * 316 / 750;
            LinearLayout.LayoutParams pListLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pListHeight_316px);
            pListLP.setMargins(0, 0, 0, DisplayUtils.dip2px(11));
            holder.productList.setLayoutParams(pListLP);
            ProductSlideAdapter productSlideAdapter = new ProductSlideAdapter(mActivity, screenWidth);
            // A fresh adapter is set on each bind; with fewer than six kids it stays unbound and
            // the whole row is hidden.
            if(ad != null && ListChecker.isValidList(ad.mAdsKids) && ad.mAdsKids.size() >= 6){
                productSlideAdapter.bindAds(ad);
                holder.rootLayout.setVisibility(View.VISIBLE);
            }else{
                holder.rootLayout.setVisibility(View.GONE);
            }
            holder.productList.setAdapter(productSlideAdapter);
        }
        return v;
    }


    /**
     * Rows whose show has an adsTarget bind as an ad banner. All others first reset the views an
     * ad or oversea bind may have hidden, load the poster, then branch to oversea or normal
     * binding; normal shows fill title, discount, time, current-show mask, stock and promotion
     * info, and open the show on click.
     */
    private View bindPosterItem(final MartShow show, View convertView, final int position) {
        View v = convertView;
        PosterHolder holder;
        if (v == null) {
            v = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_martshow_poster, null);
            holder = new PosterHolder();
            holder.mainImage = (ImageView)v.findViewById(R.id.iv_main_img);
            holder.discountInfo = (TextView)v.findViewById(R.id.tv_discount_info);
            holder.titleText = (TextView)v.findViewById(R.id.tv_tile);
            holder.timeDesc = (TextView)v.findViewById(R.id.tv_time_desc);
            holder.contentLayout = (View)v.findViewById(R.id.ll_content);
            holder.grayMask = (View)v.findViewById(R.id.v_gray);
            holder.tomorrowTime = (TextView) v.findViewById(R.id.tv_tomorrow_time);
            holder.soldOutImage = (ImageView)v.findViewById(R.id.iv_sold_out);
            holder.nightImage = (ImageView)v.findViewById(R.id.img_night);
            holder.saleText = (TextView)v.findViewById(R.id.tv_sale);
            holder.saleFlagImage = (ImageView)v.findViewById(R.id.iv_sale_flag);
            holder.couponImage = (ImageView)v.findViewById(R.id.iv_coupon_img);
            holder.describeLayout =(LinearLayout)v.findViewById(R.id.ll_describe);
            holder.couponDesc = (TextView)v.findViewById(R.id.tv_coupon_desc);
            holder.promotionView = (IconPromotionView) v.findViewById(R.id.icon_promotion_view);
            v.setTag(holder);
        } else {
            holder = (PosterHolder) v.getTag();
        }

        if (!TextUtils.isEmpty(show.adsTarget)) {
            bindAdsItem(show, v, position, holder);
        } else {

            // A recycled view may come from an ad or oversea bind, so visibility and colors are
            // reset before anything else.
            holder.describeLayout.setVisibility(View.VISIBLE);
            holder.timeDesc.setVisibility(View.VISIBLE);
            holder.discountInfo.setVisibility(View.VISIBLE);
            holder.saleText.setTextColor(mainText66Color);
            holder.couponImage.setVisibility(View.GONE);
            holder.couponDesc.setVisibility(View.GONE);
            // 设置相关广告图片
            if (!TextUtils.isEmpty(show.mMainImg)) {
                ImageLoader.with(mActivity).load(show.mMainImg).placeholder(R.drawable.img_loading_banner).into(holder.mainImage);
            }else {
                holder.mainImage. setImageResource(R.drawable.default_icon_640_300);
            }

            // Image and promotion overlay are both kept at posterHeight so the overlay covers the
            // image exactly.
            if (holder.mainImage.getLayoutParams().height != posterHeight) {
                holder.mainImage.getLayoutParams().height = posterHeight;
            }

            if (holder.promotionView.getLayoutParams().height != posterHeight) {
                holder.promotionView.getLayoutParams().height = posterHeight;
            }


            //悬浮码数图标排版
            bindIconPromotions(show, holder);

            // Oversea binding needs both the oversea event type and the OverseaMartShow subclass
            // for the cast.
            if ("oversea".equals(show.mEventType) && show instanceof OverseaMartShow) {
                bindOverseaItem((OverseaMartShow) show, v, position, holder);
            } else {
                holder.titleText.setText(show.mSellerTitle);
                holder.discountInfo.setText(show.mPromotion);
                holder.discountInfo.setTextColor(favorRedColor);

                //活动开始时间
                long startTime = TimeUtils.elapsedSince(show.mBeginTime);

                // Once begun and before the end: fewer than 5 days left shows the whole days left
                // when at least one, such as 3, otherwise an approximate duration, and 5 or more
                // days hides the text. After the end a closed text shows; before the start the
                // start hour and minute show in the preview color.
                if (startTime > 0) {
                    long endTimeOffset = TimeUtils.elapsedSince(show.mEndTime);

                    //活动结束前5天 显示剩余X天 or 剩余X时X分
                    if (endTimeOffset < 0) {

                        int endLeftDay = TimeUtils.getDays(-endTimeOffset);
                        if (endLeftDay < 5) {
                            holder.timeDesc.setVisibility(View.VISIBLE);
                            String endTimeStr = "";
                            if (endLeftDay >= 1) {
                                endTimeStr += endLeftDay + "";

                            } else {
                                endTimeStr += TimeUtils.formatApproxDuration(-endTimeOffset);
                            }
                            holder.timeDesc.setText(endTimeStr);
                            holder.timeDesc.setTextColor(subTextColor);
                        } else {
                            holder.timeDesc.setVisibility(View.GONE);
                        }
                    } else {
                        holder.timeDesc.setText(R.string.closed);
                        holder.timeDesc.setTextColor(subTextColor);
                    }
                } else {
                    String startTimeStr = TimeUtils.formatHourMinute(show.mBeginTime) + "";
                    holder.timeDesc.setText(startTimeStr);
                    holder.timeDesc.setTextColor(previewTimeColor);
                }


                // The current show gets the gray mask and its start time in the tomorrow label
                // while the normal time text is cleared; its click opens TomorrowActivity instead
                // of the show.
                if (currentMartShow != null && show.mEId == currentMartShow.mEId) {

                    holder.grayMask.setVisibility(View.VISIBLE);
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    //下期预告显示在时间板块上
                    String time = TimeUtils.formatHourMinute(show.mBeginTime);

                    holder.timeDesc.setText("");
                    holder.tomorrowTime.setText(time+"");

                } else {
                    holder.grayMask.setVisibility(View.GONE);
                    holder.contentLayout.setVisibility(View.GONE);
                }

                //No Stock
                if (show.mStock == 0) {
                    int img = R.drawable.martshow_img_sellout;
                    holder.soldOutImage.setImageResource(img);
                    holder.soldOutImage.setVisibility(View.VISIBLE);
                } else {
                    holder.soldOutImage.setVisibility(View.GONE);
                }


                holder.saleText.setVisibility(View.VISIBLE);
                holder.saleFlagImage.setVisibility(View.VISIBLE);
                // The ManJian line needs both mManJianPromotion and mMjIcon; without either the
                // coupon info is bound, which hides the sale line.
                if (TextUtils.isEmpty(show.mManJianPromotion) || TextUtils.isEmpty(show.mMjIcon)) {
                    bindCouponInfo(show,holder);
                }else{
                    bindManJianInfo(show,holder);
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The analytics position is the number of ids joined for rows 0 through
                        // position minus one, so 'a,b,c' gives 2; with no ids the key is left out.
                        String aIds = getAnalyseIds(position);
                        if (currentMartShow != null && currentMartShow.mEId == show.mEId) {
                            Map<String,Object> map = new HashMap<>();
                            map.put("", show.mMId);
                            if(aIds != null){
                                map.put("position",aIds.split(",").length - 1);
                            }
                            map.put("page",pageName);
                            map.put("tab",tabName);
                            AnalyseManager.getInstance().trackEvent("martshow_home_item",map);
                            Intent intent = new Intent(mActivity,TomorrowActivity.class);
                            intent.putExtra("mid",show.mMId);
                            BrandNavigator.startActivityAnimFromLeft(mActivity, intent);
                        } else {

                            Map<String,Object> map = new HashMap<>();
                            map.put("", show.mEId);
                            if(aIds != null){
                                map.put("position",aIds.split(",").length - 1);
                            }
                            map.put("item_track_data",show.analyseIdTrackData());
                            map.put("page_track_data",getPageFromItem(show));
                            map.put("page",pageName);
                            map.put("tab",tabName);
                            map.put("event_id",show.mEId);
                            analyse(position,"",map);

                            // The stored ratio is passed on so the show page can size its poster
                            // the same way.
                            jumpToShow(show,ratioBase,ratioValue);
                        }

                    }
                });
            }

        }

        return v;
    }

    /**
     * Hides the sale line, then shows the coupon icon and text only when both exist; otherwise the
     * whole describe layout is hidden.
     */
    private void bindCouponInfo(MartShow show, PosterHolder holder) {
        holder.saleText.setVisibility(View.GONE);
        holder.saleFlagImage.setVisibility(View.GONE);
        if(TextUtils.isEmpty(show.mCouponIcon) || TextUtils.isEmpty(show.mCouponText)){
            holder.describeLayout.setVisibility(View.GONE);
        }else{
            holder.couponImage.setVisibility(View.VISIBLE);
            holder.couponDesc.setVisibility(View.VISIBLE);
            holder.couponDesc.setText(show.mCouponText);

            if(holder.couponImage.getLayoutParams().width != couponIconWidth){
                holder.couponImage.getLayoutParams().width = couponIconWidth;
            }
            if(holder.couponImage.getLayoutParams().height != couponIconHeight){
                holder.couponImage.getLayoutParams().height = couponIconHeight;
            }
            ImageLoader.with(mActivity).load(show.mCouponIcon).into(holder.couponImage);
        }
    }

    /**
     * Sizes both icons to 12 dp, shows the ManJian text and icon, and adds the coupon only when
     * both its icon and text exist.
     */
    private void bindManJianInfo(MartShow show, PosterHolder holder) {
        if(holder.saleFlagImage.getLayoutParams().width != couponIconWidth){
            holder.saleFlagImage.getLayoutParams().width = couponIconWidth;
        }
        if(holder.saleFlagImage.getLayoutParams().height != couponIconHeight){
            holder.saleFlagImage.getLayoutParams().height = couponIconHeight;
        }

        if(holder.couponImage.getLayoutParams().width != couponIconWidth){
            holder.couponImage.getLayoutParams().width = couponIconWidth;
        }
        if(holder.couponImage.getLayoutParams().height != couponIconHeight){
            holder.couponImage.getLayoutParams().height = couponIconHeight;
        }

        String promotion = show.mManJianPromotion;
        holder.saleText.setText(promotion);
        ImageLoader.with(mActivity).load(show.mMjIcon).into(holder.saleFlagImage);
        if(!TextUtils.isEmpty(show.mCouponIcon) && !TextUtils.isEmpty(show.mCouponText)){
            holder.couponImage.setVisibility(View.VISIBLE);
            holder.couponDesc.setVisibility(View.VISIBLE);
            holder.couponDesc.setText(show.mCouponText);
            ImageLoader.with(mActivity).load(show.mCouponIcon).into(holder.couponImage);
        }
    }

    /**
     * Oversea variant of a poster: title from mTitle, a duration-only countdown, discount in the
     * oversea color, and no describe line or gray mask.
     */
    private void bindOverseaItem(final OverseaMartShow show, View v, final int position, PosterHolder holder) {
        holder.titleText.setText(show.mTitle);

        //活动开始时间
        long startTime = TimeUtils.elapsedSince(show.mBeginTime);

        if (startTime > 0) {
            long endTimeOffset = TimeUtils.elapsedSince(show.mEndTime);

            //活动结束前5天 显示剩余X时X分
            if (endTimeOffset < 0) {

                int endLeftDay = TimeUtils.getDays(-endTimeOffset);
                if (endLeftDay < 5) {
                    holder.timeDesc.setVisibility(View.VISIBLE);
                    String endTimeStr = "";
                    endTimeStr += TimeUtils.formatApproxDuration(-endTimeOffset);

                    holder.timeDesc.setText(endTimeStr);
                    holder.timeDesc.setTextColor(subTextColor);
                } else {
                    holder.timeDesc.setVisibility(View.GONE);
                }
            } else {
                holder.timeDesc.setText(R.string.closed);
                holder.timeDesc.setTextColor(subTextColor);
            }
        } else {
            String startTimeStr = TimeUtils.formatHourMinute(show.mBeginTime) + "";
            holder.timeDesc.setText(startTimeStr);
            holder.timeDesc.setTextColor(previewTimeColor);
        }

        holder.discountInfo.setText(show.mPromotion);
        holder.discountInfo.setTextColor(overseaColor);


        holder.describeLayout.setVisibility(View.GONE);

        holder.grayMask.setVisibility(View.GONE);

        if (show.mStock == 0) {
            int img = R.drawable.martshow_img_sellout;
            holder.soldOutImage.setImageResource(img);
            holder.soldOutImage.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutImage.setVisibility(View.GONE);
        }

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                MobclickAgent.onEvent(mActivity, "kMartshowOverseaClicks", tabName);

                String aIds = getAnalyseIds(position);

                // Without a cat, a one-item show with an item id opens that item; otherwise mEId
                // on the shared model is set to mBId before the oversea show opens with ratioValue
                // / ratioBase, such as 400/750 ≈ 0.53, or 0 when no ratio was set.
                if (TextUtils.isEmpty(show.cat)) {
                    if (show.mItemCount == 1 && show.mIId != 0) {
                        BrandNavigator.openEvent(mActivity, show.mIId);
                    } else {
                        show.mEId = show.mBId;
                        BrandNavigator.openOverseaShow(mActivity, show, "", ratioBase != 0 ? (float) ratioValue / ratioBase : 0.0F);
                    }
                } else {
                    // With a cat, a page intent gets cat_desc as its title and a url built from a
                    // fixed template plus cat and mMId, and the click is reported to two analytics
                    // managers.
                    Intent intent = BrandNavigator.getOversaeLastIntent();
                    intent.putExtra("title", TextUtils.isEmpty(show.cat_desc) ? "" : show.cat_desc);
                    intent.putExtra("url", "http://api.shop.example/oversea/brand/%d-%d---gender_age-" + show.cat + "-" + show.mMId + ".html");
                    BrandNavigator.startActivityAnimFromLeft(mActivity, intent);
                    Map<String,Object> map = new HashMap<>();
                    if(aIds != null){
                        map.put("position",aIds.split(",").length - 1);
                    }
                    map.put("",show.cat_desc);
                    map.put("key","oversea");
                    map.put("page",pageName);
                    map.put("tab",tabName);
                    map.put("event_id", show.mEId);
                    map.put("title",show.mTitle);
                    PageAnalyseManager.getInstance().onClick(null,"",map);
                    AnalyseManager.getInstance().trackEvent("martshow_home_item",map);
                }
            }
        });

    }

    /**
     * The night icon is handled only when promotions exist; a load failure is printed and sent as
     * an event so the bind carries on.
     */
    private void bindIconPromotions(MartShow show, PosterHolder holder) {
        holder.promotionView.setIconPromotionList(show.mIconPromotions);

        if(show.mIconPromotions !=null && show.mIconPromotions.size()>0) {
            if (!TextUtils.isEmpty(show.evening_icon)) {
                holder.nightImage.setVisibility(View.VISIBLE);
                try {
                    //为了追踪一些异常的情况
                    ImageLoader.with(mActivity).load(show.evening_icon).into(holder.nightImage);
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.onEvent(AppHelper.getApplication(), "kImageLoadException", "posterListAdapter"+e.getMessage() );
                }
            } else {
                holder.nightImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns an ad-style show into an Ads object, preferring jumpTarget over adsTarget, shows its
     * image and title at posterHeight, and hides discount, time and describe views. The click
     * opens the ad before reporting, and a reporting failure is only printed.
     */
    private void bindAdsItem(final MartShow show, View v, final int position, PosterHolder holder) {

        final Ads ads = new Ads();

        if (!TextUtils.isEmpty(show.jumpTarget)) {
            ads.target = show.jumpTarget;
        } else {
            ads.target = show.adsTarget;
        }

        ads.img = show.adsImage;
        ads.title = show.adsTitle;
        ads.data = show.adsData;
        if (!TextUtils.isEmpty(show.adsImage)) {
            ImageLoader.with(mActivity).load(show.adsImage).placeholderMiddle().into(holder.mainImage);
        }else {
            holder.mainImage. setImageResource(R.drawable.default_icon_750_300);
        }

        holder.promotionView.setIconPromotionList(show.mIconPromotions);

        holder.mainImage.getLayoutParams().height = posterHeight;
        holder.titleText.setText(show.adsTitle);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsUtils.onEventWithLabel("kHomeGlobalclassfyClicks",ads.title);
                AdRouter.openAd(ads, mActivity);
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("e_name","");
                    param.put("router", "bb/martshow/home");
                    param.put("tab", tabName);
                    param.put("title", show.adsTitle);
                    param.put("event_id", show.mEId);
                    param.put("position", position);
                    AnalyseManager.getInstance().trackEvent("event_click", param);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        holder.describeLayout.setVisibility(View.GONE);
        holder.discountInfo.setVisibility(View.GONE);
        holder.timeDesc.setVisibility(View.GONE);
    }


    @Override
    public String getAnalyseIds(int start, int end){
        // Joins ids for rows start through end inclusive with commas, dropping the trailing comma.
        // Oversea-type shows give mEId and other IdAnalyse rows their analyseId; rows without an
        // id add nothing. Out-of-range bounds, no ids or any exception give null.
        if(mData != null){
            int size = mData.size();
            if(start  < 0 || start >= size){return null;}
            if(end  < 0 || end >= size){return null;}
            StringBuilder result = new StringBuilder();
            try{
                for(int i = start; i <= end; i ++){
                    Object item = mData.get(i);
                    if(item instanceof OverseaMartShow){
                        OverseaMartShow mShow = (OverseaMartShow)item;
                        if("oversea".equals(mShow.mEventType)){
                            result.append(mShow.mEId).append(",");
                        }else{
                            if(mShow instanceof IdAnalyse){
                                String id = ((IdAnalyse)mShow).analyseId();
                                if(id != null){
                                    result.append(id).append(",");
                                }
                            }
                        }
                    }else if(item instanceof IdAnalyse){
                        String id = ((IdAnalyse)item).analyseId();
                        if(id != null){
                            result.append(id).append(",");
                        }
                    }
                }

                int len = result.length();
                if(len > 0){
                    return result.substring(0, len - 1);
                }
            }catch (Exception e){
                return null;
            }

        }
        return null;
    }

    @Override
    public String getAnalyseIds(int position){
        // Same joining from row 0 through position, except that oversea-type shows contribute
        // cat_desc; click handlers count the parts to get the row's analytics position.
        if(mData != null){
            int size = mData.size();
            if(position  < 0 || position >= size){return null;}
            StringBuilder result = new StringBuilder();
            try{
                for(int i = 0; i <= position; i ++){
                    Object item = mData.get(i);

                    if(item instanceof OverseaMartShow){
                        OverseaMartShow mShow = (OverseaMartShow)item;
                        if("oversea".equals(mShow.mEventType)){
                            result.append(mShow.cat_desc).append(",");
                        }else{
                            if(mShow instanceof IdAnalyse){
                                String id = ((IdAnalyse)mShow).analyseId();
                                if(id != null){
                                    result.append(id).append(",");
                                }
                            }
                        }

                    }else if(item instanceof IdAnalyse){
                        String id = ((IdAnalyse )item).analyseId();
                        if(id != null){
                            result.append(id).append(",");
                        }
                    }
                }
                int len = result.length();
                if(len > 0){
                    return result.substring(0, len - 1);
                }
            }catch (Exception e){
                return null;
            }
        }
        return null;
    }

    /**
     * Inflates a fresh divider on every bind. DIVIDER1 falls back to an empty title and a fixed
     * description; DIVIDER2 falls back to empty texts.
     */
    private View createDividerView(TYPE type) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_home_header_old_divider,
                null);
        switch (type) {
            case DIVIDER1: {
                if(!TextUtils.isEmpty(divider1Title)){
                    ((TextView) v.findViewById(R.id.tv_header_titile)).setText(divider1Title);
                }else{
                    ((TextView) v.findViewById(R.id.tv_header_titile)).setText("");
                }
                if(!TextUtils.isEmpty(divider1Desc)){
                    ((TextView) v.findViewById(R.id.tv_header_dec)).setText(divider1Desc);
                }else{
                    ((TextView) v.findViewById(R.id.tv_header_dec))
                            .setText("每天早晚9点准时上新");
                }

                break;
            }
            case DIVIDER2: {
                if(!TextUtils.isEmpty(divider2Title)){
                    ((TextView) v.findViewById(R.id.tv_header_titile)).setText(divider2Title);
                }else{
                    ((TextView) v.findViewById(R.id.tv_header_titile)).setText("");
                }
                if(!TextUtils.isEmpty(divider2Desc)){
                    ((TextView) v.findViewById(R.id.tv_header_dec)).setText(divider2Desc);
                }else{
                    ((TextView) v.findViewById(R.id.tv_header_dec)).setText("");
                }
                break;
            }
            default:
                break;
        }

        return v;
    }

    /**
     * Preloads tracking with the show's event id, logs the click only when a tab name exists, then
     * opens the show with the given ratio pair.
     */
    protected void jumpToShow(MartShow show,int first, int second) {
        LegacyImageLoader.preload(mActivity, 6004, String.valueOf(show.mEId), "");
        if(!TextUtils.isEmpty(tabName)){
            MobclickAgent.onEvent(mActivity,"kMartshowClicks",tabName);
        }
        BrandNavigator.openMartShow(mActivity, show, first, second);
    }

}
