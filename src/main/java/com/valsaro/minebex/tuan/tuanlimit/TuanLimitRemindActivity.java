/*
 * Screen listing the user's reminder items, backed by RemindPresenter, which reports back through
 * mPageCallback to switch the empty view and fill the adapter. NotifyPermissionChecker handles
 * setting and cancelling a reminder, and reports to mRemindListener with a progress dialog and a
 * toast. Exposure tracking needs mPageTracker, which only exists once getPageListener runs. A load
 * result that arrives earlier is parked in pendingTask and replayed there. On destroy a
 * RemindChangeEvent is posted on EventBus and the checker's listener is detached.
 */
package com.valsaro.minebex.tuan.tuanlimit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.tuanlimit.adapter.TuanLimitProductsRvAdapter;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitPageModel;
import com.valsaro.minebex.tuan.tuanlimit.presenter.RemindPresenter;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.remind.event.RemindChangeEvent;
import com.valsaro.minebex.utils.remind.tools.NotifyPermissionChecker;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒抢活动提醒
 */

@PageTrack
@Router(bundleName = "TuanLimit", value = {"bb/tuan/limit_my_remind"}, login = true)
public class TuanLimitRemindActivity extends BaseSwipeBackActivity {

    private HBTopbar mTopBar;
    PullToRefreshRecyclerView mPtrListView;
    EmptyView mEmptyView;
    private BackToTopButton mBackToTopBtn;
    TuanLimitProductsRvAdapter mAdapter;
    private NotifyPermissionChecker mRemindManager;
    private AutumnManager mExposureHelper;
    RecyclerViewExposureTracker mPageTracker;
    Runnable pendingTask;
    RemindPresenter mPresenter;

    // Receives presenter results; the empty view doubles as loading, error and no-data indicator,
    // while the list sits behind it.
    private RemindPresenter.RemindCallback mPageCallback = new RemindPresenter.RemindCallback() {
        @Override
        public void onEmpty() {
            // 无提醒的商品
            mEmptyView.reset(-5, "暂无待提醒的商品",
                    "设置提醒，不错过任何省钱机会",
                    "去逛逛",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scrollToFinishActivity();
                        }
                    });
        }

        @Override
        public void onRemindsLoaded(final TuanLimitPageModel model) {
            mEmptyView.setVisibility(View.GONE);
            // If getPageListener has not yet built the tracker, the ids are recorded later; a
            // second early load overwrites pendingTask, so only the latest model is replayed.
            if (mPageTracker != null) {
                mPageTracker.addIds(true, model.mPageTrackData, model.mTuanlimitItems);
            } else {
                pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        mPageTracker.addIds(true, model.mPageTrackData, model.mTuanlimitItems);
                    }
                };
            }
            // Clears old rows before adding the new list, so a reload replaces rather than
            // appends.
            mAdapter.reset();
            mAdapter.setData(model.mTuanlimitItems);
        }

        @Override
        public void onLoadStart(int page) {
            // Only the first page covers the list with the fetching state; other pages load behind
            // the visible list.
            if (page == 1) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.resetAsFetching();
            }
        }

        @Override
        public void onLoadComplete() {
            mPtrListView.onRefreshComplete();
        }

        @Override
        public void onLoadError() {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEmptyView.resetAsFetching();
                    // Retrying always restarts from page 1, which shows the fetching state again
                    // through onLoadStart.
                    loadPage(1);
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.tuanlimit_activity_remind);
        mTopBar = (HBTopbar) findViewById(R.id.top_bar);
        mTopBar.setLeftButton(R.drawable.ic_navibar_backarrow, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                scrollToFinishActivity();
            }
        });

        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        // 曝光统计
        {
            mExposureHelper = new AutumnManager.Builder().build(this);
        }

        mPtrListView = (PullToRefreshRecyclerView) findViewById(R.id.rv_item);
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-to-refresh asks the presenter for page 2; because page is not 1,
                // onLoadStart leaves the empty view as it is.
                loadPage(2);
            }
        });
        RecyclerView recyclerView = mPtrListView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TuanLimitProductsRvAdapter(this, mExposureHelper);
        mAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                RemindPresenter presenter = mPresenter;
                // Always false, so the adapter's auto load-more never fires and onLoadMore stays
                // empty.
                return false;
            }

            @Override
            public void onLoadMore() {
            }
        });
        mAdapter.setFooterListener(new ViewProviderHolder.ViewProvider() {
            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.biz_foot_item_view, parent, false);
            }

            @Override
            public boolean isAvailable() {
                return true;
            }
        });
        // Items are labelled "default" until getPageListener has created mPageTracker.
        mAdapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public Object transform(Object originData) {
                if (mPageTracker != null) {
                    return mPageTracker.getExposedType(originData);
                }
                return "default";
            }
        });
        recyclerView.setAdapter(mAdapter);

        //提醒
        {
            // The adapter uses the checker's receiver and sender directly, so reminder taps in
            // rows report to mRemindListener.
            mRemindManager = new NotifyPermissionChecker(this, mRemindListener);
            mAdapter.remindReceiver = mRemindManager.remindReceiver;
            mAdapter.remindSender = mRemindManager.remindSender;
        }

        mBackToTopBtn = (BackToTopButton) findViewById(R.id.back_top);
        mBackToTopBtn.attachToList(mPtrListView, 10);
        // Must come before loadPage, which dereferences mPresenter.
        mPresenter = new RemindPresenter(mPageCallback);
        loadPage(1);
    }

    @Override
    public void onDestroy() {
        // Posted before teardown so EventBus subscribers elsewhere can refresh their reminder
        // state after this screen closes.
        EventBus.getDefault().post(new RemindChangeEvent());
        if (mRemindManager != null) {
            // Detaching the listener keeps the checker from calling back into this destroyed
            // activity.
            mRemindManager.listener = null;
            mRemindManager = null;
        }
        super.onDestroy();
    }

    final void loadPage(int page) {
        mPresenter.loadRemindList(page);
    }

    // A field initializer, so it is assigned at construction, before onCreate passes it to
    // NotifyPermissionChecker even though it is written below.
    private NotifyPermissionChecker.Callback mRemindListener = new NotifyPermissionChecker.Callback() {
        @Override
        public void onStart() {
            showLoadingDialog();
        }

        @Override
        public void onRemindChanged(boolean cancelled) {
            // Redraws every row so the changed reminder state shows without reloading from the
            // presenter.
            mAdapter.notifyDataSetChanged();
            if (cancelled) {
                ToastUtils.showShortToast("取消成功，可能会抢不到商品哦！");
            } else {
                ToastUtils.showShortToast("设置成功，将在开抢时通知，\n可在“我的提醒”中查看");
            }
        }

        @Override
        public void onFinish() {
            dismissLoadingDialog();
        }
    };

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        // A new tracker is built on each call; any load result that arrived before this point is
        // then applied to it and discarded.
        mPageTracker = new RecyclerViewExposureTracker(mPtrListView);
        listeners.add(mPageTracker);
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
        return listeners;
    }
}
