/*
 * Shows the user's point balance in a list header above a pull-to-refresh list of point tasks,
 * with header links to a point detail screen and a description web page. onCreate builds the list,
 * shows the balance cached in the user session and loads the tasks. onResume and each
 * pull-to-refresh load both the task list and fresh user info. Each load finishes any earlier
 * request of the same kind before queuing a new one. The listeners refill the adapter, update the
 * balance text and post a PointChangeEvent to the EventBus.
 */
package com.valsaro.minebex.member.shell.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.member.shell.adapter.PointTaskAdapter;
import com.valsaro.minebex.member.shell.event.PointChangeEvent;
import com.valsaro.minebex.member.shell.model.PointTaskListMode;
import com.valsaro.minebex.member.shell.model.PointTaskMode;
import com.valsaro.minebex.member.shell.request.GetPointUserTaskRequest;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 已废弃的积分页面
 */
@Deprecated
@PageTrack
public class MyPointActivity extends BaseActivity implements View.OnClickListener {
    private AutoLoadMoreListView listView;
    private GetPointUserTaskRequest taskRequest;
    private PointTaskAdapter pointAdapter;
    /**
     * Initial data handed to the adapter when it is created.
     */
    private List<PointTaskMode> taskList = new ArrayList<PointTaskMode>();
    private EmptyView emptyView;
    private GetUserInfoRequest userInfoRequest;
    TextView pointView;

    /**
     * onSuccess replaces the adapter's contents; onComplete notifies the list of the change and
     * ends the pull-to-refresh state.
     */
    private ApiRequestListener<PointTaskListMode> taskListener = new ApiRequestListener<PointTaskListMode>() {

        @Override
        public void onComplete() {
            pointAdapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(PointTaskListMode result) {
            // Cleared first, so a null or empty result leaves an empty list and the empty view can
            // show.
            pointAdapter.clear();
            if (result != null && result.mTasks.size() > 0) {
                pointAdapter.append(result.mTasks);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // On failure the empty view offers a retry, which shows the fetching state again and
            // reloads only the tasks.
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.debug("xlog event:" + v);
                    emptyView.resetAsFetching();
                    loadTasks();
                }
            });
        }
    };

    private ApiRequestListener<MinebexUserInfo> userInfoListener = new ApiRequestListener<MinebexUserInfo>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(MinebexUserInfo result) {
            if (result != null) {
                // The fresh info is stored in the session, the header shows the new balance with
                // the 个 suffix, and EventBus subscribers receive a PointChangeEvent with the same
                // value.
                com.valsaro.minebex.account.UserSessionManager.saveUserInfo(result);
                if (result != null) {
                    pointView.setText(result.mPoint + "个");
                    //积分信息
                    EventBus.getDefault().post(new PointChangeEvent(result.mPoint));
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_my_point);
        if (mActionBar != null) {
            mActionBar.setTitle(getString(R.string.member_wallet_point_title));
        }
        listView = (AutoLoadMoreListView) findViewById(R.id.lv_my_point);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The fetching state stays visible while the list is empty, until the task response
        // arrives.
        emptyView.resetAsFetching();
        pointAdapter = new PointTaskAdapter(this, taskList);
        // The header is inflated without a parent and added to the inner ListView before
        // setAdapter, which older ListView versions require.
        View headerView = LayoutInflater.from(this).inflate(R.layout.member_header_my_point, null);
        pointView = (TextView) headerView.findViewById(R.id.tv_point_num);
        headerView.findViewById(R.id.ll_point_detail).setOnClickListener(this);
        headerView.findViewById(R.id.iv_explain).setOnClickListener(this);
        listView.getRefreshableView().addHeaderView(headerView);
        listView.setAdapter(pointAdapter);
        listView.setEmptyView(emptyView);
        // A pull-to-refresh reloads both the tasks and the balance.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadTasks();
                loadUserInfo();
            }
        });
        // The cached balance shows at once; the user-info request started in onResume then
        // replaces it.
        MinebexUserInfo userInfo = com.valsaro.minebex.account.UserSessionManager.getUserInfo();
        if (userInfo != null) {
            pointView.setText(userInfo.mPoint + "个");
        }
        loadTasks();
    }

    /**
     * Finishes and drops any earlier task request before queuing a new one, so loads from
     * onCreate, onResume, refresh and retry do not pile up.
     */
    private void loadTasks() {
        // 结束之前尚未返回的请求
        if (taskRequest != null) {
            taskRequest.finish();
            taskRequest = null;
        }
        taskRequest = new GetPointUserTaskRequest();
        taskRequest.setRequestListener(taskListener);
        addRequestToQueue(taskRequest);
    }

    /**
     * Follows the same finish-then-queue pattern as loadTasks, applied to the balance.
     */
    private void loadUserInfo() {
        if (userInfoRequest != null) {
            userInfoRequest.finish();
            userInfoRequest = null;
        }
        userInfoRequest = new GetUserInfoRequest();
        userInfoRequest.setRequestListener(userInfoListener);
        addRequestToQueue(userInfoRequest);
    }

    @Override
    public void onClick(View v) {
        Logger.debug("xlog event:" + v);
        int id = v.getId();
        // Both header views share this handler. The id chooses between the point detail screen and
        // a web page describing points, opened with its title.
        if (id == R.id.ll_point_detail) {
            IntentHelper.startActivity(this, new Intent(this, MyPointDetailActivity.class));
        } else if (id == R.id.iv_explain) {
            Intent intent = MemberRouterIntents.webviewIntent((Context) this);
            intent.putExtra("url", "http://m.mall.example/beike/about.html");
            intent.putExtra("title", getString(R.string.member_text_point_des));
            IntentHelper.startActivity(this, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen. On first start this comes right after the load in
        // onCreate, which loadTasks finishes and replaces.
        loadTasks();
        loadUserInfo();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
