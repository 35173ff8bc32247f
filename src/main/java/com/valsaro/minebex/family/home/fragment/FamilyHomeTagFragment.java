/*
 * Shows a paged vertical list of trip items for the city and tab passed in the fragment arguments.
 * onCreate reads those arguments and registers with EventBus, and onActivityCreated loads the
 * first page and jumps to the top. The anonymous view strategy supplies the page request, the
 * TripAdapter and the layout manager, and its listener merges each returned page into the shared
 * items list. cityId is shared state: each successful response overwrites it, and later page
 * requests read it back.
 */
package com.valsaro.minebex.family.home.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.analyse.annotation.TrackPage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.adapter.TripAdapter;
import com.valsaro.minebex.family.home.modle.TravelItem;
import com.valsaro.minebex.family.home.modle.TripListResult;
import com.valsaro.minebex.family.home.request.GetTripListRequest;
import com.valsaro.minebex.family.widget.FamilyPullToRefreshViewPagerScrollView;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.minebex.frame.viewstrategy.RecyclerPageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 *
 * 家庭页旅游频道
 */
@TrackPage
public class FamilyHomeTagFragment extends FrameFragment {
    /**
     * Sent as the page size on every page request.
     */
    private final int pageSize = 10;

    /**
     * Set from the arguments in onCreate, then overwritten by the city id of each non-null
     * response, so later requests use the server's value.
     */
    int cityId;
    int tabId;

    RecyclerView recyclerView;
    PullToRefreshRecyclerView refreshView;

    public FamilyHomeTagFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is undone in onDestroyView.
        EventBus.getDefault().register(this);

        Bundle arguments = getArguments();
        // 0 is passed as the fallback value for both ids.
        cityId = HBRouter.getInt(arguments, "city_id", 0);
        tabId = HBRouter.getInt(arguments, "tab_id", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refreshToTop dereferences recyclerView, which is only assigned in the strategy's
        // createView, so it has to run once the view exists.
        refreshToTop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void refreshToTop() {
        pageRequest();
        recyclerView.scrollToPosition(0);
    }

    public void onEventMainThread(AdEvent adEvent) {
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerPageStrategy<Object, TripListResult>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected DataRequest<TripListResult> createRequest(int page) {
                // cityId and tabId are read when each page is requested, so a city id returned by
                // an earlier response is the one sent.
                GetTripListRequest request = new GetTripListRequest();
                request.setPage(page).setPageSize(pageSize)
                        .setCityId(cityId)
                        .setTabId(tabId);
                return request;
            }

            @Override
            protected BaseRecyclerAdapter<Object> createRecyclerAdapter() {
                // Kept in the strategy's recyclerAdapter field so onSuccess can reach the TripAdapter-only
                // setters.
                recyclerAdapter= new TripAdapter(getActivity());
                return recyclerAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
                // Returning null adds no header above the list.
                return null;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup parent) {
                View view = super.createView(inflater, parent);
                // Copies the strategy's views into the fragment, and refreshToTop relies on the
                // copied recyclerView.
                FamilyHomeTagFragment.this.recyclerView = recyclerView;
                FamilyHomeTagFragment.this.refreshView = refreshView;
                BackToTopButton backToTopButton = (BackToTopButton) view.findViewById(R.id.back_top);
                backToTopButton.attachToList(refreshView, 5);
                backToTopButton.setOnBackTopListener(new BackToTopButton.BackTopListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onBackTop() {
                        // Scrolls both the list and the host activity's outer scroll view to the
                        // top, and the cast requires the activity to hold a
                        // FamilyPullToRefreshViewPagerScrollView with that id, or this throws.
                        recyclerView.smoothScrollToPosition(0);
                        ((FamilyPullToRefreshViewPagerScrollView)getActivity().findViewById(R.id.ptr_vp_scrollview)).getRefreshableView().smoothScrollTo(0,0);
                    }
                });
                return view;
            }

            @Override
            protected RequestListener<TripListResult> createRequestListener() {
                return new RequestListener<TripListResult>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(TripListResult result) {
                        // Null or non-PagedModel results leave the items, the page index and the
                        // adapter untouched.
                        if (result == null || !(result instanceof PagedModel)) {
                            return;
                        }
                        cityId = result.mCityId;
                        List<TravelItem> list = result.getList();
                        // A pageIndex of 1 means a first load or a refresh, so the old items are
                        // dropped before the new page is added.
                        if (pageIndex == 1) {
                            items.clear();
                        }

                        // Only mHasMore equal to 1 allows more pages, and an empty page turns
                        // loading off regardless of that flag.
                        hasMore = result.mHasMore == 1;
                        if (list == null || list.isEmpty()) {
                            hasMore = false;
                        } else {
                            // Advances only for a non-empty page, so after page 1 returns 10 items
                            // pageIndex becomes 2 and the next request asks for page 2.
                            pageIndex += 1;
                            items.addAll(list);
                            onDataLoaded(result);

                            // Image size (passed as height, then width) and city id reach the
                            // adapter only when the page had items.
                            if (recyclerAdapter instanceof TripAdapter){
                                ((TripAdapter) recyclerAdapter).setImageSize(result.mImageHeight, result.mImageWidth);
                                ((TripAdapter) recyclerAdapter).setCityId(result.mCityId);
                            }
                        }
                        // Also runs for empty pages, so a refresh that returns nothing clears the
                        // visible list.
                        recyclerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception exception) {
                    }

                    @Override
                    public void onComplete() {
                        if (pageIndex == 1) {
                            refreshView.onRefreshComplete();
                        } else {
                            recyclerAdapter.onLoadComplete();

                        }
                    }
                };
            }
        };
    }
}
