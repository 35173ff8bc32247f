/*
 * Lets the user pick an address from the host AddressActivity's list and hand it back to whoever
 * started that activity. Selecting a row sets RESULT_OK with the address as the "address" extra
 * and finishes the activity. Adding or editing opens AddressItemActivity with request code 0, and
 * an edit also remembers the address in selectedAddress. On a RESULT_OK return, a result with no
 * address removes the remembered one from the list. A result carrying an address is forwarded
 * unchanged as the activity's result. The activity fills the list through updateAddresses, or
 * reports a failure through showEmptyView.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.AddressActivity;
import com.valsaro.minebex.activity.AddressItemActivity;
import com.valsaro.minebex.mine.address.AddressAdapter;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;

import java.util.List;

public class AddressSelectorFragment extends Fragment {

    AddressActivity activity;
    private AddressSelectorAdapter adapter;
    EmptyView emptyView;
    private List<Address> addresses;
    /**
     * Set only by the edit listener and read in onActivityResult; the add header never sets it.
     */
    Address selectedAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_addresses, container, false);
        MotionTrackListView listView = (MotionTrackListView) root.findViewById(R.id.listview);
        emptyView = (EmptyView) root.findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);
        root.findViewById(R.id.head_address).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddressItemActivity.class);
                startActivityForResult(intent, 0);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
            }
        });
        activity = (AddressActivity) getActivity();
        addresses = activity.getAddresses();
        // The adapter receives the activity's list object, so updateAddresses refills that same
        // list in place.
        adapter = new AddressSelectorAdapter(this, activity, addresses);
        listView.setAdapter(adapter);
        adapter.setOnSelectListener(new AddressAdapter.OnAddressClickListener() {
            @Override
            public void onAddressClick(Address address) {
                // This intent names no target; it only carries the chosen address back to the
                // caller.
                Intent intent = new Intent();
                intent.putExtra("address", address);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

        });
        adapter.setOnEditListener(new AddressAdapter.OnAddressClickListener() {
            @Override
            public void onAddressClick(Address address) {
                Intent intent = new Intent(getActivity(), AddressItemActivity.class);
                intent.putExtra("address", address);
                startActivityForResult(intent, 0);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
                // Remembered so that a return with no address knows which entry to drop.
                selectedAddress = address;
            }

        });
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data.getParcelableExtra("address") == null) {// 未返回地址,从列表中移除编辑的地址
                // Only the local list is changed here; unlike the manager screen, no reload is
                // requested.
                adapter.getData().remove(selectedAddress);
                adapter.notifyDataSetChanged();
            } else
                // 返回用户选中的地址
            {
                // The whole returned intent is passed on, so the caller gets the same "address"
                // extra as on a direct selection.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
    }

    /**
     * The empty state here is a plain message; it is given a null listener, so it offers no add
     * action.
     */
    public void updateAddresses(List<Address> list) {
        addresses.clear();
        addresses.addAll(list);
        if (list == null || list.isEmpty()) {
            emptyView.resetAsEmpty(R.string.address_no_address, -1, null);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike the manager fragment, emptyView is not checked for null, so this must only be called
     * after onCreateView.
     */
    public void showEmptyView() {
        emptyView.resetAsFailed(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                activity.requestAddressList();
                emptyView.resetAsFetching();
            }
        });
    }

}
