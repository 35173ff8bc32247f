/*
 * Feeds a home-page list with a mixed sequence of rows (header dividers, a tomorrow/preview block,
 * compact activity rows and regular show items), each mapped to one of ten view types. Pages
 * arrive through setItemsWithCompact for the first page and appendItems for later ones. Both
 * filter out invalid items, interleave compact items at their stored slots, may insert the preview
 * header and tomorrow row, and append the result to mData, while firstPageItems keeps only the
 * regular items. getView dispatches by view type to holder classes or to the inline poster binder,
 * which handles ads, overseas shows and ordinary shows. Exposure and click analytics walk mData to
 * build comma-joined id strings and ad or list exposure events, and layout config and header texts
 * must be set before the pages they affect are added, because they are read when rows are built.
 */
package com.valsaro.minebex.martshow.firstpage.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.BannerHolder;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.Compact1x2Holder;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.CompactActivityHolder;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.CompactBannerHolder;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.CompactShowHolder;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.HeaderDividerHolder;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.MartShowOneByTwoHolder;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.MartShowTomorrowTip;
import com.valsaro.minebex.martshow.firstpage.adapter.holder.RecomBrandHolder;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageBannerShow;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageCompactActItem;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageCompactActShow;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageCompactBannerShow;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageCompactItemShow;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItemShow;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageRecomBrandShow;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.MartShowTomorrowData;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.tracking.LegacyImageLoader;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 首页适配器，与列表区域不同，页面adapter需要 位置的互相转换。
 */
public class MartShowFirstPageAdapter extends BaseDataAdapter<Object> {

    /**
     * Regular items only, in arrival order; compact items, headers and the tomorrow row live only
     * in mData. Its size is the absolute index base that later pages use to look up compact slots
     * and to test the preview position.
     */
    private List<MartShowFirstPageItem> firstPageItems = new ArrayList<MartShowFirstPageItem>();

    // 打通上下分页 Compact items 混入一页中
    private HashMap<Integer, MartShowFirstPageItem> compactItemMap = new HashMap<Integer, MartShowFirstPageItem>();

    // 统计页面名
    private String pageName;
    /**
     * Starts empty and is only replaced by a non-null value in initResources, so analytics maps
     * and the emptiness check in openMartShow never see null here.
     */
    private String tabName = "";
    // 列表头部 标题
    private String headerTitle;
    // 列表头部 副标题
    private String headerSubtitle;
    // 明日上新 副标题
    private String tomorrowSubtitle;
    // 明日上新 标题
    private String tomorrowTitle;
    // 预告标题
    private String previewTitle;
    // 预告副标题
    private String previewSubtitle;

    /**
     * A single shared instance: setPreviewShows refills its list in place, so a tomorrow row
     * already placed in mData shows whatever the latest call stored.
     */
    private MartShowTomorrowData tomorrowData = new MartShowTomorrowData();

    protected LayoutInflater inflater;
    /**
     * Zero until setDesignSize accepts a non-zero pair; click handlers pass designWidth and
     * designHeight on when opening a show, and the overseas path turns a zero width into a ratio
     * of 0 instead of dividing.
     */
    private int designWidth;
    private int designHeight;
    private int screenWidth;
    /**
     * Pixel height forced on the poster image and promotion overlay; it starts at screenWidth *
     * 350 / 750 and is replaced whenever setDesignSize accepts new values.
     */
    private int posterHeight;
    /**
     * Index among regular items, not mData rows, where the preview header goes; the page builders
     * require it to be above 0, so a value of 0 or below disables the preview and it can never
     * precede the first item.
     */
    private int previewPosition;
    private int favorRedColor;
    private int overseaColor;
    private int textColor99;
    private int textColor66;
    private int previewTimeColor;
    /**
     * Handed only to CompactActivityHolder when a compact activity row view is first created.
     */
    private Fragment fragment;

    /**
     * Both are 12dp converted to pixels and are forced on the sale-flag and coupon icons, so
     * loaded images of any size render at one size.
     */
    private int iconWidth;
    private int iconHeight;

    /**
     * initResources runs before pageName is assigned; a null or empty pageName leaves the field
     * null, and that null then goes into click analytics maps as is.
     */
    public MartShowFirstPageAdapter(Activity activity, String tabName, String pageName, Fragment fragment) {
        super(activity, new LinkedList());
        initResources(activity, tabName);

        if (!TextUtils.isEmpty(pageName)) {
            this.pageName = pageName;
        }

        this.fragment = fragment;
    }

    /**
     * Reads mActivity, so it only works after the super constructor has run. Colors, icon size and
     * the inflater are resolved once here and reused by every bind. Example: a 1080px wide screen
     * gives an initial posterHeight of 1080 * 350 / 750 = 504 until setDesignSize replaces it.
     */
    private void initResources(Activity activity, String tabName) {

        screenWidth = ScreenSizeUtil.getScreenWidth(activity);
        posterHeight = screenWidth * 350 / 750;

        favorRedColor = ContextCompat.getColor(mActivity, R.color.favor_red);
        overseaColor = ContextCompat.getColor(mActivity, R.color.base_oversea_color);
        textColor99 = ContextCompat.getColor(mActivity, R.color.text_main_99);
        textColor66 = ContextCompat.getColor(mActivity, R.color.text_main_66);
        previewTimeColor = ContextCompat.getColor(mActivity, R.color.color_preview_time);
        iconHeight = DisplayUtils.dip2px(mActivity, 12);
        iconWidth = DisplayUtils.dip2px(mActivity, 12);

        if (tabName != null)
            this.tabName = tabName;

        inflater = LayoutInflater.from(mActivity);

        // add distinctive row of data
        HeaderDividerHolder.HeaderData headerData = new HeaderDividerHolder.HeaderData();
        headerData.setTitles("", "");
        headerData.setSubtitles("每天早晚9点准时上新", "每天早晚9点准时上新");
        // Places a header at row 0 before any page arrives, so a freshly built adapter already
        // reports a count of 1 and every row added later sits after it.
        mData.add(0, headerData);
    }

    /**
     * Call this before loading the page it should affect: previewPosition is only checked while
     * setItemsWithCompact or appendItems build rows, while posterHeight is read at each bind. A
     * zero width or height leaves the design size unchanged, but previewPosition is still stored.
     */
    public void setLayoutConfig(int width, int height, int previewPosition) {
        setDesignSize(width, height);
        setPreviewPosition(previewPosition);
    }

