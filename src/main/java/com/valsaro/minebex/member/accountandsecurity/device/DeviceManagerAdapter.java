/*
 * Shows each DeviceInfo entry from the list kept by BaseDataAdapter as one row with two text
 * views. Recycled rows keep their two views in a ViewHolder stored as the row's tag, so each row
 * view looks them up only once, when it is first inflated.
 */
package com.valsaro.minebex.member.accountandsecurity.device;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.accountandsecurity.model.DeviceInfo;

import java.util.List;

public final class DeviceManagerAdapter extends BaseDataAdapter<DeviceInfo> {
    private LayoutInflater inflater;

    public DeviceManagerAdapter(Activity activity, List<DeviceInfo> data) {
        super(activity, data);
        // mActivity is set by the super constructor, so the inflater can only be created after
        // super() returns.
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            // A null parent means the row layout is inflated without layout params from the list.
            convertView  = inflater.inflate(R.layout.member_item_device_manager, null);
            holder.deviceView = (TextView) convertView.findViewById(R.id.deivce);
            holder.deviceNameView = (TextView) convertView.findViewById(R.id.deivce_name);
            convertView.setTag(holder);
        }else {
            // A recycled row always carries the holder set when it was inflated, so this cast
            // holds as long as this adapter is the only place that creates these rows.
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceInfo device = mData.get(position);
        holder.deviceView.setText(device.deviceName);
        // The view held in deviceNameView shows the OS version, and deviceView shows the device
        // name.
        holder.deviceNameView.setText(device.osVersion);
        return convertView;
    }

    final class ViewHolder {
        TextView deviceView;
        TextView deviceNameView;
    }
}
