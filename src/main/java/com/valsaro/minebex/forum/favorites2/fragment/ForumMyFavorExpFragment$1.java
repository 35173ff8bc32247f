/*
 * Supplies the generic recycler strategy with the experience favorites list's parts: the adapter,
 * a vertical layout, a divider header, the response listener and a page request. The adapter built
 * here is also stored on the outer fragment with that fragment as its mFragment, so selection and
 * delete code there works on the same instance. Each request asks for biz type 3 at the given
 * page. Responses go to the listener, which advances this strategy's page counter and sets
 * hasMore.
 */
package com.valsaro.minebex.forum.favorites2.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.favorites2.adapter.ForumFavorExperienceAdapter;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavorList;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavoritesItem;
import com.valsaro.minebex.forum.favorites2.request.ForumFavorRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.net.RequestListener;

import java.util.ArrayList;

final class ForumMyFavorExpFragment$1 extends RecyclerViewStrategy<ForumFavoritesItem, ForumFavorList> {
    final ForumMyFavorExpFragment outerFragment;

    ForumMyFavorExpFragment$1(ForumMyFavorExpFragment forumFragment) {
        super();
        this.outerFragment = forumFragment;
    }

    @Override
    public final PageRecyclerViewAdapter<ForumFavoritesItem> createRecyclerAdapter() {
        // Uses the host fragment's activity as context, so favorFragment has to be set in onCreate
        // before the strategy builds its adapter.
        this.outerFragment.adapter = new ForumFavorExperienceAdapter(this.outerFragment.favorFragment.getActivity(), new ArrayList<>());
        this.outerFragment.adapter.mFragment = this.outerFragment;
        return this.outerFragment.adapter;
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(this.outerFragment.favorFragment.getActivity());
        // 1 is LinearLayoutManager.VERTICAL.
        manager.setOrientation(1);
        return manager;
    }

    @Override
    public final View createHeaderView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so the divider gets no layout params from a container.
        return inflater.inflate(R.layout.header_view_divider, null);
    }

    @Override
    public final RequestListener createRequestListener() {
        return new ForumMyFavorExpFragment$1$1(this);
    }

    @Override
    public final DataRequest createRequest(int page) {
        ForumFavorRequest request = new ForumFavorRequest();
        request.setPage(page);
        request.setBizType(3);
        return request;
    }
}
