/*
 * Shows the second-level replies under one top-level comment, drawing each row's avatar, nickname,
 * time and text from the base adapter's mData list. A separate childComments list records the
 * comments passed to addComment, so that removeComments can drop them from both lists. Tapping the
 * avatar or nickname opens the author's profile. Taps and long presses on the row go to the
 * hosting Context only if it implements ChildCommentActionListener.
 */
package com.valsaro.minebex.forum.promotionpost.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionChildComment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 评论二级评论列表
 */
public class ChildCommentAdapter extends BridgePageRecyclerViewAdapter<ForumPromotionChildComment> {

    //显示在列表上的二级评论
    private List<ForumPromotionChildComment> childComments = new ArrayList<>();
    //一级评论的id，方便列表显示“回复，XXX：，常规文本”
    private int parentCommentId;

    /**
     * parentCommentId is compared with each comment's mParentCommentId when binding, to decide
     * whether the reply prefix is shown.
     */
    public ChildCommentAdapter(Context context, List<ForumPromotionChildComment> mData,int parentCommentId) {
        super(context, mData);
        this.parentCommentId = parentCommentId;
    }

    /**
     * The comment is recorded in childComments and also passed to the base add. Comments that were
     * only in the constructor's list are not recorded, so removeComments cannot reach them.
     */
    public void addComment(ForumPromotionChildComment comment) {
        childComments.add(comment);
        add(comment);
    }

    /**
     * Only comments recorded in childComments can be removed, and matching uses contains, which
     * relies on equals of ForumPromotionChildComment. Removing through the iterator keeps the loop
     * over childComments valid while it shrinks.
     */
    public void removeComments(List<ForumPromotionChildComment> comments) {
        Iterator<ForumPromotionChildComment> iterator = childComments.iterator();
        while (iterator.hasNext()) {
            ForumPromotionChildComment comment = iterator.next();
            if (comments.contains(comment)) {
                mData.remove(comment);
                iterator.remove();
            }
        }
    }

    /**
     * Empties only the recording list; mData and the rows on screen stay as they are.
     */
    public void clearComments() {
        childComments.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent,
                                                               int viewType) {
        // The row is inflated with a null parent, so the root layout attributes of the item XML
        // get no RecyclerView layout params.
        return new ChildCommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_layout_item_promotion_child,null));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        ChildCommentViewHolder childCommentViewHolder = (ChildCommentViewHolder) holder;
        ForumPromotionChildComment comment = mData.get(position);

        BridgeImageLoader.with(mContext)
                .load(comment.mUser.mAvatar)
                .placeholder(BridgeConst.getDefaultAvatarResource())
                .into(childCommentViewHolder.avatarView);

        childCommentViewHolder.nickView.setText(comment.mUser.mNickName);
        childCommentViewHolder.timeView.setText(comment.mCreateAt);

        // Example: with parentCommentId 10, a reply whose mParentCommentId is 10 shows its plain
        // content. A reply with mParentCommentId 25 and mParentNick "A" shows "回复 A:" followed by
        // the content. An empty nick always falls back to plain content.
        if (parentCommentId == comment.mParentCommentId ||TextUtils.isEmpty(comment.mParentNick)) {
            //直接回复一级评论
            childCommentViewHolder.contentView.setText(comment.mContent);
        } else {
            //回复其他二级评论
            childCommentViewHolder.contentView.setText("回复 " + comment.mParentNick + ":" + comment.mContent);
        }

        childCommentViewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mData at the position captured at bind time, and casts mContext to
                // Activity, so the adapter must be built with an Activity context.
                BridgeIntentHelper.jumpToC2CMemberProfile(((Activity) mContext), String.valueOf(mData.get(position).mUser.mUid));
            }
        });

        childCommentViewHolder.nickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BridgeIntentHelper.jumpToC2CMemberProfile(((Activity) mContext), String.valueOf(mData.get(position).mUser.mUid));
            }
        });

        // Forwarded only when mContext implements ChildCommentActionListener; otherwise the tap
        // does nothing.
        childCommentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumPromotionChildComment comment = mData.get(position);
                if (mContext instanceof ChildCommentActionListener) {
                    ((ChildCommentActionListener) mContext).onCommentClick(comment);
                }
            }
        });

        childCommentViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ForumPromotionChildComment comment = mData.get(position);
                if (mContext instanceof ChildCommentActionListener) {
                    ((ChildCommentActionListener) mContext).onCommentLongClick(comment);
                }
                // Returning false leaves the long press unconsumed, so the view's normal touch
                // handling goes on after the listener runs.
                return false;
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row uses the same single view type.
        return 1;
    }

    @Override
    public int getBasicItemCount() {
        // A null mData gives zero rows instead of throwing.
        return mData!=null?mData.size():0;
    }

    /**
     * Caches the four views looked up once per inflated row, so binding does no findViewById.
     */
    private static class ChildCommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nickView;
        private TextView timeView;
        private TextView contentView;

        public ChildCommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nickView = (TextView) itemView.findViewById(R.id.tv_nick);
            timeView = (TextView) itemView.findViewById(R.id.tv_update);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Implemented by the hosting Context, which the adapter checks with instanceof; it is not
     * registered through a setter.
     */
    public interface ChildCommentActionListener {
        void onCommentClick(ForumPromotionChildComment comment);
        void onCommentLongClick(ForumPromotionChildComment comment);
    }
}
