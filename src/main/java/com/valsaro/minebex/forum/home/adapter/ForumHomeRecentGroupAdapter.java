/*
 * Adapter for the recently-visited-groups block. It shows at most six cells, and pads an odd count
 * with one hidden cell so the cells come in pairs. getDataCount decides how many cells exist.
 * bindItemViewHolder fills a cell from the list when its position is inside the list, and
 * otherwise hides its views and removes its click handler. A click on a filled cell opens the
 * group's post list, posts a RefreshEvent on EventBus and reports an analytics event with the
 * group id.
 */
package com.valsaro.minebex.forum.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.group.activity.ForumTopicPostListActivity;
import com.valsaro.minebex.forum.home.state.RefreshEvent;
import com.valsaro.minebex.forum.post.model.ForumRecommendGroupItem;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐页 - 最近访问群组板块
 */
public class ForumHomeRecentGroupAdapter extends BaseRecyclerViewAdapter<ForumRecommendGroupItem> {

    public ForumHomeRecentGroupAdapter(Context context) {
        super(context, null);
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RecentGroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_recent_group_item, parent, false));
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Skips holders this adapter did not create.
        if (!(holder instanceof RecentGroupViewHolder)) {
            return;
        }

        RecentGroupViewHolder realHolder = (RecentGroupViewHolder) holder;

        // A position at or past the list size is the padding cell. Its listener is cleared so a
        // recycled holder does not still open the group it showed before.
        if (position >= mData.size()) {

            realHolder.avatar.setVisibility(View.GONE);
            realHolder.groupName.setVisibility(View.GONE);
            realHolder.itemView.setOnClickListener(null);

        } else {

            final ForumRecommendGroupItem item = mData.get(position);

            // Views are made visible again because this holder may last have been a padding cell.
            realHolder.avatar.setVisibility(View.VISIBLE);
            realHolder.groupName.setVisibility(View.VISIBLE);
            ImageRequest request = ImageLoader.with(mContext).load(item.mGroupAvatar);
            request.displayMode = 3;
            request.into(realHolder.avatar);

            ForumViewHelper.setTextIfNotEmpty(item.mGroupName, realHolder.groupName);

            realHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    Intent intent = new Intent(mContext, ForumTopicPostListActivity.class);
                    intent.putExtra("group_id", item.mGroupId);
                    // mContext must be an Activity. The post list is started with request code
                    // 2000.
                    ForumNavigator.startActivityWithAnim((Activity) mContext, intent, 2000);
                    EventBus.getDefault().post(new RefreshEvent());

                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("group_id", item.mGroupId);
                    // Reports the tap with the group id and the recent-visit label.
                    ForumHomeRecentGroupAdapter.super.analyse(position, "推荐群组-最近访问", eventParams);
                }
            });
        }
    }

    /**
     * A null list gives 0. Eight items give 6, so only the first six show. Three items give 4,
     * with position 3 as the hidden padding cell. Four items give 4, and an empty list gives 0.
     */
    @Override
    public final int getDataCount() {
        if (mData == null) {
            return 0;
        }
        // 最多 6 个，个数为奇数时补一个隐藏的 item
        if (mData.size() >= 6) {
            return 6;
        }
        if (mData.size() % 2 == 1) {
            return mData.size() + 1;
        }
        return mData.size();
    }

    /**
     * Every cell, padding included, shares type 0 and the same layout.
     */
    @Override
    public final int getDataItemViewType(int position) {
        return 0;
    }

    /**
     * Caches the avatar and name views, which binding shows or hides as a pair.
     */
    final class RecentGroupViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;

        TextView groupName;

        public RecentGroupViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_group_avatar);
            groupName = itemView.findViewById(R.id.tv_group_name);
        }
    }
}
