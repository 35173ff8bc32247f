/*
 * Nearby-users variant of the recommended-friends screen that reuses the parent's paging fields,
 * adapter and listeners but fetches with C2CNearbyRequest, built from the coordinates and region
 * passed in the intent. super.onCreate runs the parent's whole setup first, including its own
 * refresh call, and then this onCreate sets a different layout, rebinds every view field and wires
 * the listeners again. The overridden refresh and loadMore share nearbyRequest, so a new fetch
 * cancels any unfinished one.
 */
package com.valsaro.minebex.c2c.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.adapter.RecommendFriendAdapter;
import com.valsaro.minebex.c2c.request.C2CNearbyRequest;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

@Router(bundleName = "C2C", isPublic = false, value = {"home_same_city"})
public class C2CNearbyActivity extends C2CFindFriendsActivity {

    private double longitude;
    private double latitude;
    private String displayRegion;

    private BackToTopButton backToTopButton;

    // Kept separate from the parent's private request field; both overrides below store their
    // request here.
    private C2CNearbyRequest nearbyRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the parent's layout, so the view fields inherited from the parent are
        // reassigned below to views in this layout.
        setContentView(R.layout.c2c_activity_nearby);

        // If an extra is missing, the coordinates default to 0 and displayRegion is null.
        longitude = getIntent().getDoubleExtra("lon", 0);
        latitude = getIntent().getDoubleExtra("lat", 0);
        displayRegion = getIntent().getStringExtra("display_region");

        if (mActionBar != null) {
            mActionBar.setTitle(getString(R.string.c2c_title_activity_nearby));
        }
        pullToRefreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        listView = (AutoLoadMoreListView.LoadMoreListView) pullToRefreshListView.getRefreshableView();
        View headView = getLayoutInflater().inflate(R.layout.c2c_nearby_activity_head_view, null);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headView);

        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);

        adapter = new RecommendFriendAdapter(this, userList);
        listView.setAdapter(adapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });

        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attachToList(pullToRefreshListView, 15);

        refresh();
    }

    @Override
    public void refresh() {
        if (nearbyRequest != null) {
            if (!nearbyRequest.isFinished) {
                nearbyRequest.finish();
                nearbyRequest = null;
            }
        }

        nearbyRequest = new C2CNearbyRequest();
        nearbyRequest.setPage(1).setPageSize(pageSize).setLat(latitude).setLon(longitude).setDisplayRegion(displayRegion);
        nearbyRequest.setRequestListener(refreshListener);
        addRequestToQueue(nearbyRequest);
    }

    @Override
    public void loadMore() {
        if (nearbyRequest != null) {
            if (!nearbyRequest.isFinished) {
                nearbyRequest.finish();
                nearbyRequest = null;
            }
        }

        nearbyRequest = new C2CNearbyRequest();
        // Location and region are sent with every page so that each page comes from the same
        // nearby query.
        nearbyRequest.setPage(currentPage + 1).setPageSize(pageSize).setLat(latitude).setLon(longitude).setDisplayRegion(displayRegion);
        nearbyRequest.setRequestListener(loadMoreListener);
        addRequestToQueue(nearbyRequest);
    }

}
