/*
 * Lists forum posts that are waiting for answers. Each row shows the author's nick and
 * babyLifeCycle, the subject, and the topic label set by ForumViewHelper. Only the first row shows
 * a divider. A tap records the click through analyseOnClick and opens the post's mTargetUrl with
 * HBRouter. The item count equals the data size, with no extra cells.
 */
package com.valsaro.minebex.forum.post.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.ForumPostData;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

public class WaitAnswerAdapter extends PageRecyclerViewAdapter<ForumPostData> {
    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.forum_wait_answer_feed_item, parent, false);
        return new AnswerViewHolder(view);
    }

    static final class AnswerViewHolder extends RecyclerView.ViewHolder {
        TextView userInfo;
        TextView askContent;
        TextView comeFrom;
        View divider;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            this.userInfo = (TextView) itemView.findViewById(R.id.tv_user_info);
            this.askContent = (TextView) itemView.findViewById(R.id.tv_ask_content);
            this.comeFrom = (TextView) itemView.findViewById(R.id.tv_come_from);
            this.divider = itemView.findViewById(R.id.view_divider);
        }
    }

    public WaitAnswerAdapter(Context context) {
        // No initial list is passed to the base adapter.
        super(context, null);
    }

    @Override
    public final void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position < 0 || position > mData.size()) {
            return;
        }
        final ForumPostData item = mData.get(position);
        final AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
        answerViewHolder.userInfo.setText(item.mUser.nick + " " + item.mUser.babyLifeCycle);
        answerViewHolder.askContent.setText(item.mSubject);
        // The divider shows on row 0 only; it is set both ways because recycled views keep the
        // visibility from their last bind.
        if (position == 0) {
            answerViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            answerViewHolder.divider.setVisibility(View.GONE);
        }
        ForumViewHelper.setTopicName(answerViewHolder.comeFrom, item.mTopic);

        // The listener captures this bind's item and position and is replaced on every rebind, so
        // a recycled row never opens the wrong post.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyseOnClick(position, "");
                HBRouter.open(mContext, item.mTargetUrl);
            }
        });
    }

    @Override
    public final int getDataItemCount() {
        return mData.size();
    }
}
