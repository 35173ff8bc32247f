/*
 * Shows the area column of the area filter and drives a separate district list. The row whose
 * areaId equals selectedAreaId is highlighted, and binding it loads that area's districts into the
 * SelectDistrictAdapter held by districtRecyclerView. Clicking another area moves the highlight
 * without a full refresh and shows that area's districts with none ticked. A district choice is
 * reported by SelectDistrictAdapter, not by this adapter.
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

public class SelectAreaAdapter extends RecyclerView.Adapter<SelectAreaAdapter.ViewHolder> {
    /**
     * Starts at -1, so no row is highlighted until setSelection, unless an area carries that id.
     */
    private int selectedAreaId = -1;

    private int selectedDistrictId = -1;

    /**
     * Position of the highlighted row, recorded while binding or by a click. It stays NO_POSITION
     * until one of those happens.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    private ArrayList<SearchResultDTO.AreaItem> areas;

    /**
     * Must hold a RecyclerView whose adapter is a SelectDistrictAdapter before the selected row
     * binds or any row is clicked, because updateDistricts casts and dereferences it.
     */
    private RecyclerView districtRecyclerView;
    /**
     * Captured on attach so that a click can look up the holder of the previously selected row.
     */
    private RecyclerView attachedRecyclerView;


    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.life_search_item_select_area, parent, false));
    }

    /**
     * Does not notify, so rows appear only after a notify call or a new layout. A null list gives
     * zero rows.
     */
    public void setAreas(ArrayList<SearchResultDTO.AreaItem> areas) {
        this.areas = areas;
    }

    public void setSelection(int selectedAreaId, int selectedDistrictId) {
        this.selectedAreaId = selectedAreaId;
        this.selectedDistrictId = selectedDistrictId;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachedRecyclerView = recyclerView;
    }

    public void setDistrictRecyclerView(RecyclerView districtRecyclerView) {
        this.districtRecyclerView = districtRecyclerView;
    }

    public void bindItem(final ViewHolder holder, final int position) {
        final SearchResultDTO.AreaItem area = areas.get(position);
        // Binding the selected row also reloads the district list, so the list is refreshed
        // whenever this row is rebound. For example, after setSelection(3, 12) with area 3 at
        // position 1, binding sets selectedPosition to 1 and ticks district 12.
        if (selectedAreaId == area.areaId) {
            holder.tvSelect.setSelected(true);
            updateDistricts(area, selectedDistrictId);
            holder.tvSelect.setTextColor(ContextCompat.getColor(holder.tvSelect.getContext(), R.color.color_life_color));
            selectedPosition = position;
        } else {
            holder.tvSelect.setSelected(false);
            holder.tvSelect.setTextColor(ContextCompat.getColor(holder.tvSelect.getContext(), R.color.color_3d3d3d));
        }
        holder.tvSelect.setText(area.areaName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // position is the value captured at bind time, so a click on the already
                // highlighted row does nothing.
                if (selectedPosition != position) {
                    selectedAreaId = area.areaId;
                    // Passing -1 clears the district tick, because the old district belongs to
                    // another area.
                    updateDistricts(area, -1);
                    holder.tvSelect.setSelected(true);

                    if (selectedPosition == RecyclerView.NO_POSITION) {
                        selectedPosition = position;
                    } else {
                        // The old holder is null when that row is off screen. In that case it
                        // rebinds later against the new selectedAreaId and shows as unselected.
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
     * Hands the area's districts, the selected ids and the area name (the default name for
     * district id 0) to the district adapter, then redraws all of its rows.
     */
    private void updateDistricts(SearchResultDTO.AreaItem area, int selectedDistrictId) {
        ((SelectDistrictAdapter) districtRecyclerView.getAdapter()).setDistricts(area.districtList);
        ((SelectDistrictAdapter) districtRecyclerView.getAdapter()).setSelection(selectedAreaId,
                selectedDistrictId, area.areaName);
        districtRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return areas == null ? 0 : areas.size();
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
