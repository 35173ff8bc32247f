/*
 * Collects a bank card number, shows it in groups of four digits while the user types, and submits
 * it for verification. On submit the spaces are stripped and the number is checked locally. It is
 * then encrypted and sent as an AuthBankNumberRequest. The shared listener either passes the
 * returned BankNumberResult to the host activity's page 6 under the "bankInfo" key or shows the
 * server message. The loading dialog shown on submit is dismissed after a result or an error.
 */
package com.valsaro.minebex.fragment;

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
import android.widget.Toast;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.RealNameAuthenticationActivity;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.BankNumberResult;
import com.valsaro.minebex.module.c2c.request.AuthBankNumberRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.LoadingDialog;

public class RealNameBankCartVerifyFragment extends BaseMinebexFragment {
    private Button submitButton;
    private EditText idCardInput;
    /**
     * At most one verification request is kept; a new submit finishes any unfinished earlier one
     * before queuing its own.
     */
    private AuthBankNumberRequest bankRequest;

    /**
     * Callbacks for every AuthBankNumberRequest this fragment queues; onSuccess delegates to
     * handleResult, and onComplete does nothing.
     */
    private ApiRequestListener<BankNumberResult> requestListener = new ApiRequestListener<BankNumberResult>() {
        @Override
        public void onSuccess(BankNumberResult bankResult) {
            handleResult(bankResult);
        }

        @Override
        public void onError(Exception e) {
            ((RealNameAuthenticationActivity) getActivity()).handleException(e);
            // The error is reported through the host activity, then the loading dialog is hidden
            // so the form can be used again.
            if (loadingDialog8 != null && loadingDialog8.isShowing()) {
                loadingDialog8.dismiss();
            }
        }

        @Override
        public void onComplete() {
        }

        // A null result only hides the dialog. A successful result moves on to the next page, and
        // an unsuccessful one shows the server's message as a toast.
        public void handleResult(BankNumberResult bankResult) {
            if (null != bankResult) {
                if (bankResult.success) {
                    Bundle bundle = new Bundle();
                    // The "bankInfo" key is the one RealNameEditBankInfoFragment reads from its
                    // arguments in onCreate.
                    bundle.putParcelable("bankInfo", bankResult);
                    ((RealNameAuthenticationActivity) getActivity()).showPage(6, bundle);
                } else {
                    showToast(bankResult.message);
                }
            }
            if (loadingDialog8 != null && loadingDialog8.isShowing()) {
                loadingDialog8.dismiss();
            }

        }
    };

