/*
 * Shows a list of strings in which the first string is drawn as a heading and every later string
 * as a body line. getBasicItemType marks position 0 as type 0 and all other positions as type 1.
 * onCreateBasicItemViewHolder turns that type into a title or content holder, and binding casts
 * back by the holder's own view type.
 */
package com.valsaro.minebex.c2c.adapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class HelperAdapter extends HeaderFooterAdapter<String>{

    public HelperAdapter(Fragment fragment, List<String> list) {
        super(fragment, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Any nonzero type gets the content layout and type 0 gets the title layout, matching the
        // values returned by getBasicItemType.
        if(viewType != 0)
            return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_channel_helper_item, parent, false));
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_channel_helper_item_title, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The holder's view type decides the cast, so it must agree with the holder built for that
        // type; both branches read the same list, so the heading text is simply mData's first
        // element.
        if(holder.getItemViewType() == 0){
            ((TitleViewHolder)holder).titleView.setText(mData.get(position));
        }else {
            ((ContentViewHolder) holder).contentView.setText(mData.get(position));
        }
    }

    @Override
    public int getBasicItemType(int position) {
        // Only the first position is a heading; for example, a list of four strings gives one
        // title row and three content rows.
        if(position == 0) return 0;
        return 1;
    }

    @Override
    public int getBasicItemCount() {
        // The heading comes from the list itself, so the count adds no extra rows.
        return mData.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder{

        private TextView contentView;

        public ContentViewHolder(View contentView) {
            super(contentView);
            this.contentView = (TextView) contentView.findViewById(R.id.tv_helper_content);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;

        public TitleViewHolder(View titleView) {
            super(titleView);
            this.titleView = (TextView) titleView.findViewById(R.id.tv_helper_title);
        }

    }
}
