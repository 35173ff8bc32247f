/*
 * Provides the form for adding a shipping address, editing an existing one, or changing the
 * address of an order, chosen by the "address" and "tag_tid" intent extras. onCreate fills the
 * views. The Done menu item validates the fields into the address object and sends an add, update
 * or order-address request, and each request's listener returns the address through setResult and
 * finishes. The submitting flag, set through setSubmitting, hides Done while an add, update or
 * delete request is out. The helper listeners in this package reach the package-visible fields and
 * methods directly, and onPreFinish asks for confirmation before leaving a form with unsaved
 * changes.
 */
package com.valsaro.minebex.member.address.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.SecureActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.MinebexConfig;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.e.AddressHolder;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.address.model.AddressUpdateData;
import com.valsaro.minebex.member.address.request.AddAddressRequest;
import com.valsaro.minebex.member.address.request.DelAddressRequest;
import com.valsaro.minebex.member.address.request.OrderAddressUpdate;
import com.valsaro.minebex.member.address.request.UpdAddressRequest;
import com.valsaro.minebex.member.address.widget.AddressSelectDialog;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.TextFormatUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

@PageTrack
@Router(value = {"bb/trade/change_order_address"}, bundleName = "Member", isPublic = true, login = true)
public class AddressItemActivity extends SecureActivity {
    // Baseline copied from the intent in edit mode and null when adding; its null state is what
    // the save and leave checks use to tell the two modes apart.
    private Address originalAddress;
    /**
     * 表单中的地址
     */
    public Address address;
    // Created on first use by RegionClickListener and reused for later region picks.
    AddressSelectDialog regionDialog;
    Button deleteButton;
    public TextView regionText;
    private RelativeLayout defaultLayout;
    CheckBox defaultCheck;
    private EditText detailEdit;
    public AutoCompleteEditText nameEdit;
    AutoCompleteEditText phoneEdit;
    /**
     * 电话号码原始值
     */
    String originalPhone;
    private LinearLayout privacyLayout;
    private TextView privacyText;
    //提交
    private AddAddressRequest addRequest;
    private UpdAddressRequest updRequest;
    DelAddressRequest delRequest;
    // Handles the add reply: on success the new id parsed from result.data and the server's
    // shipping and card fields are copied into address, which goes back as the "address" result
    // and is posted on EventBus as an AddressHolder after finish. Integer.valueOf throws if data
    // is not a decimal integer.
    private RequestListener<AddressUpdateData> addCallback = new RequestListener<AddressUpdateData>() {

        @Override
        public void onComplete() {
            // Runs on success and failure alike, so the Done item comes back either way.
            setSubmitting(false);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onSuccess(AddressUpdateData result) {
            if (result.success) {
                Intent intent = new Intent();
                address.mId = Integer.valueOf(result.data);
                address.mShippingType = result.mShippingType;
                address.mCardStatus = result.mCardStatus;
                address.mCardNumber = result.mCardNumber;
                intent.putExtra("address", address);
                setResult(Activity.RESULT_OK, intent);
                finish();
                EventBus.getDefault().post(new AddressHolder(address));
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }
    };
    // Handles the update reply like addCallback, but keeps the existing id, also copies
    // mAuthorized and posts no event.
    private RequestListener<AddressUpdateData> updCallback = new RequestListener<AddressUpdateData>() {

        @Override
        public void onComplete() {
            setSubmitting(false);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onSuccess(AddressUpdateData result) {
            if (result.success) {
                address.mShippingType = result.mShippingType;
                address.mCardStatus = result.mCardStatus;
                address.mCardNumber = result.mCardNumber;
                address.mAuthorized = result.mAuthorized;
                Intent intent = new Intent();
                intent.putExtra("address", address);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }
    };
    // Handles the delete reply; the result intent carries only RESULT_OK and no address.
    RequestListener<CommonData> delCallback = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            // DeleteClickListener disables the button before sending, so it is re-enabled here
            // after any outcome.
            deleteButton.setEnabled(true);
            setSubmitting(false);
        }
    };
    // Menu item id that onOptionsItemSelected compares against.
    private final int doneItemId = 1;
    private boolean submitting = false;//表单提交状态
    // Message what value shared by onResume and ShowInputHandler, which ignores any other value.
    private static int showInputWhat = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_address_item);

        deleteButton = (Button) findViewById(R.id.btn_delete);
        defaultLayout = (RelativeLayout) findViewById(R.id.rl_default_address);
        privacyLayout = findViewById(R.id.ll_privacy_policy);
        privacyText = findViewById(R.id.tv_privacy_policy_desc);
        /**
         * 有address则为地址编辑，否则为新增
         */
        if (getIntent().hasExtra("address")) {
            defaultLayout.setVisibility(View.GONE);
            originalAddress = getIntent().getParcelableExtra("address");
            // Normalizes a zip of "0" or null to an empty string before cloning, so the form copy
            // and the baseline hold the same value and the later equals checks are not set off by
            // it; for example "0" becomes "".
            originalAddress.mZip = TextUtils.equals(originalAddress.mZip, "0") || originalAddress.mZip == null ? "" : originalAddress.mZip;
            address = (Address) originalAddress.clone();
            // tag_tid marks an order-address change: the delete button is hidden and saving sends
            // OrderAddressUpdate instead of an address update.
            if (getIntent().hasExtra("tag_tid")) {
                setCenterTitle("修改订单收货地址");
                deleteButton.setVisibility(View.GONE);
            } else {
                setCenterTitle(R.string.member_address_edit);
                deleteButton.setVisibility(View.VISIBLE);
            }
            // The privacy note is shown only when adding.
            privacyLayout.setVisibility(View.GONE);
        } else { //添加
            setCenterTitle(R.string.member_address_new);
            address = new Address();
            address.mZip = "";
            deleteButton.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.VISIBLE);
            privacyLayout.setVisibility(View.VISIBLE);
        }

