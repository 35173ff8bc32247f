/*
 * Shows the detail screen of one after-sale refund case. onCreate builds a HotPlugEngine from two
 * converters and a registry that wraps the AutumnManager, and the presenter and the list adapter
 * share that engine. The presenter fills the header, the list and the footer through the
 * DetailView callbacks. User actions arrive as EventBus events, and their action string opens a
 * confirmation dialog, a reason-and-photo dialog or another screen. Dialog buttons send buyer or
 * seller requests through the presenter and its listeners. Screens started with codes 1001, 2001
 * and 2002 trigger a reload when they return OK.
 */
package com.valsaro.minebex.aftersale.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbview.dialog.CustomContentDialog;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.aftersale.adapter.ItemCellAdapter;
import com.valsaro.minebex.aftersale.hotplugui.convert.AsHotPlugUiRegistry;
import com.valsaro.minebex.aftersale.hotplugui.convert.RefundCellConverter;
import com.valsaro.minebex.aftersale.hotplugui.convert.RefundDetailConverter;
import com.valsaro.minebex.aftersale.hotplugui.view.AsProductView;
import com.valsaro.minebex.aftersale.hotplugui.view.RefundFooterView;
import com.valsaro.minebex.aftersale.model.RefundOrderInfo;
import com.valsaro.minebex.aftersale.request.BuyerOperateRequest;
import com.valsaro.minebex.aftersale.request.SellerOperateRequest;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageManager;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageView;
import com.valsaro.minebex.aftersale.uploadimage.UploadStatus;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.e.AftersaleHolder;
import com.valsaro.minebex.hbhotplugui.HotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.scene.SceneEnum;
import com.valsaro.minebex.trade.tradeutil.TradeRouter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 退款详情页
 */
@Router(bundleName = "Core", login = true, value = {"bb/trade/refund_detail", "refund_detail"})
@PageTrack
public class AfterSaleDetailActivity extends BaseSwipeBackActivity implements AfterSaleDetailPresenter.DetailView {

    // Holds the main cell list and is replaced wholesale by setMainCells; the header and footer
    // views show the single top and bottom cells.
    private ItemCellAdapter adapter;
    private EmptyView emptyView;
    private AsProductView headerView;
    private RefundFooterView footerView;

    //action界面的数据
    private UploadImageManager imageUploader;

