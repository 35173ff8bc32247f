/*
 * Binds ForumMyPostData items to post rows. onBindBasicItemView shows or hides the group label and
 * the post image according to what each item carries, and fills the counts, title and summary. It
 * sets two tap targets: the group label opens that group's post list, and the row opens the post's
 * target url or, when there is none, its detail screen. The view holder finds all of a row's views
 * once, when the row is inflated.
 */
package com.valsaro.minebex.forum.yuerbao.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.view.PollView;
import com.valsaro.minebex.forum.yuerbao.model.ForumMyPostData;

import java.util.List;

public class MyPostListAdapter extends BridgePageRecyclerViewAdapter<ForumMyPostData> {

    public MyPostListAdapter(Context context, List<ForumMyPostData> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new MyPostViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_no_head_post_list_item_mix, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // When getItem gives null, the row keeps whatever it showed before and no listeners are
        // replaced.
        final ForumMyPostData post = getItem(position);
        if (holder instanceof MyPostViewHolder) {
            MyPostViewHolder viewHolder = (MyPostViewHolder) holder;
            if (post != null) {
                final ForumMyPostData.PostGroup group = post.mGroup;
                if (post.mPoll != null) {
                }

                // Visibility is reset to VISIBLE first because holders are reused; a row without a
                // group then hides the container in the else branch.
                viewHolder.groupContainer.setVisibility(View.VISIBLE);
                if (group != null) {
                    ForumUtils.setTextAndCheck(group.name, viewHolder.groupName);
                    // Tapping the group label opens the post list for that group's id; this
                    // listener is only set when the item has a group.
                    viewHolder.groupContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ForumIntentHelper.openPostList(mContext, post.mGroup.groupId);
                        }
                    });
                } else {
                    viewHolder.groupContainer.setVisibility(View.GONE);
                }
                ForumUtils.setTextAndCheck(post.mCommentCount, viewHolder.commentCount);
                ForumUtils.setTextAndCheck(post.mLikeCount, viewHolder.likeCount);
                ForumUtils.setTextAndCheck(post.mSubject, viewHolder.title);
                // An empty or null image url hides the image view. Otherwise the view is shown
                // again and the image is loaded with middle().
                if (TextUtils.isEmpty(post.mImg)) {
                    viewHolder.postImage.setVisibility(View.GONE);
                } else {
                    viewHolder.postImage.setVisibility(View.VISIBLE);
                    BridgeImageLoader.with(mContext).load(post.mImg).middle().into(viewHolder.postImage);
                }
                ForumUtils.setTextAndCheck(post.mSummary, viewHolder.summary);
                // The footer is made visible on every bind.
                viewHolder.footer.setVisibility(View.VISIBLE);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-empty mTargetUrl takes priority and is opened through
                        // BridgeIntentHelper, and mType is checked only without it. For example,
                        // mType 2 opens the detail with 2 and the post id, while mType 1 or any
                        // other value opens it with 0.
                        if (!TextUtils.isEmpty(post.mTargetUrl)) {
                            BridgeIntentHelper.open(mContext, post.mTargetUrl);
                        } else {
                            if (post.mType == 2) {
                                ForumIntentHelper
                                        .openPostDetail(mContext, 2,
                                                post.mPostId);
                            } else {
                                ForumIntentHelper.openPostDetail(mContext, 0, post.mPostId);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getBasicItemType(int i) {
        // Every row shares type 0.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the row's views by id; binding uses the group container, group name, footer, counts,
     * title, summary and post image.
     */
    private class MyPostViewHolder extends RecyclerView.ViewHolder {

        private View groupContainer;

        private View picBody;

        private TextView groupName;

        private View footer;

        private TextView commentCount;

        private TextView likeCount;

        private TextView title;

        private TextView summary;

        private PollView pollView;

        private ImageView postImage;

        private View picContainer;

        private ImageView bigPic;

        private ImageView firstPic;

        private ImageView midPic;

        private ImageView lastPic;

        public MyPostViewHolder(View itemView) {
            super(itemView);
            groupContainer = itemView.findViewById(R.id.ll_right_group_container);
            picBody = itemView.findViewById(R.id.layout_pic_body);
            groupName = (TextView) itemView.findViewById(R.id.tv_right_group_name);
            footer = itemView.findViewById(R.id.v_post_list_item_foot);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            likeCount = (TextView) itemView.findViewById(R.id.tv_good_count);
            title = (TextView) itemView.findViewById(R.id.tv_post_title);
            summary = (TextView) itemView.findViewById(R.id.tv_post_summary);
            pollView = (PollView) itemView.findViewById(R.id.poll_view);
            postImage = (ImageView) itemView.findViewById(R.id.iv_post_img);
            picContainer = itemView.findViewById(R.id.ll_pic_container);
            bigPic = (ImageView) itemView.findViewById(R.id.iv_big_pic);
            firstPic = (ImageView) itemView.findViewById(R.id.iv_fst);
            midPic = (ImageView) itemView.findViewById(R.id.iv_mid);
            lastPic = (ImageView) itemView.findViewById(R.id.iv_last);
        }
    }
}
