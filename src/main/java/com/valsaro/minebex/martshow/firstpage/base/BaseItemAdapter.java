/*
 * Backs a list view with a typed item list whose rows are built by item holders. For each
 * position, getItemViewType asks getItemType for a type object, maps it to a stable integer
 * through ViewTypeRegistry and keeps the object in currentItem. getView then hands currentItem to
 * createHolder when it inflates a new row, so it relies on getItemViewType having just been called
 * for the same position. Holders are cached on row views by tag, and the adapter can also build
 * comma-joined analytics ids from items that implement AnalyseIdentifiable.
 */
package com.valsaro.minebex.martshow.firstpage.base;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.AnalyseIdentifiable;
import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;
import com.valsaro.minebex.martshow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter which takes a list of Objects and is able to distinguish between multiple types
 * based on the object at a specific position.
 */
public abstract class BaseItemAdapter<T> extends AnalyseBaseAdapter implements HolderFactory<T> {

    /**
     * Fixed count reported to the list; every index the registry hands out has to stay below it.
     */
    protected int viewTypeCount = 1;
    protected List<T> items;
    protected LayoutInflater inflater;
    /**
     * Type object of the position last passed to getItemViewType, read afterwards by getView.
     */
    protected Object currentItem;
    protected ViewTypeRegistry viewTypeRegistry;
    protected Context context;
    public Fragment fragment;

    protected BaseItemAdapter(Context context, List<T> items, int viewTypeCount) {
        this.context = context;
        // A null list is replaced by an empty one, so the constructors never leave items null.
        this.items = items == null ? new ArrayList<T>() : items;
        this.viewTypeCount = viewTypeCount;
        this.viewTypeRegistry = new ViewTypeRegistry();
    }

    protected BaseItemAdapter(Fragment fragment, List<T> items, int viewTypeCount) {
        this.fragment = fragment;
        // Context comes from the fragment here; with the Context constructors fragment stays null
        // and holders receive null in setup.
        this.context = fragment.getContext();
        this.items = items == null ? new ArrayList<T>() : items;
        this.viewTypeCount = viewTypeCount;
        this.viewTypeRegistry = new ViewTypeRegistry();
    }

    protected BaseItemAdapter(Context context, List<T> items) {
        this(context, items, 1);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Look up what view type the object at this position has and return the corresponding identifier.
     */
    @Deprecated // Instead override getItemType(T)
    @Override
    public int getItemViewType(int position) {
        // Types get indices in first-seen order: if items yield types A, B, A, their indices are
        // 0, 1, 0. With the default getItemType every item shares index 0.
        currentItem = getItemType(items.get(position));
        return viewTypeRegistry.getTypeIndex(currentItem);
    }

    /**
     * Override this method to indicate what view type represent the given item.
     * This type will later be used to retrieve the correct viewTypeIdentifier.
     */
    public Object getItemType(T item) {
        // Boxed -1, one shared type for all items unless overridden.
        return (Object) (-1);
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        ItemHolder holder;
        if (convertView == null) {
            // Only new rows create a holder: inflate its layout, store it under tag_item, then
            // call bindView before setup.
            holder = createHolder(currentItem);
            convertView = inflater.inflate(holder.getLayoutId(), parent, false);
            convertView.setTag(R.id.tag_item, holder);
            holder.bindView(convertView);
            holder.setup(context, fragment);
        } else {
            // Recycled rows reuse the holder stored on them.
            holder = (ItemHolder) convertView.getTag(R.id.tag_item);
        }

        // Every call rebinds, after resolveItem may swap the item for the given type.
        holder.bind(resolveItem(items.get(position), currentItem), position);
        return convertView;
    }

    public Object resolveItem(T item, Object type) {
        return item;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public String getAnalyseIds(int position) {
        if (items == null) {
            return null;
        }
        int size = items.size();
        if (position < 0 || position >= size) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Gathers ids from the start of the list through position inclusive, skipping items
            // that are not AnalyseIdentifiable or return null. Ids a, null, c at positions 0 to 2
            // give a,c for position 2.
            for (int i = 0; i <= position; i++) {
                T item = items.get(i);
                if (item instanceof AnalyseIdentifiable) {
                    String id = ((AnalyseIdentifiable) item).analyseId();
                    if (id != null) {
                        sb.append(id).append(",");
                    }
                }
            }

            int length = sb.length();
            if (length > 0) {
                // Drops the trailing comma; no ids at all gives null, as does any exception.
                return sb.substring(0, length - 1);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Override
    public String getAnalyseIds(int first, int last) {
        if (items == null) {
            return null;
        }
        int size = items.size();
        // Both ends must be valid indices; if first is greater than last the loop never runs and
        // null comes back.
        if (first < 0 || first >= size || last < 0 || last >= size) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = first; i <= last; i++) {
                T item = items.get(i);
                if (item instanceof AnalyseIdentifiable) {
                    String id = ((AnalyseIdentifiable) item).analyseId();
                    if (id != null) {
                        sb.append(id).append(",");
                    }
                }
            }

            int length = sb.length();
            if (length > 0) {
                return sb.substring(0, length - 1);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
