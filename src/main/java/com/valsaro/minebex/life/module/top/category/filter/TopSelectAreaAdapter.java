/*
 * Drives the area column of a two-level area/district picker. When an area row is bound as
 * selected or is clicked, it loads that area's districts into the RecyclerView given by
 * setDistrictRecycler and pushes the selection to its TopSelectDistrictAdapter. Selection is held
 * both as an area id and as the adapter position of the highlighted row. A click moves the
 * highlight by looking up the previous row's holder in the attached RecyclerView. setAreas and
 * setDistrictRecycler must be called before rows bind, and the last element of areas is drawn as a
 * blank, unclickable placeholder.
 */
package com.valsaro.minebex.life.module.top.category.filter;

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
import com.valsaro.minebex.life.module.top.category.AreaCategory;
import com.valsaro.minebex.life.module.top.category.DistrictCategory;

import java.util.ArrayList;

public class TopSelectAreaAdapter extends RecyclerView.Adapter {
    private ArrayList<AreaCategory> areas;
    private RecyclerView districtRecycler;

    /**
     * -1 means no area or district is selected; selectedPosition stays -1 until a selected row has
     * been bound or clicked.
     */
    private int selectedAreaId = -1;
    private int selectedDistrictId = -1;
    private int selectedPosition = -1;
    /**
     * Captured on attach so a click can reach the previously highlighted row's holder.
     */
    private RecyclerView attachedRecycler;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.life_search_item_select_area, parent, false);
        return new ViewHolder(itemView);
    }

    public void setAreas(ArrayList<AreaCategory> areas) {
        this.areas = areas;
    }

    /**
     * Only stores the ids; rows reflect them on their next bind, so the caller must notify.
     */
    public void setSelection(int areaId, int districtId) {
        this.selectedAreaId = areaId;
        this.selectedDistrictId = districtId;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.attachedRecycler = recyclerView;
    }

    public void setDistrictRecycler(RecyclerView districtRecycler) {
        this.districtRecycler = districtRecycler;
    }

    public void bindItem(final ViewHolder holder, final int position) {
        // the last item is an empty placeholder
        if (position == areas.size() - 1) {
            // The placeholder row is fully reset because a recycled holder may still carry a
            // highlight, text or listener from a real area.
            holder.tvSelect.setSelected(false);
            holder.tvSelect.setCompoundDrawables(null, null, null, null);
            holder.tvSelect.setText("");
            holder.itemView.setOnClickListener(null);
        } else {
            final AreaCategory area = areas.get(position);

            // Each rebind of the selected area reloads the district list with the remembered
            // district id and records the row's position.
            if (selectedAreaId == area.getId()) {
                holder.tvSelect.setSelected(true);
                bindDistricts(area, selectedDistrictId);
                holder.tvSelect.setTextColor(ContextCompat.getColor(holder.tvSelect.getContext(), R.color.color_life_color));
                selectedPosition = position;
            } else {
                holder.tvSelect.setSelected(false);
                holder.tvSelect.setTextColor(ContextCompat.getColor(holder.tvSelect.getContext(), R.color.color_3d3d3d));
            }
            holder.tvSelect.setText(area.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Logger.log("View onClick eventinject:" + v);
                    // Clicking the already highlighted row does nothing.
                    if (selectedPosition != position) {
                        selectedAreaId = area.getId();
                        // -1 loads the new area's districts with none ticked.
                        bindDistricts(area, -1);
                        holder.tvSelect.setSelected(true);
                        if (selectedPosition == -1) {
                            selectedPosition = position;
                        } else {
                            // Returns null when the previous row is off screen; that row then
                            // loses its highlight on its next bind, since selectedAreaId no longer
                            // matches it.
                            ViewHolder prevHolder = (ViewHolder) attachedRecycler.findViewHolderForLayoutPosition(selectedPosition);
                            if (prevHolder != null) {
                                prevHolder.tvSelect.setSelected(false);
                            }
                            selectedPosition = position;
                        }

                    }
                }
            });
        }
    }

    /**
     * Copies the area's districts and appends an empty DistrictCategory as the district adapter's
     * placeholder; for example, an area with 3 districts yields 4 items, and position 3 is blank.
     * selectedAreaId is passed as the parent id, which a click has already set to this area. The
     * district RecyclerView's adapter must be a TopSelectDistrictAdapter, or the casts fail.
     */
    private void bindDistricts(AreaCategory area, int selectedDistrictId) {
        ArrayList<DistrictCategory> list = new ArrayList<>();
        list.addAll(area.getDistricts());
        // trailing empty placeholder item
        list.add(new DistrictCategory());
        ((TopSelectDistrictAdapter) districtRecycler.getAdapter()).setItems(list);
        ((TopSelectDistrictAdapter) districtRecycler.getAdapter()).setSelection(selectedAreaId, selectedDistrictId, area.getName());
        districtRecycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing binds before setAreas is called.
        return areas == null ? 0 : areas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_select)
        TextView tvSelect;

        public ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }
    }
}
