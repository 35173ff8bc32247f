/*
 * Shows the content sections of the check-up and vaccine detail pages with a single view type.
 * onCreateHolder inflates the tools list item layout into a ContentViewHolder, and onBindHolder
 * fills its two text views from the ForumContent at that position in the base class's mData.
 */
package com.valsaro.minebex.forum.raisetool.physical;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.raisetool.model.ForumContent;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.List;

/**
 * Content sections under the header of the check-up and vaccine detail pages: each row shows a
 * section's title and text.
 */
public class PhysicalDetailAdapter extends PageRecyclerViewAdapter<ForumContent> {

    public PhysicalDetailAdapter(Context context, List<ForumContent> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_item_tools_list, parent, false));
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder vh = (ContentViewHolder) holder;
        // Rows map one to one onto mData, so the position must be within the list the base adapter
        // holds.
        vh.titleView.setText(mData.get(position).mTitle);
        vh.descView.setText(mData.get(position).mText);
    }

    /**
     * Caches the two text views once per inflated row, so binding does not search the view tree
     * again.
     */
    private static class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