    /**
     * Clears and refills the shared list instead of replacing it. A null argument leaves the list
     * empty and keeps the old positionTomorrow; an empty or null list also makes the page builders
     * skip the tomorrow row, because they require at least one preview show.
     */
    public void setPreviewShows(List<? extends OverseaMartShow> previewShows, int position) {
        if (tomorrowData.mPreviewMartShows == null) {
            tomorrowData.mPreviewMartShows = new ArrayList<OverseaMartShow>();
        } else {
            tomorrowData.mPreviewMartShows.clear();
        }

        if (previewShows != null) {
            tomorrowData.mPreviewMartShows.addAll(previewShows);
            tomorrowData.positionTomorrow = position;
        }
    }

    /**
     * Parameters map crosswise: titleY becomes the header subtitle, subTitleY the tomorrow
     * subtitle and subTitle the tomorrow title. The list header and preview header copy these
     * values when their rows are built, so later calls do not change headers already added, while
     * the tomorrow texts are read again on every bind.
     */
    public void setHeaderTexts(String title, String titleY, String subTitleY, String subTitle, String previewTitle, String previewSubtitle) {
        headerTitle = title;
        headerSubtitle = titleY;
        tomorrowSubtitle = subTitleY;
        tomorrowTitle = subTitle;
        this.previewTitle = previewTitle;
        this.previewSubtitle = previewSubtitle;
    }

    public void setDesignSize(int designWidth, int designHeight) {
        // Any zero is ignored, which keeps the division below from dividing by zero and a zero
        // height from collapsing posters. Example: screenWidth 1080 with a 750 x 400 design gives
        // posterHeight 1080 * 400 / 750 = 576, using integer division.
        if (designWidth == 0 || designHeight == 0 || screenWidth == 0)
            return;
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        this.posterHeight = screenWidth * designHeight / designWidth;
    }

    void setPreviewPosition(int previewPosition) {
        this.previewPosition = previewPosition;
    }

    /**
     * Caches the poster row's child views in the row's tag so a recycled row skips findViewById;
     * because the next bind reuses the same instance, every bind path has to reset any view it
     * hides or recolors.
     */
    private static class PosterViewHolder {
        ImageView mainImage;
        TextView title;
        TextView discountInfo;
        TextView timeDesc;
        ImageView soldOutImage;
        TextView couponDesc;
        ImageView saleFlagImage;
        ImageView couponImage;
        // 夜
        ImageView nightImage;
        TextView saleText;
        LinearLayout describeLayout;
        IconPromotionView promotionView;
    }

    /*************** BaseDataAdapter ***************/
    @Override
    public int getCount() {
        // Counts every row in mData, headers, the tomorrow row and interleaved compact items
        // included, unlike getDataCount.
        return mData.size();
    }

    // type 0: default, type1: tomorrow, type2: banner, type3: 1:1
    @Override
    public int getViewTypeCount() {
        // assign 10 to view type count only for the convenience of defining
        // different view type.
        return 10;
    }

    /**
     * The returned type selects both the binder in getView and which recycled view the list offers
     * back, so each value has to pair with exactly one holder class, and every value stays within
     * 0 to 9 to fit the declared count of 10.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof HeaderDividerHolder.HeaderData) {
            return 9;
        } else if (item instanceof MartShowTomorrowData) {
            return 1;
        } else if (item instanceof MartShowFirstPageItem) {
            // Tests the wrapped model class in order: banner 2, item show 3, recommended brand 4,
            // compact banner 5, compact item 6, compact activity item 8, compact activity show 7;
            // any other wrapped model gets 0 and is drawn as a default poster from mDefaultShow.
            return ((MartShowFirstPageItem) item).getItem() instanceof MartShowFirstPageBannerShow
                    ? 2 : (((MartShowFirstPageItem) item).getItem() instanceof MartShowFirstPageItemShow ? 3
                    : (((MartShowFirstPageItem) item).getItem() instanceof MartShowFirstPageRecomBrandShow
                    ? 4
                    : (((MartShowFirstPageItem) item).getItem() instanceof MartShowFirstPageCompactBannerShow
                    ? 5
                    : (((MartShowFirstPageItem) item).getItem() instanceof MartShowFirstPageCompactItemShow
                    ? 6
                    : (((MartShowFirstPageItem) item).getItem() instanceof MartShowFirstPageCompactActItem
                    ? 8
                    : (((MartShowFirstPageItem) item).getItem() instanceof MartShowFirstPageCompactActShow
                    ? 7 : 0))))));
        } else {
            // Rows that are neither headers, tomorrow data nor page items also fall to type 0.
            return 0;
        }
    }

    /**
     * Each binder receives a non-null convertView only when the list recycles a view of the same
     * type, so the holder it reads from the view's tag matches the cast inside that binder.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View resultView;
        switch (getItemViewType(position)) {
            case 1:
                resultView = bindTomorrowView((MartShowTomorrowData) getItem(position), convertView, parent, position);
                break;
            case 2:
                resultView = bindBannerView((MartShowFirstPageItem) getItem(position), convertView, parent, position);
                break;
            case 3:
                resultView = bindItemShowView((MartShowFirstPageItem) getItem(position), convertView, parent, position);
                break;
            case 4:
                resultView = bindRecomBrandView((MartShowFirstPageItem) getItem(position), convertView, parent, position);
                break;
            case 5:
                resultView = bindCompactBannerView((MartShowFirstPageItem) getItem(position), convertView, parent, position);
                break;
            case 6:
                resultView = bindCompactItemView((MartShowFirstPageItem) getItem(position), convertView, parent, position);
                break;
            case 7:
                resultView = bindCompactActShowView((MartShowFirstPageItem) getItem(position), convertView, parent, position);
                break;
            case 8:
                resultView = bindCompactActItemView((MartShowFirstPageItem) getItem(position), convertView, parent, position);
                break;
            case 9:
                resultView = bindHeaderView((HeaderDividerHolder.HeaderData) getItem(position), convertView, parent, position);
                break;
            case 0:
            default: {
                resultView = bindDefaultPoster(((MartShowFirstPageItem) getItem(position)), convertView, position);
            }
            break;

        }
        return resultView;
    }


    /*************** End BaseDataAdapter ***************/

    @Override
    public void clear() {
        // Also empties firstPageItems, so the next setItemsWithCompact sees previousSize 0 and
        // adds the list header again.
        super.clear();
        firstPageItems.clear();
    }

