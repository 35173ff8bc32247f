/*
 * Shows search tags as a multi-select list and keeps the chosen tag ids in selectedTagIds. setTags
 * and setSelectedTagIds copy their input into the adapter's own lists. onBindViewHolder styles
 * each tag by whether its id is in the selection. A tap toggles the id and restyles that view in
 * place, without rebinding. joinSelectedTagIds turns the current selection into one string for the
 * caller. The listener is used here only to get the router target for tracking.
 */
package com.valsaro.minebex.life.module.search.sort;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.life.module.search.SearchTracker;
import com.valsaro.minebex.life.module.search.net.model.SearchResultDTO;

import java.util.ArrayList;

public class SelectTagAdapter extends RecyclerView.Adapter<SelectTagAdapter.ViewHolder> {

    private ArrayList<SearchResultDTO.Tag> tags = new ArrayList<>();
    private ArrayList<Integer> selectedTagIds = new ArrayList<>();
    private OnSortSelectListener listener;

    public SelectTagAdapter(OnSortSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.life_search_item_select_tag, parent, false));
    }

    /**
     * Copies into the adapter's own list. A null or empty argument leaves the earlier tags in
     * place rather than clearing them.
     */
    public void setTags(ArrayList<SearchResultDTO.Tag> tags) {
        if (!CollectionUtils.isEmpty(tags)) {
            this.tags.clear();
            this.tags.addAll(tags);
        }
    }

    /**
     * Replaces the selection with a copy of ids, and a null or empty argument clears it. Duplicate
     * ids are kept as given.
     */
    public void setSelectedTagIds(ArrayList<Integer> ids) {
        this.selectedTagIds.clear();
        if (!CollectionUtils.isEmpty(ids)) {
            for (int id : ids) {
                this.selectedTagIds.add(id);
            }
        }
    }

    @Override
    public void onBindViewHolder(final SelectTagAdapter.ViewHolder holder, int position) {
        final SearchResultDTO.Tag tag = tags.get(position);
        holder.tvTag.setText(tag.tagTitle);
        if (!selectedTagIds.contains(tag.tagId)) {
            holder.tvTag.setBackgroundResource(R.drawable.life_search_bg_transparent_stroke_gray);
            holder.tvTag.setTextColor(ContextCompat.getColor(AppGlobals.getApplication(), R.color
                    .color_3d3d3d));
        } else {
            holder.tvTag.setBackgroundResource(R.drawable.life_search_bg_transparent_stroke_red_tag);
            holder.tvTag.setTextColor(ContextCompat.getColor(AppGlobals.getApplication(), R.color.color_life_color));
        }
        // Toggles the tag in selectedTagIds and sets the new style on this view straight away, so
        // the change shows without a notify call. Tracking fires only when a tag becomes selected,
        // not when it is deselected.
        holder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                if (!selectedTagIds.contains(tag.tagId)) {
                    holder.tvTag.setBackgroundResource(R.drawable.life_search_bg_transparent_stroke_red_tag);
                    holder.tvTag.setTextColor(ContextCompat.getColor(AppGlobals.getApplication(), R.color.color_life_color));
                    selectedTagIds.add(tag.tagId);

                    SearchTracker.trackTagClick(tag.tagTitle, listener.getRouterTarget());
                } else {
                    // The Integer cast makes ArrayList.remove look up the value. A plain int would
                    // be taken as an index instead.
                    selectedTagIds.remove((Integer) tag.tagId);
                    holder.tvTag.setBackgroundResource(R.drawable.life_search_bg_transparent_stroke_gray);
                    holder.tvTag.setTextColor(ContextCompat.getColor(AppGlobals.getApplication(), R.color
                            .color_3d3d3d));
                }
            }
        });
    }

    /**
     * Ids are joined in selection order with "_" put in front of every id after the first,
     * detected by the builder being non-empty. For example, a selection of [3, 7, 12] gives
     * "3_7_12", and an empty selection gives an empty string.
     */
    public String joinSelectedTagIds() {
        StringBuilder builder = new StringBuilder();
        for (int id : selectedTagIds) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append("_");
            }
            builder.append(id);
        }
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView
        TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
