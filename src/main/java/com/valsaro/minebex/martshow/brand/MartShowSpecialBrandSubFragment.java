/*
 * Shows the items of one brand category as a two-column grid that loads thirty items per page as
 * the user scrolls. onActivityCreated wires the adapter, layout manager and load-more helper, then
 * requests page one; the helper calls loadNextPage while hasMore is true. Both listeners write
 * into the single items list given to the adapter and recompute hasMore from the server's total
 * count: the first-page listener replaces the list's contents and the next-page listener appends
 * to them. setRequestParams has to run before onActivityCreated, because buildRequest reads
 * brandId and catId and the adapter receives eventId there.
 */
package com.valsaro.minebex.martshow.brand;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.analyse.annotation.AnalyseParam;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.martshow.brand.adapter.MartShowItemAdapter2;
import com.valsaro.minebex.martshow.brand.request.GetMartShowItemRequest;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌二级页tab中的列表
 */
public class MartShowSpecialBrandSubFragment extends BaseFragment {

    private PullToRefreshRecyclerView refreshLayout;
    private EmptyView emptyView;

    private RecyclerView recyclerView;
    private MartShowItemAdapter2 adapter;
    private BackToTopButton backToTopButton;

    /**
     * Number of the last page merged into items; the next request asks for pageIndex + 1, and a
     * successful first page resets it to 1.
     */
    private int pageIndex = 1;
    private final int pageSize = 30;
    protected String sortKey = "hot";
    /**
     * Read by the load-more helper's canLoadMore, so while it is false no further pages are
     * requested.
     */
    protected boolean hasMore = true;

    /**
     * Copied from each successful response and sent back with the next request, so the server's
     * value carries over from page to page.
     */
    protected boolean filterSellout;

    private GetMartShowItemRequest mMartshowItemRequest;

    /**
     * The one list handed to the adapter; both listeners change it in place and then call
     * notifyDataSetChanged instead of assigning a new list.
     */
    private List<MartShowItem> items = new ArrayList<>();

    protected int brandId, catId, sortType;
    public List<MartShowItem> brandItems = new ArrayList<>();
    protected String eventType;
    protected List<MartShow> shows = new ArrayList<>();
    protected List<Integer> vids;

    protected long startTime;

    @AnalyseParam(key = "event_id")
    protected int eventId;

    public MartShowSpecialBrandSubFragment() {
    }

