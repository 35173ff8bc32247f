/*
 * Screen where a customer enters the courier and tracking number for an after-sale return and
 * submits them. onCreate reads the order id and return contact, phone and address either from
 * router extras, when router_target is set, or from plain intent extras, with fallback texts for
 * the latter. Tapping the courier row fetches the courier list, builds companies and companyNames,
 * and opens a single-choice dialog that sets companyCode. Submitting validates the code and
 * tracking number, replaces any unfinished request, sends the update and shows a loading dialog
 * that the reply listener dismisses.
 */
package com.valsaro.minebex.aftersale.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.aftersale.request.UpdOrderRefundShipmentRequest;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ShipmentCompany;
import com.valsaro.minebex.model.ShipmentCompanyList;
import com.valsaro.minebex.model.net.request.GetShipmentCompanyRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 售后填写快递单号
 */
@Router(bundleName = "Core", value = {"bb/trade/refound_shipment_back"}, isPublic = false, login = true)
public class AfterSaleShipmentActivity extends BaseSwipeBackActivity {

    private TextView contactView; //退货联系人
    private TextView telView;     //退货联系电话
    private TextView addressView; //退货地址
    // Fields without a modifier are package-private because the separate click, dialog and reply
    // handler classes read or write them.
    LinearLayout companyNameLayout;
    EditText companyNameInput;
    private View shipmentLayout;
    TextView companyView;
    private EditText shipmentIdInput;
    private Button submitButton;

    private int orderId;
    private String address;
    private String tel;
    private String contact;
    // Sent as company; set by the dialog or router extras, and replaced by the typed name when it
    // is "other".
    String companyCode;
    // Index pre-checked when the dialog opens; starts at 0.
    int selectedCompanyIndex;
    // Trimmed tracking number taken at submit time; the success event reads it later.
    String shipmentId;
    List<ShipmentCompany> companies;
    // Parallel to companies: companyNames[i] is the display name of companies.get(i).
    String[] companyNames;
    private String refundType;


    // Kept so a tap during a running fetch does not start another one.
    GetShipmentCompanyRequest companyRequest;
    private UpdOrderRefundShipmentRequest shipmentRequest;
    SimpleListener<ShipmentCompanyList> companyListener = new SimpleListener<ShipmentCompanyList>() {

        @Override
        public void onSuccess(ShipmentCompanyList result) {
            // A null reply or null list shows a toast and no dialog; an empty list still opens the
            // dialog, with no entries.
            if (result != null && result.mShipmentCompanyList != null) {
                companies = result.mShipmentCompanyList;
                companyNames = new String[companies.size()];
                int i = 0;
                for (ShipmentCompany company : companies) {
                    companyNames[i] = company.mCompanyName;
                    i++;
                }
                // 显示物流公司列表
                showCompanyDialog(AfterSaleShipmentActivity.this);
            } else {
                ToastUtils.showShortToast(getString(R.string.tip_get_logistics_fail_waiting));
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    private SimpleListener<CommonData> shipmentListener = new AfterSaleShipmentActivity$2(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_shipment);

        if (mActionBar != null) {
            mActionBar.setTitle(R.string.aftersale_shippment_info);
        }

        // router_target marks a launch through the router, where every value arrives as a string.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("router_target", ""))) {
            try {
                String orderid = bundle.getString("orid", "");
                // A non-numeric orid throws here, so the catch leaves orderId at 0 and address,
                // tel and contact unset.
                orderId = Integer.parseInt(orderid);
                address = bundle.getString("address", "");
                tel = bundle.getString("tel", "");
                contact = bundle.getString("dealName", "");
            } catch (Exception ignore) {
            }
        } else {
            // Plain launch: id is an int extra defaulting to 0, and empty texts get fallback
            // notices below instead of a blank view.
            orderId = getIntent().getIntExtra("id", 0);
            address = getIntent().getStringExtra("return_address");
            tel = getIntent().getStringExtra("return_tel");
            contact = getIntent().getStringExtra("return_contact");
            if (TextUtils.isEmpty(contact)) {
                contact = getString(R.string.tip_get_contacts_fail);
            }
            if (TextUtils.isEmpty(tel)) {
                tel = getString(R.string.tip_get_tel_fail);
            }
            if (TextUtils.isEmpty(address)) {
                address = getString(R.string.tip_get_return_sales_address_fail);
            }
        }

        contactView = (TextView) findViewById(R.id.tv_return_contact);
        telView = (TextView) findViewById(R.id.tv_return_tel);
        addressView = (TextView) findViewById(R.id.tv_return_address);
        submitButton = (Button) findViewById(R.id.btn_shipment);
        companyNameLayout = (LinearLayout) findViewById(R.id.ll_edit_company);
        companyNameInput = (EditText) findViewById(R.id.et_company_name);
        shipmentLayout = findViewById(R.id.rl_shipment);
        companyView = (TextView) findViewById(R.id.tv_shipment_company);
        shipmentIdInput = (EditText) findViewById(R.id.et_shipment_id);

        contactView.setText(contact);
        telView.setText(tel);
        addressView.setText(address);
        shipmentLayout.setOnClickListener(new AfterSaleShipmentActivity$3(this));
        submitButton.setOnClickListener(new AfterSaleShipmentActivity$4(this));
        // Second pass over router extras to pre-fill the courier and tracking number, which needs
        // the views bound above.
        Bundle extras = getIntent().getExtras();
        if (extras != null && !TextUtils.isEmpty(extras.getString("router_target", ""))) {
            try {
                String company = extras.getString("company", "");
                String companyName = extras.getString("company_name", "");
                // A courier is pre-selected only when both code and display name are present.
                if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(companyName)) {
                    companyCode = company;
                    companyView.setText(companyName);
                }
                String shipCode = extras.getString("ship_code", "");
                if (!TextUtils.isEmpty(shipCode)) {
                    shipmentIdInput.setText(shipCode);
                    // Puts the cursor after the pre-filled number.
                    shipmentIdInput.setSelection(shipCode.length());
                }
                // Sent with the submission only when non-empty.
                refundType = extras.getString("type", "");
            } catch (Exception ignored) {
            }
        }
    }

