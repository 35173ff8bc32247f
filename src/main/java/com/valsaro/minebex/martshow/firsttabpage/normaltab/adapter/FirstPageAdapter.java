/*
 * Builds the mixed row list for a first-tab page. Product data is kept in dataItems, while items
 * (the list the base adapter shows) holds that data interleaved with positioned ads and theme
 * groups, and prefixed by an ad group row, hot items and two divider markers. getItemKey turns
 * each row into an integer key, and createDelegate turns that key back into the matching row
 * binder, passing in the header texts and item size set earlier. appendItems adds a batch of data
 * and inserts the extras that fall inside it, while every ad or theme setter calls rebuildList to
 * redo the whole list from dataItems. Extras set before any data is appended are only stored, and
 * appear once the first batch arrives.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoCache;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter2.BaseListAdapter;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter2.ItemBinder;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage.BaseItem;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage.CompactActivityItem;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage.HotActivityHeaderItem;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage.HotCollectionItem;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage.HotHeaderItem;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage.InnerAdsItem;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage.MartShowFirstPageItem2;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage.MiddleBannerItem;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage.NewDailyHeaderItem;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.model.AdsGroup;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.HotItem;
import com.valsaro.minebex.martshow.model.ChannelThemeGroups;
import com.valsaro.minebex.martshow.model.MartShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FirstPageAdapter extends BaseListAdapter<Object> {

    private List<Ads> bannerAds = new ArrayList<>();
    private List<Object> dataItems = new ArrayList<>();
    /**
     * Single header row reused across rebuilds; its fields are assigned the adapter's own ad lists
     * by reference, so refilling those lists changes what the group holds.
     */
    private AdsGroup adsSectionModel = new AdsGroup();
    private List<Ads> middleAds = new ArrayList<>();
    private List<Ads> bottomAds = new ArrayList<>();
    private List<Ads> typedAdsSecond = new ArrayList<>();
    /**
     * Ads placed among data rows at their own position field; the setters overwrite their type
     * first.
     */
    private List<Ads> typedAds = new ArrayList<>();
    private List<Ads> topBannerAds = new ArrayList<>();
    /**
     * Hot items shown between DIVIDER2 and DIVIDER1 at the top; read only when the list is built.
     */
    private List<Object> hotItems = new ArrayList<>();
    /**
     * Theme groups inserted by rebuildList at theme.mPosition; appendItems does not place them.
     */
    private List<ChannelThemeGroups> themeGroups = new ArrayList<>();

    /**
     * Zero means unset, and product rows then use the default MartShowFirstPageItem2 constructor.
     */
    private int itemWidth;
    private int itemHeight;

    private String headerTitle;
    private String tagText;
    private String headerSubtitle;
    private String sectionTitle;
    private String goodsText;
    private String footerText;

    public FirstPageAdapter(Context context, List<Object> data, int size) {
        super(context, data, size);
    }

    public FirstPageAdapter(Fragment fragment, List<Object> data, int size) {
        super(fragment, data, size);
    }

    /**
     * Ignores the call when either side is zero, so a size once set cannot be cleared back to the
     * default.
     */
    public void setItemSize(int w, int h) {
        if (w !=0 && h != 0){
            itemWidth = w;
            itemHeight = h;
        }
    }

    /**
     * These texts are read only when createDelegate builds a binder. titleText, subTitleText and
     * dailyTagText go to the DIVIDER1 header, hotTagText to the DIVIDER2 header, hotTitleText to
     * the ad group row, and goodsTitleText to product rows.
     */
    public void setHeaderInfo(String titleText, String subTitleText, String hotTagText, String hotTitleText, String goodsTitleText, String dailyTagText){
        headerTitle = titleText;
        headerSubtitle = subTitleText;
        tagText = hotTagText;
        sectionTitle = hotTitleText;
        goodsText = goodsTitleText;
        footerText = dailyTagText;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Keys: Ads of type 5 give 5 and other Ads give 0; AdsGroup gives 3, DIVIDER1 gives 4,
     * DIVIDER2 gives 6, HotItem gives 7, ChannelThemeGroups gives 8, and anything else gives 1.
     * createDelegate must stay in step with this mapping.
     */
    @Override
    public Object getItemKey(Object item) {
        if (item instanceof Ads) {
            if (((Ads) item).mAdsTYpe == 5) {
                return 5;
            }
            return 0;
        } else if (item instanceof AdsGroup) {
            return 3;
        } else if (item instanceof TYPE) {
            if ((TYPE) item == TYPE.DIVIDER1) {
                return 4;
            }
            return 6;
        } else if (item instanceof HotItem) {
            return 7;
        } else if (item instanceof ChannelThemeGroups) {
            return 8;
        }

        return 1;
    }

    @Override
    public ItemBinder getBinder(Object item) {
        return createDelegate(item);
    }

    /**
     * Receives the key from getItemKey rather than the row, as the Integer cast shows, and returns
     * a new binder on each call.
     */
    private ItemBinder<Object> createDelegate(Object item) {
        BaseItem itemView = null;
        switch ((Integer) item) {
            case 0:
                itemView = new MiddleBannerItem();
                break;
            case 1:
                // The sized constructor is used only when setItemSize has stored both dimensions.
                if (itemWidth != 0 && itemHeight != 0){
                    itemView = new MartShowFirstPageItem2(itemWidth, itemHeight);
                } else {
                    itemView = new MartShowFirstPageItem2();
                }
                ((MartShowFirstPageItem2) itemView).setType(MartShowFirstPageItem2.TYPE_MARTSHOW);
                ((MartShowFirstPageItem2) itemView).setTabName(goodsText);
                break;
            case 3:
                itemView = new HotActivityHeaderItem();
                ((HotActivityHeaderItem) itemView).setPageTag(sectionTitle);
                break;
            case 4:
                itemView = new NewDailyHeaderItem();
                ((NewDailyHeaderItem) itemView).setData(headerTitle, headerSubtitle, footerText);
                break;
            case 5:
                itemView = new InnerAdsItem();
                break;
            case 6:
                itemView = new HotHeaderItem();
                ((HotHeaderItem) itemView).setTitle(tagText);
                break;
            case 7:
                itemView = new HotCollectionItem();
                break;
            case 8:
                itemView = new CompactActivityItem(context, mFrgment);
                break;
            default:
                itemView = new MartShowFirstPageItem2();
                break;
        }
        return itemView;
    }

    /**
     * 设置顶部广告
     */
    public void setTopBannerAds(List<Ads> ads) {
        // A null list is ignored and keeps the previous ads, while an empty list clears them; the
        // other ad setters follow the same rule.
        if (ads != null) {
            topBannerAds.clear();
            topBannerAds.addAll(ads);
            adsSectionModel.ads = topBannerAds;
            rebuildList();
        }
    }

    /**
     * 设置首图广告
     */
    public void setBannerAds(List<Ads> ads) {
        if (ads != null) {
            bannerAds.clear();
            bannerAds.addAll(ads);
            adsSectionModel.adsHasChild = bannerAds;
            rebuildList();
        }
    }

    /**
     * 设置中间广告
     */
    public void setMiddleAds(List<Ads> ads) {
        if (ads != null) {
            middleAds.clear();
            middleAds.addAll(ads);
            adsSectionModel.adsModulePromotions = middleAds;
            rebuildList();
        }
    }

    /**
     * 设置下图广告
     */
    public void setBottomAds(List<Ads> ads) {
        if (ads != null) {
            bottomAds.clear();
            bottomAds.addAll(ads);
            adsSectionModel.adsExtra = bottomAds;
            rebuildList();
        }
    }

    /**
     * 设置指定类型广告
     */
    public void setTypedAds(List<Ads> ads, int type) {
        if (ads != null) {
            typedAds.clear();
            // Overwrites mAdsTYpe on the caller's own Ads objects, so type 5 makes them render as
            // InnerAdsItem and any other value as MiddleBannerItem.
            for (Ads ad : ads) {
                ad.mAdsTYpe = type;
            }
            typedAds.addAll(ads);
            rebuildList();
        }
    }

    /**
     * 设置指定类型广告
     */
    public void setTypedAdsSecond(List<Ads> ads, int type) {
        if (ads != null) {
            typedAdsSecond.clear();
            for (Ads ad : ads) {
                ad.mAdsTYpe = type;
            }
            typedAdsSecond.addAll(ads);
            rebuildList();
        }
    }

    /**
     * 设置爆款商品
     */
    public void setHotItems(List<HotItem> urlResModels) {
        // Clears and refills without calling rebuildList, so new hot items show only after the
        // next rebuild or the first appendItems.
        hotItems.clear();
        if (urlResModels != null && urlResModels.size() > 0) {
            hotItems.addAll(urlResModels);
        }
    }

    public void setThemeGroups(List<ChannelThemeGroups> items) {
        // A null or empty list clears the groups but skips rebuildList, so groups already in items
        // stay until the next rebuild.
        themeGroups.clear();
        if (items != null && items.size() > 0) {
            themeGroups.addAll(items);
            rebuildList();
        }
    }

    /**
     * Does nothing until appendItems has stored data. Otherwise it recomputes items from
     * dataItems: ads and themes go in at their positions, then the header block is pushed in
     * front, giving AdsGroup, DIVIDER2, hot items, DIVIDER1, then data.
     */
    private void rebuildList() {
        int length = dataItems.size();
        if (length != 0) {
            items.clear();
            List<Object> list = new LinkedList<>(dataItems);

            for (Ads ad : typedAds) {
                // Bounds are checked against the data count, not the growing list, and each insert
                // shifts the rows after it, so a later ad's position counts the ads already
                // inserted before it.
                if (ad.position >= 0 && ad.position < length) {
                    list.add(ad.position, ad);
                }
            }

            for (Ads ad : typedAdsSecond) {
                if (ad.position >= 0 && ad.position < length) {
                    list.add(ad.position, ad);
                }
            }

            for (ChannelThemeGroups theme : themeGroups) {
                if (theme != null && theme.theme != null) {
                    if (theme.theme.mPosition >= 0 && theme.theme.mPosition < length) {
                        list.add(theme.theme.mPosition, theme);
                    }
                }
            }

            // Built back to front with add(0, ...), so the top ends up as DIVIDER2, hot items,
            // DIVIDER1; DIVIDER2 appears only when hot items exist.
            list.add(0, TYPE.DIVIDER1);
            if (hotItems.size() > 0) {
                list.addAll(0, hotItems);
                list.add(0, TYPE.DIVIDER2);
            }

            // The group row needs some ad list to be non-empty and also at least one banner or top
            // banner ad, two middle ads or three bottom ads; for example, a single middle ad alone
            // does not show it.
            if (adsSectionModel != null && (!bannerAds.isEmpty() || !middleAds.isEmpty() || !bottomAds.isEmpty() || !topBannerAds.isEmpty())
                    && (bannerAds.size() > 0 || middleAds.size() > 1 || bottomAds.size() > 2 || topBannerAds.size() > 0)) {
                list.add(0, adsSectionModel);
            }

            items.addAll(list);
        }
    }

    /**
     * 加入穿插广告
     */
    public void appendItems(List<? extends MartShow> models) {
        // offset is the number of data rows already appended, so an ad's absolute position maps to
        // index position - offset within this batch.
        int offset = dataItems.size();
        int length = models.size();
        List<Object> newModels = new LinkedList<Object>(models);

        for (Ads ad : typedAds) {
            // Ads before this batch are skipped, and the loop stops at the first ad whose index
            // lands past the batch, so later ads in the list are not checked. E.g. with offset 20
            // and 10 models, position 23 goes to index 3 and position 35 ends the loop.
            if (ad.position < offset) {
                continue;
            }
            int index = ad.position - offset;
            if (index >= length) {
                break;
            }
            newModels.add(index, ad);
        }

        for (Ads ad : typedAdsSecond) {
            if (ad.position < offset) {
                continue;
            }
            int index = ad.position - offset;
            if (index >= length) {
                break;
            }
            newModels.add(index, ad);
        }

        // The header block is added only for the first batch, in the same order as rebuildList,
        // but here the group row needs just one non-empty ad list.
        if (offset == 0) {
            newModels.add(0, TYPE.DIVIDER1);
            if (hotItems.size() > 0) {
                newModels.addAll(0, hotItems);
                newModels.add(0, TYPE.DIVIDER2);
            }
            if (adsSectionModel != null && (!bannerAds.isEmpty() || !middleAds.isEmpty() || !bottomAds.isEmpty() || !topBannerAds.isEmpty())) {
                newModels.add(0, adsSectionModel);
            }
        }
        // dataItems gets only the raw models so rebuildList can reinsert the extras from scratch,
        // while items gets the mixed rows.
        dataItems.addAll(models);
        items.addAll(newModels);
    }

    /**
     * Ad lists, theme groups and header texts are kept, so the next first batch gets them again;
     * hot items must be set anew.
     */
    @Override
    public void clear() {
        super.clear();
        dataItems.clear();
        hotItems.clear();
    }

    private enum TYPE {
        DIVIDER1, DIVIDER2
    }

    /**
     * Returns null for an empty list or when either inclusive bound lies outside items. Otherwise
     * it reports the theme ids visible in the range and then returns the base result, but any
     * exception while collecting or reporting yields null instead.
     */
    @Override
    public String getAnalyseIds(int visibleRangeStart, int visibleRangeEnd) {
        if(getCount()==0){
            return null;
        }
        int totalCount = items.size();
        if(visibleRangeStart<0 || visibleRangeStart>=totalCount
                || visibleRangeEnd<0 || visibleRangeEnd>=totalCount) {
            return null;
        }

        try {
            ThemeIdTracker tracker = new ThemeIdTracker();
            for(int i = visibleRangeStart;i<=visibleRangeEnd;i++) {
                Object object = items.get(i);
                if (object instanceof ChannelThemeGroups) {
                    tracker.addId(((ChannelThemeGroups) object).theme.themeId);
                }
            }
            tracker.reportIds();
        } catch (Exception e) {
            return null;
        }

        return super.getAnalyseIds(visibleRangeStart,visibleRangeEnd);
    }

    /**
     * Collects ids in a HashSet, so duplicates are reported once and visible order is not kept.
     */
    private class ThemeIdTracker {
        private Set<Integer> ids = null;

        public ThemeIdTracker() {
            ids = new HashSet<Integer>();
        }

        public void addId(Integer id) {
            if (ids == null) {
                return;
            }

            try {
                ids.add(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void reportIds() {
            // Nothing is sent when no theme row was visible or the fragment has no cached
            // PageInfo.
            if (ids == null || ids.size() == 0) {
                return;
            }

            try {
                PageInfo pageInfo = PageInfoCache.getInstance().getPageInfo(mFrgment);
                if (pageInfo != null) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // Starts from the page's analytics fields, then adds the event name and the
                    // ids joined with a trailing comma; e.g. ids 7 and 12 give "7,12," in set
                    // order.
                    map.putAll(pageInfo.getMap());
                    map.put("e_name", "主题团列表曝光");
                    StringBuilder sb = new StringBuilder();
                    for (Object id: ids) {
                        sb.append(id);
                        sb.append(",");
                    }
                    map.put("ids",sb.toString());
                    AnalyseManager.getInstance().trackEvent("list_show", map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
