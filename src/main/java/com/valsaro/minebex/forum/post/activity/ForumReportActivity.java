/*
 * Report screen that offers a fixed, locally built list of reasons instead of fetching one. It
 * validates the user's choice and sends a ForumReportRequest carrying the reason id or custom
 * text, the reported item's correlation id and the report type. On a successful response it shows
 * a toast and finishes; on an unsuccessful one it shows the server message and stays open.
 */
package com.valsaro.minebex.forum.post.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.recyclerview.DividerItemDecoration;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.adapter.ReasonAdapter;
import com.valsaro.minebex.forum.post.model.OperationReason;
import com.valsaro.minebex.forum.post.request.ForumReportRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

@PageTrack(name = "帖子举报")
@Router(bundleName = "Forum", login = true, value = {"bb/forum/complain"})
public class ForumReportActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private Button submitButton;
    // Taken unchanged from the correlationID extra and passed on with each report request.
    private String correlationId;
    private ReasonAdapter adapter;
    private ForumReportRequest reportRequest;
    // Comes from the reportType extra and defaults to 2 when the extra is absent.
    private int reportType;
    private RecyclerView recyclerView;
    // Holds ids 1 to 5, 7 and 255; id 6 is not in the list. Entry 255 has an empty label and pairs
    // with the custom-text check in isInputValid.
    private List<OperationReason> reasons = new ArrayList<>();
    // Only the success flag is acted on: success shows a toast and finishes the screen, anything
    // else toasts mMessage.
    private ForumResponseListener<BaseModel> reportListener = new ForumResponseListener<BaseModel>() {
        @Override
        public void onDataLoaded(BaseModel baseModel) {
            if (baseModel.mSuccess) {
                ToastUtils.showShortToast("举报成功");
                finish();
            } else {
                ToastUtils.showShortToast(baseModel.mMessage);
            }
        }

        @Override
        public void onLoadFailed(Exception e) {

        }

        @Override
        public void onFinished() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_choose_negative_reason);
        setCenterTitle("请选择理由");

        correlationId = getIntent().getStringExtra("correlationID");
        reportType = HBRouter.getInt(getIntent().getExtras(), "reportType", 2);

        reasons.add(new OperationReason(1, "垃圾广告"));
        reasons.add(new OperationReason(2, "疑似诈骗"));
        reasons.add(new OperationReason(3, "恶意骚扰"));
        reasons.add(new OperationReason(4, "色情信息"));
        reasons.add(new OperationReason(5, "抄袭内容"));
        reasons.add(new OperationReason(7, "反动信息"));
        reasons.add(new OperationReason(255, ""));

        // The layout is shared with the reason chooser; this screen makes tv_subtip visible.
        findViewById(R.id.tv_subtip).setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_horizontal));
        EmptyView emptyView = (EmptyView) findViewById(R.id.empty_view);
        // The empty view is hidden at once because the list is local and needs no loading state.
        emptyView.setVisibility(View.GONE);
        adapter = new ReasonAdapter(this, reasons);
        recyclerView.setAdapter(adapter);
        submitButton = (Button) findViewById(R.id.btn_complete);
        submitButton.setOnClickListener(this);
    }

    // Same rules as the reason chooser, with report-specific messages: id 255 needs text, and a
    // negative id means no choice.
    private boolean isInputValid() {
        if (adapter.selectedId == 255 && TextUtils.isEmpty(adapter.customText)) {
            ToastUtils.showShortToast("请输入举报内容");
            return false;
        }
        if (adapter.selectedId < 0) {
            ToastUtils.showShortToast("请选择举报内容");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_complete) {
            if (isInputValid()) {
                // The branch depends on customText, not on selectedId. Whenever the custom text is
                // non-empty, id 255 is sent with that text, even if another id is selected.
                // Otherwise the selected id is sent with empty text.
                if (!TextUtils.isEmpty(adapter.customText)) {
                    reportRequest = new ForumReportRequest(255, adapter.customText, correlationId, reportType, 0);
                } else {
                    reportRequest = new ForumReportRequest(adapter.selectedId, "", correlationId, reportType, 0);
                }
                // A new request object replaces the field on each valid click before it is sent.
                reportRequest.setRequestListener(reportListener);
                RequestSender.send(reportRequest);
            }
        }
    }
}
