/*
 * Joins two SearchResultAdapter3 lists into one. The list holds the top items, then one label row
 * if the bottom list is not empty, then the bottom stores. notifyDataSetChanged refills both
 * children from searchHelper and copies its column and shop flags into them, so searchHelper must
 * be set first. View types are stacked: top types first, then bottom types offset by the top type
 * count, then one extra type for the label. getView picks the child by that type range.
 * getAnalysePagedIds maps row bounds to data items and groups their ids.
 */
package com.valsaro.minebex.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.logic.SearchController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 搜索结果适配器
 */
public class SearchResultAdapter2 extends BaseDataAdapter<Object> {

    public SearchController searchHelper;
    public int scrollMode;
    private final int spanCount = 8;
    /**
     * When true, getAnalysePagedIds doubles the row bounds it is given.
     */
    private boolean doublePaged = true;

    public SearchResultAdapter3 topAdapter;
    public SearchResultAdapter3 bottomAdapter;

    public SearchResultAdapter2(Activity activity) {
        super(activity);
        topAdapter = new SearchResultAdapter3(activity);
        bottomAdapter = new SearchResultAdapter3(activity);
        bottomAdapter.sparseResults = true;
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshed before the children are rebuilt, so later id paging uses the current column
        // setting.
        doublePaged = searchHelper.isTwoColumn();

        topAdapter.clear();
        topAdapter.appendAll(searchHelper.items);
        topAdapter.gridMode = searchHelper.isTwoColumn();
        topAdapter.fullListMode = searchHelper.isShopSearch();
        topAdapter.notifyDataSetChanged();

        bottomAdapter.clear();
        bottomAdapter.appendAll(searchHelper.stores);
        bottomAdapter.gridMode = searchHelper.isTwoColumn();
        bottomAdapter.fullListMode = searchHelper.isShopSearch();
        bottomAdapter.notifyDataSetChanged();

        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 10 top rows and 3 bottom rows give 10 + 3 + 1 = 14, counting the label row.
        // With no bottom rows the label row is dropped and the count is 10.
        int count = topAdapter.getCount() + (bottomAdapter.getCount() == 0 ? 0 : bottomAdapter.getCount() + 1);
        return count;
    }

    /**
     * Example: top and bottom have two types each, and there are 10 top rows. Positions 0-9 use
     * top types 0-1. Position 10 is the label, type 4. Position 11 gets the bottom type at index 0
     * plus 2. When scrollMode is positive, the top adapter alone gives every type.
     */
    public int getItemViewType(int position) {
        if (scrollMode > 0) {
            return topAdapter.getItemViewType(position);
        }
        if (position < topAdapter.getCount()) {
            return topAdapter.getItemViewType(position);
        } else if (position == topAdapter.getCount()) {
            return topAdapter.getViewTypeCount() + bottomAdapter.getViewTypeCount();
        } else if (position > topAdapter.getCount()) {
            return topAdapter.getViewTypeCount() + bottomAdapter.getItemViewType(position - topAdapter.getCount() - 1);
        }
        throw new RuntimeException("impossible");
    }

    @Override
    public int getViewTypeCount() {
        // The extra type is for the label row, so a label view is never reused as a result row.
        int viewTypeCount = topAdapter.getViewTypeCount() + bottomAdapter.getViewTypeCount() + 1;
        return viewTypeCount;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {

        int viewType = getItemViewType(position);
        if (viewType <= topAdapter.getViewTypeCount() - 1) {
            return topAdapter.getView(position, view, viewGroup);
        }
        if (viewType <= topAdapter.getViewTypeCount() + bottomAdapter.getViewTypeCount() - 1) {
            // Bottom rows are shifted back by the top count plus the label row. With 10 top rows,
            // position 11 becomes bottom index 0.
            return bottomAdapter.getView(position - topAdapter.getCount() - 1, view, viewGroup);
        }
        if (viewType == topAdapter.getViewTypeCount() + bottomAdapter.getViewTypeCount()) {
            // The label row is inflated fresh on each call, and the passed view is ignored.
            view = LayoutInflater.from(mActivity).inflate(R.layout.search_result_label_text, null);
            return view;
        }
        throw new RuntimeException("impossible");
    }

    @Override
    public void clear() {
        super.clear();
        topAdapter.clear();
        bottomAdapter.clear();
    }

    @Override
    public Object getAnalysePagedIds(int min, int max, Map<Object, Object> params) {
        // Example: rows 3..5 become indices 6..11, that is 3*2 to 5*2+1. The valid range also
        // doubles to twice getCount().
        if (doublePaged) {
            min *= 2;
            max *= 2;
            max += 1;
        }
        int itemCount = doublePaged ? getCount() * 2 : getCount();
        if (itemCount <= 0) {
            return null;
        }
        List<PageToStringHelpClass> result = null;
        // Bounds outside the range return null rather than being clamped.
        if (min < 0 || min >= itemCount || max < 0 || max >= itemCount) {
            return null;
        }
        try {
            HashMap<Object, IdAnalyse.PagedToStringList> mPagedMap = new HashMap<Object, IdAnalyse.PagedToStringList>();
            for (int i = min; i <= max; i++) {
                Object object = null;
                if (topAdapter.getData() != null && i >= 0 && i < topAdapter.getData().size()) {
                    object = topAdapter.getData().get(i);
                }
                // Bottom items are mapped past the label slot: with 10 top items, index 11 reads
                // bottom item 0.
                if (topAdapter.getData() != null && i > topAdapter.getData().size()
                        && bottomAdapter.getData() != null && i < topAdapter.getData().size() + bottomAdapter.getData().size() + 1) {
                    int index = i - topAdapter.getData().size() - 1;
                    if (index >= 0 && index < bottomAdapter.getData().size()) {
                        object = bottomAdapter.getData().get(index);
                    }
                }
                // Only objects implementing IdAnalyse add ids, grouped in mPagedMap by
                // fillPagedMap.
                if (object instanceof IdAnalyse) {
                    ((IdAnalyse) object).fillPagedMap(params, mPagedMap);
                }
            }
            if (mPagedMap.isEmpty()) {
                return null;
            }
            result = new ArrayList<PageToStringHelpClass>();
            // Each map entry becomes one PageToStringHelpClass. Its ids hold the string form of
            // the grouped list, and its track_data holds the map key.
            Iterator<Entry<Object, IdAnalyse.PagedToStringList>> iterator = mPagedMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Object, IdAnalyse.PagedToStringList> entry = iterator.next();
                PageToStringHelpClass pageToStringHelpClass2 = new PageToStringHelpClass();
                pageToStringHelpClass2.ids = entry.getValue().toString();
                pageToStringHelpClass2.track_data = entry.getKey();
                result.add(pageToStringHelpClass2);
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
