/*
 * Login-required screen listing the user's forum circles. onCreate sets up a vertical list with
 * the adapter, then calls loadData. loadData shows a fetching state and sends one
 * ForumCircleOfHotMom request, finishing any earlier one first. The callback either fills the list
 * with the server items followed by a divider and two fixed entries, or shows an empty or a failed
 * state, and the failed state's click retries loadData.
 */
package com.valsaro.minebex.forum.circle;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.views.EmptyView;

/**
 * 我的育儿圈
 */
@PageTrack(value = "我的辣妈圈")
@Router(bundleName = "Forum", value = {"bb/forum/my_forum"}, login = true)
public class MyCircleOfHotMomActivity extends ForumSwipeBackActivity {

    private RecyclerView recyclerView;
    EmptyView emptyView;
    ForumMyCircleOfHotAdapter adapter;
    private ForumCircleOfHotMom circleRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_my_circle_of_hot_mom);
        recyclerView = (RecyclerView) findViewById(R.id.rc_my_circle_of_hot_moms);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        setTitleText("我的育儿圈");

        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        adapter = new ForumMyCircleOfHotAdapter(this);
        recyclerView.setAdapter(adapter);
        loadData();
    }


    // The previous request is finished and released before a new one starts, so a retry replaces
    // it rather than running alongside it.
    final void loadData() {
        emptyView.resetAsFetching();
        if (circleRequest != null) {
            circleRequest.finish();
            circleRequest = null;
        }
        circleRequest = new ForumCircleOfHotMom();
        executeRequest(circleRequest, dataCallback);
    }

    // As a field initializer this runs at construction, so dataCallback already exists when
    // onCreate first calls loadData.
    private ForumResponseListener<ForumCircleOfHotMomData> dataCallback =
            new ForumResponseListener<ForumCircleOfHotMomData>() {
                @Override
                public void onDataLoaded(ForumCircleOfHotMomData data) {
                    // A null body or a null or empty tabs list shows the empty message and leaves
                    // the adapter's rows as they were.
                    if (data == null || CollectionUtils.isEmpty(data.mMineItems)) {
                        emptyView.resetAsEmpty("暂无数据",
                                -1, null);
                        return;
                    }

                    // Clearing first makes a reload replace the old rows; e.g. 3 server tabs give
                    // 6 rows: the tabs, a divider, edit profile and feedback.
                    adapter.clear();
                    // 服务端条目之后追加分割线和固定入口
                    adapter.addAll(data.mMineItems);
                    // Integer.MAX_VALUE equals TYPE_DIVIDER_LINE, so the adapter inflates this row
                    // as a divider and binds nothing to it.
                    adapter.add(new ForumCircleOfHotMomItem(Integer.MAX_VALUE));
                    adapter.add(new ForumCircleOfHotMomItem(
                            "minebex://bb/user/member_data_info",
                            "修改资料", R.drawable.forum_ic_funfalt_revise));
                    adapter.add(new ForumCircleOfHotMomItem("https://m.parenting.example/feedback.html",
                            "问题反馈", R.drawable.forum_ic_funfalt_problem));
                    // The empty view is hidden only after all rows are added.
                    emptyView.setVisibility(View.GONE);

                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onLoadFailed(Exception e) {
                    // Reports the error, then shows a failed state whose click calls loadData
                    // again, which resets the view to fetching.
                    ErrorHandler.handleException(e);
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            };
}