    // 可见列表不包含预告和头部
    @Override
    public int getDataCount() {
        // Counts only regular items; headers, the tomorrow row and compact items taken from
        // compactItemMap are excluded.
        return firstPageItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads mData directly, so a position outside 0 to getCount() - 1 throws
        // IndexOutOfBoundsException from the list.
        return mData.get(position);
    }

    /**
     * Turns each valid compact activity item or show into a zero-based slot: mPosition 3 is stored
     * under key 2, meaning it is shown just before the regular item with absolute index 2. Items
     * with mPosition 0 or below are ignored, and when two items share a position the later one
     * replaces the earlier.
     */
    private void collectCompactItems(List<? extends MartShowFirstPageItem> items) {
        // A list that ListChecker rejects adds nothing, leaving the map empty after the caller
        // cleared it.
        if (!ListChecker.isValidList(items))
            return;

        // 保存新的mCompact类型的item
        for (MartShowFirstPageItem item : items) {
            // Null and invalid entries are skipped one by one, so a bad entry does not drop the
            // rest of the list.
            if (item == null || !item.isValidity())
                continue;

            Object curItem = item.getItem();

            if (curItem instanceof MartShowFirstPageCompactActShow) {
                MartShowFirstPageCompactActShow activity = (MartShowFirstPageCompactActShow) item.getItem();
                if (activity.mPosition > 0)
                    compactItemMap.put(activity.mPosition - 1, item); // 这里是从1开始
            } else if (curItem instanceof MartShowFirstPageCompactActItem) {
                MartShowFirstPageCompactActItem activity = (MartShowFirstPageCompactActItem) item.getItem();
                if (activity.mPosition > 0)
                    compactItemMap.put(activity.mPosition - 1, item); // 这里是从1开始
            }
        }
    }

    // 删除
    private void removeInvalidItems(List<? extends MartShowFirstPageItem> items) {
        // Removes entries in place through the iterator, so the caller's list must be mutable and
        // it shrinks; the page builders rely on this, since addCount and firstPageItems then count
        // valid items only. theme_show entries with a non-null mThemeShow are marked on the model
        // itself.
        Iterator<? extends MartShowFirstPageItem> iter = items.iterator();

        while (iter.hasNext()) {
            MartShowFirstPageItem item = iter.next();
            if (item == null || !item.isValidity()) {
                iter.remove();
            } else if (TextUtils.equals("theme_show", item.mType)) {
                if (item.mThemeShow != null)
                    item.mThemeShow.setIsThemeGroup();
            }
        }
    }

    /**
     * Rebuilds compactItemMap from compactItems before interleaving, and appendItems reuses that
     * map for later pages. Example on an empty adapter: items A, B, C, a compact item X with
     * mPosition 2 and previewPosition 2 stage A, X, B, C; the preview header H and tomorrow row T
     * are both inserted at index 2, giving A, X, T, H, B, C, and the list header goes in front.
     */
    public void setItemsWithCompact(List<? extends MartShowFirstPageItem> items, List<? extends MartShowFirstPageItem> compactItems) {
        compactItemMap.clear();

        // 收集数据
        collectCompactItems(compactItems);

        // 删除无效的数据,同时标记theme_show
        removeInvalidItems(items);

        // 获取之前数据
        int previousSize = firstPageItems.size();
        // Rows for this page are staged here first, so inserts at computed offsets only shift rows
        // of this page and never rows already in mData.
        List<Object> tempItems = new ArrayList<Object>();

        int addCount = items.size();
        for (int i = 0; i < addCount; i++) {
            // i + previousSize is the item's absolute index among regular items, which matches the
            // zero-based slot keys; a compact item goes just before its regular item, and one
            // whose slot lies past the last regular item loaded is never shown.
            MartShowFirstPageItem compactItem = compactItemMap.get(i + previousSize);
            if (compactItem != null)
                tempItems.add(compactItem);

            tempItems.add(items.get(i));
        }

        // 预告
        if (previewPosition > 0 && previewPosition >= previousSize && previewPosition < previousSize + addCount) {
            // Runs only for the page whose absolute range from previousSize up to previousSize +
            // addCount holds previewPosition. The offset previewPosition - previousSize indexes
            // tempItems, which already contains compact rows, so compact rows earlier in the page
            // move the preview up by one regular item each.
            HeaderDividerHolder.HeaderData headerData = new HeaderDividerHolder.HeaderData();
            headerData.setTitles(previewTitle, "");
            headerData.setSubtitles(previewSubtitle, "");
            tempItems.add((previewPosition - previousSize), headerData);

            if (tomorrowData.mPreviewMartShows != null && tomorrowData.mPreviewMartShows.size() > 0) {
                // Inserted at the same index after the header, so the tomorrow row ends up
                // directly above the preview header.
                tempItems.add(previewPosition - previousSize, tomorrowData);
            }
        }

        // 加上数据头
        if (previousSize == 0) {
            // Only the first page gets this header, built from the texts setHeaderTexts stored at
            // this moment; the second subtitle is always the fixed text.
            HeaderDividerHolder.HeaderData headerData = new HeaderDividerHolder.HeaderData();
            headerData.setTitles(headerTitle, "");
            headerData.setSubtitles(headerSubtitle, "每天早晚9点准时上新");
            tempItems.add(0, headerData);
        }

        // firstPageItems grows by the filtered items only, keeping previousSize correct for the
        // next appendItems call.
        firstPageItems.addAll(items);
        mData.addAll(tempItems);
    }

    /**
     * Adds a later page with the same filtering, interleaving and preview steps as
     * setItemsWithCompact, but keeps the existing compactItemMap and never adds the list header.
     * Example: with 10 regular items loaded and a compact slot under key 12, appending 5 items
     * puts the compact row before the third new item, since i = 2 gives 2 + 10 = 12.
     */
    public void appendItems(List<? extends MartShowFirstPageItem> items) {
        removeInvalidItems(items); // 删除无效的数据,同时标记theme_show

        // 获取之前数据
        int previousSize = firstPageItems.size();
        List<Object> tempItems = new ArrayList<Object>();

        int addCount = items.size();
        for (int i = 0; i < addCount; i++) {
            MartShowFirstPageItem compactItem = compactItemMap.get(i + previousSize);
            if (compactItem != null)
                tempItems.add(compactItem);

            tempItems.add(items.get(i));
        }

        // 预告
        if (previewPosition > 0 && previewPosition >= previousSize && previewPosition < previousSize + addCount) {
            HeaderDividerHolder.HeaderData headerData = new HeaderDividerHolder.HeaderData();
            headerData.setTitles(previewTitle, "");
            headerData.setSubtitles(previewSubtitle, "");
            tempItems.add((previewPosition - previousSize), headerData);

            if (tomorrowData.mPreviewMartShows != null && tomorrowData.mPreviewMartShows.size() > 0) {
                tempItems.add(previewPosition - previousSize, tomorrowData);
            }
        }

        // As in setItemsWithCompact, only the regular items go into firstPageItems, while the
        // staged rows, compact and preview ones included, are appended after everything already in
        // mData.
        firstPageItems.addAll(items);
        mData.addAll(tempItems);

    }

