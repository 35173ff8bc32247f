/*
 * Renders each AlbumRec as a section with a title, a more button and a nested three-column grid of
 * its albums, driven by a fresh AlbumAdapter. The more button posts a CategoryEvent carrying the
 * section's category id, which AlbumHomeActivity uses to switch to that category's tab. Album taps
 * in the grid log to PageAnalyseManager and open PlaylistListActivity with the album id.
 */
package com.valsaro.android.audio.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.android.audio.activity.PlaylistListActivity;
import com.valsaro.android.audio.event.CategoryEvent;
import com.valsaro.android.audio.model.AlbumRec;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专辑推荐界面的adapter
 */
public class AlbumRecAdapter extends RecyclerListAdapter<AlbumRec> {

    public AlbumRecAdapter(Fragment fragment, List<AlbumRec> data) {
        super(fragment, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // The nested grid's layout manager, spacing decoration and padding are set here, once per
        // holder, rather than in bind. Item decorations accumulate, so adding one on every rebind
        // of a recycled holder would widen the gaps each time.
        AlbumRecViewHolder recHolder = new AlbumRecViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_layout_album_rec_album_item,
                parent, false));
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        // 1 is RecyclerView.VERTICAL, so the grid fills rows of three and grows downward.
        manager.setOrientation(1);
        recHolder.recyclerView.setLayoutManager(manager);
        recHolder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(DisplayUtils.dip2px(9f), false));
        // The 12 dp side padding and the 9 dp spacing above are the same figures AlbumAdapter
        // subtracts from the screen width to size its covers, so three cells fit across.
        recHolder.recyclerView.setPadding(DisplayUtils.dip2px(12f), 0, DisplayUtils.dip2px(12f), DisplayUtils.dip2px(12f));
        return recHolder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final AlbumRec albumRec = mData.get(position);
        AlbumRecViewHolder albumHolder = (AlbumRecViewHolder) holder;
        albumHolder.topicTitle.setText(albumRec.title);
        albumHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> maps = new HashMap<>();
                maps.put("card", albumRec.title);
                PageAnalyseManager.getInstance().onClick(mFragment, "宝宝播放厅首页_更多按钮", maps);
                // Only the category id is sent; the activity looks up the matching tab itself.
                EventBus.getDefault().post(new CategoryEvent(albumRec.category_id));
            }
        });

        // A new AlbumAdapter is built on each bind, so a recycled holder's grid switches to this
        // section's albums.
        final AlbumAdapter albumAdapter = new AlbumAdapter(mFragment, albumRec.albumList);
        // Logs the same channel_id and card keys as AlbumAdapter's own item click listener and
        // opens the same activity with the id as a String.
        albumAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Map<String, Object> maps = new HashMap<>();
                maps.put("channel_id", albumAdapter.getItem(position).id);
                maps.put("card", albumRec.title);
                PageAnalyseManager.getInstance().onClick(mFragment, "宝宝播放厅首页_专辑", maps);
                Intent intent = new Intent(mContext, PlaylistListActivity.class);
                intent.putExtra("channel_id", String.valueOf(albumAdapter.getItem(position).id));
                mContext.startActivity(intent);
            }
        });
        albumHolder.recyclerView.setAdapter(albumAdapter);

    }

    @Override
    public int getBasicItemType(int position) {
        // One row type only; every section uses the same layout.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    static class AlbumRecViewHolder extends RecyclerView.ViewHolder {

        TextView topicTitle;
        View moreButton;
        RecyclerView recyclerView;

        public AlbumRecViewHolder(View itemView) {
            super(itemView);
            topicTitle = (TextView) itemView.findViewById(R.id.album_topic);
            moreButton = itemView.findViewById(R.id.album_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }
}
