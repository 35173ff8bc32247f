/*
 * Renders each block group as a vertical row built entirely in code, with a title above a wrapping
 * layout that holds one link chip per item in the group. The holder creates the title and the wrap
 * layout once for each row. Each bind clears and refills the chips, so a recycled row never keeps
 * chips from an earlier group. When a chip with a non-empty target is clicked, that target goes
 * into a fresh Ads object, which is handed to AdsDispatcher, the same dispatch route that
 * CityAdapter and FamilyDestinationAdapter use.
 */
package com.valsaro.minebex.family.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.modle.AllBlockListResult;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.family.widget.FamilyWrapLinearLayout;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类页：每一行是一个分组，分组标题下面是自动换行的链接，点击按链接的 target 跳转。
 */
public class BlockGroupAdapter extends RecyclerListAdapter<AllBlockListResult.BlockGroup> {

    public BlockGroupAdapter(Context context, List<AllBlockListResult.BlockGroup> data) {
        // A null list is swapped for an empty ArrayList, so the adapter starts with zero groups
        // rather than holding no list at all.
        super(context, data == null ? new ArrayList<AllBlockListResult.BlockGroup>() : data);
    }

    /**
     * Replaces the groups shown.
     */
    public void setBlockGroups(List<AllBlockListResult.BlockGroup> groups) {
        // Order matters here: calling addAll without this clear first would put the new groups
        // after the old ones.
        clear();
        addAll(groups);
    }

    @Override
    public int getBasicItemCount() {
        // One row per group, and zero rows when no list is held.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // There is only one view type, so every row is a GroupHolder, and the cast in
        // onBindBasicItemView relies on that.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        LinearLayout groupView = new LinearLayout(parent.getContext());
        groupView.setOrientation(LinearLayout.VERTICAL);
        // The same 12dp goes on the left, top and right. Bottom padding is 0, so the gap under the
        // last line of chips comes from the next group's top padding.
        int padding = FamilyViewUtils.dip2px(12);
        groupView.setPadding(padding, padding, padding, 0);
        // The row is built in code rather than inflated into the parent, so it needs RecyclerView
        // layout params of its own. Full width lets the chips wrap against the list's width.
        groupView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GroupHolder(groupView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        AllBlockListResult.BlockGroup group = mData.get(position);
        GroupHolder groupHolder = (GroupHolder) holder;
        groupHolder.titleView.setText(group.title);
        // A recycled holder still has the chips of the group it showed before, so they are removed
        // before any are added. A group whose items are null ends up as a title with no chips.
        groupHolder.linksLayout.removeAllViews();
        if (group.items == null) {
            return;
        }
        for (final AllBlockListResult.BlockItemLink link : group.items) {
            TextView linkView = new TextView(mContext);
            linkView.setText(link.name);
            linkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            linkView.setTextColor(mContext.getResources().getColor(R.color.text_main_66));
            linkView.setBackgroundResource(R.drawable.family_bg_corner_e4);
            linkView.setGravity(Gravity.CENTER);
            int padding = FamilyViewUtils.dip2px(10);
            // Vertical padding is half the horizontal padding, using integer division. For
            // example, if dip2px(10) returns 30, the chip gets 30px left and right and 15px top
            // and bottom.
            linkView.setPadding(padding, padding / 2, padding, padding / 2);
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A chip with a null or empty target still receives the click but does
                    // nothing.
                    if (!TextUtils.isEmpty(link.target)) {
                        Ads ads = new Ads();
                        ads.target = link.target;
                        AdsDispatcher.handleClick(ads, mContext);
                    }
                }
            });
            groupHolder.linksLayout.addView(linkView);
        }
    }

    /**
     * The title and then the chip layout are appended to the row passed in, so the title sits
     * above the chips. The row must be the vertical LinearLayout created in
     * onCreateBasicItemViewHolder.
     */
    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final FamilyWrapLinearLayout linksLayout;

        GroupHolder(LinearLayout itemView) {
            super(itemView);
            titleView = new TextView(itemView.getContext());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setTextColor(itemView.getResources().getColor(R.color.text_main_33));
            itemView.addView(titleView);
            linksLayout = new FamilyWrapLinearLayout(itemView.getContext(), null);
            // Chip spacing for the wrap layout: 5dp converted to pixels.
            linksLayout.setMargin(FamilyViewUtils.dip2px(5));
            itemView.addView(linksLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