        nameEdit = (AutoCompleteEditText) findViewById(R.id.et_address_people);
        phoneEdit = (AutoCompleteEditText) findViewById(R.id.et_address_phone);
        detailEdit = (EditText) findViewById(R.id.et_address_detail);
        regionText = (TextView) findViewById(R.id.tv_address_region_selector);
        defaultCheck = (CheckBox) findViewById(R.id.cb_default_address);

        nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
        phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
        // Posted so the touch area is computed after the checkbox has been laid out and has a real
        // hit rectangle.
        defaultCheck.post(new DefaultCheckTouchExpander(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        regionText.setOnClickListener(new RegionClickListener(this));

        // Uses the configured privacy URL when ConfigManager, its MinebexConfig and a non-empty
        // mPrivacyUrl are all present, otherwise a fixed default.
        String privacyUrl = (ConfigManager.getInstance() != null
                && ConfigManager.getInstance().getConfig(MinebexConfig.class) != null
                && !TextUtils.isEmpty(ConfigManager.getInstance().getConfig(MinebexConfig.class).mPrivacyUrl)) ?
                ConfigManager.getInstance().getConfig(MinebexConfig.class).mPrivacyUrl :
                "https://m.mall.example/n/terms/privacy_policy_new2.html";
        String privacy = "<font color='#999999'>以下信息将用于帮助您完成下单及收货，详见<a href='" + privacyUrl + "' style='text-decoration:none;color:#0099FF'>《隐私权政策》</a></font>";
        // The HTML link is rebuilt as a PrivacySpan in opaque color 0xff2bacfa; LinkMovementMethod
        // is what makes clickable spans in a TextView respond to taps.
        privacyText.setText(buildPrivacyText(privacy, 0xff2bacfa));
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        // Only edit mode prefills the fields; the phone clear button starts hidden and
        // originalPhone is saved for PhoneFocusListener, which empties the field on focus while it
        // still holds this value.
        if (originalAddress != null) {
            nameEdit.setText(originalAddress.mName);
            regionText.setText(originalAddress.getRegion());
            phoneEdit.setText(originalAddress.mPhone);
            phoneEdit.setClearButtonVisible(false);
            originalPhone = originalAddress.mPhone;
            detailEdit.setText(originalAddress.mDetail);
            defaultCheck.setChecked(originalAddress.mIsDefault == 1);
        }

    }

    // 延迟弹出姓名输入框的软键盘
    @Override
    public void onResume() {
        super.onResume();
        // A new handler per resume; it holds the activity weakly, so a pending message does not
        // keep a closed activity alive.
        ShowInputHandler showInputHandler = new ShowInputHandler(this);
        showInputHandler.sendEmptyMessageDelayed(showInputWhat, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first because setSubmitting calls invalidateOptionsMenu, which rebuilds the
        // menu; without it Done would be added again on each rebuild.
        menu.clear();
        MenuItem item = menu.add(Menu.NONE, doneItemId, Menu.FIRST + 3, "完成");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Hidden while a request is in flight so Done cannot start a second submission.
        if (submitting) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == doneItemId) {
            /**
             * 表单校验
             */
            String name = nameEdit.getText().toString();
            // phone and detail are assigned inside the else-if conditions, so they hold values
            // only once the earlier checks pass, which the final else relies on; the first empty
            // field stops validation with its own toast.
            String detail;
            String phone;
            // Stays null unless all four fields are non-empty, and that gates any sending below.
            Address tempAddress = null;
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShortToast(getString(R.string.member_tip_input_receiver));
            } else if (TextUtils.isEmpty(phone = phoneEdit.getText().toString())) {
                ToastUtils.showShortToast(getString(R.string.member_tip_toast_mobile_number));
            } else if (TextUtils.isEmpty(regionText.getText().toString())) {
                ToastUtils.showShortToast(getString(R.string.member_tip_input_detail_address_toast));
            } else if (TextUtils.isEmpty(detail = detailEdit.getText().toString())) {
                ToastUtils.showShortToast(getString(R.string.member_tip_input_detail_address_toast));
            } else {

                address.mName = name;
                address.mPhone = phone;

                //地址和省市区分开提交
                address.mDetail = detail;
                //默认地址
                address.mIsDefault = defaultCheck.isChecked() ? 1 : 0;

                tempAddress = address;
            }
            if (tempAddress != null) {
                // Edit mode: when equals reports no change from the baseline, the screen finishes
                // without a request.
                if (originalAddress != null) {
                    //编辑提交
                    if (!originalAddress.equals(tempAddress)) {
                        // Order change: the order id from tag_tid and the form fields go as entity
                        // parameters and OrderAddressCallback returns the address; this path does
                        // not touch submitting.
                        if (getIntent().hasExtra("tag_tid")) {
                            OrderAddressUpdate orderAddressUpdate = new OrderAddressUpdate();
                            String tid = getIntent().getStringExtra("tag_tid");
                            orderAddressUpdate.mEntityParams.put("oid", tid);
                            orderAddressUpdate.mEntityParams.put("address_id", address.mId);
                            orderAddressUpdate.mEntityParams.put("receiver_name", address.mName);
                            orderAddressUpdate.mEntityParams.put("receiver_phone", address.mPhone);
                            orderAddressUpdate.mEntityParams.put("province", address.mProvinceId);
                            orderAddressUpdate.mEntityParams.put("city", address.mCityId);
                            orderAddressUpdate.mEntityParams.put("area", address.mAreaId);
                            orderAddressUpdate.mEntityParams.put("address", address.mDetail);
                            orderAddressUpdate.setRequestListener(new OrderAddressCallback(this));
                            addRequestToQueue(orderAddressUpdate);
                        } else {
                            // An unfinished earlier update is finished first so the new one
                            // replaces it and updRequest only holds the latest request.
                            if (updRequest != null && !updRequest.isFinished) {
                                updRequest.finish();
                            }
                            setSubmitting(true);
                            updRequest = new UpdAddressRequest();
                            updRequest.setAddress(address);
                            updRequest.setRequestListener(updCallback);
                            RequestSender.send(updRequest);
                        }
                    } else {
                        finish();
                    }
                } else {
                    //添加提交
                    if (addRequest != null && !addRequest.isFinished) {
                        addRequest.finish();
                    }
                    setSubmitting(true);
                    // New addresses are sent as flat parameters, including zip and is_default as 1
                    // or 0, rather than through setAddress.
                    addRequest = new AddAddressRequest();
                    addRequest.mEntityParams.put("aid", address.mId);
                    addRequest.mEntityParams.put("name", address.mName);
                    addRequest.mEntityParams.put("tel", address.mPhone);
                    addRequest.mEntityParams.put("province", address.mProvinceId);
                    addRequest.mEntityParams.put("city", address.mCityId);
                    addRequest.mEntityParams.put("area", address.mAreaId);
                    addRequest.mEntityParams.put("address", address.mDetail);
                    addRequest.mEntityParams.put("zip", address.mZip);
                    addRequest.mEntityParams.put("is_default", address.mIsDefault);
                    addRequest.setRequestListener(addCallback);
                    RequestSender.send(addRequest);
                }
            }
            // Runs after every Done press, including ones that failed validation.
            hideKeyboard();
        }
        // Up navigation only hides the keyboard here; both cases then pass the item to super.
        if (item.getItemId() == android.R.id.home) {
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputManager != null && inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    // Parses the HTML with TextFormatUtils.fromHtml and swaps each URLSpan for a PrivacySpan over
    // the same start, end and flags, so a tap opens the policy through PrivacyPolicyUtils instead
    // of the raw URL and the link is drawn in linkColor without underline.
    private CharSequence buildPrivacyText(String privacy, int linkColor) {
        Spanned converted = TextFormatUtils.fromHtml(privacy, 0, null, null);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(converted);
        URLSpan[] spans = spanBuilder.getSpans(0, converted.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = spanBuilder.getSpanStart(span);
            int end = spanBuilder.getSpanEnd(span);
            int flag = spanBuilder.getSpanFlags(span);
            PrivacySpan clickSpan = new PrivacySpan(this, linkColor);
            // Removed before the new span is set so only one clickable span covers the link text.
            spanBuilder.removeSpan(span);
            spanBuilder.setSpan(clickSpan, start, end, flag);
        }
        return spanBuilder;
    }


    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    // Set to true before a request is sent and back to false in each listener's onComplete;
    // invalidateOptionsMenu makes onCreateOptionsMenu rerun to show or hide Done.
    public final void setSubmitting(boolean submit) {
        submitting = submit;
        invalidateOptionsMenu();
    }

    // Uses the focused view's window token, or a new detached View when nothing has focus, so
    // there is always a view to read a token from.
    final void hideKeyboard() {
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        inputMgr.hideSoftInputFromWindow((currentFocus == null ? new View(this) : currentFocus).getWindowToken(),
                0);
    }

    @Override
    public boolean onPreFinish() {

        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String detail = detailEdit.getText().toString();
        String region = regionText.getText().toString();
        boolean same = false;
        if (originalAddress != null) {
            // Cloned from address rather than originalAddress, so values the form object already
            // carries beyond these typed fields take part in the comparison.
            Address newAddress = (Address) address.clone();
            newAddress.mName = name;
            newAddress.mPhone = phone;
            newAddress.mDetail = detail;
            if (defaultLayout.getVisibility() == View.VISIBLE) {
                newAddress.mIsDefault = defaultCheck.isChecked() ? 1 : 0;
            }
            if (originalAddress.equals(newAddress)) {
                same = true;
            }
        } else {
            // In add mode the form counts as unchanged only when name, phone, detail and region
            // are all empty and the default box is unchecked.
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(phone)
                    && TextUtils.isEmpty(detail) && TextUtils.isEmpty(region)
                    && !defaultCheck.isChecked()) {
                same = true;
            }
        }
        if (same) {
            return false;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("保存更改");
            builder.setMessage("信息还未保存，确认要返回吗？");
            builder.setNegativeButton("确认返回", new BackConfirmListener(this));
            builder.setPositiveButton("继续填写", new ContinueEditListener(this));
            AlertDialog dialog = builder.create();
            // Outside touches do not dismiss it, so one of the two buttons must be chosen.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return true;
        }
    }

    // Shows the keyboard on the name field when the delayed message from onResume arrives.
    final static class ShowInputHandler extends Handler {
        private final WeakReference<AddressItemActivity> mActivity;

        public ShowInputHandler(AddressItemActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @TargetApi(17)
        @Override
        public final void handleMessage(Message msg) {
            AddressItemActivity act = mActivity.get();
            // Skips the keyboard if the activity was collected, has no name field yet, or is
            // destroyed or finishing; isDestroyed needs API 17, hence the TargetApi annotation.
            if (act != null && msg.what == showInputWhat && act.nameEdit != null
                    && !act.isDestroyed() && !act.isFinishing()) {
                InputMethodManager imm = (InputMethodManager) act.getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(act.nameEdit, InputMethodManager.SHOW_FORCED);
            }
        }
    }
}
