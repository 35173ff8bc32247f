/*
 * Shows the service's playlist as a dialog anchored to the bottom of the screen, highlights the
 * current program and the ones already played, and starts playback of a tapped entry. It binds to
 * PlayService in onViewCreated, fills the adapter when the connection arrives, and releases the
 * binding and its EventBus registration in onDestroyView. Later PlaybackEvent and
 * AudioPlaybackEvent posts update the adapter's loading footer, playing item and played ids
 * without rebuilding the list.
 */
package com.valsaro.android.audio.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.android.audio.adapter.PlaylistListAdapter;
import com.valsaro.android.audio.event.AudioPlaybackEvent;
import com.valsaro.android.audio.service.PlayService;
import com.valsaro.android.audio.service.PlaybackEvent;
import com.valsaro.android.audio.utils.PlayedMusicCache;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class PlaylistListDialogFragment extends BaseDialogFragment implements ServiceConnection {

    private TextView titleText;
    private RecyclerView playlistView;
    private PlaylistListAdapter adapter;

    private PlayService playService;

    public static PlaylistListDialogFragment newInstance() {
        PlaylistListDialogFragment playlistListDialogFragment = new PlaylistListDialogFragment();
        playlistListDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_NoActionBar_Dialog);
        return playlistListDialogFragment;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept because inside the anonymous listeners below, this refers to the listener rather
        // than to the dialog fragment.
        final PlaylistListDialogFragment fragment = this;
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.audio_fragment_dialog_playlist_list, container, false);
        titleText = view.findViewById(R.id.playlist_title);
        playlistView = view.findViewById(R.id.playlist_list);
        playlistView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new PlaylistListAdapter(PlaylistListDialogFragment.this);
        playlistView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(View view, int position) {
                Map<String, String> map = new HashMap<>();
                map.put("router", "router:bb/forum/audio_player");
                map.put("page", "播放详情页");
                EventTracker.getInstance().trackEvent(this, "播放详情页_节目列表_节目", map);
                // The adapter position goes straight to the service as a playlist index, so the
                // adapter's data must stay in the order of playService.playlist.
                playService.playIndex(position);
            }
        });

        view.findViewById(R.id.playlist_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("router", "router:bb/forum/audio_player");
                map.put("page", "播放详情页");
                EventTracker.getInstance().trackEvent(this, "播放详情页_节目列表_关闭", map);
                fragment.dismissAllowingStateLoss();
            }
        });

        // Paired with the unregister in onDestroyView, so both event handlers work only while the
        // view exists.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing is applied in onResume, when the dialog window exists. The width is the full
        // screen and the height is the screen minus 285dp; for example, 2000 px minus 855 px at
        // density 3 gives 1145 px. The window is anchored to the bottom with the background
        // dimmed.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
        params.height = DisplayUtils.getScreenHeight(AppGlobals.getApplication()) - DisplayUtils.dpToPx(285.0F);
        params.gravity = Gravity.BOTTOM;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = new Intent(getActivity(), PlayService.class);
        getActivity().bindService(intent, PlaylistListDialogFragment.this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds only when a connection was received, since playService is null otherwise.
        if (playService != null) {
            getActivity().unbindService(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        playService = ((PlayService.LocalBinder) service).getService();
        // The loading footer is shown when the service is paused, and no item is highlighted when
        // nothing is current.
        int currPos = playService.currentIndex;
        adapter.setData(playService.playlist);
        adapter.setPlayedIds(PlayedMusicCache.getPlayedIds());
        if (playService.currentItem != null) {
            adapter.setPlayingProgramId(playService.currentItem.program_id);
            adapter.showLoadingFooter(playService.isPaused());
        }

        // A null playlist shows a count of 0.
        if (playService.playlist != null) {
            titleText.setText(String.format("专辑列表 （%d）", playService.playlist.size()));
        } else {
            titleText.setText(String.format("专辑列表 （%d）", 0));
        }

        // Scrolls so the current item sits about two rows below the top. Index 5 scrolls to 3,
        // while index 1 or 2 gives a non-positive target and scrolls to the index itself; index 0
        // needs no scroll.
        if (currPos > 0) {
            int smoothPos = currPos - 2;
            playlistView.scrollToPosition(smoothPos > 0 ? smoothPos : currPos);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        playService = null;
    }

    public void onEventMainThread(PlaybackEvent event) {
        // Events are dropped until the service is bound and has a current album and item, since
        // type 5 reads the current program id.
        if ((playService == null) || (playService.currentAlbum == null) || (playService.currentItem == null)) {
            return;
        }
        // Type 4 shows the loading footer, and type 5 moves the highlight to the current program
        // and hides the footer.
        if (event.type == 4) {
            adapter.showLoadingFooter(true);
        } else if (event.type == 5) {
            adapter.setPlayingProgramId(playService.currentItem.program_id);
            adapter.showLoadingFooter(false);
        }
    }

    /**
     * Refreshes the played marks from PlayedMusicCache whenever any AudioPlaybackEvent arrives.
     */
    public void onEventMainThread(AudioPlaybackEvent event) {
        adapter.setPlayedIds(PlayedMusicCache.getPlayedIds());
    }
}
