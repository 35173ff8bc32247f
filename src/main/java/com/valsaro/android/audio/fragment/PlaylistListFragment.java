/*
 * Shows one album's programs as a pull-to-refresh list under a header with cover art, description,
 * counts, listener avatars and a blurred backdrop. The album id arrives as a string argument and
 * is parsed in onCreate. It goes into every page request of 100 items, and the first successful
 * response fills the header and replaces the id with the album's own. While resumed, the fragment
 * binds to PlayService. Tapping a row hands the album and the adapter's full list to the service,
 * plays that index and opens the player screen. The service connection and main-thread
 * PlaybackEvents both mark the playing program in the adapter.
 */
package com.valsaro.android.audio.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obterel.yuerbao.forum.ForumFrameFragment;
import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.forum.TitleUpdater;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.audio.activity.AudioPlayerActivity;
import com.valsaro.android.audio.adapter.PlaylistListAdapter;
import com.valsaro.android.audio.model.Album;
import com.valsaro.android.audio.model.MediaItem;
import com.valsaro.android.audio.model.Playlist;
import com.valsaro.android.audio.request.PlaylistListRequest;
import com.valsaro.android.audio.service.PlaybackEvent;
import com.valsaro.android.audio.service.PlayService;
import com.valsaro.android.audio.widget.MicorAudioWidget;
import com.valsaro.android.utils.BlurUtils;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.android.widget.LineItemDecoration;
import com.valsaro.android.widget.RoundedImageView;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.frame.DataRequest;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专辑节目列表
 */
@PageTag(value = "专辑详情页")
public class PlaylistListFragment extends ForumFrameFragment implements ServiceConnection {

    /**
     * Stores the album id under the "channel_id" argument key, which onCreate reads back and
     * parses into mAlbumId.
     */
    public static PlaylistListFragment newInstance(String albumId) {
        PlaylistListFragment playlistListFragment = new PlaylistListFragment();
        Bundle b = new Bundle();
        b.putString("channel_id", albumId);
        playlistListFragment.setArguments(b);
        return playlistListFragment;
    }

    /**
     * Starts as the parsed argument and is overwritten with mAlbum.id by the first response. It is
     * used for every later page request and for matching playback events to this album.
     */
    private int mAlbumId;

    private PlayService mPlayService;
    private PlaylistListAdapter mPlaylistAdapter;
    private OnFavoriteStateListener mFavoriteListener;

