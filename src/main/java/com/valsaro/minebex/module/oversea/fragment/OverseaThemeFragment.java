/*
 * Shows a paged list of overseas items for one theme. setThemeParams stores the query values, and
 * onCreateView builds the list, empty view and adapter, then loads page one. The first-page
 * listener rebuilds items and page, while the load-more listener appends to them and advances
 * page. Both loads share the request field, so starting one ends any unfinished other. hasMore,
 * set by the listeners, gates further load-more calls.
 */
package com.valsaro.minebex.module.oversea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.oversea.adapter.ThemeItemAdapter;
import com.valsaro.minebex.module.oversea.model.OveaseaBrandsAndProductsModel;
import com.valsaro.minebex.module.oversea.model.OverseaItem;
import com.valsaro.minebex.module.oversea.request.GetOverseaByCatRequest;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class OverseaThemeFragment extends BaseMinebexFragment {

    protected LoadMoreListView innerListView;
    protected EmptyView emptyView;
    protected ThemeItemAdapter itemAdapter;

    protected GetOverseaByCatRequest request;
    protected int pageSize = 20;
    /**
     * Number of the last loaded page; the first-page listener sets it to 1 and each load-more
     * response adds 1.
     */
    protected int page;
    protected boolean hasMore;
    protected AutoLoadMoreListView listView;

    private String themeId;
    private String sortOrder;
    private String brandFilter;
    private String category;

    String tag;

    /**
     * Backing list shared with itemAdapter; the listeners change it in place, then notify the
     * adapter.
     */
    List<OverseaItem> items = new ArrayList<OverseaItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_oversea_theme, container, false);
        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);

        listView.setOnRefreshListener(new OverseaThemeFragment$3(this));
        // Pulling is off, so first-page loads come from onCreateView, applyBrandFilter and the
        // empty view's retry handler.
        listView.setMode(Mode.DISABLED);

        innerListView = (LoadMoreListView) listView.getRefreshableView();
        innerListView.setOnLoadMoreHelper(new OverseaThemeFragment$4(this));

        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        // The list shows emptyView while the adapter is empty; it starts in the fetching state.
        listView.setEmptyView(emptyView);
        itemAdapter = new ThemeItemAdapter(getActivity(), items);
        listView.setAdapter(itemAdapter);
        loadFirstPage();

        return rootView;
    }

    /**
     * Values are stored under different names: catId feeds setCat, subCatId feeds setSubCat, sort
     * feeds setSort and category feeds setOverseaId. Call this before the view is created, since
     * onCreateView loads at once.
     */
    public void setThemeParams(String catId, String subCatId, String sort, String category, String tag){
        this.themeId = catId;
        this.sortOrder = subCatId;
        this.brandFilter = sort;
        this.category = category;
        this.tag = tag;
    }

    /**
     * Replaces the value sent as sort and reloads from page one.
     */
    public void applyBrandFilter(String sort){
        this.brandFilter = sort;
        loadFirstPage();
    }

    final void loadFirstPage() {
        // An unfinished request is finished and dropped before the new one takes the field.
        if (null != request && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetOverseaByCatRequest();
        request.setPage(1).setPageSize(20).setCat(themeId).setSubCat(sortOrder).setSort(brandFilter).setOverseaId(category);
        // The gender-age key is added only for a logged-in user.
        MinebexUserInfo loginUserInfo = MineBexApplication.getInstance().getUserInfo();
        if (loginUserInfo != null) {
            request.setGenderAge(loginUserInfo.mGenderAgeKey);
        }
        request.setRequestListener(firstPageListener);
        sendRequest(request);
    }

    private ApiRequestListener<OveaseaBrandsAndProductsModel> firstPageListener = new OverseaThemeFragment$1(this);

    final void loadNextPage() {
        if (null != request && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetOverseaByCatRequest();
        // Asks for page + 1; page itself advances only when the load-more response arrives.
        request.setPage(page+1).setPageSize(20).setCat(themeId).setSubCat(sortOrder).setSort(brandFilter).setOverseaId(category);
        MinebexUserInfo loginUserInfo = MineBexApplication.getInstance().getUserInfo();
        if (loginUserInfo != null) {
            request.setGenderAge(loginUserInfo.mGenderAgeKey);
        }
        request.setRequestListener(loadMoreListener);
        sendRequest(request);
    }

    private ApiRequestListener<OveaseaBrandsAndProductsModel> loadMoreListener = new OverseaThemeFragment$2(this);

    /**
     * Does nothing until onCreateView has set innerListView.
     */
    public void scrollToTop(){
        if (innerListView != null){
            innerListView.setSelection(0);
        }
    }
}
