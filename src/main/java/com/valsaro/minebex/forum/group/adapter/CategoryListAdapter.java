/*
 * Lists the category names in one column and marks one row as selected through the item view's
 * selected state, which the layout can style. The activity moves the selection both from taps and
 * from the group list's scroll position.
 */
package com.valsaro.minebex.forum.group.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.ForumGroupCategoryData;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

public class CategoryListAdapter extends BaseRecyclerViewAdapter<ForumGroupCategoryData> {
    /**
     * Starts at 0, so the first category is highlighted as soon as data arrives.
     */
    private int selectedPosition=0;

    /**
     * Rebinds every row so the old row loses its selected state. There is no range check: an index
     * past the end simply leaves no row selected.
     */
    public final void setSelectedPosition(int index) {
        selectedPosition = index;
        notifyDataSetChanged();
    }

 public CategoryListAdapter(Activity activity) {
        super(activity, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(mInflater.inflate(R.layout.forum_item_group_category_simple_txt, parent, false));
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
                ForumGroupCategoryData item = getItem(position);
                CategoryHolder viewHolder = (CategoryHolder) holder;
                // An empty name leaves the title text as it was; the selected state is still
                // updated below.
                if (!TextUtils.isEmpty(item.mCategoryName)) {
                    viewHolder.titleView.setText(item.mCategoryName);
                }
                viewHolder.itemView.setSelected(position == selectedPosition);
    }


    @Override
    public final int getDataCount() {
        return mData.size();
    }

    @Override
    public final int getDataViewType(int position) {
        return 0;
    }

    final class CategoryHolder extends RecyclerView.ViewHolder{
        TextView titleView;

        public CategoryHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_group_category);
        }
    }
}
