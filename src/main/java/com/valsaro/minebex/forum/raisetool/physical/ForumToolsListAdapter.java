/*
 * Shows a list of ForumContent items in a RecyclerView, one inflated row per item whose two text
 * views get the item's title and text. The overridden basic-item hooks supply the row count, view
 * type, holder creation and binding.
 */
package com.valsaro.minebex.forum.raisetool.physical;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.data.model.ForumContent;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;

import java.util.List;

public class ForumToolsListAdapter extends RecyclerListAdapter<ForumContent> {

    public ForumToolsListAdapter(Context context, List<ForumContent> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching to RecyclerView.
        return new ForumToolsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_item_tools_list, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateBasicItemViewHolder only ever builds this holder type.
        ForumToolsViewHolder viewHolder = (ForumToolsViewHolder) holder;
        viewHolder.titleView.setText(mData.get(position).mTitle);
        viewHolder.textView.setText(mData.get(position).mText);
    }

    @Override
    public int getBasicItemType(int position) {
        // All rows share one layout, so a single view type 0 is enough.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // A null list counts as empty, giving zero rows rather than a NullPointerException.
        return mData != null ? mData.size() : 0;
    }

    private static class ForumToolsViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView textView;

        public ForumToolsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            textView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
