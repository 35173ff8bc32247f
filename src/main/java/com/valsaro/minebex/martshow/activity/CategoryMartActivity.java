/*
 * Lists mart shows for a category key taken from the intent. Pulling down reloads page 1, and
 * further pages load on their own while hasMore is true. Both loaders share the request field:
 * loadFirstPage replaces any unfinished request, and loadNextPage does nothing while a request is
 * still running. refreshListener replaces the adapter's list, and loadMoreListener appends to it
 * and recomputes hasMore from the reported total. A header LinearLayout holds ad images for the
 * same key; it is built on creation and rebuilt whenever a successful ads event of the matching
 * type arrives.
 */
package com.valsaro.minebex.martshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.adapter.CategoryMartAdapter;
import com.valsaro.minebex.martshow.model.OverseaMartList;
import com.valsaro.minebex.martshow.request.SearchMartShowRequest;
import com.valsaro.minebex.martshow.util.MartNavigator;
import com.valsaro.minebex.martshow.util.MartShowUtils;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import de.greenrobot.event.EventBus;

@PageTrack
@Deprecated
@Router(bundleName = "MartShow", value = {"bb/martshow/category", "category"}, transfer = {
        "data=>requestKey", "source=>h5_source"})
public class CategoryMartActivity extends BaseActivity {

    protected AutoLoadMoreListView listView;
    private EmptyView emptyView;
    private BackToTopButton backToTopButton;
    protected AutoLoadMoreListView.LoadMoreListView refreshableListView;
    private CategoryMartAdapter adapter;

    // Shared by both loaders; its isFinished flag is what stops a second page load from starting
    // while one is in flight.
    private SearchMartShowRequest request;

    private String title;
    private String requestKey;
    private String tag;

