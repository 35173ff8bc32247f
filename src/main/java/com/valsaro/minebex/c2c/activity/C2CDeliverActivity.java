/*
 * Shows one order's consignee and products and lets the seller submit a shipment for it. On create
 * it reads the order id from the intent, binds the views and fetches the order detail; that
 * listener fills the consignee fields and the product adapter, or turns the empty view into a
 * retry prompt. Tapping the company row fetches the shipment company list and opens a
 * single-choice dialog that sets companyCode, and the scan button opens a capture screen whose
 * result fills the tracking number. The action-bar deliver item checks the number and the company,
 * then submitDeliver sends a DeliverRequest whose success posts an OrderUpdateEvent and moves on
 * to order management.
 */
package com.valsaro.minebex.c2c.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.adapter.DeliverProductAdapter;
import com.valsaro.minebex.c2c.event.OrderUpdateEvent;
import com.valsaro.minebex.c2c.request.C2COrderDetailRequest;
import com.valsaro.minebex.c2c.request.DeliverRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.ShipmentCompany;
import com.valsaro.minebex.model.ShipmentCompanyList;
import com.valsaro.minebex.model.net.request.GetShipmentCompanyRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.IntentUtils;
import com.zxing.activity.CaptureActivity;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Router(bundleName = "C2C", value = {"bb/c2c/my_shop_delivery"}, isPublic = false)
public class C2CDeliverActivity extends BaseActivity {

    // 发货类型
    private int deliverType = 1;
    private static String[] deliverTypes = new String[]{"快递送货", "直接送货"};

    private GetShipmentCompanyRequest companyRequest;
    private C2COrderDetailRequest orderDetailRequest;
    private DeliverRequest deliverRequest;

    private EditText deliverNumEdit;
    private ImageView scanButton;
    private RelativeLayout deliverNumLayout;
    private LinearLayout scanLayout;
    private TextView deliverButton;
    private RelativeLayout chooseDeliverLayout;
    private TextView companyText;
    private RelativeLayout chooseCompanyLayout;

    private AlertDialog companyDialog;
    private RelativeLayout chooseCompanyRow;

    // Code of the chosen company, sent as the ship name; it stays null until a dialog row is
    // tapped, and while it is empty the deliver item refuses type 1.
    private String companyCode;
    private String companyDisplayName;
    private List<ShipmentCompany> companies;
    private String orderId;
    // Built index by index in step with companies, so a dialog position maps straight back to the
    // same ShipmentCompany.
    private String[] companyNames;
    private String[] companySlots;
    // Starts at 0 and keeps the last choice, so a dialog rebuilt by a later fetch preselects the
    // row picked before.
    private int selectedCompanyIndex;

    private final int initialType = 1;

    private TextView consigneeNameText;
    private TextView consigneePhoneText;
    private TextView consigneeAddressText;
    private EmptyView emptyView;
    private ListView productList;

    private OrderDetail orderDetail;

    private DeliverProductAdapter productAdapter;

