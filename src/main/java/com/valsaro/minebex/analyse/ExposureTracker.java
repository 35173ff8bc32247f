/*
 * Tracks item exposure for a pull-to-refresh list by delegating to one of two trackers, chosen by
 * which constructor ran. Each constructor sets exactly one of the two fields, and every method
 * tests the recycler tracker first and otherwise uses the list tracker. Callers register each
 * loaded page of items through addIds, look up an item's page track data, set extra report
 * parameters, and forward page start and end through the PageListener methods. addData,
 * onDataLoaded and the four set* aliases only forward to addIds and setExtraParams.
 */
package com.valsaro.minebex.analyse;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;
import java.util.Map;

/**
 * 列表曝光统计：RecyclerView 列表交给 {@link RecyclerViewExposureTracker}，ListView 列表交给
 * {@link ListViewExposureTracker}
 */
public class ExposureTracker implements PageListener {

    /**
     * Set only by the RecyclerView constructor. When it is non-null, every call routes to it and
     * listTracker stays null.
     */
    private RecyclerViewExposureTracker recyclerTracker;
    private ListViewExposureTracker listTracker;

    public ExposureTracker(PullToRefreshRecyclerView recyclerView) {
        recyclerTracker = new RecyclerViewExposureTracker(recyclerView);
    }

    public ExposureTracker(PullToRefreshListView listView) {
        listTracker = new ListViewExposureTracker(listView);
    }

    /**
     * 记下新加载的一页数据，isNewPage 为 true 时先清空已记录的
     *
     * @param type 这一页的 track 数据
     */
    public void addIds(boolean isNewPage, String type, List ids) {
        // The else branch depends on listTracker being set, which holds because the other
        // constructor is the only way to leave recyclerTracker null.
        if (recyclerTracker != null) {
            recyclerTracker.addIds(isNewPage, type, ids);
        } else {
            listTracker.addIds(isNewPage, type, ids);
        }
    }

    public void addData(boolean isNewPage, String type, List ids) {
        addIds(isNewPage, type, ids);
    }

    public void onDataLoaded(boolean isNewPage, String type, List ids) {
        addIds(isNewPage, type, ids);
    }

    /**
     * 数据项所在那一页的 track 数据，未记录时为 null
     */
    public Object getItemTrackData(Object item) {
        // Both trackers answer through getExposedType, so the lookup works the same way whichever
        // list type is wrapped.
        return recyclerTracker != null ? recyclerTracker.getExposedType(item) : listTracker.getExposedType(item);
    }

    /**
     * 曝光上报时附带的参数
     */
    public void setExtraParams(Map extraParams) {
        if (recyclerTracker != null) {
            recyclerTracker.setExtraParams(extraParams);
        } else {
            // The list tracker receives the map by direct field assignment instead of a setter.
            // That same map object is kept, and later changes to it are visible there.
            listTracker.extraParams = extraParams;
        }
    }

    /**
     * setParams, setTrackParams, setExtraInfo and setPageProperty all end in setExtraParams.
     */
    public void setParams(Map params) {
        setExtraParams(params);
    }

    public void setTrackParams(Map params) {
        setExtraParams(params);
    }

    public void setExtraInfo(Map params) {
        setExtraParams(params);
    }

    public void setPageProperty(Map params) {
        setExtraParams(params);
    }

    @Override
    public void onPageStart(PageInfo pageInfo) {
        // Uses the same routing as addIds: the recycler tracker if present, otherwise the list
        // tracker.
        if (recyclerTracker != null) {
            recyclerTracker.onPageStart(pageInfo);
        } else {
            listTracker.onPageStart(pageInfo);
        }
    }

    @Override
    public void onPageEnd(PageInfo pageInfo) {
        if (recyclerTracker != null) {
            recyclerTracker.onPageEnd(pageInfo);
        } else {
            listTracker.onPageEnd(pageInfo);
        }
    }
}
