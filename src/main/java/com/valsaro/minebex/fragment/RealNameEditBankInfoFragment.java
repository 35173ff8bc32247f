/*
 * Shows the bank card details returned by the card check and collects the bank region, branch name
 * and bound phone number. The card data arrives in the "bankInfo" argument and fills the read-only
 * labels. On submit each field is validated in turn, copied into that same BankNumberResult,
 * encrypted and sent as an AuthPostBankInfoRequest. A successful reply adds its token, reference
 * number and notices to the object, which is then passed to the activity's page 7.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.RealNameAuthenticationActivity;
import com.valsaro.minebex.model.BankGoPayData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.BankNumberResult;
import com.valsaro.minebex.module.c2c.request.AuthPostBankInfoRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.address.AddressPickerHelper;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.minebex.utils.AppUtils2;

public class RealNameEditBankInfoFragment extends BaseMinebexFragment {
    private TextView bankNameTypeView;
    private TextView idCardView;
    private TextView holderNameView;
    private TextView holderIdCardView;
    private TextView bankAddressView;
    private EditText branchAddressInput;
    private EditText phoneInput;
    private TextView bankLabelView;
    /**
     * Read from the arguments in onCreate and reused as the record passed on to the next page,
     * with each step adding its own fields.
     */
    BankNumberResult bankInfo;

    private AuthPostBankInfoRequest postRequest;

    /**
     * Callbacks for the bank-info request. Success goes to handleResult, errors are reported
     * through the host activity, and both paths hide the loading dialog.
     */
    private ApiRequestListener<BankGoPayData> requestListener = new ApiRequestListener<BankGoPayData>() {
        @Override
        public void onSuccess(BankGoPayData data) {
            handleResult(data);
        }

        @Override
        public void onError(Exception e) {
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
            if (loadingDialog9 != null && loadingDialog9.isShowing()) {
                loadingDialog9.dismiss();
            }

        }

        @Override
        public void onComplete() {
        }

        // A null reply only hides the dialog; a reply with success false shows its message instead
        // of moving on.
        public void handleResult(BankGoPayData data) {
            if (data != null) {
                if (data.success) {
                    // Values from the reply are added to the existing bankInfo, so page 7 receives
                    // the card data, the fields entered here and the reply's token and notices
                    // together.
                    bankInfo.token = data.mToken;
                    bankInfo.exterNum = data.mExternalRefNumber;
                    bankInfo.mThirdNotice = data.mThirdNotice;
                    bankInfo.mPayNotice = data.mNotice;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bankInfo", bankInfo);

                    ((RealNameAuthenticationActivity) getActivity()).showPage(7, bundle);
                } else {
                    ToastUtils.showToast((CharSequence) data.message);
                }
            }
            if (loadingDialog9 != null && loadingDialog9.isShowing()) {
                loadingDialog9.dismiss();
            }
        }
    };
    private Button submitButton;
    private AddressPickerHelper bankAddressHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument key matches the one the card-number page uses when it opens this page.
        bankInfo = (BankNumberResult) getArguments().get("bankInfo");
        loadingDialog9 = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme, R.string.loading);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_realname_bank_detail, container, false);

        bankNameTypeView = (TextView) contentView.findViewById(R.id.tv_bank_name_type);
        idCardView = (TextView) contentView.findViewById(R.id.tv_id_card);
        holderNameView = (TextView) contentView.findViewById(R.id.tv_holder_name);
        holderIdCardView = (TextView) contentView.findViewById(R.id.tv_holder_id_card);
        bankAddressView = (TextView) contentView.findViewById(R.id.tv_bank_adress);
        bankLabelView = (TextView) contentView.findViewById(R.id.tv_bank_label);
        branchAddressInput = (EditText) contentView.findViewById(R.id.et_bank_detail_address);
        phoneInput = (EditText) contentView.findViewById(R.id.ed_real_bank_phone);
        submitButton = (Button) contentView.findViewById(R.id.submit_auth);

        // The labels are filled only when card data was passed in; otherwise they keep the
        // layout's contents.
        if (bankInfo != null) {
            bankNameTypeView.setText(bankInfo.bankCardInfo);
            idCardView.setText(bankInfo.bankCardNum);
            holderNameView.setText(bankInfo.holderName);
            holderIdCardView.setText(bankInfo.holderNumber);
            bankLabelView.setText(bankInfo.mNotice);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInjectedFields();
            }
        });
        return contentView;

    }

    LoadingDialog loadingDialog9;

    /**
     * Validates the region, branch and phone fields in that order. The first failure shows its
     * toast and returns before any request is built.
     */
    private void clearInjectedFields() {
        // The region text comes from the TextView bound to AddressPickerHelper in
        // onActivityCreated, not from free typing.
        String bankZoom = bankAddressView.getText().toString().trim();
        String bankArea = branchAddressInput.getText().toString().trim();
        String bankPhone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(bankZoom)) {
            ToastUtils.showToast((CharSequence) getString(R.string.erro_bank_zoom_alert));
            return;
        }
        if (TextUtils.isEmpty(bankArea)) {
            ToastUtils.showToast((CharSequence) getString(R.string.erro_bank_area_alert));
            return;
        }
        // The branch name must contain one of the two literal branch keywords, or the toast from
        // err_contails_branch is shown.
        if (!(bankArea.contains("支行") || bankArea.contains("分行"))) {
            ToastUtils.showToast((CharSequence) getString(R.string.err_contails_branch));
            return;
        }
        /** 添加提交审核时，验证手机 **/
        if (!AppUtils2.isPhoneNumber(bankPhone)) {
            ToastUtils.showToast((CharSequence) getString(R.string.erro_bank_phone_alert));
            return;
        }

        // Any unfinished earlier submit is finished, so only the latest request reaches the
        // listener.
        if ((postRequest != null) && (!postRequest.isFinished)) {
            postRequest.finish();
            postRequest = null;
        }
        // The entered values are stored on bankInfo before sending, so they are already there when
        // a successful reply passes it on.
        if (bankInfo != null) {
            bankInfo.bankPhone = bankPhone;
            bankInfo.mBankZoom = bankZoom;
            bankInfo.mBankArea = bankArea;
        }
        postRequest = new AuthPostBankInfoRequest();
        // Each field, including the bank name from the card-check result, is encrypted separately
        // before being set on the request. The setters are chained, and the listener is set last.
        postRequest.setBankAddress(SecurityUtils.desEncrypt(bankZoom)).setBankBranch(SecurityUtils.desEncrypt(bankArea))
                .setBankName(SecurityUtils.desEncrypt(bankInfo.bankCardInfo)).setBankBoundCalls(SecurityUtils.desEncrypt(bankPhone))
                .setRequestListener(requestListener);
        addRequestToQueue(postRequest);
        // The dialog is shown only if it is not already visible, so a repeated submit does not
        // show it twice.
        if (!loadingDialog9.isShowing()) {
            loadingDialog9.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created once the activity exists; the helper is given bankAddressView, the label that
        // clearInjectedFields later reads as the bank region.
        bankAddressHelper = new AddressPickerHelper(getActivity(), bankAddressView);
    }

}
