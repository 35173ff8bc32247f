/*
 * Lets a seller change an order item's goods total and shipping fee. The originals arrive as
 * integer hundredths in intent extras and are shown with two decimals. Each edit runs
 * priceWatcher, which trims the text to two decimals and recomputes the total, using the original
 * value for any empty field. Submitting sends newPrice and newShipping, in hundredths as floats,
 * through a ChangePriceRequest. On success it posts OrderPaidEvent, opens order management and
 * finishes.
 */
package com.valsaro.minebex.c2c.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.event.OrderPaidEvent;
import com.valsaro.minebex.c2c.request.ChangePriceRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

@Router(bundleName = "C2C", value = "bb/c2c/my_shop_change_price", isPublic = false)
public class C2CChangePriceActivity extends BaseActivity {

    /**
     * In hundredths, from the origin_price extra, defaulting to 0.
     */
    private int originPrice;
    /**
     * A float in hundredths, which starts equal to originPrice, so a field left unedited submits
     * its original value.
     */
    private float newPrice;
    private int originShipping;
    private float newShipping;
    /**
     * When set, the goods price is locked and only shipping can change.
     */
    private boolean withCoupon;

    private TextView originPriceView;
    private EditText newPriceInput;
    private TextView originShippingView;
    private EditText newShippingInput;
    private TextView totalPriceView;
    private Button changeButton;

    private String orderItemId;
    private ChangePriceRequest changePriceRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_change_price);
        newPrice = originPrice = getIntent().getIntExtra("origin_price", 0);
        newShipping = originShipping = getIntent().getIntExtra("origin_shipping", 0);
        orderItemId = getIntent().getStringExtra("oiid");
        withCoupon = getIntent().getBooleanExtra("with_coupon",false);
        initViews();
    }

    public void initViews() {
        if (mActionBar != null){
            mActionBar.setTitle("修改价格");
        }

        if(withCoupon){
            new AlertDialog.Builder(this)
                    .setMessage("用户使用了现金券不支持“商品改价”，您可以在“运费改价”中修改运费")
                    .setNegativeButton(R.string.c2c_btn_ok,null)
                    .show();
        }

        originPriceView = (TextView) findViewById(R.id.tv_origin_price);
        newPriceInput = (EditText) findViewById(R.id.et_after_change_price);
        originShippingView = (TextView) findViewById(R.id.tv_origin_shipping);
        newShippingInput = (EditText) findViewById(R.id.et_after_change_shipping);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        changeButton = (Button) findViewById(R.id.btn_change);

        originPriceView.setText(String.format("%.2f", (double) originPrice / 100));
        originShippingView.setText(String.format("%.2f", (double) originShipping / 100));
        totalPriceView.setText(String.format("%.2f", (double) ((originPrice + originShipping)) / 100.0));

        // The text is set before the watcher is attached, so updateTotal does not run, and the
        // price field is never empty when the button is checked.
        if(withCoupon){
            newPriceInput.setText(String.format("%.2f", (double) originPrice / 100));
            newPriceInput.setEnabled(false);
        }else{
            newPriceInput.setHint(String.format("%.2f", (double) originPrice / 100));
        }
        newShippingInput.setHint(String.format("%.2f", (double) originShipping / 100));

        // Both fields share one watcher, so editing either one recomputes both values and the
        // total.
        newPriceInput.addTextChangedListener(priceWatcher);
        newShippingInput.addTextChangedListener(priceWatcher);

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // Submits when at least one field has text, and shows a prompt only when both are
                // empty.
                if (TextUtils.isEmpty(newPriceInput.getText().toString())
                        && TextUtils.isEmpty(newShippingInput.getText().toString())) {
                    new AlertDialog.Builder(C2CChangePriceActivity.this)
                            .setMessage("请修改商品总价或运费总价")
                            .setNegativeButton(R.string.c2c_btn_ok, null)
                            .show();
                } else {
                    submitChange();
                }
            }
        });
    }

    private void updateTotal() {
        // An empty field falls back to the original view's text, so "12.50" parses back to 1250.0.
        newPrice = TextUtils.isEmpty(newPriceInput.getText()) ? parsePrice(originPriceView) : parsePrice(newPriceInput);
        newShipping = TextUtils.isEmpty(newShippingInput.getText()) ? parsePrice(originShippingView) : parsePrice(newShippingInput);
        totalPriceView.setText(String.format("%.2f", ((double) (newPrice + newShipping) / 100)));
    }

    /**
     * Multiplies by 100 to get hundredths. Unparsable text such as "." prints a stack trace and
     * yields 0.
     */
    private float parsePrice(TextView textView) {
        float result = 0;
        try {
            result = Float.parseFloat(textView.getText().toString().trim()) * 100;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void submitChange() {
        // Any earlier request is finished and dropped first, so only the newest request reports to
        // requestListener.
        if (changePriceRequest != null) {
            changePriceRequest.finish();
            changePriceRequest = null;
        }
        // The loading dialog is dismissed in requestListener.onComplete.
        showLoadingDialog(R.string.c2c_loading_message_process);
        changePriceRequest = new ChangePriceRequest();
        changePriceRequest.setOrderId(orderItemId)
                .setTotalFee(newPrice)
                .setShippingFee(newShipping);
        changePriceRequest.setRequestListener(requestListener);
        addRequestToQueue(changePriceRequest);
    }

    private TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 最多保留两位小数
            String str = s.toString();
            int index = str.indexOf(".");
            // For "3.456", index is 1 and the length minus index is 4, so characters from 4 onward
            // are deleted, leaving "3.45". The delete runs this watcher again, and that nested
            // call finds nothing to trim.
            if (index != -1 && (str.length() - index) > 2) {
                s.delete(index + 3, str.length());
            }
            updateTotal();
        }
    };

    private RequestListener requestListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData commonData) {
            // A response can arrive without error and still report failure, in which case its
            // message is shown instead.
            if (commonData.success) {
                ToastUtils.show("修改成功");
                EventBus.getDefault().post(new OrderPaidEvent());
                // Opens order management before finishing, so the seller lands on the order list.
                Intent intent = new Intent(C2CChangePriceActivity.this, C2COrderManageActivity.class);
                IntentUtils.startIntent(C2CChangePriceActivity.this, intent);
                finish();
            } else {
                ToastUtils.show(commonData.message);
            }
        }

        @Override
        public void onError(Exception e) {
            // Failures go to BaseActivity's shared handler. The dialog is still closed through
            // onComplete.
            handleException(e);
        }
    };
}
