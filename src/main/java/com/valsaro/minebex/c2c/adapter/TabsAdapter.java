/*
 * Shows a horizontal row of hot-person tags and marks the selected one in red. A tap reads the
 * position stored on the tag view and passes it to the public listener, which must be set before
 * any tap arrives. Selection is changed only through selectTab, which moves the mIsSelected flag
 * on the shared tag objects and redraws the list.
 */
package com.valsaro.minebex.c2c.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.C2CHotPersonTag;

import java.util.List;

public class TabsAdapter extends RecyclerView.Adapter<TabsAdapter.TabViewHolder> {

    private List<C2CHotPersonTag> tags;
    private Context context;
    /**
     * Tracks which tag currently has mIsSelected set, so selectTab can clear it without scanning
     * the list.
     */
    private int selectedIndex = 0;
    public OnTabSelectedListener listener;

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        holder.tagView.setText(tags.get(position).mTagName);
        // The position is stored on the view so the click handler can report it without asking the
        // holder.
        holder.tagView.setTag(position);
        if (tags.get(position).mIsSelected){
            holder.tagView.setTextColor(context.getResources().getColor(R.color.bg_red_ff4965));
        } else {
            holder.tagView.setTextColor(context.getResources().getColor(R.color.text_main_33));
        }
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(context).inflate(R.layout.c2c_hot_person_item_tags, parent, false));
    }

    public TabsAdapter(List<C2CHotPersonTag> tags, Context context) {
        this.tags = tags;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * The list must be non-empty, because the previous index and the fallback index 0 are read
     * unconditionally. An out-of-range index, such as 5 in a list of three, selects the first tag.
     */
    public final void selectTab(int index){
        // 取消上一次的选中状态
        tags.get(selectedIndex).mIsSelected = false;
        // 下标合法，选中本次
        if (index < tags.size() && index >= 0){
            tags.get(index).mIsSelected = true;
            selectedIndex = index;
        }else {// 否则，选中第一个
            tags.get(0).mIsSelected = true;
            selectedIndex = 0;
        }
        // 通知界面刷新
        notifyDataSetChanged();
    }

    final class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tagView;
        public TabViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_tab_content);
            tagView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            listener.onTabSelected((int)v.getTag());
        }
    }

    public interface OnTabSelectedListener{
        public void onTabSelected(int position);
    }
}
