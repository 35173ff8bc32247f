/*
 * Fills playlist rows through the base adapter's basic-item hooks, reading items from mData and
 * resources from mContext. setItems and setPlayingId each change state and then redraw every row
 * with notifyDataSetChanged. On each bind, the row's program_id is compared with playingId to pick
 * the status marker's visibility and the text colour.
 */
package com.obterel.education.audio.adapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obterel.education.R;
import com.obterel.education.audio.model.MediaItem;
import com.obterel.education.audio.utils.AudioUtils;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * 播放列表：每行单品名和时长，正在播放的单品（按 program_id）高亮并显示播放标记。
 */
public class PlaylistAdapter extends BaseRecyclerViewAdapter<MediaItem> {

    /**
     * 0 表示没有正在播放的单品
     */
    private int playingId;

    public PlaylistAdapter(Fragment fragment, List<MediaItem> items) {
        super(fragment, items);
    }

    /**
     * 替换整个列表；null 视为空列表
     */
    public void setItems(List<MediaItem> items) {
        // Elements are copied into mData, so later edits to the caller's list don't reach the
        // adapter.
        mData.clear();
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setPlayingId(int programId) {
        // The whole list is refreshed because the old and new playing rows may sit anywhere, and
        // no positions are looked up.
        playingId = programId;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new PlaylistViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_layout_playlist_list_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        PlaylistViewHolder itemHolder = (PlaylistViewHolder) holder;
        MediaItem item = mData.get(position);
        itemHolder.nameView.setText(item.title);
        // A missing mediainfo leaves the duration blank instead of throwing.
        itemHolder.timeView.setText(item.mediainfo == null ? "" : AudioUtils.formatTime(item.mediainfo.duration));
        // A recycled row keeps the previous state, so both branches set everything.
        int color;
        // The non-zero guard matters: with playingId 0, an item whose program_id is also 0 still
        // takes the else branch and is not highlighted.
        if (playingId != 0 && item.program_id == playingId) {
            itemHolder.statusView.setVisibility(View.VISIBLE);
            color = mContext.getResources().getColor(R.color.bg_red_ff4965);
        } else {
            itemHolder.statusView.setVisibility(View.GONE);
            color = mContext.getResources().getColor(R.color.text_main_33);
        }
        itemHolder.nameView.setTextColor(color);
        itemHolder.timeView.setTextColor(color);
    }

    @Override
    public int getBasicItemType(int position) {
        // Only one row layout is used, so every position reports type 0.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    /**
     * Looks up the three row views once, at creation, so that binding only sets their values.
     */
    static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        View statusView;
        TextView nameView;
        TextView timeView;

        PlaylistViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.playlist_status);
            nameView = (TextView) itemView.findViewById(R.id.playlist_name);
            timeView = (TextView) itemView.findViewById(R.id.playlist_time);
        }
    }
}
