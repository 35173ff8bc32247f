/*
 * Shows today's task card: a bold title, rule text and a vertical list of task rows. initViews
 * creates the list, the adapter and the layout manager once. bindData never replaces the adapter:
 * it refills the list passed to the adapter's constructor and calls notifyDataSetChanged. Tapping
 * the reward area opens the bean's target when it has one. extractBean picks todayTaskBean from
 * the home response.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.adapter.TodayTaskAdapter;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.TodayTaskBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Comment 今日任务模块
 */
public class TodayTaskCell extends BaseCell {

    private LinearLayout taskRewardLayout;
    private TextView titleView;
    private TextView ruleView;
    private RecyclerView taskRecyclerView;
    /**
     * Owned by this cell and shared with taskAdapter. bindData empties and refills it rather than
     * replacing it.
     */
    private List<TodayTaskBean.TaskItem> taskList;
    public TodayTaskAdapter taskAdapter;

    @Keep
    public TodayTaskCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void initViews(Context context) {
        taskRewardLayout = (LinearLayout) findView(R.id.ll_task_reward);
        taskRewardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, since a tap can come before any bean exists or when the
                // target is empty.
                if (bean != null && !TextUtils.isEmpty(((TodayTaskBean) bean).target)) {
                    AdsJumper.open(TodayTaskCell.this.context, ((TodayTaskBean) bean).target);
                }
            }
        });
        titleView = (TextView) findView(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);
        ruleView = (TextView) findView(R.id.tv_task_rule);
        taskRecyclerView = (RecyclerView) findView(R.id.rv_task);
        taskList = new ArrayList<>();
        taskAdapter = new TodayTaskAdapter(this.context, taskList);
        LinearLayoutManager manager = new LinearLayoutManager(this.context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        taskRecyclerView.setLayoutManager(manager);
        taskRecyclerView.setAdapter(taskAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.captain_home_cell_captain_today_task;
    }

    @Override
    protected void bindData() {
        // A null bean returns before any view changes; hide() is not called on this path.
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(((TodayTaskBean) bean).title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(((TodayTaskBean) bean).title);
        } else {
            // INVISIBLE keeps the title's layout space.
            titleView.setVisibility(View.INVISIBLE);
        }
        // The rule view is always visible. An empty detail text sets "" so text from a previous
        // bind doesn't remain.
        ruleView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(((TodayTaskBean) bean).detailText)) {
            ruleView.setText(((TodayTaskBean) bean).detailText);
        } else {
            ruleView.setText("");
        }
        // A null or empty task list hides the cell, even though the title and rule were already
        // set above.
        if(bean == null || ((TodayTaskBean) bean).taskList == null || ((TodayTaskBean) bean).taskList.isEmpty()) {
            hide();
        } else {
            show3();
            // The list is cleared before addAll so rows don't pile up across binds. For example,
            // binding 3 tasks and then 2 shows 2 rows, not 5.
            taskList.clear();
            if(bean != null && !((TodayTaskBean) bean).taskList.isEmpty()) {
                taskList.addAll(((TodayTaskBean) bean).taskList);
            }
            taskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Object extractBean(Object data) {
        CaptainHomeBean captainHomeResponse = (CaptainHomeBean) data;
        if (captainHomeResponse != null) {
            return captainHomeResponse.todayTaskBean;
        }
        return null;
    }
}
