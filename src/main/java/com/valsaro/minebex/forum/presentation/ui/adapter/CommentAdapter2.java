/*
 * Shows a post's comments in a RecyclerView: each row has avatar, nickname, role tags, floor
 * label, text, images, nested replies and like controls. bindItemViewHolder fills a row from its
 * CommentModel, nests a CommentAdapter for replies and an ImageAdapter for images, and wires taps
 * to profile pages, the comment screen and analytics. One shared like listener reads the row's
 * model and views from view tags set during binding, hands the toggle to LikeHelper, and updates
 * the icon and count in its callback. Comments added through addComment are tracked apart from the
 * base data so they can be dropped later, and removeComment searches top-level comments and one
 * level of replies. ownerStyle is read when a row binds and postId when a row's "more" link is
 * tapped.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.forum.ForumRes;
import com.valsaro.minebex.forum.base.ForumBaseAdapter;
import com.valsaro.minebex.forum.base.ForumListAdapter;
import com.valsaro.minebex.forum.presentation.ui.activity.CommentActivity;
import com.valsaro.minebex.forum.data.interaction.LikeHelper;
import com.valsaro.minebex.forum.guide.ViewAnimator;
import com.valsaro.minebex.forum.guide.ViewUtils;
import com.valsaro.minebex.forum.presentation.model.CommentModel;
import com.valsaro.minebex.forum.values.DisplayFlags;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.UnLimitLinearLayoutManager;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.RouteNavigator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentAdapter2 extends ForumBaseAdapter<CommentModel> implements ForumListAdapter.OnItemClickListener<CommentModel> {
    /**
     * Holds only the models added through addComment, alongside the base adapter's data, so
     * clearComments can take out exactly those and leave loaded comments in place.
     */
    private List<CommentModel> comments = new ArrayList<>();
    private int postId;
    /**
     * When true the post-owner tag is drawn filled with the colour and white text; when false it
     * is white with coloured text.
     */
    private boolean ownerStyle = false;

    public CommentAdapter2(Activity context, List<CommentModel> data, ForumBaseAdapter.OnItemClickListener<CommentModel> onItemClickListener) {
        super(context, data, onItemClickListener);
    }

    /**
     * The model is recorded in comments before being handed to the base add, so clearComments can
     * find it in data later by the same reference.
     */
    public void addComment(CommentModel comment) {
        comments.add(comment);
        add(comment);
    }

    // Drops the comments that were added locally through addComment
    public void clearComments() {
        for (CommentModel comment : comments) {
            data.remove(comment);
        }
        // Emptied after the removals so a second call has nothing left to remove.
        comments.clear();
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, which matches getDataItemViewType always returning 1.
        return new CommentViewHolder(LayoutInflater.from(context).inflate(ForumRes.Layout2.forum_layout_item_recommend, null));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        final CommentModel comment = data.get(position);
        ImageLoader.with(context).load(comment.mAvatar).placeholder(ForumRes.Drawable2.avatar_default_mother).into(holder.avatarView);
        holder.nickText.setText(comment.mNick);
        // Both branches set visibility, so a recycled row never keeps the badge from a previous
        // comment; any verification type above 0 shows it.
        if (comment.mVerificationType > 0) {
            holder.authIcon.setVisibility(View.VISIBLE);
        } else {
            holder.authIcon.setVisibility(View.GONE);
        }
        // One listener per bind is shared by the post-owner tag and the whole row.
        ForumItemClickListener listener = new ForumItemClickListener(position);
        holder.lifeCycleText.setText(comment.mLifeCycle);
        List<ViewUtils.TagItem2> tagItems = new ArrayList<>();
        // The tag list is rebuilt on every bind; the post-owner tag is added only when isPostOwner
        // is exactly 1.
        if (comment.isPostOwner == 1) {
            ViewUtils.TagItem2 tagItem = new ViewUtils.TagItem2();
            tagItem.text = "楼主";
            int color = context.getResources().getColor(ForumRes.ColorRes.bg_red);
            if (ownerStyle) {
                tagItem.textColor = Color.WHITE;
                tagItem.fillColor = color;
            } else {
                tagItem.fillColor = Color.WHITE;
                tagItem.textColor = color;
            }
            // The stroke uses the colour in both styles; only fill and text colour swap.
            tagItem.strokeColor = color;
            tagItem.onClickListener = listener;
            tagItems.add(tagItem);
        }
        // The group-owner and vice-owner tags are exclusive: if both flags are 1, only the
        // group-owner tag is added.
        if (comment.mIsGroupOwner == 1) {
            ViewUtils.TagItem2 tagItem = new ViewUtils.TagItem2();
            tagItem.text = "群主";
            int color = Color.parseColor("#fda43e");
            tagItem.strokeColor = color;
            tagItem.fillColor = Color.WHITE;
            tagItem.textColor = color;
            tagItems.add(tagItem);
        } else if (comment.mIsGroupViceOwner == 1) {
            ViewUtils.TagItem2 tagItem = new ViewUtils.TagItem2();
            tagItem.text = "副群主";
            int color = Color.parseColor("#89d630");
            tagItem.strokeColor = color;
            tagItem.fillColor = Color.WHITE;
            tagItem.textColor = color;
            tagItems.add(tagItem);
        }
        ViewUtils.addTagViews(holder.iconLayout, tagItems);
        // The comment is looked up through data.get(position) when tapped, using the position
        // captured when this row was bound.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openC2cProfile((Activity) context, String.valueOf(data.get(position).mUid));
                // This local map shadows the adapter's data field, so the next line must reach the
                // comment list through CommentAdapter2.this.data.
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("uid", CommentAdapter2.this.data.get(position).mUid);
                analyse(position, getPagePrefix() + "评论_用户昵称与头像", data);
            }
        });
        holder.nickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openC2cProfile((Activity) context, String.valueOf(data.get(position).mUid));
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("uid", CommentAdapter2.this.data.get(position).mUid);
                analyse(position, getPagePrefix() + "评论_用户昵称与头像", data);

            }
        });
        holder.itemView.setOnClickListener(listener);
        // A comment with mLegendary 1 shows the old tag icon instead of the floor text; every
        // other value shows the floor text.
        if (comment.mLegendary == 1) {
            holder.tagIconOld.setVisibility(View.VISIBLE);
            holder.floorInfoText.setVisibility(View.GONE);
        } else {
            holder.tagIconOld.setVisibility(View.GONE);
            holder.floorInfoText.setVisibility(View.VISIBLE);
            holder.floorInfoText.setText(comment.mFloorInfo);
            // Calling equals on the literals means a null mFloorInfo falls through to the default
            // colour instead of throwing.
            if ("板凳".equals(comment.mFloorInfo) || "沙发".equals(comment.mFloorInfo)) {
                holder.floorInfoText.setTextColor(Color.parseColor("#62c6e5"));
            } else {
                holder.floorInfoText.setTextColor(context.getResources().getColor(ForumRes.ColorRes.text_main_99));
            }
        }
        holder.contentText.setText(comment.mContent);
        holder.updateText.setText(comment.mCreateAt);
        holder.commentCountText.setText(comment.mChildrencount);

        // A fresh child adapter and layout manager are built on every bind, so the nested list
        // always reflects this comment's mChildren.
        CommentAdapter childAdapter = new CommentAdapter(context, comment.mChildren);
        holder.childRecycler.setLayoutManager(new UnLimitLinearLayoutManager(context));
        holder.childRecycler.setAdapter(childAdapter);

        ImageAdapter imageAdapter = new ImageAdapter(context, comment.mImgs);
        // Images are sized to screen width minus 71dp; for example, if 71dp converts to 213px on a
        // 1080px-wide screen, each image is 867px wide.
        imageAdapter.setImageWidth(DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 71.0F));
        holder.imgsRecycler.setLayoutManager(new UnLimitLinearLayoutManager(context));
        holder.imgsRecycler.setAdapter(imageAdapter);
        holder.likeIcon.setOnClickListener(likeClickListener);
        if (comment.isLike()) {
            holder.likeIcon.setImageResource(ForumRes.Drawable2.shequ_ic_zs_yizhan);
        } else {
            holder.likeIcon.setImageResource(ForumRes.Drawable2.shequ_ic_zs_zhan);
        }
        // The tags carry the model and the views that the like listener updates
        holder.likeIcon.setTag(ForumRes.Id.tag_first, comment);
        holder.likeIcon.setTag(ForumRes.Id.tag_second, holder.likeIcon);
        holder.likeIcon.setTag(ForumRes.Id.tag_third, holder.likeCountText);

        // The count text shares the icon's listener and carries the same three tags, so tapping
        // either one toggles the like.
        holder.likeCountText.setOnClickListener(likeClickListener);
        // With no count the text is set to "0" and made INVISIBLE, keeping its space; a successful
        // like makes it visible again.
        if (!TextUtils.isEmpty(comment.getLikeCount())) {
            holder.likeCountText.setVisibility(View.VISIBLE);
            holder.likeCountText.setText(comment.getLikeCount());
        } else {
            holder.likeCountText.setText("0");
            holder.likeCountText.setVisibility(View.INVISIBLE);
        }
        holder.likeCountText.setTag(ForumRes.Id.tag_first, comment);
        holder.likeCountText.setTag(ForumRes.Id.tag_second, holder.likeIcon);
        holder.likeCountText.setTag(ForumRes.Id.tag_third, holder.likeCountText);

        // The "more" link is shown only when mOpenNewTab is 1, with mChildcountMore placed in the
        // label through %s.
        if (comment.mOpenNewTab == 1) {
            holder.moreText.setVisibility(View.VISIBLE);
            holder.moreText.setText(String.format("更多%s条评论", comment.mChildcountMore));
            holder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommentActivity.class);
                    intent.putExtra("comment_id", comment.mCommentId);
                    intent.putExtra("floor", comment.mFloor);
                    // postId is read from the field at tap time, so a value set after binding is
                    // still used.
                    intent.putExtra("post_id", postId);
                    intent.putExtra("floor_text", comment.mFloorInfo);
                    RouteNavigator.startActivityPushLeft((Activity) context, intent);
                    analyse(position, "帖子详情页_楼中楼_更多评论");
                }
            });
        } else {
            holder.moreText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every row shares one view type, which matches the single layout inflated in
        // createItemViewHolder.
        return 1;
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public void onItemClick(int position, CommentModel item, View view) {

    }

    /**
     * Looks up the row's views once per holder so binding only sets their contents.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private ImageView authIcon;
        private TextView nickText;
        private TextView lifeCycleText;
        private TextView updateText;
        private TextView contentText;
        private TextView commentCountText;
        private TextView floorInfoText;
        private LinearLayout iconLayout;
        private RecyclerView childRecycler;
        private RecyclerView imgsRecycler;
        private ImageView tagIconOld;
        private TextView moreText;
        private ImageView likeIcon;
        private TextView likeCountText;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(ForumRes.Id.iv_avatar);
            authIcon = (ImageView) itemView.findViewById(ForumRes.Id.iv_auth);
            iconLayout = (LinearLayout) itemView.findViewById(ForumRes.Id.ll_icon_layout);
            nickText = (TextView) itemView.findViewById(ForumRes.Id.tv_nick);
            lifeCycleText = (TextView) itemView.findViewById(ForumRes.Id.tv_life_cycle);
            updateText = (TextView) itemView.findViewById(ForumRes.Id.tv_update);
            contentText = (TextView) itemView.findViewById(ForumRes.Id.tv_content);
            imgsRecycler = (RecyclerView) itemView.findViewById(ForumRes.Id.rv_imgs);
            likeIcon = (ImageView) itemView.findViewById(ForumRes.Id.iv_like);
            likeCountText = (TextView) itemView.findViewById(ForumRes.Id.tv_like_count);
            commentCountText = (TextView) itemView.findViewById(ForumRes.Id.tv_comment_count);
            imgsRecycler = (RecyclerView) itemView.findViewById(ForumRes.Id.rv_imgs);
            childRecycler = (RecyclerView) itemView.findViewById(ForumRes.Id.rv_child);
            moreText = (TextView) itemView.findViewById(ForumRes.Id.tv_more);
            tagIconOld = (ImageView) itemView.findViewById(ForumRes.Id.iv_tag);
            floorInfoText = (TextView) itemView.findViewById(ForumRes.Id.tv_floor_info);
        }
    }

    // Removes a top-level comment, or a reply inside one, with the given id
    public void removeComment(int commentId) {
        // index follows the position in getData() so the base removeAt and the change notification
        // can address the right row.
        int index = 0;
        for (CommentModel model : getData()) {
            boolean handled = false;
            if (model.mCommentId == commentId) {
                // The loop breaks straight after this removal, so the iterator never advances over
                // the changed list.
                removeAt(index);
                handled = true;
            } else if (model.mChildren != null) {
                for (CommentModel child : model.mChildren) {
                    if (child.mCommentId == commentId) {
                        model.mChildren.remove(child);
                        // The reply count is lowered by one to stay in step with the removed
                        // child.
                        model.changeChildCount(-1);
                        handled = true;
                        break;
                    }
                }
                if (handled) {
                    // The row is refreshed at its adapter position, which is one higher when a
                    // header is shown; for example data index 2 becomes position 3.
                    notifyItemChanged(index + (hasHeader() ? 1 : 0));
                }
            }
            if (handled) {
                break;
            }
            index++;
        }
    }

    public void setOwnerStyle(boolean ownerStyle) {
        this.ownerStyle = ownerStyle;
    }

    /**
     * Builds the analytics event prefix from the current page name plus "_", so events read as
     * "<page>_" followed by the action.
     */
    public String getPagePrefix() {
        return AnalyseManager.getInstance().getPageName(context) + "_";
    }


    /**
     * Built when the adapter is constructed and shared by every like tap in every row.
     */
    private LikeHelper likeRepository = new LikeHelper(context, 1);

    /**
     * Shared by every row. The row's model and views come from the tags set in bindItemViewHolder.
     */
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final CommentModel comment = (CommentModel) v.getTag(ForumRes.Id.tag_first);
            Map<String, Object> data = new HashMap<String, Object>();
            // next_flag records the state the tap moves to: 1 when the comment is not yet liked, 0
            // when it is.
            data.put("next_flag", comment.isLike() ? 0 : 1);
            // Position 0 is passed because this listener is shared by all rows and does not know
            // which row was tapped.
            analyse(0, getPagePrefix() + "评论_点赞", data);
            final ImageView likeIcon = (ImageView) v.getTag(ForumRes.Id.tag_second);
            final TextView likeCountText = (TextView) v.getTag(ForumRes.Id.tag_third);
            likeRepository.toggleLike(comment, new LikeHelper.LikeCallback() {
                @Override
                public void onLiked(LikeHelper.LikeTarget data) {
                    likeCountText.setVisibility(View.VISIBLE);
                    // The string count is shown when it is not empty; otherwise the integer count
                    // is shown as text.
                    if (!ViewUtils.setTextIfNotEmpty(data.getLikeCount(), likeCountText)) {
                        likeCountText.setText(String.valueOf(data.getLikeCountInt()));
                    }
                    // The icon follows the state returned by LikeHelper rather than the state
                    // before the tap; a DisplayFlags event with the new state and comment id is
                    // posted only when the adapter is hosted in CommentActivity.
                    if (data.isLike()) {
                        likeIcon.setImageResource(ForumRes.Drawable2.shequ_ic_zs_yizhan);
                        ViewAnimator.playJumpAnimation(likeIcon);
                        if (context instanceof CommentActivity) {
                            EventBus.getDefault().post(new DisplayFlags(1, true, comment.mCommentId));
                        }
                    } else {
                        likeIcon.setImageResource(ForumRes.Drawable2.shequ_ic_zs_zhan);
                        if (context instanceof CommentActivity) {
                            EventBus.getDefault().post(new DisplayFlags(1, false, comment.mCommentId));
                        }
                    }
                }
            });
        }
    };
}
