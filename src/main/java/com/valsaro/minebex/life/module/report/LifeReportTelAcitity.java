/*
 * Offers two ways to report a shop's wrong phone number. The first row opens the phone modify
 * route for the same shop_id. The second row asks for confirmation, and then submitPhoneError
 * sends a phone_wrong report whose reason is the second row's label text. A successful response
 * closes the screen.
 */
package com.valsaro.minebex.life.module.report;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBDialog;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.log.Logger;
import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.annotation.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.life.LifeBaseActivity;
import com.valsaro.minebex.life.module.report.net.ModifyErrorRequest;
import com.valsaro.minebex.life.module.report.net.model.ModifyErrorModel;
import com.valsaro.minebex.life.tracking.CharUtils;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.netlibrary.RequestSender;

/**
 * 电话号码报错
 */
@Router(bundleName = "Life", value = {"bb/life/report_tel"}, login = true)
@ClickTrack
public class LifeReportTelAcitity extends LifeBaseActivity {
    @BindView(R.id.tel_top_bar)
    HBTopbar mTelTopBar;

    @BindView(R.id.error_title)
    TextView mErrorTitle;

    @BindView(R.id.error_title1)
    TextView mErrorTitle1;

    @BindView(R.id.error_item)
    RelativeLayout mErrorItem;

    @BindView(R.id.error_item1)
    RelativeLayout mErrorItem1;

    // Sent with the report and put into the modify route URL; it is 0 if reading the extra threw.
    private int shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_report_tel_activity);
        try {
            // 123 is the default argument to HBRouter.getInt; exceptions are swallowed.
            shopId = HBRouter.getInt(getIntent().getExtras(), "shop_id", 123);
        } catch (Exception e) {
        }
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews(){
        // The top bar title is fixed here, while the row labels may come from title1 and title2.
        mTelTopBar.setTitleText("电话号码报错");
        String title1 = HBRouter.getString(getIntent().getExtras(), "title1");
        if (TextUtils.isEmpty(title1)) {
            mErrorTitle.setText("修改原有电话");
        } else {
            mErrorTitle.setText(title1);
        }
        // title2 becomes both the second row's label and, in submitPhoneError, the reason sent to
        // the server.
        String title2 = HBRouter.getString(getIntent().getExtras(), "title2");
        if (TextUtils.isEmpty(title2)) {
            mErrorTitle1.setText("电话错误，正确号码不详");
        } else {
            mErrorTitle1.setText(title2);
        }

        mErrorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // shop_id is passed as a query value under the same key that
                // LifeReportTelModifyAcitity reads.
                HBRouter.open(LifeReportTelAcitity.this, "minebex://bb/life/report_tel_modify?shop_id="+shopId);
            }
        });

        mErrorItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                showConfirmDialog();
            }
        });
    }

    // Nothing is sent until the positive button is pressed; the negative button only closes the
    // dialog.
    public void showConfirmDialog() {
        new HBDialog.Builder(mContext)
                .setMessage("确认提交")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Logger.log("Dialog onclick eventinject:" + dialogInterface + "; i:" + i);
                        submitPhoneError();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Logger.log("Dialog onclick eventinject:" + dialogInterface + "; i:" + i);
                        dialogInterface.dismiss();
                        dialogInterface.cancel();
                    }
                })
                .show();
    }

    public void submitPhoneError(){
        ModifyErrorRequest request = new ModifyErrorRequest();
        request.setShopId(shopId);
        // Uses the same error type as LifeReportTelModifyAcitity but reason type phone_wrong
        // instead of modify_phone, and includes no phone numbers.
        request.setErrorType("phone_error");
        request.setReasonType("phone_wrong");
        JsonObject jsonObject = new JsonObject();
        // The reason is the second row's label text, either the fixed default or title2, not
        // anything the user typed.
        jsonObject.addProperty("reason", mErrorTitle1.getText().toString());
        request.setUpdateInfo(jsonObject.toString());
        request.setRequestListener(new SimpleListener<ModifyErrorModel>() {
            @Override
            public void onSuccess(ModifyErrorModel data) {
                // Success closes this screen; a failure toast keeps it open so the user can try
                // again.
                if(data.success){
                    CharUtils.showToast((CharSequence) data.message);
                    finish();
                }else{
                    CharUtils.showToast((CharSequence) data.message);
                }
            }

            @Override
            public void onError(Exception e) {
                // Request errors show a fixed message and leave the screen open.
                CharUtils.showToast((CharSequence) "报错失败");
            }
        });
        // Each confirmed dialog sends a separate request.
        RequestSender.send(request);
    }
}
