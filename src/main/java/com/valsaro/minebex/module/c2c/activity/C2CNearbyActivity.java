/*
 * Lists nearby users in a pull-to-refresh list that loads more pages while scrolling, reusing the
 * list, adapter, paging fields and result listeners inherited from C2CFindFriendsActivity. The
 * location and region are read once from the launching intent. NearbyRefreshListener reloads page
 * 1, and NearbyLoadMoreHelper asks for the next page while hasMore holds. Each load replaces the
 * single stored C2CNearbyRequest.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.R;
import com.valsaro.minebex.module.c2c.adapter.RecomFriendsAdapter;
import com.valsaro.minebex.module.c2c.request.C2CNearbyRequest;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

/**
 * 附近的贝粉
 */
public class C2CNearbyActivity extends C2CFindFriendsActivity {
    private double longitude;
    private double latitude;
    private String displayRegion;
    private BackToTopButton backToTopButton;
    
    private C2CNearbyRequest nearbyRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_nearby);

        // Missing extras give 0.0 for both coordinates and null for the region, and these values
        // are sent with every request as they are.
        longitude = getIntent().getDoubleExtra("lon", 0.0);
        latitude = getIntent().getDoubleExtra("lat", 0.0);
        displayRegion = getIntent().getStringExtra("display_region");

        if (mActionBar != null) {
            mActionBar.setTitle(getString(R.string.title_activity_nearby));
        }

        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        refreshableView = (com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        // Inflated without a parent and added as a header before setAdapter, which older ListView
        // versions require for headers to show.
        View headView = getLayoutInflater().inflate(R.layout.nearby_activity_head_view, null);
        refreshableView.addHeaderView(headView);
        // 查询附近贝粉的结果为空的布局
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        emptyView.resetAsFetching();
        refreshableView.setEmptyView(emptyView);
        adapter = new RecomFriendsAdapter(this, users);
        refreshableView.setAdapter(adapter);
        
        listView.setOnRefreshListener(new NearbyRefreshListener(this));
        refreshableView.setOnLoadMoreHelper(new NearbyLoadMoreHelper(this));
        
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attachToList(listView, 15);
        
        // The first page is requested as soon as the list, adapter and listeners are wired.
        loadFirstPage();
    }


    @Override
    public void loadFirstPage() {
        // A request that is still running is finished before it is replaced, so only one nearby
        // request is held at a time.
        if (nearbyRequest != null && !nearbyRequest.isFinished) {
            nearbyRequest.finish();
            nearbyRequest = null;
        }
        // First-page results go to refreshListener, kept apart from the load-more results.
        nearbyRequest = new C2CNearbyRequest();
        nearbyRequest.setPage(1).setPageSize(pageSize).setLat(latitude).setLon(longitude)
                .setDisplayRegion(displayRegion);
        nearbyRequest.setRequestListener(refreshListener);
        addRequest(nearbyRequest);
    }

    /**
     * 滑动至底部，加载下一页
     */
    @Override
    public void loadNextPage() {
        // Same replacement rule as loadFirstPage, so a pull-to-refresh during a page load finishes
        // that load, and the other way round.
        if (nearbyRequest != null && !nearbyRequest.isFinished) {
            nearbyRequest.finish();
            nearbyRequest = null;
        }
        nearbyRequest = new C2CNearbyRequest();
        // Asks for the page after pageIndex, with the same size, location and region as
        // loadFirstPage.
        // Results go to loadMoreListener.
        nearbyRequest.setPage(pageIndex + 1).setPageSize(pageSize).setLat(latitude).setLon(longitude)
                .setDisplayRegion(displayRegion);
        nearbyRequest.setRequestListener(loadMoreListener);
        addRequest(nearbyRequest);
    }

}
