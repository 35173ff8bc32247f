/*
 * Collects the return shipment details for an after-sale refund and submits them. onCreate reads
 * the refund id and the return contact, phone and address from the launching intent, shows them
 * (with fallback text when missing), and wires the company row and the submit button. Tapping the
 * company row fetches the courier list and opens a single-choice dialog that sets companyCode and
 * selectedCompanyIndex; picking the "other" code reveals a free-text name field. submit runs
 * validateInput, which fills shipmentId and may replace companyCode with the typed name, then
 * sends both with the refund id; on success the screen returns RESULT_OK and closes.
 */
package com.valsaro.minebex.mine.aftersale.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ShipmentCompany;
import com.valsaro.minebex.model.ShipmentCompanyList;
import com.valsaro.minebex.model.net.request.GetShipmentCompanyRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.model.net.request.UpdOrderRefundShipmentRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;
import java.util.regex.Pattern;

public class AfterSaleShipmentActivity extends BaseSwipeBackActivity {

    /**
     * Refund id taken from the "id" intent extra; it is 0 when that extra is absent.
     */
    private int refundId;

    private String address;

    private String tel;

    private String contact;

    private MineBexApplication app;

    private TextView contactView;

    private TextView telView;

    private TextView addressView;

    private Button submitButton;

    private LinearLayout companyNameLayout;

    private EditText companyNameEdit;

    private View companyRow;

    private TextView companyText;

    /**
     * Checked row of the company dialog. It starts at 0, so the first entry looks checked on first
     * open even though companyCode stays null until a row is actually tapped. It also keeps the
     * last pick when the dialog is rebuilt.
     */
    private int selectedCompanyIndex;

    private EditText shipmentIdEdit;

    private AlertDialog companyDialog;

    private List<ShipmentCompany> companies;

    private String[] companyNames;

    // 选择的快递公司简写
    private String companyCode;

    /**
     * Trimmed tracking number; only validateInput sets it, just before submit sends it.
     */
    private String shipmentId;

    /**
     * Kept so requestCompanies can tell whether a fetch is still running.
     */
    private GetShipmentCompanyRequest companyRequest;

