/*
 * Renders shipment tracking entries as a timeline list. Each row is inflated once, its child views
 * are cached in a holder stored on the view's tag, and the row is then restyled by its position.
 * Row 0 gets the green "current" marker. The last row gets the gray "start" marker with no
 * divider, and every row between gets the normal marker. The order of mData therefore decides
 * which entry counts as current and which as start.
 */
package com.valsaro.minebex.order.detail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.minebex.utils.UiUtils;

import java.util.List;

public class LogisticsAdapter extends BaseDataAdapter<ShipmentState> {
	public LogisticsAdapter(Activity activity, List<ShipmentState> data) {
		super(activity, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view;
		LogisticsViewHolder holder;
		if (convertView == null) {
			// The cast requires the root of item_logistics to be a LinearLayout. Inflating with a
			// null parent means no parent layout params are applied to the root here.
			view = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_logistics, null);
			holder = new LogisticsViewHolder();
			holder.currentItem = (RelativeLayout) view.findViewById(R.id.rl_logistics_current);
			holder.normalItem = (RelativeLayout) view.findViewById(R.id.rl_logistics_normal);
			holder.startItem = (RelativeLayout) view.findViewById(R.id.rl_logistics_start);
			holder.addressView = (TextView) view.findViewById(R.id.tv_item_logistics_address);
			holder.timeView = (TextView) view.findViewById(R.id.tv_item_logistics_time);
			holder.dividerView = view.findViewById(R.id.h_line);
			view.setTag(holder);
		} else {
			view = (LinearLayout) convertView;
			// A recycled row reuses the holder from its tag, which skips the findViewById lookups.
			holder = (LogisticsViewHolder) view.getTag();
		}

		bindView(view, holder, position);

		return view;
	}

	private class LogisticsViewHolder {
		public RelativeLayout currentItem;
		public RelativeLayout normalItem;
		public RelativeLayout startItem;
		public TextView addressView;
		public TextView timeView;
		public View dividerView;
	}

	private void bindView(LinearLayout view, LogisticsViewHolder holder, int position) {
		// A recycled row may still show the marker from its previous position, so all three
		// markers are hidden first. Each branch below then shows exactly one marker.
		holder.currentItem.setVisibility(View.GONE);
		holder.normalItem.setVisibility(View.GONE);
		holder.startItem.setVisibility(View.GONE);
		if (position == 0) {  //显示为当前状态
			holder.currentItem.setVisibility(View.VISIBLE);
			holder.addressView.setTextColor(UiUtils.parseColorSafe("#4B976B"));
			holder.timeView.setTextColor(UiUtils.parseColorSafe("#4B976B"));
			// With a single entry, position 0 is both first and last, and this branch wins. For
			// example, size 1 gives the current marker with no divider.
			if (mData.size() == 1) { //如果只有一条信息,则不显示分隔线
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
		} else if (position == mData.size() - 1) { //如果是最后一条信息，显示为起始
			holder.startItem.setVisibility(View.VISIBLE);
			holder.addressView.setTextColor(UiUtils.parseColorSafe("#8F8F8F"));
			holder.timeView.setTextColor(UiUtils.parseColorSafe("#8F8F8F"));
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.normalItem.setVisibility(View.VISIBLE);
			holder.addressView.setTextColor(UiUtils.parseColorSafe("#8F8F8F"));
			holder.timeView.setTextColor(UiUtils.parseColorSafe("#8F8F8F"));
			holder.dividerView.setVisibility(View.VISIBLE);
		}

		// Colors are set on every bind, so a recycled row that was green does not carry that color
		// into a gray row.
		ShipmentState shipmentState = mData.get(position);
		holder.addressView.setText(shipmentState.mDesc);
		holder.timeView.setText(shipmentState.getDisplayTime());
	}

}
