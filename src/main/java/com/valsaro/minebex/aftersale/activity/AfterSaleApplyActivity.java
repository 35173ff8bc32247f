/*
 * Runs the screen where a buyer files a new after-sale request or amends or supplements an
 * existing one, then passes the collected form to RefundApplyPresenter.submitRefund. Order ids,
 * the service type code and any earlier record come from the launching intent, and the first
 * reason-data request is sent from onCreate. The presenter holds the shared form state:
 * serviceType, productStatus, reasonId, refundNumber and refundFlag. The activity implements
 * RefundApplyPresenter.ApplyView, whose callbacks showServiceTypes and onRefundRecorded fill the
 * form. Choices form a chain: service type, then goods status, then reason. Changing an earlier
 * choice resets the later ones to -1 and refreshes every dependent view.
 */
package com.valsaro.minebex.aftersale.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.aftersale.adapter.SingleChoiceAdapter;
import com.valsaro.minebex.aftersale.model.ProductStatusData;
import com.valsaro.minebex.aftersale.model.RefundOrderInfo;
import com.valsaro.minebex.aftersale.model.ServiceTypeData;
import com.valsaro.minebex.aftersale.model.TitleModel;
import com.valsaro.minebex.aftersale.request.GetRefundReasonRequestV2;
import com.valsaro.minebex.aftersale.request.RefundRequestManager;
import com.valsaro.minebex.aftersale.sku.SkuDialog;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageManager;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageView;
import com.valsaro.minebex.aftersale.uploadimage.UploadStatus;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.scene.SceneEnum;
import com.valsaro.minebex.trade.tradeutil.TradeRouter;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TextViewHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Screen registered for the router path bb/trade/apply_refund, and the route requires login. The
 * presenter owns the form state; this activity turns its fields into views and turns user picks
 * back into presenter fields. showServiceTypes and onRefundRecorded populate the form. onClick on
 * the submit button validates the input and hands it to the presenter.
 */
@PageTrack
@Router(value = "bb/trade/apply_refund",
        bundleName = "Core",
        isPublic = false,
        login = true)
public class AfterSaleApplyActivity extends BaseSwipeBackActivity implements View.OnClickListener, RefundApplyPresenter.ApplyView {

    /**
     * 售后类型选择
     */
    private TextView refundTypeView;
    /**
     * 原因
     */
    private TextView reasonView;
    /**
     * 商品数量
     */
    private TextView numberView;
    /**
     * 货物状态
     */
    private LinearLayout shipmentStatusContainer;
    /**
     * Shows the chosen goods status. It is clickable only when more than one status can be chosen;
     * setShipmentStatusList and onRefundRecorded toggle this.
     */
    private TextView shipmentStatusView;
    /**
     * 退款金额
     */
    private LinearLayout feeContainer;
    /**
     * Refund amount. The text carries a leading "¥" and can carry a "(含运费)" suffix. When editing
     * is allowed, the current value moves to the hint and the field is cleared.
     */
    private EditText feeEdit;

    /**
     * 原因描述
     */
    private LinearLayout reasonDescContainer;
    private TextView reasonDescView;
    /**
     * Opens a dialog with the full text from presenter.getReasonTips(), which reasonDescView may
     * show only in part.
     */
    private TextView reasonDescMoreView;

    /**
     * 上传图片说明
     */
    private TextView uploadImgDescView;

    /**
     * 详细
     */
    private EditText detailEdit;

    /**
     * Character counter for detailEdit, kept up to date by the TextWatcher set up in onCreate.
     */
    TextView indicatorView;

    /**
     * 上门服务
     */
    private LinearLayout door2doorBlankLayout;
    /**
     * Door-to-door service row. At submit, the switch counts only while this layout is VISIBLE.
     */
    private RelativeLayout door2doorLayout;
    private Switch door2doorSwitch;
    private RelativeLayout door2doorDescLayout;
    private LinearLayout door2doorDescContainer;

    /**
     * 提交
     */
    private Button submitButton;

    /**
     * Manages the five photo slots uiv_image_0 to uiv_image_4. Slot 0 starts in the Ready state,
     * and its state decides one of the submit arguments.
     */
    private UploadImageManager uploadImageManager;

    /**
     * 换货布局
     */
    private TextView exchangeGoodsView;
    private LinearLayout exchangeGoodsContainer;
    /**
     * Exchange SKU choice, set by the SkuDialog listener. At submit, an index of 0 or an empty
     * name or iid counts as "nothing chosen". onDestroy resets all three fields.
     */
    private int exchangeSkuIndex;
    private String exchangeSkuName;
    private String exchangeIid;
    private SkuDialog exchangeSkuSelector;

    /**
     * Holds the shared form state and the network requests. It is created in onCreate before any
     * view is bound.
     */
    RefundApplyPresenter presenter;

