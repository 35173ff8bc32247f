/*
 * Binds PointRecord entries to rows showing a description, a signed point change in red or another
 * color, and a creation time. Child views are cached in a holder kept in the row's tag. The first
 * row hides its separator line.
 */
package com.valsaro.minebex.mine.wallet;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.model.PointRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 积分明细列表 adapter
 */
public class PointRecordAdapter extends BaseListAdapter<PointRecord> {
	private Context context;

	public PointRecordAdapter(Activity activity, List<PointRecord> list) {
		super(activity, list);
		context = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointRecordViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new PointRecordViewHolder();
			// Passing the parent with attachToRoot false applies the parent's layout params
			// without adding the row to it; the ListView adds it itself.
			convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_point_detail, parent, false);
			viewHolder.descView = (TextView) convertView.findViewById(AppResources.IdRes.tv_point_desc);
			viewHolder.numView = (TextView) convertView.findViewById(AppResources.IdRes.tv_point_num);
			viewHolder.timeView = (TextView) convertView.findViewById(AppResources.IdRes.tv_point_time);
			viewHolder.paddingLine = convertView.findViewById(AppResources.IdRes.v_padding_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PointRecordViewHolder) convertView.getTag();
		}

		// Hiding the line on row 0 leaves separators only between rows; the else branch restores
		// it on recycled views that were once row 0.
		if(position == 0){
			viewHolder.paddingLine.setVisibility(View.GONE);
		}else{
			viewHolder.paddingLine.setVisibility(View.VISIBLE);
		}

		PointRecord record = mData.get(position);
		viewHolder.descView.setText(mData.get(position).typeDesc);
		// A zero or negative time shows blank text, which also clears any time left from the
		// previous record in a recycled row.
		if (record.gmtCreate > 0) {
			viewHolder.timeView.setText(formatTime(record.gmtCreate));
		} else {
			viewHolder.timeView.setText("");
		}
		// Only positive amounts get a "+" and the red color: 10 shows "+10", -5 shows "-5", and 0
		// shows "0" in the second color.
		if (mData.get(position).num > 0) {
			viewHolder.numView.setText("+" + mData.get(position).num);
			viewHolder.numView.setTextColor(context.getResources().getColor(AppResources.ColorRes.bg_red));
		} else {
			viewHolder.numView.setText(mData.get(position).num + "");
			viewHolder.numView.setTextColor(context.getResources().getColor(AppResources.ColorRes.score_level_middle));
		}
		return convertView;
	}

	private String formatTime(long pTime) {
		String result = "";
		// The stored time is in seconds and Date expects milliseconds, so 60 becomes 60000.
		Date date = new Date(pTime * 1000);
		// A new formatter is built each call and uses the device's default locale and time zone;
		// the extra spaces separate date and time on screen.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
		result = sdf.format(date);
		return result;
	}

	private class PointRecordViewHolder {
		TextView descView;
		TextView numView;
		TextView timeView;
		View paddingLine;
	}

}