    private UpdOrderRefundShipmentRequest submitRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_shipment);
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.aftersale_shippment_info);
        }

        refundId = getIntent().getIntExtra("id", 0);
        address = getIntent().getStringExtra("return_address");
        tel = getIntent().getStringExtra("return_tel");
        contact = getIntent().getStringExtra("return_contact");

        app = MineBexApplication.getInstance();
        contactView = (TextView) findViewById(R.id.tv_return_contact);
        telView = (TextView) findViewById(R.id.tv_return_tel);
        addressView = (TextView) findViewById(R.id.tv_return_address);
        submitButton = (Button) findViewById(R.id.btn_shipment);
        companyNameLayout = (LinearLayout) findViewById(R.id.ll_edit_company);
        companyNameEdit = (EditText) findViewById(R.id.et_company_name);
        companyRow = findViewById(R.id.rl_shipment);
        companyText = (TextView) findViewById(R.id.tv_shipment_company);
        shipmentIdEdit = (EditText) findViewById(R.id.et_shipment_id);

        initViews();
    }

    private void initViews() {
        if (TextUtils.isEmpty(contact)) {
            contact = getString(R.string.tip_get_contacts_fail);
        }
        if (TextUtils.isEmpty(tel)) {
            tel = getString(R.string.tip_get_tel_fail);
        }
        if (TextUtils.isEmpty(address)) {
            address = getString(R.string.tip_get_return_sales_address_fail);
        }

        contactView.setText(contact);
        telView.setText(tel);
        addressView.setText(address);

        companyRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                requestCompanies();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                submit();
            }
        });
    }

    private void requestCompanies() {
        // A fetch starts only when none exists or the last one has finished. Repeated taps while
        // loading therefore neither queue duplicate requests nor stack loading dialogs.
        if (companyRequest == null || companyRequest.isFinished) {
            companyRequest = new GetShipmentCompanyRequest();
            companyRequest.setRequestListener(companyListener);
            addRequestToQueue(companyRequest);
            showLoadingDialog(getString(R.string.loading));
        }
    }

    private SimpleListener<ShipmentCompanyList> companyListener = new SimpleListener<ShipmentCompanyList>() {

        @Override
        public void onComplete() {
            super.onComplete();
            // Closes the loading dialog that requestCompanies opened.
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(ShipmentCompanyList data) {
            if (data == null) {
                ToastUtils.show(getString(R.string.tip_get_logistics_fail_waiting));
            } else {
                companies = data.mShipmentCompanyList;
                // Labels are filled in list order, so a dialog index maps straight back to
                // companies.get(index).
                companyNames = new String[companies.size()];
                int i = 0;
                for (ShipmentCompany company : companies) {
                    companyNames[i] = company.mCompanyName;
                    i++;
                }

                // A new dialog is built after every successful fetch, with the previous selection
                // as its checked row.
                companyDialog = new AlertDialog.Builder(AfterSaleShipmentActivity.this)
                        .setTitle(getString(R.string.title_select_logistics_company))
                        .setSingleChoiceItems(companyNames, selectedCompanyIndex, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedCompanyIndex = which;
                                companyCode = companies.get(which).mCompany;
                                // The "other" code shows the name field and empties it, so a name
                                // must be typed again each time "other" is chosen. Any other code
                                // hides the field.
                                if ("other".equals(companyCode)) {
                                    companyNameLayout.setVisibility(View.VISIBLE);
                                    companyNameEdit.setText("");
                                } else {
                                    companyNameLayout.setVisibility(View.GONE);
                                }

                                companyText.setText(companyNames[which]);
                                dialog.dismiss();
                            }
                        }).create();
                companyDialog.show();
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    private void submit() {
        if (validateInput()) {
            // Unlike requestCompanies, a second submit does not wait for the pending one. It
            // finishes the unfinished request and queues a new one.
            if (submitRequest != null && !submitRequest.isFinished) {
                submitRequest.finish();
            }

            submitRequest = new UpdOrderRefundShipmentRequest();
            submitRequest.setId(refundId);
            // At this point companyCode may hold the typed name instead of a code. shipmentId was
            // just set by validateInput.
            submitRequest.setCompany(companyCode).setOutSid(shipmentId);
            submitRequest.setRequestListener(submitListener);
            addRequestToQueue(submitRequest);
            showLoadingDialog(R.string.loading_message_process);
        }
    }

    private SimpleListener<CommonData> submitListener = new SimpleListener<CommonData>() {

        @Override
        public void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData data) {
            // A null body and a body with success false both keep the screen open. In the second
            // case the server's message is shown as sent.
            if (data == null) {
                ToastUtils.show(getString(R.string.tip_submit_logistics_info_fail_waiting));
            } else {
                if (!data.success) {
                    ToastUtils.show(data.message);
                } else {
                    // RESULT_OK tells the launching activity that the shipment details were
                    // accepted.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // Shows the generic submit-failure toast after handleException has run.
            ToastUtils.show(getString(R.string.tip_submit_logistics_info_fail_waiting));
        }
    };

    /**
     * Checks run in order: a company is picked, a name is given when the company is "other", then
     * the tracking number. The first failure shows a toast and returns false. Example: code
     * "other" with the typed name "  abc  " leaves companyCode as "abc".
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(companyCode)) {
            ToastUtils.show(getString(R.string.tip_not_select_logistics_company));
            return false;
        }

        if ("other".equals(companyCode)) {
            String companyName = companyNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(companyName)) {
                ToastUtils.show("请填写快递公司名称");
                return false;
            } else {
                companyCode = companyName;
            }
        }

        shipmentId = shipmentIdEdit.getText().toString().trim();
        // The trimmed number must be one or more ASCII letters or digits. " AB123 " passes as
        // "AB123", while "AB-123" or "12 34" fail and shake the field.
        if (TextUtils.isEmpty(shipmentId) || !Pattern.compile("^[A-Za-z0-9]+$").matcher(shipmentId).matches()) {
            ToastUtils.show(getString(R.string.tip_please_write_correct_express_number));
            // The shake animation is loaded with the application context held in app.
            Animation shake = AnimationUtils.loadAnimation(app, R.anim.shake);
            shipmentIdEdit.startAnimation(shake);
            return false;
        }
        return true;

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        menu.clear();

        // Adds a done item with id 1, always shown in the action bar. onOptionsItemSelected routes
        // id 1 to the same submit path as the button.
        MenuItem confirmMenu = menu.add(0, 1, 1, getString(R.string.ic_actionbar_menu_done));
        confirmMenu.setIcon(R.drawable.ic_action_accept);
        confirmMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = true;
        switch (menuItem.getItemId()) {
            // Menu id 1 is the done item added in onCreateOptionsMenu.
            case 1:
                submit();
                break;
            default:
                result = super.onOptionsItemSelected(menuItem);
        }
        return result;
    }

}
