/*
 * Shows the user's collected brands in a pull-to-refresh list that loads further pages
 * automatically, and lets the user select and delete entries in an edit mode. onCreateView wires
 * the list and adapter and asks for page 1. firstPageListener replaces the adapter's items and
 * nextPageListener appends to them, and both write a snapshot of the brand id and begin time of
 * every loaded item to CollectionCache. The page, hasMore and request fields are state shared by
 * the two list listeners and the load-more helper. onActivityResult compares that cache with the
 * list on screen and refreshes when the two differ.
 */
package com.valsaro.minebex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.CollectionBrandAdapter;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionEvents;
import com.valsaro.minebex.model.CollectionMartShowList;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MartShow;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.DelCollectionEventRequest;
import com.valsaro.minebex.model.net.request.GetCollectionEventsRequest;
import com.valsaro.minebex.module.oversea.model.OverseaItem;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.utils.CollectionCache;

public class CollectionBrandFragment extends BaseMinebexFragment {
    AutoLoadMoreListView listView;
    private ListView innerListView;
    EmptyView emptyView;
    CollectionBrandAdapter adapter;
    LoadingDialog loadingDialog6;
    /**
     * Backing list handed to the adapter in onCreateView; hasMore compares the server's total
     * count against its size.
     */
    List<OverseaItem> items = new ArrayList<>();
    /**
     * Read by the load-more helper's canLoadMore; becomes false once a page comes back empty or
     * the loaded size reaches the server's count.
     */
    boolean hasMore = true;
    private int pageSize = 10;
    /**
     * Last page number received; a page-1 result resets it to 1 and each next-page result adds
     * one, so requestNextPage asks for page + 1.
     */
    int page = 1;
    /**
     * Single slot for the list request in flight; the refresh path and the load-more path both
     * finish and replace it, so starting either one supersedes a pending request from the other.
     */
    private GetCollectionEventsRequest request;
    private DelCollectionEventRequest deleteRequest;

