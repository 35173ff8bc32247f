/*
 * Shows a list of ForumContent items as RecyclerView rows, each row showing the item's title and
 * text. The class fills in the item hooks of BaseRecyclerAdapter, using the context and data list
 * that the base class holds.
 */
package com.valsaro.minebex.forum.raisetool.physical;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.data.model.ForumContent;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;

import java.util.List;

public class PhysicalContentAdapter extends BaseRecyclerAdapter<ForumContent> {

    public PhysicalContentAdapter(Context context, List<ForumContent> data){
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row layout params from the RecyclerView without
        // attaching it, since RecyclerView adds the row itself.
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.forum_item_tools_list, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder vh = (ContentViewHolder) holder;
        vh.titleView.setText(data.get(position).mTitle);
        vh.descView.setText(data.get(position).mText);
    }

    @Override
    public int getDataItemViewType(int position) {
         // Every data row shares one layout, so all positions report type 0.
         return 0;
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty and gives 0 instead of throwing.
        return data == null ? 0 : data.size();
    }

    private static class ContentViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TextView descView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so binding only sets the text.
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
