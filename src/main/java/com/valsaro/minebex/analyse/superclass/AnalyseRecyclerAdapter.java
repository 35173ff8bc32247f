/*
 * RecyclerView counterpart of the list analytics adapter. Event helpers add the position and, when
 * the item exposes one, an item ID to a map, then send a click or ad-click to PageAnalyseManager
 * with a null source object. Subclasses must supply getItem, which RecyclerView.Adapter lacks, and
 * getAnalyseIds.
 */
package com.valsaro.minebex.analyse.superclass;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.click.TrackCallback;

import java.util.HashMap;
import java.util.Map;

public abstract class AnalyseRecyclerAdapter extends RecyclerView.Adapter implements TrackCallback, PageComponent {

    private final static int ONCLICK = 0;
    private final static int ADCLICK = 1;

    /**
     * Required ID string for one position; paged IDs default to null.
     */
    public abstract String getAnalyseIds(int position);

    public Object getAnalysePagedIds(int firstInclude, int lastInclude, Map<Object, Object> data) {
        return null;
    }

    /**
     * 注入具体Page页面
     */
    private ItemPageGetter mItem2PageGetter;

    protected void analyse(int position, String eventName) {
        analyse(position, eventName, null);
    }

    protected void analyse(int position, String eventName, Map map) {
        analyseOnClick(position, eventName, map);
    }

    protected void analyseOnClick(int position, String eventName) {
        analyseOnClick(position, eventName, null);
    }

    protected void analyseOnClick(int position, String eventName, Map map) {
        doAnalyseEvent(ONCLICK, position, eventName, map);
    }


    protected void analyseAdClick(int position, String eventName) {
        analyseAdClick(position, eventName, null);
    }

    protected void analyseAdClick(int position, String eventName, Map map) {
        doAnalyseEvent(ADCLICK, position, eventName, map);
    }

    private void doAnalyseEvent(int type, int position, String eventName, Map map) {
        // A caller's map is filled in place; a null map is replaced by a new one.
        if (map == null) {
            map = new HashMap();
        }
        map.put("position", position);
        // Exceptions from getItem or the ID methods, such as a bad position, are swallowed, so the
        // event is still sent without the ID.
        try {
            putId(position, map);
        } catch (Exception e) {
        }

        if (type == ADCLICK) {
            PageAnalyseManager.getInstance().trackAdClick(null, eventName, map);
        } else if (type == ONCLICK) {
            PageAnalyseManager.getInstance().onClick(null, eventName, map);
        }
    }

    private void putId(int position, Map map) {
        Object item = getItem(position);
        // Null items and items that do not implement IdAnalyse add nothing.
        if (item == null || !(item instanceof IdAnalyse)) {
            return;
        }
        String id = ((IdAnalyse) item).analyseId();
        String newTag = ((IdAnalyse) item).analyseIdName();
        // Both the ID and its key name must be non-empty before the pair is added.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(newTag)) {
            return;
        }
        map.put(newTag, id);
    }

    @Override
    public void onTrack(View listener, int position) {

    }

    public Object getPageFromItem(Object item) {
        // Returns null when no getter has been injected.
        if (mItem2PageGetter != null) {
            return mItem2PageGetter.getPage(item);
        } else {
            return null;
        }
    }

    public void setItem2PageGetter(ItemPageGetter item2PageGetter) {
        this.mItem2PageGetter = item2PageGetter;
    }

    /**
     * Used by putId; returning null or a non-IdAnalyse object means no ID is added.
     */
    public abstract Object getItem(int position);
}
