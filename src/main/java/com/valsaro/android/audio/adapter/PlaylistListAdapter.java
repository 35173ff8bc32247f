/*
 * Shows a numbered playlist in which the row whose program id matches the playing id is tinted and
 * shows a playing icon. Rows whose ids are in the played set are greyed, and all non-playing rows
 * show their duration. Callers push the playing id and the played set through setters that redraw
 * every row. Binding records the index of the playing row, which showLoadingFooter later uses to
 * redraw just that row when play state changes.
 */
package com.valsaro.android.audio.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsaro.android.audio.model.MediaItem;
import com.valsaro.android.audio.utils.TimeUtil;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

public class PlaylistListAdapter extends PageRecyclerViewAdapter<MediaItem> {

    /**
     * Stays -1 until a caller sets a playing id.
     */
    private int playingProgramId = -1;
    /**
     * Only keys are checked, so any program id present counts as played whatever its value.
     */
    private SparseIntArray playedIds = new SparseIntArray(0);
    /**
     * Set as a side effect of binding, so it holds the playing row's index only after that row has
     * been bound.
     */
    private int playingPosition = -1;
    private int playingColor = Color.parseColor("#ff4965");
    private int playedColor =  Color.parseColor("#8f8f8f");;
    private int normalColor = Color.parseColor("#3d3d3d");
    /**
     * Chooses between an animated and a still playing icon; it is set only through
     * showLoadingFooter.
     */
    private boolean playing;

    public PlaylistListAdapter(Fragment fragment) {
        super(fragment, null);
    }

    public PlaylistListAdapter(Activity activity) {
        super(activity, null);
    }

    public final void setPlayingProgramId(int playingProgramId) {
        this.playingProgramId = playingProgramId;
        notifyDataSetChanged();
    }

    /**
     * A null set is ignored and the previous set stays in use.
     */
    public final void setPlayedIds(SparseIntArray playedIds) {
        if (playedIds == null) {
            return;
        }
        this.playedIds = playedIds;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PlaylistItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_layout_playlist_list_item, parent, false));
    }

    @Override
    public final int getDataItemCount() {
        return mData.size();
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PlaylistItemHolder holder = (PlaylistItemHolder) viewHolder;
        MediaItem item = mData.get(position);
        holder.nameText.setText(item.title);
        String posStr  = String.valueOf(position + 1);
        // Numbers of one or two digits use 15 sp; from 100 on, 13 sp lets three digits fit.
        if(posStr.length() < 3){
            holder.positionText.setTextSize(15.0f);
        }else {
            holder.positionText.setTextSize(13.0f);
        }
        holder.positionText.setText(posStr);
        if (playingProgramId == item.program_id) {
            holder.nameText.setTextColor(playingColor);
            holder.playingIcon.setVisibility(View.VISIBLE);
            if(playing){
                // The same drawable is loaded as a GIF to animate it, or as a bitmap to show it
                // still.
                Glide.with(mContext)
                        .asGif()
                        .load(R.drawable.audio_ic_funline_playing)
                        .into(holder.playingIcon);
            }else {
                Glide.with(mContext)
                        .asBitmap()
                        .load(R.drawable.audio_ic_funline_playing)
                        .into(holder.playingIcon);
            }
            // This is a data index; showLoadingFooter adds one for a header to turn it into an
            // adapter position.
            playingPosition = position;
            holder.durationText.setVisibility(View.GONE);
        } else {
            // The -1 default marks an id that is absent from the played set.
            int playedPos = playedIds.get(item.program_id, -1);
            if (playedPos != -1) {
                holder.nameText.setTextColor(playedColor);
            } else {
                holder.nameText.setTextColor(normalColor);
            }
            holder.playingIcon.setVisibility(View.GONE);
            holder.durationText.setVisibility(View.VISIBLE);
            int duration = item.mediainfo.duration;
            // Minutes are not wrapped into hours, so 125 s shows 02:05 and 3725 s shows 62:05;
            // zero or negative durations show 00:00.
            holder.durationText.setText(duration <= 0 ? "00:00"
                    : TimeUtil.padTwoDigits(duration / 60) + ":" + TimeUtil.padTwoDigits(duration % 60));
        }

    }

    public final void showLoadingFooter(boolean playing) {
        this.playing = playing;
        // With no data there is no playing row to redraw.
        if (CollectionUtils.isEmpty(mData)) {
            return;
        }
        int position = playingPosition;
        // A header occupies adapter position 0, so the data index shifts by one.
        if (hasHeader()) {
            position += 1;
        }
        notifyItemChanged(position);
    }

    @Override
    public final int getDataItemViewType(int position) {
        return 0;
    }

    static final class PlaylistItemHolder extends RecyclerView.ViewHolder {
        TextView positionText;
        TextView nameText;
        TextView durationText;
        ImageView playingIcon;

        PlaylistItemHolder(View itemView) {
            super(itemView);
            positionText = (TextView) itemView.findViewById(R.id.tv_pos);
            nameText = (TextView) itemView.findViewById(R.id.tv_playlist_name);
            durationText = (TextView) itemView.findViewById(R.id.tv_playlist_time);
            playingIcon = (ImageView) itemView.findViewById(R.id.iv_playing_icon);

        }
    }

}