    // Validates, then submits. A missing company code or a tracking number that is empty or not
    // only ASCII letters and digits shows a toast and stops; for example "SF12 34" fails on the
    // space while "SF1234" passes.
    final void submitShipment() {
        boolean validate = true;
        if (TextUtils.isEmpty(companyCode)) {
            validate = false;
            ToastUtils.showShortToast(getString(R.string.tip_not_select_logistics_company));
        } else {
            // For "other", the typed name is sent in place of the code; an empty name shows a
            // toast and returns at once.
            if ("other".equals(companyCode)) {
                String companyName = companyNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(companyName)) {
                    ToastUtils.showShortToast("请填写快递公司名称");
                    return;
                } else {
                    companyCode = companyName;
                }
            }
            shipmentId = shipmentIdInput.getText().toString().trim();
            if (TextUtils.isEmpty(shipmentId)
                    || !Pattern.compile("^[A-Za-z0-9]+$").matcher(shipmentId).matches()) {
                validate = false;
                ToastUtils.showShortToast(getString(R.string.tip_please_write_correct_express_number));
                // Shakes the tracking field to point at the bad input.
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.aftersale_shake);
                shipmentIdInput.startAnimation(shake);
            }
        }
        if (!validate) {
            return;
        }
        // An earlier submission still in flight is finished before a new request replaces it.
        if (shipmentRequest != null && !shipmentRequest.isFinished) {
            shipmentRequest.finish();
        }
        shipmentRequest = new UpdOrderRefundShipmentRequest();
        shipmentRequest.mEntityParams.put("id", orderId);
        shipmentRequest.mEntityParams.put("company", companyCode);
        // The tracking number goes out under the key out_sid.
        shipmentRequest.mEntityParams.put("out_sid", shipmentId);
        if (!TextUtils.isEmpty(refundType)) {
            shipmentRequest.mEntityParams.put("type", refundType);
        }
        shipmentRequest.setRequestListener(shipmentListener);
        addRequestToQueue(shipmentRequest);

        // Dismissed by the reply listener's onComplete.
        showLoadingDialog(R.string.aftersale_loading_message_process);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // Item id 1 is the one onOptionsItemSelected matches to submit.
        MenuItem acceptItem = menu.add(Menu.NONE, 1, 1, getString(R.string.ic_actionbar_menu_done));
        acceptItem.setIcon(R.drawable.ic_aftersale_action_accept);
        acceptItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                submitShipment();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Opens the courier list with the last chosen index pre-checked; the dialog handler applies
    // the pick.
    static void showCompanyDialog(AfterSaleShipmentActivity activity) {
        new CommonDialog.Builder(activity)
                .setTitle("选择物流公司")
                .setSingleChoiceItems(activity.companyNames, activity.selectedCompanyIndex, new AfterSaleShipmentActivity$5(activity))
                .create().show();
    }

    // 仅在没有进行中的请求时才加载物流公司列表
    static void loadShipmentCompanies(AfterSaleShipmentActivity activity) {
        GetShipmentCompanyRequest request = activity.companyRequest;
        // Taps during a fetch neither queue a second request nor open a second loading dialog.
        if (request == null || request.isFinished) {
            activity.companyRequest = new GetShipmentCompanyRequest();
            activity.companyRequest.setRequestListener(activity.companyListener);
            activity.addRequestToQueue(activity.companyRequest);
            activity.showLoadingDialog("正在加载...");
        }
    }

}
