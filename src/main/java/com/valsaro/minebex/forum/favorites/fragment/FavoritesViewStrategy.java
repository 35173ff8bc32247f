/*
 * Supplies the fragment's list setup to the generic recycler strategy: the adapter, a vertical
 * layout manager, the request for a page and its callback. It also writes the adapter and the
 * empty view back onto the fragment. The long-click handler and FavoritesDeleteCallback later read
 * those fields through the fragment.
 */
package com.valsaro.minebex.forum.favorites.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.favorites.adapter.ForumFavoritesAdapter;
import com.valsaro.minebex.forum.favorites.model.ForumFavorList;
import com.valsaro.minebex.forum.favorites.model.ForumFavoritesItem;
import com.valsaro.minebex.forum.favorites.request.ForumFavorRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

/**
 * 加载数据
 */
final class FavoritesViewStrategy extends RecyclerViewStrategy<ForumFavoritesItem, ForumFavorList> {

    final ForumFavoritesFragment fragment;

    FavoritesViewStrategy(ForumFavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public PageRecyclerViewAdapter<ForumFavoritesItem> createRecyclerAdapter() {
        // The adapter is stored on the fragment as well as returned, and it is built with the
        // fragment's business type.
        fragment.adapter = new ForumFavoritesAdapter(fragment.getActivity(), fragment.bizType);
        fragment.adapter.setOnItemLongClickListener(new BaseRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // A long press asks to delete that favorite, passing its business id and type plus
                // the row position so the callback can remove the row; returning true consumes the
                // press.
                ForumFavoritesItem item = strategy.fragment.adapter.getItem(position);
                if (item != null) {
                    strategy.fragment.showDeleteDialog(item.mBizId, item.mBizType, position);
                }
                return true;
            }
        });
        return fragment.adapter;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(fragment.getActivity());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // emptyView is a base-class field filled by super.createView, so it is copied to the
        // fragment only after that call.
        View view = super.createView(inflater, container);
        fragment.emptyView = emptyView;
        emptyView.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), R.color.white));
        return view;
    }

    @Override
    public RequestListener createRequestListener() {
        return new FavoritesListCallback(this);
    }

    @Override
    public DataRequest createRequest(int page) {
        // page comes from the base strategy; FavoritesListCallback resets the list on page 1 and
        // increments the page after each non-empty page.
        return new ForumFavorRequest(page, fragment.bizType);
    }

    /**
     * Lets the anonymous long-click listener reach this instance; the field is set when the object
     * is built, before any click can arrive.
     */
    private FavoritesViewStrategy strategy = this;

}