    /**
     * The holder and its view are created on first use and stored in the tag, and recycled views
     * reuse them; page track data is handed over before bind on every call, recycled or not.
     */
    private View bindBannerView(MartShowFirstPageItem item, View convertView, ViewGroup parent, int position) {

        BannerHolder bannerHolder;
        if (convertView == null) {
            bannerHolder = new BannerHolder(mActivity, screenWidth);
            convertView = bannerHolder.getView(parent);
            convertView.setTag(bannerHolder);
        } else {
            bannerHolder = (BannerHolder) convertView.getTag();
        }

        bannerHolder.setPageTrackData(getPageFromItem(item));
        bannerHolder.bind(item, position);
        return convertView;
    }

    private View bindItemShowView(MartShowFirstPageItem item, View convertView, ViewGroup parent, int position) {

        MartShowOneByTwoHolder oneByTwoHolder;
        if (convertView == null) {
            oneByTwoHolder = new MartShowOneByTwoHolder(mActivity, screenWidth);
            convertView = oneByTwoHolder.getView(parent);
            convertView.setTag(oneByTwoHolder);
        } else {
            oneByTwoHolder = (MartShowOneByTwoHolder) convertView.getTag();
        }
        oneByTwoHolder.setPageTrackData(getPageFromItem(item));
        oneByTwoHolder.bind(item, position);
        return convertView;
    }

    private View bindCompactBannerView(MartShowFirstPageItem item, View convertView, ViewGroup parent, int position) {

        CompactBannerHolder holder;
        if (convertView == null) {
            holder = new CompactBannerHolder(mActivity, screenWidth);
            convertView = holder.getView(parent);
            convertView.setTag(holder);
        } else {
            holder = (CompactBannerHolder) convertView.getTag();
        }
        holder.setPageTrackData(getPageFromItem(item));
        holder.bind(item, position);
        return convertView;
    }

    private View bindCompactItemView(MartShowFirstPageItem item, View convertView, ViewGroup parent, int position) {

        Compact1x2Holder compact1x2Holder;
        if (convertView == null) {
            compact1x2Holder = new Compact1x2Holder(mActivity, screenWidth);
            convertView = compact1x2Holder.getView(parent);
            convertView.setTag(compact1x2Holder);
        } else {
            compact1x2Holder = (Compact1x2Holder) convertView.getTag();
        }
        compact1x2Holder.setPageTrackData(getPageFromItem(item));
        compact1x2Holder.bind(item, position);
        return convertView;
    }

    /**
     * Unlike the other compact binders, this one passes no page track data to its holder before
     * binding.
     */
    private View bindCompactActShowView(MartShowFirstPageItem item, View convertView, ViewGroup parent, int position) {

        CompactShowHolder compactShowHolder;
        if (convertView == null) {
            compactShowHolder = new CompactShowHolder(mActivity, screenWidth);
            convertView = compactShowHolder.getView(parent);
            convertView.setTag(compactShowHolder);
        } else {
            compactShowHolder = (CompactShowHolder) convertView.getTag();
        }
        compactShowHolder.bind(item, position);
        return convertView;
    }

    private View bindCompactActItemView(MartShowFirstPageItem item, View convertView, ViewGroup parent, int position) {

        CompactActivityHolder compactActivityHolder;
        if (convertView == null) {
            // The only holder built with the fragment.
            compactActivityHolder = new CompactActivityHolder(mActivity, screenWidth, fragment);
            convertView = compactActivityHolder.getView(parent);
            convertView.setTag(compactActivityHolder);
        } else {
            compactActivityHolder = (CompactActivityHolder) convertView.getTag();
        }

        compactActivityHolder.setPageTrackData(getPageFromItem(item));
        compactActivityHolder.bind(item, position);
        return convertView;
    }

    private View bindRecomBrandView(MartShowFirstPageItem item, View convertView, ViewGroup parent, int position) {
        RecomBrandHolder holder;
        if (convertView == null) {
            holder = new RecomBrandHolder(mActivity, screenWidth);
            convertView = holder.getView(parent);
            convertView.setTag(holder);
        } else {
            holder = (RecomBrandHolder) convertView.getTag();
        }
        holder.bind(item, position);

        return convertView;
    }

    /**
     * Header texts are pushed on every bind, so a row added earlier still shows the texts from the
     * latest setHeaderTexts call; tomorrowSubtitle is passed first, then tomorrowTitle.
     */
    private View bindTomorrowView(MartShowTomorrowData obj, View convertView, ViewGroup parent, int position) {

        MartShowTomorrowTip tomorrowTip;
        if (convertView == null) {
            tomorrowTip = new MartShowTomorrowTip(mActivity, screenWidth);
            convertView = tomorrowTip.getView(parent);
            convertView.setTag(tomorrowTip);
        } else {
            tomorrowTip = (MartShowTomorrowTip) convertView.getTag();
        }
        tomorrowTip.setHeaderText(tomorrowSubtitle, tomorrowTitle);
        tomorrowTip.bind(obj, position);
        return convertView;
    }

    private View bindHeaderView(HeaderDividerHolder.HeaderData obj, View convertView, ViewGroup parent, int position) {

        HeaderDividerHolder headerDivider;
        if (convertView == null) {
            headerDivider = new HeaderDividerHolder(mActivity, screenWidth);
            convertView = headerDivider.getView(parent);
            convertView.setTag(headerDivider);
        } else {
            headerDivider = (HeaderDividerHolder) convertView.getTag();
        }
        headerDivider.bind(obj, position);
        return convertView;
    }

    /**
     * Type-0 rows draw the item's mDefaultShow; when that show is null, bindMartShowView binds
     * nothing and the recycled view keeps its previous content and click listener.
     */
    private View bindDefaultPoster(final MartShowFirstPageItem item, View convertView, final int position) {

        return bindMartShowView(item.mDefaultShow, convertView, position);
    }

