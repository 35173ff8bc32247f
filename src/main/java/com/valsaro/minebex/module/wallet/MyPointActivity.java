/*
 * Shows the user's point total in a list header above a list of point tasks; the header also opens
 * the point history page or a web page explaining points. The total first comes from the cached
 * user in AccountManager. It is then replaced by a fresh user-info request, whose result is saved
 * back to AccountManager and broadcast as a PointEvent on EventBus. Tasks and user info use
 * separate request fields and listeners, and each loader finishes its previous request before
 * sending a new one. Pull-to-refresh and onResume reload both; because onResume follows onCreate,
 * the task request started in onCreate is finished and replaced when onResume runs.
 */
package com.valsaro.minebex.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.event.PointEvent;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the two tappable header views.
 */
public class MyPointActivity extends BaseActivity implements View.OnClickListener {

    TextView pointNumView;
    AutoLoadMoreListView listView;
    EmptyView emptyView;

    PointTaskAdapter adapter;

    private GetPointUserTaskRequest taskRequest;
    private GetUserInfoRequest userInfoRequest;
    /**
     * Handed to the adapter at construction; showTasks changes the rows through adapter.clear and
     * adapter.append.
     */
    private List<PointTaskMode> tasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wallet_point);
        if (mActionBar != null) {
            mActionBar.setTitle(getString(R.string.wallet_point_title));
        }
        listView = (AutoLoadMoreListView) findViewById(R.id.lv_my_point);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();

        adapter = new PointTaskAdapter(this, tasks);
        // The header is added to the inner ListView before setAdapter is called, which older
        // Android ListView versions require, and it scrolls with the task rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_my_point, null);
        pointNumView = (TextView) headerView.findViewById(R.id.tv_point_num);
        headerView.findViewById(R.id.ll_point_detail).setOnClickListener(this);
        headerView.findViewById(R.id.iv_explain).setOnClickListener(this);
        ((ListView) listView.getRefreshableView()).addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // A pull reloads both the tasks and the point total; only the task listener ends the
        // refresh indicator.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadTasks();
                loadUserInfo();
            }
        });

        // Shows the cached total right away. With no cached user, the header text stays as
        // inflated until user info arrives.
        MinebexUserInfo user = AccountManager.getUserInfo();
        if (user != null) {
            pointNumView.setText(user.mPoint + "个");
        }
        loadTasks();
    }

    final void loadTasks() {
        if (taskRequest != null) {
            taskRequest.finish();
            taskRequest = null;
        }
        taskRequest = new GetPointUserTaskRequest();
        taskRequest.setRequestListener(taskListener);
        addRequest(taskRequest);
    }

    final void loadUserInfo() {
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
        // Dispatches on the clicked header view's id: the detail row opens the point history page,
        // and the info icon opens a web page with a url and a localized title as extras.
        switch (v.getId()) {
            case R.id.ll_point_detail:
                Intent intent = new Intent(MyPointActivity.this, MyPointDetailActivity.class);
                IntentUtils.startActivity(this, intent);
                break;
            case R.id.iv_explain:
                Intent explainIntent = new Intent(MyPointActivity.this, WebViewActivity.class);
                explainIntent.putExtra("url", "http://m.shop.example/points/about.html");
                explainIntent.putExtra("title", getString(R.string.text_point_des));
                IntentUtils.startActivity(this, explainIntent);
                break;
        }
    }

    private ApiRequestListener<PointTaskListMode> taskListener =
            new ApiRequestListener<PointTaskListMode>() {
                @Override
                public void onSuccess(PointTaskListMode list) {
                    showTasks(list);
                }

                @Override
                public void onComplete() {
                    // Redraws the task rows and ends the pull-to-refresh indicator a pull gesture
                    // started.
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }

                public void showTasks(PointTaskListMode result) {
                    // Clears before appending, so each load replaces the tasks rather than adding
                    // to them. A null or empty result leaves the list empty, so the empty view
                    // shows.
                    adapter.clear();
                    if (result != null && result.mTasks.size() > 0) {
                        adapter.append(result.mTasks);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // On failure the empty view offers a retry that shows the loading state and
                    // reloads tasks only.
                    handleException(e);
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyView.resetAsFetching();
                            loadTasks();
                        }
                    });
                }
            };

    private ApiRequestListener<MinebexUserInfo> userInfoListener =
            new ApiRequestListener<MinebexUserInfo>() {
                @Override
                public void onSuccess(MinebexUserInfo minebexUserInfo) {
                    showUserInfo(minebexUserInfo);
                }

                // Nothing to end here, since the refresh indicator is ended by the task listener.
                @Override
                public void onComplete() {
                }

                public void showUserInfo(MinebexUserInfo user) {
                    if (user != null) {
                        // Saving keeps AccountManager current, so the cached value read in
                        // onCreate reflects this total next time.
                        AccountManager.saveUserInfo(user);
                        if (user != null) {
                            pointNumView.setText(user.mPoint + "个");
                            // Broadcasts the new total so other EventBus subscribers can update
                            // without sending their own request.
                            EventBus.getDefault().post(new PointEvent(user.mPoint));
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    // The header keeps its earlier value when this request fails.
                    handleException(e);
                }
            };

    /**
     * Reloading on every resume refreshes the tasks and the total after returning from pages this
     * one opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadTasks();
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
