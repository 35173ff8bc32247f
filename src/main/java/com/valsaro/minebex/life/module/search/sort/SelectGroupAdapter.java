/*
 * Shows the group column of the category filter and drives a separate category list. The row whose
 * groupId equals selectedGroupId is highlighted, and binding it loads that group's categories into
 * the SelectCatAdapter held by categoryRecyclerView. Clicking another group moves the highlight
 * without a full refresh and switches the category list to that group. A category choice is
 * reported by SelectCatAdapter through the listener.
 */
package com.valsaro.minebex.life.module.search.sort;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.life.module.search.net.model.SearchResultDTO;

import java.util.ArrayList;

public class SelectGroupAdapter extends RecyclerView.Adapter<SelectGroupAdapter.ViewHolder> {
    /**
     * Position of the highlighted row, recorded while binding or by a click. It stays NO_POSITION
     * until one of those happens.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * Defaults to 0, so a group with id 0 is highlighted until setSelection.
     */
    private int selectedGroupId;

    private int selectedCid;

    private ArrayList<SearchResultDTO.CategoryGroup> groups;

    private OnSortSelectListener listener;

    /**
     * Must hold a RecyclerView whose adapter is a SelectCatAdapter before the selected row binds
     * or any row is clicked, because updateCategories casts and dereferences it.
     */
    private RecyclerView categoryRecyclerView;
    /**
     * Captured on attach so that a click can look up the holder of the previously selected row.
     */
    private RecyclerView attachedRecyclerView;

    public SelectGroupAdapter(OnSortSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachedRecyclerView = recyclerView;
    }

    /**
     * Does not notify, so the caller must redraw. A null list gives zero rows.
     */
    public void setGroups(ArrayList<SearchResultDTO.CategoryGroup> groups) {
        this.groups = groups;
    }

    public void setCategoryRecyclerView(RecyclerView categoryRecyclerView) {
        this.categoryRecyclerView = categoryRecyclerView;
    }

    public void setSelection(int selectedGroupId, int selectedCid) {
        this.selectedCid = selectedCid;
        this.selectedGroupId = selectedGroupId;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.life_search_item_select_area, parent, false));
    }

    public void bindItem(final ViewHolder holder, final int position) {
        final SearchResultDTO.CategoryGroup group = groups.get(position);
        // Binding the selected row also reloads the category list, so the list is refreshed
        // whenever this row is rebound. For example, selectedGroupId 5 with group 5 at position 2
        // sets selectedPosition to 2.
        if (selectedGroupId == group.groupId) {
            holder.tvSelect.setSelected(true);
            updateCategories(group, selectedCid);
            holder.tvSelect.setTextColor(ContextCompat.getColor(holder.tvSelect.getContext(), R.color.color_life_color));
            selectedPosition = position;
        } else {
            holder.tvSelect.setSelected(false);
            holder.tvSelect.setTextColor(ContextCompat.getColor(holder.tvSelect.getContext(), R.color.color_3d3d3d));
        }
        holder.tvSelect.setText(group.groupName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // position is the value captured at bind time, so a click on the already
                // highlighted row does nothing.
                if (selectedPosition != position) {
                    selectedGroupId = group.groupId;
                    // Switches the category column to the clicked group's categories before the
                    // highlight moves.
                    updateCategories(group, -1);
                    holder.tvSelect.setSelected(true);
                    if (selectedPosition == RecyclerView.NO_POSITION) {
                        selectedPosition = position;
                    } else {
                        // The old holder is null when that row is off screen. In that case it
                        // rebinds later against the new selectedGroupId and shows as unselected.
                        // Only the selected flag changes here; text colors follow on the next
                        // bind.
                        ViewHolder old = (ViewHolder) attachedRecyclerView.findViewHolderForLayoutPosition
                                (selectedPosition);
                        if (old != null) {
                            old.tvSelect.setSelected(false);
                        }
                        selectedPosition = position;
                    }
                }
            }
        });
    }

    /**
     * Hands the group's categories, a selection and the group name (the default name for category
     * id 0) to the category adapter, then redraws all of its rows.
     */
    private void updateCategories(SearchResultDTO.CategoryGroup group, int selectedCid) {
        ((SelectCatAdapter) categoryRecyclerView.getAdapter()).setCategories(group.categories);
        ((SelectCatAdapter) categoryRecyclerView.getAdapter()).setSelection(this.selectedCid, selectedCid,
                group.groupName);
        categoryRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero rows until setGroups supplies a non-null list.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_select)
        TextView tvSelect;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
