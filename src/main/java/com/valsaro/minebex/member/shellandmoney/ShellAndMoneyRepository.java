/*
 * Backs the wallet presenter with network requests, the session user and EventBus. Each request
 * kind is held in one field, and a new request finishes the previous one before sending.
 * requestClubTasks and requestClubTaskByBiz share clubTaskRequest, so either one finishes a
 * pending request of the other. Saved users go to UserSessionManager, and point totals are posted
 * as PointChangeEvent.
 */
package com.valsaro.minebex.member.shellandmoney;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.member.shellandmoney.model.ShellTaskList;
import com.valsaro.minebex.member.shellandmoney.request.GetClubTaskRequest;
import com.valsaro.minebex.member.shell.event.PointChangeEvent;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import de.greenrobot.event.EventBus;

public final class ShellAndMoneyRepository implements ShellAndMoneyContract.DataSource2 {

    //请求task的类
    private GetClubTaskRequest clubTaskRequest;

    //请求user的类
    private GetUserInfoRequest userInfoRequest;

    @Override
    public final void requestUserInfo(RequestListener<MinebexUserInfo> listener) {
        // Only the latest user-info request is kept, and the previous one is finished before it is
        // replaced.
        if (userInfoRequest != null) {
            userInfoRequest.finish();
        }

        userInfoRequest = new GetUserInfoRequest();
        userInfoRequest.setRequestListener(listener);
        RequestSender.send(userInfoRequest);
    }

    @Override
    public final void requestClubTasks(RequestListener<ShellTaskList> listener) {
        if (clubTaskRequest != null) {
            clubTaskRequest.finish();
        }

        clubTaskRequest = new GetClubTaskRequest();
        clubTaskRequest.setRequestListener(listener);
        RequestSender.send(clubTaskRequest);
    }

    @Override
    public final MinebexUserInfo getCurrentUser() {
        return UserSessionManager.getUserInfo();
    }

    @Override
    public final void saveUser(MinebexUserInfo info) {
        UserSessionManager.saveUserInfo(info);
    }

    @Override
    public final void postPointChanged(int points) {
        // Posts on the default EventBus, so any subscriber to PointChangeEvent receives the total.
        EventBus.getDefault().post(new PointChangeEvent(points));
    }

    @Override
    public final void requestClubTaskByBiz(String sellerUid, String bizType, String bizId, RequestListener<ShellTaskList> listener) {
        // Shares the task-request field with requestClubTasks, so a pending task load is finished
        // here.
        if (clubTaskRequest != null) {
            clubTaskRequest.finish();
        }
        clubTaskRequest = new GetClubTaskRequest();
        clubTaskRequest.setRequestListener(listener);
        // The filtered variant differs only in these three URL parameters, added to a plain task
        // request.
        clubTaskRequest.mUrlParams.put("seller_uid", sellerUid);
        clubTaskRequest.mUrlParams.put("biz_type", bizType);
        clubTaskRequest.mUrlParams.put("biz_id", bizId);
        RequestSender.send(clubTaskRequest);
    }

}
