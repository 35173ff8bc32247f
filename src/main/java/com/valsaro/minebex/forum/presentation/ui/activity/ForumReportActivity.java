/*
 * Lets a logged-in user report a forum item under one of eight reasons and sends the report to the
 * server. Each reason has a checkbox inside a row, and tapping the row toggles the box.
 * onCheckedChanged and uncheckOthers keep at most one box checked and record its category code,
 * from 1 to 7, in selectedCategory. Submitting sends selectedCategory with empty text, or code 255
 * with the typed text when "other" is checked. The request listener closes the screen on success
 * and otherwise shows the server's message.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.minebex.android.bridge.activity.BridgeBaseSwipeBackActivity;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.data.request.ForumReportRequest;

/**
 * 举报
 */
@PageTrack(pageName = "帖子举报")
@Router(bundleName = "Forum", login = true, value = "bb/forum/complain")
public class ForumReportActivity extends BridgeBaseSwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * These checkboxes act as a radio group: checking one clears the other seven.
     */
    private CheckBox cbRubbishAd, cbFraud, cbHarassment, cbPornographic, cbCopyContent, cbIllegalGoods, cbReactionary, cbOther;
    private LinearLayout llRubbishAd, llFraud, llHarassment, llPornographic, llCopyContent, llIllegalGoods, llReactionary, llOther;
    private Button submitButton;
    private EditText reportContent;
    private ForumReportRequest reportRequest;

    /**
     * Identifies the reported item; it is passed unchanged into every ForumReportRequest.
     */
    private String correlationId;
    /**
     * Reused for each submit and emptied first, so text from an earlier attempt never builds up.
     */
    private StringBuilder reportBuilder = new StringBuilder();

    private int reportType;
    /**
     * Starts at 1 to match cbRubbishAd, which is checked before any listener is attached. "Other"
     * never changes this value.
     */
    private int selectedCategory = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(true);
        setCenterTitle("请选择理由");
        setContentView(R.layout.forum_activity_report);
        correlationId = getIntent().getStringExtra("correlationID");
        // Falls back to 2 when the router extras lack reportType.
        reportType = HBRouter.getInt(getIntent().getExtras(), "reportType", 2);
        initViews();
    }

    public void initViews() {
        cbRubbishAd = (CheckBox) findViewById(R.id.cb_rubbish_ad);
        // Called before setOnCheckedChangeListener, so no callback fires; selectedCategory's
        // default 1 already matches this box.
        cbRubbishAd.setChecked(true);
        cbFraud = (CheckBox) findViewById(R.id.cb_fraud);
        cbHarassment = (CheckBox) findViewById(R.id.cb_harassment);
        cbPornographic = (CheckBox) findViewById(R.id.cb_pornographic_info);
        cbCopyContent = (CheckBox) findViewById(R.id.cb_copy_content);
        cbIllegalGoods = (CheckBox) findViewById(R.id.cb_illegal_goods);
        cbReactionary = (CheckBox) findViewById(R.id.cb_reactionary_info);
        cbOther = (CheckBox) findViewById(R.id.cb_other);
        submitButton = (Button) findViewById(R.id.submit_report);

        reportContent = (EditText) findViewById(R.id.report_content);

        llRubbishAd = (LinearLayout) findViewById(R.id.ll_rubbish_ad);
        llFraud = (LinearLayout) findViewById(R.id.ll_fraud);
        llHarassment = (LinearLayout) findViewById(R.id.ll_harassment);
        llPornographic = (LinearLayout) findViewById(R.id.ll_pornographic_info);
        llCopyContent = (LinearLayout) findViewById(R.id.ll_copy_content);
        llIllegalGoods = (LinearLayout) findViewById(R.id.ll_illegal_goods);
        llReactionary = (LinearLayout) findViewById(R.id.ll_reactionary_info);
        llOther = (LinearLayout) findViewById(R.id.ll_other);
        llRubbishAd.setOnClickListener(this);
        llFraud.setOnClickListener(this);
        llHarassment.setOnClickListener(this);
        llPornographic.setOnClickListener(this);
        llCopyContent.setOnClickListener(this);
        llIllegalGoods.setOnClickListener(this);
        llReactionary.setOnClickListener(this);
        llOther.setOnClickListener(this);
        cbRubbishAd.setOnCheckedChangeListener(this);
        cbFraud.setOnCheckedChangeListener(this);
        cbHarassment.setOnCheckedChangeListener(this);
        cbPornographic.setOnCheckedChangeListener(this);
        cbCopyContent.setOnCheckedChangeListener(this);
        cbIllegalGoods.setOnCheckedChangeListener(this);
        cbReactionary.setOnCheckedChangeListener(this);
        cbOther.setOnCheckedChangeListener(this);
        // Tapping the text field toggles "other", just as tapping its row does.
        reportContent.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.submit_report) {
            if (cbOther.isChecked()) {
                // Text that is blank after trimming is refused, but what is sent is the untrimmed
                // text. For example, "  spam " passes and goes out with its spaces.
                if (TextUtils.equals(reportContent.getText().toString().trim(), "")) {
                    BridgeToastHelper.showToast("请输入举报内容");
                } else {
                    reportBuilder.setLength(0);
                    reportBuilder.append(reportContent.getText().toString());

                    // 255 is the category code for a custom text reason; the other reasons send
                    // codes 1 to 7.
                    reportRequest = new ForumReportRequest(255, reportBuilder.toString(), correlationId, reportType, 0);
                    reportRequest.setRequestListener(requestListener);
                    ForumReportActivity.this.addRequestToQueue(reportRequest);
                }
            } else {
                // selectedCategory can still hold the code of a box that was unchecked, so a
                // checked box is required before it is sent.
                if (cbRubbishAd.isChecked() || cbFraud.isChecked() || cbHarassment.isChecked() || cbPornographic.isChecked() || cbCopyContent.isChecked() || cbIllegalGoods.isChecked() || cbReactionary.isChecked()) {
                    reportRequest = new ForumReportRequest(selectedCategory, "", correlationId, reportType, 0);
                    reportRequest.setRequestListener(requestListener);
                    ForumReportActivity.this.addRequestToQueue(reportRequest);
                } else {
                    BridgeToastHelper.showToast("请选择举报内容");
                }
            }

        } else if (viewId == R.id.ll_rubbish_ad) {
            cbRubbishAd.setChecked(!cbRubbishAd.isChecked());
        } else if (viewId == R.id.ll_fraud) {
            cbFraud.setChecked(!cbFraud.isChecked());
        } else if (viewId == R.id.ll_harassment) {
            cbHarassment.setChecked(!cbHarassment.isChecked());
        } else if (viewId == R.id.ll_pornographic_info) {
            cbPornographic.setChecked(!cbPornographic.isChecked());
        } else if (viewId == R.id.ll_copy_content) {
            cbCopyContent.setChecked(!cbCopyContent.isChecked());
        } else if (viewId == R.id.ll_illegal_goods) {
            cbIllegalGoods.setChecked(!cbIllegalGoods.isChecked());
        } else if (viewId == R.id.ll_reactionary_info) {
            cbReactionary.setChecked(!cbReactionary.isChecked());
        } else if (viewId == R.id.report_content || viewId == R.id.ll_other) {
            cbOther.setChecked(!cbOther.isChecked());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking is ignored here. So when uncheckOthers calls setChecked(false), no further
        // callbacks run and selectedCategory is left unchanged.
        if (isChecked) {
            int viewId = buttonView.getId();
            if (viewId == R.id.cb_rubbish_ad) {
                selectedCategory = 1;
                uncheckOthers(buttonView, isChecked);
            } else if (viewId == R.id.cb_fraud) {
                selectedCategory = 2;
                uncheckOthers(buttonView, isChecked);
            } else if (viewId == R.id.cb_harassment) {
                selectedCategory = 3;
                uncheckOthers(buttonView, isChecked);
            } else if (viewId == R.id.cb_pornographic_info) {
                selectedCategory = 4;
                uncheckOthers(buttonView, isChecked);
            } else if (viewId == R.id.cb_copy_content) {
                selectedCategory = 5;
                uncheckOthers(buttonView, isChecked);
            } else if (viewId == R.id.cb_illegal_goods) {
                selectedCategory = 6;
                uncheckOthers(buttonView, isChecked);
            } else if (viewId == R.id.cb_reactionary_info) {
                selectedCategory = 7;
                uncheckOthers(buttonView, isChecked);
            } else if (viewId == R.id.cb_other) {
                uncheckOthers(buttonView, isChecked);
            }
        }
    }

    /**
     * For the box that became checked, sets each of the other seven to false. Boxes that are
     * already unchecked produce no change.
     */
    public void uncheckOthers(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();
        if (viewId == R.id.cb_rubbish_ad) {
            if (isChecked) {
                cbFraud.setChecked(false);
                cbHarassment.setChecked(false);
                cbPornographic.setChecked(false);
                cbCopyContent.setChecked(false);
                cbIllegalGoods.setChecked(false);
                cbReactionary.setChecked(false);
                cbOther.setChecked(false);
            }
        } else if (viewId == R.id.cb_fraud) {
            if (isChecked) {
                cbRubbishAd.setChecked(false);
                cbHarassment.setChecked(false);
                cbPornographic.setChecked(false);
                cbCopyContent.setChecked(false);
                cbIllegalGoods.setChecked(false);
                cbReactionary.setChecked(false);
                cbOther.setChecked(false);
            }
        } else if (viewId == R.id.cb_harassment) {
            if (isChecked) {
                cbRubbishAd.setChecked(false);
                cbFraud.setChecked(false);
                cbPornographic.setChecked(false);
                cbCopyContent.setChecked(false);
                cbIllegalGoods.setChecked(false);
                cbReactionary.setChecked(false);
                cbOther.setChecked(false);
            }
        } else if (viewId == R.id.cb_pornographic_info) {
            if (isChecked) {
                cbRubbishAd.setChecked(false);
                cbFraud.setChecked(false);
                cbHarassment.setChecked(false);
                cbCopyContent.setChecked(false);
                cbIllegalGoods.setChecked(false);
                cbReactionary.setChecked(false);
                cbOther.setChecked(false);
            }
        } else if (viewId == R.id.cb_copy_content) {
            if (isChecked) {
                cbRubbishAd.setChecked(false);
                cbFraud.setChecked(false);
                cbHarassment.setChecked(false);
                cbPornographic.setChecked(false);
                cbIllegalGoods.setChecked(false);
                cbReactionary.setChecked(false);
                cbOther.setChecked(false);
            }
        } else if (viewId == R.id.cb_illegal_goods) {
            if (isChecked) {
                cbRubbishAd.setChecked(false);
                cbFraud.setChecked(false);
                cbHarassment.setChecked(false);
                cbPornographic.setChecked(false);
                cbCopyContent.setChecked(false);
                cbReactionary.setChecked(false);
                cbOther.setChecked(false);
            }
        } else if (viewId == R.id.cb_reactionary_info) {
            if (isChecked) {
                cbRubbishAd.setChecked(false);
                cbFraud.setChecked(false);
                cbHarassment.setChecked(false);
                cbPornographic.setChecked(false);
                cbCopyContent.setChecked(false);
                cbIllegalGoods.setChecked(false);
                cbOther.setChecked(false);
            }
        } else if (viewId == R.id.cb_other) {
            if (isChecked) {
                cbRubbishAd.setChecked(false);
                cbFraud.setChecked(false);
                cbHarassment.setChecked(false);
                cbPornographic.setChecked(false);
                cbCopyContent.setChecked(false);
                cbIllegalGoods.setChecked(false);
                cbReactionary.setChecked(false);
            }
        }
    }

    /**
     * Errors go to the base activity's handleException. onComplete does nothing.
     */
    private BridgeApiRequestListener<ForumBaseModel> requestListener = new BridgeApiRequestListener<ForumBaseModel>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            // 处理错误
            handleException(e);
        }

        @Override
        public void onSuccess(ForumBaseModel result) {
            // Only a successful result closes the screen. A refusal shows the server's message and
            // leaves the selection as it is, so the user can submit again.
            if (result.mSuccess) {
                BridgeToastHelper.showToast("举报成功");
                ForumReportActivity.this.finish();
            } else {
                BridgeToastHelper.showToast(result.mMessage);
            }
        }
    };
}
