/*
 * Lets a seller ship an order. onCreate reads the order id, wires the product list and fetches the
 * order detail. When the detail arrives, bindViews finds the form views, attaches the scan and
 * company-picker handlers and fills in consignee and product data. The company chooser writes
 * companyCode back here, and the scanner fills the delivery number. The deliver menu item
 * validates these and submits a DeliverRequest. Any other item leaves the screen, asking for
 * confirmation if a number was typed. Package-private fields are shared with the listener classes
 * in this package.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.ShipmentCompany;
import com.valsaro.minebex.model.ShipmentCompanyList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetShipmentCompanyRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.c2c.request.C2COrderDetailRequest;
import com.valsaro.minebex.module.c2c.request.DeliverRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class C2CDeliverActivity extends BaseActivity {

    private static String[] deliveryTypes = new String[] { "快递送货", "直接送货" };
    private ImageView scanButton;
    private TextView deliverButton;
    TextView deliverCompanyView;
    private ListView listView;
    private RelativeLayout chooseDeliverLayout, chooseCompanyRowLayout, deliverNumLayout;
    private RelativeLayout chooseCompanyLayout;
    private LinearLayout scanLayout;
    private TextView consigneeNameView, consigneePhoneView, consigneeAddrView;

    private GetShipmentCompanyRequest shipmentCompanyRequest;
    private C2COrderDetailRequest orderDetailRequest;
    private DeliverRequest deliverRequest;
    private com.valsaro.minebex.c2c.adapter.DeliverProductAdapter adapter;
    private EditText deliverNumEdit;
    /**
     * Set by the order-detail listener just before it calls bindViews, which dereferences it, so
     * bindViews must only run after a successful load.
     */
    OrderDetail orderDetail;
    private List<Product> products;
    AlertDialog companyDialog;
    /**
     * Company list from the server after removeOtherCompanies has run. Its order defines the row
     * indices of companyNames and of selectedCompanyIndex.
     */
    List<ShipmentCompany> shipmentCompanies;
    String[] companyNames;
    String[] companyCodes;
    /**
     * Code of the chosen company. A null or empty value blocks an express-delivery submission in
     * onOptionsItemSelected.
     */
    String companyCode;
    String companyName;
    /**
     * Index of the checked dialog row. It starts at 0 and is passed back as the preselected row
     * each time the dialog is rebuilt.
     */
    int selectedCompanyIndex;
    /**
     * Mode 1 requires a company and a delivery number. Any other value is submitted as type 2
     * without either.
     */
    private int deliveryMode = 1; // 1为快递送货
    EmptyView emptyView;
    /**
     * The same id is used to add the deliver menu entry and to recognise it when it is selected.
     */
    private final int deliverMenuId = 1;
    String orderId;

    /**
     * One listener instance is reused by every company request.
     */
    private SimpleListener<ShipmentCompanyList> shipmentCompanyListener = new C2CDeliverActivity$1(this);

    // 去掉名为“其它”的快递公司
    void removeOtherCompanies(List<ShipmentCompany> shipmentCompanies) {
        // A null or empty list returns at once without changes.
        if (shipmentCompanies == null || shipmentCompanies.isEmpty()) {
            return;
        }
        // Removal goes through the iterator, because removing inside a for-each loop would throw
        // ConcurrentModificationException. Every entry whose name equals the string is dropped,
        // not only the first.
        Iterator<ShipmentCompany> iterator = shipmentCompanies.iterator();
        while (iterator.hasNext()) {
            ShipmentCompany company = iterator.next();
            if ("其它".equals(company.mCompanyName)) {
                iterator.remove();
            }
        }
    }

    final void requestShipmentCompanies() {
        // A new request is queued only when none exists or the last one has finished, so repeated
        // taps while loading do nothing instead of stacking requests.
        if (shipmentCompanyRequest == null || shipmentCompanyRequest.isFinished) {
            shipmentCompanyRequest = new GetShipmentCompanyRequest();
            shipmentCompanyRequest.setRequestListener(shipmentCompanyListener);
            addRequestToQueue(shipmentCompanyRequest);
        }
    }

    private ApiRequestListener<OrderDetail> orderDetailListener = new C2CDeliverActivity$2(this);

    private ApiRequestListener deliverListener = new C2CDeliverActivity$3(this);

    /**
     * Runs after each successful order-detail load. Each run looks the views up again and sets new
     * click listeners, so a reload replaces the handlers rather than adding more.
     */
    public void bindViews() {
        if (mActionBar != null) {
            mActionBar.setTitle("发货");
        }
        deliverNumEdit = (EditText) this.findViewById(R.id.et_deliver_num);
        scanButton = (ImageView) findViewById(R.id.scan_deliver_num);
        scanButton.setOnClickListener(new C2CDeliverActivity$4(this));
        chooseCompanyRowLayout = (RelativeLayout) findViewById(R.id.rl_choose_deliver_company_rl);
        deliverNumLayout = (RelativeLayout) findViewById(R.id.rl_deliver_num);
        scanLayout = (LinearLayout) findViewById(R.id.ll_scan);
        deliverButton = (TextView) findViewById(R.id.deliver);
        chooseDeliverLayout = (RelativeLayout) findViewById(R.id.rl_choose_deliver);
        deliverCompanyView = (TextView) findViewById(R.id.tv_deliver_company);
        chooseCompanyLayout = (RelativeLayout) findViewById(R.id.rl_choose_deliver_company);
        chooseCompanyLayout.setOnClickListener(new C2CDeliverActivity$5(this));

        consigneeNameView = (TextView) findViewById(R.id.consignee_name);
        consigneePhoneView = (TextView) findViewById(R.id.consignee_phone);
        consigneeAddrView = (TextView) findViewById(R.id.consignee_addr);

        consigneeNameView.setText(orderDetail.mReceiveName);
        consigneePhoneView.setText(orderDetail.mReceivePhone);
        consigneeAddrView.setText(orderDetail.mReceiveAddress);

        // The list is cleared and refilled in place because the adapter holds this same list from
        // onCreate. A null or empty product list leaves the rows empty.
        products.clear();
        if (orderDetail.mProducts != null && orderDetail.mProducts.size() > 0) {
            products.addAll(orderDetail.mProducts);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SHOW_AS_ACTION_ALWAYS keeps the deliver action visible in the action bar instead of the
        // overflow menu.
        menu.add(0, deliverMenuId, 0, getString(R.string.actionbar_menu_deliver))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than the deliver item, including the home button, is treated as leaving
        // the screen.
        boolean result = true;
        int i = item.getItemId();
        // Checks apply only in express mode. An empty number is tested first and the company
        // second, so with both missing only the number toast appears.
        if (i == deliverMenuId) {
            // 判断，如果是快递发货， 送货单号，公司名称不为空.
            if (TextUtils.equals(deliverNumEdit.getText().toString(), "") && deliveryMode == 1) {
                ToastUtils.showToast((CharSequence) "请填写正确的快递单号");
            } else if (TextUtils.isEmpty(companyCode) && deliveryMode == 1) {
                ToastUtils.showToast((CharSequence) "请选择快递公司");
            } else {
                submitDelivery(deliveryMode);
            }
        } else {
            // 判断编辑框是否填写内容
            if (!TextUtils.equals(deliverNumEdit.getText().toString(), "")) {
                // If a number has been typed, the user must confirm abandoning the delivery first.
                confirmAbandon();
            } else {
                // With nothing typed, the screen finishes at once and the item is also passed to
                // the base class for its result.
                this.finish();
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    public void submitDelivery(int deliveryMode) {
        // Any earlier delivery request is finished and dropped, so only the latest submission
        // reports back through deliverListener.
        if (deliverRequest != null) {
            deliverRequest.finish();
            deliverRequest = null;
        }
        deliverRequest = new DeliverRequest();

        deliverRequest.setOid(orderId);
        // Express mode sends type 1, with the company code as the ship name and the typed number
        // as the ship code. Other modes send type 2 alone.
        if (deliveryMode == 1) {
            deliverRequest.setType(1).setShipName(companyCode).setShipCode(deliverNumEdit.getText().toString());
        } else {
            deliverRequest.setType(2);
        }

        deliverRequest.setRequestListener(deliverListener);
        addRequestToQueue(deliverRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_deliver);
        // The order id comes from the "oid" extra and is used by both the detail and delivery
        // requests. If the extra is missing, the id is null.
        orderId = getIntent().getStringExtra("oid");

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        listView = (ListView) findViewById(R.id.listview);
        // Created before the adapter so that both share one list, which bindViews later refills in
        // place.
        products = new ArrayList<Product>();
        adapter = new com.valsaro.minebex.c2c.adapter.DeliverProductAdapter(this, products);
        listView.setAdapter(adapter);
        loadOrderDetail();
    }

    public void confirmAbandon() {
        // Confirming finishes the activity through C2CDeliverActivity$7, while cancelling only
        // closes the dialog through C2CDeliverActivity$6.
        new AlertDialog.Builder(this).setMessage("是否放弃发货").setPositiveButton("确定", new C2CDeliverActivity$7(this))
                .setNegativeButton("取消", new C2CDeliverActivity$6(this)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read, so a cancelled scan leaves the number field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 1000 is the request code the scan button handler starts CaptureActivity with.
                case 1000:
                    String qrCodeResult = data.getStringExtra("result");
                    // An empty scan result shows an error toast and keeps the number already in
                    // the field.
                    if (!TextUtils.isEmpty(qrCodeResult)) {
                        deliverNumEdit.setText(qrCodeResult);
                    } else {
                        ToastUtils.showToastById(R.string.failed_to_handle_qrcode);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    public void loadOrderDetail() {
        // An unfinished earlier detail request is finished first, so only the newest response
        // reaches orderDetailListener.
        if (orderDetailRequest != null && orderDetailRequest.isFinished == false) {
            orderDetailRequest.finish();
        }
        orderDetailRequest = new C2COrderDetailRequest();
        orderDetailRequest.setOid(orderId);
        orderDetailRequest.setSupportCache(false);
        orderDetailRequest.setRequestListener(orderDetailListener);
        addRequestToQueue(orderDetailRequest);
        // The empty view stays in its fetching state until the listener hides it or marks it as
        // failed.
        emptyView.resetAsFetching();
    }

    /**
     * Performs the same steps as loadOrderDetail, and is the method the retry handler on the
     * failed empty view calls.
     */
    final void reloadOrderDetail() {
        if (orderDetailRequest != null && orderDetailRequest.isFinished == false) {
            orderDetailRequest.finish();
        }
        orderDetailRequest = new C2COrderDetailRequest();
        orderDetailRequest.setOid(orderId);
        orderDetailRequest.setSupportCache(false);
        orderDetailRequest.setRequestListener(orderDetailListener);
        addRequestToQueue(orderDetailRequest);
        emptyView.resetAsFetching();
    }
}
