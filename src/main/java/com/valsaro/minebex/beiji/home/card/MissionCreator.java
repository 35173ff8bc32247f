/*
 * Shows the mission list as a vertical RecyclerView in a home card. The list, layout manager and
 * MissionAdapter are set up once from the base constructor, and each bind with non-null mMissions
 * replaces every row and redraws.
 */
package com.valsaro.minebex.beiji.home.card;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.home.adapter.MissionAdapter;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;

import java.util.List;

/**
 * 任务列表
 *
 */
public final class MissionCreator extends HomeItemCreator<List, BeiJiHomeModel> {

    /**
     * Created in initViews during the super constructor; a field initializer here would run later
     * and wipe it.
     */
    private MissionAdapter adapter;

    private RecyclerView recyclerView;

    public MissionCreator(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    List selectData(BeiJiHomeModel bean) {
        return bean.mMissions;
    }

    @Override
    int getLayoutId() {
        return R.layout.beiji_home_mission_creator;
    }

    @Override
    void initViews() {
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MissionAdapter(context);
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the enclosing scroll container scrolls the page instead of
        // this list.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    void bindData() {
        // Clear, add and notify together make each bind a full replacement of the rows.
        adapter.clear();
        adapter.addAll(data);
        adapter.notifyDataSetChanged();
    }
}
