/*
 * Shows the order status header: the status text, a status image picked from a fixed set of string
 * keys, and a payment countdown when the cell carries a time1 value. The nested PayCountdownTimer
 * drives the countdown; it rewrites the text every second and hides it on finish. The holder keeps
 * one timer and cancels it before starting another, so a rebind never leaves two timers writing to
 * the same view. bind ignores cells that are not status cells and returns false either way.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderStatusCell;
import com.valsaro.minebex.utils.NumberParser;
import com.valsaro.minebex.utils.TimeUtils;

/**
 * 订单状态
 */

public final class StatusViewHolder extends CellViewHolder {
    private ImageView statusImage;
    private TextView statusText;
    private TextView presellTimeText;
    private TextView countdownText;
    private LinearLayout countdownContainer;
    /**
     * The timer started by the latest bind that had a time1 value. It is kept so the next such
     * bind can cancel it.
     */
    private PayCountdownTimer countdownTimer;
    private OrderStatusCell cell;

    public StatusViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.order_detail_status_view, parent, false);
        statusText = (TextView) view.findViewById(R.id.tv_order_state);
        statusImage = (ImageView) view.findViewById(R.id.img_status);
        presellTimeText = (TextView) view.findViewById(R.id.tv_send_presell_time);
        countdownText = (TextView) view.findViewById(R.id.ctv_expose_left_time1);
        countdownContainer = (LinearLayout) view.findViewById(R.id.ll_counttime);
        return view;
    }

    @Override
    public final boolean bind(Object data) {
        ItemCell cell = (ItemCell) data;
        if (cell instanceof OrderStatusCell) {
            this.cell = (OrderStatusCell) cell;
            statusText.setText(this.cell.getStatusText());
            // With an empty time1, neither the container nor the timer is touched, so both keep
            // their state from any earlier bind.
            if (!TextUtils.isEmpty(this.cell.getTime1())) {
                countdownContainer.setVisibility(View.VISIBLE);
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                // The sum is a deadline in time1's units. The negated elapsedSince result is
                // multiplied by 1000 and so is treated as seconds: for example, -90 becomes a 90
                // 000 ms countdown. A zero or positive result gives a duration of zero or less,
                // and CountDownTimer then calls onFinish at once, which hides the text.
                long time = NumberParser.parseLong(this.cell.getTime1()) + ConfigManager.getInstance().getPayDuration();
                // 倒计时时长 = time1 + 订单支付时长 - 当前时间
                countdownTimer = new PayCountdownTimer(countdownText, (-TimeUtils.elapsedSince(time) * 1000L), 0);
                countdownTimer.start();
            }
            // TextUtils.equals lets a null key simply match nothing. Some keys share a drawable:
            // finish, qinziyou_travel and sign all map to the finished image, and
            // waitingforpayment and pingjia both map to the payment image. Any unmatched key
            // passes resource id 0.
            statusImage.setImageResource(TextUtils.equals(this.cell.getRightImage(), "img_close") ? R.drawable.trade_img_orders_close :
                    TextUtils.equals(this.cell.getRightImage(), "img_waitingforpayment") ? R.drawable.trade_img_orders_payment :
                            TextUtils.equals(this.cell.getRightImage(), "img_waitfordelivery") ? R.drawable.trade_img_orders_wait :
                                    TextUtils.equals(this.cell.getRightImage(), "img_shipped") ? R.drawable.trade_img_orders_shipped :
                                            TextUtils.equals(this.cell.getRightImage(), "img_finish") ? R.drawable.trade_img_orders_finished :
                                                    TextUtils.equals(this.cell.getRightImage(), "img_qinziyou_travel") ? R.drawable.trade_img_orders_finished :
                                                            TextUtils.equals(this.cell.getRightImage(), "img_pingjia") ? R.drawable.trade_img_orders_payment :
                                                                    TextUtils.equals(this.cell.getRightImage(), "img_sign") ? R.drawable.trade_img_orders_finished : 0);
            return false;
        }
        return false;
    }

    public final static class StatusFactory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            StatusViewHolder statusViewHolder = new StatusViewHolder(context);
            final View view = statusViewHolder.createView(parent);
            view.setTag(statusViewHolder);
            return view;
        }
    }

    /**
     * Ticks once per second. Mode 0 shows minutes and seconds followed by the auto-close message,
     * and any other mode uses a clock format with days followed by the stop-payment message. bind
     * always passes mode 0.
     */
    static final class PayCountdownTimer extends CountDownTimer {
        private TextView textView;
        private int mode;

        public PayCountdownTimer(TextView countDownTextView, long millis, int type) {
            super(millis, 1000L);
            textView = countDownTextView;
            mode = type;
        }

        @Override
        public void onFinish() {
            // When the countdown finishes, the text is hidden rather than left showing zero.
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (textView != null) {
                if (mode == 0) {
                    // Remaining milliseconds are truncated to whole seconds, so 89 500 ms is
                    // formatted as 89 seconds.
                    textView.setText(TimeUtils.formatMinSec(millisUntilFinished / 1000L) + "后自动关闭订单");
                } else {
                    textView.setText(TimeUtils.formatClockWithDays(millisUntilFinished / 1000L) + "后停止支付");
                }
            }
        }
    }
}
