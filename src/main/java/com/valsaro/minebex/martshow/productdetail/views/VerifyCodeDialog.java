/*
 * Dialog that asks for a four-digit code shown as an image and runs a callback when the typed text
 * matches. Every show clears the input and calls refreshCode, which stores a new random code in
 * verifyCode and loads the image built from it; tapping the image and entering a wrong answer
 * refresh the code the same way. OK compares the input with the stored code, and on a match
 * dismisses the dialog before running onVerified.
 */
package com.valsaro.minebex.martshow.productdetail.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ToastUtils;

import java.security.SecureRandom;
import java.util.Random;

public class VerifyCodeDialog extends Dialog {

    private String verifyCode;
    private EditText codeInput;
    private ImageView codeImage;
    private Runnable onVerified;

    public VerifyCodeDialog(Context context, Runnable onVerified) {
        super(context, R.style.dialog_dim);
        this.onVerified = onVerified;
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        View container = getLayoutInflater().inflate(R.layout.dialog_verify, null);
        codeInput = (EditText) container.findViewById(R.id.edt_code);
        codeImage = (ImageView) container.findViewById(R.id.iv_code);
        // Only the image-based code is used here, so the send-code button is hidden.
        container.findViewById(R.id.btn_get_code).setVisibility(View.GONE);

        // One listener serves the image, OK and cancel, and tells them apart by view id.
        codeImage.setOnClickListener(clickListener);
        codeImage.setVisibility(View.VISIBLE);
        container.findViewById(R.id.btn_ok).setOnClickListener(clickListener);
        container.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        setContentView(container);
    }

    @Override
    public void show() {
        // Each showing starts with an empty field and a new code.
        codeInput.setText("");
        refreshCode();
        super.show();
    }

    private void refreshCode() {
        verifyCode = generateCode();
        // The image is loaded only for a non-empty code with an existing image view; the code is
        // placed into the image URL.
        if (!TextUtils.isEmpty(verifyCode) && codeImage != null) {
            ImageLoader.with(getContext()).load(String.format("http://cdn.example/img/app/checkcode/%s.jpg", verifyCode)).into(codeImage);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_code) {
                // 刷新验证码
                refreshCode();
            } else if (id == R.id.btn_ok) {
                // 首先确认是否输入了验证码
                String code = codeInput.getText().toString();
                // Empty input is rejected without replacing the current code.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("验证码不能为空");
                    return;
                }
                // 判断验证码是否正确
                if (TextUtils.equals(code, verifyCode)) {
                    // The dialog closes before the callback runs.
                    VerifyCodeDialog.this.dismiss();
                    if (onVerified != null) {
                        onVerified.run();
                    }
                } else {
                    // A wrong answer clears the field and replaces the code, so the same code
                    // cannot be tried again.
                    codeInput.setText("");
                    ToastUtils.showToast("验证码输入错误");
                    refreshCode();
                }
            } else if (id == R.id.btn_cancel) {
                // Cancel closes the dialog without running onVerified.
                dismiss();
            }
        }
    };

    private static String generateCode() {
        Random random = new SecureRandom();
        StringBuffer verifyCode = new StringBuffer();
        // Yields a value from 0 to 9999: nextDouble is in [0, 1), so for example 0.00372 gives
        // 37.2 - 0.5 = 36.7, which rounds to 37.
        verifyCode.append((int) (Math.round(random.nextDouble() * Math.pow(10, 4) - 0.5)));
        int len = verifyCode.length();
        // Short values are padded to four digits, each new random digit going at a random position
        // from 0 to the current length; for example "37" might become "937" and then "9371".
        if (len < 4) {
            for (int i = 0; i < 4 - len; i++) {
                int idx = random.nextInt(verifyCode.length() + 1);
                if (idx < verifyCode.length()) {
                    verifyCode.insert(idx, random.nextInt(10));
                } else {
                    verifyCode.append(random.nextInt(10));
                }
            }
        }
        return verifyCode.toString();
    }
}
