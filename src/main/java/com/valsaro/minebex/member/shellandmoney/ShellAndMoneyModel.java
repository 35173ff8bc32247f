/*
 * Serves as the data side of the shell-and-money contract. It starts network requests for user
 * info, point tasks and auth status, reads and saves the cached user through UserManager, and
 * posts point changes on the EventBus. Each request method finishes any earlier request of the
 * same kind before it queues a new one with RequestGuard, so at most one request of each kind is
 * held at a time.
 */
package com.valsaro.minebex.member.shellandmoney;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.member.shell.event.PointChangeEvent;
import com.valsaro.minebex.member.shell.model.PointTaskListMode;
import com.valsaro.minebex.member.shell.model.PointTaskMode;
import com.valsaro.minebex.member.shell.request.GetPointUserTaskRequest;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.module.member.AuthResult;
import com.valsaro.minebex.module.member.AuthStatusRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ShellAndMoneyModel implements ShellAndMoneyContract.Model {

    private GetUserInfoRequest userInfoRequest;
    private GetPointUserTaskRequest pointTaskRequest;
    private AuthStatusRequest authRequest;

    /**
     * getPointTasks returns this list by reference, so callers share it and see each other's
     * changes.
     */
    List<PointTaskMode> pointTasks = new ArrayList<>();

    @Override
    public void requestUserInfo(RequestListener<MinebexUserInfo> requestListener) {
        // Finish and drop any earlier user-info request before replacing it, so the field only
        // ever tracks the newest one.
        if (userInfoRequest != null) {
            userInfoRequest.finish();
            userInfoRequest = null;
        }
        userInfoRequest = new GetUserInfoRequest();
        userInfoRequest.setRequestListener(requestListener);
        RequestGuard.addRequest(userInfoRequest);
    }

    @Override
    public void requestPointTasks(RequestListener<PointTaskListMode> requestListener) {
        if (pointTaskRequest != null) {
            pointTaskRequest.finish();
            pointTaskRequest = null;
        }
        pointTaskRequest = new GetPointUserTaskRequest();
        pointTaskRequest.setRequestListener(requestListener);
        RequestGuard.addRequest(pointTaskRequest);
    }

    @Override
    public List<PointTaskMode> getPointTasks() {
        return pointTasks;
    }

    @Override
    public MinebexUserInfo getUserInfo() {
        return UserManager.getUser();
    }

    @Override
    public void saveUserInfo(MinebexUserInfo userInfo) {
        UserManager.updateUser(userInfo);
    }

    @Override
    public void postPointsEvent(int points) {
        // Sends the given points to any EventBus subscribers registered for PointChangeEvent.
        EventBus.getDefault().post(new PointChangeEvent(points));
    }

    @Override
    public void requestAuthStatus(RequestListener<AuthResult> requestListener) {
        // Uses the same replace-the-previous pattern as the other request methods.
        if (authRequest != null) {
            authRequest.finish();
            authRequest = null;
        }
        authRequest = new AuthStatusRequest();
        authRequest.setRequestListener(requestListener);
        RequestGuard.addRequest(authRequest);
    }
}
