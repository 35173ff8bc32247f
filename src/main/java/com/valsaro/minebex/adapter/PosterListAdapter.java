/*
 * Builds the rows of a scrolling list of sale events. The list mixes product cards, in-list ads,
 * two section dividers and a strip that previews tomorrow's items. martShows holds only the
 * products; mData holds the ordered mix that getView binds. rebuildWithAds, rebuildWithoutTop and
 * appendMartShows build that mix by splicing ads, divider markers and the shared tomorrowData into
 * a copy of the products at set indexes. The ads in headerAds, secondAds and thirdAds are never in
 * mData; they are drawn as one extra row at position 0, and getItemViewType and getView shift
 * every other position down by one. enableHeader and setupMartShows must run before
 * appendMartShows, because the header flag and the divider index are read while products are
 * spliced in.
 */
package com.valsaro.minebex.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.OverseasProductDetailActivity;
import com.valsaro.minebex.activity.TomorrowActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.IdAnalyse;
import com.valsaro.minebex.model.MartShow;
import com.valsaro.minebex.model.MartShowTomorrowData;
import com.valsaro.minebex.module.oversea.activitys.OverSeaLastActivity;
import com.valsaro.minebex.module.oversea.model.OverseaItem;
import com.valsaro.minebex.utils.EventTracker;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * mData can hold MartShow (and OverseaItem) products, Ads, TYPE divider markers and the single
 * tomorrowData object; getItemViewType tells them apart with instanceof checks.
 */
public class PosterListAdapter extends BaseListAdapter<Object> {
    /**
     * Pixel width read once in init. Every ad and poster height below is scaled against it.
     */
    private int screenWidth;//屏宽
    /**
     * Poster image height in pixels. init sets it to screenWidth*350/750 (1080 gives 504);
     * setImageRatio replaces it when given both image sizes.
     */
    private int postImgHeight;//海报图高度
    /**
     * Height for in-list ads and single header ads that carry no size: screenWidth*300/750, so a
     * 1080 px screen gives 432.
     */
    private int sqHeight;//广告默认高度

    /**
     * The raw image width and height last accepted by setImageRatio. They stay 0 until then, and
     * are passed on to the detail and brand pages.
     */
    int ratioWidth;//宽高比
    int ratioHeight;

    private int margin;
    /**
     * Product index before which DIVIDER2 (and tomorrowData, when it has previews) is inserted.
     * Values of 0 or less, or past the products, place no second divider.
     */
    private int dividerPosition;//第二条分隔线位置
    /**
     * Each Ads.position is an index into the list as it stands while ads are inserted one by one,
     * so earlier inserts shift later ones.
     */
    private List<Ads> bannerAds = new ArrayList<>();//列表中插入的广告
    private List<Ads> headerAds = new ArrayList<>();//顶部广告
    private List<Ads> secondAds = new ArrayList<>();//中间的广告
    private List<Ads> thirdAds = new ArrayList<>();//底部的广告
    /**
     * In-list ads placed ahead of all products; in header mode they follow DIVIDER1.
     */
    List<Ads> topAds = new ArrayList<>(); //列表开头的广告
    /**
     * Product count here is the paging base: appendMartShows treats martShows.size() as the index
     * where the new page starts.
     */
    private List<Object> martShows = new ArrayList<>();//不包括广告数据
    /**
     * The break in appendMartShows stops at the first ad past the current page, so bannerAds and
     * bottomAds must be in ascending position order for later ads to be placed.
     */
    private List<Ads> bottomAds = new ArrayList<>();//有序

    private String tomorrowImage;
    private String tomorrowDesc;
    private String tomorrowTitle;
    private String dividerDesc1;
    private String dividerInfo1;
    private String divider1Image;
    private String divider1Title;
    private String dividerTag1;
    private String dividerTag2;
    private String divider2Title;
    private String divider2Desc;
    private String divider2Image;

    /**
     * The card whose mEId matches this one gets the grey mask and the tomorrow time label, and its
     * click opens the preview page. setupMartShows sets it to the first product passed.
     */
    MartShow selectedShow;//选中有浮层的商品
    private String trackTag;
    private int itemMargin;
    /**
     * Chooses the layout with dividers (rebuildWithAds, header branch of appendMartShows) over the
     * plain one. It also adds the header row to getCount and decides how getAdView logs clicks.
     */
    boolean hasHeader;//是否启用顶部广告样式

    AdClickHandler adJumpHandler = AdClickHandler.getInstance();
    /**
     * Stays null unless the three-argument constructor gets a non-empty value. It is put into
     * analytics maps as is.
     */
    String page;
    /**
     * A null tab passed to init leaves this empty string, which onItemClick treats as "don't log
     * the tab click".
     */
    String tab = "";//当前tab
    /**
     * One shared instance. When inserted into mData, later setTomorrowPreview calls change the
     * same object, so the inserted row shows the new previews on its next bind.
     */
    private MartShowTomorrowData tomorrowData = new MartShowTomorrowData();

    /**
     * Starts with an empty LinkedList; rows are added later by appendMartShows or one of the
     * rebuilds.
     */
    public PosterListAdapter(Activity activity, String tab) {
        super(activity, new LinkedList<Object>());
        this.init(activity, tab);
    }

    /**
     * Same as the two-argument constructor, but also records the page label sent with click
     * analytics.
     */
    public PosterListAdapter(Activity activity, String tab, String page) {
        super(activity, new LinkedList<Object>());
        this.init(activity, tab);
        if (!TextUtils.isEmpty(page))
            this.page = page;
    }

    /**
     * Sizes are derived once from the screen width. With a 1080 px screen: sqHeight = 1080*300/750
     * = 432 and postImgHeight = 1080*350/750 = 504. itemMargin is 8 dp converted to pixels.
     */
    private void init(Activity activity, String tab) {
        screenWidth = DisplayUtils.getScreenWidth(activity);
        sqHeight = screenWidth * 300 / 750;
        postImgHeight = screenWidth * 350 / 750;
        itemMargin = DisplayUtils.dip2px(activity, 8);
        if (tab != null)
            this.tab = tab;
    }

    /**
     * 启用顶部首屏广告样式
     */
    public void enableHeader() {
        // Only sets the flag and rebuilds nothing. Call it before setTopAds, setting products or
        // appending, because those read hasHeader at the time they run.
        hasHeader = true;
    }

    /**
     * A null list is ignored; an empty list clears the ads. There is no rebuild: createHeaderView
     * reads this list fresh each time row 0 is bound.
     */
    public void setHeaderAds(List<Ads> ads) {
        if (ads != null) {
            headerAds.clear();
            headerAds.addAll(ads);
        }
    }

    /**
     * Despite its name, this fills secondAds, the header group drawn two ads per row. null is
     * ignored and an empty list clears it.
     */
    public void setBottomAds(List<Ads> secondAds) {
        if (secondAds != null) {
            this.secondAds.clear();
            this.secondAds.addAll(secondAds);
        }
    }

    /**
     * Fills the header group drawn three ads per row. null is ignored and an empty list clears it.
     */
    public void setThirdAds(List<Ads> thirdAds) {
        if (thirdAds != null) {
            this.thirdAds.clear();
            this.thirdAds.addAll(thirdAds);
        }
    }

