/*
 * Shows each question-type tag as an image cell in a grid and sizes the cells through a span
 * lookup. onBindViewHolder2 loads the tag's imageUrl into the icon. onAttachedToRecyclerView
 * installs the span rule when the RecyclerView uses a GridLayoutManager: header and footer take
 * the whole row and normal items take half of the span count. Text and click handling come from
 * the base adapter and the activity that owns it.
 */
package com.valsaro.minebex.forum.sendpost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.sendpost.model.ForumQuestionTypesResult;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class QuestionTypesListAdapter extends BaseRecyclerViewAdapter<ForumQuestionTypesResult.QuestionTypeTag> {

    public QuestionTypesListAdapter(Context context, List<ForumQuestionTypesResult.QuestionTypeTag> models) {
        super(context, models);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_yuer_questions_type_list, viewGroup, false);
        return new QuestionTypeViewHolder(view);
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder viewHolder, int i) {
        QuestionTypeViewHolder holder = (QuestionTypeViewHolder) viewHolder;
        ForumQuestionTypesResult.QuestionTypeTag questionTypeTag = mData.get(i);

        // imageType is set on the request before prepare, so the loader uses it for this icon.
        ImageRequest request = ImageLoader.with(mContext).load(questionTypeTag.imageUrl);
        request.imageType = 2;
        request.prepare().into(holder.iconView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The span rule applies only to a GridLayoutManager; other layout managers keep their
        // default sizing.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header and footer stretch across every column, so they never share a row
                    // with tags.
                    if (isHeaderView(position) || isFooterView(position)) {
                        return layoutManager.getSpanCount();
                    }

                    // Integer division sets the item width: span count 2 gives 1 span per item
                    // (two per row), and span count 3 also gives 1, so three items share a row.
                    return layoutManager.getSpanCount() / 2;
                }
            });
        }
    }

    @Override
    public final int getItemCount2() {
        // A null data list counts as zero items instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public final int getItemViewType2(int position) {
        return 0;
    }

    final class QuestionTypeViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;

        public QuestionTypeViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_question_icon);
        }
    }
}
