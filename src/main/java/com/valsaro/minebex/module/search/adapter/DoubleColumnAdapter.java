/*
 * Lays out a flat item list two items per row. getCount turns the item count into a row count, and
 * getView maps row position to item indexes 2*position and 2*position+1. getView hands each cell
 * that holds an item to the subclass's fillRow, and it hides the right cell of a final odd row.
 * The two analytics methods walk the same mapping from a range of rows to the items those rows
 * hold, and join their ids with commas. The holder field is state that getView writes and
 * applyLayoutParams reads.
 */
package com.valsaro.minebex.module.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.AnalyseIdentifiable;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.List;

public abstract class DoubleColumnAdapter<T> extends BaseListAdapter<T> {

    private boolean hasTopPadding = true;
    /**
     * Six dp converted to pixels; getView uses it as the first row's top padding.
     */
    private int rightRow = DisplayUtils.dpToPx(mActivity,6);

    /**
     * Fills one cell with the item at startPos. The right argument is always the cell to fill. The
     * left argument is null when that cell has no child views yet and is the same cell otherwise,
     * so a subclass can tell a fresh cell from one it only needs to rebind.
     */
    protected abstract void fillRow(int startPos, ViewGroup left, ViewGroup right);

    public DoubleColumnAdapter(Activity activity, List<T> list) {
        super(activity, list);
    }

    @Override
    public int getCount() {
        // Rounds up: 5 items give (5+1)/2 = 3 rows, 4 items give 2 rows, and an empty list gives
        // 0.
        return (mData.size() + 1) / 2;
    }

    protected int getDataSize() {
        return mData.size();
    }

    /**
     * Overwritten by every getView call; applyLayoutParams reads it, so that method only sees the
     * row most recently bound.
     */
    DoubleColumnHolder holder;
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.item_double_item,null);
            holder = new DoubleColumnHolder();
            holder.left = (RelativeLayout) view.findViewById(AppResources.IdRes.rl_left);
            holder.right = (RelativeLayout) view.findViewById(AppResources.IdRes.rl_right);
            view.setTag(holder);
        } else {
            holder = (DoubleColumnHolder) view.getTag();
        }
        // Padding is set on every bind because a recycled row may have been used at either
        // position before; every row gets a 1px bottom padding.
        if (position == 0) {
            view.setPadding(0, rightRow, 0, 1);
        } else {
            view.setPadding(0, 0, 0, 1);
        }
        // Row 2 covers items 4 and 5; with 5 items, index 5 is past the end and that cell is
        // hidden.
        int itemLoc = 2 * position;
        int dataSize = getDataSize();

        for (int i = 0; i < 2; i++) {
            ViewGroup parentLayout = null;
            if (i == 0) {
                parentLayout = holder.left;
            } else {
                parentLayout = holder.right;
            }
            int childLoc = itemLoc + i;
            if (updateChildVisibility(childLoc, parentLayout, dataSize)) {
                // A cell with no children was either never filled or was emptied by
                // updateChildVisibility, so null is passed to mark it as fresh.
                if (parentLayout.getChildCount() == 0) {
                    fillRow(childLoc, null, parentLayout);
                } else {
                    fillRow(childLoc, parentLayout, parentLayout);
                }
            }
        }
        applyLayoutParams();

        return view;
    }

    /**
     * Gives both cells weight 1 and no margins so each takes half the row. It acts on the holder
     * field, so it must run after getView has set that field.
     */
    public void applyLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.setMargins(0, 0, 0, 0);
        holder.left.setLayoutParams(layoutParams);
        holder.right.setLayoutParams(layoutParams);
    }

    /**
     * A cell past the end loses its children and becomes INVISIBLE rather than GONE, so it still
     * takes up its space in the row. Returns whether the cell should be filled.
     */
    protected boolean updateChildVisibility(int loc, ViewGroup child, int dataSize) {
        boolean visible = true;
        if (loc >= dataSize) {
            child.removeAllViews();
            child.setVisibility(View.INVISIBLE);
            visible = false;
        } else {
            child.setVisibility(View.VISIBLE);
        }
        return visible;
    }

    private static class DoubleColumnHolder {
        RelativeLayout left;
        RelativeLayout right;
    }

    /**
     * 获取范围内的商品analyse_id的拼接字符串
     */
    @Override
    public String getAnalyseIds(int start, int end) {
        // start and end are row indexes, both inclusive, and both must lie in 0 to rowCount-1, or
        // the result is null. Example with 5 items and rows 1 to 2: pos takes the values 2 and 4,
        // which adds items 2, 3 and 4; index 5 fails the pos+1 check. Items that are not
        // AnalyseIdentifiable, or that return a null id, are skipped.
        if (mData != null) {
            int itemCount = (mData.size() + 1) / 2;
            if (start < 0 || start >= itemCount || end < 0 || end >= itemCount) {
                return null;
            }

            int dataSize = mData.size();
            StringBuilder analyseId = new StringBuilder();
            T data;
            // Any exception from the list or from analyseId() throws away the partial result and
            // returns null.
            try {
                for (int pos = 2 * start; pos < 2 * (end + 1) && pos < dataSize; pos += 2) {
                    data = mData.get(pos);
                    if (data instanceof AnalyseIdentifiable) {
                        AnalyseIdentifiable analyseIdentifiable = (AnalyseIdentifiable) data;
                        String id = analyseIdentifiable.analyseId();
                        if (id != null) {
                            analyseId.append(id).append(",");
                        }
                    }
                    if (pos + 1 < dataSize) {
                        data = mData.get(pos + 1);
                        if (data instanceof AnalyseIdentifiable) {
                            AnalyseIdentifiable analyseIdentifiable = (AnalyseIdentifiable) data;
                            String id = analyseIdentifiable.analyseId();
                            if (id != null) {
                                analyseId.append(id).append(",");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                return null;
            }

            // Drops the trailing comma. When nothing was collected, including when start is
            // greater than end, the method falls through to null.
            int length = analyseId.length();
            if (length > 0) {
                return analyseId.substring(0, length - 1);
            }
        }
        return null;
    }

    /**
     * 获取范围内的商品recom_id的拼接字符串
     */
    @Override
    public String getAnalyseRecomIds(int start, int end) {
        // Uses the same row-range walk and the same rules as getAnalyseIds, but collects
        // analyseRecomId() values.
        if (mData != null) {
            int itemCount = (mData.size() + 1) / 2;
            if (start < 0 || start >= itemCount || end < 0 || end >= itemCount) {
                return null;
            }

            int dataSize = mData.size();
            StringBuilder analyseId = new StringBuilder();
            T data;
            try {
                for (int pos = 2 * start; pos < 2 * (end + 1) && pos < dataSize; pos += 2) {
                    data = mData.get(pos);
                    if (data instanceof AnalyseIdentifiable) {
                        AnalyseIdentifiable analyseIdentifiable = (AnalyseIdentifiable) data;
                        String id = analyseIdentifiable.analyseRecomId();
                        if (id != null) {
                            analyseId.append(id).append(",");
                        }
                    }
                    if (pos + 1 < dataSize) {
                        data = mData.get(pos + 1);
                        if (data instanceof AnalyseIdentifiable) {
                            AnalyseIdentifiable analyseIdentifiable = (AnalyseIdentifiable) data;
                            String id = analyseIdentifiable.analyseRecomId();
                            if (id != null) {
                                analyseId.append(id).append(",");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                return null;
            }

            int length = analyseId.length();
            if (length > 0) {
                return analyseId.substring(0, length - 1);
            }
        }
        return null;
    }
}
