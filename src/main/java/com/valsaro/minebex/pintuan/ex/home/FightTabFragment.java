/*
 * Shows one tab of fight items in a pull-to-refresh RecyclerView whose layout manager and optional
 * item decoration come from a subclass. onCreate reads the tab's arguments and builds a
 * FightListLoader with this fragment as its Listener, plus a FightTabRvAdapter wired to ask the
 * loader for more pages; onActivityCreated then starts the first load. Loader callbacks drive the
 * empty view, the loading dialog, the pull indicator and the adapter contents. A scroll listener
 * pauses image loading on low-end devices and posts EventBus events about scroll direction and
 * depth. The exposure tracker is only created in getPageListener, so ids from a reset load that
 * arrives first are held in pendingTask until then.
 */
package com.valsaro.minebex.pintuan.ex.home;

import com.valsaro.minebex.utils.DeviceInfo;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.ex.home.model.FightListModel;
import com.valsaro.minebex.pintuan.util.PintuanBase;
import com.valsaro.minebex.pintuan.util.PintuanConfig;
import com.valsaro.minebex.pintuan.util.PintuanExtra;
import com.valsaro.minebex.pintuan.util.PintuanFlags;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack
public abstract class FightTabFragment extends BaseFragment implements FightListLoader.Listener {

    protected RecyclerView recyclerView;

    private PullToRefreshRecyclerView pullToRefresh;
    protected EmptyView emptyView;
    private FightTabRvAdapter adapter;

    private String apiUrl = "";
    private String cat = "";
    private String type = "";
    private String desc = "";
    private String eventIds = "";

