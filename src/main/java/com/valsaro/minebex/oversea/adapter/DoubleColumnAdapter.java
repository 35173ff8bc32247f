/*
 * Lays a flat data list out as rows of two cells, leaving subclasses to build or refresh each cell
 * through bindPair. getCount halves the item count, rounding up, and getView maps row n to data
 * indexes 2n (left) and 2n+1 (right). Both getAnalyseIds methods walk the same pairing to join the
 * tracking ids of items that implement IdAnalyse. Each row's two containers are cached in a
 * DoubleItemHolder2 stored as the root view's tag.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.oversea.R;

import java.util.List;

public abstract class DoubleColumnAdapter<T> extends BaseDataAdapter<T> {

    public DoubleColumnAdapter(Activity activity, List<T> data) {
        super(activity, data);
    }

    @Override
    public int getCount() {
        // Rounds up so a lone last item still gets a row: 5 items give (5+1)/2 = 3 rows, and 0
        // items give 0 rows.
        return (mData.size() + 1) / 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root;
        DoubleItemHolder2 viewHolder;
        // A fresh slot inflates the two-column layout and keeps its holder as the tag. A recycled
        // slot reads that tag back, so the tag must stay a DoubleItemHolder2.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.oversea_double_item, null);
            root = convertView;
            viewHolder = new DoubleItemHolder2();
            viewHolder.leftContainer = (RelativeLayout) root.findViewById(R.id.rl_left);
            viewHolder.rightContainer = (RelativeLayout) root.findViewById(R.id.rl_right);
            root.setTag(viewHolder);
        } else {
            root = convertView;
            viewHolder = (DoubleItemHolder2) root.getTag();
        }
        // Only the first row gets a 1px top padding. Every row gets a 1px bottom padding. Padding
        // is set on every bind because rows are recycled.
        if (position == 0) {
            root.setPadding(0, 1, 0, 1);
        } else {
            root.setPadding(0, 0, 0, 1);
        }

        // Row 3 starts at data index 6, so its cells show items 6 and 7.
        int index = position << 1;
        int size = mData.size();
        for (int i = 0; i < 2; i++) {
            ViewGroup container;
            if (i == 0) {
                container = viewHolder.leftContainer;
            } else {
                container = viewHolder.rightContainer;
            }

            boolean hasItem = true;
            final int dataIndex = index + i;
            // With an odd count the last row's right index runs past the end: 5 items, row 2,
            // right index 5. That cell is emptied and set INVISIBLE rather than GONE, so it keeps
            // its half of the row.
            if (dataIndex >= size) {//没有对应的item
                hasItem = false;
                container.removeAllViews();
                container.setVisibility(View.INVISIBLE);
            } else {
                container.setVisibility(View.VISIBLE);
            }

            if (hasItem) {
                // bindPair gets null as oldView when the cell has no child yet, so the subclass
                // must create one. Otherwise it gets the container itself to update in place. A
                // cell emptied by the branch above takes the create path when it is reused.
                if (container.getChildCount() == 0) {//还没有子布局，创建子布局
                    bindPair(dataIndex, null, container);
                } else {//已经创建子布局，直接更新
                    bindPair(dataIndex, container, container);
                }
            }
        }

        return root;
    }

    @Override
    public String getAnalyseIds(int position) {
        if (mData == null || position < 0 || position >= (mData.size() + 1) / 2) {
            return null;
        }
        int size = mData.size();
        int start = 0;
        int end = (position + 1) << 1;

        StringBuilder sb = new StringBuilder();
        try {
            for (int i = start; i < end && i < size; i += 2) {
                T object1 = mData.get(i);
                if (object1 instanceof IdAnalyse) {
                    String analyseId = ((IdAnalyse) object1).analyseId();
                    if (analyseId != null) {
                        sb.append(analyseId);
                        sb.append(",");
                    }
                }
                if (i + 1 < size) {
                    object1 = mData.get(i + 1);
                    if (object1 instanceof IdAnalyse) {
                        String analyseId = ((IdAnalyse) object1).analyseId();
                        if (analyseId != null) {
                            sb.append(analyseId);
                            sb.append(",");
                        }
                    }
                }
            }

            int length = sb.length();
            if (length > 0) {
                return sb.substring(0, length - 1);
            } else {
                return null;
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    @Override
    public String getAnalyseIds(int start, int end) {
        if (mData == null|| start < 0 || start >= (mData.size() + 1) / 2) {
            return null;
        }

        if (end < 0 || end >= (mData.size() + 1) / 2) {
            return null;
        }
        int size = mData.size();
        start = start << 1;
        end = (end + 1) << 1;

        StringBuilder sb = new StringBuilder();
        try {
            for (int i = start; i < end && i < size; i += 2) {
                T object1 = mData.get(i);
                if (object1 instanceof IdAnalyse) {
                    String analyseId = ((IdAnalyse) object1).analyseId();
                    if (analyseId != null) {
                        sb.append(analyseId);
                        sb.append(",");
                    }
                }
                if (i + 1 < size) {
                    object1 = mData.get(i + 1);
                    if (object1 instanceof IdAnalyse) {
                        String analyseId = ((IdAnalyse) object1).analyseId();
                        if (analyseId != null) {
                            sb.append(analyseId);
                            sb.append(",");
                        }
                    }
                }
            }

            int length = sb.length();
            if (length > 0) {
                return sb.substring(0, length - 1);
            } else {
                return null;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * i is the data index. oldView is null when a new child must be created, and otherwise it is
     * the container holding the existing one. viewParent is the cell container to add to.
     */
    protected abstract void bindPair(int i, ViewGroup oldView, ViewGroup viewParent);

    static final class DoubleItemHolder2 {
        RelativeLayout leftContainer;
        RelativeLayout rightContainer;
    }
}
