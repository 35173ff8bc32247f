/*
 * Connects the wallet fragment to its repository. Task clicks, task loads and user-info loads each
 * send a request and turn the reply into view calls. The presenter owns the task adapter built by
 * createAdapter, and loadTasks fills it, so the adapter must exist before the first task reply
 * arrives. loadUserInfo saves the fresh user to the session and broadcasts the point total.
 * refreshHeader shows the saved user without a request.
 */
package com.valsaro.minebex.member.shellandmoney;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.member.shell.adapter.ShellTaskAdapter;
import com.valsaro.minebex.member.shellandmoney.model.ShellTask;
import com.valsaro.minebex.member.shellandmoney.model.ShellTaskList;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ErrorHandler;

import java.math.BigDecimal;
import java.util.List;

public final class ShellAndMoneyPresenter implements ShellAndMoneyContract.Presenter {

    final ShellAndMoneyContract.View2 view;
    final ShellAndMoneyContract.DataSource2 dataSource;

    public ShellAndMoneyPresenter(ShellAndMoneyContract.DataSource2 dataSource, ShellAndMoneyContract.View2 view) {
        this.dataSource = dataSource;
        this.view = view;
        // The presenter registers itself with the view here, so a presenter only needs to be
        // constructed to be wired.
        view.setPresenter(this);
    }

    /**
     * Null until createAdapter runs. loadTasks relies on it being set.
     */
    ShellTaskAdapter adapter;

    @Override
    public final ShellTaskAdapter createAdapter(Activity activity) {
        adapter = new ShellTaskAdapter(activity);
        adapter.listener = new ShellTaskAdapter.OnTaskClickListener() {

            @Override
            public void onTaskClick(String sellerId, String bizType, String bizId) {
                view.showLoading();
                // This request uses the same repository slot as loadTasks, so a click finishes a
                // task load that is still pending and the reverse also holds.
                dataSource.requestClubTaskByBiz(sellerId, bizType, bizId, new RequestListener<ShellTaskList>() {
                    @Override
                    public void onSuccess(ShellTaskList result) {
                        // Navigates only when the response carries a non-empty target. Otherwise
                        // the click just shows and hides the loading dialog.
                        if (result != null && !TextUtils.isEmpty(result.mTarget)) {
                            view.openAdsTarget(result.mTarget);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
            }
        };
        return adapter;
    }


    @Override
    public final void loadUserInfo() {
        RequestListener<MinebexUserInfo> l = new RequestListener<MinebexUserInfo>() {
            @Override
            public void onSuccess(MinebexUserInfo userInfo) {
                if (userInfo != null) {
                    //保存最新的用户信息
                    dataSource.saveUser(userInfo);
                    view.showPoint(userInfo.mPoint);
                    // The stored amount is divided by 100 and rounded half-up to two decimals, for
                    // example 12345 gives 123.45 and 5 gives 0.05.
                    view.showBalance(new BigDecimal(userInfo.mWechatMoney).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString());
                    view.bindCashHistoryClick(userInfo.mWechatMoneyLink);
                    // Broadcasts the point total after the user info has been saved and shown.
                    dataSource.postPointChanged(userInfo.mPoint);
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
            }

            @Override
            public void onComplete() {
            }
        };
        dataSource.requestUserInfo(l);
    }

    @Override
    public final void loadTasks() {
        RequestListener<ShellTaskList> l = new RequestListener<ShellTaskList>() {
            @Override
            public void onSuccess(ShellTaskList tasks) {
                //任务列表
                if (tasks.mTaskList != null && tasks.mTaskList.size() > 0) {
                    adapter.clear();
                    adapter.appendAll(tasks.mTaskList);
                }

                // 设置任务中的头像数据
                List<String> avatars = tasks.mAvatars;
                String myAvatar = tasks.mMyAvatar;
                if (avatars != null && !avatars.isEmpty()) {
                    // Cursor into avatars that moves across every merchant task in adapter order.
                    int inviteTaskIndex = 0;
                    if (adapter.mData != null && !adapter.mData.isEmpty()) {
                        // 未下发自己的头像时取当前用户的头像
                        if (TextUtils.isEmpty(myAvatar) && UserSessionManager.getUserInfo() != null) {
                            myAvatar = UserSessionManager.getUserInfo().mAvatar;
                        }
                        // Each merchant task takes its next avatars in order. A done task takes
                        // two (right, middle) and puts the user's own avatar on the left. An
                        // undone task takes three (right, middle, left). For example, with avatars
                        // [a,b,c,d,e] and a done task followed by an undone one, the first gets a,
                        // b and the user's own avatar, and the second gets c, d, e. Any slot past
                        // the end of the list gets "".
                        for (int i = 0; i < adapter.mData.size(); i++) {
                            ShellTask task = adapter.mData.get(i);
                            if (task != null && TextUtils.equals(task.mType, "merchant")) {
                                // 已完成显示3个头像
                                if (task.mDone) {
                                    task.mAvatarRight = (inviteTaskIndex < avatars.size()) ? avatars.get(inviteTaskIndex) : "";
                                    task.mAvatarMiddle = (++inviteTaskIndex < avatars.size()) ? avatars.get(inviteTaskIndex) : "";
                                    inviteTaskIndex++;
                                    // 显示自己的头像
                                    task.mAvatarLeft = myAvatar;
                                } else {
                                    task.mAvatarRight = (inviteTaskIndex < avatars.size()) ? avatars.get(inviteTaskIndex) : "";
                                    task.mAvatarMiddle = (++inviteTaskIndex < avatars.size()) ? avatars.get(inviteTaskIndex) : "";
                                    task.mAvatarLeft = (++inviteTaskIndex < avatars.size()) ? avatars.get(inviteTaskIndex) : "";
                                    inviteTaskIndex++;
                                }
                            }
                        }
                    }
                }

                // Updated even when the task list was empty. An empty description is ignored by
                // the view.
                view.showShellDesc(tasks.mShellDesc);
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
                view.showEmptyWithRetry();
            }

            @Override
            public void onComplete() {
                // Refreshes the list and stops the pull indicator, so an in-place avatar change
                // also becomes visible.
                adapter.notifyDataSetChanged();
                view.stopRefresh();

            }
        };

        dataSource.requestClubTasks(l);


    }

    @Override
    public void refreshHeader() {
        // Uses the session's saved user, so the values may be older than a fresh loadUserInfo
        // reply.
        MinebexUserInfo userInfo = dataSource.getCurrentUser();
        if (userInfo != null) {
            view.showPoint(userInfo.mPoint);
            view.showBalance(userInfo.getBalanceString());
        }
    }

}
