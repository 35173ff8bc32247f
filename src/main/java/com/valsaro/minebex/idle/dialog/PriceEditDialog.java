/*
 * A dialog anchored to the bottom of the screen at full width. Its fields are public, so the
 * posting page fills and reads them directly. Prices come back as trimmed text for the caller to
 * check. The ship fee is converted here: setShipFee takes fen and shows yuan, and getShipFee reads
 * yuan.
 */
package com.valsaro.minebex.idle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.idle.R;
import com.valsaro.minebex.idle.util.ValueUtils;

/**
 * 发布闲置时填写价格：售价、原价和运费（元），运费说明由发布页的配置填入。完成只关闭对话框，
 * 发布页在关闭时读取各项。
 */
public class PriceEditDialog extends Dialog {

    public EditText priceEdit;
    public EditText priceOriEdit;
    public EditText shipFeeEdit;
    public TextView shipFeeDesc;

    public PriceEditDialog(Context context) {
        super(context);
        // Called before setContentView, because window features must be requested before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.idle_dialog_price_edit);
        priceEdit = (EditText) findViewById(R.id.et_price);
        priceOriEdit = (EditText) findViewById(R.id.et_price_ori);
        shipFeeEdit = (EditText) findViewById(R.id.et_ship_fee);
        shipFeeDesc = (TextView) findViewById(R.id.tv_ship_fee_desc);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity and size are applied once the window exists, so the dialog spans the bottom of
        // the screen and does not keep the default centred size.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The price as typed, trimmed; may be empty or not a number.
     */
    public String getPrice() {
        return priceEdit.getText().toString().trim();
    }

    public String getPriceOri() {
        return priceOriEdit.getText().toString().trim();
    }

    /**
     * The ship fee in yuan; 0 when empty or not a number.
     */
    public double getShipFee() {
        Double fee = ValueUtils.parseDoubleOrNull(shipFeeEdit.getText().toString().trim());
        // A null result becomes 0, so callers cannot tell an empty field from a typed zero.
        return fee == null ? 0 : fee;
    }

    /**
     * Shows a ship fee given in fen, e.g. 1000 as "10.0".
     */
    public void setShipFee(int shipFee) {
        // Dividing by 100.0 keeps the fraction: 1050 shows as "10.5", where integer division would
        // give "10".
        shipFeeEdit.setText(String.valueOf(shipFee / 100.0));
    }
}
