/*
 * Binds a list of Album items into square cover-and-title cells sized for three per row, and opens
 * PlaylistListActivity for an album on tap. Each tap also reports the album title and id to
 * PageAnalyseManager under the same event name that AlbumRecAdapter uses.
 */
package com.valsaro.android.audio.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.audio.activity.PlaylistListActivity;
import com.valsaro.android.audio.model.Album;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 三列的专辑列表
 */
public class AlbumAdapter extends RecyclerListAdapter<Album> {

    /**
     * Side length in pixels of each square cover, computed once in the constructor from the screen
     * width.
     */
    public int itemSize;

    public AlbumAdapter(Fragment fragment, List<Album> data) {
        super(fragment, data);
        // Screen width minus 12 dp padding on each side and two 9 dp gaps between three columns,
        // split three ways with integer division. These figures match the padding and
        // GridSpacingItemDecoration spacing that AlbumRecAdapter puts on the nested grid. On a
        // 1080 px screen where 12 dp is 36 px and 9 dp is 27 px: (1080 - 72 - 54) / 3 = 318.
        itemSize = (CommonUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(12f) * 2 - DisplayUtils.dip2px(9f) * 2) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_layout_album_album_item,
                parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final Album album = mData.get(position);
        AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
        albumHolder.title.setText(album.title);
        // 适配封面图高宽
        albumHolder.cover.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
        ImageLoader.with(mFragment).load(album.albumImg.thumb_400).placeholderSmall().into(albumHolder.cover);
        albumHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> maps = new HashMap<>();
                maps.put("card", album.title);
                // The analytics map gets the id unconverted, while the intent below carries it as
                // a String extra.
                maps.put("channel_id", album.id);
                PageAnalyseManager.getInstance().onClick(mFragment, "宝宝播放厅首页_专辑", maps);
                Intent intent = new Intent(mContext, PlaylistListActivity.class);
                intent.putExtra("channel_id", String.valueOf(album.id));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        // One row type only; every cell uses the same layout.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView title;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.album_img);
            title = (TextView) itemView.findViewById(R.id.album_title);
        }
    }
}
