/*
 * Shows the user's reminder list as a single page of up to 30 items, with pull-to-refresh and no
 * load-more, and lets each item's reminder be cancelled. initViews wires refresh and the adapter,
 * then loadAlarms calls finish() on an unfinished earlier request and queues a new one.
 * loadListener rebuilds items from the response. A successful cancel reloads the whole list, so
 * what is shown follows the server. alarmsNotified makes the first non-empty load also pass the
 * items as JSON to an update_notice action.
 */
package com.valsaro.minebex.tuan.martgroup.activity;

import com.valsaro.minebex.utils.AppUtils3;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.core.JsonUtil2;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.api.OnCancelRemindListener;
import com.valsaro.minebex.tuan.util.MartRemindHelper;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.martgroup.adapter.MartGroupListAdapter;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupListModel;
import com.valsaro.minebex.tuan.martgroup.request.GetMartGroupMyAlarmRequest;
import com.valsaro.minebex.tuan.views.TuanTopBar;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.remind.RemindCallback;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的提醒
 */
@Router(bundleName = "TuanLimit", value = {"bb/tuan/my_remind"}, login = true)
public class MartGroupMyAlarmActivity extends BaseSwipeBackActivity implements TuanTopBar.TopBarMenuListener {
    private AutoLoadMoreListView listView;
    private GetMartGroupMyAlarmRequest request;
    private EmptyView emptyView;
    // Shared with the adapter by reference; the listener clears and refills it in place.
    private final List<MartGroupItemModel> items = new ArrayList<>();
    private MartGroupListAdapter adapter;
    // Starts false and is set once the first non-empty list has been sent to update_notice;
    // nothing resets it during this activity's life.
    private boolean alarmsNotified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.useToolBarHelper(false);
        setContentView(R.layout.tuan_activity_martgroup_alarm);
        setupTopBar((TuanTopBar) findViewById(R.id.top_bar));
        initViews();
    }

    private void initViews() {
        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadAlarms();
            }
        });
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);
        // Only the cancel hook is set here, since every item on this page already has a reminder.
        adapter = new MartGroupListAdapter(this, items);
        adapter.setCancelRemindListener(cancelRemindClick::onCancelRemind);
        listView.setAdapter(adapter);
        loadAlarms();
    }

    private void setupTopBar(TuanTopBar tuanTopBar) {
        tuanTopBar.setBackIcon(1);
        tuanTopBar.setMiddleText("我的提醒");
        tuanTopBar.setTitleColorResource(R.color.martgroup_main_blue);
    }

    @Override
    public void onTopBarMenuClick(View v) {
        switch (v.getId()) {
            case 1:
                onBackPressed();
                break;
        }
    }

    private void loadAlarms() {
        // Refresh, retry and post-cancel reloads all use this one field, so a new load calls
        // finish() on a still-running one.
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetMartGroupMyAlarmRequest();
        // Always page 1 with 30 items; without a load-more helper, items past the first 30 are
        // never fetched.
        request.setPage(1).setPageSize(30);
        request.setRequestListener(loadListener);
        addRequestToQueue(request);
    }

    private RequestListener<MartGroupListModel> loadListener = new SimpleListener<MartGroupListModel>() {

        @Override
        public void onError(Exception e) {
            handleException(e);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    emptyView.resetAsFetching();
                    loadAlarms();
                }
            });
        }

        @Override
        public void onComplete() {
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(final MartGroupListModel model) {
            // Cleared before the check so that an empty or null response also empties the shown
            // list.
            items.clear();
            if (model != null && model.mTuanItems != null && model.mTuanItems.size() > 0) {
                items.addAll(model.mTuanItems);
                // 仅首次加载时通知更新提醒
                if (!alarmsNotified) {
                    // The item list is serialized to JSON and inserted as the events parameter of
                    // the action URL.
                    ActionRouter.doAction(String.format("beibeiaction://minebex/update_notice?events=%s", JsonUtil2.toJson2(model.mTuanItems)));
                    alarmsNotified = !alarmsNotified;
                }
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
                // The empty state's button closes this page and logs an analytics event naming the
                // next route.
                emptyView.resetAsEmpty(R.string.no_alarm, R.string.tuan_gogogo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("View onClick eventinject:" + v);
                        finish();
                        Map<String, Object> data = new HashMap<>();
                        data.put("next_router", "下期预告页面");
                        analyse("超值量贩_我的提醒_立即逛逛_点击 ", data);
                    }
                });
            }
        }
    };

    private OnCancelRemindListener<MartGroupItemModel> cancelRemindClick = new OnCancelRemindListener<MartGroupItemModel>() {
        @Override
        public void onCancelRemind(MartGroupItemModel model) {
            showLoadingDialog();
            // Shows the loading dialog that cancelRemindCallback's onComplete closes.
            MartRemindHelper.cancelRemind(AppUtils3.parseIntSafe(model.mIid), cancelRemindCallback);
        }

    };

    private RemindCallback cancelRemindCallback = new RemindCallback<RemindResponseModel>() {
        @Override
        public void onSuccess(RemindResponseModel data) {
            ToastUtils.showToast("取消成功，可能会抢不到商品哦！");
            // Reloads from the server instead of removing the item locally, so the list matches
            // what remains after the cancel.
            loadAlarms();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };
}
