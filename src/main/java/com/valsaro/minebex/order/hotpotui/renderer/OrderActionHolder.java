/*
 * Renders an order's action row: an optional left title plus one button for each OrderButtonData
 * of an OrderActionCell. bind clears and rebuilds the buttons. addButton picks a highlight or
 * default layout, tags the button with its data and routes taps to handleButtonClick for a
 * TypeClickEvent or to EventCenter otherwise. When the button has a future deadline, addButton
 * also starts a per-second countdown on the holder's CountdownHandler, which reads the title back
 * from the button's tag on each tick.
 */
package com.valsaro.minebex.order.hotpotui.renderer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderActionCell;
import com.valsaro.minebex.order.model.OrderButtonData;
import com.valsaro.minebex.order.ratelimit.OrderAttemptLimiter;
import com.valsaro.minebex.order.ratelimit.TidHolder;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import de.greenrobot.event.EventBus;

public class OrderActionHolder extends CellViewHolder<ItemCell> {

    private TextView leftTitle;
    private LinearLayout buttonContainer;
    private OrderActionCell actionCell;
    /**
     * One handler per holder. Its no-argument constructor ties it to the Looper of the thread that
     * builds the holder, and every countdown message for this row runs there.
     */
    private CountdownHandler countdownHandler = new CountdownHandler();

    public OrderActionHolder(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.order_list_action_view, parent, false);
        leftTitle = (TextView) view.findViewById(R.id.order_list_tv_left_title);
        buttonContainer = (LinearLayout) view.findViewById(R.id.order_list_ll_btn_container);
        return view;
    }

    @Override
    protected boolean bind(ItemCell itemCell) {
        boolean accept = false;
        if (itemCell instanceof OrderActionCell) {
            actionCell = (OrderActionCell) itemCell;

            ViewUtils.setTextOrHide(leftTitle, actionCell.getLeftTitle());

            // Removing the old buttons first keeps a reused view from stacking buttons from
            // earlier binds; a null or empty list leaves the container empty.
            buttonContainer.removeAllViews();
            List<OrderButtonData> buttonDataList = actionCell.getBtnList();
            if (buttonDataList != null && buttonDataList.size() > 0) {
                for (OrderButtonData buttonData : buttonDataList) {
                    addButton(buttonData);
                }
            }

            accept = true;
        }
        return accept;
    }

    private void addButton(final OrderButtonData buttonData) {
        final Button button;
        // Only the exact style string highlight picks the highlighted layout; null or any other
        // value falls back to the default one.
        if ("highlight".equals(buttonData.mBtnStyle)) {
            button = (Button) LayoutInflater.from(context).inflate(R.layout.order_list_btn_view_highlight, buttonContainer, false);
        } else {
            button = (Button) LayoutInflater.from(context).inflate(R.layout.order_list_btn_view_default, buttonContainer, false);
        }

        // The tag carries the button data that CountdownHandler reads back to rebuild the title on
        // every tick, so it is set before any countdown message is sent.
        button.setTag(buttonData);
        buttonContainer.addView(button);
        ViewUtils.setTextOrHide(button, buttonData.mBtnTitle);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickEvent event = buttonData.getClickAction();
                if (event instanceof TypeClickEvent) {
                    handleButtonClick((TypeClickEvent) event, view);
                } else {
                    EventCenter.dispatch(context, event);
                }
            }
        });

        // Server milliseconds are divided by 1000 before the subtraction, so the deadline is in
        // seconds. For example, a deadline of 1000100 and a server time of 1000000000 ms give 100
        // seconds left.
        int countDown = (int) (buttonData.mGmtCountDown - (TimeUtils.getServerTimeMillis()) / 1000);
        // A deadline of zero or less, or one already passed, starts no countdown, and the button
        // keeps its plain title.
        if (buttonData.mGmtCountDown > 0 && countDown > 0) {
            Message msg = Message.obtain(null, CountdownHandler.MSG_REFRESH_COUNTDOWN, countDown, 0, button);
            countdownHandler.sendMessage(msg);
        }
    }

    private void handleButtonClick(TypeClickEvent event, final View view) {
        // turn_back posts a TidHolder on the default EventBus, remind_shipping goes through the
        // limiter, and any other type does nothing.
        if (event.type.equals("turn_back")) {
            EventBus.getDefault().post(new TidHolder(event));
        } else if (event.type.equals("remind_shipping")) {
            OrderAttemptLimiter limiter = new OrderAttemptLimiter(event);
            // The attempt is recorded before canAttempt is asked, so the check already counts this
            // tap.
            limiter.recordAttempt();
            if (limiter.canAttempt()) {
                // Both branches disable the button for 500 ms, then re-enable it and show their
                // toast, which absorbs repeated taps in that window. Only the allowed branch logs
                // the analytics event.
                view.setEnabled(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                        ToastUtils.showToast(R.string.remind_delivery_success);
                    }
                }, 500);
                MobclickAgent.onEvent(context, "kShipmentReminder");
            } else {
                view.setEnabled(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                        ToastUtils.showToast(R.string.remind_tomorrow);
                    }
                }, 500);
            }
        }
    }

    public static class OrderActionFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            OrderActionHolder holder = new OrderActionHolder(context);
            View v = holder.createView(parent);
            v.setTag(holder);
            return v;
        }
    }

    // 倒计时
    public static class CountdownHandler extends Handler {
        public static final int MSG_REFRESH_COUNTDOWN = 1000;

        public CountdownHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Each tick decrements arg1 before showing it, so the first value shown is one less
            // than the starting seconds. A new message is queued one second later while time
            // remains, and at zero no further message is sent.
            if (msg.what == MSG_REFRESH_COUNTDOWN) {
                long currTime = msg.arg1;
                Button button = (Button) msg.obj;
                OrderButtonData buttonData = (OrderButtonData) button.getTag();

                currTime--;
                button.setText(formatCountdown(buttonData.mBtnTitle, currTime));

                if (currTime > 0) {
                    Message msg2 = Message.obtain(null, MSG_REFRESH_COUNTDOWN, (int) currTime, 0, button);
                    sendMessageDelayed(msg2, 1000);
                }
            }
        }

        private String formatCountdown(String btnTitle, long param) {
            // From one hour up to below 216000 seconds the title shows hours, minutes and seconds,
            // so 3724 gives title(01:02:04). From 1 to 3599 it shows minutes and seconds, so 59
            // gives title(00:59).
            if (param >= 3600 && param < 60 * 60 * 60) {
                return String.format("%s(%02d:%02d:%02d)", btnTitle, param / 3600, (param % 3600) / 60, param % 60);
            } else if (param > 0 && param < 3600) {
                return String.format("%s(%02d:%02d)", btnTitle, param / 60, param % 60);
            }
            // Zero, negatives and values of 216000 or more fall through to a fixed literal title
            // instead of the button's own.
            return "付款";
        }
    }
}
