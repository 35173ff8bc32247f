/*
 * Binds related-question items into rows showing a title and an answer count, using a single view
 * type and one layout for every row.
 */
package com.valsaro.minebex.forum.sendpost.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.sendpost.model.ForumRelatedQuestionsItem;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

/**
 * 问题标题相似问题adapter
 */
public class ForumSuggestionQuestionsAdapter extends PageRecyclerViewAdapter<ForumRelatedQuestionsItem> {

    public ForumSuggestionQuestionsAdapter(Fragment fragment) {
        super(fragment, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.forum_layout_suggestion_questions_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder viewHolder, int i) {
        // Holders of other types are left unbound rather than cast.
        if (!(viewHolder instanceof ViewHolder)) {
            return;
        }

        // getItem can return null for a position; such a row keeps whatever text its recycled
        // holder already showed.
        ForumRelatedQuestionsItem item = getItem(i);
        ViewHolder holder = (ViewHolder) viewHolder;
        if (item != null) {
            holder.titleView.setText(item.mTitle);
            holder.answerCountView.setText(item.mAnswerCount);
        }
    }

    @Override
    public final int getItemCount2() {
        return mData.size();
    }

    @Override
    public final int getItemViewType2(int position) {
        // Every row uses the same layout, so the view type is always 0.
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView answerCountView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            answerCountView = itemView.findViewById(R.id.tv_answer_count);
        }
    }
}
