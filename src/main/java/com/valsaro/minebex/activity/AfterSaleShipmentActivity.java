/*
 * Shows the return contact, phone and address passed in the launching intent, lets the user pick a
 * courier from a list fetched over the network, and submits that courier with a tracking number
 * for the given after-sale id. Tapping the courier row calls loadShipmentCompanies, whose listener
 * builds a single-choice dialog that fills companyIndex and companyCode and, for the "other" code,
 * shows a free-text company name field. The submit button and the action-bar item both call
 * submitShipment, which runs validateInput and only then queues the update request. On success the
 * submit listener returns RESULT_OK to the caller and closes the screen.
 */
package com.valsaro.minebex.activity;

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
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ShipmentCompany;
import com.valsaro.minebex.model.ShipmentCompanyList;
import com.valsaro.minebex.model.net.request.GetShipmentCompanyRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.model.net.request.UpdOrderRefundShipmentRequest;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 售后填写物流信息
 */
public class AfterSaleShipmentActivity extends BaseActivity {

	/**
	 * 售后 id
	 */
	private int orderRefundId;
	private TextView contactView;

	/**
	 * 售后地址
	 */
	private String returnAddress;

	/**
	 * Return phone shown to the user; if the intent extra is empty it is replaced by a fallback
	 * message in initViews.
	 */
	private String returnTel;

	private String contactName;
	private TextView telView;
	private TextView addressView;
	private EditText expressInput;
	TextView companyView;
	private View companyRow;
	private MineBexApplication app;
	/**
	 * Kept so that loadShipmentCompanies can tell whether a courier request is still running.
	 */
	private GetShipmentCompanyRequest companyRequest;
	private UpdOrderRefundShipmentRequest submitRequest;

	/**
	 * 物流公司列表
	 */
	List<ShipmentCompany> shipmentCompanies;

	/**
	 * 物流公司代码
	 */
	String companyCode;

	/**
	 * 物流公司名称
	 */
	String[] companyNames;

	/**
	 * 当前选中的快递公司位置
	 */
	int companyIndex;
	private Button submitButton;

	/**
	 * 选择快递公司
	 */
	AlertDialog companyDialog;
	/**
	 * Visible only while the selected courier code is "other"; holds companyNameInput.
	 */
	LinearLayout companyNameLayout;
	EditText companyNameInput;

