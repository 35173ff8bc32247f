/*
 * Shows a paged list of new items for one event, with pull-to-refresh, automatic load-more, a
 * back-to-top button and a summary bar. onCreate reads the event id from the intent, sets up the
 * views and starts the first page. firstPageListener replaces the shared items list and updates
 * the title, the adapter's channel and event id, and the mj bar. loadMoreListener appends later
 * pages and advances page. hasMore is set from each response and is what canLoadMore reports to
 * the list. Each request slot holds one request, which is finished before a new one starts and
 * again in onDestroy.
 */
package com.valsaro.minebex.martshow.brand;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.brand.adapter.MartShowBrandAdapter;
import com.valsaro.minebex.martshow.brand.request.GetMartShowNewItemRequest;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(bundleName = "MartShow", value = {"bb/martshow/all_new_items"})
@PageName(name = "新品专场页", enabled = true)
public class BrandNewItemActivity extends BaseActivity {

    private String TAG = "BrandNewItemActivity";
    private final String title = "专场新品";
    private HBTopbar topbar;
    @ViewInject
    private AutoLoadMoreListView listView;
    @ViewInject
    protected EmptyView emptyView;
    @ViewInject
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    private int toolbarHeight = 0;
    /** 上新条目 */
    private MartShowBrandAdapter<MartShowItem> adapter;
    private BackToTopButton backToTopButton;

    /** 满减总控 */
    private LinearLayout mjLayout;
    private ImageView mjIcon;
    private TextView mjText;
    private TextView newCountText;

    // Starts true so that reaching the end of the first page may ask for more. Each non-empty
    // response sets it from mHasMore, where 0 gives false.
    private boolean hasMore = true;
    // Last page loaded successfully. loadFirstPage resets it to 1, and loadNextPage asks for page
    // + 1, which is only stored once that page arrives. After the first page it is 1, the next
    // load asks for 2, and success sets it to 2. A failure leaves it at 1, so the retry asks for 2
    // again.
    private int page = 1;
    private int pageSize = 20;
    protected int eventId;
    protected String eventType;
    // Backing list for the adapter. The first-page listener clears and refills it, the load-more
    // listener appends to it, and each change is followed by notifyDataSetChanged.
    private List<MartShowItem> items = new ArrayList<>();

    private GetMartShowNewItemRequest firstPageRequest = null;
    private RequestListener<MartItemList> firstPageListener = new RequestListener<MartItemList>() {

        @Override
        public void onComplete() {
            // Ends the pull-to-refresh indicator once the first-page request completes.
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(MartItemList result) {
            // A null result and a result with no items are handled alike: the empty view is shown
            // with a retry action and the mj bar is hidden.
            if (result != null && CollectionUtils.isNotEmpty(result.mMartSHowItems)) {

                hasMore = result.mHasMore == 0 ? false : true;

                if (!StringUtils.isEmpty(result.mTagTitle))
                    topbar.setTitle(result.mTagTitle);

                // eventType only becomes known here. createAdapter built the adapter before any
                // response, so it receives the channel now, along with the event id as a string.
                eventType = result.mEventType;
                adapter.setChannel(eventType);
                adapter.setEventId("" + eventId);

                //刷新满减控件
                updateMjPromotion(result.mMjIcon, result.mManJianPromotion, result.mCount);

                // 刷新ListView
                items.clear();
                if (result.mMartSHowItems != null)
                    items.addAll(result.mMartSHowItems);

                adapter.notifyDataSetChanged();
            } else {
                emptyView.setVisibility(View.VISIBLE);
                // The retry reloads page 1 and puts the empty view back into its fetching state.
                emptyView.reset(-2, "暂无内容", -1, -1, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadFirstPage();
                        emptyView.resetAsFetching();
                    }
                });
                mjLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception e) {
            // A failed first page shows the failure state with the same retry action and hides the
            // mj bar.
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
            emptyView.setVisibility(View.VISIBLE);
            mjLayout.setVisibility(View.GONE);
        }
    };

    private GetMartShowNewItemRequest loadMoreRequest = null;
    private RequestListener<MartItemList> loadMoreListener = new SimpleListener<MartItemList>() {

        @Override
        public void onSuccess(MartItemList result) {
            // An empty page counts as a failure. hasMore becomes false, so no further loads are
            // offered, and onError marks this load as failed.
            if (result != null && CollectionUtils.isNotEmpty(result.mMartSHowItems)) {
                hasMore = result.mHasMore == 0 ? false : true;

                // page advances only after the page has arrived, so it always matches the last
                // page actually appended.
                page++;
                items.addAll(result.mMartSHowItems);
                adapter.notifyDataSetChanged();

                loadMoreListView.onLoadMoreCompleted();
            } else {
                hasMore = false;
                onError(new RuntimeException());
            }
        }

        @Override
        public void onError(Exception e) {
            loadMoreListView.onLoadMoreFailed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.martshow_activity_newitem_brand);
        // When the extra is absent the id is 0, and requests go out with event id "0".
        eventId = getIntent().getIntExtra("EXTRA_EVENT_ID", 0);
        toolbarHeight = DisplayUtils.getStatusBarHeight(this);
        initTopbar();
        initViews();
        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finishes any request that has not completed yet and drops its reference.
        if (firstPageRequest != null && !firstPageRequest.isFinish()) {
            firstPageRequest.finish();
            firstPageRequest = null;
        }
        if (loadMoreRequest != null && !loadMoreRequest.isFinish()) {
            loadMoreRequest.finish();
            loadMoreRequest = null;
        }
    }

