/*
 * Shows one C2C order to its seller. onCreate reads the order id from the "oid" extra, initViews
 * looks up every widget, and loadOrderDetail queues a C2COrderDetailRequest. Its listener stores
 * the result in mOrderDetail and hands it to bindOrderDetail, which fills in the consignee,
 * product list, price breakdown, times and latest shipment, and decides whether the deliver and
 * message entries show. The deliver button, the logistics row and the message entry all read
 * mOrderDetail later, so they depend on a load having succeeded first. The seller remark is edited
 * in place and saved with AddSellerMarkRequest, and the getIt flag switches the pencil icon
 * between edit and save.
 */
package com.valsaro.minebex.c2c.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.ShipmentActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.adapter.OrderProductAdapter;
import com.valsaro.minebex.c2c.request.AddSellerMarkRequest;
import com.valsaro.minebex.c2c.request.C2COrderDetailRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.Shipment;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollNestedListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
@Router(value = {"bb/c2c/order_detail", "c2c_order_detail"},
bundleName = "C2C",transfer = {"desc=>uid","data=>avatar","flag=>nick"},login =true)
public class C2COrderDetailActivity extends BaseActivity {
    /** 待发货 **/
	private final static String KEY_STATUS_WAIT_DELIVER = "WAIT_FOR_SHIPPING";
	// Order id from the "oid" extra; it is sent with the detail and remark requests and passed on
	// to the deliver and shipment screens.
	private String mOrderId;
	// The latest detail request, kept so that one still running can be finished before a reload.
	private C2COrderDetailRequest mDetailRequest;
	// The last order loaded successfully, set in onSuccess before binding; it is null until then,
	// and openChat does nothing while it is null.
	private OrderDetail mOrderDetail;
	private OrderProductAdapter mProductAdapter;
	// Backing list given to mProductAdapter in initViews; bindOrderDetail refills this same list
	// instead of replacing it, so the adapter keeps seeing the current products.
	private List<Product> mProducts = new ArrayList<>();
	// True when the page is opened with the "comefrom_chat" extra; the message entry is then
	// hidden both in initViews and after each bind.
	private boolean mComeChat = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mOrderId = getIntent().getStringExtra("oid");
		mComeChat = getIntent().getBooleanExtra("comefrom_chat", false);
		setContentView(R.layout.c2c_activity_order_detail);
		// initViews must run before loadOrderDetail, because the load calls
		// mEmptyView.resetAsFetching at once and the listener writes into the views that initViews
		// looks up.
		initViews();
		loadOrderDetail();
	};

	/**
	 * 加载订单
	 */
    private void loadOrderDetail() {
		// A detail request that has not finished is finished before a new one replaces it, so a
		// retry does not leave two loads running from this field.
		if (mDetailRequest != null && !mDetailRequest.isFinished) {
			mDetailRequest.finish();
		}
        mDetailRequest = new C2COrderDetailRequest();
        mDetailRequest.setOrderId(mOrderId);
        mDetailRequest.setRequestListener(mOrderDetailListener);
        addRequestToQueue(mDetailRequest);
        // The empty view covers the page in its fetching state until onSuccess hides it or onError
        // switches it to the failed state.
        mEmptyView.resetAsFetching();
    }

	/**
	 * 绑定订单详情
	 */
	private void bindOrderDetail(final OrderDetail orderDetail) {
		// A null result leaves the views as they were; onSuccess still hides the empty view
		// afterwards.
		if (orderDetail == null) {
            return;
        }
		consignee_name.setText(orderDetail.mReceiveName);
		consignee_phone.setText(orderDetail.mReceivePhone);
		consignee_addr.setText(orderDetail.mReceiveAddress);
		// 物流信息的绑定
		if (orderDetail.mRecentShipments != null && !orderDetail.mRecentShipments.isEmpty()) {
          bindShipments(orderDetail.mRecentShipments);
     	}
		et_seller_mark.setText(orderDetail.mSellerRemark);
	    mProducts.clear();
	    mProducts.addAll(orderDetail.mProducts);
        // The adapter gets the order id and mOrderDetail, which onSuccess has already set to this
        // same object.
        mProductAdapter.setOrderId(orderDetail.mId);
        mProductAdapter.setOrderDetail(mOrderDetail);
        mProductAdapter.notifyDataSetChanged();
	    // Amounts are integers in hundredths and are divided by 100.0 only for display; for
	    // example, items priced 2 × 1999 and 1 × 500 give 4498, shown as ￥44.98.
	    int productTotalPrice = 0;
	    if (orderDetail.mProducts != null) {
	        for (Product product : orderDetail.mProducts) {
	            productTotalPrice += product.mNum * product.mPrice;
	        }
	    }
	    tv_products_price.setText(String.format("￥%.2f", productTotalPrice/100.0));
	    // A shipping fee of exactly 0 shows the free-shipping label instead of ￥0.00.
	    if (orderDetail.mShippingFee == 0) {
	        tv_shipping_price.setText("包邮");
        }else{
            tv_shipping_price.setText(String.format("￥%.2f", orderDetail.mShippingFee/100.0));
        }

        tv_platform_coupon.setText(String.format("-￥%.2f", orderDetail.mPlatfromCoupon/100.0));
        tv_talent_coupon.setText(String.format("-￥%.2f", orderDetail.mTalentCoupon/100.0));
		int discount = orderDetail.mShippingFee + productTotalPrice - orderDetail.mPrice;
		// A negative change fee is printed as a minus sign followed by its absolute value, so -250
		// shows as -￥2.50 and 250 shows as ￥2.50.
		if(orderDetail.mChangeFee < 0){
			tv_origin_price.setText(String.format("-￥%.2f", Math.abs(orderDetail.mChangeFee/100.0)));
		}
		else {
			tv_origin_price.setText(String.format("￥%.2f", orderDetail.mChangeFee/100.0));
		}

        // Two totals are shown: mPayment under the paid-amount label and mPrice under the
        // settlement label.
        tv_total_price.setText(String.format("支付金额：￥%.2f", orderDetail.mPayment / 100.0));
		tv_total_pay_price.setText(String.format("结算金额：￥%.2f", orderDetail.mPrice / 100.0));
        // The click handler captures this orderDetail, and each bind installs a new handler for
        // the newly loaded data.
        btn_deliver.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // An mIsShipping of 0 opens the deliver screen; any other value only shows the
                // notice dialog. The deliver screen gets the receiver details, the first product's
                // image, title, size, price and count, and the remark text, so at least one
                // product must be present.
                if (orderDetail.mIsShipping == 0) {
                    Intent intent = new Intent(C2COrderDetailActivity.this,C2CDeliverActivity.class);

                    intent.putExtra("oid", mOrderId);
                    intent.putExtra("receiver_name", mOrderDetail.mReceiveName);
                    intent.putExtra("receiver_phone", mOrderDetail.mReceivePhone);
                    intent.putExtra("receiver_addr", mOrderDetail.mReceiveAddress);
                    intent.putExtra("img", mOrderDetail.mProducts.get(0).mImage);
                    intent.putExtra("title", mOrderDetail.mProducts.get(0).mTitle);
                    intent.putExtra("size", mOrderDetail.mProducts.get(0).mSDescription);
                    intent.putExtra("price", mOrderDetail.mProducts.get(0).mPrice);
                    intent.putExtra("count", mOrderDetail.mProducts.get(0).mNum);
                    // Taken from the edit field, so a remark typed but not yet saved is passed
                    // along too.
                    intent.putExtra("sellere_mark", et_seller_mark.getText().toString().trim());
                    IntentUtils.startActivity(C2COrderDetailActivity.this, intent);
                } else {
                    showDeliverTipDialog();
                }
            }
        });

        tv_buyer_tips.setText(orderDetail.mRemark);
		tv_order_num.setText(orderDetail.mId);
				// Times are stored in seconds and multiplied by 1000L to get milliseconds for
				// formatting; the long literal makes the multiplication run in long arithmetic.
				tv_order_time.setText(String.format("%s",
                TimeUtils.formatDateMinute(orderDetail.mGeneratedTime * 1000L)));
		// A paid time of 0 means the order is not paid, and the not-yet-paid text is shown
		// instead.
		if (orderDetail.mPaiedTime != 0L) {
            tv_pay_time.setText(String.format("%s",
                    TimeUtils.formatDateMinute(orderDetail.mPaiedTime * 1000L)));
        } else {
            tv_pay_time.setText("尚未付款");
        }
		// The message entry is hidden for mall types 1, 2 and 3 and whenever the page was opened
		// from chat; in every other case it is shown.
		if ((orderDetail.mMallType == 1
				|| orderDetail.mMallType == 2 || orderDetail.mMallType == 3)
				 || mComeChat) {
			rl_msg.setVisibility(View.GONE);
		} else {
			rl_msg.setVisibility(View.VISIBLE);
		}
		// Runs on every bind, so a reload can also hide a deliver row that an earlier bind made
		// visible.
		updateDeliverVisibility(orderDetail);
	};

	// The deliver row is visible only when the status equals KEY_STATUS_WAIT_DELIVER and
	// mUnableDelivery is not 1; every other combination hides it.
	private void updateDeliverVisibility(OrderDetail orderDetail) {
		if (TextUtils.equals(orderDetail.mStatus, KEY_STATUS_WAIT_DELIVER)) {// 卖家未发货
			if (orderDetail.mUnableDelivery == 1) {
                ll_deliver.setVisibility(View.GONE);
            } else {
                ll_deliver.setVisibility(View.VISIBLE);
            }
		} else {
            ll_deliver.setVisibility(View.GONE);
        }
	}

	// On success the order is stored, then bound, then the empty view is hidden. On error the
	// exception goes to handleException and the empty view becomes a retry button that reloads.
	private RequestListener<OrderDetail> mOrderDetailListener = new RequestListener<OrderDetail>() {

		@Override
		public void onSuccess(OrderDetail data) {
			mOrderDetail = data;
			bindOrderDetail(data);
			mEmptyView.setVisibility(View.GONE);
		}

		@Override
		public void onComplete() {

		}

		@Override
		public void onError(Exception e) {
			handleException(e);
		    mEmptyView.resetAsFailed(new OnClickListener() {

		        @Override
		        public void onClick(View arg0) {
				    Logger.log("View onClick eventinject:" + arg0);
		            loadOrderDetail();
		            mEmptyView.resetAsFetching();
		        }
		    });
		}
	};

	// Views of the single shipment row inflated by bindShipments; they are assigned again on each
	// bind.
	private TextView currentPostion;
	private TextView currentTime;
	private TextView bag;
	private RelativeLayout logistics;

	// Shows only the first shipment in the list; the only caller checks that the list is not
	// empty.
	private void bindShipments(List<Shipment> shipments) {
		logistics_layout.setVisibility(View.VISIBLE);
		final Shipment shipment = shipments.get(0);// 最新的物流信息
		// Clearing the container first means a reload replaces the row instead of adding a second
		// one.
		ll_shipments_container.removeAllViews();
		View view = LayoutInflater.from(this).inflate(R.layout.c2c_shipment_item, ll_shipments_container, false);
		currentPostion = (TextView) view.findViewById(R.id.tv_current_position);
		currentTime = (TextView) view.findViewById(R.id.tv_current_time);
		bag = (TextView) view.findViewById(R.id.tv_bag);
		logistics = (RelativeLayout) view.findViewById(R.id.rl_order_detail_logistics);
		bag.setText(R.string.c2c_title_logistics_info);
		// Without a last tracking detail, the row shows the company and tracking number, plus the
		// creation time if it parses. With one, it shows that state's description and display
		// time.
		if (shipment.mLastDetail == null) {
			currentPostion.setText(shipment.mCompany + "：" + shipment.mOutSid);
			if (!TextUtils.isEmpty(shipment.mCreateTime)) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
				try {
					// mCreateTime holds seconds as text and becomes milliseconds here; a
					// non-numeric value hides the time view, as does a null or empty one.
					currentTime.setText(dateFormat.format(Long.parseLong(shipment.mCreateTime)*1000L));
				} catch (NumberFormatException e) {
					currentTime.setVisibility(View.GONE);
				}
			}else{
				currentTime.setVisibility(View.GONE);
			}
		} else {
			ShipmentState lastState = shipment.mLastDetail;
			currentPostion.setText(lastState.mDesc);
			currentTime.setText(lastState.getDisplayTime());
		}

		// Tapping the row opens the shipment history for this shipment id, along with the order id
		// and the product list and event type from mOrderDetail.
		logistics.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Logger.log("View onClick eventinject:" + arg0);
				Intent intent = new Intent(mContext, ShipmentActivity.class);
				intent.putExtra("shipment_id", shipment.mId);
				intent.putExtra("oid", mOrderId);
				intent.putParcelableArrayListExtra("products", (ArrayList) mOrderDetail.mProducts);
				intent.putExtra("event_type", mOrderDetail.mEventType);
				IntentUtils.startActivity(C2COrderDetailActivity.this, intent);
			}
		});
		if (ll_shipments_container.getChildCount() > 0) {
			View divider = new View(this);
			divider.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtils.dip2px(this, 1.0F)));
			divider.setBackgroundColor(getResources().getColor(R.color.bg_divider));
			ll_shipments_container.addView(divider);
		}
		ll_shipments_container.addView(view);
	}

	private EditText et_seller_mark;
	private ImageView iv_seller_mark;
	/** 卖家备注标记 **/
	private boolean getIt;
	// On success the remark field is locked again. On error it is reopened for editing and getIt
	// is flipped back to true, so the next icon tap goes through the save branch again.
	private RequestListener markListener = new RequestListener() {

		@Override
		public void onSuccess(Object data) {
			iv_seller_mark.setImageResource(R.drawable.c2c_ic_pencil);
			et_seller_mark.setFocusableInTouchMode(false);
			et_seller_mark.clearFocus();
		}

		@Override
		public void onComplete() {

		}

		@Override
		public void onError(Exception e) {
			iv_seller_mark.setImageResource(R.drawable.c2c_ic_pencil);
			et_seller_mark.setFocusableInTouchMode(true);
			et_seller_mark.requestFocus();
			et_seller_mark.setGravity(Gravity.LEFT);
			getIt = !getIt;
		}
	};
	/** 保存卖家信息 **/
	private AddSellerMarkRequest mMarkRequest;
	private TextView consignee_name;
	private TextView consignee_phone;
	private TextView consignee_addr;
	private RelativeLayout rl_msg;
	private EmptyView mEmptyView;
	private Button btn_deliver;
	private TextView tv_origin_price;
	private TextView tv_shipping_price;
	private TextView tv_platform_coupon;
	private TextView tv_total_price;
	private TextView tv_buyer_tips;
	private TextView tv_order_num;
	private TextView tv_order_time;
	private TextView tv_pay_time;
	private LinearLayout logistics_layout;
	private LinearLayout ll_shipments_container;
	private TextView tv_talent_coupon;
	private TextView tv_total_pay_price;
	private TextView tv_products_price;
	private View ll_deliver;

	// A save is queued only when no remark request exists or the last one has finished; a tap
	// while one is still running is dropped and nothing is saved.
	public void saveSellerMark(String sellerMark) {
	    if (mMarkRequest == null || mMarkRequest.isFinished) {
            mMarkRequest = new AddSellerMarkRequest();
            mMarkRequest.setRequestListener(markListener);
            mMarkRequest.setOrderId(mOrderId).setSellerRemark(sellerMark);
            addRequestToQueue(mMarkRequest);
            return;
        }
	}

	private NoScrollNestedListView mListView;

	// Looks up all views and wires the remark and message clicks; bindOrderDetail and
	// bindShipments rely on these fields being set first.
	public void initViews() {
	    if (mActionBar != null) {
	        mActionBar.setTitle("订单详情");
	    }
		mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
		mProductAdapter = new OrderProductAdapter(this, mProducts);
		mListView = (NoScrollNestedListView) findViewById(R.id.listview);
		mListView.setAdapter(mProductAdapter);
		consignee_name = (TextView) findViewById(R.id.consignee_name);
		consignee_phone = (TextView) findViewById(R.id.consignee_phone);
		consignee_addr = (TextView) findViewById(R.id.consignee_addr);
		et_seller_mark = (EditText) findViewById(R.id.et_seller_mark);
		iv_seller_mark = (ImageView) findViewById(R.id.iv_seller_mark);
		rl_msg = (RelativeLayout) findViewById(R.id.rl_msg);
		// Event binding
		et_seller_mark.setFocusableInTouchMode(false);
		et_seller_mark.clearFocus();
		iv_seller_mark.setOnClickListener(new OnClickListener() {// 进入编辑状态
					@Override
					public void onClick(View arg0) {
						Logger.log("View onClick eventinject:" + arg0);
                        et_seller_mark.setFocusableInTouchMode(true);
                        et_seller_mark.requestFocus();
                        et_seller_mark.setGravity(Gravity.LEFT);
                        String text = et_seller_mark.getText().toString().trim();
                        et_seller_mark.setSelection(text==null?0:text.length());
                        getIt = !getIt;
                        if (getIt) {
                            iv_seller_mark.setImageResource(R.drawable.c2c_ic_save_green);
                        } else {
                            iv_seller_mark.setImageResource(R.drawable.c2c_ic_pencil);
                            String sellerMark = et_seller_mark.getText().toString().trim();
                            saveSellerMark(sellerMark);
                        }
                        //关闭输入软键盘
                        AppUtils3.hideSoftInput(C2COrderDetailActivity.this, et_seller_mark);
                    }
                });
        // Hidden here so the entry never shows before the load finishes; bindOrderDetail applies
        // the same rule again afterwards.
        if (mComeChat) {
            rl_msg.setVisibility(View.GONE);
        }
        rl_msg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				Logger.log("View onClick eventinject:" + v);
                openChat();
            }
        });
        logistics_layout = (LinearLayout) findViewById(R.id.ll_logistics);
        ll_shipments_container = (LinearLayout) findViewById(R.id.ll_shipments_container);
        tv_products_price = (TextView) findViewById(R.id.tv_products_price);
        tv_talent_coupon = (TextView) findViewById(R.id.tv_talent_coupon);
        tv_origin_price = (TextView) findViewById(R.id.tv_origin_price);
        tv_shipping_price = (TextView) findViewById(R.id.tv_shipping_price);
        tv_platform_coupon = (TextView) findViewById(R.id.tv_platform_coupon);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_total_pay_price = (TextView) findViewById(R.id.tv_total_pay_price);
        tv_buyer_tips = (TextView) findViewById(R.id.tv_buyer_tips);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        ll_deliver = findViewById(R.id.ll_deliver);
        btn_deliver = (Button) findViewById(R.id.btn_deliver);
	}

	// Only informs the seller: its single button just dismisses it.
	private void showDeliverTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.c2c_dialog_title_notice);
        View view = View.inflate(this, R.layout.dialog_message, null);
        TextView message = (TextView) view.findViewById(R.id.tv_message);
        message.setText(getString(R.string.c2c_deliver_alert));
        builder.setView(view);
        builder.setPositiveButton(R.string.c2c_detail_button_message,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
				Logger.log("Dialog onclick eventinject:" + dialog + "; i:" + which);
                dialog.dismiss();
            }
        });
        builder.show();
    }

	// Reads the peer's uid, avatar and nick from the launching intent and takes the image of the
	// first product. Product counts are summed, so quantities 2 and 3 give 5. The generated time
	// is passed as raw seconds in a string, together with mOriginPrice.
	private void openChat() {
		if (mOrderDetail != null) {
			List<Product> products = mOrderDetail.mProducts;
			String uid = getIntent().getStringExtra("uid");
			String avatar = getIntent().getStringExtra("avatar");
			String nick = getIntent().getStringExtra("nick");

			String orderId = mOrderDetail.mId;
			String time = String.valueOf(mOrderDetail.mGeneratedTime);
			int orderPrice = mOrderDetail.mOriginPrice;
			String orderStatusStr = mOrderDetail.mStatus;
			String orderImg = "";
			int orderCount = 0;
			// Requires at least one product; a null first entry leaves the image empty.
			Product p0 = products.get(0);
			if (p0 != null) {
				orderImg = p0.mImage;
			}
			for (Product product : products) {
				orderCount += product.mNum;
			}
			PageNavigator.openC2COrderChat(this, uid, nick, avatar, orderId, time, orderImg, orderStatusStr,
					orderCount, orderPrice, 1);
		}
	}
}
