/*
 * Shows one order's details. The order id comes from the launching intent, and the order is then
 * requested from the server. The result fills a list: its header holds the seller or product
 * block, the receiver, the shipments, the order id, time and state, and the expenses; its rows are
 * the ordered products; its footer holds the invoice and the remark. The request listener picks
 * which seller or product block to show, then hands the order to showOrderDetail, which keeps it
 * in a field for later clicks and for share(). EventBus is registered in onCreate and unregistered
 * in onDestroy; its events either reload the order or hide the quick rating button.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.ProductAdapter;
import com.valsaro.minebex.event.AfterSaleChangedEvent;
import com.valsaro.minebex.event.OrderRemoveEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.Shipment;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.minebex.model.SizeItem.SizeKV;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetOrderDetailRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.makeramen.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import com.valsaro.minebex.utils.AppUtils3;

public class OrderDetailActivity extends BaseActivity {

    // 订单编号
    private String orderId;
    /**
     * Latest order request; loadOrderDetail finishes it if it is still running before creating the
     * next one, and both use the same requestListener.
     */
    private GetOrderDetailRequest orderDetailRequest;

    private TextView orderIdText, createTimeText, orderStateText, logisticsText, backShellText;
    private TextView brandInfoText;
    // 买手
    private TextView salerNameText;
    private RoundedImageView salerAvatar;
    /**
     * Seller nick, avatar URL and uid are set only by the listener when the order is c2c or mall
     * and has a seller profile; share() reads them.
     */
    private String salerNick, salerAvatarUrl, salerUid;
    private ProductAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so showOrderDetail refills it in place with
     * clear and addAll instead of replacing it.
     */
    private List<Product> products = new ArrayList<Product>();
    private MotionTrackListView listView;
    private View backShellLayout, invoiceLayout, remarkLayout;
    private TextView invoiceTypeText, invoiceHeadText, remarkText;
    private Button quickWatchButton;

    private LinearLayout expensesLayout;
    EmptyView emptyView;
    /**
     * The order last passed to showOrderDetail; it stays null until the first successful load,
     * which is why getShippingFee checks it.
     */
    OrderDetail orderDetail;
    RelativeLayout productDetailLayout;
    RelativeLayout imContainer;

    private TextView customNameText, customPhoneText, customAddressText;
    // 物流
    private TextView currentPositionText, currentTimeText, bagText;
    private RelativeLayout logisticsLayout;
    private LinearLayout shipmentsContainer;

    // 售后服务
    private LinearLayout serviceLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        EventBus.getDefault().register(this);

        listView = (MotionTrackListView) findViewById(R.id.listview);
        // The header is inflated with no parent, and all of its child views are looked up before
        // it is added to the list.
        ViewGroup header = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.header_order_detail, null);
        salerNameText = (TextView) header.findViewById(R.id.saler_name);
        salerAvatar = (RoundedImageView) header.findViewById(R.id.saler_avatar);

        imContainer = (RelativeLayout) header.findViewById(R.id.ll_im_container);//联系买手容器
        productDetailLayout = (RelativeLayout) header.findViewById(R.id.ll_product_detail);//宝贝详情布局

        // When opened from a chat, the contact row is hidden; its click listener is still
        // attached.
        boolean fromChat = getIntent().getBooleanExtra("comefrom_chat", false);
        // 从聊天页进入时隐藏联系买手布局
        RelativeLayout rmMsg = (RelativeLayout) header.findViewById(R.id.rl_msg);

        if (fromChat) {
            rmMsg.setVisibility(View.GONE);
        }
        rmMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        customNameText = (TextView) header.findViewById(R.id.tv_custom_name);
        customPhoneText = (TextView) header.findViewById(R.id.tv_custom_phone);
        customAddressText = (TextView) header.findViewById(R.id.tv_custom_address);

        logisticsLayout = (RelativeLayout) header.findViewById(R.id.rl_order_detail_logistics);
        currentPositionText = (TextView) header.findViewById(R.id.tv_current_position);
        currentTimeText = (TextView) header.findViewById(R.id.tv_current_time);
        shipmentsContainer = (LinearLayout) header.findViewById(R.id.ll_shipments_container);

        serviceLayout = (LinearLayout) header.findViewById(R.id.ll_service);

        orderIdText = (TextView) header.findViewById(R.id.tv_order_id);
        createTimeText = (TextView) header.findViewById(R.id.tv_create_time);
        orderStateText = (TextView) header.findViewById(R.id.tv_order_state);
        logisticsText = (TextView) header.findViewById(R.id.tv_order_logistics);
        backShellLayout = (header.findViewById(R.id.ll_back_shell));
        backShellText = (TextView) header.findViewById(R.id.tv_back_shell);
        brandInfoText = (TextView) header.findViewById(R.id.tv_brand_info);
        expensesLayout = (LinearLayout) header.findViewById(R.id.ll_expenses);
        quickWatchButton = (Button) header.findViewById(R.id.btn_quick_watch);
        // The header becomes the first list item, and the adapter is bound to the products list
        // that later loads refill.
        listView.addHeaderView(header);
        adapter = new ProductAdapter(this, products);
        listView.setAdapter(adapter);
        ViewGroup footer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.footer_order_detail, null);
        invoiceLayout = footer.findViewById(R.id.ll_invoice);
        invoiceTypeText = (TextView) footer.findViewById(R.id.tv_invoice_type);
        invoiceHeadText = (TextView) footer.findViewById(R.id.tv_invoice_head);

        remarkLayout = footer.findViewById(R.id.ll_order_remark);
        remarkText = (TextView) footer.findViewById(R.id.tv_remark_content);

        listView.addFooterView(footer);
        emptyView = (EmptyView) findViewById(R.id.lv_loading);
        // The list shows this loading or failure view while the adapter has no products.
        listView.setEmptyView(emptyView);
        orderId = getIntent().getStringExtra("oid");
        adapter.setOrderId(orderId);

        // Without an order id, only a toast is shown and no request is sent.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showToast(R.string.no_order_id);
        } else {
            loadOrderDetail();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the quick rating button for any removal event that carries a non-empty order id; the
     * id is not compared with this order's id.
     */
    public void onEventMainThread(OrderRemoveEvent event) {
        if(quickWatchButton != null && !TextUtils.isEmpty(event.orderId)) {
            quickWatchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the whole order so that after-sale changes show up; any pending request is finished
     * first.
     */
    public void onEventMainThread(AfterSaleChangedEvent event) {
        //要刷新
        loadOrderDetail();
    }

    /**
     * Opens a chat with the seller, passing an order summary: the id, the generated time as text,
     * the origin price, the status, the first product's image and the total item count. The count
     * adds up every product's mNum, so products with mNum 1 and 3 give 4.
     */
    final void share(){
        String salerId = salerUid;
        String salerName = salerNick;
        String salerHead = salerAvatarUrl;
        String orderId = orderDetail.mId;
        String orderTime = String.valueOf(orderDetail.mGeneratedTime);
        int price = orderDetail.mOriginPrice;
        String status = orderDetail.mStatus;
        String imageUrl = "";
        Product p1 = products.get(0);
        if (p1!=null) imageUrl = p1.mImage;
        int productCount = 0;
        for (Product p : products) {
            productCount+=p.mNum;
        }
        IntentUtils.startChatWithOrder(this, salerId, salerName, salerHead, orderId,
                orderTime, imageUrl, status, productCount, price, 0);
    }

    /**
     * 获取订单详情请求
     */
    private ApiRequestListener<OrderDetail> requestListener = new ApiRequestListener<OrderDetail>() {
        @Override
        public void onSuccess(OrderDetail result) {
            updateOrderDetail(result);
        }

        // The contact-seller block replaces the product-detail block only for c2c or mall orders
        // that have a seller profile. In the other branch the seller fields keep whatever values
        // an earlier load set.
        void updateOrderDetail(OrderDetail order) {
            if (("c2c".equals(order.mEventType) || "mall".equals(order.mEventType))
                    && order.mSellerProfile != null) {
                imContainer.setVisibility(View.VISIBLE); //显示联系买手模块
                productDetailLayout.setVisibility(View.GONE);//隐藏宝贝详情模块

                //设置联系买手模块信息
                salerNick = order.mSellerProfile.mNick;
                salerNameText.setText(salerNick);
                salerAvatarUrl = order.mSellerProfile.mAvatar;
                ImageLoader.with(OrderDetailActivity.this).load(salerAvatarUrl).defaultConfig().asAvatar()
                        .into(salerAvatar);
                salerUid = order.mSellerProfile.mUid;

            } else {
                imContainer.setVisibility(View.GONE);
                productDetailLayout.setVisibility(View.VISIBLE);
            }

            showOrderDetail(order);
        }

        @Override
        public void onError(Exception e) {
            // After the base exception handling, the empty view switches to a failed state, and
            // tapping it starts a new load.
            OrderDetailActivity.this.handleException(e);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadOrderDetail();
                    emptyView.resetAsFetching();
                }
            });
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * 加载订单详情
     */
    final void loadOrderDetail() {
        if (orderDetailRequest != null && !orderDetailRequest.isFinished) {
            orderDetailRequest.finish();
        }

        // A fresh request is built on every load with caching turned off, then queued on the
        // application's request manager before the empty view shows the fetching state.
        orderDetailRequest = new GetOrderDetailRequest();
        orderDetailRequest.setOrderId(String.valueOf(orderId));
        orderDetailRequest.setSupportCache(false);
        orderDetailRequest.setRequestListener(requestListener);
        MineBexApplication.getInstance().getRequestManager().add(orderDetailRequest);
        emptyView.resetAsFetching();
    }

    /**
     * 显示订单详情
     */
    private void showOrderDetail(final OrderDetail order) {
        if (order == null) {
            return;
        }
        // Clears earlier shipment rows so a reload does not add duplicates.
        shipmentsContainer.removeAllViews();
        orderDetail = order;
        customNameText.setText(orderDetail.mReceiveName);
        customPhoneText.setText(orderDetail.mReceivePhone);
        customAddressText.setText(orderDetail.mReceiveAddress);

        // 物流信息
        if (orderDetail.mRecentShipments == null || orderDetail.mRecentShipments.size() == 0) {
            shipmentsContainer.setVisibility(View.GONE);
        } else {
            int shipmentSize = orderDetail.mRecentShipments.size();
            for (int i = 0; i < shipmentSize; i++) {
                final Shipment shipment = orderDetail.mRecentShipments.get(i);
                // Each shipment row is inflated with the container as parent for layout params but
                // not attached; it is added after the optional divider.
                View shipmentView = LayoutInflater.from(this).inflate(R.layout.shipment_item, shipmentsContainer,
                        false);

                logisticsLayout = (RelativeLayout) shipmentView.findViewById(R.id.rl_order_detail_logistics);
                currentPositionText = (TextView) shipmentView.findViewById(R.id.tv_current_position);
                currentTimeText = (TextView) shipmentView.findViewById(R.id.tv_current_time);
                bagText = (TextView) shipmentView.findViewById(R.id.tv_bag);

                // 包裹的内容
                List<Integer> oiids = shipment.mOiids;
                final ArrayList<Product> relatedProducts = new ArrayList<Product>();
                // An empty oiids list means the package holds every product. Otherwise products
                // are collected in oiids order by matching mOIId: for oiids [7, 9], the product
                // with id 7 comes first and then the one with id 9. A product whose id appears
                // twice in oiids is added twice.
                if (oiids.size() == 0) {
                    relatedProducts.addAll(orderDetail.mProducts);
                }
                for (int j = 0; j < oiids.size(); ++j) {
                    for (Product p : orderDetail.mProducts) {
                        if (p.mOIId == oiids.get(j).intValue()) {
                            relatedProducts.add(p);
                        }
                    }
                }

                // A single shipment gets the generic logistics title; with two or more, the rows
                // are numbered 包裹1, 包裹2 and so on.
                if (shipmentSize < 2) {
                    bagText.setText(R.string.title_logistics_info);
                } else {
                    bagText.setText("包裹" + (i + 1));
                }

                // With no tracking event yet, the row shows the company and tracking number.
                // mCreateTime is read as seconds, multiplied by 1000, and formatted in GMT+8, so
                // "60" becomes 60000 ms. Empty or non-numeric text hides the time.
                if (shipment.mLastDetail == null) {
                    currentPositionText.setText(shipment.mCompany + "：" + shipment.mOutSid);
                    String createTime = shipment.mCreateTime;

                    if (TextUtils.isEmpty(createTime)) {
                        currentTimeText.setVisibility(View.GONE);
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                        try {
                            long millSecs = Long.parseLong(shipment.mCreateTime) * 1000L;
                            String formatTime = sdf.format(millSecs);
                            currentTimeText.setText(formatTime);
                        } catch (NumberFormatException e) {
                            currentTimeText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ShipmentState latestState = shipment.mLastDetail;
                    currentPositionText.setText(latestState.mDesc);
                    currentTimeText.setText(latestState.getDisplayTime());
                }

                // The click opens the shipment page with this shipment's id, its related products,
                // the order id and the event type. shipment and relatedProducts are final per
                // iteration, so each row keeps its own values.
                logisticsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderDetailActivity.this, ShipmentActivity.class);
                        intent.putExtra("shipment_id", shipment.mId);
                        intent.putParcelableArrayListExtra("products", relatedProducts);
                        intent.putExtra("oid", order.mId);
                        intent.putExtra("event_type", order.mEventType);
                        IntentUtils.startActivity(OrderDetailActivity.this, intent);
                    }
                });

                // 设置间隔线
                if (shipmentsContainer.getChildCount() > 0) {
                    View line = new View(this);
                    line.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtils.dip2px(this, 1.0F)));
                    line.setBackgroundColor(getResources().getColor(R.color.bg_divider));
                    shipmentsContainer.addView(line);
                }

                shipmentsContainer.addView(shipmentView);
            }
        }

        // The displayed text appends a clipboard hint to the id, but the long-press handler below
        // copies only mId.
        orderIdText.setText(orderDetail.mId + " " + getString(R.string.tip_clipboard));

        // A null brand info leaves any text from an earlier load in place.
        if (orderDetail.mBrandInfo != null) {
            brandInfoText.setText(orderDetail.mBrandInfo);
        }

        findViewById(R.id.ll_order_id).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppUtils3.copyToClipboard(OrderDetailActivity.this, orderDetail.mId, "订单编号");
                ToastUtils.showToast(R.string.copy_done);
                return true;
            }
        });

        // c2c orders hide the after-sale service block; nothing here makes it visible again.
        if ("c2c".equals(order.mEventType)) {
            serviceLayout.setVisibility(View.GONE);
        }

        // mGeneratedTime is in seconds and is multiplied by 1000 to get the milliseconds the
        // formatter expects.
        createTimeText.setText(ToastUtils.formatTime(orderDetail.mGeneratedTime.longValue() * 1000L,
                "yyyy-MM-dd HH:mm:ss"));
        if (!TextUtils.isEmpty(orderDetail.order_shell_msg)) {
            backShellLayout.setVisibility(View.VISIBLE);
            backShellText.setText(orderDetail.order_shell_msg);
        } else {
            backShellLayout.setVisibility(View.GONE);
        }

        // The status string is mapped to a string resource id for display.
        orderStateText.setText(Order.getTradeStatusStringResourceId(orderDetail.mStatus));
        logisticsText.setText(OrderDetail.getHtmlText(orderDetail.mTip));

        // Adapter settings are applied before notifyDataSetChanged below, so the rebuilt product
        // rows use them.
        adapter.setEventAndRefundType(orderDetail.mEventType, orderDetail.mRefundType);
        adapter.setSellerProfile(orderDetail.mSellerProfile);
        adapter.setRated(orderDetail.mIsRated);
        adapter.setStatus(orderDetail.mStatus);
        adapter.setDisplayAftersale(orderDetail.mIsDisplayAftersale);

        // 优惠方式
        if (orderDetail.mExpenses != null && orderDetail.mExpenses.size() > 0) {
            expensesLayout.removeAllViews();
            int expensesCount = orderDetail.mExpenses.size();
            for (int i = 0; i < expensesCount; i++) {
                View expensesView = LayoutInflater.from(this).inflate(R.layout.item_order_detail_youhui, null);
                TextView titleTextView = (TextView) expensesView.findViewById(R.id.tv_title);
                TextView descTextView = (TextView) expensesView.findViewById(R.id.tv_desc);
                View line = expensesView.findViewById(R.id.v_line);
                // The first expense row hides its separator line, so lines appear only between
                // rows.
                if (i == 0) {
                    line.setVisibility(View.GONE);
                }

                SizeKV expensesItem = orderDetail.mExpenses.get(i);
                titleTextView.setText(expensesItem.mKey);
                descTextView.setText(expensesItem.mValue);

                expensesLayout.addView(expensesView);
            }

        }

        // Refills the adapter's own list instance, then notifies it to redraw the rows.
        products.clear();
        products.addAll(orderDetail.mProducts);
        adapter.notifyDataSetChanged();

        // The invoice block appears only when an invoice name exists; the type text comes from
        // getInvoiceTypeText.
        if (TextUtils.isEmpty(orderDetail.mInvoiceName)) {
            invoiceLayout.setVisibility(View.GONE);
        } else {
            invoiceLayout.setVisibility(View.VISIBLE);
            invoiceTypeText.setText(getInvoiceTypeText(orderDetail.mInvoiceType));
            invoiceHeadText.setText(orderDetail.mInvoiceName);
        }
        if (TextUtils.isEmpty(orderDetail.mRemark)) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText(orderDetail.mRemark);
        }
        //在等待收货或完成状态的，若没有评价，展示快速评价按钮
        if ((TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_RECEIVING") ||
                TextUtils.equals(orderDetail.mStatus, "DONE")) && !orderDetail.mIsRated) {
            // Shown for WAIT_FOR_RECEIVING or DONE orders that are not yet rated; in other cases
            // this method leaves the button's visibility as it was. The click passes a new
            // ArrayList copy of the order's products.
            quickWatchButton.setVisibility(View.VISIBLE);
            quickWatchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, RatingActivity.class);
                    intent.putParcelableArrayListExtra("products", new ArrayList<Product>(orderDetail.mProducts));
                    intent.putExtra("oid", orderDetail.mId);
                    IntentUtils.startActivity(OrderDetailActivity.this, intent);
                }
            });
        }

        // Makes the system call onCreateOptionsMenu again, which clears the menu.
        invalidateOptionsMenu();//重绘菜单
    }

    /**
     * Maps 1 to a personal invoice and 2 to a company invoice; any other value gives 无.
     */
    private String getInvoiceTypeText(int invoiceType) {
        String invoiceTypeText = "无";
        switch (invoiceType) {
            case 1:
                invoiceTypeText = "个人发票";
                break;
            case 2:
                invoiceTypeText = "公司发票";
                break;
        }
        return invoiceTypeText;
    }

    /**
     * Returns the shipping fee only for c2c orders waiting for shipment, and 0 in every other
     * case, including before the first load.
     */
    public int getShippingFee() {
        if (orderDetail != null && "c2c".equals(orderDetail.mEventType)) {
            if ("WAIT_FOR_SHIPPING".equals(orderDetail.mStatus)) {
                return orderDetail.mShippingFee;
            }
        }
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Removes every item before the base class handles the menu.
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item id 1 opens the rating page with the adapter's products, cast to ArrayList, and the
        // order id read from the intent.
        if (item.getItemId() == 1) {
            Intent intent = new Intent(OrderDetailActivity.this, RatingActivity.class);
            intent.putParcelableArrayListExtra("products", (ArrayList<Product>) adapter.getProducts());
            intent.putExtra("oid", orderId);
            IntentUtils.startActivity(OrderDetailActivity.this, intent);
        }
        return super.onOptionsItemSelected(item);
    }

}