	/**
	 * Trimmed tracking number, written by validateInput and then sent by submitShipment, so it
	 * always reflects the last successful validation.
	 */
	private String expressNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_after_sale_shipment);
		if (mActionBar != null) {
			mActionBar.setTitle(R.string.aftersale_shippment_info);
		}
		// A missing "id" extra gives 0, which is still sent as the after-sale id.
		orderRefundId = getIntent().getIntExtra("id", 0);
		returnAddress = getIntent().getStringExtra("return_address");
		returnTel = getIntent().getStringExtra("return_tel");
		contactName = getIntent().getStringExtra("return_contact");

		app = MineBexApplication.getInstance();
		contactView = (TextView) findViewById(R.id.tv_return_contact);
		telView = (TextView) findViewById(R.id.tv_return_tel);
		addressView = (TextView) findViewById(R.id.tv_return_address);
		submitButton = (Button) findViewById(R.id.btn_shipment);
		companyNameLayout = (LinearLayout) findViewById(R.id.ll_edit_company);
		companyNameInput = (EditText) findViewById(R.id.et_company_name);
		companyRow = findViewById(R.id.rl_shipment);
		companyView = (TextView) findViewById(R.id.tv_shipment_company);
		expressInput = (EditText) findViewById(R.id.et_shipment_id);

		initViews();
	}

	/*
	 * 初始化页面
	 */
	private void initViews() {
		// Each empty extra is replaced by its own fallback message, so none of the three labels is
		// left blank.
		if (TextUtils.isEmpty(contactName)) {
			contactName = getString(R.string.tip_get_contacts_fail);
		}

		if (TextUtils.isEmpty(returnTel)) {
			returnTel = getString(R.string.tip_get_tel_fail);
		}

		if (TextUtils.isEmpty(returnAddress)) {
			returnAddress = getString(R.string.tip_get_return_sales_address_fail);
		}

		contactView.setText(contactName);
		telView.setText(returnTel);
		addressView.setText(returnAddress);

		companyRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadShipmentCompanies();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitShipment();
			}
		});
	}

	/**
	 * 从网络获取物流公司数据
	 */
	final void loadShipmentCompanies() {
		// A new request is queued only if none exists or the last one has finished, so repeated
		// taps while loading neither duplicate requests nor stack loading dialogs.
		if (companyRequest == null || companyRequest.isFinished) {
			companyRequest = new GetShipmentCompanyRequest();
			companyRequest.setRequestListener(companyListListener);
			addRequestToQueue(companyRequest);

			showLoadingDialog(getString(R.string.loading));
		}
	}

	/**
	 * 点击提交填写运单
	 */
	final void submitShipment() {
		if (validateInput()) {
			// A still-running earlier submit is finished before the new request takes its place in
			// submitRequest.
			if (submitRequest != null && !submitRequest.isFinished)
				submitRequest.finish();
			submitRequest = new UpdOrderRefundShipmentRequest();
			submitRequest.setId(orderRefundId);
			// companyCode is either the code chosen in the dialog or, for "other", the name typed
			// by the user, as set in validateInput.
			submitRequest.setCompany(companyCode).setOutSid(expressNumber);
			submitRequest.setRequestListener(submitListener);
			addRequestToQueue(submitRequest);
			showLoadingDialog(R.string.loading_message_process);
		}
	}

	/**
	 * 检查输入的有效性，填写的快递单信息是否正确
	 */
	private boolean validateInput() {
		boolean valide = false;
		// Checks run in order: a courier must be chosen, an "other" courier needs a typed name,
		// then the tracking number is checked; only when all pass is true returned.
		if (TextUtils.isEmpty(companyCode)) {
			ToastUtils.showToast((CharSequence) getString(R.string.tip_not_select_logistics_company));
		} else {
			// For "other", companyCode is overwritten with the typed name, so it is this name that
			// submitShipment sends.
			if ("other".equals(companyCode)) {
				String inputCompany = companyNameInput.getText().toString().trim();
				if (TextUtils.isEmpty(inputCompany)) {
					ToastUtils.showToast((CharSequence) "请填写快递公司名称");
					return false;
				} else
					companyCode = inputCompany;
			}
			expressNumber = expressInput.getText().toString().trim();
			// Only one or more ASCII letters and digits are accepted, e.g. "SF1234567890" passes
			// while "SF-123" or an empty field fails and shakes the input.
			if (TextUtils.isEmpty(expressNumber) || !Pattern.compile("^[A-Za-z0-9]+$").matcher(expressNumber).matches()) {
				ToastUtils.showToast((CharSequence) getString(R.string.tip_please_write_correct_express_number));
				Animation anim = AnimationUtils.loadAnimation(app, R.anim.shake);
				expressInput.startAnimation(anim);
			} else
				valide = true;
		}
		return valide;
	}

	//Listeners

	private SimpleListener<ShipmentCompanyList> companyListListener = new SimpleListener<ShipmentCompanyList>() {
		@Override
		public void onSuccess(ShipmentCompanyList result) {
			// The dialog is built here on success; onComplete dismisses the loading dialog whether
			// the request succeeded or failed.
			showCompanyDialog(result);
		}

		@Override
		public void onComplete() {
			super.onComplete();
			dismissLoadingDialog();
		}

		public void showCompanyDialog(ShipmentCompanyList result) {
			if (result == null) {
				ToastUtils.showToast((CharSequence) getString(R.string.tip_get_logistics_fail_waiting));
			} else {
				shipmentCompanies = result.mShipmentCompanyList;
				// The names array is filled in list order, so a dialog index maps directly to the
				// same index in shipmentCompanies.
				companyNames = new String[shipmentCompanies.size()];
				int i = 0;
				for (ShipmentCompany company : shipmentCompanies) {
					companyNames[i++] = company.mCompanyName;
				}
				companyDialog = new AlertDialog.Builder(AfterSaleShipmentActivity.this)
						.setTitle(getString(R.string.title_select_logistics_company))
						.setSingleChoiceItems(companyNames, companyIndex, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface di, int index) {
								companyIndex = index;
								companyCode = shipmentCompanies.get(index).mCompany;
								// Choosing "other" reveals and clears the name input; any other
								// choice hides it so validateInput does not read it.
								if ("other".equals(companyCode)) {
									companyNameLayout.setVisibility(View.VISIBLE);
									companyNameInput.setText("");
								} else {
									companyNameLayout.setVisibility(View.GONE);
								}
								companyView.setText(companyNames[index]);
								di.dismiss();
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

	private SimpleListener<CommonData> submitListener = new SimpleListener<CommonData>() {
		@Override
		public void onSuccess(CommonData result) {
			handleSubmitResult(result);
		}

		@Override
		public void onComplete() {
			super.onComplete();
			dismissLoadingDialog();
		}

		public void handleSubmitResult(CommonData result) {
			// A null result and a result with success false both keep the screen open with a
			// toast; only a successful result closes it.
			if (result == null) {
				ToastUtils.showToast((CharSequence) getString(R.string.tip_submit_logistics_info_fail_waiting));
			} else if (!result.success) {
				ToastUtils.showToast((CharSequence) result.message);
			} else {
				// RESULT_OK tells the launching screen that the shipment was saved.
				setResult(RESULT_OK);
				finish();
			}
		}

		@Override
		public void onError(Exception e) {
			handleException(e);
			ToastUtils.showToast((CharSequence) getString(R.string.tip_submit_logistics_info_fail_waiting));
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		// Item id 1 is matched in onOptionsItemSelected, which runs the same submitShipment path
		// as the button.
		MenuItem doneItem = menu.add(0, 1, 1, getString(R.string.ic_actionbar_menu_done));
		doneItem.setIcon(R.drawable.ic_action_accept);
		doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume = true;
		switch (item.getItemId()) {
			case 1:
				submitShipment();
				break;
			default:
				consume = super.onOptionsItemSelected(item);
				break;
		}
		return consume;
	}

}
