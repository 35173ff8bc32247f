/*
 * Shows the signed-in user's favorites in a three-column pull-to-refresh grid, 15 items per page.
 * The first page loads in onActivityCreated and on pull. When scrolling stops with the last cell
 * visible, the next page is fetched. Both paging requests share favRequest, and each new request
 * finishes the previous one. A long press puts the adapter into selection mode and disables pull
 * until exitEditMode. deleteListener reacts to a delete result by leaving edit mode and reloading
 * the first page.
 */
package com.valsaro.minebex.c2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.c2c.C2CResources.C2CDrawables;
import com.valsaro.minebex.c2c.C2CResources.C2CIds;
import com.valsaro.minebex.c2c.C2CResources.C2CLayouts;
import com.valsaro.minebex.c2c.C2CResources.StringRes;
import com.valsaro.minebex.c2c.adapter.SimpleMomentAdapter;
import com.valsaro.minebex.c2c.bean.GetUserPostList;
import com.valsaro.minebex.c2c.bean.SimpleMommentItem;
import com.valsaro.minebex.c2c.request.GetUserFavRequest;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class C2CFavFragment extends BaseFragment implements AbsListView.OnScrollListener {
    private View rootView;

    private PullToRefreshGridView pullToRefreshGrid;
    private GridView gridView;

    private List<SimpleMommentItem> items = new ArrayList<SimpleMommentItem>();
    private SimpleMomentAdapter favAdapter;
    private EmptyView emptyView;

    private GetUserFavRequest favRequest;

    /**
     * Index of the last visible cell, computed in onScroll and compared with the adapter count
     * when scrolling stops.
     */
    private int lastVisibleItem;
    private int firstVisibleItem;
    private int visibleItemCount;

    /**
     * Set from whether the server's total count exceeds the number of items loaded.
     */
    private boolean hasMore = true;

    private int pageSize = 15;
    /**
     * Last page loaded; requestNextPage asks for page + 1.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(C2CLayouts.c2c_fragment_favor, container, false);
        pullToRefreshGrid = (PullToRefreshGridView) rootView.findViewById(C2CIds.my_gridview);
        gridView = pullToRefreshGrid.getRefreshableView();
        gridView.setNumColumns(3);
        // 3 dp spacing converted to pixels through DisplayUtils, applied both horizontally and
        // vertically.
        gridView.setHorizontalSpacing(DisplayUtils.dp2px(mApp, 3.0F));
        gridView.setVerticalSpacing(DisplayUtils.dp2px(mApp, 3.0F));
        emptyView = (EmptyView) rootView.findViewById(C2CIds.ev_empty);
        // The grid shows emptyView whenever the adapter has no items, which covers the fetching,
        // empty and failed states.
        gridView.setEmptyView(emptyView);
        emptyView.resetAsFetching();
        favAdapter = new SimpleMomentAdapter(getActivity(), items);
        gridView.setAdapter(favAdapter);
        pullToRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                requestFirstPage();
            }

        });
        // Registered on the pull wrapper so this fragment receives the grid's scroll callbacks
        // that drive paging.
        pullToRefreshGrid.setOnScrollListener(this);


        favAdapter.setSelectionListener(new SimpleMomentAdapter.SelectionListener() {
            @Override
            public void onLongSelect() {
                enterEditMode();
                // Invalidating makes the activity rebuild its options menu for the selection
                // state.
                getActivity().invalidateOptionsMenu();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the activity exists, because the callbacks use getActivity.
        requestFirstPage();
    }

    private ApiCallback deleteListener = new ApiCallback<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                // Edit mode ends before the reload so the refreshed grid comes back in normal
                // mode.
                exitEditMode();
                ToastUtils.showToastRes(StringRes.msg_delete_success);
                requestFirstPage();
            } else {
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }

        @Override
        public void onComplete() {
            // Runs after both outcomes, so the loading dialog is always dismissed.
            dismissLoadingDialog();
        }
    };

    private ApiCallback firstPageListener = new ApiCallback<GetUserPostList>() {
        @Override
        public void onSuccess(GetUserPostList result) {
            page = 1;
            if (result.mSimpleMommentItem.size() == 0) {
                // For an empty first page, the empty view's button opens tab 0 through
                // C2CNavigator and finishes the host activity; the list is still cleared below so
                // the grid shows this view.
                emptyView.reset(C2CDrawables.ic_favorite_nothing, StringRes.c2c_collection_empty, -1, StringRes.c2c_go_to_home, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        C2CNavigator.openTab(getActivity(), 0);
                        getActivity().finish();
                    }
                });
            }
            items.clear();
            items.addAll(result.mSimpleMommentItem);
            hasMore = true;
            favAdapter.notifyDataSetChanged();
            // mCount is a text total parsed with Integer.valueOf, which throws
            // NumberFormatException if it is not numeric. With "37" and 15 items loaded, hasMore
            // is true. This overwrites the true set above.
            hasMore = Integer.valueOf(result.mCount) > items.size();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // The failure view is set every time, but it is visible only when the grid is empty.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    requestFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }

        @Override
        public void onComplete() {
            pullToRefreshGrid.onRefreshComplete();
            // The menu is rebuilt once the refresh finishes.
            getActivity().invalidateOptionsMenu();
        }
    };
    ApiCallback nextPageListener = new ApiCallback<GetUserPostList>() {
        @Override
        public void onSuccess(GetUserPostList result) {
            // page advances on every success, including an empty page.
            page++;
            if (result.mSimpleMommentItem == null || result.mSimpleMommentItem.isEmpty()) {
                hasMore = false;
            } else {
                items.addAll(result.mSimpleMommentItem);
                // With mCount "37", pages 1 to 3 leave 15, 30 and 37 items, giving true, true and
                // false.
                hasMore = Integer.valueOf(result.mCount) > items.size();
            }

            favAdapter.notifyDataSetChanged();
        }
        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
        @Override
        public void onComplete() {
            // Clears the pull indicator after a next-page load as well.
            pullToRefreshGrid.onRefreshComplete();
        }
    };
    private List<String> selectedTags = new ArrayList<>();
    private List<Integer> selectedIds = new ArrayList<>();
    private String searchText = "";

    private void requestFirstPage() {
        if (favRequest != null) {
            favRequest.finish();
            favRequest = null;
        }
        favRequest = new GetUserFavRequest();
        // Requests page 1 of size 15 with type -1 for the uid taken from
        // AccountManager.getUserInfo().
        favRequest.setPage(1).setPageSize(pageSize);
        favRequest.setType(-1).setUserId(String.valueOf(AccountManager.getUserInfo().mUId));
        favRequest.setRequestListener(firstPageListener);
        addRequestToQueue(favRequest);
    }

    private void requestNextPage() {
        if (favRequest != null) {
            favRequest.finish();
            favRequest = null;
        }
        favRequest = new GetUserFavRequest();
        // Asks for the page after the last one loaded, keeping the other parameters the same as
        // the first page.
        favRequest.setPage(page + 1).setPageSize(pageSize);
        favRequest.setType(-1).setUserId(String.valueOf(AccountManager.getUserInfo().mUId));
        favRequest.setRequestListener(nextPageListener);
        addRequestToQueue(favRequest);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when the list is idle and the last visible index equals the last adapter position:
        // first 12 and visible 6 give 17, and with 18 items this loads the next page.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleItem == favAdapter.getCount() - 1) {
            LayoutInflater.from(getActivity()).inflate(
                    C2CResources.C2CLayouts.loading_view, null);
            requestNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        // Example: firstVisibleItem 12 and visibleItemCount 6 give lastVisibleItem 17.
        lastVisibleItem = (this.firstVisibleItem + this.visibleItemCount) - 1;
    }

    public void enterEditMode() {
        favAdapter.setSelectionMode(true);
        // Pull is disabled so a refresh cannot reload the grid during selection.
        pullToRefreshGrid.setMode(PullToRefreshBase.Mode.DISABLED);
        favAdapter.notifyDataSetChanged();
    }

    public void exitEditMode() {
        favAdapter.setSelectionMode(false);
        favAdapter.notifyDataSetChanged();
        // Pull is re-enabled only from the start edge.
        pullToRefreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Selection is cleared after the mode is switched off, so the next edit starts empty.
        favAdapter.clearSelection();
    }
}
