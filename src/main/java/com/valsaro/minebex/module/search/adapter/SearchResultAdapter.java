/*
 * Merges two inner SearchResultAdapter2 lists into one ListView. A first block of rows comes
 * first; when the secondary list is not empty, a label row follows, then the secondary rows.
 * Appended items go into this adapter's own list and also into the matching inner adapter. Counts,
 * view types and views are all worked out from the inner adapters' data, and the setters pass
 * settings on to one or both inner adapters.
 */
package com.valsaro.minebex.module.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.module.search.model.SearchResultItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends BaseListAdapter<SearchResultItem> {

    private final int TYPE_FIRST = 0;
    private final int TYPE_SECOND = 1;
    private final int TYPE_LABEL = 2;
    private int filterType;
    private SearchResultAdapter2 firstAdapter;
    private SearchResultAdapter2 secondAdapter;
    public SearchResultAdapter(Activity activity, List<SearchResultItem> list) {
        super(activity, list);
        firstAdapter = new SearchResultAdapter2(activity, new ArrayList<SearchResultItem>());
        secondAdapter = new SearchResultAdapter2(activity, new ArrayList<SearchResultItem>());
        // Only the secondary adapter has keyword tracking turned on.
        secondAdapter.setKeywordTracking(true);
    }

    /**
     * Kept for getItemViewType, and also passed on as the first adapter's search mode.
     */
    public void setFilterType(int type) {
        this.filterType = type;
        firstAdapter.setSearchMode(type);
    }

    @Override
    public void append(List<SearchResultItem> result) {
        super.append(result);
        firstAdapter.append(result);
    }

    /**
     * The base list ends up holding first and secondary items in the order they were appended,
     * while each inner adapter holds only its own items.
     */
    public void appendSecondaryList(List<SearchResultItem> result) {
        super.append(result);
        secondAdapter.append(result);
    }

    @Override
    public int getCount() {
        int firstCount = (firstAdapter.getData().size() + 1) / 2;
        int secondCount = 0;
        if(secondAdapter.getData().size() != 0){
            secondCount = 1 + (secondAdapter.getData().size() + 1) / 2;
        }
        int count = firstCount + secondCount;
        // Rows are the first block's rows, plus one label row and the secondary rows when there
        // are secondary items. Example: 5 first items and 3 secondary items give 3 + 1 + 2 = 6.
        count = (firstAdapter.getData().size() + 1) / 2;
        if(secondAdapter.getData().size() != 0){
            count += 1 + (secondAdapter.getData().size() + 1) / 2;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the first block's row count are TYPE_FIRST. With filterType 0 or below,
        // the row right after that block is the label and any later rows are TYPE_SECOND. A
        // positive filterType makes every position TYPE_FIRST.
        if(filterType <= 0 && position >= (firstAdapter.getData().size() + 1) / 2){
            int oldv = super.getItemViewType(position);
            if(position == (firstAdapter.getData().size() + 1) / 2){
                return TYPE_LABEL;
            }else if(position > (firstAdapter.getData().size() + 1) / 2){
                oldv = TYPE_SECOND;
            }
            return oldv;
        }
        return TYPE_FIRST;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three view types, so ListView only hands a recycled view to the branch that
        // produced that kind of view.
        return 3;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        switch (getItemViewType(position)){
            case TYPE_FIRST:
                return firstAdapter.getView(position, view, parent);
            case TYPE_SECOND:
                return secondAdapter.getView(position , view, parent);
            case TYPE_LABEL:
                return createLabelView(view, parent);
            default:
                return super.getView(position, view, parent);
        }
    }

    private View createLabelView(View cv,ViewGroup parent){
        // A new label view is inflated on every call; the recycled view passed in is not reused.
        cv = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.search_result_label_text, null);
        return cv;
    }

    @Override
    public void clear() {
        super.clear();
        firstAdapter.clear();
        secondAdapter.clear();
    }

    public void setKeyword(String keyword){
        firstAdapter.setSearchId(keyword);
        secondAdapter.setSearchId(keyword);
    }

    public void setSortBy(String sortBy){
        firstAdapter.setTab(sortBy);
        secondAdapter.setTab(sortBy);
    }

    public SearchResultAdapter2 getSecondaryAdapter(){
        return secondAdapter;
    }

    public SearchResultAdapter2 getFirstAdapter(){
        return firstAdapter;
    }

    /**
     * Only the first adapter receives this value, as its source.
     */
    public void setSecondKeyword(String keyword) {
        firstAdapter.setSource(keyword);
    }

    public void setExtraParams(Map<String, Object> params){
        firstAdapter.setExtraParams(params);
    }

    public interface OnResultItemListener {
        void onItemClick(SearchResultItem item);

        void onItemAnalyse(SearchResultItem item);
    }

    public void setItemListener(OnResultItemListener listener) {
        firstAdapter.setItemListener(listener);
        secondAdapter.setItemListener(listener);
    }
}
