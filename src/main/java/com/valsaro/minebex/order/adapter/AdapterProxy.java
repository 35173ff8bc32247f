/*
 * Wraps whichever BaseAdapter is placed in the public adapter field as the fixed section of a
 * CompositeAdapter. It forwards count, item, id, view type and view calls to that adapter and
 * falls back to zero or null while the field is null. Two scan helpers walk a range of composite
 * positions through getItem. One gathers tracking ids, grouped by track data, from items that
 * implement IdAnalyse; the other joins activity ids from CartPackSellCell items into a
 * comma-separated string. Each returns null on out-of-range input, on an empty result or when an
 * exception is thrown.
 */
package com.valsaro.minebex.order.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.cart.hotplugui.cell.CartPackSellCell;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.recommend.adapter.base.CompositeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AdapterProxy extends CompositeAdapter {

    /**
     * Set directly by callers, and every forwarding method below reads it afresh, so a null here
     * makes the fixed section empty.
     */
    public BaseAdapter adapter;

    public AdapterProxy(Activity activity) {
        super(activity);
    }

    @Override
    public int getFixedCount() {
        if (adapter != null) {
            return adapter.getCount();
        }
        return 0;
    }

    @Override
    public Object getFixedItem(int position) {
        if (adapter != null) {
            return adapter.getItem(position);
        }
        return null;
    }

    @Override
    public long getFixedItemId(int position) {
        if (adapter != null) {
            return adapter.getItemId(position);
        }
        return 0;
    }

    @Override
    public int getFixedViewTypeCount() {
        if (adapter != null) {
            return adapter.getViewTypeCount();
        }
        return 0;
    }

    @Override
    public int getFixedItemViewType(int position) {
        if (adapter != null) {
            return adapter.getItemViewType(position);
        }
        return 0;
    }

    @Override
    public View getFixedView(int position, View convertView, ViewGroup parent) {
        if (adapter != null) {
            return adapter.getView(position, convertView, parent);
        }
        return null;
    }

    @Override
    public Object getAnalysePagedIds(int firstPosition, int visibleCount, Map trackData) {
        // Requires at least one position beyond the fixed section and a visibleCount that reaches
        // the fixed count: with 3 fixed and 5 total rows, visibleCount 3 passes and 2 does not.
        boolean isReady = getCount() - getFixedCount() > 0 && (visibleCount >= getFixedCount());
        if (isReady && (firstPosition >= 0 && firstPosition < getCount()) && (visibleCount >= 0 && visibleCount < getCount())) {
            try {
                Object obj;
                HashMap<Object, IdAnalyse.PagedToStringList> idsMap = new HashMap<Object, IdAnalyse.PagedToStringList>();
                // visibleCount is used as the last position, inclusive, so firstPosition 2 with
                // visibleCount 4 reads positions 2, 3 and 4.
                while (firstPosition <= visibleCount) {
                    obj = getItem(firstPosition);
                    // Each IdAnalyse item adds its ids into idsMap under its track-data key, so
                    // items that share a key end up in one list.
                    if (obj instanceof IdAnalyse) {
                        ((IdAnalyse) obj).fillPagedMap(trackData, idsMap);
                    }
                    firstPosition++;
                }
                if (!idsMap.isEmpty()) {
                    ArrayList<PageToStringHelpClass> list = new ArrayList<>();
                    for (Map.Entry<Object, IdAnalyse.PagedToStringList> entry : idsMap.entrySet()) {
                        PageToStringHelpClass item = new PageToStringHelpClass();
                        item.ids = entry.getValue().toString();
                        // An empty String key becomes a null track_data; any other key, including
                        // a non-String key, is passed through unchanged.
                        item.track_data = entry.getKey() instanceof String && TextUtils.isEmpty((String) entry.getKey()) ? null : entry.getKey();
                        list.add(item);
                    }
                    return list;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public String joinActivityIds(int startPosition, int lastPosition) {
        boolean isReady = getCount() > 0;
        if (isReady && (startPosition >= 0 && startPosition < getCount()) && (lastPosition >= 0 && lastPosition < getCount())) {
            StringBuilder sb = new StringBuilder();
            try {
                // Both bounds are inclusive; items other than CartPackSellCell, and cells whose
                // activity id is null, are skipped.
                while (startPosition <= lastPosition) {
                    Object obj = getItem(startPosition);
                    if (obj instanceof CartPackSellCell) {
                        String strId = ((CartPackSellCell) obj).analyseActivityId();
                        if (strId != null) {
                            sb.append(strId);
                            sb.append(",");
                        }
                    }
                    startPosition++;
                }
                // Every appended id is followed by a comma, so dropping the last character removes
                // the trailing one: ids 7 and 9 build "7,9," and return "7,9", while no ids at all
                // return null.
                int end = sb.length();
                if (end > 0) {
                    return sb.substring(0, end - 1);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }
}