    /**
     * Null until the first response with items arrives; being non-null afterwards stops later
     * pages from refilling the header.
     */
    private Album mAlbum;
    private ImageView mAlbumBackground, mAlbumArt;
    private TextView mAlbumDes;
    private TextView mPlaylistCount;
    private FrameLayout mAvatarContainer;
    private TextView mPlayCount;
    private View mHeader;
    private TextView mUpdateCount;
    private MicorAudioWidget mAudioWidget;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The favorite callback is wired only when the host activity implements the interface;
        // otherwise it stays null and onReqSuccess skips the notification.
        if (getActivity() != null && getActivity() instanceof OnFavoriteStateListener) {
            mFavoriteListener = (OnFavoriteStateListener) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlbumId = DisplayUtils.parseInt(getArguments().getString("channel_id"));
        // Registers onEventMainThread with the default EventBus; the matching unregister is in
        // onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageRequest();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<MediaItem, Playlist>() {

            @Override
            protected DataRequest<Playlist> createRequest(int page) {
                return buildRequest(page);
            }

            // The page number comes from the strategy, the page size is fixed at 100, and the
            // channel id is whatever mAlbumId holds at call time.
            protected ForumPageRequest<Playlist> buildRequest(int page) {
                PlaylistListRequest forumPageRequest = new PlaylistListRequest();
                forumPageRequest.setChannelId(mAlbumId);
                forumPageRequest.setPage(page);
                forumPageRequest.setPageSize(100);
                return forumPageRequest;
            }

            @Override
            protected PageRecyclerViewAdapter<MediaItem> createRecyclerAdapter() {
                // Kept in a field because the click handler, onServiceConnected and
                // onEventMainThread all use it without a null check, so they rely on this method
                // having run.
                mPlaylistAdapter = new PlaylistListAdapter(PlaylistListFragment.this);
                mPlaylistAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("program_id", mPlaylistAdapter.getItem(position).program_id);
                        data.put("router", "bb/forum/music_album_detail");
                        AnalyseManager.getInstance().onClick(getActivity(), "专辑详情页_节目", data);

                        // When the service is not connected, playback is not started but the
                        // player screen below still opens.
                        if (mPlayService != null) {
                            mPlayService.setAlbum(mAlbum);
                            // The whole adapter list becomes the service playlist, so the row
                            // position can be passed to playIndex unchanged as an index into that
                            // same list.
                            mPlayService.setPlaylist(mPlaylistAdapter.getData());
                            mPlayService.playIndex(position);
                        }
                        Intent intent = new Intent(getActivity(), AudioPlayerActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
                return mPlaylistAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                ViewGroup root = (ViewGroup) inflater.inflate(R.layout.audio_fragment_playlist_list, container, false);
                // The layout holds the header; the frame's own refresh view is inserted into this
                // container below.
                ViewGroup refreshViewContainer = (ViewGroup) root.findViewById(R.id.pull_list_container);

                mAlbumBackground = (ImageView) root.findViewById(R.id.album_background);
                mHeader = root.findViewById(R.id.playlist_header);
                mAlbumArt = (ImageView) root.findViewById(R.id.album_art);
                mAlbumDes = (TextView) root.findViewById(R.id.album_des);
                mPlaylistCount = (TextView) root.findViewById(R.id.playlist_count);
                mUpdateCount = (TextView) root.findViewById(R.id.album_update_count);
                mAvatarContainer = (FrameLayout) root.findViewById(R.id.fl_avatar_container);
                mPlayCount = (TextView) root.findViewById(R.id.tv_play_count);

                // super.createView creates the refresh view and recyclerView, so it must run
                // before recyclerView is used below.
                refreshViewContainer.addView(super.createView(inflater, refreshViewContainer));
                recyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                // Draws a divider between rows, inset by a 12dp margin.
                LineItemDecoration mLineDivider = new LineItemDecoration(getActivity(), Color.parseColor("#cecece"), 1);
                mLineDivider.setMargin(DisplayUtils.dp2px(12.0F));
                recyclerView.addItemDecoration(mLineDivider);


                // Not used here directly; onServiceConnected hands it to the service, and onPause
                // detaches it.
                mAudioWidget = (MicorAudioWidget) root.findViewById(R.id.micro_audio_widget);

                return root;
            }

        };
    }