    /**
     * @param ads 列表开头的广告
     */
    public void setTopAds(List<Ads> ads) {
        // A null or empty list is ignored, so top ads cannot be cleared through here. The rebuild
        // chosen depends on hasHeader at call time: with it, DIVIDER1 and the second divider are
        // included.
        if (ads != null && !ads.isEmpty()) {
            this.topAds.clear();
            topAds.addAll(ads);
            if (hasHeader) {
                rebuildWithAds();
            } else {
                rebuildWithoutTop();
            }
        }
    }

    /**
     * @param ads     设置海报广告位
     * @param adsType 广告类型
     */
    public void setBannerAds(List<Ads> ads, int adsType) {
        // Stamps every ad with adsType before storing; type 1 is drawn with the inner-ad layout
        // and any other value as a square ad. It always rebuilds with dividers, whatever hasHeader
        // is. null or empty input is ignored.
        if (ads != null && !ads.isEmpty()) {
            bannerAds.clear();
            for (Ads ad : ads) {
                ad.mAdsTYpe = adsType;
            }
            bannerAds.addAll(ads);
            rebuildWithAds();
        }
    }

    /**
     * Rebuilds mData from a fresh copy of the products. The order is: second divider (with
     * tomorrowData), banner ads, bottom ads, top ads at the head, then DIVIDER1 at index 0. With
     * 10 products, dividerPosition 4 and previews present, temp becomes s0..s3, tomorrowData,
     * DIVIDER2, s4..s9, because both are added at index 4 and tomorrowData lands in front.
     */
    private void rebuildWithAds() {
        int adSize = martShows.size();
        // With no products yet, the ads stay stored and mData is left alone. In header mode,
        // appendMartShows splices them in when the first page arrives.
        if (adSize == 0) {
            //此时为广告有数据，商品还没有带数据，构建可能会有问题
            return;
        }
        mData.clear();
        //添加广告
        List<Object> temp = new LinkedList<>(martShows);
        // Because tomorrowData is added at the same index after DIVIDER2, it ends up in front of
        // it. Neither goes in when dividerPosition is 0 or is at or past the product count.
        if (dividerPosition > 0 && dividerPosition < adSize) {
            temp.add(dividerPosition, TYPE.DIVIDER2);
            if (tomorrowData.mPreviewMartShows != null && tomorrowData.mPreviewMartShows.size() > 0)
                temp.add(dividerPosition, tomorrowData);
        }
        // Bounds are checked against the product count, not temp's growing size. Since temp is
        // never shorter than the products, add() stays in range. Example: after an ad at 2, temp
        // is s0,s1,ad,s2,s3,T,D2,…, so an ad at 6 lands in front of DIVIDER2, not in front of s4.
        for (Ads ad : bannerAds) {
            if (ad.position >= 0 && ad.position < adSize) {
                temp.add(ad.position, ad);
            }
        }
        for (Ads ad : bottomAds) {
            if (ad.position >= 0 && ad.position < adSize) {
                temp.add(ad.position, ad);
            }
        }
        // topAds go in before DIVIDER1 is added at index 0, so the final head reads DIVIDER1, top
        // ads, then the rest.
        if (!topAds.isEmpty()) {
            temp.addAll(0, topAds);
        }
        temp.add(0, TYPE.DIVIDER1);
        mData.addAll(temp);
    }

    /**
     * Unlike setBannerAds, an empty list is accepted, so this can clear the banner ads. It
     * rebuilds without dividers, even in header mode.
     */
    public void setSecondAds(List<Ads> ads, int adsType) {
        if (ads != null) {
            bannerAds.clear();
            for (Ads ad : ads) {
                ad.mAdsTYpe = adsType;
            }
            bannerAds.addAll(ads);
            rebuildWithoutTop();
        }
    }

    /**
     * Fills the in-list bottom ads, stamped with adsType. null or empty input is ignored. It
     * rebuilds with dividers, so a non-header list also gains DIVIDER1 here.
     */
    public void setBottomAdsWithType(List<Ads> ads, int adsType) {
        if (ads != null && !ads.isEmpty()) {
            bottomAds.clear();
            for (Ads ad : ads) {
                ad.mAdsTYpe = adsType;
            }
            bottomAds.addAll(ads);
            rebuildWithAds();
        }
    }

    /**
     * The same splice as rebuildWithAds but with no DIVIDER1, DIVIDER2, tomorrowData or bottom
     * ads. Banner ads go in at their positions and top ads at the head. With no products it
     * returns at once and mData is unchanged.
     */
    private void rebuildWithoutTop() {
        int adSize = martShows.size();
        if (adSize == 0) {
            //此时为广告有数据，商品还没有带数据，构建可能会有问题
            return;
        }
        mData.clear();
        //添加广告
        List<Object> temp = new LinkedList<>(martShows);
        for (Ads ad : bannerAds) {
            if (ad.position >= 0 && ad.position < adSize) {
                temp.add(ad.position, ad);
            }
        }
        if (!topAds.isEmpty()) {
            temp.addAll(0, topAds);
        }
        mData.addAll(temp);
    }

    /**
     * Stores settings only and adds no products; appendMartShows must follow. A null or empty list
     * leaves selectedShow as it was. An invalid ratio (either side 0) is ignored by setImageRatio.
     */
    public void setupMartShows(int imageWidth, int imageHeight, int divider, List<MartShow> allList, String trackTag) {
        this.trackTag = trackTag;
        setImageRatio(imageWidth, imageHeight);
        setDividerPosition(divider);
        if (allList != null && !allList.isEmpty()) {
            MartShow show = allList.get(0);
            setSelectedShow(show);
        }
    }

    /**
     * tomorrow预览的List
     */
    public void setTomorrowPreview(List<? extends OverseaItem> previewMartShows, int positionTomorrow) {
        // Refills the shared preview list in place. A null argument leaves it empty and keeps the
        // old positionTomorrow. An empty list makes the next rebuild or append skip the
        // tomorrowData row.
        if (tomorrowData.mPreviewMartShows == null) {
            tomorrowData.mPreviewMartShows = new ArrayList<>();
        } else {
            tomorrowData.mPreviewMartShows.clear();
        }
        if (previewMartShows != null) {
            tomorrowData.mPreviewMartShows.addAll(previewMartShows);
            tomorrowData.positionTomorrow = positionTomorrow;
        }
    }

    /**
     * 明日预览
     */
    public View getTomorrowView(MartShowTomorrowData data, View contentView, final int position) {
        // Recycles contentView when given, but rebuilds the strip's children on every bind. When
        // the preview list is empty the view is returned untouched, so a recycled one keeps
        // whatever it showed before.
        if (contentView == null) {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.item_martshow_last_tip_view, null);
        }
        ImageView ivDivider = (ImageView) AppUtils3.findView(contentView, R.id.divider_left);
        TextView tvTitle = (TextView) AppUtils3.findView(contentView, R.id.tv_header_title);
        TextView tvDec = (TextView) AppUtils3.findView(contentView, R.id.tv_header_dec);
        LinearLayout llContainer = (LinearLayout) AppUtils3.findView(contentView, R.id.ll_martshow_tomorrow_image);

