/*
 * Lists recommended hot groups followed by one extra "see more" row. Both kinds of row use the
 * same layout: type 1 shows the group container and hides the more view, and type 2 does the
 * reverse. A group row shows the avatar, the name with an optional "new" badge, the post count and
 * a scrolling list of post subjects, and a tap opens that group's post list; the last row opens
 * the all-groups screen. Each tap starts an activity with request code 2000, posts a
 * PlaceholderTwo event and logs through analyse.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.b.PlaceholderTwo;
import com.valsaro.minebex.forum.data.model.ForumPostData;
import com.valsaro.minebex.forum.data.model.ForumRecommendGroupItem;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumPostListActivity;
import com.valsaro.minebex.forum.view.MarqueeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门群组Adapter
 */

public class HotGroupAdapter extends BridgePageRecyclerViewAdapter<ForumRecommendGroupItem> {

    public HotGroupAdapter(Context context, List<ForumRecommendGroupItem> data) {
        super(context, data);
    }

    @Override
    public int getBasicItemType(int position) {
        // The last position is the "more" row: with 3 groups the count is 4, so positions 0 to 2
        // get type 1 and position 3 gets type 2.
        return position == (getBasicItemCount() - 1) ? 2 : 1;
    }

    @Override
    public int getBasicItemCount() {
        // One more than the data size to make room for the trailing row; an empty list still gives
        // the single more row, while null data gives none.
        return mData == null ? 0 : mData.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Both types share this layout, and visibility is switched at bind time, so a recycled
        // holder can serve either type.
        return new HotGroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_hot_group_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HotGroupViewHolder) {
            final HotGroupViewHolder vh = (HotGroupViewHolder) holder;
            // The type is worked out again from the position, so case 1 is reached only for
            // positions below mData.size() and mData.get stays in range.
            int itemType = getBasicItemType(position);
            switch (itemType) {
                case 1:
                    final ForumRecommendGroupItem item = mData.get(position);
                    vh.container.setVisibility(View.VISIBLE);
                    vh.moreView.setVisibility(View.GONE);

                    BridgeImageLoader.with(mContext).load(item.mGroupAvatar).small().into(vh.avatarView);

                    ForumUtils.setTextAndCheck(item.mGroupName, vh.nameView);

                    if (item.mIsNew == 1) {
                        // The badge is set or cleared on every bind so a recycled row does not
                        // keep the previous group's badge.
                        vh.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.shequ_img_qunzu_new), null);
                        vh.nameView.setCompoundDrawablePadding(DisplayUtils.dip2px(5.0F));
                    } else {
                        vh.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }

                    ForumUtils.setTextAndCheck(item.mNewPostCount, vh.countView);

                    // Subjects are copied in post order; a null or empty list hides the marquee
                    // instead of leaving the old subjects in place.
                    List<ForumPostData> posts = item.mPosts;
                    if (posts != null && !posts.isEmpty()) {
                        List<String> subjectList = new ArrayList<>();
                        for (ForumPostData post : posts) {
                            subjectList.add(post.mSubject);
                        }
                        vh.subjectView.setVisibility(View.VISIBLE);
                        vh.subjectView.setNotices(subjectList);
                    } else {
                        vh.subjectView.setVisibility(View.GONE);
                    }
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 跳转群组
                            Intent intent = new Intent(mContext, ForumPostListActivity.class);
                            intent.putExtra("group_id", item.mGroupId);
                            // Casts the context to Activity, so the adapter must be built with an
                            // Activity for this tap to work.
                            ForumIntentHelper.startActivityWithAnimForResult((Activity) mContext, intent, 2000);

                            // Both entries pass the same PlaceholderTwo event, with no group
                            // data, to EventBus.getDefault().post.
                            EventBus.getDefault().post(new PlaceholderTwo());

                            // The same group id goes into the intent and into the analytics map,
                            // so the log matches the group that was opened.
                            Map map = new HashMap<>();
                            map.put("group_id", item.mGroupId);
                            analyse(position, "推荐群组-热门群组", map);
                        }
                    });
                    break;
                case 2:
                    vh.container.setVisibility(View.GONE);
                    vh.moreView.setVisibility(View.VISIBLE);
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 查看更多群组
                            Intent intent = ForumIntentHelper.newAllGroupIntent(mContext);
                            // The all-groups screen is started with the same request code 2000 as
                            // a group page.
                            ForumIntentHelper.startActivityWithAnimForResult((Activity) mContext, intent, 2000);

                            EventBus.getDefault().post(new PlaceholderTwo());

                            analyse(position, "推荐群组-热门群组-查看更多");
                        }
                    });
                    break;
            }
        }
    }

    public class HotGroupViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;

        public TextView nameView;

        public MarqueeView subjectView;

        public TextView countView;

        public LinearLayout container;

        public LinearLayout moreView;

        public HotGroupViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item_container);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_group_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_group_name);
            subjectView = (MarqueeView) itemView.findViewById(R.id.mv_post_subject);
            countView = (TextView) itemView.findViewById(R.id.tv_post_count);
            moreView = (LinearLayout) itemView.findViewById(R.id.ll_more);

        }
    }
}
