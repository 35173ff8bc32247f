/*
 * Plugs the recommend fragment into the generic list base: it builds the adapter, a vertical
 * linear layout, the page requests, and the refresh, load-more and list-action listeners. Paging
 * fields live on the fragment, not here. createRequest reads the values that RefreshListener and
 * LoadMoreListener wrote after earlier responses, so the listeners and the request builder share
 * state through that one fragment.
 */
package com.valsaro.minebex.toutiao.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.toutiao.adapter.ArticleAdapter;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;
import com.valsaro.minebex.toutiao.model.ToutiaoReccomendList;
import com.valsaro.minebex.toutiao.request.ToutiaoRecommendListRequest;
import com.valsaro.minebex.toutiao.widget.ToutiaoListFragmentBase;

import java.util.ArrayList;

class RecommendViewTemple extends ToutiaoListFragmentBase<ToutiaoModel, ToutiaoReccomendList> {
    final ToutiaoRecommendFragment fragment;

    RecommendViewTemple(ToutiaoRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected RecyclerListAdapter<ToutiaoModel> createAdapter() {
        // The tab name reaches the adapter through a Bundle. The fragment also keeps the adapter
        // in mAdapter so its own code can reach the same instance.
        Bundle args = new Bundle();
        args.putString("tab", fragment.mTabName);
        fragment.mAdapter = new ArticleAdapter(fragment.getActivity(), new ArrayList<ToutiaoModel>(), args);
        return fragment.mAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(fragment.getActivity());
    }

    @Override
    protected DataRequest<ToutiaoReccomendList> createRequest(int page) {
        // Page 1 is a refresh. It sends the article ids from the arguments, the first article id
        // of the last refresh and the pull count. Later pages ignore the page argument and use
        // lastPage + 1 with resultLastId; e.g. lastPage 2 requests page 3 after the last loaded
        // article.
        if (page == 1) {
            return new ToutiaoRecommendListRequest().withArticleId(fragment.articleId).withPage(page).withLastArticleId(fragment.resultFirstId).withPullCount(fragment.pullCount);
        } else {
            return new ToutiaoRecommendListRequest().withArticleId(fragment.articleId).withPage(fragment.lastPage + 1).withLastArticleId(fragment.resultLastId);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The base list view is inserted at index 0 of the inflated container, so children already
        // in the layout are drawn on top of it.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.toutiao_fragment_container, container, false);
        View listView = super.createContentView(inflater, view);
        view.addView(listView, 0);
        return view;
    }

    @Override
    protected RequestListener<ToutiaoReccomendList> createLoadMoreListener() {
        return new LoadMoreListener(this);
    }

    @Override
    protected RequestListener<ToutiaoReccomendList> createRefreshListener() {
        return new RefreshListener(this);
    }

    @Override
    protected ListActionListener createListActionListener() {
        return new ListActionCallback(this);
    }
}
