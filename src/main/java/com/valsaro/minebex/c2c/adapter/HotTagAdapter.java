/*
 * RecyclerView adapter that shows a row of tag names, coloring the selected tag red and the rest
 * in the main text color. Selection state lives on each C2CHotPersonTag's mIsSelected flag.
 * selectedIndex remembers which tag was last marked, so setSelectedIndex can clear it before
 * marking the new one and refreshing. A tap reports the position stored on the tapped view to the
 * registered OnTagSelectedListener. The adapter never changes selection on a tap; selection moves
 * only when setSelectedIndex is called.
 */
package com.valsaro.minebex.c2c.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.C2CHotPersonTag;

import java.util.List;

public class HotTagAdapter extends RecyclerView.Adapter {

    private List<C2CHotPersonTag> tags;
    private Context context;
    /**
     * Index of the tag currently flagged as selected. It starts at 0, so the first
     * setSelectedIndex call clears tag 0's flag.
     */
    private int selectedIndex = 0;

    public interface OnTagSelectedListener {
        void onTagSelected(int position);
    }

    private OnTagSelectedListener listener;

    public HotTagAdapter(List<C2CHotPersonTag> tags, Context context) {
        this.tags = tags;
        this.context = context;
    }

    public HotTagHolder createHolder(ViewGroup parent, int viewType) {
        HotTagHolder holder = new HotTagHolder(LayoutInflater.from(context).inflate(R.layout.c2c_hot_person_item_tags, parent, false));
        return holder;
    }

    public void bindTag(final HotTagHolder holder, int position) {
        holder.tagText.setText(tags.get(position).mTagName);
        // Stores the bound position on the TextView so the holder's click handler, which survives
        // rebinds, reports the current position.
        holder.tagText.setTag(position);
        // Both branches set a color so a recycled holder never keeps the previous tag's color.
        if (tags.get(position).mIsSelected) {
            holder.tagText.setTextColor(context.getResources().getColor(
                    R.color.bg_red_ff4965));
        } else {
            holder.tagText.setTextColor(context.getResources().getColor(
                    R.color.text_main_33));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTag((HotTagHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    class HotTagHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tagText;

        public HotTagHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.tv_tab_content);
            tagText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Unboxes the Integer position stored by bindTag.
            listener.onTagSelected((Integer)v.getTag());
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        // Clears the previous selection first, so exactly one flag is set afterwards.
        this.tags.get(this.selectedIndex).mIsSelected = false;
        // An out-of-range index falls back to the first tag, e.g. with 4 tags, an index of 7 or -1
        // selects tag 0.
        if (selectedIndex < this.tags.size() && selectedIndex >= 0) { //存在这个tag
            this.tags.get(selectedIndex).mIsSelected = true;
            this.selectedIndex = selectedIndex;
        } else {
            this.tags.get(0).mIsSelected = true;
            this.selectedIndex = 0;
        }
        // Full refresh, because both the old and the new tag change color.
        notifyDataSetChanged();
    }

    public void setListener(OnTagSelectedListener listener) {
        this.listener = listener;
    }
}
