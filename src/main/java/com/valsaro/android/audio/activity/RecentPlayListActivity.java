/*
 * Shows the listening history kept in RecentPlayCache or, when that history is empty, a
 * three-column grid of recommended albums fetched from the server under a header whose title stays
 * hidden until albums arrive. The mode is chosen once in onCreate. An AudioStopEvent from EventBus
 * later switches an empty-history screen over to the history list, or refreshes the list already
 * shown. PlayService is bound on every resume and unbound on pause. Tapping a history row loads
 * that album's playlist, hands it to the bound service, starts the matching track and opens the
 * player screen.
 */
package com.valsaro.android.audio.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.valsaro.android.audio.adapter.AlbumListAdapter;
import com.valsaro.android.audio.adapter.AlbumRecentListAdapter;
import com.valsaro.android.audio.utils.RecentPlayCache;
import com.valsaro.android.audio.event.AudioStopEvent;
import com.valsaro.android.audio.model.Albums;
import com.valsaro.android.audio.model.MediaItem;
import com.valsaro.android.audio.model.Playlist;
import com.valsaro.android.audio.model.RecentPlayItem;
import com.valsaro.android.audio.request.PlaylistListRequest;
import com.valsaro.android.audio.request.RecentAlbumListRecRequest;
import com.valsaro.android.audio.service.PlayService;
import com.valsaro.android.audio.widget.AudioBottomView;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.android.widget.GridSpacingItemDecoration;
import com.valsaro.minebex.recyclerview.DividerItemDecoration;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 最近播放
 */
@PageTrack(value = "最近播放")
@Router(bundleName = "Forum", value = { "bb/forum/audio_recent" })
public class RecentPlayListActivity extends ForumSwipeBackActivity implements ServiceConnection {

    // Header above the recommended grid; set only in recommendation mode and reset to null when
    // the history list takes over.
    private View headerView;
    // Title view inside the header, made visible only once a non-empty recommendation list has
    // loaded.
    View albumTitleView;
    private RecyclerView recyclerView;
    // Non-null exactly when the history list is showing; onEventMainThread relies on this to tell
    // which mode the screen is in.
    private AlbumRecentListAdapter recentAdapter; //最近播放记录
    AlbumListAdapter albumAdapter; //推荐专辑adapter
    // Set by onServiceConnected and cleared by onServiceDisconnected, so it is null until a bind
    // completes; each use checks for null.
    PlayService playService;

