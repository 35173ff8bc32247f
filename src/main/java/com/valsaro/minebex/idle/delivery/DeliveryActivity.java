/*
 * Shows an order's receiver, product and order details and lets the user ship it by choosing an
 * express company and typing or scanning a tracking number. onCreate restores the order id, routes
 * clicks to onClick and loads the order through OrderDetailPresenter, whose OrderDetailCallback
 * fills the bound views. Confirm validates the company and number, then builds an
 * IdleDeliverRequest on the DeliverPresenter and sends it. deliverCallback shows progress and, on
 * success, opens the redirect or an order detail web page and closes the screen. The seller remark
 * switches between an edit row and a display row.
 */
package com.valsaro.minebex.idle.delivery;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.idle.R;
import com.valsaro.minebex.idle.base.IdleBaseActivity;
import com.valsaro.minebex.idle.delivery.request.IdleDeliverRequest;
import com.valsaro.minebex.idle.dialog.express.ExpressSelectDialog;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ScanResultHandler;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * 发货页面
 */
@PageTrack(value = "发货页面")
@Router(bundleName = "Idle", value = "bb/idle/delivery", login = true)
public class DeliveryActivity extends IdleBaseActivity implements View.OnClickListener {

    /**
     * 进入发货页面的订单id
     */
    private String orderId;
    /**
     * 选择的快递公司
     */
    String expressCompany;
    /**
     * Tracking number, read from the input and trimmed each time confirm is tapped.
     */
    private String expressNo;
    /**
     * 扫码助手
     */
    ScanResultHandler scanHelper;

    /**
     * Holds the current deliver request and its callback; onClick builds and sends that request
     * itself, through this object's fields.
     */
    private DeliverPresenter deliverRequester;
    /**
     * Loads the order detail and reports the result to detailCallback.
     */
    private OrderDetailPresenter orderDetailLoader;

