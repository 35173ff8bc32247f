/*
 * Binds one group row: avatar, name, post and member counts, and a join control driven by the
 * group's mJoined flag. A join tap checks login, then sends a join request through the host
 * ForumAllGroupActivity's shared joinRequest and joinCallback. The label therefore changes only
 * after the activity's event updates mJoined and rebinds. Tapping the rest of the row records an
 * analytics event and opens the group's post list.
 */
package com.valsaro.minebex.forum.group.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.group.activity.ForumAllGroupActivity;
import com.valsaro.minebex.forum.group.activity.ForumTopicPostListActivity;
import com.valsaro.minebex.forum.post.model.ForumGroupData;
import com.valsaro.minebex.forum.post.request.ForumJoinOrQuitTopicRequest;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildListAdapter extends BaseRecyclerViewAdapter<ForumGroupData> {
    public ChildListAdapter(Activity activity, List<ForumGroupData> items) {
        super(activity, items);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new GroupItemHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_item_all_group_child_list, parent, false));
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ForumGroupData group = getItem(position);
        GroupItemHolder viewHolder = (GroupItemHolder) holder;
        // A null item skips binding completely, so the row keeps whatever views and listeners it
        // had before.
        if (group != null) {
            ImageRequest request = ImageLoader.with(mContext);
            request.placeholderType = 2;
            request.load(group.mGroupAvatar).into(viewHolder.avatarView);
            if (!TextUtils.isEmpty(group.mGroupName)) {
                viewHolder.nameView.setText(group.mGroupName);
            }
            // Counts are strings and are shown through format resources only when non-empty.
            if (!TextUtils.isEmpty(group.mPostCount)) {
                viewHolder.postCountView.setText(mContext.getString(R.string.forum_post_count_blank_delimiter, group.mPostCount));
            }
            if (!TextUtils.isEmpty(group.mMemberCount)) {
                viewHolder.memberCountView.setText(mContext.getString(R.string.forum_member_count_blank_delimiter, group.mMemberCount));
            }
            final String groupId = group.mGroupId;
            TextView joinView = viewHolder.joinView;
            // A value of 0 shows a clickable "加入" control and 1 shows a greyed "已加入". Any other
            // value leaves the join view as it was last bound.
            switch (group.mJoined) {
                case 0:
                   joinView.setText("加入");
                   joinView.setTextColor(mContext.getResources().getColor(R.color.forum_favor_red));
                   joinView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.shequ_ic_qz_jr), null, null);
                   joinView.setClickable(true);
                   joinView.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // Joining happens only when login passes and the context is
                           // ForumAllGroupActivity. A tap while the activity's joinRequest is
                           // pending is dropped.
                           if (ForumNavigator.checkLogin(mContext)){
                               if (mContext instanceof ForumAllGroupActivity) {
                                   ForumAllGroupActivity activity = (ForumAllGroupActivity) mContext;
                                   if (!ForumViewHelper.isRequestPending(activity.joinRequest)) {
                                       // The result goes to the activity's joinCallback, which
                                       // posts the event that flips mJoined for this group id.
                                       activity.joinRequest = new ForumJoinOrQuitTopicRequest(groupId, 0);
                                       activity.executeRequest(activity.joinRequest, activity.joinCallback);
                                   }
                               }
                           }

                           // The tracking event is recorded on every tap, even when login fails or
                           // the request is skipped.
                           Map<String, Object> params = new HashMap<>();
                           params.put("join_button", true);
                           params.put("group_id", groupId);
                           EventTracker.getInstance().track(mContext, "全部群组_我的_加入", params);
                       }
                   });
                    break;
                case 1:
                    joinView.setText("已加入");
                    joinView.setTextColor(mContext.getResources().getColor(R.color.text_main_99));
                    joinView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.shequ_ic_qz_yjr), null, null);
                    // Turning clickable off keeps a listener left over from an earlier "加入" bind
                    // from firing on taps.
                    joinView.setClickable(false);
                    break;
                default:
                    break;
            }
            // The adapter is captured so the click handler can use its mContext.
            final ChildListAdapter adapter = this;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计
                    Map<String, Object> params = new HashMap<>();
                    params.put("groupId", group.mGroupId);
                    params.put("groupName",group.mGroupName);
                    // Here join_button carries the int mJoined, while the join tap sends a boolean
                    // true under the same key.
                    params.put("join_button",group.mJoined);
                    // This is the position captured when the row was bound.
                    params.put("position", position);
                    EventTracker.getInstance().track(adapter.mContext, "群组点击", params);
                    //跳转帖子列表
                    Intent intent = new Intent(adapter.mContext, ForumTopicPostListActivity.class);
                    // The post list is opened with the group id as the "group_id" extra.
                    intent.putExtra("group_id", group.mGroupId);
                    adapter.mContext.startActivity(intent);
                }
            });
        }
    }


    @Override
    public final int getDataCount() {
        return mData.size();
    }

    @Override
    public final int getDataViewType(int position) {
        return 0;
    }

    final class GroupItemHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView postCountView;
        TextView memberCountView;
        TextView joinView;
        public GroupItemHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_group_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_group_name);
            postCountView = (TextView) itemView.findViewById(R.id.tv_post_count);
            memberCountView = (TextView) itemView.findViewById(R.id.tv_meb_count);
            joinView = (TextView) itemView.findViewById(R.id.tv_joinGroup);
        }
    }
}