    /**
     * Called for responses tagged "PlaylistListRequest". Responses without mediaItems are ignored,
     * and the header is filled only once because of the mAlbum guard.
     */
    @OnSuccess("PlaylistListRequest")
    public void onReqSuccess(Playlist playlist) {
        if (playlist.mediaItems != null) {
            mHeader.setVisibility(View.VISIBLE);
            if (mAlbum == null) {
                mAlbum = playlist.album;
                if (mFavoriteListener != null)
                    mFavoriteListener.onFavoriteStateChanged(mAlbum.is_favorite == 1);
                // From here on, requests and event matching use the album's own id instead of the
                // parsed argument.
                mAlbumId = mAlbum.id;
                mPlaylistCount.setText(getActivity().getString(R.string.program_count, mAlbum.program_count));
                mPlayCount.setText(mAlbum.play_count);
                showAlbumInfo();
                showAvatars(mAlbum.avatarUrls);
                loadBlurBackground();

                // The text is set at once, while the runnable only queues. The label appears 50 ms
                // after the response and is hidden 500 ms later by mHideUpdateCountRunnable, so it
                // stays visible for about half a second.
                if (mAlbum.update_count > 0) {
                    // Show the update count briefly, then hide it again
                    mUpdateCount.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mUpdateCount.setVisibility(View.VISIBLE);
                            mUpdateCount.postDelayed(mHideUpdateCountRunnable, 500);
                        }
                    }, 50);
                    mUpdateCount.setText(getActivity().getString(R.string.program_count, mAlbum.update_count));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds on every resume and unbinds on every pause, with this fragment as the connection.
        Intent intent = new Intent(getActivity(), PlayService.class);
        getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes nulls to undo the widget attach made in onServiceConnected before unbinding.
        if (mPlayService != null)
            mPlayService.attachFloatWidget(null, null);
        // A normal unbind does not call onServiceDisconnected, so mPlayService keeps the last
        // service reference until the next connection replaces it.
        getActivity().unbindService(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending hide so it does not run after the view is torn down.
        mUpdateCount.removeCallbacks(mHideUpdateCountRunnable);
        EventBus.getDefault().unregister(this);
    }

    private Runnable mHideUpdateCountRunnable = new Runnable() {
        @Override
        public void run() {
            mUpdateCount.setVisibility(View.GONE);
        }
    };

    /**
     * Null or empty lists hide the container. At most 10 avatars are shown, each 20dp, laid right
     * to left with each step 15dp (20 minus 5). For example, i = 3 gets a right margin of 60dp −
     * 15dp = 45dp, so neighbours overlap by 5dp.
     */
    private void showAvatars(List<String> urls) {
        if (!CollectionUtils.isEmpty(urls)) {
            mAvatarContainer.setVisibility(View.VISIBLE);
            mAvatarContainer.removeAllViews();

            int size = urls.size();
            if (size > 10) {
                urls = urls.subList(0, 10);
                size = 10;
            }

            // Avatars are stacked from the right, each overlapping the previous one
            Collections.reverse(urls);
            for (int i = 0; i < size; i++) {
                RoundedImageView avatarImageView = new RoundedImageView(getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dp2px(20.0F), DisplayUtils.dp2px(20.0F));
                avatarImageView.setBorderColor(ContextCompat.getColor(getContext(), R.color.white));
                avatarImageView.setBorderWidth(2.0F);
                avatarImageView.setOval(true);
                params.gravity = Gravity.RIGHT;
                params.rightMargin = i * DisplayUtils.dp2px(20.0F) - i * DisplayUtils.dp2px(5.0F);
                mAvatarContainer.addView(avatarImageView, params);
                ImageLoader.with(this).load(urls.get(i)).asAvatar().into(avatarImageView);
            }
        } else {
            mAvatarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the 400 thumbnail off the main thread, scaled to 100x100, and passes it through
     * BlurUtils.blur. It is applied on the main thread only when a bitmap came back and the
     * activity is still attached.
     */
    private void loadBlurBackground() {
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                Bitmap bitmap = (Bitmap) ImageLoader.with(PlaylistListFragment.this).load(mAlbum.albumImg.thumb_400).resize(100, 100).getBitmap();
                if (bitmap != null)
                    bitmap = BlurUtils.blur(getActivity(), bitmap, 20);
                return bitmap;
            }

            @Override
            protected void onPostExecute(Object bitmap) {
                if (bitmap != null && getActivity() != null)
                    mAlbumBackground.setImageBitmap((Bitmap) bitmap);
            }
        }.execute();
    }

    /**
     * Tracks item exposure on the refresh view, tagged with the same router as the click
     * analytics.
     */
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> list = new ArrayList<>();
        RecyclerViewExposureTracker recyclerViewLogHelper = new RecyclerViewExposureTracker((PullToRefreshRecyclerView) getRefreshView());
        Map<String, String> params = new HashMap<>();
        params.put("e_name", "专辑详情页_节目曝光");
        params.put("router", "bb/forum/music_album_detail");
        recyclerViewLogHelper.setExtraParams(params);

        list.add(recyclerViewLogHelper);

        return list;
    }

    /**
     * The cast requires the host activity to implement TitleUpdater; any other host throws
     * ClassCastException here.
     */
    private void showAlbumInfo() {
        ImageLoader.with(this).load(mAlbum.albumImg.thumb_400).productStyle().into(mAlbumArt);
        mAlbumDes.setText(mAlbum.description);

        ((TitleUpdater) getActivity()).updateTitle(mAlbum.title);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // This assumes the binder is PlayService's LocalBinder, returned from the same
        // process.
        mPlayService = ((PlayService.LocalBinder) service).getService();
        // Hands the service this screen's floating widget. onPause detaches it again.
        mPlayService.attachFloatWidget(getActivity(), mAudioWidget);
        // Unlike onEventMainThread, this marks the current program without checking that it
        // belongs to this album.
        if (mPlayService.currentItem != null) {
            mPlaylistAdapter.setPlayingProgramId(mPlayService.currentItem.program_id);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mPlayService = null;
    }

    /**
     * EventBus calls this on the main thread for each posted PlaybackEvent. Only type 3 events are
     * handled, and only when the service's current album matches mAlbumId.
     */
    public void onEventMainThread(PlaybackEvent event) {
        if (event.type == 3 && mPlayService != null && mPlayService.currentAlbum != null
                && mPlayService.currentAlbum.id == mAlbumId && mPlayService.currentItem != null) {
            mPlaylistAdapter.setPlayingProgramId(mPlayService.currentItem.program_id);
        }
    }

    /**
     * Implemented by the host activity to receive the album's favorite state after the first load.
     */
    public interface OnFavoriteStateListener {
        public void onFavoriteStateChanged(boolean favorite);
    }

}
