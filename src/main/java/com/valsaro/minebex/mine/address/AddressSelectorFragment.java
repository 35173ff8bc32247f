/*
 * Lets the user pick a shipping address from the list owned by AddressActivity. The adapter is
 * built on the activity's list object and also receives this fragment. Each of the three listeners
 * receives the fragment too, so the edit path can record selectedAddress before the editor opens.
 * Data arrives from the activity through setAddresses or showLoadError after onCreateView has run.
 */
package com.valsaro.minebex.mine.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;

import java.util.List;

/**
 * 选择收货地址：点击一行把该地址作为结果返回（AddressSelectorResultListener），点编辑打开编辑页
 * （AddressSelectorEditListener），头部新建地址（AddressSelectorAddClickListener）。编辑页（请求码 0）返回的地址同样作为选择结果；未带回地址时
 * 从列表中移除被编辑的那一条。
 */
public class AddressSelectorFragment extends Fragment {

    private EmptyView emptyView;
    private com.valsaro.minebex.fragment.AddressSelectorAdapter adapter;
    private List<Address> addresses;
    /** 最近一次打开编辑页的地址，见 AddressSelectorEditListener。 */
    Address selectedAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_addresses, container, false);
        MotionTrackListView listView = (MotionTrackListView) root.findViewById(R.id.listview);
        emptyView = (EmptyView) root.findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);
        root.findViewById(R.id.head_address).setOnClickListener(new AddressSelectorAddClickListener(this));
        // This is the same list object the activity owns, so setAddresses refills it in place and
        // keeps the adapter and activity in step.
        addresses = ((AddressActivity) getActivity()).getAddressList();
        adapter = new com.valsaro.minebex.fragment.AddressSelectorAdapter(this, getActivity(), addresses);
        listView.setAdapter(adapter);
        adapter.setOnSelectListener(new AddressSelectorResultListener(this));
        adapter.setOnEditListener(new AddressSelectorEditListener(this));
        return root;
    }

    public void setAddresses(List<Address> list) {
        // Copying a list into itself after clearing it would empty it, so when the same instance
        // comes back only the views are refreshed.
        if (list != addresses) {
            addresses.clear();
            if (list != null) {
                addresses.addAll(list);
            }
        }
        // Unlike the management screen, the empty state here offers no action and passes no click
        // listener. The header is never hidden, so it stays the only way to add an address.
        if (list == null || list.isEmpty()) {
            emptyView.resetAsEmpty(R.string.address_no_address, -1, null);
        }
        adapter.notifyDataSetChanged();
    }

    public void showLoadError() {
        if (emptyView != null) {
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((AddressActivity) getActivity()).loadAddressList();
                    emptyView.resetAsFetching();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the editor. If it returns RESULT_OK with no address extra, the entry
        // last opened for editing is removed from the adapter's data, matched by List.remove
        // through equals.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data.getParcelableExtra("address") == null) {
                adapter.getData().remove(selectedAddress);
                adapter.notifyDataSetChanged();
            } else {
                // An address extra ends the selection. The editor's whole Intent is forwarded as
                // this activity's result, and the activity closes.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
    }
}