    // Built in onCreate, handed to AsHotPlugUiRegistry and closed in onDestroy before
    // super.onDestroy runs.
    private AutumnManager hotPlugEngine;
    // Package-visible because the dialog listener classes in this package read its request
    // manager, bizData and listeners through this field.
    AfterSaleDetailPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_detail);
        setCenterTitle(R.string.aftersale_detail_title);

        // Must exist before the builder below, because the registry takes it as a constructor
        // argument.
        hotPlugEngine = new AutumnManager.Builder().build(this);

        HotPlugEngine.HotPlugEngineBuilder builder = new HotPlugEngine.HotPlugEngineBuilder();
        builder.converter = new RefundDetailConverter();
        builder.itemConverter = new RefundCellConverter();
        builder.registry = new AsHotPlugUiRegistry(hotPlugEngine);
        // The presenter and the adapter both receive this one engine instance, so cells come from
        // the same converters and registry.
        HotPlugEngine engine = builder.build();

        presenter = new AfterSaleDetailPresenter(this, engine);
        adapter = new ItemCellAdapter(engine);
        ListView listView = (ListView) findViewById(R.id.lv_refund_detail);
        emptyView = (EmptyView) findViewById(R.id.view_empty);
        headerView = (AsProductView) findViewById(R.id.as_detail_header);
        footerView = (RefundFooterView) findViewById(R.id.as_detail_footer);

        listView.setAdapter(adapter);

        // The first load is requested before EventBus registration; the onEventMainThread handlers
        // receive events only from this point until onDestroy unregisters.
        presenter.loadDetail();
        EventBus.getDefault().register(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed result is ignored, and this includes image picks and captures.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // These codes match the startActivitySafely calls in onEventMainThread: 1001 for the
        // delivery-number screen, 2001 for appending an application and 2002 for modifying one.
        if (requestCode == 1001
                || requestCode == 2001
                || requestCode == 2002) {
            presenter.loadDetail();
        }

        // For source type 2, the result goes on to the image check screen with a re-encoded code.
        // For example, a code of 3105 gives 3105 / 1000 = 3 and 3105 % 100 = 5, which are passed
        // with source type 3.
        if (UploadImageManager.getSourceType(requestCode) == 2) {
            Intent intent = TradeRouter.imageCheckIntent(this);
            intent.putExtra("url_key_for_data", data.getDataString());
            PageNavigator.startActivitySafely(this, intent,
                    UploadImageManager.encodeRequestCode(requestCode / 1000, 3, requestCode % 100));
            return;
        }

        // imageUploader stays null until a reason dialog has been opened. The last two digits of
        // the code pick the image slot, and only an occupied slot takes the result.
        if (imageUploader != null) {
            if (imageUploader.getImage(requestCode % 100) != null) {
                imageUploader.handleResult(requestCode, data, SceneEnum.AfterSaleDetail);
                return;
            }
            // When Logger.enabled is set, a code with no matching slot throws instead of being
            // dropped.
            if (Logger.enabled) {
                throw new RuntimeException("invalid request code");
            }
        }
    }

    //---------------------------  View implements  ----------------------------

    @Override
    public final void onPreload() {
        emptyView.resetAsFetching();
    }

    @Override
    public final void onDataReady() {
        // Only hides the empty view; the cell setters fill the content.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public final void setMainCells(List<ItemCell> cells) {
        // The list is assigned by reference, and notifyDataSetChanged makes the ListView rebuild
        // its rows from it.
        adapter.items = cells;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void setTopCell(ItemCell cell) {
        headerView.setItemCell(cell);
    }

    @Override
    public final void setBottomCell(ItemCell cell) {
        footerView.setItemCell(cell);
    }

    @Override
    public final void onCancelSuccess() {
        // 从服务端拉取最新数据
        presenter.loadDetail();
    }

    @Override
    public final void showEmpty() {
        // Turns the empty view into a retry control; a tap reloads and puts the view back into the
        // fetching state.
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadDetail();
                emptyView.resetAsFetching();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering before posting keeps this activity from receiving its own destroy event.
        // After super.onDestroy, any upload still running is cancelled.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post("AfterSaleDetailActivity_onDestroy");
        if (hotPlugEngine != null) {
            hotPlugEngine.close();
        }
        super.onDestroy();
        if (imageUploader != null) {
            imageUploader.cancelUpload();
        }
    }

    // EventBus delivers to onEventMainThread methods on the main thread. event.title goes into the
    // url query parameter as it is.
    public void onEventMainThread(AftersaleHolder.TitleHolder2 event) {
        HBRouter.open(this, String.format("minebex://bb/base/webview?url=%s", event.title));
    }

    // Opens the image viewer route with event.values as the image list and event.count as the
    // start index.
    public void onEventMainThread(AftersaleHolder.ListResult event) {
        Intent intent = new Intent();
        intent.setClass(this, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/other/display_image"));
        intent.putStringArrayListExtra("images", event.values);
        intent.putExtra("index", event.count);
        PageNavigator.startActivityZoom(this, intent);
    }

    public void onEventMainThread(AftersaleHolder.EmptyResultA event) {
        presenter.loadDetail();
    }

    // The model's action string picks the handler; an unknown action falls to default and does
    // nothing.
    public void onEventMainThread(AftersaleHolder.AftersaleModel event) {
        String url;
        switch (event.model.action) {
            case "cancelAfterSale": //取消售后
                // isC2c 1 picks the c2c wording of the confirmation message.
                new CommonDialog.Builder(AfterSaleDetailActivity.this)
                        .setTitle("提示").setMessage((presenter.bizData.isC2c == 1) ? getString(R.string.tip_confirm_cancel_sales_return_c2c) : getString(R.string.tip_confirm_cancel_sales_return)).setCancelable(true).setTitleColor(Color.parseColor("#333333"))
                        .setMessageColor(Color.parseColor("#333333")).setNegativeTextColor(Color.parseColor("#333333")).setPositiveTextColor(Color.parseColor("#FF1A1A"))
                        .setPositiveButton("确认", new CancelAfterSaleConfirmListener(this))
                        .setNegativeButton("取消", new CancelAfterSaleDismissListener(this)).create().show();
                break;
            case "buyerApplyPlatform": //买家填写凭证
                // The -1 type sends showRefuseDialog down its buyer path, which uses
                // BuyerOperateRequest instead of SellerOperateRequest.
                showRefuseDialog(-1);
                break;
            case "appendAfterSale": //买家追加售后申请
                {
                    // Passes the order id, the item id, the event type and the whole bizData as
                    // JSON to the apply screen; an OK result under code 2001 reloads the detail.
                    RefundOrderInfo bizData = presenter.bizData;
                    Intent intent = new Intent(this, AfterSaleApplyActivity.class);
                    intent.putExtra("oid", String.valueOf(bizData.orderInfo.mOrderId));
                    intent.putExtra("oiid", String.valueOf(bizData.orderItemId));
                    intent.putExtra("eventType", bizData.eventType);
                    intent.putExtra("RefundDetailBizData", GsonUtils.toJson(presenter.bizData));
                    PageNavigator.startActivitySafely(this, intent, 2001);
                }
                break;
            case "modifyRefundApply": //买方二次提交售后
                {
                    // Same as appendAfterSale except that oid comes from orderRefundId and the
                    // request code is 2002.
                    RefundOrderInfo bizData = presenter.bizData;
                    Intent intent = new Intent(this, AfterSaleApplyActivity.class);
                    intent.putExtra("oid", String.valueOf(bizData.orderRefundId));
                    intent.putExtra("oiid", String.valueOf(bizData.orderItemId));
                    intent.putExtra("eventType", bizData.eventType);
                    intent.putExtra("RefundDetailBizData", GsonUtils.toJson(presenter.bizData));
                    PageNavigator.startActivitySafely(this, intent, 2002);
                }
                break;
            case "sellerAllowedProductBack": //商家同意退货
                // false gives opType 2 in showSellerConfirmDialog, and true in the
                // sellerAllowedCashBack case gives opType 1.
                showSellerConfirmDialog(false);
                break;
            case "sellerRefusedProductBack": //商家拒绝退货
                // The numbers 4, 3 and 5 become the SellerOperateRequest opType and also choose
                // the dialog's title and tips.
                showRefuseDialog(4);
                break;
            case "sellerAllowedCashBack": //商家同意退款
                showSellerConfirmDialog(true);
                break;
            case "sellerRefusedCashBack": //商家拒绝退款
                showRefuseDialog(3);
                break;
            case "sellerApplyPlatform": //商家申请客服介入
                showRefuseDialog(5);
                break;
            case "sellerCheckShipment": //查看物流信息
            case "queryLogistics": //查看物流信息
                // Both logistics actions open a web view on the URL the model carries, with
                // sharing turned off.
                url = event.model.url;
                Intent infoIntent = TradeRouter.webViewIntent(this);
                infoIntent.putExtra("url", url);
                infoIntent.putExtra("display_share", false);
                infoIntent.putExtra("title", "物流信息");

                PageNavigator.startActivityRecorded(this, infoIntent);
                break;
            case "inputDeliveryNo":
                // Runs only once the detail is loaded. It passes the refund id and the return
                // contact, phone and address; an OK result under 1001 reloads the detail.
                if (presenter.bizData != null) {
                    Intent intent = new Intent(AfterSaleDetailActivity.this, AfterSaleShipmentActivity.class);
                    intent.putExtra("id", presenter.bizData.orderRefundId);
                    intent.putExtra("return_contact", presenter.bizData.contacts);
                    intent.putExtra("return_tel", presenter.bizData.tel);
                    intent.putExtra("return_address", presenter.bizData.returnAddress);
                    PageNavigator.startActivitySafely(AfterSaleDetailActivity.this, intent, 1001);
                }
                break;
            case "confirmProduct": //确认收货
                // The positive button hands off to ConfirmProductConfirmListener, which sends the
                // receipt confirmation request.
                new CommonDialog.Builder(AfterSaleDetailActivity.this)
                        .setMessage("是否确认收货？").setCancelable(true).setMessageColor(Color.parseColor("#333333")).setNegativeTextColor(Color.parseColor("#333333"))
                        .setPositiveTextColor(Color.parseColor("#FF1A1A"))
                        .setPositiveButton("确定", new ConfirmProductConfirmListener(this))
                        .setNegativeButton("取消", new ConfirmProductDismissListener(this)).create().show();
                break;
            case "cancelHomeDelivery": //取消上门服务
                // The positive button hands off to CancelHomeDeliveryConfirmListener, which sends
                // the cancel request keyed by the refund id.
                new CommonDialog.Builder(AfterSaleDetailActivity.this)
                        .setMessage("确认要取消上门服务么？").setCancelable(true).setMessageColor(Color.parseColor("#333333")).setNegativeTextColor(Color.parseColor("#333333"))
                        .setPositiveTextColor(Color.parseColor("#FF1A1A"))
                        .setPositiveButton("确定", new CancelHomeDeliveryConfirmListener(this))
                        .setNegativeButton("取消", new CancelHomeDeliveryDismissListener(this)).create().show();
                break;
            default:
                break;
        }
    }

    // Title and tips come from bizData. Confirming sends the refund id with opType 1 for a refund
    // or 2 for a product return, and the answer goes to presenter.returnListener.
    private void showSellerConfirmDialog(final boolean isRefund) {
        String title;
        String tips;
        title = presenter.bizData.agreeTitle;
        tips = presenter.bizData.agreeTips;
        new CommonDialog.Builder(AfterSaleDetailActivity.this)
                .setTitle(title).setMessage(tips).setMessageColor(Color.parseColor("#333333"))
                .setNegativeTextColor(Color.parseColor("#333333")).setPositiveTextColor(Color.parseColor("#FF1A1A"))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SellerOperateRequest request = new SellerOperateRequest();
                        request.setRid(presenter.bizData.orderRefundId);
                        if (isRefund) {
                            request.setOpType(1);
                        } else {
                            request.setOpType(2);
                        }
                        request.setRequestListener(presenter.returnListener);
                        presenter.sendRequest(request);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 填写理由和凭证：商家拒绝或申请客服介入，买家申请客服介入
     *
     * @param type 3.商家拒绝退款，4.商家拒绝退货，5.商家申请客服介入，-1.买家申请客服介入
     */
    private void showRefuseDialog(final int type) {
        // Inflated with no parent, because CustomContentDialog hosts the view through addView.
        View refuseView = LayoutInflater.from(this).inflate(R.layout.aftersale_seller_refuse_dialog, null);
        final EditText edtProductDesc = (EditText) refuseView.findViewById(R.id.edt_product_desc);
        final TextView tvDescNum = (TextView) refuseView.findViewById(R.id.tv_desc_num);
        final TextView tvInputNum = (TextView) refuseView.findViewById(R.id.tv_input_num);
        final TextView tvRefuseTitle = (TextView) refuseView.findViewById(R.id.tv_refuse_title);
        final TextView tvRefuseTips = (TextView) refuseView.findViewById(R.id.tv_refuse_tips);
        tvRefuseTitle.setText(getRefuseTitle(type));
        tvRefuseTips.setText(getRefuseTips(type));
        // Only afterTextChanged does any work; it caps the text and updates the counter.
        edtProductDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting inside afterTextChanged runs the watcher once more. Pasting 250
                // characters deletes 200 to 250 and shows the toast, and the second pass sees 200,
                // so it skips the toast and sets the counter to 200 next to "/200".
                if (s.length() > 200) {
                    s.delete(200, s.length());
                    Toast.makeText(AfterSaleDetailActivity.this, "最大输入200字", Toast.LENGTH_LONG).show();
                }
                tvInputNum.setText(String.valueOf(s.length()));
                tvDescNum.setText("/200");
            }
        });

        // A new uploader replaces any earlier one each time the dialog opens. It gets three slots,
        // only slot 0 starts as Ready, and picks for it go through captureCallback.
        imageUploader = new UploadImageManager();
        imageUploader.addImage((UploadImageView) refuseView.findViewById(R.id.uiv_image_0));
        imageUploader.addImage((UploadImageView) refuseView.findViewById(R.id.uiv_image_1));
        imageUploader.addImage((UploadImageView) refuseView.findViewById(R.id.uiv_image_2));
        imageUploader.getImage(0).setState(UploadStatus.Ready);
        imageUploader.moduleId = 0;
        imageUploader.imagePicker = captureCallback;

        CustomContentDialog.Builder builder = new CustomContentDialog.Builder(AfterSaleDetailActivity.this);
        builder.addView(refuseView);
        // Keeps the dialog open when a button is pressed, so a validation failure can show its
        // toast; each listener dismisses the dialog itself.
        builder.dismissOnClick = false;
        builder.setLeftText("取消")
                .setLeftListener(new CustomContentDialog.OnContentClickListener() {
                    @Override
                    public void onClick2(CustomContentDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setRightText("确认")
                .setRightListener(new CustomContentDialog.OnContentClickListener() {
                    @Override
                    public void onClick2(CustomContentDialog dialog) {
                        String refuseText = edtProductDesc.getText().toString().trim();
                        // File paths are joined with ";", so two images give "p1;p2". Both the
                        // trimmed text and this joined string must be non-empty before anything is
                        // sent.
                        String filePath = TextUtils.join(";", imageUploader.getFilePaths());

                        if (!TextUtils.isEmpty(refuseText) && !TextUtils.isEmpty(filePath)) {
                            dialog.dismiss();
                            // Type -1 sends a buyer request carrying rid, desc and imgs. Every
                            // other type sends a seller request that uses the type as its opType.
                            if (type == -1) {
                                BuyerOperateRequest request = new BuyerOperateRequest();
                                request.mEntityParams.put("rid", presenter.bizData.orderRefundId);
                                if (!TextUtils.isEmpty(refuseText)) {
                                    request.mEntityParams.put("desc", refuseText);
                                }
                                if (!TextUtils.isEmpty(filePath)) {
                                    request.mEntityParams.put("imgs", filePath);
                                }
                                request.setRequestListener(presenter.returnListener);
                                presenter.sendRequest(request);
                            } else {
                                SellerOperateRequest request = new SellerOperateRequest();
                                request.setRid(presenter.bizData.orderRefundId);
                                request.setOpType(type);
                                if (!TextUtils.isEmpty(refuseText)) {
                                    request.mEntityParams.put("desc", refuseText);
                                }
                                if (!TextUtils.isEmpty(filePath)) {
                                    request.mEntityParams.put("imgs", filePath);
                                }
                                request.setRequestListener(presenter.returnListener);
                                presenter.sendRequest(request);
                            }
                        } else {
                            ToastUtils.showShortToast("请输入文字和添加图片");
                        }
                    }
                });

        CustomContentDialog dialog = builder.create();

        // The buttons are styled on the created dialog through its leftButton and rightButton
        // fields, before it is shown.
        TextView leftButton = dialog.leftButton;
        leftButton.setBackgroundResource(R.drawable.aftersale_cancel_button_round_bg);
        leftButton.setTextSize(16);
        leftButton.setTextColor(Color.parseColor("#FF1A1A"));

        TextView rightButton = dialog.rightButton;
        rightButton.setTextSize(16);
        rightButton.setTextColor(Color.parseColor("#FFFFFF"));
        rightButton.setBackgroundResource(R.drawable.aftersale_confirm_button_round_bg);
        dialog.show();

        // 触发调起软键盘的回调
        Handler handler = new Handler();
        // Waits 100 ms after show before asking for the soft keyboard on the text field. The
        // Handler is bound to the looper of the calling thread.
        handler.postDelayed(new Runnable() {
            public void run() {
                AppUtils3.showSoftInput2(AfterSaleDetailActivity.this, edtProductDesc);
            }

        }, 100);
    }

    // Types 3 and 4 use the refuse title and types -1 and 5 use the arbitration title; any other
    // value gives an empty string.
    private String getRefuseTitle(int type) {
        switch (type) {
            case 3:
            case 4:
                return presenter.bizData.refuseTitle;
            case -1:
            case 5:
                return presenter.bizData.arbitrateTitle;
            default:
                return "";
        }
    }

    // Uses the same type mapping as getRefuseTitle, but for the tips text.
    private String getRefuseTips(int type) {
        switch (type) {
            case 3:
            case 4:
                return presenter.bizData.refuseTips;
            case -1:
            case 5:
                return presenter.bizData.arbitrateTips;
            default:
                return "";
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Image info is saved under "image_" only when a reason dialog has created an uploader.
        if (imageUploader != null) {
            outState.putParcelableArrayList("image_", imageUploader.getImageInfos());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only into an uploader that already exists on this instance.
        if (imageUploader != null) {
            imageUploader.restoreImageInfos(savedInstanceState.getParcelableArrayList("image_"));
        }
    }

    // Each image pick goes to the camera permission helper along with this activity, the request
    // code and the slot index.
    private UploadImageManager.ImagePicker captureCallback = new UploadImageManager.ImagePicker() {
        @Override
        public void onImagePicked(Activity activity, int requestCode, int i) {
            CameraPermissionHelper2.requestCameraPermission(
                    AfterSaleDetailActivity.this,
                    activity,
                    requestCode,
                    i
            );
        }
    };

    static void startImageCapture(Activity activity, int requestCode, int i) {
        // Every capture writes to the same upload.jpg in Consts.TEMP_IMAGE_DIR, so a new shot replaces
        // the last file. The request code is encoded with source type 1.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera app writes the full photo to this URI instead of returning
        // a thumbnail in the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getFileUri(activity, new File(Consts.TEMP_IMAGE_DIR, "upload.jpg")));
        PageNavigator.startActivityForResultSafely(activity, intent, UploadImageManager.encodeRequestCode(requestCode, 1, i));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result goes to the helper, whatever its request code.
        CameraPermissionHelper2.handleCameraPermissionResult(
                AfterSaleDetailActivity.this,
                requestCode,
                grantResults
        );
    }
}
