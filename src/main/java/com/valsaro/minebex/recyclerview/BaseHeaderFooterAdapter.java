/*
 * Adapts a List of items for a RecyclerView, with an optional header view at adapter position 0
 * and an optional footer view at the last position. Subclasses create, bind, count and type the
 * items. Positions given to subclasses and listeners are data indexes: one lower than the adapter
 * position when a header exists. Mutations hold a shared lock and send the matching insert, remove
 * or change notification. Item clicks arrive at the adapter itself, which maps the view back to a
 * data index through the RecyclerView captured on attach. Helpers join analytics ids over index
 * ranges into comma-separated strings.
 */
package com.valsaro.minebex.recyclerview;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.analyse.AnalyseIdentifiable;
import com.valsaro.minebex.analyse.superclass.AnalyseRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseHeaderFooterAdapter<T> extends AnalyseRecyclerAdapter implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = BaseHeaderFooterAdapter.class.getSimpleName();
    protected ListenerContracts.OnViewClickListener onViewClickListener;
    protected ListenerContracts.OnViewLongClickListener onViewLongClickListener;
    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;

    protected Context context;
    protected Fragment fragment;
    /**
     * Never null after construction, because both constructors replace a null argument with an
     * empty ArrayList. Otherwise the caller's list object is kept and mutated in place.
     */
    protected List<T> data;
    @Deprecated
    protected LayoutInflater inflater;
    protected View headerView;
    protected View footerView;

    /**
     * Guards only add, addAll2, removeAt and clear2. Reads such as getItemAt, indexOf and
     * getItemCount do not take it.
     */
    private final Object lock = new Object();
    /**
     * Set in onAttachedToRecyclerView and read by onClick and onLongClick to turn a clicked view
     * into a position, so item listeners rely on the adapter having been attached first.
     */
    private RecyclerView recyclerView;


    public BaseHeaderFooterAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;

        if (this.data == null) {
            this.data = new ArrayList<>();
        }

        inflater = LayoutInflater.from(this.context);
        // references the hotfix Hack class
        Class<Hack> hack = Hack.class;
    }

    public BaseHeaderFooterAdapter(Fragment fragment, List<T> data) {
        this.fragment = fragment;
        // The context is whatever the fragment's activity is at construction time and is not
        // looked up again later.
        this.context = fragment.getActivity();
        this.data = data;

        if (this.data == null) {
            this.data = new ArrayList<>();
        }

        inflater = LayoutInflater.from(this.context);
        Class<Hack> hack = Hack.class;
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Deprecated
    public void setOnViewClickListener(ListenerContracts.OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Deprecated
    public void setOnViewLongClickListener(ListenerContracts.OnViewLongClickListener onViewLongClickListener) {
        this.onViewLongClickListener = onViewLongClickListener;
    }

    //---------------- 头尾相关 start--------------------//

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public boolean isHeader(int position) {
        return headerView != null && position == 0;
    }

    public boolean isFooter(int position) {
        // The footer is always the last adapter position, so this depends on getItemCount() and therefore on
        // getDataCount().
        return footerView != null && position == getItemCount() - 1;
    }

    //------------- 头尾相关 end --------------//



    //---------------- item 操作 相关 start --------------------//

    public boolean add(T t) {
        synchronized (lock) {
            // The new item's data index equals the old size, and a header shifts its adapter
            // position by one. For example, size 4 plus a header gives notifyItemInserted(5).
            int pos = data.size();
            boolean success = data.add(t);
            if (success) {
                notifyItemInserted(pos + (hasHeader() ? 1 : 0));
            }

            return success;
        }
    }

    public boolean addAll2(Collection<? extends T> collection) {
        synchronized (lock) {
            int pos = data.size();
            // Nothing is notified when addAll reports no change. Otherwise the inserted range
            // starts right after the old last item, shifted past the header.
            boolean success = data.addAll(collection);
            if (success) {
                notifyItemRangeInserted(pos + (hasHeader() ? 1 : 0), collection.size());
            }

            return success;
        }
    }

    public void removeAt(int pos) {
        synchronized (lock) {
            // The data index is removed first, then its adapter position (index + 1 with a header)
            // is announced.
            data.remove(pos);
            notifyItemRemoved(pos + (hasHeader() ? 1 : 0));
        }
    }

    public void clear2() {
        synchronized (lock) {
            data.clear();
            // A full change notification makes RecyclerView re-query getItemCount, leaving only
            // the header and footer if they are set.
            notifyDataSetChanged();
        }
    }

    //------------- item 操作相关 end --------------//


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Integer.MIN_VALUE marks the header, -2147483647 the footer
        if (viewType == Integer.MIN_VALUE) {
            vh = new HeaderViewHolder(headerView);
        } else if (viewType == -2147483647) {
            vh = new FooterViewHolder(footerView);
        } else {
            vh = createItemViewHolder(parent, viewType);
            // The adapter registers itself on every item view. Header and footer views get no
            // listener here, so their clicks never reach onClick or onLongClick through this path.
            vh.itemView.setOnClickListener(this);
            vh.itemView.setOnLongClickListener(this);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders get nothing bound, since their content lives in the views
        // passed to setHeaderView and setFooterView.
        if (position == 0 && holder.getItemViewType() == Integer.MIN_VALUE) {
            Log.i(TAG, "onBindViewHolder VIEW_TYPE_HEADER");
        } else if (position == getItemCount() - 1 && holder.getItemViewType() == -2147483647) {
            Log.i(TAG, "onBindViewHolder VIEW_TYPE_FOOTER");
        } else {
            // For example, with a header, adapter position 3 binds data index 2.
            position -= (headerView != null ? 1 : 0);
            bindItemViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first. With a header, no items and no footer, position 0 is the
        // header even though it is also getItemCount() - 1.
        if (position == 0 && headerView != null) {
            return Integer.MIN_VALUE;
        } else if (position == getItemCount() - 1 && footerView != null) {
            return -2147483647;
        } else {
            position -= (headerView != null ? 1 : 0);
            return getDataItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from getDataCount, not data.size(). The mutation methods compute
        // positions from data.size(), so the two must agree for notifications to line up.
        int count = getDataCount();

        if (headerView != null) {
            count += 1;
        }

        if (footerView != null) {
            count += 1;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // The position is used directly as a data index, with no header shift, unlike the
        // RecyclerView callbacks.
        return getItemAt(position);
    }

    public T getItemAt(int position) {
        return data.get(position);
    }

    public int indexOf(T t) {
        return data.indexOf(t);
    }

    public boolean isEmpty2() {
        // Both constructors guarantee a list, so the null check only matters if a subclass later
        // sets data to null.
        return data == null || data.isEmpty();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Both listeners can fire for one click: the whole-view listener first, then the item
        // listener.
        if (onViewClickListener != null) {
            onViewClickListener.onViewClick(v);
        }
        if (onItemClickListener != null) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view not bound
            // to a position. After the header shift the item listener can then receive -1 or -2.
            int position = recyclerView.getChildAdapterPosition(v);
            position -= (hasHeader() ? 1 : 0);

            onItemClickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        boolean consumed = false;
        // Unlike onClick, the two long-click listeners are exclusive: a set view listener hides
        // the item listener. With neither set, the long click is reported as not consumed.
        if (onViewLongClickListener != null) {
            consumed = onViewLongClickListener.onViewLongClick(v);
        } else if (onItemLongClickListener != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            position -= (hasHeader() ? 1 : 0);

            consumed = onItemLongClickListener.onItemLongClick(v, position);
        }

        return consumed;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }


    public String getAnalyseIds(int position) {
        // Returns null for a null list, an out-of-range position, no item yielding an id, or any
        // exception during collection. A partly built string is then dropped.
        if (data == null) {
            return null;
        }

        int size = data.size();
        if (position < 0 || position >= size) {
            return null;
        }

        String result = null;
        StringBuilder sb = new StringBuilder();
        try {
            // Collects from index 0 through position inclusive and skips items that are not
            // AnalyseIdentifiable or whose id is null. For example, ids a, null, c with position 2
            // give "a,c".
            for (int i = 0; i <= position; i++) {
                T t = data.get(i);
                if (t instanceof AnalyseIdentifiable) {
                    String tmp = ((AnalyseIdentifiable) t).analyseId();
                    if (tmp != null) {
                        sb.append(tmp).append(",");
                    }
                }
            }

            int len = sb.length();
            if (len > 0) {
                // Removes the trailing comma that every appended id carries.
                result = sb.substring(0, len - 1);
            }

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Each holder only wraps the single stored view. As inner classes, these holders also keep a
     * reference to the adapter.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
            Class<Hack> hack = Hack.class;
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
            Class<Hack> hack = Hack.class;
        }
    }

    public interface OnItemClickListener {
        /**
         * The position is a data index, already lowered by one when a header exists.
         */
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * The returned value becomes onLongClick's result, telling RecyclerView whether the long
         * click was consumed.
         */
        boolean onItemLongClick(View view, int position);
    }

    /**
     * Joins ids the same way as getAnalyseIds, but over start..end inclusive. Both ends must be
     * valid indexes, and a start greater than the end runs no iterations and returns null.
     */
    public String getAnalyseIdsInRange(int startPosition, int endPosition) {
        if (data == null) {
            return null;
        }

        int size = data.size();
        if (startPosition < 0 || startPosition >= size || endPosition < 0 || endPosition >= size) {
            return null;
        }

        String result = null;
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = startPosition; i <= endPosition; i++) {
                T t = data.get(i);
                if (t instanceof AnalyseIdentifiable) {
                    String tmp = ((AnalyseIdentifiable) t).analyseId();
                    if (tmp != null) {
                        sb.append(tmp).append(",");
                    }
                }
            }

            int len = sb.length();
            if (len > 0) {
                result = sb.substring(0, len - 1);
            }

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Called for every view type except the two sentinels. The adapter then installs itself as
     * click and long-click listener on the returned holder's itemView.
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * position is the data index, already lowered by one when a header exists.
     */
    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Item count without header and footer; getItemCount() adds those on top.
     */
    public abstract int getDataCount();
    /**
     * Receives the header-adjusted data index. It must not return Integer.MIN_VALUE or
     * -2147483647, which the adapter reserves for the header and footer.
     */
    public abstract int getDataItemViewType(int position);

    /**
     * Mirrors getAnalyseIdsInRange but joins analyseRecomId values, returning null in the same
     * cases: bad ranges, no ids, or exceptions.
     */
    public String getAnalyseRecomIdsInRange(int startPosition, int endPosition) {
        if (data == null) {
            return null;
        }

        int size = data.size();
        if (startPosition < 0 || startPosition >= size || endPosition < 0 || endPosition >= size) {
            return null;
        }

        String result = null;
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = startPosition; i <= endPosition; i++) {
                T t = data.get(i);
                if (t instanceof AnalyseIdentifiable) {
                    String tmp = ((AnalyseIdentifiable) t).analyseRecomId();
                    if (tmp != null) {
                        sb.append(tmp).append(",");
                    }
                }
            }

            int len = sb.length();
            if (len > 0) {
                result = sb.substring(0, len - 1);
            }

        } catch (Exception e) {
        }

        return result;
    }
}
