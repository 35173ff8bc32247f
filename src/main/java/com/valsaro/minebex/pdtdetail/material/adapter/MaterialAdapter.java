/*
 * Turns the material list into RecyclerView rows according to each item's type string. Header,
 * content and footer rows get their own layouts and holders, and any other type falls back to
 * BizHolderFactory for both the view type number and the holder. getItemViewType2 picks the
 * number, onCreateItemViewHolder maps that number to a holder, and onBindItemViewHolder passes the
 * item and its position to that holder's bind.
 */
package com.valsaro.minebex.pdtdetail.material.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.factory.BizHolderFactory;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.material.adapter.viewholder.MaterialContentHolder;
import com.valsaro.minebex.pdtdetail.material.adapter.viewholder.MaterialFooterHolder;
import com.valsaro.minebex.pdtdetail.material.adapter.viewholder.MaterialHeaderHolder;
import com.valsaro.minebex.pdtdetail.material.model.MaterialListModelBean;

import java.util.ArrayList;

public class MaterialAdapter extends PageRecyclerViewAdapter<MaterialListModelBean> {


    public MaterialAdapter(Context context) {
        // Starts with an empty list; rows arrive through the clear and addAll calls made by
        // MaterialLoader.
        super(context, new ArrayList<MaterialListModelBean>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0:
                View headView = LayoutInflater.from(mContext).inflate(R.layout.pdt_material_cell_header, parent, false);
                return new MaterialHeaderHolder(headView, mContext);

            case 1:
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.pdt_material_cell_content, parent, false);
                return new MaterialContentHolder(contentView, mContext);

            case 2:
                View footView = LayoutInflater.from(mContext).inflate(R.layout.pdt_material_cell_footer, parent, false);
                return new MaterialFooterHolder(footView, mContext);

            default:
                // Numbers outside 0 to 2 came from BizHolderFactory.getViewType, so the same
                // factory builds their holder.
                return BizHolderFactory.createViewHolder(parent, viewType, null);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders built by the factory are not bound here; only the three material holders receive
        // their item.
        if (holder instanceof MaterialHeaderHolder) {
            ((MaterialHeaderHolder) holder).bind(getItem(position), position);
        } else if (holder instanceof MaterialContentHolder) {
            ((MaterialContentHolder) holder).bind(getItem(position), position);
        } else if (holder instanceof MaterialFooterHolder) {
            ((MaterialFooterHolder) holder).bind(getItem(position), position);
        }
    }

    @Override
    public int getItemViewType2(int position) {
        MaterialListModelBean bean = getItem(position);
        // A switch on a String throws NullPointerException if an item's type is null.
        switch (bean.type) {
            case "type_material_header":
                return 0;

            case "type_material_content":
                return 1;

            case "type_material_footer":
                return 2;

            default:
                return BizHolderFactory.getViewType(bean);
        }
    }

}
