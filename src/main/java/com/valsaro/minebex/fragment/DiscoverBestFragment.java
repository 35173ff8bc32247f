/*
 * Shows the Discover Best tab: a pull-to-refresh list of chosen items under a horizontal row of
 * collocation tiles, loaded from the server 20 items per page. loadFirstPage and loadNextPage
 * share one chosenRequest slot, so starting either one finishes whichever request is outstanding.
 * Their listeners fill chosenItems, which the adapter was given, and set page and hasMore, which
 * gate auto load more. The user tag and gender-age key read in onCreate go into every request, and
 * a PerfectProfile event received through EventBus refreshes them. lastRefreshTime lets
 * refreshIfStale reload after 30 minutes or after a failed first-page load.
 */
package com.valsaro.minebex.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.ad.UserTagManager;
import com.valsaro.minebex.adapter.DiscoverAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.ColloctionItem;
import com.valsaro.minebex.model.DiscoverBestList;
import com.valsaro.minebex.model.PerfectProfile;
import com.valsaro.minebex.model.net.request.GetChosenRequest;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.makeramen.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-精选
 */
public class DiscoverBestFragment extends BaseFragment {

    AutoLoadMoreListView discoverListView;
    private ListView refreshableListView;
    EmptyView emptyView;
    private BackToTopButton backToTopButton;
    View headerView;
    LinearLayout headerContainer;
    DiscoverAdapter adapter;
    /**
     * Holds elapsedRealtime of the last successful first-page load, or -1 after a failed one.
     */
    long lastRefreshTime;
    private int genderAgeKey;
    private GetChosenRequest chosenRequest;
    /**
     * This list is handed to DiscoverAdapter in onCreateView; the listeners only change it in
     * place and then call notifyDataSetChanged.
     */
    List<TuanItem> chosenItems = new ArrayList<TuanItem>();

