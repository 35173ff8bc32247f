/*
 * Binds Album items into a paged grid. Each cell shows the cover, the title and, when present, a
 * play count. A tap records a click event and opens PlaylistListActivity for that album. A header
 * that the host assigns through mHeaderView is made to span the full row when the list uses a
 * GridLayoutManager, and the position passed to onBindViewHolder2 indexes mData directly.
 */
package com.valsaro.android.audio.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.android.audio.activity.PlaylistListActivity;
import com.valsaro.android.audio.model.Album;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumListAdapter extends PageRecyclerViewAdapter<Album> {

    /**
     * Fragment-backed constructor; cover images then load through the fragment.
     */
    public AlbumListAdapter(Fragment q, List<Album> lists) {
        super(q, lists);
    }

    /**
     * Context-only constructor, as used by RecentPlayListActivity; images load through the context
     * and click tracking receives a null fragment.
     */
    public AlbumListAdapter(Context mContext) {
        super(mContext, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        AlbumItemViewHolder itemViewHolder = new AlbumItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_layout_album_album_item, parent, false));
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        final Album album = mData.get(position);
        AlbumItemViewHolder itemHolder = (AlbumItemViewHolder) holder;
        itemHolder.titleView.setText(album.title);

        // Hides the whole container around the count, not just the text; the else branch must set
        // it visible again because a recycled holder may come from an album without a count.
        if (TextUtils.isEmpty(album.play_count)) {
            ((View) itemHolder.playCountView.getParent()).setVisibility(View.GONE);
        } else {
            ((View) itemHolder.playCountView.getParent()).setVisibility(View.VISIBLE);
            itemHolder.playCountView.setText(album.play_count);
        }

        // Loads the thumb_400 image through the fragment when one was given, otherwise through the
        // context.
        if(mFragment != null){
            ImageLoader.with(mFragment)
                    .load(album.albumImg.thumb_400)
                    .applyDefaults()
                    .into(itemHolder.coverImage);
        } else {
            ImageLoader.with(mContext)
                    .load(album.albumImg.thumb_400)
                    .applyDefaults()
                    .into(itemHolder.coverImage);
        }

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking properties are the album title under card and its id under channel_id.
                Map map = new HashMap<>();
                map.put("card", album.title);
                map.put("channel_id", album.id);
                EventTracker.getInstance().trackClick(mFragment, "宝宝播放厅首页_专辑", map);

                Intent intent = new Intent(mContext, PlaylistListActivity.class);
                // The id is sent as a string extra, so id 57 becomes "57".
                intent.putExtra("channel_id", album.id + "");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount2() {
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // is attached, so callers must set the layout manager first.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            final AlbumListAdapter adapter = this;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // With a three-column grid and a header, position 0 returns 3 and fills the row
                // while every other position returns 1; without a header, all positions return 1.
                @Override
                public int getSpanSize(int position) {
                    // 头部占满一行
                    return position == 0 && adapter.hasHeader() ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemViewType2(int position) {
        // Every item shares one view type.
        return 0;
    }

    /**
     * Holds the cover, title and play-count views of one grid cell.
     */
    static final class AlbumItemViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView titleView;
        TextView playCountView;

        public AlbumItemViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.album_img);
            titleView = (TextView) itemView.findViewById(R.id.album_title);
            playCountView = (TextView) itemView.findViewById(R.id.tv_play_count);
        }
    }
}
