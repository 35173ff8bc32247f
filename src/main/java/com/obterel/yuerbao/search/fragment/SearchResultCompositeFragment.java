/*
 * Shows the combined search tab: an instance made by newInstance reads its keyword and source from
 * its arguments, sends a SearchCompositeRequest and flattens the result into one list of section
 * headers, items and "more" rows for SearchResultAdapter2. Requests start from onCreateView for
 * some sources, from pull-to-refresh, from the retry view, and from setKeyword or refresh when the
 * host passes a keyword. requestSearch lets only one request be pending at a time. onResume
 * registers list exposure tracking tagged with the current keyword.
 */
package com.obterel.yuerbao.search.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.obterel.yuerbao.forum.ForumFragment;
import com.obterel.yuerbao.search.SearchConstants;
import com.obterel.yuerbao.search.adapter.SearchResultAdapter2;
import com.obterel.yuerbao.search.model.SearchCompositeResult;
import com.obterel.yuerbao.search.model.SearchMoreItem;
import com.obterel.yuerbao.search.model.SearchSectionHeader;
import com.obterel.yuerbao.search.request.SearchCompositeRequest;
import com.valsaro.android.analyse.ListExposureTracker;
import com.valsaro.android.widget.ptr.PtrDefaultFrameLayout;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.annotation.PageTracked;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.PageAnalyseRegistry;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The keyword callbacks reach requestSearch, which uses adapter, so a host must call them only
 * after onCreateView has assigned the views.
 */
@PageTracked
public class SearchResultCompositeFragment extends ForumFragment implements SearchResultFragment.KeywordReceiver, SearchResultFragment.KeywordRefreshable {
    private InputMethodManager inputMethodManager;
    private SearchCompositeRequest searchRequest;
    /**
     * Null until the first successful response; afterwards it holds that response's mStage and is
     * sent with every later request, including one for a different keyword.
     */
    private String stage;

    private PtrDefaultFrameLayout ptrFrame;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private SearchResultAdapter2 adapter;

    /**
     * Fills the arguments Bundle that onCreateView reads through getArguments() without a null
     * check, so an instance made with the bare constructor fails in onCreateView.
     */
    public static SearchResultCompositeFragment newInstance(String fromSource, String keyword) {
        SearchResultCompositeFragment frag = new SearchResultCompositeFragment();

        Bundle args = new Bundle();
        args.putString("from_source",fromSource);
        args.putString("keyword", keyword);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Current search term: set from the arguments in onCreateView, replaced by setKeyword or
     * refresh, and read by requestSearch each time it builds a request.
     */
    private String keyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        keyword = args.getString("keyword");
        String fromSource = args.getString("from_source");

        // initViews must run before the steps below, since resetAsFetching and requestSearch use
        // the emptyView, adapter and ptrFrame that it assigns.
        View contentView =  inflater.inflate(R.layout.frament_search_composite_result, container, false);
        initViews(contentView);

        // Loading is always shown. When fromSource is neither "all" nor "main_home", no request
        // starts here, so the loading state stays until setKeyword or refresh sends one.
        emptyView.resetAsFetching();
        if ("all".equals(fromSource) || "main_home".equals(fromSource)){
            requestSearch();
        }

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        return contentView;
    }

