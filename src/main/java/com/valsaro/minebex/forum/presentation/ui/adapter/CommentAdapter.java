/*
 * Renders the replies under a post as one styled line each, built from the commenter's nick, an
 * optional reply target, the text and a time string. A click or long click on a row is passed to
 * the hosting Context when it implements OnCommentActionListener, and a click is also logged
 * through analyse. Every row uses view type 1.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.presentation.model.CommentModel;

import java.util.List;

/**
 * 评论的适配器
 */

public class CommentAdapter extends BridgePageRecyclerViewAdapter<CommentModel> {

    public CommentAdapter(Context context, List<CommentModel> data) {
        super(context, data);
    }

    @Override
    public int getBasicItemType(int position) {
        return 1;
    }

    @Override
    public int getBasicItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int type) {
        // Inflated with a null root, so the layout params of the XML root are dropped and the
        // RecyclerView supplies default ones.
        return new CommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_layout_item_post_child, null));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        CommentViewHolder vh = (CommentViewHolder) viewHolder;
        final CommentModel item = mData.get(position);
        String userNick = item.mNick;
        String parentUserNick = item.mParentNick;
        SpannableString contentSpannable;
        // With no parent nick the line reads "nick : content time"; otherwise "回复 parentNick :" is
        // inserted after the first colon.
        if (TextUtils.isEmpty(parentUserNick)) {
            contentSpannable = new SpannableString(userNick + " : " + item.mOriContent + " " + item.mCreateAt);
        } else {
            contentSpannable = new SpannableString(userNick + " : 回复 " + parentUserNick + " : " + item.mOriContent + " " + item.mCreateAt);
        }
        // Only the leading nick is colored, from index 0 to userNick.length(), so mNick must be
        // non-null here; for the nick "Ann" the span covers indices 0 to 3.
        contentSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff94a6")), 0, userNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The time is always the tail of the string, so its spans start at the total length minus
        // its own length; for "Ann : hi 3m" (11 chars) and a time of "3m", the size and color
        // spans cover indices 9 to 11.
        if (!TextUtils.isEmpty(item.mCreateAt)) {
            //10sp字体大小
            contentSpannable.setSpan(new AbsoluteSizeSpan(10, true), contentSpannable.length() - item.mCreateAt.length(),
                    contentSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSpannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_main_99)),
                    contentSpannable.length() - item.mCreateAt.length(),
                    contentSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        vh.contentView.setText(contentSpannable);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is fetched again at tap time using the position captured at bind time,
                // so it reflects mData as it stands when the user taps.
                CommentModel comment = mData.get(position);
                if (mContext instanceof OnCommentActionListener) {
                    ((OnCommentActionListener) mContext).onCommentClick(comment);
                }
                analyse(position, "帖子详情页_楼中楼_评论内容");
            }
        });
        vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                CommentModel comment = mData.get(position);
                if (mContext instanceof OnCommentActionListener) {
                    ((OnCommentActionListener) mContext).onCommentLongClick(comment);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * Implemented by the Context handed to the adapter; if the Context does not implement it, a
     * tap only runs the analyse call and a long press does nothing.
     */
    public interface OnCommentActionListener {
        /**
         * 评论的点击行为
         *
         * @param model 评论对象数据模型
         */
        void onCommentClick(CommentModel model);

        /**
         * 评论的长按事件
         *
         * @param model 评论对象数据模型
         */
        void onCommentLongClick(CommentModel model);
    }

    private static class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView contentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }

    }

}
