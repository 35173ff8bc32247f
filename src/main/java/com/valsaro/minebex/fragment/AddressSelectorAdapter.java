/*
 * Adds an edit button to each row of an address list used for picking an address. The select
 * listener goes into the base AddressAdapter through setListener, while the edit listener is held
 * here. getView lets the base class build the row, then makes its edit view visible and binds a
 * click that passes that row's Address to the edit listener.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.R;
import com.valsaro.minebex.mine.address.AddressAdapter;
import com.valsaro.minebex.model.Address;

import java.util.List;

/**
 * 选择地址用的列表适配器：点击一行交给选择监听，点击行上的编辑按钮交给编辑监听。
 */
public class AddressSelectorAdapter extends AddressAdapter {

    private OnAddressClickListener editListener;

    /**
     * fragment is the host list; rows are bound against activity.
     */
    public AddressSelectorAdapter(Fragment fragment, Activity activity, List<Address> data) {
        super(activity, data);
    }

    public void setOnSelectListener(OnAddressClickListener listener) {
        setListener(listener);
    }

    public void setOnEditListener(OnAddressClickListener listener) {
        editListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The address is captured per row, so the edit click reports the row it was bound for;
        // each bind replaces the listener on a recycled view.
        final Address address = mData.get(position);
        View editView = view.findViewById(R.id.tv_address_edit);
        editView.setVisibility(View.VISIBLE);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no edit listener set, edit clicks do nothing.
                if (editListener != null) {
                    editListener.onAddressClick(address);
                }
            }
        });
        return view;
    }
}
