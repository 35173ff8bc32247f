/*
 * Lays out recommendation sections, one AlbumRec per row, each with a title, an optional more
 * link, a nested grid of albums and a divider. The row's view type is the section's type field.
 * Type 2 sections use a two-column grid, hide the more link and open PlaylistListActivity by scene
 * id. All other types use three columns, show a more link that posts an AlbumSelectEvent with the
 * category id, and open the playlist by channel id. Each bind creates a fresh
 * AlbumSpecialListAdapter for the nested grid, and clicks on its cells fire a tracking event.
 */
package com.valsaro.android.audio.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.android.audio.activity.PlaylistListActivity;
import com.valsaro.android.audio.event.AlbumSelectEvent;
import com.valsaro.android.audio.model.Album;
import com.valsaro.android.audio.model.AlbumRec;
import com.valsaro.android.widget.GridSpacingItemDecoration;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AlbumListRecAdapter extends PageRecyclerViewAdapter<AlbumRec> {

    /**
     * Gap between nested grid cells, 12dp in pixels, passed as both spacings of the decoration.
     */
    public static final int ITEM_SPACING = AppUtils3.dpToPx(12);
    /**
     * Divider colour under every section but the last.
     */
    private final int dividerColor = Color.parseColor("#f2f4f6");

    public AlbumListRecAdapter(Fragment q) {
        super(q, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        AlbumRecViewHolder itemHolder = new AlbumRecViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_layout_album_recommend_album_item, parent, false));

        // The column count is fixed when the holder is created, which works because RecyclerView
        // reuses a holder only for items of the same view type; type 2 gets 2 columns, and type 0
        // or any other value gets 3.
        GridLayoutManager layoutManager;
        if(viewType == 2){
            layoutManager = new GridLayoutManager(mContext, 2);

        }else {
            layoutManager = new GridLayoutManager(mContext, 3);
        }
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        itemHolder.recyclerView.setLayoutManager(layoutManager);
        // Added once per holder rather than on each bind, so rebinding a recycled holder does not
        // stack another spacing decoration.
        itemHolder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(ITEM_SPACING, ITEM_SPACING, false));
        return itemHolder;
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        final AlbumRec albumRec = mData.get(position);
        // Same value as the view type this holder was created for.
        final int type = getItemViewType2(position);
        AlbumRecViewHolder itemHolder = (AlbumRecViewHolder) holder;
        itemHolder.topicView.setText(albumRec.title);

        final AlbumListRecAdapter recAdapter = this;
        if(type == 2){
            itemHolder.moreView.setVisibility(View.GONE);
        }else {
            itemHolder.moreView.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind so it reports the section that is bound now.
            itemHolder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("card", albumRec.title);
                    EventTracker.getInstance().trackClick(mFragment, "宝宝播放厅首页_更多按钮", map);
                    // Posts this section's category_id on the default EventBus for whichever
                    // subscriber handles AlbumSelectEvent.
                    EventBus.getDefault().post(new AlbumSelectEvent( albumRec.category_id));
                }
            });
        }

        // A new nested adapter is created on each bind; it also receives the section type.
        final AlbumSpecialListAdapter specialAdapter = new AlbumSpecialListAdapter(mFragment, albumRec.albumList, type);
        specialAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Album album = (Album) specialAdapter.getItem(pos);
                Map map = new HashMap<>();
                Intent intent = new Intent(recAdapter.mContext, PlaylistListActivity.class);
                // Scene sections track merge_id and name and pass scene_id; other sections track
                // the title and pass the album id as channel_id; both ids are sent as strings.
                if(type == 2){
                    map.put("category_id", album.merge_id);
                    map.put("keyword", album.name);
                    EventTracker.getInstance().trackClick(mFragment, "宝宝儿歌_精选场景点击", map);
                    intent.putExtra("scene_id", album.scene_id +"");
                }else {
                    map.put("keyword", album.title);
                    EventTracker.getInstance().trackClick(mFragment, "宝宝儿歌_热门儿歌点击", map);
                    intent.putExtra("channel_id", album.id +"");
                }
                recAdapter.mContext.startActivity(intent);
            }
        });
        itemHolder.recyclerView.setAdapter(specialAdapter);

        // With 4 sections, positions 0 to 2 get the grey divider and position 3 a white one, so
        // the list ends without a visible line.
        if(position < mData.size() - 1) {
            itemHolder.dividerView.setBackgroundColor(dividerColor);
        }else {
            itemHolder.dividerView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemViewType2(int position) {
        // The view type comes straight from the data, so every value other than 2 behaves as the
        // three-column type.
        return mData.get(position).type;
    }

    @Override
    public int getItemCount2() {
        return mData.size();
    }

    /**
     * Views of one section row: topic title, more link, nested grid and divider.
     */
    static final class AlbumRecViewHolder extends RecyclerView.ViewHolder {

        TextView topicView;
        View moreView;
        RecyclerView recyclerView;
        View dividerView;

        public AlbumRecViewHolder(View itemView) {
            super(itemView);

            topicView = (TextView) itemView.findViewById(R.id.tv_album_topic);
            moreView = itemView.findViewById(R.id.tv_album_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            dividerView = itemView.findViewById(R.id.divider_line);
        }
    }
}
