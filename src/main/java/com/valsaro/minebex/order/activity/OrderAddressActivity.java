/*
 * Lets the user change the delivery address of one order, identified by the "oid" extra. On start
 * and on each pull-to-refresh it sends two requests at once: one for the order's current address,
 * shown in a list header, and one for the user's saved addresses, shown as rows. The shared
 * detailLoaded and listLoaded flags close the loading UI only after both report completion.
 * Tapping a saved row asks for confirmation and then sends an update. Tapping the header or the
 * add button opens the address editor, whose result either reloads the page or triggers an update.
 */
package com.valsaro.minebex.order.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.order.model.AddressList;
import com.valsaro.minebex.order.model.OrderAddress;
import com.valsaro.minebex.order.model.OrderAddressResult;
import com.valsaro.minebex.order.request.GetAddressListRequest;
import com.valsaro.minebex.order.request.OrderAddressGetRequest;
import com.valsaro.minebex.order.request.OrderAddressUpdate;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "Core", login = true, value = {"bb/trade/change_address"})
@PageTrack
public class OrderAddressActivity extends BaseSwipeBackActivity {
    private PullToRefreshListView addressRefreshList;
    private ListView addressListView;
    private TextView namePhoneText;
    private TextView addressText;
    private TextView addAddressButton;
    private RelativeLayout addressHeader;

    private AddressAdapter adapter;
    private EmptyView emptyView;

    private List<Address> addresses = new ArrayList<>();

    // Each load's onComplete sets its own flag, or the flag is preset when only the list is
    // reloaded. Once both are true, the refresh spinner, empty view and loading dialog are cleared
    // and both flags return to false for the next round.
    private boolean detailLoaded = false;
    private boolean listLoaded = false;
    // Set only by an editor result for request 10002. When it is set, a successful update reloads
    // both parts and keeps the screen open; otherwise a successful update closes the screen.
    private boolean pendingChange = false;

    OrderAddress orderAddress;
    String orderId;
    private OrderAddressGetRequest detailRequest;
    private GetAddressListRequest listRequest;
    private OrderAddressUpdate updateRequest;

    private RequestListener<OrderAddressResult> detailListener = new RequestListener<OrderAddressResult>() {
        @Override
        public final void onSuccess(OrderAddressResult result) {
            // On failure the header is hidden, so a stale address cannot be tapped for editing,
            // and the server message is shown.
            if (!result.success) {
                addressHeader.setVisibility(View.GONE);
                ToastUtils.showShortToast(result.message);
                return;
            }
            addressHeader.setVisibility(View.VISIBLE);
            // The header click opens the editor only once this is non-null.
            orderAddress = result.mOrderAddress;

            namePhoneText.setText("收货人: " + orderAddress.mName + " " + orderAddress.mPhone);
            addressText.setText(orderAddress.getAddress());
        }

        @Override
        public final void onComplete() {
            detailLoaded = true;
            // Finish loading only after both requests have completed
            if (detailLoaded && listLoaded) {
                if (addressRefreshList.isRefreshing()) {
                    addressRefreshList.onRefreshComplete();
                }
                emptyView.setVisibility(View.GONE);
                dismissLoadingDialog();
                // Reset so that the next pair of requests must both complete before loading ends
                // again.
                detailLoaded = false;
                listLoaded = false;
            }
        }

        @Override
        public final void onError(Exception e) {
            handleException(e);
        }
    };

    private RequestListener<AddressList> listListener = new RequestListener<AddressList>() {
        @Override
        public final void onSuccess(AddressList addresses) {
            // A null result or a null list leaves the rows shown before unchanged.
            if (addresses == null || addresses.mAddress == null) {
                ToastUtils.showShortToast("获取地址失败");
                return;
            }
            // Clears the list before adding, so repeated refreshes do not duplicate rows.
            OrderAddressActivity.this.addresses.clear();
            OrderAddressActivity.this.addresses.addAll(addresses.mAddress);
            adapter.notifyDataSetChanged();
        }

        @Override
        public final void onComplete() {
            listLoaded = true;
            // Finish loading only after both requests have completed
            if (detailLoaded && listLoaded) {
                if (addressRefreshList.isRefreshing()) {
                    addressRefreshList.onRefreshComplete();
                }
                emptyView.setVisibility(View.GONE);
                dismissLoadingDialog();
                detailLoaded = false;
                listLoaded = false;
            }
        }

        @Override
        public final void onError(Exception e) {
            handleException(e);
        }
    };

