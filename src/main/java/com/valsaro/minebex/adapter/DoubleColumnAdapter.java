/*
 * Packs data items two per list row and leaves the drawing of each item to subclasses through
 * fillCell. getView reuses a row holder, pads the row, shows or clears each of the two cells, and
 * gives both cells equal width. The two analytics methods turn an inclusive range of rows into the
 * items they hold and join those items' ids with commas. The shared holder field is set by getView
 * and then read by applyCellLayoutParams, so that method works only after a row has been bound.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.AppUtils;

import java.util.List;

/**
 * 双栏样式Adapter
 */
public abstract class DoubleColumnAdapter<T> extends BaseDataAdapter<T> {

	private boolean paddingEnabled = true;
	private int itemSpacing;

	/**
	 * Holds the row bound most recently by getView; applyCellLayoutParams acts on this row.
	 */
	DoubleColumnHolder holder;

	private static class DoubleColumnHolder {
		RelativeLayout leftCell;
		RelativeLayout rightCell;
	}

	public DoubleColumnAdapter(Activity activity, List<T> data) 
	{
		super(activity, data);
		// 8dp converted to pixels, used as the vertical gap between rows.
		itemSpacing = AppUtils.dip2px(mActivity, 8.0F);
	}

	@Override
	public int getCount() 
	{
		// Rows round up: 5 items give (5 + 1) / 2 = 3 rows.
		return (mData.size() + 1) / 2;
	}

	protected int getDataSize()
	{
		return mData.size();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_double_item, null);
			holder = new DoubleColumnHolder();
			holder.leftCell = (RelativeLayout) convertView.findViewById(R.id.rl_left);
			holder.rightCell = (RelativeLayout) convertView.findViewById(R.id.rl_right);
			
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (DoubleColumnHolder) convertView.getTag();
		}

		// The first row is padded above and below, the others only below, so every gap is one
		// itemSpacing.
		if(position == 0) {
			convertView.setPadding(0, itemSpacing, 0, itemSpacing);
		} else {
			convertView.setPadding(0, 0, 0, itemSpacing);
		}

		// Row 2 holds items 4 and 5.
		int index = position * 2;
		int dataSize = getDataSize();
		
		for (int i = 0; i < 2; i++) 
		{
			RelativeLayout cell = i == 0 ? holder.leftCell : holder.rightCell;
			// Past the end the cell is cleared and left out: with 5 items, row 2's right cell
			// (index 5) is hidden.
			if(setCellVisibility(index + i, cell, dataSize))
			{
				// An empty cell passes null as convertCell so the subclass builds fresh content;
				// otherwise the cell is passed for reuse.
				if (cell.getChildCount() == 0)
				{
					fillCell(index + i, null, cell);
				} 
				else
				{
					fillCell(index + i, cell, cell);
				}
			}
		}
		
		applyCellLayoutParams();
		return convertView;
	}

	// 左右两栏等分宽度
	public void applyCellLayoutParams()
	{
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// With weight 1 on both cells, the row's width is split evenly.
		lp.weight = 1.0F;
		lp.setMargins(0, 0, 0, 0);
		holder.leftCell.setLayoutParams(lp);
		holder.rightCell.setLayoutParams(lp);
	}

	/**
	 * 设置单元格的可见性
	 */
	@SuppressWarnings("deprecation")
	protected boolean setCellVisibility(int position, ViewGroup cell, int size)
	{
		if (position >= size) 
		{
			// Clearing the children makes the next reuse of this cell pass null as convertCell.
			// INVISIBLE, unlike GONE, keeps the space, so a lone left cell stays half width.
			cell.removeAllViews();
			cell.setVisibility(View.INVISIBLE);
			return false;
		} 
		else 
		{
			cell.setVisibility(View.VISIBLE);
			return true;
		}
	}
	
	/**
	 * Subclasses fill parent with the item at position and may reuse convertCell's existing
	 * children when it is not null.
	 */
	protected abstract void fillCell(int position, ViewGroup convertCell, ViewGroup parent);

	@Override
	public String getAnalyseIds(int start, int end) {
		if(mData != null) {
			int size = (mData.size() + 1) / 2;
			if (start >= 0 && start < size && end >= 0 && end < size) {
				String ids;
				StringBuilder idBuilder = new StringBuilder();
				int len = 0;
				start = start * 2;
				end = (end + 1) * 2;
				int dataSize = mData.size();
				try {
					for (; start < end && start < dataSize; start++) {
						T item = mData.get(start);
						if (item instanceof IdAnalyse) {
							ids = ((IdAnalyse) item).analyseId();
							if (ids != null) {
								idBuilder.append(ids).append(",");
							}
						}
						start++;
						if (start < dataSize) {
							item = mData.get(start);
							if (item instanceof IdAnalyse) {
								ids = ((IdAnalyse) item).analyseId();
								if (ids != null) {
									idBuilder.append(ids).append(",");
								}
							}
						}
					}

					len = idBuilder.length();
					if (len > 0) {
						len -= 1;
						return idBuilder.substring(0, len);
					} else {
						return null;
					}
				} catch (Exception ex) {

				}
				return null;
			}
		}
		return null;
	}

	@Override
	public String getAnalyseRecomIds(int start, int end)
	{
		if(mData != null) {
			int size = (mData.size() + 1) / 2;
			if (start >= 0 && start < size && end >= 0 && end < size) {
				String ids;
				StringBuilder idBuilder = new StringBuilder();
				int len = 0;
				start = start * 2;
				end = (end + 1) * 2;
				int dataSize = mData.size();
				try {
					for (; start < end && start < dataSize; start++) {
						T item = mData.get(start);
						if (item instanceof IdAnalyse) {
							ids = ((IdAnalyse) item).analyseRecomId();
							if (ids != null) {
								idBuilder.append(ids).append(",");
							}
						}
						start++;
						if (start < dataSize) {
							item = mData.get(start);
							if (item instanceof IdAnalyse) {
								ids = ((IdAnalyse) item).analyseRecomId();
								if (ids != null) {
									idBuilder.append(ids).append(",");
								}
							}
						}
					}

					len = idBuilder.length();
					if (len > 0) {
						len -= 1;
						return idBuilder.substring(0, len);
					} else {
						return null;
					}
				} catch (Exception ex) {

				}
				return null;
			}
		}
		return null;
	}
}
