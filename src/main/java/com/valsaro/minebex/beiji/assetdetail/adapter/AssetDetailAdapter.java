/*
 * Renders asset detail records in a paged RecyclerView list, using the same row layout and record
 * type as the balance list. onCreateItemViewHolder inflates a row and caches its title, time and
 * amount views in a DetailViewHolder, and onBindItemViewHolder copies the record at the position
 * into them. The amount is red when mIsAdd is true and grey otherwise.
 */
package com.valsaro.minebex.beiji.assetdetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailModel;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.List;

public class AssetDetailAdapter extends PageRecyclerViewAdapter<AssetDetailModel.BalanceInfoBean.BalanceRecordsBean> {

    public AssetDetailAdapter(Context context, List<AssetDetailModel.BalanceInfoBean.BalanceRecordsBean> datas) {
        super(context, datas);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View outerView = LayoutInflater.from(mContext).inflate(R.layout.beiji_asset_item_balance_layout, parent, false);
        return new DetailViewHolder(outerView);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
        // The record at the position supplies text that is already formatted; this adapter only
        // picks the color.
        AssetDetailModel.BalanceInfoBean.BalanceRecordsBean data = mDatas.get(position);
        detailViewHolder.titleView.setText(data.mBalanceInfo);
        detailViewHolder.timeView.setText(data.mBalanceDate);
        detailViewHolder.moneyView.setText(data.mBalanceMoneyStr);
        // Each bind sets the color explicitly, because holders are reused across rows with
        // different flags.
        if (data.mIsAdd) {
            detailViewHolder.moneyView.setTextColor(Color.parseColor("#FF1A1A"));
        } else {
            detailViewHolder.moneyView.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Keeps the row's three text views from creation so each bind only assigns text and color.
     */
    static final class DetailViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView timeView;
        private TextView moneyView;

        public DetailViewHolder(View outerView) {
            super(outerView);
            titleView = outerView.findViewById(R.id.beiji_tv_asset_title);
            timeView = outerView.findViewById(R.id.beiji_tv_asset_time);
            moneyView = outerView.findViewById(R.id.beiji_tv_asset_money);
        }
    }
}
