/*
 * Holds one row of two cells and fills each cell on demand. createView inflates the row and
 * exposes the left and right containers. bindItem then puts either a MaishaHolder card or a
 * SearchResultHolder product into a given container, passing along the row's sourceType and
 * sortType.
 */
package com.valsaro.minebex.search.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.adapter.SearchResultAdapter3;
import com.valsaro.minebex.search.model.SearchResultItem;

import java.util.List;

// 双列条目
public final class DoubleItemHolder2 extends BaseHolder<List<Object>> {

    public RelativeLayout leftContainer;
    public RelativeLayout rightContainer;

    private SearchResultAdapter3.ItemClickListener listener;

    public String sourceType;
    public String sortType;

    public DoubleItemHolder2(Context context, SearchResultAdapter3.ItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public final View createView(ViewGroup parent) {
        // Because attachToRoot is false, the returned view is the new row, not parent.
        View rootView = inflater.inflate(R.layout.search_item_double_item, parent, false);
        leftContainer = rootView.findViewById(R.id.rl_left);
        rightContainer = rootView.findViewById(R.id.rl_right);
        return rootView;
    }

    public final void bindItem(int position, SearchResultItem item, RelativeLayout container) {

        // 买啥
        if (item.mMaishaItem != null) {
            MaishaHolder holder;
			// 复用已有的MaishaHolder，否则重新创建
			if (container.getChildCount() == 0 ||
                    !(container.getTag() instanceof MaishaHolder)) {
				// A container is reused only when it already has children and its tag holds the
				// matching holder type. Otherwise it is emptied and its click listener is cleared,
				// because the previous holder set its own listener on the container itself.
				container.removeAllViews();
				container.setOnClickListener(null);
                holder = new MaishaHolder(context, listener);
                holder.createView(container);
                container.setTag(holder);
            } else {
				holder = (MaishaHolder) container.getTag();
            }
            holder.sourceType = sourceType;
            holder.bindData(item.mMaishaItem, position);
            // Items that carry mMaishaItem never reach the product path below. MaishaHolder
            // receives only sourceType, not sortType.
            return;
        }

        // 普通商品
        SearchResultHolder holder;
        if (container.getChildCount() == 0 || !(container.getTag() instanceof SearchResultHolder) ) {
            container.removeAllViews();
            container.setOnClickListener(null);
            holder = new SearchResultHolder(context, listener);
            holder.createView(container);
            container.setTag(holder);
        } else {
            holder = (SearchResultHolder) container.getTag();
        }

        // 传参
        holder.sourceType = this.sourceType;
        holder.sortType = this.sortType;
        holder.bindData(item, position);
    }
}