    private BackToTopButton backToTop;
    private AutumnManager autumn;
    /**
     * Null until getPageListener creates it; onDataLoaded and the data transformer both check for
     * that.
     */
    private RecyclerViewExposureTracker pageTracker;
    /**
     * Holds id registration for the latest reset load that arrived before pageTracker existed.
     * Each new one replaces the previous one.
     */
    private Runnable pendingTask;
    private FightListLoader loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiUrl = (String) getArguments().get("api_url");
        // A missing cat argument becomes null, which the loader's TextUtils.isEmpty check treats
        // the same as an empty category.
        cat = (String) getArguments().get("cat");
        type = (String) getArguments().get("type");
        desc = (String) getArguments().get("desc");
        eventIds = getArguments().getString("event_ids");
        autumn = new AutumnManager.Builder().build(getContext());
        loader = new FightListLoader(this, apiUrl, cat, type, desc, eventIds);
        adapter = new FightTabRvAdapter(this, autumn);
        adapter.loadMoreThreshold = 5;
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Load-more stops once the loader's hasMore is false and resumes after a refresh
                // resets it.
                return loader.hasMore;
            }

            @Override
            public void onLoadMore() {
                // 3: load more
                loader.load(3);
            }
        });
        adapter.setFooterListener(new ViewProviderHolder.ViewProvider() {
            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.biz_foot_item_view, parent, false);
            }

            @Override
            public boolean isAvailable() {
                return true;
            }
        });
        adapter.dataTransformer = new AnalyseDataTransformer() {
            @Override
            public Object transform(Object data) {
                // Before the tracker exists, every item is reported with the fixed type "default".
                if (pageTracker != null) {
                    return pageTracker.getExposedType(data);
                }
                return "default";
            }
        };
    }

    /**
     * Pauses image requests on low-memory devices while the list moves. It also hands
     * EventBus.getDefault().post: an event saying whether the list is past its first rows and which way it
     * moves.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Time and dy of the last scroll step that passed the 20-pixel filter. They are used to
        // suppress quick direction flips.
        private Long currentTime = 0l;
        private Long lastTime = 0l;
        private int lastDy = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Once scrolling stops, image requests that were paused during the scroll are
                    // resumed.
                    if (DeviceInfo.isLowMachine() && !isActivityGone())
                        ImageLoader.resumeRequests((Object) getActivity());

                    // The threshold is five rows' worth of items. With 2 grid spans the list
                    // counts as deep from position 10, and with a linear list from position 5.
                    if (getFirstVisiblePosition() >= getSpanCount4() * 5) {
                        postFightEvent();
                    } else {
                        postTabEvent();
                    }

                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    if (DeviceInfo.isLowMachine() && !isActivityGone())
                        ImageLoader.pauseRequests((Object) getActivity());

                    if (getFirstVisiblePosition() >= getSpanCount4() * 5) {
                        postFightEvent();
                    } else {
                        postTabEvent();
                    }

                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // At the very top, the up-scroll event is posted even for tiny moves, before the
            // 20-pixel filter applies.
            if (!recyclerView.canScrollVertically(-1)) {
                EventBus.getDefault().post(new PintuanExtra());
            }
            if (Math.abs(dy) < 20) {
                return;
            }

            currentTime = Calendar.getInstance().getTimeInMillis();
            boolean directionChanged = lastDy * dy < 0;
            // Example: dy 30 followed 50 ms later by dy -25 flips direction inside the 100 ms
            // window, so the second step only updates lastTime and lastDy and posts nothing. The
            // same flip after 150 ms does post.
            if (currentTime - lastTime < scrollIntervalMs && directionChanged) {
                lastTime = currentTime;
                lastDy = dy;
                return;
            }

            lastTime = currentTime;
            lastDy = dy;

            // dy > 0 scrolls toward the end of the list and posts PintuanConfig. dy < 0 scrolls
            // back and posts PintuanExtra, the same event as reaching the top.
            if (dy > 0) {
                EventBus.getDefault().post(new PintuanConfig());
            } else if (dy < 0) {
                EventBus.getDefault().post(new PintuanExtra());
            }

            if (DeviceInfo.isLowMachine() && !isActivityGone())
                ImageLoader.pauseRequests((Object) getActivity());

            if (getFirstVisiblePosition() >= getSpanCount4() * 5) {
                postFightEvent();
            } else {
                postTabEvent();
            }

            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_fight_tab, container, false);
        emptyView = mFragmentView.findViewById(R.id.ev_empty);
        backToTop = mFragmentView.findViewById(R.id.back_top);
        pullToRefresh = mFragmentView.findViewById(R.id.auto_load);
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // 2: pull to refresh
                loadPage(2);
            }
        });
        recyclerView = pullToRefresh.getRefreshableView();

        RecyclerView.LayoutManager lm = createLayoutManager();
        RecyclerView.ItemDecoration decoration = createItemDecoration();

        // The layout manager is set before the adapter because the adapter installs its span
        // lookup in onAttachedToRecyclerView only if a GridLayoutManager is already present.
        recyclerView.setLayoutManager(lm);
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        adapter.attachLoadMoreScrollListener(recyclerView);
        return mFragmentView;
    }

    /**
     * Subclasses choose the list shape. A GridLayoutManager enables the adapter's span lookup and
     * scales the depth threshold by its span count.
     */
    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * The default is no decoration; subclasses may return one such as GridItemDecoration.
     */
    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 1: first load
        loadPage(1);
    }

    /**
     * Of the load types, only 2 and 4 reset the loader's paging. Type 1, used for the first load
     * and for retry, leaves page and hasMore as they are.
     */
    final void loadPage(int loadType) {
        loader.load(loadType);
    }

    @Override
    public final void onLoadStart(int loadType) {
        // Only the first load uses the empty view's fetching state, and only type 4 shows a
        // dialog; types 2 and 3 change nothing here.
        if (loadType == 1) {
            emptyView.resetAsFetching();
        } else if (loadType == 4) {
            showLoadingDialog();
        }
    }

    @Override
    public final void onDataReset() {
        emptyView.setVisibility(View.GONE);
        // Runs on every successful response, load-more included, before onDataLoaded.
        adapter.onLoadFinished();
    }

    @Override
    public final void onLoadComplete(int loadType) {
        // The pull indicator is stopped for every load type. The dialog is dismissed only for type
        // 4, matching onLoadStart.
        pullToRefresh.onRefreshComplete();
        if (loadType == 4) {
            dismissLoadingDialog();
        }
    }

    @Override
    public final void onLoadError(int loadType) {
        // A failed load-more is shown in the adapter's footer and keeps the current items. Any
        // other failure replaces the list with a failed empty view whose retry issues a type 1
        // load.
        if (loadType == 3) {
            adapter.onLoadFailed2();
        } else {
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.resetAsFetching();
                    loadPage(1);
                }
            });
        }
    }

    @Override
    public final void onDataLoaded(final FightListModel model, boolean isFromReset) {
        if (model.templates != null) {
            TemplateManager.getInstance().addTemplate(model.templates);
        }

        // A reset clears the adapter before adding, so a refresh replaces the list while load-more
        // appends.
        if (isFromReset) {
            adapter.clear();
        }
        adapter.addAll(model.items);
        if (isFromReset) {
            if (pageTracker != null) {
                pageTracker.addIds(true, model.page_track_data, model.items);
            } else {
                // Ids are recorded with reset true so the tracker starts over for this list. A
                // non-reset load that arrives before the tracker exists records nothing.
                pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        pageTracker.addIds(true, model.page_track_data, model.items);
                    }
                };
            }
        } else {
            if (pageTracker != null) {
                pageTracker.addIds(false, model.page_track_data, model.items);
            }
        }

    }

    private int getSpanCount4() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanCount();
        }

        return 1;
    }

    private boolean isActivityGone() {
        // Image requests are paused or resumed only while the activity still exists.
        return getActivity() == null || getActivity().isDestroyed();
    }

    private int getFirstVisiblePosition() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }

        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).findFirstVisibleItemPosition();
        }

        return 0;
    }

    private static void postFightEvent() {
        EventBus.getDefault().post(new PintuanFlags());
    }

    private static void postTabEvent() {
        EventBus.getDefault().post(new PintuanBase());
    }

    /**
     * Window in milliseconds within which a direction flip is ignored.
     */
    private static final Long scrollIntervalMs = 100l;

    public final void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        Logger.info("zhangsan", "getPageListener");
        List<PageListener> listeners = new ArrayList<>();
        // A new tracker is built on each call, replacing any earlier one, and is attached to the
        // pull-to-refresh view.
        pageTracker = new RecyclerViewExposureTracker(pullToRefresh);
        listeners.add(pageTracker);
        Map map = new HashMap();
        map.put("e_name", "拼团首页_曝光");
        map.put("router", "bb/pintuan/home");
        map.put("tab", desc);
        pageTracker.setExtraParams(map);
        // Running the saved task here registers ids from a reset load that completed before the
        // tracker existed. It is then cleared so that it runs only once.
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
        return listeners;
    }
}
