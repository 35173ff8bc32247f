/*
 * Adapts a list of items for an Android list view and hands row layout and binding to an
 * ItemDelegate from the subclass's createDelegate. getView inflates the delegate's layout once for
 * each new row and stores the delegate on the view as a tag. A recycled row gets its delegate back
 * from that tag, so bindData is the only call made for every position. getAnalyseIds joins the
 * analyse ids of items in a position range into a comma-separated string.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.comadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;
import com.valsaro.minebex.martshow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的LisView的adapter
 */

public abstract class CommonAdapter<T> extends AnalyseBaseAdapter implements DelegateProvider<T> {

    /**
     * Set only through the constructor chain, which passes 1, so getViewTypeCount reports a single
     * view type.
     */
    private int viewTypeCount = 1;
    private ViewTypeRegistry viewTypeRegistry;
    private Context context;
    private LayoutInflater inflater;
    protected List<T> items;
    private Fragment fragment;

    protected CommonAdapter(Context context, @Nullable List<T> items) {
        this(context, items, 1);
    }

    private CommonAdapter(Context context, @Nullable List<T> items, int viewTypeCount) {
        this.context = context;
        // A null list becomes a new empty ArrayList; a non-null list is kept by reference, so
        // clear() empties the caller's list.
        this.items = items == null ? new ArrayList<>() : items;
        this.viewTypeCount = viewTypeCount;
        viewTypeRegistry = new ViewTypeRegistry();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    private Object itemType;

    @Deprecated
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);

        // Each call registers the same cached Integer -1 rather than anything from the item, so
        // the first call stores it at index 0 and later calls find it and return 0.
        itemType = -1;
        // 未登记的类型按出现顺序分配下标
        int index = viewTypeRegistry.types.indexOfValue(itemType);
        if (index == -1) {
            index = viewTypeRegistry.types.size();
            viewTypeRegistry.types.put(index, itemType);
        }
        return index;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        ItemDelegate delegate = null;
        View view = convertView;
        // With no view to recycle, a fresh delegate is created and its layout inflated without
        // attaching. The delegate is then stored under R.id.tag_item so this row can recover it
        // when it is reused.
        if (view == null) {
            delegate = createDelegate();
            view = inflater.inflate(delegate.getLayoutId(), parent, false);
            view.setTag(R.id.tag_item, delegate);
            delegate.initView(view);
            delegate.setup(context, fragment);
        } else {
            // Only views created by this method carry the tag, so convertView must come from this
            // adapter.
            delegate = (ItemDelegate) view.getTag(R.id.tag_item);
        }
        // Runs for new and reused rows alike, so the delegate always receives the row's current
        // item.
        delegate.bindData(items.get(position), position);
        return view;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Walks from index 0 through firstVisiblePosition inclusive, skipping items that are not
     * IdAnalyse or have a null id; ids a, null, c with position 2 give "a,c". Returns null if the
     * position is out of range, no id was found, or an exception was thrown.
     */
    @Override
    public String getAnalyseIds(int firstVisiblePosition) {
        if (items != null) {
            int length = items.size();
            if (firstVisiblePosition >= 0 && firstVisiblePosition < length) {
                StringBuilder builder = new StringBuilder();
                try {
                    for (int i = 0; i <= firstVisiblePosition; i++) {
                        T T = items.get(i);
                        if (T instanceof IdAnalyse) {
                            String analyseId = ((IdAnalyse) T).analyseId();
                            if (analyseId != null) {
                                builder.append(analyseId).append(",");
                            }
                        }
                    }
                    int totalLength = builder.length();
                    if (totalLength > 0) {
                        // Drops the trailing comma left by the last append.
                        return builder.substring(0, totalLength - 1);
                    }
                } catch (Exception ignore) {
                }
            }
        }

        return null;
    }

    /**
     * Same joining over firstVisiblePosition..lastVisiblePosition inclusive; ids a, b, c with 1
     * and 2 give "b,c". If first exceeds last, the loop never runs and null is returned.
     */
    @Override
    public String getAnalyseIds(int firstVisiblePosition, int lastVisiblePosition) {
        if (items != null) {
            int length = items.size();
            if (firstVisiblePosition >= 0 && firstVisiblePosition < length && lastVisiblePosition >= 0 && lastVisiblePosition < length) {
                StringBuilder builder = new StringBuilder();
                try {
                    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                        T T = items.get(i);
                        if (T instanceof IdAnalyse) {
                            String analyseId = ((IdAnalyse) T).analyseId();
                            if (analyseId != null) {
                                builder.append(analyseId).append(",");
                            }
                        }
                    }
                    int totalLength = builder.length();
                    if (totalLength > 0) {
                        return builder.substring(0, totalLength - 1);
                    }
                } catch (Exception ignore) {
                }
            }
        }

        return null;
    }
}
