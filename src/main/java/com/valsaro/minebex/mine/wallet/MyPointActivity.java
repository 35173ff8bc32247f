/*
 * Shows a point balance above a pull-to-refresh list of point tasks, with header links to a detail
 * page and an explanation page. The balance starts from the cached account info and is then
 * refreshed from the server. A successful fetch saves the info, updates the header and posts the
 * new balance on the event bus. Task and user-info requests each keep one field with the latest
 * request, and each load finishes the previous one before queuing a new one. Loads run on create,
 * on every resume and on pull-to-refresh, and a failed task load turns the empty view into a retry
 * control.
 */
package com.valsaro.minebex.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.events.IndexHolder;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Router(value = {"bb/user/shell", "shell"}, bundleName = "Base")
@PageTrack
public class MyPointActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private AutoLoadMoreListView listView;
    private EmptyView emptyView;

    // Passed to the adapter at creation; later task updates go through the adapter's clear and
    // append.
    private List<PointTaskMode> tasks = new ArrayList<PointTaskMode>();
    private PointTaskAdapter taskAdapter;
    private GetPointUserTaskRequest taskRequest;

    private GetUserInfoRequest userInfoRequest;

    // Balance text in the header, written from cached info at creation and from each successful
    // user-info fetch.
    TextView pointText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wallet_point);
        if (mActionBar != null) {
            mActionBar.setTitle(getString(R.string.wallet_point_title));
        }

        listView = (AutoLoadMoreListView) findViewById(R.id.lv_my_point);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Stays in the fetching state until a task response changes the list or a failure resets
        // it.
        emptyView.resetAsFetching();

        taskAdapter = new PointTaskAdapter(this, tasks);

        // The header is inflated without a parent and added before setAdapter; its two click
        // targets are handled in onClick.
        View header = LayoutInflater.from(this).inflate(R.layout.header_my_point, null);
        pointText = (TextView) header.findViewById(R.id.tv_point_num);

        header.findViewById(R.id.ll_point_detail).setOnClickListener(this);
        header.findViewById(R.id.iv_explain).setOnClickListener(this);
        listView.getRefreshableView().addHeaderView(header);
        listView.setAdapter(taskAdapter);
        listView.setEmptyView(emptyView);

        // A pull reloads both tasks and balance, but only the task listener's onComplete ends the
        // refresh indicator.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadTasks();
                loadUserInfo();
            }
        });

        MinebexUserInfo userInfo = AccountManager.getUserInfo();
        if (userInfo != null) {
            // For example, a cached balance of 120 shows as 120 followed by the unit suffix.
            pointText.setText(userInfo.mPoint + "个");
        }
        loadTasks();
    }

    // Keeps one tracked task request: any earlier one is finished and dropped, and the field then
    // holds the newest.
    private void loadTasks() {
        if (taskRequest != null) {
            taskRequest.finish();
            taskRequest = null;
        }
        taskRequest = new GetPointUserTaskRequest();
        taskRequest.setRequestListener(taskListListener);
        addRequestToQueue(taskRequest);
    }

    private void loadUserInfo() {
        if (userInfoRequest != null) {
            userInfoRequest.finish();
            userInfoRequest = null;
        }
        userInfoRequest = new GetUserInfoRequest();
        userInfoRequest.setRequestListener(userInfoListener);
        addRequestToQueue(userInfoRequest);
    }

    private RequestListener<PointTaskListMode> taskListListener = new RequestListener<PointTaskListMode>() {
        @Override
        public void onComplete() {
            // Redraws the list with whatever the success handler left in it and stops the
            // pull-to-refresh indicator.
            taskAdapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(PointTaskListMode result) {
            // Clearing first makes a refresh replace rows instead of adding to them; a null result
            // or empty task list leaves the list empty.
            taskAdapter.clear();
            if (result != null && result.mTasks.size() > 0) {
                taskAdapter.append(result.mTasks);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // The retry resets the view to fetching and reloads tasks only; the balance is not
            // fetched again.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.resetAsFetching();
                    loadTasks();
                }
            });
        }
    };

    private RequestListener<MinebexUserInfo> userInfoListener = new RequestListener<MinebexUserInfo>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(MinebexUserInfo result) {
            if (result != null) {
                // Saving the fetched info lets the next creation start from this balance; the
                // event carries it to other subscribers.
                AccountManager.saveUserInfo(result);
                if (result != null) {
                    pointText.setText(result.mPoint + "个");
                    EventBus.getDefault().post(new IndexHolder(result.mPoint));
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on the header view ids registered in onCreate.
        if (id == R.id.ll_point_detail) {
            IntentHelper.startActivity(this, new Intent(this, MyPointDetailActivity.class));
        } else if (id == R.id.iv_explain) {
            // The web page receives its address and a localized title through intent extras.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "http://m.shop.example/shell/about.html");
            intent.putExtra("title", getString(R.string.text_point_des));
            IntentHelper.startActivity(this, intent);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display queues a task load that
        // replaces the one from onCreate, plus the first user-info load.
        loadTasks(); // 返回时刷新积分任务列表。
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