    /**
     * Has three outcomes: an ad (non-empty adsTarget) is handed to bindAdsView, which returns
     * early; an overseas show goes to bindOverseaShow after the shared image and promotion setup;
     * any other show gets its title, discount, countdown, stock, promotion text and click handler
     * bound here.
     */
    private View bindMartShowView(final MartShow show, View convertView, final int position) {
        final PosterViewHolder posterViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_item_martshow_poster2, null);
            posterViewHolder = new PosterViewHolder();
            posterViewHolder.mainImage = (ImageView) convertView.findViewById(R.id.iv_main_img);
            posterViewHolder.discountInfo = (TextView) convertView.findViewById(R.id.tv_discount_info);
            posterViewHolder.title = (TextView) convertView.findViewById(R.id.tv_tile);
            posterViewHolder.timeDesc = (TextView) convertView.findViewById(R.id.tv_time_desc);
            posterViewHolder.soldOutImage = (ImageView) convertView.findViewById(R.id.iv_sold_out);
            posterViewHolder.nightImage = (ImageView) convertView.findViewById(R.id.img_night);
            posterViewHolder.saleText = (TextView) convertView.findViewById(R.id.tv_sale);
            posterViewHolder.saleFlagImage = (ImageView) convertView.findViewById(R.id.iv_sale_flag);
            posterViewHolder.couponImage = (ImageView) convertView.findViewById(R.id.iv_coupon_img);
            posterViewHolder.describeLayout = (LinearLayout) convertView.findViewById(R.id.ll_describe);
            posterViewHolder.couponDesc = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
            posterViewHolder.promotionView = (IconPromotionView) convertView.findViewById(R.id.icon_promotion_view);
            convertView.setTag(posterViewHolder);
        } else {
            posterViewHolder = (PosterViewHolder) convertView.getTag();
        }

        if (show != null) {
            // 广告信息绑定
            if (!TextUtils.isEmpty(show.adsTarget)) {
                bindAdsView(show, convertView, position, posterViewHolder);
                return convertView;
            }
            // Restores the views that the ad and coupon paths may have hidden or recolored on this
            // recycled row before deciding what to show.
            posterViewHolder.describeLayout.setVisibility(View.VISIBLE);
            posterViewHolder.timeDesc.setVisibility(View.VISIBLE);
            posterViewHolder.discountInfo.setVisibility(View.VISIBLE);
            posterViewHolder.saleText.setTextColor(textColor66);
            posterViewHolder.couponImage.setVisibility(View.GONE);
            posterViewHolder.couponDesc.setVisibility(View.GONE);
            // 绑定bitmap
            if (!TextUtils.isEmpty(show.mMainImg)) {
                ImageLoader.with(mActivity)
                        .load(show.mMainImg).placeholderMiddle()
                        .into(posterViewHolder.mainImage);
            } else {
                // Without a main image the row shows a bundled default drawable instead of keeping
                // the previous row's picture.
                posterViewHolder.mainImage.setImageResource(R.drawable.default_icon_640_300);
            }

            // 固定展示图height
            if (posterViewHolder.mainImage.getLayoutParams().height != posterHeight)
                posterViewHolder.mainImage.getLayoutParams().height = posterHeight;

            // Layout params are only written when they differ, for the main image above and the
            // promotion overlay here, so both end up matching posterHeight.
            if(posterViewHolder.promotionView.getLayoutParams().height != posterHeight)
                posterViewHolder.promotionView.getLayoutParams().height = posterHeight;

            // Runs before the overseas branch, so icon promotions and the night icon are applied
            // to both kinds of show.
            bindIconPromotions(show, posterViewHolder);

            // 如果是海外商品
            if ("oversea".equals(show.mEventType) && show instanceof OverseaMartShow) {
                // Requires both the oversea event type and the OverseaMartShow class; a plain
                // MartShow marked oversea takes the ordinary path.
                bindOverseaShow((OverseaMartShow) show, convertView, position, posterViewHolder);
            } else {
                posterViewHolder.title.setText(show.mSellerTitle);
                posterViewHolder.discountInfo.setText(show.mPromotion);
                posterViewHolder.discountInfo.setTextColor(favorRedColor);

                // 处理秒杀逻辑
                if (TimeUtils.elapsedSince(show.mBeginTime) > 0) {
                    // A positive elapsedSince of the begin time is treated as started, and a
                    // negative ts as end time still ahead, so -ts is passed on as a positive
                    // remaining duration.
                    long ts = TimeUtils.elapsedSince(show.mEndTime);
                    if (ts < 0) {
                        int leftDays = TimeUtils.getDays(-ts);
                        // Under 5 days left the text is the day count alone, so 3 days gives "3";
                        // under one full day it falls back to formatApproxDuration; at 5 days or
                        // more the time text is hidden.
                        if (leftDays < 5) {
                            // 显示时间文本
                            posterViewHolder.timeDesc.setVisibility(View.VISIBLE);
                            String timeTip = "";
                            timeTip = leftDays >= 1 ? timeTip + leftDays + "" : timeTip + TimeUtils.formatApproxDuration(-ts);
                            posterViewHolder.timeDesc.setText(timeTip);
                            posterViewHolder.timeDesc.setTextColor(textColor99);

                        } else {
                            posterViewHolder.timeDesc.setVisibility(View.GONE);
                        }

                    } else {
                        // An end time already passed shows the closed text.
                        posterViewHolder.timeDesc.setText(R.string.closed);
                        posterViewHolder.timeDesc.setTextColor(textColor99);
                    }
                } else {
                    // Not yet started: the begin time's hour and minute are shown in the preview
                    // color.
                    String timeTip = "" + TimeUtils.formatHourMinute(show.mBeginTime);
                    posterViewHolder.timeDesc.setText(timeTip);
                    posterViewHolder.timeDesc.setTextColor(previewTimeColor);
                }

                // Only a stock of exactly 0 shows the sold-out image; any other value, negative
                // ones included, hides it.
                if (show.mStock == 0) {
                    // 已经售罄 showSoldOutImg
                    posterViewHolder.soldOutImage.setImageResource(R.drawable.martshow_img_sellout);
                    posterViewHolder.soldOutImage.setVisibility(View.VISIBLE);
                } else {
                    posterViewHolder.soldOutImage.setVisibility(View.GONE);
                }

                // 绑定描述信息
                posterViewHolder.saleText.setVisibility(View.VISIBLE);
                posterViewHolder.saleFlagImage.setVisibility(View.VISIBLE);

                // bindManJianInfo runs only when both mManJianPromotion and mMjIcon are non-empty;
                // otherwise bindCouponInfo shows coupon info, or hides the whole describe area
                // when the coupon is incomplete too.
                if (!TextUtils.isEmpty(show.mManJianPromotion) && !TextUtils.isEmpty(show.mMjIcon)) {
                    bindManJianInfo(show, posterViewHolder);
                } else {
                    // 绑定优惠券信息
                    bindCouponInfo(show, posterViewHolder);

                }
                // 点击事件
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reported position is derived, not the row index: the number of
                        // comma-separated ids up to this row, minus one. Example: ids "a,b,c" give
                        // position 2. Rows without an analyse id, such as those not implementing
                        // IdAnalyse, do not count.
                        String previousId = getAnalyseIds(position);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("", show.mEId);
                        if (previousId != null) {
                            map.put("position", previousId.split(",").length - 1);
                        }

                        map.put("item_track_data", show.analyseIdTrackData());
                        map.put("page_track_data", getPageFromItem(show));
                        map.put("page", pageName);
                        map.put("tab", tabName);
                        map.put("event_id", show.mEId);
                        analyse(position, "", map);
                        // Analytics run before navigation; openMartShow receives the current
                        // design size, which is 0 x 0 if setDesignSize never accepted values.
                        openMartShow(show, designWidth, designHeight);
                    }
                });
            }

        }
        return convertView;
    }

    /**
     * Forces both the sale flag and coupon icon to the 12dp size before loading images. Coupon
     * views are only turned on here; when the coupon text or icon is missing they stay hidden from
     * the reset in bindMartShowView.
     */
    private void bindManJianInfo(MartShow show, PosterViewHolder posterViewHolder) {
        if (posterViewHolder.saleFlagImage.getLayoutParams().width != iconWidth)
            posterViewHolder.saleFlagImage.getLayoutParams().width = iconWidth;

        if (posterViewHolder.saleFlagImage.getLayoutParams().height != iconHeight)
            posterViewHolder.saleFlagImage.getLayoutParams().height = iconHeight;

        if (posterViewHolder.couponImage.getLayoutParams().width != iconWidth)
            posterViewHolder.couponImage.getLayoutParams().width = iconWidth;

        if (posterViewHolder.couponImage.getLayoutParams().height != iconHeight)
            posterViewHolder.couponImage.getLayoutParams().height = iconHeight;

        posterViewHolder.saleText.setText(show.mManJianPromotion);

        ImageLoader.with(mActivity)
                .load(show.mMjIcon)
                .into(posterViewHolder.saleFlagImage);

        if (!TextUtils.isEmpty(show.mCouponIcon) && !TextUtils.isEmpty(show.mCouponText)) {
            posterViewHolder.couponImage.setVisibility(View.VISIBLE);
            posterViewHolder.couponDesc.setVisibility(View.VISIBLE);
            posterViewHolder.couponDesc.setText(show.mCouponText);
            ImageLoader.with(mActivity)
                    .load(show.mCouponIcon)
                    .into(posterViewHolder.couponImage);
        }
    }

    /**
     * Hides the sale text and flag that bindMartShowView just made visible, then shows the coupon
     * icon and text if both exist; otherwise the whole describe layout is hidden, which
     * bindMartShowView makes visible again on the next bind.
     */
    private void bindCouponInfo(MartShow show, PosterViewHolder posterViewHolder) {
        posterViewHolder.saleText.setVisibility(View.GONE);
        posterViewHolder.saleFlagImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(show.mCouponIcon) && !TextUtils.isEmpty(show.mCouponText)) {
            posterViewHolder.couponImage.setVisibility(View.VISIBLE);
            posterViewHolder.couponDesc.setVisibility(View.VISIBLE);
            posterViewHolder.couponDesc.setText(show.mCouponText);
            if (posterViewHolder.couponImage.getLayoutParams().width != iconWidth)
                posterViewHolder.couponImage.getLayoutParams().width = iconWidth;

            if (posterViewHolder.couponImage.getLayoutParams().height != iconHeight)
                posterViewHolder.couponImage.getLayoutParams().height = iconHeight;

            ImageLoader.with(mActivity)
                    .load(show.mCouponIcon)
                    .into(posterViewHolder.couponImage);
        } else {
            posterViewHolder.describeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Differs from the ordinary path: the remaining time is always formatApproxDuration rather
     * than a day count, the discount uses overseaColor, the describe area is always hidden, and
     * the click handler chooses among three destinations.
     */
    private void bindOverseaShow(final OverseaMartShow show, View convertView, final int position,
                                 PosterViewHolder posterViewHolder) {
        // 绑定海外特卖
        posterViewHolder.title.setText(show.mTitle);

        // 处理秒杀逻辑
        if (TimeUtils.elapsedSince(show.mBeginTime) > 0) {
            long ts = TimeUtils.elapsedSince(show.mEndTime);
            if (ts < 0) {
                int leftDays = TimeUtils.getDays(-ts);
                if (leftDays < 5) {
                    // 显示时间文本
                    posterViewHolder.timeDesc.setVisibility(View.VISIBLE);
                    String timeTip = "";
                    timeTip += TimeUtils.formatApproxDuration(-ts);
                    posterViewHolder.timeDesc.setText(timeTip);
                    posterViewHolder.timeDesc.setTextColor(textColor99);
                } else {
                    posterViewHolder.timeDesc.setVisibility(View.GONE);
                    // 不显示时间文本
                }

            } else {
                posterViewHolder.timeDesc.setText(R.string.closed);
                posterViewHolder.timeDesc.setTextColor(textColor99);
            }
        } else {
            String timeTip = "";
            timeTip = "" + TimeUtils.formatHourMinute(show.mBeginTime);
            posterViewHolder.timeDesc.setText(timeTip);
            posterViewHolder.timeDesc.setTextColor(previewTimeColor);
        }

        posterViewHolder.discountInfo.setText(show.mPromotion);
        posterViewHolder.discountInfo.setTextColor(overseaColor);
        posterViewHolder.describeLayout.setVisibility(View.GONE);

        if (show.mStock == 0) {
            // 已经售罄 showSoldOutImg
            posterViewHolder.soldOutImage.setImageResource(R.drawable.martshow_img_sellout);
            posterViewHolder.soldOutImage.setVisibility(View.VISIBLE);
        } else {
            posterViewHolder.soldOutImage.setVisibility(View.GONE);
        }

        // 点击事件
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 首页打开特卖的数量
                MobclickAgent.onEvent(mActivity, "kMartshowOverseaClicks", tabName);

                String previousId = getAnalyseIds(position);

                // 跳转
                if (TextUtils.isEmpty(show.cat)) {
                    // With an empty cat, a show with exactly one item and a non-zero mIId opens
                    // that item directly; otherwise the show page opens.
                    if (show.mItemCount == 1 && show.mIId != 0) {
                        BrandNavigator.openEvent(mActivity, show.mIId);
                    } else {
                        // Overwrites the model's mEId with mBId before opening, so the analytics
                        // below and any later reader of mEId on this show see the mBId value.
                        show.mEId = show.mBId;
                        // Passes height over width as a ratio: a 750 x 350 design gives 350 / 750
                        // ≈ 0.467, and a zero width passes 0 instead of dividing.
                        BrandNavigator.openOverseaShow(mActivity, show, "",
                                designWidth != 0 ? (float) designHeight
                                        / designWidth : 0);
                    }
                } else {
                    // 海外购首页
                    Intent intent = BrandNavigator.getOversaeLastIntent();
                    // A non-empty cat opens a web page instead: the title falls back to an empty
                    // string when cat_desc is empty, and the URL is built from cat and mMId.
                    intent.putExtra("title", TextUtils.isEmpty(show.cat_desc) ? ""
                            : show.cat_desc);
                    intent.putExtra(
                            "url",
                            "http://sapi.mall.example/oversea/brand/%d-%d---gender_age-"
                                    + show.cat + "-" + show.mMId + ".html");
                    BrandNavigator.startActivityAnimFromLeft(mActivity, intent);

                    // 统计首页 分类按钮打开海淘数量 分类打开海淘
                    Map<String, Object> map = new HashMap<String, Object>();
                    // This branch reports the same map to two analytics managers; the other
                    // branches only send the MobclickAgent event at the top of the handler.
                    if (previousId != null) {
                        map.put("position", previousId.split(",").length - 1);
                    }
                    map.put("", show.cat_desc);
                    map.put("key", "oversea");
                    map.put("page", pageName);
                    map.put("tab", tabName);
                    map.put("event_id", show.mEId);
                    map.put("title", show.mTitle);
                    PageAnalyseManager.getInstance().onClick(null, "", map);
                    AnalyseManager.getInstance().clickEventWithData("martshow_home_item", map);
                }
            }
        });
    }

    /**
     * Always hands the promotion list to the overlay view, null included. The night icon is only
     * shown or hidden when that list is non-empty; with no promotions its visibility stays as the
     * recycled row left it.
     */
    private void bindIconPromotions(MartShow show, PosterViewHolder posterViewHolder) {
        posterViewHolder.promotionView.setIconPromotionList(show.mIconPromotions);

        // 处理icon
        if (show.mIconPromotions != null && show.mIconPromotions.size() > 0) {
            if (!TextUtils.isEmpty(show.evening_icon)) {
                posterViewHolder.nightImage.setVisibility(View.VISIBLE);
                // A failed image load is caught and reported as a MobclickAgent event carrying the
                // exception message, so binding continues.
                try {
                    ImageLoader.with(mActivity)
                            .load(show.evening_icon)
                            .into(posterViewHolder.nightImage);
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.onEvent(AppHelper.getApplication(), "kImageLoadException",
                            "posterListAdapter" + e.getMessage());
                }
            } else {
                posterViewHolder.nightImage.setVisibility(View.GONE);
            }
        }
    }

    // 广告绑定数据
    private void bindAdsView(final MartShow show, View convertView, final int position,
                             PosterViewHolder posterViewHolder) {
        // Builds an Ads object from the show's ad fields, with a non-empty jumpTarget taking
        // priority over adsTarget as the destination; the click handler captures this object, so
        // it reflects the show as bound now.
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
            ImageLoader.with(mActivity)
                    .load(show.adsImage).placeholderMiddle()
                    .into(posterViewHolder.mainImage);
        } else {
            posterViewHolder.mainImage.setImageResource(R.drawable.default_icon_750_300);
        }

        posterViewHolder.promotionView.setIconPromotionList(show.mIconPromotions);

        // Written every time, unlike the ordinary path, which only writes the height when it
        // differs.
        posterViewHolder.mainImage.getLayoutParams().height = posterHeight;
        posterViewHolder.title.setText(show.adsTitle);

        convertView.setOnClickListener(new View.OnClickListener() {
            // The ad opens before tracking, and tracking sits in its own try/catch, so an
            // analytics failure cannot stop navigation.
            @Override
            public void onClick(View v) {
                // 首页Banner
                AnalyticsUtils.onEventWithLabel("kHomeGlobalclassfyClicks", ads.title);
                // ad_click
                AdRouter.openAd(ads, mActivity);
                // 统计前缀 e_name router tab title event_id position

                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("e_name", "");
                    map.put("router", "bb/martshow/home");
                    map.put("tab", tabName);
                    map.put("title", show.adsTitle);
                    map.put("event_id", show.mEId);
                    map.put("position", position);
                    AnalyseManager.getInstance().trackEvent("event_click", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Hides the describe, discount and time views; the ordinary path in bindMartShowView makes
        // them visible again when this row is reused for a regular show.
        posterViewHolder.describeLayout.setVisibility(View.GONE);
        posterViewHolder.discountInfo.setVisibility(View.GONE);
        posterViewHolder.timeDesc.setVisibility(View.GONE);
    }

    /*************** 统计相关方法 ****************/

    @Override
    public Object getAnalysePagedIds(int startPosition, int endPosition, Map<Object, Object> trackData) {
        // Both bounds are inclusive indexes into mData and must lie inside it, otherwise null is
        // returned and no events are sent. Example: visible rows 3 to 7 mean indexes 3, 4, 5, 6
        // and 7 are inspected.
        if (getCount() == 0) {
            return null;
        }
        int dataSize = mData.size();
        if (startPosition < 0 || startPosition >= dataSize) {
            return null;
        }
        if (endPosition < 0 || endPosition >= dataSize) {
            return null;
        }

        try {
            // ad_show 广告曝光, list_show 主题团曝光
            AdShowCollector adShow = new AdShowCollector();
            TrackListCollector listShow = new TrackListCollector();
            for (int i = startPosition; i <= endPosition; i++) {
                if (!(mData.get(i) instanceof MartShowFirstPageItem)) {
                    continue;
                }

                MartShowFirstPageItem curItem = ((MartShowFirstPageItem) mData.get(i));
                if (curItem.getItem() instanceof MartShowFirstPageCompactActItem) {
                    // Compact activity items read mCompactActItems and fall back to mThemeShow;
                    // entries with neither are skipped.
                    MartShowFirstPageCompactActItem actItem = curItem.mCompactActItems == null ? curItem.mThemeShow
                            : curItem.mCompactActItems;
                    if (actItem == null) {
                        continue;
                    }
                    // mShowTag 1 routes the item to list_show tracking, grouped by the value
                    // trackData holds for this row; any other tag counts as an ad exposure keyed
                    // by mRid.
                    if (actItem.mShowTag == 1) {
                        Object data = trackData.get(curItem);
                        listShow.addTrackItem(actItem.themeId, actItem.item_track_data, data);
                    } else {
                        adShow.addAdItem(actItem.mRid, actItem.mSid, actItem.mTitle, actItem.mTarget,
                                actItem.mPosition);
                    }

                } else if (curItem.getItem() instanceof MartShowFirstPageCompactActShow) {
                    MartShowFirstPageCompactActShow actShow = curItem.mCompactActShows;
                    adShow.addAdItem(actShow.mRid, actShow.mSid, actShow.mTitle, actShow.mTarget,
                            actShow.mPosition);
                }
            }
            if (adShow != null) {
                adShow.reportAdShows();
            }
            if (listShow != null) {
                listShow.reportTracks();
            }
        } catch (Exception e) {
            // Any exception while collecting or reporting returns null and skips the base class's
            // result.
            return null;
        }
        // The return value comes from the base class; this override only adds exposure events as a
        // side effect.
        return super.getAnalysePagedIds(startPosition, endPosition, trackData);
    }


    /**
     * Collects one map per distinct rid during one getAnalysePagedIds call, then sends one ad_show
     * event per rid. The first item seen for a rid wins: two visible rows with rid 5 produce one
     * event carrying the first row's title and position.
     */
    private class AdShowCollector {
        HashMap<Integer, HashMap<String, Object>> adMaps = new HashMap<Integer, HashMap<String, Object>>();

        public void addAdItem(int rid, int sid, String title, String target, int position) {
            if (adMaps == null) {
                return;
            }
            try {
                if (adMaps.containsKey(rid)) {
                    return;
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("router", "bb/martshow/home");
                map.put("tab", "");
                map.put("", rid);
                map.put("", sid);
                map.put("title", title);
                map.put("url", target);
                map.put("position", position);
                adMaps.put(rid, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Events go out in HashMap key order, not screen order.
         */
        public void reportAdShows() {
            try {
                if (adMaps == null || adMaps.size() == 0) {
                    return;
                }
                for (Integer key : adMaps.keySet()) {
                    AnalyseManager.getInstance().trackEvent("ad_show", adMaps.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Groups visible theme rows by their track data so that all of them go out in a single
     * list_show event.
     */
    private class TrackListCollector {
        private HashMap<Object, StringBuilder> trackIds = new HashMap<Object, StringBuilder>();

        // 按 groupKey 分组拼接 id|track_data
        public void addTrackItem(Object id, Object track_data, Object groupKey) {
            // Rows whose group key is null or whose string form is empty are dropped. Each kept
            // row appends "id|track_data," to its group, so ids 12 with t1 and 15 with t2 in one
            // group give "12|t1,15|t2," with a trailing comma.
            try {
                if (trackIds == null || groupKey == null || StringUtils.isEmpty(groupKey.toString())) {
                    return;
                }
                StringBuilder builders = trackIds.get(groupKey);
                if (builders == null) {
                    builders = new StringBuilder();
                    builders.append(id).append("|").append(track_data).append(",");
                    trackIds.put(groupKey, builders);
                } else {
                    builders.append(id).append("|").append(track_data).append(",");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Sends one list_show event per call, whose list holds one map per group pairing the id
         * string with the group key; with nothing collected the event still goes out with an empty
         * list.
         */
        public void reportTracks() {
            try {
                if (trackIds == null) {
                    return;
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("router", "bb/martshow/home");
                map.put("tab", "");
                map.put("e_name", "主题团列表曝光");
                List<Object> listMaps = new ArrayList<Object>();
                HashMap<String, Object> listMap = null;
                Object key;
                Iterator<Object> iterator = trackIds.keySet().iterator();
                while (iterator.hasNext()) {
                    key = iterator.next();
                    listMap = new HashMap<String, Object>();

                    listMap.put("ids", trackIds.get(key));
                    listMap.put("track_data ", key);
                    listMaps.add(listMap);
                }
                map.put("list", listMaps);
                AnalyseManager.getInstance().trackEvent("list_show", map);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Walks mData from row 0 to the given position inclusive and joins each row's id with commas,
     * dropping the final comma, so the cost grows with position on every click. Rows that are not
     * IdAnalyse, or whose analyseId is null, add nothing; an OverseaMartShow of event type oversea
     * contributes cat_desc instead. Returns null for an out-of-range position, when no id was
     * found, or on any exception.
     */
    @Override
    public String getAnalyseIds(int position) {
        if (null != mData) {
            int count = mData.size();
            if (position < 0 || position >= count) {
                return null;
            }

            StringBuilder builder = new StringBuilder();
            String id;
            try {
                for (int i = 0; i <= position; i++) {
                    Object item = mData.get(i);
                    if (item instanceof OverseaMartShow && "oversea".equals(((OverseaMartShow) item).mEventType)) {
                        // 特别的处理海购频道的analys_id
                        builder.append(((OverseaMartShow) item).cat_desc).append(",");
                    } else if (item instanceof IdAnalyse) {
                        id = ((IdAnalyse) item).analyseId();

                        if (id != null) {
                            builder.append(id).append(",");
                        }
                    }
                }
                int len = builder.length();
                if (len > 0) {
                    return builder.substring(0, len - 1);
                }
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /*************** 统计相关方法 ****************/
    protected void openMartShow(MartShow show, int w, int h) {
        // Preloads through LegacyImageLoader keyed by the show's mEId, logs a kMartshowClicks
        // event only when tabName is non-empty, then navigates; it is protected, so a subclass can
        // change how shows open.
        LegacyImageLoader.preload(mActivity,
                6004, String.valueOf(show.mEId),
                "");
        if (!TextUtils.isEmpty(tabName))
            MobclickAgent.onEvent(mActivity, "kMartshowClicks", tabName);

        BrandNavigator.openMartShow(mActivity, show, w, h);
    }

}
