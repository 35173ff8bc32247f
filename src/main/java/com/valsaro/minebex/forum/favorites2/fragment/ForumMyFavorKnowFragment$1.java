/*
 * Sets up the paged list for the knowledge favorites tab: its adapter, a vertical layout, a
 * divider header, the response listener and one request per page. The adapter is stored on the
 * owning fragment. That way the fragment's edit-mode and selection methods work on the same rows
 * the listener fills.
 */
package com.valsaro.minebex.forum.favorites2.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.favorites2.adapter.ForumFavorKnowledgeAdapter;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavorList;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavoritesItem;
import com.valsaro.minebex.forum.favorites2.request.ForumFavorRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.net.RequestListener;

import java.util.ArrayList;

final class ForumMyFavorKnowFragment$1 extends RecyclerViewStrategy<ForumFavoritesItem, ForumFavorList> {

    /**
     * Outer class instance
     */
    final ForumMyFavorKnowFragment owner;

    ForumMyFavorKnowFragment$1(ForumMyFavorKnowFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public final PageRecyclerViewAdapter<ForumFavoritesItem> createRecyclerAdapter() {
        // Takes the parent fragment's activity as context, so parentFragment must already be set
        // by the fragment's onCreate.
        owner.adapter = new ForumFavorKnowledgeAdapter(owner.parentFragment.getActivity(), new ArrayList<ForumFavoritesItem>());
        // Links the adapter back to the fragment that holds it.
        owner.adapter.mFragment = owner;
        return owner.adapter;
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(owner.parentFragment.getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    @Override
    public final View createHeaderView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.header_view_divider, null);
    }

    @Override
    public final RequestListener createRequestListener() {
        // Each listener is bound to this strategy so it can read and advance page and hasMore and
        // fill the adapter.
        return new ForumMyFavorKnowFragment$1$1(this);
    }

    @Override
    public final DataRequest createRequest(int page) {
        ForumFavorRequest request = new ForumFavorRequest();
        request.setPage(page);
        // Biz type 2 picks this tab's list. The post and recipe tabs send 1 and 4.
        request.setBizType(2);
        return request;
    }
}
