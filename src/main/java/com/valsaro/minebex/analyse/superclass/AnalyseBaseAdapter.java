/*
 * Base list adapter that turns item events into analytics. analyse, analyseOnClick and
 * analyseAdClick all end in doAnalyseEvent, which adds the position and, when the item provides
 * one, its ID under the item's own key. It then sends a click or ad-click event to
 * PageAnalyseManager with a null source object. It also serves as a tracking callback and page
 * component, with ID and visible-range hooks returning empty defaults, and can map items to pages
 * through an injected getter.
 */
package com.valsaro.minebex.analyse.superclass;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.click.TrackCallback;

import java.util.HashMap;
import java.util.Map;

public abstract class AnalyseBaseAdapter extends BaseAdapter implements TrackCallback, PageComponent {

    /**
     * Event kinds passed to doAnalyseEvent to choose which manager call is made.
     */
    private final static int ONCLICK = 0;
    private final static int ADCLICK = 1;

    @Deprecated
    public abstract String getAnalyseIds(int position);

    /**
     * Returns null unless a subclass overrides it.
     */
    public String getAnalyseIds(int firstVisiblePosition, int lastVisiblePosition) {
        return null;
    }

    public Object getAnalysePagedIds(int firstInclude, int lastInclude, Map<Object, Object> data) {
        return null;
    }

    public String getAnalyseRecomIds(int firstVisiblePosition, int lastVisiblePosition) {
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
        // Any exception from getItem or the item's ID methods is swallowed, so the event is still
        // sent, just without the ID.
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
        // Only items that implement IdAnalyse add an ID; null items and other types leave the map
        // unchanged.
        if (item == null || !(item instanceof IdAnalyse)) {
            return;
        }
        String id = ((IdAnalyse) item).analyseId();
        String newTag = ((IdAnalyse) item).analyseIdName();
        // Both the ID and its key name must be non-empty; e.g. ID "42" with key "item_id" adds
        // item_id=42.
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

    public boolean overridePosition() {
        return false;
    }

    public void setItem2PageGetter(ItemPageGetter item2PageGetter) {
        this.mItem2PageGetter = item2PageGetter;
    }

    /**
     * INVALID_POSITION means there is no visible range unless a subclass overrides these.
     */
    public int getFirstVisiblePosition() {
        return AbsListView.INVALID_POSITION;
    }

    public int getLastVisiblePosition() {
        return AbsListView.INVALID_POSITION;
    }
}
