/*
 * Lets the user choose an after-sale service type for the order item named by the "oid" and "oiid"
 * extras. loadServiceTypes fetches the types; a response with nonzero is_refund and data shows the
 * list and keeps refundType, and anything else shows an out-of-service panel with the server's
 * message and a help link. Picking a type opens the apply-refund route with the ids, refundType
 * and type code, then closes this screen. Pull-to-refresh and the retry button run the load again,
 * which is skipped while a request is still pending.
 */
package com.valsaro.minebex.aftersale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.aftersale.adapter.ServiceTypeAdapter;
import com.valsaro.minebex.aftersale.model.ServiceTypeListModel;
import com.valsaro.minebex.aftersale.request.GetServiceTypeRequest;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.EmptyView;

/**
 * Reachable under two route paths, not public, and only for logged-in users.
 */
@Router(bundleName = "Core", value = {"bb/trade/refund_type", "bb/trade/refund_check"}, isPublic = false, login = true)
@PageTrack
public class ServiceTypeActivity extends BaseSwipeBackActivity implements ServiceTypeAdapter.OnServiceTypeClickListener {
	// Receives this activity both as context and as the listener called when a service type is
	// picked.
	ServiceTypeAdapter adapter;
	LinearLayout outOfServiceContainer;
	FrameLayout inServiceContainer;
	AutoLoadMoreListView refreshListView;
	TextView headerTitle;
	EmptyView emptyView;
	private String orderItemId;
	private String orderId;
	private TextView onlineKefuView;
	private ListView listView;
	private GetServiceTypeRequest serviceTypeRequest;
	// Set only by an in-service response and forwarded to the apply screen as "eventType"; it is
	// null until that response arrives.
	String refundType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aftersale_service_type);

		Intent intent = getIntent();
		orderItemId = intent.getStringExtra("oiid");
		orderId = intent.getStringExtra("oid");

		adapter = new ServiceTypeAdapter(this, this);

		outOfServiceContainer = (LinearLayout) findViewById(R.id.service_type_out_of_service_container);
		// Hidden until a response decides which container to show.
		outOfServiceContainer.setVisibility(View.GONE);
		headerTitle = (TextView) outOfServiceContainer.findViewById(R.id.service_type_header_title);
		onlineKefuView = (TextView) outOfServiceContainer.findViewById(R.id.service_type_online_kefu);
		// Lets links inside the text take taps.
		onlineKefuView.setMovementMethod(LinkMovementMethod.getInstance());
		onlineKefuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// Opens the help page through the webview route.
				HBRouter.open(ServiceTypeActivity.this, "minebex://bb/base/webview?url=http://m.mall.example/help/robot.html?live800=false&source=no_customer_service");
			}
		});

		inServiceContainer = (FrameLayout) findViewById(R.id.service_type_in_service_container);
		emptyView = (EmptyView) findViewById(R.id.empty_view);
		refreshListView = (AutoLoadMoreListView) findViewById(R.id.list_view);
		listView = refreshListView.getRefreshableView();
		listView.setEmptyView(emptyView);

		listView.setAdapter(adapter);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadServiceTypes();
			}
		});
		loadServiceTypes();
	}

	final void loadServiceTypes() {
		// An unfinished request is not cancelled; the new load is skipped instead, so refreshes
		// during a fetch do nothing new.
		if (serviceTypeRequest != null && !serviceTypeRequest.isFinish()) {
			return;
		}
		emptyView.resetAsFetching();
		serviceTypeRequest = new GetServiceTypeRequest();
		serviceTypeRequest.setId(orderItemId).setOid(orderId);
		serviceTypeRequest.setRequestListener(new RequestListener<ServiceTypeListModel>() {
			public final void onSuccess(ServiceTypeListModel model) {
				// All three conditions are needed for the list; a zero is_refund or missing type
				// data switches to the out-of-service panel.
				if (model != null && model.is_refund != 0 && model.serviceTypeDatas != null) {
					outOfServiceContainer.setVisibility(View.GONE);
					inServiceContainer.setVisibility(View.VISIBLE);
					adapter.setData(model.serviceTypeDatas);
					refundType = model.refundType;
				} else {
					outOfServiceContainer.setVisibility(View.VISIBLE);
					inServiceContainer.setVisibility(View.GONE);
					headerTitle.setText(model.msg);
				}

			}

			public final void onComplete() {
				// Ends the pull-to-refresh spinner.
				refreshListView.onRefreshComplete();
			}

			public final void onError(Exception e) {
				handleException(e);
				// The retry button runs the whole load again, including the fetching state.
				emptyView.resetAsFailed(new View.OnClickListener() {
					public final void onClick(View v) {
						loadServiceTypes();
					}

				});
			}
		});
		addRequestToQueue(serviceTypeRequest);
	}

	@Override
	public final void onServiceTypeClick(int serviceTypeCode) {
		Bundle bundle = new Bundle();
		bundle.putString("oid", orderId);
		bundle.putString("oiid", orderItemId);
		// Carries refundType under the key "eventType", together with the ids and the chosen code.
		bundle.putString("eventType", refundType);
		bundle.putInt("serviceTypeCode", serviceTypeCode);
		HBRouter.open(this, "minebex://bb/trade/apply_refund", bundle);
		// Closing here means going back from the apply screen skips this one.
		finish();
	}
}
