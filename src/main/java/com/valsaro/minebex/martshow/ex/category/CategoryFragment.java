/*
 * Shows a paged, pull-to-refresh list of entries for one category and reports which entries were
 * exposed. CategoryPresenter does the loading and calls back through CategoryView. The fragment
 * passes a load type to requestPage: 1 for the initial load, 3 for the next page and 4 for
 * pull-to-refresh. On each callback it clears or appends adapter items, shows the fetching or
 * failed state, or ends the refresh spinner. Exposure reporting needs pageTracker, which exists
 * only after getPageListener runs, so a first page that arrives earlier is deferred through
 * pendingAction.
 */
package com.valsaro.minebex.martshow.ex.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.R2;
import com.valsaro.minebex.martshow.ex.category.adapter.CategoryAdapter;
import com.valsaro.minebex.martshow.ex.category.model.MsListModel;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

@PageTrack
public class CategoryFragment extends BaseFragment implements CategoryPresenter.CategoryView {

    /**
     * These views are bound in onCreateView and can be set back to null when the binding is
     * cleared, which is why reportExposure checks for null.
     */
    @BindView(R2.id.ms_category_rv)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    @BindView(R2.id.ms_category_empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.ms_category_back_top)
    BackToTopButton mBackToTop;

    /**
     * These three values use the keys "cat", "title" and "iids", both in the fragment arguments
     * and in the saved state.
     */
    private String categoryId;
    private String title;
    /**
     * This may be null; it is passed to the presenter unchanged.
     */
    @Nullable
    private String iids;
    /**
     * It is created in onCreate with this fragment as its view, and onDestroyView clears that view
     * again.
     */
    CategoryPresenter presenter;
    private CategoryAdapter adapter;
    /**
     * It is built once and shared with the adapter.
     */
    private AutumnManager listConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is recreated, saved state is read first. Otherwise the arguments are
        // read, and they must be set because getArguments() is dereferenced without a null check.
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("cat");
            title = savedInstanceState.getString("title");
            iids = savedInstanceState.getString("iids");
        } else {
            categoryId = getArguments().getString("cat");
            title = getArguments().getString("title");
            iids = getArguments().getString("iids");
        }

        listConfig = new AutumnManager.Builder().build(getContext());
        // The presenter is created before the load-more helper, because canLoadMore reads
        // presenter.hasMore.
        presenter = new CategoryPresenter(this, categoryId, iids, title);
        adapter = new CategoryAdapter(getActivity(), listConfig);
        adapter.loadMoreThreshold = 5;
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // This turns false once a response reports has_more as 0, which stops further page
                // requests.
                return presenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                // 3: load the next page
                presenter.requestPage(3);
            }
        });
        adapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public Object transform(Object item) {
                // Until getPageListener creates the tracker, every item is labelled "default".
                if (pageTracker != null) {
                    return pageTracker.getExposedType(item);
                }
                return "default";
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.ms_category_fragment, container, false);
        ButterKnife.bind(this, mFragmentView);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // 4: pull to refresh
                presenter.requestPage(4);
            }
        });
        RecyclerView rv = mPullToRefreshRecyclerView.getRefreshableView();
        // This is a one-column GridLayoutManager. reportExposure casts the layout manager to
        // GridLayoutManager, so a different manager type here would break that cast.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rv.setAdapter(adapter);
        mBackToTop.attachToList(mPullToRefreshRecyclerView, 10);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The first page is requested only after the view exists, because onLoadStart(1) touches
        // mEmptyView.
        super.onActivityCreated(savedInstanceState);
        // 1: initial load
        presenter.requestPage(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause, the visible range is reported with false; onResume reports the same range with
        // true.
        reportExposure(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportExposure(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detach from the presenter and cancel a running request
        presenter.listener = null;
        if (presenter.request != null && !presenter.request.isFinish()) {
            presenter.request.finish();
        }
    }

    private void reportExposure(boolean isOnStart) {
        // Both are null-checked because this also runs from onPause and onResume, which may happen
        // when no view is bound.
        if (mPullToRefreshRecyclerView != null && adapter != null) {
            RecyclerView.LayoutManager layoutManager = mPullToRefreshRecyclerView.getRefreshableView().getLayoutManager();
            int firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            int lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            // The method returns when nothing is visible (first is -1) or when the last visible
            // position is 0, so a list showing only its first item is also skipped. For example,
            // first=0 and last=3 passes, and the pair is handed to the adapter.
            if (firstVisiblePosition < 0 || lastVisiblePosition <= 0 || firstVisiblePosition > lastVisiblePosition)
                return;
            if (isOnStart) {
                adapter.setAdsLoopStart(firstVisiblePosition, lastVisiblePosition, true);
            } else {
                adapter.setAdsLoopStart(firstVisiblePosition, lastVisiblePosition, false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cat", categoryId);
        outState.putString("title", title);
        outState.putString("iids", iids);
    }

    @Override
    public final void onDataLoaded(MsListModel model, boolean fromStart) {
        // A model without mMartShows changes nothing here; the presenter already turns empty lists
        // into onLoadError.
        if (model != null && model.mMartShows != null) {
            if (model.templates != null) {
                // Templates are registered with the shared TemplateManager before the items reach
                // the adapter.
                TemplateManager.getInstance().addTemplate(model.templates);
            }
            // fromStart is true only for load types 4 and 1. In that case the list is cleared
            // first, so the new page replaces the old items instead of being appended.
            if(fromStart) {
                adapter.clear();
                if (pageTracker != null) {
                    pageTracker.addIds(true, model.page_track_data, model.mMartShows);
                } else {
                    // The tracker is created later in getPageListener; report once it exists
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            pageTracker.addIds(true, model.page_track_data, model.mMartShows);
                        }
                    };
                }
            } else {
                // Appended pages that arrive while there is no tracker are not reported later,
                // unlike the first page.
                if (pageTracker != null) {
                    pageTracker.addIds(false, model.page_track_data, model.mMartShows);
                }
            }
            adapter.addAll(model.mMartShows);
        }
    }

    @Override
    public final void onLoadStart(int type) {
        // Only the initial load shows the fetching state. Refresh and load-more keep the current
        // list on screen.
        if (type == 1) {
            mEmptyView.resetAsFetching();
        }
    }

    @Override
    public final void onPrepareRefresh() {
        // On success this is called just before onDataLoaded. It hides the empty view and ends the
        // adapter's load-more state.
        mEmptyView.setVisibility(View.GONE);
        adapter.onLoadFinished();
    }

    @Override
    public final void onLoadComplete() {
        // This is reached from the response handler's onComplete and stops the pull-to-refresh
        // indicator.
        mPullToRefreshRecyclerView.onRefreshComplete();
    }

    @Override
    public final void onLoadError(int type, Exception reason) {
        ((BaseActivity) getActivity()).handleException(reason);
        // A failed next-page load (type 3) is reported through the adapter and keeps the current
        // list. Any other failed type shows a retry in the empty view, which requests type 1
        // again.
        if (type == 3) {
            adapter.onLoadFailed2();
        } else {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.requestPage(1);
                }
            });
        }
    }

    /**
     * This is created in getPageListener; until then it is null, and exposure work either falls
     * back or is deferred.
     */
    private RecyclerViewExposureTracker pageTracker;
    private Runnable pendingAction;

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        // Each call builds a new tracker and replaces the previous one.
        pageTracker = new RecyclerViewExposureTracker(mPullToRefreshRecyclerView);
        listeners.add(pageTracker);
        // The deferred first-page report runs here once and is then cleared, so it cannot run
        // twice.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
        return listeners;
    }
}
