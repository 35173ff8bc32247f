/*
 * Shows a seller the detail of one refund or return request on an order item, and lets the seller
 * approve it, reject it, confirm receipt of returned goods, or report a problem with them.
 * onCreate reads the refund, order and order-item ids from the intent, builds a list with a header
 * and calls loadDetail. detailListener then fills the consult list, the header, the step bar and
 * the shipment info, and picks the footer buttons from the refund status and type. Button taps go
 * through onClick to dialogs or to an address picker; the picked address comes back through
 * onActivityResult and reopens the dialog chosen by pendingAction. Each submit method queues a
 * request only when none is pending, and every action listener reloads the detail and posts a
 * RefundRefreshEvent.
 */
package com.valsaro.minebex.c2c.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.adapter.C2CRefundDetailAdapter;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.c2c.bean.C2CRefundDetail;
import com.valsaro.minebex.c2c.bean.RefundStep;
import com.valsaro.minebex.c2c.bean.Refundconsult;
import com.valsaro.minebex.c2c.bean.ShipmentMember;
import com.valsaro.minebex.c2c.event.RefundRefreshEvent;
import com.valsaro.minebex.c2c.request.C2CProductHasProblemRequest;
import com.valsaro.minebex.c2c.request.C2CRefundApproveRequest;
import com.valsaro.minebex.c2c.request.C2CRefundReceiveRequest;
import com.valsaro.minebex.c2c.request.C2CRejectRefundRequest;
import com.valsaro.minebex.c2c.request.C2CSellerRefundDetailRequest;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Shipment;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.minebex.trade.tradeutil.TradeRouter;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PermissionDialog;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.UploadImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * Registered under two route paths in the C2C bundle and marked non-public, so it is reached
 * through the router or an explicit intent.
 */
@Router(value = {"bb/c2c/refund_detail", "c2c_refund_detail"}, bundleName = "C2C", isPublic = false)
public class C2CSellerRefundDetailActivity extends BaseActivity implements View.OnClickListener {
    // Extra key under which the returned image data string is passed to the image check screen in
    // onActivityResult.
    public static String dataKey = "url_key_for_data";
    private TextView orderIdView;
    private LinearLayout shipmentMemberLayout;
    private TextView customNameView;
    private TextView customPhoneView;
    private TextView customAddressView;
    private RelativeLayout addressContainer;
    private RelativeLayout logisticsLayout;
    private TextView currentPositionView;
    private TextView currentTimeView;
    private ImageView productImageView;
    private TextView businessContactView; // 联系卖家买手
    private LinearLayout shipmentsContainer;
    private String[] imageUrls = new String[5];
    // Set before the address picker or the reject dialog opens, and read in onActivityResult to
    // decide which dialog to reopen once an address is chosen.
    private int pendingAction = 0;// 0-approve 1-reject
    protected AutoLoadMoreListView refreshListView;
    protected AutoLoadMoreListView.LoadMoreListView listView;
    protected EmptyView emptyView;
    // Built lazily and reused across openings. The success listeners null it, so the next opening
    // builds a fresh dialog with an empty reason and a new image group.
    private Dialog rejectDialog;
    // Recreated on every showApproveDialog call, so it always reflects the current consignee
    // fields.
    private Dialog refundDialog;
    private RelativeLayout addAddressLayout;
    private RelativeLayout addressInfoLayout;
    private TextView refundLabelView;
    private TextView rejectAlertView;
    private LayoutInflater inflater;
    private LinearLayout stepContainer;
    private TextView rejectButton;
    private TextView approveButton;
    private TextView sureButton;
    private RelativeLayout buttonLayout;
    private TextView refundStatusView;
    private TextView refundTipView;
    private TextView productDescView;
    private TextView skuView;
    private TextView productCountView;
    private TextView productPriceView;
    private C2CRefundDetailAdapter adapter;
    private LinearLayout footContainer;

    // Starts from the intent extra and is overwritten by every detail response. All four action
    // requests send this value.
    private String refundId;
    private String orderId;
    private String orderItemId;
    private int refundType;//1 退货退款，0 退款
    // Comes from the detail response. 0 hides the footer, 1 shows approve and reject, and any
    // other value shows the receive and problem buttons. A value of 2 also sends the reject dialog
    // to the product-problem request and the approve dialog to the receive request.
    private int refundStatus;
    private List<Refundconsult> consults;
    // The three consignee fields are set only by the address picker result and stay null until an
    // address is chosen.
    private String consigneeName;
    private String consigneeAddress;
    private String consigneePhone;
    // Captured from the reject dialog's text field when its confirm button is pressed.
    private String reason;
    // Stays null until the reject dialog is first built, which is why every lifecycle method
    // checks it before use.
    private UploadImageView.UploadImageGroup uploadImages;

