/*
 * Turns a mixed list of items into list cells. getItemType picks an integer view type from each
 * item's runtime class: ads, promotion items, the private TYPE marker values, hot items and theme
 * groups each get a type, and anything else gets 1. buildCell turns that integer into a new cell,
 * using the titles and grid sizes stored on this adapter. getAnalyseIds also reports which
 * theme-group ids are in the visible range before returning the base class's ids.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.adapter;

import com.minebex.common.analyse.AnalyseSender;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoProvider;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.base.AdapterCell;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.base.BaseCellAdapter;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.cell.BaseCell;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.cell.DividerCell;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.cell.EmptyCell;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.cell.HotItemCell;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.cell.ItemGridCell;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.cell.SectionHeaderCell;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.cell.SpacerCell;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.cell.ThemeGroupCell;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.cell.TitleCell;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.HotItem;
import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.PromotionItem;
import com.valsaro.minebex.martshow.model.ChannelThemeGroups;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FirstPageAdapter extends BaseCellAdapter<Object> {

    /**
     * 分隔Cell的类型
     */
    private enum TYPE{
        /**
         * Marker values placed in the item list itself, so that a divider cell (DIVIDER1) or a
         * footer title cell (DIVIDER2) is laid out at that position.
         */
        DIVIDER1,
        DIVIDER2
    }
    /**
     * Grid column count and spacing for type-1 cells; the sized grid constructor is used only when
     * both are non-zero.
     */
    private int mSpanCount, mSpacing;

    private String mSectionTitle;
    private String mGridTitle;
    private String mDividerTitle, mDividerSubtitle, mDividerTag;
    private String mFooterText;

    /**
     * Extra header and footer items kept beside the base item list; clearItems empties them
     * together with the items.
     */
    private List<Object> mHeaders = new ArrayList<>();
    private List<Object> mFooters = new ArrayList<>();

    protected FirstPageAdapter() {
        super(null, null);
    }

    @Override
    public int getCount() {
        int c = super.getCount();
        return c;
    }

    @Override
    public Object getItemType(Object val){
        // Any value that matches no branch below falls through to 1, the default product grid.
        Object type = 1;
        if(val instanceof Ads){
            Ads ads = (Ads)val;
            // Only ads of kind 5 become spacer cells (type 5); every other ad becomes an empty
            // cell (type 0).
            if(ads.mAdsTYpe == 5){
                type = 5;
            }else{
                type = 0;
            }
        }else if(val instanceof PromotionItem){
            type = 3;
        }else if(val instanceof TYPE){
            TYPE t = (TYPE)val;
            if(t == TYPE.DIVIDER1){
                type = 4;
            }else{
                type = 6;
            }
        }else if(val instanceof HotItem){
            type = 7;
        }else if (val instanceof ChannelThemeGroups) {
            type = 8;
        }
        return type;
    }

    @Override
    public AdapterCell createCell(Object val) {
        return buildCell(val);
    }

    private AdapterCell<Object> buildCell(Object val) {
        BaseCell cell;
        // The value is the Integer from getItemType, so every type number needs a matching case
        // here; an unmatched number gets a plain ItemGridCell with no style or title.
        switch ((Integer)val){
            case 0:
                cell = new EmptyCell();
                break;
            case 1:
                ItemGridCell gridCell;

                // Example: span 2 with spacing 0 fails this test and falls back to the no-argument
                // grid cell.
                if(mSpanCount!=0 && mSpacing!=0){
                    gridCell = new ItemGridCell(mSpanCount, mSpacing);
                }else{
                    gridCell = new ItemGridCell();
                }
                gridCell.setStyle(ItemGridCell.STYLE_DEFAULT);
                gridCell.setTitle(mGridTitle);

                cell = gridCell;
                break;
            case 5:
                cell = new SpacerCell();
                break;

            case 3:
                SectionHeaderCell headerCell = new SectionHeaderCell();
                headerCell.setTitle(mSectionTitle);
                cell = headerCell;
                break;
            case 4:
                DividerCell dividerCell = new DividerCell();
                dividerCell.setTexts(mDividerTitle, mDividerSubtitle, mDividerTag);
                cell = dividerCell;
                break;
            case 6:
                TitleCell titleCell = new TitleCell();
                titleCell.setTitle(mFooterText);
                cell = titleCell;
                break;
            case 7:
                cell = new HotItemCell();
                break;
            case 8:
                // Theme-group cells are the only cells given the context and page owner, which
                // they need to render and track inside that page.
                cell = new ThemeGroupCell(mContext, mPageOwner);
                break;
            default:
                cell = new ItemGridCell();
                break;
        }
        return cell;
    }

    @Override
    public void clearItems() {
        super.clearItems();
        mHeaders.clear();
        mFooters.clear();
    }
    @Override
    public String getAnalyseIds(int firstPosition, int lastPosition) {
        String ids = null;
        // Returns null when the list is empty, or when either bound lies outside 0..size-1. Both
        // bounds are inclusive.
        if (getCount() == 0) {
            return null;
        }

        int total = mItems.size();
        if (firstPosition < 0 || firstPosition >= total) {
            return null;
        }

        if (lastPosition < 0 || lastPosition >= total) {
            return null;
        }
        try {
            // Adds each theme group seen in the range to a set, so a group id repeated in the
            // range is sent only once.
            ExposureTracker exposureTracker = new ExposureTracker();
            for (int i = firstPosition; i <= lastPosition; i++) {
                Object obj = mItems.get(i);
                if (obj instanceof ChannelThemeGroups) {
                    ChannelThemeGroups item = (ChannelThemeGroups) obj;
                    exposureTracker.addId(item.theme.themeId);
                }
            }
            exposureTracker.sendExposure();
        } catch (Exception e) {
            // If any item in the range throws, such as a theme group without a theme, no exposure
            // is sent and null is returned instead of the base ids.
            return ids;
        }
        // The base class's ids are returned only after the theme-group exposure has been sent.
        ids = super.getAnalyseIds(firstPosition, lastPosition);
        return ids;
    }

    /**
     * 主题团曝光上报
     */
    private class ExposureTracker {
        private Set<Integer> mIds = null;

        public ExposureTracker() {
            mIds = new HashSet<>();
        }

        public void addId(Integer id) {
            if (mIds != null) {
                try {
                    mIds.add(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void sendExposure() {
            // An empty id set sends no event at all.
            if (mIds == null || mIds.size() == 0) {
                return;
            }
            try {
                // No event is sent if the page owner has no registered PageInfo. When it does, its
                // params are copied first and then e_name and ids are added.
                PageInfo pageInfo = PageInfoProvider.getInstance().getPageInfo(mPageOwner);
                if (pageInfo != null) {
                    Map<String, Object> args = new HashMap<>();
                    args.putAll(pageInfo.getParams());
                    args.put("e_name", "主题团列表曝光");
                    StringBuilder sb = new StringBuilder();
                    // Ids are joined in the set's iteration order, each followed by a comma; for
                    // example, ids 7 and 9 can give "7,9,".
                    for (Object id : mIds) {
                        sb.append(id);
                        sb.append(",");
                    }
                    args.put("ids", sb.toString());
                    AnalyseSender.getInstance().send("list_show", args);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



}
