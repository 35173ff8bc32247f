/*
 * Shows channel help text as a list whose first string is a title and whose remaining strings are
 * content rows. getItemDataViewType turns position 0 into type 0 and every other position into
 * type 1. createItemHolder inflates the layout for that type, and bindItemHolder writes the string
 * into the holder's single TextView.
 */
package com.valsaro.minebex.c2c.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class C2CMomentChannelHelperAdapter extends BaseRecyclerViewAdapter<String> {
    public C2CMomentChannelHelperAdapter(Fragment fragment, List<String> list) {
        super(fragment, list);
    }

    @Override
    public int getItemDataViewType(int i) {
        // Only the first entry is a title; an empty list produces no rows.
        if(i == 0){
            return 0;
        }
        else{
            return 1;
        }
    }

    @Override
    public int getItemDataCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup viewGroup, int i) {
        // Here i is the view type, not a position.
        if(i == 0){
            return new HelperTitleHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c2c_channel_helper_item_title, viewGroup, false));
        }
        else {
            return new HelperHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c2c_channel_helper_item, viewGroup, false));
        }
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Branches on the holder's own type, so the cast always matches the layout that
        // createItemHolder inflated.
        if(viewHolder.getItemViewType() == 0){
            ((HelperTitleHolder)viewHolder).title.setText(mData.get(i));
        }
        else{
            ((HelperHolder)viewHolder).content.setText(mData.get(i));
        }
    }

    public class HelperTitleHolder extends RecyclerView.ViewHolder{
        private TextView title;
        public HelperTitleHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.tv_helper_title);
        }
    }

    public class HelperHolder extends RecyclerView.ViewHolder{
        private TextView content;
        public HelperHolder(View itemView) {
            super(itemView);
            content = (TextView)itemView.findViewById(R.id.tv_helper_content);
        }
    }
}
