/*
 * Fills a ViewGroup with one child view per item and keeps item holders between rebuilds so their
 * views can be reused. rebuild empties the container and rebinds existing holders in order for the
 * leading items. It then creates and binds new holders for any remaining items and drops holders
 * that no item used. Subclasses supply createHolder and bindHolder. The constructor already calls
 * rebuild, so both methods first run before a subclass's own fields are initialized.
 */
package com.valsaro.minebex.marshowlibs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 重复视图list的adapter
 *
 */
public abstract class ViewListAdapter<T> {
    protected List<T> items;
    protected ViewGroup container;
    /**
     * After a rebuild, holders.get(i) is the holder showing item i.
     */
    protected ArrayList<ItemHolder> holders = new ArrayList<>();
    /**
     * Two flags drive the pruning: every holder is reset to defaultSelected at the start of
     * rebuild, and each holder used for an item is set to newItemSelected. With 5 holders and 3
     * items, holders 0 to 2 end up true and are kept, while holders 3 and 4 stay false and are
     * removed.
     */
    private boolean defaultSelected = false;
    protected boolean newItemSelected = true;
    private Context context;

    protected abstract void bindHolder(ItemHolder holder, int index);

    protected abstract ItemHolder createHolder(ViewGroup parent, int index);

    public ViewListAdapter(List<T> items, ViewGroup container) {
        this.items = items;
        this.container = container;
        this.context = container.getContext();
        rebuild();
    }

    /**
     * The list is cleared only when it holds something. No rebuild follows, so the shown views
     * stay until rebuild is called.
     */
    public final void clearItems() {
        if (Conditions.isListValid(items)) {
            items.clear();
        }
    }

    /**
     * Items are appended to the current list. When that list is null or empty, a new ArrayList
     * replaces it instead. No rebuild is triggered.
     */
    public final void addItems(List<T> items) {
        if (Conditions.isListValid(this.items)) {
            this.items.addAll(items);
        } else {
            this.items = new ArrayList<>();
            this.items.addAll(items);
        }
    }

    /**
     * 按当前items重建container中的视图，复用已有的holder
     */
    public final void rebuild() {
        if (Conditions.isNull(container)) {
            return;
        }
        container.removeAllViews();
        // Resetting the flags first means only holders re-marked below survive removeUnselected.
        resetHolders();
        int count = itemCount();
        if (count == 0) {
            return;
        }
        // The returned index is the first item with no reusable holder. It equals count when the
        // existing holders covered every item.
        int position = reuseExisting(count);
        if (position != count) {
            addViewsFrom(position);
        }
        removeUnselected();
    }

    private void removeUnselected() {
        Iterator<ItemHolder> iterator = holders.iterator();
        while (iterator.hasNext()) {
            ItemHolder holder = iterator.next();
            if (!holder.selected) {
                iterator.remove();
            }
        }
    }

    private void resetHolders() {
        Iterator<ItemHolder> iterator = holders.iterator();
        while (iterator.hasNext()) {
            ItemHolder holder = iterator.next();
            holder.selected = defaultSelected;
        }
    }

    private void addViewsFrom(int position) {
        for (int i = position; i < items.size(); i++) {
            addViewAt(i);
        }
    }

    private void addViewAt(int position) {
        ItemHolder holder = createHolder(container, position);
        bindHolder(holder, position);
        holders.add(holder);
        // New holders are marked so that removeUnselected keeps them.
        holder.selected = newItemSelected;
        container.addView(holder.itemView);
    }

    /**
     * This binds one existing holder per item from index 0 until either the items or the holders
     * run out, and returns how many were used. It is protected, so subclasses may override it.
     */
    protected int reuseExisting(int count) {
        int i;
        for (i = 0; i < count && i < holders.size(); i++) {
            ItemHolder holder = holders.get(i);
            bindHolder(holder, i);
            container.addView(holder.itemView);
            holder.selected = newItemSelected;
        }
        return i;
    }

    private int itemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ItemHolder {
        public View itemView;
        public boolean selected;
        public String tag;

        public ItemHolder(View updatePop) {
            itemView = updatePop;
        }
    }
}