    private void initViews(View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        emptyView = (EmptyView) contentView.findViewById(R.id.empty_view);

        adapter = new SearchResultAdapter2(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        ptrFrame = (PtrDefaultFrameLayout) contentView.findViewById(R.id.ptr_frame);
        ptrFrame.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                requestSearch();
            }
        });

        // hide the soft keyboard once the list is scrolled far enough
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Compares the distance of this single scroll callback, not a running total, so a
                // slow drag made of small steps may never pass SearchConstants.SCROLL_THRESHOLD.
                if (dy > SearchConstants.SCROLL_THRESHOLD){
                    View view = getActivity().getCurrentFocus();
                    if (view != null){
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });
    }

    private void requestSearch() {
        adapter.setKeyword(keyword);
        // The adapter keyword above is updated on every call. If the previous request is still
        // pending, no new request is queued, and the pending one keeps the keyword and stage it
        // was built with.
        if (!ForumViewHelper.isRequestPending(searchRequest)){
            searchRequest = new SearchCompositeRequest(keyword, stage);
            searchRequest.setRequestListener(new com.obterel.yuerbao.forum.ForumRequestListener<SearchCompositeResult>() {
                @Override
                public void onSuccess(SearchCompositeResult searchCompositeResult) {
                    // Only a successful result changes the list. A failed result with a non-empty
                    // mMessage shows that message and the retry view, while one with an empty
                    // message leaves the screen as it was, for example still showing the loading
                    // state.
                    if (searchCompositeResult.isSuccess()){
                        showResult(searchCompositeResult);
                        emptyView.setVisibility(View.GONE);
                    }else if (!TextUtils.isEmpty(searchCompositeResult.mMessage)){
                        ToastUtils.showToast(searchCompositeResult.mMessage);
                        showRetry();
                    }
                }

                @Override
                public void onError(Exception e) {
                    showRetry();
                }

                @Override
                public void onComplete() {
                    // Ends the pull-to-refresh state; list and empty-view updates are left to
                    // onSuccess and onError.
                    ptrFrame.refreshComplete();
                }
            });
            addRequestToQueue(searchRequest);
        }
    }

    /**
     * Builds rows in a fixed order: knowledge, questions, posts, then recipes. Each non-empty
     * section gets a SearchSectionHeader and at most three items, plus a SearchMoreItem naming the
     * section type when it has more than three. Example: 5 question items give a header, 3 items
     * and one more row, 5 rows in all; 3 items give a header and 3 items with no more row.
     */
    private void showResult(SearchCompositeResult searchCompositeResult) {
        stage = searchCompositeResult.mStage;

        List<Object> infos = new ArrayList<>();

        if (!com.valsaro.minebex.toutiao.util.CollectionUtils.isEmpty(searchCompositeResult.mSearchKnowledgeItems)){
            //育儿知识有数据
            infos.add(new SearchSectionHeader("育儿知识"));
            if (searchCompositeResult.mSearchKnowledgeItems.size() > 3){
                infos.addAll(searchCompositeResult.mSearchKnowledgeItems.subList(0,3));
                infos.add(new SearchMoreItem("查看更多知识结果", "wiki"));
            }else {
                infos.addAll(searchCompositeResult.mSearchKnowledgeItems);
            }
        }

        if (!com.valsaro.minebex.toutiao.util.CollectionUtils.isEmpty(searchCompositeResult.mSearchQuestionItems)){
            //孕育问答
            infos.add(new SearchSectionHeader("孕育问答"));
            if (searchCompositeResult.mSearchQuestionItems.size() > 3){
                infos.addAll(searchCompositeResult.mSearchQuestionItems.subList(0,3));
                infos.add(new SearchMoreItem("查看更多问答结果", "question"));
            }else {
                infos.addAll(searchCompositeResult.mSearchQuestionItems);
            }
        }

        if (!com.valsaro.minebex.toutiao.util.CollectionUtils.isEmpty(searchCompositeResult.mSearchPostItems)){
            //社区帖子
            infos.add(new SearchSectionHeader("社区帖子"));
            if (searchCompositeResult.mSearchPostItems.size() > 3){
                infos.addAll(searchCompositeResult.mSearchPostItems.subList(0,3));
                infos.add(new SearchMoreItem("查看更多帖子结果", "post"));
            }else {
                infos.addAll(searchCompositeResult.mSearchPostItems);
            }
        }

        // The recipe section appears when either ingredients or recipes are present. Ingredients
        // are added in full with no cap and no more row, and only the recipe items are capped at
        // three.
        if (!com.valsaro.minebex.toutiao.util.CollectionUtils.isEmpty(searchCompositeResult.mIngredients) || !com.valsaro.minebex.toutiao.util.CollectionUtils.isEmpty(searchCompositeResult.mRecipeItems)){
            //宝宝食谱
            infos.add(new SearchSectionHeader("宝宝食谱"));
            if (!com.valsaro.minebex.toutiao.util.CollectionUtils.isEmpty(searchCompositeResult.mIngredients)){
                infos.addAll(searchCompositeResult.mIngredients);
            }

            if (!com.valsaro.minebex.toutiao.util.CollectionUtils.isEmpty(searchCompositeResult.mRecipeItems)){
                if (searchCompositeResult.mRecipeItems.size() > 3){
                    infos.addAll(searchCompositeResult.mRecipeItems.subList(0,3));
                    infos.add(new SearchMoreItem("查看更多食谱结果", "recipe"));
                }else {
                    infos.addAll(searchCompositeResult.mRecipeItems);
                }
            }
        }

        // The adapter is cleared and refilled only when there is at least one row; with no rows
        // its previous rows are kept and the empty view is reset with the no-result strings.
        if (!infos.isEmpty()){
            adapter.clear();
            adapter.addAll2(infos);
        }else {
            emptyView.reset(-10, R.string.no_find_about_content, R.string.see_other_type, 0, null);
        }
    }

    private void showRetry(){
        // The retry click re-runs requestSearch with the current keyword, so it goes through the
        // same pending-request check.
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.minebex.log.Logger.debug("View onClick eventinject:" + view);
                requestSearch();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(this);
        ListExposureTracker params = new ListExposureTracker(recyclerView);
        Map<String, String> map = new HashMap<>();
        map.put("router", "bb/forum/search");
        map.put("e_name","育儿_搜索结果_曝光");
        map.put("tab","综合");
        // The map stores the keyword as it is at this resume; a later setKeyword or refresh
        // replaces the field but not this entry until the next onResume builds a new map.
        map.put("keyword", this.keyword);
        params.extraParams = map;
        PageAnalyseRegistry.getInstance().addListener(pageInfo, params);
    }

    /**
     * Re-sends on every call, even when the keyword is unchanged.
     */
    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        requestSearch();
    }

    @Override
    public void refresh(String keyword) {
        // The keyword must be non-null. An unchanged keyword is ignored, unlike in setKeyword.
        if (!keyword.equals(this.keyword)){
            this.keyword = keyword;
            requestSearch();
        }
    }
}
