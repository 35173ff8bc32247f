/*
 * Shows the items of mData two per list row. getCount reports rows, and getView fills a left and a
 * right container for each row, passing every cell to the subclass's bindItemView with its item
 * index. The analytics overrides take row positions and expand them to item indexes, so each row
 * in range reports the ids of both its items.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.R;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;

public abstract class DoubleItemAdapter<T> extends BaseDataAdapter<T> {

    private DoubleItemViewHolder viewHolder;

    private boolean showEdgePadding = true;
    /**
     * Field initializers run after the super constructor returns, so mActivity is already set when
     * 8 dp is converted to pixels.
     */
    private int padding = AppUtils3.dpToPx(mActivity, 8.0F);

    public DoubleItemAdapter(Activity context, List<T> data) {
        super(context, data);
    }

    /**
     * Rounds up so an odd last item still gets a row: 5 items give (5 + 1) / 2 = 3 rows.
     */
    @Override
    public int getCount() {
        return (mData.size() + 1) / 2;
    }

    protected int getDataSize() {
        return mData.size();
    }


    static final class DoubleItemViewHolder {
        RelativeLayout leftContainer;
        RelativeLayout rightContainer;
    }

    /**
     * Recycled rows carry their DoubleItemViewHolder in the tag, so the containers are looked up
     * only when a row is first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_double_item, null);
            viewHolder = new DoubleItemViewHolder();
            viewHolder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.rl_left);
            viewHolder.rightContainer = (RelativeLayout) convertView.findViewById(R.id.rl_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DoubleItemViewHolder) convertView.getTag();
        }

        // The first row is padded above and below, later rows only below. This keeps every gap,
        // including the one at the top, at the same 8 dp.
        if (position == 0) {
            convertView.setPadding(0, padding, 0, padding);
        } else {
            convertView.setPadding(0, 0, 0, padding);
        }

        // Row p holds items 2p and 2p+1, so row 2 holds items 4 and 5.
        int idx = position * 2;

        for (int i = 0; i < 2; i++) {
            ViewGroup itemView;
            if (i == 0) {
                itemView = viewHolder.leftContainer;
            } else {
                itemView = viewHolder.rightContainer;
            }
            boolean visibility = true;// 是否显示
            // An index past the data, such as item 5 of 5, empties the right container. The
            // container is made INVISIBLE rather than GONE, so it still takes up its space in the
            // row.
            if (idx + i >= getDataSize()) {
                visibility = false;
                itemView.removeAllViews();
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
            if (visibility) {
                // An empty container gets null as convertView so the subclass builds fresh
                // content. Otherwise the container itself is passed, so its existing children can
                // be reused.
                if (itemView.getChildCount() == 0) {
                    bindItemView(idx + i, null, itemView);
                } else {
                    bindItemView(idx + i, itemView, itemView);
                }
            }
        }
        // Both containers get weight 1 and zero margins on every bind, which replaces whatever the
        // layout set.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.setMargins(0, 0, 0, 0);
        viewHolder.leftContainer.setLayoutParams(params);
        viewHolder.rightContainer.setLayoutParams(params);
        return convertView;
    }

    // TODO 子类重写此方法。如果父类为改变了父容器类型，尽量不要创建新的父容器
    protected abstract void bindItemView(int idx, ViewGroup convertView, ViewGroup parent);

    /**
     * Positions are rows here. The range is checked against the row count, and row p expands to
     * items 2p and 2p+1.
     */
    @Override
    public String getAnalyseIds(int firstPosition, int lastPosition) {
        if (mData == null) {
            return null;
        }
        int size = (mData.size() + 1) / 2;
        if (firstPosition < 0 || firstPosition >= size || lastPosition < 0 || lastPosition >= size) {
            return null;
        }

        int dataSize = mData.size();
        StringBuilder builder = new StringBuilder();
        try {
            // Each pass handles one pair: the body reads item i, steps i on to its partner, and
            // the loop's own i++ moves to the next pair. Example: 5 items with rows 1..2 read
            // items 2 and 3, then item 4; its partner, 5, fails i < dataSize.
            for (int i = firstPosition * 2; i < (lastPosition + 1) * 2 && i < dataSize; i++) {
                T data = mData.get(i);
                if (data instanceof IdAnalyse) {
                    String id = ((IdAnalyse) data).analyseId();
                    if (id != null) {
                        builder.append(id).append(",");
                    }
                }

                i++;
                // 数据单数。默认为2个为一项，有时不会刚好加载两个为倍数的数据，最后可能有一个单数的数据处于一行的左边
                if (i < dataSize) {
                    data = mData.get(i);
                    if (data instanceof IdAnalyse) {
                        String id = ((IdAnalyse) data).analyseId();
                        if (id != null) {
                            builder.append(id).append(",");
                        }
                    }
                }
            }
            int len = builder.length();
            if (len > 0) {
                return builder.substring(0, len - 1);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Same row-to-item expansion as getAnalyseIds, but joins analyseRecomId values.
     */
    @Override
    public String getAnalyseRecomIds(int firstPosition, int lastPosition) {
        if (mData == null) {
            return null;
        }
        int size = (mData.size() + 1) / 2;
        if (firstPosition < 0 || firstPosition >= size || lastPosition < 0 || lastPosition >= size) {
            return null;
        }

        int dataSize = mData.size();
        StringBuilder builder = new StringBuilder();
        try {
            for (int i = firstPosition * 2; i < (lastPosition + 1) * 2 && i < dataSize; i++) {
                T data = mData.get(i);
                if (data instanceof IdAnalyse) {
                    String id = ((IdAnalyse) data).analyseRecomId();
                    if (id != null) {
                        builder.append(id).append(",");
                    }
                }

                i++;
                // 数据单数。默认为2个为一项，有时不会刚好加载两个为倍数的数据，最后可能有一个单数的数据处于一行的左边
                if (i < dataSize) {
                    data = mData.get(i);
                    if (data instanceof IdAnalyse) {
                        String id = ((IdAnalyse) data).analyseRecomId();
                        if (id != null) {
                            builder.append(id).append(",");
                        }
                    }
                }
            }
            int len = builder.length();
            if (len > 0) {
                return builder.substring(0, len - 1);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
