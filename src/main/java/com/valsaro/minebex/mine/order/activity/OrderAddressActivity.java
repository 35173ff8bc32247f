/*
 * Lets the user change the shipping address of the order whose id arrives in the "tag_tid" intent
 * extra. On creation it queues an OrderAddressGetRequest, and the success handler fills a header
 * with the order's current address, while the list strategy shows the user's saved addresses below
 * it. Tapping a saved address marks it selected and asks for confirmation; confirming queues an
 * OrderAddressUpdate, and a successful result closes the screen. Tapping the header instead opens
 * AddressItemActivity with request code 0, and an OK result from it also closes the screen.
 * Results reach the methods whose @OnSuccess or @OnFailure value equals the request class name.
 */
package com.valsaro.minebex.mine.order.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.minebex.common.share.util.ShareUtils;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.callback.OnFailure;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.ListViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.member.address.activity.AddressItemActivity;
import com.valsaro.minebex.mine.model.OrderAddress;
import com.valsaro.minebex.mine.model.OrderAddressResult;
import com.valsaro.minebex.mine.request.OrderAddressGetRequest;
import com.valsaro.minebex.mine.request.OrderAddressUpdate;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.AddressList;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.GetAddressListRequest;
import com.valsaro.minebex.utils.RouteNavigator;

public class OrderAddressActivity extends FrameActivity {

    /**
     * These three header views stay null until createHeaderView runs, and the result handlers
     * below dereference them without checks.
     */
    private TextView customNameView;
    private TextView customAddressView;
    private View addressInfoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("修改订单收货地址");
        pageRequest();
        // The order's current address is fetched by its own request, separate from the list of
        // saved addresses the strategy loads.
        loadAddress();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new ListViewStrategy<Address, AddressList>() {
            @Override
            protected BaseDataAdapter<Address> createAdapter() {
                return new AddressAdapter(OrderAddressActivity.this);
            }

            @Override
            protected DataRequest<AddressList> createRequest(int page) {
                // Every call asks for page 1 with 20 entries, whatever page number it is given.
                return new GetAddressListRequest().setPage(1).setPageSize(20);
            }

            @Override
            protected void onPullRefresh() {
                // Pull-to-refresh re-fetches the order's current address for the header.
                loadAddress();
            }

            @Override
            protected void onItemClicked(int position, final Address address) {
                // The flag drives the row's radio button in AddressAdapter, so the row shows as
                // checked while the dialog is open; cancelling clears it again.
                address.mIsSelect = true;
                pageAdapter.notifyDataSetChanged();

                new AlertDialog.Builder(OrderAddressActivity.this).setTitle("提示").setMessage("确定修改收货地址？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The order id is read again from the launching intent, and the
                                // chosen saved address is sent by its id.
                                submitAddressUpdate(getIntent().getStringExtra("tag_tid"), address.mId);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                address.mIsSelect = false;
                                pageAdapter.notifyDataSetChanged();
                            }
                        }).show();
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                View headerView = inflater.inflate(AppResources.LayoutRes.order_header_address, container, false);
                customNameView = (TextView) headerView.findViewById(AppResources.IdRes.tv_custom_name);
                customAddressView = (TextView) headerView.findViewById(AppResources.IdRes.tv_custom_address);
                addressInfoView = headerView.findViewById(AppResources.IdRes.rl_address_information);
                addressInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is set only in addressGetSuccess, so a tap before a successful
                        // load finds null and does nothing.
                        OrderAddress address = (OrderAddress) v.getTag();
                        if (null != address) {
                            Intent intent = new Intent(OrderAddressActivity.this, AddressItemActivity.class);
                            intent.putExtra("address", address.getOriAddress());
                            intent.putExtra("tag_tid", getIntent().getStringExtra("tag_tid"));
                            // Request code 0 is the value onActivityResult checks to close this
                            // screen after an edit.
                            RouteNavigator.startActivityForResultSafely(OrderAddressActivity.this, intent, 0);
                        }
                    }
                });
                return headerView;
            }
        };
    }

    private void loadAddress() {
        addRequestToQueue(new OrderAddressGetRequest(getIntent().getStringExtra("tag_tid")));
    }

    private void submitAddressUpdate(String tid, long aid) {
        OrderAddressUpdate update = new OrderAddressUpdate();
        update.putAddressId(aid, tid);
        update.setLoadingType(1);
        addRequestToQueue(update);
    }

    @OnSuccess(value = "OrderAddressUpdate")
    public void orderAddressUpdate(CommonData data) {
        // On success the screen closes; otherwise the server's message is shown and the user stays
        // on the list.
        if (data.success) {
            ShareUtils.showToast(MineBexApplication.getInstance(), "地址修改成功");
            finish();
        } else {
            ShareUtils.showToast(MineBexApplication.getInstance(), data.message);
        }
    }

    @OnSuccess(value = "OrderAddressGetRequest")
    public void addressGetSuccess(OrderAddressResult result) {
        if (result.success) {
            ((ViewGroup) addressInfoView.getParent()).setVisibility(View.VISIBLE);
            OrderAddress address = result.mOrderAddress;
            // Stores the address on the clickable header so its click listener can pass the
            // original address to the edit screen.
            addressInfoView.setTag(address);
            // A name "Li" with phone "123" is shown as the label followed by "Li 123".
            customNameView.setText("收货人: " + address.mName + " " + address.mPhone);
            customAddressView.setText(address.getAddress());
        } else {
            ShareUtils.showToast(MineBexApplication.getInstance(), result.message);
        }
    }

    @OnFailure(value = "OrderAddressGetRequest")
    public void addressGetException(Exception e) {
        ((ViewGroup) addressInfoView.getParent()).setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result for request code 0 that returned RESULT_OK counts as a finished edit; a
        // cancelled edit leaves the screen open.
        if (0 == requestCode && Activity.RESULT_OK == resultCode) {
            ShareUtils.showToast(MineBexApplication.getInstance(), "地址修改成功");
            finish();
        }
    }

    private static class AddressAdapter extends BaseDataAdapter<Address> {

        public AddressAdapter(Activity activity) {
            super(activity, null);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddressViewHolder holder;
            // A new row inflates the layout and caches its child views in a holder; a recycled row
            // reuses the holder stored in its tag.
            if (null == convertView) {
                convertView = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.order_layout_item_address, parent, false);
                holder = new AddressViewHolder();
                holder.selectRadio = (RadioButton) convertView.findViewById(AppResources.IdRes.rb_address_select);
                holder.nameView = (TextView) convertView.findViewById(AppResources.IdRes.tv_name);
                holder.addressView = (TextView) convertView.findViewById(AppResources.IdRes.tv_address);
                convertView.setTag(holder);
            } else {
                holder = (AddressViewHolder) convertView.getTag();
            }
            Address address = getItem(position);
            holder.selectRadio.setChecked(address.mIsSelect);
            // An mIsDefault of 1 puts the default icon left of the name. The else branch clears
            // the drawables so a recycled row does not keep the icon from an earlier default
            // address.
            if (address.mIsDefault == 1) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(
                        AppResources.DrawableIds.order_icon_address_default, 0, 0, 0);
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            holder.nameView.setText(address.mName + " " + address.mPhone);
            // Region and detail are joined with no separator between them.
            holder.addressView.setText(address.getRegion() + address.mDetail);
            return convertView;
        }
    }

    private static class AddressViewHolder {
        RadioButton selectRadio;
        TextView nameView;
        TextView addressView;
    }
}