    private void showToast(String text) {
        // The application context is used, so the toast can still be shown if the callback runs
        // after the fragment is detached.
        Toast toast = Toast.makeText(MineBexApplication.getApp(), text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_realname_bankcart, container, false);
        submitButton = (Button) contentView.findViewById(R.id.submit_auth);
        idCardInput = (EditText) contentView.findViewById(R.id.et_id_card);
        // Formatting is attached to the input before any text is typed, so the grouping applies
        // from the first keystroke.
        bindFormatter(idCardInput);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInjectedFields();
            }
        });
        return contentView;

    }

    /**
     * Created in onActivityCreated, so it is null until then; every use checks for null first.
     */
    LoadingDialog loadingDialog8;

    /**
     * Validates the typed card number and, if it passes, queues the verification request and shows
     * the loading dialog. Each failed check shows its own toast and returns without sending
     * anything.
     */
    private void clearInjectedFields() {
        // The formatter inserts a space every four digits, so these spaces are removed to get the
        // bare number that is validated and sent.
        String textLoad = idCardInput.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(textLoad)) {
            showToast(getString(R.string.bank_number_no));
            return;
        }
        if (!ToastUtils.isValidBankNumber(textLoad)) {
            showToast(getString(R.string.bank_number_alert));
            return;
        }
        // An unfinished earlier request is finished first, so only the newest submit can deliver a
        // result to the listener.
        if ((bankRequest != null) && (!bankRequest.isFinished)) {
            bankRequest.finish();
            bankRequest = null;
        }
        bankRequest = new AuthBankNumberRequest();
        // Only the encrypted card number leaves the device; the plain text stays in the input.
        bankRequest.setCardNumber(SecurityUtils.desEncrypt(textLoad));
        bankRequest.setRequestListener(requestListener);
        addRequestToQueue(bankRequest);
        if (loadingDialog8 != null) {
            loadingDialog8.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog8 = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme, R.string.loading);
    }

    /**
     * 格式化银行卡号，每4位一个空格
     *
     * @param input 需要格式化的输入框
     */
    protected void bindFormatter(final EditText input) {
        // Each edit runs all three callbacks in order. beforeTextChanged records the old length
        // and space count, onTextChanged copies the new text and decides whether to format, and
        // afterTextChanged rewrites the text.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The old length is compared with the new one in onTextChanged to tell a real
                // insert or delete from a same-length change.
                lastLength = s.length();
                // The buffer is emptied here so that onTextChanged leaves only the new full text
                // in it.
                if (digitsBuffer.length() > 0) {
                    digitsBuffer.delete(0, digitsBuffer.length());
                }
                // Spaces in the text before the edit are counted so afterTextChanged can move the
                // cursor by the number of spaces it adds.
                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        spaceCount++;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();
                // 由于可能粘贴大串字符，故在此全部都丢到字符串中，在afterTextChanged中格式化处理
                digitsBuffer.append(s.toString());
                // Formatting runs only when the length changed and the new text is longer than 3
                // characters. Because the flag is still true when afterTextChanged calls setText,
                // the nested onTextChanged takes the else branch and resets it, so the rewrite
                // does not format again.
                if (currentLength != lastLength && currentLength > 3 && !isFormatting) {
                    isFormatting = true;
                } else {
                    isFormatting = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isFormatting) {
                    cursorPos = input.getSelectionEnd();
                    int i = 0;
                    // 先删掉原来存在的空格
                    while (i < digitsBuffer.length()) {
                        if (digitsBuffer.charAt(i) == ' ') {
                            digitsBuffer.deleteCharAt(i);
                        } else
                            i++;
                    }
                    // 重新追加空格
                    int spaceCount2 = 0;
                    // A space goes at each index where i % 5 == 4, giving blocks of four. For
                    // example, "12345" becomes "1234 5"; the loop continues over the longer
                    // buffer, so "123456789" becomes "1234 5678 9".
                    for (i = 0; i < digitsBuffer.length(); i++) {
                        if (4 == i % 5) {
                            digitsBuffer.insert(i, ' ');
                            spaceCount2++;
                        }
                    }
                    // Example: the old text "1234" had 0 spaces; typing "5" puts the cursor at 5,
                    // and the rebuilt "1234 5" has 1 space, so the cursor moves to 6 and stays
                    // after the new digit.
                    if (spaceCount2 > spaceCount) {
                        cursorPos = cursorPos + spaceCount2 - spaceCount;
                    }
                    // 转换为chars
                    chars = new char[digitsBuffer.length()];
                    digitsBuffer.getChars(0, digitsBuffer.length(), chars, 0);
                    // 将格式化后的字符串写入
                    String result = digitsBuffer.toString();

                    // 控制光标异常
                    if (cursorPos > result.length()) {
                        // Clamped so setSelection never gets a position outside the rewritten
                        // text, for example after a deletion shortens it.
                        cursorPos = result.length();
                    } else if (cursorPos < 0) {
                        cursorPos = 0;
                    }
                    // setText triggers this watcher again; the flag handling in onTextChanged
                    // stops the nested pass from reformatting.
                    input.setText(result);
                    CharSequence text = input.getText();
                    Selection.setSelection(((Spannable) text), cursorPos);
                    // Cleared only after the text and cursor are set, so the nested callbacks
                    // triggered by setText still see a formatting pass in progress.
                    isFormatting = false;
                }
            }

            // State shared by the three callbacks of this watcher instance and carried from one
            // callback to the next within a single edit.
            int lastLength = 0, currentLength = 0;
            boolean isFormatting = false;
            int cursorPos = 0;
            private StringBuffer digitsBuffer = new StringBuffer();
            private char chars[];
            int spaceCount = 0;
        });
    }
}
