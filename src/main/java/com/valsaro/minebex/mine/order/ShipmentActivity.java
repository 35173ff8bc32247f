/*
 * Shows the tracking page for one shipment: the order's products, the carrier tracking number and
 * company, and a timeline of shipment states. Intent extras give the shipment id, products, order
 * id and entry type. When no products are passed, the order detail is fetched first, and its
 * success callback takes the shipment id from the first recent shipment before requesting the
 * shipment and rendering the products. The shipment callback refills shipmentStates, which the
 * list adapter shares, and stores the company phones that the call button reads. Each request
 * field holds the latest call, and an unfinished call is finished before a new one replaces it.
 */
package com.valsaro.minebex.mine.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.utils.ClipboardUtils;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.Shipment;
import com.valsaro.minebex.model.ShipmentDetail;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.minebex.model.net.request.GetOrderDetailRequest;
import com.valsaro.minebex.model.net.request.GetShipmentRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ClickSpanUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.UnLimitedListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流框
 *
 */
@PageTrack
@Router(bundleName = "Base", isPublic = false, login = true, value = { "bb/trade/shippment_check" })
public class ShipmentActivity extends BaseSwipeBackActivity {
    // Shared by reference with stateAdapter, so the shipment callback must change its contents in
    // place for notifyDataSetChanged to show the new states.
    private List<ShipmentState> shipmentStates = new ArrayList<ShipmentState>();
    private ShipmentStateAdapter stateAdapter;
    private TextView logisticsIdView;
    private TextView logisticsProviderView;
    private EmptyView emptyView;
    private List<Product> products;

