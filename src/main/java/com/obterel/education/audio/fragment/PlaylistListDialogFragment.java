/*
 * Shows the current playlist of EduPlayService as a bottom sheet dialog. The view and an empty
 * adapter are built first. The service is bound once the view exists, and onServiceConnected fills
 * the list, marks the playing program and scrolls near it. PlayerEvents received through EventBus
 * move the highlight as playback changes. Tapping a row plays that index and closes the dialog,
 * and the binding and event registration are released in onDestroyView.
 */
package com.obterel.education.audio.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.obterel.education.R;
import com.obterel.education.audio.adapter.PlaylistAdapter;
import com.obterel.education.audio.service.EduPlayService;
import com.obterel.education.audio.service.PlayerEvent;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

public class PlaylistListDialogFragment extends BaseDialogFragment implements ServiceConnection {

    private TextView titleView;
    private RecyclerView playlistView;
    private PlaylistAdapter playlistAdapter;
    private EduPlayService playService;

    public static PlaylistListDialogFragment newInstance() {
        return new PlaylistListDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is removed before the content is inflated, so the dialog shows only
        // this layout.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.edu_audio_fragment_dialog_playlist_list, container, false);
        titleView = (TextView) view.findViewById(R.id.playlist_title);
        playlistView = (RecyclerView) view.findViewById(R.id.playlist_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        playlistView.setLayoutManager(layoutManager);
        // The list stays empty until onServiceConnected supplies the service's playlist.
        playlistAdapter = new PlaylistAdapter(this, null);
        playlistView.setAdapter(playlistAdapter);
        playlistAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Adapter rows are the service's playlist in the same order, so the row position
                // is used directly as the play index.
                playService.playAt(position);
                dismissAllowingStateLoss();  // 关闭对话框
            }
        });
        view.findViewById(R.id.playlist_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("" + v);
                dismissAllowingStateLoss();
            }
        });

        // Registration is done here and undone in onDestroyView; onEventMainThread receives
        // PlayerEvents on the main thread.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Window attributes are set on resume, once the dialog window exists. The dialog is full
        // width and anchored to the bottom, with a dimmed background and its own background made
        // transparent. Its height is the screen height minus 285dp; for example, if dp2px(285)
        // gives 855 on a 1920px screen, the height is 1065px.
        WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DisplayUtils.getScreenHeight() - DisplayUtils.dp2px(285);
        params.gravity = Gravity.BOTTOM;
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        this.getDialog().getWindow().setAttributes(params);
        this.getDialog().setCanceledOnTouchOutside(true);
        this.getDialog().getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Intent serviceIntent = new Intent(getActivity(), EduPlayService.class);
        // Binding goes through the activity, so the unbind in onDestroyView must also use
        // getActivity().
        getActivity().bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinds only after onServiceConnected has set playService.
        if (playService != null) {
            getActivity().unbindService(this);
        }

        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        playService = ((EduPlayService.PlayBinder) service).getService();
        // The index is read before the list is filled and is used only for the initial scroll.
        int itemIndex = playService.getPlayIndex();

        playlistAdapter.setItems(playService.getPlaylist());
        if (playService.getCurrentItem() != null) {
            // The highlight follows program_id rather than the row position.
            playlistAdapter.setPlayingId(playService.getCurrentItem().program_id);
        }

        if (playService.getAlbum() != null) {
            titleView.setText(String.format("", playService.getPlaylist().size()));
        } else {
            titleView.setText(String.format("", 0));
        }

        // With index 5 the list scrolls to 3, leaving two rows above the current one. With index 1
        // or 2, index minus 2 is not positive, so it scrolls to the index itself. Index 0 does not
        // scroll.
        if (itemIndex > 0) {
            int index = itemIndex - 2 > 0 ? itemIndex - 2 : itemIndex;
            playlistView.scrollToPosition(index);  // 滚动到当前播放条目附近
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        playService = null;
    }

    public void onEventMainThread(PlayerEvent event) {
        // Only events with state 3 move the highlight, and only once connected and an item is
        // current; the id is read again from the service.
        if (event.state == 3 && playService != null && playService.getCurrentItem() != null) {
            playlistAdapter.setPlayingId(playService.getCurrentItem().program_id);
        }
    }

}
