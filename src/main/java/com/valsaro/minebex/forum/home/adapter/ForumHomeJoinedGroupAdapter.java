/*
 * Adapter for the joined-groups block, with one row per group and a single view type. Binding
 * loads the group avatar and sets the name, shortening long names in the item itself. It also
 * installs a click handler that opens the group's post list, posts a RefreshEvent on EventBus and
 * reports an analytics event with the group id.
 */
package com.valsaro.minebex.forum.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
 * 推荐页 - 我加入的群组板块
 */
public class ForumHomeJoinedGroupAdapter extends BaseRecyclerViewAdapter<ForumRecommendGroupItem> {

    public ForumHomeJoinedGroupAdapter(Context context) {
        super(context, null);
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new JoinedGroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_joined_group_item, parent, false));
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Skips holders this adapter did not create.
        if (!(holder instanceof JoinedGroupViewHolder)) {
            return;
        }

        // There is no bounds check. This relies on getDataCount returning exactly
        // data.size().
        final ForumRecommendGroupItem item = mData.get(position);

        JoinedGroupViewHolder realHolder = (JoinedGroupViewHolder) holder;

        ImageRequest request = ImageLoader.with(mContext).load(item.mGroupAvatar);
        // Display mode 3 is used here, while the hot-groups block uses 2.
        request.displayMode = 3;
        request.into(realHolder.avatar);

        // A name longer than 6 characters becomes its first 4 plus "...", so "ABCDEFGH" becomes
        // "ABCD...". The item is changed in place, and a later bind sees the 7-character
        // "ABCD...", which shortens to the same string. A name of exactly 6 characters is left as
        // it is.
        if (!TextUtils.isEmpty(item.mGroupName) && item.mGroupName.length() > 6) {
            item.mGroupName = item.mGroupName.substring(0, 4) + "...";
        }
        ForumViewHelper.setTextIfNotEmpty(item.mGroupName, realHolder.groupName);

        // The listener captures the item and position current at this bind.
        realHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                Intent intent = new Intent(mContext, ForumTopicPostListActivity.class);
                intent.putExtra("group_id", item.mGroupId);
                // mContext must be an Activity. The post list is started with request code 2000.
                ForumNavigator.startActivityWithAnim((Activity) mContext, intent, 2000);
                EventBus.getDefault().post(new RefreshEvent());

                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("group_id", item.mGroupId);
                // Reports the tap with the group id under "group_id" and the joined-groups label.
                ForumHomeJoinedGroupAdapter.super.analyse(position, "推荐群组-我加入的", eventParams);
            }
        });
    }

    /**
     * A null list yields no rows. Otherwise there is exactly one row per item, which is why the
     * unchecked get in bindItemViewHolder stays inside the list.
     */
    @Override
    public final int getDataCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * Every row shares type 0 and the same layout.
     */
    @Override
    public final int getDataItemViewType(int position) {
        return 0;
    }

    /**
     * Caches the avatar and name views for binding.
     */
    final class JoinedGroupViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;

        TextView groupName;

        public JoinedGroupViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_group_avatar);
            groupName = itemView.findViewById(R.id.tv_group_name);
        }
    }
}