    /**
     * When the upload manager asks for a photo, the request goes through CameraPermissionHelper
     * with the source and module id passed in, instead of opening the camera directly.
     */
    private UploadImageManager.ImagePicker uploadImageCallback = new UploadImageManager.ImagePicker() {
        @Override
        public void onImagePicked(Activity activity, int source, int moduleId) {
            CameraPermissionHelper.requestCameraPermission(AfterSaleApplyActivity.this, activity, source, moduleId);
        }
    };

    /**
     * Copies intent extras into the presenter, binds views and listeners, sets up the photo slots,
     * and finally sends the reason-list request whose callback fills the form.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_apply);
        exchangeSkuSelector = new SkuDialog(this);
        presenter = new RefundApplyPresenter(this);

        // 读取页面参数
        Activity activity = presenter.getActivity();
        // Without a host activity, nothing below runs. The view fields then stay null.
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        presenter.orderType = intent.getStringExtra("eventType");
        presenter.orderId = intent.getStringExtra("oid");
        presenter.itemId = intent.getStringExtra("oiid");
        // Defaults to 0 when the extra is missing. Extra data in exchange mode can overwrite it.
        presenter.refundType = intent.getIntExtra("serviceTypeCode", 0);
        // The presence of RefundDetailBizData switches the screen into exchange mode. The earlier
        // record then seeds the refund type, reason, description, quantity and amount.
        if (intent.hasExtra("RefundDetailBizData")) {
            presenter.isExchangeMode = true;
            presenter.exchangeData = GsonUtils.fromJsonSafely(intent.getStringExtra("RefundDetailBizData"), RefundOrderInfo.class);
            presenter.isExchange = presenter.exchangeData.btnSupplementShow;
            // The record stores the refund type as a string. It is parsed to an int, with 0 as the
            // fallback.
            presenter.refundType = AppUtils3.parseIntDefaultZero(presenter.exchangeData.refundType);
            presenter.reasonId = presenter.exchangeData.reason;
            presenter.remark = presenter.exchangeData.desc;
            presenter.refundNumber = presenter.exchangeData.num;
            presenter.refundFlag = presenter.exchangeData.refund;
            // An explicit eventType extra wins. Otherwise a c2c record (isC2c 1) is treated as
            // "c2c".
            if (TextUtils.isEmpty(presenter.orderType) && presenter.exchangeData.isC2c == 1) {
                presenter.orderType = "c2c";
            }
        } else {
            presenter.isExchangeMode = false;
        }

        // Title choice: exchange mode with btnSupplementShow set gives "补充售后原因"; exchange mode
        // without it gives "申请售后修改"; any other case gives "申请售后".
        mActionBar.setTitle(presenter.isExchangeMode ? (presenter.isExchange ? "补充售后原因" : "申请售后修改") : "申请售后");

        refundTypeView = (TextView) findViewById(R.id.tv_after_sale_refund_type);
        refundTypeView.setOnClickListener(this);

        exchangeGoodsView = (TextView) findViewById(R.id.tv_after_sale_exchange_goods);
        exchangeGoodsContainer = (LinearLayout) findViewById(R.id.exchange_goods_container);
        exchangeGoodsView.setOnClickListener(this);

        door2doorBlankLayout = (LinearLayout) findViewById(R.id.card_door2door_service_top_blank);
        door2doorLayout = (RelativeLayout) findViewById(R.id.refund_rl_door2door_service);
        door2doorSwitch = (Switch) findViewById(R.id.refund_switch_door2door);
        door2doorDescLayout = (RelativeLayout) findViewById(R.id.refund_rl_door2door_service_desc);
        door2doorDescContainer = (LinearLayout) findViewById(R.id.refund_ll_door2door_service_desc);
        door2doorDescLayout.setOnClickListener(this);

        shipmentStatusContainer = (LinearLayout) findViewById(R.id.card_shipment_status_container);
        shipmentStatusView = (TextView) findViewById(R.id.tv_after_sale_shipment_status);
        reasonView = (TextView) findViewById(R.id.tv_after_sale_reason);
        reasonView.setOnClickListener(this);

        reasonDescContainer = (LinearLayout) findViewById(R.id.ll_after_sale_reason_desc_container);
        reasonDescView = (TextView) findViewById(R.id.tv_after_sale_reason_desc);
        reasonDescMoreView = (TextView) findViewById(R.id.tv_after_sale_reason_desc_more);
        // The "more" link shows the same reason tips that updateReasonDesc writes into
        // reasonDescView, in a dismissible dialog.
        reasonDescMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(AfterSaleApplyActivity.this)
                        .setTitle("详情")
                        .setMessage(presenter.getReasonTips())
                        .setCancelable(true)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
            }
        });

        numberView = (TextView) findViewById(R.id.tv_after_sale_number);
        feeContainer = (LinearLayout) findViewById(R.id.ll_after_sale_fee);
        feeEdit = (EditText) findViewById(R.id.tv_after_sale_fee);

        // Registration order sets the slot indices. getImage(0) below and the submit check both
        // refer to the first registered view, uiv_image_0.
        uploadImageManager = new UploadImageManager();
        uploadImageManager.addImage((UploadImageView) findViewById(R.id.uiv_image_0));
        uploadImageManager.addImage((UploadImageView) findViewById(R.id.uiv_image_1));
        uploadImageManager.addImage((UploadImageView) findViewById(R.id.uiv_image_2));
        uploadImageManager.addImage((UploadImageView) findViewById(R.id.uiv_image_3));
        uploadImageManager.addImage((UploadImageView) findViewById(R.id.uiv_image_4));
        // Only the first slot is made Ready here; the other four keep whatever state the manager
        // gives them.
        uploadImageManager.getImage(0).setState(UploadStatus.Ready);
        uploadImageManager.moduleId = 0;
        uploadImageManager.imagePicker = uploadImageCallback;

        uploadImgDescView = (TextView) findViewById(R.id.tv_after_sale_upload_img_desc);
        detailEdit = (EditText) findViewById(R.id.et_after_sale_detail);
        indicatorView = (TextView) findViewById(R.id.et_indicator);
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // Counter text such as "42/500" for a 42-character entry. It only displays the
                    // length and limits nothing.
                    indicatorView.setText(String.valueOf(s.length()) + "/500");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        submitButton = (Button) findViewById(R.id.refund_btn_submit);
        submitButton.setOnClickListener(this);

        // 请求售后原因数据
        presenter.getActivity().showLoadingDialog();
        // The loading dialog is shown just before this request; ReasonListCallback receives the
        // answer.
        RefundRequestManager requestManager = presenter.request;
        String orderItemId = presenter.itemId;
        String orderId = presenter.orderId;
        // In exchange mode, the order id comes from the earlier record's orderInfo when present,
        // overriding the "oid" extra.
        if (presenter.isExchangeMode && presenter.exchangeData != null && presenter.exchangeData.orderInfo != null) {
            orderId = presenter.exchangeData.orderInfo.mOrderId;
        }
        RefundApplyPresenter.ReasonListCallback listener = presenter.new ReasonListCallback();
        // A new request is built only when none exists or the previous one has finished, so a
        // reason request still in flight is never sent twice.
        if (requestManager.refundReasonRequest == null || requestManager.refundReasonRequest.isFinished) {
            GetRefundReasonRequestV2 request = new GetRefundReasonRequestV2();
            // The item id is sent through SecurityUtils.desEncrypt. The order id is sent as it is.
            request.mEntityParams.put("id", SecurityUtils.desEncrypt(orderItemId));
            request.mEntityParams.put("oid", orderId);
            requestManager.refundReasonRequest = request;
            requestManager.refundReasonRequest.setRequestListener(listener);
            RequestSender.send(requestManager.refundReasonRequest);
        }
    }

    /**
     * Routes clicks by view: submit, service type, reason, quantity, door-to-door description,
     * goods status and exchange goods.
     */
    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            // Submitting is refused while any photo slot is still uploading, so no file path is
            // sent before its upload ends.
            boolean uploading = false;
            for (UploadImageView imageView : uploadImageManager.images) {
                if (imageView != null && imageView.getState() == UploadStatus.Uploading) {
                    uploading = true;
                    break;
                }
            }
            if (uploading) {
                ToastUtils.showShortToastRes(R.string.tip_is_uploading);
                return;
            }