    // Handles each company-list response: a null result only shows a toast; otherwise it replaces
    // companies, builds the name arrays and creates and shows a fresh dialog, so every completed
    // fetch opens the picker again.
    private SimpleListener<ShipmentCompanyList> companyListener = new SimpleListener<ShipmentCompanyList>() {

        @Override
        public void onSuccess(ShipmentCompanyList ret) {
            if (ret == null) {
                ToastUtils.showToast(getString(R.string.c2c_tip_get_logistics_fail_waiting));
            } else {
                companies = ret.mShipmentCompanyList;
                // Filtering runs before the arrays are sized, so companyNames and companies have
                // the same length and order.
                removeOtherCompanies(companies);

                companyNames = new String[companies.size()];
                companySlots = new String[companies.size()];
                int i = 0;
                for (ShipmentCompany company : companies) {
                    companyNames[i] = company.mCompanyName;
                    i++;
                }

                companyDialog = new AlertDialog.Builder(C2CDeliverActivity.this)
                        .setTitle(getString(R.string.c2c_title_select_logistics_company))
                        .setSingleChoiceItems(companyNames, selectedCompanyIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                Logger.log("Dialog onclick eventinject:" + dialog + "; i:" + i);
                                selectedCompanyIndex = i;
                                // Example: tapping the third row stores companies.get(2).mCompany
                                // as the code, companies.get(2).mCompanyName as the display name,
                                // and shows companyNames[2] in the row.
                                companyCode = companies.get(selectedCompanyIndex).mCompany;
                                companyDisplayName = companies.get(selectedCompanyIndex).mCompanyName;
                                companyText.setText(companyNames[selectedCompanyIndex]);
                                dialog.dismiss();
                            }
                        }).create();
                companyDialog.show();
            }
        }

        @Override
        public void onError(Exception result) {
            handleException(result);
        }
    };

    private RequestListener<OrderDetail> orderDetailListener = new RequestListener<OrderDetail>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(OrderDetail ret) {
            // The fetched detail replaces any earlier one, whether it came from the first load or
            // a retry.
            orderDetail = ret;
            emptyView.setVisibility(View.GONE);
            consigneeNameText.setText(orderDetail.mReceiveName);
            consigneePhoneText.setText(orderDetail.mReceivePhone);
            consigneeAddressText.setText(orderDetail.mReceiveAddress);
            // Clearing before appending makes a reload replace the products instead of duplicating
            // them; notifyDataSetChanged also runs when the list is null or empty, so the list
            // then shows nothing.
            productAdapter.clear();
            if (orderDetail.mProducts != null && orderDetail.mProducts.size() > 0) {
                productAdapter.append(orderDetail.mProducts);
            }
            productAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception error) {
            handleException(error);
            // The failed state carries a retry action that re-requests the detail and switches the
            // view back to fetching.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    reloadOrderDetail();
                    emptyView.resetAsFetching();
                }
            });

        }
    };

    private RequestListener deliverListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData data) {
            // On success the event carries orderId so listeners can update that order; this screen
            // opens order management and finishes. On failure only the server message is shown and
            // the form stays as it is.
            if (data.success) {
                ToastUtils.showToast("发货成功");
                OrderUpdateEvent orderEvent = new OrderUpdateEvent(orderId);
                EventBus.getDefault().post(orderEvent);

                Intent intent = new Intent(C2CDeliverActivity.this, C2COrderManageActivity.class);
                IntentUtils.startActivity(C2CDeliverActivity.this, intent);
                finish();
            } else {
                ToastUtils.showToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // Removes every company named "其它" from the given list in place; iterator.remove is used
    // because removing through the list during a for-each would throw
    // ConcurrentModificationException. A null or empty list returns at once.
    private void removeOtherCompanies(List<ShipmentCompany> shipmentCompanies) {
        if (shipmentCompanies == null || shipmentCompanies.isEmpty()) {
            return;
        }

        Iterator<ShipmentCompany> iterator = shipmentCompanies.iterator();
        while (iterator.hasNext()) {
            if ("其它".equals(iterator.next().mCompanyName)) {
                iterator.remove();
            }
        }
    }

    private void requestCompanies() {
        // A new request is built only when none exists or the last one has finished, so taps while
        // a fetch is in flight start nothing extra.
        if (companyRequest == null || companyRequest.isFinished) {
            companyRequest = new GetShipmentCompanyRequest();
            companyRequest.setRequestListener(companyListener);
            addRequestToQueue(companyRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_deliver);
        // The order id comes from the "oid" extra and is passed unchanged to the detail and
        // deliver requests.
        orderId = getIntent().getStringExtra("oid");
        initViews();

        // initViews must run first because requestOrderDetail uses emptyView.
        requestOrderDetail();
    }

    public void initViews() {
        if (null != mActionBar) {
            mActionBar.setTitle("发货");
        }


        deliverNumEdit = (EditText) findViewById(R.id.et_deliver_num);
        scanButton = (ImageView) findViewById(R.id.scan_deliver_num);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                Intent intent = new Intent(mContext, CaptureActivity.class);
                intent.putExtra("is_from_c2cdeliveractivity", true);
                // Request code 1000 is the one onActivityResult checks before reading the scanned
                // result.
                IntentUtils.startActivityForResult(C2CDeliverActivity.this, intent, 1000);
            }
        });
        chooseCompanyRow = (RelativeLayout) findViewById(R.id.rl_choose_deliver_company_rl);
        deliverNumLayout = (RelativeLayout) findViewById(R.id.rl_deliver_num);
        scanLayout = (LinearLayout) findViewById(R.id.ll_scan);
        deliverButton = (TextView) findViewById(R.id.deliver);

        chooseDeliverLayout = (RelativeLayout) findViewById(R.id.rl_choose_deliver);

        companyText = (TextView) findViewById(R.id.tv_deliver_company);
        chooseCompanyLayout = (RelativeLayout) findViewById(R.id.rl_choose_deliver_company);
        chooseCompanyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                requestCompanies();
            }
        });

        consigneeNameText = (TextView) findViewById(R.id.consignee_name);
        consigneePhoneText = (TextView) findViewById(R.id.consignee_phone);
        consigneeAddressText = (TextView) findViewById(R.id.consignee_addr);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        productList = (ListView) findViewById(R.id.listview);
        // The adapter starts empty and is filled only by orderDetailListener.
        productAdapter = new DeliverProductAdapter(this, new ArrayList<>());
        productList.setAdapter(productAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id onOptionsItemSelected tests to tell the deliver item from every
        // other item.
        MenuItem deliverMenu = menu.add(0, 1, 0, getString(R.string.c2c_actionbar_menu_deliver));
        deliverMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }


    // For the deliver item with type 1, a tracking number is checked first, then a company: with
    // number "123" but no company it asks for a company, and with no number it asks for a valid
    // number. Any other item asks for confirmation if a number has been typed, and otherwise
    // finishes and returns the superclass result.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        if (item.getItemId() == 1) {
            if (deliverNumEdit != null && deliverNumEdit.getText() != null &&
                    (!TextUtils.isEmpty(deliverNumEdit.getText().toString()) ||
                            deliverType != 1)) {
                if (TextUtils.isEmpty(companyCode) && deliverType == 1) {
                    ToastUtils.showToast("请选择快递公司");
                } else {
                    submitDeliver(deliverType);
                }
            } else {
                ToastUtils.showToast("请填写正确的快递单号");
            }
        } else {
            if (deliverNumEdit != null && deliverNumEdit.getText() != null &&
                    !TextUtils.isEmpty(deliverNumEdit.getText().toString())) {
                showAbandonDialog();
            } else {
                finish();
                flag = super.onOptionsItemSelected(item);
            }
        }

        return flag;
    }

    public void submitDeliver(int deliverType) {
        // Any earlier deliver request is finished and dropped before a new one is built, so only
        // the latest submission is queued from here.
        if (deliverRequest != null) {
            deliverRequest.finish();
            deliverRequest = null;
        }
        deliverRequest = new DeliverRequest();
        deliverRequest.setOrderId(orderId);
        // Type 1 sends the company code as ship name and the typed text as ship code; the other
        // type sends only the order id and type 2.
        if (deliverType == 1) {
            if (deliverNumEdit != null && deliverNumEdit.getText() != null) {
                deliverRequest.setType(1).setShipName(companyCode).setShipCode(deliverNumEdit.getText().toString());
            }
        } else {
            deliverRequest.setType(2);
        }
        deliverRequest.setRequestListener(deliverListener);
        addRequestToQueue(deliverRequest);
    }

    public void showAbandonDialog() {
        new AlertDialog.Builder(this).setMessage("是否放弃发货").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                Logger.log("Dialog onclick eventinject:" + dialog + "; i:" + i);
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                Logger.log("Dialog onclick eventinject:" + dialog + "; i:" + i);
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the OK result and request code 1000 are required; an empty scan result leaves the
        // field unchanged and shows a failure toast.
        if (RESULT_OK == resultCode && 1000 == requestCode) {
            String result = data.getStringExtra("result");
            if (!TextUtils.isEmpty(result)) {
                deliverNumEdit.setText(result);
            } else {
                ToastUtils.showToast(R.string.c2c_failed_to_handle_qrcode);
            }
        }
    }

    public void requestOrderDetail() {
        // An unfinished earlier request is finished first so only the new one is left to fill the
        // views; the empty view then shows the fetching state until the listener responds.
        if (orderDetailRequest != null && !orderDetailRequest.isFinished) {
            orderDetailRequest.finish();
        }
        orderDetailRequest = new C2COrderDetailRequest();
        orderDetailRequest.setOrderId(orderId);
        orderDetailRequest.setRequestListener(orderDetailListener);
        addRequestToQueue(orderDetailRequest);
        emptyView.resetAsFetching();
    }

    // Runs the same steps as requestOrderDetail and is called from the retry action set in
    // orderDetailListener.
    private void reloadOrderDetail() {
        if (orderDetailRequest != null && !orderDetailRequest.isFinished) {
            orderDetailRequest.finish();
        }
        orderDetailRequest = new C2COrderDetailRequest();
        orderDetailRequest.setOrderId(orderId);
        orderDetailRequest.setRequestListener(orderDetailListener);
        addRequestToQueue(orderDetailRequest);
        emptyView.resetAsFetching();
    }
}
