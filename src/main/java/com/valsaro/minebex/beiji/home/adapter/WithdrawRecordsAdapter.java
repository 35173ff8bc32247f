/*
 * Shows WithdrawRecordsBean entries as a RecyclerView list of section titles and record rows.
 * getItemViewType2 reads the bean's type string, giving 1 for "widthdraw_title" and 2 for
 * "widthdraw_item", and falls back to BizHolderFactory for anything else. onCreateItemViewHolder
 * inflates the list-type layout or the withdraw record layout to match. onBindItemViewHolder binds
 * by the holder's class. The data list starts empty in PageRecyclerViewAdapter.
 */
package com.valsaro.minebex.beiji.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.home.holder.ListTypeTextHolder;
import com.valsaro.minebex.beiji.home.holder.WithdrawRecordItemHolder;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;
import com.valsaro.minebex.bizview.factory.BizHolderFactory;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.ArrayList;

public class WithdrawRecordsAdapter extends PageRecyclerViewAdapter<BeiJiHomeModel.WithdrawRecordsBean> {

    public WithdrawRecordsAdapter(Context ctx) {
        super(ctx,new ArrayList());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Built for every view type; kept only when the switch below matches neither 1 nor 2.
        RecyclerView.ViewHolder vh = BizHolderFactory.createViewHolder(parent, viewType, null);
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(mContext).inflate(R.layout.beiji_home_list_type_holder, parent, false);
                vh = new ListTypeTextHolder(view, mContext);
                break;
            case 2:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.beiji_home_withdraw_record_item_holder, parent, false);
                // Unlike the mission and assistance holders, the record holder is built without an
                // item count.
                vh = new WithdrawRecordItemHolder(view2, mContext);
                break;
        }
        return vh;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // Binding is chosen by holder class, so factory-made holders are skipped here.
        if (baseHolder instanceof ListTypeTextHolder) {
            ((ListTypeTextHolder) baseHolder).bind(getItem(position), position);
        } else if (baseHolder instanceof WithdrawRecordItemHolder) {
            ((WithdrawRecordItemHolder) baseHolder).bind(getItem(position), position);
        }
    }


    @Override
    public final int getItemViewType2(int position) {
        BeiJiHomeModel.WithdrawRecordsBean bean = getItem(position);
        // 1 为标题, 2 为条目
        switch (bean.type) {
            // The type strings must match the data exactly as spelled here, "widthdraw_title" and
            // "widthdraw_item"; any other spelling falls through to BizHolderFactory.getViewType.
            case "widthdraw_title":
                return 1;
            case "widthdraw_item":
                return 2;
        }
        return BizHolderFactory.getViewType(bean);
    }
}
