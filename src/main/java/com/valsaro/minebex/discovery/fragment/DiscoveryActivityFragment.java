/*
 * Shows a paged vertical list of activity items loaded through DiscoveryActivityRequest, with
 * pull-to-refresh turned off and exposure tracking attached. The view strategy builds the views
 * and copies its RecyclerView and refresh layout into this fragment, and each successful page
 * either clears or appends adapter items and advances the page counter. onActivityCreated
 * registers on the default EventBus, starts a load from the top, and links nested scrolling to a
 * DiscoveryBuyHomeFragment parent. IntHolder and BooleanHolder events later trigger reloads and
 * toggle nested scrolling, and BooleanFlag(true) is posted after each completed load.
 */
package com.valsaro.minebex.discovery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryActivityAdapter;
import com.valsaro.minebex.discovery.model.BooleanFlag;
import com.valsaro.minebex.discovery.model.BooleanHolder;
import com.valsaro.minebex.discovery.model.DiscoveryActivityList;
import com.valsaro.minebex.discovery.model.IntHolder;
import com.valsaro.minebex.discovery.model.PlaceholderModel;
import com.valsaro.minebex.discovery.request.DiscoveryActivityRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.views.BackToTopButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack("活动tab_活动列表")
public class DiscoveryActivityFragment extends FrameFragment {

    /**
     * Copied from the strategy in createView; onActivityCreated and onDestroyView use it without a
     * null check, so createView must run first.
     */
    RecyclerView recyclerView;

    /**
     * Copied in createView; here it is only used to post the delayed BooleanFlag when there is no
     * session.
     */
    PullToRefreshRecyclerView refreshView;
    /**
     * Copied in createRecyclerAdapter and given to the tracker built in getPageListener, so it is
     * null if getPageListener runs before the adapter is created.
     */
    PullToRefreshRecyclerView listRefreshView;

    // 曝光处理
    RecyclerViewExposureTracker trackHelper;
    /**
     * Extras handed to the tracker: getPageListener adds e_name, and each successful load
     * overwrites track_data with the latest page's value.
     */
    Map<String, String> trackParams = new HashMap<>();

    public static DiscoveryActivityFragment newInstance() {
        return new DiscoveryActivityFragment();
    }

    /**
     * The strategy's methods are called by the framework; page, adapter and hasMore used in the
     * listener below are strategy fields, not fragment fields.
     */
    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<DiscoveryActivityList.DiscoveryActivityItem, DiscoveryActivityList>() {
            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View rootView = super.createView(inflater, container);
                // Copies the views the strategy just built so the fragment's lifecycle methods and
                // event handlers can reach them.
                DiscoveryActivityFragment.this.refreshView = this.refreshLayout;
                DiscoveryActivityFragment.this.recyclerView = this.recyclerView;

                BackToTopButton backTop = (BackToTopButton) rootView.findViewById(R.id.back_top);
                backTop.attachToList(refreshLayout, 5);
                backTop.setOnBackTopListener(new BackToTopButton.BackTopListener() {
                    @Override
                    public void onBackTop() {
                        // Besides whatever the button itself does, a back-to-top tap posts a
                        // PlaceholderModel on the default EventBus.
                        EventBus.getDefault().post(new PlaceholderModel());
                    }
                });

                // Pull-to-refresh is off; reloads come from scrollToTopAndRefresh instead.
                refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);

                // With 48dp bottom padding and clipping off, items still draw inside the padding
                // while scrolling, and the last item stops 48dp above the bottom edge.
                recyclerView.setPadding(0, 0, 0, AppUtils.dpToPx(48.0F));
                recyclerView.setClipToPadding(false);

