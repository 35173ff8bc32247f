/*
 * Offers a two-choice report screen for a user: a false-information reason or a free-text "other",
 * submitted as a ReportRequest about the "uid" extra with correlation type fixed at 1. Row taps
 * toggle a checkbox, and onCheckedChanged forwards to clearOtherChecks so that ticking one box
 * unticks the other. onClick builds the request from whichever box is ticked, and reportListener
 * shows the server message, finishing the screen on success.
 */
package com.valsaro.minebex.c2c.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.request.ReportRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;

public class C2CReportUserActivity extends BaseSwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private String userId;
    private ReportRequest reportRequest;

    private StringBuilder reportContentBuilder = new StringBuilder();
    /**
     * Stays 1 throughout, because the only non-other reason also sets 1.
     */
    private int reportType = 1;

    private LinearLayout llNotTrueInfo;
    private LinearLayout llOther;
    private CheckBox notTrueInfoCheckBox;
    private CheckBox otherCheckBox;
    private Button submitButton;
    private EditText reportContentEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_report_user);
        userId = getIntent().getStringExtra("uid");
        notTrueInfoCheckBox = (CheckBox) findViewById(R.id.cb_not_true_info);
        // Ticked before any listener is attached, so no callback runs; reportType already holds 1
        // to match this box.
        notTrueInfoCheckBox.setChecked(true);
        otherCheckBox = (CheckBox) findViewById(R.id.cb_other);
        submitButton = (Button) findViewById(R.id.submit_report);
        reportContentEdit = (EditText) findViewById(R.id.report_content);

        llNotTrueInfo = (LinearLayout) findViewById(R.id.ll_not_true_info);
        llOther = (LinearLayout) findViewById(R.id.ll_other);

        llNotTrueInfo.setOnClickListener(this);
        llOther.setOnClickListener(this);
        // The text field toggles "other" through onClick, so a second tap on the field unticks it.
        reportContentEdit.setOnClickListener(this);
        notTrueInfoCheckBox.setOnCheckedChangeListener(this);
        otherCheckBox.setOnCheckedChangeListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_report) {
            //提交举报
            if (otherCheckBox.isChecked()) {
                //勾选其他,提交输入的内容
                if (TextUtils.equals(reportContentEdit.getText().toString().trim(), "")) {
                    ToastUtils.showShortToast("");
                } else {
                    reportContentBuilder.append(reportContentEdit.getText().toString());
                    reportRequest = new ReportRequest();
                    //255代表其他类别
                    reportRequest.setCorrelationId(userId).setContent(reportContentBuilder.toString()).setType(255).setCorrelationType(1);
                    reportRequest.setRequestListener(reportListener);
                    addRequestToQueue(reportRequest);
                }
            } else if (notTrueInfoCheckBox.isChecked()) {
                //没有勾选其他,提交选择的类别,不传内容
                reportRequest = new ReportRequest();
                // Sends reportType with no content attached.
                reportRequest.setCorrelationId(userId).setType(reportType).setCorrelationType(1);
                reportRequest.setRequestListener(reportListener);
                addRequestToQueue(reportRequest);
            } else {
                // Reached when both boxes are unticked, for example after tapping the row of the
                // ticked box again.
                ToastUtils.showShortToast("");
            }
        } else if (id == R.id.ll_not_true_info) {
            notTrueInfoCheckBox.setChecked(!notTrueInfoCheckBox.isChecked());
        } else if (id == R.id.ll_other || id == R.id.report_content) {
            //其他
            otherCheckBox.setChecked(!otherCheckBox.isChecked());
        }
    }

    private RequestListener<CommonData> reportListener = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData o) {
            // Both outcomes show the server's message, but only a successful reply also finishes
            // the screen.
            if (o.success) {
                ToastUtils.showShortToast(o.message);
                finish();
            } else {
                ToastUtils.showShortToast(o.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs for unticks too, including those that clearOtherChecks triggers. Those calls pass
        // isChecked false, so clearOtherChecks does nothing and the mutual unticking stops after
        // one step.
        int id = buttonView.getId();
        if (id == R.id.cb_not_true_info) {
            reportType = 1;
            clearOtherChecks(buttonView, isChecked);
        } else if (id == R.id.cb_other) {
            clearOtherChecks(buttonView, isChecked);
        }
    }

    /**
     * Keeps the two boxes mutually exclusive: a tick on either box unticks the other, and an
     * untick changes nothing.
     */
    private void clearOtherChecks(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.cb_not_true_info) {
            if (isChecked) {
                otherCheckBox.setChecked(false);
            }
        } else if (id == R.id.cb_other) {
            if (isChecked) {
                notTrueInfoCheckBox.setChecked(false);
            }
        }
    }
}
