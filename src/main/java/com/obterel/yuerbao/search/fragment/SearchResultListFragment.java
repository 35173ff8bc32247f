/*
 * Shows one tab of search results as a paged list built by PageListHelper, which takes its
 * request, adapter, layout manager and empty-state setup from the anonymous helper below.
 * onActivityCreated reads the API method, version and tab from the arguments. If the page is told
 * to request data, it also reads the keyword and loads page 1. Otherwise the page stays empty
 * until its host pushes a keyword through setKeyword or refresh. Each resume registers a list
 * exposure tracker labelled with the tab title and keyword.
 */
package com.obterel.yuerbao.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.forum.ForumFragment;
import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.forum.PageListHelper;
import com.obterel.yuerbao.search.SearchTypeUtils;
import com.obterel.yuerbao.search.adapter.SearchResultAdapter;
import com.obterel.yuerbao.search.model.FeedItem;
import com.obterel.yuerbao.search.model.SearchResult;
import com.obterel.yuerbao.search.request.BaseSearchResultRequest;
import com.valsaro.android.analyse.ListExposureTracker;
import com.valsaro.minebex.analyse.PageListenerRegistry;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.HashMap;
import java.util.Map;

@PageAnalyse
public class SearchResultListFragment extends ForumFragment
    implements SearchResultFragment.KeywordReceiver, SearchResultFragment.KeywordRefreshable {

  private String apiMethod;
  private String apiVersion;

  private String tab;

  private String keyword;

  private PageListHelper<SearchResult, FeedItem> pageConfig = new PageListHelper<SearchResult, FeedItem>() {
    @Override public final ForumPageRequest<SearchResult> createRequest() {
      BaseSearchResultRequest request = new BaseSearchResultRequest();
      request.setApiMethod(apiMethod);
      // Reads the field at request time, so setKeyword and refresh only need to update it before
      // loading page 1.
      request.putUrlParam("keyword", keyword);
      // The all tab gets an empty version and so sends no api_v parameter.
      if (!TextUtils.isEmpty(apiVersion)) {
        request.putUrlParam("api_v", apiVersion);
      }
      return request;
    }

    @Override public final PageRecyclerViewAdapter<FeedItem> createAdapter() {
      // Also keeps the adapter in the field so onActivityCreated can hand it the tab key.
      adapter = new SearchResultAdapter(SearchResultListFragment.this);
      return adapter;
    }

    @Override public final RecyclerView.LayoutManager createLayoutManager() {
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
      linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      return linearLayoutManager;
    }

    @Override public final Map<String, Object> getEmptyViewParams() {
      Map<String, Object> params = new HashMap<>();
      params.put("image_resource_res", -10);
      params.put("text_res", R.string.search_empty);
      params.put("text_sub_res", R.string.search_empty_sub);
      return params;
    }

    @Override public final boolean canLoadMore() {
      // The all tab shows only its first page; other tabs keep paging while the helper allows it.
      return super.canLoadMore() && !"all".equals(tab);
    }
  };
  private SearchResultAdapter adapter;

  public SearchResultListFragment() {
  }

  public static SearchResultListFragment newInstance(boolean requestData, String keyword, String method, String version, String tab) {
    SearchResultListFragment fragment = new SearchResultListFragment();
    Bundle bundle = new Bundle();
    // Read back in onActivityCreated; false keeps the page from loading until a keyword is pushed.
    bundle.putBoolean("need_request", requestData);
    bundle.putString("keyword", keyword);
    bundle.putString("api_method", method);
    bundle.putString("api_v", version);
    bundle.putString("tab", tab);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = pageConfig.createViewForFragment(this, inflater, container);

    pageConfig.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Hides the keyboard once a downward scroll step reaches defaultPadding; smaller or upward
        // steps are ignored.
        if (dy < SearchTypeUtils.defaultPadding) return;

        View view = getActivity().getCurrentFocus();
        if (view != null) {
          // inputMethodManager is set in onActivityCreated, which runs after onCreateView and
          // before the list can be scrolled.
          inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
      }
    });

    return rootView;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle args = getArguments();
    apiMethod = args.getString("api_method");
    apiVersion = args.getString("api_v");
    tab = args.getString("tab");
    boolean requestData = args.getBoolean("need_request", false);
    if (requestData) {
      // The keyword argument is taken only when this page requests data; other pages keep a null
      // keyword until the host calls setKeyword or refresh.
      keyword = args.getString("keyword");
      pageConfig.loadPage(1);
    }
    // The adapter field named keyword receives the tab key, not the search text.
    adapter.keyword = tab;

    inputMethodManager = (InputMethodManager) getActivity()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  private InputMethodManager inputMethodManager;

  @Override public final void setKeyword(String keyword) {
    this.keyword = keyword;
    // Always reloads from page 1, even for the same keyword.
    pageConfig.loadPage(1);
  }

  @Override public final void refresh(String keyword) {
    // Skips the reload when the keyword is unchanged. On a page that never loaded, the field is
    // null, so any keyword triggers a load.
    if(keyword.equals(this.keyword)) {
      return;
    }
    this.keyword = keyword;
    pageConfig.loadPage(1);
  }

  @Override public void onResume() {
    super.onResume();
    PageInfo info = PageInfoManager.getInstance().getPageInfo(this);
    // A new tracker is registered with this page's info on every resume.
    ListExposureTracker listExposureTracker = new ListExposureTracker(pageConfig.getRecyclerView());
    HashMap extraParams = new HashMap<>();
    extraParams.put("e_name", String.format("搜索结果%s页曝光", SearchTypeUtils.getTabTitle(tab)));
    // Pages that never loaded fall back to the keyword argument for the exposure event.
    extraParams.put("keyword", TextUtils.isEmpty(keyword) ? getArguments().getString("keyword") : keyword);
    listExposureTracker.extraParams = extraParams;
    PageListenerRegistry.getInstance().addListener(info, listExposureTracker);
  }

}