    private RequestListener<CommonData> updateListener = new RequestListener<CommonData>() {
        @Override
        public final void onSuccess(CommonData commonData) {
            if (commonData.success) {
                ToastUtils.showShortToast("地址修改成功");
                // Cleared after the reloads are queued, so a later update from a row tap closes
                // the screen again.
                if (pendingChange) {
                    loadOrderAddress(orderId);
                    loadAddressList();
                    pendingChange = false;
                } else {
                    finish();
                }
            } else {
                ToastUtils.showShortToast(commonData.message);
            }
        }

        @Override
        public final void onComplete() {
            // Dismisses the dialog that updateAddress showed when it queued the request.
            dismissLoadingDialog();
        }

        @Override
        public final void onError(Exception e) {
            handleException(e);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_layout_address);
        setCenterTitle("修改订单收货地址");
        orderId = getIntent().getStringExtra("oid");
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Starts in its fetching state and becomes the list's empty view below, so it shows while
        // there are no rows.
        emptyView.resetAsFetching();
        addAddressButton = (TextView) findViewById(R.id.tv_add_address);
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(OrderAddressActivity.this, HBRouter.getActivityName("minebex://bb/trade/change_order_address"));
                // Request code 10002 is handled in onActivityResult as a newly chosen address,
                // which is then applied to this order.
                PageNavigator.startActivitySafely(OrderAddressActivity.this, intent, 10002);
            }
        });

        addressRefreshList = (PullToRefreshListView) findViewById(R.id.listview);
        addressRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads both parts; the shared flags end the spinner once both have completed.
                loadOrderAddress(orderId);
                loadAddressList();
            }
        });

        addressListView = addressRefreshList.getRefreshableView();
        addressListView.setEmptyView(emptyView);

        // Inflated without a parent and added as a list header, so it scrolls with the address
        // rows.
        View header = LayoutInflater.from(this).inflate(R.layout.order_header_address, null);
        namePhoneText = (TextView) header.findViewById(R.id.tv_name_phone);
        addressText = (TextView) header.findViewById(R.id.tv_address);
        addressHeader = (RelativeLayout) header.findViewById(R.id.rl_address_header);
        addressHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (orderAddress != null) {
                    Intent intent = new Intent(OrderAddressActivity.this, HBRouter.getActivityName("minebex://bb/trade/change_order_address"));
                    Bundle bundle = new Bundle();
                    // Hands over the order's original address and order id. A RESULT_OK for
                    // request 10001 then reloads the page.
                    bundle.putParcelable("address", orderAddress.getOriAddress());
                    bundle.putString("tag_tid", orderId);
                    intent.putExtras(bundle);
                    PageNavigator.startActivitySafely(OrderAddressActivity.this, intent, 10001);
                }
            }
        });
        addressListView.addHeaderView(header);

        adapter = new AddressAdapter(this, addresses);
        addressListView.setAdapter(adapter);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition counts the header row, and for that row it yields null, which
                // the check below ignores. As a result only saved-address rows open the dialog.
                final Address address = (Address) parent.getItemAtPosition(position);
                if (address == null) {
                    return;
                }

                com.minebex.android.hbview.dialog.CommonDialog.Builder builder = new com.minebex.android.hbview.dialog.CommonDialog.Builder(OrderAddressActivity.this);
                builder.setPositiveTextColor(getResources().getColor(R.color.trade_main_color));
                builder.setNegativeTextColor(getResources().getColor(R.color.trade_main_color));
                builder.setTitle("提示").setMessage("确定修改收货地址？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button sends the update; the cancel handler does
                        // nothing beyond closing the dialog.
                        updateAddress(orderId, address.mId);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });

        loadOrderAddress(orderId);
        loadAddressList();
    }

    // Finishes any earlier detail request that has not finished before replacing it, so
    // detailRequest tracks only the newest one.
    final void loadOrderAddress(String oid) {
        if (detailRequest != null && !detailRequest.isFinish()) {
            detailRequest.finish();
        }
        detailRequest = new OrderAddressGetRequest(oid);
        detailRequest.setRequestListener(detailListener);
        addRequestToQueue(detailRequest);
    }

    final void loadAddressList() {
        if (listRequest != null && !listRequest.isFinish()) {
            listRequest.finish();
        }
        listRequest = new GetAddressListRequest();
        // Requests only the first page, 20 saved addresses; later pages are not loaded anywhere in
        // this screen.
        listRequest.setPage(1);
        listRequest.setPageSize(20);
        listRequest.setRequestListener(listListener);
        addRequestToQueue(listRequest);
    }

    final void updateAddress(String oid, long addressId) {
        if (updateRequest != null && !updateRequest.isFinished) {
            // Finishes a still-running earlier update before issuing the new one, the same pattern
            // the loads use.
            updateRequest.finish();
        }
        updateRequest = new OrderAddressUpdate();
        updateRequest.mEntityParams.put("oid", oid);
        updateRequest.mEntityParams.put("address_id", addressId);
        updateRequest.setRequestListener(updateListener);
        addRequestToQueue(updateRequest);
        // The dialog stays up until updateListener.onComplete dismisses it.
        showLoadingDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a result from the editor opened by the add button. For example, a returned
        // address with id 42 sets pendingChange and calls updateAddress(orderId, 42), and on
        // success both parts reload. A missing address or id 0 reloads only the list. In that case
        // detailLoaded is preset to true because no detail request runs, so the list's completion
        // alone ends loading.
        if (requestCode == 10002 && resultCode == RESULT_OK) {
            pendingChange = true;
            Address address = data.getParcelableExtra("address");
            if (address == null || address.mId == 0) {
                detailLoaded = true;
                loadAddressList();
            } else {
                updateAddress(orderId, address.mId);
            }
        } else if (requestCode == 10001 && resultCode == RESULT_OK) {
            loadOrderAddress(orderId);
            loadAddressList();
            showLoadingDialog();
        }
    }

    static final class AddressAdapter extends BaseDataAdapter<Address> {

        public AddressAdapter(Activity activity, List<Address> data) {
            super(activity, data);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Indexes the adapter's own data list; the ListView header is kept outside this
            // adapter's positions.
            Address address = mData.get(position);
            AddressViewHolder holder;
            // Recycled rows reuse the holder stored in the tag instead of looking up their views
            // again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.order_layout_item_address, null);
                holder = new AddressViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_custom_name);
                holder.phoneText = (TextView) convertView.findViewById(R.id.tv_custom_phone);
                holder.detailText = (TextView) convertView.findViewById(R.id.tv_custom_address);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_info_container);
                convertView.setTag(holder);
            } else {
                holder = (AddressViewHolder) convertView.getTag();
            }
            holder.nameText.setText(address.mName);
            holder.phoneText.setText(address.mPhone);
            // An mIsDefault value of 1 marks the default address. The colour span covers
            // characters 0 to 6, which is exactly the six-character bracketed prefix, so only that
            // tag is tinted.
            if (address.mIsDefault == 1) {
                String detail = "[默认地址]" + address.getRegion() + address.mDetail;
                SpannableString spannableString = new SpannableString(detail);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.trade_main_color));
                spannableString.setSpan(colorSpan, 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.detailText.setText(spannableString);
            } else {
                holder.detailText.setText(address.getRegion() + address.mDetail);
            }
            return convertView;
        }
    }

    static final class AddressViewHolder {
        TextView nameText;
        TextView phoneText;
        TextView detailText;
        RelativeLayout container;
    }
}
