/*
 * Flattens a mixed list of Trade and Order objects into ListView rows and binds each row to its
 * own layout, with pay countdowns and order actions. getCount and getItem2 lay the rows out the
 * same way. A Trade takes a time row, one row per visible item and a footer row, while an Order
 * takes three rows: time and status, products, then price and actions. getItemViewType uses the
 * tradeItemOffset that getCount leaves behind, and getView sends each row to the builder for its
 * object and type. Unpaid trades post delayed messages to the handler, which re-enters
 * updateCountdown each second until the view is hidden or the deadline passes;
 * notifyDataSetChanged and release drop pending ticks.
 */
package com.valsaro.minebex.mine.order.adapter;

import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.trade.navigation.TradeNavigator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.mine.order.ShipmentActivity;
import com.valsaro.minebex.mine.order.action.TradeActionCallback;
import com.valsaro.minebex.mine.order.activity.OrderAddressActivity;
import com.valsaro.minebex.mine.order.activity.OrderDetailActivity;
import com.valsaro.minebex.mine.rating.RatingActivity;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.OrdersView;
import com.valsaro.minebex.model.PayPresellInfo;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.Trade;
import com.valsaro.minebex.model.TradeTime;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.recyclerview.UnLimitLinearLayoutManager;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.utils.CustomTypefaceSpan;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.utils.ImageSpanFactory;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ChannelUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

/**
 * Built on raw Objects because mData mixes Trade and Order entries. Taps on close, remove and
 * confirm-receipt buttons go back to the caller through TradeActionCallback, and other buttons
 * open screens with intents.
 */
public class OrderListAdapter extends BaseListAdapter<Object> {

    /**
     * Types 0 to 2 are an order's three rows and must equal the values (position -
     * tradeItemOffset) % 3 can take, because getItemViewType returns that remainder directly;
     * types 4 to 6 are trade rows.
     */
    private final int TYPE_ORDER_HEADER = 0;
    private final int TYPE_ORDER_PRODUCTS = 1;
    private final int TYPE_ORDER_FOOTER = 2;
    private final int TYPE_ORDER_SPACER = 3;
    private final int TYPE_TRADE_TIME = 4;
    private final int TYPE_TRADE = 5;
    private final int TYPE_ORDER = 6;

    /**
     * List kind chosen by the caller; it is compared against 1, 5 and 15 to pick the status text
     * and the footer buttons.
     */
    private int orderType;
    /**
     * Receives the trade close/remove taps and the confirm-receipt taps; it must be non-null
     * whenever those buttons can be tapped.
     */
    private TradeActionCallback actionListener;
    /**
     * Total rows taken by Trade entries; getCount rebuilds it on every call and getItemViewType
     * reads it.
     */
    private int tradeItemOffset = 0;
    /**
     * Number of Order entries, rebuilt by getCount.
     */
    private int orderCount = 0;

    public OrderListAdapter(Activity activity, int type, TradeActionCallback listener) {
        super(activity, null);
        orderType = type;
        actionListener = listener;
    }


    @Override
    public int getCount() {

        // Both counters are reset first because getCount runs many times and each run adds into
        // these fields.
        orderCount = 0;
        tradeItemOffset = 0;
        Iterator<Object> iterator = mData.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (object instanceof Order) {
                orderCount++;
            } else if (object instanceof Trade){
                // Two extra rows per trade: the time row on top and the summary footer at the
                // bottom.
                tradeItemOffset += 2 + ((Trade) object).getVisibleItemNumber();
            }
        }

