/*
 * Builds every group row in code, without a layout file: a vertical container holds a title line
 * and a four-column GridLayout. onBindViewHolder fills the title and rebuilds the grid's cells
 * from the group's categories on every bind. onCategoryClick uses the activity's fromRouter flag
 * to decide whether a tap navigates or reports back.
 */
package com.valsaro.minebex.life.module.category;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 全部分类：每个分组一行，分组标题（图标和名称）下面是四列的分类格子。
 * Opened from a route, a tapped category opens its target; opened to pick a category, the choice
 * goes back as a CategoryChangeEvent and the page closes.
 */
public class LifeAllCategoryAdapter extends RecyclerView.Adapter<LifeAllCategoryAdapter.GroupViewHolder> {

    private static final int COLUMN_COUNT = 4;

    private final LifeAllCategoryActivity activity;
    /**
     * The adapter keeps its own list of groups, so later changes to the caller's list do not reach
     * it.
     */
    private final List<LifeAllCategoryResult.CategoryGroup> groups = new ArrayList<>();

    public LifeAllCategoryAdapter(LifeAllCategoryActivity activity, List<LifeAllCategoryResult.CategoryGroup> data) {
        this.activity = activity;
        if (data != null) {
            groups.addAll(data);
        }
    }

    public void setData(List<LifeAllCategoryResult.CategoryGroup> data) {
        // Replaces all groups and redraws the whole list; null leaves the list empty.
        groups.clear();
        if (data != null) {
            groups.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is 12 dp on the left, top and right and none at the bottom, so the top padding
        // alone spaces the groups apart.
        root.setPadding(DisplayUtils.dipToPx(12), DisplayUtils.dipToPx(12), DisplayUtils.dipToPx(12), 0);

        LinearLayout title = new LinearLayout(parent.getContext());
        title.setOrientation(LinearLayout.HORIZONTAL);
        title.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(parent.getContext());
        int iconSize = DisplayUtils.dipToPx(18);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = DisplayUtils.dipToPx(6);
        title.addView(icon, iconParams);
        TextView name = new TextView(parent.getContext());
        name.setTextSize(15);
        title.addView(name);
        root.addView(title);

        GridLayout grid = new GridLayout(parent.getContext());
        grid.setColumnCount(COLUMN_COUNT);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The holder keeps direct references to the icon, name and grid, because these views have
        // no ids to look up.
        return new GroupViewHolder(root, icon, name, grid);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        LifeAllCategoryResult.CategoryGroup group = groups.get(position);
        holder.name.setText(group.groupName);
        // A group without an icon URL hides the icon and its margin, so the name starts at the
        // left edge.
        if (TextUtils.isEmpty(group.groupIcon)) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(group.groupIcon).into(holder.icon);
        }
        // Holders are reused across groups, so the previous group's cells must be removed before
        // this group's are added.
        holder.grid.removeAllViews();
        if (group.categories == null) {
            // A group with no category list shows its title over an empty grid.
            return;
        }
        for (final LifeAllCategoryResult.Category category : group.categories) {
            TextView cell = new TextView(activity);
            cell.setText(category.name);
            cell.setTextSize(13);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, DisplayUtils.dipToPx(10), 0, DisplayUtils.dipToPx(10));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // Width 0 with column weight 1 makes the four columns share the row width equally
            // instead of sizing to their text.
            params.width = 0;
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCategoryClick(category);
                }
            });
            holder.grid.addView(cell, params);
        }
    }

    private void onCategoryClick(LifeAllCategoryResult.Category category) {
        // In the route case the page is left open, so going back returns to this category list.
        if (activity.fromRouter) {
            HBRouter.open(activity, category.target);
        } else {
            // Listeners receive the category id and its display name, and the activity finishes
            // right after the post.
            EventBus.getDefault().post(new CategoryChangeEvent(category.categoryId, category.name));
            activity.finish();
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final GridLayout grid;

        GroupViewHolder(View itemView, ImageView icon, TextView name, GridLayout grid) {
            super(itemView);
            this.icon = icon;
            this.name = name;
            this.grid = grid;
        }
    }
}
