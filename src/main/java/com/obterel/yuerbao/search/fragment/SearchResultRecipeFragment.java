/*
 * Shows recipe search results in a paged list: the first page puts matching ingredients ahead of
 * the recipes, and each later page appends more recipes. An anonymous RecyclerPageStrategy
 * supplies the request for each page, a header with a stage-switch bar, the adapter, the layout
 * manager and the result callback. The callback reads and writes the pageIndex and hasMore
 * counters, and it fills the adapter that is also kept in this fragment's field. keyword and
 * switchKeyword are read each time a request is built, so changing either one and then calling
 * pageRequest reloads the list with the new values.
 */
package com.obterel.yuerbao.search.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.obterel.yuerbao.forum.ForumApiRequest;
import com.obterel.yuerbao.forum.ForumFrameFragment;
import com.obterel.yuerbao.forum.ForumRequestListener;
import com.obterel.yuerbao.search.SearchConstants;
import com.obterel.yuerbao.search.adapter.SearchRecipeAdapter;
import com.obterel.yuerbao.search.model.Ingredient;
import com.obterel.yuerbao.search.model.SearchRecipeAnalyseMode;
import com.obterel.yuerbao.search.model.SearchRecipeItem;
import com.obterel.yuerbao.search.model.SearchRecipeItems;
import com.obterel.yuerbao.search.request.SearchRecipeRequest;
import com.valsaro.android.analyse.ListExposureTracker;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.analyse.PageAnalyseRegistry;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerPageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack
public class SearchResultRecipeFragment extends ForumFrameFragment implements SearchResultFragment.KeywordReceiver, SearchResultFragment.KeywordRefreshable {

    /**
     * Set by createRecyclerAdapter and then shared by the result callback and the item decoration,
     * so it is null until the strategy builds its adapter.
     */
    SearchRecipeAdapter adapter;
    String keyword;
    /**
     * Null until the switch title is tapped; after that the chosen stage is sent with every
     * request, including later keyword changes.
     */
    String switchKeyword;//切换到别的阶段
    /**
     * Header view created in createHeaderView; its first child is the stage bar that showStage
     * hides or shows.
     */
    View switchItemView;
    RecyclerView recyclerView;
    TextView titleView;
    TextView switchTitleView;
    /**
     * Fetched in onActivityCreated and used by the scroll listener to hide the soft keyboard.
     */
    InputMethodManager inputMethodManager;

