/*
 * Supplies list rows that show each device's model and OS version. Each row view is recycled
 * through a holder object stored in the view's tag, so views are looked up only once per row view.
 */
package com.valsaro.minebex.mine.accountandsecurity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.model.DeviceInfo;

import java.util.List;

public class DeviceListAdapter extends BaseListAdapter<DeviceInfo> {

	private LayoutInflater inflater;

	public DeviceListAdapter(Activity activity, List<DeviceInfo> list) {
		super(activity, list);
		// mActivity is set by the BaseListAdapter constructor, so the inflater can only be created
		// after super has run.
		inflater = LayoutInflater.from(mActivity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DeviceViewHolder deviceViewHolder;
		if (convertView == null) {
			deviceViewHolder = new DeviceViewHolder();
			// A null parent means the root layout params of item_device_manager are not resolved
			// against the list.
			convertView = inflater.inflate(AppResources.LayoutRes.item_device_manager, null);
			deviceViewHolder.modelView = (TextView) convertView.findViewById(AppResources.IdRes.deivce);
			deviceViewHolder.osVersionView = (TextView) convertView.findViewById(AppResources.IdRes.deivce_name);
			convertView.setTag(deviceViewHolder);
		} else {
			// A recycled row already carries the holder that was attached on first inflation, so
			// findViewById is skipped.
			deviceViewHolder = (DeviceViewHolder) convertView.getTag();
		}

		// Each call reads mData at the given position, so the position must lie within the current
		// list size.
		deviceViewHolder.modelView.setText(mData.get(position).mModel);
		deviceViewHolder.osVersionView.setText(mData.get(position).mOsVersion);
		return convertView;
	}

	private class DeviceViewHolder {
		TextView modelView;
		TextView osVersionView;
	}
}
