/*
 * Renders a list of C2CHotPersonTag beans as text tags in a RecyclerView and colors the one whose
 * mIsSelected flag is set. Selection state lives both in each bean's flag and in selectedPosition,
 * which setSelectedPosition keeps in step before redrawing every row. A tap on a tag reads the
 * position stored on its TextView and hands it to the registered OnTagClickListener. The adapter
 * itself does not change the selection on a tap.
 */
package com.valsaro.minebex.c2c.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.C2CHotPersonTag;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class HotPersonTagAdapter extends RecyclerView.Adapter {
    private List<C2CHotPersonTag> tags;
    private Context context;
    /**
     * Index whose bean currently carries mIsSelected. It starts at 0 without setting that bean's
     * flag, so the first tag is colored only if its bean already says so.
     */
    private int selectedPosition = 0;

    public HotPersonTagAdapter(List<C2CHotPersonTag> list, Context context) {
        this.tags = list;
        this.context = context;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTag((TagViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.c2c_hot_person_item_tags, parent, false));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Clears the flag at the old index first, then selects the requested one. An out-of-range
     * index, such as 7 in a five-tag list, falls back to tag 0. Both lookups assume the list is
     * non-empty and still holds the old index.
     */
    public void setSelectedPosition(int position) {
        tags.get(selectedPosition).mIsSelected = false;
        if (position >= tags.size() || position < 0) {
            tags.get(0).mIsSelected = true;
            selectedPosition = 0;
        } else {
            tags.get(position).mIsSelected = true;
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }

    public void bindTag(TagViewHolder tagViewHolder, int position) {
        tagViewHolder.tagText.setText(tags.get(position).mTagName);
        // The position is stored on the view so the holder's click handler can report it without
        // keeping its own field, and rebinding keeps it current after recycling.
        tagViewHolder.tagText.setTag(position);
        if (tags.get(position).mIsSelected) {
            tagViewHolder.tagText.setTextColor(context.getResources().getColor(R.color.bg_red_ff4965));
        } else {
            tagViewHolder.tagText.setTextColor(context.getResources().getColor(R.color.text_main_33));
        }
    }

    private OnTagClickListener listener;

    public interface OnTagClickListener{
        void onTagClick(int position);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tagText;

        public TagViewHolder(View view) {
            super(view);
            tagText = (TextView) view.findViewById(R.id.tv_tab_content);
            tagText.setOnClickListener(this);
            Class<Hack> hackClass = Hack.class;
        }

        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            listener.onTagClick((Integer) view.getTag());
        }
    }
}
