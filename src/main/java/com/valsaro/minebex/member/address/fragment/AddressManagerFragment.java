/*
 * Manages the address list in manager mode by handing the host AddressActivity's addresses list to
 * an AddressAdapter. The adapter's set-default and delete callbacks become queued update and
 * delete requests. The tapped row's index is stored in pendingDefaultIndex or pendingDeleteIndex
 * before sending, and the success callback uses it to patch the local list, then resets it to -1.
 * Adding or editing opens AddressItemActivity with request code 1, and an OK result makes the
 * activity reload the list. Change events go to the default EventBus when the address whose id
 * came in the "aid" argument is edited or no longer in the list.
 */
package com.valsaro.minebex.member.address.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.address.activity.AddressActivity;
import com.valsaro.minebex.member.address.activity.AddressItemActivity;
import com.valsaro.minebex.member.address.adapter.AddressAdapter;
import com.valsaro.minebex.member.address.model.AddressUpdateData;
import com.valsaro.minebex.member.address.request.DelAddressRequest;
import com.valsaro.minebex.member.address.request.UpdAddressRequest;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AddressManagerFragment extends BaseFragment {

    /**
     * Read from the "aid" argument; 0, which Bundle.getInt returns when the key is missing, makes
     * postAddressDeleted skip its check.
     */
    private int addressId;

    /**
     * -1 means no set-default request is waiting for its result.
     */
    private int pendingDefaultIndex = -1;

    AddressActivity activity;
    public AddressAdapter adapter;
    public EmptyView emptyView;
    public View addAddressView;
    public List<Address> addresses;

    UpdAddressRequest updateRequest;
    DelAddressRequest deleteRequest;
    /**
     * -1 means no delete is waiting for its result.
     */
    int pendingDeleteIndex = -1;

    RequestListener<AddressUpdateData> updateListener = new RequestListener() {
        @Override
        public void onSuccess(Object data) {
            if (pendingDefaultIndex >= 0) {
                int index = pendingDefaultIndex;
                // The index is checked against the current list size because the list may have
                // changed since the tap. An out-of-range index leaves the list alone, but the
                // pending value is still cleared.
                if (adapter.mData != null && !adapter.mData.isEmpty() && index >= 0 && index < adapter.mData.size()) {
                    for (int j = 0; j < adapter.mData.size(); j++) {
                        if (index == j) {
                            // Exactly one row ends up default and all others are cleared,
                            // mirroring the single-default rule on the screen.
                            adapter.mData.get(j).mIsDefault = 1;
                        } else {
                            adapter.mData.get(j).mIsDefault = 0;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                pendingDefaultIndex = -1;
            }
            // Also runs after a set-default success, posting the delete event whenever the tracked
            // id is no longer in the list.
            postAddressDeleted();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    RequestListener<CommonData> deleteListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            // A reply with success false shows the server's message and keeps the list unchanged.
            if (data.success) {
                if (pendingDeleteIndex >= 0) {
                    int index = pendingDeleteIndex;
                    if (adapter.mData != null && !adapter.mData.isEmpty() && index >= 0 && index < adapter.mData.size()) {
                        // Removes by the stored index, not by id, so it relies on the list order
                        // being the same as when the row was bound.
                        adapter.mData.remove(index);
                        adapter.notifyDataSetChanged();
                    }
                    pendingDeleteIndex = -1;
                }
                if (activity != null) {
                    // After the local removal the full list is fetched again, with the loading
                    // dialog shown once more.
                    activity.loadAddressList();
                    activity.showLoadingDialog();
                }
            } else {
                ToastUtils.showShortToast(data.message);
                dismissLoadingDialog();
            }
        }
        @Override
        public void onComplete() {
        }
        @Override
        public void onError(Exception e) {
            handleException(e);
            dismissLoadingDialog();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must be non-null, or this throws before any view is built.
        addressId = getArguments().getInt("aid");
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.member_fragment_addresses, container, false);
        MotionTrackListView listView = (MotionTrackListView) view.findViewById(R.id.listview);
        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);
        addAddressView = view.findViewById(R.id.tv_add_address);
        addAddressView.setOnClickListener(addClickListener);

        // The host must be an AddressActivity, or this cast throws ClassCastException.
        activity = (AddressActivity) getActivity();
        addresses = activity.addresses;
        adapter = new AddressAdapter(activity, addresses, AddressAdapter.MODE_ADDRESS_MANAGER);
        listView.setAdapter(adapter);
        adapter.listener = new AddressAdapter.OnAddressActionListener() {
            @Override
            public void onAddressClick(Address address) {
                Intent addAddress = new Intent(getActivity(), AddressItemActivity.class);
                addAddress.putExtra("address", address);
                // Request code 1 is shared with the add button, so onActivityResult treats edits
                // and new addresses the same way.
                startActivityForResult(addAddress, 1);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
            }

            @Override
            public void onSetDefault(Address address, int index) {
                // Recorded before the request goes out so the success callback can find the row.
                pendingDefaultIndex = index;
                doSetDefault(address);
            }

            @Override
            public void onDelete(final Address address, final int index) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("删除确认");
                builder.setMessage(R.string.member_address_delete_confirm);
                builder.setNegativeButton(R.string.member_unbind_cancel, null);
                builder.setPositiveButton(R.string.member_unbind_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set only on confirmation; cancelling the dialog leaves any earlier value
                        // in place.
                        pendingDeleteIndex = index;
                        doDelete(address);
                    }
                });
                builder.show();
            }
        };

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Address address = data.getParcelableExtra("address");
                // The change event is posted only when the edited address is the one whose id came
                // in the arguments; the list reload below happens for any OK result.
                if(address != null && address.mId == addressId){
                    HotPlugEvents.ChangeEvent operationEvent = new HotPlugEvents.ChangeEvent();
                    operationEvent.changed = true;
                    operationEvent.tag = "address_changed";
                    EventBus.getDefault().post(operationEvent);
                }
                if (activity != null) {
                    activity.loadAddressList();
                    activity.showLoadingDialog();
                }
            }
        }
    }

    public final void postAddressDeleted(){
        // Posts only when an id was supplied and the adapter's data no longer contains it.
        if(addressId != 0 && !adapter.hasAddress(addressId)){
            HotPlugEvents.ChangeEvent operationEvent = new HotPlugEvents.ChangeEvent();
            operationEvent.changed = true;
            operationEvent.tag = "address_delete";
            EventBus.getDefault().post(operationEvent);
        }
    }

    void doSetDefault(Address address) {
        // Flags the address before sending so the request carries the new default value.
        address.mIsDefault = 1;
        // An unfinished earlier update is finished before a new one takes its place, so at most
        // one update is tracked at a time.
        if (updateRequest != null && !updateRequest.isFinished) {
            updateRequest.finish();
        }
        updateRequest = new UpdAddressRequest();
        updateRequest.setAddress(address);
        updateRequest.setRequestListener(updateListener);
        addRequestToQueue(updateRequest);
        showLoadingDialog();
    }

    void doDelete(Address address) {
        // Same pattern as the update: an unfinished earlier delete is finished before the new one
        // replaces it.
        if (deleteRequest != null && !deleteRequest.isFinished) {
            deleteRequest.finish();
        }
        deleteRequest = new DelAddressRequest();
        deleteRequest.setAddressId(address.mId);
        deleteRequest.setRequestListener(deleteListener);
        addRequestToQueue(deleteRequest);
        showLoadingDialog();
    }

    public View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent addAddress = new Intent(getActivity(), AddressItemActivity.class);
            // Starts without an "address" extra, unlike the edit path, which passes the tapped
            // address.
            startActivityForResult(addAddress, 1);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        }
    };

}
