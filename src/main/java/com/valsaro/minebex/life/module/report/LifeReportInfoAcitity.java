/*
 * Lets the user correct a shop's name and category and submit the correction. onCreate reads
 * shop_id and registers with EventBus. initViews then sets the labels, wires three clicks and
 * starts loadShopInfo, whose result fills the name, the category, categoryId and cityId. The name
 * row opens LifeReportEditInfoAcitity for a result under request code 200, which onActivityResult
 * reads back. The category row opens the category route, and a CategoryChangeEvent updates
 * categoryId and the shown category. submitErrorInfo packs the current name and category into JSON
 * and sends it.
 */
package com.valsaro.minebex.life.module.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.valsaro.minebex.life.module.category.CategoryChangeEvent;
import com.valsaro.minebex.life.module.report.net.GetShopInfoRequest;
import com.valsaro.minebex.life.module.report.net.ModifyErrorRequest;
import com.valsaro.minebex.life.module.report.net.model.ModifyErrorModel;
import com.valsaro.minebex.life.module.report.net.model.ShopInfoModel;
import com.valsaro.minebex.life.tracking.CharUtils;
import com.valsaro.minebex.life.view.DrawableCenterTextView;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

/**
 * 信息修改
 */
@Router(bundleName = "Life", value = {"bb/life/report_info"}, login = true)
@ClickTrack
public class LifeReportInfoAcitity extends LifeBaseActivity {
    @BindView(R.id.error_title)
    TextView mErrorTitle;
    @BindView(R.id.error_content)
    TextView mErrorContent;

    @BindView(R.id.error_title1)
    TextView mErrorTitle1;
    @BindView(R.id.error_content1)
    TextView mErrorContent1;

    @BindView(R.id.error_item)
    RelativeLayout mErrorItem;
    @BindView(R.id.error_item1)
    RelativeLayout mErrorItem1;

    @BindView(R.id.tel_top_bar)
    HBTopbar mTelTopBar;

    @BindView(R.id.tv_upload)
    DrawableCenterTextView mTvUpload;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    // Held so that loadShopInfo can tell whether a fetch is still running.
    private GetShopInfoRequest shopInfoRequest;

    // Category id sent on submit. It is set by the loaded shop info and by each
    // CategoryChangeEvent, so whichever arrives last wins.
    private int categoryId;
    private int shopId;
    // City passed to the category picker; it stays 0 until shop info loads successfully.
    private int cityId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_report_info_activity);
        try {
            // 123 is the default argument given to HBRouter.getInt. If the call throws, the
            // exception is swallowed and shopId keeps 0.
            shopId = HBRouter.getInt(getIntent().getExtras(), "shop_id", 123);
        } catch (Exception e) {
        }
        // Registering here lets onEventMainThread receive CategoryChangeEvent posts.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews(){
        String title = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(title)){
            mTelTopBar.setTitleText("商户信息有误");
        }else{
            mTelTopBar.setTitleText(title);
        }
        String title1 = HBRouter.getString(getIntent().getExtras(), "title1");
        if (TextUtils.isEmpty(title1)) {
            mErrorTitle.setText("名称");
        } else {
            mErrorTitle.setText(title1);
        }
        String title2 = HBRouter.getString(getIntent().getExtras(), "title2");
        if (TextUtils.isEmpty(title2)) {
            mErrorTitle1.setText("商户分类");
        } else {
            mErrorTitle1.setText(title2);
        }

        mErrorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                Intent intent = new Intent();
                intent.setClass(LifeReportInfoAcitity.this, LifeReportEditInfoAcitity.class);
                intent.putExtra("title", getIntent().getStringExtra("title"));
                // Passes the name shown now, so the editor opens prefilled with it.
                intent.putExtra("title1",mErrorContent.getText());
                // Request code 200 must match the check in onActivityResult.
                startActivityForResult(intent,200);
                overridePendingTransition(R.anim.push_left_in,R.anim.hold);
            }
        });

        mErrorItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // cityId is appended as a query value; before shop info arrives it is 0.
                HBRouter.open(LifeReportInfoAcitity.this, "minebex://bb/life/store_category?city_id="+cityId);
            }
        });

        mTvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                submitErrorInfo();
            }
        });

        // Shows the loading state. Only a successful bindShopInfo hides the empty view, and a
        // failed fetch turns it into a retry prompt.
        mEmptyView.resetAsFetching();
        loadShopInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 200){
            if(data!=null){
                String result = data.getStringExtra("content");
                // An empty or missing result leaves the old name in place, so clearing the field
                // in the editor does not clear it here.
                if(!TextUtils.isEmpty(result))
                    mErrorContent.setText(result);
            }
        }
    }

    // EventBus calls methods with this name on the main thread, so the view update happens there.
    public void onEventMainThread(CategoryChangeEvent event){
        categoryId = event.categoryId;
        mErrorContent1.setText(event.categoryName);
    }

    public void submitErrorInfo(){
        ModifyErrorRequest request = new ModifyErrorRequest();
        request.setShopId(shopId);
        request.setErrorType("info_error");
        request.setReasonType("info_error");
        JsonObject jsonObject = new JsonObject();
        // Values are read from the views at tap time, so the name and category sent are whatever
        // is shown, whether loaded or edited.
        jsonObject.addProperty("shop_name", mErrorContent.getText().toString());
        jsonObject.addProperty("category_id", categoryId);
        jsonObject.addProperty("category_name", mErrorContent1.getText().toString());
        request.setUpdateInfo(jsonObject.toString());
        request.setRequestListener(new SimpleListener<ModifyErrorModel>() {
            @Override
            public void onSuccess(ModifyErrorModel data) {
                // Only a successful response closes the screen; a failed one keeps it open and
                // shows the server message.
                if(data.success){
                    CharUtils.showToast((CharSequence) data.message);
                    finish();
                }else{
                    CharUtils.showToast((CharSequence) data.message);
                }
            }

            @Override
            public void onError(Exception e) {
                // Request errors show a fixed message and keep the screen open.
                CharUtils.showToast((CharSequence) "报错失败");
            }
        });
        RequestSender.send(request);
    }

    private void bindShopInfo(ShopInfoModel data) {
        if(data.success){
            mErrorContent.setText(data.shopName);
            mErrorContent1.setText(data.categoryName);
            categoryId = data.categoryId;
            cityId = data.cityId;
            mEmptyView.setVisibility(View.GONE);
        }else{
            // When success is false the empty view is not hidden, and a toast appears only if a
            // message came back.
            if(!TextUtils.isEmpty(data.message)){
                CharUtils.showToast((CharSequence) data.message);
            }
        }
    }

    public void loadShopInfo() {
        // A new request is built only when none exists or the last one has finished, so calls made
        // during a fetch do nothing. The retry listener below calls back into this method.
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
