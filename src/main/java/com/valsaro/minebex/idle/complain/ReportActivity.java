/*
 * Lets the user pick a reason for reporting an item and then submits the report. The reason
 * options come from a config map keyed by reason code. onCreate turns that map into a list of
 * code/label pairs for ReasonAdapter, which keeps the selected code and, for code "99", shows a
 * free-text footer. The submit button reads the adapter's selection and text, builds a
 * ReportRequest with the item id and reason code, and queues it. requestListener closes the screen
 * when the server reports success.
 */
package com.valsaro.minebex.idle.complain;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.idle.R;
import com.valsaro.minebex.idle.complain.model.ConfigModel;
import com.valsaro.minebex.idle.complain.request.ReportRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description 举报理由选择界面
 */
@Router(bundleName = "Idle", value = "bb/idle/report", login = true)
public class ReportActivity extends BaseSwipeBackActivity {
    /**
     * Maps reason code to display label, taken from ConfigModel.report; the map's iteration order
     * sets the order of the rows.
     */
    private Map<String, String> reasons;
    private RecyclerView reasonList;
    private Button submitButton;
    String itemId;
    ReportRequest reportRequest;
    ReasonAdapter reasonAdapter;

    RequestListener<CommonData> requestListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            // A response that arrives but reports failure shows the server's message and keeps the
            // screen open, so the user can submit again.
            if (data.success) {
                ToastUtils.showShortToast("举报成功");
                finish();
            } else {
                ToastUtils.showShortToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.idle_activity_report);
        // The item id is required: it is sent, parsed as an int, as the "iid" parameter.
        itemId = getIntent().getStringExtra("iid");
        ConfigModel config = ConfigManager.getInstance().getConfig(ConfigModel.class);
        // Without an item id or configured report options there is nothing to report, so the
        // screen closes before any view is bound.
        if (TextUtils.isEmpty(itemId) || config == null || config.report == null) {
            finish();
            return;
        }

        setCenterTitle("举报");
        reasons = config.report;
        reasonList = findViewById(R.id.rv_list);
        reasonList.setLayoutManager(new LinearLayoutManager(this));
        // buildReasonList reads the reasons field, so reasons must be assigned before this line.
        reasonAdapter = new ReasonAdapter(ReportActivity.this, buildReasonList());
        reasonList.setAdapter(reasonAdapter);

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedReason is set only by tapping a row, so an empty value here means no row
                // has been tapped yet.
                if (TextUtils.isEmpty(reasonAdapter.selectedReason)) {
                    ToastUtils.showShortToast("请选择一个举报原因");
                    return;
                }
                String otherReason = null;
                // Code "99" is the other-reason option; its text comes from the footer EditText,
                // which the adapter shows only for that code.
                if (reasonAdapter.selectedReason.equals("99")) {
                    otherReason = reasonAdapter.otherReasonInput.getText().toString();
                    if (TextUtils.isEmpty(otherReason)) {
                        ToastUtils.showShortToast("请输入原因");
                        return;
                    }
                }
                // A new request is built only when none exists or the last one has finished, so
                // repeated taps while a request is in flight send nothing.
                if (reportRequest == null || reportRequest.isFinish()) {
                    reportRequest = new ReportRequest();
                    // Both ids are sent as integers. If parseInt throws, the exception is only
                    // printed, and the request is still queued with whichever of the two params
                    // were put before the throw.
                    try {
                        reportRequest.mEntityParams.put("iid", Integer.parseInt(itemId));
                        reportRequest.mEntityParams.put("type", Integer.parseInt(reasonAdapter.selectedReason));
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    // other_reason is added only for code 99, because only that branch fills
                    // otherReason.
                    if (!TextUtils.isEmpty(otherReason)) {
                        reportRequest.mEntityParams.put("other_reason", otherReason);
                    }
                    reportRequest.setRequestListener(requestListener);
                    addRequestToQueue(reportRequest);
                }
            }
        });
    }

    /**
     * Copies each map entry into a Pair (first is the code, second is the label) in the map's
     * iteration order; an empty map gives an empty list.
     */
    private List<Pair<String, String>> buildReasonList() {
        List<Pair<String, String>> list = new ArrayList<>();
        Set<Map.Entry<String, String>> entry = reasons.entrySet();
        Iterator iterator = entry.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> e = (Map.Entry<String, String>) iterator.next();
            list.add(new Pair<>(e.getKey(), e.getValue()));
        }
        return list;
    }

    /**
     * Renders one checkbox row per reason and keeps a single selection: selectedReason holds the
     * tapped code, and every bind works out each row's checked state from it.
     */
    static final class ReasonAdapter extends BaseRecyclerViewAdapter<Pair<String, String>> {
        String selectedReason;
        EditText otherReasonInput;

        public ReasonAdapter(Context context, List<Pair<String, String>> data) {
            super(context, data);
            // The other-reason input is created once and reused as the footer each time "99" is
            // chosen, so typed text is kept when the user switches away and back.
            otherReasonInput = new EditText(context);
            otherReasonInput.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            otherReasonInput.setBackgroundResource(0);
            otherReasonInput.setHint("请说明原因");
            otherReasonInput.setTextSize(15);
            otherReasonInput.setTextColor(Color.parseColor("#3D3D3D"));
            int padding = UiUtils.dpToPx(context, 12);
            otherReasonInput.setPadding(padding, padding, padding, padding);
            otherReasonInput.setMaxLines(3);
        }

        @Override
        public int getDataViewType(int position) {
            // All data rows share a single view type.
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ReasonViewHolder(mInflater.inflate(R.layout.idle_layout_report_item, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ReasonViewHolder vh = (ReasonViewHolder) holder;
            Pair<String, String> model = getItem(position);

            vh.reasonText.setText(model.second);
            // Only the row whose code matches is checked; rows bound before any tap are all
            // unchecked.
            if (!TextUtils.isEmpty(selectedReason) && model.first.equals(selectedReason)) {
                vh.reasonCheck.setChecked(true);
            } else {
                vh.reasonCheck.setChecked(false);
            }
            // The pair is stored as the row's tag so the one shared click listener can tell which
            // row was tapped.
            vh.itemView.setTag(model);
            vh.itemView.setOnClickListener(itemClickListener);
        }

        @Override
        public int getDataCount() {
            return mData.size();
        }

        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pair<String, String> data = (Pair<String, String>) view.getTag();
                // A new tap replaces the previous code, which gives single choice.
                selectedReason = data.first;

                // "99" is the "other" reason, which needs a free-text input below the list
                if (TextUtils.equals("99", selectedReason)) {
                    setFooterView(otherReasonInput);
                } else {
                    // An Android view can have only one parent, so the input's parent has all its
                    // children removed before the footer is cleared; this lets the input be
                    // attached again later.
                    if (otherReasonInput.getParent() != null) {
                        ((ViewGroup) otherReasonInput.getParent()).removeAllViews();
                    }
                    setFooterView(null);
                }

                // A full refresh rebinds every row, so the previously checked box clears and the
                // new one becomes checked.
                notifyDataSetChanged();
            }
        };

        static final class ReasonViewHolder extends RecyclerView.ViewHolder {
            TextView reasonText;
            CheckBox reasonCheck;

            public ReasonViewHolder(View itemView) {
                super(itemView);
                reasonText = itemView.findViewById(R.id.tv_text);
                reasonCheck = itemView.findViewById(R.id.cb_selector);
            }
        }

    }
}
