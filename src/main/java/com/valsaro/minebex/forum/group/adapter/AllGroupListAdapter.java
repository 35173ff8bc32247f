/*
 * Renders each category as a titled section holding its own nested vertical list of groups. Child
 * adapters are cached in childAdapters by category name. A section that is rebound after recycling
 * therefore reuses the same adapter and group list, and the activity's updateJoinState can reach
 * and change those lists by name.
 */
package com.valsaro.minebex.forum.group.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.ForumGroupCategoryData;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.concurrent.ConcurrentHashMap;

public class AllGroupListAdapter extends BaseRecyclerViewAdapter<ForumGroupCategoryData>{

    /**
     * Keyed by category name, so two categories with the same name share the first adapter created
     * for that name.
     */
    public ConcurrentHashMap<String, ChildListAdapter> childAdapters = new ConcurrentHashMap<>();

    public AllGroupListAdapter(Activity activity) {
        super(activity, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new AllGroupHolder(mInflater.inflate(R.layout.forum_item_all_group, parent, false));
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AllGroupHolder viewHolder = (AllGroupHolder) holder;
        ForumGroupCategoryData item = getItem(position);
        // Categories with an empty name get neither a title nor a child adapter, so
        // updateJoinState never visits them.
        if (TextUtils.isEmpty(item.mCategoryName)) {
            return;
        }
        viewHolder.titleView.setText(item.mCategoryName);
        // Categories without groups create no child adapter, so they have no entry in
        // childAdapters.
        if (item.mGroupList==null||item.mGroupList.isEmpty()) {
            return;
        }
        // The adapter is created once and then reused, keeping the mJoined changes made through
        // childAdapters.
        ChildListAdapter adapter = childAdapters.get(item.mCategoryName);
        if (adapter == null) {
            adapter = new ChildListAdapter((Activity) mContext, item.mGroupList);
            childAdapters.put(item.mCategoryName, adapter);
        }
        viewHolder.groupList.setLayoutManager(new LinearLayoutManager(mContext));
        viewHolder.groupList.setAdapter(adapter);
    }

    @Override
    public final int getDataCount() {
        return mData.size();
    }

    @Override
    public final int getDataViewType(int position) {
        return 0;
    }

    final class AllGroupHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RecyclerView groupList;

        public AllGroupHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_group_list_title);
            groupList = (RecyclerView) itemView.findViewById(R.id.list_item_group_list);
        }
    }
}
