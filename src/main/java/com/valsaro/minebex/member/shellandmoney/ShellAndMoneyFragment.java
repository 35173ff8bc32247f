/*
 * Displays the wallet: a header with points, shell description, balance and cash-history link
 * above a pull-to-refresh list of shell tasks. Every data action goes to the presenter, which
 * calls back through the View2 methods. Tasks and user info reload on each onResume and on each
 * pull. The header first shows cached values from refreshHeader until fresh data arrives.
 */
package com.valsaro.minebex.member.shellandmoney;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.member.shell.activity.MyPointDetailActivity;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;

public class ShellAndMoneyFragment extends BaseFragment implements View.OnClickListener, ShellAndMoneyContract.View2 {

    /**
     * Set by the presenter's constructor before the view is created. Every callback here assumes
     * it is not null.
     */
    private ShellAndMoneyContract.Presenter presenter;
    private TextView pointText;
    private TextView shellDescText;
    private TextView moneyText;
    private View cashHistoryView;

    private AutoLoadMoreListView listView;
    private EmptyView emptyView;

    public ShellAndMoneyFragment() {
    }

    @Override
    public final void setPresenter(ShellAndMoneyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public static ShellAndMoneyFragment newInstance() {
        ShellAndMoneyFragment fragment = new ShellAndMoneyFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_activity_my_point, container, false);

        listView = (AutoLoadMoreListView) view.findViewById(R.id.lv_my_point);
        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();

        // Inflated without a parent because ListView attaches it as a header view.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.member_header_my_point, null);
        pointText = (TextView) header.findViewById(R.id.tv_point_num);
        shellDescText = (TextView) header.findViewById(R.id.tv_shell_desc);
        moneyText = (TextView) header.findViewById(R.id.tv_money);
        header.findViewById(R.id.ll_point_detail).setOnClickListener(this);
        header.findViewById(R.id.iv_explain).setOnClickListener(this);
        cashHistoryView = header.findViewById(R.id.ll_cash_history);

        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        listView.getRefreshableView().addHeaderView(header);

        // createAdapter must run here, before any loadTasks call, because the presenter fills the
        // adapter it creates.
        listView.setAdapter(presenter.createAdapter(getActivity()));
        listView.setEmptyView(emptyView);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.loadTasks();
                presenter.loadUserInfo();
            }
        });

        // Shows cached points and balance at once so the header is not blank while the requests
        // are pending.
        presenter.refreshHeader();

        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_point_detail) {
            EventTracker.getInstance().trackClick(null,"我的钱包_查看贝壳明细_点击", null);
            Intent intent = new Intent(getActivity(), MyPointDetailActivity.class);
            // Opens the point history screen, MyPointDetailActivity, with the slide-from-left
            // animation.
            IntentHelper.startActivityAnimFromLeft(this, intent);
        } else if (id == R.id.iv_explain) {
            Intent intent = MemberRouterIntents.webviewIntent((Context) getActivity());
            intent.putExtra("url", "http://m.mall.example/shell/about.html");
            intent.putExtra("title", getString(R.string.member_text_point_des));
            IntentHelper.startActivityAnimFromLeft(getActivity(), intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, so coming back from the detail screen or any other
        // screen reloads both tasks and user info.
        presenter.loadTasks();
        presenter.loadUserInfo();
    }

    @Override
    public final void showPoint(int point) {
        pointText.setText(String.valueOf(point));
    }

    @Override
    public final void showShellDesc(String shellDesc) {
        // An empty description leaves whatever text the header already shows.
        if (!TextUtils.isEmpty(shellDesc)) {
            shellDescText.setText(shellDesc);
        }
    }

    @Override
    public final void stopRefresh() {
        listView.onRefreshComplete();
    }

    @Override
    public final void showEmptyWithRetry() {
        // The retry button reloads only the task list, not the user info.
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.resetAsFetching();
                presenter.loadTasks();
            }
        });
    }

    @Override
    public final void showBalance(String balance) {
        moneyText.setText(balance);
    }

    @Override
    public final void showLoading() {
        showLoadingDialog();
    }

    @Override
    public final void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public final void openAdsTarget(String target) {
        // The target is wrapped in a fresh Ads object so AdRouter can dispatch it.
        Ads ads = new Ads();
        ads.target = target;
        AdRouter.openAd(ads, getActivity());
    }

    @Override
    public final void bindCashHistoryClick(final String target) {
        // Rebound after each successful user-info load. Until the first one, the row has no click
        // listener.
        cashHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance().trackClick(null, "我的钱包_查看红包明细_点击", null);
                Ads ads = new Ads();
                ads.target = target;
                AdRouter.openAd(ads, getActivity());
            }
        });
    }
}
