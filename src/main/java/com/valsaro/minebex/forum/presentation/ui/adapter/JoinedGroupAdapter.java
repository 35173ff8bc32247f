/*
 * Shows the groups the user has joined, one avatar and short name per row, all of a single view
 * type. Tapping a row opens that group's post list with request code 2000, posts a PlaceholderTwo
 * event on the default EventBus and logs the tap along with the group id.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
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

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我加入的Adapter
 */

public class JoinedGroupAdapter extends BridgeBaseRecyclerViewAdapter<ForumRecommendGroupItem> {

    public JoinedGroupAdapter(Context context, List<ForumRecommendGroupItem> data) {
        super(context, data);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new JoinedGroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_joined_group_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof JoinedGroupViewHolder) {
            // Rows map straight to data positions because this list has no extra rows.
            final ForumRecommendGroupItem item = mData.get(position);
            JoinedGroupViewHolder vh = (JoinedGroupViewHolder) holder;
            BridgeImageLoader.with(mContext).load(item.mGroupAvatar).middle().into(vh.avatarView);

            // Names longer than 6 characters become their first 4 plus "...", and the result is
            // stored back into item.mGroupName, so anything else reading this item sees the short
            // form. "ABCDEFGH" becomes "ABCD...", which at 7 characters is cut to the same value
            // again on each rebind.
            if (!TextUtils.isEmpty(item.mGroupName) && item.mGroupName.length() > 6) {
                item.mGroupName = item.mGroupName.substring(0, 4) + "...";
            }
            ForumUtils.setTextAndCheck(item.mGroupName, vh.nameView);
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转群组
                    Intent intent = new Intent(mContext, ForumPostListActivity.class);
                    intent.putExtra("group_id", item.mGroupId);
                    // Casts mContext to Activity, so the adapter must be created with an Activity.
                    ForumIntentHelper.startActivityWithAnimForResult((Activity) mContext, intent, 2000);

                    EventBus.getDefault().post(new PlaceholderTwo());


                    Map map = new HashMap<>();
                    map.put("group_id", item.mGroupId);
                    // JoinedGroupAdapter.this reaches the adapter's analyse from inside the
                    // anonymous listener; position is the value captured when the row was bound.
                    JoinedGroupAdapter.this.analyse(position, "推荐群组-我加入的", map);
                }
            });
        }
    }


    private class JoinedGroupViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;

        TextView nameView;

        public JoinedGroupViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_group_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_group_name);
        }
    }
}
