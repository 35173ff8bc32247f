/*
 * Shows the user's saved favorites in a pull-to-refresh list and lets them select and delete items
 * in an edit mode. loadData queues a GetCollectionListRequest for 100 items per page. listListener
 * adds each returned page to the adapter, keeps currentPage, loadedCount and totalCount, and
 * rewrites the cached id list through CollectionCache. The scroll listener calls loadMore when the
 * list comes to rest on its last row while loadedCount is below totalCount. deleteSelected fills
 * selectedIds and selectedPositions, and deleteListener later reads those same lists to drop rows
 * and cache entries. onActivityResult compares the loaded ids with the cache and refreshes when
 * they differ.
 */
package com.valsaro.minebex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.CollectionAdapter;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionProductList;
import com.valsaro.minebex.model.CollectionProducts;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.FavorItem;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.DeleteCollectionRequest;
import com.valsaro.minebex.model.net.request.GetCollectionListRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.valsaro.minebex.utils.CollectionCache;

/**
 * 收藏 Fragment
 */
public class CollectionProductFragment extends BaseMinebexFragment {


    /**
     * Page number of the last page received; loadData(false) asks for currentPage + 1.
     */
    int currentPage;
    /**
     * True while loadingView is attached to footerLayout; the view is added or removed only when
     * this flag flips, so it is never attached twice or removed when absent.
     */
    boolean hasMore;
    /**
     * Item total reported by the server in the last reply; the scroll listener keeps asking for
     * pages only while loadedCount is below it.
     */
    int totalCount = 0;
    /**
     * Sum of item counts of the pages received since the last page 1, which resets it to 0.
     */
    int loadedCount = 0;
    /**
     * 上拉刷新
     */
    PullToRefreshListView listView;
    /**
     * Shown while a delete request is pending; it is created in onCreate and dismissed in
     * deleteListener.onComplete.
     */
    LoadingDialog loadingDialog;
    EmptyView emptyView;
    LinearLayout footerLayout;
    /**
     * Progress row in the list footer; it is hidden on refresh and after every reply, and shown
     * while a next page loads.
     */
    View loadingView;
    /**
     * 收藏列表请求
     */
    GetCollectionListRequest listRequest;
    /**
     * 删除请求
     */
    private DeleteCollectionRequest deleteRequest;
    /**
     * 收藏列表回调
     */
    private ApiRequestListener<CollectionProductList> listListener =
            new ApiRequestListener<CollectionProductList>() {

                @Override
                public void onSuccess(CollectionProductList result) {
                    onCollectionLoaded(result);
                }

                @Override
                public void onError(Exception e) {
                    // The reply can arrive after the fragment has left its activity; in that case
                    // no error handling or failure view is shown.
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).handleException(e);
                        ToastUtils.showToastRes(R.string.get_collection_failed);
                        // Failure view whose retry button reloads from page 1.
                        emptyView.resetAsFailed(retryClickListener);
                    }
                }

                @Override
                public void onComplete() {
                    // Runs after both success and error, so the pull animation ends and the footer
                    // spinner hides either way.
                    listView.onRefreshComplete();
                    loadingView.setVisibility(View.GONE);
                }

                /**
                 * 收藏列表数据回调处理
                 */
                public void onCollectionLoaded(CollectionProductList result) {
                    // Page 1 starts a fresh list: old rows and the count are dropped, and the
                    // spinner is attached again if an earlier complete load removed it.
                    if (result.page == 1) {
                        adapter.clear();
                        loadedCount = 0;
                        if (hasMore == false) {
                            hasMore = true;
                            footerLayout.addView(loadingView);
                        }
                    }

                    totalCount = result.count;
                    currentPage = result.page;
                    // With count 250 and pages of 100, loadedCount becomes 100, 200 and then 250;
                    // only then does it equal count, so hasMore turns false and the spinner leaves
                    // the footer.
                    loadedCount = loadedCount + result.mFavorItems.size();

                    // The footer is removed only when the running sum is exactly equal to the
                    // server count.
                    if (loadedCount == result.count) {
                        if (hasMore) {
                            hasMore = false;
                            footerLayout.removeView(loadingView);
                        }
                    }
                    List<FavorItem> mFavorItems = result.mFavorItems;
                    adapter.addData(mFavorItems);
                    adapter.notifyDataSetChanged();
                    // The activity rebuilds its options menu against the new row count.
                    getActivity().invalidateOptionsMenu();

                    // The cache is rebuilt from every row in the adapter, not just this page, so
                    // it always mirrors everything loaded so far; onActivityResult compares
                    // against it.
                    CollectionProducts products = new CollectionProducts();
                    List<CollectionProduct> collectionProducts = new ArrayList<CollectionProduct>();
                    for (FavorItem fi : adapter.getData()) {
                        CollectionProduct cp = new CollectionProduct();
                        cp.productId = fi.productId;
                        cp.iid = fi.iid;
                        cp.beginTime = fi.gmtBegin;
                        collectionProducts.add(cp);
                    }
                    products.products = collectionProducts;
                    CollectionCache.savePidsJson(getActivity(), products.toJsonString());
                    // This checks only the page just received; the list shows the empty view only
                    // while the adapter has no rows.
                    if (mFavorItems.size() == 0) {
                        emptyView.reset(R.drawable.ic_favorite_nothing, R.string.collection_empty, -1,
                                R.string.go_to_home, goHomeClickListener);
                    }
                }
            };
    /**
     * 收藏删除回调
     */
    private ApiRequestListener<CommonData> deleteListener =
            new ApiRequestListener<CommonData>() {
                @Override
                public void onSuccess(final CommonData result) {
                    onDeleteResult(result);
                }

                @Override
                public void onError(Exception e) {
                    ((BaseActivity) getActivity()).handleException(e);
                }

                @Override
                public void onComplete() {
                    // Dismissed after success and failure alike, and only if it is still showing.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                /**
                 * 删除数据回调处理
                 */
                public void onDeleteResult(CommonData result) {

                    // enableLoadMore leaves edit mode and clears the adapter's selection first;
                    // the rows are then removed by the positions saved in selectedPositions, which
                    // that clearing does not touch.
                    if (result.success) {
                        enableLoadMore();
                        ToastUtils.showToastRes(R.string.msg_delete_success);
                        adapter.removeItems(selectedPositions);
                        adapter.notifyDataSetChanged();
                        getActivity().invalidateOptionsMenu();
                        // The deleted ids are dropped from the cache so the later sync check in
                        // onActivityResult still matches the rows.
                        CollectionCache.removeCollectionProducts(getActivity(), selectedIds);
                        if (adapter.getData().size() == 0) {
                            emptyView.reset(R.drawable.ic_favorite_nothing, R.string.collection_empty, -1,
                                    R.string.go_to_home, goHomeClickListener);
                        }
                    } else {
                        // On failure the server message is shown, and the list stays in edit mode
                        // with its selection.
                        ToastUtils.showToast(result.message);
                    }
                }
            };
    /**
     * 滑动加载更多
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        // The last values from onScroll, read when scrolling stops.
        private int firstVisibleItem;
        private int visibleItemCount;
        private int totalItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (SCROLL_STATE_IDLE == scrollState) {
                // With firstVisibleItem 95 and visibleItemCount 6 this gives 101; when
                // totalItemCount is also 101, which includes the footer row, the bottom of the
                // list is on screen.
                int lastVisiblePosition = firstVisibleItem + visibleItemCount;
                if (loadedCount < totalCount && lastVisiblePosition == totalItemCount
                        && firstVisibleItem > 0) {
                    // No new page is asked for while a list request is still pending.
                    if (listRequest == null || listRequest.isFinished) {
                        loadMore();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            this.visibleItemCount = visibleItemCount;
            this.firstVisibleItem = firstVisibleItem;
            this.totalItemCount = totalItemCount;
        }
    };
    /**
     * Retry from the failure view reloads from page 1.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData(true);
        }
    };

    /**
     * Opens the home screen and closes the current activity.
     */
    View.OnClickListener goHomeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntentUtils.startHome(getActivity());
            getActivity().finish();
        }
    };

    /**
     * Product ids of the checked rows, filled by collectSelectedIds and read again when the delete
     * reply arrives.
     */
    List<Integer> selectedIds = new ArrayList<Integer>();
    /**
     * Adapter positions of the same rows, in the same order as selectedIds.
     */
    List<Integer> selectedPositions = new ArrayList<Integer>();
    /**
     * Comma-separated selectedIds sent with the delete request.
     */
    private String itemIds = "";

    CollectionAdapter adapter;

    /**
     * Enters edit mode and turns off pull-to-refresh while rows are being selected.
     */
    public void disableLoadMore() {
        adapter.setEditMode(true);
        listView.setMode(Mode.DISABLED);
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves edit mode, turns pull-to-refresh back on and clears the adapter's selection.
     */
    public void enableLoadMore() {
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        listView.setMode(Mode.PULL_FROM_START);
        adapter.clearSelection();
    }

    /**
     * Null-safe, so the activity can call it before onCreateView has built the adapter.
     */
    public boolean isEditMode() {
        return adapter == null ? false : adapter.isEditMode();
    }

    public int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * The dialog is built here, before any view exists, so deleteSelected can show it at any later
     * point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog =
                new LoadingDialog(getActivity(), R.style.LoadingDialogTheme, R.string.loading);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collection_product, container, false);
        listView = (PullToRefreshListView) findInRootView(R.id.listview);

        // 设置下拉刷新
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }
        });

        // 设置滑动加载
        ((ListView) (listView.getRefreshableView())).setOnScrollListener(scrollListener);

        // Inflated with no parent because it is placed inside footerLayout just below.
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_view, null);
        loadingView.setVisibility(View.VISIBLE); // 开始显示

        // True to match loadingView being attached to the footer on the next lines.
        hasMore = true;
        footerLayout = new LinearLayout(getActivity());
        footerLayout.addView(loadingView);

        ((ListView) (listView.getRefreshableView())).addFooterView(footerLayout);
        // While the adapter has no rows, the list shows this view in their place.
        emptyView = (EmptyView) findInRootView(R.id.ev_empty);
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);

        // The footer was attached above, before this adapter is set; older ListView versions
        // refuse footers added after setAdapter.
        adapter = new CollectionAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        loadData(true);
        return rootView;
    }

    final void loadMore() {
        loadData(false);
    }

    /**
     * A refresh replaces any pending request and starts again at page 1, while a load-more returns
     * early if a request is pending. Both ask for 100 items.
     */
    private void loadData(boolean isRefresh) {
        if (listRequest != null && !listRequest.isFinished) {
            if (!isRefresh) {
                return;
            } else {
                // The pending request is finished before listRequest is replaced by a new one.
                listRequest.finish();
            }
        }

        listRequest = new GetCollectionListRequest();
        if (isRefresh) {
            listRequest.setPage(1);
            loadingView.setVisibility(View.GONE);
        } else {
            listRequest.setPage(currentPage + 1);
            loadingView.setVisibility(View.VISIBLE);
        }
        listRequest.setPageSize(100);
        listRequest.setRequestListener(listListener);
        MineBexApplication.getApp().getRequestQueue().add(listRequest);

        // Set to fetching on every load; it is visible only while the adapter is empty.
        emptyView.resetAsFetching();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending request is finished when the views go away, because its listener works on
        // those views.
        if (listRequest != null && !listRequest.isFinished) {
            listRequest.finish();
            listRequest = null;
        }
    }


    /**
     * 整合多选的ids
     */
    private void collectSelectedIds() {
        // Both lists are cleared first so repeated calls do not pile up old ids.
        selectedIds.clear();
        selectedPositions.clear();
        List<FavorItem> favoritItems = adapter.getData();
        // Keys of the selection map are adapter positions; only entries whose value is true are
        // taken.
        Set<Map.Entry<Integer, Boolean>> entries = adapter.getSelectedMap().entrySet();
        for (Map.Entry<Integer, Boolean> entry : entries) {

            if (entry.getValue()) {
                selectedIds.add(favoritItems.get(entry.getKey()).productId);
                selectedPositions.add(entry.getKey());
            }
        }

        // Selected ids 12, 40 and 7 give "12,40,7". With nothing selected itemIds keeps its
        // earlier value, but deleteSelected then sends no request.
        if (selectedIds.size() > 0) {
            if (selectedIds.size() == 1) {
                itemIds = "" + String.valueOf(selectedIds.get(0));
            } else if (selectedIds.size() > 1) {
                itemIds = "" + String.valueOf(selectedIds.get(0));
                for (int i = 1; i < selectedIds.size(); i++) {
                    itemIds = itemIds + "," + String.valueOf(selectedIds.get(i));
                }
            }
        }
    }

    /**
     * 删除选中的收藏
     */
    public void deleteSelected() {
        // selectedIds and selectedPositions are filled here and stay as they are until the delete
        // reply uses them.
        collectSelectedIds();
        if (selectedIds.size() > 0) {
            deleteRequest = new DeleteCollectionRequest();
            deleteRequest.setItemIds(itemIds).setRequestListener(deleteListener);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            addRequestToQueue(deleteRequest);
        } else {
            // Shown when no row is checked; no request is sent.
            ToastUtils.showToast("请选择您要删除的收藏!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the user returns from another screen, the ids now in the list are checked against
        // the cache. If they differ, setRefreshing starts the pull-to-refresh state, which reaches
        // loadData(true) through the refresh listener.
        List<Integer> currentIds = new ArrayList<Integer>();
        for (FavorItem fi : adapter.getData()) {
            currentIds.add(fi.productId);
        }
        if (!CollectionCache.isCollectionSynced(getActivity(), currentIds)) {
            listView.setRefreshing();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
