/*
 * Shows a lazily loaded product list for the category, time and tuan id passed in the fragment
 * arguments. BaseLazyLoadFragment calls initViews and then loadData. loadData builds the presenter
 * and adapter, and requests the first page. TuanListPresenter then reports back through the
 * TuanListCallback methods, which drive the empty view, the loading dialog, the refresh indicator
 * and the adapter contents. Exposure tracking starts when getPageListener creates the tracker.
 * Page results that arrive earlier are replayed through pendingTask. loadType 1 is the first load,
 * 2 is pull-to-refresh and 3 is load-more.
 */
package com.valsaro.minebex.tuan.tuanlimit.fragment;

import com.valsaro.minebex.utils.DeviceInfo;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.callback.TuanViewStateCallback;
import com.valsaro.minebex.tuan.tuanlimit.adapter.TuanLimitProductsRvAdapter;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitItemModel;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitPageModel;
import com.valsaro.minebex.tuan.tuanlimit.presenter.TuanListPresenter;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.remind.tools.NotifyPermissionChecker;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

@PageTrack
public class TuanLimitProductsFragment extends BaseLazyLoadFragment implements TuanListPresenter.TuanListCallback {
    protected BackToTopButton backTopButton;
    private String cat;
    public TuanLimitProductsRvAdapter adapter;
    private EmptyView emptyView;
    protected PullToRefreshRecyclerView refreshView;
    public TuanListPresenter presenter;
    private String time;
    private RecyclerView recyclerView;
    /**
     * 通用提醒 相关
     */
    private NotifyPermissionChecker remindHelper;
    private AutumnManager templateContext;

    public static TuanLimitProductsFragment newInstance() {
        return new TuanLimitProductsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tuanlimit_fragment_products;
    }

    @Override
    public void initViews() {
        // This only finds views and attaches listeners. The adapter and presenter are created
        // later in loadData, so the callbacks below assume loadData has already run.
        this.refreshView = (PullToRefreshRecyclerView) findViewById(R.id.auto_load);
        this.emptyView = (EmptyView) findViewById(R.id.ev_empty);
        this.backTopButton = (BackToTopButton) findViewById(R.id.back_top);
        this.recyclerView = this.refreshView.getRefreshableView();
        this.refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull-to-refresh gesture requests load type 2, which the presenter treats as a
                // reset to page 1.
                TuanLimitProductsFragment.this.loadPage(2);
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.addOnScrollListener(this.scrollListener);
    }