    /**
     * Read by canLoadMore; both response listeners set it from mCount against the number of items
     * loaded.
     */
    boolean hasMore = true;
    private int pageSize = 20;
    /**
     * The last page loaded: loadNextPage asks for page + 1, and only a successful response moves
     * it.
     */
    int page = 1;
    /**
     * Stays Integer.MAX_VALUE when no user is logged in; otherwise it holds the UserTagManager
     * tag, clamped to at least 0.
     */
    private int userTag = Integer.MAX_VALUE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserSessionManager.getUserInfo() != null) {
            userTag = UserTagManager.getInstance().getUserTag();
            if (userTag < 0)
                userTag = 0;
            genderAgeKey = UserSessionManager.getUserInfo().mGenderAgeKey;
        }

        // PerfectProfile and AdsEvent reach this fragment through the onEventMainThread
        // methods.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_discover_best, container, false);
        discoverListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.discover_listview);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        refreshableListView = discoverListView.getRefreshableView();
        // The empty view appears whenever the adapter has no rows, and it starts in the fetching
        // state until the first response arrives.
        refreshableListView.setEmptyView(emptyView);
        emptyView.resetAsFetching();

        discoverListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        // Auto load more calls onLoadMore only while canLoadMore returns hasMore.
        discoverListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage(DiscoverBestFragment.this);
            }
        });

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_discover_best, null);
        View headerBottomView = LayoutInflater.from(getActivity()).inflate(R.layout.header_discover_best_line, null);
        headerContainer = (LinearLayout) headerView.findViewById(R.id.ll_header_best_container);
        // Both headers are added before setAdapter; fillCollocations fills the row in headerView
        // later, from the first-page response.
        refreshableListView.addHeaderView(headerView);
        refreshableListView.addHeaderView(headerBottomView);
        adapter = new DiscoverAdapter(getActivity(), chosenItems);
        refreshableListView.setAdapter(adapter);

        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attachToList(discoverListView, 5);

        return mFragmentView;
    }

    /**
     * Runs on the main thread when EventBus delivers a PerfectProfile. It acts only once the list
     * view exists and a user is logged in: it rereads the tag and the gender-age key, then sets
     * the list refreshing, which reaches the refresh listener and so loadFirstPage with the new
     * values.
     */
    public void onEventMainThread(PerfectProfile perfectProfile) {
        if (null != refreshableListView && UserSessionManager.getUserInfo() != null) {
            MinebexUserInfo userinfo = UserSessionManager.getUserInfo();
            userTag = UserTagManager.getInstance().getUserTag();
            genderAgeKey = userinfo.mGenderAgeKey;
            discoverListView.setRefreshing();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point onCreateView has built the adapter and the header that the listeners and
        // loadAds write into.
        loadFirstPage();
        loadAds();
    }

    /**
     * Reads the cached DiscoverBestAds list; a null or empty list leaves the adapter's current ads
     * untouched.
     */
    private void loadAds() {
        List<Ads> list = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.DiscoverBestAds);
        if (list != null && !list.isEmpty()) {
            adapter.setAds(list);
            adapter.notifyDataSetChanged();
        }
    }

    public final void refreshIfStale() {
        // 30 * 60 * 1000 is 1,800,000 ms, so a list loaded 31 minutes ago, or one whose first load
        // failed (-1), is refreshed; the adapter check skips a fragment whose view was never
        // created.
        if (adapter != null && (lastRefreshTime == -1 || SystemClock.elapsedRealtime() - lastRefreshTime > 30 * 60 * 1000)) {
            discoverListView.setRefreshing();
        }
        // Ads are re-read on every call, whether or not the list was stale.
        loadAds();
    }

    /**
     * Called from onActivityCreated, the pull-to-refresh listener and the retry handler. It always
     * asks for page 1; page itself is reset only when the response succeeds.
     */
    final void loadFirstPage() {
        // A pending next-page request shares this slot, so it is finished and its load-more
        // indicator is closed before the new request replaces it.
        if (null != chosenRequest) {
            discoverListView.onLoadMoreCompleted();
            chosenRequest.finish();
            chosenRequest = null;
        }
        chosenRequest = new GetChosenRequest();
        chosenRequest.setPage(1).setPageSize(pageSize).setSort("").setGenderAge(genderAgeKey).setUserTag(userTag);
        chosenRequest.setRequestListener(firstPageListener);
        addRequestToQueue(chosenRequest);
    }

    /**
     * As a field initializer it exists before onActivityCreated first calls loadFirstPage.
     */
    private RequestListener firstPageListener = new DiscoverBestFragment$1(this);
    /**
     * Appends the next page. page advances on every success, including an empty page, and an empty
     * page ends paging by clearing hasMore.
     */
    private RequestListener loadMoreListener = new RequestListener() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(Object o) {
            DiscoverBestList data = (DiscoverBestList) o;
            discoverListView.onLoadMoreCompleted();
            page++;
            if (data.mChosenItems == null || data.mChosenItems.isEmpty()) {
                hasMore = false;
            } else {
                chosenItems.addAll(data.mChosenItems);
                // Example: with mCount 45, the third page brings the list to 45 items, so hasMore
                // becomes false.
                hasMore = data.mCount > chosenItems.size();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            // page and hasMore stay as they were, so the next attempt asks for the same page
            // again.
            discoverListView.onLoadMoreFailed();
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    /**
     * Only a successful update of the DiscoverBestAds type reloads the ads; updates for other ad
     * types are ignored.
     */
    public void onEventMainThread(AdsEvent adsUpdateEvent) {
        if (adsUpdateEvent.success && adsUpdateEvent.adsType == MineBexAdsManager.AdsType.DiscoverBestAds) {
            loadAds();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the header row from the response: one tile per collocation item, then a fixed
     * "more" tile. With a null or empty list it hides headerView and returns without touching the
     * existing tiles.
     */
    static void fillCollocations(DiscoverBestFragment fragment, List<ColloctionItem> colloctionItems) {
        if (null == colloctionItems || colloctionItems.isEmpty()) {
            fragment.headerView.setVisibility(View.GONE);
            return;
        }
        // Old tiles are removed so that repeated first-page loads do not stack up rows.
        fragment.headerContainer.removeAllViews();
        // Image tiles are square at 40% of the screen width: a width of 1080 from getScreenWidth4
        // gives w = 432, and each tile is w plus 24 dp tall.
        int w = (int) (0.4 * AppUtils2.getScreenWidth4(fragment.getActivity()));
        int px8 = AppUtils3.dpToPx(fragment.getActivity(), 8);
        int px3 = AppUtils3.dpToPx(fragment.getActivity(), 3);
        // setCornerRadii takes x and y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the bottom corners of the title strip are rounded, by 3 dp.
        float[] radii = new float[]{0, 0, 0, 0, px3, px3, px3, px3};
        for (final ColloctionItem item : colloctionItems) {
            View view = View.inflate(fragment.getActivity(), R.layout.item_discover_best_header, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w + AppUtils3.dpToPx(fragment.getActivity(), 24));
            // Each item tile gets 8 dp on the left and 16 dp on top; only the trailing tile adds a
            // right margin.
            lp.setMargins(px8, 2 * px8, 0, 0);
            view.setLayoutParams(lp);
            final RoundedImageView ivImage = (RoundedImageView) view.findViewById(R.id.iv_best_header_image);
            ivImage.setLayoutParams(new LinearLayout.LayoutParams(w, w));
            ivImage.setBackgroundColor(fragment.getResources().getColor(android.R.color.white));
            final TextView tvTitle = (TextView) view.findViewById(R.id.tv_best_header_title);
            ImageRequest imageRequest = ImageLoader.with(fragment).load(item.mImage);
            imageRequest.placeholder = Integer.MIN_VALUE;
            imageRequest.into(ivImage);
            // Color.parseColor throws IllegalArgumentException for a malformed colour string;
            // catching it keeps the tile and leaves the title on its layout background.
            try {
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadii(radii);
                gd.setColor(Color.parseColor("#" + item.mBackgroundColor));
                tvTitle.setBackground(gd);

            } catch (Exception e) {
                e.printStackTrace();
            }
            tvTitle.setText(item.mTitle);
            view.setOnClickListener(new DiscoverBestFragment$5(fragment, item));
            fragment.headerContainer.addView(view);
        }
        View view = View.inflate(fragment.getActivity(), R.layout.discover_best_header_more, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w + AppUtils3.dpToPx(fragment.getActivity(), 24));
        // The trailing tile alone has an 8 dp right margin, which closes the row.
        lp.setMargins(px8, 2 * px8, px8, 0);
        view.setLayoutParams(lp);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_best_header_title);
        tvTitle.setText("更多精彩搭配");
        tvTitle.setTextColor(fragment.getResources().getColor(R.color.text_main_99));

        view.setOnClickListener(new DiscoverBestFragment$6(fragment));
        fragment.headerContainer.addView(view);

    }

    /**
     * Does nothing while a refresh is already running, so repeated calls do not restart it.
     */
    public final void startRefresh() {
        if (!discoverListView.isRefreshing())
            discoverListView.setRefreshing();
    }

    /**
     * Asks for page + 1 with the same filters. A first-page request in flight shares
     * chosenRequest, so it is finished and its refresh indicator is closed first.
     */
    static void loadNextPage(DiscoverBestFragment fragment) {
        if (null != fragment.chosenRequest) {
            fragment.discoverListView.onRefreshComplete();
            fragment.chosenRequest.finish();
            fragment.chosenRequest = null;
        }
        fragment.chosenRequest = new GetChosenRequest();

        fragment.chosenRequest.setPage(fragment.page + 1).setPageSize(fragment.pageSize).setSort("").setGenderAge(fragment.genderAgeKey).setUserTag(fragment.userTag);
        fragment.chosenRequest.setRequestListener(fragment.loadMoreListener);
        fragment.addRequestToQueue(fragment.chosenRequest);
    }
}
