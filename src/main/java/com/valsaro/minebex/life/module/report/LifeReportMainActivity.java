/*
 * Shows the list of error kinds a user can report for one shop. onCreate reads shop_id, and
 * initViews sets up a non-refreshable list with LifeErrorMainAdapter, shows the loading state and
 * calls loadErrorInfo. A successful response loads its errorItems into the adapter and hides the
 * empty view. A request error turns the empty view into a retry prompt that calls loadErrorInfo
 * again.
 */
package com.valsaro.minebex.life.module.report;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotation.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.life.LifeBaseActivity;
import com.valsaro.minebex.life.module.report.net.GetErrorInfoRequest;
import com.valsaro.minebex.life.module.report.net.model.ErrorItemsModel;
import com.valsaro.minebex.life.module.report.net.model.LifeErrorInfoModel;
import com.valsaro.minebex.life.tracking.CharUtils;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要报错 主页
 */
@Router(bundleName = "Life", value = {"bb/life/report_error"}, isPublic = false, login = true)
@ClickTrack
public class LifeReportMainActivity extends LifeBaseActivity {

    @BindView(R.id.rating_top_bar)
    HBTopbar mRatingTopBar;

    @BindView(R.id.list_view)
    PullToRefreshRecyclerView mListView;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    private GetErrorInfoRequest errorInfoRequest;
    private LifeErrorMainAdapter adapter;
    private int shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_report_main_activity);
        try {
            // 123 is the default passed to HBRouter.getInt; a thrown exception is ignored and
            // leaves shopId at 0.
            shopId = HBRouter.getInt(getIntent().getExtras(), "shop_id", 123);
        } catch (Exception e) {
        }
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews(){
        mRatingTopBar.setTitleText("我要报错");
        // The adapter starts with an empty list and gets shopId now, so the id must be read before
        // initViews runs.
        adapter = new LifeErrorMainAdapter(this, new ArrayList<ErrorItemsModel>(), shopId);
        mListView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        mListView.getRefreshableView().setAdapter(adapter);
        // Pull-to-refresh is turned off, so the only reload path is the retry listener on the
        // empty view.
        mListView.setPullToRefreshEnabled(false);
        mEmptyView.resetAsFetching();
        loadErrorInfo();
    }

    private void bindErrorInfo(LifeErrorInfoModel data) {
        if (data.success) {
            List<ErrorItemsModel> models = data.errorItems;
            // Calls clear, reset and append on the adapter, then notifyDataSetChanged so that the
            // RecyclerView redraws.
            mListView.onRefreshComplete();
            adapter.clear();
            adapter.reset();
            adapter.append(models);
            adapter.notifyDataSetChanged();
            mEmptyView.setVisibility(View.GONE);
        } else {
            // When success is false the empty view keeps its current state, and a toast shows only
            // for a non-empty message.
            if(!TextUtils.isEmpty(data.message)){
                CharUtils.showToast((CharSequence) data.message);
            }
        }
    }

    public void loadErrorInfo() {
        // Skips sending while an earlier request is unfinished. No shop id is set on this request;
        // only the adapter receives it.
        if (errorInfoRequest == null || errorInfoRequest.isFinished) {
            errorInfoRequest = new GetErrorInfoRequest();
            errorInfoRequest.setRequestListener(new SimpleListener<LifeErrorInfoModel>() {
                @Override
                public void onSuccess(LifeErrorInfoModel data) {
                    bindErrorInfo(data);
                }

                @Override
                public void onError(Exception e) {
                    mEmptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.log("View onClick eventinject:" + v);
                            loadErrorInfo();
                        }
                    });
                }
            });
            RequestSender.send(errorInfoRequest);
        }
    }
}