    /**
     * Handles the response to deleteSelected; the loading dialog shown there is dismissed in
     * onComplete.
     */
    private ApiRequestListener<CommonData> deleteListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            onDeleteResult(result);
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }

        @Override
        public void onComplete() {
            if (loadingDialog6.isShowing()) {
                loadingDialog6.dismiss();
            }
        }

        // A successful delete first leaves edit mode, which also clears the adapter selection,
        // then removes the ids gathered by collectSelection from both the list and
        // CollectionCache. If no rows remain, the empty view is reset to the nothing-collected
        // state with a button to the home tab. A failed result shows the server's message instead.
        public void onDeleteResult(CommonData result) {
            if (result.success) {
                enablePullToRefresh();
                ToastUtils.showToastRes(R.string.msg_delete_success);
                adapter.removeByBrandIds(selectedBrandIds);
                adapter.notifyDataSetChanged();
                // Asks the host activity to rebuild its options menu now that the list has
                // changed.
                getActivity().invalidateOptionsMenu();
                CollectionCache.removeBrandIds(getActivity(), selectedBrandIds);
                if (adapter.getItems().size() == 0) {
                    emptyView.reset(R.drawable.ic_favorite_nothing, R.string.collection_empty,
                            -1, R.string.go_to_home, emptyClickListener);
                }
            } else {
                ToastUtils.showToast((CharSequence) result.message);
            }
        }
    };

    private ApiRequestListener<CollectionMartShowList> firstPageListener = new ApiRequestListener<CollectionMartShowList>() {

        @Override
        public void onSuccess(CollectionMartShowList result) {
            onFirstPageResult(result);
        }

        @Override
        public void onError(Exception e) {
            // The response may arrive after the fragment has left its activity, so the error UI is
            // only touched while attached.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                ToastUtils.showToastRes(R.string.get_collection_failed);
                // The retry button re-issues the page-1 request and puts the empty view back into
                // its loading state.
                emptyView.resetAsFailed(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestCollections();
                        emptyView.resetAsFetching();
                    }
                });
            }
        }

        @Override
        public void onComplete() {
            // Ends the pull-to-refresh indicator that the page-1 request was started under.
            listView.onRefreshComplete();
        }

        // Replaces rather than appends: page resets to 1 and the adapter is cleared before the new
        // items are added, so a refresh never duplicates rows.
        public void onFirstPageResult(CollectionMartShowList result) {
            page = 1;
            adapter.clearItems();
            if (result.mFavorEvents == null || result.mFavorEvents.isEmpty()) {
                hasMore = false;
                emptyView.reset(R.drawable.ic_favorite_nothing, R.string.collection_empty, -1,
                        R.string.go_to_home, emptyClickListener);
            } else {
                adapter.addItems(result.mFavorEvents);
                hasMore = result.count > items.size();
            }
            adapter.setImageSize(result.mImgHeight, result.mImgWidth);
            adapter.notifyDataSetChanged();
            getActivity().invalidateOptionsMenu();
            // Rewrites the cache with one entry per loaded item, holding its brand id and begin
            // time, serialized to JSON; onActivityResult later compares the list on screen against
            // this snapshot.
            CollectionEvents events = new CollectionEvents();
            List<CollectionEvent> lists1 = new ArrayList<>();
            for (MartShow item : adapter.getItems()) {
                CollectionEvent mCollectionEvent = new CollectionEvent();
                mCollectionEvent.brandId = item.mBId;
                mCollectionEvent.beginTime = item.mBeginTime;
                lists1.add(mCollectionEvent);
            }
            events.events = lists1;
            CollectionCache.saveCollectionEvents(getActivity(),events.toJsonString());
            adapter.notifyDataSetChanged();
        }

    };
    private ApiRequestListener<CollectionMartShowList> nextPageListener = new ApiRequestListener<CollectionMartShowList>() {

        @Override
        public void onSuccess(CollectionMartShowList result) {
            onNextPageResult(result);

        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                ToastUtils.showToastRes(R.string.get_collection_failed);
                // Marks the footer as failed without changing page, so the next load-more asks for
                // the same page again.
                listView.onLoadMoreFailed();
            }
        }

        @Override
        public void onComplete() {
            // Ends the load-more footer state.
            listView.onLoadMoreCompleted();
        }

        // page advances even when the returned page is empty; hasMore is then false, so no further
        // load-more request follows.
        public void onNextPageResult(CollectionMartShowList result) {
            page++;
            if (result.mFavorEvents == null || result.mFavorEvents.isEmpty()) {
                hasMore = false;
            } else {
                adapter.addItems(result.mFavorEvents);
                // Example with count 23 and a page size of 10: after pages 1 and 2 there are 20
                // items and 23 > 20 allows another load; after page 3 adds 3 items, 23 > 23 is
                // false and loading stops.
                hasMore = result.count > items.size();
            }
            adapter.setImageSize(result.mImgHeight, result.mImgWidth);
            adapter.notifyDataSetChanged();
            getActivity().invalidateOptionsMenu();
            // The whole loaded list, not just the new page, is written back, overwriting the
            // earlier snapshot.
            CollectionEvents events = new CollectionEvents();
            List<CollectionEvent> lists1 = new ArrayList<>();
            for (MartShow item : adapter.getItems()) {
                CollectionEvent mCollectionEvent = new CollectionEvent();
                mCollectionEvent.brandId = item.mBId;
                mCollectionEvent.beginTime = item.mBeginTime;
                lists1.add(mCollectionEvent);
            }
            events.events = lists1;
            CollectionCache.saveCollectionEvents(getActivity(),events.toJsonString());
            adapter.notifyDataSetChanged();
        }

    };
    /**
     * Action for the empty view's button: opens the home screen on the tab mapped to the
     * "martshow" key and closes this screen.
     */
    View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TuanNavigator.openHomeTab(getActivity(), Consts.tabIndexMap.get("martshow"));
            getActivity().finish();

        }
    };

    /**
     * Enters edit mode: the adapter switches to selectable rows and pull-to-refresh is disabled,
     * so the list cannot be reloaded while items are being picked.
     */
    public void clearInjectedFields() {
        adapter.setEditMode(true);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves edit mode, re-enables pulling from the top and clears the adapter's selection; runs
     * after a successful delete.
     */
    public void enablePullToRefresh() {
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter.clearSelection();
    }

    /**
     * Returns false before onCreateView has created the adapter.
     */
    public boolean isEditing() {
        return adapter == null ? false : adapter.isEditMode();
    }

    /**
     * Returns 0 before onCreateView has created the adapter.
     */
    public int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog shown during deletes is created once per fragment instance, before any view
        // exists.
        loadingDialog6 = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme, R.string.loading);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_collection_brand, container, false);
        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
        innerListView = listView.getRefreshableView();
        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        // The empty view takes over whenever the adapter has no rows; it starts in the fetching
        // state until the first response arrives.
        innerListView.setEmptyView(emptyView);
        emptyView.resetAsFetching();
        listView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestCollections();
            }
        });
        // Load-more calls requestNextPage only while canLoadMore reports hasMore.
        listView.setOnLoadMoreHelper(new com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public void onLoadMore() {
                requestNextPage();
            }

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }
        });
        adapter = new CollectionBrandAdapter(getActivity(), items, this);
        innerListView.setAdapter(adapter);
        requestCollections();
        return rootView;
    }

    /**
     * Fetches page 1 with pageSize items, answered by firstPageListener; used by the initial load,
     * by pull-to-refresh and by the empty view's retry button.
     */
    final void requestCollections() {
        if (request != null) {
            request.finish();
            request = null;
        }
        request = new GetCollectionEventsRequest();
        request.setPage(1);
        request.setPageSize(pageSize);
        request.setRequestListener(firstPageListener);
        MineBexApplication.getInstance().getRequestManager().add(request);
    }

    /**
     * Fetches the page after the last one received, answered by nextPageListener; a pending page-1
     * request in the shared field is finished first.
     */
    final void requestNextPage() {
        if (request != null) {
            request.finish();
            request = null;
        }
        request = new GetCollectionEventsRequest();
        request.setPage(page + 1);
        request.setPageSize(pageSize);
        request.setRequestListener(nextPageListener);
        MineBexApplication.getInstance().getRequestManager().add(request);
    }

    /**
     * Filled by collectSelection and read again by deleteListener after the delete returns, so it
     * must stay unchanged while a delete is pending.
     */
    List<Integer> selectedBrandIds = new ArrayList<>();
    private List<Integer> selectedPositions = new ArrayList<>();
    private String brandIdsParam = "";

    // 收集选择的项目
    private void collectSelection() {
        // Rebuilds the selection from the adapter's map of row position to checked flag, keeping
        // only checked positions and looking up each brand id by its position.
        selectedBrandIds.clear();
        selectedPositions.clear();
        List<OverseaItem> items = adapter.getItems();
        for (Map.Entry<Integer, Boolean> entry : adapter.getSelectedStates().entrySet()) {
            if (entry.getValue()) {
                selectedBrandIds.add(items.get(entry.getKey()).mBId);
                selectedPositions.add(entry.getKey());
            }
        }
        // Joins the ids with commas for the request, e.g. ids 12, 7 and 30 give "12,7,30"; their
        // order follows the map's iteration. With nothing selected the previous value is left as
        // it is, but deleteSelected then sends nothing.
        if (selectedBrandIds.size() > 0) {
            if (selectedBrandIds.size() == 1) {
                brandIdsParam = ""+String.valueOf(selectedBrandIds.get(0));
            } else if (selectedBrandIds.size() > 1) {
                brandIdsParam = ""+String.valueOf(selectedBrandIds.get(0));
                for (int i = 1; i < selectedBrandIds.size(); i++) {
                    brandIdsParam = brandIdsParam+ "," +String.valueOf(selectedBrandIds.get(i));
                }
            }
        }
    }

    // 删除选中项
    public void deleteSelected() {
        // Sends a single delete request covering every selected brand; with no selection only a
        // toast is shown.
        collectSelection();
        if (selectedBrandIds.size() > 0) {
            if (!loadingDialog6.isShowing()) {
                loadingDialog6.show();
            }
            deleteRequest = new DelCollectionEventRequest();
            deleteRequest.setBrandId(brandIdsParam)
                    .setRequestListener(deleteListener);
            addRequestToQueue(deleteRequest);
        } else {
            ToastUtils.showToast((CharSequence) "请选择您要删除的收藏!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Collects the brand ids now on screen and lets CollectionCache compare them with its
        // stored snapshot; when they differ, setRefreshing starts the list's refresh, whose
        // listener reloads page 1.
        List<Integer> lastLists = new ArrayList<>();
        for (MartShow item : adapter.getItems()) {
            lastLists.add(item.mBId);
        }
        if(!CollectionCache.isCollectionUnchanged(getActivity(),lastLists)){//对比前后两次数据是否相同
            listView.setRefreshing();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
