/*
 * Lists waiting entries that have a single row kind. getItemViewType2 gives every non-null item
 * type waitItemType, onCreateItemViewHolder inflates the waiting row only for that type, and
 * onBindItemViewHolder passes the item and its position to WaitForWithdrawHolder. The adapter
 * starts with an empty list, so items have to be supplied through the base adapter afterwards.
 */
package com.valsaro.minebex.beiji.assetdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.assetdetail.holder.WaitForWithdrawHolder;
import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailModel;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.ArrayList;

public class AssetWaitForWithdrawAdapter extends PageRecyclerViewAdapter<AssetDetailModel.WaitingCmsInfoBean> {

    /**
     * Shared by getItemViewType2 and onCreateItemViewHolder; both must see the same value for a
     * created holder to match its item.
     */
    private static int waitItemType = 1;

    public AssetWaitForWithdrawAdapter(Context context) {
        super(context, new ArrayList<AssetDetailModel.WaitingCmsInfoBean>());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        if (i == waitItemType) {
            View outerView = LayoutInflater.from(mContext)
                    .inflate(R.layout.beiji_asset_detail_wait_for_withdraw_item, viewGroup, false);
            return new WaitForWithdrawHolder(outerView);
        }
        return null;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof check skips binding for any holder that did not come from the waiting-row
        // branch.
        if (holder instanceof WaitForWithdrawHolder) {
            ((WaitForWithdrawHolder) holder).bindData(getItem(position), position);
        }
    }

    @Override
    public final int getItemViewType2(int position) {
        AssetDetailModel.WaitingCmsInfoBean data = getItem(position);
        if (data != null) {
            return waitItemType;
        }
        // A null item falls back to the base adapter's type choice.
        return super.getItemViewType2(position);
    }
}