    @BindView(R.id.tv_express)
    TextView mTvExpress;
    @BindView(R.id.tv_express_select)
    TextView mTvExpressSelect;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_tel)
    TextView mTvTel;
    @BindView(R.id.tv_address)
    TextView mTvAds;
    @BindView(R.id.tv_user_remark)
    TextView mTvUserRemark;
    @BindView(R.id.tv_seller_remark)
    TextView mTvSellerRemark;
    @BindView(R.id.tv_update)
    TextView mTvUpdate;
    @BindView(R.id.et_saler_remark)
    EditText mEtSallerRemark;

    @BindView(R.id.iv_product_img)
    ImageView mIvProduct;
    @BindView(R.id.tv_price)
    PriceTextView mTvPrice;
    @BindView(R.id.tv_product_express_price)
    PriceTextView mTvExpressPrice;
    @BindView(R.id.tv_total_price)
    PriceTextView mTvTotalPrice;
    @BindView(R.id.tv_product_title)
    TextView mTvProductTitle;

    @BindView(R.id.tv_order_id)
    TextView mTvOrderID;
    @BindView(R.id.tv_gmtCreate)
    TextView mTvGmtCreate;
    @BindView(R.id.tv_gmtPayed)
    TextView mTvGmtPayed;
    @BindView(R.id.tv_copy)
    TextView mTvCopy;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.et_order_input)
    EditText mEtOrderInput;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.iv_scan)
    ImageView mIvScan;

    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.ll_saller_remard_save)
    LinearLayout mLlSave;
    @BindView(R.id.ll_saller_remard_update)
    LinearLayout mLlUpdate;


    /**
     * Writes loaded order data into this activity's views by reading its package-private view
     * fields directly.
     */
    private OrderDetailPresenter.OrderDetailCallback detailCallback = new OrderDetailCallback(this);

    private DeliverPresenter.DeliverCallback deliverCallback = new DeliverPresenter.DeliverCallback() {

        @Override
        public void onDeliverSuccess(String msg, String redirect) {
            ToastUtils.showShortToast(msg);

            // When the server gives no redirect, it falls back to the order detail web page for
            // this order id, opened through the router's web view route.
            if (TextUtils.isEmpty(redirect)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://m.shop.example/n/idle/order_detail.html?oid=" + orderId);
                HBRouter.open(DeliveryActivity.this, "minebex://bb/base/webview", bundle);
            } else {
                HBRouter.open(DeliveryActivity.this, redirect);
            }
            // The screen closes after either navigation.
            PageNavigator.finishActivityRightOut(DeliveryActivity.this);
        }

        @Override
        public void onDeliverError(String errMsg) {
            ToastUtils.showShortToast(errMsg);
        }

        @Override
        public void onStart() {
            // Shows the loading dialog; onDeliverComplete dismisses it again.
            showLoadingDialog();
        }

        @Override
        public void onDeliverComplete() {
            dismissLoadingDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans instead of resizing when the keyboard opens, and the keyboard stays
        // hidden on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.idle_delivery_activity);
        // After recreation, the order id comes from the state saved in onSaveInstanceState rather
        // than from the intent.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("oid");
        } else {
            orderId = getIntent().getStringExtra("oid");
        }
        // The empty view stays in its fetching state until OrderDetailCallback hides it or turns
        // it into a retry prompt.
        mEmptyView.resetAsFetching();

        mTvExpressSelect.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mTvUpdate.setOnClickListener(this);

        deliverRequester = new DeliverPresenter(deliverCallback);
        orderDetailLoader = new OrderDetailPresenter(detailCallback);
        loadOrderDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // detach callbacks and cancel pending requests
        orderDetailLoader.callback = null;
        if (orderDetailLoader.request != null && !orderDetailLoader.request.isFinish()) {
            orderDetailLoader.request.finish();
        }
        deliverRequester.callback = null;
        if (deliverRequester.request != null && !deliverRequester.request.isFinish()) {
            deliverRequester.request.finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("oid", orderId);
    }

    /**
     * Also used by the retry action in OrderDetailCallback; the result arrives later through
     * detailCallback.
     */
    void loadOrderDetail() {
        orderDetailLoader.requestOrderDetail(orderId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_express_select) {
            ExpressSelectDialog expressSelectDialog = ExpressSelectDialog.newInstance();
            // The dialog reports a value and a label: the value is sent as the company, and the
            // label is only displayed.
            expressSelectDialog.mListener = new ExpressSelectDialog.OnExpressSelectListener() {
                @Override
                public void onExpressSelected(String expressValue, String expressText) {
                    expressCompany = expressValue;
                    mTvExpress.setText(expressText);
                }
            };
            expressSelectDialog.show(getSupportFragmentManager(), ExpressSelectDialog.class.getSimpleName());

        } else if (id == R.id.iv_scan) {
            // A fresh scan helper is created on each tap, and onActivityResult applies a result
            // only while one exists; the camera permission flow continues in
            // DeliveryActivityPermissions.
            scanHelper = new ScanResultHandler(this);
            DeliveryActivityPermissions.requestCameraPermission(this);

        } else if (id == R.id.tv_copy) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copyOrderId", orderId);
            clipboard.setPrimaryClip(clip);
            ToastUtils.showShortToast("已复制订单编号");

        } else if (id == R.id.btn_confirm) {
            expressNo = mEtOrderInput.getText().toString().trim();
            // Both missing fields are reported in one toast joined by a newline, so leaving both
            // empty shows two lines.
            StringBuffer errMsg = new StringBuffer();
            if (TextUtils.isEmpty(expressCompany)) {
                errMsg.append("请选择快递公司");
            }
            if (TextUtils.isEmpty(expressNo)) {
                if (errMsg.toString().trim().length() != 0) {
                    errMsg.append("\n");
                }
                errMsg.append("请输入快递单号");
            }
            String err = errMsg.toString().trim();
            if (!TextUtils.isEmpty(err)) {
                ToastUtils.showShortToast(err);
                return;
            }
            // The remark is optional and is sent only when non-empty.
            String remark = mEtSallerRemark.getText().toString().trim();

            // cancel a previous deliver request before sending a new one
            if (deliverRequester.request != null && !deliverRequester.request.isFinish()) {
                deliverRequester.request.finish();
            }
            // onStart shows the loading dialog before the request goes out; the null check covers
            // the callback that onDestroy clears.
            if (deliverRequester.callback != null) {
                deliverRequester.callback.onStart();
            }
            // The new request replaces the stored reference, so onDestroy and the next confirm act
            // on the latest one.
            deliverRequester.request = new IdleDeliverRequest();
            BaseApiRequest request = deliverRequester.request;
            request.mEntityParams.put("oid", orderId);
            request.mEntityParams.put("out_sid", expressNo);
            request.mEntityParams.put("company", expressCompany);
            if (!TextUtils.isEmpty(remark)) {
                request.mEntityParams.put("seller_remark", remark);
            }
            // DeliverListener is an inner class of the presenter, so it is created on this
            // presenter instance with a qualified new.
            deliverRequester.request.setRequestListener(deliverRequester.new DeliverListener());
            RequestSender.send(deliverRequester.request);
        } else if (id == R.id.tv_save) {
            // Saving empty text changes nothing; otherwise the remark moves to the read-only row
            // and the keyboard is hidden.
            String content = mEtSallerRemark.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                mLlSave.setVisibility(View.GONE);
                mLlUpdate.setVisibility(View.VISIBLE);
                mTvSellerRemark.setText(content);
                // peekDecorView can return null, and its window token is needed to hide the
                // keyboard.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } else if (id == R.id.tv_update) {
            // Switching back to edit mode shows the input row and opens the keyboard on the remark
            // field.
            mLlUpdate.setVisibility(View.GONE);
            mLlSave.setVisibility(View.VISIBLE);
            AppUtils3.showSoftInput2(this, mEtSallerRemark);
        }
    }

    /**
     * Relies on scanHelper having been created by an earlier tap on the scan icon.
     */
    void releaseScanner() {
        scanHelper.notifyListener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        DeliveryActivityPermissions.onCameraPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only on RESULT_OK. The scanned text is read from the "result" extra, and an
        // empty value shows an unrecognised-code toast instead of filling the input.
        if (resultCode == RESULT_OK && scanHelper != null) {
            String scanText = data.getStringExtra("result");
            if (!TextUtils.isEmpty(scanText)) {
                mEtOrderInput.setText(scanText);
            } else {
                ToastUtils.showShortToast("无法识别的二维码");
            }
        }
    }

}
