/*
 * Feeds a paged RecyclerView of VIP product rows, where each RecommendItemBean's mItemType picks
 * the row layout: 1 is a two-product row, 2 a bottom row and 3 a title row. setData appends each
 * page to the shared mData list. It puts a title marker row before a refreshed page and a bottom
 * marker row after the last page. getDataItemViewType turns incomplete two-product rows into type
 * 4, which onCreateItemViewHolder answers with an empty placeholder holder. The title row reads
 * the header field rather than its own bean, and setHeader fills that field before it appends the
 * row.
 */
package com.valsaro.minebex.vip.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.vip.R;
import com.valsaro.minebex.vip.home.holder.VipProductBottomHolder;
import com.valsaro.minebex.vip.home.holder.VipProductDoubleHolder;
import com.valsaro.minebex.vip.home.holder.VipProductTitleHolder;
import com.valsaro.minebex.vip.home.manager.VipShareManager;
import com.valsaro.minebex.vip.home.model.VipDoubleItemModel;

import java.util.ArrayList;

public class VipHomeAdapter extends PageRecyclerViewAdapter<VipDoubleItemModel.RecommendItemBean> {

    private VipShareManager manager;
    /**
     * Header content for the title row; only a non-null header replaces it, so a refresh without
     * one keeps the previous value.
     */
    private VipDoubleItemModel.ItemHeaderBean header;

    public VipHomeAdapter(Context mContext, VipShareManager manager) {
        // Starts with an empty list; rows arrive later through setData.
        super(mContext, new ArrayList<VipDoubleItemModel.RecommendItemBean>());
        this.manager = manager;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Types 1 to 3 come from the bean's mItemType; any other value, including the 4 set by
        // getDataItemViewType, falls through to a bare placeholder view.
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.vip_home_rv_double_item, parent, false);
            viewHolder = new VipProductDoubleHolder(view, mContext);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.vip_product_bottom_layout, parent, false);
            viewHolder = new VipProductBottomHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.vip_product_title_layout, parent, false);
            viewHolder = new VipProductTitleHolder(mContext, view);
        } else {
            viewHolder = new EmptyHolder(new View(mContext));
        }
        return viewHolder;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is on the holder class, not the view type, so placeholder holders get no
        // binding at all.
        if (holder instanceof VipProductDoubleHolder) {
            VipDoubleItemModel.RecommendItemBean itemBean = getItem(position);
            ((VipProductDoubleHolder) holder).bindItem(itemBean.items);
        } else if (holder instanceof VipProductBottomHolder) {
            ((VipProductBottomHolder) holder).bindItem(null);
        } else if (holder instanceof VipProductTitleHolder) {
            ((VipProductTitleHolder) holder).bindItem(header);
        }
    }

    @Override
    public final int getDataItemViewType(int position) {
        VipDoubleItemModel.RecommendItemBean bean = getItem(position);
        int itemType = bean.mItemType;
        // a double-item row without two products gets a placeholder view
        if (itemType == 1) {
            // For example, a type-1 bean with a null list or a single product becomes type 4,
            // while two or more products keep type 1.
            if (bean.items == null || bean.items.size() < 2) {
                itemType = 4;
            }
        }
        return itemType;
    }

    final class EmptyHolder extends RecyclerView.ViewHolder {

        private VipHomeAdapter adapter;

        EmptyHolder(View itemView) {
            super(itemView);
            adapter = VipHomeAdapter.this;
        }
    }

    private void addBottomItem() {
        // The bottom row is added only when the list already holds rows, so an empty adapter never
        // shows a lone bottom row.
        if (mData != null && mData.size() > 0) {
            VipDoubleItemModel.RecommendItemBean bean = createItem(2);
            mData.add(bean);
            notifyItemInserted(getDataCount());
        }
    }

    /**
     * Builds a marker bean that carries only a view type and no products; it is used for the
     * bottom (2) and title (3) rows.
     */
    private static VipDoubleItemModel.RecommendItemBean createItem(int type) {
        VipDoubleItemModel.RecommendItemBean RecommendItemBean = new VipDoubleItemModel.RecommendItemBean();
        RecommendItemBean.mItemType = type;
        return RecommendItemBean;
    }

    /**
     * A null header adds nothing; otherwise the title marker is appended at the current end of
     * mData, which setData does before adding a refreshed page's items.
     */
    private void setHeader(VipDoubleItemModel.ItemHeaderBean header) {
        if (header != null) {
            this.header = header;
            if (mData != null) {
                VipDoubleItemModel.RecommendItemBean vrib = createItem(3);
                mData.add(vrib);
                notifyItemInserted(getDataCount());
            }
        }
    }

    @Override
    public final int getDataCount() {
        // Counts every row, marker rows included; a null list counts as zero.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Expects model.recommendItems to be non-null, and an empty page changes nothing, not even the
     * header or bottom row. Example: a refresh with 5 items, a header and hasMore false appends
     * the title, the 5 items and then the bottom row, 7 rows in all.
     */
    public final void setData(VipDoubleItemModel model, boolean refresh, boolean hasMore) {
        if (!model.recommendItems.isEmpty()) {
            if (refresh) {
                setHeader(model.itemHeaderBean);
            }
            addAll(model.recommendItems);
            if (!hasMore) {
                addBottomItem();
            }
        }
    }
}
