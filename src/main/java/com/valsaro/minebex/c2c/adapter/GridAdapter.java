/*
 * Packs a flat data list into rows of a fixed number of columns, so each list position is one
 * horizontal row. getCount reports rows, getView builds or reuses a row of equal-width cells and
 * maps each cell to a data index, and subclasses fill cells through bindCell. The gap from setGap
 * only applies to rows built after the call.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.adapter.BaseDataAdapter;

import java.util.List;

/**
 * 网格Adapter
 */

public abstract class GridAdapter<T> extends BaseDataAdapter<T> {
    /**
     * The constructor overrides this only for values above 1, so zero or negative input keeps one
     * column.
     */
    private int columns = 1;
    private int gap = 0;

    public GridAdapter(Activity activity, List<T> data, int columns) {
        super(activity, data);
        if (columns > 1) {
            this.columns = columns;
        }
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, the last holding one
        // item.
        return (mData.size() + columns - 1) / columns;
    }

    protected int getDataSize() {
        return mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridRowHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mActivity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            row.setLayoutParams(rowParams);
            convertView = row;
            holder = new GridRowHolder();
            holder.cells = new RelativeLayout[columns];
            for (int i = 0; i < columns; i++) {
                holder.cells[i] = new RelativeLayout(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                if (i > 0) {
                    params.leftMargin = gap;
                }
                row.addView(holder.cells[i], params);
            }
            row.setTag(holder);
        } else {
            holder = (GridRowHolder) convertView.getTag();
        }

        // First data index of this row; row 2 with 3 columns starts at 6, and cells 7 and 8 are
        // hidden when there are 7 items.
        int index = position * columns;
        int dataSize = getDataSize();
        for (int i = 0; i < columns; i++, index++) {
            ViewGroup cell = holder.cells[i];
			if (updateCellVisibility(index, cell, dataSize)) {
				// An empty cell gets null as convertView so the subclass builds fresh content; a
				// filled cell is passed as its own convertView.
				if (cell.getChildCount() == 0) {
					bindCell(index, null, cell);
				} else {
					bindCell(index, cell, cell);
				}
			}

        }
        return convertView;
    }

	protected boolean updateCellVisibility(int index, ViewGroup cell, int dataSize) {
		if (index >= dataSize) {
			cell.removeAllViews();
			// INVISIBLE rather than GONE keeps the empty cell's share of the row width, so the
			// remaining cells keep their size.
			cell.setVisibility(View.INVISIBLE);
			return false;
		} else {
			cell.setVisibility(View.VISIBLE);
			return true;
		}
	}

    /**
     *
     * @param index index of data
     * @param convertView the content layout to inflate
     * @param cell the cell viewgroup
     */
    protected abstract void bindCell(int index, ViewGroup convertView, ViewGroup cell);

    @Override
    public String getAnalyseIds(int position) {
        // Passes the end index of this row's data, capped at the list size; row 2 with 3 columns
        // and 7 items passes min(7, 9) = 7.
        return (mData == null || position < 0 || position > getDataSize()) ? null :
                super.getAnalyseIds(Math.min(mData.size(), (position + 1) * columns));
    }

    private static class GridRowHolder {
        RelativeLayout[] cells;
    }
}