                return rootView;
            }

            @Override
            public DataRequest<DiscoveryActivityList> createRequest(int page) {
                return new DiscoveryActivityRequest(page);
            }

            @Override
            public PageRecyclerViewAdapter<DiscoveryActivityList.DiscoveryActivityItem> createRecyclerAdapter() {
                // Captures the refresh layout here too, because getPageListener builds the
                // exposure tracker from listRefreshView.
                DiscoveryActivityFragment.this.listRefreshView = this.refreshLayout;
                return new DiscoveryActivityAdapter(DiscoveryActivityFragment.this);
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager manager = new LinearLayoutManager(DiscoveryActivityFragment.this.getActivity());
                manager.setOrientation(RecyclerView.VERTICAL);
                return manager;
            }

            @Override
            public RequestListener<DiscoveryActivityList> createRequestListener() {
                return new RequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // The listener is raw, so the result arrives as Object and is cast; a
                        // result of another type throws ClassCastException.
                        DiscoveryActivityList activity = (DiscoveryActivityList) result;
                        List<DiscoveryActivityList.DiscoveryActivityItem> items = activity.getList();
                        // trackHelper exists only after getPageListener has run; page == 1 tells
                        // addIds whether this is the first page.
                        if (DiscoveryActivityFragment.this.trackHelper != null) {
                            DiscoveryActivityFragment.this.trackHelper.addIds(page == 1, activity.mPageTrackData, items);
                        }
                        DiscoveryActivityFragment.this.trackParams.put("track_data", activity.mPageTrackData);
                        // Clearing comes before the emptiness check, so an empty first page still
                        // removes the old items.
                        if (page == 1) {
                            adapter.clear();
                        }
                        // Example: page 1 with 20 items clears, adds 20 and sets page to 2; if
                        // page 2 returns nothing, hasMore becomes false and page stays 2.
                        if (items != null && !items.isEmpty()) {
                            page++;
                            adapter.addAll(items);
                        } else {
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors only dismiss the loading dialog; page and hasMore are left as
                        // they were.
                        DiscoveryActivityFragment.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        // Posted whenever a load completes; the no-session branch of the IntHolder
                        // handler posts the same BooleanFlag(true).
                        EventBus.getDefault().post(new BooleanFlag(true));
                    }
                };
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering lets the onEventMainThread methods receive IntHolder and BooleanHolder
        // events; onDestroyView unregisters, and a re-created view registers again.
        EventBus.getDefault().register(this);

        scrollToTopAndRefresh();

        // Only when nested in a DiscoveryBuyHomeFragment: nested scrolling starts from the
        // parent's isScrolledToBottom, and the parent's scroll listener watches this list.
        if (getParentFragment() != null
                && getParentFragment() instanceof DiscoveryBuyHomeFragment
                && recyclerView != null) {
            DiscoveryBuyHomeFragment parent = (DiscoveryBuyHomeFragment) getParentFragment();
            recyclerView.setNestedScrollingEnabled(parent.isScrolledToBottom);
            recyclerView.addOnScrollListener(parent.scrollListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        recyclerView.removeOnScrollListener(null);
    }

    /**
     * scrollToPosition jumps without animation before refresh(), so a reload starts with the top
     * of the list shown.
     */
    private void scrollToTopAndRefresh() {
        recyclerView.scrollToPosition(0);
        refresh();
    }

    /**
     * Only value 1 acts. With a session the list reloads from the top; without one, after 1000 ms
     * on refreshView's UI thread it posts BooleanFlag(true), the same signal a completed load
     * sends, without loading anything.
     */
    public void onEventMainThread(IntHolder event) {
        if (event.value != 1) return;
        if (UserSessionManager.hasSession()) {
            scrollToTopAndRefresh();
        } else {
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new BooleanFlag(true));
                }
            }, 1000L);
        }
    }

    /**
     * The null check covers events that arrive when no list has been built.
     */
    public void onEventMainThread(BooleanHolder event) {
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(event.value);
        }
    }

    /**
     * Builds a fresh tracker on each call and stores it in trackHelper, so onSuccess feeds the
     * latest one; it hands over the same trackParams map that later loads update with track_data.
     */
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        trackHelper = new RecyclerViewExposureTracker(listRefreshView);
        listeners.add(trackHelper);
        trackParams.put("e_name", "活动tab_活动列表");
        trackHelper.setExtraParams(trackParams);
        return listeners;
    }
}
