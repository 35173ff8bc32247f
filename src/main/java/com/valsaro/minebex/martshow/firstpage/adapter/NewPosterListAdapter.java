/*
 * Drives a shopping home-page list by flattening several kinds of entries into one backing list:
 * section dividers, a next-day preview row, activity entries placed at server-given slots, and
 * show items, with an optional ad header row counted in front of all of them. addFirstPageItems
 * starts a page and appendItems adds later pages; both merge activity entries by absolute item
 * index and insert the preview row and its divider when the configured slot falls inside the new
 * page. getItemViewType classifies each entry and getView routes it to a matching builder, which
 * either uses a holder class or binds a poster in place. Ad lists, section texts, the poster
 * ratio, the preview position and the previews should all be set before the items are added,
 * because the insertion step reads them at that moment and the header row is sized from the ad
 * lists on each count. Click handlers and the paged exposure hook report analytics built from the
 * same flattened list.
 */
package com.valsaro.minebex.martshow.firstpage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.AnalyseClickListener;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.utils.ActivityHelper;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.ActItemHolder;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.ActShowHolder;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.BannerHolder;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.ItemShowHolder;
import com.valsaro.minebex.martshow.firstpage.modle.HotAdsGroup;
import com.valsaro.minebex.martshow.firstpage.modle.MartShowDynamicAds;
import com.valsaro.minebex.martshow.firstpage.modle.MartShowFirstPageActItem;
import com.valsaro.minebex.martshow.firstpage.modle.MartShowFirstPageActShow;
import com.valsaro.minebex.martshow.firstpage.modle.MartShowFirstPageBannerShow;
import com.valsaro.minebex.martshow.firstpage.modle.MartShowFirstPageItem;
import com.valsaro.minebex.martshow.firstpage.modle.MartShowFirstPageItemShow;
import com.valsaro.minebex.martshow.firstpage.modle.MartShowPromotionRoomAds;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.MartShowTomorrowData;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.martshow.tomorrow.TomorrowActivity;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.tracker.TrackHelper;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.AdsImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * Entries in mData can be DividerType values, the shared MartShowTomorrowData instance, or
 * MartShowFirstPageItem objects; every list position seen by the ListView is shifted by one when
 * any ad list is non-empty.
 */
public class NewPosterListAdapter extends BaseListAdapter<Object> {
    protected LayoutInflater inflater;
    private int screenWidth;//屏幕宽度
    /**
     * Kept from setRatio and passed on to detail screens on click; both stay 0 until a non-zero
     * ratio is given.
     */
    private int ratioWidth;
    private int ratioHeight;
    /**
     * Fallback height for single-width banners whose size is unknown: 300/750 of the screen width,
     * e.g. 432 px on a 1080 px screen.
     */
    private int defaultImageHeight;
    private int posterImageHeight;//海报广告图高度
    /**
     * Holds only the regular show items, never activities, dividers or the preview row; its size
     * is the absolute item index where the next page starts and is what getDataCount reports.
     */
    private List<MartShowFirstPageItem> martShowItems = new ArrayList<MartShowFirstPageItem>();
    /**
     * Maps a zero-based item index (server position minus one) to the activity entry shown just
     * before the item at that index; rebuilt by addFirstPageItems and reused by appendItems.
     */
    private HashMap<Integer, MartShowFirstPageItem> activityItemsByPosition = new HashMap<Integer, MartShowFirstPageItem>();
    /**
     * Each of these ad lists is replaced wholesale by its setter; any non-empty one makes hasAds
     * true and so adds the header row.
     */
    private List<Ads> headerAds = new ArrayList<Ads>();
    private List<Ads> bannerTwoAds = new ArrayList<Ads>();
    private List<Ads> bannerThreeAds = new ArrayList<Ads>();
    private List<Ads> hotspotAds = new ArrayList<Ads>();
    /**
     * Each group holds either one image, runs of four kids, or both, built by setDynamicAds and
     * rendered by fillHotAds.
     */
    private List<HotAdsGroup> dynamicAdsGroups = new ArrayList<HotAdsGroup>();
    private int smallMargin;
    private int favorRedColor;
    private int overseaColor;
    private int lightTextColor;
    private int previewTimeColor;
    private int darkTextColor;
    /**
     * Never null: init keeps the empty string unless a tab name is given, so the click handlers
     * can pass it straight to analytics.
     */
    private String tabName = "";
    private int couponIconHeight;
    private int couponIconWidth;
    /**
     * Stays null when the constructor gets an empty name, and is then reported as null in click
     * analytics.
     */
    private String pageName;
    private String headerTitle, headerSubtitle;
    private String divider1Title, divider1Subtitle;
    private String sectionTitle, sectionSubtitle;
    private String extraTitle, extraSubtitle;
    private String tomorrowTitle, tomorrowSubtitle;
    private String divider2Title, divider2Subtitle;
    /**
     * Absolute item index in front of which the preview row and second divider are inserted; 0 or
     * less disables insertion.
     */
    private int tomorrowPosition;
    /**
     * Single shared instance: it is inserted into mData by reference, so later setTomorrowPreviews
     * calls change what an already inserted row shows.
     */
    private MartShowTomorrowData tomorrowData;
    private int dynamicBgColor;
    private int dynamicSubtextBgColor;
    private int dynamicSubtextColor;
    private int dynamicTitleColor;
    /**
     * These sizes are scaled from a 750-wide design and are filled in by setDynamicAds, so they
     * are 0 until it has run.
     */
    private int hotTextPaddingHorizontal;
    private int hotTextPaddingBottom;
    private int hotMarginVertical;
    private int hotItemBottomPadding;
    private int hotMarginHorizontal;
    private int hotIconSize;
    private int hotItemHeight;

    /**
     * Backs the base adapter with a LinkedList that addFirstPageItems and appendItems extend and
     * getItem reads by index.
     */
    public NewPosterListAdapter(Activity activity, String tabName, String pageName) {
        super(activity, new LinkedList<Object>());
        tomorrowData = new MartShowTomorrowData();
        init(activity, tabName);
        if (!TextUtils.isEmpty(pageName))
            this.pageName = pageName;
    }

    /**
     * Image heights are integer fractions of the screen width, e.g. posters get 1080 * 350 / 750 =
     * 504 px on a 1080 px screen until setRatio replaces that.
     */
    private void init(Activity activity, String tabName) {
        screenWidth = DisplayUtils.getScreenWidth(activity);
        defaultImageHeight = screenWidth * 300 / 750;
        posterImageHeight = screenWidth * 350 / 750;
        smallMargin = DisplayUtils.dip2px(activity, 3);
        // Colors are resolved once here so that the per-row binding only sets integers.
        favorRedColor = mActivity.getResources().getColor(R.color.favor_red);
        overseaColor = mActivity.getResources().getColor(R.color.base_oversea_color);
        lightTextColor = mActivity.getResources().getColor(R.color.text_main_99);
        previewTimeColor = mActivity.getResources().getColor(R.color.color_preview_time);
        darkTextColor = mActivity.getResources().getColor(R.color.text_main_66);
        couponIconHeight = DisplayUtils.dip2px(mActivity, 12);
        couponIconWidth = DisplayUtils.dip2px(mActivity, 12);
        if (tabName != null)
            this.tabName = tabName;
        inflater = LayoutInflater.from(mActivity);
    }

    /**
     * 页面顶部广告
     */
    public void setHeaderAds(List<Ads> ads) {
        // A null argument empties the list, which can drop the header row from the count.
        headerAds.clear();
        if (ads != null) {
            headerAds.addAll(ads);
        }
    }

    /**
     * 页面热点广告
     */
    public void setHotspotAds(List<Ads> ads) {
        hotspotAds.clear();
        if (ads != null) {
            hotspotAds.addAll(ads);
        }
    }

    /**
     * 页面中部 两个一起的banner
     */
    public void setBannerTwoAds(List<Ads> ads) {
        bannerTwoAds.clear();
        if (ads != null) {
            bannerTwoAds.addAll(ads);
        }
    }

    /**
     * 页面中部 三个一起的banner
     */
    public void setBannerThreeAds(List<Ads> ads) {
        bannerThreeAds.clear();
        if (ads != null) {
            bannerThreeAds.addAll(ads);
        }
    }

