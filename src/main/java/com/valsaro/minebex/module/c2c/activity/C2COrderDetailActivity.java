/*
 * Shows the seller's view of one order: the consignee, the latest shipment, the products, the
 * price breakdown and the order times, with actions to edit a seller remark, ship the order and
 * message the buyer. onCreate reads the order id, binds all views in initViews, then calls
 * requestOrderDetail. That call queues a fetch whose listener stores the result in orderDetail and
 * fills the screen through bindOrderDetail. The ship and logistics click handlers are attached
 * only while binding, so they exist only after a successful load. The remark is edited through one
 * toggle button and saved by AddSellerMarkRequest, whose listener restores the edit state.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.ShipmentActivity;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.Shipment;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.c2c.adapter.OrderProductAdapter;
import com.valsaro.minebex.module.c2c.request.AddSellerMarkRequest;
import com.valsaro.minebex.module.c2c.request.C2COrderDetailRequest;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollNestedListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class C2COrderDetailActivity extends BaseActivity {
    private OrderProductAdapter productAdapter;
    private NoScrollNestedListView productListView;
    /**
     * Shared with productAdapter. bindOrderDetail clears and refills this same instance, so the
     * adapter needs no new list, only notifyDataSetChanged.
     */
    private List<Product> products = new ArrayList<Product>();
    private TextView consigneeNameText;
    private TextView consigneePhoneText;
    private TextView consigneeAddressText;
    private LinearLayout logisticsLayout;
    private LinearLayout shipmentsContainer;
    private TextView logisticsTitleText;
    private RelativeLayout logisticsItemLayout;
    private TextView currentPositionText;
    private TextView currentTimeText;
    private TextView productsPriceText;
    private TextView talentCouponText;
    private TextView originPriceText;
    private TextView shippingFeeText;
    private TextView platformCouponText;
    private TextView settlementTotalText;
    private TextView payTotalText;
    private TextView buyerTipsText;
    private TextView orderNumText;
    private TextView orderTimeText;
    private TextView payTimeText;
    private View deliverLayout;
    private Button deliverButton;

    private EmptyView emptyView;
    private RelativeLayout messageLayout;
    EditText sellerMarkEdit;
    ImageView sellerMarkButton;
    /**
     * Flipped on every tap of sellerMarkButton: true means the remark is open for editing, and
     * turning it false submits the remark. The error listener flips it back.
     */
    boolean sellerMarkEditing;

    /**
     * Set from the "comefrom_chat" extra before initViews runs, because initViews reads it to hide
     * the message-buyer row.
     */
    private boolean fromChat = false;
    String orderId;

    private C2COrderDetailRequest orderDetailRequest;
    private AddSellerMarkRequest sellerMarkRequest;
    /**
     * Latest successfully loaded order, or null until the first fetch succeeds. The click handlers
     * and contactBuyer read it at click time, so a reload changes what they use.
     */
    OrderDetail orderDetail;

    /**
     * request api
     */
    private ApiRequestListener<OrderDetail> orderDetailListener = new ApiRequestListener<OrderDetail>() {

        @Override
        public void onSuccess(OrderDetail result) {
            applyDetail(result);
        }

        @Override
        public void onComplete() {
        }

        // The field must be stored before binding, because the deliver and logistics handlers read
        // the field, not this parameter.
        private void applyDetail(OrderDetail result) {
            orderDetail = result;
            bindOrderDetail(orderDetail);
            emptyView.setVisibility(View.GONE);
        }

        // Swaps the empty view to a failed state with a retry click that queues a fresh fetch and
        // shows the loading state again.
        @Override
        public void onError(Exception error) {
            handleException(error);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestOrderDetail();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    final void requestOrderDetail() {
        // Ends any still-running fetch so that only the newest request delivers a result to
        // orderDetailListener.
        if (orderDetailRequest != null && !orderDetailRequest.isFinished) {
            orderDetailRequest.finish();
        }
        orderDetailRequest = new C2COrderDetailRequest();
        orderDetailRequest.setOid(orderId);
        // Cache is turned off, so each load, including a retry, asks for fresh order data.
        orderDetailRequest.setSupportCache(false);
        orderDetailRequest.setRequestListener(orderDetailListener);
        addRequestToQueue(orderDetailRequest);
        // Shows the loading state. It stays until onSuccess hides the empty view or onError turns
        // it into the retry state.
        emptyView.resetAsFetching();
    }

    /**
     * Does nothing on a null result. Otherwise it writes every section of the screen from the
     * result and finishes by deciding whether the deliver area is shown.
     */
    private void bindOrderDetail(final OrderDetail orderDetail) {

        if (orderDetail != null) {
            consigneeNameText.setText(orderDetail.mReceiveName);
            consigneePhoneText.setText(orderDetail.mReceivePhone);
            consigneeAddressText.setText(orderDetail.mReceiveAddress);

            // With no shipments the logistics section keeps whatever visibility it had;
            // showShipments is the only place that makes it visible.
            if (orderDetail.mRecentShipments != null && !orderDetail.mRecentShipments.isEmpty()) {
                showShipments(orderDetail.mRecentShipments);
            }
            sellerMarkEdit.setText(orderDetail.mSellerRemark);

            // Cleared even when mProducts is null, so a reload with no products empties the list
            // instead of keeping the old rows.
            products.clear();
            if (orderDetail.mProducts != null)
                products.addAll(orderDetail.mProducts);
            productAdapter.setOrderId(orderDetail.mId);
            productAdapter.setOrderDetail(this.orderDetail);
            productAdapter.notifyDataSetChanged();

            // 订单商品总价
            int totalPrice = 0;
            if (orderDetail.mProducts != null)
                for (Product product : orderDetail.mProducts) {
                    totalPrice += product.mPrice * product.mNum;
                }
            productsPriceText.setText(String.format("￥%.2f", totalPrice / 100.0));
            // 运费
            shippingFeeText.setText(orderDetail.mShippingFee == 0 ? "包邮" : String.format(
                    "￥%.2f", orderDetail.mShippingFee / 100.0));

            // 平台优惠
            platformCouponText
                    .setText(String.format("-￥%.2f", orderDetail.mPlatfromCoupon / 100.0));
            // 达人优惠
            talentCouponText.setText(String.format("-￥%.2f", orderDetail.mTalentCoupon / 100.0));

            int productTotal = orderDetail.mShippingFee + totalPrice - orderDetail.mPrice;
            // 改价金额
            if (orderDetail.mChangeFee < 0) {
                // A negative price change is shown with its sign in front of the currency mark:
                // mChangeFee -350 gives "-￥3.50".
                originPriceText.setText(String.format("-￥%.2f",
                        Math.abs(orderDetail.mChangeFee / 100.0)));
            } else {
                originPriceText.setText(String.format("￥%.2f", orderDetail.mChangeFee / 100.0));
            }
            // 支付金额
            settlementTotalText.setText(String.format("支付金额：￥%.2f", orderDetail.mPayment / 100.0));
            // 结算金额
            payTotalText.setText(String.format("结算金额：￥%.2f", orderDetail.mPrice / 100.0));
            // 发货
            deliverButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When mIsShipping is 0 the deliver screen opens with the order id, the
                    // receiver details and the current trimmed remark. Any other value shows the
                    // notice dialog instead.
                    if (orderDetail.mIsShipping == 0) {
                        Intent intent = new Intent(C2COrderDetailActivity.this,
                                C2CDeliverActivity.class);
                        intent.putExtra("oid", orderId);
                        intent.putExtra("receiver_name", C2COrderDetailActivity.this.orderDetail.mReceiveName);
                        intent.putExtra("receiver_phone", C2COrderDetailActivity.this.orderDetail.mReceivePhone);
                        intent.putExtra("receiver_addr", C2COrderDetailActivity.this.orderDetail.mReceiveAddress);
                        // Only the first product's image, title, size text, price and count are
                        // passed, read from the stored orderDetail at click time.
                        intent.putExtra("img", C2COrderDetailActivity.this.orderDetail.mProducts.get(0).mImage);
                        intent.putExtra("title", C2COrderDetailActivity.this.orderDetail.mProducts.get(0).mTitle);
                        intent.putExtra("size", C2COrderDetailActivity.this.orderDetail.mProducts.get(0).mSDescription);
                        intent.putExtra("price", C2COrderDetailActivity.this.orderDetail.mProducts.get(0).mPrice);
                        intent.putExtra("count", C2COrderDetailActivity.this.orderDetail.mProducts.get(0).mNum);
                        intent.putExtra("sellere_mark", sellerMarkEdit.getText().toString().trim());
                        IntentUtils.startActivity(C2COrderDetailActivity.this, intent);
                    } else {
                        showDeliverDialog();
                    }

                }
            });

            // 买家提醒
            buyerTipsText.setText(orderDetail.mRemark);
            // 订单号
            orderNumText.setText(orderDetail.mId);
            // 下单时间
            orderTimeText.setText(String.format("%s",
                    TimeUtils.formatDateMinute(orderDetail.mGeneratedTime * 1000)));
            // 付款时间
            if (orderDetail.mPaiedTime != 0) {
                // Times are stored in seconds and multiplied by 1000 for the formatter. A zero
                // paid time shows the not-yet-paid text instead.
                payTimeText
                        .setText(String.format("%s", TimeUtils.formatDateMinute(orderDetail.mPaiedTime * 1000)));
            } else {
                payTimeText.setText("尚未付款");
            }

            // Runs last, on every successful bind, so the deliver area follows the latest status.
            updateDeliverVisibility(orderDetail);
        }
    }

    /**
     * Shows only the first shipment in the list. The container is emptied first, so repeated loads
     * replace the card instead of stacking copies.
     */
    private void showShipments(List<Shipment> list) {
        logisticsLayout.setVisibility(View.VISIBLE);

        final Shipment shipment = list.get(0);
        shipmentsContainer.removeAllViews();

        View child = LayoutInflater.from(this).inflate(R.layout.shipment_item, shipmentsContainer,
                false);
        currentPositionText = (TextView) child.findViewById(R.id.tv_current_position);
        currentTimeText = (TextView) child.findViewById(R.id.tv_current_time);
        logisticsTitleText = (TextView) child.findViewById(R.id.tv_bag);
        logisticsItemLayout = (RelativeLayout) child
                .findViewById(R.id.rl_order_detail_logistics);

        logisticsTitleText.setText(R.string.title_logistics_info);
        // Without a last tracking detail the card shows company and tracking number. mCreateTime
        // is a string of seconds, and if it is empty or not a number the time row is hidden.
        if (shipment.mLastDetail == null) {
            currentPositionText.setText(shipment.mCompany + "：" + shipment.mOutSid);
            if (!TextUtils.isEmpty(shipment.mCreateTime)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                try {
                    long timestamp = Long.parseLong(shipment.mCreateTime) * 1000;
                    currentTimeText.setText(sdf.format(timestamp));
                } catch (NumberFormatException e) {
                    currentTimeText.setVisibility(View.GONE);
                }
            } else {
                currentTimeText.setVisibility(View.GONE);
            }
        } else {
            ShipmentState lastDetail = shipment.mLastDetail;
            currentPositionText.setText(lastDetail.mDesc);
            currentTimeText.setText(lastDetail.getDisplayTime());
        }
        // The tap opens the shipment screen with this shipment's id, the order id, the products
        // and the event type, all taken from the stored orderDetail when tapped.
        logisticsItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(C2COrderDetailActivity.this, ShipmentActivity.class);
                intent.putExtra("shipment_id", shipment.mId);
                intent.putExtra("oid", orderId);
                // The cast assumes mProducts is an ArrayList of Parcelable products. Another list
                // type would fail at click time with ClassCastException.
                intent.putParcelableArrayListExtra("products",
                        (ArrayList<? extends Parcelable>) orderDetail.mProducts);
                intent.putExtra("event_type", orderDetail.mEventType);
                IntentUtils.startActivity(C2COrderDetailActivity.this, intent);
            }
        });

        if (shipmentsContainer.getChildCount() > 0) {
            View line = new View(this);
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dip2px(this, 1.0F)));
            line.setBackgroundColor(getResources().getColor(R.color.bg_divider));
            shipmentsContainer.addView(line);
        }
        shipmentsContainer.addView(child);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads "oid" before any request is built, because requestOrderDetail sends this id.
        orderId = getIntent().getStringExtra("oid");
        fromChat = getIntent().getBooleanExtra("comefrom_chat", false);
        setContentView(R.layout.c2c_activity_order_detail);

        // Views must be bound before the request, since the empty view and the text views are used
        // as soon as the fetch starts and when results arrive.
        initViews();
        requestOrderDetail();

    }

    public void initViews() {
        if (mActionBar != null) {
            mActionBar.setTitle("订单详情");
        }
        emptyView = (EmptyView) findViewById(R.id.ev_empty);

        productAdapter = new OrderProductAdapter(this, products);
        productListView = (NoScrollNestedListView) findViewById(R.id.listview);
        productListView.setAdapter(productAdapter);

        consigneeNameText = (TextView) this.findViewById(R.id.consignee_name);
        consigneePhoneText = (TextView) this.findViewById(R.id.consignee_phone);
        consigneeAddressText = (TextView) this.findViewById(R.id.consignee_addr);
        sellerMarkEdit = (EditText) findViewById(R.id.et_seller_mark);
        sellerMarkButton = (ImageView) findViewById(R.id.iv_seller_mark);
        messageLayout = (RelativeLayout) findViewById(R.id.rl_msg);

        // The remark starts read-only. Tapping the pencil makes it editable.
        sellerMarkEdit.setFocusableInTouchMode(false);
        sellerMarkEdit.clearFocus();
        sellerMarkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sellerMarkEdit.setFocusableInTouchMode(true);
                sellerMarkEdit.requestFocus();
                sellerMarkEdit.setGravity(Gravity.LEFT);
                String content = sellerMarkEdit.getText().toString().trim();
                // Puts the cursor after the trimmed text. Trailing spaces are not counted, so the
                // cursor can land before them.
                sellerMarkEdit.setSelection(content == null ? 0 : content.length());

                // The first tap opens editing and shows the save icon. The next tap closes it,
                // shows the pencil and submits the trimmed text.
                sellerMarkEditing = !sellerMarkEditing;
                if (sellerMarkEditing) {
                    sellerMarkButton.setImageResource(R.drawable.ic_c2c_save_green);
                } else {
                    sellerMarkButton.setImageResource(R.drawable.ic_c2c_pencil);
                    String mark = sellerMarkEdit.getText().toString().trim();
                    submitSellerMark(mark);
                }
                KeyboardUtils.toggleSoftInput(C2COrderDetailActivity.this);
            }
        });

        // Opened from a chat, the contact-buyer row is hidden, but its click handler below is
        // still attached.
        if (fromChat)
            messageLayout.setVisibility(View.GONE);

        messageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                contactBuyer();
            }
        });

        logisticsLayout = (LinearLayout) findViewById(R.id.ll_logistics);
        shipmentsContainer = (LinearLayout) findViewById(R.id.ll_shipments_container);

        productsPriceText = (TextView) findViewById(R.id.tv_products_price);
        talentCouponText = (TextView) findViewById(R.id.tv_talent_coupon);
        originPriceText = (TextView) findViewById(R.id.tv_origin_price);
        shippingFeeText = (TextView) findViewById(R.id.tv_shipping_price);
        platformCouponText = (TextView) findViewById(R.id.tv_platform_coupon);
        settlementTotalText = (TextView) findViewById(R.id.tv_total_price);
        payTotalText = (TextView) findViewById(R.id.tv_total_pay_price);
        buyerTipsText = (TextView) findViewById(R.id.tv_buyer_tips);
        orderNumText = (TextView) findViewById(R.id.tv_order_num);
        orderTimeText = (TextView) findViewById(R.id.tv_order_time);
        payTimeText = (TextView) findViewById(R.id.tv_pay_time);
        deliverLayout = findViewById(R.id.ll_deliver);
        deliverButton = (Button) findViewById(R.id.btn_deliver);
    }

    /**
     * A notice dialog with a single button that only dismisses it. It is shown when the order is
     * already marked as shipping.
     */
    final void showDeliverDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_notice);
        View dialogView = View.inflate(this, R.layout.dialog_message, null);
        TextView tv = (TextView) dialogView.findViewById(R.id.tv_message);
        tv.setText(getString(R.string.deliver_alert));
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.detail_button_message,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Does nothing until an order has loaded. Buyer id, nickname and avatar come from the
     * launching intent, and order facts come from orderDetail.
     */
    final void contactBuyer() {
        if (orderDetail != null) {
            List<Product> products = orderDetail.mProducts;
            String toUid = getIntent().getStringExtra("to_uid");
            String avatar = getIntent().getStringExtra("avatar");
            String nick = getIntent().getStringExtra("nick");
            String oId = orderDetail.mId;
            String generatedTime = String.valueOf(orderDetail.mGeneratedTime);
            int price = orderDetail.mOriginPrice;
            String status = orderDetail.mStatus;
            String pImg = "";
            Product product = products.get(0);
            if (product != null) {
                pImg = product.mImage;
            }

            // The count is the total quantity, not the number of products: items with mNum 2 and 3
            // give 5.
            int productCount = 0;
            for (Product p : products) {
                productCount += p.mNum;
            }
            // The price sent is mOriginPrice in hundredths, and the generated time is sent as a
            // string of seconds.
            IntentHelper.jumpToIMAndSendOrder(this, toUid, nick, avatar, oId, generatedTime, pImg,
                    status, productCount, price,
                    1);
        }
    }

    /**
     * The deliver area is visible only when the status string equals "WAIT_FOR_SHIPPING" and
     * mUnableDelivery is not 1; every other case hides it.
     */
    private void updateDeliverVisibility(OrderDetail orderDetail) {
        if (TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_SHIPPING")) {
            if (orderDetail.mUnableDelivery == 1) {
                deliverLayout.setVisibility(View.GONE);
            } else {
                deliverLayout.setVisibility(View.VISIBLE);
            }
        } else {
            deliverLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the remark save. Success locks the field again, and failure reopens it for editing.
     */
    private ApiRequestListener sellerMarkListener = new ApiRequestListener() {

        @Override
        public void onSuccess(Object result) {
            sellerMarkButton.setImageResource(R.drawable.ic_c2c_pencil);
            sellerMarkEdit.setFocusableInTouchMode(false);
            sellerMarkEdit.clearFocus();
        }

        @Override
        public void onError(Exception error) {
            sellerMarkButton.setImageResource(R.drawable.ic_c2c_pencil);
            sellerMarkEdit.setFocusableInTouchMode(true);
            sellerMarkEdit.requestFocus();
            sellerMarkEdit.setGravity(Gravity.LEFT);
            // Flips the flag back to true, so the next tap on the button submits again.
            sellerMarkEditing = !sellerMarkEditing;
        }

        @Override
        public void onComplete() {
        }
    };

    public void submitSellerMark(String remark) {
        // A new save is queued only when no earlier save is still running. Otherwise this call is
        // dropped and the remark is not sent.
        if (sellerMarkRequest == null || sellerMarkRequest.isFinished) {
            sellerMarkRequest = new AddSellerMarkRequest();
            sellerMarkRequest.setRequestListener(sellerMarkListener);
            sellerMarkRequest.setOid(orderId).setSellerRemark(remark);
            addRequestToQueue(sellerMarkRequest);
        }
    }

}
