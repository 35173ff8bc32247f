/*
 * Shows the one order passed in the intent under "key_order" and lets the user open its full
 * detail page. onCreate reads the parcelable order and finishes at once if it is absent. Otherwise
 * it fills the icon, id, fee, time and status views and then wires the two buttons. Both click
 * handlers read the order field set here, so they rely on it being non-null.
 */
package com.valsaro.minebex.message.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;

/**
 * 私聊订单详情: the order picked in ChatOrderActivity ("key_order"). Ok opens
 * the order's full detail page, cancel closes the screen.
 */
public class DetailActivity extends BaseSwipeBackActivity {

    private C2COrder order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_view_order_dialog);
        // Nothing can be shown without an order, so the screen finishes before any view lookup or
        // listener setup.
        order = getIntent().getParcelableExtra("key_order");
        if (order == null) {
            finish();
            return;
        }
        ImageView orderIcon = (ImageView) findViewById(R.id.img_order_icon);
        TextView orderId = (TextView) findViewById(R.id.tv_order_id);
        TextView orderFee = (TextView) findViewById(R.id.tv_order_fee);
        TextView orderTime = (TextView) findViewById(R.id.tv_order_time);
        TextView orderStatus = (TextView) findViewById(R.id.tv_order_status);
        ImageLoader.with(this).load(order.mImg).into(orderIcon);
        orderId.setText(order.mOrderId);
        orderFee.setText("￥" + DisplayUtils.formatPrice(order.mTotalFee, 100));
        // The create time is stored as a numeric string. An empty one leaves the time view as laid
        // out. A value that Long.parseLong rejects is printed and skipped, so a bad time does not
        // stop the rest of the screen from being filled.
        if (!TextUtils.isEmpty(order.mOrderGmt)) {
            try {
                orderTime.setText(TimeUtils.formatDateMinute(Long.parseLong(order.mOrderGmt)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        orderStatus.setText(order.mStatus);
        findViewById(R.id.dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page gets the order id under "oid" and comefrom_chat set to true.
                // This screen does not finish here, so it stays behind the detail page.
                Intent intent = PageNavigator.createOrderDetailIntent();
                intent.putExtra("oid", order.mOrderId);
                intent.putExtra("comefrom_chat", true);
                PageNavigator.startActivityWithAnim2(DetailActivity.this, intent);
            }
        });
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