    /**
     * Stores the ids that buildRequest sends; the parent pager calls this right after constructing
     * the fragment, before any view exists.
     */
    public void setRequestParams(int brandId, int catId, int eventId) {
        this.brandId = brandId;
        this.catId = catId;
        this.eventId = eventId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.martshow_fragment_special_brand_sub_page, container, false);
        refreshLayout = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.rcv_auto_load);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        recyclerView = refreshLayout.getRefreshableView();
        // Pull-to-refresh is turned off, so the list reloads only through loadFirstPage and grows
        // only through load-more.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        backToTopButton = (BackToTopButton) mFragmentView.findViewById(R.id.back_top);
        backToTopButton.attachToList(refreshLayout, 10);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new MartShowItemAdapter2(getActivity(), items);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration(1));
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
        recyclerView.setLayoutManager(manager);
        adapter.setEventId(eventId);
        adapter.setNotStarted(startTime > TimeUtils.elapsedSince(0L));
        adapter.enableLoadMore(recyclerView);
        refreshLayout.setmOnShowTopListener(new PullToRefreshBase.OnShowTopListener() {
            @Override
            public void onShowTop() {
                LogUtils.debug("UUU", "true top");
            }
        });

        //load more
        adapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        // Runs last so the adapter and load-more helper above already exist when the response
        // arrives.
        loadFirstPage();
    }

    /**
     * 第一次加载
     */
    public void loadFirstPage() {
        // An unfinished request, whether first page or next page, is finished and dropped so that
        // only the new first-page request stays tracked in mMartshowItemRequest.
        if (mMartshowItemRequest != null && !mMartshowItemRequest.isFinished) {
            mMartshowItemRequest.finish();
            mMartshowItemRequest = null;
        }
        // Always page 1; buildRequest also stores the request in mMartshowItemRequest itself.
        mMartshowItemRequest = buildRequest(1, pageSize, sortKey, filterSellout, eventId);
        mMartshowItemRequest.setRequestListener(mRequestListener);
        RequestGuard.addRequest(mMartshowItemRequest);
    }

    private RequestListener<MartItemList> mRequestListener = new RequestListener<MartItemList>() {

        @Override
        public void onComplete() {
            refreshLayout.onRefreshComplete();
        }

        @Override
        public void onSuccess(MartItemList data) {
            try {
                eventType = data.mEventType;
                filterSellout = data.mFilterSellout;
                // Page one replaces whatever was listed before rather than appending to it.
                items.clear();
                if (data.mMartSHowItems != null) {
                    items.addAll(data.mMartSHowItems);
                }
                pageIndex = 1;

                // More pages exist only when this page was non-empty and the reported total
                // exceeds what is held: with mCount 75, pages of 30 give 30 and 60 (more), then 15
                // brings the total to 75, which is not above 75, so loading stops.
                if (data.mMartSHowItems != null && !data.mMartSHowItems.isEmpty() && data.mCount > items.size()) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            ((MartshowBrandActivity) getActivity()).handleException(e);
            ToastUtils.showToast(R.string.martshow_item_load_failed);
            ((MartshowBrandActivity) getActivity()).onItemsLoaded(false);
        }
    };

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        // Only one request runs at a time: while any request is unfinished, a load-more trigger
        // does nothing and hasMore keeps its value, so a later scroll can trigger it again.
        if (mMartshowItemRequest == null || mMartshowItemRequest.isFinished) {
            mMartshowItemRequest = buildRequest(pageIndex + 1, pageSize, sortKey, filterSellout, eventId);
            mMartshowItemRequest.setRequestListener(mNextPageRequestListener);
            RequestGuard.addRequest(mMartshowItemRequest);
        }
    }

    private RequestListener<MartItemList> mNextPageRequestListener = new RequestListener<MartItemList>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(MartItemList data) {
            try {
                // Advanced only on success, so a failed page is requested again with the same
                // number next time.
                pageIndex++;
                filterSellout = data.mFilterSellout;
                if (data.mMartSHowItems != null) {
                    items.addAll(data.mMartSHowItems);
                }
                // Same test as for the first page, now measured against the items of all pages
                // held.
                if (data.mMartSHowItems != null && !data.mMartSHowItems.isEmpty() && data.mCount > items.size()) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            ((MartshowBrandActivity) getActivity()).handleException(e);
            ToastUtils.showToast(R.string.martshow_item_load_failed);
        }
    };

    /**
     * Builds a request from the given page values plus the fields brandId, catId, sortType and
     * vids, adding the user's gender-age key only when a user is logged in. It also stores the
     * request in mMartshowItemRequest, which the unfinished-request checks in loadFirstPage and
     * loadNextPage rely on.
     */
    protected GetMartShowItemRequest buildRequest(int page, int pageSize, String sortKey, boolean filterSelect,
                                                  int eventId) {
        GetMartShowItemRequest request = new GetMartShowItemRequest();
        request.withPage(page);
        request.withPageSize(pageSize);
        request.withSort(sortKey);
        request.withFilterSellout(filterSelect).withBrandId(brandId);
        request.withEventId(eventId).withCatId(catId).withSortType(sortType).withVids(vids);
        MinebexUserInfo userInfo = UserManager.getUser();
        if (userInfo != null)
            request.withGenderAge(userInfo.mGenderAgeKey);
        // Space-separated vids for logging only, e.g. [3, 7] becomes "3 7 "; nothing is logged
        // when vids is null.
        String s = "";
        if (vids != null) {
            for (Integer d : vids) {
                s += String.valueOf(d.intValue()) + " ";
            }
            Log.i("request catId:", String.valueOf(catId));
            Log.i("request vids:", s);
        }
        mMartshowItemRequest = request;
        return mMartshowItemRequest;
    }
}
