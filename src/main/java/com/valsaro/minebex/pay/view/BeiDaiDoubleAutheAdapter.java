/*
 * Binds a list of BeidaiPayAuthePop.AutheItem entries into rows for the list in
 * BeiDaiDoubleAutheDialog, each row showing a description, an icon and a connector indicator.
 * Items are read back by position through mData, which holds the list passed to the constructor.
 * Each row's look depends only on its item's status flag and its position.
 */
package com.valsaro.minebex.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;

import java.util.List;

public class BeiDaiDoubleAutheAdapter extends PageRecyclerViewAdapter<BeidaiPayAuthePop.AutheItem> {

    public BeiDaiDoubleAutheAdapter(Context pContext, List<BeidaiPayAuthePop.AutheItem> pList) {
        super(pContext, pList);
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        AutheViewHolder autheViewHolder = new AutheViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.beidai_pay_ui_item_double_authe,
                        parent, false));
        return autheViewHolder;
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeidaiPayAuthePop.AutheItem autheItem = mData.get(position);
        AutheViewHolder autheViewHolder = (AutheViewHolder) holder;
        autheViewHolder.descText.setText(autheItem.desc);
        // status true gives dark text #3D3D3D with the waiting icon; false gives grey #999999 with
        // the done icon.
        autheViewHolder.descText.setTextColor(Color.parseColor(autheItem.status ? "#3D3D3D" : "#999999"));
        autheViewHolder.icon.setImageResource(autheItem.status ?
                R.drawable.beidai_ic_model_waiting : R.drawable.beidai_ic_model_done);

        // 最后一项不显示连接线
        if (position == mData.size() - 1) {
            autheViewHolder.indicator.setVisibility(View.GONE);
        } else {
            autheViewHolder.indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up its three views once per holder, so binding only sets values.
     */
    final class AutheViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView descText;
        public View indicator;

        public AutheViewHolder(View pItemView) {
            super(pItemView);
            icon = pItemView.findViewById(R.id.iv_header);
            descText = pItemView.findViewById(R.id.tv_desc);
            indicator = pItemView.findViewById(R.id.indicator);
        }
    }
}