    // Created lazily by its getter and then reused, so setupLinearLayout can remove the same
    // instance that onCreate added; removeItemDecoration only removes an instance that was added.
    private GridSpacingItemDecoration gridDecoration;
    private DividerItemDecoration dividerDecoration;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_activity_recent_playlist);
        setCenterTitle(R.string.recent_play);
        // Pairs with the unregister in onDestroy, so AudioStopEvent reaches onEventMainThread for
        // the whole life of the activity, including while it is paused.
        EventBus.getDefault().register(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // 没有播放记录时展示推荐专辑
        if (CollectionUtils.isEmpty(RecentPlayCache.getRecentPlays())) {
            // The layout manager is set before the adapter, so
            // AlbumListAdapter.onAttachedToRecyclerView finds a GridLayoutManager and makes the
            // header span all three columns.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(getGridDecoration());

            if (headerView == null) {
                headerView = LayoutInflater.from(mContext).inflate(R.layout.audio_layout_recent_playlist_header, recyclerView, false);
                albumTitleView = headerView.findViewById(R.id.iv_album_title);
                // Hidden so that an empty or failed recommendation load shows no section title.
                albumTitleView.setVisibility(View.GONE);
            }

            albumAdapter = new AlbumListAdapter(mContext);
            // The adapter draws this header as its first row.
            albumAdapter.mHeaderView = headerView;
            recyclerView.setAdapter(albumAdapter);

            RecentAlbumListRecRequest request = new RecentAlbumListRecRequest();
            request.setRequestListener(new ForumResponseListener<Albums>() {
                @Override
                public void onDataLoaded(Albums albums) {
                    // A failed response, like onLoadFailed, leaves only the header with its hidden
                    // title on screen.
                    if (!albums.isSuccess()) return;
                    if(!CollectionUtils.isEmpty(albums.getList()) && albumAdapter !=null) {
                        albumTitleView.setVisibility(View.VISIBLE);
                        albumAdapter.addAll(albums.getList());
                    }
                }

                @Override
                public void onLoadFailed(Exception e) {}

                @Override
                public void onFinished() {}
            });
            addRequestToQueue(request);
        } else {
            setupLinearLayout();
            headerView = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // BIND_AUTO_CREATE starts the service if needed; playService is filled in asynchronously
        // by onServiceConnected.
        bindService(new Intent(mContext, PlayService.class), this, BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(playService != null){
            // Clears the service's bottom view with null before unbinding; both steps run only if
            // a connection was delivered.
            playService.bindBottomView((AudioBottomView) null);
            unbindService(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes the binder is PlayService's LocalBinder, which holds for a bind to that
        // service in the same process.
        PlayService.LocalBinder localBinder = (PlayService.LocalBinder) service;
        playService = localBinder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        playService = null;
    }

    private GridSpacingItemDecoration getGridDecoration() {
        if(gridDecoration == null) {
            // Spacings of 9dp and 20dp, converted to pixels for the screen density.
            gridDecoration = new GridSpacingItemDecoration(AppUtils3.dpToPx(9), AppUtils3.dpToPx(20), true);
            gridDecoration.hasHeader = true;
            // 12dp of edge padding on the left and right, none at top and bottom.
            gridDecoration.setEdgePadding(AppUtils3.dpToPx(12), 0, AppUtils3.dpToPx(12), 0);
        }
        return gridDecoration;
    }

    public void onEventMainThread(AudioStopEvent event) {
        // A null recentAdapter means recommendation mode: the screen switches to the history list
        // and the recommended albums are cleared from their now-detached adapter.
        if(recentAdapter == null) {
            setupLinearLayout();
            albumAdapter.clear();
            headerView = null;
        }else {
            // History mode only needs the bound rows redrawn.
            recentAdapter.notifyDataSetChanged();
        }
    }

    private void setupLinearLayout() {
        // In the non-empty branch of onCreate the grid decoration was never added, and removing it
        // then does nothing.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.removeItemDecoration(getGridDecoration());
        recyclerView.addItemDecoration(getDividerDecoration());
        recyclerView.setPadding(0, 0, 0, 0);
        // The adapter is built from the cache contents at this moment.
        recentAdapter = new AlbumRecentListAdapter(mContext, RecentPlayCache.getRecentPlays());
        recentAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                final RecentPlayItem item = (RecentPlayItem) recentAdapter.getItem(pos);
                PlaylistListRequest request = new PlaylistListRequest();
                request.setChannelId(item.albumId);
                request.setPage(1);
                // Asks for the first page of up to 150 items, so the tapped track can be found
                // only if it is among those.
                request.setPageSize(150);
                // The dialog is dismissed in onDataLoaded and onLoadFailed; onFinished leaves it
                // alone.
                showLoadingDialog();
                request.setRequestListener(new ForumResponseListener<Playlist>() {
                    @Override
                    public void onDataLoaded(Playlist playlist) {
                        if (!playlist.isSuccess()) {
                            dismissLoadingDialog();
                            ToastUtils.showShortToast(playlist.mMessage);
                            return;
                        }
                        // Without a bound service nothing plays, but the player screen still opens
                        // below.
                        if (playService != null) {
                            playService.setAlbum(playlist.album);
                            playService.setPlaylist(playlist.getList());
                            // Linear search for the item whose program_id equals the remembered
                            // mediaId; if it is the third item, playIndex(2) runs, and if none
                            // matches, the playlist is set but no index is played.
                            for (int i = 0; i < playlist.getList().size(); i++) {
                                if (((MediaItem) playlist.getList().get(i)).program_id == item.mediaId) {
                                    playService.playIndex(i);
                                    break;
                                }
                            }
                        }
                        dismissLoadingDialog();
                        Intent intent = new Intent(mContext, AudioPlayerActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFinished() {
                    }
                });
                addRequestToQueue(request);
            }
        });
        recyclerView.setAdapter(recentAdapter);
    }

    private RecyclerView.ItemDecoration getDividerDecoration() {
        if(dividerDecoration == null) {
            dividerDecoration = new DividerItemDecoration(Color.parseColor("#e4e4e4"), 1);
            dividerDecoration.marginLeft = AppUtils3.dpToPx(74);
        }
        return dividerDecoration;
    }
}
