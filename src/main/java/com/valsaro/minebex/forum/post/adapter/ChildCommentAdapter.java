/*
 * Builds the nested reply rows under a post comment. Each Comment becomes one styled line in a
 * single TextView: the author nick in a tint, an optional reply marker with the parent nick, the
 * content, and then a smaller grey creation time at the end. Taps and long presses on a row go to
 * the hosting Context when it implements CommentClickListener. Taps are also passed to analyse
 * with the row position.
 */
package com.valsaro.minebex.forum.post.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.Comment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.List;

/**
 * 帖子详情楼中楼adapter
 */
public class ChildCommentAdapter extends PageRecyclerViewAdapter<Comment> {

    /**
     * The list goes to the paging base class, and the bind and count methods read it back as
     * mList.
     */
    public ChildCommentAdapter(Context context, List<Comment> list) {
        super(context, list);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_layout_item_post_child, null));
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder holder, final int position2) {
        CommentViewHolder holder2 = (CommentViewHolder) holder;
        Comment comment = mList.get(position2);
        String nick = comment.mNick;
        String parentNick = comment.mParentNick;
        // The whole string is built first so that span ranges can be taken from the lengths of its
        // parts. Example: nick "Ann", content "hi" and time "09:30" give "Ann : hi 09:30", which
        // is 14 characters long.
        SpannableString sps;
        if (TextUtils.isEmpty(parentNick)) {
            sps = new SpannableString(nick + " : " + comment.mOriContent + " " + comment.mCreateAt);
        } else {
            sps = new SpannableString(nick + " : 回复 " + parentNick + " : " + comment.mOriContent + " " + comment.mCreateAt);
        }

        //设置评论用户名颜色
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff94a6"));
        // Both string forms start with the author nick, so characters 0 to nick.length() are
        // tinted; for "Ann" that is 0 to 3.
        sps.setSpan(span, 0, nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置评论时间大小颜色
        if (!TextUtils.isEmpty(comment.mCreateAt)) {
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(10, true);
            // The time always ends the string, so its range is the last mCreateAt.length()
            // characters; in the example that is 9 to 14, drawn at 10 dp.
            sps.setSpan(sizeSpan, sps.length() - comment.mCreateAt.length(), sps.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sps.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_main_99)),
                    sps.length() - comment.mCreateAt.length(),
                    sps.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        holder2.contentView.setText(sps);

        holder2.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again at click time, using the position captured when the
                // row was bound.
                Comment comment = mList.get(position2);
                // The host Context itself acts as the listener; if it does not implement the
                // interface, a tap only reaches analyse.
                if (mContext instanceof CommentClickListener) {
                    ((CommentClickListener) mContext).onItemClick(comment);
                }
                analyse(position2, "帖子详情页_楼中楼_评论内容");
            }
        });

        holder2.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Comment comment = mList.get(position2);
                if (mContext instanceof CommentClickListener) {
                    ((CommentClickListener) mContext).onItemLongClick(comment);
                }
                // Returning false leaves the long press unconsumed, so the framework may still
                // treat the release as a click.
                return false;
            }
        });
    }

    @Override
    public final int getItemCount2() {
        // A null list reports zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public final int getItemViewType2(int position) {
        return 1;
    }

    static final class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView contentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Implemented by the Context passed to the constructor; the adapter checks for it on each
     * click rather than storing a separate listener.
     */
    public interface CommentClickListener {
        void onItemClick(Comment comment);

        void onItemLongClick(Comment comment);
    }
}
