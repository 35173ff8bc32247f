/*
 * Keeps the cell list in memory and stores each row's IHotPlugView in the row view's tag, so
 * binding works through a plain anonymous ViewHolder. Callers change the list with clear and
 * append and then notify the adapter themselves. The loadingMore flag links onBindViewHolder to
 * loadMoreCompleted.
 */
package com.valsaro.minebex.hbhotplugui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.hbhotplugui.HotPlugAdapterHolder;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.service.ViewCreator;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of a hot-plug list: the holder's ViewCreator makes each cell's view, and binding the last row
 * asks the load-more helper for the next page (once, until loadMoreCompleted).
 */
public class HBHotPlugRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ViewCreator viewCreator;
    private final List<ItemCell> cells = new ArrayList<>();
    private AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper;
    /**
     * True from the onLoadMore call until loadMoreCompleted; it stops repeated requests while the
     * last row is bound again during scrolling.
     */
    private boolean loadingMore;

    public HBHotPlugRecyclerAdapter(Context context, HotPlugAdapterHolder holder) {
        // A ViewCreator must be registered on the holder, because getService returns null
        // otherwise and every type or view lookup depends on it.
        this.viewCreator = (ViewCreator) holder.getService(ViewCreator.class);
    }

    public void setLoadMoreHelper(AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper) {
        this.loadMoreHelper = loadMoreHelper;
    }

    public void loadMoreCompleted() {
        loadingMore = false;
    }

    /**
     * Neither clear nor append notifies observers; after changing the list, callers must call a
     * notify method.
     */
    public void clear() {
        cells.clear();
    }

    public void append(List<ItemCell> items) {
        cells.addAll(items);
    }

    public List<ItemCell> getCells() {
        return cells;
    }

    @Override
    public int getItemViewType(int position) {
        return viewCreator.getViewType(cells.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IHotPlugView view = viewCreator.create(parent, viewType);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view.getView()) {
        };
        // The tag lets onBindViewHolder reach the IHotPlugView from the generic holder.
        holder.itemView.setTag(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((IHotPlugView) holder.itemView.getTag()).setItemCell(cells.get(position));
        // Example: with 20 cells, binding position 19 starts a load if canLoadMore is true;
        // binding it again before loadMoreCompleted does nothing.
        if (position == cells.size() - 1 && loadMoreHelper != null && !loadingMore && loadMoreHelper.canLoadMore()) {
            loadingMore = true;
            loadMoreHelper.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }
}
