/*
 * Shows paged search results for one keyword in a vertical list, filtered by a stage that a header
 * toggle switches between "yunqi" and "yuer". keyword and stage are shared between the fragment
 * and its anonymous RecyclerPageStrategy: each page request is built from their current values,
 * and each successful response overwrites stage with the returned one and relabels the header.
 * Startup arguments load results only for the "wiki" and "yeb" sources; otherwise setKeyword or
 * refresh supplies the keyword. Downward scrolling past a threshold hides the keyboard, and
 * onResume registers exposure tracking on the list.
 */
package com.obterel.yuerbao.search.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.obterel.yuerbao.forum.ForumFrameFragment;
import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.forum.ForumRequestListener;
import com.obterel.yuerbao.search.SearchConstants;
import com.obterel.yuerbao.search.adapter.SearchKnowledgeAdapter;
import com.obterel.yuerbao.search.model.SearchKnowledgeItem;
import com.obterel.yuerbao.search.model.SearchKnowledgeList;
import com.obterel.yuerbao.search.request.SearchKnowledgeRequest;
import com.valsaro.android.analyse.ListExposureTracker;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.analyse.PageAnalyseRegistry;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.viewstrategy.RecyclerPageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class SearchResultKnowledgeFragment extends ForumFrameFragment
        implements SearchResultFragment.KeywordReceiver, SearchResultFragment.KeywordRefreshable {

    /**
     * Search text read by every page request; null until the arguments, setKeyword or refresh set
     * it.
     */
    String keyword;
    /**
     * Starts as an empty string rather than null, so the first request sends an empty stage; the
     * first toggle tap turns it into "yunqi".
     */
    String stage = "";
    /**
     * Set in createRecyclerAdapter; onSuccess sets its keyword, clears it and appends rows through
     * this field directly.
     */
    SearchKnowledgeAdapter adapter;
    /**
     * switchView, titleView and switchTitleView come from createHeaderView and are read by
     * onSuccess, so the header must be inflated before a response is handled.
     */
    View switchView;
    TextView titleView;
    TextView switchTitleView;
    RecyclerView recyclerView;
    InputMethodManager inputMethodManager;

    /**
     * Arguments read back by onActivityCreated; the keyword here is used only for the "wiki" and
     * "yeb" sources.
     */
    public static SearchResultKnowledgeFragment newInstance(String fromSource, String keyword) {
        SearchResultKnowledgeFragment fragment = new SearchResultKnowledgeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from_source", fromSource);
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();

        String source = bundle.getString("from_source");
        // Only "wiki" and "yeb" sources load results on their own. Any other source waits for
        // setKeyword or refresh.
        if ("wiki".equals(source) || "yeb".equals(source)) {
            keyword = bundle.getString("keyword");
            pageRequest();
        }

        // Needed by the scroll listener to hide the keyboard.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();

        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(this);
        // Attaches the route and event name to exposure tracking of the list captured in
        // createView.
        ListExposureTracker params = new ListExposureTracker(recyclerView);
        Map<String, Object> data = new HashMap<>();
        data.put("router", "bb/forum/search");
        data.put("e_name", "育儿圈_搜索页_搜索结果页_搜索结果");
        params.extraParams = data;
        // 上报页面浏览信息
        PageAnalyseRegistry.getInstance().addListener(pageInfo, params);
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerPageStrategy<SearchKnowledgeItem, SearchKnowledgeList>() {

            @Override
            protected DataRequest<SearchKnowledgeList> createRequest(int iPage) {
                return buildRequest(iPage);
            }

            @Override
            protected RequestListener createRequestListener() {
                return createListener();
            }

            protected ForumPageRequest<SearchKnowledgeList> buildRequest(int iPage) {
                SearchKnowledgeRequest searchRequest = new SearchKnowledgeRequest();
                searchRequest.withKeyword(keyword).withStage(stage).setPage(iPage);
                return searchRequest;
            }

            @Override
            protected BaseRecyclerAdapter<SearchKnowledgeItem> createRecyclerAdapter() {
                // The fragment keeps this adapter so onSuccess can work on it without going
                // through the strategy.
                SearchResultKnowledgeFragment.this.adapter = new SearchKnowledgeAdapter(getActivity());
                return SearchResultKnowledgeFragment.this.adapter;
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
                // Stored for the exposure tracker registered in onResume and for the scroll
                // listener below.
                SearchResultKnowledgeFragment.this.recyclerView = (RecyclerView) getRefreshView().getRefreshableView();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // dy is the vertical step of this scroll; only a downward step larger than
                        // SearchConstants.scrollThreshold hides the keyboard, and only when some
                        // view has focus.
                        if (dy > SearchConstants.scrollThreshold) {
                            // 可见部分向下移动超过阈值隐藏键盘
                            View outFocusView = getActivity().getCurrentFocus();
                            if (outFocusView != null) {
                                inputMethodManager.hideSoftInputFromWindow(outFocusView.getWindowToken(), 0);
                            }
                        }
                    }
                });
                // Keeps the empty view in its fetching state until a response arrives.
                getEmptyView().resetAsFetching();

                return view;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                switchView = inflater.inflate(R.layout.tool_search_result_switch_item, container, false);
                titleView = (TextView) switchView.findViewById(R.id.tv_title);
                switchTitleView = (TextView) switchView.findViewById(R.id.tv_switch_title);
                switchTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.info("View onClick eventinject:" + v);
                        // "yunqi" flips to "yuer"; every other value, including the initial "" or
                        // a null left by a response, flips to "yunqi".
                        if ("yunqi".equals(stage)) {
                            stage = "yuer";
                        } else {
                            stage = "yunqi";
                        }
                        // Runs after stage changes, so the reloaded pages carry the new stage.
                        refresh();

                        Map<String, Object> data = new HashMap<>();
                        data.put("router", "bb/forum/search");
                        analyse("搜索结果页_阶段切换_点击", data);
                    }
                });

                return switchView;
            }

            protected ForumRequestListener<SearchKnowledgeList> createListener() {
                return new ForumRequestListener<SearchKnowledgeList>() {
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(SearchKnowledgeList searchResultKnowledgeList) {
                        // 处理返回对象
                        List<SearchKnowledgeItem> data;
                        // A response that is neither a List nor a ListContainer is dropped without
                        // touching the header, the rows or the paging state.
                        if (searchResultKnowledgeList instanceof List) {
                            data = (List<SearchKnowledgeItem>) searchResultKnowledgeList;
                        } else if (searchResultKnowledgeList instanceof ListContainer) {
                            data = searchResultKnowledgeList.getList();
                        } else {
                            return;
                        }

                        // The keyword is given to the adapter on each accepted response, before
                        // rows are added.
                        SearchResultKnowledgeFragment.this.adapter.setKeyword(keyword);
                        // Only the header's first child is shown or hidden below; the header
                        // container itself stays in the list.
                        ViewGroup containerView = (ViewGroup) switchView;
                        View view = containerView.getChildAt(0);
                        // Known stages show that child and swap the title and switch labels; any
                        // other stage, null included, hides it.
                        if ("yunqi".equals(searchResultKnowledgeList.mStage)) {
                            view.setVisibility(View.VISIBLE);
                            titleView.setText("孕期知识");
                            switchTitleView.setText("育儿知识");
                        } else if ("yuer".equals(searchResultKnowledgeList.mStage)) {
                            view.setVisibility(View.VISIBLE);
                            titleView.setText("育儿知识");
                            switchTitleView.setText("孕期知识");
                        } else {
                            view.setVisibility(View.GONE);
                        }
                        // Replaces the toggled stage with the returned one, so the next tap flips
                        // from the stage the header shows.
                        stage = searchResultKnowledgeList.mStage;

                        // While pageIndex is 1 the rows are cleared through the fragment's own
                        // adapter, so the first page replaces the list rather than appending.
                        if (pageIndex == 1) {
                            SearchResultKnowledgeFragment.this.adapter.clear();
                        }
                        // pageIndex advances only on a non-empty page. An empty page ends paging: for
                        // example, an empty page 2 leaves pageIndex at 2 and sets hasMore to false.
                        if (data != null && !data.isEmpty()) {
                            pageIndex++;
                            SearchResultKnowledgeFragment.this.adapter.addAll2(data);

                            // Reached only when the page had rows.
                            onDataLoaded(searchResultKnowledgeList);
                        } else {
                            hasMore = false;
                        }
                    }

                    // A failed request changes nothing here: rows, header, stage and paging keep
                    // their values.
                    @Override
                    public void onError(Exception exception) {
                    }
                };
            }
        };
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> emptyResources = new HashMap<>();
        // text is resolved to a String here, but textSub is passed as a resource id; imageResource
        // is a plain integer.
        emptyResources.put("imageResource", -10);
        emptyResources.put("text", getString(R.string.no_find_about_content));
        emptyResources.put("textSub", R.string.see_other_type);

        return emptyResources;
    }

    @Override
    public void setKeyword(String keyword) {
        // Always reloads, even for an unchanged keyword; refresh skips that case.
        this.keyword = keyword;
        pageRequest();
    }

    @Override
    public void refresh(String newKeyWord) {
        // Reloads only on a different keyword; newKeyWord must not be null because equals is
        // called on it. For example, with keyword "a", refresh("b") stores "b" and reloads, while
        // refresh("a") does nothing.
        if (!newKeyWord.equals(this.keyword)) {
            this.keyword = newKeyWord;
            pageRequest();
        }
    }
}