    /**
     * 页面底部 动态广告 (包括单图和四宫格的)
     */
    public void setDynamicAds(MartShowDynamicAds adsEntity) {
        dynamicAdsGroups.clear();
        dynamicBgColor = ContextCompat.getColor(mActivity, R.color.martshow_dynamic_bg);
        dynamicSubtextBgColor = ContextCompat.getColor(mActivity, R.color.martshow_dynamic_subtext_bg);
        dynamicSubtextColor = ContextCompat.getColor(mActivity, R.color.martshow_dynamic_subtext_color);
        dynamicTitleColor = ContextCompat.getColor(mActivity, R.color.martshow_dynamic_title_color);
        // Integer scaling from the 750 design width, e.g. on 1080 px hotIconSize is 1080 * 148 /
        // 750 = 213 and hotItemHeight is 1080 * 240 / 750 = 345.
        hotTextPaddingHorizontal = screenWidth * 2 / 750;
        hotTextPaddingBottom = screenWidth * 4 / 750;
        hotMarginVertical = screenWidth * 6 / 750;
        hotItemBottomPadding = screenWidth * 11 / 750;
        hotMarginHorizontal = screenWidth * 12 / 750;
        hotIconSize = screenWidth * 148 / 750;
        hotItemHeight = screenWidth * 240 / 750;
        List<MartShowPromotionRoomAds> roomAdses = adsEntity.mRoomAdsList;
        // When the room list is empty the groups are cleared but pendingListShow keeps whatever it
        // held before.
        if (CollectionUtils.isNotEmpty(roomAdses)) {
            //将单个单图或4个一组的分组保存到一个组
            pendingListShow.clear();
            StringBuilder adsIds = new StringBuilder();
            // Ends up as the track data of the last valid room, which is the only track data sent
            // in the list_show payload.
            String hotTrackData = null;
            for (int i = 0; i < roomAdses.size(); i++) {
                MartShowPromotionRoomAds roomAds = roomAdses.get(i);
                if (roomAds == null || !roomAds.isValidity()) continue;
                hotTrackData = roomAds.mPageTrackData;
                HotAdsGroup adsGroup = new HotAdsGroup();
                // The single image is only kept when it has a URL and positive width and height,
                // which lets fillHotAds divide by the width without a check.
                if (!StringUtils.isEmpty(roomAds.mImg)
                        && roomAds.mHeight > 0
                        && roomAds.mWidth > 0) {
                    HotAdsGroup.HotAdsImage hotAdsImage = new HotAdsGroup.HotAdsImage();
                    hotAdsImage.img = roomAds.mImg;
                    hotAdsImage.height = roomAds.mHeight;
                    hotAdsImage.width = roomAds.mWidth;
                    hotAdsImage.target = roomAds.mTarget;
                    adsGroup.addImage(hotAdsImage);
                }
                adsGroup.subTextBgColors = roomAds.mSubBgList;
                adsGroup.subTextColors = roomAds.mSubTextColorList;
                adsGroup.titleColor = roomAds.mTitleColor;
                adsGroup.bgColor = roomAds.mBg;
                adsGroup.rid = roomAds.mRid;
                adsGroup.sid = roomAds.mSid;
                adsGroup.pageTrackData = roomAds.mPageTrackData;
                // mAdKids must be non-null here, since its size is read for every valid room.
                int size = roomAds.mAdKids.size();
                // Kids are cut into full runs of four; a remainder is dropped, e.g. 10 kids give
                // runs starting at 0 and 4 and the last two kids are not shown.
                for (int j = 0; j < size; j += 4) {
                    if (j + 4 > size) {
                        break;
                    }
                    HotAdsGroup.HotAdsKids adsKids = new HotAdsGroup.HotAdsKids();
                    adsKids.setKids(roomAds.mAdKids.subList(j, j + 4));
                    adsGroup.addKids(adsKids);
                    // Only the first kid of each run of four contributes its id, each followed by
                    // a comma.
                    adsIds.append(roomAds.mAdKids.get(j).getId()).append(",");
                }
                // A group is added even when it has neither an image nor a full run of kids, in
                // which case it renders as an empty colored block.
                dynamicAdsGroups.add(adsGroup);
            }
            // The payload is filled only if at least one run of four was found.
            if (adsIds.toString().trim().length() > 0) {
                List<String> adsList = new ArrayList<String>();
                adsList.add("ids:" + adsIds.toString());
                adsList.add("track_data:" + hotTrackData);
                pendingListShow.put("list", adsList);
            }
            if (pendingListShow.size() != 0) {
                pendingListShow.put("e_name", "");
                pendingListShow.put("router", "bb/martshow/home");
            }
        }
    }

    /**
     * Convenience for callers that set both before adding items; the order matters only in that
     * both must precede addFirstPageItems.
     */
    public void setRatioAndTomorrowPosition(int ratioWidth, int ratioHeight, int position) {
        setRatio(ratioWidth, ratioHeight);
        setTomorrowPosition(position);
    }

    /**
     * The list is cleared even when previews is null, but positionTomorrow is only updated when
     * previews are given.
     */
    public void setTomorrowPreviews(List<? extends OverseaMartShow> previews, int tomorrowPosition) {
        if (tomorrowData.mPreviewMartShows == null) {
            tomorrowData.mPreviewMartShows = new ArrayList<OverseaMartShow>();
        } else {
            tomorrowData.mPreviewMartShows.clear();
        }
        if (previews != null) {
            tomorrowData.mPreviewMartShows.addAll(previews);
            this.tomorrowData.positionTomorrow = tomorrowPosition;
        }
    }

