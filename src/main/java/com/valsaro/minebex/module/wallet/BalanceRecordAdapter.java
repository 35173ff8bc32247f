/*
 * Binds balance records to rows whose views are cached in a ViewHolder tag. setHasMore should be
 * called before the list is refreshed, because getView reads it when it picks each row's divider.
 */
package com.valsaro.minebex.module.wallet;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 余额明细列表：交易类型、交易号、时间（秒）与金额（分），收入标红并加 "+"。
 * 列表就是 activity 的 records，由 activity 改动后刷新；没有更多页时最后一行用通栏分隔线。
 */
public class BalanceRecordAdapter extends BaseListAdapter<BalanceItemMode> {

	/**
	 * Read by getView: while more pages may load, no row counts as the last one.
	 */
	private boolean hasMore;
	private int count;

	public BalanceRecordAdapter(Activity activity, List<BalanceItemMode> records) {
		super(activity, records);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row caches its views in a ViewHolder stored as the tag, so recycled rows skip the
		// lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_balance_detail, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tradeNumDescView = (TextView) convertView.findViewById(R.id.tv_trade_num_desc);
			holder.tradeNumView = (TextView) convertView.findViewById(R.id.tv_trade_num);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.timeDescView = (TextView) convertView.findViewById(R.id.tv_time_desc);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
			holder.shortDividerView = convertView.findViewById(R.id.v_short);
			holder.longDividerView = convertView.findViewById(R.id.v_long);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BalanceItemMode item = mData.get(position);
		holder.titleView.setText(item.mTradeType);
		// The trade number line appears only when its label is non-empty. Otherwise both views are
		// hidden together, which also clears a recycled row.
		if (!TextUtils.isEmpty(item.mTradeNumDesc)) {
			holder.tradeNumDescView.setText(item.mTradeNumDesc);
			holder.tradeNumView.setText(item.mTradeNum);
			holder.tradeNumDescView.setVisibility(View.VISIBLE);
			holder.tradeNumView.setVisibility(View.VISIBLE);
		} else {
			holder.tradeNumDescView.setVisibility(View.GONE);
			holder.tradeNumView.setVisibility(View.GONE);
		}

		// mTradeTime is in seconds, and multiplying by 1000L keeps the arithmetic in long, so 1500
		// becomes 1,500,000 milliseconds for Date. A time of zero or less hides both time views.
		if (item.mTradeTime > 0) {
			holder.timeView.setText(new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss").format(new Date(item.mTradeTime * 1000L)));
			holder.timeDescView.setVisibility(View.VISIBLE);
			holder.timeView.setVisibility(View.VISIBLE);
		} else {
			holder.timeDescView.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.GONE);
		}

		// Only positive amounts get the red color and a leading plus. Zero or negative amounts
		// keep whatever sign getCashString gives.
		if (item.mCash > 0) {
			holder.countView.setTextColor(mActivity.getResources().getColor(R.color.favor_red));
			holder.countView.setText("+" + item.getCashString());
		} else {
			holder.countView.setTextColor(mActivity.getResources().getColor(R.color.bg_shipment_free));
			holder.countView.setText(item.getCashString());
		}

		// For example, with hasMore false and five records, position 4 gets the long divider and
		// positions 0 to 3 the short one. With hasMore true, every row gets the short one.
		boolean lastRow = !hasMore && position == mData.size() - 1;
		holder.longDividerView.setVisibility(lastRow ? View.VISIBLE : View.GONE);
		holder.shortDividerView.setVisibility(lastRow ? View.GONE : View.VISIBLE);
		return convertView;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * 服务端返回的记录总数
	 */
	public void setCount(int count) {
		this.count = count;
	}

	static class ViewHolder {
		TextView titleView;
		TextView tradeNumDescView;
		TextView tradeNumView;
		TextView timeView;
		TextView timeDescView;
		TextView countView;
		View shortDividerView;
		View longDividerView;
	}
}
