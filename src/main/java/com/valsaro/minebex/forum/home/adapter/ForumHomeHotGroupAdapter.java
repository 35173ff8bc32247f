/*
 * Adapter for the hot-groups block, where each group row is followed by a single "see more" row.
 * getDataCount adds one to the group count, and getDataItemViewType treats only the last position
 * as TYPE_MORE. Both types use one inflated layout, and binding switches between the group
 * container and the more container by visibility. Clicking a group opens its post list and
 * clicking the more row opens the all-groups screen. Either click also posts a RefreshEvent on
 * EventBus and reports an analytics event through analyse.
 */
package com.valsaro.minebex.forum.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.group.activity.ForumAllGroupActivity;
import com.valsaro.minebex.forum.group.activity.ForumTopicPostListActivity;
import com.valsaro.minebex.forum.home.state.RefreshEvent;
import com.valsaro.minebex.forum.post.model.ForumPostData;
import com.valsaro.minebex.forum.post.model.ForumRecommendGroupItem;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.widget.MarqueeView;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DisplayUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐页 - 热门群组板块
 */
public class ForumHomeHotGroupAdapter extends PageRecyclerViewAdapter<ForumRecommendGroupItem> {

    /**
     * Type values that are only compared inside this adapter; createItemViewHolder ignores the
     * type and always inflates the same layout.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_MORE = 2;

    public ForumHomeHotGroupAdapter(Context context) {
        super(context, null);
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // One layout holds both the group content and the more content, so any holder can show
        // either row after bindItemViewHolder sets the visibilities.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_hot_group_item, parent, false));
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Skips holders of other classes, which this adapter's createItemViewHolder does not
        // produce.
        if (!(holder instanceof ViewHolder)) {
            return;
        }

        final ViewHolder realHolder = (ViewHolder) holder;
        final int viewType = getDataItemViewType(position);

        if (viewType == TYPE_ITEM) {

            final ForumRecommendGroupItem item = mData.get(position);

            // Visibility is set on every bind because a recycled holder may last have shown the
            // more row.
            realHolder.container.setVisibility(View.VISIBLE);
            realHolder.moreContainer.setVisibility(View.GONE);

            ImageRequest request = ImageLoader.with(mContext).load(item.mGroupAvatar);
            request.displayMode = 2;
            request.into(realHolder.avatar);

            ForumViewHelper.setTextIfNotEmpty(item.mGroupName, realHolder.groupName);

            // A value of 1 puts the new badge to the right of the name with 5 dp padding. Any
            // other value clears all compound drawables, so a recycled row never keeps the badge.
            if (item.mIsNew == 1) {
                realHolder.groupName.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        mContext.getResources().getDrawable(R.drawable.shequ_img_qunzu_new),
                        null);
                realHolder.groupName.setCompoundDrawablePadding(DisplayUtils.dp2px(5.0F));
            } else {
                realHolder.groupName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            ForumViewHelper.setTextIfNotEmpty(item.mNewPostCount, realHolder.postCount);

            // post list
            final List<ForumPostData> posts = item.mPosts;
            // Collects the post subjects in list order for the marquee. The marquee is hidden when
            // the list is null or empty.
            if (posts != null && !posts.isEmpty()) {

                List<String> dataList = new ArrayList<>();
                for (ForumPostData it : posts) {
                    dataList.add(it.mSubject);
                }
                realHolder.postSubjects.setVisibility(View.VISIBLE);
                realHolder.postSubjects.setNotices(dataList);

            } else {
                realHolder.postSubjects.setVisibility(View.GONE);
            }

            // A new listener replaces the old one on each bind; it captures this item and
            // position.
            realHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    Intent intent = new Intent(mContext, ForumTopicPostListActivity.class);
                    intent.putExtra("group_id", item.mGroupId);
                    // mContext must be an Activity for this cast. The activity is started with
                    // request code 2000.
                    ForumNavigator.startActivityWithAnim((Activity) mContext, intent, 2000);
                    // The RefreshEvent is posted right after the group screen is started.
                    EventBus.getDefault().post(new RefreshEvent());

                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("group_id", item.mGroupId);
                    // The analytics call carries the group id as its only parameter, under the key
                    // "group_id".
                    ForumHomeHotGroupAdapter.super.analyse(position, "推荐群组-热门群组", eventParams);
                }
            });

        } else if (viewType == TYPE_MORE) {

            realHolder.container.setVisibility(View.GONE);
            realHolder.moreContainer.setVisibility(View.VISIBLE);

            // The more row opens the all-groups screen, which needs no extras.
            realHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    Intent intent = new Intent(mContext, ForumAllGroupActivity.class);
                    ForumNavigator.startActivityWithAnim((Activity) mContext, intent, 2000);
                    EventBus.getDefault().post(new RefreshEvent());

                    // Reports the tap with its position and label but without extra parameters.
                    analyse(position, "推荐群组-热门群组-查看更多");
                }
            });
        }
    }

    /**
     * A null list gives 0 rows, so not even the more row shows. An empty list gives 1 row, the
     * more row alone. Four groups give 5 rows, with positions 0 to 3 as groups and position 4 as
     * the more row.
     */
    @Override
    public final int getDataCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size() + 1;
    }

    @Override
    public final int getDataItemViewType(int position) {

        // Only the last position is the more row; for four groups, position 4 equals
        // getDataCount() - 1 = 4.
        if (position != getDataCount() - 1) {
            // 普通 item
            return TYPE_ITEM;
        } else {
            // 查看更多
            return TYPE_MORE;
        }
    }

    /**
     * Public fields let bindItemViewHolder switch the two containers and fill the group views
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;

        public ImageView avatar;

        public TextView groupName;

        public MarqueeView postSubjects;

        public TextView postCount;

        public LinearLayout moreContainer;

        public ViewHolder(final View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.ll_item_container);
            avatar = (ImageView) itemView.findViewById(R.id.iv_group_avatar);
            groupName = (TextView) itemView.findViewById(R.id.tv_group_name);
            postSubjects = (MarqueeView) itemView.findViewById(R.id.mv_post_subject);
            postCount = (TextView) itemView.findViewById(R.id.tv_post_count);
            moreContainer = (LinearLayout) itemView.findViewById(R.id.ll_more);
        }
    }
}