    @Override
    public final void loadData() {
        // This requires fragment arguments to be set. Both "time" and "tuanId" fall back to "0"
        // when they are absent.
        this.cat = getArguments().getString("cat");
        this.time = getArguments().getString("time", "0");
        String tuanId = getArguments().getString("tuanId", "0");
        this.templateContext = new AutumnManager.Builder().build(getContext());
        this.presenter = new TuanListPresenter(this, this.cat, this.time, tuanId);
        this.backTopButton.attachToList(this.refreshView, 10);
        this.adapter = new TuanLimitProductsRvAdapter(getContext(), this.templateContext);
        this.adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            // Load-more is offered only while the last page response reported that more pages
            // exist.
            public boolean canLoadMore() {
                return TuanLimitProductsFragment.this.presenter.hasMore;
            }

            public void onLoadMore() {
                // This calls the presenter directly, so, unlike loadPage, it does not trigger
                // pageTracker.reportVisible.
                TuanLimitProductsFragment.this.presenter.loadPage(3);
            }
        });
        this.adapter.setFooterListener(new ViewProviderHolder.ViewProvider() {
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.biz_foot_item_view, parent, false);
            }

            public boolean isAvailable() {
                return true;
            }
        });
        this.adapter.setItem2PageGetter(new AnalyseDataTransformer() {
            // Returns the tracker's exposure type for an item. Before getPageListener has created
            // the tracker, it returns "default".
            public Object transform(Object object) {
                if (TuanLimitProductsFragment.this.pageTracker != null) {
                    return TuanLimitProductsFragment.this.pageTracker.getExposedType(object);
                }
                return "default";
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.attachLoadMoreScrollListener(this.recyclerView);

        // 初始化提醒
        this.remindHelper = new NotifyPermissionChecker(getActivity(), remindCallback);
        // The adapter shares the checker's receiver and sender, so remind toggles on list items go
        // through this checker and report back to remindCallback.
        this.adapter.remindReceiver = this.remindHelper.remindReceiver;
        this.adapter.remindSender = this.remindHelper.remindSender;

        loadPage(1);
    }

    /**
     * Reports visibility to the tracker, if one exists, before every request made through this
     * method.
     */
    public final void loadPage(int loadType) {
        if (this.pageTracker != null) {
            this.pageTracker.reportVisible();
        }
        this.presenter.loadPage(loadType);
    }

    protected final void releaseImagesIfNeeded() {
        // On low-end devices, image requests are paused during scroll events. This is skipped once
        // the activity is gone or destroyed.
        if (DeviceInfo.isLowMachine() && !isActivityGone()) {
            ImageLoader.pauseRequests((Object) getActivity());
        }
    }

    private boolean isActivityGone() {
        return getActivity() == null || getActivity().isDestroyed();
    }

    public final void onLoadStart(int loadType) {
        // Type 1 switches the empty view to its fetching state, and type 4 shows the loading
        // dialog. Other types show no loading state.
        if (loadType == 1) {
            this.emptyView.resetAsFetching();
        } else if (loadType == 4) {
            this.showLoadingDialog();
        }
    }

    public final void onListReset() {
        this.emptyView.setVisibility(View.GONE);
        this.adapter.onLoadFinished();
    }

    public final void onLoadComplete(int loadType) {
        // The pull-to-refresh indicator is stopped for every load type, including types that did
        // not start it.
        this.refreshView.onRefreshComplete();
        if (loadType == 4) {
            this.dismissLoadingDialog();
        }
    }

    public final void onLoadError(int loadType) {
        // A failed load-more marks the adapter footer as failed. Any other failure shows the empty
        // view with a retry action that restarts as type 1.
        if (loadType == 3) {
            this.adapter.onLoadFailed2();
        } else {
            this.emptyView.resetAsFailed(new View.OnClickListener() {
                public void onClick(View v) {
                    TuanLimitProductsFragment.this.emptyView.resetAsFetching();
                    TuanLimitProductsFragment.this.loadPage(1);
                }
            });
        }
    }

    public void onPageLoaded(int loadType, TuanLimitPageModel pageModel, boolean refresh) {
        // Templates sent with the page are registered globally before the items that use them are
        // added.
        if (pageModel.templates != null) {
            TemplateManager.getInstance().addTemplate(pageModel.templates);
        }
        if (refresh) {
            this.adapter.clear();
            if (this.pageTracker != null) {
                this.pageTracker.addIds(true, pageModel.mPageTrackData, pageModel.mTuanlimitItems);
            } else {

                // If the tracker does not exist yet, the IDs of a refreshed page are held in
                // pendingTask and added once getPageListener creates the tracker. Only the most
                // recent refresh is kept.
                this.pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        pageTracker.addIds(true, pageModel.mPageTrackData, pageModel.mTuanlimitItems);
                    }
                };
            }
        } else {
            // Pages that are appended while no tracker exists are not recorded for exposure.
            if (this.pageTracker != null) {
                this.pageTracker.addIds(false, pageModel.mPageTrackData, pageModel.mTuanlimitItems);
            }
        }
        // For load type 4, the list jumps back to the top.
        if (loadType == 4) {
            this.recyclerView.scrollToPosition(0);
        }
        this.adapter.addAll(pageModel.mTuanlimitItems);
        List<TuanLimitItemModel> items = pageModel.mTuanlimitItems;
        // If the first item is the tuan tip type, its tip model's mTextColor is set to 1. This
        // happens after the items have been handed to the adapter.
        if (items != null && items.size() != 0) {
            TuanLimitItemModel firstItem = items.get(0);
            if ("type_tuanlimit_tuan_tip".equals(firstItem.type)) {
                firstItem.mTuanLimitTipModel.mTextColor = 1;
            }
        }
    }

    /**
     * Shows the loading dialog for the length of a remind request. Once the remind is toggled, the
     * list is redrawn and a toast is shown: a cancellation warning when isReceived is true, and a
     * confirmation that points to "My reminders" otherwise.
     */
    private NotifyPermissionChecker.Listener remindCallback = new NotifyPermissionChecker.Listener() {
        @Override
        public void onRequestStart() {
            showLoadingDialog();
        }

        @Override
        public void onRemindToggled(boolean isReceived) {
            adapter.notifyDataSetChanged();
            if (isReceived) {
                ToastUtils.showShortToast("取消成功，可能会抢不到商品哦！");
            } else {
                ToastUtils.showShortToast("设置成功，将在开抢时通知，\n可在“我的提醒”中查看");
            }
        }

        @Override
        public void onRequestEnd() {
            dismissLoadingDialog();
        }
    };

    public void onResume() {
        super.onResume();
        // If the adapter's last holder implements TuanViewStateCallback, it is told showLoading on
        // resume, showContent on pause and showError when the view is destroyed.
        if (this.adapter != null && (this.adapter.lastHolder instanceof TuanViewStateCallback)) {
            ((TuanViewStateCallback) this.adapter.lastHolder).showLoading();
        }
    }

    public void onPause() {
        super.onPause();
        if (this.adapter != null && (this.adapter.lastHolder instanceof TuanViewStateCallback)) {
            ((TuanViewStateCallback) this.adapter.lastHolder).showContent();
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        if (this.adapter != null && (this.adapter.lastHolder instanceof TuanViewStateCallback)) {
            ((TuanViewStateCallback) this.adapter.lastHolder).showError();
        }
        if (this.remindHelper != null) {
            // Detaching the listener stops remind results from reaching this fragment's callbacks
            // after its view is gone.
            this.remindHelper.listener = null;
            this.remindHelper = null;
        }
    }

    /**
     * This is the default scroll listener, registered in initViews. Subclasses may replace it
     * before that call.
     */
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            TuanLimitProductsFragment.this.releaseImagesIfNeeded();
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            TuanLimitProductsFragment.this.releaseImagesIfNeeded();
        }
    };

    RecyclerViewExposureTracker pageTracker;
    private Runnable pendingTask;
    /**
     * Each call creates a new tracker bound to the refresh view and runs any pending refresh task
     * against it exactly once.
     */
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> list = new ArrayList<>();
        pageTracker = new RecyclerViewExposureTracker(refreshView);
        list.add(pageTracker);
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
        return list;
    }
}