    /**
     * Reuses convertView when given; its preview strip is rebuilt only when there are previews,
     * otherwise the recycled view keeps its old tiles.
     */
    public View getTomorrowView(MartShowTomorrowData data, View convertView, int position) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_martshow_last_tip_view, null);
        }
        TextView tvTitle = (TextView) AppUtils3.findView(convertView, R.id.tv_header_title);
        TextView tvDec = (TextView) AppUtils3.findView(convertView, R.id.tv_header_dec);
        LinearLayout llMore = (LinearLayout) AppUtils3.findView(convertView, R.id.ll_martshow_tomorrow_image);

        List<OverseaMartShow> mData = data.mPreviewMartShows;
        if (mData != null && !mData.isEmpty()) {
            llMore.removeAllViews();
            // Empty titles are written as empty text so a recycled row does not keep an older
            // title; the subtitle falls back to a fixed default text instead.
            if (!TextUtils.isEmpty(tomorrowTitle)) {
                tvTitle.setText(tomorrowTitle);
            } else {
                tvTitle.setText("");
            }
            if (!TextUtils.isEmpty(tomorrowSubtitle)) {
                tvDec.setText(tomorrowSubtitle);
            } else {
                tvDec.setText("今晚21点即将开抢");
            }
            int widthT = DisplayUtils.dip2px(mActivity, 132);
            int heightT = DisplayUtils.dip2px(mActivity, 132);
            int fixW = DisplayUtils.dip2px(mActivity, 6);
            // Each preview becomes a fixed 132 dp square tile with a 6 dp left gap, laid out in
            // order in the strip.
            for (int i = 0; i < mData.size(); i++) {
                final OverseaMartShow martShow = mData.get(i);
                View moreImageView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_tomorrow_more_image, null);
                ImageView moreImg = (ImageView) moreImageView.findViewById(R.id.iv_tomorrow_image);
                TextView bandTv = (TextView) moreImageView.findViewById(R.id.tv_tomorrow_brand);
                TextView brandDescTv = (TextView) moreImageView.findViewById(R.id.tv_tomorrow_promotion);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthT, heightT);
                params.setMargins(fixW, 0, 0, 0);
                moreImageView.setLayoutParams(params);
                bandTv.setText(martShow.mBrand);
                brandDescTv.setText(martShow.mPromotion);
                // The image URL gets a fixed size suffix appended before loading.
                com.valsaro.minebex.imageloader.ImageLoader.with(mActivity).load(martShow.mImg + "!640x640.jpg")
                        .into(moreImg);
                // The show is stored as the tag so the click handler reads it back from the
                // clicked view.
                moreImg.setTag(martShow);
                moreImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OverseaMartShow tag = (OverseaMartShow) v.getTag();
                        if (tag != null) {
                            // A preview with its own jump target is dispatched as an ad; otherwise
                            // the click is reported and the preview screen opens with the
                            // preview's mid.
                            if (!TextUtils.isEmpty(tag.jumpTarget)) {
                                Ads ads = new Ads();
                                ads.target = tag.jumpTarget;
                                AdsDispatcher.handleClick(ads, mActivity);
                            } else {
                                Map<Object, Object> mapPublisher = new HashMap<Object, Object>();
                                mapPublisher.put("event_id", martShow.mEId);
                                mapPublisher.put("title", martShow.mTitle);
                                analyse(position, "中部下期预告_点击", mapPublisher);
                                Intent intentTomorrow = new Intent(mActivity, TomorrowActivity.class);
                                intentTomorrow.putExtra("mid", tag.mMId);
                                ActivityHelper.startActivityAnimFromLeft(mActivity, intentTomorrow);
                            }
                        } else {
                            // Only reached if the tag is missing, and then the preview screen
                            // opens with no mid.
                            Intent intentTomorrow = new Intent(mActivity, TomorrowActivity.class);
                            ActivityHelper.startActivityAnimFromLeft(mActivity, intentTomorrow);
                        }
                    }
                });
                llMore.addView(moreImageView);
            }
            // After all previews one more tile of the same size is added that always opens the
            // preview screen without a mid.
            ImageView shadowImageView = new ImageView(mActivity);
            shadowImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams shadowParams = new LinearLayout.LayoutParams(widthT, heightT);
            shadowParams.setMargins(fixW, 0, 0, 0);
            shadowImageView.setLayoutParams(shadowParams);
            shadowImageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.martshow_pic_yugao_more));
            llMore.addView(shadowImageView);
            shadowImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentTomorrow = new Intent(mActivity, TomorrowActivity.class);
                    ActivityHelper.startActivityAnimFromLeft(mActivity, intentTomorrow);
                }
            });
        }
        return convertView;
    }

    /**
     * Only stores the texts; the header, divider and preview builders read them the next time
     * those rows are built, and null or empty values fall back to their defaults there.
     */
    public void setSectionTexts(String headerTitle, String headerSubtitle,
                                String sectionTitle, String sectionSubtitle,
                                String extraTitle, String extraSubtitle,
                                String divider1Title, String divider1Subtitle,
                                String tomorrowTitle, String tomorrowSubtitle,
                                String divider2Title, String divider2Subtitle) {
        this.headerTitle = headerTitle;
        this.divider1Title = divider1Title;
        this.divider1Subtitle = divider1Subtitle;
        this.headerSubtitle = headerSubtitle;
        this.sectionTitle = sectionTitle;
        this.tomorrowTitle = tomorrowTitle;
        this.tomorrowSubtitle = tomorrowSubtitle;
        this.sectionSubtitle = sectionSubtitle;
        this.extraTitle = extraTitle;
        this.divider2Title = divider2Title;
        this.divider2Subtitle = divider2Subtitle;
        this.extraSubtitle = extraSubtitle;
    }

    /**
     * Ignored when either side or the screen width is 0, which also guards the division; e.g. 750
     * by 350 on a 1080 px screen gives a poster height of 504.
     */
    public void setRatio(int w, int h) {
        if (w != 0 && h != 0 && screenWidth != 0) {
            ratioWidth = w;
            ratioHeight = h;
            posterImageHeight = screenWidth * h / w;
        }
    }

    /**
     * Package-private setter used by setRatioAndTomorrowPosition; it takes effect only for items
     * added afterwards.
     */
    void setTomorrowPosition(int tomorrowPosition) {
        this.tomorrowPosition = tomorrowPosition;
    }

    @Override
    public int getCount() {
        // mData already holds dividers, preview and activity entries, so only the header row is
        // added here.
        return (hasAds() ? 1 : 0) + mData.size();
    }

    @Override
    public int getViewTypeCount() {
        // Six types cover the default poster, preview, banner, item show, activity show and
        // activity item; the header and divider rows use the negative types -1 and -2.
        return 6;
    }

    /**
     * Dynamic groups count as ads too, so the header row can exist with only dynamic ads and an
     * otherwise hidden title.
     */
    private boolean hasAds() {
        return !headerAds.isEmpty()
                || !bannerTwoAds.isEmpty()
                || !bannerThreeAds.isEmpty()
                || !hotspotAds.isEmpty()
                || !dynamicAdsGroups.isEmpty();
    }

    private enum DividerType {
        DIVIDER1, DIVIDER2
    }

    /**
     * Maps entries to types: -1 header row, -2 divider, 1 preview, 2 banner, 3 item show, 4
     * activity show, 5 activity item, and 0 for any other entry, which getView binds as a default
     * poster.
     */
    @Override
    public int getItemViewType(int position) {
        boolean hasHeader = hasAds();
        int offset = hasHeader ? 1 : 0;

        if (hasHeader && position == 0) {
            return -1;
        }

        // List positions are shifted back by the header offset before reading mData, e.g. with ads
        // present position 1 reads mData index 0.
        Object item = getItem(position - offset);
        if (item instanceof DividerType) {
            return -2;
        } else if (item instanceof MartShowTomorrowData) {
            return 1;
        } else if (item instanceof MartShowFirstPageItem) {
            MartShowFirstPageItem item2 = (MartShowFirstPageItem) item;
            if (item2.getItem() instanceof MartShowFirstPageBannerShow) {
                return 2;
            } else if (item2.getItem() instanceof MartShowFirstPageItemShow) {
                return 3;
            } else if (item2.getItem() instanceof MartShowFirstPageActItem) {
                return 5;
            } else if (item2.getItem() instanceof MartShowFirstPageActShow) {
                return 4;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Each branch gets the mData index rather than the list position, and header and divider rows
     * ignore convertView and are inflated anew.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret;
        int itemViewType = getItemViewType(position);
        boolean hasHeader = hasAds();
        int offset = hasHeader ? 1 : 0;

        switch (itemViewType) {
            case -1: // 顶部广告位
                ret = getHeaderAdsView();
                break;
            case -2: // Divider
                ret = getDividerView((DividerType) getItem(position - offset));
                break;
            case 1: // 下期预告
                ret = getTomorrowView((MartShowTomorrowData) getItem(position - offset), convertView, position - offset);
                break;
            case 2:
                ret = getBannerView((MartShowFirstPageItem) getItem(position - offset), convertView, parent, position - offset);
                break;
            case 3:
                ret = getItemShowView((MartShowFirstPageItem) getItem(position - offset), convertView, parent, position - offset);
                break;
            case 4:
                ret = getActShowView((MartShowFirstPageItem) getItem(position - offset), convertView, parent, position - offset);
                break;
            case 5:
                ret = getActItemView((MartShowFirstPageItem) getItem(position - offset), convertView, parent, position - offset);
                break;
            case 0:
            default:
                // A non-item entry that reaches here would fail this cast, so only
                // MartShowFirstPageItem entries are expected in this branch.
                ret = getDefaultView((MartShowFirstPageItem) getItem(position - offset), convertView, position - offset);
                break;
        }

        return ret;
    }

    /**
     * Also empties martShowItems so the next addFirstPageItems starts at index 0 and adds the
     * first divider again.
     */
    @Override
    public void clear() {
        super.clear();
        martShowItems.clear();
    }

    @Override
    public int getDataCount() {
        return martShowItems.size();
    }

    /**
     * Reads mData directly without the header offset; callers working with list positions must
     * subtract it first.
     */
    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * The mapped index is the activity's one-based position minus one, e.g. mPosition 3 places the
     * activity before the item with index 2; positions of 0 or less are ignored and a later
     * activity with the same position replaces an earlier one.
     */
    private void indexActivityItems(List<? extends MartShowFirstPageItem> items) {
        if (CollectionUtils.isNotEmpty(items)) {
            for (MartShowFirstPageItem item : items) {
                if (item == null || !item.isValidity()) {
                    continue;
                }

                Object itemShow = item.getItem();
                if (itemShow instanceof MartShowFirstPageActShow) {
                    // getActivity is cast by the type of getItem, so both are expected to return
                    // the same activity object.
                    MartShowFirstPageActShow actShow = (MartShowFirstPageActShow) item.getActivity();
                    if (actShow.mPosition > 0) {
                        activityItemsByPosition.put(actShow.mPosition - 1, item);
                    }
                } else if (itemShow instanceof MartShowFirstPageActItem) {
                    MartShowFirstPageActItem actItem = (MartShowFirstPageActItem) item.getActivity();
                    if (actItem.mPosition > 0) {
                        activityItemsByPosition.put(actItem.mPosition - 1, item);
                    }
                }
            }
        }
    }

    /**
     * Edits the caller's list in place, so the list must allow removal through its iterator.
     */
    private void removeInvalidItems(List<? extends MartShowFirstPageItem> items) {
        Iterator<? extends MartShowFirstPageItem> itemIterator = items.iterator();

        while (itemIterator.hasNext()) {
            MartShowFirstPageItem item = itemIterator.next();
            if (item == null || !item.isValidity()) {
                itemIterator.remove();
            }
        }
    }

    /**
     * Replaces the activity index before laying out this page, so activity slots are counted from
     * this call onward.
     */
    public void addFirstPageItems(List<? extends MartShowFirstPageItem> items,
                                  List<? extends MartShowFirstPageItem> activityItems) {
        activityItemsByPosition.clear();

        indexActivityItems(activityItems);
        removeInvalidItems(items);

        // When martShowItems is empty this is 0 and the page is treated as the first one, getting
        // DIVIDER1 at its head.
        int lastEndPosition = martShowItems.size();
        List<Object> newItems = new ArrayList<Object>();
        for (int i = 0, len = items.size(); i < len; i++) {
            // Looks up by absolute index, e.g. with 20 items already present and an activity at
            // index 22, it is placed before the third item of this page.
            MartShowFirstPageItem actItem = activityItemsByPosition.get(i + lastEndPosition);
            if (actItem != null) {
                newItems.add(actItem);
            }

            newItems.add(items.get(i));
        }

        // The slot must fall inside this page's absolute range, e.g. with 20 existing items and 10
        // new ones, positions 20 to 29 qualify.
        if (tomorrowPosition > 0 &&
                tomorrowPosition >= lastEndPosition && tomorrowPosition < lastEndPosition + items.size()) {
            // The index is into newItems, which already holds any activity entries merged in
            // before that point, so the divider can land earlier than the item count suggests.
            newItems.add(tomorrowPosition - lastEndPosition, DividerType.DIVIDER2);
            if (tomorrowData.mPreviewMartShows != null && tomorrowData.mPreviewMartShows.size() > 0) {
                // Inserted at the same index, which pushes the divider one step later: the preview
                // row comes first and DIVIDER2 follows it; with no previews only the divider is
                // inserted.
                newItems.add(tomorrowPosition - lastEndPosition, tomorrowData);
            }
        }

        if (lastEndPosition == 0) {
            // Added last so that the preview index above is computed without it.
            newItems.add(0, DividerType.DIVIDER1);
        }

        // Both lists grow together: martShowItems by the plain items and mData by the merged
        // entries.
        martShowItems.addAll(items);
        mData.addAll(newItems);
    }

    /**
     * Uses the activity index from the last addFirstPageItems call and never adds DIVIDER1, so it
     * is meant for pages after the first.
     */
    public void appendItems(List<? extends MartShowFirstPageItem> items) {
        removeInvalidItems(items);
        int lastEndPosition = martShowItems.size();
        List<Object> newItems = new ArrayList<Object>();
        for (int i = 0, len = items.size(); i < len; i++) {
            MartShowFirstPageItem actItem = activityItemsByPosition.get(i + lastEndPosition);
            if (actItem != null) {
                newItems.add(actItem);
            }

            newItems.add(items.get(i));
        }
        if (tomorrowPosition > 0 &&
                tomorrowPosition >= lastEndPosition && tomorrowPosition < lastEndPosition + items.size()) {
            newItems.add(tomorrowPosition - lastEndPosition, DividerType.DIVIDER2);
            if (tomorrowData.mPreviewMartShows != null && tomorrowData.mPreviewMartShows.size() > 0) {
                newItems.add(tomorrowPosition - lastEndPosition, tomorrowData);
            }
        }

        martShowItems.addAll(items);
        mData.addAll(newItems);
    }

    /**
     * Holders are created with the view and kept in its tag, so a recycled view of this type
     * always carries a BannerHolder.
     */
    private View getBannerView(MartShowFirstPageItem item, View convertView, ViewGroup parent, int position) {
        BannerHolder holder;
        if (convertView == null) {
            holder = new BannerHolder(mActivity, screenWidth);
            convertView = holder.createView(parent);
            convertView.setTag(holder);
        } else {
            holder = (BannerHolder) convertView.getTag();
        }
        // Page track data is set before binding so the holder has it when it builds its click
        // reporting.
        holder.setPageTrackData(getPageFromItem(item));
        holder.bindData(item, position);
        return convertView;
    }

    private View getItemShowView(MartShowFirstPageItem item, View convertView, ViewGroup parent, int position) {
        ItemShowHolder holder;
        if (convertView == null) {
            holder = new ItemShowHolder(mActivity, screenWidth);
            convertView = holder.createView(parent);
            convertView.setTag(holder);
        } else {
            holder = (ItemShowHolder) convertView.getTag();
        }
        holder.setPageTrackData(getPageFromItem(item));
        holder.bindData(item, position);
        return convertView;
    }

    /**
     * Unlike the banner and item show builders, the activity builders do not receive page track
     * data.
     */
    private View getActShowView(MartShowFirstPageItem item, View convertView, ViewGroup parent, int position) {
        ActShowHolder holder;
        if (convertView == null) {
            holder = new ActShowHolder(mActivity, screenWidth);
            convertView = holder.createView(parent);
            convertView.setTag(holder);
        } else {
            holder = (ActShowHolder) convertView.getTag();
        }
        holder.bindData(item, position);
        return convertView;
    }

    private View getActItemView(MartShowFirstPageItem item, View convertView, ViewGroup parent, int position) {
        ActItemHolder holder;
        if (convertView == null) {
            holder = new ActItemHolder(mActivity, screenWidth);
            convertView = holder.createView(parent);
            convertView.setTag(holder);
        } else {
            holder = (ActItemHolder) convertView.getTag();
        }
        holder.bindData(item, position);
        return convertView;
    }

    /**
     * A default entry must carry mDefaultShow; getPosterView returns the view untouched when it is
     * null.
     */
    private View getDefaultView(MartShowFirstPageItem item, View convertView, int position) {
        return getPosterView(item.mDefaultShow, convertView, position);
    }

    /**
     * Rebuilt on every call, so each header render reloads all ad images and re-adds all ad views.
     */
    private View getHeaderAdsView() {
        View ret = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_home_header_ads, null);
        HeaderAdsViewHolder holderAds = new HeaderAdsViewHolder();
        holderAds.titleRoot = (RelativeLayout) ret.findViewById(R.id.rl_title_root);
        holderAds.titleText = (TextView) ret.findViewById(R.id.tv_header_titile);
        holderAds.descText = (TextView) ret.findViewById(R.id.tv_header_dec);
        holderAds.adsContainer = (LinearLayout) ret.findViewById(R.id.ll_add_main);
        holderAds.adsContainer.removeAllViews();
        // The title bar and static ad rows are shown only when some static ad list has entries;
        // dynamic ads are handled separately below.
        if (headerAds.isEmpty() && bannerTwoAds.isEmpty() && bannerThreeAds.isEmpty() && hotspotAds.isEmpty()) {
            holderAds.titleRoot.setVisibility(View.GONE);
        } else {
            holderAds.titleRoot.setVisibility(View.VISIBLE);
            if (headerAds.size() != 0) {
                // Title and subtitle come from the first top ad; without top ads the title is
                // blank and the subtitle uses a fixed default text.
                String strUri = headerAds.get(0).mainTitle;
                holderAds.titleText.setText(strUri);
                holderAds.descText.setText(headerAds.get(0).mainSubTitle);
            } else {
                holderAds.titleText.setText("");
                holderAds.descText.setText("热门好货必须哄抢");
            }
            // Fixed vertical order: hotspot images, then single, double and triple banner rows.
            addHotspotAds((ViewGroup) holderAds.adsContainer);
            addBannerAds(holderAds.adsContainer, headerAds, 1);
            addBannerAds(holderAds.adsContainer, bannerTwoAds, 2);
            addBannerAds(holderAds.adsContainer, bannerThreeAds, 3);
        }

        holderAds.dynamicAdsContainer = (LinearLayout) ret.findViewById(R.id.ll_hot_dynamic_ads);
        if (dynamicAdsGroups.size() > 0) {
            holderAds.dynamicAdsContainer.setVisibility(View.VISIBLE);
            fillHotAds(holderAds.dynamicAdsContainer);
        } else {
            holderAds.dynamicAdsContainer.setVisibility(View.GONE);
        }
        return ret;
    }

    /**
     * 动态广告 (单图和四宫格)
     */
    private void fillHotAds(LinearLayout container) {
        int size = dynamicAdsGroups.size();
        // An empty listener makes the container take clicks that land between the ad views.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        container.removeAllViews();
        for (int i = 0; i < size; i++) {
            final HotAdsGroup group = dynamicAdsGroups.get(i);
            LinearLayout itemContainer = new LinearLayout(mActivity);
            itemContainer.setOrientation(LinearLayout.VERTICAL);
            // Group colors are hex strings without a leading '#'; anything that fails to parse
            // falls back to the defaults resolved in setDynamicAds.
            itemContainer.setBackgroundColor(parseColor(group.bgColor, dynamicBgColor));
            itemContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            int titleColor = parseColor(group.titleColor, dynamicTitleColor);
            int[] bgColors = getGradientColors(group.subTextBgColors, dynamicSubtextBgColor);
            // One drawable is shared by the subtitle backgrounds of all four cells in the group.
            GradientDrawable subTextBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, bgColors);
            subTextBg.setCornerRadius(46);
            int subTextColor = getFirstColor(group.subTextColors, dynamicSubtextColor);
            for (int j = 0; j < group.items.size(); j++) {
                Object object = group.items.get(j);
                if (object instanceof HotAdsGroup.HotAdsImage) {
                    final HotAdsGroup.HotAdsImage image = (HotAdsGroup.HotAdsImage) object;
                    // Keeps the image's aspect ratio at full screen width, e.g. a 750 by 300 image
                    // on a 1080 px screen gets 432 px; width is known to be positive from
                    // setDynamicAds.
                    int imageHeight = image.height * screenWidth / image.width;
                    ImageView imageItem = new ImageView(mActivity);
                    imageItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
                    imageItem.setScaleType(ImageView.ScaleType.FIT_XY);
                    com.valsaro.minebex.imageloader.ImageLoader.with(mActivity).placeholderSmall().load(image.img).into(imageItem);
                    imageItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openTarget(image.target);
                        }
                    });
                    itemContainer.addView(imageItem);
                } else if (object instanceof HotAdsGroup.HotAdsKids) {
                    // Groups with kid rows get bottom padding, matching the margin under each row.
                    itemContainer.setPadding(0, 0, 0, hotMarginVertical);
                    HotAdsGroup.HotAdsKids adsChild = (HotAdsGroup.HotAdsKids) object;
                    LinearLayout itemLayout = (LinearLayout) View.inflate(mActivity, R.layout.martshow_layout_hot_item1x4, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hotItemHeight);
                    layoutParams.setMargins(hotMarginHorizontal, 0, hotMarginHorizontal, hotMarginVertical);
                    itemLayout.setLayoutParams(layoutParams);
                    RelativeLayout[] itemContainers = new RelativeLayout[]{
                            (RelativeLayout) itemLayout.findViewById(R.id.rl_item1),
                            (RelativeLayout) itemLayout.findViewById(R.id.rl_item2),
                            (RelativeLayout) itemLayout.findViewById(R.id.rl_item3),
                            (RelativeLayout) itemLayout.findViewById(R.id.rl_item4)
                    };
                    TextView[] itemTitles = new TextView[]{
                            (TextView) itemLayout.findViewById(R.id.tv_title1),
                            (TextView) itemLayout.findViewById(R.id.tv_title2),
                            (TextView) itemLayout.findViewById(R.id.tv_title3),
                            (TextView) itemLayout.findViewById(R.id.tv_title4)
                    };
                    ImageView[] itemPics = new ImageView[]{
                            (ImageView) itemLayout.findViewById(R.id.iv_product_img1),
                            (ImageView) itemLayout.findViewById(R.id.iv_product_img2),
                            (ImageView) itemLayout.findViewById(R.id.iv_product_img3),
                            (ImageView) itemLayout.findViewById(R.id.iv_product_img4)
                    };
                    TextView[] itemSubTexts = new TextView[]{
                            (TextView) itemLayout.findViewById(R.id.tv_desc1),
                            (TextView) itemLayout.findViewById(R.id.tv_desc2),
                            (TextView) itemLayout.findViewById(R.id.tv_desc3),
                            (TextView) itemLayout.findViewById(R.id.tv_desc4)
                    };
                    ImageView[] itemHotIcons = new ImageView[]{
                            (ImageView) itemLayout.findViewById(R.id.iv_hot_img1),
                            (ImageView) itemLayout.findViewById(R.id.iv_hot_img2),
                            (ImageView) itemLayout.findViewById(R.id.iv_hot_img3),
                            (ImageView) itemLayout.findViewById(R.id.iv_hot_img4)
                    };

                    // Each run holds exactly four kids because setDynamicAds builds them with
                    // sublists of four.
                    for (int k = 0; k < 4; k++) {
                        final MartShowPromotionRoomAds.AdKid adKid = adsChild.kids.get(k);
                        itemTitles[k].setPadding(hotTextPaddingHorizontal, 0, hotTextPaddingHorizontal, hotTextPaddingBottom);
                        itemTitles[k].setText(adKid.title);
                        itemTitles[k].setTextColor(titleColor);
                        itemSubTexts[k].setBackgroundDrawable(subTextBg);
                        itemSubTexts[k].setTextColor(subTextColor);
                        // Only the first description is shown; a cell without descriptions gets
                        // empty text so its subtitle background still shows with no words.
                        if (CollectionUtils.isNotEmpty(adKid.descs)) {
                            itemSubTexts[k].setText(adKid.descs.get(0));
                        } else {
                            itemSubTexts[k].setText("");
                        }
                        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(
                                hotIconSize, hotIconSize);
                        pParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        pParams.addRule(RelativeLayout.BELOW, itemTitles[k].getId());
                        itemPics[k].setLayoutParams(pParams);
                        com.valsaro.minebex.imageloader.ImageLoader.with(mActivity).placeholderMiddle().load(adKid.img).into(itemPics[k]);
                        // The four cells share the row width by weight 1 each, and every cell but
                        // the first gets a left gap.
                        LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(0, hotItemHeight);
                        rlParams.weight = 1;
                        if (k != 0) {
                            rlParams.setMargins(hotMarginVertical, 0, 0, 0);
                        } else {
                            rlParams.setMargins(0, 0, 0, 0);
                        }
                        itemContainers[k].setLayoutParams(rlParams);
                        itemContainers[k].setPadding(0, hotMarginHorizontal, 0, hotItemBottomPadding);
                        itemContainers[k].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reports the click with the group's rid and sid and the kid's
                                // position and track data before opening its target.
                                reportEventClick(group.rid, group.sid, group.pageTrackData, adKid.position, adKid.itemTrackData);
                                openTarget(adKid.target);
                            }
                        });
                    }
                    itemContainer.addView(itemLayout);
                }
            }
            container.addView(itemContainer);
        }
        // Sends the list_show payload queued by setDynamicAds once; it is cleared afterwards, so
        // later header rebuilds do not send it again.
        reportListShow();
    }

    /**
     * Adds the '#' itself, e.g. "ff4965" parses, while null or malformed input is caught and
     * yields the default.
     */
    private int parseColor(String colorStr, int defaultColor) {
        int ret = defaultColor;
        try {
            ret = Color.parseColor("#" + colorStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * On an empty or null list it returns white, not the default; the default is used only when
     * the first entry fails to parse.
     */
    private int getFirstColor(List<String> list, int defaultValue) {
        if (!CollectionUtils.isNotEmpty(list)) {
            return Color.WHITE;
        } else {
            return parseColor(list.get(0), defaultValue);
        }
    }

    /**
     * Expects the first entry to be two comma-separated hex colors, e.g. "ff0000,00ff00"; fewer
     * parts or an empty part give the default pair, and each part falls back on its own if it
     * fails to parse.
     */
    private int[] getGradientColors(List<String> list, int defaultValue) {
        int[] ret = new int[]{defaultValue, defaultValue};
        if (!CollectionUtils.isNotEmpty(list)) {
            return ret;
        }
        String str = list.get(0);
        String[] split = str.split(",");
        if (split.length < 2) {
            return ret;
        }
        if (StringUtils.isEmpty(split[0]) || StringUtils.isEmpty(split[1])) {
            return ret;
        }
        ret[0] = parseColor(split[0], defaultValue);
        ret[1] = parseColor(split[1], defaultValue);
        return ret;
    }

    /**
     * Payload for the list_show event, queued by setDynamicAds and sent and emptied by
     * reportListShow.
     */
    private Map<String, Object> pendingListShow = new HashMap<String, Object>();

    private void reportListShow() {
        if (pendingListShow == null || pendingListShow.size() == 0) return;
        try {
            // Sends a copy so that clearing the queued map afterwards cannot alter the event data.
            HashMap<String, Object> hashMap = new HashMap<String, Object>(pendingListShow);
            AnalyseManager.getInstance().trackEvent("list_show", hashMap);
            pendingListShow.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Analytics errors are caught and printed so a click still goes on to open its target.
     */
    private void reportEventClick(int posId, int rid, String pageData, int position, String itemData) {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("e_name", "");
            params.put("router", "bb/martshow/home");
            params.put("", rid);
            params.put("", posId);
            params.put("", position);
            params.put("page_track_data", pageData);
            params.put("item_track_data", itemData);
            AnalyseManager.getInstance().trackEvent("event_click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty targets do nothing; others are wrapped in a bare Ads object so the shared dispatcher
     * handles them like any ad click.
     */
    private void openTarget(String target) {
        if (StringUtils.isEmpty(target)) {
            return;
        }
        Ads ads = new Ads();
        ads.target = target;
        AdsDispatcher.handleClick(ads, mActivity);
    }

    /**
     * 热点广告
     */
    private void addHotspotAds(ViewGroup container) {
        for (int i = 0; i < hotspotAds.size(); i++) {
            final Ads ad = hotspotAds.get(i);
            if (ad.height == 0 || ad.width == 0) {
                continue;
            }
            int imgHeight = ad.height * screenWidth / ad.width;
            AdsImageView imageView = new AdsImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, imgHeight);
            // Only the last hotspot gets a bottom gap, and only when no dynamic ads follow below
            // it.
            if (i == (hotspotAds.size() - 1)) {
                if (dynamicAdsGroups.size() > 0) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, smallMargin * 3);
                }
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            imageView.setLayoutParams(params);
            com.valsaro.minebex.imageloader.ImageLoader.with(mActivity).load(ad.img).into(imageView);
            imageView.setData(ad);
            imageView.setSpotClickListener(new AdsImageView.SpotClickListener() {
                @Override
                public void onSpotClick() {

                }

                @Override
                public void onSpotClick(Ads data) {
                    // Only spot clicks with data are reported; the spot areas themselves are
                    // handled by AdsImageView.
                    MobclickAgent.onEvent(mActivity, "kHotspotAdsClick", data.title);
                }
            });
            container.addView(imageView);
        }
    }

    /**
     * Lays out ads in rows of count images; each row's height comes from the first ad in the row,
     * and a trailing row with fewer than count ads is not added.
     */
    private void addBannerAds(ViewGroup container, List<Ads> ads, int count) {
        // Stays the top-banner name unless a single-width row with a known size switches it, after
        // which later rows of the same call keep the new name.
        String eventName = "kMartshowBannerTop";
        int height = 0;
        final int adsCount = ads.size();
        for (int i = 0; i < adsCount; i += count) {
            final Ads firstImage = ads.get(i);
            // Without a size, fixed fallback ratios are used, e.g. double rows get 1080 * 300 /
            // 744 = 435 px on a 1080 px screen.
            if (firstImage.height == 0 || firstImage.width == 0) {
                switch (count) {
                    case 2:
                        height = screenWidth * 300 / 744;
                        break;
                    case 3:
                        height = screenWidth * 300 / 738;
                        break;
                    default:
                        height = defaultImageHeight;
                        break;
                }
            } else {
                switch (count) {
                    case 2:
                        // Each image takes half the width, so the row height halves, e.g. a 372 by
                        // 300 ad on a 1080 px screen gives 300 * 1080 / 744 = 435 px.
                        height = firstImage.height * screenWidth / (firstImage.width * 2);
                        break;
                    case 3:
                        height = firstImage.height * screenWidth / (firstImage.width * 3);
                        break;
                    default:
                        height = firstImage.height * screenWidth / firstImage.width;
                        eventName = "kMartshowBannerHead";
                        break;
                }
            }
            LinearLayout ll = new LinearLayout(mActivity);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < count; j++) {
                if (i + j >= adsCount) {
                    // Dropping the row here means the images already placed in it are discarded
                    // along with it.
                    ll = null;
                    break;
                }
                final Ads bannerAd = ads.get(i + j);
                ImageView imageView = new ImageView(mActivity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height);
                params.weight = 1;
                // Every image gets a bottom gap, and all but the last in a row also get a right
                // gap.
                if ((count == 1) || (j == count - 1)) {
                    params.setMargins(0, 0, 0, smallMargin);
                } else {
                    params.setMargins(0, 0, smallMargin, smallMargin);
                }
                imageView.setLayoutParams(params);
                // Copied into a final local so each click handler reports the name that was
                // current when its image was built.
                final String event = eventName;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mActivity, event, bannerAd.title);
                        AdsDispatcher.handleClick(bannerAd, mActivity);
                    }
                });
                ll.addView(imageView);
                com.valsaro.minebex.imageloader.ImageLoader.with(mActivity).load(bannerAd.img).into(imageView);
            }
            if (ll != null) container.addView(ll);
        }
    }

    /**
     * Reuses the holder from a recycled view; ad entries, oversea shows and regular shows each
     * take their own binding path and click handler.
     */
    private View getPosterView(final MartShow martShow, View convertView, final int position) {
        View res;
        final PosterViewHolder holder;
        if (convertView == null) {
            res = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_martshow_poster2, null);
            holder = new PosterViewHolder();
            holder.mainImage = (ImageView) res.findViewById(R.id.iv_main_img);
            holder.discountText = (TextView) res.findViewById(R.id.tv_discount_info);
            holder.titleText = (TextView) res.findViewById(R.id.tv_tile);
            holder.timeDescText = (TextView) res.findViewById(R.id.tv_time_desc);
            holder.soldOutImage = (ImageView) res.findViewById(R.id.iv_sold_out);
            holder.nightImage = (ImageView) res.findViewById(R.id.img_night);
            holder.saleText = (TextView) res.findViewById(R.id.tv_sale);
            holder.saleFlagImage = (ImageView) res.findViewById(R.id.iv_sale_flag);
            holder.couponImage = (ImageView) res.findViewById(R.id.iv_coupon_img);
            holder.describeLayout = (LinearLayout) res.findViewById(R.id.ll_describe);
            holder.couponDescText = (TextView) res.findViewById(R.id.tv_coupon_desc);
            holder.iconPromotionView = (IconPromotionView) res.findViewById(R.id.icon_promotion_view);
            res.setTag(holder);
        } else {
            holder = (PosterViewHolder) convertView.getTag();
            res = convertView;
        }

        // A null show leaves the recycled view's previous contents in place.
        if (martShow == null) {
            return res;
        }

        // Entries with an ad target are bound as plain ads and skip all show formatting below.
        if (!TextUtils.isEmpty(martShow.adsTarget)) {
            bindAdsView(martShow, res, position, holder);
            return res;
        }

        // The ad and coupon paths hide parts of the view, so a recycled view must have them made
        // visible again before binding a regular show.
        holder.describeLayout.setVisibility(View.VISIBLE);
        holder.timeDescText.setVisibility(View.VISIBLE);
        holder.discountText.setVisibility(View.VISIBLE);
        holder.saleText.setTextColor(darkTextColor);
        holder.couponImage.setVisibility(View.GONE);
        holder.couponDescText.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(martShow.mMainImg)) {
            com.valsaro.minebex.imageloader.ImageLoader.with(mActivity).load(martShow.mMainImg).placeholderMiddle().into(holder.mainImage);
        } else {
            holder.mainImage.setImageResource(R.drawable.default_icon_640_300);
        }

        // Layout params are only changed when they differ, so a setRatio change reaches recycled
        // views on their next bind.
        if (holder.mainImage.getLayoutParams().height != posterImageHeight) {
            holder.mainImage.getLayoutParams().height = posterImageHeight;
        }

        if (holder.iconPromotionView.getLayoutParams().height != posterImageHeight) {
            holder.iconPromotionView.getLayoutParams().height = posterImageHeight;
        }

        bindIconPromotion(martShow, holder);

        // Both the type string and the class must match; an oversea type string on a plain
        // MartShow is bound as a regular show.
        if ("oversea".equals(martShow.mEventType) && martShow instanceof OverseaMartShow) {
            bindOverseaView((OverseaMartShow) martShow, res, position, holder);
            return res;
        }

        holder.titleText.setText(martShow.mSellerTitle);
        holder.discountText.setText(martShow.mPromotion);
        holder.discountText.setTextColor(favorRedColor);

        // A positive elapsed time since the begin time takes the started branch; otherwise the
        // begin time is shown in the preview color.
        if (TimeUtils.elapsedSince(martShow.mBeginTime) > 0) {
            long offset = TimeUtils.elapsedSince(martShow.mEndTime);
            if (offset < 0) {
                // Remaining days are computed from the negated offset; from 5 days on the time
                // text is hidden.
                int days = TimeUtils.getDays(-offset);
                if (days < 5) {
                    holder.timeDescText.setVisibility(View.VISIBLE);
                    // One day or more shows the day count alone, e.g. 3; under a day an
                    // approximate duration is shown instead.
                    String timeDesc = (days >= 1) ? "" + days + "" : "" + TimeUtils.formatApproxDuration(-offset);
                    holder.timeDescText.setText(timeDesc);
                    holder.timeDescText.setTextColor(lightTextColor);
                } else {
                    holder.timeDescText.setVisibility(View.GONE);
                }
            } else {
                // Once the end time has passed, the closed text is shown.
                holder.timeDescText.setText(R.string.closed);
                holder.timeDescText.setTextColor(lightTextColor);
            }
        } else {
            String beginTime = TimeUtils.formatHourMinute(martShow.mBeginTime) + "";
            holder.timeDescText.setText(beginTime);
            holder.timeDescText.setTextColor(previewTimeColor);
        }

        if (martShow.mStock == 0) {
            holder.soldOutImage.setImageResource(R.drawable.martshow_img_sellout);
            holder.soldOutImage.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutImage.setVisibility(View.GONE);
        }

        holder.saleText.setVisibility(View.VISIBLE);
        holder.saleFlagImage.setVisibility(View.VISIBLE);

        // The full-reduction line needs both its text and icon; without either the coupon info is
        // shown instead.
        if (TextUtils.isEmpty(martShow.mManJianPromotion) || TextUtils.isEmpty(martShow.mMjIcon)) {
            bindCouponInfo(martShow, holder);
        } else {
            bindManJianInfo(martShow, holder);
        }

        res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported position is the number of analytics ids up to this row minus one,
                // e.g. ids "a,b,c" give position 2.
                String analyseIds = getAnalyseIds(position);
                Map<Object, Object> analyseHashMap = new HashMap<Object, Object>();
                analyseHashMap.put("", martShow.mEId);
                if (analyseIds != null) {
                    analyseHashMap.put("position", analyseIds.split(",").length - 1);
                }
                analyseHashMap.put("item_track_data", martShow.analyseIdTrackData());
                analyseHashMap.put("page_track_data", getPageFromItem(martShow));
                analyseHashMap.put("page", pageName);
                analyseHashMap.put("tab", tabName);
                analyseHashMap.put("event_id", martShow.mEId);
                analyse(position, "", analyseHashMap);
                jumpToShow(martShow, ratioWidth, ratioHeight);
            }
        });
        return res;
    }

    /**
     * 通用优惠券信息
     */
    private void bindCouponInfo(MartShow martShow, PosterViewHolder holder) {
        holder.saleText.setVisibility(View.GONE);
        holder.saleFlagImage.setVisibility(View.GONE);
        if (TextUtils.isEmpty(martShow.mCouponIcon) || TextUtils.isEmpty(martShow.mCouponText)) {
            holder.describeLayout.setVisibility(View.GONE);
        } else {
            holder.couponImage.setVisibility(View.VISIBLE);
            holder.couponDescText.setVisibility(View.VISIBLE);
            holder.couponDescText.setText(martShow.mCouponText);
            // The icon size is enforced on every bind since recycled views may carry a different
            // size.
            if (holder.couponImage.getLayoutParams().width != couponIconWidth) {
                holder.couponImage.getLayoutParams().width = couponIconWidth;
            }
            if (holder.couponImage.getLayoutParams().height != couponIconHeight) {
                holder.couponImage.getLayoutParams().height = couponIconHeight;
            }
            com.valsaro.minebex.imageloader.ImageLoader.with(mActivity).load(martShow.mCouponIcon).into(holder.couponImage);
        }
    }

    /**
     * 满件减活动
     */
    private void bindManJianInfo(MartShow martShow, PosterViewHolder holder) {

        if (holder.saleFlagImage.getLayoutParams().width != couponIconWidth) {
            holder.saleFlagImage.getLayoutParams().width = couponIconWidth;
        }

        if (holder.saleFlagImage.getLayoutParams().height != couponIconHeight) {
            holder.saleFlagImage.getLayoutParams().height = couponIconHeight;
        }

        if (holder.couponImage.getLayoutParams().width != couponIconWidth) {
            holder.couponImage.getLayoutParams().width = couponIconWidth;
        }

        if (holder.couponImage.getLayoutParams().height != couponIconHeight) {
            holder.couponImage.getLayoutParams().height = couponIconHeight;
        }

        holder.saleText.setText(martShow.mManJianPromotion);
        com.valsaro.minebex.imageloader.ImageLoader.with(mActivity).load(martShow.mMjIcon).into(holder.saleFlagImage);
        if (!TextUtils.isEmpty(martShow.mCouponIcon) && !TextUtils.isEmpty(martShow.mCouponText)) {
            holder.couponImage.setVisibility(View.VISIBLE);
            holder.couponDescText.setVisibility(View.VISIBLE);
            holder.couponDescText.setText(martShow.mCouponText);
            com.valsaro.minebex.imageloader.ImageLoader.with(mActivity).load(martShow.mCouponIcon).into(holder.couponImage);
        }
    }

    /**
     * 绑定海淘
     */
    private void bindOverseaView(final OverseaMartShow martShow, View convertView, final int
            position, PosterViewHolder holder) {

        holder.titleText.setText(martShow.mTitle);

        if (TimeUtils.elapsedSince(martShow.mBeginTime) > 0) {
            long offset = TimeUtils.elapsedSince(martShow.mEndTime);
            if (offset < 0) {
                int left = TimeUtils.getDays(-offset);
                int days = left;
                if (days < 5) {
                    holder.timeDescText.setVisibility(View.VISIBLE);
                    // Unlike regular shows, the time text is always an approximate duration, even
                    // when days remain.
                    String timeDesc =  "" + TimeUtils.formatApproxDuration(-offset);
                    holder.timeDescText.setText(timeDesc);
                    holder.timeDescText.setTextColor(lightTextColor);
                } else {
                    holder.timeDescText.setVisibility(View.GONE);
                }
            } else {
                holder.timeDescText.setText(R.string.closed);
                holder.timeDescText.setTextColor(lightTextColor);
            }
        } else {
            String beginTime = TimeUtils.formatHourMinute(martShow.mBeginTime) + "";
            holder.timeDescText.setText(beginTime);
            holder.timeDescText.setTextColor(previewTimeColor);
        }

        holder.discountText.setText(martShow.mPromotion);
        holder.discountText.setTextColor(overseaColor);
        holder.describeLayout.setVisibility(View.GONE);
        if (martShow.mStock == 0) {
            holder.soldOutImage.setImageResource(R.drawable.martshow_img_sellout);
            holder.soldOutImage.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutImage.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "kMartshowOverseaClicks", tabName);
                String analyseIds = getAnalyseIds(position);
                // Without a category, a show with exactly one item and a non-zero item id opens
                // that product directly; otherwise it opens the show detail.
                if (TextUtils.isEmpty(martShow.cat)) {
                    if (martShow.mItemCount == 1 && martShow.mIId != 0) {
                        ActivityHelper.startProductDetail(mActivity, martShow.mIId);
                    } else {
                        // Writes the brand id into the event id of the model itself before opening
                        // the detail screen.
                        martShow.mEId = martShow.mBId;
                        ActivityHelper.startMartShowDetail(mActivity, martShow, "",
                                ratioWidth != 0 ? ((float) ratioHeight / (float) ratioWidth):0);
                    }
                } else {
                    // With a category, a web page is opened whose address is built from the
                    // category and the show's mid, and the click is reported.
                    Intent intent = ActivityHelper.getOversaeLastIntent();
                    intent.putExtra("title", TextUtils.isEmpty(martShow.cat_desc) ? "" : martShow.cat_desc);
                    intent.putExtra("url", "http://api.mall.example/oversea/brand/%d-%d---gender_age-" + martShow.cat + "-" + martShow.mMId + ".html");
                    ActivityHelper.startActivityAnimFromLeft(mActivity, intent);

                    Map<String, Object> params = new HashMap<String, Object>();
                    if (analyseIds != null) {
                        params.put("position", analyseIds.split(",").length - 1);
                    }
                    params.put("", martShow.cat_desc);
                    params.put("key", "oversea");
                    params.put("page", pageName);
                    params.put("tab", tabName);
                    params.put("event_id", martShow.mEId);
                    params.put("title", martShow.mTitle);
                    AnalyseClickListener.getInstance().onClick(null, "", params);
                    AnalyseManager.getInstance().trackEvent("martshow_home_item", params);
                }
            }
        });
    }

    /**
     * The promotion list is always passed to the view; the night icon is only updated when that
     * list has at least one entry.
     */
    private void bindIconPromotion(MartShow martShow, PosterViewHolder holder) {

        holder.iconPromotionView.setIconPromotionList(martShow.mIconPromotions);
        if (martShow.mIconPromotions != null
                && martShow.mIconPromotions.size() > 0) {

            if (!TextUtils.isEmpty(martShow.evening_icon)) {
                holder.nightImage.setVisibility(View.VISIBLE);
                // An image loading failure is caught, printed and reported as an analytics event
                // so the row still binds.
                try {
                    com.valsaro.minebex.imageloader.ImageLoader.with(mActivity).load(martShow.evening_icon).into(holder.nightImage);
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.onEvent(AppGlobals.getApplication(), "kImageLoadException", "posterListAdapter" + e.getMessage());
                }

            } else {
                holder.nightImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The show's own jump target takes precedence over its ad target.
     */
    private void bindAdsView(final MartShow martShow, View convertView, final int position, PosterViewHolder holder) {

        final Ads ads = new Ads();
        if (!TextUtils.isEmpty(martShow.jumpTarget)) {
            ads.target = martShow.jumpTarget;
        } else {
            ads.target = martShow.adsTarget;
        }
        ads.img = martShow.adsImage;
        ads.title = martShow.adsTitle;
        ads.data = martShow.adsData;

        if (!TextUtils.isEmpty(martShow.adsImage)) {
            com.valsaro.minebex.imageloader.ImageLoader.with(mActivity).load(martShow.adsImage).placeholderMiddle().into(holder.mainImage);
        } else {
            holder.mainImage.setImageResource(R.drawable.default_icon_750_300);
        }
        holder.iconPromotionView.setIconPromotionList(martShow.mIconPromotions);
        // Set unconditionally, so ad rows follow the current poster height like regular rows.
        holder.mainImage.getLayoutParams().height = posterImageHeight;
        holder.titleText.setText(martShow.adsTitle);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is dispatched before the analytics map is built, so a failure while
                // building the event does not stop navigation.
                ErrorReporter.onEvent("kHomeGlobalclassfyClicks", ads.title);
                AdsDispatcher.handleClick(ads, mActivity);
                try {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("e_name", "");
                    params.put("router", "bb/martshow/home");
                    params.put("tab", tabName);
                    params.put("title", martShow.adsTitle);
                    params.put("event_id", martShow.mEId);
                    params.put("position", position);
                    AnalyseManager.getInstance().trackEvent("event_click", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // These are made visible again by getPosterView when the recycled view next shows a
        // regular show.
        holder.describeLayout.setVisibility(View.GONE);
        holder.discountText.setVisibility(View.GONE);
        holder.timeDescText.setVisibility(View.GONE);

    }

    /**
     * Reports one ad_show event per distinct rid among activity entries in the range before
     * delegating to the base paging logic; indexes are into mData.
     */
    @Override
    public Object getAnalysePagedIds(final int fromIndex, final int toIndex,
                                     Map<Object, Object> mapPublisher) {

        Object super_result = null;
        if (getCount() == 0) return super_result;

        int size = mData.size();
        // Both ends must lie within mData, and the range is inclusive of toIndex.
        if (fromIndex < 0 || fromIndex >= size || toIndex < 0 || toIndex >= size)
            return super_result;
        try {

            HashMap<Integer, Object> adsParamsGroup = new HashMap<Integer, Object>();

            for (int i = fromIndex; i <= toIndex; i++) {
                if (mData.get(i) instanceof MartShowFirstPageItem) {
                    MartShowFirstPageItem firstPageItem = (MartShowFirstPageItem) mData.get(i);
                    Object item = firstPageItem.getItem();
                    if (item instanceof MartShowFirstPageActItem) {
                        MartShowFirstPageActItem martShowFirstPageActItem = firstPageItem.mActItems;
                        // Only the first activity seen with a given rid in this range is reported.
                        if (!adsParamsGroup.containsKey(martShowFirstPageActItem.mRid)) {
                            HashMap<String, Object> adsParams = new HashMap<String, Object>();
                            adsParams.put("router", "bb/martshow/home");
                            adsParams.put("tab", "");
                            adsParams.put("", martShowFirstPageActItem.mRid);
                            adsParams.put("", martShowFirstPageActItem.mSid);
                            adsParams.put("title", martShowFirstPageActItem.mTitle);
                            adsParams.put("url", martShowFirstPageActItem.mTarget);
                            adsParams.put("position", martShowFirstPageActItem.mPosition);
                            adsParamsGroup.put(martShowFirstPageActItem.mRid, adsParams);
                        }
                    } else if (item instanceof MartShowFirstPageActShow) {
                        MartShowFirstPageActShow martShowFirstPageActShow = firstPageItem.mActShows;
                        if (!adsParamsGroup.containsKey(martShowFirstPageActShow.mRid)) {
                            HashMap<String, Object> adsParams = new HashMap<String, Object>();
                            adsParams.put("router", "bb/martshow/home");
                            adsParams.put("tab", "");
                            adsParams.put("", martShowFirstPageActShow.mRid);
                            adsParams.put("", martShowFirstPageActShow.mSid);
                            adsParams.put("title", martShowFirstPageActShow.mTitle);
                            adsParams.put("url", martShowFirstPageActShow.mTarget);
                            adsParams.put("position", martShowFirstPageActShow.mPosition);
                            adsParamsGroup.put(martShowFirstPageActShow.mRid, adsParams);
                        }
                    }
                }
            }

            if (adsParamsGroup.size() > 0) {
                Set<Integer> keys = adsParamsGroup.keySet();
                for (Integer key : keys) {
                    AnalyseManager.getInstance().trackEvent("ad_show", (Map<String, Object>) adsParamsGroup.get(key));
                }
            }
        } catch (Exception e) {
            //广告曝光统计出错时不返回分页数据
            return super_result;
        }
        super_result = super.getAnalysePagedIds(fromIndex, toIndex, mapPublisher);
        return super_result;
    }

    /**
     * Collects analytics ids for entries 0 through last, joining them with commas; entries that
     * give no id are skipped.
     */
    @Override
    public String getAnalyseIds(int last) {
        if (null == mData) return null;
        final int size = mData.size();
        if (last < 0 || last >= size) return null;

        StringBuilder builder = new StringBuilder();
        Object object;
        try {
            for (int i = 0; i <= last; i++) {
                object = mData.get(i);
                // Oversea shows contribute their category description, which may be the text
                // "null" when it is unset.
                if (object instanceof OverseaMartShow && "oversea".equals((((OverseaMartShow) object).mEventType))) {
                    OverseaMartShow martShow = (OverseaMartShow) object;
                    builder.append(martShow.cat_desc + ",");
                } else if (object instanceof IdAnalyse) {
                    String IdAnalyse = ((IdAnalyse) object).analyseId();
                    if (IdAnalyse != null)
                        builder.append(IdAnalyse + ",");
                }
            }
            // Drops the trailing comma, e.g. "a,b," becomes "a,b"; when no id was collected the
            // result is null.
            int lastCommaIndex = builder.length();
            if (lastCommaIndex > 0) {
                lastCommaIndex -= 1;
                return builder.substring(0, lastCommaIndex);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Counts entries before the index whose getActivity is non-null, e.g. index 7 with two such
     * entries before it gives 5; dividers and the preview row are not subtracted, and any index at
     * or past the end gives -1.
     */
    public int getPositionWithoutActivities(int position) {
        if (position >= mData.size()) {
            return -1;
        }

        int offset = 0;
        for (int i = 0; i < position; i++) {
            if (mData.get(i) instanceof MartShowFirstPageItem) {
                if (((MartShowFirstPageItem) mData.get(i)).getActivity() != null) {
                    offset++;
                }
            }
        }

        return position - offset;
    }

    /**
     * Filled on each header build and not stored on the view, since the header row is never
     * reused.
     */
    private static class HeaderAdsViewHolder {
        RelativeLayout titleRoot;
        TextView titleText;
        TextView descText;
        LinearLayout adsContainer;
        LinearLayout dynamicAdsContainer;
    }

    /**
     * Stored as the view tag by getPosterView so recycled poster views skip the view lookups.
     */
    private static class PosterViewHolder {
        ImageView mainImage;
        TextView discountText;
        TextView titleText;
        TextView timeDescText;
        TextView couponDescText;
        ImageView soldOutImage;
        ImageView nightImage;
        TextView saleText;
        ImageView saleFlagImage;
        ImageView couponImage;
        LinearLayout describeLayout;
        IconPromotionView iconPromotionView;
    }

    /**
     * Inflated anew on each call; the first divider falls back to a fixed subtitle, while the
     * second shows empty texts when none were set.
     */
    private View getDividerView(DividerType type) {
        View ret = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_home_header_divider, null);

        DividerViewHolder holder = new DividerViewHolder(ret);
        switch (type) {
            case DIVIDER1:
                if (!StringUtils.isEmpty(divider1Title)) {
                    holder.titleText.setText(divider1Title);
                } else {
                    holder.titleText.setText("");
                }
                if (!StringUtils.isEmpty(divider1Subtitle)) {
                    holder.subtitleText.setText(divider1Subtitle);
                } else {
                    holder.subtitleText.setText("每天早晚9点准时上新");
                }
                break;
            case DIVIDER2:
                if (!StringUtils.isEmpty(divider2Title)) {
                    holder.titleText.setText(divider2Title);
                } else {
                    holder.titleText.setText("");
                }
                if (!StringUtils.isEmpty(divider2Subtitle)) {
                    holder.subtitleText.setText(divider2Subtitle);
                } else {
                    holder.subtitleText.setText("");
                }
                break;
        }

        return ret;
    }

    private static class DividerViewHolder {
        TextView titleText;
        TextView subtitleText;
        public DividerViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.tv_title);
            subtitleText = (TextView) view.findViewById(R.id.tv_subtitle);
        }
    }

    /**
     * Sends the show click tracking and a tab-tagged click event when a tab name is set, then
     * opens the show with the width and height passed in.
     */
    protected void jumpToShow(MartShow martShow, int width, int height) {
        TrackHelper.track(mActivity, 6004, String.valueOf(martShow.mEId), "");
        if (!TextUtils.isEmpty(tabName)) {
            MobclickAgent.onEvent(mActivity, "kMartshowClicks", tabName);
        }
        ActivityHelper.startMartShow(mActivity, martShow, width, height);
    }
}
