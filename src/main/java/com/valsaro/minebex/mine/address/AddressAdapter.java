/*
 * Binds Address items into list rows for the address fragments, reusing each row's child views
 * through a holder kept in the row's tag. Every bind does several things: it attaches a click
 * handler that passes the row's Address to the listener set by setListener, reapplies padding,
 * shows or hides the default marker, and fills in name, phone and full address.
 */
package com.valsaro.minebex.mine.address;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

public class AddressAdapter extends BaseListAdapter<Address> {

    public interface OnAddressClickListener {
        void onAddressClick(Address address);
    }

    private OnAddressClickListener listener;

    public AddressAdapter(Activity context, List<Address> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The item is read before the reuse check, so a recycled row is always bound to the data
        // for its current position.
        final Address address = mData.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(
                    R.layout.item_address, null);
            viewHolder = new ViewHolder();

            // The inflated row root is itself the RelativeLayout, so it is cast directly rather
            // than looked up by id.
            viewHolder.root = (RelativeLayout) convertView;
            viewHolder.informationLayout = (RelativeLayout) convertView.findViewById(R.id.rl_address_information);

            viewHolder.defaultIcon = (CustomImageView) convertView
                    .findViewById(R.id.iv_address_is_default);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_custom_name);
            viewHolder.phoneView = (TextView) convertView
                    .findViewById(R.id.tv_custom_phone);
            viewHolder.addressView = (TextView) convertView
                    .findViewById(R.id.tv_custom_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(address, viewHolder);
        return convertView;
    }

    private class ViewHolder {
        public RelativeLayout root;
        public RelativeLayout informationLayout;
        public CustomImageView defaultIcon;
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
    }

    public void setListener(OnAddressClickListener listener) {
        this.listener = listener;
    }

    private void bindView(final Address address, ViewHolder viewHolder) {
        viewHolder.root.setClickable(true);
        // A fresh handler is attached on every bind and captures this row's address, so a recycled
        // row reports its current item. The listener field is read at click time, so calling
        // setListener after binding still takes effect.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddressClick(address);
                }
            }
        });

        // The root gets item padding on the left, top and right and none at the bottom. Its
        // information block below gets 15dp on the left and item padding on the other sides.
        int paddingForItem =
                (int) mActivity.getResources().getDimension(R.dimen.padding_for_address_item);
        viewHolder.root.setPadding(paddingForItem, paddingForItem, paddingForItem, 0);

        // 注意左边 x15
        viewHolder.informationLayout.setPadding(DisplayUtils.dipToPx(mActivity, 15.0F), paddingForItem,
                paddingForItem, paddingForItem);

        // 1 marks the default address
        if (address.mIsDefault == 1) {
            viewHolder.defaultIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.defaultIcon.setVisibility(View.GONE);
        }

        viewHolder.nameView.setText(address.mName);
        viewHolder.phoneView.setText(address.mPhone);
        // Region and detail text are joined with no separator between them.
        viewHolder.addressView.setText(address.getRegion() + address.mDetail);
    }
}
