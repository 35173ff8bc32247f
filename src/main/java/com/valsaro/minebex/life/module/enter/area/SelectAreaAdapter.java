/*
 * Adapter for the area column of the area picker. Binding a row whose id equals selectedAreaId
 * highlights it and pushes that area's districts into the district RecyclerView's
 * SelectDistrictAdapter. A tap on another row moves the selection and reloads the districts with
 * no district ticked. It relies on setDistrictRecyclerView being called and on being attached to
 * its own RecyclerView before any row is bound or tapped.
 */
package com.valsaro.minebex.life.module.enter.area;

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
import com.valsaro.minebex.beibeiapp.R2;

import java.util.List;

/**
 * 区.
 */
public class SelectAreaAdapter extends RecyclerView.Adapter {
    private List<BussinessDistrictDTO.AreaInfoModel> areas;
    private RecyclerView recyclerView;
    private RecyclerView districtRecyclerView;
    /**
     * Adapter position of the highlighted row, or -1 while none has been bound or tapped.
     */
    private int selectedPosition = -1;
    /* 选中的areaId和districtId;*/
    private int selectedAreaId = -1;
    private int selectedDistrictId = -1;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindArea((ViewHolder) holder, position);
    }

    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public  ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.life_search_item_select_area, parent, false));
    }


    public void setAreas(List<BussinessDistrictDTO.AreaInfoModel> areas) {
        this.areas = areas;
    }

    public void setSelection(int selectedAreaId, int selectedDistrictId) {
        this.selectedAreaId = selectedAreaId;
        this.selectedDistrictId = selectedDistrictId;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that a tap can look up the previously selected row's holder and clear its
        // selected state.
        this.recyclerView = recyclerView;
    }

    public void setDistrictRecyclerView(RecyclerView districtRecyclerView) {
        this.districtRecyclerView = districtRecyclerView;
    }

    /**
     * Decides the highlight by area id rather than position, so a recycled row is corrected on
     * rebind. Example: with selectedAreaId 5 and areas [3, 5, 7], binding position 1 highlights
     * it, loads area 5's districts and sets selectedPosition to 1.
     */
    public void bindArea(final ViewHolder holder, final int position) {
       final BussinessDistrictDTO.AreaInfoModel area = areas.get(position);
        if (selectedAreaId == area.areaId) {
            holder.tvSelect.setSelected(true);
            // The district list is refreshed on every bind of the selected row, so scrolling the
            // area list can reload the districts.
            refreshDistricts(area, selectedDistrictId);    //重新加载商圈;
            holder.tvSelect.setTextColor(ContextCompat.getColor(
                    holder.tvSelect.getContext(), R.color.color_life_color));
            selectedPosition = position;
        } else {
            holder.tvSelect.setSelected(false);
            holder.tvSelect.setTextColor(ContextCompat.getColor(
                    holder.tvSelect.getContext(), R.color.color_3d3d3d));
        }
        holder.tvSelect.setText(area.areaName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // A tap on the row that is already selected does nothing.
                if (selectedPosition != position) {
                    selectedAreaId = area.areaId;
                    // -1 as the district id ticks no district unless one actually has id -1. The
                    // area's name also goes across as the name reported for district id 0.
                    refreshDistricts(area, -1);    //重新加载商圈;
                    holder.tvSelect.setSelected(true);
                    if (selectedPosition == -1) {
                        selectedPosition = position;
                    } else {
                        // This returns null when the old row is off-screen; that row is cleared on
                        // its next bind because its id no longer matches selectedAreaId. Only the
                        // selected state is reset here, not the text color.
                        ViewHolder lastHolder = (ViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedPosition);
                        if (lastHolder != null) {
                            lastHolder.tvSelect.setSelected(false);
                        }
                        selectedPosition = position;
                    }
                }
            }
        });

    }

    /**
     * Replaces the district data, passes the current area id and name along with the district to
     * tick, then redraws the whole district list.
     */
    private void refreshDistricts(BussinessDistrictDTO.AreaInfoModel areaInfoModel, int selectedDistrictId) {
        ((SelectDistrictAdapter) districtRecyclerView.getAdapter()).setDistricts(areaInfoModel.districtList);
        ((SelectDistrictAdapter) districtRecyclerView.getAdapter()).setSelection(selectedAreaId, selectedDistrictId,
                areaInfoModel.areaName);
        districtRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, before data arrives, shows no rows.
        return areas == null ? 0 : areas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_select_content)
        TextView tvSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
