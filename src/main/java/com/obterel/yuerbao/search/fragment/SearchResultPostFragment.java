/*
 * Shows a paged, vertical list of post search results for one keyword. A keyword arrives through
 * the arguments, setKeyword or refresh, and each of these calls pageRequest. The strategy built in
 * createViewStrategy then gets a SearchPostRequest from buildRequest and sends the response to the
 * callback from createCallback. The callback fills the shared adapter and advances pageIndex. The
 * anonymous strategy and the fragment share the keyword, adapter and recyclerView fields;
 * createView sets recyclerView, and onResume passes it to an exposure tracker.
 */
package com.obterel.yuerbao.search.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.obterel.yuerbao.forum.ForumFrameFragment;
import com.obterel.yuerbao.forum.ForumRequestListener;
import com.obterel.yuerbao.search.SearchConstants;
import com.obterel.yuerbao.search.adapter.SearchPostAdapter;
import com.obterel.yuerbao.search.model.SearchPostItem;
import com.obterel.yuerbao.search.model.SearchPostList;
import com.obterel.yuerbao.search.request.SearchPostRequest;
import com.valsaro.android.analyse.ListExposureTracker;
import com.valsaro.minebex.analyse.PageAnalyseRegistry;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.annotation.AnalysePage;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.viewstrategy.RecyclerPageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search results for posts. It loads the first page on its own only when opened from "sq" or
 * "main_home". From any other source it waits for setKeyword or refresh to supply a keyword.
 */
@AnalysePage
public class SearchResultPostFragment extends ForumFrameFragment implements SearchResultFragment.KeywordReceiver, SearchResultFragment.KeywordRefreshable {

    /**
     * Set in createView from the refresh view's inner list, and handed to a new
     * ListExposureTracker on every resume.
     */
    RecyclerView recyclerView;

    /**
     * Created by createRecyclerAdapter and kept here so the request callback can set the keyword
     * on it, clear it and append items to it.
     */
    SearchPostAdapter adapter;
    InputMethodManager inputMethodManager;
    /**
     * Read each time a request is built and copied into the adapter on each successful page, so a
     * change takes effect with the next pageRequest.
     */
    String keyword;


    /**
     * Both values go into the argument bundle, which onActivityCreated reads back; the fragment
     * expects to be created through this method.
     */
    public static SearchResultPostFragment newInstance(String fromSource, String keyword) {
        SearchResultPostFragment fragment = new SearchResultPostFragment();
        Bundle args = new Bundle();
        args.putString("from_source", fromSource);
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        String fromSource = arguments.getString("from_source");
        if ("sq".equals(fromSource) ||
                "main_home".equals(fromSource)) {
            keyword = arguments.getString("keyword");
            pageRequest();
        }
        // Needed only by the scroll listener, which reads it when the list scrolls.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume registers a fresh tracker for this page, carrying the router and event name
        // as extra parameters.
        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(this);
        ListExposureTracker analyseParams = new ListExposureTracker(recyclerView);

        Map<String, Object> map = new HashMap<>();
        map.put("router", "bb/forum/search");
        map.put("e_name", "育儿圈_搜索页_搜索结果页_搜索结果");
        analyseParams.extraParams = map;
        PageAnalyseRegistry.getInstance().addListener(pageInfo, analyseParams);
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerPageStrategy<SearchPostItem, SearchPostList>() {
            @Override
            protected com.valsaro.minebex.frame.DataRequest<SearchPostList> createRequest(int page) {
                return buildRequest(page);
            }

            @Override
            protected RequestListener createRequestListener() {
                return createCallback();
            }

            @Override
            protected BaseRecyclerAdapter<SearchPostItem> createRecyclerAdapter() {
                // Stored on the fragment as well as returned, because the callback reaches the
                // adapter through the fragment field.
                SearchResultPostFragment.this.adapter = new SearchPostAdapter(getActivity());
                return SearchResultPostFragment.this.adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);

                // The pull-to-refresh wrapper's inner view is cast to RecyclerView so the fragment
                // can attach the scroll listener and the tracker.
                SearchResultPostFragment.this.recyclerView = (RecyclerView) getRefreshView().getRefreshableView();
                // Hide the soft keyboard once the list is scrolled far enough
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // dy is the distance of a single scroll event, so only a downward step
                        // larger than SearchConstants.scrollThreshold hides the keyboard; smaller
                        // steps never do, however long the scroll.
                        if (dy > SearchConstants.scrollThreshold) {
                            View currentFocusView = getActivity().getCurrentFocus();
                            if (currentFocusView != null) {
                                inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
                            }
                        }
                    }
                });
                // The empty view shows the fetching state until the first response replaces it.
                getEmptyView().resetAsFetching();
                return view;
            }

            protected ForumRequestListener<SearchPostList> createCallback() {
                return new ForumRequestListener<SearchPostList>() {
                    @Override
                    public void onSuccess(SearchPostList data) {
                        List<SearchPostItem> listData = null;
                        // Only a List or a ListContainer is handled. Any other response returns
                        // before it touches the adapter, the page count or hasMore.
                        if (data instanceof List) {
                            listData = (List<SearchPostItem>) data;
                        } else if (data instanceof ListContainer) {

                            listData = data.getList();
                        } else {
                            return;
                        }
                        // The adapter gets the keyword of the current request before any items are
                        // added to it.
                        SearchResultPostFragment.this.adapter.setKeyword(keyword);
                        // On the first page, earlier results are dropped, so the list shows the
                        // new keyword's results instead of adding them to the old ones.
                        if (pageIndex == 1) {
                            SearchResultPostFragment.this.adapter.clear();
                        }
                        // An empty or missing page stops further loading. pageIndex is not
                        // advanced, so a retry asks for the same page.
                        if (listData == null || listData.isEmpty()) {
                            hasMore = false;
                        } else {
                            // pageIndex moves only after a non-empty page; for example, a
                            // non-empty page 1 moves it to 2, and onDataLoaded runs only in this
                            // branch.
                            pageIndex++;
                            SearchResultPostFragment.this.adapter.addAll2(listData);
                            onDataLoaded(data);
                        }
                    }

                    // Errors and completion get no handling here; the list keeps whatever it
                    // already shows.
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onComplete() {

                    }


                };
            }

            protected ForumApiRequest<SearchPostList> buildRequest(int page) {

                SearchPostRequest request = new SearchPostRequest();
                // Builds a SearchPostRequest from the current keyword and the page number the
                // strategy passes in.
                request.withKeyword(keyword).setPage(page);
                return request;
            }
        };
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> map = new HashMap<>();
        // The text entry is a resolved string, while textSub is passed as a resource id.
        map.put("imageResource", -10);
        map.put("text", getString(R.string.no_find_about_content));
        map.put("textSub", R.string.see_other_type);

        return map;
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        pageRequest();
    }

    @Override
    public void refresh(String keyword) {
        // Reloads only for a different keyword; the argument must not be null because equals is
        // called on it, while a null current keyword counts as different.
        if (!keyword.equals(this.keyword)) {
            this.keyword = keyword;
            pageRequest();
        }
    }
}
