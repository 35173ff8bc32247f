/*
 * Takes a bank card number, groups its digits in fours while the user types, and submits it to the
 * server after local checks. onCreateView shows the holder name passed by the ID card step,
 * attaches the grouping watcher and wires the button to submitBankCard. submitBankCard strips the
 * grouping spaces, validates, encrypts and queues an AuthBankNumberRequest. bankListener then
 * hands a successful reply to the bank selection step under "bankInfo".
 */
package com.valsaro.minebex.mine.realnameauth;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.c2c.request.AuthBankNumberRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 银行卡
 */
public class RealNameBankCartVerifyFragment extends BaseFragment {

    private EditText cardEdit; // 银行卡号
    private Button submitButton;

    /**
     * The request in flight; submitBankCard finishes an unfinished one before sending another.
     */
    private AuthBankNumberRequest bankRequest;
    private ApiCallback<BankNumberResult> bankListener = new ApiCallback<BankNumberResult>() {
        {
            // Nuwa 热修复的 Hack 类引用
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public void onComplete() {
            // Closes the loading dialog opened in submitBankCard.
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(BankNumberResult result) {
            if (result != null) {
                // A failed reply shows its message and keeps the user here; a null reply only
                // closes the dialog.
                if (result.success) {
                    Bundle args = new Bundle();
                    args.putParcelable("bankInfo", result);
                    ((RealNameAuthenticationActivity) getActivity()).goToStep(RealNameAuthenticationActivity.STEP_BANK_SELECT, args);
                } else {
                    showToast(result.message);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
        }
    };

    public RealNameBankCartVerifyFragment() {
        // Nuwa 热修复的 Hack 类引用
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Shows a long toast centred vertically, built on the application context rather than on the
     * fragment's activity.
     */
    private void showToast(final String message) {
        Toast xz = Toast.makeText(MineBexApplication.getInstance(), message, Toast.LENGTH_LONG);
        xz.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        xz.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.LayoutRes.fragment_realname_bankcart, container,
                false);

        submitButton = (Button) rootView.findViewById(AppResources.IdRes.submit_auth);
        cardEdit = (EditText) rootView.findViewById(AppResources.IdRes.et_id_card);
        TextView t = (TextView) rootView.findViewById(AppResources.IdRes.tv_card_number);
        // Expects the "userName" argument from the ID card step, which creates this fragment
        // through goToStep with that bundle.
        t.setText("此银行卡开户行必须为" + getArguments().getString("userName"));
        addCardNumberFormatter(cardEdit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            {
                // Nuwa 热修复的 Hack 类引用
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                submitBankCard();
            }
        });
        return rootView;
    }

    private void submitBankCard() {
        String cardNum = cardEdit.getText().toString().trim();
        // The watcher inserts a space after every four digits, so spaces are removed before
        // validation and sending; "6222 0212" is checked as "62220212".
        cardNum = cardNum.replace(" ", "");
        if (TextUtils.isEmpty(cardNum)) {
            showToast(getString(AppResources.StringRes.bank_number_no));
        } else if (!MemberUtils.isValidBankCard(cardNum)) {
            showToast(getString(AppResources.StringRes.bank_number_alert));
        } else {
            if (bankRequest != null && !bankRequest.isFinished) {
                bankRequest.finish();
                bankRequest = null;
            }
            bankRequest = new AuthBankNumberRequest();
            // Only the encrypted number is attached to the request.
            bankRequest.setCardNumber(SecurityUtils.desEncrypt(cardNum));
            bankRequest.setRequestListener(bankListener);
            addRequestToQueue(bankRequest);
            showLoadingDialog(AppResources.StringRes.loading);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 给银行卡号输入框每四位加一个空格
     */
    protected void addCardNumberFormatter(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            // Per-watcher state: the lengths before and after the edit, whether afterTextChanged
            // should reformat, the cursor position to restore, and the new text collected for
            // rebuilding.
            int lastLength = 0;
            int currentLength = 0;
            boolean formatPending = false;
            int cursorPos = 0;

            private StringBuffer digitBuffer = new StringBuffer();
            private char[] charBuffer;

            // Counts the spaces in the text before the edit; this is compared with the spaces
            // after regrouping to decide how far to move the cursor.
            int spaceCount = 0;

            {
                // Nuwa 热修复的 Hack 类引用
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every change, including the one caused by setText below, so the
                // buffer and the space count always describe only the current edit.
                lastLength = s.length();
                if (digitBuffer.length() > 0)
                    digitBuffer.delete(0, digitBuffer.length());
                spaceCount = 0;
                // get the space count
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        spaceCount++;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();
                digitBuffer.append(s.toString());
                // Formatting is armed only when the length changed and exceeds three characters.
                // The !formatPending test makes the nested call triggered by setText in
                // afterTextChanged clear the flag instead, which keeps the watcher from
                // reformatting its own output in a loop.
                if ((currentLength != lastLength) && (currentLength > 3) && (!formatPending)) {
                    formatPending = true;
                } else {
                    formatPending = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatPending) {
                    cursorPos = editText.getSelectionEnd();
                    // remove all space
                    for (int i = 0; i < digitBuffer.length(); ) {
                        char ch = digitBuffer.charAt(i);
                        if (ch == ' ') {
                            digitBuffer.deleteCharAt(i);
                        } else {
                            i++;
                        }
                    }
                    // re-add space
                    int spaceCountNew = 0;
                    // A space goes at each index i where i % 5 == 4, giving groups of four, so
                    // "12345678" becomes "1234 5678". Each insert shifts the remaining characters
                    // right, and the loop reads the growing length on every pass.
                    for (int i = 0; i < digitBuffer.length(); i++) {
                        if (4 == i % 5) {
                            digitBuffer.insert(i, ' ');
                            spaceCountNew++;
                        }
                    }

                    // The cursor moves right only by the number of spaces added. Typing a fifth
                    // digit after "1234" gives "1234 5" with one new space, so the cursor goes
                    // from 5 to 6. Removed spaces do not move it back.
                    if (spaceCountNew > spaceCount) {
                        cursorPos += (spaceCountNew - spaceCount);
                    }

                    charBuffer = new char[digitBuffer.length()];
                    digitBuffer.getChars(0, digitBuffer.length(), charBuffer, 0);
                    String str = digitBuffer.toString();
                    // Clamped to the new text: deleting the "5" from "1234 5" leaves "1234", and a
                    // cursor at 5 is pulled back to 4.
                    if (cursorPos > str.length()) {
                        cursorPos = str.length();
                    } else if (cursorPos < 0) {
                        cursorPos = 0;
                    }
                    // Replacing the text re-enters this watcher before the next lines run; the
                    // flag handling in onTextChanged stops a second pass.
                    editText.setText(str);
                    Spannable spanText = editText.getText();
                    Selection.setSelection(spanText, cursorPos);
                    // Reset after the nested call so that the user's next edit can arm formatting
                    // again.
                    formatPending = false;
                }
            }
        });
    }
}