    private void initTopbar() {
        topbar = (HBTopbar) findViewById(R.id.martshow_hbtopbar);
        topbar.setOnClickListener(new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                switch (view.getId()) {
                    // back button
                    case 2:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        // Default title. The first page replaces it with mTagTitle when that is non-empty.
        topbar.setTitle(title);
    }

    private void initViews() {

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The empty view starts in its fetching state while the first page loads, and is
        // registered as the list's empty view below.
        emptyView.resetAsFetching();
        adapter = createAdapter();
        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> view) {
                loadFirstPage();
            }
        });
        // Pull-to-refresh is handled on the wrapper and load-more on the inner list it wraps.
        // canLoadMore returns hasMore, and onLoadMore calls loadNextPage.
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        loadMoreListView.setEmptyView(emptyView);
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        loadMoreListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        backToTopButton = (BackToTopButton)findViewById(R.id.back_top);
        backToTopButton.attachToList(listView,5);
        //init mj views
        initMjViews();
    }

    /**
     * 初始化满减总控
     */
    private void initMjViews(){
        mjLayout = (LinearLayout) findViewById(R.id.ll_mj);
        mjIcon = (ImageView) findViewById(R.id.iv_mj);
        mjText = (TextView) findViewById(R.id.tv_mj);
        newCountText = (TextView)findViewById(R.id.tv_new_count);
        mjLayout.setVisibility(View.GONE);
    }

    // The parameter mjText shadows the field of the same name, hence this.mjText for the view. The
    // bar is hidden only when there is no promotion text and no positive count. The icon and text
    // go INVISIBLE and keep their space, while the count goes GONE. For example, empty text with
    // newCount 3 shows the bar with a blank promotion area and "上新3件".
    private void updateMjPromotion(String mjUrl, String mjText, int newCount){
        if (StringUtils.isEmpty(mjText) && newCount <= 0){
            mjLayout.setVisibility(View.GONE);
        }else {
            mjLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(mjText)){
                this.mjIcon.setVisibility(View.VISIBLE);
                this.mjText.setVisibility(View.VISIBLE);
                ImageLoader.with(this).placeholderSmall().load(mjUrl).into(this.mjIcon);
                this.mjText.setText(mjText);
            }else {
                this.mjIcon.setVisibility(View.INVISIBLE);
                this.mjText.setVisibility(View.INVISIBLE);
            }

            if (newCount > 0){
                newCountText.setVisibility(View.VISIBLE);
                newCountText.setText("上新" + newCount + "件");
            }else {
                newCountText.setVisibility(View.GONE);
            }
        }
    }

    // This runs before any response, so eventType is still null here. The first-page listener sets
    // the channel again once it is known.
    protected MartShowBrandAdapter createAdapter() {

        MartShowBrandAdapter adapter = new MartShowBrandAdapter<>(this, items);
        adapter.setChannel(eventType);
        adapter.setEventId("" + eventId);
        return adapter;

    }

    @Override
    public List<PageListener> getPageListener() {
        // Reports item exposure from listView scrolling, tagging each event with a fixed e_name
        // and this page's event id. It relies on listView having been assigned in initViews.
        List<PageListener> listeners = new ArrayList<PageListener>();

        ListViewPageListener pageScrollListener = new ListViewPageListener(listView);
        listeners.add(pageScrollListener);

        Map<String, String> status = new HashMap<String, String>();
        status.put("e_name", "专场详情_新品聚合页_商品曝光");
        status.put("event_id", eventId + "");
        pageScrollListener.setExtraParams(status);

        return listeners;

    }

    // ------ 处理请求 ------

    private void loadFirstPage() {
        // A refresh finishes a first-page request that is still running, so at most one first-page
        // request is kept.
        if (firstPageRequest != null && !firstPageRequest.isFinish()) {
            firstPageRequest.finish();
            firstPageRequest = null;
        }

        // Resets page to 1. The list contents are only replaced when the response arrives.
        page = 1;
        firstPageRequest = new GetMartShowNewItemRequest();
        firstPageRequest.withPage(page);
        firstPageRequest.withEventId(String.valueOf(eventId));
        firstPageRequest.setRequestListener(firstPageListener);
        addRequestToQueue(firstPageRequest);
    }

    private void loadNextPage() {
        // A pending load-more is finished before the next one is queued. Its reference is then
        // overwritten by the new request.
        if (loadMoreRequest != null && !loadMoreRequest.isFinish()) {
            loadMoreRequest.finish();
        }

        loadMoreRequest = new GetMartShowNewItemRequest();
        loadMoreRequest.withPage(page + 1);
        loadMoreRequest.withEventId(String.valueOf(eventId));
        loadMoreRequest.setRequestListener(loadMoreListener);
        addRequestToQueue(loadMoreRequest);
    }

}
