/*
 * Renders a grid of channel buttons in which the first entry is a fixed "不选择" choice and every
 * later entry shows one ChannelInfo name. One position at a time is highlighted.
 * setSelectedChannel stores that position and asks the adapter to rebind only the previously and
 * newly selected rows. Binding then picks the pressed or unpressed background and text color by
 * comparing each row's position with the stored selection.
 */
package com.valsaro.minebex.c2c.adapter;

import android.graphics.Color;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.ChannelInfo;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class ChannelAdapter extends HeaderFooterAdapter<ChannelInfo> {

    /**
     * Position of the highlighted button, where 0 is the fixed first entry; it starts at -1, so no
     * button matches until setSelectedChannel is called.
     */
    private int selectedChannel = -1;

    public ChannelAdapter(Fragment fragment, List<ChannelInfo> list) {
        super(fragment, list);
    }

    /**
     * Notifies both the old and the new position so each row redraws with the right style; for
     * example, moving from 2 to 4 rebinds rows 2 and 4 and leaves the others untouched.
     */
    public void setSelectedChannel(int position){
        int lastSelected = selectedChannel;
        selectedChannel = position;
        notifyItemChanged(lastSelected);
        notifyItemChanged(selectedChannel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_channel_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is not backed by mData; it always shows the same fixed label and uses its own
        // pair of backgrounds.
        if(position == 0) {
            if(selectedChannel == 0) {
                ((ChannelViewHolder)holder).channelButton.setBackgroundResource(R.drawable.c2c_btn_bg_channel_1_click);
                ((ChannelViewHolder)holder).channelButton.setText("不选择");
                ((ChannelViewHolder)holder).channelButton.setTextColor(Color.parseColor("#FFFF4965"));
            }else {
                ((ChannelViewHolder)holder).channelButton.setBackgroundResource(R.drawable.c2c_btn_bg_channel_1_unclick);
                ((ChannelViewHolder)holder).channelButton.setText("不选择");
                ((ChannelViewHolder)holder).channelButton.setTextColor(Color.parseColor("#FF999999"));
            }
        }else{
            // Later positions are shifted by one because of the leading entry, so position 3 shows
            // the name of mData.get(2).
            if(selectedChannel == position) {
                ((ChannelViewHolder)holder).channelButton.setBackgroundResource(R.drawable.c2c_btn_bg_channel_normal_click);
                ((ChannelViewHolder)holder).channelButton.setText(mData.get(position - 1).channelName);
                ((ChannelViewHolder)holder).channelButton.setTextColor(Color.parseColor("#FFFF4965"));
            }else{
                ((ChannelViewHolder)holder).channelButton.setBackgroundResource(R.drawable.c2c_btn_bg_channel_normal_unclick);
                ((ChannelViewHolder)holder).channelButton.setText(mData.get(position -1).channelName);
                ((ChannelViewHolder)holder).channelButton.setTextColor(Color.parseColor("#FF999999"));
            }
        }
    }

    @Override
    public int getBasicItemType(int position) {
        // All rows use one layout, so a single view type is enough.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // The extra row is the fixed first entry, so an empty list still yields one button.
        return mData.size() + 1;
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder{

        private Button channelButton;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            channelButton = (Button) itemView.findViewById(R.id.btn_channel);
        }
    }
}
