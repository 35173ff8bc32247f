/*
 * Shows a mixed list of withdrawal entries in which each item's type string selects its row.
 * getItemViewType2 maps "doing_group" to 1, "tip" to 2 and "done_group" to 3.
 * onCreateItemViewHolder inflates the matching layout and holder for that number, and
 * onBindItemViewHolder dispatches on the holder's class. The list starts empty and is filled
 * through the base adapter.
 */
package com.valsaro.minebex.beiji.assetdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.assetdetail.holder.WithdrawingDoingHolder;
import com.valsaro.minebex.beiji.assetdetail.holder.WithdrawingDoneHolder;
import com.valsaro.minebex.beiji.assetdetail.holder.WithdrawingTipHolder;
import com.valsaro.minebex.beiji.assetdetail.model.AssetDetailModel;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.ArrayList;

public class AssetWithdrawingAdapter extends PageRecyclerViewAdapter<AssetDetailModel.DoneCmsInfoBean> {

    public AssetWithdrawingAdapter(Context context) {
        super(context, new ArrayList<AssetDetailModel.DoneCmsInfoBean>());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        // The numbers 1, 2 and 3 must match the local constants in getItemViewType2. For example,
        // an item of type "tip" gets 2 and a WithdrawingTipHolder built from beiji_asset_tip_item.
        if (i == 1) {
            View outerView = LayoutInflater.from(mContext)
                    .inflate(R.layout.beiji_asset_withdrawing_doing_item, viewGroup, false);
            // Only the in-progress holder is given the context, in addition to its row view.
            return new WithdrawingDoingHolder(outerView, mContext);
        } else if (i == 2) {
            View outerView = LayoutInflater.from(mContext)
                    .inflate(R.layout.beiji_asset_tip_item, viewGroup, false);
            return new WithdrawingTipHolder(outerView);
        } else if (i == 3) {
            View outerView = LayoutInflater.from(mContext)
                    .inflate(R.layout.beiji_asset_withdrawing_done_item, viewGroup, false);
            return new WithdrawingDoneHolder(outerView);
        }
        return null;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than view type, so each item is bound by whichever
        // holder was created for its type number.
        if (holder instanceof WithdrawingDoingHolder) {
            ((WithdrawingDoingHolder) holder).bindData(getItem(position), position);
        } else if (holder instanceof WithdrawingTipHolder) {
            ((WithdrawingTipHolder) holder).bindData(getItem(position),position);
        } else if (holder instanceof WithdrawingDoneHolder) {
            ((WithdrawingDoneHolder) holder).bindData(getItem(position), position);
        }
    }


    @Override
    public final int getItemViewType2(int position) {
        AssetDetailModel.DoneCmsInfoBean model = getItem(position);
        // These values are matched by the literals in onCreateItemViewHolder; changing one without
        // the other breaks the pairing.
        int doingType = 1;
        int tipType = 2;
        int doneType = 3;
        if (model != null) {
            String type = model.type;
            switch (type) {
                case "doing_group":
                    return doingType;
                case "tip":
                    return tipType;
                case "done_group":
                    return doneType;
            }
        }
        // Items whose type string matches no case fall through to the base adapter's type choice.
        return super.getItemViewType2(position);
    }
}
