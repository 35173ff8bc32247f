/*
 * Shows the host AddressActivity's address list, with a header row for adding a new address.
 * Tapping the header, the empty state's button or a list item opens AddressItemActivity with
 * request code 1; an item also passes itself as the "address" extra. When that screen returns
 * RESULT_OK, the activity is asked to reload the list, and the new data comes back through
 * updateAddresses. The fragment and its adapter share the activity's list object, so updates
 * change that list in place.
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

public class AddressManagerFragment extends Fragment {
    EmptyView emptyView;
    private List<Address> addresses;
    private View headAddressView;
    private AddressAdapter adapter;
    AddressActivity activity;
    /**
     * Used by both the header and the empty-state button; sending no "address" extra opens
     * AddressItemActivity for a new address rather than an edit.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), AddressItemActivity.class);
            startActivityForResult(intent, 1);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_addresses, container, false);
        MotionTrackListView listView = (MotionTrackListView) root.findViewById(R.id.listview);
        emptyView = (EmptyView) root.findViewById(R.id.ev_empty);
        // The list shows a fetching state until the activity calls updateAddresses or
        // showEmptyView.
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);
        headAddressView = root.findViewById(R.id.head_address);
        headAddressView.setOnClickListener(addClickListener);
        activity = (AddressActivity) getActivity();
        // The activity's own list is kept, and the adapter gets the same reference, so
        // updateAddresses must clear and refill this object rather than assign a new one.
        addresses = activity.getAddresses();
        adapter = new AddressAdapter(activity, addresses);
        listView.setAdapter(adapter);
        adapter.setListener(new AddressAdapter.OnAddressClickListener() {
            @Override
            public void onAddressClick(Address address) {
                Intent intent = new Intent(getActivity(), AddressItemActivity.class);
                intent.putExtra("address", address);
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
            }

        });
        return root;
    }


    /**
     * Replaces the shared list's contents and then notifies the adapter. The add header is shown
     * only when addresses exist; otherwise the empty view offers its own add button.
     */
    public void updateAddresses(List<Address> list) {
        addresses.clear();
        addresses.addAll(list);
        headAddressView.setVisibility(View.VISIBLE);
        if (list == null || list.isEmpty()) {
            emptyView.reset(-2, R.string.adress_empty, -1, R.string.address_new, addClickListener);
            headAddressView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * If called before onCreateView, emptyView is still null and the call does nothing.
     */
    public void showEmptyView() {
        if (emptyView != null)
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Retry asks the activity to fetch again and puts the view back into its
                    // fetching state until the new result arrives.
                    activity.requestAddressList();
                    emptyView.resetAsFetching();
                }
            });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK triggers a reload; cancelling the edit screen leaves
        // the list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ((AddressActivity) getActivity()).requestAddressList();
        }
    }

}
