/*
 * Shows items similar to one item, using the item id, type, scene id and event id passed as
 * extras. onCreate wires the pull-to-refresh list, empty view and adapter, then starts the first
 * load. loadData cancels any running request, builds a new one from the stored extras and queues
 * it with one shared listener that fills the adapter. Exposure tracking shares trackParams with
 * that listener, and the adapter asks the tracker for each item's exposure page.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.adapter.SearchSimilarAdapter;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ListViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.superclass.ItemPageGetter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.SearchRecomItems;
import com.valsaro.minebex.model.net.request.GetRecomItemRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFavorActivity extends BaseSwipeBackActivity {

    protected EmptyView emptyView;
    private String recomType;
    private String sceneId;
    @AnalyseKey("f_item_id")
    private int itemId;
    private long eventId;
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    private BackToTopButton backToTopButton;
    protected AutoLoadMoreListView listView;

    SearchSimilarAdapter adapter;
    ListViewExposureTracker tracker;

    /**
     * Used by the listener's no-result state: it sends the user to the first home tab and closes
     * this screen.
     */
    View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserNavigator.openTabZero(SearchFavorActivity.this);
            SearchFavorActivity.this.finish();
        }
    };


    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> list = new ArrayList<>();
        tracker = new ListViewExposureTracker(listView);
        list.add(tracker);
        trackParams.put("scene_id", sceneId);
        trackParams.put("f_item_id", itemId + "");
        trackParams.put("e_name", "相似商品_曝光");
        tracker.extraParams = trackParams;
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_search);
        if (mActionBar != null) {
            mActionBar.setTitle("相似商品");
        }

        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attachToList(listView, 7);

        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });

        // A missing iid or event_id falls back to 0; a missing type or scene_id stays null and
        // goes into the request as null.
        Bundle bundle = getIntent().getExtras();
        itemId = HBRouter.getInt(bundle, "iid", 0);
        recomType = getIntent().getStringExtra("type");
        sceneId = getIntent().getStringExtra("scene_id");
        eventId = HBRouter.getLong(bundle, "event_id", 0L);

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        loadMoreListView.setEmptyView(emptyView);
        adapter = new SearchSimilarAdapter<>(this, new ArrayList<>());
        adapter.parentItemId = itemId;
        adapter.setItem2PageGetter(new ItemPageGetter() {
            @Override
            public final Object getPage(Object item) {
                // Reads the tracker field at call time, so it uses whichever tracker
                // getPageListener last created.
                return tracker.getExposedType(item);
            }
        });
        adapter.sceneId = sceneId;
        loadMoreListView.setAdapter(adapter);

        // The first load runs without a loading dialog; progress is shown through the empty view.
        loadData(false);
    }

    private GetRecomItemRequest recomItemRequest;

    private GetRecomItemRequest buildRequest() {
        // Also stores the request in the field that loadData checks when cancelling a running
        // request.
        recomItemRequest = new GetRecomItemRequest();
        recomItemRequest.setIid(itemId).setType(recomType);
        recomItemRequest.setSceneId(sceneId);
        recomItemRequest.setEventId(eventId);
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        // Without user info, the gender-age key is simply not set on the request.
        if (userInfo != null)
            recomItemRequest.setGenderAge(userInfo.mGenderAgeKey);
        return recomItemRequest;
    }

    private boolean firstLoad = true;

    public final void refresh() {
        // Used by pull-to-refresh and by the retry button; it takes the same path as the first
        // load, with no dialog.
        loadData(false);
    }

    private void loadData(boolean showDialog) {
        // cancel a request that is still running before starting a new one
        if (recomItemRequest != null && !recomItemRequest.isFinished) {
            recomItemRequest.finish();
            recomItemRequest = null;
        }
        // Sets the loading flag and rebuilds the options menu before the request is queued.
        setLoadingState(true, showDialog);
        recomItemRequest = buildRequest();
        recomItemRequest.setRequestListener(requestListener);
        addRequestToQueue(recomItemRequest);
        // Shown after queuing; the listener replaces this state on an empty or failed result.
        emptyView.resetAsFetching();
    }

    /**
     * One listener instance serves every request this screen makes.
     */
    private RequestListener<SearchRecomItems> requestListener = new SearchFavorActivity$1(this);

    /**
     * Shared by getPageListener, the request listener and the tracker; values are strings, so
     * itemId is concatenated into text.
     */
    Map<String, String> trackParams = new HashMap<>();

    private boolean loading = false;

    /**
     * The dialog is touched only when showDialog is true. The listener passes true on completion,
     * so it dismisses the dialog even when loadData did not show one.
     */
    final void setLoadingState(boolean isLoading, boolean showDialog) {
        loading = isLoading;
        invalidateOptionsMenu();
        if (showDialog) {
            if (isLoading) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
