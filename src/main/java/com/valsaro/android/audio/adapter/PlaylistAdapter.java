/*
 * Lists the MediaItem entries of a playlist with their title and formatted duration, and
 * highlights one selected row. The highlight comes only from comparing each bound position with
 * selectedPosition, so setSelectedPosition rebinds the old and new rows to move it.
 */
package com.valsaro.android.audio.adapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.android.audio.model.MediaItem;
import com.valsaro.android.audio.utils.TimeUtil;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;

import java.util.List;

public class PlaylistAdapter extends RecyclerListAdapter<MediaItem> {

    /**
     * -1 means no row is highlighted, since no bound position can equal it.
     */
    private int selectedPosition = -1;

    public PlaylistAdapter(Fragment fragment, List<MediaItem> datas) {
        super(fragment, datas);
    }

    /**
     * Notifying both the previous and the new position repaints the old row in the normal colour
     * and the new one in red. Moving from 1 to 3 rebinds rows 1 and 3 only.
     */
    public void setSelectedPosition(int position) {
        int last = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(last);
        notifyItemChanged(selectedPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new PlaylistViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_layout_playlist_list_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        PlaylistViewHolder itemHolder = (PlaylistViewHolder) holder;
        MediaItem song = mData.get(position);

        itemHolder.nameView.setText(song.title);
        // Each item needs mediainfo set. Its duration is formatted by TimeUtil.formatDuration.
        itemHolder.timeView.setText(TimeUtil.formatDuration(song.mediainfo.duration));
        // Both branches set the status view and both text colours, because a recycled holder may
        // still carry the highlight of a row it showed before.
        if (position == selectedPosition) {
            itemHolder.statusView.setVisibility(View.VISIBLE);
            itemHolder.nameView.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
            itemHolder.timeView.setTextColor(mContext.getResources().getColor(R.color.bg_red_ff4965));
        } else {
            itemHolder.statusView.setVisibility(View.GONE);
            itemHolder.nameView.setTextColor(mContext.getResources().getColor(R.color.text_main_33));
            itemHolder.timeView.setTextColor(mContext.getResources().getColor(R.color.text_main_33));
        }
    }

    @Override
    public int getBasicItemType(int position) {
        // One row type only; every track uses the same layout.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    static class PlaylistViewHolder extends RecyclerView.ViewHolder {

        View statusView;
        TextView nameView;
        TextView timeView;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.playlist_status);
            nameView = (TextView) itemView.findViewById(R.id.playlist_name);
            timeView = (TextView) itemView.findViewById(R.id.playlist_time);
        }
    }
}
