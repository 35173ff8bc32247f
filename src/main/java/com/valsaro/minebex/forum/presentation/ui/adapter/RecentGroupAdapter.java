/*
 * Shows recently visited groups in a grid of at most six cells, padding an odd-sized list with one
 * blank cell so the count is even. Filled cells load the group avatar and name. A tap opens
 * ForumPostListActivity for the group with request code 2000, posts a PlaceholderTwo event on the
 * default EventBus, and reports the position and group_id to the inherited analyse. The tap casts
 * mContext to Activity, so the adapter must be built with an Activity context.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgeBaseRecyclerViewAdapter;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.b.PlaceholderTwo;
import com.valsaro.minebex.forum.data.model.ForumRecommendGroupItem;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumPostListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 最近访问
 */
public class RecentGroupAdapter extends BridgeBaseRecyclerViewAdapter<ForumRecommendGroupItem> {


    public RecentGroupAdapter(Context context, List<ForumRecommendGroupItem> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_recent_group_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GroupViewHolder) {
            GroupViewHolder recentGroupHolder = (GroupViewHolder) holder;
            // Positions past the list are the padding cell added by getBasicItemCount. For
            // example, 3 groups give 4 cells, and position 3 lands here.
            if (position >= mData.size()) {
                recentGroupHolder.avatar.setVisibility(View.GONE);
                recentGroupHolder.groupName.setVisibility(View.GONE);
                // The listener is cleared because the holder may be recycled from a filled cell
                // whose listener would otherwise still open that group.
                recentGroupHolder.itemView.setOnClickListener(null);
            } else {
                final ForumRecommendGroupItem item = mData.get(position);
                // Visibility is restored because a recycled holder may have been a hidden padding
                // cell.
                recentGroupHolder.avatar.setVisibility(View.VISIBLE);
                recentGroupHolder.groupName.setVisibility(View.VISIBLE);
                BridgeImageLoader.with(mContext).load(item.mGroupAvatar).middle().into(recentGroupHolder.avatar);
                ForumUtils.setTextAndCheck(item.mGroupName, recentGroupHolder.groupName);
                recentGroupHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ForumPostListActivity.class);
                        intent.putExtra("group_id", item.mGroupId);
                        // Started for result with request code 2000, so the hosting Activity gets
                        // the result back in onActivityResult under that code.
                        ForumIntentHelper.startActivityWithAnimForResult((Activity) mContext, intent, 2000);
                        // The event is posted right after the screen is started, and any
                        // subscriber to PlaceholderTwo on the default bus receives it.
                        EventBus.getDefault().post(new PlaceholderTwo());
                        Map<String, String> param = new HashMap<>();
                        param.put("group_id", item.mGroupId);
                        analyse(position, "\u63a8\u8350\u7fa4\u7ec4-\u6700\u8fd1\u8bbf\u95ee", param);
                    }
                });
            }

        }
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }


    /**
     * Traced: null gives 0, 7 or 6 items give 6, 5 gives 6, 4 gives 4, 3 gives 4 and 0 gives 0.
     * Odd counts under six get one extra padding cell, which onBindBasicItemView shows blank.
     */
    @Override
    public int getBasicItemCount() {
        // 最多显示6个
        return mData == null ? 0 : mData.size() >= 6 ? 6 : (
                mData.size() % 2 == 1 ? mData.size() + 1 : mData.size()
        );
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView groupName;

        public GroupViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once here so binding can toggle their visibility and fill
            // them without searching again.
            avatar = (ImageView) itemView.findViewById(R.id.iv_group_avatar);
            groupName = (TextView) itemView.findViewById(R.id.tv_group_name);
        }
    }
}
