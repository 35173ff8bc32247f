/*
 * Reports list exposure for the captain home page as a single list_show analytics event. addIds
 * mirrors the latest items, and attachRecyclerView records the furthest position scrolled to.
 * isExposureDisabled builds and sends the event; when a RecyclerView is attached, it uses
 * reportedIndex to send only the range past the previous report. setExtraParams stores parameters
 * that are merged into each event.
 */
package com.valsaro.minebex.captain.home.analytics;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ListExposureTracker extends RecyclerViewExposureTracker
{

    @Override
    public final void addIds(boolean refresh, String tag, List list)
    {
        super.addIds(refresh, tag, list);
        if (list != null)
        {
            // Replaces rather than appends, so the local copy holds the most recent list passed
            // in; a null list keeps the previous items.
            items.clear();
            items.addAll(list);
        }
    }

    public final void attachRecyclerView(RecyclerView recyclerview)
    {
        recyclerView = recyclerview;
        if (recyclerView != null)
        {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public final void onScrolled(RecyclerView view, int dx, int dy)
                {
                    RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager)
                    {
                        // Keeps the maximum position seen, so scrolling back up never lowers the
                        // range; layout managers that are not linear leave it unchanged.
                        lastVisiblePosition = Math.max(((LinearLayoutManager)layoutManager).findLastVisibleItemPosition(), lastVisiblePosition);
                    }
                }
            });
        }
    }

    @Override
    public final boolean isExposureDisabled()
    {
        if (items != null && !items.isEmpty())
        {
            Map<String, Object> event = new HashMap<>();
            ArrayList list = new ArrayList();
            Map idsEntry = new HashMap();
            StringBuilder ids = new StringBuilder();
            // Without an attached RecyclerView, the whole list from 0 to the last item is reported
            // on every call.
            int end = items.size() - 1;
            int start = 0;
            // 绑定了列表时只上报上次上报位置之后新露出的条目
            if (recyclerView != null)
            {
                // reportedIndex 0 means nothing has been reported yet. On the first call with
                // lastVisiblePosition 5, items 0..5 are reported and reportedIndex becomes 5.
                // After scrolling to 8, the next call reports 6..8. If the position is still 5 or
                // 6, end does not pass start and the method returns without an event.
                if (reportedIndex != 0)
                {
                    start = reportedIndex + 1;
                }
                end = Math.max(start, lastVisiblePosition);
                if (start >= end)
                {
                    return true;
                }
                reportedIndex = end;
            }
            // The loop also stops at the list size, since lastVisiblePosition can exceed the
            // current item count.
            for (; start <= end && start < items.size(); start++)
            {
                Object item = items.get(start);
                // Each entry is written as id|trackData; an item that is not an IdAnalyse adds
                // only the separator.
                if (start != 0)
                {
                    ids.append(",");
                }
                if (item instanceof IdAnalyse)
                {
                    IdAnalyse analyse = (IdAnalyse) item;
                    ids.append(analyse.analyseId());
                    ids.append("|");
                    ids.append(analyse.analyseIdTrackData());
                }
            }

            // The ids entry is added only when something was written, but the event is still sent
            // with the router and any extra params.
            if (!TextUtils.isEmpty(ids))
            {
                idsEntry.put("ids", ids.toString());
                list.add(idsEntry);
                event.put("list", list);
            }
            event.put("router", "bb/captain/home");
            if (params != null)
            {
                event.putAll(params);
            }
            AnalyseManager.getAnalyser().trackEvent("list_show", event);
        }
        // Returns true on every path.
        return true;
    }

    @Override
    public final void setExtraParams(Map map)
    {
        super.setExtraParams(map);
        params = map;
    }

    private List<Object> items;
    private int lastVisiblePosition;
    private Map params;
    private RecyclerView recyclerView;
    private int reportedIndex;

    public ListExposureTracker(PullToRefreshRecyclerView pulltorefreshrecyclerview)
    {
        super(pulltorefreshrecyclerview);
        items = new ArrayList<>();
    }
}
