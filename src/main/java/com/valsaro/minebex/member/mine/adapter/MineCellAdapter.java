/*
 * Adapts a flat list of cell models for one section's nested RecyclerView and picks a view binder
 * for each model by its class. itemClasses and viewBinders are parallel lists: the index of a
 * model's class in itemClasses is its view type, and the binder at that index creates and binds
 * its holder. SectionHolder fills both lists and sets recyclerView right after construction,
 * before the adapter is attached.
 */
package com.valsaro.minebex.member.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.mine.viewbinder.MineCellBinder;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MineCellAdapter extends BaseRecyclerViewAdapter<Object> {
    RecyclerView recyclerView;
    List<MineCellBinder<?, ?>> viewBinders = new ArrayList<>();
    /**
     * Must stay index-aligned with viewBinders, because the position of a class here is the view
     * type handed back to onCreateBasicItemViewHolder.
     */
    List<Class<?>> itemClasses = new ArrayList<>();

    public MineCellAdapter(Context context, List<Object> models) {
        super(context, models);
    }

    /**
     * When the section ends on a divider, the nested list gets a bottom margin equal to the
     * divider height; otherwise the margin is zero. Nothing happens until recyclerView is set or
     * when its layout params carry no margins. The params are changed in place.
     */
    public final void updateDividerMargin(boolean isLastSectionDivider) {
        if (recyclerView == null || !(recyclerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        int bottomMargin = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.member_mine_divider_height);
        if (isLastSectionDivider) {
            if (layoutParams.bottomMargin != bottomMargin) {
                layoutParams.bottomMargin = bottomMargin;
            }
        } else {
            if (layoutParams.bottomMargin != 0) {
                layoutParams.bottomMargin = 0;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // viewType is the index from getBasicItemType, so the binder registered for that class
        // builds the holder.
        return viewBinders.get(viewType).createViewHolder(layoutInflater, parent);
    }

    @Override
    public final void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ((MineCellBinder) viewBinders.get(holder.getItemViewType())).bind(holder, getItem(position), (BaseRecyclerViewAdapter) this);
    }

    @Override
    public final int getBasicItemType(int position) {
        Object model = getItem(position);
        int itemViewType = itemClasses.indexOf(model.getClass());
        // An unregistered class gives -1. With logging enabled this throws; otherwise -1 is
        // returned as the view type and later breaks the binder lookup.
        if (Logger.enabled && itemViewType == -1) {
            throw new RuntimeException("MineAdapter#getBasicItemType class not registered called: " + model.getClass());
        }
        return itemViewType;
    }

    @Override
    public final int getBasicItemCount() {
        // Null data counts as zero items.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        viewBinders.get(holder.getItemViewType());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        viewBinders.get(holder.getItemViewType());
    }
}
