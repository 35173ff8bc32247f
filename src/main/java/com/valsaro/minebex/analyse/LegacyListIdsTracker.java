/*
 * Reports which list rows were shown on a page by sending a "list_show" event when the page ends.
 * The visible range of the pull-to-refresh ListView is turned into adapter positions without
 * header rows. The AnalyseBaseAdapter supplies comma-joined ids and recommendation ids for that
 * range. The last range seen is kept in a RangeRecord held in a static map, so a new tracker for
 * the same view and page name resumes from it. Subclasses can skip or reshape a range through
 * three overridable hooks.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

@Deprecated
public class LegacyListIdsTracker implements PageListener {
    /**
     * Merged into the event map after the ids are collected, so its keys override collected keys
     * with the same name.
     */
    public Map extraParams;
    protected WeakReference<PullToRefreshListView> viewRef;
    /**
     * Keyed by a String built from the view's hashCode and the page name, not by the view itself.
     */
    private static WeakHashMap<Object, RangeRecord> sStates = new WeakHashMap();
    private RangeRecord rangeRecord;

    public LegacyListIdsTracker(PullToRefreshListView viewRef, String pageName) {
        this.viewRef = new WeakReference(viewRef);
        // For example, a view with hashCode 12345 on page "home" uses the key "12345home", and
        // every tracker built with that pair shares one RangeRecord.
        if(sStates.get(viewRef.hashCode()+pageName)==null)sStates.put(viewRef.hashCode()+pageName, new RangeRecord());
        this.rangeRecord = sStates.get(viewRef.hashCode()+pageName);
    }

    /**
     * Hook for subclasses; returning true ends trackIds with false before the stored range is
     * updated.
     */
    protected boolean isSkipped(int first, int last){
        return false;
    }

    /**
     * Hook for subclasses to move the start position after clamping; the default keeps it
     * unchanged.
     */
    protected int adjustFirst(int first){
        return first;
    }

    protected int adjustLast(int last){
        return last;
    }

    protected boolean trackIds(Map map) {
        ListView list = this.viewRef.get().getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        boolean reported = false;
        if(list != null && adapter != null) {
            if(adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
            }

            if(adapter instanceof AnalyseBaseAdapter) {
                AnalyseBaseAdapter baseCampaignAdapter = (AnalyseBaseAdapter)adapter;
                // Header rows are subtracted to get adapter positions. With 2 headers and rows
                // 0..5 visible, first is -2 and last is 3, and the clamp below raises first to 0.
                int last = list.getLastVisiblePosition() - list.getHeaderViewsCount();
                int first = list.getFirstVisiblePosition() - list.getHeaderViewsCount();
                if(last > 0) {
                    first = Math.max(0, first);
                }

                int count = baseCampaignAdapter.getCount();
                reported = true;
                // Pulls last back when footer rows are visible. For example, with count 10, first
                // 7 and last 11, last becomes 9.
                if(first < count && last >= count) {
                    last = Math.max(first, count - 1);
                }
                if(isSkipped(first, last)){
                    return false;
                }

                first = adjustFirst(first);
                last = adjustLast(last);

                String e;
                String r;
                // Chooses the reported span from the stored and current ranges. An equal range
                // reports itself. A range with both ends at or below the stored ones reports
                // first..stored last. Anything else reports stored first..last; for example,
                // stored 3..8 and current 5..12 report 3..12.
                if(rangeRecord.last == last && rangeRecord.first == first) {
                    e = baseCampaignAdapter.getAnalyseIds(first, last);
                    r = baseCampaignAdapter.getAnalyseRecomIds(first, last);
                } else if(first <= rangeRecord.first && last <= rangeRecord.last) {
                    e = baseCampaignAdapter.getAnalyseIds(first, rangeRecord.last);
                    r = baseCampaignAdapter.getAnalyseRecomIds(first, rangeRecord.last);
                } else {
                    e = baseCampaignAdapter.getAnalyseIds(rangeRecord.first, last);
                    r = baseCampaignAdapter.getAnalyseRecomIds(rangeRecord.first, last);
                }

                // Stores the current visible range, not the wider span just reported.
                rangeRecord.last = last;
                rangeRecord.first = first;
                if(!TextUtils.isEmpty(e)) {
                    map.put("ids", e);
                } else {
                    // No event is sent when the adapter returns no ids, even if recommendation ids
                    // exist.
                    reported = false;
                }

                if(!TextUtils.isEmpty(r)) {
                    try{
                        // Takes the first comma-separated recommendation id. If r holds only
                        // commas, split returns an empty array, the exception is swallowed, and
                        // only recom_ids is set.
                        map.put("recom_id", r.split(",")[0]);
                    }catch (Exception ex){
                    }
                    map.put("recom_ids", r);
                }
            }

        }
        return reported;
    }

    @Override
    public void onPageStart(PageInfo pi){

    }

    @Override
    public void onPageEnd(PageInfo pi) {
        // Any exception here, including one from the adapter, is swallowed and no event is sent.
        try {
            boolean reported = false;
            if(viewRef.get()!=null) {
                Map<String, Object> map = pi.collectParams();
                reported = trackIds(map);
                if(this.extraParams != null) {
                    map.putAll(this.extraParams);
                }
                // Falls back to the current page's router when the collected params have none or
                // an empty string.
                if (map.get("router") == null || (map.get("router") instanceof String && TextUtils.isEmpty((String) map.get("router")))) {
                    map.put("router", PageInfoManager.getInstance().currentPage.router);
                }
                if(reported) {
                    AnalyseManager.getAnalyser().trackEvent("list_show", map);
                }
            }
        }catch (Exception ignore){}
    }


}