    // Last page loaded successfully; loadNextPage asks for page + 1, and a refresh resets it to 1.
    private int page = 1;
    private int pageSize = 10;
    // Read by the load-more helper; every successful refresh sets it back to true, and each
    // next-page result recomputes it.
    private boolean hasMore = true;
    private LinearLayout headerLayout;
    // When set, loadAds detaches it and appends it again after the ad images, so it sits below
    // them.
    private View adsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martshow_activity_category);

        // Must run before the title is shown and before the adapter is built, since both use title
        // and tag.
        readIntent();

        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }


        listView = (AutoLoadMoreListView) findViewById(R.id.home_page_listview);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        listView.getRefreshableView().setEmptyView(emptyView);

        // The same inner list, cast to the load-more subtype so it can take the helper that
        // triggers loadNextPage.
        refreshableListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        refreshableListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attachToList(listView, 5);

        // Only pull-from-start is enabled; reaching the end is handled by the load-more helper.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        //增加头部广告组件
        headerLayout = new LinearLayout(this);
        headerLayout.setBackgroundColor(getResources().getColor(R.color.bg_base));
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        // Added before setAdapter, which ListView requires for header views on older platform
        // versions.
        listView.getRefreshableView().addHeaderView(headerLayout);

        adapter = new CategoryMartAdapter(this, title, tag);
        listView.getRefreshableView().setAdapter(adapter);
        // Registered before the first loadAds so that a later ads update can rebuild the header
        // through onEventMainThread.
        EventBus.getDefault().register(this);
        loadFirstPage();
        // Shows whatever getAdsForKey returns right now; a later matching AdsEvent calls this
        // again.
        loadAds();

    }

    /**
     * 监听广告更新消息跟新UI
     */
    public void onEventMainThread(AdsEvent event) {
        // Events that failed or carry another ads type are ignored.
        if (event.success && event.adsType == MineBexAdsManager.AdsType.MartShowCated) {
            loadAds();
        }
    }

    //加载广告
    private void loadAds() {
        // Without a key, or when the lookup returns null, the header is left as it was.
        if (!TextUtils.isEmpty(requestKey)) {
            final List<Ads> listAds = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCated, requestKey);
            if (listAds != null) {
                // Clearing first means each call rebuilds the header instead of stacking duplicate
                // images.
                headerLayout.removeAllViews();
                //先将adsView从父容器中移除，广告加载完后再添加到最后
                if (adsView != null) {
                    LinearLayout parent = (LinearLayout) adsView.getParent();
                    if (parent != null) {
                        parent.removeView(adsView);
                    }
                }
                for (Ads ads : listAds) {
                    ImageView iv = new CustomImageView(this);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    int width = MartShowUtils.getScreenWidth(this);
                    // Height keeps the ad's aspect ratio over the full screen width, for example
                    // 1080 * 200 / 750 = 288. When either dimension is 0 it falls back to 100/640
                    // of the width, so 1080 * 100 / 640 = 168 with integer division.
                    int height = (ads.width != 0 && ads.height != 0) ? width * ads.height / ads.width : width * 100 / 640;
                    iv.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, height));
                    ImageLoader.with(this)
                            .load(ads.img)
                            .into(iv);
                    // The ad is stored on the view so the click handler reads it back from the
                    // view it receives.
                    iv.setTag(ads);
                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Logger.log("View onClick eventinject:" + v);
                            Ads ads = (Ads) v.getTag();
                            MobclickAgent.onEvent(CategoryMartActivity.this, "kMartshowTop", ads.title);
                            AdRouter.openAd(ads, mContext);
                        }
                    });
                    headerLayout.addView(iv);
                }
                // Re-added only when it is detached, so it never goes into two parents.
                if (adsView != null && adsView.getParent() == null)
                    headerLayout.addView(adsView);
            }
        }

    }

    private void readIntent() {
        Intent intent = getIntent();
        // Under the router's transfer rule, the incoming "data" parameter arrives here as
        // requestKey.
        requestKey = intent.getStringExtra("requestKey");
        if (requestKey == null) {
            // minebex://category_mart callers (push type 9, the category cells) name it cat_params.
            requestKey = intent.getStringExtra("cat_params");
        }
        // When "title" is absent the title falls back to "desc", which may also be null.
        if (intent.getStringExtra("title") != null) {
            title = intent.getStringExtra("title");
        } else {
            title = intent.getStringExtra("desc");
        }
        tag = intent.getStringExtra("tag");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id that onOptionsItemSelected checks for.
        menu.add(0, 1, 0, getString(R.string.category_mart_menu_brand_selected)).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1)
            HBRouter.open(this, String.format("minebex://bb/martshow/category_name_list?requestKey=%s", requestKey));
        return super.onOptionsItemSelected(item);
    }

    private SearchMartShowRequest createRequest() {
        // Overwrites the shared field, so the returned request is also this.request.
        request = new SearchMartShowRequest();
        request.setPageSize(pageSize);
        // With an empty key no category is set on the request.
        if (!TextUtils.isEmpty(requestKey)) {
            request.setCategory(requestKey);
        }
        return request;
    }

    private void loadNextPage() {
        // When the shared request is still running the call is ignored, so repeated load-more
        // triggers do not overlap.
        SearchMartShowRequest request = this.request;
        if (request == null || request.isFinished) {
            request = createRequest();
            // With page 1 loaded this asks for page 2; page itself only advances in
            // loadMoreListener when the result's mPageSize is positive.
            request.setPage(page + 1);

            MinebexUserInfo minebexUserInfo = UserManager.getUser();
            if (minebexUserInfo != null) {
                request.setGenderAgeKey(minebexUserInfo.mGenderAgeKey);
            }
            request.setRequestListener(loadMoreListener);
            addRequestToQueue(request);
        }
    }

    private void loadFirstPage() {
        // An unfinished request, whether a refresh or a next-page load, is finished before a new
        // page-1 request replaces it in the shared field.
        if (request != null && !request.isFinished) {
            request.finish();
        }
        request = createRequest();
        request.setPage(1);
        MinebexUserInfo minebexUserInfo = UserManager.getUser();
        if (minebexUserInfo != null) {
            request.setGenderAgeKey(minebexUserInfo.mGenderAgeKey);
        }
        request.setRequestListener(refreshListener);
        addRequestToQueue(request);
        emptyView.resetAsFetching();
    }

    private ApiRequestListener<OverseaMartList> refreshListener = new SimpleListener<OverseaMartList>() {
        @Override
        public void onComplete() {
            super.onComplete();
            // Rebuilds the options menu and ends the pull-to-refresh indicator when the page-1
            // request completes.
            invalidateOptionsMenu();
            listView.onRefreshComplete();
        }

        ;

        @Override
        public void onSuccess(OverseaMartList result) {
            if (result != null) {
                try {
                    // Resets page and hasMore whatever the result size; the next load-more result
                    // decides whether paging continues.
                    page = 1;
                    adapter.setMartTag(result.mTag);
                    hasMore = true;
                    adapter.getData().clear();
                    adapter.getData().addAll(result.mMartShows);
                    adapter.notifyDataSetChanged();
                    // An empty first page shows a button that opens home and closes this screen.
                    if (adapter.getData().isEmpty()) {
                        emptyView.resetAsEmpty(R.string.no_martshow, R.string.go_to_home,
                                new View.OnClickListener()

                                {

                                    @Override
                                    public void onClick(View v) {
                                        Logger.log("View onClick eventinject:" + v);
                                        MartNavigator.openHome(CategoryMartActivity.this);
                                        finish();
                                    }
                                });
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

        ;

        @Override
        public void onError(Exception e) {
            handleException(e);
            // The retry button starts the page-1 load again.
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    private ApiRequestListener<OverseaMartList> loadMoreListener = new SimpleListener<OverseaMartList>() {
        @Override
        public void onComplete() {
            super.onComplete();
            refreshableListView.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(OverseaMartList result) {

            // Appends only when the result reports a positive page size.
            if (result.mPageSize > 0) {
                page++;
                adapter.getData().addAll(result.mMartShows);
                adapter.notifyDataSetChanged();
            }
            // Example: mCount 25 with 20 rows loaded keeps hasMore true; a later page of 5 brings
            // the total to 25, which is not above the count, so it turns false. A page size of 0
            // also stops paging.
            if (result.mCount > adapter.getData().size() && result.mPageSize != 0) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    @Override
    public void startActivity(Intent intent) {
        // 跳转时补充 h5_source
        appendH5Source(intent);
        super.startActivity(intent);
    }
}