        // Example: one Trade with 2 visible items plus 2 Orders gives 3 * 2 + (2 + 2) = 10 rows.
        return 3 * orderCount + tradeItemOffset;
    }

    /**
     * Maps a flat row position back to the object that row shows. It walks mData in order and
     * skips each whole block that ends before the position. Example: for mData [Trade with 2
     * visible items, Order], row 0 gives a TradeTime, rows 1 and 2 give the visible items, row 3
     * gives the Trade and rows 4 to 6 give an OrdersView. A position past the last row returns
     * null. Each call allocates a new wrapper for time rows and order rows.
     */
    public Object getItem2(int position) {

        Iterator<Object> iterator = mData.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (object instanceof Trade) {
                // A trade block covers rows count through count + 1 + n, and it is skipped only
                // when all of those rows come before the position.
                if (count + 2 + ((Trade) object).getVisibleItemNumber() <= position) {
                    count += 2 + ((Trade) object).getVisibleItemNumber();
                } else {
                    // 交易的最后一行返回交易本身
                    if (count == position) {
                        // The first row of the block is wrapped, so getItemViewType and getView
                        // can tell it apart from the footer, which is the bare Trade.
                        object = new TradeTime((Trade)object);
                    } else if (count + 1 + ((Trade) object).getVisibleItemNumber() != position) {
                        object = ((Trade)object).getVisibleItem(position - count - 1);
                    }
                    return object;
                }
            } else {

                // Any entry that is not a Trade is cast to Order and takes exactly three rows.
                if (count + 3 <= position) {
                    count += 3;
                } else {
                    // All three rows of an order return the same wrapper type; getItemViewType
                    // works out which of the three rows it is from the position.
                    object = new OrdersView((Order)object);
                    return object;
                }
            }
        }

        return null;
    }

    /**
     * Depends on the tradeItemOffset from the latest getCount, so getCount must have run after the
     * data last changed.
     */
    @Override
    public int getItemViewType(int position) {

        // 由于交易数可不定，订单数为固定3倍，所以所有交易数之和一定小于位置，这样即可区分是否为订单item
        Object object = getItem2(position);
        if (object instanceof OrdersView) {
            // Example: with tradeItemOffset 4, rows 4, 5 and 6 give 0, 1 and 2 (time, products,
            // footer). The remainder only lines up with each order's own first row when every
            // Trade in mData comes before every Order, so the data must keep that order.
            int offset = ((position - tradeItemOffset) % 3);
            return offset;
        } else if (object instanceof Trade) {
            return TYPE_TRADE;
        } else if (object instanceof TradeTime) {
            return TYPE_TRADE_TIME;
        } else if (object instanceof Order) {
            // A trade's visible items that are Order objects get their own type and are drawn as
            // full headers.
            return TYPE_ORDER;
        }

        // Anything else reports -1, including the null returned past the last row.
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the highest type value, TYPE_ORDER = 6, so that types 0 to 6 each keep their
        // own pool of recycled views.
        return 7;
    }

    /**
     * Builds the order header with the shop or brand name, the status and the nested product list.
     * When isShown is false, only the product list stays visible, and that is how an order's
     * middle row is drawn.
     */
    private View getOrderHeaderView(final Order order, View convertView, boolean isShown) {
        OrderHeaderViewHolder viewHolder = null;
        // Holder reuse: children are inflated and looked up once, and a recycled view gets its
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new OrderHeaderViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.order_product_collect, null);
            viewHolder.orderNumView = (TextView) convertView.findViewById(R.id.tv_order_num);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_order_status);
            viewHolder.brandIcon = (ImageView) convertView.findViewById(R.id.iv_brand_or_shop);
            viewHolder.productList = (RecyclerView) convertView.findViewById(R.id.list_product);
            UnLimitLinearLayoutManager layoutManager = new UnLimitLinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            viewHolder.productList.setLayoutManager(layoutManager);
            viewHolder.topLine = convertView.findViewById(R.id.line_top);
            viewHolder.nextArrow = convertView.findViewById(R.id.iv_next);
            viewHolder.headerLayout = (RelativeLayout)convertView.findViewById(R.id.ll_order_header);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderHeaderViewHolder) convertView.getTag();
        }

        if (isShown) {

            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.headerLayout.setVisibility(View.VISIBLE);

            // c2c and mall orders show the shop icon; every other event type shows the brand icon.
            if (TextUtils.equals(order.mEventType, "c2c") || TextUtils.equals(order.mEventType, "mall")) {
                viewHolder.brandIcon.setImageResource(R.drawable.ic_shop);
            } else {
                viewHolder.brandIcon.setImageResource(R.drawable.ic_brand);
            }

            // Only non-virtual orders (mVirtualType 0) get a clickable header and an arrow. The
            // else branch clears the listener so a recycled view never keeps the previous order's
            // click.
            if (order.mVirtualType == 0) {
                viewHolder.headerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // The destination follows the event type. c2c and mall open the seller's
                        // shop home, and travel opens an ad target with a fixed fallback link when
                        // mJumpUrl is empty. show opens the brand event, and any other type opens
                        // the first item's product page, which needs mItems to be non-empty.
                        if (TextUtils.equals(order.mEventType, "c2c") || TextUtils.equals(order.mEventType, "mall")) {
                            RouteNavigator.openC2cShopHome(mActivity, order.mSellerUid);
                        } else if (TextUtils.equals(order.mEventType, "travel")) {
                            Ads ad = new Ads();
                            ad.target = TextUtils.isEmpty(order.mJumpUrl) ? "minebex://bb/family/home" : order.mJumpUrl;
                            AdsDispatcher.handleClick(ad, mActivity);
                        } else if (TextUtils.equals("show", order.mEventType)) {
                            BrandShowRouter.openBrandEvent(mActivity, order.mEventId);
                        } else {
                            TradeNavigator.openProduct(mActivity, order.mItems.get(0).mIId);
                        }
                    }
                });
                viewHolder.nextArrow.setVisibility(View.VISIBLE);
            } else {
                viewHolder.headerLayout.setOnClickListener(null);
                viewHolder.nextArrow.setVisibility(View.GONE);
            }

            // Shop names longer than 24 characters are cut to 24, and the shorter name is written
            // back into the Order itself, so later binds see it already cut.
            if (!TextUtils.isEmpty(order.mShopName) && order.mShopName.length() > 24)
                order.mShopName = order.mShopName.substring(0, 24);

            viewHolder.orderNumView.setText(order.mShopName);


            // List types 1 and below show the server's status text; other types look up a string
            // resource from the status, the event type and the list type.
            if (orderType <= 1) {

                viewHolder.statusView.setText(order.mStatusText);
            } else {
                int resId = Order.getTradeStatusStringResourceId(order.mStatus, order.mEventType, orderType);
                String desc = mActivity.getResources().getString(resId);
                viewHolder.statusView.setText(desc);
            }
        } else {

            // The hidden header still leaves the product list bound below it.
            viewHolder.topLine.setVisibility(View.GONE);
            viewHolder.headerLayout.setVisibility(View.GONE);
        }

        // Each recycled view keeps its product adapter and refills it through updateData, so the
        // adapter is not recreated on every bind.
        if (viewHolder.productList.getAdapter() != null) {
            ((ProductAdapter) viewHolder.productList.getAdapter()).updateData(order.mItems, order);
        } else {
            viewHolder.productList.setAdapter(new ProductAdapter(mActivity, order.mItems, order));
        }

        return convertView;
    }

    /**
     * Builds a trade's footer row: the total price, then buttons and a countdown chosen by trade
     * status, then an optional credential suggestion. Each branch sets the visibility it relies
     * on, because the view may come recycled from another trade.
     */
    private View getTradeView(final Trade trade, View convertView) {


        TradeViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_order_trade, null);
            viewHolder = new TradeViewHolder();
            viewHolder.totalMoneyView = (TextView) convertView.findViewById(R.id.tv_total_money);
            viewHolder.deleteView = (CustomImageView) convertView.findViewById(R.id.img_del);
            viewHolder.payLayout = convertView.findViewById(R.id.rl_pay_order);
            viewHolder.buyButton = (Button) convertView.findViewById(R.id.btn_buy);
            viewHolder.confirmButton = (Button) convertView.findViewById(R.id.btn_order_confirm);
            viewHolder.countdownView = (TextView) convertView.findViewById(R.id.back_shell_daojishi);
            viewHolder.cardSuggestionLayout = (LinearLayout) convertView.findViewById(R.id.ll_card_suggestion);
            viewHolder.certificateLayout = (LinearLayout) convertView.findViewById(R.id.ll_certificate_panel);
            viewHolder.cardDescView = (TextView) convertView.findViewById(R.id.tv_card_desc);
            viewHolder.cardDetailView = (TextView) convertView.findViewById(R.id.tv_card_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TradeViewHolder) convertView.getTag();
        }

        // The default confirm action reports the trade to the callback. The CLOSE branch relies on
        // it, and the address-change branch below replaces it.
        viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                MobclickAgent.onEvent(mActivity, "kDelOrder");
                actionListener.onTradeAction(trade);
            }
        });

        viewHolder.payLayout.setVisibility(View.VISIBLE);
        // The tag links the pay layout to its trade, so handler ticks can read the trade back in
        // updateCountdown.
        viewHolder.payLayout.setTag(trade);

        // Amounts are in cents. Example: payment 12345 plus shipping 1000 gives 13345, shown as
        // ￥133.45 in font 2 and in bold.
        String totalPriceStr = String.format("￥%.2f", (float)(trade.mPayment + trade.mShippingFee)/100);
        SpannableStringBuilder ssb = new SpannableStringBuilder(totalPriceStr);
        ssb.setSpan(new CustomTypefaceSpan("", FontManager.getTypeface(mActivity.getResources(), 2)), 0, totalPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, totalPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The saving is origin price minus payment, in cents. For example, 15000 - 12345 = 2655
        // adds a 26.55 off note after the total. In both cases the item-count text is inserted in
        // front.
        int saved = (trade.mOriginPrice - trade.mPayment);

        if (saved > 0) {
            ssb.insert(0, mActivity.getString(R.string.order_price_desc, trade.getVisibleItemNumber()));
            ssb.append(" " + mActivity.getString(R.string.order_price_off, ((float) saved / 100)));
            viewHolder.totalMoneyView.setText(ssb);
        } else {
            ssb.insert(0, mActivity.getString(R.string.order_price_desc, trade.getVisibleItemNumber()));
            viewHolder.totalMoneyView.setText(ssb);
        }


        if (TextUtils.equals("WAIT_FOR_PAY", trade.getStatus())) {
            // Presell trades in the balance stage (mIsPresell 1 and mPresellStatus 1) follow the
            // presell window; other unpaid trades follow the pay deadline.
            if (trade.mIsPresell == 1 && trade.mPresellStatus == 1) {

                viewHolder.buyButton.setVisibility(View.VISIBLE);

                // Presell begin and end times are compared in seconds, so the server milliseconds
                // are divided by 1000.
                long currentTime = TimeUtils.getServerTimeMillis() / 1000;

                // Before the window opens, the button looks disabled but stays clickable, and a
                // tap only shows a dialog with the trade's status text.
                if (currentTime < trade.mPresellBeginTime) {

                    viewHolder.countdownView.setVisibility(View.VISIBLE);
                    // The start time of the balance payment is shown as year.month.day
                    // hour:minute.
                    viewHolder.countdownView.setText(TimeUtils.formatWithPattern("yyyy.MM.dd HH:mm", trade.mPresellBeginTime) + "开始支付尾款");
                    viewHolder.buyButton.setText("付款");
                    viewHolder.buyButton.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
                    viewHolder.buyButton.setBackgroundResource(R.drawable.btn_order_item_gray_disable);
                    viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            new AlertDialog.Builder(mActivity)
                                    .setTitle("提示")
                                    .setMessage("还没有到付尾款的时间哦\n" + trade.mStatusText)
                                    .setPositiveButton("知道了", null)
                                    .show();
                        }
                    });
                } else if (currentTime < trade.mPresellEndTime) {

                    // Inside the window, the countdown shows the time left, and a 1002 message,
                    // which carries the pay layout, makes the handler refresh it every second.
                    viewHolder.countdownView.setVisibility(View.VISIBLE);
                    viewHolder.countdownView.setText(TimeUtils.formatDhms(trade.mPresellEndTime - currentTime) + "停止支付");
                    Message message = Message.obtain(null, 1002, viewHolder.payLayout);
                    handler.sendMessageDelayed(message, 1000);
                    viewHolder.buyButton.setText("付款");
                    viewHolder.buyButton.setTextColor(mActivity.getResources().getColor(R.color.bg_red));
                    viewHolder.buyButton.setBackgroundResource(R.drawable.btn_order_item_red);
                    viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            MobclickAgent.onEvent(mActivity, "kPayOrder");
                            // The pay screen gets the trade id, creation time, amounts, points and
                            // expenses. Presell info is built here with argument 2, while the
                            // ordinary unpaid branch uses 1.
                            Intent intent = RouteNavigator.getPayIntent(mActivity);
                            intent.putExtra("pay_fragment", 3);
                            intent.putExtra("tid", trade.mId);
                            intent.putExtra("create_time", trade.mCreateTime);
                            intent.putExtra("total_fee", trade.mTotalPrice);
                            intent.putExtra("origin_fee", trade.mOriginPrice);
                            intent.putExtra("pay_presell_info", JsonUtils.toJsonString(PayPresellInfo.createInstance(trade, 2)));
                            intent.putExtra("payment", trade.mPayment);
                            intent.putExtra("shipping_fee", trade.mShippingFee);
                            intent.putExtra("point_fee", trade.mPointFee);
                            intent.putParcelableArrayListExtra("expenses", trade.mExpenses);
                            PageNavigator.startActivityWithAnim2(mActivity, intent);
                        }
                    });
                } else {
                    // After the window ends, both the countdown and the pay button are hidden.
                    viewHolder.countdownView.setVisibility(View.GONE);
                    viewHolder.buyButton.setVisibility(View.GONE);
                }
                // The confirm button is never shown for an unpaid presell trade in its balance
                // stage.
                viewHolder.confirmButton.setVisibility(View.GONE);
            } else {
                viewHolder.countdownView.setVisibility(View.GONE);
                viewHolder.confirmButton.setVisibility(View.VISIBLE);
                // Ordinary unpaid trades offer closing through the default confirm listener set
                // above.
                viewHolder.confirmButton.setText(R.string.title_close_trade);

                // elapsedSince on the deadline (creation time plus the configured pay duration) is
                // negative while the deadline is still ahead. Example: a duration of 1800 s with
                // 600 s gone since creation gives -1200, so the button shows 20 min 0 s and a 1000
                // message starts the per-second tick.
                if (TimeUtils.elapsedSince(trade.mCreateTime + ConfigManager.getInstance().getPayDuration()) < 0) {

                    viewHolder.buyButton.setVisibility(View.VISIBLE);


                    viewHolder.buyButton.setTextColor(mActivity.getResources().getColor(R.color.bg_red));
                    viewHolder.buyButton.setBackgroundResource(R.drawable.btn_order_item_red);
                    viewHolder.buyButton.setText(formatCountdown(-TimeUtils.elapsedSince(trade.mCreateTime + ConfigManager.getInstance().getPayDuration())));

                    Message message = Message.obtain(null, 1000, viewHolder.payLayout);
                    handler.sendMessageDelayed(message, 1000);

                    viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            MobclickAgent.onEvent(mActivity, "kPayOrder");
                            Intent intent = RouteNavigator.getPayIntent(mActivity);
                            intent.putExtra("pay_fragment", 3);
                            intent.putExtra("tid", trade.mId);
                            intent.putExtra("create_time", trade.mCreateTime);
                            intent.putExtra("total_fee", trade.mTotalPrice);
                            intent.putExtra("origin_fee", trade.mOriginPrice);
                            // Presell info is only attached for presell trades.
                            if (trade.mIsPresell == 1) {
                                intent.putExtra("pay_presell_info", JsonUtils.toJsonString(PayPresellInfo.createInstance(trade, 1)));
                            }
                            intent.putExtra("payment", trade.mPayment);
                            intent.putExtra("shipping_fee", trade.mShippingFee);
                            intent.putExtra("point_fee", trade.mPointFee);
                            intent.putParcelableArrayListExtra("expenses", trade.mExpenses);
                            PageNavigator.startActivityWithAnim2(mActivity, intent);
                        }
                    });
                }
            }
        } else if (TextUtils.equals("CLOSE", trade.mStatus)) {
            viewHolder.confirmButton.setVisibility(View.VISIBLE);
            viewHolder.confirmButton.setText(R.string.title_remove_trade);
            viewHolder.buyButton.setVisibility(View.GONE);
            viewHolder.countdownView.setVisibility(View.GONE);
        } else if (TextUtils.equals("DONE", trade.getStatus()) && 1 == trade.mCanTurnback) {
            if (TimeUtils.elapsedSince(trade.mPaidTime + (60 * 30)) < 0) {
                //国内订单可以更改地址
                boolean modifiable = true;
                if(trade.mOrders != null){
                    // A single oversea or travel order makes the whole trade non-modifiable.
                    for (Order order : trade.mOrders) {
                        if(TextUtils.equals(order.mEventType, "oversea") || TextUtils.equals(order.mEventType, "travel")){
                            modifiable = false;
                            break;
                        }
                    }
                }
                if (modifiable) {
                    viewHolder.confirmButton.setVisibility(View.VISIBLE);
                    viewHolder.confirmButton.setText("修改地址");
                    viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            NBSEventTrace.onClickEvent(arg0);
                            // The tap does nothing when the trade has no orders.
                            if(trade.mOrders != null && !trade.mOrders.isEmpty()){
                                Intent intent = new Intent(mActivity, OrderAddressActivity.class);
                                intent.putExtra("tag_tid", String.valueOf(trade.mId));
                                RouteNavigator.startActivityPushLeft(mActivity, intent);
                            }
                        }
                    });
                } else {
                    viewHolder.confirmButton.setVisibility(View.GONE);
                }
            } else {
                viewHolder.confirmButton.setVisibility(View.GONE);
            }

            viewHolder.countdownView.setVisibility(View.GONE);
            viewHolder.buyButton.setVisibility(View.VISIBLE);
            // For these trades the buy button carries the close label in gray and reports the
            // trade to the callback, like the confirm button's default.
            viewHolder.buyButton.setText(R.string.title_close_trade);
            viewHolder.buyButton.setBackgroundResource(R.drawable.btn_order_item_gray);
            viewHolder.buyButton.setTextColor(mActivity.getResources().getColor(R.color.text_main_66));
            viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    MobclickAgent.onEvent(mActivity, "kDelOrder");
                    actionListener.onTradeAction(trade);
                }
            });
        } else if (TextUtils.equals("WAIT_FOR_GROUP", trade.getStatus())) {

            viewHolder.countdownView.setVisibility(View.GONE);
            viewHolder.confirmButton.setVisibility(View.GONE);
            viewHolder.buyButton.setVisibility(View.VISIBLE);
            viewHolder.buyButton.setText("喊人参团");
            viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Opens the group detail screen for this trade's group code, with sharing
                    // shown.
                    Intent intent = ChannelUtils.buildIntent("minebex://fightgroup_detail");
                    intent.putExtra("group_code", trade.getGroupCode());
                    intent.putExtra("isShowShare", true);
                    RouteNavigator.startActivityPushLeft(mActivity, intent);
                }
            });
        } else {

            // Any other status hides the whole pay area.
            viewHolder.payLayout.setVisibility(View.GONE);
        }

        // Only the first order whose card suggestion has a non-zero cid is shown. trade.mOrders is
        // iterated here without a null check, so it must be non-null.
        boolean find = false;
        Iterator<Order> orderIt = trade.mOrders.iterator();
        while (orderIt.hasNext()) {
            Order order = orderIt.next();
            if ((order.mCardSuggestion != null) && order.mCardSuggestion.mCid != 0) {
                final int cid = order.mCardSuggestion.mCid;
                viewHolder.certificateLayout.setVisibility(View.VISIBLE);
                viewHolder.cardDescView.setText(order.mCardSuggestion.mStatusDesc);
                viewHolder.cardDetailView.setText(order.mCardSuggestion.mDetail);
                viewHolder.cardSuggestionLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // The cid is captured in a final local, so the listener opens the
                        // credential editor for that order's card.
                        HBRouter.open(mActivity, String.format("minebex://bb/user/edit_credential?cid=%d", cid));
                    }
                });

                find = true;
                break;
            }
        }

        // With no suggestion, the panel is hidden so a recycled view never shows another trade's
        // card.
        if (!find) {

            viewHolder.certificateLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Shows the trade's creation time. mCreateTime is in seconds and is multiplied by 1000 for
     * formatting. This row never shows a status, so statusView is left unset.
     */
    private View getTradeTimeView(TradeTime tradeTime,View convertView, ViewGroup parent) {

        TradeTimeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TradeTimeViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_order_time, parent, false);
            viewHolder.rootView = convertView;
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_trade_time);
            convertView.setTag(viewHolder);
        }else {

            viewHolder = (TradeTimeViewHolder) convertView.getTag();
        }


        viewHolder.timeView.setText(TimeUtils.formatDateMinute(tradeTime.mTrade.mCreateTime * 1000));

        return convertView;
    }

    /**
     * Builds the third row of a standalone order: its own total, then rating, logistics,
     * receipt-confirmation or delivery-reminder buttons chosen by list type, then an optional
     * credential suggestion.
     */
    private View getOrderTradeView(final Order order, View convertView) {

        OrderTradeViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_order_trade, null);
            viewHolder = new OrderTradeViewHolder();
            viewHolder.totalMoneyView = (TextView) convertView.findViewById(R.id.tv_total_money);
            viewHolder.deleteView = (CustomImageView) convertView.findViewById(R.id.img_del);
            viewHolder.payLayout = convertView.findViewById(R.id.rl_pay_order);
            viewHolder.buyButton = (Button) convertView.findViewById(R.id.btn_buy);
            viewHolder.brandShopTimeView = (TextView) convertView.findViewById(R.id.brand_shop_time);
            viewHolder.countdownView = (TextView) convertView.findViewById(R.id.back_shell_daojishi);
            viewHolder.buyButton = (Button) convertView.findViewById(R.id.btn_buy);
            viewHolder.confirmButton = (Button) convertView.findViewById(R.id.btn_order_confirm);
            viewHolder.cardSuggestionLayout = (LinearLayout) convertView.findViewById(R.id.ll_card_suggestion);
            viewHolder.certificateLayout = (LinearLayout) convertView.findViewById(R.id.ll_certificate_panel);
            viewHolder.cardDescView = (TextView) convertView.findViewById(R.id.tv_card_desc);
            viewHolder.cardDetailView = (TextView) convertView.findViewById(R.id.tv_card_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderTradeViewHolder) convertView.getTag();
        }

        // The reminder count lives in the holder and is zeroed on every bind, so it only counts
        // taps while the row stays bound.
        viewHolder.remindCount = 0;
        // Uses the same cents-to-price formatting as trades, but the item count in the prefix is
        // always 1.
        String totalPriceStr = String.format("￥%.2f", (float)(order.mPayment + order.mShippingFee)/100);
        SpannableStringBuilder ssb = new SpannableStringBuilder(totalPriceStr);
        ssb.setSpan(new CustomTypefaceSpan("", FontManager.getTypeface(mActivity.getResources(), 2)), 0, totalPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, totalPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The countdown is hidden by default and only the rating branch can show it again.
        viewHolder.countdownView.setVisibility(View.GONE);

        int saved = (order.mOriginPrice - order.mPayment);
        if (saved > 0) {
            ssb.insert(0, mActivity.getString(R.string.order_price_desc, 1));
            ssb.append(" " + mActivity.getString(R.string.order_price_off, ((float) saved / 100)));
            viewHolder.totalMoneyView.setText(ssb);
        } else {
            ssb.insert(0, mActivity.getString(R.string.order_price_desc, 1));
            viewHolder.totalMoneyView.setText(ssb);
        }


        // List type 5 with a non-virtual order shows a rating button, labelled with mOpText when
        // the server sends one and with the rating-prize string otherwise.
        if (orderType == 5 && order.mVirtualType == 0) {
            viewHolder.payLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(order.mOpText)) {

                viewHolder.buyButton.setText(order.mOpText);
            } else {

                viewHolder.buyButton.setText(R.string.rating_prize);
            }

            // mBackShellEnd is a numeric string compared against elapsedSince(0), which is the
            // current time on the same scale. A non-numeric value only prints the stack trace.
            if (!TextUtils.isEmpty(order.mBackShellEnd)) {
                try {
                    viewHolder.countdownView.setVisibility(View.VISIBLE);
                    String formattedCountDowmText = TimeUtils.formatDhms(Long.parseLong(order.mBackShellEnd) - TimeUtils.elapsedSince(0));
                    viewHolder.countdownView.setText(formattedCountDowmText);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            viewHolder.buyButton.setVisibility(View.VISIBLE);
            viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    Intent intent = new Intent(mActivity, RatingActivity.class);
                    // The rating screen gets the products and the order id. For c2c orders only,
                    // it also gets the seller's uid, avatar and nick, which need mSellerProfile to
                    // be set.
                    intent.putParcelableArrayListExtra("products", (ArrayList<? extends Parcelable>) order.mItems);
                    intent.putExtra("oid", order.mId);
                    intent.putExtra("event_type", order.mEventType);
                    if (TextUtils.equals(order.mEventType, "c2c")) {
                        intent.putExtra("uid", order.mSellerProfile.mUid);
                        intent.putExtra("avatar", order.mSellerProfile.mAvatar);
                        intent.putExtra("nick", order.mSellerProfile.mNick);
                    }
                    PageNavigator.startActivityWithAnim2(mActivity, intent);
                }
            });
            viewHolder.confirmButton.setVisibility(View.GONE);

        } else if (orderType == 15) {
            if ("WAIT_FOR_RECEIVING".equals(order.mStatus)) {
                viewHolder.payLayout.setVisibility(View.VISIBLE);

                if(!"0".equals(order.mShipmentId)){ // shipment_id为\u201c0\u201d时，不显示【查询物流】按钮
                    viewHolder.confirmButton.setText(R.string.query_the_logistics);
                    viewHolder.confirmButton.setVisibility(View.VISIBLE);
                    viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            Intent intent = new Intent(mActivity, ShipmentActivity.class);
                            if (TextUtils.equals(order.mEventType, "c2c")) {
                                intent.putExtra("oid", order.mId);
                                intent.putExtra("event_type", order.mEventType);
                                // Only c2c orders pass the event type and the shipment id, which
                                // is parsed as an int from its string form.
                                intent.putExtra("shipment_id", Integer.valueOf(order.mShipmentId).intValue());
                            } else {
                                intent.putExtra("oid", order.mId);
                            }
                            PageNavigator.startActivityWithAnim2(mActivity, intent);
                        }
                    });
                }else{
                    viewHolder.confirmButton.setVisibility(View.GONE);
                }

                // Receipt confirmation is hidden for c2c orders marked as unable to confirm and
                // for all travel orders; otherwise the tap goes to the callback's onOrderAction.
                if((TextUtils.equals(order.mEventType, "c2c") && order.mUnableConfirm == 1) || TextUtils.equals(order.mEventType, "travel")){
                    viewHolder.buyButton.setVisibility(View.GONE);
                }else {
                    viewHolder.buyButton.setVisibility(View.VISIBLE);
                    viewHolder.buyButton.setText("确认收货");
                    viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            MobclickAgent.onEvent(mActivity, "kConfirmOrder");
                            actionListener.onOrderAction(order);
                        }
                    });
                }
            } else if ("WAIT_FOR_SHIPPING".equals(order.mStatus)) {
                // c2c and travel orders waiting for shipping show no pay area at all.
                if (TextUtils.equals(order.mEventType, "c2c") || TextUtils.equals(order.mEventType, "travel")) {
                    viewHolder.payLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.payLayout.setVisibility(View.VISIBLE);

                    viewHolder.confirmButton.setText(R.string.remind_delivery);
                    viewHolder.confirmButton.setVisibility(View.VISIBLE);
                    // A final copy of the holder lets the listener read and raise remindCount for
                    // the current bind.
                    final OrderTradeViewHolder holderCopy = viewHolder;
                    viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            NBSEventTrace.onClickEvent(arg0);
                            //前两次提示提醒成功，之后提示明天再提醒
                            if (holderCopy.remindCount < 2) {
                                holderCopy.remindCount++;
                                // The button is disabled for 500 ms and the toast appears when it
                                // is enabled again, which blocks quick repeat taps. Only the first
                                // two taps are logged.
                                holderCopy.confirmButton.setEnabled(false);
                                holderCopy.confirmButton.postDelayed(new Runnable() {
                                    public void run() {
                                        holderCopy.confirmButton.setEnabled(true);
                                        ToastUtils.show(R.string.remind_delivery_success);
                                    }
                                }, 500);
                                MobclickAgent.onEvent(mActivity, "kShipmentReminder");
                            } else {
                                holderCopy.confirmButton.setEnabled(false);
                                holderCopy.confirmButton.postDelayed(new Runnable() {
                                    public void run() {
                                        holderCopy.confirmButton.setEnabled(true);
                                        ToastUtils.show(R.string.remind_tomorrow);
                                    }
                                }, 500);
                            }

                        }
                    });
                    viewHolder.buyButton.setVisibility(View.GONE);

                }

            }
        } else {

            viewHolder.payLayout.setVisibility(View.GONE);
        }

        // Shows the same credential suggestion as trades, taken from this order alone.
        if ((order.mCardSuggestion != null) && order.mCardSuggestion.mCid != 0) {
            final int cid = order.mCardSuggestion.mCid;
            viewHolder.certificateLayout.setVisibility(View.VISIBLE);
            viewHolder.cardDescView.setText(order.mCardSuggestion.mStatusDesc);
            viewHolder.cardDetailView.setText(order.mCardSuggestion.mDetail);
            viewHolder.cardSuggestionLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    HBRouter.open(mActivity, String.format("minebex://bb/user/edit_credential?cid=%d", cid));
                }
            });
        } else {

            viewHolder.certificateLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Top row of a standalone order: the creation time, converted from seconds to milliseconds,
     * and a status from the resource lookup whatever orderType is.
     */
    private View getOrderTimeView(Order order, View convertView, ViewGroup parent) {

        TradeTimeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TradeTimeViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_order_time, parent, false);
            viewHolder.rootView = convertView;
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_trade_time);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_order_status);
            convertView.setTag(viewHolder);
        }else {

            viewHolder = (TradeTimeViewHolder) convertView.getTag();
        }

        viewHolder.timeView.setText(TimeUtils.formatDateMinute(order.mCreateTime * 1000));
        int resId = Order.getTradeStatusStringResourceId(order.mStatus, order.mEventType, orderType);
        String desc = mActivity.getResources().getString(resId);
        viewHolder.statusView.setText(desc);
        viewHolder.statusView.setVisibility(View.VISIBLE);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Resolves the row's object and type; OrdersView rows then pick one of three builders by
        // the remainder type.
        Object object = getItem2(position);
        int type = getItemViewType(position);
        LogUtils.debug("tcxw", "" + type);
        if (object instanceof OrdersView) {
            Order order = ((OrdersView) object).mOrder;
            switch (type) {
                case TYPE_ORDER_HEADER:

                    // Row 0 of an order: time and status.
                    return getOrderTimeView(order, convertView, parent);

                case TYPE_ORDER_PRODUCTS:

                    // Row 1 of an order: the header builder with isShown false, which leaves only
                    // the product list.
                    return getOrderHeaderView(order, convertView, false);
                case TYPE_ORDER_FOOTER:

                    // Row 2 of an order: price and action buttons.
                    return getOrderTradeView(order, convertView);
                default :
                    return null;
            }

        }else if (object instanceof Order) {

            // A trade's visible items are drawn as shown headers with their product lists.
            return getOrderHeaderView((Order) object, convertView, true);
        }else if (object instanceof Trade) {

            return getTradeView((Trade) object, convertView);
        }else if (object instanceof TradeTime) {
            return getTradeTimeView((TradeTime)object, convertView, parent);
        }

        // Returns null when the position maps to no known object.
        return null;
    }

    /**
     * Splits seconds into whole minutes and leftover seconds for the counter string, so 125 gives
     * 2 and 5. Both callers pass a value only while it is positive.
     */
    private String formatCountdown(long seconds) {

        long minutes = seconds / 60;
        long leftSeconds = seconds % 60;

        return mActivity.getResources().getString(R.string.order_counter_format, minutes, leftSeconds);
    }

    /**
     * 交易倒计时
     */
    private boolean updateCountdown(View view, int type) {

        // The view is the pay layout sent in the message, and getTradeView set its tag to the
        // trade. Returns true when the countdown should keep ticking.
        Trade trade = (Trade)view.getTag();

        switch (type) {
            // Type 1 is the ordinary pay deadline.
            case 1: {

                Button buyButton = (Button) view.findViewById(R.id.btn_buy);
                long remainingTime = TimeUtils.elapsedSince(trade.mCreateTime + ConfigManager.getInstance().getPayDuration());
                // Once the deadline is reached, the trade and each of its orders are marked CLOSE
                // in memory and the list is rebuilt. Returning false stops the tick loop.
                if (remainingTime >= 0) {

                    trade.mStatus = "CLOSE";
                    Iterator<Order> iterator = trade.mOrders.iterator();
                    while (iterator.hasNext()) {
                        Order order = iterator.next();
                        order.mStatus = "CLOSE";
                    }

                    // This notifyDataSetChanged also clears every pending tick, and the rebind
                    // posts new ones only for rows that are still counting down.
                    notifyDataSetChanged();
                    return false;
                }

                buyButton.setText(formatCountdown(-remainingTime));

                return true;
            }
            // Type 2 is the presell balance window, checked against mPresellEndTime in seconds in
            // the same way.
            case 2: {

                long current = TimeUtils.getServerTimeMillis() / 1000;
                if (current < trade.mPresellEndTime) {

                    TextView countdownView = (TextView) view.findViewById(R.id.back_shell_daojishi);
                    countdownView.setText(TimeUtils.formatDhms(trade.mPresellEndTime - current) + "后停止支付");

                    return true;
                } else {
                    trade.mStatus = "CLOSE";
                    Iterator<Order> iterator = trade.mOrders.iterator();
                    while (iterator.hasNext()) {
                        Order order = iterator.next();
                        order.mStatus = "CLOSE";
                    }

                    notifyDataSetChanged();
                    return false;
                }
            }
        }

        // Unknown types stop the loop.
        return false;
    }

    /**
     * Stops the countdown ticks when the list's screen goes away.
     */
    public void release() {
        handler.removeMessages(1000);
        handler.removeMessages(1002);
    }

    @Override
    public void notifyDataSetChanged() {
        // Pending ticks hold views that the rebind may hand to other rows, so they are dropped
        // before the base class rebinds. getTradeView posts fresh ticks for rows that are still
        // counting down.
        handler.removeMessages(1000);
        handler.removeMessages(1002);
        super.notifyDataSetChanged();
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the adapter. Messages 1000 and 1002 carry the pay layout view and drive the two
     * countdowns once per second.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1000: {

                    View view = (View)msg.obj;

                    Trade trade = null;
                    if (view.getTag() instanceof Trade) {

                        trade = (Trade)view.getTag();
                    }
                    // The loop goes on only while the view is on screen, still tagged with a trade
                    // that is waiting for payment, and updateCountdown reports time left.
                    // Otherwise no new message is posted, and the countdown stays still until the
                    // next bind.
                    if (view.isShown() && trade != null && TextUtils.equals("WAIT_FOR_PAY", trade.getStatus())
                        && updateCountdown(view, 1)) {
                        Message message = this.obtainMessage(1000, view);
                        sendMessageDelayed(message, 1000);
                    }
                    break;
                }
                case 1002: {

                    View view = (View)msg.obj;

                    Trade trade = null;
                    if (view.getTag() instanceof Trade) {

                        trade = (Trade)view.getTag();
                    }

                    // Same loop for presell windows, using update type 2.
                    if (view.isShown() && trade != null && TextUtils.equals("WAIT_FOR_PAY", trade.getStatus())
                            && updateCountdown(view, 2)) {
                        Message message = this.obtainMessage(1002, view);
                        sendMessageDelayed(message, 1000);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Shared by trade time rows and order time rows. statusView is only looked up for order time
     * rows, and the two use different view types, so they never swap views.
     */
    private static class TradeTimeViewHolder {

        View rootView;
        TextView timeView;
        TextView statusView;
    }

    /**
     * Holder for an order's footer row; remindCount counts delivery-reminder taps for the current
     * bind.
     */
    private static class OrderTradeViewHolder {

        TextView totalMoneyView;
        TextView brandShopTimeView;
        TextView countdownView;
        CustomImageView deleteView;
        View payLayout;
        Button buyButton;
        Button confirmButton;
        int remindCount;
        LinearLayout cardSuggestionLayout;
        LinearLayout certificateLayout;
        TextView cardDescView;
        TextView cardDetailView;
    }

    /**
     * Holder for a trade's footer row. It shares the item_order_trade layout with order footers
     * but belongs to a different view type, so the casts from getTag stay consistent.
     */
    private static class TradeViewHolder {

        TextView totalMoneyView;
        TextView countdownView;
        CustomImageView deleteView;
        View payLayout;
        Button buyButton;
        Button confirmButton;
        LinearLayout cardSuggestionLayout;
        LinearLayout certificateLayout;
        TextView cardDescView;
        TextView cardDetailView;
    }

    /**
     * Holder for one product row in the nested list; its children are looked up once in the
     * constructor.
     */
    private static class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView feeView;
        ColorTextView titleView;
        TextView descView;
        TextView totalNumView;
        ImageView iconView;
        ImageView overseaLogoView;
        TextView promotionView;

        public ProductViewHolder(View itemView) {
            super(itemView);

            feeView =(TextView)itemView.findViewById(R.id.tv_order_fee);
            titleView = (ColorTextView)itemView.findViewById(R.id.tv_title);
            descView = (TextView)itemView.findViewById(R.id.tv_desc);
            totalNumView = (TextView)itemView.findViewById(R.id.tv_total_num);
            iconView = (ImageView)itemView.findViewById(R.id.img_product_icon);
            overseaLogoView = (ImageView)itemView.findViewById(R.id.iv_oversea_logo);
            promotionView = (TextView)itemView.findViewById(R.id.promotion_text);
        }
    }

    /**
     * Holder for the header row and its nested product RecyclerView.
     */
    private static class OrderHeaderViewHolder {

        TextView statusView;
        TextView orderNumView;
        ImageView brandIcon;
        RecyclerView productList;
        View topLine;
        View nextArrow;
        RelativeLayout headerLayout;
    }

    /**
     * Adapter of the nested product list. It holds the owning Order so every row can show
     * order-level tags and open that order's detail.
     */
    private static class ProductAdapter extends BaseHeaderFooterAdapter<Product> {


        private Order order;

        public ProductAdapter(Context context, List<Product> data, Order order) {
            super(context, data);
            this.order = order;
        }

        /**
         * Replaces both the product list and its order in place, then refreshes, so a recycled
         * header can reuse this adapter for a new order.
         */
        public void updateData(List<Product> data, Order order) {

            this.data = data;
            this.order = order;

            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

            return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_product, parent, false));

        }



        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

            ProductViewHolder viewHolder = (ProductViewHolder)holder;
            final Product product = data.get(position);
            // The zero-price tag takes precedence over the oversea tag.
            if(order.isZeroGo == 1) {
                viewHolder.overseaLogoView.setVisibility(View.VISIBLE);
                viewHolder.overseaLogoView.setImageResource(R.drawable.tag_0yuan);
            } else if (TextUtils.equals(order.mEventType, "oversea")) {

                viewHolder.overseaLogoView.setVisibility(View.VISIBLE);
                viewHolder.overseaLogoView.setImageResource(R.drawable.ic_form);
            } else {
                viewHolder.overseaLogoView.setVisibility(View.GONE);
            }
            viewHolder.totalNumView.setText(context.getResources().getString(R.string.order_number_format, product.mNum));
            viewHolder.feeView.setText(String.format("￥%s", DisplayUtils.formatPrice(product.mPrice, 100)));
            // Orders of type 16 get an image before the title. The image is described by a
            // one-entry JSON list for a 50 by 25 icon and rendered by ColorTextView through
            // ImageSpanFactory. Other orders pass null and show the plain title.
            if (order.mOrderType == 16) {
                List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", "image");
                map.put("url", R.drawable.fight_group_icon);
                map.put("width", 50);
                map.put("height", 25);
                dataList.add(map);

                viewHolder.titleView.setColorText(new ImageSpanFactory(context), JsonUtils.toJsonString(dataList), product.mTitle);
            } else {
                viewHolder.titleView.setColorText(new ImageSpanFactory(context), null, product.mTitle);
            }
            viewHolder.descView.setText(product.mSkUDes);

            ImageLoader.with(context).load(product.mImage).centerCrop().into(viewHolder.iconView);

            String promotionText = product.promotion_text;
            // The promotion line is hidden when its text is empty, so a recycled row never keeps
            // old text.
            if (!TextUtils.isEmpty(promotionText)) {
                viewHolder.promotionView.setVisibility(View.VISIBLE);
                viewHolder.promotionView.setText(promotionText);
            } else {
                viewHolder.promotionView.setVisibility(View.GONE);
            }

            // A tap anywhere on a product opens the whole order's detail, then logs the order id
            // and the row position.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    MobclickAgent.onEvent(context, "kDetailOrder");
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("oid", order.mId);
                    intent.putExtra("shipid", order.mShipmentId);
                    // The context is cast to Activity, so this adapter must be built with an
                    // Activity, as getOrderHeaderView does with mActivity.
                    PageNavigator.startActivityWithAnim2((Activity)context, intent);

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("order_id", order.mId);
                    params.put("position", position);
                    AnalyseManager.getInstance().onClick(fragment, "‘我的订单’订单点击", params);


                }
            });
        }

        @Override
        public int getDataItemViewType(int position) {
            // Every product row uses the same view type.
            return 0;
        }

        @Override
        public int getDataCount() {
            // The row count is the product list size, so data must be non-null.
            return data.size();
        }
    }
}
