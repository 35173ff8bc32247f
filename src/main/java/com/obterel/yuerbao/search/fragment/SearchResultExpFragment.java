/*
 * Shows a paged, vertically scrolling list of search results for one keyword, filtered by a stage
 * that the user can toggle from a header row. The keyword and stage fields are the shared state:
 * the anonymous RecyclerPageStrategy reads both each time it builds a page request, and its
 * success listener writes the stage the server returned back into stage and relabels the header. A
 * keyword comes either from the arguments at startup or later through setKeyword and refresh, and
 * the header toggle changes stage and reloads. Scrolling down fast hides the soft keyboard, and
 * onResume registers list exposure tracking for the rows.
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
import com.obterel.yuerbao.search.adapter.SearchExpAdapter;
import com.obterel.yuerbao.search.model.SearchExpItem;
import com.obterel.yuerbao.search.model.SearchExpList;
import com.obterel.yuerbao.search.request.SearchExpRequest;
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

/**
 * 搜索经验结果页
 */
@PageAnalyse
public class SearchResultExpFragment extends ForumFrameFragment implements SearchResultFragment.KeywordReceiver,
        SearchResultFragment.KeywordRefreshable {

    /**
     * Search text sent with every page request; stays null until the arguments, setKeyword or
     * refresh set it.
     */
    String keyword;
    /**
     * Stage sent with every page request; starts null, is flipped by the header toggle and then
     * replaced by the stage returned in each successful response.
     */
    String stage;
    /**
     * Assigned in createRecyclerAdapter, so it is null until the strategy creates its adapter;
     * onSuccess passes it the current keyword.
     */
    SearchExpAdapter adapter;
    /**
     * The header fields are assigned in createHeaderView and read by onSuccess, so the header must
     * exist before the first response is handled.
     */
    View switchView;
    TextView titleView;
    TextView switchTitleView;
    RecyclerView recyclerView;
    InputMethodManager inputMethodManager;

    /**
     * Packs the source and keyword into the arguments that onActivityCreated reads; the keyword is
     * used only when the source is "wiki".
     */
    public static SearchResultExpFragment newInstance(String fromSource, String keyword) {
        SearchResultExpFragment fragment = new SearchResultExpFragment();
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
        // Only a "wiki" source loads results on its own. For any other source the list stays empty
        // until setKeyword or refresh supplies a keyword.
        if ("wiki".equals(source)) {
            keyword = bundle.getString("keyword");
            pageRequest();
        }

        // Fetched here for the scroll listener, which hides the keyboard through it.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();

        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(this);
        // Tracks exposure on the recycler view captured in createView, with the route and event
        // name attached as extra parameters.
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
        return new RecyclerPageStrategy<SearchExpItem, SearchExpList>() {

            @Override
            protected DataRequest<SearchExpList> createRequest(int iPage) {
                return buildRequest(iPage);
            }

            @Override
            protected RequestListener createRequestListener() {
                return createListener();
            }

            protected ForumPageRequest<SearchExpList> buildRequest(int iPage) {
                SearchExpRequest searchRequest = new SearchExpRequest();
                searchRequest.withKeyword(keyword).withStage(stage).setPage(iPage);
                return searchRequest;
            }

            @Override
            protected BaseRecyclerAdapter<SearchExpItem> createRecyclerAdapter() {
                // Keeps a reference in the fragment so onSuccess can set the keyword on this
                // adapter.
                SearchResultExpFragment.this.adapter = new SearchExpAdapter(getActivity());
                return SearchResultExpFragment.this.adapter;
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
                // Captures the list view for the exposure tracker in onResume and for the scroll
                // listener below.
                SearchResultExpFragment.this.recyclerView = (RecyclerView) getRefreshView().getRefreshableView();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Only downward scrolls whose step exceeds SearchConstants.scrollThreshold
                        // qualify; upward scrolls have negative dy and never hide the keyboard. If
                        // no view holds focus, nothing happens.
                        if (dy > SearchConstants.scrollThreshold) {
                            // 可见部分向下移动超过阈值隐藏键盘
                            View outFocusView = getActivity().getCurrentFocus();
                            if (outFocusView != null) {
                                inputMethodManager.hideSoftInputFromWindow(outFocusView.getWindowToken(), 0);
                            }
                        }
                    }
                });
                // Shows the fetching state in the empty view until a response arrives.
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
                        // Anything other than "yunqi", including the initial null, switches to
                        // "yunqi"; so a tap before any response always requests "yunqi".
                        if ("yunqi".equals(stage)) {
                            stage = "yuer";
                        } else {
                            stage = "yunqi";
                        }
                        // stage is already changed here, so the request built by buildRequest for
                        // this reload carries the new stage.
                        refresh();

                        Map<String, Object> data = new HashMap<>();
                        data.put("router", "bb/forum/search");
                        analyse("搜索结果页_阶段切换_点击", data);
                    }
                });

                return switchView;
            }

            protected ForumRequestListener<SearchExpList> createListener() {
                return new ForumRequestListener<SearchExpList>() {
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(SearchExpList searchResultExpList) {
                        // 处理返回对象
                        List<SearchExpItem> data;
                        // A response that is neither a List nor a ListContainer is dropped without
                        // touching the header, the rows or the paging state.
                        if (searchResultExpList instanceof List) {
                            data = (List<SearchExpItem>) searchResultExpList;
                        } else if (searchResultExpList instanceof ListContainer) {
                            data = searchResultExpList.getList();
                        } else {
                            return;
                        }

                        // The keyword is set on the adapter for each accepted response, before the
                        // rows are added.
                        SearchResultExpFragment.this.adapter.setKeyword(keyword);
                        // The header shows only for the two known stages and swaps title and
                        // switch text between them; any other returned stage, null included, hides
                        // the whole header.
                        if ("yunqi".equals(searchResultExpList.mStage)) {
                            switchView.setVisibility(View.VISIBLE);
                            titleView.setText("孕期经验");
                            switchTitleView.setText("育儿经验");
                        } else if ("yuer".equals(searchResultExpList.mStage)) {
                            switchView.setVisibility(View.VISIBLE);
                            titleView.setText("育儿经验");
                            switchTitleView.setText("孕期经验");
                        } else {
                            switchView.setVisibility(View.GONE);
                        }
                        // The returned stage overrides the toggled value, so the next tap flips
                        // from the stage the header shows. If the response has no recognized
                        // stage, the next tap sets "yunqi".
                        stage = searchResultExpList.mStage;

                        // Responses handled while pageIndex is 1 clear the old rows first, so the
                        // first page replaces the list instead of appending to it.
                        if (pageIndex == 1) {
                            recyclerAdapter.clear2();
                        }
                        // pageIndex advances only on a non-empty page. An empty page ends paging: for
                        // example, an empty page 3 leaves pageIndex at 3 and sets hasMore to false.
                        if (data != null && !data.isEmpty()) {
                            pageIndex++;
                            recyclerAdapter.addAll2(data);

                            // Reached only for pages that contained rows.
                            onDataLoaded(searchResultExpList);
                        } else {
                            hasMore = false;
                        }
                    }

                    // Failures are ignored here: the rows, header, stage and paging state keep
                    // their previous values.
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
        // The image entry is a plain integer, while text is resolved to a String here and textSub
        // is passed as a resource id for the caller to resolve.
        emptyResources.put("imageResource", -10);
        emptyResources.put("text", getString(R.string.no_find_about_content));
        emptyResources.put("textSub", R.string.see_other_type);

        return emptyResources;
    }

    @Override
    public void setKeyword(String keyword) {
        // Stores the keyword before requesting, and reloads even when it equals the current one.
        this.keyword = keyword;
        pageRequest();
    }

    @Override
    public void refresh(String newKeyWord) {
        // Reloads only when the keyword changed; newKeyWord must be non-null, since equals is
        // called on it. Example: with keyword "a", refresh("a") does nothing and refresh("b")
        // stores "b" and reloads.
        if (!newKeyWord.equals(this.keyword)) {
            this.keyword = newKeyWord;
            pageRequest();
        }
    }

}
