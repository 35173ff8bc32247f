/*
 * Renders an order's action row: a left title plus a strip of buttons built from the cell's button
 * list. When there are more than three buttons, the earlier ones go into a "更多" popup and only the
 * last three are laid out inline. Popup and inline taps share one dispatch: known TypeClickEvent
 * types post EventBus events or run the remind-shipping counter, buy-more actions go to
 * TradeBuyMoreHelper, and anything else goes to EventCenter. Buttons with a future deadline get a
 * per-second title countdown driven by CountdownHandler messages. A static recycled flag, cleared
 * by each constructor and set by onRelease, stops pending countdown ticks.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.clickevent.BuyMoreClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.event.EarnShareEvent;
import com.valsaro.minebex.order.event.OrderShareEvent;
import com.valsaro.minebex.order.event.RemindShippingEvent;
import com.valsaro.minebex.order.event.TurnBackEvent;
import com.valsaro.minebex.order.activity.OrderListActivity;
import com.valsaro.minebex.order.hotpotui.cell.OrderActionCell;
import com.valsaro.minebex.order.model.OrderButtonData;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.TextViewHelper;
import com.valsaro.minebex.utils.TradeBuyMoreHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewTextUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class OrderActionViewHolder extends CellViewHolder implements OrderListActivity.OnDestroyListener {
    private OrderActionCell actionCell;

    private TextView leftTitleView;
    private LinearLayout buttonContainer;

    private CountdownHandler countdownHandler;

    /**
     * Static, so it is shared by every holder and its CountdownHandler: one onRelease stops
     * countdown ticks for all holders' buttons until a new holder is constructed and resets it.
     */
    private static boolean recycled = false;

    public OrderActionViewHolder(Context context) {
        super(context);
        // Handler() with no argument binds to the Looper of the constructing thread, so countdown
        // ticks run on that thread.
        countdownHandler = new CountdownHandler();
        // A new holder restarts countdowns globally, undoing an earlier onRelease from any holder.
        recycled = false;
        if (context instanceof OrderListActivity) {
            OrderListActivity activity = (OrderListActivity) context;
            // The activity's listener set is created lazily; being a HashSet, repeated adds of the
            // same holder keep one entry.
            if (activity.destroyListeners == null) {
                activity.destroyListeners = new HashSet<>();
            }
            activity.destroyListeners.add(this);
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.order_list_action_view, parent, false);
        leftTitleView = (TextView) view.findViewById(R.id.order_list_tv_left_title);
        buttonContainer = (LinearLayout) view.findViewById(R.id.order_list_ll_btn_container);
        return view;
    }

    @Override
    public boolean bind(Object data) {
        ItemCell cell = (ItemCell) data;
        if (cell instanceof OrderActionCell) {
            actionCell = (OrderActionCell) cell;
            TextViewHelper.setTextOrHide(leftTitleView, actionCell.getLeftTitle());

            // The holder's view is rebound to new cells, so old buttons must be cleared first or
            // they would accumulate across binds.
            buttonContainer.removeAllViews();

            final List<OrderButtonData> list = actionCell.getBtnList();
            if (list != null && list.size() > 0) {
                View btnView;
                LinearLayout.LayoutParams layoutParams;
                final List<OrderButtonData> moreList = new ArrayList<>();
                final List<OrderButtonData> showList = new ArrayList<>();
                int totalSize = list.size();
                // Keeps the last three in place. Example: five buttons give totalSize - 3 = 2, so
                // indices 0 and 1 go to moreList and 2, 3 and 4 are shown inline.
                if (totalSize > 3) {
                    //如果按钮数量超过三个，则按照后三个展开，其余的显示“更多”字样
                    for (int i = 0; i < totalSize; i++) {
                        if (i < totalSize - 3) {
                            moreList.add(list.get(i));
                        } else {
                            showList.add(list.get(i));
                        }
                    }
                } else {
                    // Three or fewer buttons are all shown inline, moreList stays empty and no
                    // "更多" button is added.
                    for (int i = 0; i < totalSize; i++)
                        showList.add(list.get(i));
                }

                /* 添加展开按钮 */
                if (moreList.size() > 0) {
                    btnView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_footer_button, buttonContainer, false);
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, AppUtils3.dpToPx(15.0F), 0);
                    btnView.setPadding(AppUtils3.dpToPx(5.0F), 5, AppUtils3.dpToPx(5.0F), 5);
                    btnView.setLayoutParams(layoutParams);
                    // A resource id of 0 removes the inflated button's background, leaving only
                    // its text.
                    btnView.setBackgroundResource(0);
                    ((TextView) btnView).setText("更多");
                    btnView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The popup is built on the first tap only and kept in moreWindow;
                            // later taps on this holder just show or hide that same window.
                            if (moreWindow == null) {
                                final int __moreWindowWidth = AppUtils3.dpToPx(103.0F);
                                final View layout = LayoutInflater.from(context).inflate(R.layout.trade_more_btn_layout, null, false);
                                final PopupWindow popupWindow = new PopupWindow(layout, __moreWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // A non-null transparent background together with
                                // setOutsideTouchable lets a touch outside the window dismiss it.
                                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                                popupWindow.setOutsideTouchable(true);
                                final int itemHeight = AppUtils3.dpToPx(44.0F);

                                final LinearLayout moreLayout = (LinearLayout) layout.findViewById(R.id.more_btn_layout);
                                for (final OrderButtonData moreData : moreList) {
                                    final TextView moreView = new TextView(context);
                                    moreView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                                    moreView.setId(R.id.order_more_pop_item);
                                    moreView.setGravity(Gravity.CENTER);
                                    moreView.setTextColor(context.getResources().getColor(R.color.white));
                                    moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                    moreLayout.addView(moreView);

                                    /* 添加文本、事件 */
                                    moreView.setText(moreData.mBtnTitle);
                                    moreView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Dismisses before handling the action, so the popup
                                            // closes whichever branch runs.
                                            popupWindow.dismiss();
                                            ClickEvent clickEvent = moreData.getClickAction();
                                            if (clickEvent instanceof TypeClickEvent) {
                                                TypeClickEvent routerClickEvent = (TypeClickEvent) clickEvent;
                                                // Same dispatch as the inline buttons in addButtons;
                                                // any change to the event types must be made in both
                                                // places.
                                                if (routerClickEvent.type.equals("turn_back")) {
                                                    EventBus.getDefault().post(new TurnBackEvent(routerClickEvent));
                                                } else if (routerClickEvent.type.equals("remind_shipping")) {
                                                    // The event object serves here to obtain remindKey
                                                    // for counting; this branch posts nothing to
                                                    // EventBus.
                                                    RemindShippingEvent remindShippingEvent = new RemindShippingEvent(routerClickEvent);
                                                    /* 一次订单允许被点击两次 */
                                                    if (RemindShippingEvent.remindCounts == null) {
                                                        RemindShippingEvent.remindCounts = new HashMap<>();
                                                    }
                                                    // Counts live in a static map on RemindShippingEvent
                                                    // keyed by remindKey, so they persist across holders
                                                    // and rebinds. First tap stores 1 and second tap 2,
                                                    // both giving the success toast; the third tap
                                                    // stores 3, which is above 2, and gives the
                                                    // remind-tomorrow toast.
                                                    int count = 0;
                                                    if (RemindShippingEvent.remindCounts.containsKey(remindShippingEvent.remindKey)) {
                                                        count = RemindShippingEvent.remindCounts.get(remindShippingEvent.remindKey);
                                                        RemindShippingEvent.remindCounts.put(remindShippingEvent.remindKey, count + 1);
                                                    } else {
                                                        RemindShippingEvent.remindCounts.put(remindShippingEvent.remindKey, 1);
                                                    }
                                                    if (RemindShippingEvent.remindCounts.containsKey(remindShippingEvent.remindKey) && RemindShippingEvent.remindCounts.get(remindShippingEvent.remindKey) > 2) {
                                                        //控制按钮点击后灰显
                                                        v.setEnabled(false);
                                                        // Greys the item out for 500 ms, then re-enables it
                                                        // and shows the toast.
                                                        v.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                v.setEnabled(true);
                                                                ToastUtils.showShortToastRes(R.string.remind_tomorrow);
                                                            }
                                                        }, 500);
                                                    } else {
                                                        v.setEnabled(false);
                                                        v.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                v.setEnabled(true);
                                                                ToastUtils.showShortToastRes(R.string.remind_delivery_success);
                                                            }
                                                        }, 500);
                                                    }
                                                } else if (routerClickEvent.type.equals("order_share")) {
                                                    EventBus.getDefault().post(new OrderShareEvent(routerClickEvent));
                                                } else if (routerClickEvent.type.equals("earn_share")) {
                                                    EventBus.getDefault().post(new EarnShareEvent(routerClickEvent));
                                                }
                                                // Every TypeClickEvent is tracked, including types
                                                // that match none of the branches above and post
                                                // nothing.
                                                ViewTextUtils.trackClick(clickEvent);
                                            } else if (TradeBuyMoreHelper.isBuyMoreAction(clickEvent)) {
                                                //点击加仓按钮
                                                TradeBuyMoreHelper.handleBuyMore(context, (BuyMoreClickEvent) clickEvent, 0);
                                                ViewTextUtils.trackClick(clickEvent);
                                            } else {
                                                // Events that are neither TypeClickEvent nor
                                                // buy-more go to EventCenter without a trackClick
                                                // call here.
                                                EventCenter.dispatch(context, clickEvent);
                                            }
                                        }
                                    });
                                }
                                // Passing 0 for both specs measures with MeasureSpec.UNSPECIFIED,
                                // giving the content's natural height before the window is ever
                                // shown; the position calculation needs that height.
                                layout.measure(0, 0);
                                moreWindowHeight = layout.getMeasuredHeight();
                                moreWindow = popupWindow;
                            }
                            // Centres the popup on the button and places its bottom 8 dp above the
                            // button's top. Example: a button at screen x 600, width 100 gives a
                            // centre of 650; at density 3 the width is 309 px, so the left edge is
                            // 650 - 154 = 496.
                            if (!moreWindow.isShowing()) {
                                int moreWindowWidth = AppUtils3.dpToPx(103.0F);
                                int _yOff = AppUtils3.dpToPx(8.0F);
                                int[] locations = new int[2];
                                view.getLocationOnScreen(locations);
                                int ll = locations[0] + view.getWidth() / 2;
                                int tt = locations[1] - _yOff;
                                moreWindow.showAtLocation(view, Gravity.NO_GRAVITY, ll - moreWindowWidth / 2, tt - moreWindowHeight);
                            } else {
                                // A second tap while the popup is showing closes it, so the button
                                // toggles the window.
                                moreWindow.dismiss();
                            }
                            //点击打点
                            Map<String, Object> map = new HashMap<>();
                            CommonUtils.addRouterParam(map);
                            map.put("tab", ViewPagerAnalyzer.currentTabName);
                            AnalyseManager.getAnalyser().clickEventWithData("更多按钮", map);
                        }
                    });
                    buttonContainer.addView(btnView);
                }

                addButtons(showList);
            }
            return true;
        }
        return false;
    }

    /**
     * Inflates one fixed-height (26 dp) button per entry, each at least 76 dp wide with a 12 dp
     * right margin. It wires the shared click dispatch and starts a countdown when the button has
     * a future deadline.
     */
    private void addButtons(final List<OrderButtonData> showList) {
        for (final OrderButtonData btnData : showList) {
            TextView __btnView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_order_detail_footer_button, buttonContainer, false);
            LinearLayout.LayoutParams __layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils3.dpToPx(26.0F));
            __layoutParams.setMargins(0, 0, AppUtils3.dpToPx(12.0F), 0);
            __btnView.setLayoutParams(__layoutParams);
            __btnView.setMinWidth(AppUtils3.dpToPx(76.0F));
            // Constant-first equals keeps a null style safe; any value other than "highlight",
            // including null, gets the grey look.
            if ("highlight".equals(btnData.mBtnStyle)) {
                __btnView.setTextColor(context.getResources().getColor(R.color.trade_main_color));
                __btnView.setBackgroundResource(R.drawable.btn_order_detail_item_red);
            } else {
                __btnView.setTextColor(context.getResources().getColor(R.color.text_main_33));
                __btnView.setBackgroundResource(R.drawable.btn_order_detail_item_gray);
            }
            // CountdownHandler recovers the button data, and so the base title, from this tag on
            // each tick, so the tag must be set before the first message is sent.
            __btnView.setTag(btnData); //设置tag
            buttonContainer.addView(__btnView);
            TextViewHelper.setTextOrHide(__btnView, btnData.mBtnTitle);
            __btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickEvent clickEvent = btnData.getClickAction();
                    if (clickEvent instanceof TypeClickEvent) {
                        TypeClickEvent routerClickEvent = (TypeClickEvent) clickEvent;
                        if (routerClickEvent.type.equals("turn_back")) {
                            // Same dispatch as the popup items above.
                            EventBus.getDefault().post(new TurnBackEvent(routerClickEvent));
                        } else if (routerClickEvent.type.equals("remind_shipping")) {
                            RemindShippingEvent remindShippingEvent = new RemindShippingEvent(routerClickEvent);
                            /* 一次订单允许被点击两次 */
                            if (RemindShippingEvent.remindCounts == null) {
                                RemindShippingEvent.remindCounts = new HashMap<>();
                            }
                            int count;
                            if (RemindShippingEvent.remindCounts.containsKey(remindShippingEvent.remindKey)) {
                                count = RemindShippingEvent.remindCounts.get(remindShippingEvent.remindKey);
                                RemindShippingEvent.remindCounts.put(remindShippingEvent.remindKey, count + 1);
                            } else {
                                RemindShippingEvent.remindCounts.put(remindShippingEvent.remindKey, 1);
                            }
                            // Third and later taps for the same remindKey show the remind-tomorrow
                            // toast; the first two show the success toast, each after a 500 ms
                            // disabled period.
                            if (RemindShippingEvent.remindCounts.containsKey(remindShippingEvent.remindKey) && RemindShippingEvent.remindCounts.get(remindShippingEvent.remindKey) > 2) {
                                //控制按钮点击后灰显
                                view.setEnabled(false);
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setEnabled(true);
                                        ToastUtils.showShortToastRes(R.string.remind_tomorrow);
                                    }
                                }, 500);
                            } else {
                                view.setEnabled(false);
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setEnabled(true);
                                        ToastUtils.showShortToastRes(R.string.remind_delivery_success);
                                    }
                                }, 500);
                            }
                        } else if (routerClickEvent.type.equals("order_share")) {
                            EventBus.getDefault().post(new OrderShareEvent(routerClickEvent));
                        } else if (routerClickEvent.type.equals("earn_share")) {
                            EventBus.getDefault().post(new EarnShareEvent(routerClickEvent));
                        }
                        ViewTextUtils.trackClick(clickEvent);
                    } else if (TradeBuyMoreHelper.isBuyMoreAction(clickEvent)) {
                        //点击加仓按钮
                        TradeBuyMoreHelper.handleBuyMore(context, (BuyMoreClickEvent) clickEvent, 0);
                        ViewTextUtils.trackClick(clickEvent);
                    } else {
                        EventCenter.dispatch(context, clickEvent);
                    }
                }
            });

            //启动动态倒计时
            int __secCountDown = (int) (btnData.mGmtCountDown - (TimeUtils.getServerTimeMillis() / 1000));
            if (btnData.mGmtCountDown > 0 && __secCountDown > 0) {
                //有倒计时
                Message msg = Message.obtain(null, 1000, __secCountDown, 0, __btnView);
                countdownHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onRelease() {
        // Stops every pending countdown tick through the static flag; the handler then returns
        // without rescheduling.
        recycled = true;
    }

    /**
     * Created lazily on the first "更多" tap. moreWindowHeight is measured once at that time and
     * used to place the window above the button.
     */
    PopupWindow moreWindow;
    int moreWindowHeight;

    /**
     * Builds a holder per view and stores it as the view's tag, where it can be looked up from the
     * view later.
     */
    public static final class ViewHolderFactory implements ViewFactory {
        @Override
        public View create(final Context context, ViewGroup parent) {
            OrderActionViewHolder viewHolder = new OrderActionViewHolder(context);
            final View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }

    /**
     * Static nested handler with no reference to a holder; each message carries its own button and
     * second count, so one handler can drive several buttons.
     */
    public static final class CountdownHandler extends android.os.Handler {
        public CountdownHandler() {
            super();
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1000) {
                // Once any holder has been released, queued ticks are dropped and none are
                // rescheduled.
                if (recycled) {
                    return;
                }

                int secCountDown = msg.arg1;
                TextView viewBtn = (TextView) msg.obj;
                OrderButtonData btnData = (OrderButtonData) viewBtn.getTag();

                // Decrements before formatting, so the first tick already shows one second less.
                // Example: arg1 500 becomes 499, shown as title(08:19).
                secCountDown--;
                //显示
                long curLong = (long) secCountDown;
                String timePay = btnData.mBtnTitle;
                // 216000 seconds is 60 hours. Values from 3600 up to 215999 show hh:mm:ss; from 1
                // to 3599 they show mm:ss.
                if (curLong >= 3600 && curLong < 216000) {
                    //小于60小时，展示小时分秒倒计时
                    timePay = String.format("%s(%02d:%02d:%02d)", timePay, curLong / 3600, curLong / 60 % 60, curLong % 60);
                } else if (curLong > 0 && curLong < 3600) {
                    //小于60分钟，展示分钟秒钟倒计时
                    timePay = String.format("%s(%02d:%02d)", timePay, curLong / 60, curLong % 60);
                } else {
                    // Zero, and any value of 216000 or more, shows the fixed text "付款" instead of
                    // the button's own title.
                    timePay = "付款";
                }
                viewBtn.setText(timePay);
                //继续倒计时
                if (secCountDown > 0) {
                    Message continueMsg = Message.obtain(null, 1000, secCountDown, 0, viewBtn);
                    sendMessageDelayed(continueMsg, 1000);
                }
            }
        }
    }
}
