/*
 * Shows paged question search results under a header that switches between the "yunqi" and "yuer"
 * stages. The keyword path matches the post results list: arguments, setKeyword or refresh call
 * pageRequest, and buildRequest sends both keyword and stage. The callback reads the stage the
 * server returns in mStage and uses it to set the header's titles and visibility. It then stores
 * that stage back into the stage field, so the next request and the header toggle both start from
 * it. The header views built in createHeaderView are shared with the callback.
 */
package com.obterel.yuerbao.search.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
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
import com.obterel.yuerbao.search.adapter.SearchQuestionAdapter;
import com.obterel.yuerbao.search.model.SearchQuestionList;
import com.obterel.yuerbao.search.request.SearchQuestionRequest;
import com.valsaro.android.analyse.ListExposureTracker;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.analyse.PageAnalyseRegistry;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.annotation.AnalysePage;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.ForumPostData;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerPageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AnalysePage
public class SearchResultQuestionFragment extends ForumFrameFragment implements SearchResultFragment.KeywordReceiver, SearchResultFragment.KeywordRefreshable {

    RecyclerView recyclerView;
    /**
     * Shows the current stage's title; the callback sets its text.
     */
    TextView titleView;
    /**
     * Shows the other stage's title and acts as the toggle button.
     */
    TextView switchTitleView;

    /**
     * The header root; the callback shows or hides its first child depending on the returned
     * stage.
     */
    View switchContainer;

    SearchQuestionAdapter adapter;
    InputMethodManager inputMethodManager;
    String keyword;
    /**
     * Empty at first, so the first request sends an empty stage; after that, each response's
     * mStage and each header click overwrite it.
     */
    String stage = "";


    public static SearchResultQuestionFragment newInstance(String fromSource, String keyword) {
        SearchResultQuestionFragment fragment = new SearchResultQuestionFragment();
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
        // These sources load on open; any other source waits for setKeyword or refresh.
        if ("wiki".equals(fromSource) ||
                "yeb".equals(fromSource) ||
                "faq".equals(fromSource)) {

            keyword = arguments.getString("keyword");
            pageRequest();
        }
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(this);

        // Each resume registers a new exposure tracker for recyclerView, with the router and event
        // name attached.
        ListExposureTracker analyseParams = new ListExposureTracker(recyclerView);

        Map<String, Object> map = new HashMap<>();
        map.put("router", "bb/forum/search");
        map.put("e_name", "育儿圈_搜索页_搜索结果页_搜索结果");
        analyseParams.extraParams = map;
        PageAnalyseRegistry.getInstance().addListener(pageInfo, analyseParams);
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerPageStrategy<ForumPostData, SearchQuestionList>() {
            @Override
            protected com.valsaro.minebex.frame.DataRequest<SearchQuestionList> createRequest(int page) {
                return buildRequest(page);
            }

            @Override
            protected RequestListener createRequestListener() {
                return createCallback();
            }

            @Override
            protected BaseRecyclerAdapter<ForumPostData> createRecyclerAdapter() {
                SearchResultQuestionFragment.this.adapter = new SearchQuestionAdapter(getActivity());
                return SearchResultQuestionFragment.this.adapter;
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

                SearchResultQuestionFragment.this.recyclerView = (RecyclerView) getRefreshView().getRefreshableView();
                // Hide the soft keyboard once the list is scrolled far enough
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Only a single downward scroll step larger than
                        // SearchConstants.scrollThreshold hides the keyboard.
                        if (dy > SearchConstants.scrollThreshold) {
                            View currentFocusView = getActivity().getCurrentFocus();
                            if (currentFocusView != null) {
                                inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
                            }

                        }
                    }
                });
                getEmptyView().resetAsFetching();
                return view;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // Inflated without attaching to the container; the strategy places it as the list
                // header.
                switchContainer = inflater.inflate(R.layout.tool_search_result_switch_item, container, false);
                titleView = (TextView) switchContainer.findViewById(R.id.tv_title);
                switchTitleView = (TextView) switchContainer.findViewById(R.id.tv_switch_title);
                // Toggles between the pregnancy and parenting stage and reloads the results
                switchTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.log("View onClick eventinject:" + view);

                        // "yunqi" becomes "yuer", and any other value, including the initial empty
                        // string, becomes "yunqi".
                        if ("yunqi".equals(stage))
                            stage = "yuer";
                        else stage = "yunqi";

                        Log.e("TAG", "mStage=" + stage);
                        // Reloads the list; buildRequest reads the toggled stage when the new
                        // request is built.
                        refresh();
                        Map<String, Object> map = new HashMap<>();
                        map.put("router", "bb/forum/search");
                        // Records a stage-switch click event with the router.
                        analyse("搜索结果页_阶段切换_点击", map);
                    }
                });
                return switchContainer;
            }

            protected ForumRequestListener<SearchQuestionList> createCallback() {
                return new ForumRequestListener<SearchQuestionList>() {
                    @Override
                    public void onSuccess(SearchQuestionList data) {
                        // Unlike the post results list, the response is used directly, with no
                        // check of its type.
                        List<ForumPostData> listData = data.getList();

                        SearchResultQuestionFragment.this.adapter.setKeyword(keyword);

                        // The header's first child is visible only when the server reports one of
                        // the two known stages, and hidden otherwise.
                        ViewGroup headerView = (ViewGroup) switchContainer;
                        View view = headerView.getChildAt(0);
                        if ("yunqi".equals(data.mStage)) {
                            view.setVisibility(View.VISIBLE);
                            titleView.setText("孕期问答");
                            switchTitleView.setText("育儿问答");
                        } else if ("yuer".equals(data.mStage)) {
                            view.setVisibility(View.VISIBLE);
                            titleView.setText("育儿问答");
                            switchTitleView.setText("孕期问答");
                        } else
                            view.setVisibility(View.GONE);

                        // Whatever stage the server returns, null included, replaces the one sent;
                        // a later click from an unknown value switches to "yunqi".
                        stage = data.mStage;
                        // Page 1 clears previous results so a new keyword or stage replaces the
                        // list.
                        if (pageIndex == 1) {
                            SearchResultQuestionFragment.this.adapter.clear();
                        }

                        // Recomputed on every response, so an earlier false can become true again;
                        // pageIndex and the adapter change only when the page has items, for
                        // example a non-empty page 2 moves pageIndex to 3.
                        hasMore = !CollectionUtils.isEmpty(listData);
                        if (hasMore) {
                            pageIndex++;
                            SearchResultQuestionFragment.this.adapter.addAll2(listData);
                            onDataLoaded(data);
                        }
                        Log.e("TAG", "mCanLoadMore=" + hasMore);
                    }

                    // Errors and completion are ignored; the list and the header keep their
                    // current state.
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onComplete() {

                    }

                };
            }

            protected ForumPageRequest<SearchQuestionList> buildRequest(int page) {

                SearchQuestionRequest request = new SearchQuestionRequest();
                // The request carries the keyword, the current stage and the page the strategy
                // passes in.
                request.withKeyword(keyword).withStage(stage).setPage(page);
                return request;
            }
        };
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> map = new HashMap<>();
        // The text entry is a resolved string, while textSub stays a resource id.
        map.put("imageResource", -10);
        map.put("text", getString(R.string.no_find_about_content));
        map.put("textSub", R.string.see_other_type);

        return map;
    }

    @Override
    public void setKeyword(String keyword) {
        // Always requests, even when the keyword has not changed, and keeps the current stage.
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
