/*
 * Lets the user replace a shop's four phone numbers and submit them. initViews labels the four
 * LifeTelItemView rows, wires the upload button and starts loadShopInfo. A successful load fills
 * the rows with the current numbers and hides the empty view. submitPhoneModify refuses to send
 * when all four rows are blank; otherwise it sends all four raw values as JSON in a modify_phone
 * report and closes on success.
 */
package com.valsaro.minebex.life.module.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.log.Logger;
import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.annotation.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.life.LifeBaseActivity;
import com.valsaro.minebex.life.module.report.net.GetShopInfoRequest;
import com.valsaro.minebex.life.module.report.net.ModifyErrorRequest;
import com.valsaro.minebex.life.module.report.net.model.ModifyErrorModel;
import com.valsaro.minebex.life.module.report.net.model.ShopInfoModel;
import com.valsaro.minebex.life.tracking.CharUtils;
import com.valsaro.minebex.life.view.DrawableCenterTextView;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

/**
 * 电话号码修改
 */
@Router(bundleName = "Life", value = {"bb/life/report_tel_modify"}, login = true)
@ClickTrack
public class LifeReportTelModifyAcitity extends LifeBaseActivity {
    @BindView(R.id.tel_top_bar)
    HBTopbar mTelTopBar;

    @BindView(R.id.tel_item1)
    LifeTelItemView mTelItem1;
    @BindView(R.id.tel_item2)
    LifeTelItemView mTelItem2;
    @BindView(R.id.tel_item3)
    LifeTelItemView mTelItem3;
    @BindView(R.id.tel_item4)
    LifeTelItemView mTelItem4;

    @BindView(R.id.tv_upload)
    DrawableCenterTextView mTvUpload;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    // Kept so that loadShopInfo can skip a new fetch while one is running.
    private GetShopInfoRequest shopInfoRequest;

    private int shopId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_report_tel_modify_activity);
        try {
            // 123 is the default argument to HBRouter.getInt. A thrown exception is ignored and
            // shopId stays 0, and that value then goes into both the fetch and the report.
            shopId = HBRouter.getInt(getIntent().getExtras(), "shop_id", 123);
        } catch (Exception e) {
        }
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews(){
        // Unlike the other report screens, the title is read through HBRouter.getString rather
        // than getStringExtra.
        String title = HBRouter.getString(getIntent().getExtras(), "title");
        if(TextUtils.isEmpty(title)){
            mTelTopBar.setTitleText("电话号码报错");
        }else{
            mTelTopBar.setTitleText(title);
        }

        // The labels fix the order used in both load and submit: rows 1 and 2 map to shop_tel and
        // shop_tel2, and rows 3 and 4 map to shop_phone and shop_phone2.
        mTelItem1.setLabel("电话1");
        mTelItem2.setLabel("电话2");
        mTelItem3.setLabel("手机1");
        mTelItem4.setLabel("手机2");
        mTvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                submitPhoneModify();
            }
        });
        mEmptyView.resetAsFetching();
        loadShopInfo();
    }

    public void submitPhoneModify(){
        // Blocks submission only when every row is blank after trimming. For example, four rows of
        // spaces show the toast, while one filled row lets all four be sent, blank ones included.
        // trim() is called on each getTel result, so each result must be non-null.
        if(TextUtils.isEmpty(mTelItem1.getTel().trim())
                &&TextUtils.isEmpty(mTelItem2.getTel().trim())
                &&TextUtils.isEmpty(mTelItem3.getTel().trim())
                &&TextUtils.isEmpty(mTelItem4.getTel().trim())){
            ToastUtils.showToast("号码不能为空");
        }else{
            ModifyErrorRequest request = new ModifyErrorRequest();
            request.setShopId(shopId);
            request.setErrorType("phone_error");
            request.setReasonType("modify_phone");
            JsonObject jsonObject = new JsonObject();
            // The JSON values are the untrimmed texts, so spaces around a number that passed the
            // check are sent as typed.
            jsonObject.addProperty("shop_tel", mTelItem1.getTel());
            jsonObject.addProperty("shop_tel2", mTelItem2.getTel());
            jsonObject.addProperty("shop_phone", mTelItem3.getTel());
            jsonObject.addProperty("shop_phone2", mTelItem4.getTel());
            request.setUpdateInfo(jsonObject.toString());
            request.setRequestListener(new SimpleListener<ModifyErrorModel>() {
                @Override
                public void onSuccess(ModifyErrorModel data) {
                    // Success closes the screen; a false success shows the server message and
                    // keeps the entered numbers.
                    if(data.success){
                        CharUtils.showToast((CharSequence) data.message);
                        finish();
                    }else{
                        CharUtils.showToast((CharSequence) data.message);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Request errors show a fixed message, and no retry is scheduled.
                    CharUtils.showToast((CharSequence) "报错失败");
                }
            });
            RequestSender.send(request);
        }

    }

    private void bindShopInfo(ShopInfoModel data) {
        if(data.success){
            mTelItem1.setTel(data.shopTel);
            mTelItem2.setTel(data.shopTel2);
            mTelItem3.setTel(data.shopPhone);
            mTelItem4.setTel(data.shopPhone2);
            // Only a successful load hides the empty view; a false success leaves it in place and
            // shows any message as a toast.
            mEmptyView.setVisibility(View.GONE);
        }else{
            if(!TextUtils.isEmpty(data.message)){
                CharUtils.showToast((CharSequence) data.message);
            }
        }
    }

    public void loadShopInfo() {
        // Builds and sends a new request only when none exists or the last one has finished. The
        // retry listener below re-enters this method, so taps during a fetch send nothing extra.
        if (shopInfoRequest == null || shopInfoRequest.isFinished) {
            shopInfoRequest = new GetShopInfoRequest();
            shopInfoRequest.setShopId(shopId);
            shopInfoRequest.setRequestListener(new SimpleListener<ShopInfoModel>() {
                @Override
                public void onSuccess(ShopInfoModel data) {
                    bindShopInfo(data);
                }

                @Override
                public void onError(Exception e) {
                    mEmptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.log("View onClick eventinject:" + v);
                            loadShopInfo();
                        }
                    });
                }
            });
            RequestSender.send(shopInfoRequest);
        }
    }
}