    //product模块
    private LinearLayout productsContainer;
    // These are reassigned for every product row in showProducts, so after rendering they point at
    // the views of the last row only.
    CustomImageView productIconView;
    TextView productNameView;
    TextView skuInfoView;
    TextView productNumView;
    TextView currentPriceView;
    TextView afterSaleStateView;
    Button afterSaleButton;
    View paddingLineView;
    LinearLayout shipmentTopLayout;
    // Defaults to 0 when the extra is absent, and is replaced by the first recent shipment's id
    // when the order detail is fetched.
    private int shipmentId;
    private String orderId;
    //进入物流页，是商城还是C2C入口
    private String eventType;
    // Null until a shipment response arrives; the call button treats null and empty alike as
    // missing phone info.
    private List<String> companyPhones;
    private GetShipmentRequest shipmentRequest;
    private GetOrderDetailRequest orderDetailRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_logistics);

        UnLimitedListView lv = (UnLimitedListView) findViewById(AppResources.id.listview);
        emptyView = (EmptyView) findViewById(AppResources.id.ev_empty);
        // The empty view starts in its fetching state and is attached as the list's empty view
        // below, so it stays visible until shipment states arrive.
        emptyView.resetAsFetching();

        shipmentId = getIntent().getIntExtra("shipment_id", 0);
        products = getIntent().getParcelableArrayListExtra("products");
        orderId = getIntent().getStringExtra("oid");
        eventType = getIntent().getStringExtra("event_type");
        logisticsIdView = ((TextView) findViewById(AppResources.id.tv_logistics_id));
        logisticsProviderView = ((TextView) findViewById(AppResources.id.tv_logistics_provider));
        productsContainer = (LinearLayout) findViewById(AppResources.id.products_container);
        shipmentTopLayout = (LinearLayout) findViewById(AppResources.id.ll_shipment_top);

        // Without products from the caller, the order detail is requested first, and its callback
        // both renders products and requests the shipment; otherwise both happen here directly.
        if (products == null || products.isEmpty()) {
            requestOrderDetail();
        } else {
            showProducts();
            requestShipment();
        }

        // shipmentListener calls notifyDataSetChanged on this adapter, so a shipment response must
        // not be delivered before this line has run.
        stateAdapter = new ShipmentStateAdapter(this, shipmentStates);
        lv.setAdapter(stateAdapter);
        lv.setEmptyView(emptyView);

        findViewById(AppResources.id.img_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a shipment request is still in flight the phone list may be stale, so the
                // tap only shows a toast.
                if (shipmentRequest != null && !shipmentRequest.isFinished) {
                    ToastUtils.showToast(AppResources.string.toast_shipment_fetching);
                    return;
                }

                if (companyPhones == null || companyPhones.isEmpty()) {
                    ToastUtils.showToast(AppResources.string.toast_shipment_lose);
                    return;
                }

                // A single number dials straight away; two or more open a chooser titled with the
                // carrier name, where the tapped row index picks the number.
                if (companyPhones.size() == 1) {
                    dialPhone(companyPhones.get(0));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

                    String lpTxt = logisticsProviderView.getText().toString();
                    lpTxt = TextUtils.isEmpty(lpTxt) ? "" : lpTxt;
                    builder.setTitle(getString(AppResources.string.dialog_title_select_call, lpTxt))
                            .setAdapter(new ArrayAdapter<String>(v.getContext(),
                                    android.R.layout.select_dialog_item, companyPhones), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialPhone(companyPhones.get(which));
                                }
                            }).setCancelable(true).show();
                }
            }
        });

        bindCopyListener();
    }

    // Opens the dialer with the number prefilled through a tel URI, so 4001234567 becomes
    // "tel:4001234567". Any exception while starting it shows a toast instead.
    private void dialPhone(String phoneNum) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(String.format("tel:%s", phoneNum)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PageNavigator.startActivityWithAnim2(this, intent);
        } catch (Exception e) {
            ToastUtils.showToast("未安装拨打电话的应用");
        }
    }

    // Inflates one row per product into productsContainer and binds the image, title, SKU text,
    // quantity and price, with taps routed by eventType. Rows are appended to whatever the
    // container already holds.
    private void showProducts() {
        if (products.size() > 0) {
            // i counts rows from 1, so i == products.size() marks the last row, whose divider line
            // is hidden; with three products only the third row's line becomes INVISIBLE.
            int i = 0;
            for (final Product product : products) {
                i++;
                final View view = LayoutInflater.from(this).inflate(AppResources.layout.item_shipment_product_detail, productsContainer, false);
                productIconView = (CustomImageView) view.findViewById(AppResources.id.img_product_icon0);
                productNameView = (TextView) view.findViewById(AppResources.id.tv_product_name);
                skuInfoView = (TextView) view.findViewById(AppResources.id.tv_sku_info);
                productNumView = (TextView) view.findViewById(AppResources.id.tv_product_num);
                currentPriceView = (TextView) view.findViewById(AppResources.id.tv_current_price);
                afterSaleStateView = (TextView) view.findViewById(AppResources.id.tv_after_sale_state);
                afterSaleButton = (Button) view.findViewById(AppResources.id.btn_after_sale);
                paddingLineView = (View) view.findViewById(AppResources.id.v_padding_line);

                ImageLoader.with(mContext).load(product.mImage).applyDefaultOptions().into(productIconView);
                productNameView.setText(product.mTitle);
                skuInfoView.setText(product.mSkUDes);
                productNumView.setText(String.valueOf(product.mNum));
                // The formatted price is prefixed with the fullwidth yuan sign U+FFE5.
                currentPriceView.setText(String.format("\uffe5%s", DisplayUtils.formatPrice(product.mPrice, 100)));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "c2c" opens the C2C item by mMomentId, "mall" opens the mall item, and
                        // any other value, including null, opens the product detail by mIId and
                        // mSId.
                        if ("c2c".equals(eventType)) {
                            PageNavigator.openC2CItemDetail(ShipmentActivity.this, product.mMomentId);
                        }else if ("mall".equals(eventType)){
                            PageNavigator.openMallItemDetail(ShipmentActivity.this, product.mIId, product.mMomentId,0);
                        }else {
                            PageNavigator.openProductDetail(ShipmentActivity.this, product.mIId, product.mSId);
                        }
                    }
                });
                if (i == products.size()){
                    paddingLineView.setVisibility(View.INVISIBLE);
                }
                productsContainer.addView(view);
            }
        }
    }

    // Any unfinished previous shipment request is finished first, so only the latest request stays
    // live; its result goes to shipmentListener.
    private void requestShipment() {
        if (shipmentRequest != null && !shipmentRequest.isFinished) {
            shipmentRequest.finish();
        }

        shipmentRequest = new GetShipmentRequest();
        shipmentRequest.setShipmentId(shipmentId);
        shipmentRequest.setRequestListener(shipmentListener);
        ApiBlockFilter.dispatch(shipmentRequest);
    }

    private void requestOrderDetail() {
        if (orderDetailRequest != null && !orderDetailRequest.isFinished) {
            orderDetailRequest.finish();
        }

        orderDetailRequest = new GetOrderDetailRequest();
        orderDetailRequest.setOrderId(String.valueOf(orderId));
        orderDetailRequest.setRequestListener(orderDetailListener);
        ApiBlockFilter.dispatch(orderDetailRequest);
        emptyView.resetAsFetching();
    }

    private ApiCallback<ShipmentDetail> shipmentListener = new ApiCallback<ShipmentDetail>() {
        @Override
        public void onSuccess(ShipmentDetail result) {
            // The shared list is cleared and refilled rather than reassigned, because reassigning
            // would detach it from the adapter.
            shipmentStates.clear();
            shipmentStates.addAll(result.mDetail);
            stateAdapter.notifyDataSetChanged();
            // Without a tracking number, the whole top block holding the number and carrier is
            // hidden.
            if (TextUtils.isEmpty(result.mOutId)){
                shipmentTopLayout.setVisibility(View.GONE);
            }else {
                shipmentTopLayout.setVisibility(View.VISIBLE);
                logisticsIdView.setText(result.mOutId);
                logisticsProviderView.setText(result.mCompany);
            }
            // Stored for the call button, which reports null or empty as missing phone info.
            companyPhones = result.mCompanyPhones;

            // When no states come back, the empty view shows the no-shipment text, and the span
            // from character 19 to 25 of that text is linked to a WebView intent with sharing
            // turned off.
            if (result.mDetail.isEmpty()) {
                emptyView.reset(-1, AppResources.string.no_shipment_at_present, -1, -1, null);
                TextView emptyTxtView = (TextView) emptyView.findViewById(AppResources.id.tv_empty);
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("title", "快递查询");
                intent.putExtra("url", "http://m.kuaidi100.com");
                intent.putExtra("display_share", false);
                ClickSpanUtils.addIntentLink(intent, emptyTxtView, 19, 25);
            }
        }

        @Override
        public void onError(Exception e) {
            // A failure shows a toast and switches the empty view to a retry state; tapping it
            // re-requests the shipment and shows fetching again.
            ToastUtils.showToast(AppResources.string.failed_on_fetch_shipment);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestShipment();
                    emptyView.resetAsFetching();
                }
            });
        }

        @Override
        public void onComplete() {
        }
    };

    // Used only when no products were passed in the intent.
    private ApiCallback<OrderDetail> orderDetailListener = new ApiCallback<OrderDetail>() {
        @Override
        public void onSuccess(OrderDetail orderDetail) {
            // products is replaced with the order's list before showProducts reads it.
            products = orderDetail.mProducts;
            // Keeps the intent's shipment id when the order has no recent shipment list; otherwise
            // the first entry's id is used.
            if (orderDetail.mRecentShipments != null) {
                Shipment shipment = orderDetail.mRecentShipments.get(0);
                shipmentId = shipment.mId;
            }
            requestShipment();
            showProducts();

        }

        @Override
        public void onError(Exception e) {
            // The error goes to the base activity's handleException, then the empty view offers a
            // retry that calls requestShipment.
            handleException(e);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestShipment();
                    emptyView.resetAsFetching();
                }
            });
        }

        @Override
        public void onComplete() {
        }
    };

    // A long press on the tracking row copies the shown tracking number to the clipboard and
    // confirms with a toast; returning true consumes the long press.
    private void bindCopyListener() {
        findViewById(AppResources.id.ll_logistics_id).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextView textView = (TextView) findViewById(AppResources.id.tv_logistics_id);
                ClipboardUtils.copyToClipboard(ShipmentActivity.this, textView.getText().toString(), getString(AppResources.string.clipboard_label));
                ToastUtils.showToast(AppResources.string.clipboard_success);
                return true;
            }
        });
    }

    // When the activity is reused with a new intent, only the shipment id is updated and the
    // states are refetched; products, order id and entry type keep their earlier values.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shipmentId = intent.getIntExtra("shipment_id", 0);
        requestShipment();
    }
}
