/*
 * Shows a dialog asking the user to type a four-digit code shown as an image, and runs a callback
 * once the typed text matches. Each show clears the input and draws a new code. Tapping the image
 * draws another code, and a wrong entry clears the input and draws another as well. The code is
 * generated on the device and kept in a field, and the image is loaded from an address built from
 * it.
 */
package com.valsaro.minebex.module.productdetail.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 验证码对话框
 */
public class VerifyCodeDialog extends Dialog {
    private ImageView codeImage;
    private EditText codeInput;

    /**
     * The last generated code, compared as exact text with the input.
     */
    private String code;
    /**
     * May be null. It runs after dismiss once the typed code matches.
     */
    private Runnable onVerified;

    public VerifyCodeDialog(Context context, Runnable onVerified) {
        super(context, R.style.dialog_dim);
        this.onVerified = onVerified;
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        View view = getLayoutInflater().inflate(R.layout.dialog_verify, null);
        codeInput = (EditText)view.findViewById(R.id.edt_code);
        codeImage = (ImageView)view.findViewById(R.id.iv_code);

        // The layout's get-code button is hidden and the code image is used instead.
        view.findViewById(R.id.btn_get_code).setVisibility(View.GONE);
        // clickListener is a field initializer, so it is already set when the constructor body
        // runs.
        codeImage.setOnClickListener(clickListener);
        codeImage.setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_ok).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);

        setContentView(view);
    }

    @Override
    public void show() {
        // Clears the input and draws a new code before the window appears, so each opening starts
        // fresh.
        codeInput.setText("");
        refreshCode();
        super.show();
    }

    private void refreshCode() {
        code = generateCode();
        // Loading is skipped when the code is empty or the image view is missing.
        if (!TextUtils.isEmpty(code) && codeImage != null) {
            ImageLoader.with(getContext()).load(String.format("http://b0.cdn.example/img/app/checkcode/%s.jpg", code)).into(codeImage);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // A single listener serves the image, OK and cancel buttons, dispatched by view id.
            int i = v.getId();
            if (i == R.id.iv_code) {
                refreshCode();
            } else if (i == R.id.btn_ok) {
                String inputCode = codeInput.getText().toString();
                // Empty input only shows a toast and keeps the current code. A mismatch clears the
                // input and draws a new code.
                if (TextUtils.isEmpty(inputCode)) {
                    ToastUtils.show("验证码不能为空");
                } else if (TextUtils.equals(inputCode, code)) {
                    // The dialog closes before the callback runs.
                    dismiss();
                    if (onVerified != null)
                        onVerified.run();
                } else {
                    codeInput.setText("");
                    ToastUtils.show("验证码输入错误");
                    refreshCode();
                }
            } else if (i == R.id.btn_cancel) {
                dismiss();

            }
        }
    };

    /**
     * Draws a number from 0 to 9999 by rounding nextDouble() × 10000 − 0.5. It then pads the
     * number to four digits by placing random digits at random positions, appending when the
     * chosen position equals the length. Example: a draw of 42 needs two digits. An insert of 7 at
     * position 1 gives 472, then an append of 3 gives 4723.
     */
    private static String generateCode() {
        Random rdm = new SecureRandom();
        double pross = Math.pow(10, 4);
        StringBuffer data = new StringBuffer();
        data.append(Math.round(rdm.nextDouble() * pross - 0.5));
        int pass = 4;
        int dLength = data.length();
        if (dLength < pass) {
            for (int i = 0; i < pass - dLength; i++) {
                int random = rdm.nextInt(data.length() + 1);
                if (random < data.length()) {
                    data.insert(random, rdm.nextInt(10));
                } else {
                    data.append(rdm.nextInt(10));
                }
            }
        }
        return data.toString();
    }

}
