/*
 * Fills each list row with a device's name and OS version, inflating the row layout only when no
 * recycled view exists and caching its two text views in a holder kept as the view's tag.
 */
package com.valsaro.minebex.member.accountandsecurity.devices;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.member.accountandsecurity.model.DeviceInfo;

import java.util.List;

public class DeviceListAdapter extends BaseDataAdapter<DeviceInfo> {

	private LayoutInflater inflater;
	
	public DeviceListAdapter(Activity activity, List<DeviceInfo> data) {
		super(activity, data);
		inflater = LayoutInflater.from(mActivity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a new row must be built; a recycled row reuses the holder from
		// its tag and skips the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.member_item_device_manager, null);
			holder.deviceText = (TextView) convertView.findViewById(R.id.deivce);
			holder.deviceNameText = (TextView) convertView.findViewById(R.id.deivce_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The first text view gets deviceName and the second gets osVersion.
		holder.deviceText.setText(mData.get(position).deviceName);
		holder.deviceNameText.setText(mData.get(position).osVersion);
		return convertView;
	}
	
	private class ViewHolder {
		TextView deviceText;
		TextView deviceNameText;
	}

}
