/*
 * Shows answer tags in a RecyclerView, one row per ForumAnswerTagItem with its name and selected
 * state. It is built with null data, reports zero rows until data is set, and uses a single view
 * type.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.data.model.ForumAnswerTagItem;

/**
 * 提问的tag适配器
 */

public class AnswerTagAdapter extends BridgePageRecyclerViewAdapter<ForumAnswerTagItem> {


    public AnswerTagAdapter(Context context) {
        super(context, null);
    }

    @Override
    public int getBasicItemType(int i) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, so the row gets layout params from
        // the RecyclerView while the RecyclerView itself attaches it.
        return new TagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_layout_answer_tag_item, viewGroup, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TagViewHolder) {
            TagViewHolder vh = (TagViewHolder) viewHolder;
            ForumAnswerTagItem tagItem = mData.get(position);
            ForumUtils.setTextAndCheck(tagItem.mTagName, vh.tagNameView);

            // Selection is read from the model on every bind, so a recycled row never keeps
            // another tag's state; changing isSelected shows only once the row is bound again.
            vh.itemView.setSelected(tagItem.isSelected);
        }
    }

    private class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tagNameView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagNameView = (TextView) itemView.findViewById(R.id.tv_tag_name);
        }
    }
}
