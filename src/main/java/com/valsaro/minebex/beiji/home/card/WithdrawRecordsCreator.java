/*
 * Shows withdrawal records as a vertical RecyclerView in a home card. Setup runs once through
 * initViews from the base constructor, and each bind with non-null mWithdrawRecords reloads the
 * WithdrawRecordsAdapter with that list.
 */
package com.valsaro.minebex.beiji.home.card;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.home.adapter.WithdrawRecordsAdapter;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;

import java.util.List;

/**
 * 提现记录
 *
 */
public final class WithdrawRecordsCreator extends HomeItemCreator<List, BeiJiHomeModel> {

    /**
     * Assigned during the super constructor, so it must not get a field initializer, which would
     * reset it afterwards.
     */
    private WithdrawRecordsAdapter adapter;

    private RecyclerView recyclerView;

    public WithdrawRecordsCreator(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    List selectData(BeiJiHomeModel bean) {
        return bean.mWithdrawRecords;
    }

    @Override
    int getLayoutId() {
        return R.layout.beiji_home_withdraw_records_creator;
    }

    @Override
    void initViews() {
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WithdrawRecordsAdapter(context);
        recyclerView.setAdapter(adapter);
        // Turned off so the surrounding page, not this list, handles the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    void bindData() {
        // Clear, add and notify together replace the old records rather than adding to them.
        adapter.clear();
        adapter.addAll(data);
        adapter.notifyDataSetChanged();
    }
}