    // Each request is kept after sending so the submit methods can skip creating a new one while
    // the previous one has not finished.
    private C2CRejectRefundRequest rejectRequest;
    private C2CRefundApproveRequest approveRequest;
    private C2CRefundReceiveRequest receiveRequest;
    private C2CProductHasProblemRequest problemRequest;
    private C2CSellerRefundDetailRequest refundDetailRequest;

    // On success, dismisses the reject dialog and drops it, then reloads the detail. The toast and
    // the refresh event are sent whether or not the server reported success.
    private RequestListener<CommonData> rejectListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData data) {

            if (data.success) {
                if (rejectDialog != null && rejectDialog.isShowing()) {
                    rejectDialog.dismiss();
                    rejectDialog = null;
                }
                loadDetail();
            }
            ToastUtils.show(data.message);
            EventBus.getDefault().post(new RefundRefreshEvent());

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

    };

    // Reloads the detail whatever data.success says, then shows the server message and notifies
    // other screens.
    private RequestListener<CommonData> approveListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData data) {
            loadDetail();
            ToastUtils.show(data.message);
            EventBus.getDefault().post(new RefundRefreshEvent());
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

    };

    // Same handling as the approve listener, used for the confirm-receipt action.
    private RequestListener<CommonData> receiveListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData data) {
            loadDetail();
            ToastUtils.show(data.message);
            EventBus.getDefault().post(new RefundRefreshEvent());
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

    };

    // Mirrors rejectListener for the product-problem report, which is sent from the same reject
    // dialog.
    private RequestListener<CommonData> problemListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData data) {


            if (data.success) {
                if (rejectDialog != null && rejectDialog.isShowing()) {
                    rejectDialog.dismiss();
                    rejectDialog = null;
                }
                loadDetail();

            }
            ToastUtils.show(data.message);
            EventBus.getDefault().post(new RefundRefreshEvent());

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

    };

    private RequestListener<C2CRefundDetail> detailListener = new RequestListener<C2CRefundDetail>() {

        @Override
        public void onComplete() {
            // Stops the pull-to-refresh indicator started by a pull gesture.
            refreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(final C2CRefundDetail detail) {
            // Clears the list the adapter was built on before appending the new entries, so a
            // reload does not stack a second copy of the consult history.
            consults.clear();
            emptyView.setVisibility(View.GONE);
            if (detail.mRefunds != null) {
                adapter.append(detail.mRefunds);
            }
            adapter.notifyDataSetChanged();
            // The server's refund id replaces the one from the intent, and later actions send it.
            refundId = detail.mRefundId;
            bindDetail(detail);
            refundType = detail.mRefundType;
            refundStatus = detail.mStatus;
            // Footer layout depends on the status: 0 shows no actions, 1 waits for the seller's
            // approve or reject decision, and any other value offers confirm-receipt plus the
            // reject button relabelled as a product problem.
            if (refundStatus == 0) {
                footContainer.setVisibility(View.GONE);
            } else if (refundStatus == 1) {
                footContainer.setVisibility(View.VISIBLE);
                rejectButton.setVisibility(View.VISIBLE);
                approveButton.setVisibility(View.VISIBLE);
                sureButton.setVisibility(View.GONE);
                if (mActionBar != null) {
                    mActionBar.setTitle(getString(R.string.c2c_return_detail));
                }
                // Type 1 labels the buttons for a return, and any other type labels them for a
                // refund.
                if (refundType == 1) {
                    rejectButton.setText(getString(R.string.c2c_reject_return));
                    approveButton.setText(getString(R.string.c2c_approve_return));
                } else {
                    rejectButton.setText(getString(R.string.c2c_reject_refund));
                    approveButton.setText(getString(R.string.c2c_approve_refund));
                }

            } else {
                footContainer.setVisibility(View.VISIBLE);
                rejectButton.setVisibility(View.VISIBLE);
                approveButton.setVisibility(View.GONE);
                sureButton.setVisibility(View.VISIBLE);
                rejectButton.setText(getString(R.string.c2c_product_has_problem));
                if (mActionBar != null) {
                    mActionBar.setTitle(getString(R.string.c2c_refund_detail));
                }
            }

            // Runs after the branches above and overrides their titles, so the final title depends
            // only on the refund type.
            if (detail.mRefundType == 1) {
                mActionBar.setTitle("退货详情");
            } else {
                mActionBar.setTitle("退款详情");
            }

            ImageLoader.with(C2CSellerRefundDetailActivity.this).load(detail.mProduct.mImg).into(productImageView);

            // The listener is rebound on every load so it captures the latest detail. When the
            // member is missing, the tap does nothing.
            businessContactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    if (detail.mMember != null) {
                        C2CIMParams params = new C2CIMParams();
                        params.setmUid(detail.mMember.mUId + "");
                        params.setmAvater(detail.mMember.mAvatar);
                        params.setmNick(detail.mMember.mNick);
                        IntentHelper.jumpToIM(C2CSellerRefundDetailActivity.this, params);
                    }
                }
            });
            // Opens the order detail for the order id from the intent, passing the member's id,
            // avatar and nick along.
            orderIdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    Intent intent = new Intent(C2CSellerRefundDetailActivity.this, C2COrderDetailActivity.class);
                    intent.putExtra("oid", orderId);
                    intent.putExtra("to_uid", detail.mMember.mUId + "");
                    intent.putExtra("avatar", detail.mMember.mAvatar);
                    intent.putExtra("nick", detail.mMember.mNick);
                    IntentUtils.startActivity(C2CSellerRefundDetailActivity.this, intent);
                }
            });

            // Steps are rebuilt only when the response has at least one. Otherwise the views from
            // an earlier load stay in place, and bindSteps never divides by zero.
            if (detail.mSteps != null && detail.mSteps.size() > 0) {
                bindSteps(detail.mSteps);
            }

            bindMember(detail.mShipmentMember);

        }

        @Override
        public void onError(Exception e) {
            // After reporting the error, the empty view switches to a failed state whose retry
            // reloads the detail and shows the fetching state again.
            handleException(e);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debug("View onClick eventinject:" + view);
                    loadDetail();
                    emptyView.resetAsFetching();
                }
            });
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_refund_detail);
        // The title stays blank until the detail response sets it from the refund type.
        if (mActionBar != null) {
            mActionBar.setTitle("");
        }
        rejectButton = (TextView) findViewById(R.id.tv_reject);
        rejectButton.setVisibility(View.VISIBLE);
        approveButton = (TextView) findViewById(R.id.tv_approve);
        approveButton.setVisibility(View.VISIBLE);
        sureButton = (TextView) findViewById(R.id.tv_sure);
        sureButton.setVisibility(View.GONE);
        buttonLayout = (RelativeLayout) findViewById(R.id.ll_btn);
        footContainer = (LinearLayout) findViewById(R.id.ll_foot_container);

        inflater = LayoutInflater.from(this);
        // The header is inflated without a parent and added as a list header, so it scrolls
        // together with the consult entries.
        View titleHead = inflater.inflate(R.layout.c2c_header_refund_detail, null);
        orderIdView = (TextView) titleHead.findViewById(R.id.tv_c2c_order_id);

        shipmentMemberLayout = (LinearLayout) titleHead.findViewById(R.id.shipment_member);

        customNameView = (TextView) titleHead.findViewById(R.id.tv_custom_name);
        customPhoneView = (TextView) titleHead.findViewById(R.id.tv_custom_phone);
        customAddressView = (TextView) titleHead.findViewById(R.id.tv_custom_address);
        addressContainer = (RelativeLayout) titleHead.findViewById(R.id.rl_address_container);

        logisticsLayout = (RelativeLayout) titleHead.findViewById(R.id.rl_order_detail_logistics);
        currentPositionView = (TextView) titleHead.findViewById(R.id.tv_current_position);
        currentTimeView = (TextView) titleHead.findViewById(R.id.tv_current_time);
        shipmentsContainer = (LinearLayout) titleHead.findViewById(R.id.ll_shipments_container);
        businessContactView = (TextView) titleHead.findViewById(R.id.business_contact);
        productImageView = (ImageView) titleHead.findViewById(R.id.iv_product);

        refreshListView = (AutoLoadMoreListView) this.findViewById(R.id.listview);
        listView = (AutoLoadMoreListView.LoadMoreListView) refreshListView.getRefreshableView();
        listView.addHeaderView(titleHead);
        // The same list instance is handed to the adapter, and the detail listener clears and
        // refills it through the adapter.
        consults = new ArrayList<Refundconsult>();
        adapter = new C2CRefundDetailAdapter(this, consults);
        listView.setAdapter(adapter);
        // A pull calls loadDetail. If a detail request is already in flight, nothing new is
        // queued, and that request's completion ends the refresh.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                loadDetail();
            }
        });

        refundStatusView = (TextView) this.findViewById(R.id.tv_refund_status);
        refundTipView = (TextView) this.findViewById(R.id.tv_refund_tip);
        productDescView = (TextView) this.findViewById(R.id.tv_product_desc);
        skuView = (TextView) this.findViewById(R.id.tv_sku);
        productCountView = (TextView) this.findViewById(R.id.tv_product_count);
        productPriceView = (TextView) this.findViewById(R.id.tv_product_price);
        stepContainer = (LinearLayout) this.findViewById(R.id.ll_step_container);

        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        // Shows the loading state until the first detail response hides it or the error handler
        // replaces it with a retry.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.resetAsFetching();
        // The buttons are looked up again here only to attach this activity as their click
        // handler.
        sureButton = (TextView) findViewById(R.id.tv_sure);
        sureButton.setOnClickListener(this);
        rejectButton = (TextView) findViewById(R.id.tv_reject);
        rejectButton.setOnClickListener(this);
        approveButton = (TextView) findViewById(R.id.tv_approve);
        approveButton.setOnClickListener(this);
        // These extras identify the request. orderId and orderItemId drive loadDetail, and
        // refundId is replaced by the server value.
        refundId = getIntent().getStringExtra("refund_id");
        orderId = getIntent().getStringExtra("oid");
        orderItemId = getIntent().getStringExtra("oiid");
        orderIdView.setText(getString(R.string.c2c_order_id) + orderId);
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        Logger.debug("View onClick eventinject:" + v);
        int id = v.getId();
        // Confirm-receipt is sent directly, without a confirmation dialog.
        if (id == R.id.tv_sure) {
            submitReceive();
        } else if (id == R.id.tv_approve) {
            // A return (type 1) needs a return address first. The picker opens with request code
            // 10001, and pendingAction 0 makes onActivityResult open the approve dialog
            // afterwards. Other types go straight to the approve dialog.
            if (refundType == 1) {
                pendingAction = 0;
                Intent it = IntentHelper.getAddressIntent(mContext);
                it.putExtra("address_type", 0);
                IntentUtils.startActivityForResult(this, it, 10001);
            } else {
                showApproveDialog();
            }
        } else if (id == R.id.tv_reject) {
            // The address section of the reject dialog is shown only for a return that is not in
            // status 2. For example, status 1 with type 1 shows it, while status 2 with type 1
            // hides it and the dialog then sends a product-problem report.
            if (refundStatus != 2 && refundType == 1) {
                pendingAction = 1;
                showRejectDialog(true);
            } else {
                showRejectDialog(false);
            }
        }
    }

    // The capture is handed to RefundPermissionHelper along with the group id and slot index, so
    // the camera intent can later encode them into its request code.
    private UploadImageView.CaptureListener uploadListener = new UploadImageView.CaptureListener() {
        @Override
        public void onCapture(Activity activity, int groupId, int index) {
            RefundPermissionHelper.runWithCameraPermission(C2CSellerRefundDetailActivity.this, activity, groupId, index);
        }
    };

    // Every capture writes to the same temp file, upload.jpg, so each new photo overwrites the
    // previous one. The request code packs the group, action 1 and the slot index, so
    // onActivityResult can route the result back.
    void startCamera(Activity activity, int groupId, int index) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Consts.TEMP_IMAGE_DIR, "upload.jpg")));
        IntentUtils.startActivityForResult(activity, intent, UploadImageView.UploadImageGroup.encodeRequest(groupId, 1, index));
    }

    // Denial and rationale show the same camera permission dialog.
    void showPermissionDenied() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_camera);
    }

    void showPermissionRationale() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_camera);
    }

    // Permission results are forwarded to the helper, which decides whether the camera can start.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RefundPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void showRejectDialog(boolean rejectReason) {
        // Only the first call builds the dialog. Later calls only refresh the address section, so
        // the typed reason and chosen images survive a reopen.
        if (rejectDialog == null) {
            rejectDialog = new Dialog(this, R.style.dialog_dim);
            Window window = rejectDialog.getWindow();
            // 12dp of side padding on a full-width window leaves a margin on each side of the
            // dialog.
            int padding = DisplayUtils.dip2px(this, 12);
            window.getDecorView().setPadding(padding, 0, padding, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            View contentView = LayoutInflater.from(this).inflate(R.layout.c2c_reject_dialog, null);
            // Five upload slots are registered in order; their order is the position decoded from
            // request codes in onActivityResult.
            uploadImages = new UploadImageView.UploadImageGroup();
            uploadImages.addView((UploadImageView) contentView.findViewById(R.id.uiv_image_0));
            uploadImages.addView((UploadImageView) contentView.findViewById(R.id.uiv_image_1));
            uploadImages.addView((UploadImageView) contentView.findViewById(R.id.uiv_image_2));
            uploadImages.addView((UploadImageView) contentView.findViewById(R.id.uiv_image_3));
            uploadImages.addView((UploadImageView) contentView.findViewById(R.id.uiv_image_4));
            // Starts with no visible slots, then puts the first slot into the Ready state so the
            // user can add a photo.
            uploadImages.setVisibleCount(0);
            uploadImages.getViewAt(0).setState(UploadImageView.State.Ready);
            uploadImages.setCaptureListener(uploadListener);

            rejectDialog.setContentView(contentView);
            // Touching outside does not close the dialog, so a half-typed reason is not lost by
            // accident.
            rejectDialog.setCanceledOnTouchOutside(false);

            final EditText reasonEdit = (EditText) contentView.findViewById(R.id.et_reason);
            addAddressLayout = (RelativeLayout) contentView.findViewById(R.id.rl_c2c_add_address);
            addressInfoLayout = (RelativeLayout) contentView.findViewById(R.id.rl_c2c_address_information);
            refundLabelView = (TextView) contentView.findViewById(R.id.tv_c2c_refund_label);
            rejectAlertView = (TextView) contentView.findViewById(R.id.tv_reject_alert_labe);

            // All address and alert views start hidden. updateRejectDialogAddress reveals them
            // only for the return-address case.
            addAddressLayout.setVisibility(View.GONE);
            refundLabelView.setVisibility(View.GONE);
            rejectAlertView.setVisibility(View.GONE);
            addressInfoLayout.setVisibility(View.GONE);

            updateRejectDialogAddress(rejectReason);

            // Both address rows reopen the picker with 10001. pendingAction is still 1 from
            // onClick, so the result brings this dialog back.
            addAddressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    Intent it = IntentHelper.getAddressIntent(mContext);
                    it.putExtra("address_type", 0);
                    IntentUtils.startActivityForResult(C2CSellerRefundDetailActivity.this, it, 10001);

                }
            });

            addressInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    Intent it = IntentHelper.getAddressIntent(mContext);
                    it.putExtra("address_type", 0);
                    IntentUtils.startActivityForResult(C2CSellerRefundDetailActivity.this, it, 10001);

                }
            });

            // The reason is required. Status 2 sends a product-problem report; otherwise a reject
            // needs an address unless the type is 0. The dialog stays open here and is closed by
            // the listener only on success.
            contentView.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    reason = reasonEdit.getText().toString();
                    if (TextUtils.isEmpty(reason)) {
                        ToastUtils.show("请输入留言凭证！");
                        return;
                    }
                    if (refundStatus == 2) {
                        submitProductProblem();
                    } else {
                        if (refundType != 0 && TextUtils.isEmpty(consigneeAddress)) {
                            ToastUtils.show("请输入退货地址！");
                            return;
                        }
                        submitReject();
                    }
                }
            });
            contentView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    // Dismissing keeps the dialog instance, so its contents are still there the
                    // next time it opens.
                    rejectDialog.dismiss();
                }
            });
        } else {
            // When rejectReason is false, updateRejectDialogAddress changes nothing, so sections
            // shown during an earlier opening stay visible.
            updateRejectDialogAddress(rejectReason);
        }
        rejectDialog.show();
    }

    private void showApproveDialog() {
        refundDialog = new Dialog(this, R.style.dialog_dim);
        View contentView = LayoutInflater.from(this).inflate(R.layout.c2c_dialog_refund, null);
        refundDialog.setContentView(contentView);
        TextView approveTitle = (TextView) contentView.findViewById(R.id.tv_title);
        TextView approveContact = (TextView) contentView.findViewById(R.id.tv_contact);
        TextView approveAddress = (TextView) contentView.findViewById(R.id.tv_address);
        TextView approveNum = (TextView) contentView.findViewById(R.id.tv_num);

        // For a return, each consignee line is hidden when its value is empty, so only the picked
        // address parts appear.
        if (refundType == 1) {//退货退款
            approveTitle.setText("请确认是否退货！");
            if (TextUtils.isEmpty(consigneeName)) {
                approveContact.setVisibility(View.GONE);
            } else {
                approveContact.setVisibility(View.VISIBLE);
                approveContact.setText("收货人：" + consigneeName);
            }

            if (TextUtils.isEmpty(consigneePhone)) {
                approveNum.setVisibility(View.GONE);
            } else {
                approveNum.setVisibility(View.VISIBLE);
                approveNum.setText("联系电话：" + consigneePhone);
            }

            if (TextUtils.isEmpty(consigneeAddress)) {
                approveAddress.setVisibility(View.GONE);
            } else {
                approveAddress.setVisibility(View.VISIBLE);
                approveAddress.setText(consigneeAddress);
            }
        } else {
            approveTitle.setText("请确认是否同意退款！");
            approveContact.setVisibility(View.GONE);
            approveNum.setVisibility(View.GONE);
            approveAddress.setVisibility(View.GONE);
        }

        contentView.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                // Status 1 approves and status 2 confirms receipt. For any other status nothing is
                // sent, but the dialog still closes.
                if (refundStatus == 1) {
                    submitApprove();
                } else if (refundStatus == 2) {
                    submitReceive();
                }
                refundDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                refundDialog.dismiss();
            }
        });
        refundDialog.show();
    }

    private void submitReject() {


        // A new request is built only when none exists or the last one has finished, so repeated
        // taps while a request is pending are ignored.
        if (rejectRequest == null || rejectRequest.isFinished) {
            rejectRequest = new C2CRejectRefundRequest();
            rejectRequest.setRequestListener(rejectListener);

            // Image URIs are sent as a JSON array of strings, for example ["uri1","uri2"].
            // disableHtmlEscaping keeps characters such as = and & unescaped. When the dialog was
            // never built, no image field is set.
            if (uploadImages != null) {
                ArrayList<String> list = uploadImages.getUris();
                Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .disableHtmlEscaping()
                        .excludeFieldsWithoutExposeAnnotation()
                        .create();
                rejectRequest.setImgs(gson.toJson(list));
            }
            // The consignee fields may still be null here when no address was picked, as for a
            // refund-only request.
            rejectRequest.setReason(reason).setRefundId(refundId);
            rejectRequest.setReturnAddress(consigneeAddress).setContacts(consigneeName).setTel(consigneePhone);
            addRequestToQueue(rejectRequest);
        }
    }

    private void submitProductProblem() {
        // Sends the same payload as submitReject, but to the product-problem endpoint and with its
        // own listener.
        if (problemRequest == null || problemRequest.isFinished) {
            problemRequest = new C2CProductHasProblemRequest();
            problemRequest.setRequestListener(problemListener);
            if (uploadImages != null) {
                ArrayList<String> list = uploadImages.getUris();
                Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .disableHtmlEscaping()
                        .excludeFieldsWithoutExposeAnnotation()
                        .create();
                problemRequest.setImgs(gson.toJson(list));
            }
            problemRequest.setReason(reason).setRefundId(refundId);
            problemRequest.setReturnAddress(consigneeAddress).setContacts(consigneeName).setTel(consigneePhone);
            addRequestToQueue(problemRequest);
        }

    }

    private void submitApprove() {
        if (approveRequest == null || approveRequest.isFinished) {
            approveRequest = new C2CRefundApproveRequest();
            approveRequest.setRequestListener(approveListener);
            // Sends the consignee fields from the last address pick, or null when none was made,
            // along with refundId.
            approveRequest.setOrderItemId(refundId);
            approveRequest.setReturnAddress(consigneeAddress).setContacts(consigneeName).setTel(consigneePhone);
            addRequestToQueue(approveRequest);
        }

    }

    private void submitReceive() {

        // Needs only the refund id, and uses the same pending-request guard as the other submit
        // methods.
        if (receiveRequest == null || receiveRequest.isFinished) {
            receiveRequest = new C2CRefundReceiveRequest();
            receiveRequest.setRequestListener(receiveListener);
            receiveRequest.setRefundId(refundId);
            addRequestToQueue(receiveRequest);
        }

    }

    private void bindMember(final ShipmentMember member) {
        if (member != null) {
            // Filled whenever a member is present, but the branch below hides the container again
            // when there is no recent shipment.
            addressContainer.setVisibility(View.VISIBLE);
            customNameView.setText(member.mConteacts);
            customPhoneView.setText(member.mTel);
            customAddressView.setText(member.mReturnAddress);

            if (member.mRecentShipments == null) {
                addressContainer.setVisibility(View.GONE);
                shipmentMemberLayout.setVisibility(View.GONE);
            } else {
                addressContainer.setVisibility(View.VISIBLE);
                shipmentMemberLayout.setVisibility(View.VISIBLE);
                final Shipment shipment = member.mRecentShipments;
                // The container is emptied before the single most recent shipment item is added,
                // so reloads do not stack items.
                shipmentsContainer.removeAllViews();

                View shipmentItem = LayoutInflater.from(this).inflate(R.layout.c2c_shipment_item, shipmentsContainer, false);

                // These fields are repointed from the header's views to the newly inflated item's
                // views, so later code refers to the latest item.
                logisticsLayout = (RelativeLayout) shipmentItem.findViewById(R.id.rl_order_detail_logistics);
                currentPositionView = (TextView) shipmentItem.findViewById(R.id.tv_current_position);
                currentTimeView = (TextView) shipmentItem.findViewById(R.id.tv_current_time);
                bagView = (TextView) shipmentItem.findViewById(R.id.tv_bag);
                arrowView = (CustomImageView) shipmentItem.findViewById(R.id.ic_arrow);
                arrowView.setVisibility(View.GONE);
                logisticsLayout.setBackgroundColor(getResources().getColor(R.color.white));
                bagView.setText(R.string.c2c_title_logistics_info);

                // Without a last tracking state, the line shows the carrier and tracking number
                // plus the creation time. mCreateTime is read as seconds and multiplied by 1000
                // for milliseconds, so "1500000000" becomes 1500000000000 ms. A non-numeric value
                // hides the time.
                if (shipment.mLastDetail == null) {
                    currentPositionView.setText(shipment.mCompany + "：" + shipment.mOutSid);
                    if (!TextUtils.isEmpty(shipment.mCreateTime)) {
                        // Formats in the device's default locale and time zone.
                        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                        try {
                            currentTimeView.setText(yearFormat.format(Long.parseLong(shipment.mCreateTime) * 1000));
                        } catch (NumberFormatException e) {
                            currentTimeView.setVisibility(View.GONE);
                        }
                    } else {
                        currentTimeView.setVisibility(View.GONE);
                    }
                } else {
                    // When a last tracking state exists, its description and display time are
                    // shown instead of the tracking number.
                    final ShipmentState ship = shipment.mLastDetail;
                    currentPositionView.setText(ship.mDesc);
                    currentTimeView.setText(ship.getDisplayTime());
                }

                if (shipmentsContainer.getChildCount() > 0) {
                    View divider = new View(this);
                    divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 1)));
                    divider.setBackgroundColor(getResources().getColor(R.color.bg_divider));
                    shipmentsContainer.addView(divider);
                }
                shipmentsContainer.addView(shipmentItem);
            }
        }
    }

    // Both are set in bindMember for each shipment item it inflates.
    private CustomImageView arrowView;
    private TextView bagView;

    private void bindSteps(List<RefundStep> steps) {
        stepContainer.removeAllViews();
        // The row width is the screen width minus 18dp on each side, split evenly across the
        // steps. If dip2px(18) returns 54, a 1080px screen leaves 972px, so four steps get 243px
        // each. The caller ensures steps is not empty.
        int widthTotal = DisplayUtils.getScreenWidth(this) - DisplayUtils.dip2px(this, 18) * 2;
        int width = widthTotal / steps.size();
        LayoutInflater inflater = LayoutInflater.from(this);

        // Only the first unfinished step keeps a red left connector, so the red line leads into
        // the current step. For statuses [1,1,0,0], steps 1 and 2 are fully red, step 3 has a red
        // left line and a gray right line, and step 4 is all gray.
        boolean isAfterGray = false;
        for (int i = 0; i < steps.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            View view = inflater.inflate(R.layout.c2c_item_refund_step, null);
            view.setLayoutParams(params);
            final TextView titleLabel = (TextView) view.findViewById(R.id.tv_title);
            final TextView stepNumLabel = (TextView) view.findViewById(R.id.tv_step);
            View left = view.findViewById(R.id.line_left);
            View right = view.findViewById(R.id.line_right);
            RefundStep step = steps.get(i);
            titleLabel.setText(step.mTitle);
            // Step numbers are shown 1-based.
            stepNumLabel.setText((i + 1) + "");
            if (step.mStatus == 1) {
                //lines
                left.setBackgroundResource(R.color.favor_red);
                right.setBackgroundResource(R.color.favor_red);
                //title
                titleLabel.setTextColor(getResources().getColor(R.color.favor_red));
                //num bg
                stepNumLabel.setTextColor(getResources().getColor(R.color.white));
                stepNumLabel.setBackgroundResource(R.drawable.c2c_oval_red_20_20);
            } else {
                if (!isAfterGray) {
                    left.setBackgroundResource(R.color.favor_red);
                    isAfterGray = true;
                } else {
                    left.setBackgroundResource(R.color.c2c_gray_E5E5E5);
                }
                //lines
                right.setBackgroundResource(R.color.c2c_gray_E5E5E5);
                //title
                titleLabel.setTextColor(getResources().getColor(R.color.c2c_text_888888));
                //num bg
                stepNumLabel.setTextColor(getResources().getColor(R.color.c2c_text_888888));
                stepNumLabel.setBackgroundResource(R.drawable.c2c_oval_gray_20_20);
            }

            // These run after the colour choice and override it, painting the outer connectors
            // white so the bar has no lines beyond its first and last step.
            if (i == 0) {
                left.setBackgroundResource(R.color.white);
            }

            if (i + 1 == steps.size()) {
                right.setBackgroundResource(R.color.white);
            }

            stepContainer.addView(view);
        }

    }

    private void bindDetail(C2CRefundDetail detail) {
        refundStatusView.setText(detail.mRefundStatusDesc);
        refundTipView.setText(detail.mToolTip);
        // Product fields are filled only when the product is present, and the count gets an X
        // prefix, so 2 shows as X2.
        if (detail.mProduct != null) {
            productDescView.setText(detail.mProduct.mTitle);
            productCountView.setText("X" + detail.mProduct.mNum);
            skuView.setText(detail.mProduct.mSkuProperties);
            productPriceView.setText(detail.mProduct.getShowPrice());
        }
    }

    private void loadDetail() {
        // Only one detail request runs at a time. It is keyed by the order and order-item ids from
        // the intent, not by refundId.
        if (refundDetailRequest == null || refundDetailRequest.isFinished) {
            refundDetailRequest = new C2CSellerRefundDetailRequest();
            refundDetailRequest.setOrderId(orderId).setOrderItemId(orderItemId);
            refundDetailRequest.setRequestListener(detailListener);

            addRequestToQueue(refundDetailRequest);
        }
    }

    private void updateRejectDialogAddress(boolean rejectReason) {
        // Only the return-address case changes anything. With an address, the filled info row is
        // shown; without one, the add-address row is shown. The label and alert are revealed in
        // both cases.
        if (rejectReason) {
            if (!TextUtils.isEmpty(consigneeAddress)) {
                addressInfoLayout.setVisibility(View.VISIBLE);
                addAddressLayout.setVisibility(View.GONE);
                if (addressInfoLayout == null) {
                    return;
                }
                TextView customName = (TextView) addressInfoLayout.findViewById(R.id.tv_custom_name);
                TextView customPhone = (TextView) addressInfoLayout.findViewById(R.id.tv_custom_phone);
                TextView customAddress = (TextView) addressInfoLayout.findViewById(R.id.tv_custom_address);
                customName.setText(consigneeName);
                customPhone.setText(consigneePhone);
                customAddress.setText(consigneeAddress);
            } else {
                addressInfoLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.VISIBLE);
            }
            refundLabelView.setVisibility(View.VISIBLE);
            rejectAlertView.setVisibility(View.VISIBLE);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; cancelled pickers and captures are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                // The address is joined as province, city, area and detail with no separators. The
                // dialog to reopen is chosen by pendingAction, where 0 means approve and anything
                // else means reject.
                Address address = data.<Address>getParcelableExtra("address");
                consigneeName = address.mName;
                consigneePhone = address.mPhone;
                consigneeAddress = address.mProvince + address.mCity + address.mArea + address.mDetail;

                if (pendingAction == 0) {
                    showApproveDialog();
                } else {
                    showRejectDialog(true);
                }
            } else if (UploadImageView.UploadImageGroup.decodeAction(requestCode) == 2) {
                Intent it = TradeRouter.imageCheckIntent(mContext);
                it.putExtra(dataKey, data.getDataString());
                IntentUtils.startActivityForResult(this, it, UploadImageView.UploadImageGroup.encodeRequest(
                        UploadImageView.UploadImageGroup.decodeGroup(requestCode), 3, UploadImageView.UploadImageGroup.decodePosition(requestCode)));
            } else if (uploadImages.getViewAt(UploadImageView.UploadImageGroup.decodePosition(requestCode)) == null) {
                if (DeviceInfo.isDebug()) {
                    throw new RuntimeException("invalid request code");
                }
            } else {
                // All remaining results are handed to the upload group, which uses the encoded
                // request code to find the slot.
                uploadImages.onActivityResult(requestCode, data);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Image state is saved only when the reject dialog, and with it the upload group, has been
        // built.
        if (uploadImages != null) {
            outState.putParcelableArrayList("image", uploadImages.getImageInfos());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only into an upload group that already exists at this point.
        if (uploadImages != null) {
            uploadImages.restoreState(savedInstanceState.getParcelableArrayList("image"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the group's uploader when the activity is destroyed, if the reject dialog was
        // ever opened.
        if (uploadImages != null) {
            uploadImages.releaseUploader();
        }
    }
}