    /**
     * The fragment loads by itself only when fromSource is "recipe"; with any other source it
     * waits for setKeyword or refresh(String).
     */
    public static SearchResultRecipeFragment newInstance(String fromSource, String keyword) {
        SearchResultRecipeFragment fragment = new SearchResultRecipeFragment();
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
        // Calling equals on the literal means a missing from_source simply skips the first load.
        if("recipe".equals(bundle.getString("from_source"))){
            keyword = bundle.getString("keyword");
            pageRequest();
        }
        inputMethodManager =((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume registers an exposure tracker on the result list, tagged with the route and
        // event name that the analytics registry reports with.
        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(this);
        ListExposureTracker params = new ListExposureTracker(recyclerView);
        Map<String, Object> itemParams = new HashMap<>();
        itemParams.put("router", "bb/forum/search");
        itemParams.put("e_name","育儿圈_搜索页_搜索结果页_搜索结果");
        params.extraParams = itemParams;
        PageAnalyseRegistry.getInstance().addListener(pageInfo, params);
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerPageStrategy<SearchRecipeAnalyseMode, SearchRecipeItems>() {
            @Override
            protected DataRequest<SearchRecipeItems> createRequest(int page) {
                return buildRequest(page);
            }
            @Override
            protected RequestListener createRequestListener() {
                return createCallback();
            }
            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
                // Inflated without attaching because the view is handed back to the strategy;
                // titleView and switchTitleView are taken from it for showStage.
                switchItemView = inflater.inflate(R.layout.tool_search_result_switch_item, parent, false);
                titleView = (TextView) switchItemView.findViewById(R.id.tv_title);
                switchTitleView = (TextView) switchItemView.findViewById(R.id.tv_switch_title);
                return switchItemView;
            }

            protected ForumApiRequest<SearchRecipeItems> buildRequest(int page){
                return new SearchRecipeRequest(keyword, switchKeyword, page);
            }

            @Override
            protected BaseRecyclerAdapter<SearchRecipeAnalyseMode> createRecyclerAdapter() {
                // Stored on the fragment as well as returned, so the callback and the decoration
                // work on the same adapter instance that the strategy shows.
                SearchResultRecipeFragment.this.adapter = new SearchRecipeAdapter(getActivity());
                return SearchResultRecipeFragment.this.adapter;
            }

            protected ForumRequestListener<SearchRecipeItems> createCallback(){
                 return new ForumRequestListener<SearchRecipeItems>() {
                    @Override
                    public void onComplete() {

                    }
                    @Override
                    public void onSuccess(SearchRecipeItems searchResult) {
                        // Hidden at the start of every success; on page 1 it may be shown again
                        // below when nothing was found.
                        getEmptyView().setVisibility(View.GONE);
                        showStage(searchResult.mStage);
                        SearchResultRecipeFragment.this.adapter.setKeyword(keyword);
                        // On page 1 the list is rebuilt with ingredients first and recipes after.
                        // With 0 ingredients and 0 recipes the empty view shows the no-content
                        // message. With 2 ingredients and 0 recipes the two ingredient rows stay
                        // visible, and the check below sets hasMore to false.
                        if(pageIndex == 1){
                            SearchResultRecipeFragment.this.adapter.clear();
                            List<Ingredient> ingredientList = searchResult.getIngredients();
                            SearchResultRecipeFragment.this.adapter.setIngredientCount(ingredientList.size());
                            SearchResultRecipeFragment.this.adapter.addAll2(ingredientList);
                            List<SearchRecipeItem> itemList = searchResult.getRecipes();
                            int emptySize = ingredientList.size()+itemList.size();
                            if(emptySize == 0){
                                getEmptyView().reset(-10, R.string.no_find_about_content, R.string.see_other_type, -1, null);
                            }else{
                                getEmptyView().setVisibility(View.GONE);
                            }
                        }
                        // A page with no recipes ends paging and leaves pageIndex unchanged. For
                        // example, page 1 with 10 recipes moves pageIndex to 2 with hasMore true;
                        // if page 2 then comes back empty, hasMore becomes false and pageIndex
                        // stays 2.
                        if(CollectionUtils.isEmpty(searchResult.getRecipes())){
                            hasMore = false;
                        }else{
                            pageIndex++;
                            SearchResultRecipeFragment.this.adapter.addAll2(searchResult.getRecipes());
                            // onDataLoaded is reached only when this page brought recipes.
                            onDataLoaded(searchResult);
                            hasMore = true;
                        }
                    }
                    @Override
                    public void onError(Exception e) {
                        // Only a first-page failure replaces the list with the error view, whose
                        // tap runs refresh(); a failure on a later page leaves the loaded rows as
                        // they are.
                        if(pageIndex == 1){
                            getEmptyView().resetAsFailed(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Logger.info("View onClick eventinject:" + view);
                                    refresh();
                                }
                            });
                        }
                    }
                };
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                // The base view must be created first so that getRefreshView returns the list this
                // method decorates.
                View view = super.createView(inflater, container);

                SearchResultRecipeFragment.this.recyclerView = (RecyclerView) getRefreshView().getRefreshableView();
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                        // Adds a 1-pixel gap under each row whose view type is 2; other rows get
                        // no offset.
                        if(SearchResultRecipeFragment.this.adapter.getItemViewType(itemPosition) == 2){
                            outRect.bottom = 1;
                        }
                    }
                });
                // Hides the keyboard when a single scroll step moves down by more than
                // SCROLL_THRESHOLD pixels; smaller or upward steps keep it open.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        //解决搜索结果页滑动时键盘无法收起问题
                        if(dy > SearchConstants.SCROLL_THRESHOLD){
                            // When no view holds focus there is no window token, so nothing is
                            // hidden.
                            View view = getActivity().getCurrentFocus();
                            if(view != null)
                                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                });
                //第一次显示空的时候，意味着正在加载，所以这里不需要加载错误的view.
                getEmptyView().resetAsFetching();
                // The empty view starts in the fetching state, so it shows loading until the first
                // callback arrives.
                return view;
            }

        };
    }

    @Override
    public void refresh(String keyword) {
        // The same keyword sent twice starts no request; setKeyword, below, always reloads.
        if (!keyword.equals(this.keyword)) {
            this.keyword = keyword;
            pageRequest();
        }
    }

    @Override
    public void setKeyword(String keyword){
        this.keyword = keyword;
        pageRequest();
    }

    /**
     * getSwitchStage gives the stage to offer for currentStage; an empty result hides the bar.
     * Otherwise both labels use the same format string, one with the current stage name and one
     * with the target stage name. Tapping the target sets switchKeyword, reloads with the keyword
     * unchanged and logs a stage-switch click. Each successful page sets the listener again.
     */
    final void showStage(final String currentStage){
        final String stage = SearchConstants.getSwitchStage(currentStage);
        // Relies on createHeaderView having already run, because switchItemView is cast and read
        // here.
        View topView = ((ViewGroup)switchItemView).getChildAt(0);
        if(TextUtils.isEmpty(stage)){
            topView.setVisibility(View.GONE);
        }else{
            topView.setVisibility(View.VISIBLE);

            titleView.setText(getString(R.string.stage_label_recipe,
                    SearchConstants.getStageName(currentStage)));
            switchTitleView.setText(getString(R.string.stage_label_recipe,
                    SearchConstants.getStageName(stage)));
            switchTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.info("View onClick eventinject:" + view);
                    switchKeyword = stage;
                    pageRequest();
                    Map<String, Object> params = new HashMap<>();
                    params.put("router", "bb/forum/search");
                    analyse("搜索结果页_阶段切换_点击", params);
                }
            });
        }
    }

}
