/*
 * Declares the roles of the wallet screen: a view that shows points, balance and task state, a
 * data source that fetches tasks and user info and holds the session user, and a presenter that
 * joins them. The fragment implements View2, the repository implements DataSource2 and the
 * presenter implements Presenter. Model describes another data-source shape covering point tasks
 * and auth status.
 */
package com.valsaro.minebex.member.shellandmoney;

import android.app.Activity;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.member.shell.adapter.ShellTaskAdapter;
import com.valsaro.minebex.member.shellandmoney.base.BaseCell;
import com.valsaro.minebex.member.shell.model.PointTaskListMode;
import com.valsaro.minebex.member.shell.model.PointTaskMode;
import com.valsaro.minebex.member.shellandmoney.model.ShellTaskList;
import com.valsaro.minebex.module.member.AuthResult;
import com.valsaro.minebex.net.RequestListener;

import java.util.List;

public interface ShellAndMoneyContract {

    //View
    interface View2 extends BaseCell<Presenter> {

        void stopRefresh();

        void showLoading();

        void hideLoading();

        void showPoint(int point);

        void showShellDesc(String shellDesc);

        void showBalance(String s);

        void showEmptyWithRetry();

        /**
         * Receives a target string that the view wraps in an Ads object and opens.
         */
        void openAdsTarget(String s);

        /**
         * Binds the cash-history row so that tapping it opens the given target.
         */
        void bindCashHistoryClick(String target);
    }

    //Source
    interface DataSource2 {
        void requestClubTasks(RequestListener<ShellTaskList> listener);

        void requestUserInfo(RequestListener<MinebexUserInfo> listener);

        /**
         * Returns the user held in the session, with no network call, so the header can be filled
         * at once.
         */
        MinebexUserInfo getCurrentUser();

        void saveUser(MinebexUserInfo info);

        /**
         * Broadcasts the new point total to other parts of the app.
         */
        void postPointChanged(int mPoint);

        /**
         * Fetches the task list for one seller and business item. The presenter uses the target in
         * the response to navigate.
         */
        void requestClubTaskByBiz(String sellerUid, String bizType, String bizId, RequestListener<ShellTaskList> listener);
    }

    /**
     * 积分任务、用户信息与认证状态的数据来源
     */
    interface Model {
        void requestUserInfo(RequestListener<MinebexUserInfo> requestListener);

        void requestPointTasks(RequestListener<PointTaskListMode> requestListener);

        List<PointTaskMode> getPointTasks();

        MinebexUserInfo getUserInfo();

        void saveUserInfo(MinebexUserInfo userInfo);

        void postPointsEvent(int points);

        void requestAuthStatus(RequestListener<AuthResult> requestListener);
    }

    interface Presenter {

        /**
         * Builds the adapter and keeps it inside the presenter. loadTasks writes into that
         * adapter, so this must be called before any task load finishes.
         */
        ShellTaskAdapter createAdapter(Activity activity);

        void loadTasks();

        void loadUserInfo();

        /**
         * Fills the header from the cached user only, without a request.
         */
        void refreshHeader();
    }
}
