/*
 * Turns MissionBean entries into RecyclerView rows. Each bean's type string picks a view type:
 * "mission_title" gives 1 and "mission_item" gives 2, and any other type is passed to
 * BizHolderFactory. Creation inflates the title or mission item layout for that type, and binding
 * casts the holder by its class and passes the bean and position. The items start as an empty list
 * owned by PageRecyclerViewAdapter.
 */
package com.valsaro.minebex.beiji.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.home.holder.ListTypeTextHolder;
import com.valsaro.minebex.beiji.home.holder.MissionItemHolder;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;
import com.valsaro.minebex.bizview.factory.BizHolderFactory;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.ArrayList;

public class MissionAdapter extends PageRecyclerViewAdapter<BeiJiHomeModel.MissionBean> {

    public MissionAdapter(Context ctx) {
        super(ctx,new ArrayList());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // This factory holder stays the result only when the view type is not 1 or 2; for types 1
        // and 2 it is replaced.
        RecyclerView.ViewHolder vh = BizHolderFactory.createViewHolder(parent, viewType, null);
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(mContext).inflate(R.layout.beiji_home_list_type_holder, parent, false);
                vh = new ListTypeTextHolder(view, mContext);
                break;
            case 2:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.beiji_home_mission_item_holder, parent, false);
                // getItemCount2() is read once, when the holder is created, and is not refreshed
                // when the holder is rebound.
                vh = new MissionItemHolder(view2, mContext,getItemCount2());
                break;
        }
        return vh;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder baseholder, int position) {
        // A holder that is neither a ListTypeTextHolder nor a MissionItemHolder falls through
        // without a bind call.
        if (baseholder instanceof ListTypeTextHolder) {
            ((ListTypeTextHolder) baseholder).bind(getItem(position), position);
        } else if (baseholder instanceof MissionItemHolder) {
            ((MissionItemHolder) baseholder).bind(getItem(position), position);
        }
    }


    @Override
    public final int getItemViewType2(int position) {
        BeiJiHomeModel.MissionBean bean = getItem(position);
        // 1 为标题, 2 为条目
        switch (bean.type) {
            // For example "mission_item" returns 2, which creates a MissionItemHolder; a type
            // string that matches neither case goes to the factory's own mapping.
            case "mission_title":
                return 1;
            case "mission_item":
                return 2;
        }
        return BizHolderFactory.getViewType(bean);
    }
}
