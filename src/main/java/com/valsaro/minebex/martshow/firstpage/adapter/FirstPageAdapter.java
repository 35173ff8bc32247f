/*
 * Turns paged mart shows into the home page's single mixed row list. Shows arrive through
 * appendItems, and ads and hot items arrive through setters. Each row object is mapped to a
 * numeric view type and then to a holder. The raw shows stay in mItems, and refreshItems rebuilds
 * the inherited mData from them whenever an ad list changes. Grid size, header text, images and
 * links are copied into holders only when the holders are created.
 */
package com.valsaro.minebex.martshow.firstpage.adapter;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.firstpage.base.Holder;
import com.valsaro.minebex.martshow.firstpage.base.HolderAdapter;
import com.valsaro.minebex.martshow.firstpage.holder.AdModuleHolder;
import com.valsaro.minebex.martshow.firstpage.holder.AdsHolder;
import com.valsaro.minebex.martshow.firstpage.holder.BaseHolder;
import com.valsaro.minebex.martshow.firstpage.holder.HotItemHeaderHolder;
import com.valsaro.minebex.martshow.firstpage.holder.HotItemHolder;
import com.valsaro.minebex.martshow.firstpage.holder.MartShowHeaderHolder;
import com.valsaro.minebex.martshow.firstpage.holder.MartShowHolder;
import com.valsaro.minebex.martshow.firstpage.holder.SpecialAdsHolder;
import com.valsaro.minebex.martshow.firstpage.modle.AdModule;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.HotItem;
import com.valsaro.minebex.martshow.model.MartShow;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 首页的adapter
 *
 */
public class FirstPageAdapter extends HolderAdapter<Object> {
    /**
     * These are the codes returned by getItemViewType and switched on in createViewHolder; a row
     * of any unmatched class falls to VIEW_TYPE_MART_SHOW.
     */
    private static final int VIEW_TYPE_ADS = 0;
    private static final int VIEW_TYPE_MART_SHOW = 1;
    private static final int VIEW_TYPE_AD_MODULE = 3;
    private static final int VIEW_TYPE_MART_SHOW_HEADER = 4;
    private static final int VIEW_TYPE_SPECIAL_ADS = 5;
    private static final int VIEW_TYPE_HOT_ITEM_HEADER = 6;
    private static final int VIEW_TYPE_HOT_ITEM = 7;

    private String mHeaderTitle;
    private String mHeaderSubtitle;
    private String mHeaderLink;
    private String mHeaderImage;

    private int mColumnCount;
    private int mRowCount;

    private String mBannerImage;
    private String mBannerLink;

    /**
     * The adapter owns these lists and its setters copy into them. The top, middle and bottom
     * lists are also assigned into mAdModule, so the module row sees the same lists.
     */
    private List<Ads> mTopAds = new ArrayList<>();
    /**
     * Holds only the shows passed to appendItems, in order and without ads or headers, so ad
     * positions count shows only.
     */
    private List<Object> mItems = new ArrayList<>();
    private AdModule mAdModule = new AdModule();
    private List<Ads> mMiddleAds = new ArrayList<>();
    private List<Ads> mBottomAds = new ArrayList<>();
    private List<Ads> mFloatingAds = new ArrayList<>();
    private List<Ads> mInlineAds = new ArrayList<>();
    private List<Object> mHotItems = new ArrayList<>();


    /**
     * These markers sit in the row list in place of section headers: DIVIDER1 becomes the mart
     * show header and DIVIDER2 the hot item header.
     */
    private enum TYPE {
        DIVIDER1,
        DIVIDER2
    }

    public FirstPageAdapter(Fragment fragment, List<Object> datalist, int viewTypeCount) {
        super(fragment, datalist, viewTypeCount);
    }

    /**
     * A zero in either argument keeps both old values. While either value is still zero, mart show
     * holders use their no-argument constructor.
     */
    public void setGridSize(int column, int row) {
        if (column != 0 && row != 0) {
            mColumnCount = column;
            mRowCount = row;
        }
    }

