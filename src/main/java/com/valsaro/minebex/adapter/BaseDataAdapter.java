/*
 * Backs an Android list with a List<T> held in mData and adds analytics helpers on top of
 * AnalyseBaseAdapter. Callers fill or replace the list through the constructors, append,
 * appendAll, setData and clear, and getCount, getItem and getItemId expose it to the list view.
 * getView returns null here; DoubleItemAdapter and UserEmailAdapter supply their own. The
 * getAnalyse methods walk a position range and either join the ids of IdAnalyse items into
 * comma-separated strings or group them into PageToStringHelpClass entries. setListView and
 * setScrolling feed refreshVisibleItems, which rebinds the rows on screen through getView.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.recyclerview.OnItemBindListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseDataAdapter<T> extends AnalyseBaseAdapter {

    /**
     * Every method here reads this list. The null checks matter because setData(null) can leave it
     * null.
     */
    public List<T> mData;
    public Activity mActivity;
    private OnItemBindListener mOnDataBindingListener;
    private ListView listView;
    private boolean scrolling;

    public BaseDataAdapter(Activity context) {
        this(context, new ArrayList<T>());
    }

    /**
     * A null list is replaced by a new empty one. Otherwise the caller's list object is kept as
     * the store, so later changes the caller makes to it show up in the adapter.
     */
    public BaseDataAdapter(Activity context, List<T> data) {
        mActivity = context;
        mData = data;
        if (mData == null) {
            mData = new ArrayList<T>();
        }
    }

    public void setDataBindListener(OnItemBindListener listener) {
        mOnDataBindingListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * An index outside the list makes get throw. The exception is printed and null is returned, so
     * getItem(5) on three items gives null.
     */
    @Override
    public T getItem(int position) {
        try {
            return mData.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected void onBindBasicItemView(View view, int position) {
        if (mOnDataBindingListener != null) {
            mOnDataBindingListener.onBindBasicItemView(view, position);
        }
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the list reference without notifying the view. Null is accepted, and getCount then
     * reads it as 0.
     */
    @Deprecated
    public void setData(List<T> data) {
        mData = data;
    }

    public void append(T t) {
        if (mData != null) {
            mData.add(t);
        }
    }

    /**
     * Behaves like appendAll but only takes List<T>. Both do nothing while mData is null.
     */
    @Deprecated
    public void append(List<T> data) {
        if (mData != null) {
            mData.addAll(data);
        }
    }

    public void appendAll(List<? extends T> data) {
        if (mData != null) {
            mData.addAll(data);
        }
    }

    /**
     * Joins ids from index 0 up to and including position. Items that are not IdAnalyse, or whose
     * id is null, are skipped, but empty ids are kept. Example: items with ids 7, a plain object
     * and 9, at position 2, give "7,9". If no id is found the result is null.
     */
    @Override
    public String getAnalyseIds(int position) {
        if (mData == null) {
            return null;
        }
        int size = mData.size();
        if (position < 0 || position >= size) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        try {
            for (int i = 0; i <= position; i++) {
                T data = mData.get(i);
                if (data instanceof IdAnalyse) {
                    String id = ((IdAnalyse) data).analyseId();
                    if (id != null) {
                        builder.append(id).append(",");
                    }
                }
            }
            // Drops the trailing comma that the loop leaves after the last id.
            int len = builder.length();
            if (len > 0) {
                return builder.substring(0, len - 1);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Joins ids over the inclusive range firstPosition..lastPosition. Both ends must be valid
     * positions. It reads through getCount and getItem, so overrides of those change which items
     * are seen. If firstPosition > lastPosition, the loop never runs and null comes back.
     */
    @Override
    public String getAnalyseIds(int firstPosition, int lastPosition) {
        if (getCount() <= 0) {
            return null;
        }
        int size = getCount();
        if (firstPosition < 0 || firstPosition >= size || lastPosition < 0 || lastPosition >= size) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        try {
            for (int i = firstPosition; i <= lastPosition; i++) {
                T data = getItem(i);
                if (data instanceof IdAnalyse) {
                    String id = ((IdAnalyse) data).analyseId();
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
        return null;
    }

    /**
     * Same range walk as getAnalyseIds, but joins analyseRecomId values.
     */
    @Override
    public String getAnalyseRecomIds(int firstPosition, int lastPosition) {
        if (getCount() <= 0) {
            return null;
        }
        int size = getCount();
        if (firstPosition < 0 || firstPosition >= size || lastPosition < 0 || lastPosition >= size) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        try {
            for (int i = firstPosition; i <= lastPosition; i++) {
                T data = getItem(i);
                if (data instanceof IdAnalyse) {
                    String id = ((IdAnalyse) data).analyseRecomId();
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
        return null;
    }

    /**
     * Like getAnalyseIds(int), but clamps lastPosition to the last index (10 becomes 2 for three
     * items) and skips empty ids as well as null ones. A negative lastPosition means the loop
     * never runs, so null is returned.
     */
    public String getIdsFromPosition(int lastPosition) {
        if (lastPosition > mData.size() - 1) {
            lastPosition = mData.size() - 1;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i <= lastPosition; i++) {
            Object obj = mData.get(i);
            if (obj instanceof IdAnalyse && !TextUtils.isEmpty(((IdAnalyse) obj).analyseId())) {
                builder.append(((IdAnalyse) obj).analyseId()).append(",");
            }
        }

        int length = builder.length();
        if (length > 0) {
            return builder.substring(0, length - 1);
        }
        return null;
    }


    public void clear() {
        if (mData != null) {
            mData.clear();
        }
    }

    /**
     * Gives the item count no matter how a subclass overrides getCount, for example as rows of
     * two.
     */
    public int getDataCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

	/**
	 * Each IdAnalyse item in the range adds itself, through fillPagedMap, to a map keyed by track
	 * data. Each map entry then becomes a PageToStringHelpClass whose ids are the value's string
	 * form. An empty String key becomes null track_data. The list follows HashMap iteration order,
	 * not position order. An empty map, or any exception, gives null.
	 */
	@Override
	public Object getAnalysePagedIds(int firstPosition, int lastPosition,
			Map<Object, Object> trackDataMap) {
		if (getCount() <= 0) {
            return null;
        }
        int size = getCount();
        if (firstPosition < 0 || firstPosition >= size || lastPosition < 0 || lastPosition >= size) {
            return null;
        }
        
        try {
        	HashMap<Object, IdAnalyse.PagedToStringList> map = new HashMap<Object, IdAnalyse.PagedToStringList>();
        	for (int i = firstPosition; i <= lastPosition; i++) {
                T data = getItem(i);
                if (data instanceof IdAnalyse) {
                	((IdAnalyse) data).fillPagedMap(trackDataMap, map);
                }
            }
        	if (!map.isEmpty()) {
				ArrayList<PageToStringHelpClass> pagedToString = new ArrayList<PageToStringHelpClass>();
				for (Map.Entry<Object, IdAnalyse.PagedToStringList> value : map.entrySet()) {
					PageToStringHelpClass pagedItem = new PageToStringHelpClass();
					pagedItem.ids = value.getValue().toString();
					if (value.getKey() instanceof String) {
						pagedItem.track_data = TextUtils.isEmpty((String)value.getKey()) ? null : value.getKey();
					} else {
						pagedItem.track_data = value.getKey();
					}
					pagedToString.add(pagedItem);
				}
				return pagedToString;
			}
        } catch (Exception ignore) {
        }
        return null;
	}

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Kept while the list moves; refreshVisibleItems does nothing until it has stopped.
     */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * Binds the rows now on screen again from their data, e.g. after a remind was set, without
     * rebuilding the whole list. Header rows of the list are skipped.
     */
    public void refreshVisibleItems() {
        if (listView == null || scrolling) {
            return;
        }
        // Child views are numbered from the first visible list position, which counts header rows,
        // so subtracting the header count gives the data position. Example: with one header and
        // the list at the top, child 0 maps to -1 and is skipped, and child 1 maps to 0.
        int headers = listView.getHeaderViewsCount();
        int first = listView.getFirstVisiblePosition();
        for (int i = 0; i < listView.getChildCount(); i++) {
            int position = first + i - headers;
            // Positions at or past getCount, such as footer rows, are skipped as well.
            if (position >= 0 && position < getCount()) {
                // Passing the on-screen child as convertView makes getView rebind that view in
                // place. The returned view is not used.
                getView(position, listView.getChildAt(i), listView);
            }
        }
    }
}
