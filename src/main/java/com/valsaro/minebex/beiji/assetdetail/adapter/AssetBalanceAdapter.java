/*
 * Renders balance records as rows in a paged RecyclerView list. The base adapter calls
 * onCreateItemViewHolder to inflate a row and wrap its three text views in a holder, then calls
 * onBindItemViewHolder to fill them from the record at that position. A record whose mIsAdd flag
 * is set shows its amount in red, and any other record shows it in grey.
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

public class AssetBalanceAdapter extends PageRecyclerViewAdapter<AssetDetailModel.BalanceInfoBean.BalanceRecordsBean>{

    public AssetBalanceAdapter(Context context, List<AssetDetailModel.BalanceInfoBean.BalanceRecordsBean> datas) {
        super(context, datas);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View outerView = LayoutInflater.from(mContext).inflate(R.layout.beiji_asset_item_balance_layout, parent, false);
        return new BalanceViewHolder(outerView);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BalanceViewHolder balanceViewHolder = (BalanceViewHolder) holder;
        // The title, time and amount are shown exactly as the record stores them, with no
        // formatting here.
        AssetDetailModel.BalanceInfoBean.BalanceRecordsBean data = mDatas.get(position);
        balanceViewHolder.titleView.setText(data.mBalanceInfo);
        balanceViewHolder.timeView.setText(data.mBalanceDate);
        balanceViewHolder.moneyView.setText(data.mBalanceMoneyStr);
        // Both branches set a color on every bind, so a recycled holder never keeps the previous
        // row's amount color.
        if (data.mIsAdd) {
            balanceViewHolder.moneyView.setTextColor(Color.parseColor("#FF1A1A"));
        } else {
            balanceViewHolder.moneyView.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Looks up the three text views once, when the row is created, so binding does not search the
     * row's view tree again.
     */
    static final class BalanceViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView timeView;
        private TextView moneyView;

        public BalanceViewHolder(View outerView) {
            super(outerView);
            titleView = outerView.findViewById(R.id.beiji_tv_asset_title);
            timeView = outerView.findViewById(R.id.beiji_tv_asset_time);
            moneyView = outerView.findViewById(R.id.beiji_tv_asset_money);
        }
    }
}
