/*
 * Shows a confirm or cancel dialog for a trade. Its wording depends on whether the trade is
 * waiting for payment. On confirm, onConfirm passes the trade to OrderActivity.operateTrade.
 * Subclasses override onConfirm for other screens, since the base version casts the activity to
 * OrderActivity.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.Trade;

/**
 * 订单操作确认框：未付款的交易确认关闭，其它交易确认删除；确认后交给 OrderActivity 处理。
 */
class TradeActionDialog {
    final Activity activity;
    final Trade trade;

    TradeActionDialog(OrderActivity activity, Trade trade) {
        this((Activity) activity, trade);
    }

    /**
     * The plain Activity constructor lets subclasses for other screens reuse the dialog. Those
     * must override onConfirm, or the OrderActivity cast fails.
     */
    TradeActionDialog(Activity activity, Trade trade) {
        this.activity = activity;
        this.trade = trade;
    }

    void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // TextUtils.equals returns false for a null status, so such trades get the remove wording.
        if (TextUtils.equals(trade.getStatus(), "WAIT_FOR_PAY")) {
            builder.setTitle("提示");
            builder.setMessage(R.string.message_close_trade);
        } else {
            builder.setTitle(R.string.title_remove_trade);
            builder.setMessage(R.string.message_remove_trade);
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirm();
            }
        });
        // A null listener leaves the cancel button to just dismiss the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    void onConfirm() {
        ((OrderActivity) activity).operateTrade(trade);
    }
}
