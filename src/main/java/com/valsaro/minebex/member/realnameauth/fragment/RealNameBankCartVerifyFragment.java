/*
 * Collects a bank card number for the real-name flow. The prompt shows the name passed in the
 * arguments under "userName", and CardNumberWatcher groups the digits as they are typed. On submit
 * the spaces are stripped, the number is checked with MemberUtils.isValidBankCard, DES-encrypted
 * and sent in an AuthBankNumberRequest. A successful response goes to step 7 in a bundle under
 * "bankInfo"; a failed one shows the server message.
 */
package com.valsaro.minebex.member.realnameauth.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.realnameauth.activity.RealNameAuthenticationActivity;
import com.valsaro.minebex.member.realnameauth.model.BankNumberResult;
import com.valsaro.minebex.member.realnameauth.request.AuthBankNumberRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.SecurityUtils;

public class RealNameBankCartVerifyFragment extends BaseFragment {

    private EditText cardInput;
    private Button submitButton;
    private AuthBankNumberRequest bankNumberRequest;

    /**
     * The loading dialog opened on submit is closed in onComplete.
     */
    private RequestListener<BankNumberResult> bankNumberListener = new RequestListener<BankNumberResult>() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(BankNumberResult bankNumberResult) {
            // A null result does nothing and leaves the user on this screen.
            if (bankNumberResult == null) {
                return;
            }
            if (bankNumberResult.success) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("bankInfo", bankNumberResult);
                ((RealNameAuthenticationActivity)getActivity()).goToStep(7, bundle);
            } else {
                showToast(bankNumberResult.message);
            }
        }

        @Override
        public void onError(Exception e) {
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
        }
    };

    /**
     * Static, so it uses the application context; the toast is long and centred vertically.
     */
    private static void showToast(String msg) {
        Toast toast = Toast.makeText(AppGlobals.getApplication(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_fragment_realname_bankcart, container, false);

        submitButton = (Button) view.findViewById(R.id.submit_auth);
        cardInput = (EditText) view.findViewById(R.id.et_id_card);

        TextView cardLabel = (TextView) view.findViewById(R.id.tv_card_number);
        Bundle bundle = getArguments();
        // Arguments must be set: a null bundle throws here.
        String userName = bundle.getString("userName");
        // A fixed prompt with the user name appended; a missing name appends the text "null".
        String alert = "此银行卡开户行必须为"+ userName;
        cardLabel.setText(alert);
        cardInput.addTextChangedListener(new CardNumberWatcher(this, cardInput));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check cardNumber
                String cardNumber = cardInput.getText().toString().trim().replace(" ", "");
                // cardNumber has the grouping spaces from CardNumberWatcher removed, so "6222 0212
                // 3456" is checked as "622202123456"; an empty value and a value that fails
                // isValidBankCard each show their own toast.
                if (TextUtils.isEmpty(cardNumber)) {
                    showToast(getString(R.string.member_bank_number_no));
                    return;
                } else if (!MemberUtils.isValidBankCard(cardNumber)) {
                    showToast(getString(R.string.member_bank_number_alert));
                    return;
                }

                // An unfinished earlier request is finished and dropped before the new one is
                // queued.
                if (bankNumberRequest!= null && !bankNumberRequest.isFinished) {
                    bankNumberRequest.finish();
                    bankNumberRequest = null;
                }
                bankNumberRequest = new AuthBankNumberRequest();
                // Only the encrypted form is sent, as the "card_number" parameter.
                String str64 = SecurityUtils.desEncrypt(cardNumber);
                bankNumberRequest.mEntityParams.put("card_number", str64);
                bankNumberRequest.setRequestListener(bankNumberListener);
                addRequestToQueue(bankNumberRequest);

                // Closed again by bankNumberListener.onComplete.
                showLoadingDialog(R.string.member_loading);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
