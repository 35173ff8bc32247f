/*
 * Shows one tab of the coupon list, filtered by a status code passed in through the arguments, and
 * leaves all loading to a presenter. newInstance stores the status; onCreateView inflates the
 * layout, reads the status back, builds the presenter with this fragment as its view and
 * subscribes to the event bus. The first load runs in onActivityCreated, and later loads come from
 * refresh or from a posted CashCouponChangedEvent. The getters expose the status, list widget and
 * activity through the view contract, and the bus subscription is dropped in onDestroyView.
 */
package com.valsaro.minebex.member.cashandcoupon.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.cashandcoupon.CashAndCouponContract;
import com.valsaro.minebex.member.cashandcoupon.CashCouponPresenter;
import com.valsaro.minebex.member.cashandcoupon.CashCouponModel;
import com.valsaro.minebex.member.cashandcoupon.model.CashCouponChangedEvent;

import de.greenrobot.event.EventBus;

/**
 * 现金券列表
 */

public class CashAndCouponItemFragment extends BaseFragment implements CashAndCouponContract.CashAndCouponView {

    private PullToRefreshRecyclerView listView;
    private int status;
    private CashAndCouponContract.Reloadable presenter;

    public static CashAndCouponItemFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        CashAndCouponItemFragment fragment = new CashAndCouponItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.member_fragment_cash_coupon, container, false);
        listView = (PullToRefreshRecyclerView) findViewById(R.id.listview);
        // getArguments() must be non-null, so this fragment needs to be created through
        // newInstance; until this line runs, getCouponType returns 0.
        status = getArguments().getInt("status");

        // A fresh presenter is built each time the view is recreated.
        presenter = new CashCouponPresenter(new CashCouponModel(), this);
        // The isRegistered check keeps a recreated view from registering the same subscriber
        // twice, which makes the bus throw.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until here so that the view, status and presenter already exist.
        presenter.reload();
    }

    public final void refresh() {
        presenter.reload();
    }

    @Override
    public final int getCouponType() {
        return status;
    }

    @Override
    public final PullToRefreshRecyclerView getRecyclerView() {
        return listView;
    }

    @Override
    public final Activity getActivity2() {
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * The bus calls this on the main thread whenever a CashCouponChangedEvent is posted, such as
     * by ShareDialog after a share succeeds, so each tab with a live view reloads.
     */
    public void onEventMainThread(CashCouponChangedEvent event) {
        refresh();
    }

    /**
     * Returns the host activity, which is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }
}
