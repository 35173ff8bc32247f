/*
 * Packs a flat list into rows of columnCount equal-width cells for an AbsListView, so each list
 * row shows several items. getView builds or reuses a horizontal row of RelativeLayout cells. For
 * each cell, it either hides the cell past the end of the data or hands it to the subclass's
 * fillCell. Cells keep their children across recycling, which lets fillCell tell a new cell (null)
 * from one to refresh.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.adapter.BaseListAdapter;

import java.util.List;

/**
 * 多列列表Adapter
 *
 * @param <T>
 */
public abstract class MultiColumnAdapter<T> extends BaseListAdapter<T> {

	private int columnCount = 1; // 每行显示个数
	private int columnSpacing = 0;// 单元间间隔
	
	public MultiColumnAdapter(Activity activity, List<T> list, int column) {
		super(activity, list);
		// Values of 1 or less keep the default single column, which also keeps the divisor in
		// getCount above zero.
		if(column > 1) {
			columnCount = column;
		}
		Class<Hack> hackClass = Hack.class;
	}
	
	/**
	 * Read only when a row is first built, so it must be set before rows appear. Recycled rows
	 * keep the spacing they were built with.
	 */
	public void setColumnSpacing(int spacing) {
		columnSpacing = spacing;
	}

	/**
     * 填充行单元格,通过convertView的tag,可以重用已有布局
     * 每个单元的convertView不为空，表示该布局已存在，可重用，否则需要新加布局
     * @param position 单元格的位置
     */
    protected abstract void fillCell(int position, ViewGroup convertView,ViewGroup parent);

	@Override
	public int getCount() {
	    // Rounds up. For example, 7 items in 3 columns give (7 + 2) / 3 = 3 rows, and the last row
	    // has one filled cell.
	    return (mData.size() + columnCount - 1) / columnCount;
	}
	
	protected int getDataSize() {
		return mData.size();
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		int cellCount;
		RowHolder holder = null;
		if (convertView == null) {

			LinearLayout rowLay = new LinearLayout(mActivity);
			convertView = rowLay;

			rowLay.setOrientation(LinearLayout.HORIZONTAL);
			AbsListView.LayoutParams rowLayParam = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			rowLay.setLayoutParams(rowLayParam);

			holder = new RowHolder();
			holder.cells = new RelativeLayout[columnCount];
			for (int i = 0; i < columnCount; i++) {
				holder.cells[i] =  new RelativeLayout(mActivity);
				// Zero width with weight 1 splits the row evenly among all cells, including hidden
				// ones.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				if(i > 0) {
					params.leftMargin = columnSpacing;
				}
				rowLay.addView(holder.cells[i], params);
			}
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}

		int pos = columnCount * index;
		cellCount = getDataSize();

		for (int i = 0; i < columnCount; i++) {

			ViewGroup cellView =  holder.cells[i];
			int cellIndex = pos + i;
			if (setCellVisible(cellIndex, cellView, cellCount)) {
				// A cell with no children has never been filled, or was emptied by setCellVisible,
				// so fillCell gets null and must add its own layout.
				if(cellView.getChildCount() == 0) {
					fillCell(cellIndex, null, cellView);
				} else {
					fillCell(cellIndex, cellView, cellView);
				}
			} 
		}
		
		return convertView;
	}
	
	/**
	 * 设置单元格的显示状态
	 * @return true表示要可见,需要重置内容,fasle表示不可见,不需重置内容
	 */
	protected boolean setCellVisible(int cellPosition, ViewGroup cellView,
			int cellCount) {
		boolean result;
		if (cellPosition >= cellCount) {
			cellView.removeAllViews();
			// INVISIBLE rather than GONE keeps the empty cell's share of the width, so a short
			// last row stays aligned with the full rows.
			cellView.setVisibility(View.INVISIBLE);
			result = false;
		} else {
			cellView.setVisibility(View.VISIBLE);
			result = true;
		}
		return result;
	}


	public String getAnalyseIds(int position) {
		if (mData != null && position >= 0 && position <= getDataSize()) {
			// Index just past the last item of the given row, capped at the data size. For
			// example, row 2 with 3 columns and 7 items gives min(7, 9) = 7.
			int end = (position + 1) * columnCount;
			end = Math.min(mData.size(), end);
			return super.getAnalyseIds(end);
		} else {
			return null;
		}
	}

	private static class RowHolder{
		RelativeLayout cells[];

		private RowHolder() {
			Class<Hack> hackClass = Hack.class;
		}
	}
}
