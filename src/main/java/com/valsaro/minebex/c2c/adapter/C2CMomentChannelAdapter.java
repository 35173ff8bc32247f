/*
 * Lists selectable channels as buttons, plus an extra first button that stands for choosing no
 * channel. Adapter positions are shifted by one against the data. Only one position is drawn as
 * selected, with a highlighted background and a distinct text colour; all others get the
 * unselected style.
 */
package com.valsaro.minebex.c2c.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.ChannelInfo;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class C2CMomentChannelAdapter extends BaseRecyclerViewAdapter<ChannelInfo>{
    /**
     * −1 means nothing is selected yet; 0 is the no-channel entry, and n ≥ 1 is mData.get(n − 1).
     */
    private int selectedPosition = -1;
    public C2CMomentChannelAdapter(Fragment fragment, List<ChannelInfo> list) {
        super(fragment, list);
    }

    public void setSelectedPosition(int position){
        int last = selectedPosition;
        selectedPosition = position;

        // Both the old and the new positions are refreshed, so the previous button loses its
        // highlight and the new one gains it.
        notifyItemChanged(last);
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemDataViewType(int i) {
        return 0;
    }

    @Override
    public int getItemDataCount() {
        // One more than the data, for the leading no-channel entry.
        return mData.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup viewGroup, int i) {
        return new ChannelHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.c2c_channel_item, viewGroup, false));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Position 0 uses its own background drawables and a fixed label instead of a channel
        // name.
        if(i == 0) {
            // null 位置
            if(selectedPosition == 0){
                ((ChannelHolder)viewHolder).button.setBackgroundResource(R.drawable.c2c_btn_bg_channel_1_click);
                ((ChannelHolder)viewHolder).button.setText("不选择");
                ((ChannelHolder)viewHolder).button.setTextColor(Color.parseColor("#FFFF4965"));
            } else {
                ((ChannelHolder)viewHolder).button.setBackgroundResource(R.drawable.c2c_btn_bg_channel_1_unclick);
                ((ChannelHolder)viewHolder).button.setText("不选择");
                ((ChannelHolder)viewHolder).button.setTextColor(Color.parseColor("#FF999999"));
            }
        } else {
            // For i ≥ 1 the channel is mData.get(i − 1), so selecting position 3 highlights the
            // third channel.
            if(selectedPosition == i) {
                ((ChannelHolder)viewHolder).button.setBackgroundResource(R.drawable.c2c_btn_bg_channel_normal_click);
                ((ChannelHolder)viewHolder).button.setText(mData.get(i-1).channelName);
                ((ChannelHolder)viewHolder).button.setTextColor(Color.parseColor("#FFFF4965"));
            } else {
                ((ChannelHolder)viewHolder).button.setBackgroundResource(R.drawable.c2c_btn_bg_channel_normal_unclick);
                ((ChannelHolder)viewHolder).button.setText(mData.get(i-1).channelName);
                ((ChannelHolder)viewHolder).button.setTextColor(Color.parseColor("#FF999999"));
            }
        }
    }

    public class ChannelHolder extends RecyclerView.ViewHolder{
        private Button button;
        public ChannelHolder(View itemView) {
            super(itemView);
            button = (Button)itemView.findViewById(R.id.btn_channel);
        }
    }
}
