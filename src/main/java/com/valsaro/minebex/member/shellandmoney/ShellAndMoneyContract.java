package com.valsaro.minebex.member.shellandmoney;

import android.app.Activity;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.member.shell.adapter.ShellTaskAdapter;
import com.valsaro.minebex.member.shellandmoney.base.BaseCell;
import com.valsaro.minebex.member.shellandmoney.model.ShellTaskList;
import com.valsaro.minebex.net.RequestListener;

/**
 * Roles of the wallet screen: the fragment implements View2, the repository DataSource2, and
 * ShellAndMoneyPresenter joins them.
 */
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

        void openAdsTarget(String s);

        void bindCashHistoryClick(String target);
    }

    //Source
    interface DataSource2 {
        void requestClubTasks(RequestListener<ShellTaskList> listener);

        void requestUserInfo(RequestListener<MinebexUserInfo> listener);

        MinebexUserInfo getCurrentUser();

        void saveUser(MinebexUserInfo info);

        void postPointChanged(int mPoint);

        void requestClubTaskByBiz(String sellerUid, String bizType, String bizId, RequestListener<ShellTaskList> listener);
    }

    interface Presenter {

        /**
         * Must run before loadTasks, whose callbacks write into the adapter returned here.
         */
        ShellTaskAdapter createAdapter(Activity activity);

        void loadTasks();

        void loadUserInfo();

        void refreshHeader();
    }
}
