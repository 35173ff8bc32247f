/*
 * Runs a report screen where the user picks one of eight reasons, or none, and submits a
 * ReportRequest about the id passed in the "uid" extra. Tapping a row toggles its checkbox in
 * onClick. onCheckedChanged then stores the numeric reason in reportType, and clearOtherChecks
 * unticks the other seven boxes, so at most one box is ever ticked. On submit, a ticked "other"
 * box sends the typed text with type 255, any other ticked box sends reportType without content,
 * and with nothing ticked only a toast appears. The server reply arrives in reportListener, which
 * closes the screen on success.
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

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.request.ReportRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 举报页面
 */
@Router(bundleName = "C2C", value = {"bb/c2c/complain"}, isPublic = true)
public class C2CReportActivity extends BaseSwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    // Target id from the "uid" intent extra, sent as the request's correlation id; it is not
    // checked for null before use.
    private String userId;
    // Read through HBRouter with 0 as the default when the key is absent, and passed unchanged
    // into every request this screen sends.
    private int correlationType;
    // Replaced by a new request on each valid submit, so it holds only the last request queued.
    private ReportRequest reportRequest;

    // Receives the typed text just before an "other" report is built; its toString() becomes the
    // request content.
    private StringBuilder reportContentBuilder = new StringBuilder();
    // Numeric reason for the ticked non-"other" box, 1 through 7, written in onCheckedChanged; it
    // starts at 1 to match the box ticked in onCreate.
    private int reportType = 1;

    // Row containers: a tap anywhere on a row reaches onClick, which flips that row's checkbox, so
    // the whole row acts as the touch target.
    private LinearLayout llRubbishAd;
    private LinearLayout llFraud;
    private LinearLayout llHarassment;
    private LinearLayout llPornographicInfo;
    private LinearLayout llCopyContent;
    private LinearLayout llIllegalGoods;
    private LinearLayout llReactionaryInfo;
    private LinearLayout llOther;

    // One checkbox per reason; onCheckedChanged together with clearOtherChecks keeps at most one
    // of them ticked at a time.
    private CheckBox rubbishAdCheckBox;
    private CheckBox fraudCheckBox;
    private CheckBox harassmentCheckBox;
    private CheckBox pornographicCheckBox;
    private CheckBox copyContentCheckBox;
    private CheckBox illegalGoodsCheckBox;
    private CheckBox reactionaryInfoCheckBox;
    private CheckBox otherCheckBox;

    private Button submitButton;
    private EditText reportContentEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_report);
        userId = getIntent().getStringExtra("uid");
        correlationType = HBRouter.getInt(getIntent().getExtras(), "key_correlation_type", 0);

        rubbishAdCheckBox = (CheckBox) findViewById(R.id.cb_rubbish_ad);
        // Ticked before any listener is attached, so no callback fires here; reportType's starting
        // value of 1 already matches this box.
        rubbishAdCheckBox.setChecked(true);
        fraudCheckBox = (CheckBox) findViewById(R.id.cb_fraud);
        harassmentCheckBox = (CheckBox) findViewById(R.id.cb_harassment);
        pornographicCheckBox = (CheckBox) findViewById(R.id.cb_pornographic_info);
        copyContentCheckBox = (CheckBox) findViewById(R.id.cb_copy_content);
        illegalGoodsCheckBox = (CheckBox) findViewById(R.id.cb_illegal_goods);
        reactionaryInfoCheckBox = (CheckBox) findViewById(R.id.cb_reactionary_info);
        otherCheckBox = (CheckBox) findViewById(R.id.cb_other);

        submitButton = (Button) findViewById(R.id.submit_report);
        reportContentEdit = (EditText) findViewById(R.id.report_content);
        llRubbishAd = (LinearLayout) findViewById(R.id.ll_rubbish_ad);
        llFraud = (LinearLayout) findViewById(R.id.ll_fraud);
        llHarassment = (LinearLayout) findViewById(R.id.ll_harassment);
        llPornographicInfo = (LinearLayout) findViewById(R.id.ll_pornographic_info);
        llCopyContent = (LinearLayout) findViewById(R.id.ll_copy_content);
        llIllegalGoods = (LinearLayout) findViewById(R.id.ll_illegal_goods);
        llReactionaryInfo = (LinearLayout) findViewById(R.id.ll_reactionary_info);
        llOther = (LinearLayout) findViewById(R.id.ll_other);

        // Listeners are attached only after every view is looked up, because the handlers read all
        // the checkbox fields and would fail on any that were still null.
        llRubbishAd.setOnClickListener(this);
        llFraud.setOnClickListener(this);
        llHarassment.setOnClickListener(this);
        llPornographicInfo.setOnClickListener(this);
        llCopyContent.setOnClickListener(this);
        llIllegalGoods.setOnClickListener(this);
        llReactionaryInfo.setOnClickListener(this);
        llOther.setOnClickListener(this);
        rubbishAdCheckBox.setOnCheckedChangeListener(this);
        fraudCheckBox.setOnCheckedChangeListener(this);
        harassmentCheckBox.setOnCheckedChangeListener(this);
        pornographicCheckBox.setOnCheckedChangeListener(this);
        copyContentCheckBox.setOnCheckedChangeListener(this);
        illegalGoodsCheckBox.setOnCheckedChangeListener(this);
        reactionaryInfoCheckBox.setOnCheckedChangeListener(this);
        otherCheckBox.setOnCheckedChangeListener(this);
        // A tap on the text field is treated like a tap on the "other" row (see onClick), so
        // starting to type selects "other".
        reportContentEdit.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the submit button builds and queues a request, each reason row
        // flips its own checkbox, and the "other" row or the text field can only tick "other",
        // never untick it.
        int id = v.getId();
        if (id == R.id.submit_report) {
            //提交举报
            if (otherCheckBox.isChecked()) {
                //勾选其他,提交输入的内容
                if (TextUtils.equals(reportContentEdit.getText().toString().trim(), "")) {
                    // Text that is empty or only whitespace fails the trimmed check, so no request
                    // is sent and only a toast appears; when the check passes, the untrimmed text
                    // is what gets appended.
                    ToastUtils.showShortToast("");
                } else {
                    reportContentBuilder.append(reportContentEdit.getText().toString());
                    reportRequest = new ReportRequest();
                    //255代表其他类别
                    reportRequest.setCorrelationId(userId).setContent(reportContentBuilder.toString()).setType(255).setCorrelationType(correlationType);
                    reportRequest.setRequestListener(reportListener);
                    // Queued asynchronously; the outcome comes back through reportListener, not
                    // here.
                    addRequestToQueue(reportRequest);
                }
            } else if (rubbishAdCheckBox.isChecked() || fraudCheckBox.isChecked() || harassmentCheckBox.isChecked() || pornographicCheckBox.isChecked() || copyContentCheckBox.isChecked() || illegalGoodsCheckBox.isChecked() || reactionaryInfoCheckBox.isChecked()) {
                //没有勾选其他,提交选择的广告或谩骂等,不传内容
                reportRequest = new ReportRequest();
                // No content is set; the type is whatever onCheckedChanged last stored, e.g. 3
                // after the harassment box was ticked.
                reportRequest.setCorrelationId(userId).setType(reportType).setCorrelationType(correlationType);
                reportRequest.setRequestListener(reportListener);
                addRequestToQueue(reportRequest);
            } else {
                // Reached when every box is unticked, which happens when the user taps the row of
                // the reason that is currently ticked.
                ToastUtils.showShortToast("");
            }
        } else if (id == R.id.ll_rubbish_ad) {
            // Flipping the box fires onCheckedChanged: ticking it unticks all the others, while
            // unticking it leaves nothing selected.
            rubbishAdCheckBox.setChecked(!rubbishAdCheckBox.isChecked());
        } else if (id == R.id.ll_fraud) {
            fraudCheckBox.setChecked(!fraudCheckBox.isChecked());
        } else if (id == R.id.ll_harassment) {
            harassmentCheckBox.setChecked(!harassmentCheckBox.isChecked());
        } else if (id == R.id.ll_pornographic_info) {
            pornographicCheckBox.setChecked(!pornographicCheckBox.isChecked());
        } else if (id == R.id.ll_copy_content) {
            copyContentCheckBox.setChecked(!copyContentCheckBox.isChecked());
        } else if (id == R.id.ll_illegal_goods) {
            illegalGoodsCheckBox.setChecked(!illegalGoodsCheckBox.isChecked());
        } else if (id == R.id.ll_reactionary_info) {
            reactionaryInfoCheckBox.setChecked(!reactionaryInfoCheckBox.isChecked());
        } else if (id == R.id.ll_other || id == R.id.report_content) {
            //其他
            otherCheckBox.setChecked(true);
        }
    }

    // Receives the result of either submit branch. onComplete does nothing. A response marked
    // successful shows a toast and finishes the activity, a response with success false shows the
    // server's message, and exceptions go to the base class's handleException.
    private RequestListener<CommonData> reportListener = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData o) {
            // When success is false the screen stays open, so the user can change the choice and
            // submit again.
            if (o.success) {
                ToastUtils.showShortToast("");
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
        // Only ticks matter. The setChecked(false) calls inside clearOtherChecks re-enter this
        // method with isChecked false and stop here, which keeps the clearing from cascading.
        if (!isChecked) {
            return;
        }
        int id = buttonView.getId();
        // Worked case: ticking the fraud box sets reportType to 2 and unticks the rest, so the
        // next submit sends type 2 with no content.
        if (id == R.id.cb_rubbish_ad) {
            reportType = 1;
            clearOtherChecks(buttonView, isChecked);
        } else if (id == R.id.cb_fraud) {
            reportType = 2;
            clearOtherChecks(buttonView, isChecked);
        } else if (id == R.id.cb_harassment) {
            reportType = 3;
            clearOtherChecks(buttonView, isChecked);
        } else if (id == R.id.cb_pornographic_info) {
            reportType = 4;
            clearOtherChecks(buttonView, isChecked);
        } else if (id == R.id.cb_copy_content) {
            reportType = 5;
            clearOtherChecks(buttonView, isChecked);
        } else if (id == R.id.cb_illegal_goods) {
            reportType = 6;
            clearOtherChecks(buttonView, isChecked);
        } else if (id == R.id.cb_reactionary_info) {
            reportType = 7;
            clearOtherChecks(buttonView, isChecked);
        } else if (id == R.id.cb_other) {
            // The "other" box sets no reportType, because its submit path always sends 255;
            // reportType keeps the last non-other value.
            clearOtherChecks(buttonView, isChecked);
        }
    }

    // Unticks every reason box except the one passed in, with each branch listing the seven
    // others. It is reached only from onCheckedChanged after the early return, so isChecked is
    // true whenever it runs and its inner tests always pass.
    private void clearOtherChecks(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.cb_rubbish_ad) {
            if (isChecked) {
                fraudCheckBox.setChecked(false);
                harassmentCheckBox.setChecked(false);
                pornographicCheckBox.setChecked(false);
                copyContentCheckBox.setChecked(false);
                illegalGoodsCheckBox.setChecked(false);
                reactionaryInfoCheckBox.setChecked(false);
                otherCheckBox.setChecked(false);
            }
        } else if (id == R.id.cb_fraud) {
            if (isChecked) {
                rubbishAdCheckBox.setChecked(false);
                harassmentCheckBox.setChecked(false);
                pornographicCheckBox.setChecked(false);
                copyContentCheckBox.setChecked(false);
                illegalGoodsCheckBox.setChecked(false);
                reactionaryInfoCheckBox.setChecked(false);
                otherCheckBox.setChecked(false);
            }
        } else if (id == R.id.cb_harassment) {
            if (isChecked) {
                rubbishAdCheckBox.setChecked(false);
                fraudCheckBox.setChecked(false);
                pornographicCheckBox.setChecked(false);
                copyContentCheckBox.setChecked(false);
                illegalGoodsCheckBox.setChecked(false);
                reactionaryInfoCheckBox.setChecked(false);
                otherCheckBox.setChecked(false);
            }
        } else if (id == R.id.cb_pornographic_info) {
            if (isChecked) {
                rubbishAdCheckBox.setChecked(false);
                fraudCheckBox.setChecked(false);
                harassmentCheckBox.setChecked(false);
                copyContentCheckBox.setChecked(false);
                illegalGoodsCheckBox.setChecked(false);
                reactionaryInfoCheckBox.setChecked(false);
                otherCheckBox.setChecked(false);
            }
        } else if (id == R.id.cb_copy_content) {
            if (isChecked) {
                rubbishAdCheckBox.setChecked(false);
                fraudCheckBox.setChecked(false);
                harassmentCheckBox.setChecked(false);
                pornographicCheckBox.setChecked(false);
                illegalGoodsCheckBox.setChecked(false);
                reactionaryInfoCheckBox.setChecked(false);
                otherCheckBox.setChecked(false);
            }
        } else if (id == R.id.cb_illegal_goods) {
            if (isChecked) {
                rubbishAdCheckBox.setChecked(false);
                fraudCheckBox.setChecked(false);
                harassmentCheckBox.setChecked(false);
                pornographicCheckBox.setChecked(false);
                copyContentCheckBox.setChecked(false);
                reactionaryInfoCheckBox.setChecked(false);
                otherCheckBox.setChecked(false);
            }
        } else if (id == R.id.cb_reactionary_info) {
            if (isChecked) {
                rubbishAdCheckBox.setChecked(false);
                fraudCheckBox.setChecked(false);
                harassmentCheckBox.setChecked(false);
                pornographicCheckBox.setChecked(false);
                copyContentCheckBox.setChecked(false);
                illegalGoodsCheckBox.setChecked(false);
                otherCheckBox.setChecked(false);
            }
        } else if (id == R.id.cb_other) {
            if (isChecked) {
                rubbishAdCheckBox.setChecked(false);
                fraudCheckBox.setChecked(false);
                harassmentCheckBox.setChecked(false);
                pornographicCheckBox.setChecked(false);
                copyContentCheckBox.setChecked(false);
                illegalGoodsCheckBox.setChecked(false);
                reactionaryInfoCheckBox.setChecked(false);
            }
        }
    }
}
