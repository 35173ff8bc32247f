/*
 * Fills a plain ViewGroup with one view per item, without a RecyclerView, and keeps the
 * ViewHolders it creates so they can be reused. refresh() empties the container and rebinds cached
 * holders to the current items in order. It creates new holders only for positions beyond the
 * cache and trims the cache when there are fewer items. The item-list mutators do not redraw, so
 * callers call refresh() after changing items.
 */
package com.valsaro.minebex.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * base adapter
 *
 */
public abstract class BaseListAdapter<T> {

    protected List<T> items;
    protected ViewGroup container;
    protected Context context;
    private ArrayList<ViewHolder> viewHolders = new ArrayList<>();

    public BaseListAdapter(List<T> items, ViewGroup container) {
        this.items = items;
        this.container = container;
        this.context = container.getContext();
        // refresh() runs inside this constructor, before any subclass constructor body.
        // onCreateViewHolder and onBindViewHolder must therefore not rely on fields a subclass
        // sets there.
        refresh();
    }

    public void clearItems() {
        if (Conditions.isListNotEmpty(items)) {
            items.clear();
        }
    }

    /**
     * When the current list is null or empty, it is replaced by a new ArrayList, so an empty list
     * the caller passed in no longer receives additions.
     */
    public void addItems(List list) {
        if (Conditions.isListNotEmpty(items)) {
            items.addAll(list);
        } else {
            items = new ArrayList<>();
            items.addAll(list);
        }
    }

    /**
     * With zero items, the container is only emptied, and cached holders are kept for the next
     * refresh.
     */
    public void refresh() {
        if (!Conditions.isNull(container)) {
            container.removeAllViews();
            int count = this.getItemCount();
            if (count != 0) {
                if (count <= viewHolders.size()) {
                    bindExistingViews(count);
                    removeExtraViews();
                } else {
                    // Example: 3 cached holders and 5 items. Holders 0 to 2 are rebound and
                    // re-added, 3 is returned, and addViewsFrom(3) creates views for positions 3
                    // and 4.
                    int start = viewHolders.size() == 0 ? 0 : bindExistingViews(viewHolders.size());
                    addViewsFrom(start);
                }
            }
        }
    }

    /**
     * Drops holders from the end of the cache until its size equals the item count. Their views
     * were already removed by removeAllViews.
     */
    private void removeExtraViews() {
        int extra = viewHolders.size() - getItemCount();
        while (extra > 0) {
            int last = viewHolders.size() - 1;
            viewHolders.remove(last);
            extra--;
        }
    }

    private void addViewsFrom(int start) {
        for (int i = start; i < items.size(); i++) {
            addView(i);
        }
    }

    private void addView(int i) {
        // The position is passed where onCreateViewHolder expects a viewType.
        ViewHolder holder = onCreateViewHolder(container, i);
        onBindViewHolder(holder, i);
        viewHolders.add(holder);
        container.addView(holder.getItemView());
    }

    private int bindExistingViews(int count) {
        int i;
        for (i = 0; i < count; i++) {
            onBindViewHolder(viewHolders.get(i), i);
            container.addView(viewHolders.get(i).getItemView());
        }
        return i;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    abstract protected ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    abstract protected void onBindViewHolder(ViewHolder holder, int position);

    /**
     * Inner, not static, so a holder is created in the context of an adapter instance. The outer
     * class reaches the private getItemView.
     */
    public class ViewHolder {

        public ViewHolder(View v) {
            this.itemView = v;
        }

        public View itemView;

        private View getItemView() {
            return itemView;
        }


    }
}
