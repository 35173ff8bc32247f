/*
 * Inflates one order action button and runs its countdown text. A CountDownHandler message carries
 * the remaining seconds in arg1 and the TextView in obj, and each tick re-posts itself one second
 * later with one second less. The holder registers itself as a destroy callback on a
 * CaptainOrderListActivity host. Because destroyed is static, creating any holder clears it and
 * one host destroy stops the ticks of every holder.
 */
package com.valsaro.minebex.captain.order.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.order.CaptainOrderListActivity;
import com.valsaro.minebex.captain.order.model.CaptainOrderData;

import java.util.HashSet;

public final class CaptainOrderButtonHolder implements CaptainOrderListActivity.DestroyCallback {

    View buttonView;
    TextView textView;

    /**
     * Shared by all holders and read by every CountDownHandler, so it stops all countdowns at
     * once.
     */
    private static boolean destroyed;
    CountDownHandler countDownHandler = new CountDownHandler();

    public CaptainOrderButtonHolder(Context context, ViewGroup parent) {
        if (context instanceof CaptainOrderListActivity) {
            CaptainOrderListActivity hostActivity = (CaptainOrderListActivity) context;
            if (hostActivity.destroyCallbacks == null) {
                hostActivity.destroyCallbacks = new HashSet<>();
            }
            hostActivity.destroyCallbacks.add(this);
        }
        // Creating a new holder after a destroy lets countdowns run again for all holders.
        destroyed = false;
        buttonView = LayoutInflater.from(context)
                .inflate(R.layout.captain_order_list_item_button, parent, false);
        textView = (TextView) buttonView.findViewById(R.id.captain_order_bottom_button);
    }

    @Override
    public final void onHostDestroy() {
        destroyed = true;
    }

    static final class CountDownHandler extends Handler {

        static final int WHAT = 1000;

        @Override
        public void handleMessage(Message msg) {
            // Messages with another code, or any message after the host was destroyed, are dropped
            // and not re-posted, which ends the countdown.
            if (msg.what != WHAT || destroyed) {
                return;
            }
            int time = msg.arg1;
            TextView countDownText = (TextView) msg.obj;
            // The tag must be the BottomButton bound to this view, since its mBtnText prefixes
            // every countdown string.
            CaptainOrderData.BottomButton button = (CaptainOrderData.BottomButton) countDownText.getTag();
            // The shown value is one less than the value received, so a countdown started with 61
            // first shows 01:00.
            time--;
            String result;
            long timeCount = time;
            // From one hour up to below 60 hours the text is hours:minutes:seconds; for example
            // 3725 becomes 3724 and shows the button text followed by 01:02:04.
            if (timeCount >= 60 * 60 && timeCount < 60 * 60 * 60) {
                result = String.format("%s%02d:%02d:%02d", button.mBtnText,
                        timeCount / 3600,
                        timeCount / 60 % 60,
                        timeCount % 60);
            } else if (timeCount > 0 && timeCount < 60 * 60) {
                result = String.format("%s%02d:%02d", button.mBtnText,
                        timeCount / 60,
                        timeCount % 60);

            } else {
                result = button.mBtnText;
            }
            countDownText.setText(result);
            // Re-posts while seconds remain, so a countdown past 60 hours still ticks down until
            // it reaches the formatted range.
            if (time > 0) {
                sendMessageDelayed(Message.obtain(null, WHAT, time, 0, countDownText), 1000);
            }
        }
    }
}
