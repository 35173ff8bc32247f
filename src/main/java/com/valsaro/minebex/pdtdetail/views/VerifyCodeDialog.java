/*
 * Asks the user to type a 4-digit code shown as an image before running a callback. Each show and
 * each tap on the image makes a new random code and loads the image built from it. OK compares the
 * input with the current code: on a match it dismisses and then runs the callback, while a wrong
 * entry clears the field and switches to a new code. Cancel only dismisses.
 */
package com.valsaro.minebex.pdtdetail.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.utils.ToastUtils;

import java.security.SecureRandom;
import java.util.Random;

public final class VerifyCodeDialog extends Dialog {

    private EditText codeInput;

    private ImageView codeImage;

    /**
     * The code currently expected. Every refreshCode call replaces it, so the code from an earlier
     * image stops being accepted.
     */
    private String code;

    private Runnable onVerified;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_code) {
                refreshCode();
            } else if (id == R.id.btn_ok) {
                String input = codeInput.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    ToastUtils.showShortToast("验证码不能为空");
                } else if (!TextUtils.equals(input, code)) {
                    // A wrong entry clears the input and changes the code, so each code gets one
                    // attempt.
                    codeInput.setText("");
                    ToastUtils.showShortToast("验证码输入错误");
                    refreshCode();
                } else {
                    // The dialog is dismissed before the callback runs, so the callback sees it
                    // already closed.
                    dismiss();
                    if (null != onVerified) {
                        onVerified.run();
                    }
                }
            } else if (id == R.id.btn_cancel) {
                dismiss();
            }
        }
    };

    public VerifyCodeDialog(Context context, Runnable onVerified) {
        super(context, R.style.dialog_dim);
        this.onVerified = onVerified;
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        View view = getLayoutInflater().inflate(R.layout.pdt_dialog_verify, null);
        codeInput = (EditText) view.findViewById(R.id.edt_code);
        codeImage = (ImageView) view.findViewById(R.id.iv_code);
        // The layout's get-code button is hidden; this dialog uses only the image.
        view.findViewById(R.id.btn_get_code).setVisibility(View.GONE);
        codeImage.setOnClickListener(clickListener);
        codeImage.setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_ok).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);

        setContentView(view);
    }

    @Override
    public final void show() {
        // Each show starts with an empty field and a fresh code.
        codeInput.setText("");
        refreshCode();
        super.show();
    }

    private void refreshCode() {
        code = generateCode();
        if (!TextUtils.isEmpty(code) && codeImage != null) {
            ImageLoader.with(getContext()).load(String.format("http://b0.images.example/img/app/checkcode/%s.jpg", code)).into(codeImage);
        }
    }

    /**
     * 生成4位数字验证码
     */
    private static String generateCode() {
        Random random = new SecureRandom();
        StringBuffer buffer = new StringBuffer();

        double value = random.nextDouble();
        // Subtracting 0.5 before rounding floors the value, which gives an integer from 0 to 9999
        // with no leading zeros. For example, 0.04237 gives 423.7-0.5=423.2, which rounds to 423.
        buffer.append(Math.round(value * Math.pow(10, 4) - 0.5));

        int length = buffer.length();
        // Short results are padded to 4 digits by inserting random digits at random positions. For
        // example, "423" gets one digit at an index from 0 to 3.
        if (length < 4) {
            for (int i = 0; i < 4 - length; i++) {
                int position = random.nextInt(buffer.length() + 1);
                if (position < buffer.length()) {
                    buffer.insert(position, random.nextInt(10));
                } else {
                    buffer.append(random.nextInt(10));
                }
            }
        }

        return buffer.toString();
    }
}