    public void setHeaderInfo(String title, String subTitle, String image, String bannerImage,
                              String bannerLink, String link) {
        mHeaderTitle = title;
        mHeaderSubtitle = subTitle;
        mHeaderImage = image;
        mBannerImage = bannerImage;
        mBannerLink = bannerLink;
        mHeaderLink = link;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Object getItemViewType(Object obj) {
        if (obj instanceof Ads) {
            // ads of type 5 get their own view type
            if (((Ads) obj).mAdsTYpe == 5) {
                return VIEW_TYPE_SPECIAL_ADS;
            } else {
                return VIEW_TYPE_ADS;
            }
        } else if (obj instanceof AdModule) {
            return VIEW_TYPE_AD_MODULE;
        } else if (obj instanceof TYPE) {
            if ((TYPE) obj == TYPE.DIVIDER1) {
                return VIEW_TYPE_MART_SHOW_HEADER;
            } else {
                return VIEW_TYPE_HOT_ITEM_HEADER;
            }
        } else if (obj instanceof HotItem){
            return VIEW_TYPE_HOT_ITEM;
        }
        return VIEW_TYPE_MART_SHOW;
    }


    @Override
    public Holder<Object> onCreateViewHolder(Object obj) {
        return createViewHolder((Integer) obj);
    }

    /**
     * Builds a fresh holder on each call, copying in the current grid size, banner link, banner
     * image or header text. An unknown code gets a plain MartShowHolder.
     */
    private Holder<Object> createViewHolder(int viewtype) {
        BaseHolder viewholder;
        switch (viewtype) {
            case VIEW_TYPE_ADS:
                viewholder = new AdsHolder();
                break;
            case VIEW_TYPE_MART_SHOW:
                MartShowHolder iivh;
                if(mColumnCount == 0 || mRowCount == 0) {
                    iivh = new MartShowHolder();
                } else {
                    iivh = new MartShowHolder(mColumnCount, mRowCount);
                }
                iivh.setStyle(MartShowHolder.STYLE_DEFAULT);
                iivh.setBannerLink(mBannerLink);
                viewholder = iivh;
                break;
            case VIEW_TYPE_AD_MODULE:
                AdModuleHolder bvh = new AdModuleHolder();
                bvh.setBannerImage(mBannerImage);
                viewholder = bvh;
                break;
            case VIEW_TYPE_MART_SHOW_HEADER:
                MartShowHeaderHolder headerVh = new MartShowHeaderHolder();
                headerVh.setHeaderInfo(mHeaderTitle, mHeaderSubtitle, mHeaderLink);
                viewholder = headerVh;
                break;
            case VIEW_TYPE_SPECIAL_ADS:
                viewholder = new SpecialAdsHolder();
                break;
            case VIEW_TYPE_HOT_ITEM_HEADER:
                HotItemHeaderHolder rectVh = new HotItemHeaderHolder();
                rectVh.setHeaderImage(mHeaderImage);
                viewholder = rectVh;
                break;
            case VIEW_TYPE_HOT_ITEM:
                viewholder = new HotItemHolder();
                break;

            default:
                viewholder = new MartShowHolder();
                break;
        }
        return viewholder;
    }

    /**
     * The same pattern applies to the middle and bottom setters. A null list is ignored and keeps
     * the old ads, while an empty list clears them. Rows are rebuilt at once, but only if shows
     * are already loaded.
     */
    public void setTopAds(List<Ads> ads) {
        if (ads == null) {
            return;
        }
        mTopAds.clear();
        mTopAds.addAll(ads);
        mAdModule.topAds = mTopAds;
        refreshItems();
    }

    public void setMiddleAds(List<Ads> ads) {
        if (ads == null) {
            return;
        }
        mMiddleAds.clear();
        mMiddleAds.addAll(ads);
        mAdModule.middleAds = mMiddleAds;
        refreshItems();
    }

    public void setBottomAds(List<Ads> ads) {
        if (ads == null) {
            return;
        }
        mBottomAds.clear();
        mBottomAds.addAll(ads);
        mAdModule.bottomAds = mBottomAds;
        refreshItems();
    }

    /**
     * Writes adsType into each passed Ads object itself, so the caller's objects change; a value
     * of 5 makes them render as special ads. The position field of each ad is an index among the
     * shows.
     */
    public void setInlineAds(List<Ads> ads, int adsType) {
        if (ads == null) {
            return;
        }
        mInlineAds.clear();
        for (Ads ads1 : ads) {
            ads1.mAdsTYpe = adsType;
        }
        mInlineAds.addAll(ads);
        refreshItems();
    }

    public void setFloatingAds(List<Ads> ads, int adsType) {
        if (ads == null) {
            return;
        }
        mFloatingAds.clear();
        for (Ads ads1 : ads) {
            ads1.mAdsTYpe = adsType;
        }
        mFloatingAds.addAll(ads);
        refreshItems();
    }

    /** 热卖 **/
    public void setHotItems(List<HotItem> items) {
        mHotItems.clear();
        if (items == null || items.size() <= 0) {
            return;
        }
        mHotItems.addAll(items);
    }

    /**
     * Does nothing before the first page arrives; in that case appendItems places the ads.
     */
    private void refreshItems() {
        int count = mItems.size();
        if (count == 0) {
            return;
        }
        List<Object> tmpList = new LinkedList<>();
        mData.clear();
        tmpList.addAll(mItems);
        // Each insert shifts the later rows, and floating ads go in after inline ones. For shows
        // [A,B,C], an inline ad at 1 gives [A,ad,B,C], and a floating ad at 1 then gives
        // [A,fad,ad,B,C]. Positions at or past the show count are dropped.
        for (Ads ad : mInlineAds) {
            if (ad.position >= 0 && ad.position < count) {
                tmpList.add(ad.position, ad);
            }
        }
        for (Ads ad : mFloatingAds) {
            if (ad.position >= 0 && ad.position < count) {
                tmpList.add(ad.position, ad);
            }
        }
        // Each add at 0 pushes the earlier ones down, so the rows end up as ad module, DIVIDER2,
        // hot items, DIVIDER1, then the shows.
        tmpList.add(0, TYPE.DIVIDER1);
        if (mHotItems.size() > 0) {
            tmpList.addAll(0, mHotItems);
            tmpList.add(0, TYPE.DIVIDER2);
        }
        //当至少存在一个广告的时候，才显示广告
        if (mAdModule != null && (!mTopAds.isEmpty() || !mMiddleAds.isEmpty() || !mBottomAds.isEmpty())
                && (mTopAds.size() > 0 || mMiddleAds.size() > 1 || mBottomAds.size() > 2)) {
            tmpList.add(0, mAdModule);
        }
        mData.addAll(tmpList);
    }

    /**
     * Ad positions are absolute show indexes, so an ad is placed only if it falls inside this
     * page, at its position minus the shows already loaded. With 20 loaded and 10 new, an ad at 25
     * goes to index 5. Each loop stops at the first ad past this page.
     */
    public void appendItems(List<? extends MartShow> items) {
        int oriCount = mItems.size();
        int count = items.size();
        List<Object> tmpList = new LinkedList<>();
        tmpList.addAll(items);
        for (Ads ad : mInlineAds) {
            if (ad.position < oriCount) {
                continue;
            }
            int index = ad.position - oriCount;
            if (index < count) {
                tmpList.add(index, ad);
            } else {
                break;
            }
        }
        for (Ads ad : mFloatingAds) {
            if (ad.position < oriCount) {
                continue;
            }
            int index = ad.position - oriCount;
            if (index < count) {
                tmpList.add(index, ad);
            } else {
                break;
            }
        }

        // Only the first page gets the header block, in the same order as refreshItems. Here, any
        // non-empty top, middle or bottom list adds the module.
        if (oriCount == 0) {
            tmpList.add(0, TYPE.DIVIDER1);
            if (mHotItems.size() > 0) {
                tmpList.addAll(0, mHotItems);
                tmpList.add(0, TYPE.DIVIDER2);
            }
            //当至少存在一个广告的时候，才显示广告
            if (mAdModule != null && (!mTopAds.isEmpty() || !mMiddleAds.isEmpty() || !mBottomAds.isEmpty())) {
                tmpList.add(0, mAdModule);
            }
        }

        mItems.addAll(items);
        mData.addAll(tmpList);
    }

    @Override
    public void clear() {
        super.clear();
        mItems.clear();
        mHotItems.clear();
    }
}
