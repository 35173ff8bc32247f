/*
 * Shows the shipping progress of an order: product rows, the tracking number and company, and a
 * list of shipment states. The shipment id, products, order id and event type come from the
 * intent. When no products arrive, the order detail is fetched first, and its listener supplies
 * the products and the shipment id before the shipment is requested. The listener classes read and
 * write package-level fields shared with this activity, such as shipmentStates, companyPhones,
 * shipmentRequest and emptyView. They also call back into requestShipment and addProductViews. A
 * new intent reloads the shipment for the new id.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.mine.order.ShipmentStateAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.ShipmentDetail;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetOrderDetailRequest;
import com.valsaro.minebex.model.net.request.GetShipmentRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.UnLimitedListView;

import java.util.ArrayList;
import java.util.List;

public class ShipmentActivity extends BaseActivity {

    /**
     * Views and data written by ShipmentActivity$ShipmentListener and read by the call and copy
     * listeners.
     */
    LinearLayout shipmentTopLayout;
    TextView logisticsIdView;
    TextView logisticsProviderView;

    EmptyView emptyView;

    ShipmentStateAdapter adapter;
    List<ShipmentState> shipmentStates = new ArrayList<ShipmentState>();
    List<String> companyPhones;

    // gives the call listeners access to the private dialPhone
    static void callPhone(ShipmentActivity activity, String phone) {
        activity.dialPhone(phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        UnLimitedListView shipmentList = (UnLimitedListView)findViewById(R.id.listview);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The empty view starts in the fetching state and is set as the list's empty view below,
        // so it shows until shipment states arrive.
        emptyView.resetAsFetching();

        // Defaults to 0 when the extra is missing; the order detail response may replace it.
        shipmentId = getIntent().getIntExtra("shipment_id", 0);
        products = getIntent().getParcelableArrayListExtra("products");
        orderId = getIntent().getStringExtra("oid");
        eventType = getIntent().getStringExtra("event_type");

        logisticsIdView = (TextView)findViewById(R.id.tv_logistics_id);
        logisticsProviderView = (TextView)findViewById(R.id.tv_logistics_provider);
        productsContainer = (LinearLayout)findViewById(R.id.products_container);
        shipmentTopLayout = (LinearLayout)findViewById(R.id.ll_shipment_top);

        // productsContainer is looked up above because addProductViews appends rows to it.
        if(products == null || products.isEmpty()){
            requestOrderDetail();
        }else{
            addProductViews();
            requestShipment();
        }

        adapter = new ShipmentStateAdapter(this, shipmentStates);
        shipmentList.setAdapter(adapter);
        shipmentList.setEmptyView(emptyView);

        findViewById(R.id.img_call).setOnClickListener(new ShipmentActivity$CallClickListener(this));

        bindCopyListener();
    }

    /**
     * Starts a dial intent for tel: plus the number, with FLAG_ACTIVITY_NEW_TASK; any exception
     * thrown while building or starting it ends in a toast instead of a crash.
     */
    private void dialPhone(String phone){
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(String.format("tel:%s", phone)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtils.startActivity(this, intent);
        } catch (Exception e) {
            ToastUtils.showToast("未安装拨打电话的应用");
        }
    }

    /**
     * Appends one inflated row per product to productsContainer. Each row is bound to the image,
     * title, SKU text, count and a formatted price, and gets its own ProductClickListener.
     * Example: with 3 products, i reaches 3 on the third row, so only that row's padding line is
     * hidden. The view fields are rebound for every row.
     */
    final void addProductViews() {
        if(products.size() > 0){
            int i=0;
            for (Product product : products) {
                ++i;
                View productView = LayoutInflater.from(this).inflate(R.layout.item_shipment_product_detail, productsContainer, false);
                productIcon = (CustomImageView) productView.findViewById(R.id.img_product_icon0);
                productName = (TextView) productView.findViewById(R.id.tv_product_name);
                skuInfo = (TextView) productView.findViewById(R.id.tv_sku_info);
                productNum = (TextView) productView.findViewById(R.id.tv_product_num);
                currentPrice = (TextView) productView.findViewById(R.id.tv_current_price);
                afterSaleState = (TextView) productView.findViewById(R.id.tv_after_sale_state);
                afterSaleButton = (Button)productView.findViewById(R.id.btn_after_sale);
                paddingLine = productView.findViewById(R.id.v_padding_line);
                ImageLoader.with(mContext).load(product.mImage).applyDefaults().into(productIcon);
                productName.setText(product.mTitle);
                skuInfo.setText(product.mSkUDes);
                productNum.setText(String.valueOf(product.mNum));

                currentPrice.setText(String.format("\uffe5%s", DisplayUtils.formatPrice(product.mPrice,100)));

                productView.setOnClickListener(new ShipmentActivity$ProductClickListener(this, product));
                if (i == products.size()) {
                    paddingLine.setVisibility(View.INVISIBLE);
                }
                productsContainer.addView(productView);
            }
        }
    }

    /**
     * An unfinished earlier request is finished before being replaced. The field always holds the
     * newest request, and CallClickListener checks it to see whether loading is still running.
     * Caching is turned off for this request.
     */
    final void requestShipment() {
        if (shipmentRequest != null && !shipmentRequest.isFinished) {
            shipmentRequest.finish();
        }

        shipmentRequest = new GetShipmentRequest();
        shipmentRequest.setSupportCache(false);
        shipmentRequest.setShipmentId(shipmentId);
        shipmentRequest.setRequestListener(shipmentListener);
        MineBexApplication.getInstance().getRequestManager().add(shipmentRequest);
    }

    /**
     * Same replace-then-queue pattern as requestShipment, keyed by the order id from the intent;
     * the empty view is set to fetching after the request is added.
     */
    private void requestOrderDetail() {
        if(orderDetailRequest != null && !orderDetailRequest.isFinished){
            orderDetailRequest.finish();
        }
        orderDetailRequest = new GetOrderDetailRequest();
        orderDetailRequest.setOrderId(String.valueOf(orderId));
        orderDetailRequest.setSupportCache(false);
        orderDetailRequest.setRequestListener(orderDetailListener);
        MineBexApplication.getInstance().getRequestManager().add(orderDetailRequest);
        emptyView.resetAsFetching();
    }

    private void bindCopyListener() {
        findViewById(R.id.ll_logistics_id).setOnLongClickListener(new ShipmentActivity$CopyLongClickListener(this));
    }

    /**
     * Per-row view references, overwritten for each product in addProductViews.
     */
    TextView productName;
    TextView skuInfo;
    TextView productNum;
    TextView currentPrice;
    CustomImageView productIcon;
    TextView afterSaleState;
    View paddingLine;
    private LinearLayout productsContainer;
    /**
     * Either taken from the intent or replaced by the order detail response.
     */
    List<Product> products;
    Button afterSaleButton;

    int shipmentId;
    GetShipmentRequest shipmentRequest;
    /**
     * Each listener is created once per activity and reused for every request of its kind,
     * including retries.
     */
    private ApiRequestListener<ShipmentDetail> shipmentListener = new ShipmentActivity$ShipmentListener(this);

    private GetOrderDetailRequest orderDetailRequest;
    private String orderId;
    String eventType;
    private ApiRequestListener<OrderDetail> orderDetailListener = new ShipmentActivity$OrderDetailListener(this);

    /**
     * Only the shipment id is read from the new intent; products, order id and event type keep
     * their earlier values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shipmentId = intent.getIntExtra("shipment_id", 0);
        requestShipment();
    }
}
