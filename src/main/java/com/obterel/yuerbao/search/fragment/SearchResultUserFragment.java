/*
 * Shows user search results in a pull-to-refresh list whose adapter asks for more pages near the
 * end. Every load goes through loadPage, which starts a SearchUserRequest only when none is
 * pending and records its page in requestedPage. requestCallback then commits that value to page
 * once the server reports success. A pull, a tap on the empty view and the keyword methods all
 * load page 1; the adapter's load-more helper asks for page+1 while hasMore is true.
 */
package com.obterel.yuerbao.search.fragment;

import com.valsaro.minebex.forum.utils.ForumViewHelper;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.log.Logger;
import com.obterel.yuerbao.forum.ForumFragment;
import com.obterel.yuerbao.forum.ForumRequestListener;
import com.obterel.yuerbao.search.adapter.SearchUserAdapter;
import com.obterel.yuerbao.search.model.SearchUser;
import com.obterel.yuerbao.search.model.SearchUserResult;
import com.obterel.yuerbao.search.request.SearchUserRequest;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.analyse.ListExposureTracker;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.recyclerview.DividerItemDecoration;
import com.valsaro.android.widget.ptr.PtrDefaultFrameLayout;
import com.valsaro.minebex.analyse.PageAnalyseRegistry;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.utils.ForumIntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack
public class SearchResultUserFragment extends ForumFragment implements SearchResultFragment.KeywordReceiver, SearchResultFragment.KeywordRefreshable {
    private RecyclerView recyclerView;
    private PtrDefaultFrameLayout refreshLayout;
    private EmptyView emptyView;
    private SearchUserAdapter adapter;

    private SearchUserRequest request;
    /**
     * page is the last page the server confirmed and requestedPage is the page of the latest
     * request sent; keeping them apart means a failed request does not advance page.
     */
    private int page = 1;                   // 当前页
    private int requestedPage = 1;          // 记录正在请求的页面
    /**
     * Read by the adapter's load-more helper; it turns false after a successful but empty page.
     */
    private boolean hasMore = true;
    private String keyword = "";

    public static SearchResultUserFragment newInstance(String keyword){
        SearchResultUserFragment fragment = new SearchResultUserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_fragment_search_user, container, false);
        // The keyword is read here but no request starts; the first load comes later.
        keyword = getArguments().getString("keyword");
        initViews(view);
        return view;
    }

    private void initViews(View view){
        // The refresh layout is built first because the empty view's click handler needs it.
        refreshLayout = initRefreshLayout(view);
        initRecyclerView(view);
        initEmptyView(view, refreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(this);
        ListExposureTracker params = new ListExposureTracker(recyclerView);
        Map<String, Object> itemParams = new HashMap<>();
        itemParams.put("router", "bb/forum/search");
        itemParams.put("e_name","育儿圈_搜索页_搜索结果页_搜索结果");
        params.extraParams = itemParams;
        PageAnalyseRegistry.getInstance().addListener(pageInfo, params);
    }

    private PtrDefaultFrameLayout initRefreshLayout(View view){
        PtrDefaultFrameLayout refreshLayout = (PtrDefaultFrameLayout) view.findViewById(R.id.ptr_search_user);
        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        return refreshLayout;
    }

    private void initRecyclerView(View view){
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_search_user);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_horizontal));
        adapter = new SearchUserAdapter(getActivity());
        adapter.setRecyclerView(recyclerView);
        // The adapter calls canLoadMore before onLoadMore, so paging stops once hasMore is false.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initEmptyView(View v, final PtrDefaultFrameLayout refreshLayout){
        emptyView = (EmptyView) v.findViewById(R.id.ev_search_user);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap starts a refresh through the pull-to-refresh layout instead of calling
                // loadPage directly.
                refreshLayout.autoRefresh();
            }
        });
        // No request starts here. The first load comes from setKeyword, refresh(String) or a pull.
        emptyView.resetAsFetching();
    }

    private void refresh(){
        loadPage(1);
    }

    private void loadMore(){
        // Builds on the last confirmed page, so after page 3 loads this asks for 4, and a failed
        // page 4 is asked for again.
        loadPage(page+1);
    }

    private void loadPage(int pageToLoad){
        // 仅在没有进行中的请求时发起新请求
        if(!ForumViewHelper.isRequestPending(request)) {
            request = new SearchUserRequest();
            request.setPage(pageToLoad);
            request.addKeyword(keyword);
            sendRequest(request, requestCallback);
            requestedPage = pageToLoad;
        }
    }

    private ForumRequestListener<SearchUserResult> requestCallback = new ForumRequestListener<SearchUserResult>() {
        @Override
        public void onSuccess(SearchUserResult result) {
            // Results that arrive after the fragment is no longer valid are ignored.
            if(ForumViewHelper.isFragmentInvalid(SearchResultUserFragment.this)) return;
            if(result.isSuccess()){
                // Commits the page that was requested. For example, a load-more from page 2 sets
                // page to 3 here.
                page = requestedPage;
                List<SearchUser> userList = result.getList();
                boolean isEmpty = CollectionUtils.isEmpty(userList);
                // A first page replaces the list and chooses between the no-content view and the
                // list; later pages only append.
                if (page == 1){
                    if(isEmpty){
                        emptyView.reset(-10, R.string.no_find_about_content, R.string.see_other_type, -1, null);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.clear();
                }
                adapter.addAll2(userList);
                // An empty page still becomes the current page; page 4 coming back empty sets page
                // to 4 and hasMore to false.
                hasMore = !isEmpty;
            }else{
                // page still holds the last confirmed page, so the retry reloads that page, not
                // the one that failed.
                if(page == 1) {
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logger.info("View onClick eventinject:" + view);
                            loadPage(page);
                        }
                    });
                }
                ToastUtils.showToast(result.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onComplete() {
            // Uses the confirmed page to choose which indicator to stop: the pull header after
            // page 1, otherwise the adapter's load-more footer.
            if(page == 1)
                refreshLayout.refreshComplete();
            else
                adapter.finishLoadMore();
        }
    };

    @Override
    public void refresh(String keyword) {
        // The same keyword sent twice starts no request, while setKeyword always reloads from page
        // 1.
        if (!keyword.equals(this.keyword)) {
            this.keyword = keyword;
            refresh();
        }
    }

    @Override
    public void setKeyword(String keyword){
        this.keyword = keyword;
        refresh();
    }
}
