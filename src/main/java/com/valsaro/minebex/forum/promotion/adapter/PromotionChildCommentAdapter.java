/*
 * Shows the replies under one promotion comment as a paged list, each row with the author's
 * avatar, nickname, creation time and text. The base PageRecyclerViewAdapter holds the rows in
 * mData and supplies mContext plus add and addAll, while the public comments list is a separate
 * collection kept beside it. Taps on the avatar or nickname open that user's page. Taps and long
 * presses on a row are forwarded to mContext only when it implements CommentActionListener.
 */
package com.valsaro.minebex.forum.promotion.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.promotion.model.ForumPromotionChildComment;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DefaultImageRes;

import java.util.ArrayList;
import java.util.List;

public class PromotionChildCommentAdapter extends PageRecyclerViewAdapter<ForumPromotionChildComment> {

    /**
     * Id of the comment whose replies are listed. Rows replying directly to it show their text
     * without a reply prefix.
     */
    private int currentCommentId;

    public List<ForumPromotionChildComment> comments = new ArrayList<>();

    public PromotionChildCommentAdapter(Context context, List<ForumPromotionChildComment> comments, int currentCommentId) {
        super(context, comments);
        this.currentCommentId = currentCommentId;
    }

    public final void clearComments() {
        comments.clear();
    }

    /** Appends a loaded page to the shown rows. */
    public final void addComments(List<ForumPromotionChildComment> list) {
        // The page goes into the public comments list and, through addAll, into the adapter's own
        // data.
        comments.addAll(list);
        addAll(list);
    }

    /** Shows a comment that was just posted as the last row. */
    public final void notifyCommentAdded(ForumPromotionChildComment comment) {
        add(comment);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_layout_item_promotion_child, null));
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder holder, final int position) {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        final ForumPromotionChildComment comment = mData.get(position);

        // The avatar shows the default loading avatar resource until the image arrives.
        ImageRequest avatarRequest = ImageLoader.with(mContext).load(comment.mUser.mAvatar);
        avatarRequest.placeholderRes = DefaultImageRes.loadingAvatarRes;
        avatarRequest.into(viewHolder.avatarView);
        viewHolder.nickView.setText(comment.mUser.mNickName);
        viewHolder.updateTimeView.setText(comment.mCreateAt);

        String content;
        // The "回复 " prefix and the parent's nickname are added only when the reply's parent is not
        // the current comment and that nickname is non-empty. With currentCommentId 10, a reply
        // whose parent is 10 shows just its content, while one whose parent is 42 with parent nick
        // "Ann" shows "回复 Ann:" followed by its content.
        if (currentCommentId != comment.mParentCommentId && !TextUtils.isEmpty(comment.mParentNick)) {
            content = "回复 " + comment.mParentNick + ":" + comment.mContent;
        } else {
            content = comment.mContent;
        }
        viewHolder.contentView.setText(content);

        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The row is read from mData again at click time, using the position captured at
                // bind, and its user id is passed as a string.
                ForumNavigator.openWegoMine(mContext, String.valueOf(mData.get(position).mUser.mUid));
            }
        });

        viewHolder.nickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ForumNavigator.openWegoMine(mContext, String.valueOf(mData.get(position).mUser.mUid));
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final ForumPromotionChildComment comment = mData.get(position);
                // The tap reaches the host only if the context given to the constructor implements
                // CommentActionListener; otherwise it does nothing.
                if (mContext instanceof CommentActionListener) {
                    ((CommentActionListener) mContext).onCommentClick(comment);
                }
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                final ForumPromotionChildComment comment = mData.get(position);
                if (mContext instanceof CommentActionListener) {
                    ((CommentActionListener) mContext).onCommentLongClick(comment);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    @Override
    public final int getItemViewType2(int position) {
        // All rows share view type 1.
        return 1;
    }

    @Override
    public final int getItemCount2() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Caches the four views of a reply row so each bind reads fields instead of calling
     * findViewById.
     */
    static final class CommentViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;

        private TextView nickView;

        private TextView updateTimeView;

        private TextView contentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nickView = itemView.findViewById(R.id.tv_nick);
            updateTimeView = itemView.findViewById(R.id.tv_update);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Implemented by the hosting context to react when a reply row is tapped or long pressed. Each
     * callback receives that row's comment.
     */
    public interface CommentActionListener {
        void onCommentClick(ForumPromotionChildComment comment);

        void onCommentLongClick(ForumPromotionChildComment comment);
    }
}
