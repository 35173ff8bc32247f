/*
 * Shows one category's product list in a recycler view inside a pull-to-refresh container whose
 * pull gesture is disabled, so paging goes through the adapter's load-more footer. The category
 * key and description come from the "cat" and "cat_desc" arguments. HomeListLoader fetches pages
 * and is given an EmptyRetryBinder, so a failure can show a retry action in the empty view. The
 * exposure tracker is created in getPageListener, and a task stored with setPendingTrackTask
 * before then runs right after it. The fragment registers on EventBus in onCreateView, unregisters
 * in onDestroyView, and reloads from the start on an enabled FlagWrapperB.
 */
package com.valsaro.minebex.beiji.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.action.FlagWrapperB;
import com.valsaro.minebex.beiji.common.adapter.BeiJiRecommendDoubleItemsAdapter;
import com.valsaro.minebex.beiji.home.controller.HomeListLoader;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageTrack
public class BeiJiCategoryTabFragment extends BaseFragment {

    /**
     * Its hasMore flag drives both load-more and the end-of-list footer.
     */
    HomeListLoader dataLoader;

    private String category = "all";

    private String categoryDesc = "精选";

    private BeiJiRecommendDoubleItemsAdapter adapter;
    private EmptyRetryBinder emptyRetry;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private EmptyView emptyView;

    private RecyclerViewExposureTracker pageTracker;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so emptyView is already bound when it is set to the fetching
        // state.
        emptyView.resetAsFetching();
    }

    public static BeiJiCategoryTabFragment newInstance() {
        return new BeiJiCategoryTabFragment();
    }

    public static BeiJiRecommendDoubleItemsAdapter getAdapter(BeiJiCategoryTabFragment fragment) {
        return fragment.adapter;
    }

    public static RecyclerViewExposureTracker getItemTracker(BeiJiCategoryTabFragment fragment) {
        return fragment.pageTracker;
    }

    public static PullToRefreshRecyclerView getRefreshView(BeiJiCategoryTabFragment fragment) {
        return fragment.refreshView;
    }

    public static EmptyView getEmptyView(BeiJiCategoryTabFragment fragment) {
        return fragment.emptyView;
    }

    /**
     * Keeps a tracking task that has to wait for the page tracker; getPageListener runs it.
     */
    public static void setPendingTrackTask(BeiJiCategoryTabFragment fragment, Runnable task) {
        fragment.pendingTask = task;
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        Bundle bd = getArguments();
        if (bd != null) {
            // Missing keys keep "all" and "精选"; with no arguments at all the field initial values
            // stay.
            category = bd.getString("cat", "all");
            categoryDesc = bd.getString("cat_desc", "精选");
        }
        // Created once per fragment instance; onCreateView attaches it to the new recycler view
        // and sets its helpers.
        adapter = new BeiJiRecommendDoubleItemsAdapter(getContext());
        adapter.sourceTitle = categoryDesc;
        dataLoader = new HomeListLoader(this);
        emptyRetry = new EmptyRetryBinder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.beiji_home_category_tab_fragment, container, false);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_rv);
        //加载下一页全部走adapter的下拉加载样式
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = refreshView.getRefreshableView();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Load-more is offered only while the loader reports more pages.
                return dataLoader.hasMore;
            }

            @Override
            public void onLoadMore() {
                // Later pages pass MODE_REFRESH, while the first load, the retry and the flag
                // event pass MODE_INIT.
                loadData(HomeListLoader.MODE_REFRESH);
            }
        });
        adapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public Object transform(Object o) {
                // Until getPageListener has created the tracker, items are mapped to "default".
                if (pageTracker != null) {
                    return pageTracker.getExposedType(o);
                }
                return "default";
            }
        });
        adapter.setFooterListener(new ViewProviderHolder.ViewProvider() {
            @Override
            public boolean isAvailable() {
                // The footer appears only when there is data and no further page, marking the end
                // of the list.
                return adapter.getDataCount() != 0 && !dataLoader.hasMore;
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.beiji_product_foot_view_layout, parent, false);
            }
        });
        recyclerView.setAdapter(adapter);
        // The first page is requested as soon as the view exists.
        loadData(HomeListLoader.MODE_INIT);

        EventBus.getDefault().register(this);

        return mFragmentView;
    }


    /**
     * Every load goes through here with the current category and the shared retry binder.
     */
    final void loadData(int mode) {
        dataLoader.loadPage(mode, emptyRetry, category);
    }

    /**
     * Held until getPageListener runs it once, after pageTracker is assigned, and then cleared.
     */
    private Runnable pendingTask;

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> list = new ArrayList<>();
        // Each call builds a new tracker that replaces the previous one. It is assigned before the
        // pending task runs, so that task can use getPageTracker.
        pageTracker = new RecyclerViewExposureTracker(refreshView);
        list.add(pageTracker);
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
        return list;
    }

    RecyclerViewExposureTracker getPageTracker() {
        return pageTracker;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check keeps unregister from being called when registration did not happen.
        if (EventBus.getDefault().isRegistered(BeiJiCategoryTabFragment.this)) {
            EventBus.getDefault().unregister(BeiJiCategoryTabFragment.this);
        }
    }

    /**
     * EventBus calls this on the main thread for posted FlagWrapperB events. Events with enabled
     * false are ignored.
     */
    public void onEventMainThread(FlagWrapperB wrapperB) {
        if (wrapperB.enabled) {
            loadData(HomeListLoader.MODE_INIT);
        }
    }

    /**
     * Handed to the loader so it can reach this fragment. bindRetry switches the empty view to its
     * failed state, and tapping it reloads with MODE_INIT.
     */
    public final class EmptyRetryBinder {
        // The fragment this object belongs to.
        public final BeiJiCategoryTabFragment fragment = BeiJiCategoryTabFragment.this;

        public final void bindRetry() {
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(HomeListLoader.MODE_INIT);
                }
            });
        }

        /**
         * Used by ReloadTask to reach the fragment's page tracker.
         */
        final BeiJiCategoryTabFragment getFragment() {
            return BeiJiCategoryTabFragment.this;
        }
    }
}