        List<OverseaItem> tomorrowPreview = data.mPreviewMartShows;
        if (tomorrowPreview != null && !tomorrowPreview.isEmpty()) {
            // Clearing first is needed because a recycled view still holds the previous bind's
            // tiles; without it the tiles would pile up on each scroll.
            llContainer.removeAllViews();
            // A missing title is set to empty and a missing description falls back to the built-in
            // text. The left image is hidden when no image address is set.
            if (!TextUtils.isEmpty(tomorrowTitle)) {
                tvTitle.setText(tomorrowTitle);
            } else {
                tvTitle.setText("");
            }
            if (!TextUtils.isEmpty(tomorrowDesc)) {
                tvDec.setText(tomorrowDesc);
            } else {
                tvDec.setText("今晚21点即将开抢");
            }
            if (!TextUtils.isEmpty(tomorrowImage)) {
                ivDivider.setVisibility(View.VISIBLE);
                ImageLoader.with(mActivity).load(tomorrowImage).into(ivDivider);
            } else {
                ivDivider.setVisibility(View.GONE);
            }
            // Each tile is 132×132 dp with a 6 dp left margin, converted to pixels once outside
            // the loop.
            int width = DisplayUtils.dip2px(mActivity, 132);
            int height = DisplayUtils.dip2px(mActivity, 132);
            int marginLeft = DisplayUtils.dip2px(mActivity, 6);
            for (int i = 0; i < tomorrowPreview.size(); i++) {
                final OverseaItem tomorrow = tomorrowPreview.get(i);
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_tomorrow_more_image, null);
                ImageView img = (ImageView) view.findViewById(R.id.iv_tomorrow_image);
                TextView brand = (TextView) view.findViewById(R.id.tv_tomorrow_brand);
                TextView promotion = (TextView) view.findViewById(R.id.tv_tomorrow_promotion);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.setMargins(marginLeft, 0, 0, 0);
                view.setLayoutParams(params);
                brand.setText(tomorrow.mBrand);
                promotion.setText(tomorrow.mPromotion);
                // A size suffix is appended to the raw image address before loading.
                ImageLoader.with(mActivity).load(tomorrow.mImg + "!640x640.jpg").into(img);

                //点击查看详情
                img.setTag(tomorrow);
                // The item is read back from the view's tag on click. With no tag, the preview
                // page opens without a "mid" extra.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OverseaItem tomorrow = (OverseaItem) v.getTag();
                        if (tomorrow != null) {
                            Intent intent = new Intent(mActivity, TomorrowActivity.class);
                            intent.putExtra("mid", tomorrow.mMId);
                            IntentUtils.startActivity(mActivity, intent);
                        } else {
                            Intent intent = new Intent(mActivity, TomorrowActivity.class);
                            IntentUtils.startActivity(mActivity, intent);
                        }
                    }
                });
                llContainer.addView(view);
            }

            // A trailing tile, the same size as the others, that opens the preview page with no
            // item id.
            ImageView img = new ImageView(mActivity);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(marginLeft, 0, 0, 0);
            img.setLayoutParams(params);
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.pic_yugao_more);
            img.setImageDrawable(drawable);
            llContainer.addView(img);

            //查看更多
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, TomorrowActivity.class);
                    IntentUtils.startActivity(mActivity, intent);
                }
            });
        }
        return contentView;
    }

    /**
     * Only stores the strings and does not rebuild. getDividerView and getTomorrowView read them
     * at bind time, so they take effect the next time those rows are bound.
     */
    public void setDividerInfo(String dividerTag1, String divider1Image, String dividerInfo1, String tomorrowImage, String dividerTag2,
                               String divider2Image,
                               String divider1Title,
                               String dividerDesc1,
                               String tomorrowTitle,
                               String tomorrowDesc,
                               String divider2Title,
                               String divider2Desc) {
        this.dividerTag1 = dividerTag1;
        this.divider1Title = divider1Title;
        this.dividerDesc1 = dividerDesc1;
        this.divider1Image = divider1Image;
        this.dividerInfo1 = dividerInfo1;
        this.tomorrowTitle = tomorrowTitle;
        this.tomorrowDesc = tomorrowDesc;
        this.tomorrowImage = tomorrowImage;
        this.dividerTag2 = dividerTag2;
        this.divider2Title = divider2Title;
        this.divider2Desc = divider2Desc;
        this.divider2Image = divider2Image;
    }

    /**
     * Rejects zero sizes, which also guards the division. Example: screenWidth 1080 with a 750×350
     * image gives postImgHeight 1080*350/750 = 504.
     */
    public void setImageRatio(int imageWidth, int imageHeight) {
        if (imageWidth == 0 || imageHeight == 0 || screenWidth == 0)
            return;
        ratioWidth = imageWidth;
        ratioHeight = imageHeight;
        postImgHeight = screenWidth * imageHeight / imageWidth;
    }

    /**
     * Read by the rebuilds and by appendMartShows. Setting it after products are in place has no
     * effect until the next rebuild.
     */
    void setDividerPosition(int position) {
        dividerPosition = position;
    }


    void setSelectedShow(MartShow show) {
        selectedShow = show;
    }


    /**
     * Adds the header row only when hasHeader is set and headerAds is non-empty. Nothing else here
     * counts secondAds or thirdAds.
     */
    @Override
    public int getCount() {
        int adsOffset = (headerAds.isEmpty() ? 0 : 1);
        return hasHeader ? mData.size() + adsOffset : mData.size();
    }

    /**
     * The Android adapter contract requires this to be constant for the adapter's lifetime.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Returns -1 for the header row at position 0 whenever any of the three header lists has ads.
     * Other positions are shifted down by that one row before mData is read.
     */
    @Override
    public int getItemViewType(int position) {
        int length = headerAds.isEmpty() && secondAds.isEmpty() && thirdAds.isEmpty() ? 0 : 1;
        boolean isHeaderAds = length != 0;
        int type;
        if (isHeaderAds && position == 0) {
            type = -1;
        } else {
            Object object = getItem(position - length);
            if (object instanceof Ads) {
                // Ads stamped with mAdsTYpe 1 use the inner-ad layout; every other stamp uses the
                // square layout.
                type = ((Ads) object).mAdsTYpe == 1 ? 1 : 2;
            } else if (object instanceof TYPE) {
                type = -2; //分隔线
            } else if (object instanceof MartShowTomorrowData) {
                type = 3; //预览
            } else {
                type = 0;
            }
        }
        return type;
    }

    /**
     * Repeats the same header-offset test as getItemViewType, so each branch reads mData at
     * position - offset, which is the index the click handlers and getAnalyseIds work with.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View returnView = null;
        int offset = 0;
        int type = getItemViewType(position);
        boolean isHeaderAds = !headerAds.isEmpty() || !secondAds.isEmpty() || !thirdAds.isEmpty();
        offset = isHeaderAds ? 1 : 0;
        switch (type) {
            case -1://广告
                // The header view is inflated fresh on every bind and the recycled view is not
                // used.
                returnView = createHeaderView();
                break;
            case 1://广告
                returnView = getAdView((Ads) getItem(position - offset), view, position - offset);
                break;
            case 2:
                returnView = getSquareAdView((Ads) getItem(position - offset), view, position - offset);
                break;
            case -2:
                returnView = getDividerView((TYPE) getItem(position - offset));
                break;
            case 3:
                returnView = getTomorrowView((MartShowTomorrowData) getItem(position - offset), view, position - offset);
                break;
            default://商品
                returnView = getMartShowView((MartShow) getItem(position - offset), view, position - offset);
                break;
        }
        return returnView;
    }

    /**
     * Clearing martShows matters for paging: the next appendMartShows sees dataSize 0 and adds
     * DIVIDER1 and the top ads again.
     */
    @Override
    public void clear() {
        super.clear();
        martShows.clear();
    }


    /**
     * In header mode this counts products only. Otherwise it is the row count minus top ads, which
     * still includes banner ads spliced in by rebuildWithoutTop.
     */
    @Override
    public int getDataCount() {
        return hasHeader ? martShows.size() : mData.size() - topAds.size();
    }

    /**
     * Reads mData directly with no header offset; callers that deal in list positions must
     * subtract it first, as getView does.
     */
    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * Appends one page, using the old product count as the base. Ads and the divider are placed
     * only if their index falls inside this page, counted from its start. Example: with 20
     * products shown, a page of 10 and an ad at position 25, the ad goes in at index 5 of the
     * page.
     */
    public void appendMartShows(List<? extends MartShow> data) {
        int dataSize = martShows.size();//之前商品的总数
        int addSize = data.size();
        List<Object> temp = new LinkedList<Object>(data);
        boolean isHeaderAds = hasHeader;
        if (isHeaderAds) {
            // The divider goes in only on the page whose range [dataSize, dataSize + addSize)
            // contains dividerPosition, so it is placed once across pages.
            if (dividerPosition > 0 && dividerPosition >= dataSize && dividerPosition < dataSize + addSize) {
                temp.add(dividerPosition - dataSize, TYPE.DIVIDER2);//加上分割标记
                if (tomorrowData.mPreviewMartShows != null && tomorrowData.mPreviewMartShows.size() > 0)
                    temp.add(dividerPosition - dataSize, tomorrowData);
            }
            // Ads before dataSize were placed by an earlier page or rebuild and are skipped; the
            // first ad beyond this page ends the loop.
            for (Ads ad : bannerAds) {
                if (ad.position < dataSize) {
                    continue; //之前界面有了
                }
                if (ad.position - dataSize >= addSize) {
                    break;
                }
                temp.add(ad.position - dataSize, ad);//在中间位置插入广告
            }
            for (Ads ad : bottomAds) {
                if (ad.position < dataSize) {
                    continue; //之前界面有了
                }
                if (ad.position - dataSize >= addSize) {
                    break;
                }
                temp.add(ad.position - dataSize, ad);//在中间位置插入广告
            }
            // Only the first page (dataSize 0) gets the head items, in the order DIVIDER1, top
            // ads, products.
            if (dataSize == 0) {//开头插入分割线1
                if (!topAds.isEmpty()) {
                    temp.addAll(0, topAds);
                }
                temp.add(0, TYPE.DIVIDER1);
            }
        } else {
            // Without header mode no ads or dividers are spliced in during paging; only the top
            // ads go at the head of the first page. Banner ads enter only through
            // rebuildWithoutTop or rebuildWithAds.
            if (dataSize == 0 && !topAds.isEmpty()) {
                temp.addAll(0, topAds);
            }
        }
        // martShows grows only after dataSize has been used as this page's base.
        martShows.addAll(data);
        mData.addAll(temp);
    }

    /**
     * 创建顶部广告view
     */
    private View createHeaderView() {
        // Inflates a new header each time. The title, subtitle and background come from the first
        // headerAds entry, with a built-in background when there is none. The three groups follow
        // as rows of one, two and three ads.
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_header_ads, null);
        HeaderAdsHolder holder = new HeaderAdsHolder();
        holder.tvTitle = (TextView) contentView.findViewById(R.id.tv_header_titile);
        holder.tvDesc = (TextView) contentView.findViewById(R.id.tv_header_dec);
        holder.ivBg = (ImageView) contentView.findViewById(R.id.v_header_bg);
        holder.llContainer = (LinearLayout) contentView.findViewById(R.id.ll_add_main);
        holder.llContainer.removeAllViews();
        if (headerAds.size() != 0) {
            String mainTitle = headerAds.get(0).mainTitle;
            holder.tvTitle.setText(mainTitle);
            holder.tvDesc.setText(headerAds.get(0).mainSubTitle);
            // The background is loaded only when the first ad has an image address; otherwise the
            // layout's own image stays.
            if (!TextUtils.isEmpty(headerAds.get(0).mainImg))
                ImageLoader.with(mActivity).defaultOptions().load(headerAds.get(0).mainImg).into(holder.ivBg);
        } else {
            holder.ivBg.setImageResource(R.drawable.ic_packing_hot_yellow);
        }
        fillAdsGroup(holder.llContainer, headerAds, 1);
        fillAdsGroup(holder.llContainer, secondAds, 2);
        fillAdsGroup(holder.llContainer, thirdAds, 3);
        return contentView;
    }

    /**
     * Lays data out in rows of `type` ads, with type 1, 2 or 3. Each ad gets weight 1 and width 0,
     * so a row splits the width evenly. A final row with fewer than type ads is not added: with 5
     * ads and type 2, rows [0,1] and [2,3] are shown and ad 4 is not.
     */
    private void fillAdsGroup(ViewGroup parent, List<Ads> data, int type) {
        int size = data.size();
        // The analytics id changes to the head id once a type-1 ad with a known size is sized, and
        // it stays changed for the rest of this call.
        String adsId = "kMartshowBannerTop";
        for (int index = 0; index < size; ) {
            Ads ads = data.get(index);
            int adHeight;
            // Row height follows the ad's own size divided across the row. For example,
            // screenWidth 1080, a 750×300 ad and type 2 give 1080*300/(750*2) = 216. Without a
            // size, fixed ratios are used, or sqHeight for single ads.
            if (ads.height != 0 && ads.width != 0) {
                switch (type) {
                    case 2:
                        adHeight = screenWidth * ads.height / (ads.width * 2);
                        break;
                    case 3:
                        adHeight = screenWidth * ads.height / (ads.width * 3);
                        break;
                    default://单个
                        adHeight = screenWidth * ads.height / ads.width;
                        adsId = "kMartshowBannerHead";
                }
            } else {
                switch (type) {
                    case 2:
                        adHeight = screenWidth * 300 / 744;
                        break;
                    case 3:
                        adHeight = screenWidth * 300 / 738;
                        break;
                    default://单个
                        adHeight = sqHeight;
                }
            }
            LinearLayout group = new LinearLayout(mActivity);
            group.setOrientation(LinearLayout.HORIZONTAL);
            for (int offset = 0; offset < type; offset++) {
                // Setting group to null discards the partial row, including any images already
                // added to it.
                if (index + offset >= size) {
                    group = null;
                    break;
                }
                final Ads ad = data.get(index + offset);
                final String aId = adsId;
                ImageView image = new ImageView(mActivity);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, adHeight);
                params.weight = 1;
                // In rows of two or three, every image but the last gets a 6 dp right gap. All
                // images get a 12 dp bottom gap.
                if (type != 1 && offset != type - 1) {
                    params.setMargins(0, 0, DisplayUtils.dip2px(mActivity, 6), DisplayUtils.dip2px(mActivity, 12));
                } else {
                    params.setMargins(0, 0, 0, DisplayUtils.dip2px(mActivity, 12));
                }
                image.setLayoutParams(params);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logs the click with the row's analytics id and the ad title, then hands
                        // the ad to the shared click handler. A failed jump shows a toast, and an
                        // unknown target is logged with the ad's JSON.
                        MobclickAgent.onEvent(mActivity, aId, ad.title);
                        adJumpHandler.handleClick(ad, new AdsJumpCallback() {
                            @Override
                            public void onJumpFailed() {
                                ToastUtils.showJumpFailed(mActivity);
                            }

                            @Override
                            public void onUnknownTarget() {
                                MobclickAgent.onEvent(MineBexApplication.getApp(), "", String.format("in PosterListAdapter onUnknownTarget, unknow ad jump target[%s], ad content[%s]", ad.target, ad.toJsonString()));
                            }

                            @Override
                            public void onFinish() {

                            }
                        }, mActivity);
                    }
                });
                group.addView(image);
                switch (type) {
                    case 1:
                        ImageLoader.with(mActivity).load(ad.img).into(image);
                        break;
                    case 2:
                        ImageLoader.with(mActivity).load(ad.img).into(image);
                        break;
                    case 3:
                        ImageLoader.with(mActivity).load(ad.img).into(image);
                        break;
                }
            }
            if (group != null) {
                parent.addView(group);
            }
            // Moves a whole row ahead, so each loop covers type ads.
            index += type;
        }
    }


    /**
     * 列表中的广告
     */
    private View getAdView(Ads ad, View contentView, final int position) {
        // Uses the view-holder pattern; the holder is stored as the view's tag on first inflate.
        // position is the mData index passed in by getView.
        InnerAdsHolder holder;
        if (contentView == null) {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.item_martshow_inner_ads, null);
            holder = new InnerAdsHolder();
            holder.ivMainImg = (SelectableRoundedImageView) contentView.findViewById(R.id.iv_main_img);
            holder.tvTitle = (TextView) contentView.findViewById(R.id.tv_tile);
            holder.tvTimeDesc = (TextView) contentView.findViewById(R.id.tv_time_desc);
            holder.ivTimeImage = (ImageView) contentView.findViewById(R.id.iv_time_image);
            contentView.setTag(holder);
        } else {
            holder = (InnerAdsHolder) contentView.getTag();
        }

        if (!TextUtils.isEmpty(ad.img)) {
            ImageLoader.with(mActivity).load(ad.img).defaultOptions().into(holder.ivMainImg);
        }
        // Height keeps the ad's own ratio (screenWidth*height/width); an ad without a size uses
        // sqHeight.
        if (ad.height != 0 && ad.width != 0) {
            holder.ivMainImg.getLayoutParams().height = screenWidth * ad.height / ad.width;
        } else {
            holder.ivMainImg.getLayoutParams().height = sqHeight;
        }

        holder.tvTitle.setText(ad.title);
        holder.ivTimeImage.setVisibility(View.INVISIBLE);
        // The remaining-time text is set only while elapsedSince(begin) is positive and
        // elapsedSince(end) is negative. The negative value is turned positive before formatting.
        if (TimeUtils.elapsedSince(ad.begin) > 0 &&
                TimeUtils.elapsedSince(ad.end) < 0) {
            String timeStr = "";
            long seconds = TimeUtils.elapsedSince(ad.end);
            if (seconds < 0) {
                seconds = -seconds;
            }
            timeStr += TimeUtils.formatApproxDuration(seconds);
            holder.tvTimeDesc.setText(timeStr);
            holder.tvTimeDesc.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
        }

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In header mode, DIVIDER1 sits at mData[0], so the index is moved back by one
                // before testing against topAds. Example: hasHeader with two top ads, mData = D1,
                // t0, t1, …; position 1 becomes 0 and logs as a head ad, while position 3 becomes
                // 2 and logs as a middle ad.
                int index = position;
                String adsId2;
                if (!topAds.isEmpty()) {
                    if (hasHeader)
                        index--;
                    if (index >= 0 && index < topAds.size()) {
                        if (hasHeader)
                            adsId2 = "kMartshowBannerHead";
                        else
                            adsId2 = "kMartshowLastBannerTop";
                    } else {
                        // Middle ads also send tracker event 6005 with the primary ad-slot id and
                        // the ad description, or an empty string when the description is null.
                        EventTracker.AnalyticsTracker.trackEvent(mActivity, 6005, String.valueOf(MineBexAdsManager.AdsType.MartShowPrimary.getId()), ad.desc == null ? "" : ad.desc);
                        adsId2 = "kMartshowBannerMiddle";
                    }
                } else {
                    EventTracker.AnalyticsTracker.trackEvent(mActivity, 6005, String.valueOf(MineBexAdsManager.AdsType.MartShowPrimary.getId()), ad.desc == null ? "" : ad.desc);
                    adsId2 = "kMartshowBannerMiddle";
                }
                MobclickAgent.onEvent(mActivity, adsId2, ad.title);
                adJumpHandler.handleClick(ad, new AdsJumpCallback() {
                    @Override
                    public void onJumpFailed() {
                        ToastUtils.showJumpFailed(mActivity);
                    }

                    @Override
                    public void onUnknownTarget() {
                        MobclickAgent.onEvent(MineBexApplication.getApp(), "", String.format("in PosterListAdapter getViewForAd, unknow ad jump target[%s], ad content[%s]", ad.target, ad.toJsonString()));
                    }

                    @Override
                    public void onFinish() {

                    }
                }, mActivity);
            }
        });
        return contentView;
    }

    /**
     * 方形广告
     */
    private View getSquareAdView(Ads ad, View contentView, int position) {
        // View-holder pattern like getAdView, showing only the ad image.
        SquareAdsHolder holder;
        if (contentView == null) {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.item_martshow_square_ads, null);
            holder = new SquareAdsHolder();
            holder.ivSquareAds = (ImageView) contentView.findViewById(R.id.iv_square_ads);
            contentView.setTag(holder);
        } else {
            holder = (SquareAdsHolder) contentView.getTag();
        }

        if (!TextUtils.isEmpty(ad.img)) {
            ImageLoader.with(mActivity).defaultOptions().load(ad.img).into(holder.ivSquareAds);
        }

        if (ad.height != 0 && ad.width != 0) {
            holder.ivSquareAds.getLayoutParams().height = screenWidth * ad.height / ad.width;
        } else {
            // An ad without a size is drawn square, screenWidth by screenWidth.
            holder.ivSquareAds.getLayoutParams().height = screenWidth;
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad != null) {
                    // The click is logged with the ad's list position as its value.
                    MobclickAgent.onEvent(mActivity, "kHomeSquareAds", String.valueOf(ad.position));
                }
                adJumpHandler.handleClick(ad, new AdsJumpCallback() {
                    @Override
                    public void onJumpFailed() {
                        ToastUtils.showJumpFailed(mActivity);
                    }

                    @Override
                    public void onUnknownTarget() {
                        MobclickAgent.onEvent(MineBexApplication.getApp(), "", String.format("in PosterListAdapter getViewForAd, unknow ad jump target[%s], ad content[%s]", ad.target, ad.toJsonString()));
                    }

                    @Override
                    public void onFinish() {

                    }
                }, mActivity);
            }
        });
        return contentView;
    }


    /**
     * 列表中商品
     */
    private View getMartShowView(final MartShow martShow, View contentView, final int position) {
        // Binds a product card on a possibly recycled view. It splits into an oversea branch and a
        // normal branch; each sets the time text, sold-out mark and click action.
        MartShowHolder holder;
        if (contentView == null) {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.item_martshow_poster, null);
            holder = new MartShowHolder();
            holder.ivMainImg = (SelectableRoundedImageView) contentView.findViewById(R.id.iv_main_img);
            holder.tvDiscountInfo = (TextView) contentView.findViewById(R.id.tv_discount_info);
            holder.tvTitle = (TextView) contentView.findViewById(R.id.tv_tile);
            holder.tvTimeDesc = (TextView) contentView.findViewById(R.id.tv_time_desc);
            holder.ivNewFlag = (CustomImageView) contentView.findViewById(R.id.img_new_flag);
            holder.ivOverSea = (SelectableRoundedImageView) contentView.findViewById(R.id.icon_over_sea);
            holder.llContent = contentView.findViewById(R.id.ll_content);
            holder.vGray = contentView.findViewById(R.id.v_gray);
            holder.tvTomorrowTime = (TextView) contentView.findViewById(R.id.tv_tomorrow_time);
            holder.ivSoldOut = (ImageView) contentView.findViewById(R.id.iv_sold_out);
            holder.ivNight = (ImageView) contentView.findViewById(R.id.img_night);
            holder.ivTimeImage = (ImageView) contentView.findViewById(R.id.tv_time_image);

            holder.tvSale = (TextView) contentView.findViewById(R.id.tv_sale);
            holder.ivSaleFlag = (CustomImageView) contentView.findViewById(R.id.iv_sale_flag);
            holder.ivCouponImg = (CustomImageView) contentView.findViewById(R.id.iv_coupon_img);
            holder.llDescribe = (LinearLayout) contentView.findViewById(R.id.ll_describe);
            holder.tvCouponDesc = (TextView) contentView.findViewById(R.id.tv_coupon_desc);


            contentView.setTag(holder);
        } else {
            holder = (MartShowHolder) contentView.getTag();
        }

        // These resets undo what the previous bind of a recycled view may have changed; the
        // branches below only change them in some cases.
        holder.llDescribe.setVisibility(View.VISIBLE);
        holder.tvSale.setTextColor(mActivity.getResources().getColor(R.color.text_main_66));
        holder.ivCouponImg.setVisibility(View.GONE);
        holder.tvCouponDesc.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(martShow.mMainImg)) {
            ImageLoader.with(mActivity).load(martShow.mMainImg).defaultOptions().into(holder.ivMainImg);
        } else {
            holder.ivMainImg.setImageResource(R.drawable.default_icon_640_300);
        }

        // Every card uses the shared poster height from init or setImageRatio.
        holder.ivMainImg.getLayoutParams().height = postImgHeight;

        // 新品标记两种情况下都隐藏
        long time = TimeUtils.elapsedSince(0L);
        // The new-item flag is hidden in both cases; only the image set when the begin time falls
        // on the same day differs.
        if (TimeUtils.isSameDay(time, martShow.mBeginTime)) {
            holder.ivNewFlag.setVisibility(View.GONE);
            holder.ivNewFlag.setImageResource(R.drawable.ic_mark_new);
        } else {
            holder.ivNewFlag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(martShow.evening_icon)) {
            holder.ivNight.setVisibility(View.VISIBLE);
            // Loading errors for the evening icon are caught and logged as an analytics event, so
            // the card still binds.
            try{
                ImageLoader.with(mActivity).load(martShow.evening_icon).into(holder.ivNight);
            }catch (Exception e){
                e.printStackTrace();
                MobclickAgent.onEvent(MineBexApplication.getApp(),"kImageLoadException","posterListAdapter"+e.getMessage());
            }
        } else {
            holder.ivNight.setVisibility(View.GONE);
        }


        // 隐藏时间图标
        holder.ivTimeImage.setVisibility(View.INVISIBLE);


        // 判断当前类型
        if ("oversea".equals(martShow.mEventType) && martShow instanceof OverseaItem) {
            // 海外活动
            final OverseaItem item = (OverseaItem) martShow;

            // Oversea branch: it is taken only when the event type is "oversea" and the object
            // really is an OverseaItem, so the cast below cannot fail.
            holder.tvTitle.setText(item.mTitle);

            // Three time states: running (remaining time), ended (the closed string) or not yet
            // begun (formatted begin time, green).
            if (TimeUtils.elapsedSince(item.mBeginTime) > 0) {
                if (TimeUtils.elapsedSince(item.mEndTime) < 0) {
                    // 活动未结束
                    String timeStr = "";
                    long seconds = TimeUtils.elapsedSince(item.mEndTime);
                    if (seconds < 0) {
                        seconds = -seconds;
                    }
                    timeStr += TimeUtils.formatApproxDuration(seconds);
                    holder.tvTimeDesc.setText(timeStr);
                    // Turns red when elapsedSince(end) is above -(60*60*24), i.e. -86400;
                    // otherwise it uses the grey colour.
                    if (TimeUtils.elapsedSince(item.mEndTime) > -(60 * 60 * 24)) {
                        holder.tvTimeDesc.setTextColor(mActivity.getResources().getColor(R.color.bg_red));
                    } else {
                        holder.tvTimeDesc.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
                    }
                } else {
                    // 已结束
                    holder.tvTimeDesc.setText(R.string.closed);
                    holder.tvTimeDesc.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
                }
            } else {
                // 预约
                String timeStr2 = TimeUtils.formatSmartDateTime(item.mBeginTime) + "";
                holder.tvTimeDesc.setText(timeStr2);
                holder.tvTimeDesc.setTextColor(mActivity.getResources().getColor(R.color.bg_green));
            }

            holder.tvDiscountInfo.setText(item.mPromotion);
            holder.ivOverSea.setVisibility(View.VISIBLE);

            holder.tvSale.setVisibility(View.VISIBLE);
            holder.tvSale.setText(String.format("", item.mCountryName));
            // The country flag is sized 21×12 dp and hidden when no icon address is set.
            if (TextUtils.isEmpty(item.mCountryIcon)) {
                holder.ivSaleFlag.setVisibility(View.GONE);
            } else {
                holder.ivSaleFlag.setVisibility(View.VISIBLE);
                int imgWidth = DisplayUtils.dip2px(mActivity, 21);
                int imgHeight = DisplayUtils.dip2px(mActivity, 12);
                holder.ivSaleFlag.getLayoutParams().height = imgHeight;
                holder.ivSaleFlag.getLayoutParams().width = imgWidth;
                ImageLoader.with(mActivity).load(item.mCountryIcon).into(holder.ivSaleFlag);
            }

            // The selection mask is used only in the normal branch, so it is hidden here to clear
            // it from a recycled view.
            holder.vGray.setVisibility(View.GONE);
            // 售罄判断
            if (item.mStock == 0) {
                // A stock of exactly 0 shows the sold-out image; any other value hides it.
                holder.ivSoldOut.setImageResource(R.drawable.img_sellout);
                holder.ivSoldOut.setVisibility(View.VISIBLE);
            } else {
                holder.ivSoldOut.setVisibility(View.GONE);
            }
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mActivity, "kMartshowOverseaClicks", tab);
                    // Builds the comma-joined ids of items up to this row's mData index. When
                    // there are none, the list_show event is skipped.
                    String ids = getAnalyseIds(position);
                    if (ids != null) {
                        Map<String, Object> argMap = new HashMap<>();
                        argMap.put("tab", tab);
                        argMap.put("ids", ids);
                        AnalyseManager.getInstance().trackEvent("list_show", argMap);
                    }
                    if (TextUtils.isEmpty(item.cat)) {
                        // With no category, a single item with a non-zero mIId opens the product
                        // page directly. Otherwise the brand id is copied into mEId and the brand
                        // page opens.
                        if (item.mItemCount == 1 && item.mIId != 0) {
                            // 只有一件商品，直接打开商品的落地页
                            Intent intent = new Intent(mActivity, OverseasProductDetailActivity.class);
                            intent.putExtra("", item.mIId);
                            IntentUtils.startActivity(mActivity, intent);
                        } else {
                            item.mEId = item.mBId; //使用品牌ID
                            // Passes height over width of the configured image. For 750×350 this
                            // is 350/750 ≈ 0.467, and 0 when no ratio was set.
                            float ratio = ratioWidth != 0 ? ratioHeight / (float) ratioWidth : 0;
                            IntentUtils.startBrandActivity(mActivity, item, "", ratio);
                        }
                    } else {
                        // 海淘分类页
                        Intent intent = new Intent(mActivity, OverSeaLastActivity.class);
                        // With a category, the category page opens with a page address built from
                        // cat and mMId. A missing category description is passed as an empty
                        // title.
                        intent.putExtra("title", TextUtils.isEmpty(item.cat_desc) ? "" : item.cat_desc);
                        String baseUrl = "http://api.shop.example/oversea/brand/%d-%d---gender_age-"
                                + item.cat + "-" + item.mMId + ".html";
                        intent.putExtra("url", baseUrl);
                        IntentUtils.startActivity(mActivity, intent);

                        Map<String, Object> argMap = new HashMap<>();
                        if (ids != null) {
                            String[] split = ids.split(",");
                            // The position logged is the count of ids minus one. For example,
                            // "a,b,c" gives 2, the index of this row among rows that produced an
                            // id.
                            argMap.put("position", split.length - 1);
                        }
                        argMap.put("", item.cat_desc);
                        argMap.put("key", "oversea");
                        argMap.put("page", page);
                        argMap.put("tab", tab);
                        AnalyseManager.getInstance().clickEventWithData("martshow_home_item", argMap);
                    }
                }
            });

        } else {
            // 普通活动
            holder.tvTitle.setText(martShow.mSellerTitle);
            // Normal branch: it uses the seller title and hides the oversea badge.
            holder.tvDiscountInfo.setText(martShow.mPromotion);
            holder.ivOverSea.setVisibility(View.GONE);

            // 活动的时间判断
            if (TimeUtils.elapsedSince(martShow.mBeginTime) > 0) {
                // Same three-state time display and 24-hour red threshold as the oversea branch.
                if (TimeUtils.elapsedSince(martShow.mEndTime) < 0) {
                    // 活动未结束
                    String timeStr = "";
                    long seconds = TimeUtils.elapsedSince(martShow.mEndTime);
                    if (seconds < 0) {
                        seconds = -seconds;
                    }
                    timeStr += TimeUtils.formatApproxDuration(seconds);
                    holder.tvTimeDesc.setText(timeStr);
                    if (TimeUtils.elapsedSince(martShow.mEndTime) > -(60 * 60 * 24)) {
                        holder.tvTimeDesc.setTextColor(mActivity.getResources().getColor(R.color.bg_red));
                    } else {
                        holder.tvTimeDesc.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
                    }
                } else {
                    // 已结束
                    holder.tvTimeDesc.setText(R.string.closed);
                    holder.tvTimeDesc.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
                }
            } else {
                // 预约
                String timeStr2 = TimeUtils.formatSmartDateTime(martShow.mBeginTime) + "";
                holder.tvTimeDesc.setText(timeStr2);
                holder.tvTimeDesc.setTextColor(mActivity.getResources().getColor(R.color.bg_green));
            }

            // 选中的活动做遮罩处理
            if (selectedShow != null && martShow.mEId == selectedShow.mEId) {
                //遮罩+删除活动时间戳
                holder.vGray.setVisibility(View.VISIBLE);
                // The selected card shows the grey layer and content block, clears the regular
                // time text, and shows its begin time in the tomorrow label instead.
                holder.llContent.setVisibility(View.VISIBLE);
                String timeStr3 = TimeUtils.formatSmartDateTime(martShow.mBeginTime);
                holder.tvTimeDesc.setText("");
                holder.tvTomorrowTime.setText(timeStr3 + "");
            } else {
                holder.vGray.setVisibility(View.GONE);
                holder.llContent.setVisibility(View.GONE);
            }

            // 售罄判断
            if (martShow.mStock == 0) {
                // Sold-out test, the same as the oversea branch: only a stock of exactly 0 shows
                // it.
                holder.ivSoldOut.setImageResource(R.drawable.img_sellout);
                holder.ivSoldOut.setVisibility(View.VISIBLE);
            } else {
                holder.ivSoldOut.setVisibility(View.GONE);
            }

            //满减处理
            holder.tvSale.setVisibility(View.VISIBLE);
            holder.ivSaleFlag.setVisibility(View.VISIBLE);
            // The discount line needs both text and icon. The coupon needs both its icon and its
            // text; icons are sized 12×12 dp.
            if (!TextUtils.isEmpty(martShow.mManJianPromotion) && !TextUtils.isEmpty(martShow.mMjIcon)) {
                holder.tvSale.setText(martShow.mManJianPromotion);
                //处理图片
                int imgWidth = DisplayUtils.dip2px(mActivity, 12);
                int imgHeight = DisplayUtils.dip2px(mActivity, 12);
                holder.ivSaleFlag.getLayoutParams().width  = imgWidth;
                holder.ivSaleFlag.getLayoutParams().height  = imgHeight;
                ImageLoader.with(mActivity).load(martShow.mMjIcon).into(holder.ivSaleFlag);


                //优惠券
                if (!TextUtils.isEmpty(martShow.mCouponIcon) && !TextUtils.isEmpty(martShow.mCouponText)) {
                    holder.ivCouponImg.setVisibility(View.VISIBLE);
                    holder.tvCouponDesc.setVisibility(View.VISIBLE);

                    holder.ivCouponImg.getLayoutParams().width  = imgWidth;
                    holder.ivCouponImg.getLayoutParams().height  = imgHeight;
                    holder.tvCouponDesc.setText(martShow.mCouponText);
                    ImageLoader.with(mActivity).load(martShow.mCouponIcon).into(holder.ivCouponImg);
                }
            } else {
                holder.tvSale.setVisibility(View.GONE);
                holder.ivSaleFlag.setVisibility(View.GONE);
                //优惠券
                if (!TextUtils.isEmpty(martShow.mCouponIcon) && !TextUtils.isEmpty(martShow.mCouponText)) {
                    holder.ivCouponImg.setVisibility(View.VISIBLE);
                    holder.tvCouponDesc.setVisibility(View.VISIBLE);

                    holder.tvCouponDesc.setText(martShow.mCouponText);
                    int imgWidth = DisplayUtils.dip2px(mActivity, 12);
                    int imgHeight = DisplayUtils.dip2px(mActivity, 12);
                    holder.ivCouponImg.getLayoutParams().width  = imgWidth;
                    holder.ivCouponImg.getLayoutParams().height  = imgHeight;
                    ImageLoader.with(mActivity).load(martShow.mCouponIcon).into(holder.ivCouponImg);
                } else {
                    // With neither a discount nor a coupon to show, the whole description row is
                    // hidden; it is made visible again at the top of the next bind.
                    holder.llDescribe.setVisibility(View.GONE);
                }
            }
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list_show event here also carries the page label, which the oversea
                    // click leaves out.
                    String ids = getAnalyseIds(position);
                    if (ids != null) {
                        Map<String, Object> argMap = new HashMap<>();
                        argMap.put("tab", tab);
                        argMap.put("ids", ids);
                        argMap.put("page", page);
                        AnalyseManager.getInstance().trackEvent("list_show", argMap);
                    }
                    // Clicking the selected card logs it by mMId and opens the preview page. Any
                    // other card logs by mEId and goes through onItemClick.
                    if (selectedShow != null && selectedShow.mEId == martShow.mEId) {
                        Map<String, Object> argMap = new HashMap<>();
                        argMap.put("", martShow.mMId);
                        if (ids != null) {
                            String[] split = ids.split(",");
                            argMap.put("position", split.length - 1);
                        }
                        argMap.put("page", page);
                        argMap.put("tab", tab);
                        AnalyseManager.getInstance().clickEventWithData("martshow_home_item", argMap);

                        //打开预览页
                        Intent intent = new Intent(mActivity, TomorrowActivity.class);
                        intent.putExtra("mid", martShow.mMId);
                        IntentUtils.startActivity(mActivity, intent);
                    } else {
                        Map<String, Object> argMap = new HashMap<>();
                        argMap.put("", martShow.mEId);
                        if (ids != null) {
                            String[] split = ids.split(",");
                            argMap.put("position", split.length - 1);
                        }
                        argMap.put("page", page);
                        argMap.put("tab", tab);
                        AnalyseManager.getInstance().clickEventWithData("martshow_home_item", argMap);
                        // Passes the raw image sizes so the detail page can use the same ratio.
                        onItemClick(martShow, ratioWidth, ratioHeight);
                    }
                }
            });
        }
        return contentView;
    }

    /**
     * Walks mData from 0 up to index. For oversea items it collects cat_desc; for anything else
     * that implements IdAnalyse it collects a non-null analyseId; then it joins them with commas.
     * An index out of range, no ids, or any exception gives null. Example: two products with ids
     * 11 and 12 give "11,12".
     */
    @Override
    public String getAnalyseIds(int index) {
        if (mData != null) {
            int size = mData.size();
            if (index < 0 || index >= size)
                return null;
            StringBuilder sb = new StringBuilder();
            try {
                for (int i = 0; i <= index; i++) {
                    Object item = mData.get(i);
                    // The oversea test comes first, so such an item contributes its category
                    // description even if it also implements IdAnalyse.
                    if (item instanceof OverseaItem && "oversea".equals(((OverseaItem) item).mEventType)) {
                        sb.append(((OverseaItem) item).cat_desc).append(",");
                    } else if (item instanceof IdAnalyse) {
                        String id = ((IdAnalyse) item).analyseId();
                        if (id != null)
                            sb.append(id).append(",");
                    }
                }
                int length = sb.length();
                // Drops the trailing comma added after the last id.
                return length > 0 ? sb.substring(0, length - 1) : null;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 获取两个分割线
     */
    private View getDividerView(TYPE dividerType) {
        // Inflated fresh on every bind, so rows that don't load an image keep the layout's
        // default. DIVIDER1 falls back to built-in description text; DIVIDER2 falls back to empty
        // text.
        View dividerView = LayoutInflater.from(mActivity).inflate(R.layout.item_martshow_divider, null);
        switch (dividerType) {
            case DIVIDER1:
                if (!TextUtils.isEmpty(divider1Title)) {
                    ((TextView) dividerView.findViewById(R.id.tv_header_titile)).setText(divider1Title);
                } else {
                    ((TextView) dividerView.findViewById(R.id.tv_header_titile)).setText("");
                }
                if (!TextUtils.isEmpty(dividerDesc1)) {
                    ((TextView) dividerView.findViewById(R.id.tv_header_dec)).setText(dividerDesc1);
                } else {
                    ((TextView) dividerView.findViewById(R.id.tv_header_dec)).setText("每天早晚9点准时上新");
                }
                if (!TextUtils.isEmpty(divider1Image)) {
                    ImageLoader.with(mActivity).load(divider1Image).into(((ImageView) dividerView.findViewById(R.id.divider_left)));
                }
                break;
            case DIVIDER2:
                if (!TextUtils.isEmpty(divider2Title)) {
                    ((TextView) dividerView.findViewById(R.id.tv_header_titile)).setText(divider2Title);
                } else {
                    ((TextView) dividerView.findViewById(R.id.tv_header_titile)).setText("");
                }
                if (!TextUtils.isEmpty(divider2Desc)) {
                    ((TextView) dividerView.findViewById(R.id.tv_header_dec)).setText(divider2Desc);
                } else {
                    ((TextView) dividerView.findViewById(R.id.tv_header_dec)).setText("");
                }
                if (!TextUtils.isEmpty(divider2Image)) {
                    ImageLoader.with(mActivity).load(divider2Image).into(((ImageView) dividerView.findViewById(R.id.divider_left)));
                }
                break;

        }
        return dividerView;
    }

    /**
     * Overridable click action for normal cards. It sends tracker event 6004 with the event id,
     * logs the tab click only when tab is non-empty, then opens the event page with the image
     * ratio.
     */
    protected void onItemClick(MartShow martShow, int ratioWidth, int ratioHeight) {
        EventTracker.AnalyticsTracker.trackEvent(mActivity, 6004, String.valueOf(martShow.mEId), "");
        if (!TextUtils.isEmpty(tab))
            MobclickAgent.onEvent(mActivity, "kMartshowClicks", tab);
        IntentUtils.startMartShowActivity(mActivity, martShow, ratioWidth, ratioHeight);
    }


    /**
     * Markers placed in mData; the list position of each one picks where getDividerView draws the
     * matching section header.
     */
    enum TYPE {
        DIVIDER1, DIVIDER2
    }
}