            //处理金额
            if (presenter.refundType == 1 && !presenter.isC2c()) {
                // Refund type 1 on a non-C2C order skips all amount checks and passes 0 as the
                // amount. updateFeeView hides the fee field in this same case.
                presenter.submitRefund(detailEdit.getText().toString(), uploadImageManager.getImage(0).getState() != UploadStatus.Done, uploadImageManager.getFilePaths(),
                        door2doorLayout.getVisibility() == View.VISIBLE && door2doorSwitch.isChecked(), 0, exchangeSkuIndex,exchangeSkuName,exchangeIid);
            } else {
                // A leading "¥" is stripped, so "¥12.50" becomes "12.50". The value is only parsed
                // when the presenter allows price edits; otherwise presenter.refundFlag is
                // submitted as set earlier.
                String feeValue = feeEdit.getText().toString().trim();
                if (feeValue.startsWith("¥")) {
                    feeValue = feeValue.substring(1);
                }
                if (presenter.canEditPrice()) {
                    // A lone "." would pass an emptiness check, so it is rejected here along with
                    // empty input.
                    if (TextUtils.isEmpty(feeValue) || TextUtils.equals(feeValue, ".")) {
                        ToastUtils.showShortToast("请输入退款金额");
                        return;
                    }
                    // The converted value is compared with presenter.getRefundAmount(), the same
                    // number updateFeeView shows for multi-item orders.
                    int re = CommonUtils.yuanToFen(feeValue);
                    if (re > presenter.getRefundAmount()) {
                        ToastUtils.showShortToast(String.format("退款金额不能超过总金额：￥%s", CommonUtils.formatYuan(presenter.getRefundAmount())));
                        return;
                    }
                    // Zero and negative amounts are rejected after the upper-bound check. Only a
                    // value in the range 1 to getRefundAmount() reaches presenter.refundFlag.
                    if (re <= 0) {
                        ToastUtils.showShortToast("退款金额必须大于0");
                        return;
                    }
                    // The edited amount replaces the value computed by updateFeeView or
                    // showNumberDialog.
                    presenter.refundFlag = re;
                }

                // 换货相应判定
                if (exchangeGoodsContainer.getVisibility() == View.VISIBLE && (exchangeSkuIndex == 0 || "".equals(exchangeSkuName) || "".equals(exchangeIid))) {
                    // When the exchange section is visible, a zero SKU index or an empty name or
                    // iid blocks submit. An item must have been picked in the SkuDialog.
                    ToastUtils.showShortToast("请选择换货商品");
                    return;
                }

                // Same call as the type-1 branch, but it passes presenter.refundFlag as the amount
                // together with the exchange SKU fields.
                presenter.submitRefund(detailEdit.getText().toString(), uploadImageManager.getImage(0).getState() != UploadStatus.Done, uploadImageManager.getFilePaths(),
                        door2doorLayout.getVisibility() == View.VISIBLE && door2doorSwitch.isChecked(), presenter.refundFlag, exchangeSkuIndex,exchangeSkuName,exchangeIid);
            }
        } else if (v.getId() == R.id.tv_after_sale_refund_type) {
            // The type picker does nothing until the reason data has arrived with at least one
            // service type.
            if (presenter.refundReasonData == null || presenter.refundReasonData.lstService == null || presenter.refundReasonData.lstService.size() == 0) {
                return;
            }

            // The name and description lists are built in the same order as lstService, so the
            // adapter position "which" indexes straight back into serviceTypes.
            final List<ServiceTypeData> serviceTypes = presenter.refundReasonData.lstService;
            List<String> displayStrList = new ArrayList<>();
            List<String> descStrList = new ArrayList<>();
            for (int i = 0; i < serviceTypes.size(); i++) {
                displayStrList.add(serviceTypes.get(i).name);
                descStrList.add(serviceTypes.get(i).desc);
            }

            LinearLayout dialogContentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.aftersale_select_layout, null);
            // A plain Dialog with a custom layout is used here. The goods-status, quantity and
            // reason pickers use CommonDialog single-choice lists instead.
            final Dialog dialog = new Dialog(this, R.style.AftersaleNoContentDialogTheme);
            dialog.getWindow().setContentView(dialogContentView);
            ListView list = (ListView) (dialogContentView.findViewById(R.id.trade_select_list));
            // Picking a type runs onServiceTypeSelected, which resets the goods status and reason
            // before the dialog closes.
            list.setAdapter(new SingleChoiceAdapter(this, displayStrList, descStrList, new SingleChoiceAdapter.OnItemCheckedListener() {
                @Override
                public void onItemChecked(int which) {
                    onServiceTypeSelected(serviceTypes.get(which));
                    dialog.dismiss();
                }
            }));
            dialogContentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else if (v.getId() == R.id.tv_after_sale_reason) {
            //未选择售后类型和货物状态的情况
            if (presenter.serviceType == null) {
                // Reasons depend on both the service type and the goods status, so both must be
                // set before the reason list can be looked up.
                ToastUtils.showShortToast("请先选择售后类型");
                return;
            }
            // -1 means no status is chosen. onServiceTypeSelected sets this value, and
            // setShipmentStatusList replaces it when there is only one status.
            if (presenter.productStatus == -1) {
                ToastUtils.showShortToast("请先选择货物状态");
                return;
            }
            // getReasons filters by the selected type id and status id. A null result or an empty
            // result shows no dialog.
            if (presenter.refundReasonData != null) {
                showReasonDialog(presenter.refundReasonData.getReasons(presenter.serviceType.id, presenter.productStatus));
            }
        } else if (v.getId() == R.id.tv_after_sale_number) {
            showNumberDialog();
        } else if (v == door2doorDescLayout) {
            // The description row opens the service type's door2DoorDescUrl through AdRouter. It
            // does nothing when the URL is empty.
            if (presenter.serviceType != null && !TextUtils.isEmpty(presenter.serviceType.door2DoorDescUrl)) {
                Ads ads = new Ads();
                ads.target = presenter.serviceType.door2DoorDescUrl;
                AdRouter.openAd(ads, this);
            }
        } else if (v.getId() == R.id.tv_after_sale_shipment_status) {
            showShipmentStatusDialog();
        } else if (v.getId() == R.id.tv_after_sale_exchange_goods) {
            if (exchangeSkuSelector != null) {
                exchangeSkuSelector.show();
            }
        }
    }

    /**
     * Sets the quantity text and the refund amount from the product, then decides whether the
     * amount can be edited and whether it is shown. The later steps override earlier visibility
     * changes.
     */
    private void updateFeeView() {
        Product product = presenter.product;
        int shipmentFee = presenter.getShippingFee();
        // A single-item order fixes the quantity at 1 and computes the amount here. Orders with
        // more items let the user open the quantity picker instead.
        if (product.mNum == 1) {
            numberView.setText("1");
            presenter.refundNumber = 1;
            // A zero subtotal hides the fee row in this branch. The refund-type check at the end
            // still sets its final visibility.
            if (product.mSubTotal != 0) {
                feeContainer.setVisibility(View.VISIBLE);
                // When the refund limit is reached for one item, the amount includes shipping. For
                // example, a subtotal of 1000 and a shipping fee of 200 give a refundFlag of 1200.
                if (presenter.isRefundLimitReached(1)) {
                    presenter.refundFlag = product.mSubTotal + shipmentFee;
                    feeEdit.setText("¥" + CommonUtils.formatYuan(product.mSubTotal + shipmentFee) + (shipmentFee == 0 ? "" : "(含运费)"));
                } else {
                    // Below the limit, only the subtotal is stored. The text suffix still depends
                    // on shipmentFee alone.
                    presenter.refundFlag = product.mSubTotal;
                    feeEdit.setText("¥" + CommonUtils.formatYuan(product.mSubTotal) + (shipmentFee == 0 ? "" : "(含运费)"));
                }
            } else {
                feeContainer.setVisibility(View.GONE);
            }
        } else {
            // The quantity becomes clickable, and the amount shown is presenter.getRefundAmount().
            // refundFlag is not set here; showNumberDialog sets it, or submit sets it from the
            // edited text.
            numberView.setOnClickListener(this);
            feeEdit.setText("¥" + CommonUtils.formatYuan(presenter.getRefundAmount()));
        }

        // Editing is enabled only when the presenter allows it and the goods status id is 2. The
        // computed text moves to the hint, so the field starts empty and submit's empty-input
        // check applies.
        if (presenter.canEditPrice() && presenter.productStatus == 2) {
            feeEdit.setEnabled(true);
            feeEdit.setHint(feeEdit.getText());
            feeEdit.setText("");
        } else {
            feeEdit.setEnabled(false);
        }

        // This final check decides the fee row's visibility. It is hidden exactly in the case
        // where submit passes 0 as the amount.
        if (presenter.refundType == 1 && !presenter.isC2c()) {
            feeContainer.setVisibility(View.GONE);
        } else {
            feeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the photo slot data is saved, under "image". Form choices are rebuilt from the reason
     * request that onCreate sends again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (uploadImageManager != null) {
            outState.putParcelableArrayList("image", uploadImageManager.getImageInfos());
        }
    }

    /**
     * Puts the saved photo slot data back into the manager created in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (uploadImageManager != null) {
            uploadImageManager.restoreImageInfos(savedInstanceState.getParcelableArrayList("image"));
        }
    }

    /**
     * Cancels any upload still running, then clears the exchange SKU fields.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadImageManager != null) {
            uploadImageManager.cancelUpload();
        }
        exchangeSkuIndex = 0;
        exchangeSkuName = "";
        exchangeIid = "";
    }

    /**
     * Camera and picker results return here. A non-OK result is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            Logger.info("ray", "not ok activity result. requestCode:" + requestCode);
            return;
        }
        // Source type 2 results are not stored directly. They go first to the image-check page,
        // with a new request code rebuilt from the old one. For example, 1202 gives
        // encodeRequestCode(1202 / 1000 = 1, 3, 1202 % 100 = 2). All other results go straight to
        // the upload manager.
        int moduleId = UploadImageManager.getSourceType(requestCode);
        if (moduleId == 2) {
            Intent intent = TradeRouter.imageCheckIntent(this);
            intent.putExtra("url_key_for_data", data.getDataString());
            PageNavigator.startActivitySafely(this, intent, UploadImageManager.encodeRequestCode(requestCode / 1000, 3, requestCode % 100));
        } else {
            uploadImageManager.handleResult(requestCode, data, SceneEnum.AfterSaleApply);
        }
    }

    /**
     * Lists the selected service type's goods statuses. Picking one clears the reason and
     * refreshes the reason, fee and photo-hint views.
     */
    private void showShipmentStatusDialog() {
        final ServiceTypeData serviceType = presenter.serviceType;
        if (serviceType == null) {
            return;
        }
        final List<ProductStatusData> productStatusDatas = serviceType.productStatusDatas;
        String[] displayedStrings = new String[productStatusDatas.size()];
        // The row matching the current status text is pre-checked. The first row is the fallback.
        int checked = 0; // default position
        for (int i = 0; i < productStatusDatas.size(); i++) {
            displayedStrings[i] = productStatusDatas.get(i).status;
            if (TextUtils.equals(shipmentStatusView.getText().toString(), displayedStrings[i])) {
                checked = i;
            }
        }
        // The empty-list check comes after the loop, so an empty status list only allocates an
        // empty array before returning.
        if (displayedStrings.length == 0) {
            return;
        }

        CommonDialog.Builder contentDialog = new CommonDialog.Builder(this);
        contentDialog.setTitle(getString(R.string.title_after_sale_ems_status));
        contentDialog.setSingleChoiceItems(displayedStrings, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shipmentStatusView.setText(productStatusDatas.get(which).status);
                // A new status invalidates the old reason, so reasonId goes back to -1 and
                // updateReasonText clears the reason text.
                presenter.productStatus = productStatusDatas.get(which).id;
                presenter.reasonId = -1;
                updateReasonText();
                updateReasonDesc();
                updateFeeView();
                updateUploadImgDesc();
                dialog.dismiss();
            }
        });
        contentDialog.show();
    }

    /**
     * Offers quantities from 1 to product.mNum, with the current refundNumber pre-checked. Picking
     * one recomputes the amount.
     */
    private void showNumberDialog() {
        final String[] numbers = new String[presenter.product.mNum];
        int checked = 0;
        for (int index = 0; index < presenter.product.mNum; index++) {
            numbers[index] = String.valueOf(index + 1);
            if (TextUtils.equals(numbers[index], String.valueOf(presenter.refundNumber))) {
                checked = index;
            }
        }
        // With mNum of 0 there is nothing to choose, so no dialog opens.
        if (numbers.length == 0) {
            return;
        }

        CommonDialog.Builder dialog = new CommonDialog.Builder(this);
        dialog.setTitle(getString(R.string.tip_select_after_sale_num));
        dialog.setSingleChoiceItems(numbers, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                numberView.setText(numbers[which]);
                presenter.refundNumber = Integer.valueOf(numbers[which]);
                String shipmentFeeHint = "";
                // When the limit is reached, the full subtotal plus shipping is refunded, whatever
                // quantity was picked.
                if (presenter.isRefundLimitReached(presenter.refundNumber)) {
                    presenter.refundFlag = presenter.product.mSubTotal + presenter.getShippingFee();
                    shipmentFeeHint = presenter.getShippingFee() == 0 ? "" : "(含运费)";
                } else {
                    // Otherwise the amount is proportional, using integer division. For example, 2
                    // of 3 items with a subtotal of 1000 give 2 * 1000 / 3 = 666.
                    presenter.refundFlag = presenter.refundNumber * presenter.product.mSubTotal / presenter.product.mNum;
                }

                feeEdit.setText("¥" + CommonUtils.formatYuan(presenter.refundFlag) + shipmentFeeHint);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the reasons whose "text" field is a JSON primitive. The chosen entry's text and "id"
     * fill reasonView and presenter.reasonId.
     */
    private void showReasonDialog(final List<JsonObject> objects) {
        if (objects == null || objects.size() == 0) {
            return;
        }

        // Entries without a primitive "text" are removed from the list passed in, so display
        // indices and the "which" index in the click handler point to the same entries.
        Iterator<JsonObject> iterator = objects.iterator();
        while (iterator.hasNext()) {
            JsonObject next = iterator.next();
            if (next.get("text") == null || !next.get("text").isJsonPrimitive()) {
                iterator.remove();
            }
        }
        // If every entry was removed, no dialog opens.
        if (objects.size() == 0) {
            return;
        }

        CommonDialog.Builder contentDialog = new CommonDialog.Builder(this);
        contentDialog.setTitle(getString(R.string.tip_select_after_sale_reason));

        String[] displayedStrings = new String[objects.size()];
        int checked = 0;
        for (int i = 0; i < objects.size(); i++) {
            displayedStrings[i] = objects.get(i).getAsJsonPrimitive("text").getAsString();
            if (TextUtils.equals(reasonView.getText().toString(), displayedStrings[i])) {
                checked = i;
            }
        }
        contentDialog.setSingleChoiceItems(displayedStrings, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JsonObject reason = objects.get(which);
                reasonView.setText(reason.getAsJsonPrimitive("text").getAsString());
                // "id" is read as an int with no check, unlike "text", which was checked above.
                presenter.reasonId = reason.getAsJsonPrimitive("id").getAsInt();
                updateReasonDesc();
                updateUploadImgDesc();
                dialog.dismiss();
            }
        });
        contentDialog.show();
    }

    /**
     * The hint depends on refund type, goods status and reason together. setTextOrHide covers the
     * case of no hint for that combination.
     */
    private void updateUploadImgDesc() {
        String uploadImgDesc = presenter.refundReasonData.getUploadImgDesc(presenter.refundType, presenter.productStatus, presenter.reasonId);
        TextViewHelper.setTextOrHide(uploadImgDescView, uploadImgDesc);
    }

    /**
     * The tips row appears only when the presenter returns non-empty tips for the current
     * selection.
     */
    private void updateReasonDesc() {
        String reasonTips = presenter.getReasonTips();
        if (!TextUtils.isEmpty(reasonTips)) {
            reasonDescContainer.setVisibility(View.VISIBLE);
            reasonDescView.setText(reasonTips);
        } else {
            reasonDescContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化售后类型
     */
    @Override
    public final void showServiceTypes(List<ServiceTypeData> serviceTypes, int serviceType) {
        // 校正服务类型
        for (ServiceTypeData serviceTypeData : serviceTypes) {
            // Selects the first type whose id matches the given code. If none matches, nothing is
            // selected and the form stays empty.
            if (serviceTypeData.id == serviceType) {
                onServiceTypeSelected(serviceTypeData);
                break;
            }
        }
    }

    /**
     * Fills the form from an existing record. The service type is chosen from refundType, and the
     * goods status label from productStatus. It then refreshes the same dependent views as a
     * manual pick, and finally restores quantity, amount and description.
     */
    @Override
    public final void onRefundRecorded() {
        // Unlike onServiceTypeSelected, this path keeps the presenter's productStatus and
        // reasonId, so the earlier record's choices survive.
        List<ServiceTypeData> serviceTypes = presenter.refundReasonData.lstService;
        int serviceType = presenter.refundType;

        ServiceTypeData firstType = null;
        if (serviceTypes != null) {
            // 选择与当前售后类型一致的服务类型
            for (ServiceTypeData serviceTypeData : serviceTypes) {
                if (serviceTypeData.id == serviceType) {
                    firstType = serviceTypeData;
                    break;
                }
            }
            // The matched type becomes the selection; its id is written back to refundType.
            presenter.serviceType = firstType;
            presenter.refundType = firstType.id;
            // 更新售后类型title
            refundTypeView.setText(firstType.name);

            // 更新货物状态
            String firstStatus = "";
            // Status 0 is skipped, which leaves firstStatus empty and hides the status row.
            if (presenter.refundReasonData != null && presenter.refundReasonData.lstService != null && presenter.productStatus != 0) {
                List<ServiceTypeData> allServiceTypes = presenter.refundReasonData.lstService;
                // The labelled break leaves both loops on a match. The plain break below stops the
                // search after the matching service type, even when none of its statuses matched.
                search:
                for (ServiceTypeData serviceTypeData : allServiceTypes) {
                    if (presenter.refundType == serviceTypeData.id) {
                        List<ProductStatusData> productStatuses = serviceTypeData.productStatusDatas;
                        if (productStatuses != null) {
                            for (ProductStatusData productStatus : productStatuses) {
                                if (productStatus.id == presenter.productStatus) {
                                    firstStatus = productStatus.status;
                                    break search;
                                }
                            }
                        }
                        break;
                    }
                }
            }
            // A found label is shown and stays clickable, so the user can change the status.
            if (!TextUtils.isEmpty(firstStatus)) {
                shipmentStatusContainer.setVisibility(View.VISIBLE);
                shipmentStatusView.setText(firstStatus);
                shipmentStatusView.setOnClickListener(this);
            } else {
                shipmentStatusContainer.setVisibility(View.GONE);
            }

            // 更新其他视图
            updateReasonDesc();
            updateFeeView();
            updateUploadImgDesc();
            updateServiceTypeViews(firstType);
            updateReasonText();

            // These values are applied after updateFeeView, so the record's quantity and any
            // refund of 0 or more overwrite the computed text.
            if (presenter.refundNumber > 0) {
                numberView.setText(String.valueOf(presenter.refundNumber));
            }
            if (presenter.exchangeData != null && presenter.exchangeData.refund >= 0) {
                feeEdit.setText("¥" + CommonUtils.formatYuan(presenter.exchangeData.refund));
            }

            // When supplementing (isExchange), the description starts empty; otherwise the earlier
            // description is filled in.
            if (presenter.isExchange) {
                detailEdit.setText("");
            } else {
                if (presenter.exchangeData != null && !TextUtils.isEmpty(presenter.exchangeData.desc)) {
                    detailEdit.setText(presenter.exchangeData.desc);
                }
            }
        }
    }

    /**
     * -1 clears the reason text. Otherwise the record's reasonDesc is shown when present, and any
     * other case keeps the current text.
     */
    private void updateReasonText() {
        if (presenter.reasonId == -1) {
            reasonView.setText("");
            return;
        }

        if (presenter.exchangeData != null && !TextUtils.isEmpty(presenter.exchangeData.reasonDesc)) {
            reasonView.setText(presenter.exchangeData.reasonDesc);
            return;
        }
    }

    /**
     * Shows the door-to-door switch and its description rows according to the service type. The
     * spacer above them is shown when either one is visible.
     */
    private void updateServiceTypeViews(ServiceTypeData serviceTypeData) {
        if (serviceTypeData.isShowDoor2Door) {
            door2doorLayout.setVisibility(View.VISIBLE);
        } else {
            door2doorLayout.setVisibility(View.GONE);
        }

        // Existing rows are removed before new ones are inflated, so switching types never stacks
        // old descriptions.
        List<TitleModel> lstDoor2DoorDesc = serviceTypeData.lstDoor2DoorDesc;
        if (lstDoor2DoorDesc != null && lstDoor2DoorDesc.size() > 0) {
            door2doorDescLayout.setVisibility(View.VISIBLE);
            door2doorDescContainer.removeAllViews();
            for (TitleModel tm : lstDoor2DoorDesc) {
                View view = LayoutInflater.from(this).inflate(R.layout.aftersale_door2door_desc_view, door2doorDescContainer, false);
                ((TextView) view.findViewById(R.id.refund_tv_desc_title)).setText(tm.mLeftTitle);
                ((TextView) view.findViewById(R.id.refund_tv_desc_sub_title)).setText(tm.mRightTitle);
                door2doorDescContainer.addView(view);
            }
        } else {
            door2doorDescLayout.setVisibility(View.GONE);
        }

        // The spacer is hidden only when both the switch and the description rows are absent.
        if (!serviceTypeData.isShowDoor2Door &&
                (lstDoor2DoorDesc == null || lstDoor2DoorDesc.size() == 0)) {
            door2doorBlankLayout.setVisibility(View.GONE);
        } else {
            door2doorBlankLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选择了售后类型
     */
    private void onServiceTypeSelected(final ServiceTypeData serviceType) {
        // Writes the choice to the presenter, then resets the goods status and reason before the
        // views are rebuilt.
        presenter.serviceType = serviceType;
        presenter.refundType = serviceType.id;
        refundTypeView.setText(serviceType.name);

        // The reset must come before setShipmentStatusList. That method sets productStatus again
        // when the type offers exactly one status.
        presenter.productStatus = -1;
        presenter.reasonId = -1;

        setShipmentStatusList(serviceType.productStatusDatas);
        updateReasonDesc();
        updateFeeView();
        updateUploadImgDesc();
        updateServiceTypeViews(serviceType);
        updateReasonText();
        // The exchange section depends only on the service type, so it is refreshed here and not
        // on status or reason changes.
        updateExchangeGoodsVisibility();
    }

    /**
     * The exchange picker appears only when the type carries exchangeSkuInfos and its self flag is
     * set.
     */
    private void updateExchangeGoodsVisibility() {
        if (presenter.serviceType == null || presenter.serviceType.exchangeSkuInfos == null || !presenter.serviceType.self) {
            exchangeGoodsContainer.setVisibility(View.GONE);
        } else {
            exchangeGoodsContainer.setVisibility(View.VISIBLE);
            initExchangeSkuSelector();
        }
    }

    /**
     * Loads the exchange SKU data into the SkuDialog and wires its listener. Any parse failure
     * goes to handleException.
     */
    private void initExchangeSkuSelector() {
        try {
            JsonObject jsonObject = presenter.serviceType.exchangeSkuInfos;
            if (jsonObject != null && jsonObject.entrySet() != null && !jsonObject.entrySet().isEmpty()) {
                // Only the first entry of exchangeSkuInfos is used. Its value must hold an "iid"
                // string and a "sku_infos" object.
                Map.Entry<String, JsonElement> objectEntry = (Map.Entry<String, JsonElement>) jsonObject.entrySet().toArray()[0];
                JsonElement je = objectEntry.getValue();
                exchangeIid = je.getAsJsonObject().get("iid").getAsString();
                SKU sku = GsonUtils.fromJsonSafely(je.getAsJsonObject().getAsJsonObject("sku_infos").toString(), SKU.class);
                exchangeSkuSelector.sku = sku;
                // Stock comes from the service type's onSale flag, and the dialog is refreshed
                // after sku and inStock are set.
                exchangeSkuSelector.inStock = presenter.serviceType.onSale;
                exchangeSkuSelector.refresh();

                // A chosen SKU updates the label, the index and the name. exchangeIid was already
                // set from the JSON entry.
                exchangeSkuSelector.listener = new SkuDialog.OnSkuSelectedListener() {
                    @Override
                    public void onSkuChosen(int which, String sku) {
                        exchangeGoodsView.setText(sku);
                        exchangeSkuIndex = which;
                        exchangeSkuName = sku;
                    }
                };
            } else {
                // With no SKU entries, the dialog is marked out of stock and no listener is set.
                exchangeSkuSelector.inStock = false;
            }
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Always shows the status row. Exactly one status is auto-selected and made read-only; with
     * zero or several statuses, the text is cleared and the row stays clickable.
     */
    private void setShipmentStatusList(List<ProductStatusData> productStatuses) {
        shipmentStatusContainer.setVisibility(View.VISIBLE);
        if (productStatuses != null && productStatuses.size() == 1) {
            shipmentStatusView.setText(productStatuses.get(0).status);
            presenter.productStatus = productStatuses.get(0).id;
            shipmentStatusView.setOnClickListener(null);
        } else {
            // productStatus keeps the -1 set by the caller, so the reason picker asks for a status
            // first.
            shipmentStatusView.setText("");
            shipmentStatusView.setOnClickListener(this);
        }
    }

    /**
     * Opens the camera, writing to upload.jpg in Consts.TEMP_IMAGE_DIR through a FileProvider URI.
     * The request code carries 1 in its middle slot, whereas onActivityResult reissues with 3.
     */
    static void launchCameraForUpload(Activity activity, int source, int moduleId) {
        int requestCode = UploadImageManager.encodeRequestCode(source, 1, moduleId);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getFileUri(activity, new File(Consts.TEMP_IMAGE_DIR, "upload.jpg")));
        PageNavigator.startActivityForResultSafely(activity, intent, requestCode);
    }

    /**
     * Permission results go to CameraPermissionHelper together with this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        CameraPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
