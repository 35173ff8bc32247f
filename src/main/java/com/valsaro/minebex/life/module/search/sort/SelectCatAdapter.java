/*
 * Lists the categories of one group as rows with a tick. The row whose categoryId equals
 * selectedCid gets a tick icon and the highlight color. A click reports the group id, the category
 * id and a display name to the OnSortSelectListener. SelectGroupAdapter fills this adapter with a
 * group's categories, sets its selection and redraws it.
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
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.valsaro.minebex.life.module.search.net.model.SearchResultDTO;

import java.util.ArrayList;

public class SelectCatAdapter extends RecyclerView.Adapter<SelectCatAdapter.ViewHolder> {
    /**
     * Defaults to 0 until setSelection, so a category with id 0 is ticked until then.
     */
    private int selectedCid;

    private int groupId;

    /**
     * Name reported for a category whose id is 0. SelectGroupAdapter supplies the group name here.
     */
    private String defaultName;

    private ArrayList<SearchResultDTO.CategoryItem> categories;

    private OnSortSelectListener listener;


    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.life_search_item_select_tick, parent, false));
    }

    public SelectCatAdapter(OnSortSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify, so the caller must redraw. A null list gives zero rows.
     */
    public void setCategories(ArrayList<SearchResultDTO.CategoryItem> categories) {
        this.categories = categories;
    }

    public void setSelection(int selectedCid, int groupId, String defaultName) {
        this.selectedCid = selectedCid;
        this.groupId = groupId;
        this.defaultName = defaultName;
    }

    public void bindItem(ViewHolder holder, final int position) {
        final SearchResultDTO.CategoryItem category = categories.get(position);
        if (selectedCid == category.categoryId) {
            LifeViewUtils.setCompoundDrawable(holder.tvSelect, R.drawable.life_search_ic_choice, 2);
            holder.tvSelect.setTextColor(ContextCompat.getColor(holder.tvSelect.getContext(), R.color.color_life_color));
        } else {
            // A recycled row may still carry the tick from another category, so this branch clears
            // the drawables and resets the color.
            holder.tvSelect.setCompoundDrawables(null, null, null, null);
            holder.tvSelect.setTextColor(ContextCompat.getColor(holder.tvSelect.getContext(), R.color.color_3d3d3d));
        }
        holder.tvSelect.setText(category.categoryName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // A category with id 0 reports defaultName instead of its own name. For example,
                // id 0 in a group named "Food" reports "Food".
                final String name = category.categoryId == 0 ? defaultName : category.categoryName;
                // groupId and defaultName are read when the click happens, so a later setSelection
                // changes what an already bound row reports.
                listener.onCategorySelected(v, groupId, category.categoryId, name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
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
